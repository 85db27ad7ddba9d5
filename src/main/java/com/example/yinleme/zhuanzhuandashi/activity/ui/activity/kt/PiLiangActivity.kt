/*
 * Downloads a batch of converted files one at a time. onCreate parses the "data" JSON list,
 * numbers each item with mindex and binds the items to rows showing name, status and progress.
 * getGoToFile picks the first waiting item. downFile asks the server for that item's download URL
 * and hands it to DownLoadManager together with a PiLiangDownListener1. The start flag allows a
 * single running download. failHint clears the flag and calls getGoToFile again, and setStart
 * exposes the flag to other code.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.yinleme.zhuanzhuandashi.App
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.MainActivity
import com.example.yinleme.zhuanzhuandashi.base.BaseActivity
import com.example.yinleme.zhuanzhuandashi.base.BasePresent
import com.example.yinleme.zhuanzhuandashi.bean.FileInForBean
import com.example.yinleme.zhuanzhuandashi.databinding.ActivityPiLiangBinding
import com.example.yinleme.zhuanzhuandashi.manager.DownLoadManager
import com.example.yinleme.zhuanzhuandashi.retrofitService.ApiManage
import com.example.yinleme.zhuanzhuandashi.utils.MyLogUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Downloads the converted file of each item in "data" (a FileInForBean JSON list with the
 * server keys), one after another, and shows each row's progress.
 */
class PiLiangActivity : BaseActivity<BasePresent>() {
    lateinit var binding: ActivityPiLiangBinding
    private val list = mutableListOf<FileInForBean>()
    private var mAdapter: BaseQuickAdapter<FileInForBean, BaseViewHolder>? = null
    /**
     * Drives the timed progress of the current row. Each downFile call replaces it, and it is
     * disposed on failure and in onDestroy.
     */
    private var downDisposable: Disposable? = null
    /**
     * Progress value of the current row in timer steps. downFile resets it to 0.
     */
    private var progressNumber = 0
    /**
     * True while an item is being fetched. While it is set, getGoToFile starts nothing new.
     */
    private var start = false

    override fun createPresenter(): BasePresent {
        return BasePresent()
    }

    fun getMAdapter(): BaseQuickAdapter<FileInForBean, BaseViewHolder>? {
        return mAdapter
    }

    fun getDownDisposable(): Disposable? {
        return downDisposable
    }

    fun getProgressNumber(): Int {
        return progressNumber
    }

    fun setProgressNumber(number: Int) {
        progressNumber = number
    }

    fun setStart(isStart: Boolean) {
        start = isStart
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPiLiangBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.layoutStatusHeight.layoutParams.height = MyUtils.getStatusBarHeight(this)
        binding.activityPiliangBack.setOnClickListener { finish() }
        binding.activityPiliangSelect.setOnClickListener {
            startActivity(Intent(this, MainActivity::class.java).putExtra("tab", "files"))
            finish()
        }
        list.addAll(Gson().fromJson<List<FileInForBean>>(intent.getStringExtra("data"),
            object : TypeToken<List<FileInForBean>>() {}.type))
        // mindex stores each item's list position, so rows can be refreshed with notifyItemChanged
        // and found with findViewByPosition.
        list.forEachIndexed { index, bean -> bean.mindex = index }
        mAdapter = object : BaseQuickAdapter<FileInForBean, BaseViewHolder>(R.layout.item_pi_liang, list) {
            override fun convert(helper: BaseViewHolder?, item: FileInForBean?) {
                helper?.setText(R.id.item_pi_liang_name, item?.name)
                // status indexes this array: 0 waiting, 1 downloading, 2 done, 3 failed. Any other
                // value throws.
                helper?.setText(R.id.item_pi_liang_status, arrayOf("等待下载", "下载中", "已完成", "下载失败")[item!!.status])
                helper?.getView<ProgressBar>(R.id.item_pi_liang_progress)?.progress = item!!.progress
            }
        }
        binding.activityPiliangRv.layoutManager = LinearLayoutManager(this)
        binding.activityPiliangRv.adapter = mAdapter
        getGoToFile()
    }

    /**
     * Starts the next waiting item; once every item is through, leads on to the downloaded files.
     * Returns whether every item is through.
     */
    fun getGoToFile(): Boolean {
        // Items with status 2 or 3 count as through, but the label counts only status 2. For
        // example, 5 items with 2 done and 1 failed show 已完成2/5 and a bar at 3*100/5 = 60. An
        // empty list shows a full bar instead of dividing by zero.
        val done = list.count { it.status >= 2 }
        binding.activityPiliangNumber.text = "已完成" + list.count { it.status == 2 } + "/" + list.size
        binding.activityPiliangProgressbar.progress = if (list.isEmpty()) 100 else done * 100 / list.size
        // While a download runs only the counters refresh, so a second call cannot start a
        // parallel download.
        if (start) return false
        val next = list.firstOrNull { it.status == 0 }
        if (next != null) {
            downFile(next)
            return false
        }
        // Reached only when nothing is waiting, including for an empty list, and then the bottom
        // layout is shown.
        binding.activityPiliangBottomLayout.visibility = View.VISIBLE
        return true
    }

    fun downFile(item: FileInForBean) {
        // start is set before anything else, so getGoToFile calls made during this download return
        // early.
        start = true
        item.status = 1
        progressNumber = 0
        // Every 50 ms the row's progress grows by 6 until it reaches 354. That takes 59 ticks,
        // about 2.95 s, whatever the real transfer is doing.
        downDisposable = Observable.interval(50, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (progressNumber < 354) progressNumber += 6
                item.progress = progressNumber
                mAdapter?.notifyItemChanged(item.mindex)
            }
        // getDownInfo exchanges the item's server key for a download URL. The transfer itself is
        // handed to PiLiangDownListener1 with this activity, the item, the response and the item's
        // row.
        ApiManage.getApi().getDownInfo(item.key)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                if (it.code == 1 && it.data != null) {
                    // The file name comes from the URL's last path segment, passed through
                    // MyUtils.cheCkName with the save directory. The file is written under
                    // APP_DOWN_PATH.
                    val name = MyUtils.cheCkName(Uri.parse(it.data.downloadurl).lastPathSegment, App.APP_DOWN_PATH)
                    DownLoadManager.getInstance().downLoad(it.data.downloadurl, App.APP_DOWN_PATH + name,
                        PiLiangDownListener1(this, item, it, row(item)))
                } else {
                    // A refused key sends the whole response JSON and its msg to upLog. The timer
                    // then stops, and the item is failed, which moves on to the next one.
                    upLog(Gson().toJson(it), it.msg)
                    cancelDisposable(downDisposable)
                    failHint(row(item), item)
                }
            }
            .doOnError {
                // A request error sends the key and the error text to upLog, then fails the item
                // the same way.
                upLog(item.key.toString(), it.toString())
                cancelDisposable(downDisposable)
                failHint(row(item), item)
            }
            .subscribe()
    }

    private fun row(item: FileInForBean): View {
        // findViewByPosition returns null for a row that is not laid out. A new empty View is then
        // returned, so failHint's lookup finds nothing and only the adapter refresh updates that
        // row.
        return binding.activityPiliangRv.layoutManager?.findViewByPosition(item.mindex) ?: View(this)
    }

    fun cancelDisposable(disposable: Disposable?) {
        if (disposable != null && !disposable.isDisposed) {
            disposable.dispose()
        }
    }

    /** Sends a failed download's response and error to the server. */
    fun upLog(content: String, error: String) {
        // Fire and forget: a success is ignored and an error only goes to the local log.
        ApiManage.getApi().upLog(content, error)
            .subscribeOn(Schedulers.io())
            .subscribe({}, { MyLogUtils.testLog("upLog==$it") })
    }

    /** Marks the item failed on its row, then goes on with the next one. */
    fun failHint(layout: View, bean: FileInForBean) {
        // Status 3 counts as through in getGoToFile, so a failed item is not tried again.
        bean.status = 3
        layout.findViewById<TextView?>(R.id.item_pi_liang_status)?.text = "下载失败"
        mAdapter?.notifyItemChanged(bean.mindex)
        // Clearing start before getGoToFile lets it start the next waiting item.
        start = false
        getGoToFile()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing the timer stops it from updating rows after the screen is gone.
        cancelDisposable(downDisposable)
    }
}
