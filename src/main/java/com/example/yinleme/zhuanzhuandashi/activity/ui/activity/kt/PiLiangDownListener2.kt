/*
 * Works like the other batch download listener, except that success does not add the path to the
 * saved-file list. It stops the current download, copies progress, status 2, path, file key and
 * URL onto the file entry, refreshes its row and clears the start flag. On error it logs the bean
 * and error, stops the download and shows the failure hint.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.view.View
import com.example.yinleme.zhuanzhuandashi.bean.DownFileInForBean
import com.example.yinleme.zhuanzhuandashi.bean.FileInForBean
import com.example.yinleme.zhuanzhuandashi.manager.DownLoadManager
import com.google.gson.Gson

class PiLiangDownListener2(activity: PiLiangActivity, fileInForBean: FileInForBean, downFileInForBean: DownFileInForBean,layout:View) : DownLoadManager.OnDownStatusListen {
   private var activity: PiLiangActivity = activity
   private var fileInForBean: FileInForBean = fileInForBean
   private var downFileInForBean: DownFileInForBean = downFileInForBean
   private var layout: View = layout
    override fun onSuccess(path: String?) {
        activity.cancelDisposable(activity.getDownDisposable())
        // Progress is set on the activity first, and the entry copies that value back.
        activity.setProgressNumber(360)
        fileInForBean.progress = activity.getProgressNumber()
        fileInForBean.status = 2
        fileInForBean.newFilePath = path
        fileInForBean.filekey = downFileInForBean.data.file_key
        fileInForBean.downUrl = downFileInForBean.data.downloadurl
        // Only the row at mindex is redrawn.
        activity.getMAdapter()?.notifyItemChanged(fileInForBean.mindex)
        activity.setStart(false)
        activity.getGoToFile()
    }

    override fun onError( e: Throwable) {
        activity.upLog(Gson().toJson(downFileInForBean), "下载文件错误=="+e)
        activity.cancelDisposable(activity.getDownDisposable())
        activity.failHint(layout,fileInForBean)
    }
}
