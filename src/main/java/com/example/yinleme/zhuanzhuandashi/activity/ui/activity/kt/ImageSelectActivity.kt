/*
 * Lets the user pick one picture, or one video for tag "video", from shared storage and hands it
 * to the screen its tag names. onCreate walks the external storage tree once on the main thread
 * and keeps files whose type is in the tag's list. It sorts them newest first into list and binds
 * them to a three-column grid. Tapping a cell calls select, which builds the intent for that tag,
 * starts it and closes this picker.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.base.BaseActivity
import com.example.yinleme.zhuanzhuandashi.base.BasePresent
import com.example.yinleme.zhuanzhuandashi.bean.FileInForBean
import com.example.yinleme.zhuanzhuandashi.bean.ImageSelectBean
import com.example.yinleme.zhuanzhuandashi.utils.ImageLoadUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils
import com.google.gson.Gson
import java.io.File

/**
 * Lists the pictures on the device (the videos for tag "video"), newest first, and opens the
 * screen for the tag with the one picked.
 */
class ImageSelectActivity : BaseActivity<BasePresent>() {
    /**
     * Set from the "tag" extra in onCreate. A missing extra becomes the string "null", which
     * select handles like any other unknown tag.
     */
    var tag = ""
    var list = mutableListOf<ImageSelectBean>()

    override fun createPresenter(): BasePresent {
        return BasePresent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_select)
        tag = intent.getStringExtra("tag").toString()
        // A file is kept only when MyUtils.getFileType of its name is in this list, so the same
        // walk serves both pictures and videos.
        val types = if (tag == "video") listOf("mp4", "3gp", "mkv", "webm", "mov")
        else listOf("jpg", "jpeg", "png", "gif", "webp", "bmp")
        findViewById<TextView>(R.id.image_select_title).text = if (tag == "video") "选择视频" else "选择图片"
        // onEnter skips hidden folders and every folder named Android at any depth. The full walk
        // and sort finish before the grid is shown.
        Environment.getExternalStorageDirectory().walkTopDown()
            .onEnter { !it.name.startsWith(".") && it.name != "Android" }
            .filter { it.isFile && MyUtils.getFileType(it.name) in types }
            .sortedByDescending { it.lastModified() }
            .forEach {
                val bean = ImageSelectBean()
                bean.name = it.name
                bean.path = it.absolutePath
                bean.size = it.length()
                list.add(bean)
            }
        val rv = findViewById<RecyclerView>(R.id.image_select_rv)
        rv.layoutManager = GridLayoutManager(this, 3)
        rv.adapter = object : BaseQuickAdapter<ImageSelectBean, BaseViewHolder>(R.layout.item_image_select, list) {
            override fun convert(helper: BaseViewHolder?, item: ImageSelectBean?) {
                helper?.setText(R.id.item_image_select_name, item?.name)
                ImageLoadUtils.loadImage(item?.path, helper?.getView<ImageView>(R.id.item_image_select_image)!!, R.drawable.image_default)
                helper.itemView.setOnClickListener { select(item!!) }
            }
        }
    }

    /**
     * Only two tags lead anywhere. "CompressionPicture" sends the picture as FileInForBean JSON to
     * PdfCompressActivity, with an empty password and type "imagecompress". "video" sends the path
     * and the tag to TestViewActivity.
     */
    fun select(item: ImageSelectBean) {
        val intent: Intent
        when (tag) {
            "CompressionPicture" -> {
                val bean = FileInForBean()
                bean.name = item.name
                bean.path = item.path
                bean.size = item.size
                intent = Intent(this, PdfCompressActivity::class.java)
                intent.putExtra("title", "图片压缩")
                intent.putExtra("data", Gson().toJson(bean))
                intent.putExtra("password", "")
                intent.putExtra("type", "imagecompress")
            }
            "video" -> {
                intent = Intent(this, TestViewActivity::class.java)
                intent.putExtra("path", item.path)
                intent.putExtra("tag", tag)
            }
            else -> return
        }
        startActivity(intent)
        // Finishing removes the picker, so going back from the next screen does not return to it.
        finish()
    }
}
