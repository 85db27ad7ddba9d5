package com.example.yinleme.zhuanzhuandashi.base;

/** The presenter a screen creates; these screens keep their logic themselves. */
public class BasePresent {
}
