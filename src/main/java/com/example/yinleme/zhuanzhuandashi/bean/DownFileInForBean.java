package com.example.yinleme.zhuanzhuandashi.bean;

/** Where a converted file can be downloaded. */
public class DownFileInForBean {
    public int code;
    public String msg;
    public Data data;

    public static class Data {
        public String file_key;
        public String downloadurl;
    }
}
