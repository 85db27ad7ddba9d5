package com.example.yinleme.zhuanzhuandashi

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.MainActivity
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.PiLiangActivity
import com.blankj.utilcode.util.SPUtils
import com.example.yinleme.zhuanzhuandashi.bean.FileInForBean
import com.example.yinleme.zhuanzhuandashi.bean.SaveFilesBean
import com.example.yinleme.zhuanzhuandashi.databinding.ActivityOpenVipBinding
import com.example.yinleme.zhuanzhuandashi.databinding.ActivityPiLiangBinding
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PiLiangTest {
    /**
     * Tests seed converted results and read the error logs through this server.
     */
    private lateinit var server: apiserver.ApiServer

    @Before
    fun setUp() {
        server = resetApp()
    }

    private fun open(vararg keys: String): PiLiangActivity {
        // Each key becomes one item named "<key>.src", so open("k1", "k2") gives two items, k1.src
        // and k2.src, in that order.
        val items = keys.map { key -> FileInForBean().apply { name = "$key.src"; this.key = key } }
        val intent = Intent(App.getApp(), PiLiangActivity::class.java).putExtra("data", Gson().toJson(items))
        // setup() takes the activity through create, start and resume, so the list is laid out and
        // its rows can be looked up.
        return Robolectric.buildActivity(PiLiangActivity::class.java, intent).setup().get()
    }

    private fun status(activity: PiLiangActivity, position: Int): String {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the !!
        // fails the test unless the position is on screen.
        val row = activity.findViewById<RecyclerView>(R.id.activity_piliang_rv).findViewHolderForAdapterPosition(position)!!.itemView
        return row.findViewById<TextView>(R.id.item_pi_liang_status).text.toString()
    }

    @Test
    fun itemsDownloadOneAfterAnother() {
        // Stores the result name and bytes under a key, so a download of k1 should write one.jpg
        // with the text "first".
        server.putConverted("k1", "one.jpg", "first".toByteArray())
        server.putConverted("k2", "two.gif", "second".toByteArray())
        val activity = open("k1", "k2")
        val bottom = activity.findViewById<View>(R.id.activity_piliang_bottom_layout)
        // The bottom layout becomes visible once every item has ended, so it serves as the signal
        // that the batch is done.
        waitUntil("all downloaded") { bottom.visibility == View.VISIBLE }
        assertEquals("first", File(App.APP_DOWN_PATH, "one.jpg").readText())
        assertEquals("second", File(App.APP_DOWN_PATH, "two.gif").readText())
        val items = activity.getMAdapter()!!.data
        // A finished item has status 2 and progress 360, and its row's ProgressBar shows that same
        // 360.
        assertEquals(listOf(2, 2), items.map { it.status })
        assertEquals(listOf(360, 360), items.map { it.progress })
        assertEquals("k2", items[1].filekey)
        assertEquals(File(App.APP_DOWN_PATH, "two.gif").path, items[1].newFilePath)
        // The download URL ends with /files/<key>/<result name>.
        assertTrue(items[1].downUrl!!.endsWith("/files/k2/two.gif"))
        assertEquals(listOf("已完成", "已完成"), (0..1).map { status(activity, it) })
        assertEquals(360, activity.findViewById<RecyclerView>(R.id.activity_piliang_rv)
            .findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ProgressBar>(R.id.item_pi_liang_progress).progress)
        // The counter reads 已完成 followed by finished/total, here 2/2.
        assertEquals("已完成2/2", activity.findViewById<TextView>(R.id.activity_piliang_number).text.toString())
        // The saveFileList pref holds a JSON list of SaveFilesBean whose names follow the item
        // order.
        assertEquals(listOf("one.jpg", "two.gif"), Gson().fromJson<List<SaveFilesBean>>(SPUtils.getInstance()
            .getString("saveFileList"), object : TypeToken<List<SaveFilesBean>>() {}.type).map { it.name })

        // The select button opens MainActivity with the extra tab set to "files".
        activity.findViewById<View>(R.id.activity_piliang_select).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals("files", next.getStringExtra("tab"))
    }

    @Test
    fun failuresShowOnTheirRows() {
        server.putConverted("k3", "three.jpg", "third".toByteArray())
        // The key "missing" is never put on the server, so row 0 fails while row 1 succeeds, and
        // the counter shows 1/2.
        val activity = open("missing", "k3")
        waitUntil("done") { activity.findViewById<View>(R.id.activity_piliang_bottom_layout).visibility == View.VISIBLE }
        assertEquals(listOf("下载失败", "已完成"), (0..1).map { status(activity, it) })
        assertEquals("已完成1/2", activity.findViewById<TextView>(R.id.activity_piliang_number).text.toString())
        // The failed download leaves exactly one server log entry, and it contains 文件不存在.
        waitUntil("logged") { server.logs.size == 1 }
        assertTrue(server.logs[0].contains("文件不存在"))

        // Fourteen items in which only index 12 is missing; row 0 must still read completed when
        // the run ends.
        val long = open(*Array(14) { if (it == 12) "missing" else "k3" })
        waitUntil("long run done") { long.findViewById<View>(R.id.activity_piliang_bottom_layout).visibility == View.VISIBLE }
        assertEquals("已完成", status(long, 0))

        // Api.down stops the server for the block and restarts it afterwards, so this item ends
        // with status 3 and the 下载失败 text.
        Api.down {
            val offline = open("k3")
            waitUntil("failed") { offline.getMAdapter()!!.data[0].status == 3 }
            assertEquals("下载失败", status(offline, 0))
        }
    }

    @Test
    fun bindingsNameTheMissingView() {
        val inflater = LayoutInflater.from(App.getApp())
        val cases = listOf(
            Triple(R.layout.activity_open_vip, R.id.activity_open_vip_cishu_hint) { v: View -> ActivityOpenVipBinding.bind(v) },
            Triple(R.layout.activity_pi_liang, R.id.activity_piliang_title) { v: View -> ActivityPiLiangBinding.bind(v) }
        )
        for ((layout, id, bind) in cases) {
            val root = inflater.inflate(layout, null)
            bind(root)
            val view = root.findViewById<View>(id)
            (view.parent as ViewGroup).removeView(view)
            try {
                bind(root)
                // Reached only if the second bind did not throw; the message uses the short entry
                // name of the removed id.
                fail("bound without " + App.getApp().resources.getResourceEntryName(id))
            } catch (e: NullPointerException) {
                assertEquals("Missing required view with ID: " + App.getApp().resources.getResourceName(id), e.message)
            }
        }
    }
}
