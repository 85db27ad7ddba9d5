package com.example.yinleme.zhuanzhuandashi.bean;

import java.util.List;

public class BannerBean {
    public int code;
    public String msg;
    public List<Data> data;

    public static class Data {
        public String image;
        /** "1" the VIP screen, "2" the file import screen, else a web page. */
        public String url;
    }
}
