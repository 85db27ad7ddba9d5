/*
 * Checks that MainActivity starts with the fragment tagged "home" visible and the one tagged
 * "files" added but hidden. Clicking the files tab swaps the two. The file list then reports zero
 * records, using the home screen's 图片压缩 label and the files screen's count text.
 */
package com.example.yinleme.zhuanzhuandashi

import android.view.View
import android.widget.TextView
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun startShowsHomeThenFilesTab() {
        Api.server()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fm = activity.supportFragmentManager
        assertTrue(fm.findFragmentByTag("home")!!.isVisible)
        assertTrue(fm.findFragmentByTag("files")!!.isHidden)
        assertEquals("图片压缩", activity.findViewById<TextView>(R.id.fragment_home_yasuo).text.toString())

        // The click hides "home" and shows "files", and both fragments stay in the
        // FragmentManager.
        activity.findViewById<View>(R.id.main_tab_files).performClick()
        assertTrue(fm.findFragmentByTag("home")!!.isHidden)
        assertTrue(fm.findFragmentByTag("files")!!.isVisible)
        // With no saved files, the count text reads （共0条记录）.
        assertEquals("（共0条记录）", activity.findViewById<TextView>(R.id.fragment_files_list_size).text.toString())
    }
}
