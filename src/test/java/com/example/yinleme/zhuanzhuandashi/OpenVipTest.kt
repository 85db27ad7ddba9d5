/*
 * Robolectric tests for OpenVipActivity. They cover the package list loaded from the server, the
 * highlighted choice, and the totals and descriptions that follow it. Choosing a package also
 * writes App fields used for payment (payMoney, goodsId, goodsName, goodsNumber, isSuperPack) and
 * per-package limits. open() waits until getPackList is filled before reading rows. The gift text
 * depends on both the chosen package and the channel set with setChannel. When the service is down
 * the activity stays open, shows a toast and closes its loading dialog.
 */
package com.example.yinleme.zhuanzhuandashi

import android.graphics.Paint
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.OpenVipActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class OpenVipTest {
    @Before
    fun setUp() {
        resetApp()
    }

    /**
     * Rows exist only once the package list has arrived, so every test goes through this wait.
     */
    private fun open(): OpenVipActivity {
        val activity = Robolectric.buildActivity(OpenVipActivity::class.java).setup().get()
        waitUntil("packages") { activity.getPackList().isNotEmpty() }
        waitUntil { true }
        return activity
    }

    private fun row(activity: OpenVipActivity, position: Int): View =
        activity.findViewById<RecyclerView>(R.id.activity_open_vip_rv).findViewHolderForAdapterPosition(position)!!.itemView

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * The selected row's background is the btn_fa991b_bk_5 drawable. getDrawable returns a new
     * object, so the two are matched by constantState rather than by identity.
     */
    private fun checked(activity: OpenVipActivity, position: Int): Boolean {
        val background = row(activity, position).findViewById<LinearLayout>(R.id.item_buy_pack_list_layout).background
        return background.constantState == ContextCompat.getDrawable(activity, R.drawable.btn_fa991b_bk_5)!!.constantState
    }

    @Test
    fun packagesShowAndATapChoosesOne() {
        val activity = open()
        // The view binding's root is the activity's content view.
        assertEquals(activity.binding.root, activity.findViewById<View>(android.R.id.content).let { (it as android.view.ViewGroup).getChildAt(0) })
        // Rows keep the server's order, and the year package at position 1 starts selected with
        // packId "12".
        assertEquals(listOf("周会员", "年度会员", "天会员"), activity.getPackList().map { it.name })
        assertEquals(listOf(false, true, false), (0..2).map { checked(activity, it) })
        assertEquals("12", activity.packId)
        assertEquals("单个文件≤200M", activity.binding.activityOpenVipYearSize.text.toString())
        assertEquals("98.00", text(activity.window.decorView, R.id.activity_open_vip_buy_allmoney))

        val year = row(activity, 1)
        assertEquals("年度会员", text(year, R.id.item_buy_pack_list_title))
        assertEquals("元/年", text(year, R.id.item_buy_pack_list_time))
        assertEquals("98.00", text(year, R.id.item_buy_pack_list_youhui))
        // The original price carries the 元 suffix and is struck through, as the paint flag check
        // shows.
        assertEquals("198.00元", text(year, R.id.item_buy_pack_list_yuanjia))
        assertTrue(year.findViewById<TextView>(R.id.item_buy_pack_list_yuanjia).paint.flags and Paint.STRIKE_THRU_TEXT_FLAG != 0)
        // The corner badge shows only on the year package.
        assertEquals(View.VISIBLE, year.findViewById<View>(R.id.item_buy_pack_list_jiaobiao).visibility)
        assertEquals(View.GONE, row(activity, 0).findViewById<View>(R.id.item_buy_pack_list_jiaobiao).visibility)
        // Loading the packages also fills static App fields: the week package's price, daily count
        // and size, and HintViplimit.
        assertEquals(15, App.HintViplimit)
        assertEquals("9.90", App.WeekPrice)
        assertEquals("20份/日", App.WeekNumber)
        assertEquals("50", App.WeekSize)

        // Tapping the week row moves the highlight, switches packId to "11" and rewrites the total
        // and the purchase-until text. It also sets the App payment fields to that package.
        row(activity, 0).performClick()
        waitUntil { true }
        assertEquals(listOf(true, false, false), (0..2).map { checked(activity, it) })
        assertEquals("11", activity.packId)
        assertEquals("9.90", text(activity.window.decorView, R.id.activity_open_vip_buy_allmoney))
        assertTrue(text(activity.window.decorView, R.id.activity_open_vip_buy_alltime).startsWith("购买至20"))
        assertEquals(BigDecimal("9.90"), App.payMoney)
        assertEquals("11", App.goodsId)
        assertEquals("周会员", App.goodsName)
        assertFalse(App.isSuperPack)
        assertEquals(1, App.goodsNumber)
        assertEquals("周会员", activity.binding.activityOpenVipWeektitle.text.toString())
        // Built from WeekSize ("50") and WeekNumber ("20份/日").
        assertEquals("单个文件≤50M，20份/日", activity.binding.activityOpenVipWeekSize.text.toString())
    }

    @Test
    fun giftTextFollowsThePackageAndTheChannel() {
        val activity = open()
        assertEquals("购买后，会员在小程序、电脑网页端、电脑客户端同时生效~", activity.binding.activityOpenVipRvZengsong.text.toString())
        assertEquals(View.VISIBLE, activity.binding.activityOpenVipRvZengsong2.visibility)

        // The day package swaps the gift text and size to its own 15M limit and hides the second
        // gift line. The week package then shows "无".
        row(activity, 2).performClick()
        waitUntil { true }
        assertEquals("每日仅可转换5份文件，文件大小≤15M。", activity.binding.activityOpenVipRvZengsong.text.toString())
        assertEquals("单个文件≤15M", activity.binding.activityOpenVipYearSize.text.toString())
        assertEquals(View.GONE, activity.binding.activityOpenVipRvZengsong2.visibility)
        row(activity, 0).performClick()
        waitUntil { true }
        assertEquals("无", activity.binding.activityOpenVipRvZengsong.text.toString())

        // On the "other" channel even the year package shows "无", while its size text stays 200M.
        setChannel("other")
        row(activity, 1).performClick()
        waitUntil { true }
        assertEquals("无", activity.binding.activityOpenVipRvZengsong.text.toString())
        assertEquals("单个文件≤200M", activity.binding.activityOpenVipYearSize.text.toString())
    }

    @Test
    fun serverDownShowsAToast() {
        Api.down {
            val activity = Robolectric.buildActivity(OpenVipActivity::class.java).setup().get()
            waitUntil("toast") { ShadowToast.getTextOfLatestToast() == "服务异常!" }
            assertFalse(activity.isFinishing)
            // dlg is the loading dialog; the failed request must dismiss it.
            assertFalse(activity.dlg!!.isShowing)
        }
    }
}
