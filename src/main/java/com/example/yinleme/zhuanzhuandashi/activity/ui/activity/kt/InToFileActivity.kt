/*
 * Lists the names in the save directory, sorted, one per line, through showScreen. A missing or
 * unreadable directory makes list() null and gives an empty text.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.os.Bundle
import com.example.yinleme.zhuanzhuandashi.App
import com.example.yinleme.zhuanzhuandashi.base.BaseActivity
import com.example.yinleme.zhuanzhuandashi.base.BasePresent
import java.io.File

/**
 * The files in the app's save directory.
 */
class InToFileActivity : BaseActivity<BasePresent>() {
    override fun createPresenter(): BasePresent {
        return BasePresent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showScreen("导入文件", null, File(App.APP_DOWN_PATH).list()?.sorted()?.joinToString("\n") ?: "")
    }
}
