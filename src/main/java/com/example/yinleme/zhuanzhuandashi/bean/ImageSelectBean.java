package com.example.yinleme.zhuanzhuandashi.bean;

/** A picture or video on the device. */
public class ImageSelectBean {
    public String name;
    public String path;
    public long size;
}
