/*
 * Builds the app's home screen: a top banner plus feature tiles, most of which record an analytics
 * event and open ImageSelectActivity with the extras isMultiSelect, isBackData and a tag string
 * naming the feature. Two tiles instead ask MainActivity to show its album dialog with a feature
 * key. The banner starts on a local default image and is replaced by server banners when the
 * stored isVip value is "1" and AdUtils.isMaJia() is false. The downloaded records in inforList
 * and the image URLs in images are kept in the same order, so a click position indexes both. The
 * EventBus registration and the Rx subscriptions are tied to the view: they are set up in
 * onViewCreated and released in onDestroyView.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.fragment.kt

import android.content.Context
import android.content.Intent
import android.graphics.Outline
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.example.yinleme.zhuanzhuandashi.App
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.MainActivity
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.ImageSelectActivity
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.InToFileActivity
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.OpenVipActivity
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.WebViewActivity
import com.example.yinleme.zhuanzhuandashi.base.BaseFragment
import com.example.yinleme.zhuanzhuandashi.bean.BannerBean
import com.example.yinleme.zhuanzhuandashi.event.HomePageEvent
import com.example.yinleme.zhuanzhuandashi.manager.AdUtils
import com.example.yinleme.zhuanzhuandashi.retrofitService.ApiManage
import com.example.yinleme.zhuanzhuandashi.utils.ImageLoadUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyToastUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils
import com.makeramen.roundedimageview.RoundedImageView
import com.umeng.analytics.MobclickAgent
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.loader.ImageLoader

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomePageFragment : BaseFragment(), OnBannerListener {
    /**
     * Set in onViewCreated by a cast that throws if the host is not MainActivity. Several click
     * handlers dereference it with !! after that.
     */
    var mActivity: MainActivity? = null
    /**
     * URLs of the banner slides, rebuilt from inforList on each successful fetch. Index i here is
     * the same banner as inforList[i].
     */
    var images: MutableList<String> = mutableListOf()
    /**
     * Server banner records. OnBannerClick reads the url at the clicked position, so this order
     * must match images.
     */
    var inforList: MutableList<BannerBean.Data> = mutableListOf()
    /** The banner requests, dropped with the view they would update. */
    private val disposables = CompositeDisposable()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mActivity = activity as MainActivity
        // Sizes the spacer view to the status bar height so the content starts below the status
        // bar.
        requireView().findViewById<View?>(R.id.layout_status_height).layoutParams.height =
            MyUtils.getStatusBarHeight(activity)
        // EventBus throws if the same subscriber registers twice, so this relies on the unregister
        // in onDestroyView running before the view is created again.
        EventBus.getDefault().register(this)
        // The font is loaded once and shared by the five title TextViews below.
        val typeface = Typeface.createFromAsset(context!!.assets, "fonts/PingFang-Bold.ttf")
        requireView().findViewById<TextView>(R.id.fragment_home_text).setTypeface(typeface)
        requireView().findViewById<TextView>(R.id.fragment_home_imagetogif_text).setTypeface(typeface)
        requireView().findViewById<TextView>(R.id.fragment_home_videotogif_text).setTypeface(typeface)
        requireView().findViewById<TextView>(R.id.fragment_home_gifedit_text).setTypeface(typeface)
        requireView().findViewById<TextView>(R.id.fragment_home_biaoqing_text).setTypeface(typeface)
        // GlideImageLoader supplies both the ImageView for each slide and the code that loads the
        // slide's image.
        requireView().findViewById<Banner>(R.id.fragment_home_banner).setImageLoader(GlideImageLoader())
        // 圆点指示器
        requireView().findViewById<Banner>(R.id.fragment_home_banner).setBannerStyle(1)
        // 指示器居中
        requireView().findViewById<Banner>(R.id.fragment_home_banner).setIndicatorGravity(6)
        requireView().findViewById<Banner>(R.id.fragment_home_banner).isAutoPlay(true)
        requireView().findViewById<Banner>(R.id.fragment_home_banner).setOnBannerListener(this)
        // banner圆角裁剪
        val provider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, ConvertUtils.dp2px(7f).toFloat())
            }
        }
        requireView().findViewById<Banner>(R.id.fragment_home_banner).outlineProvider = provider
        requireView().findViewById<Banner>(R.id.fragment_home_banner).clipToOutline = true

        // Shows the trial badge if AdUtils.isShiYong reports the nine-grid feature. mainEvent may
        // change this later.
        if (AdUtils.isShiYong("九宫格切图")) {
            requireView().findViewById<ImageView>(R.id.shiyong).visibility = View.VISIBLE
        }

        //image转换成Gif
        requireView().findViewById<LinearLayout>(R.id.fragment_home_imagetogif).setOnClickListener {
            // Records which tile was tapped on MainActivity: 0 here, 1 for video and 2 for GIF
            // edit. Tiles that do not set it leave the previous value in place.
            mActivity!!.clickType = 0
            MobclickAgent.onEvent(activity, "click_image_to_gif")
            // The extras select the mode: image to GIF allows multiple selection and passes an
            // empty tag, and every tile passes isBackData false.
            val intent = Intent(activity, ImageSelectActivity::class.java)
            intent.putExtra("isMultiSelect", true)
            intent.putExtra("isBackData", false)
            intent.putExtra("tag", "")
            startActivity(intent)

        }
        //video转换成Gif
        requireView().findViewById<RelativeLayout>(R.id.fragment_home_videotogif).setOnClickListener {
            mActivity!!.clickType = 1
            MobclickAgent.onEvent(activity, "click_video_to_gif")
            val intent = Intent(activity, ImageSelectActivity::class.java)
            intent.putExtra("isMultiSelect", false)
            intent.putExtra("isBackData", false)
            intent.putExtra("tag", "video")
            startActivity(intent)
        }
        requireView().findViewById<TextView>(R.id.fragment_home_text).setOnClickListener {
        }
        //gif尺寸
        requireView().findViewById<TextView>(R.id.fragment_home_gifsize)
            .setOnClickListener {
                val intent = Intent(activity, ImageSelectActivity::class.java)
                intent.putExtra("isMultiSelect", false)
                intent.putExtra("isBackData", false)
                intent.putExtra("tag", "gifsize")
                startActivity(intent)
            }
        //Gif编辑
        requireView().findViewById<LinearLayout>(R.id.fragment_home_gifedit).setOnClickListener {
            mActivity!!.clickType = 2
            MobclickAgent.onEvent(activity, "click_edit_gif")
            val intent = Intent(activity, ImageSelectActivity::class.java)
            intent.putExtra("isMultiSelect", false)
            intent.putExtra("isBackData", false)
            intent.putExtra("tag", "gif")
            startActivity(intent)
        }

        //表情工厂
        requireView().findViewById<LinearLayout>(R.id.fragment_home_biaoqing).setOnClickListener {
            MobclickAgent.onEvent(activity, "click_image_expression_make")
            val intent = Intent(activity, ImageSelectActivity::class.java)
            intent.putExtra("isMultiSelect", false)
            intent.putExtra("isBackData", false)
            intent.putExtra("tag","emoji")
            startActivity(intent)
        }
        //图片拼接
        requireView().findViewById<TextView>(R.id.fragment_home_pingjie).setOnClickListener {
            MobclickAgent.onEvent(activity, "click_picture_mosaic")
            val intent = Intent(activity, ImageSelectActivity::class.java)
            intent.putExtra("isMultiSelect", true)
            intent.putExtra("isBackData", false)
            intent.putExtra("tag", "Splicing")
            startActivity(intent)
        }
        //九宫格切图
        requireView().findViewById<TextView>(R.id.fragment_home_jiugongge)
            .setOnClickListener {
                MobclickAgent.onEvent(activity, "click_picture_nine")
                // The nine-grid and compression tiles go through MainActivity's dialog with a
                // feature key instead of opening ImageSelectActivity. The safe call means nothing
                // happens if mActivity is null.
                mActivity?.showSelectXiangCeDialog("NinePicture")
            }
        //图片加水印
        requireView().findViewById<TextView>(R.id.fragment_home_shuiyin).setOnClickListener {
            MobclickAgent.onEvent(activity, "click_picture_watermark")
            val intent = Intent(activity, ImageSelectActivity::class.java)
            intent.putExtra("isMultiSelect", false)
            intent.putExtra("isBackData", false)
            intent.putExtra("tag", "sign")
            startActivity(intent)
        }
        //图片压缩
        requireView().findViewById<TextView>(R.id.fragment_home_yasuo)
            .setOnClickListener {
                MobclickAgent.onEvent(activity, "click_picture_compress")
                mActivity?.showSelectXiangCeDialog("CompressionPicture")
            }

        //Gif裁剪
        requireView().findViewById<TextView>(R.id.fragment_home_gifcrop).setOnClickListener {
            val intent = Intent(activity, ImageSelectActivity::class.java)
            intent.putExtra("isMultiSelect", false)
            intent.putExtra("isBackData", false)
            intent.putExtra("tag", "gif_crop")
            startActivity(intent)
        }

        //Gif压缩
        requireView().findViewById<LinearLayout>(R.id.fragment_home_gif_compress)
            .setOnClickListener {
                MobclickAgent.onEvent(activity, "click_gif_compress")
                val intent = Intent(activity, ImageSelectActivity::class.java)
                intent.putExtra("isMultiSelect", false)
                intent.putExtra("isBackData", false)
                intent.putExtra("tag", "gif_compress")
                startActivity(intent)
            }

        // The remote banner is fetched only under this condition. Otherwise the banner keeps the
        // default drawable set by init.
        if ("1" == spUtils.getString("isVip") && !AdUtils.isMaJia()) {
            getBanner()
        }
        // Runs after getBanner has subscribed. The response is delivered through the main-thread
        // scheduler, which posts it, so the default image is shown first and replaced when data
        // arrives.
        init()
    }

    /**
     * 用默认图初始化banner
     */
    fun init() {
        // This local list shadows the images field and holds a drawable resource id, not a URL.
        val images: MutableList<Int> = mutableListOf()
        images.add(R.drawable.banner_bg)
        // update replaces all slides, and start is needed to begin display and autoplay again.
        requireView().findViewById<Banner>(R.id.fragment_home_banner).update(images)
        requireView().findViewById<Banner>(R.id.fragment_home_banner).start()
    }

    fun getBanner() {
        // The request runs on the io scheduler and its result comes back on the main thread
        // because the handler touches views. Adding it to disposables lets onDestroyView cancel
        // it, so requireView, which throws when there is no view, is not reached after the view is
        // gone.
        disposables.add(ApiManage.getApi().getBanner("android")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn { null }
            .doOnNext {
                // The dialog is dismissed on every result path before the response is checked.
                dismissDialog()
                if (it != null) {
                    // Only code 1 counts as success. Null or empty data shows a fixed toast, and
                    // any other code shows the server's msg.
                    if (it.code == 1) {
                        if (null != it.data && it.data.size > 0) {
                            // Both lists are replaced in one pass in the same order. For example,
                            // three records give three URLs, and tapping the third slide (position
                            // 2) reads inforList[2].
                            inforList = it.data
                            images.clear()
                            for (banner in inforList) {
                                images.add(banner.image)
                            }
                            requireView().findViewById<Banner>(R.id.fragment_home_banner)
                                .update(images)
                            requireView().findViewById<Banner>(R.id.fragment_home_banner).start()
                            // Made visible only after real banner data is loaded.
                            requireView().findViewById<Banner>(R.id.fragment_home_banner)
                                .visibility = View.VISIBLE
                        } else {
                            MyToastUtils.showToast("获取Banner信息失败!")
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
            .subscribe())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear disposes the pending request but leaves the container usable, so a later view of
        // this same fragment can add new requests. dispose would make every later add be disposed
        // at once.
        disposables.clear()
        EventBus.getDefault().unregister(this)
    }

    /**
     * When a show/hide transaction reveals this fragment, the banner is fetched again under the
     * same condition as in onViewCreated, so each return to the tab refreshes it.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            if ("1" == spUtils.getString("isVip") && !AdUtils.isMaJia()) {
                getBanner()
            }
        }
    }

    /**
     * Runs on the main thread because it changes view visibility. The event's contents are not
     * read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun mainEvent(event: HomePageEvent) {
        // The badge is updated only on the Huawei channel. It is hidden when App.isVip is "1" and
        // otherwise follows isShiYong. The banner check elsewhere reads isVip from spUtils
        // instead.
        if (AdUtils.isHuaWeiChannel()) {
            if (App.isVip == "1") {
                requireView().findViewById<ImageView>(R.id.shiyong).visibility = View.GONE
            } else {
                if (AdUtils.isShiYong("九宫格切图")) {
                    requireView().findViewById<ImageView>(R.id.shiyong).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<ImageView>(R.id.shiyong).visibility = View.GONE
                }
            }
        }
    }

    override fun OnBannerClick(position: Int) {
        // While only the default image is shown, inforList is empty, so taps on that slide are
        // ignored.
        if (inforList.size == 0) return
        // A url of "1" opens the VIP page and logs the event with a one-based index, so position 0
        // logs "page_banner_1" with page "Banner1". A url of "2" opens InToFileActivity, and any
        // other value opens as a web page only when a login token exists.
        if (inforList[position].url == "1") {
            val map = HashMap<String, String>()
            map.put("page", "Banner" + (position + 1))
            MobclickAgent.onEvent(activity, "page_banner_" + (position + 1), map)
            startActivity(Intent(activity, OpenVipActivity::class.java))
        } else if (inforList[position].url == "2") {
            startActivity(Intent(activity, InToFileActivity::class.java))
        } else {
            val token = mApp!!.token
            if (token.isNotEmpty()) {
                val intent = Intent(activity, WebViewActivity::class.java)
                intent.putExtra("url", inforList[position].url)
                startActivity(intent)
            } else {
                mActivity?.showloginDialog()
            }
        }
    }

    private inner class GlideImageLoader : ImageLoader() {
        /**
         * banner加载图片
         */
        override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
            // path is either an Int drawable id from init or a String URL from getBanner.
            // banner_default is passed as the placeholder, with a radius argument of 7.
            ImageLoadUtils.loadRoundedCornersImage(path, imageView!!,R.drawable.banner_default,7)
        }

        override fun createImageView(context: Context?): ImageView {
            //圆角图:ImageView
            val imageView = RoundedImageView(context, null)
            imageView.setScaleType(ImageView.ScaleType.FIT_XY)
            imageView.setCornerRadius(ConvertUtils.dp2px(7f).toFloat())
            return imageView
        }
    }
}
