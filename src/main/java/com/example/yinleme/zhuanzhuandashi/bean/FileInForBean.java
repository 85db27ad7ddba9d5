package com.example.yinleme.zhuanzhuandashi.bean;

/** A file picked or converted: where it is, and how its conversion or download goes. */
public class FileInForBean {
    public String name;
    public Long size;
    public String path;
    /** The key of this file's record on the server. */
    public String key;
    public String newFilePath;
    /** Download progress, 0 to 360. */
    public int progress;
    /** 0 waiting, 1 downloading, 2 done, 3 failed. */
    public int status;
    public String filekey;
    public String downUrl;
    /** The row this item shows in. */
    public int mindex;
}
