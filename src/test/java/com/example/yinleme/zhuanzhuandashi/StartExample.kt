package com.example.yinleme.zhuanzhuandashi

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The README's start command: starts the API stand-in, launches MainActivity and prints the first screen. */
@RunWith(RobolectricTestRunner::class)
class StartExample {
    @Test
    fun start() {
        val server = Api.server()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A condition that is always true makes one pass of the main looper, so posted work runs
        // before anything is printed.
        waitUntil { true }
        println("API stand-in: " + activity.getString(R.string.api_base_url) + " (" + server + ")")
        println("== " + activity.javaClass.simpleName + " ==")
        print(activity.window.decorView)
    }

    private fun print(view: View) {
        // A view that is not shown stops the walk, so none of its children are printed either.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotEmpty()) println(view.text)
        // Children print in index order, which puts the screen's text in layout order.
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i))
    }
}
