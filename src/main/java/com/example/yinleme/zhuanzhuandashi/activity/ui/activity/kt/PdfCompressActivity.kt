/*
 * Compresses one chosen file. The screen reads a JSON file description and a title from the
 * intent, shows the file, and lets the seek bar set a quality percentage. When OK is pressed, it
 * checks the login token, the cached quota fields on App and server replies to decide whether the
 * user may go on. Once allowed, imageCompression either re-encodes a picture as JPEG on a worker
 * thread, or, for other titles, fetches a conversion server address and hands an upload body to
 * UpSingleFileManager. On the local path a server file record is created under a fresh MD5 key,
 * and the worker posts the bean to handler, which updates that record and opens the success
 * screen. The fields size, saveName, key and isSuccess are shared across these steps, so each must
 * be set before the step that reads it runs.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.SeekBar

import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.TimeUtils
import com.example.yinleme.zhuanzhuandashi.App
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.base.BaseActivity
import com.example.yinleme.zhuanzhuandashi.base.BasePresent
import com.example.yinleme.zhuanzhuandashi.bean.FileInForBean
import com.example.yinleme.zhuanzhuandashi.bean.ServiceAddressBean
import com.example.yinleme.zhuanzhuandashi.manager.AdUtils
import com.example.yinleme.zhuanzhuandashi.manager.FilesImageManager
import com.example.yinleme.zhuanzhuandashi.manager.UpSingleFileManager
import com.example.yinleme.zhuanzhuandashi.manager.YouMengManager
import com.example.yinleme.zhuanzhuandashi.retrofitService.ApiManage
import com.example.yinleme.zhuanzhuandashi.utils.ImageLoadUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyLogUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyToastUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils
import com.google.gson.Gson
import com.liulishuo.filedownloader.util.FileDownloadUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat

import kotlinx.android.synthetic.main.activity_pdf_compress.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class PdfCompressActivity : BaseActivity<BasePresent>() {
    /**
     * File description parsed from the intent's "data" JSON in onCreate. Most later steps read its
     * path and name, and imageCompression writes the record key into it.
     */
    var mBean: FileInForBean? = null
    var isExit: Boolean = false
    var ismoren:Boolean =false
    var title: String = ""
    var pwd: String = ""
    /**
     * Quality percentage kept as text and updated by the seek bar. imageCompression turns it into
     * a fraction (70 gives 0.7), and getRequestBody sends it as data_quality.
     */
    var size: String = "70"//默认值70
    /**
     * Intent "type" value, passed to analytics, the VIP hint dialog and the success screen.
     */
    var type: String = ""
    /**
     * Written by imageYaSuo on the worker thread and read by handler after the message arrives.
     * imageCompression resets it to false before each local run.
     */
    var isSuccess: Boolean = false
    /**
     * Output file name under App.APP_DOWN_PATH. imageCompression picks it before creating the
     * record, and imageYaSuo uses it to build savePath.
     */
    var saveName: String = ""
    var filebm: Bitmap? = null
    var savePath: String = ""
    /**
     * Lowercase MD5 key made by imageCompression and copied onto mBean, so createRecord and
     * upRecord refer to the same server record.
     */
    var key: String = ""

    var hintDialog: AlertDialog? = null

    override fun createPresenter(): BasePresent {
        return BasePresent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf_compress)
        layout_status_height.layoutParams.height = MyUtils.getStatusBarHeight(this)

        // toString() on a missing extra yields the text "null" instead of a Kotlin null, so title,
        // pwd and type are never null after this.
        var json = intent.getStringExtra("data")
        mBean = Gson().fromJson<FileInForBean>(json, FileInForBean::class.java)
        title = intent.getStringExtra("title").toString()
        pwd = intent.getStringExtra("password").toString()
        type = intent.getStringExtra("type").toString()
        activity_pdf_compress_name.text = mBean?.name
        activity_pdf_compress_size.text = MyUtils.FormetFileSize(mBean?.size!!)
        activity_pdf_compress_size.isSelected = true
        activity_pdf_compress_title.text = title
        // The picture title previews the file itself in the second image view. Other titles show
        // an icon picked from the file's type.
        if (title == "图片压缩") {
            activity_pdf_compress_image.visibility = View.GONE
            activity_pdf_compress_image2.visibility = View.VISIBLE
            ImageLoadUtils.loadImage(
                mBean?.path,
                activity_pdf_compress_image2,
                R.drawable.image_default
            )
        } else {
            ImageLoadUtils.loadImage(
                FilesImageManager.getInstance()
                    .getFileImage(this, MyUtils.getFileType(mBean?.path), 2),
                activity_pdf_compress_image,
                R.drawable.image_default
            )
        }
        activity_pdf_compress_back.setOnClickListener {
            finish()
        }
        //视频压缩时隐藏该区域
        if (title == "视频压缩") {
            activity_pdf_compress_pdfselect.visibility = View.GONE
        }
        // Every progress change, whether from the user or from code, rewrites size and the percent
        // label.
        activity_pdf_compress_seekbar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                size = progress.toString()
                activity_pdf_compress_number.text = size + "%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })
        YouMengManager.getInstance().sendFileDetails(this, type)
        // There are three paths. When App.mianfeiwenjian is 0 and AdUtils.isNoVideo() holds, the
        // count is refetched first and getFileCount("2") carries on the same checks. With a token,
        // getInfor decides from the account. Otherwise the guest quota decides. Guests need the
        // stored "youkecishu" count below App.youkecishu and App.mianfeiwenjian at most
        // App.youkecishu - 1; with a limit of 3, both must be 2 or less.
        activity_pdf_compress_ok.setOnClickListener {
            if (App.mianfeiwenjian == 0 && AdUtils.isNoVideo()) {
                showDialog()
                getFileCount("2")
            } else {
                var token = mApp.getToken()
                if (token.isNotEmpty()) {
                    showDialog()
                    getInfor()

                } else {
                    if (spUtils.getInt("youkecishu", 0) < App.youkecishu && App.mianfeiwenjian <= App.youkecishu - 1) {//判断游客次数是否够用
                        // App.youkelimit is in megabytes. A limit of 10 allows files up to
                        // 10*1024*1024 = 10485760 bytes.
                        if (FileUtils.getFileLength(mBean?.path) > App.youkelimit * 1024 * 1024) {//判断游客可转换文件的最大容量
                            showSizeHintDialog()
                            return@setOnClickListener
                        }

                        showDialog()
                        imageCompression()

                    } else {
                        YouMengManager.getInstance().sendVipHint(this, type)
                        if (FileUtils.getFileLength(mBean?.path) > App.youkelimit * 1024 * 1024) {//判断可转换文件的最大容量
                            showSizeHintDialog()
                            return@setOnClickListener
                        } else {
                            showVipHintDialog(type)
                        }

                    }
                }
            }
        }
        // On entry the count is fetched with "1", which only refreshes App.mianfeiwenjian and
        // starts no compression.
        if (App.mianfeiwenjian == 0 && AdUtils.isNoVideo()) {
            getFileCount("1")
        }

    }

    /**
     * Created while the activity is constructed on the main thread, so messages are handled there.
     * startimageYaSuo sends what = 1 with the compressed bean as obj, and that bean carries the
     * key used by createRecord.
     */
    val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            var mBean = msg.obj as FileInForBean
            if (msg.what == 1) {
                //关闭动画
                dismissDialog()
                // On success the record gets status "3" and ConvertSuccessActivity opens with the
                // new path and key, then this screen finishes. On failure the record gets status
                // "2" and the user stays here.
                if (isSuccess) {
                    upRecord("3", mBean.key)
                    var intent = Intent(
                        this@PdfCompressActivity,
                        ConvertSuccessActivity::class.java
                    )
                    intent.putExtra("path", mBean.newFilePath)
                    intent.putExtra("title", title)
                    intent.putExtra("down", "")
                    intent.putExtra("filekey", mBean.key)
                    intent.putExtra("type", type)
                    startActivity(intent)
                    finish()
                } else {
                    upRecord("2", mBean.key)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears UpSingleFileManager state, then deletes the file at the download temp path.
        // File.delete returns false, without throwing, when nothing is there.
        UpSingleFileManager.getInstance().cleanData()
        //清空下载地址
        val file = File(FileDownloadUtils.getTempPath(""))
        file.delete()
    }

    //获取游客次数
    fun getFileCount(mType: String) {
        // With mType "1" the reply only updates App.mianfeiwenjian. With "2" it then runs the same
        // gating as the OK button, which deferred to this call. The loading dialog is already
        // showing for "2", so every branch that stops dismisses it.
        ApiManage.getApi().getCount(mApp.getImei(), "0", "1", "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn {
                null
            }.doOnNext {
                if (it != null) {
                    if (it.code == 1) {
                        App.mianfeiwenjian = it.data
                        if (mType == "2") {
                            var token = mApp.getToken()
                            if (token.isNotEmpty()) {
                                getInfor()
                            } else {
                                if (spUtils.getInt("youkecishu", 0) < App.youkecishu && App.mianfeiwenjian <= App.youkecishu - 1) {//判断游客次数是否够用
                                    if (FileUtils.getFileLength(mBean?.path) > App.youkelimit * 1024 * 1024) {//判断游客可转换文件的最大容量
                                        dismissDialog()
                                        showSizeHintDialog()
                                        return@doOnNext
                                    }

                                    // When AdUtils.isPDFMaJia holds, a non-member is first told
                                    // that only the first App.OtherFreePage pages are converted.
                                    // The first button continues with imageCompression; the second
                                    // closes the hint and opens the membership screen.
                                    if (AdUtils.isPDFMaJia(this)) {
                                        dismissDialog()
                                        //先进行提示，然后进行下一步操作
                                        val listener = View.OnClickListener {
                                            dismissDecodeHintDialog()
                                            imageCompression()
                                        }
                                        val listener2 = View.OnClickListener {
                                            //关闭提示
                                            dismissDecodeHintDialog()
                                            dismissDialog()
                                            //跳转会员页面
                                            openActivity(OpenVipActivity::class.java)
                                        }
                                        showDecodeHintDialog("非会员用户仅支持转换文档前" + App.OtherFreePage + "页,<br />如需转换全部内容请开通会员。",
                                            listener, listener2)

                                    } else {
                                        imageCompression()
                                    }
                                } else {
                                    dismissDialog()
                                    YouMengManager.getInstance().sendVipHint(this, type)
                                    if (FileUtils.getFileLength(mBean?.path) > App.youkelimit * 1024 * 1024) {//判断可转换文件的最大容量
                                        showSizeHintDialog()
                                        return@doOnNext
                                    } else {
                                        showVipHintDialog(type)
                                    }
                                }
                            }
                        }
                    } else {
                        dismissDialog()
                    }
                }
            }
            .doOnError {
                dismissDialog()
            }.subscribe()
    }

    //获取会员次数
    fun getVipFileCount() {
        // Checks the member's daily cap. Compression goes ahead only while the returned number is
        // below App.VipDayCiShu: with a cap of 5, a reply of 4 proceeds and 5 shows the limit
        // dialog.
        ApiManage.getApi().getCount(mApp.getImei(), "0", "0", "1")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn {
                null
            }.doOnNext {
                if (it != null) {
                    if (it.code == 1) {
                        if (it.data < App.VipDayCiShu) {
                            imageCompression()
                        } else {
                            dismissDialog()
                            showNumberHintDialog()
                        }
                    } else {
                        dismissDialog()
                        MyToastUtils.showToast(it.msg)
                    }
                } else {
                    dismissDialog()
                    MyToastUtils.showToast("服务异常!")
                }
            }
            .doOnError {
                dismissDialog()
                MyToastUtils.showToast("服务异常!")
            }
            .subscribe()
    }

    //获取信息
    fun getInfor() {
        // Fetches the account with the token and copies its fields into the static App fields and
        // spUtils, then gates by membership. Members are checked against Viplimit and their daily
        // cap. Logged-in non-members are checked against the "usercishu" quota and userlimit.
        ApiManage.getApi().getMy(mApp.getToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn {
                null
            }.doOnNext {
                if (it != null) {
                    if (it.code == 1) {
                        if (it.data != null) {
                            App.isVip = it.data.isvip
                            App.vip_type = it.data.vip_type
                            App.getApp().setUserId(it.data.user_id)
                            App.vip_times = it.data.gif_vip_times
                            App.free_times = it.data.free_times
                            App.name = it.data.nickname
                            App.head = it.data.avatar
                            App.mobile = it.data.mobile
                            App.buySingPack = it.data.have_singleday_package

                            spUtils.put("isVip", App.isVip)
                            if (it.data.isvip == "1") {
                                if (it.data.vip != null) {
                                    val packageAuth = it.data.vip.package_auth
                                    if (packageAuth != null) {
                                        App.Viplimit = packageAuth.file_maxsize.toInt()
                                        App.VipDayCiShu = packageAuth.file_limit_num.toInt()
                                        App.VipShuiYin = packageAuth.have_watermark.toInt()
                                        App.VipHeBing = packageAuth.table_merge.toInt()
                                        App.VipPiLiang = packageAuth.batch_process.toInt()
                                    }
                                }
                                // exptime is in seconds, and times 1000 gives the milliseconds
                                // TimeUtils expects; 1700000000 becomes 1700000000000, then is
                                // formatted with the yyyy-MM-dd pattern.
                                if (it.data.vip != null && App.vip_type == "1") {
                                    var sf = SimpleDateFormat("yyyy-MM-dd")
                                    var time = TimeUtils.millis2String(
                                        it.data.vip.exptime.toLong() * 1000,
                                        sf
                                    )
                                    App.vipTime = it.data.vip.exptime
                                    App.vipTimeText = time + "到期"
                                } else {
                                    App.vipTimeText =
                                        "会员：<font color=\"#FB4F4B\">剩余" + App.vip_times + "次</font>"
                                }

                                // App.Viplimit is in megabytes, like the guest and user limits, so
                                // it is scaled by 1024*1024 before comparing with the byte length.
                                if (FileUtils.getFileLength(mBean?.path) > App.Viplimit * 1024 * 1024) {//判断可转换文件的最大容量
                                    dismissDialog()
                                    showSizeHintDialog2()
                                    return@doOnNext
                                } else {
                                    // A VipDayCiShu of 0 skips the daily-count request and
                                    // compresses at once.
                                    if (App.VipDayCiShu == 0) {
                                        imageCompression()
                                    } else {
                                        getVipFileCount()
                                    }

                                }
                            } else {
                                // Same rule as the guest check, with the user limits: the stored
                                // "usercishu" count must be below App.usercishu and
                                // App.mianfeiwenjian at most App.usercishu - 1.
                                if (spUtils.getInt("usercishu", 0) < App.usercishu && App.mianfeiwenjian <= App.usercishu - 1) {//判断用户次数是否够用
                                    if (FileUtils.getFileLength(mBean?.path) > App.userlimit * 1024 * 1024) {//判断用户可转换文件的最大容量
                                        dismissDialog()
                                        showSizeHintDialog()
                                        return@doOnNext
                                    }

                                    imageCompression()
                                } else {
                                    dismissDialog()
                                    if (FileUtils.getFileLength(mBean?.path) > App.userlimit * 1024 * 1024) {//判断可转换文件的最大容量
                                        showSizeHintDialog()
                                        return@doOnNext
                                    } else {
                                        showVipHintDialog(type)
                                    }

                                }
                            }
                        } else {
                            dismissDialog()
                            MyToastUtils.showToast("获取我的信息失败!")
                        }
                    } else if (it.code == 401) {
                        // A 401 reply is handled like a guest without a token, using the guest
                        // quota and size limit.
                        if (spUtils.getInt("youkecishu", 0) < App.youkecishu && App.mianfeiwenjian <= App.youkecishu - 1) {//判断游客次数是否够用
                            if (FileUtils.getFileLength(mBean?.path) > App.youkelimit * 1024 * 1024) {//判断游客可转换文件的最大容量
                                dismissDialog()
                                showSizeHintDialog()
                                return@doOnNext
                            }
                            imageCompression()
                        } else {
                            dismissDialog()
                            YouMengManager.getInstance().sendVipHint(this, type)
                            if (FileUtils.getFileLength(mBean?.path) > App.youkelimit * 1024 * 1024) {//判断可转换文件的最大容量
                                showSizeHintDialog()
                                return@doOnNext
                            } else {
                                showVipHintDialog(type)
                            }
                        }
                    } else {
                        dismissDialog()
                        MyToastUtils.showToast(it.msg)
                    }
                } else {
                    dismissDialog()
                    MyToastUtils.showToast("获取我的信息失败!")
                }
            }
            .doOnError {
                dismissDialog()
                MyToastUtils.showToast("获取我的信息失败!")
            }
            .subscribe()
    }

    /**
     * Entry point once the quota checks pass. For pictures, it picks the output name, makes the
     * key, loads the bitmap, registers the record and starts the worker, in that order, because
     * each step reads what the one before it set.
     */
    fun imageCompression() {
        // Only pictures are compressed here; the other kinds go to the conversion server.
        if (title != "图片压缩") {
            getService()
            return
        }
        isSuccess = false
        // Strips the last extension, so photo.v2.png gives photo.v2. The name must contain a dot,
        // or lastIndexOf gives -1 and substring throws.
        var mName = mBean?.name?.substring(0, mBean?.name?.lastIndexOf(".")!!)
        // Only a .jpeg input keeps .jpeg. PNG, .jpg and any other input are saved as .jpg, since
        // imageYaSuo always writes JPEG data. cheCkName is given App.APP_DOWN_PATH in every
        // branch.
        if (mBean?.name!!.lowercase().endsWith(".png")) {
            saveName = MyUtils.cheCkName(
                mName + ".jpg",
                App.APP_DOWN_PATH
            )
        } else if (mBean?.name!!.lowercase().endsWith(".PNG")) {
            saveName = MyUtils.cheCkName(
                mName + ".jpg",
                App.APP_DOWN_PATH
            )
        } else if (mBean?.name!!.lowercase().endsWith(".jpeg")) {
            saveName = MyUtils.cheCkName(
                mName + ".jpeg",
                App.APP_DOWN_PATH
            )
        } else if (mBean?.name!!.lowercase().endsWith(".jpg")) {
            saveName = MyUtils.cheCkName(
                mName + ".jpg",
                App.APP_DOWN_PATH
            )
        } else {
            saveName = MyUtils.cheCkName(
                mName + ".jpg",
                App.APP_DOWN_PATH
            )
        }
        // Mixing the device id, name, current time and a 10-character random code makes a new key
        // for each run, even when the same file is compressed again.
        key = EncryptUtils.encryptMD5ToString(
            mApp.getImei() + saveName + System.currentTimeMillis() +
                    MyUtils.getRandomCode(10)
        ).lowercase()
        // The key must be on the bean before createRecord, which sends bean.key. The handler
        // later updates the same record through it.
        mBean!!.key = key
        //加载原图
        filebm = MyUtils.loadBitmap(mBean?.path!!, true)
        //创建文件记录
        createRecord(mBean!!, saveName, "imagecompress")
        //开始压缩
        startimageYaSuo(filebm!!, Integer.parseInt(size) * 0.01f, mBean!!)
    }

    /**
     * Runs imageYaSuo off the main thread and posts the bean to handler even when it threw. The
     * handler tells the cases apart through isSuccess, which stays false if imageYaSuo ended
     * early.
     */
    fun startimageYaSuo(mimage: Bitmap, opt: Float, bean: FileInForBean) {
        Thread {
            try {
                imageYaSuo(mimage, opt, bean)
            } catch (e: Exception) {
                MyLogUtils.testLog("error==" + e.message)
            }

            val msg = Message()
            msg.what = 1
            msg.obj = bean
            handler.sendMessage(msg)
        }.start()
    }

    //图片压缩
    fun imageYaSuo(mimage: Bitmap, opt: Float, bean: FileInForBean) {
        // Encodes at falling JPEG quality until the data fits the target or quality hits bottom,
        // then writes the result to savePath. isSuccess turns true only after the write.
        MyLogUtils.testLog("opt:" + opt)
        //获取图片
        var image = mimage
        // JPEG has no alpha channel, so transparent pixels are made white before encoding rather
        // than left to the encoder.
        if (bean.name!!.lowercase().endsWith(".png")) {
            //透明背景替换为白色
            image = MyUtils.replaceBitmapColor(image, Color.TRANSPARENT, Color.WHITE)
        }
        //压缩
        val baos = ByteArrayOutputStream()
        // The first pass at quality 100 tests the size; if it already fits the target, these bytes
        // are written unchanged.
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        // The target is the original byte length times opt: a 2,000,000-byte file at opt 0.7 aims
        // for 1,400,000 bytes.
        var targetSize: Long = (FileUtils.getFileLength(bean.path!!) * opt).toLong()
        var options: Int = 90
        // Qualities tried are 90, 85 and so on down to 5, then 0, after which the loop breaks even
        // if the data is still above the target.
        while (baos.toByteArray().size > targetSize) {
            baos.reset()//重置baos即清空baos
            image.compress(
                Bitmap.CompressFormat.JPEG,
                options,
                baos
            )// 这里压缩options%，把压缩后的数据存放到baos中

            if (options < 5) {
                break
            }
            options -= 5// 每次都减少5
        }

        savePath = App.APP_DOWN_PATH + saveName
        // The new path is set on the bean here, so the handler can pass it to the success screen.
        bean.newFilePath = savePath
        val file = File(savePath)
        try {
            FileOutputStream(file).use { os ->
                os.write(baos.toByteArray())
                os.flush()
            }
            // Asks the media scanner to index the new file so gallery apps can find it.
            sendBroadcast(
                Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(
                        File(savePath)
                    )
                )
            )
        } catch (e: Exception) {
            // A write failure returns before isSuccess is set, so the handler marks the record
            // "2".
            e.printStackTrace()
            return
        }
        isSuccess = true
    }

    //创建文件记录
    fun createRecord(fileInForBean: FileInForBean, name: String, type: String) {
        // Registers the file under bean.key with source "local", the given type and the original
        // byte length. Nothing waits for the reply, so compression runs at the same time, and
        // upRecord later updates the same key.
        ApiManage.getApi().createFileRecord(
            fileInForBean.key, name,
            "local", type,
            FileUtils.getFileLength(fileInForBean.path!!).toString(),
            mApp.getAppChannel(),mApp.getImei()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn {
                null
            }.doOnNext {
            }
            .doOnError {
            }.subscribe()
    }

    //更新状态
    fun upRecord(status: String?, file_key: String?) {
        MyLogUtils.d("upRecord", "更新结果的key：" + file_key + ":" + status)
        // Sends the status for the key and ignores the reply. The handler calls this with "3"
        // after success and "2" after failure.
        ApiManage.getApi().upFileRecord(file_key, status)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn {
                null
            }.doOnNext {
            }
            .doOnError {
            }.subscribe()
    }

    //获取地址
    fun getService() {
        // Fetches a conversion server address. On success the bean, the reply, the hint and
        // redownload views, a built multipart body and the endpoint suffix go to
        // UpSingleFileManager, which carries the upload on. The loading dialog is dismissed before
        // any reply is checked.
        ApiManage.getApi().getServiceAddress()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn {
                null
            }.doOnNext {
                dismissDialog()
                if (it != null) {
                    if (it.code == 1) {
                        if (it.data != null) {

                            UpSingleFileManager.getInstance().showFileUpDialog(
                                this,
                                mBean, it,
                                activity_pdf_compress_hint,
                                title,
                                getRequestBody(it),
                                getEndPath(), type, activity_pdf_compress_redown
                            )
                        } else {
                            MyToastUtils.showToast("获取转换地址失败!")
                        }
                    } else {
                        MyToastUtils.showToast(it.msg)
                    }
                } else {
                    MyToastUtils.showToast("服务异常!")
                }
            }
            .doOnError {
                dismissDialog()
                MyToastUtils.showToast("服务异常!")
            }
            .subscribe()
    }

    //获取尾信息
    fun getEndPath(): String {
        // Maps the title to an endpoint suffix. A title not listed gives an empty string.
        var mEndPath = ""
        when (title) {
            "图片压缩" -> {
                mEndPath = "/img/compress"
            }
            "PDF压缩" -> {
                mEndPath = "/pdf/compress"
            }
            "视频压缩" -> {
                mEndPath = "/doc/videocompress"
            }
            "PPT压缩" -> {
                mEndPath = "/doc/pptcompress"
            }
            "Word压缩" -> {
                mEndPath = "/doc/wordcompress"
            }
        }
        return mEndPath
    }

    //获取上传文件的主体
    fun getRequestBody(bean: ServiceAddressBean): MultipartBody {
        // fileKey is the MD5 of 20 random decimal digits. It is separate from the key field used
        // for local records.
        var text: String = ""
        for (i in 0..19) {
            val random = (Math.random() * 10).toInt()
            text += random
        }
        var fileKey = EncryptUtils.encryptMD5ToString(text)


        var builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        builder.addFormDataPart("userid", mApp.getUserId_2())//userid
        builder.addFormDataPart("AppSecret", bean.data.appSecret)//AppSecret
        builder.addFormDataPart("serverid", bean.data.serverid)
        builder.addFormDataPart("file_key", fileKey)
        // Non-members in the isPDFMaJia case get a page cap of App.OtherFreePage, which matches
        // the hint shown in getFileCount.
        if (AdUtils.isPDFMaJia(this)
            && App.isVip == "0"
        ) {
            builder.addFormDataPart("page_value", App.OtherFreePage.toString())//非会员用户只转换前几页
        }

        // Every title except video sends data_quality from the seek bar. PDF also sends the intent
        // password, which is the text "null" when none was passed.
        when (title) {
            "PDF压缩" -> {
                builder.addFormDataPart("data_quality", size)
                builder.addFormDataPart("password", pwd)
            }
            "Word压缩" -> {
                builder.addFormDataPart("data_quality", size)
            }
            "PPT压缩" -> {
                builder.addFormDataPart("data_quality", size)
            }
            "视频压缩" -> {
            }
            "图片压缩" -> {
                builder.addFormDataPart("data_quality", size)
            }
        }

        // The file goes as application/octet-stream under its own name, read from mBean's path
        // when the body is sent.
        val file = File(mBean?.path)
        val requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file)
        builder.addFormDataPart("file", file.name, requestBody)
        return builder.build()
    }

}
