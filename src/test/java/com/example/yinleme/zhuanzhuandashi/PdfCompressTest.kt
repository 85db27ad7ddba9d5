/*
 * Robolectric tests for PdfCompressActivity as image and PDF compressor. picture() writes
 * reproducible noisy test images into a cache folder, and open() starts the activity with the file
 * described as FileInForBean JSON. compress() presses OK and waits for ConvertSuccessActivity,
 * while hint() presses OK and returns the alert message shown when a run is refused. The activity
 * checks guest size and count limits, or the signed-in user's VIP and daily limits, then writes
 * the result to App.APP_DOWN_PATH. It reports the outcome to the server record under its key, "3"
 * on success and "2" on a failed write. Tests share the preferences, App static limits and the
 * server's records map.
 */
package com.example.yinleme.zhuanzhuandashi

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.MainActivity
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.ConvertSuccessActivity
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.OpenVipActivity
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.PdfCompressActivity
import com.example.yinleme.zhuanzhuandashi.bean.FileInForBean
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import java.awt.image.BufferedImage
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Random
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class PdfCompressTest {
    private lateinit var server: apiserver.ApiServer
    private lateinit var dir: File

    @Before
    fun setUp() {
        server = resetApp()
        // Source files go here, apart from APP_DOWN_PATH, so an output can never overwrite its
        // input.
        dir = File(App.getApp().cacheDir, "picked").apply { mkdirs() }
    }

    /** A noisy 320x240 picture; the PNG has a transparent 20-pixel border. */
    private fun picture(name: String): File {
        val png = name.endsWith(".png")
        val image = BufferedImage(320, 240, if (png) BufferedImage.TYPE_INT_ARGB else BufferedImage.TYPE_INT_RGB)
        // A fixed seed gives every call the same pixels, so sizes compared between runs differ
        // only by quality setting.
        val random = Random(1)
        for (x in 0 until 320) for (y in 0 until 240) {
            val inside = x in 20..299 && y in 20..219
            // v stays in 0..245: at most (319 + 239) / 3 = 186 plus 59 from nextInt(60), so it
            // fits one 8-bit channel.
            val v = (x + y) / 3 + random.nextInt(60)
            // Opaque pixels are red v, green 200, blue 255 - v. In the PNG the 20-pixel border is
            // 0, fully transparent black.
            image.setRGB(x, y, if (png && !inside) 0 else (0xFF shl 24) or (v shl 16) or (200 shl 8) or (255 - v))
        }
        return File(dir, name).also { ImageIO.write(image, if (png) "png" else "jpg", it) }
    }

    private fun open(file: File, title: String = "图片压缩"): PdfCompressActivity {
        val bean = FileInForBean()
        bean.name = file.name
        bean.path = file.path
        bean.size = file.length()
        // size is the byte length; the password is empty and the type is "imagecompress", which
        // the result screen echoes back.
        val intent = Intent(App.getApp(), PdfCompressActivity::class.java).putExtra("data", Gson().toJson(bean))
            .putExtra("title", title).putExtra("password", "").putExtra("type", "imagecompress")
        return Robolectric.buildActivity(PdfCompressActivity::class.java, intent).setup().get()
    }

    /** Presses OK, opens the result screen and returns its intent. */
    private fun compress(activity: PdfCompressActivity): Intent {
        activity.findViewById<View>(R.id.activity_pdf_compress_ok).performClick()
        var next: Intent? = null
        // nextStartedActivity removes the intent from the queue, so it is kept in next the moment
        // it appears.
        waitUntil("result screen") { next = shadowOf(activity).nextStartedActivity; next != null }
        assertEquals(ConvertSuccessActivity::class.java.name, next!!.component!!.className)
        // Setting up the result screen runs its own logic before the test goes on.
        Robolectric.buildActivity(ConvertSuccessActivity::class.java, next).setup()
        return next!!
    }

    private fun hint(activity: PdfCompressActivity): String {
        activity.findViewById<View>(R.id.activity_pdf_compress_ok).performClick()
        var message = ""
        // Polls until an alert with a non-empty message exists; a missing dialog reads as "".
        waitUntil("hint") { message = shadowOf(ShadowAlertDialog.getLatestAlertDialog())?.message?.toString() ?: ""; message != "" }
        return message
    }

    @Test
    fun guestCompressesToJpegAndTheServerKeepsTheRecord() {
        // The files tab is opened first, so its list can later show the compressed result.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("tab", "files")).setup().get()
        assertTrue(main.supportFragmentManager.findFragmentByTag("files")!!.isVisible)
        val png = picture("x.png")
        val activity = open(png)
        assertEquals("x.png", activity.findViewById<TextView>(R.id.activity_pdf_compress_name).text.toString())
        assertTrue(activity.findViewById<TextView>(R.id.activity_pdf_compress_size).text.endsWith("KB"))
        val seek = activity.findViewById<SeekBar>(R.id.activity_pdf_compress_seekbar)
        // Quality starts at 70; moving the seek bar updates the percent label at once.
        assertEquals(70, seek.progress)
        seek.progress = 90
        assertEquals("90%", activity.findViewById<TextView>(R.id.activity_pdf_compress_number).text.toString())

        val result = compress(activity)
        val out = File(result.getStringExtra("path")!!)
        // A PNG input is written as JPEG: same base name, .jpg extension, in the download folder.
        assertEquals(File(App.APP_DOWN_PATH, "x.jpg"), out)
        assertTrue(out.length() < png.length() * 0.9)
        // (2,2) lies in the transparent border. Masking each channel with 0xF0 and OR-ing 0x0F
        // gives 0xFF only for values 0xF0 and up; 0xF3 gives 0xF0 then 0xFF. So this checks that
        // transparency became near-white, with alpha dropped by the mask.
        assertEquals(0xFFFFFF, ImageIO.read(out).getRGB(2, 2) and 0xF0F0F0 or 0x0F0F0F)
        assertEquals("图片压缩", result.getStringExtra("title"))
        assertEquals("imagecompress", result.getStringExtra("type"))
        // The record key travels in the "filekey" extra; status "3" marks success.
        waitUntil("record updated") { server.records[result.getStringExtra("filekey")]?.get("status") == "3" }
        // The files list updates only after the looper has been advanced; the row's size is
        // formatted with MyUtils.FormetFileSize.
        shadowOf(main.mainLooper).idleFor(Duration.ofMillis(500))
        val row = main.findViewById<RecyclerView>(R.id.fragment_files_rv1).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("x.jpg", row.findViewById<TextView>(R.id.item_filse_list4_name).text.toString())
        assertEquals(MyUtils.FormetFileSize(out.length()), row.findViewById<TextView>(R.id.item_filse_list4_size).text.toString())

        val again = open(png)
        again.findViewById<SeekBar>(R.id.activity_pdf_compress_seekbar).progress = 30
        // The name is already taken, so the second output gets the "(1)" suffix, and quality 30
        // makes it smaller.
        val second = File(compress(again).getStringExtra("path")!!)
        assertEquals("x(1).jpg", second.name)
        assertTrue(second.length() < out.length())

        val jpg = picture("y.jpg")
        assertEquals(File(App.APP_DOWN_PATH, "y.jpg").path, compress(open(jpg)).getStringExtra("path"))
        // After three guest runs the stored counter equals App.youkecishu, so the next guest
        // attempt is refused with the exhausted hint.
        assertEquals(App.youkecishu, SPUtils.getInstance().getInt("youkecishu"))
        assertTrue(hint(open(jpg)).startsWith("免费次数已用完"))
    }

    @Test
    fun guestLimits() {
        // With a zero size limit every file counts as too large, and nothing is written.
        App.youkelimit = 0
        assertTrue(hint(open(picture("big.jpg"))).startsWith("文件过大"))
        assertFalse(File(App.APP_DOWN_PATH, "big.jpg").exists())

        App.youkelimit = 10
        // Presetting the counter to the quota blocks the first attempt; the dialog's positive
        // button leads to OpenVipActivity.
        SPUtils.getInstance().put("youkecishu", App.youkecishu)
        val activity = open(picture("z.jpg"))
        assertTrue(hint(activity).startsWith("免费次数已用完"))
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { true }
        assertEquals(OpenVipActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun signedInUsersFollowTheirOwnRules() {
        SPUtils.getInstance().put("token", "token-zhang")
        // A successful run with a token also loads that user into App.name, App.isVip and
        // userId_2.
        compress(open(picture("u.jpg")))
        assertEquals("张三", App.name)
        assertEquals("0", App.isVip)
        assertEquals("1001", App.getApp().userId_2)

        SPUtils.getInstance().put("token", "token-li")
        // With VIP pack "13", Viplimit becomes 15 and the daily count 5. Five records for this
        // device dated today in yyyy-MM-dd therefore use up the day.
        server.setVip("token-li", "13")
        compress(open(picture("v.jpg")))
        assertEquals("1", App.isVip)
        assertEquals(15, App.Viplimit)
        assertEquals(5, App.VipDayCiShu)
        val imei = App.getApp().imei
        val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
        for (i in 0 until 5) server.records["used$i"] = mutableMapOf("imei" to imei, "day" to today)
        assertTrue(hint(open(picture("w.jpg"))).startsWith("今日转换次数已用完"))

        SPUtils.getInstance().put("token", "unknown")
        // An unknown token with mianfeiwenjian at 1 still completes a compression.
        App.mianfeiwenjian = 1
        compress(open(picture("g.jpg")))
    }

    @Test
    fun serverDownClosesTheDialog() {
        val file = picture("d.jpg")
        Api.down {
            val guest = open(file)
            guest.findViewById<View>(R.id.activity_pdf_compress_ok).performClick()
            // Without the service, the guest path closes its dialog and starts no result screen.
            waitUntil("dialog closed") { guest.dlg?.isShowing == false }

            SPUtils.getInstance().put("token", "token-zhang")
            App.mianfeiwenjian = 1
            val user = open(file)
            user.findViewById<View>(R.id.activity_pdf_compress_ok).performClick()
            // The signed-in path fails at the user lookup, shows that toast and also closes its
            // dialog.
            waitUntil("toast") { ShadowToast.getTextOfLatestToast() == "获取我的信息失败!" }
            assertFalse(user.dlg!!.isShowing)
        }
    }

    @Test
    fun aFailedWriteIsNoSuccess() {
        // The download folder does not exist, so writing fails. The record is marked "2" and no
        // result screen starts.
        App.APP_DOWN_PATH = File(dir, "gone").path + "/"
        val activity = open(picture("f.jpg"))
        activity.findViewById<View>(R.id.activity_pdf_compress_ok).performClick()
        waitUntil("record failed") { server.records[activity.key]?.get("status") == "2" }
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun getServiceUploadsToTheConversionServer() {
        val activity = open(picture("s.png"))
        activity.findViewById<SeekBar>(R.id.activity_pdf_compress_seekbar).progress = 40
        // getService skips the OK-button checks. The PNG still comes out as s.jpg with its
        // 320-pixel width unchanged.
        activity.getService()
        var next: Intent? = null
        waitUntil("result screen") { next = shadowOf(activity).nextStartedActivity; next != null }
        val out = File(next!!.getStringExtra("path")!!)
        assertEquals(File(App.APP_DOWN_PATH, "s.jpg"), out)
        assertTrue(ImageIO.read(out).width == 320)
        val pdf = File(dir, "p.pdf").apply { writeText("%PDF-1.4 p") }
        // A PDF with the "PDF压缩" title comes out byte-for-byte as its input.
        assertEquals("%PDF-1.4 p", File(compress(open(pdf, "PDF压缩")).getStringExtra("path")!!).readText())

        // A title the activity does not handle makes the run fail, which shows the redownload
        // button and the hint.
        val failing = open(picture("t.jpg"), "其他")
        failing.getService()
        val redown = failing.findViewById<View>(R.id.activity_pdf_compress_redown)
        waitUntil("failure") { redown.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, failing.findViewById<View>(R.id.activity_pdf_compress_hint).visibility)
    }
}
