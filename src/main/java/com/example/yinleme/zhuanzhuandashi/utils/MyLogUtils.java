/*
 * Debug-level wrappers over android.util.Log; testLog always tags with "test".
 */
package com.example.yinleme.zhuanzhuandashi.utils;

import android.util.Log;

public class MyLogUtils {
    public static void testLog(String msg) {
        Log.d("test", msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
