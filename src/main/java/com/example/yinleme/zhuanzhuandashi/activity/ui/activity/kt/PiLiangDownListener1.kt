/*
 * Handles the end of one file's download in the batch activity. On success it stops the activity's
 * current download, records the new path, file key and URL on the file entry, marks the entry
 * done, adds the path to saved files, refreshes that row and moves on. On error it logs the
 * request data and shows the failure for that row's layout.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.view.View
import com.example.yinleme.zhuanzhuandashi.bean.DownFileInForBean
import com.example.yinleme.zhuanzhuandashi.bean.FileInForBean
import com.example.yinleme.zhuanzhuandashi.manager.DownLoadManager
import com.google.gson.Gson

class PiLiangDownListener1(activity: PiLiangActivity, fileInForBean: FileInForBean, downFileInForBean: DownFileInForBean,layout: View) : DownLoadManager.OnDownStatusListen {
    private var activity: PiLiangActivity = activity
    private var fileInForBean: FileInForBean = fileInForBean
    private var downFileInForBean: DownFileInForBean = downFileInForBean
    private var layout: View = layout
    override fun onSuccess(path: String?) {
        activity.cancelDisposable(activity.getDownDisposable())
        // The value is stored through the activity and read back, so the entry matches the
        // activity's progress.
        activity.setProgressNumber(360)
        fileInForBean.progress = activity.getProgressNumber()
        fileInForBean.status = 2
        fileInForBean.newFilePath = path
        // A null path becomes the text "null" here.
        activity.addSaveFile(path.toString())
        fileInForBean.filekey = downFileInForBean.data.file_key
        fileInForBean.downUrl = downFileInForBean.data.downloadurl
        // mindex must be the entry's adapter position, or the wrong row redraws.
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
