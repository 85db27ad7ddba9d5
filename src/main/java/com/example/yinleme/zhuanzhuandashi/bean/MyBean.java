/*
 * Gson shape of the user reply. data holds the VIP flag, type and trial counters as strings, and
 * vip nests the expiry and the package's limits: file size and count, watermark, table merge and
 * batch. Values stay strings, so callers parse them.
 */
package com.example.yinleme.zhuanzhuandashi.bean;

/** The signed-in user. */
public class MyBean {
    public int code;
    public String msg;
    public Data data;

    public static class Data {
        public String isvip;
        public String vip_type;
        public String user_id;
        public String gif_vip_times;
        public String free_times;
        public String nickname;
        public String avatar;
        public String mobile;
        public String have_singleday_package;
        public Vip vip;
    }

    public static class Vip {
        /** Seconds since the epoch. */
        public String exptime;
        public PackageAuth package_auth;
    }

    public static class PackageAuth {
        public String file_maxsize;
        public String file_limit_num;
        public String have_watermark;
        public String table_merge;
        public String batch_process;
    }
}
