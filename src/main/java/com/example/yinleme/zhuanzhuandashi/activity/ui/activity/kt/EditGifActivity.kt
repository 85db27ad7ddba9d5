package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.os.Bundle
import com.example.yinleme.zhuanzhuandashi.App
import com.example.yinleme.zhuanzhuandashi.base.BaseActivity
import com.example.yinleme.zhuanzhuandashi.base.BasePresent

/**
 * Shows the frames collected in App.bitmapList, with the "tag" and frame rate "sulu" they came with.
 */
class EditGifActivity : BaseActivity<BasePresent>() {
    override fun createPresenter(): BasePresent {
        return BasePresent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showScreen(
            "GIF编辑", App.bitmapList.firstOrNull(),
            "帧数：" + App.bitmapList.size + "\n帧率：" + intent.getIntExtra("sulu", 0) +
                    "\n" + intent.getStringExtra("tag") + intent.getStringExtra("data")
        )
    }
}
