/*
 * Shows a GIF made from a video. The "path" extra is a file name under MyUtils.getSaveImagePath().
 * On first creation only, the file is added to the library and counted as a free use. Then its
 * path, its width and height, and its formatted size are shown.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.os.Bundle
import com.example.yinleme.zhuanzhuandashi.base.BaseActivity
import com.example.yinleme.zhuanzhuandashi.base.BasePresent
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils
import java.io.File

/**
 * Shows the GIF made from a video: "path" is its name in the save directory, with "width" and "height".
 */
class TestEditActivity : BaseActivity<BasePresent>() {
    override fun createPresenter(): BasePresent {
        return BasePresent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val file = File(MyUtils.getSaveImagePath(), intent.getStringExtra("path").toString())
        if (savedInstanceState == null) {
            addSaveFile(file.path)
            addFreeUse()
        }
        showScreen(
            "GIF", file.path, file.path + "\n" + intent.getIntExtra("width", 0) + "x" +
                    intent.getIntExtra("height", 0) + "  " + MyUtils.FormetFileSize(file.length())
        )
    }
}
