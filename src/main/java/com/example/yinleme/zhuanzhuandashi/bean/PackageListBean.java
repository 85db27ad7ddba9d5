/*
 * Gson shape of the package list. Each Data is one package with prices and limits as strings.
 * ischeck marks the package picked on screen and stays false unless set through setIscheck or
 * present in the JSON.
 */
package com.example.yinleme.zhuanzhuandashi.bean;

import java.util.List;

/** The VIP packages on sale. */
public class PackageListBean {
    public int code;
    public String msg;
    public List<Data> data;

    public static class Data {
        public String id;
        public String name;
        public String file_maxsize;
        public String file_limit_num;
        public String money;
        public String market_price;
        public String exptime_text;
        public String expdate;
        public String recommend;
        public List<String> include;
        private boolean ischeck;

        public boolean isIscheck() {
            return ischeck;
        }

        public void setIscheck(boolean ischeck) {
            this.ischeck = ischeck;
        }
    }
}
