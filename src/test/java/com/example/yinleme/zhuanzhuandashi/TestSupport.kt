package com.example.yinleme.zhuanzhuandashi

import android.net.Uri
import android.os.Looper
import apiserver.ApiServer
import com.blankj.utilcode.util.SPUtils
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The API stand-in, on the port of the app's api_base_url setting, started once for all tests. */
object Api {
    private var running: ApiServer? = null

    fun server(): ApiServer {
        if (running == null) {
            val port = Uri.parse(App.getApp().getString(R.string.api_base_url)).port
            running = ApiServer(port, File("stubs/server/data.txt")).start()
        }
        return running!!
    }

    /** Runs block while the server is down. */
    fun down(block: () -> Unit) {
        running?.stop()
        running = null
        try {
            block()
        } finally {
            server()
        }
    }
}

/** Clears the prefs and the App state that outlive one test, and starts the API stand-in. */
fun resetApp(): ApiServer {
    SPUtils.getInstance().clear()
    App.isVip = "0"
    App.mianfeiwenjian = 0
    App.VipDayCiShu = 0
    App.youkelimit = 10
    App.bitmapList.clear()
    return Api.server()
}

/** Sets the channel the manifest's UMENG_CHANNEL meta-data names. */
fun setChannel(channel: String) {
    val app = App.getApp()
    shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData
        .putString("UMENG_CHANNEL", channel)
}

/** Runs the main looper until cond holds, while background work goes on. */
fun waitUntil(what: String = "condition", timeoutMs: Long = 15000, cond: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (cond()) return
        if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
        Thread.sleep(20)
    }
}
