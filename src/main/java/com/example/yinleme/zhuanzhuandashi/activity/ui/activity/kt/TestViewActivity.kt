/*
 * Lets the user trim a local video and turn the chosen range into a GIF with FFmpegKit. onCreate
 * reads the video's frame size and duration, plays it on a SurfaceView through a MediaPlayer that
 * is rebuilt whenever the surface is created, and adds a VideoRangeSeekBar whose two handles set
 * fractions of the duration. Range positions are kept in microseconds and divided by 1000 for
 * seeking and for the FFmpeg time strings. A one-second Rx poll rewinds to the start once playback
 * passes the end. Saving runs FFmpeg on a worker thread and, on success, opens TestEditActivity
 * with the output name and half-size dimensions.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.content.Intent
import android.graphics.Bitmap
import android.media.AudioManager
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat

import com.arthenica.ffmpegkit.FFmpegKit
import com.blankj.utilcode.util.TimeUtils
import com.example.yinleme.zhuanzhuandashi.App
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.base.BaseActivity
import com.example.yinleme.zhuanzhuandashi.base.BasePresent
import com.example.yinleme.zhuanzhuandashi.bean.ImageSelectBean
import com.example.yinleme.zhuanzhuandashi.inface.VideoImageCallBack
import com.example.yinleme.zhuanzhuandashi.utils.MyLogUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyToastUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils
import com.github.video.view.VideoRangeSeekBar
import com.umeng.analytics.MobclickAgent

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.io.File
import java.io.FileInputStream
import java.text.SimpleDateFormat
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import org.json.JSONObject

class TestViewActivity : BaseActivity<BasePresent>() ,VideoImageCallBack{
    var surfaceHolder: SurfaceHolder? = null
    private var videoRangeSeekBar: VideoRangeSeekBar? = null
    var player: MediaPlayer?=null
    /**
     * End of the chosen range in microseconds; modifyViewSize first sets it to the whole duration.
     */
    var endTime = 0L
    /**
     * Right handle position as a fraction of the duration; it starts at 1, so the whole video is
     * selected until a handle moves.
     */
    var endJinDu = 1f
    var startJinDu = 0f
    /**
     * Start of the chosen range in microseconds.
     */
    var startTime = 0L
    var firshBitmap:Bitmap?=null
    /**
     * Subscription of the poll from startCheck; modifyPalyJinDu sets it back to null when it stops
     * the poll, which lets the play button start a new one.
     */
    var checkDisposable:Disposable?=null
    var tag = ""
    var gifJSONObject:JSONObject?=null
    var path = ""
    var allList = mutableListOf<ImageSelectBean>()
    /**
     * Starts at 24, is replaced by MyUtils.getSuLu on save and is passed to EditGifActivity.
     */
    var sulu = 24
    /**
     * Bounds of surface_layout, remeasured in onWindowFocusChanged.
     */
    var maxHeight = 1280
    var maxWidth = 1280
    /**
     * Half the source frame size, matching the iw/2 scale in videoToGif, and sent on to
     * TestEditActivity.
     */
    var saveWidth = 0
    var saveHeight = 0
    var startStr = ""
    var endStr = ""
    /**
     * Duration in microseconds: the metadata gives milliseconds, which are multiplied by 1000.
     */
    var allTime = 0L
    var tempName = ""
    var chazhi = 0.0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_view)
        findViewById<View>(R.id.layout_status_height).layoutParams.height = MyUtils.getStatusBarHeight(this)
        findViewById<ImageView>(R.id.activity_test_view_back).setOnClickListener{
            finish()
        }
        // A missing extra becomes the text "null", because toString on a null String? gives
        // "null".
        path = intent.getStringExtra("path").toString()
        tag = intent.getStringExtra("tag").toString()
        // Runs before the player and seek bar are set up, since it fills allTime and endTime,
        // which they read.
        modifyViewSize()

        surfaceHolder = findViewById<SurfaceView>(R.id.surface).holder
        surfaceHolder?.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                startPaly()
            }
            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {

            }
            override fun surfaceDestroyed(holder: SurfaceHolder) {

            }
        })
        initVideoView(path)
        findViewById<TextView>(R.id.activity_test_view_save).setOnClickListener{
            // Non-VIP users whose stored youkecishu count has reached App.youkecishu get the VIP
            // prompt instead of a conversion.
            if (App.isVip != "1" && spUtils.getInt("youkecishu",0)>=App.youkecishu){
                showVipHintDialog1()
            }else{
                MobclickAgent.onEvent(this, "click_video_to_gif_save")
                showDialog()
                setDialogProgressText("正在生成…")
                // Stops the poll, pauses playback and seeks back to the range start before
                // converting.
                modifyPalyJinDu()
                sulu = MyUtils.getSuLu(path)
                startStr = MyUtils.stringForTime(startTime / 1000)
                endStr = MyUtils.stringForTime(endTime / 1000)

                // Example: a startTime of 2,500,000 µs becomes 2500 ms and formats as
                // 00:00:02.500; GMT keeps the device's time zone offset out of the clock text.
                var simpleDateFormat = SimpleDateFormat("HH:mm:ss.SSS")
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"))
                endStr = TimeUtils.millis2String(endTime / 1000, simpleDateFormat)
                startStr = TimeUtils.millis2String(startTime / 1000, simpleDateFormat)

                // 在子线程中生成gif，完成后回到主线程处理结果
                Thread(Runnable {
                    videoToGif()
                    runOnUiThread {
                        // isSuccess is read on the UI thread only after videoToGif has returned on
                        // the worker thread.
                        if (isSuccess){
                            val intent = Intent(this@TestViewActivity, TestEditActivity::class.java)
                            intent.putExtra("path",tempName)
                            intent.putExtra("width",saveWidth)
                            intent.putExtra("height",saveHeight)
                            startActivity(intent)
                            finish()
                        }else{
                            dismissDialog()
                        }
                    }
                }).start()
            }
        }
        findViewById<ImageView>(R.id.activity_test_view_play_btn).setOnClickListener{
            // Toggles playback; the poll starts only if none is running.
            if (!player?.isPlaying!!){
                player?.start()
                modifyBtn(0)
                if (checkDisposable == null){
                    startCheck()
                }
            }else{
                player?.pause()
                modifyBtn(1)
            }
        }
        MyUtils.creatDirectory(App.APP_DOWN_PATH)
    }
    var isSuccess= false
    /**
     * Blocks until FFmpeg finishes, so it is only called from the worker thread started by the
     * save button.
     */
    fun videoToGif(){
        val nowTime = System.currentTimeMillis()
        tempName = "$nowTime.gif"
        // -ss and -to come before -i, so both are input positions; the filter halves the width, -1
        // keeps the aspect ratio, and the .gif extension selects GIF output.
        val arguments = arrayOf(
            "-ss", startStr,
            "-to", endStr,
            "-i", path,
            "-vf", "scale=iw/2:-1:flags=lanczos",
            "${MyUtils.getSaveImagePath()}$tempName"
        )
        val session = FFmpegKit.executeWithArguments(arguments)
        // Return code 0 means FFmpeg succeeded.
        if(session.returnCode.value == 0){
            isSuccess = true
        }
    }

    private fun initVideoView(videoPath: String?) {
        if (TextUtils.isEmpty(videoPath)) {
            return
        }
        //已添加过则不再重复添加
        if (videoRangeSeekBar != null) {
            return
        }

        // The seek bar is full width and 64 dp tall; its listener updates the range and restarts
        // preview playback.
        videoRangeSeekBar = VideoRangeSeekBar(this).apply {
            setOnVideoRangeSeekBarListener(object : VideoRangeSeekBar.VideoRangeSeekBarListener {
                override fun onPlayProgressChanged(progress: Float) {
                }
                override fun onLeftProgressChanged(progress: Float) {
                    // Dragging only records the fraction; the times are recomputed when the drag
                    // stops.
                    startJinDu = progress
                    MobclickAgent.onEvent(this@TestViewActivity, "click_video_to_gif_jq")
                }
                override fun onRightProgressChanged(progress: Float) {
                    endJinDu = progress
                    MobclickAgent.onEvent(this@TestViewActivity, "click_video_to_gif_jq")
                }
                override fun didStartDragging() {

                }

                override fun didStopDragging() {
                    // Example: allTime 10,000,000 µs and a left fraction of 0.25 give a startTime
                    // of 2,500,000 µs.
                    startTime = (allTime * startJinDu).toLong()
                    endTime = (allTime * endJinDu).toLong()
                    modifyPalyJinDu()
                    // modifyPalyJinDu has just disposed any earlier poll, so calling startCheck
                    // here leaves one poll running.
                    player!!.start()
                    modifyBtn(0)
                    startCheck()
                }
            })
        }
        findViewById<LinearLayout>(R.id.activity_test_view_layout).addView(videoRangeSeekBar, LinearLayout.LayoutParams.MATCH_PARENT, dpTopx(64))
        showDialog()
        videoRangeSeekBar?.setVideoPath(videoPath,dlg)
    }

    fun startPaly(){
        // A new surface gets a new player, so the one made for the old surface is let go.
        player?.release()
        player = MediaPlayer()
        player?.setAudioStreamType(AudioManager.STREAM_MUSIC)
        player?.setDisplay(surfaceHolder)
        try {
            player!!.reset()
            player!!.setDataSource(path)
            player!!.isLooping = false
            // prepare is synchronous, so seeking to the range start right after it is valid.
            player!!.prepare()
            modifyPalyJinDu()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reaching the end of the file shows the play icon again.
        player?.setOnCompletionListener {
            modifyBtn(1)
        }
        player?.setOnErrorListener(object : MediaPlayer.OnErrorListener {
            override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
                //播放过程中发生的错误的回调函数,参数what说明了发生哪种错误类型
                Log.d("SongPlayer", "onError: $what")
                // Returning false makes MediaPlayer also call the completion listener, which
                // resets the button.
                return false
            }
        })
    }

    fun modifyPalyJinDu(){
        // The poll is stopped first so it cannot fire again while the player seeks.
        if (checkDisposable != null){
            if (!checkDisposable!!.isDisposed){
                checkDisposable!!.dispose()
                checkDisposable = null
            }
        }
        if (player?.isPlaying!!){
            modifyBtn(1)
            player?.pause()
        }
        // SEEK_CLOSEST, available from API 26, lands on the exact frame; the older seekTo(int) may
        // land on a nearby key frame. Both take milliseconds, hence the division of the
        // microsecond value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            MyLogUtils.testLog("modifyPalyJinDu>26==$startTime")
            MyLogUtils.testLog("currentPosition==${player!!.currentPosition}")
            player!!.seekTo(startTime/1000,MediaPlayer.SEEK_CLOSEST)
        }else{
            MyLogUtils.testLog("modifyPalyJinDu<26==$startTime")
            player!!.seekTo((startTime/1000).toInt())
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        maxHeight = findViewById<LinearLayout>(R.id.surface_layout).height
        maxWidth = findViewById<LinearLayout>(R.id.surface_layout).width
        val w = findViewById<SurfaceView>(R.id.surface).width
        val h = findViewById<SurfaceView>(R.id.surface).height
        val params = findViewById<SurfaceView>(R.id.surface).layoutParams as LinearLayout.LayoutParams
        // Shrinks the surface to fit surface_layout and keeps its aspect ratio. Example: a
        // 1920x1080 surface in a 1080-wide layout becomes 1080x607.
        if (w > maxWidth) {
            params.width = maxWidth
            params.height = (h * (maxWidth / w.toFloat())).toInt()
        } else if (h > maxHeight) {
            params.width = (w * (maxHeight / h.toFloat())).toInt()
            params.height = maxHeight
        }
        findViewById<SurfaceView>(R.id.surface).layoutParams = params
    }

    /**
     * The back key does nothing; only the back icon closes the screen.
     */
    override fun onBackPressed() {
    }

    fun modifyViewSize(){
        val retriever = MediaMetadataRetriever()
        val inputStream = FileInputStream(File(path).absolutePath)
        retriever.setDataSource(inputStream.fd)
        // Reads the frame at 1,000,000 µs, one second in, only to learn the frame size.
        val bitmap = retriever.getFrameAtTime(1000000)
        val w = bitmap!!.width
        val h = bitmap.height
        saveWidth = w/2
        saveHeight = h/2
        allTime = retriever
            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toLong() * 1000
        endTime = allTime
        retriever.release()
        inputStream.close()
        MyLogUtils.testLog("modifyViewSize width==$w/height==$h/allTime==$allTime")
        // Frames wider than 1280 px get a 1280x720 surface; smaller ones use their own size until
        // onWindowFocusChanged fits the surface to the layout.
        if (w>1280){
            findViewById<SurfaceView>(R.id.surface).let {
                val params = it.layoutParams as LinearLayout.LayoutParams
                params.width = 1280
                params.height = 720
                it.layoutParams = params
            }
        }else{
            findViewById<SurfaceView>(R.id.surface).let {
                val params = it.layoutParams as LinearLayout.LayoutParams
                params.width = w
                params.height = h
                it.layoutParams = params
            }
        }
    }

    override fun createPresenter(): BasePresent {
        return BasePresent()
    }
    fun startCheck(){
        // The poll ticks once a second on the main thread, so playback can run up to a second past
        // the end before it is rewound.
        Observable.interval(1,TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    checkDisposable = d
                }
                override fun onNext(t: Long) {
                    if (player?.isPlaying!!){
                        // Example: an endTime of 5,000,000 µs rewinds once the position reaches
                        // 5000 ms.
                        if (player!!.currentPosition >= endTime/1000){
                            modifyPalyJinDu()
                        }
                    }
                }
                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Adds the absolute path of every file in the tempName directory to App.bitmapPathList, then
     * sorts the whole list as strings.
     */
    fun addData(){
        for (file in File(tempName).listFiles()!!) {
            App.bitmapPathList.add(file.absolutePath)
        }
        App.bitmapPathList.sort()
    }

    /**
     * Stops and releases the player, ends the poll and cancels FFmpeg work, so a conversion still
     * running on the worker thread is aborted when the screen closes.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (player != null){
            if (player!!.isPlaying){
                player?.stop()
            }
            player?.release()
            player = null
        }
        checkDisposable?.dispose()
        FFmpegKit.cancel()
        allList.clear()
    }
    fun modifyBtn(type:Int){
        if (type == 1){
            findViewById<ImageView>(R.id.activity_test_view_play_btn).setImageDrawable(ActivityCompat.getDrawable(this,R.drawable.play_icon2))
        }else{
            findViewById<ImageView>(R.id.activity_test_view_play_btn).setImageDrawable(ActivityCompat.getDrawable(this,R.drawable.pause_icon))
        }
    }

    /**
     * Opens EditGifActivity only when App.bitmapList holds at least two frames; otherwise it shows
     * a toast. The progress dialog is dismissed in both cases.
     */
    override fun onFinish() {
        if (App.bitmapList.size>0){
            if (App.bitmapList.size>1){
                val intent = Intent(this, EditGifActivity::class.java)
                intent.putExtra("data","")
                intent.putExtra("tag",tag)
                intent.putExtra("sulu",sulu)
                startActivity(intent)
                finish()
            }else{
                MyToastUtils.showToast("视频帧数小于2!")
            }
        }else{
            MyToastUtils.showToast("视频帧数小于2!")
        }
        dismissDialog()
    }

    /**
     * Null frames are skipped, but the progress bar still advances using nowNumber out of
     * allNumber.
     */
    override fun onBitMap(bitmap: Bitmap?, nowNumber: Int, allNumber: Int) {
        if (bitmap != null) {
            App.bitmapList.add(bitmap)
        }
        setDialogProgressBar(MyUtils.getDataJinDu(nowNumber,allNumber))
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }
    val handler : Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // 播放到截取的结束位置时回到起始位置
            if (msg.what == 1){
                // Uses the same end-of-range check as the poll in startCheck.
                if (player?.isPlaying!!){
                    if (player!!.currentPosition >= endTime/1000){
                        modifyPalyJinDu()
                    }
                }
            }
        }
    }

}
