package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.utils.ImageLoadUtils

/**
 * Shows a plain screen: a title, a picture (a path, URL, drawable or bitmap) and a text.
 */
fun Activity.showScreen(title: String?, image: Any?, text: String) {
    setContentView(R.layout.activity_show)
    findViewById<TextView>(R.id.show_title).text = title
    ImageLoadUtils.loadImage(image, findViewById<ImageView>(R.id.show_image), R.drawable.image_default)
    findViewById<TextView>(R.id.show_text).text = text
}
