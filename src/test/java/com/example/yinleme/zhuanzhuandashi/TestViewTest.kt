/*
 * Robolectric tests of the video trim screen, which makes a GIF. setUp has the host's ffmpeg write
 * a real test clip. feed registers that clip's frame size and length with Robolectric's media
 * shadows. open builds the screen, fires surfaceCreated by hand and waits for the loading dialog
 * to close. The tests cover sizes, play and pause, dragging the trim handles, and saving a GIF
 * that opens the editor. They also cover the free-use limit, a failed conversion, the frame
 * callbacks, and freeing the player and the timer.
 */
package com.example.yinleme.zhuanzhuandashi

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.SystemClock
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.blankj.utilcode.util.SPUtils
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.EditGifActivity
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.OpenVipActivity
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.TestEditActivity
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.TestViewActivity
import com.github.video.view.VideoRangeSeekBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSurfaceView
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.util.DataSource
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class TestViewTest {
    /**
     * A 4 s test clip is written into the cache folder before each test.
     */
    private lateinit var video: File
    /**
     * Kept so a test can take the last screen that open built through pause, stop and destroy.
     */
    private lateinit var controller: ActivityController<TestViewActivity>

    @Before
    fun setUp() {
        resetApp()
        video = File(App.getApp().cacheDir, "clip.mp4")
        // The lavfi testsrc source makes 4 s of 320x240 video at 10 frames per second in yuv420p,
        // so the clip has 40 frames. -y overwrites the old file and ffmpeg's output is thrown
        // away.
        val ffmpeg = ProcessBuilder("ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=duration=4:size=320x240:rate=10",
            "-pix_fmt", "yuv420p", video.path).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start()
        // A non-zero exit, for example when ffmpeg is not on the PATH, fails setUp before any test
        // runs.
        assertEquals(0, ffmpeg.waitFor())
    }

    /** Tells the device's decoder and player (the host's) the video's real size and length. */
    private fun feed(path: String) {
        // Maps any file-descriptor data source back to this path, so media the screen opens by
        // descriptor still finds the shadow data keyed by path.
        DataSource.setFileDescriptorTransform { _, _ -> path }
        // One 320x240 frame at 1,000,000 µs gives the retriever the video's size.
        ShadowMediaMetadataRetriever.addFrame(path, 1000000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888))
        // The duration is in milliseconds, 4000 ms for the 4 s clip.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000")
        // MediaInfo(4000, 0) gives the player a 4000 ms length and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(4000, 0))
    }

    private fun open(path: String): TestViewActivity {
        feed(path)
        val intent = Intent(App.getApp(), TestViewActivity::class.java).putExtra("path", path).putExtra("tag", "video")
        controller = Robolectric.buildActivity(TestViewActivity::class.java, intent).setup()
        val activity = controller.get()
        // The shadow SurfaceView only records its holder's callbacks, so surfaceCreated is called
        // on each one here.
        surfaceCreated(activity)
        // The trim bar closes the loading dialog once the path can be read, so the screen is ready
        // when dlg stops showing.
        waitUntil("trim bar ready") { activity.dlg?.isShowing == false }
        return activity
    }

    private fun surfaceCreated(activity: TestViewActivity) {
        val surface = activity.findViewById<SurfaceView>(R.id.surface)
        Shadow.extract<ShadowSurfaceView>(surface).fakeSurfaceHolder.callbacks.forEach { it.surfaceCreated(surface.holder) }
    }

    private fun drag(bar: View, fromX: Float, toX: Float) {
        val t = SystemClock.uptimeMillis()
        // A whole gesture at y=10: down at t, move at t+50 and up at t+100. The bar picks the
        // handle nearer to the down point.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10f, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 10f, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 10f, 0))
    }

    @Test
    fun videoBecomesATrimmedHalfSizeGif() {
        val activity = open(video.path)
        // The GIF is half the video: 320x240 gives 160x120. allTime is in microseconds, so 4000 ms
        // becomes 4,000,000.
        assertEquals(160, activity.saveWidth)
        assertEquals(120, activity.saveHeight)
        assertEquals(4000000L, activity.allTime)
        // The surface takes the video's width of 320.
        assertEquals(320, activity.findViewById<SurfaceView>(R.id.surface).layoutParams.width)

        val play = activity.findViewById<ImageView>(R.id.activity_test_view_play_btn)
        play.performClick()
        assertTrue(activity.player!!.isPlaying)
        play.performClick()
        assertFalse(activity.player!!.isPlaying)

        val bar = activity.findViewById<LinearLayout>(R.id.activity_test_view_layout).getChildAt(0) as VideoRangeSeekBar
        assertTrue(bar.width > 0)
        // Pressing at x=0 is as near the left handle (0) as possible, so it grabs that handle. The
        // fraction is (0.3w - 16dp) / (w - 32dp), a little under 0.3, hence the 0.2 to 0.4 range.
        drag(bar, 0f, bar.width * 0.3f)
        assertTrue(activity.startJinDu in 0.2f..0.4f)
        // startTime is allTime times the fraction, in µs. The player's position is in ms, so it
        // must reach startTime / 1000.
        assertEquals((activity.allTime * activity.startJinDu).toLong(), activity.startTime)
        waitUntil("seek to start") { activity.player!!.currentPosition.toLong() == activity.startTime / 1000 }
        assertTrue(activity.player!!.isPlaying)
        // Pressing at the right edge gives fraction 1, which grabs the right handle. Dropping it
        // near 0.8 puts endTime near 3.2 s, checked as 2.8 to 3.6 s.
        drag(bar, bar.width.toFloat(), bar.width * 0.8f)
        assertTrue(activity.endTime in 2800000L..3600000L)

        // Setting youkecishu one below App.youkecishu leaves one free save. After that save, the
        // next save at the end of this test shows the used-up dialog.
        SPUtils.getInstance().put("youkecishu", App.youkecishu - 1)
        activity.findViewById<View>(R.id.activity_test_view_save).performClick()
        var next: Intent? = null
        // The conversion runs ffmpeg in the background, so this waits up to 60 s for the next
        // screen to start.
        waitUntil("GIF screen", 60000) { next = shadowOf(activity).nextStartedActivity; next != null }
        assertEquals(TestEditActivity::class.java.name, next!!.component!!.className)
        // The path extra is a file name under APP_DOWN_PATH, and reading it as an image proves the
        // GIF is 160x120.
        val gif = File(App.APP_DOWN_PATH, next!!.getStringExtra("path")!!)
        val image = ImageIO.read(gif)
        assertEquals(160, image.width)
        assertEquals(120, image.height)
        assertEquals(160, next!!.getIntExtra("width", 0))
        assertTrue(activity.isFinishing)

        // Building the editor adds the GIF's full path to saveFileList.
        Robolectric.buildActivity(TestEditActivity::class.java, next).setup()
        assertTrue(SPUtils.getInstance().getString("saveFileList").contains(gif.path))
        open(video.path).findViewById<View>(R.id.activity_test_view_save).performClick()
        assertEquals("免费次数已用完，开通会员可继续生成GIF", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
    }

    @Test
    fun saveRulesAndFailures() {
        val activity = open(video.path)
        // A back press leaves the screen open; only the back button finishes it, as the end of
        // this test shows.
        activity.onBackPressed()
        assertFalse(activity.isFinishing)

        // With youkecishu already at App.youkecishu, save shows the hint dialog instead of
        // converting.
        SPUtils.getInstance().put("youkecishu", App.youkecishu)
        activity.findViewById<View>(R.id.activity_test_view_save).performClick()
        val hint = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        hint.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Runs the main looper once so the start of OpenVipActivity is recorded.
        waitUntil { true }
        assertEquals(OpenVipActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        SPUtils.getInstance().put("youkecishu", 0)
        // A file holding plain text is still readable, so open's dialog closes, but ffmpeg cannot
        // convert it.
        val broken = File(App.getApp().cacheDir, "broken.mp4").apply { writeText("not a video") }
        val failing = open(broken.path)
        failing.findViewById<View>(R.id.activity_test_view_save).performClick()
        // When the conversion fails, the dialog closes, no screen starts and the activity stays
        // open.
        waitUntil("conversion failed", 60000) { failing.dlg?.isShowing == false }
        assertNull(shadowOf(failing).nextStartedActivity)
        assertFalse(failing.isFinishing)

        failing.findViewById<View>(R.id.activity_test_view_back).performClick()
        assertTrue(failing.isFinishing)
    }

    @Test
    fun framesOpenTheEditorFromTwoOn() {
        val activity = open(video.path)
        activity.showDialog()
        // Frame callbacks take a bitmap, an index and a total. A null bitmap is not added to
        // App.bitmapList, so the list holds one frame.
        activity.onBitMap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), 1, 4)
        activity.onBitMap(null, 2, 4)
        assertEquals(1, App.bitmapList.size)
        // With fewer than two frames, onFinish shows the 视频帧数小于2! toast and closes the dialog.
        activity.onFinish()
        assertEquals("视频帧数小于2!", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.dlg!!.isShowing)

        // A second frame brings the count to 2, so onFinish opens EditGifActivity with tag "video"
        // and the screen's sulu.
        activity.onBitMap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), 3, 4)
        activity.onFinish()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(EditGifActivity::class.java.name, next.component!!.className)
        assertEquals("video", next.getStringExtra("tag"))
        assertEquals(activity.sulu, next.getIntExtra("sulu", 0))
    }

    @Test
    fun theScreenLetsGoOfItsPlayerAndTick() {
        val activity = open(video.path)
        val first = activity.player!!
        // A second surfaceCreated releases the first player into END and replaces it.
        surfaceCreated(activity)
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).state)
        activity.findViewById<View>(R.id.activity_test_view_play_btn).performClick()
        // Playing starts a ticking Disposable. Taking the screen through pause, stop and destroy
        // must dispose it.
        val tick = activity.checkDisposable!!
        controller.pause().stop().destroy()
        assertTrue(tick.isDisposed)
    }
}
