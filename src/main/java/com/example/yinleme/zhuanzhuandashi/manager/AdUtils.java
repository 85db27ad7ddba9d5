package com.example.yinleme.zhuanzhuandashi.manager;

import android.content.Context;

import com.example.yinleme.zhuanzhuandashi.App;
import com.example.yinleme.zhuanzhuandashi.R;

import java.util.Arrays;

/** Build and channel switches. No ads are built in, so no reward video is ever offered. */
public class AdUtils {
    public static boolean isNoVideo() {
        return true;
    }

    /** The majia (alternate) build, named by its channel. */
    public static boolean isMaJia() {
        return App.getApp().getAppChannel().contains("majia");
    }

    /** The PDF majia build, which converts only the first pages for non-VIP users. */
    public static boolean isPDFMaJia(Context context) {
        return ((App) context.getApplicationContext()).getAppChannel().contains("pdfmajia");
    }

    public static boolean isHuaWeiChannel() {
        return App.getApp().getAppChannel().contains("huawei");
    }

    /** Whether a non-VIP user gets the function on trial. */
    public static boolean isShiYong(String function) {
        return !"1".equals(App.isVip)
                && Arrays.asList(App.getApp().getResources().getStringArray(R.array.shiyong_functions)).contains(function);
    }
}
