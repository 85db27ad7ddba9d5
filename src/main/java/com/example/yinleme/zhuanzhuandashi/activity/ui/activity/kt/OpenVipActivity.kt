/*
 * Shows the VIP packages from the server and the terms of the chosen one. onCreate binds the
 * layout, puts packList behind the adapter and calls getPackage. getPackage fetches the list on an
 * io thread and fills packList on the main thread. It then marks one package as chosen, writes
 * that package's price and end date, and calls modifiy to fill the terms text. packId holds the
 * chosen package's id.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.os.Bundle
import android.text.Html
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.yinleme.zhuanzhuandashi.base.BaseActivity
import com.example.yinleme.zhuanzhuandashi.base.BasePresent
import com.example.yinleme.zhuanzhuandashi.bean.PackageListBean
import com.example.yinleme.zhuanzhuandashi.databinding.ActivityOpenVipBinding
import com.example.yinleme.zhuanzhuandashi.retrofitService.ApiManage
import com.example.yinleme.zhuanzhuandashi.utils.MyToastUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The VIP packages on sale; the chosen one fills the totals and the App purchase fields.
 */
class OpenVipActivity : BaseActivity<BasePresent>() {
    lateinit var binding: ActivityOpenVipBinding
    var packId: String = ""
    private val packList = mutableListOf<PackageListBean.Data>()
    var adapter: PackageListAdapter? = null

    override fun createPresenter(): BasePresent {
        return BasePresent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOpenVipBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Sizes the spacer view to the status bar height, so the header sits below the status bar.
        binding.layoutStatusHeight.layoutParams.height = MyUtils.getStatusBarHeight(this)
        binding.activityOpenVipBack.setOnClickListener { finish() }
        adapter = PackageListAdapter(this, packList)
        binding.activityOpenVipRv.layoutManager = LinearLayoutManager(this)
        binding.activityOpenVipRv.adapter = adapter
        getPackage()
    }

    /** The packages the list shows. */
    fun getPackList(): List<PackageListBean.Data> {
        return packList
    }

    fun getPackage() {
        // The loading dialog stays up until doOnNext or doOnError dismisses it.
        showDialog()
        ApiManage.getApi().getPackList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                dismissDialog()
                // A code other than 1, null data or an empty list all end in the failure toast.
                // Only a usable list is added to packList.
                if (it.code == 1 && it.data != null && it.data.size > 0) {
                    packList.addAll(it.data)
                    // The recommended package, else the first, is chosen at the start.
                    val item = packList.firstOrNull { p -> p.recommend == "1" } ?: packList[0]
                    // Sets the chosen flag on that package before the adapter is refreshed below.
                    item.isIscheck = true
                    packId = item.id
                    binding.activityOpenVipBuyAllmoney.text = item.money
                    // The end date is wrapped in a font tag, so Html.fromHtml shows it in orange
                    // after the 购买至 prefix.
                    binding.activityOpenVipBuyAlltime.text =
                        Html.fromHtml("购买至" + "<font color=\"#FA991B\">" + item.expdate + "</font>")
                    adapter?.notifyDataSetChanged()
                    modifiy(item.name)
                } else {
                    MyToastUtils.showToast("获取套餐信息失败!")
                }
            }
            .doOnError {
                dismissDialog()
                MyToastUtils.showToast("服务异常!")
            }
            .subscribe()
    }

    /** Shows what the chosen package (the one of that name) gives. */
    fun modifiy(name: String) {
        // first throws NoSuchElementException when no package has this name, so the name must come
        // from packList.
        val item = packList.first { it.name == name }
        binding.activityOpenVipWeektitle.text = name
        // Only 周会员 and 月度会员 show a daily file count, in the week text. For example, file_maxsize
        // "50" with file_limit_num "5" gives 单个文件≤50M，5份/日, while "0" reads 无限制. Every other
        // package shows only the size limit, in the year text, and the week text is cleared.
        if (name == "周会员" || name == "月度会员") {
            val number = if ("0" == item.file_limit_num) "无限制" else item.file_limit_num + "份/日"
            binding.activityOpenVipWeekSize.text = "单个文件≤" + item.file_maxsize + "M，" + number
            binding.activityOpenVipYearSize.text = ""
        } else {
            binding.activityOpenVipWeekSize.text = ""
            binding.activityOpenVipYearSize.text = "单个文件≤" + item.file_maxsize + "M"
        }
    }
}
