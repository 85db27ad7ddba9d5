/*
 * Binds each membership plan row of the purchase list and handles taps on it. convert fills the
 * title, period, price, struck-out market price and badge, and copies plan limits into App static
 * fields, so those fields hold the values of the most recently bound matching row. The checked row
 * gets the highlighted background and rewrites description text on the activity. A tap records the
 * plan in the activity and in App purchase fields, moves the checked flag to the tapped position,
 * then redraws the whole list so every row follows the new selection.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.graphics.Paint
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.yinleme.zhuanzhuandashi.App
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.bean.PackageListBean
import com.umeng.analytics.MobclickAgent
import java.math.BigDecimal

/**
 * The activity is kept to reach its views, packId, getPackList() and modifiy().
 */
class PackageListAdapter(activity: OpenVipActivity, list: List<PackageListBean.Data>) : BaseQuickAdapter<PackageListBean.Data, BaseViewHolder>(R.layout.item_buy_pack_list, list) {

    private var activity:OpenVipActivity = activity
    override fun convert(helper: BaseViewHolder?, item:  PackageListBean.Data?) {
        helper?.setText(R.id.item_buy_pack_list_title, item?.name)
        val itemBuyPackListYuanjia = helper?.getView<TextView>(R.id.item_buy_pack_list_yuanjia)
        // Any name other than these two exact names only updates HintViplimit; "月度会员" takes the
        // else branch and fills the Week fields instead.
        if (item?.name!="周会员" && item?.name!="月度会员") {

            App.HintViplimit = Integer.valueOf(item?.file_maxsize!!)

        } else {
            App.WeekPrice = item.money

            // A limit of "0" stores the unlimited text; a limit such as "5" becomes "5份/日".
            if ("0" == item.file_limit_num) {
                App.WeekNumber = "无限制"
            } else {
                App.WeekNumber = item.file_limit_num +"份/日"
            }
            App.WeekSize = item.file_maxsize
        }
        helper?.setText(R.id.item_buy_pack_list_time, "元/" + item.exptime_text)
        helper?.setText(R.id.item_buy_pack_list_youhui, item.money)
        itemBuyPackListYuanjia?.text = item.market_price + "元"
        // Strike-through is added to the paint flags already set.
        itemBuyPackListYuanjia?.paint?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }
        val itemBuyPackListJiaobiao = helper?.getView<TextView>(R.id.item_buy_pack_list_jiaobiao)
        val itemBuyPackListLayout = helper?.getView<LinearLayout>(R.id.item_buy_pack_list_layout)
        // Both branches set visibility because row views are reused, and a badge left visible
        // would show on a later row.
        if (item.recommend == "1") {
            itemBuyPackListJiaobiao?.visibility = View.VISIBLE
        } else
            itemBuyPackListJiaobiao?.visibility = View.GONE
        // Only the checked row rewrites the shared activity text.
        if (item.isIscheck) {
            itemBuyPackListLayout?.background = ContextCompat.getDrawable(activity, R.drawable.btn_fa991b_bk_5)
            // The second notice view is shown only when the plan has include entries and the
            // channel name lacks "other"; otherwise it is hidden and the text depends on the plan
            // name.
            if (item.include !=null && item.include!!.size>0 && !activity.mApp.appChannel.contains("other")){
                activity.findViewById<TextView>(R.id.activity_open_vip_rv_zengsong).text="购买后，会员在小程序、电脑网页端、电脑客户端同时生效~"
                activity.findViewById<TextView>(R.id.activity_open_vip_rv_zengsong2).visibility=View.VISIBLE
            }else{
                activity.findViewById<TextView>(R.id.activity_open_vip_rv_zengsong2).visibility=View.GONE
                if (item.name!!.contains("天会员")){
                    activity.findViewById<TextView>(R.id.activity_open_vip_rv_zengsong).text = "每日仅可转换5份文件，文件大小≤15M。"
                }else{
                    activity.findViewById<TextView>(R.id.activity_open_vip_rv_zengsong).text = "无"
                }

            }
        } else
            itemBuyPackListLayout?.background = ContextCompat.getDrawable(activity, R.drawable.btn_eee_bk_5)


        // The listener is replaced on every bind, so it always captures this row's current item.
        helper?.itemView?.setOnClickListener {
            // "月度" is checked first; any name with neither "月度" nor "年度" reports the two-year
            // event.
            if (item.name!!.contains("月度")) {
                MobclickAgent.onEvent(activity, "click_member_month_year")
            } else if (item.name!!.contains("年度"))
                MobclickAgent.onEvent(activity, "click_member_year")
            else MobclickAgent.onEvent(activity, "click_member_two_year")
            activity.packId=item.id!!
            activity.findViewById<TextView>(R.id.activity_open_vip_buy_allmoney).text = item.money
            activity.modifiy(item.name!!)
            // BigDecimal throws NumberFormatException if money is not a plain number.
            App.payMoney = BigDecimal(item.money)
            App.isSuperPack = item.id == "13"
            App.goodsId = item.id
            App.goodsName = item.name
            App.goodsNumber = 1
            activity.findViewById<TextView>(R.id.activity_open_vip_buy_alltime).text = Html.fromHtml("购买至" + "<font color=\"#FA991B\">" + item.expdate + "</font>")

            // Exactly one entry ends up checked, because the list index is matched against the
            // tapped row's layout position. This assumes getPackList() is in the same order as the
            // adapter rows.
            for ((index, obj) in activity.getPackList().withIndex()) {
                obj.isIscheck = helper.layoutPosition == index
            }
            // Refreshing during a layout pass is not allowed, so defer it
            if (activity.findViewById<RecyclerView>(R.id.activity_open_vip_rv)?.isComputingLayout!!) {
                activity.findViewById<RecyclerView>(R.id.activity_open_vip_rv)?.post { notifyDataSetChanged() }
            } else {
                notifyDataSetChanged()
            }




        }

    }

}
