/*
 * Previews a file from the library by parsing the SaveFilesBean JSON in the "data" extra with Gson
 * and showing its fields through showScreen.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.os.Bundle
import com.example.yinleme.zhuanzhuandashi.base.BaseActivity
import com.example.yinleme.zhuanzhuandashi.base.BasePresent
import com.example.yinleme.zhuanzhuandashi.bean.SaveFilesBean
import com.google.gson.Gson

/**
 * Previews a saved file, given as SaveFilesBean JSON in "data".
 */
class GifYuLanActivity : BaseActivity<BasePresent>() {
    override fun createPresenter(): BasePresent {
        return BasePresent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bean = Gson().fromJson(intent.getStringExtra("data"), SaveFilesBean::class.java)
        // bean.path is both the image source and the last text line, and bean.data is the date
        // text that addSaveFile formatted.
        showScreen(bean.name, bean.path, bean.data + "  " + bean.size + "\n" + bean.path)
    }
}
