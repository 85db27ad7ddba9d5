package com.example.yinleme.zhuanzhuandashi.widget;

import android.widget.PopupWindow;

/** The file library's sort and type menus. */
public class MyPopupWindow extends PopupWindow {
}
