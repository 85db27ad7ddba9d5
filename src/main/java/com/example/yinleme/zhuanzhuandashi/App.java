package com.example.yinleme.zhuanzhuandashi;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.example.yinleme.zhuanzhuandashi.utils.MyLogUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import io.reactivex.plugins.RxJavaPlugins;

public class App extends Application {
    private static App app;

    /** Where converted files are saved; always ends with "/". */
    public static String APP_DOWN_PATH = "";

    /** Files this device has converted, as the server counts them. */
    public static int mianfeiwenjian = 0;
    /** Guest: free conversions and the size limit in MB. */
    public static int youkecishu = 3;
    public static int youkelimit = 10;
    /** Signed-in non-VIP user: free conversions and the size limit in MB. */
    public static int usercishu = 5;
    public static int userlimit = 20;
    /** VIP package limits, from the server's package_auth. */
    public static int Viplimit = 0;
    public static int VipDayCiShu = 0;
    public static int VipShuiYin = 0;
    public static int VipHeBing = 0;
    public static int VipPiLiang = 0;
    public static int OtherFreePage = 3;

    public static String isVip = "0";
    public static String vip_type = "";
    public static String vip_times = "";
    public static String free_times = "";
    public static String name = "";
    public static String head = "";
    public static String mobile = "";
    public static String buySingPack = "";
    public static String vipTime = "";
    public static String vipTimeText = "";

    public static List<Bitmap> bitmapList = new ArrayList<>();
    public static List<String> bitmapPathList = new ArrayList<>();

    /** The package chosen on the VIP screen. */
    public static int HintViplimit = 0;
    public static String WeekPrice;
    public static String WeekNumber = "";
    public static String WeekSize;
    public static BigDecimal payMoney;
    public static boolean isSuperPack = false;
    public static String goodsId;
    public static String goodsName;
    public static int goodsNumber = 0;

    private String userId = "";

    public static App getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        Utils.init(this);
        File down = getExternalFilesDir("download");
        APP_DOWN_PATH = (down != null ? down : new File(getFilesDir(), "download")).getAbsolutePath() + "/";
        new File(APP_DOWN_PATH).mkdirs();
        // A failed call ends in its own doOnError branch; what RxJava can no longer deliver is logged.
        RxJavaPlugins.setErrorHandler(e -> MyLogUtils.testLog("rx error==" + e));
    }

    /** The saved sign-in token; empty until signed in. */
    public String getToken() {
        return SPUtils.getInstance().getString("token", "");
    }

    /** A device id, made once and kept in prefs. */
    public String getImei() {
        String imei = SPUtils.getInstance().getString("imei", "");
        if (imei.isEmpty()) {
            imei = UUID.randomUUID().toString().replace("-", "");
            SPUtils.getInstance().put("imei", imei);
        }
        return imei;
    }

    /** The channel named by the manifest's UMENG_CHANNEL meta-data. */
    public String getAppChannel() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            String channel = info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
            return channel == null ? "" : channel;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** The id setUserId stored; Context has a getUserId() of its own, hence the suffix. */
    public String getUserId_2() {
        return userId;
    }
}
