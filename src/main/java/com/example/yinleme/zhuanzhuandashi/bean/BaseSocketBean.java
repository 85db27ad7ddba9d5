/*
 * Bare server reply: a status code and message, no payload.
 */
package com.example.yinleme.zhuanzhuandashi.bean;

public class BaseSocketBean {
    public int code;
    public String msg;
}
