package com.example.yinleme.zhuanzhuandashi.bean;

/** The conversion server to upload to. */
public class ServiceAddressBean {
    public int code;
    public String msg;
    public Data data;

    public static class Data {
        public String url;
        public String appSecret;
        public String serverid;
    }
}
