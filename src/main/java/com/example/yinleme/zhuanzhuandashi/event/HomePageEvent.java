package com.example.yinleme.zhuanzhuandashi.event;

/** Posted when the VIP state changes, so the home tab updates its trial badge. */
public class HomePageEvent {
}
