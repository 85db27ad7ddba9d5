/*
 * Reply of the file count call; data is the count itself.
 */
package com.example.yinleme.zhuanzhuandashi.bean;

public class FileCountBean {
    public int code;
    public String msg;
    public int data;
}
