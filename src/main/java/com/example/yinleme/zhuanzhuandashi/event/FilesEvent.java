package com.example.yinleme.zhuanzhuandashi.event;

/** Posted when the saved files change, so the file library reloads. */
public class FilesEvent {
}
