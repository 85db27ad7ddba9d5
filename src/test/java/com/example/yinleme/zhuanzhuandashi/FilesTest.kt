/*
 * Robolectric tests for the files tab of MainActivity. It lists, shares, previews, searches and
 * deletes saved results. setUp resets the app and writes three real files. It stores their beans
 * as JSON under the "saveFileList" preference and one earlier search tag under "tagList", then
 * opens MainActivity and switches to FilesFragment. Seeding must come before the activity is
 * built, because the fragment reads the preferences when it loads; later re-seeding only shows
 * after a refresh, load-more or FilesEvent. The helpers compare what the RecyclerView shows with
 * what the preferences still hold. Tests share the preferences, the download folder and static App
 * fields such as isVip.
 */
package com.example.yinleme.zhuanzhuandashi

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.MainActivity
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.GifYuLanActivity
import com.example.yinleme.zhuanzhuandashi.activity.ui.fragment.kt.FilesFragment
import com.example.yinleme.zhuanzhuandashi.bean.SaveFilesBean
import com.example.yinleme.zhuanzhuandashi.event.FilesEvent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FilesTest {
    /**
     * Returned by resetApp; serverDeleteAndVipTrack seeds its records map with keys and checks
     * which keys the fragment removed.
     */
    private lateinit var server: apiserver.ApiServer
    private lateinit var activity: MainActivity
    private lateinit var files: FilesFragment

    @Before
    fun setUp() {
        server = resetApp()
        // The stored order is a, B, c, but the times 1000, 3000 and 2000 make the list show B.GIF,
        // c.jpg, a.gif, so display order and stored order can be told apart.
        save(listOf("a.gif" to 1000L, "B.GIF" to 3000L, "c.jpg" to 2000L))
        // One earlier tag, so the search test can check that a new keyword is appended after it
        // rather than replacing it.
        SPUtils.getInstance().put("tagList", Gson().toJson(listOf("jpg")))
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.main_tab_files).performClick()
        // The fragment is found by the "files" tag that the tab click gives it.
        files = activity.supportFragmentManager.findFragmentByTag("files") as FilesFragment
        waitUntil { true }
    }

    /**
     * Replaces the whole stored list. Each file's content is its own name, so a share stream can
     * be read back and matched. The data string ends in time / 1000, so 3000 gives a value ending
     * in 3, which the row's time label shows. The size text is always "1KB".
     */
    private fun save(list: List<Pair<String, Long>>) {
        SPUtils.getInstance().put("saveFileList", Gson().toJson(list.map { (name, time) ->
            val file = File(App.APP_DOWN_PATH, name).apply { writeText(name) }
            SaveFilesBean().apply { this.name = name; path = file.path; data = "2026-12-0" + time / 1000; size = "1KB"; this.time = time }
        }))
    }

    /**
     * An empty preference, as left by delete-all, gives an empty list. Otherwise the names come
     * back in stored order, not display order.
     */
    private fun saved(): List<String> = SPUtils.getInstance().getString("saveFileList").let {
        if (it.isEmpty()) emptyList() else Gson().fromJson<List<SaveFilesBean>>(it, object : TypeToken<List<SaveFilesBean>>() {}.type).map { b -> b.name }
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
    private fun rows() = activity.findViewById<RecyclerView>(R.id.fragment_files_rv1)
    /**
     * The !! fails the test if the RecyclerView has not bound a holder for that position yet.
     */
    private fun row(position: Int): View {
        waitUntil { true }
        return rows().findViewHolderForAdapterPosition(position)!!.itemView
    }
    private fun names() = (0 until rows().adapter!!.itemCount).map { row(it).findViewById<TextView>(R.id.item_filse_list4_name).text.toString() }

    /**
     * Goes through the seek dialog and fires the IME search action on the edit box, the same path
     * as the keyboard's search key.
     */
    private fun search(keyword: String) {
        activity.findViewById<View>(R.id.fragment_files_seek_layout).performClick()
        val window = files.seekDialog!!.window!!
        window.findViewById<EditText>(R.id.dialog_seek_edit).setText(keyword)
        window.findViewById<EditText>(R.id.dialog_seek_edit).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    @Test
    fun libraryListsSharesOpensAndDeletes() {
        // Newest time first: 3000, 2000, 1000.
        assertEquals(listOf("B.GIF", "c.jpg", "a.gif"), names())
        assertEquals("（共3条记录）", text(R.id.fragment_files_list_size))
        assertEquals("2026-12-03", row(0).findViewById<TextView>(R.id.item_filse_list4_time).text.toString())

        // The started activity is a chooser that wraps the real share intent in EXTRA_INTENT. The
        // type is image/gif even though the extension is upper-case. The stream is a content URI
        // whose bytes are the text that save() wrote.
        row(0).findViewById<View>(R.id.item_filse_list4_fenxiang).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/gif", share.type)
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", uri.scheme)
        assertEquals("B.GIF", activity.contentResolver.openInputStream(uri)!!.reader().readText())

        // Tapping c.jpg starts an intent; building GifYuLanActivity from it proves the preview
        // gets the right file.
        row(1).performClick()
        val open = shadowOf(activity).nextStartedActivity
        val preview = Robolectric.buildActivity(GifYuLanActivity::class.java, open).setup().get()
        assertEquals("c.jpg", preview.findViewById<TextView>(R.id.show_title).text.toString())

        // Removing c.jpg leaves the other two in their stored order, a.gif before B.GIF.
        row(1).findViewById<View>(R.id.item_filse_list4_del).performClick()
        assertEquals(listOf("a.gif", "B.GIF"), saved())
        assertEquals("（共2条记录）", text(R.id.fragment_files_list_size))

        // After the delete the list is B.GIF, a.gif, so row 1 is a.gif. Its file is gone from disk
        // while it is still listed, which makes sharing show the missing-file toast.
        File(App.APP_DOWN_PATH, "a.gif").delete()
        row(1).findViewById<View>(R.id.item_filse_list4_fenxiang).performClick()
        assertEquals("本地文件不存在!", ShadowToast.getTextOfLatestToast())

        // Delete-all stores an empty string rather than an empty JSON array, and switches the
        // screen to the empty layout.
        activity.findViewById<View>(R.id.fragment_files_list_del_all).performClick()
        assertEquals("", SPUtils.getInstance().getString("saveFileList"))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.fragment_files_nofile_layout).visibility)
        assertEquals("（共0条记录）", text(R.id.fragment_files_list_size))
    }

    @Test
    fun searchFiltersAndKeepsTags() {
        // Matching ignores case, since B.GIF is kept. The dialog closes and the matches stay
        // sorted by time.
        search("gif")
        assertFalse(files.seekDialog!!.isShowing)
        assertEquals(listOf("B.GIF", "a.gif"), names())
        // The new keyword goes after "jpg" both in memory and in the stored JSON array.
        assertEquals(listOf("jpg", "gif"), files.tagList)
        assertEquals("[\"jpg\",\"gif\"]", SPUtils.getInstance().getString("tagList"))

        // Tapping tag 0 ("jpg") runs that search again, leaving only c.jpg.
        activity.findViewById<View>(R.id.fragment_files_seek_layout).performClick()
        val tags = files.seekDialog!!.window!!.findViewById<RecyclerView>(R.id.dialog_seek_rv)
        waitUntil { true }
        tags.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(listOf("c.jpg"), names())

        // Clearing the tags stores an empty string; cancel then closes the dialog.
        activity.findViewById<View>(R.id.fragment_files_seek_layout).performClick()
        files.seekDialog!!.window!!.findViewById<View>(R.id.dialog_seek_del_all).performClick()
        assertEquals("", SPUtils.getInstance().getString("tagList"))
        files.seekDialog!!.window!!.findViewById<View>(R.id.dialog_seek_cancel).performClick()
        assertFalse(files.seekDialog!!.isShowing)

        // Showing the fragment again reloads the whole list, so the search filter is not kept.
        files.onHiddenChanged(false)
        assertEquals(3, rows().adapter!!.itemCount)
    }

    @Test
    fun deletingWhileFilteredKeepsTheHiddenFiles() {
        // Row 0 is B.GIF. The stored list loses only that file and keeps c.jpg even though the
        // filter hides it.
        search("gif")
        row(0).findViewById<View>(R.id.item_filse_list4_del).performClick()
        assertEquals(listOf("a.gif", "c.jpg"), saved())
        row(0).findViewById<View>(R.id.item_filse_list4_del).performClick()
        assertEquals(listOf("c.jpg"), saved())
        // With a.gif also deleted, the filtered view is empty and shows the empty layout, while
        // c.jpg stays stored.
        assertEquals(View.VISIBLE, activity.findViewById<LinearLayout>(R.id.fragment_files_nofile_layout).visibility)

        // Refresh rereads the preferences but still applies the "gif" filter, so c.jpg is left
        // out.
        save(listOf("d.gif" to 4000L, "c.jpg" to 2000L))
        activity.findViewById<SmartRefreshLayout>(R.id.fragment_files_refreshLayout).autoRefresh()
        assertEquals(listOf("d.gif"), names())
        save(listOf("d.gif" to 4000L, "e.gif" to 5000L))
        // Load-more also rereads the filtered list: e.gif (5000) comes before d.gif (4000).
        activity.findViewById<SmartRefreshLayout>(R.id.fragment_files_refreshLayout).autoLoadMore()
        assertEquals(listOf("e.gif", "d.gif"), names())

        save(listOf("f.gif" to 6000L))
        App.isVip = "1"
        // The list is checked only after the looper has been advanced 500 ms. With isVip "1" the
        // event reloads the list and the ad view is gone.
        EventBus.getDefault().post(FilesEvent())
        shadowOf(activity.mainLooper).idleFor(Duration.ofMillis(500))
        assertEquals(listOf("f.gif"), names())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.fragment_files_ad).visibility)
    }

    @Test
    fun serverDeleteAndVipTrack() {
        // A server record needs imei and day fields. Confirming with the checkbox unchecked
        // deletes the server record but leaves the local a.gif.
        server.records["k1"] = mutableMapOf("imei" to "x", "day" to "")
        files.showDelDialog("k1", 0, "a.gif")
        files.delDialog!!.window!!.findViewById<View>(R.id.dialog_caozuo2_hint_ok).performClick()
        waitUntil("deleted") { ShadowToast.getTextOfLatestToast() == "删除成功" }
        assertFalse(server.records.containsKey("k1"))
        assertTrue(File(App.APP_DOWN_PATH, "a.gif").exists())

        server.records["k2"] = mutableMapOf("imei" to "x", "day" to "")
        files.showDelDialog("k2", 0, "a.gif")
        // With the checkbox ticked, the same confirmation also deletes the local file.
        files.delDialog!!.window!!.findViewById<CheckBox>(R.id.dialog_caozuo2_hint_check).isChecked = true
        files.delDialog!!.window!!.findViewById<View>(R.id.dialog_caozuo2_hint_ok).performClick()
        waitUntil("local file deleted") { !File(App.APP_DOWN_PATH, "a.gif").exists() }

        // k2 was already removed, so the server reports no such record. c.jpg survives even though
        // the third argument is true.
        files.delFile("k2", 0, true, "c.jpg")
        waitUntil("unknown record") { ShadowToast.getTextOfLatestToast() == "文件不存在" }
        assertTrue(File(App.APP_DOWN_PATH, "c.jpg").exists())
        Api.down {
            files.delFile("k3", 0, true, "c.jpg")
            waitUntil("server error") { ShadowToast.getTextOfLatestToast() == "服务异常!" }
        }

        files.showImageDialog(File(App.APP_DOWN_PATH, "c.jpg").path)
        assertTrue(files.imageDialog!!.isShowing)

        // Two calls, one before and one after isVip becomes "1", leave exactly one tracked entry.
        files.upTackPart("c.jpg")
        App.isVip = "1"
        files.upTackPart("c.jpg")
        val tacks = Api.server().tacks
        waitUntil("tracked") { tacks.size == 1 }
        assertEquals("7/app", tacks[0])
    }

    @Test
    fun aNewViewGetsTheListAndNoLateReload() {
        // The event is posted and the view is detached before the looper runs. After reattaching,
        // the new view still lists all three files in time order.
        EventBus.getDefault().post(FilesEvent())
        activity.supportFragmentManager.beginTransaction().detach(files).commitNow()
        shadowOf(activity.mainLooper).idleFor(Duration.ofMillis(500))
        activity.supportFragmentManager.beginTransaction().attach(files).commitNow()
        assertEquals(listOf("B.GIF", "c.jpg", "a.gif"), names())
    }
}
