/*
 * Sends analytics events through MobclickAgent, each with one "type" attribute that tells which
 * conversion the screen handles.
 */
package com.example.yinleme.zhuanzhuandashi.manager;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/** Analytics events of the conversion screens. */
public class YouMengManager {
    private static final YouMengManager INSTANCE = new YouMengManager();

    public static YouMengManager getInstance() {
        return INSTANCE;
    }

    /**
     * Builds a one-entry map, so every event of this class carries exactly the type key.
     */
    private void send(Context context, String event, String type) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        MobclickAgent.onEvent(context, event, map);
    }

    public void sendFileDetails(Context context, String type) {
        send(context, "file_details", type);
    }

    public void sendVipHint(Context context, String type) {
        send(context, "vip_hint", type);
    }
}
