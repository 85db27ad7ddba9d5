package com.example.yinleme.zhuanzhuandashi.bean;

/** A file in the file library (prefs "saveFileList"). */
public class SaveFilesBean {
    public String name;
    public String path;
    /** The date shown. */
    public String data;
    public String size;
    /** When it was saved, in ms. */
    public Long time;
}
