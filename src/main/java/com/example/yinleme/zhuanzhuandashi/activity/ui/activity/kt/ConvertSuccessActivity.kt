/*
 * Shows a finished conversion. On first creation only, it records the output file in the file
 * library and counts one free use. It then shows the title, the path, the formatted size, the type
 * and the file key through showScreen.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.os.Bundle
import com.example.yinleme.zhuanzhuandashi.base.BaseActivity
import com.example.yinleme.zhuanzhuandashi.base.BasePresent
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils
import java.io.File

/**
 * The result of a conversion: the file at "path", with "title", "filekey" and "type".
 */
class ConvertSuccessActivity : BaseActivity<BasePresent>() {
    override fun createPresenter(): BasePresent {
        return BasePresent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val path = intent.getStringExtra("path")
        // A restored instance skips this block, so a rotation cannot add the file or count the use
        // a second time.
        if (savedInstanceState == null) {
            addSaveFile(path.toString())
            addFreeUse()
        }
        showScreen(
            intent.getStringExtra("title"), path,
            "转换成功\n$path\n" + MyUtils.FormetFileSize(File(path.toString()).length()) +
                    "\n" + intent.getStringExtra("type") + " " + intent.getStringExtra("filekey")
        )
    }
}
