/*
 * Robolectric tests for the home tab of MainActivity. Each entry button starts ImageSelectActivity
 * with a tag extra, and that picker's tapped file leads to the compress or video screen. The
 * banner is loaded from the server when the user is VIP, with failures falling back to a single
 * default page. A trial badge follows channel and VIP. A banner answer that arrives after the view
 * is detached is dropped. Each test starts from resetApp and builds its own activity. Setup flows
 * through SPUtils keys ("isVip", "token") and App fields set before or during the test, so their
 * order relative to start() matters.
 */
package com.example.yinleme.zhuanzhuandashi

import android.app.AlertDialog
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.MainActivity
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.ImageSelectActivity
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.InToFileActivity
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.OpenVipActivity
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.PdfCompressActivity
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.TestViewActivity
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.WebViewActivity
import com.example.yinleme.zhuanzhuandashi.bean.FileInForBean
import com.example.yinleme.zhuanzhuandashi.event.HomePageEvent
import com.google.gson.Gson
import com.youth.banner.Banner
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @Before
    fun reset() {
        resetApp()
    }

    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * The banner's second child is its indicator text, one symbol per page. "●" is the single
     * default page; "●○○" is three loaded pages with the first one current.
     */
    private fun dots(activity: MainActivity): String {
        val banner = activity.findViewById<Banner>(R.id.fragment_home_banner)
        return (banner.getChildAt(1) as TextView).text.toString()
    }

    /**
     * Clicks the view and returns the intent it started, taken from the shadow's queue of started
     * activities.
     */
    private fun click(activity: MainActivity, id: Int): android.content.Intent {
        activity.findViewById<View>(id).performClick()
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun entriesOpenThePickerAndThePickerOpensTheScreens() {
        val activity = start()
        assertTrue(activity.findViewById<TextView>(R.id.fragment_home_text).typeface != null)
        assertEquals("●", dots(activity))
        // View id mapped to the expected "tag" extra; the image-to-GIF entry sends an empty tag.
        val entries = mapOf(
            R.id.fragment_home_imagetogif to "", R.id.fragment_home_videotogif to "video",
            R.id.fragment_home_gifsize to "gifsize", R.id.fragment_home_gifedit to "gif",
            R.id.fragment_home_biaoqing to "emoji", R.id.fragment_home_pingjie to "Splicing",
            R.id.fragment_home_shuiyin to "sign", R.id.fragment_home_gifcrop to "gif_crop",
            R.id.fragment_home_gif_compress to "gif_compress"
        )
        for ((id, tag) in entries) {
            val intent = click(activity, id)
            assertEquals(ImageSelectActivity::class.java.name, intent.component!!.className)
            assertEquals(tag, intent.getStringExtra("tag"))
            // Only the empty-tag entry and "Splicing" ask for multi-select; all others send false.
            assertEquals(tag == "" || tag == "Splicing", intent.getBooleanExtra("isMultiSelect", false))
        }
        // After the loop over every entry, clickType reads 2.
        assertEquals(2, activity.clickType)

        // One image and one video in external Pictures. Each picker below lists exactly one item,
        // so the compress picker keeps only the PNG and the video picker only the MP4.
        val pictures = File(Environment.getExternalStorageDirectory(), "Pictures").apply { mkdirs() }
        File(pictures, "cat.png").writeBytes(ByteArray(300))
        File(pictures, "clip.mp4").writeBytes(ByteArray(500))
        // This entry opens an AlertDialog first; item 0 leads to the picker with tag
        // "CompressionPicture".
        activity.findViewById<View>(R.id.fragment_home_yasuo).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        shadowOf(dialog).clickOnItem(0)
        val pick = shadowOf(activity).nextStartedActivity
        assertEquals("CompressionPicture", pick.getStringExtra("tag"))

        val picker = Robolectric.buildActivity(ImageSelectActivity::class.java, pick).setup().get()
        val rv = picker.findViewById<RecyclerView>(R.id.image_select_rv)
        assertEquals(1, rv.adapter!!.itemCount)
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val compress = shadowOf(picker).nextStartedActivity
        assertEquals(PdfCompressActivity::class.java.name, compress.component!!.className)
        assertEquals("图片压缩", compress.getStringExtra("title"))
        // The picker hands the file over as FileInForBean JSON in "data", with the size in bytes,
        // here 300.
        val bean = Gson().fromJson(compress.getStringExtra("data"), FileInForBean::class.java)
        assertEquals("cat.png", bean.name)
        assertEquals(300L, bean.size)

        val videoPick = click(activity, R.id.fragment_home_videotogif)
        val videoPicker = Robolectric.buildActivity(ImageSelectActivity::class.java, videoPick).setup().get()
        val videoRv = videoPicker.findViewById<RecyclerView>(R.id.image_select_rv)
        assertEquals(1, videoRv.adapter!!.itemCount)
        videoRv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val video = shadowOf(videoPicker).nextStartedActivity
        assertEquals(TestViewActivity::class.java.name, video.component!!.className)
        // The video screen gets the absolute path rather than a bean.
        assertEquals(File(pictures, "clip.mp4").absolutePath, video.getStringExtra("path"))
    }

    @Test
    fun vipBannerRoutesItsClicks() {
        // isVip is set before start(), so the home tab asks the server for banners and three pages
        // load.
        SPUtils.getInstance().put("isVip", "1")
        val activity = start()
        waitUntil("banners") { dots(activity) == "●○○" }
        val banner = activity.findViewById<Banner>(R.id.fragment_home_banner)
        // The same child view is clicked each time. The looper is advanced 3 s between clicks, and
        // each click routes to the next banner's target.
        val page = banner.getChildAt(0) as ImageView
        page.performClick()
        assertEquals(OpenVipActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        shadowOf(activity.mainLooper).idleFor(java.time.Duration.ofSeconds(3))
        page.performClick()
        assertEquals(InToFileActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        shadowOf(activity.mainLooper).idleFor(java.time.Duration.ofSeconds(3))
        // Without a token this banner shows a login dialog. Once a token is stored, the same click
        // opens WebViewActivity with the banner's url.
        page.performClick()
        assertEquals("登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        SPUtils.getInstance().put("token", "token-zhang")
        page.performClick()
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        assertEquals("https://www.example.com/activity", web.getStringExtra("url"))
    }

    @Test
    fun bannerErrorsKeepTheDefault() {
        SPUtils.getInstance().put("isVip", "1")
        val server = Api.server()
        // Removing the banner entries makes the request fail. The finally block puts them back so
        // the change does not outlast this block.
        val banners = server.data.filter { it["kind"] == "banner" }
        server.data.removeAll(banners)
        try {
            val activity = start()
            waitUntil("toast") { ShadowToast.getTextOfLatestToast() == "获取Banner信息失败!" }
            assertEquals("●", dots(activity))
        } finally {
            server.data.addAll(banners)
        }
        // Inside Api.down the service-error toast shows, and the indicator still reads the single
        // default dot.
        Api.down {
            val activity = start()
            waitUntil("toast") { ShadowToast.getTextOfLatestToast() == "服务异常!" }
            assertEquals("●", dots(activity))
        }
    }

    @Test
    fun trialBadgeFollowsVipOnHuaweiChannel() {
        // The badge starts visible. After the channel change, VIP and HomePageEvent it is gone,
        // checked right after post without idling the looper.
        val activity = start()
        val badge = activity.findViewById<ImageView>(R.id.shiyong)
        assertEquals(View.VISIBLE, badge.visibility)
        setChannel("huawei")
        App.isVip = "1"
        EventBus.getDefault().post(HomePageEvent())
        assertEquals(View.GONE, badge.visibility)
    }

    @Test
    fun aBannerAnswerAfterTheViewIsGoneIsDropped() {
        // Starting on the files tab lets isVip be set before the home fragment exists, so the
        // fragment sends its banner request on creation.
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("tab", "files")).setup().get()
        SPUtils.getInstance().put("isVip", "1")
        activity.findViewById<View>(R.id.main_tab_home).performClick()
        val home = activity.supportFragmentManager.findFragmentByTag("home")!!
        activity.supportFragmentManager.beginTransaction().detach(home).commitNow()
        // About a second of real time, pumping the looper, lets the request answer while the
        // fragment is detached. No toast may appear.
        repeat(50) { shadowOf(activity.mainLooper).idle(); Thread.sleep(20) }
        assertNull(ShadowToast.getTextOfLatestToast())
        activity.supportFragmentManager.beginTransaction().attach(home).commitNow()
        // After reattaching, the banners still load to three pages.
        waitUntil("banners") { dots(activity) == "●○○" }
    }
}
