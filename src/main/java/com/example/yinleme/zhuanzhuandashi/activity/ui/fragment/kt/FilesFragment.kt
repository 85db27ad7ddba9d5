/*
 * Lists the files saved on the device and lets the user search, open, share and delete them. The
 * list is stored as JSON in spUtils under "saveFileList" and search history under "tagList".
 * getList rebuilds the visible rows from the stored list each time it runs, filtering by keyWord
 * and sorting newest first, and it creates the row adapter the first time. Pull to refresh,
 * onResume (when isShuaxin is set), onHiddenChanged and FilesEvent all reload through getList.
 * EventBus registration in onViewCreated is paired with unregistration in onDestroyView, which
 * also drops the adapter so the next view builds a new one.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.fragment.kt

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.yinleme.zhuanzhuandashi.App
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.MainActivity
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.GifYuLanActivity
import com.example.yinleme.zhuanzhuandashi.base.BaseFragment
import com.example.yinleme.zhuanzhuandashi.bean.BaseSocketBean
import com.example.yinleme.zhuanzhuandashi.bean.SaveFilesBean
import com.example.yinleme.zhuanzhuandashi.event.FilesEvent
import com.example.yinleme.zhuanzhuandashi.manager.FilesImageManager
import com.example.yinleme.zhuanzhuandashi.retrofitService.ApiManage
import com.example.yinleme.zhuanzhuandashi.utils.ImageLoadUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyToastUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils
import com.example.yinleme.zhuanzhuandashi.widget.MyPopupWindow
import com.example.yinleme.zhuanzhuandashi.widget.MyRecyclerViewDivider
import com.example.yinleme.zhuanzhuandashi.widget.RecycleGridDivider
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.umeng.analytics.MobclickAgent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Collections
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Expects to be hosted by MainActivity, and reads and writes persisted state through the spUtils
 * it inherits from BaseFragment.
 */
class FilesFragment : BaseFragment() {
    var mainActivity: MainActivity? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_files, container, false)
    }

    var startTime1 = 0L
    var drawableRightSelectdown //选择右边 有三角的图片
            : Drawable? = null
    var drawableRightSelectup //选择右边 有三角的图片
            : Drawable? = null

    var bitmap: Bitmap? = null
    var bitmapDrawable: BitmapDrawable? = null

    var mAdapter: BaseQuickAdapter<SaveFilesBean, BaseViewHolder>? = null

    /**
     * Holds the same list object the adapter shows after every non-empty getList, so a row's
     * layout position is also its index here.
     */
    var fileList: MutableList<SaveFilesBean> = ArrayList()

    var moshi = 1
    var keyWord = ""
    var page = 1
    var size = 10
    var orderby = ""
    var orderway = ""
    var isLoadMore = false
    var file_type = ""
    var isShuaxin = false

    var dlg: AlertDialog? = null

    var shareDialog //分享
            : AlertDialog? = null
    var mHasShowDownloadActive = false
    var isAdShow = false
    var isSelectEye = false

    var itemDecoration1 //列表分割线
            : RecyclerView.ItemDecoration? = null
    var itemDecoration2 //网格分割线
            : RecyclerView.ItemDecoration? = null

    var reNameDialog: AlertDialog? = null
    var delDialog: AlertDialog? = null
    var imageDialog: AlertDialog? = null
    var seekDialog: AlertDialog? = null

    internal var paixugPop: MyPopupWindow? = null
    internal var leixingPop: MyPopupWindow? = null
    var isSeek = false

    var tagAdapter: BaseQuickAdapter<String, BaseViewHolder>? = null
    var tagList: MutableList<String> = ArrayList()
    /**
     * Order matters here: the refresh layout and its listeners are set up before the first
     * getList, and init() loads the search history before the search dialog can build its tag
     * adapter over tagList.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws if the fragment is attached to any other activity.
        mainActivity = activity as MainActivity
        // EventBus rejects a second registration of the same subscriber, so this relies on
        // onDestroyView unregistering before the next view is created.
        EventBus.getDefault().register(this)

        view.findViewById<View>(R.id.layout_status_height)
            .layoutParams.height = MyUtils.getStatusBarHeight(
            activity
        )
        //页面统计    文件库
        val page_name = HashMap<String, String>()
        page_name["page"] = "文件库"
        MobclickAgent.onEvent(activity, "page_files", page_name)
        MobclickAgent.onEvent(activity, "get_into_file_library")
        drawableRightSelectdown =
            ContextCompat.getDrawable(mainActivity!!, R.drawable.arrows_down_hei)
        drawableRightSelectup =
            ContextCompat.getDrawable(mainActivity!!, R.drawable.arrows_up_hei)

        val layoutManager = LinearLayoutManager(activity)
        view.findViewById<RecyclerView>(R.id.fragment_files_rv1).layoutManager = layoutManager

        // Only this 1 dp list divider is added to the list below; the 7 dp grid divider is created
        // but not attached here.
        itemDecoration1 = MyRecyclerViewDivider(
            activity,
            LinearLayoutManager.HORIZONTAL,
            ConvertUtils.dp2px(1f),
            ContextCompat.getColor(activity!!.applicationContext, R.color.theme_bg)
        )
        itemDecoration2 = RecycleGridDivider(
            ConvertUtils.dp2px(7f)
        )
        view.findViewById<RecyclerView>(R.id.fragment_files_rv1)?.addItemDecoration(
            itemDecoration1!!
        )

        view.findViewById<SmartRefreshLayout>(R.id.fragment_files_refreshLayout).setDragRate(
            0.6f
        )
        view.findViewById<SmartRefreshLayout>(R.id.fragment_files_refreshLayout)
            .setEnableAutoLoadMore(false)
        view.findViewById<SmartRefreshLayout>(R.id.fragment_files_refreshLayout).setRefreshHeader(
            ClassicsHeader(activity)
        )
        view.findViewById<SmartRefreshLayout>(R.id.fragment_files_refreshLayout).setRefreshFooter(
            ClassicsFooter(activity)
        )
        view.findViewById<SmartRefreshLayout>(R.id.fragment_files_refreshLayout).setEnableRefresh(
            true
        )
        view.findViewById<SmartRefreshLayout>(R.id.fragment_files_refreshLayout).setEnableLoadMore(
            true
        )
        // Touches on the list are ignored while a refresh or load-more is running.
        view.findViewById<SmartRefreshLayout>(R.id.fragment_files_refreshLayout)
            .setDisableContentWhenRefresh(true)
        view.findViewById<SmartRefreshLayout>(R.id.fragment_files_refreshLayout)
            .setDisableContentWhenLoading(true)

        // getList reads only local storage and finishes before it returns, so the refresh can be
        // ended right after it.
        view.findViewById<SmartRefreshLayout>(R.id.fragment_files_refreshLayout)
            .setOnRefreshListener(OnRefreshListener {
                page = 1
                isLoadMore = false
                getList(keyWord)
                view.findViewById<SmartRefreshLayout>(R.id.fragment_files_refreshLayout)
                    .finishRefresh()
            })
        // getList rebuilds the whole stored list whatever the page is, so a load-more shows the
        // full list again rather than appending a second page.
        view.findViewById<SmartRefreshLayout>(R.id.fragment_files_refreshLayout)
            .setOnLoadMoreListener(OnLoadMoreListener {
                page++
                isLoadMore = true
                getList(keyWord)
                view.findViewById<SmartRefreshLayout>(R.id.fragment_files_refreshLayout)
                    .finishLoadMore()
            })
        view.findViewById<TextView>(R.id.fragment_files_hint_text).text = "暂无文件"

        getList(keyWord)

        init()

        //搜索弹框
        view.findViewById<LinearLayout>(R.id.fragment_files_seek_layout)
            .setOnClickListener { showseekDialog() }

        // Clearing writes an empty string, which getList treats as having no saved files, so every
        // saved entry is dropped, including any hidden by the current search.
        view.findViewById<TextView>(R.id.fragment_files_list_del_all)
            .setOnClickListener {
                MobclickAgent.onEvent(activity, "click_file_library_delete_list")
                if (fileList.size > 0) {
                    fileList.clear()
                    mAdapter?.setNewData(ArrayList())
                    mAdapter?.notifyDataSetChanged()
                    view.findViewById<LinearLayout>(R.id.fragment_files_nofile_layout)
                        .visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.fragment_files_list_size).text =
                        "（共0条记录）"
                    spUtils.put("saveFileList", "")
                }
            }
    }

    /**
     * isShuaxin is consumed once: the flag is cleared before the reload, so later resumes do not
     * reload again.
     */
    override fun onResume() {
        super.onResume()
        if (isShuaxin) {
            isShuaxin = false
            page = 1
            isLoadMore = false
            getList(keyWord)
        }
    }


    /**
     * Gets its rows from the stored JSON, not from the network. For example, with key "Cat" a file
     * named "my_cat.gif" is kept because both sides are lowercased with the default locale. The
     * matches are sorted newest first, and the count label and empty view are updated. The adapter
     * is built only when none exists, and after that it is given the new list. If nothing is
     * stored, the empty view shows and the count reads zero.
     */
    fun getList(key: String) {
        // The list may be the one the adapter holds, so clearing it empties the shown rows before
        // they are rebuilt.
        fileList.clear()
        val info = spUtils.getString("saveFileList")
        if (info.length > 0) {
            requireView().findViewById<LinearLayout>(R.id.fragment_files_nofile_layout).visibility =
                View.GONE
            val type = object : TypeToken<MutableList<SaveFilesBean>>() {}.type
            val gson = Gson()
            // A stored string that is not a JSON array of SaveFilesBean makes Gson throw here.
            val data: MutableList<SaveFilesBean> = gson.fromJson<MutableList<SaveFilesBean>>(info, type)
            if (key.isNotEmpty()) {
                for(i in data){
                    if(i.name.lowercase(Locale.getDefault()).contains(key.lowercase(Locale.getDefault()))){
                        fileList.add(i)
                    }
                }
            } else {
                // The parsed list is not shown directly: dataSort below copies it into a new list.
                fileList = data
            }
            fileList = dataSort(fileList, 0)
            requireView().findViewById<LinearLayout>(R.id.fragment_files_nofile_layout).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.fragment_files_list_size).text =
                "（共" + fileList.size + "条记录）"
            // mAdapter is null on the first load of each view, because onDestroyView resets it.
            if (mAdapter == null) {
                mAdapter = object :
                    BaseQuickAdapter<SaveFilesBean, BaseViewHolder>(
                        R.layout.item_files_list4,
                        fileList
                    ) {
                    // Binds one row and sets fresh click listeners on every bind, so each listener
                    // captures the row's current helper and item.
                    override fun convert(helper: BaseViewHolder?, item: SaveFilesBean?) {
                        val fenxiang = helper?.getView<ImageView>(R.id.item_filse_list4_fenxiang)
                        val del = helper?.getView<ImageView>(R.id.item_filse_list4_del)
                        val image = helper?.getView<ImageView>(R.id.item_filse_list4_image)
                        val name = helper?.getView<TextView>(R.id.item_filse_list4_name)
                        val time = helper?.getView<TextView>(R.id.item_filse_list4_time)
                        val size = helper?.getView<TextView>(R.id.item_filse_list4_size)
                        ImageLoadUtils.loadImage2(item?.path, image, activity)
                        name!!.text = item?.name
                        time!!.text = item?.data
                        size!!.text = item?.size

                        del!!.setOnClickListener {
                            MobclickAgent.onEvent(
                                activity,
                                "click_file_library_single_delete"
                            )
                            // removeAt by layout position only hits the right entry because the
                            // adapter's data and fileList are the same object.
                            val removed = fileList.removeAt(helper.layoutPosition)
                            // The saved list loses only this file, not the ones a search filter hides.
                            val saved: MutableList<SaveFilesBean> = Gson().fromJson(
                                spUtils.getString("saveFileList"),
                                object : TypeToken<MutableList<SaveFilesBean>>() {}.type
                            )
                            // Entries are matched on both path and time. For example, two stored
                            // entries with the same path but different times are separate, and
                            // only the one with the deleted row's time goes.
                            saved.removeAll { it.path == removed.path && it.time == removed.time }
                            // When the last visible row is deleted under a search filter, the
                            // stored list can still hold the hidden files. In that case it is
                            // saved as JSON while the screen shows the empty view.
                            if (fileList.size > 0) {
                                requireView().findViewById<TextView>(R.id.fragment_files_list_size).text =
                                    "（共" + fileList.size + "条记录）"
                                val str = Gson().toJson(saved)
                                spUtils.put("saveFileList", str)
                            } else {
                                spUtils.put("saveFileList", if (saved.isEmpty()) "" else Gson().toJson(saved))
                                requireView().findViewById<LinearLayout>(R.id.fragment_files_nofile_layout).visibility =
                                    View.VISIBLE
                                requireView().findViewById<TextView>(R.id.fragment_files_list_size).text =
                                    "（共0条记录）"
                            }
                            notifyDataSetChanged()
                        }

                        // The item travels to GifYuLanActivity as a JSON string in the "data"
                        // extra.
                        helper.itemView.setOnClickListener {
                            MobclickAgent.onEvent(
                                activity,
                                "click_file_library_xiangqing"
                            )
                            val json: String = Gson().toJson(item)
                            val intent = Intent(
                                activity,
                                GifYuLanActivity::class.java
                            )
                            intent.putExtra("data", json)

                            startActivity(intent)
                        }

                        // Shares the local file only if it still exists. On Android N and later
                        // the file is exposed through a FileProvider content Uri, and earlier
                        // versions use a file Uri.
                        fenxiang!!.setOnClickListener {
                            MobclickAgent.onEvent(
                                activity,
                                "click_file_library_list_share"
                            )
                            val path: String? = item?.path
                            val f = File(path)
                            if (f.exists()) {
                                val intent = Intent(Intent.ACTION_SEND)
                                val packageManager = activity!!.packageManager
                                val contentUri: Uri?
                                val packName =
                                    packageManager.getPackageInfo(activity!!.packageName, 0).packageName
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    // The authority "<package>.fileprovider" must match a
                                    // FileProvider declared in the app manifest, or getUriForFile
                                    // throws.
                                    contentUri = FileProvider.getUriForFile(
                                        activity!!,
                                        "$packName.fileprovider", File(path)
                                    )
                                } else {
                                    contentUri = Uri.fromFile(File(path))
                                }
                                intent.putExtra(Intent.EXTRA_STREAM, contentUri)
                                // The MIME type comes from the file name through
                                // FilesImageManager.
                                intent.type = FilesImageManager.getInstance().getType(item?.name)
                                startActivity(Intent.createChooser(intent, "分享" + item?.name + "到"))
                            } else {
                                MyToastUtils.showToast("本地文件不存在!")
                            }
                        }
                    }
                }
                requireView().findViewById<RecyclerView>(R.id.fragment_files_rv1)
                    .adapter = mAdapter
            } else {
                // From here the adapter holds the new sorted fileList, which keeps the delete
                // handler's index lookup valid.
                mAdapter?.setNewData(fileList)
                mAdapter?.notifyDataSetChanged()
            }
        } else {
            // Nothing is stored, so the adapter is given a separate empty list while fileList was
            // already cleared at the start.
            requireView().findViewById<LinearLayout>(R.id.fragment_files_nofile_layout).visibility =
                View.VISIBLE
            mAdapter?.setNewData(ArrayList())
            mAdapter?.notifyDataSetChanged()
            requireView().findViewById<TextView>(R.id.fragment_files_list_size).text =
                "（共0条记录）"
        }
    }

    /**
     * Asks the server to delete fileId on an IO thread and handles the reply on the main thread.
     * dismissDialog() runs first on both the reply and error paths. A reply code of 1 counts as
     * success: the local copy under App.APP_DOWN_PATH is deleted if requested, and the list
     * reloads from page 1. The server's message is shown as a toast in either case.
     */
    fun delFile(fileId: String?, pos: Int, is_useless: Boolean, filename: String) {
        ApiManage.getApi()
            .delFile(fileId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn { null }
            .doOnNext { baseSocketBean: BaseSocketBean? ->
                dismissDialog()
                if (baseSocketBean != null) {
                    if (baseSocketBean.code == 1) {
                        val vfile = File(App.APP_DOWN_PATH + filename)
                        // is_useless carries the state of the checkbox in the delete dialog, so
                        // the local file is deleted only when the user ticked it.
                        if (is_useless) {
                            if (vfile.exists()) {
                                vfile.delete()
                            }
                        }
                        isLoadMore = false
                        page = 1
                        getList(keyWord)
                    }
                    MyToastUtils.showToast(baseSocketBean.msg)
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

    /**
     * Runs when the host shows or hides this fragment. On each return to view the search text,
     * keyword, ordering and page are reset, so the list reloads unfiltered, and the page-view
     * event is logged again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            requireView().findViewById<TextView>(R.id.fragment_files_login).visibility = View.GONE
            page = 1
            requireView().findViewById<TextView>(R.id.fragment_files_seek_layout_text).text = ""
            keyWord = ""
            orderby = ""
            orderway = ""
            isLoadMore = false
            getList(keyWord)
            val page_name = HashMap<String, String>()
            page_name["page"] = "文件库"
            MobclickAgent.onEvent(activity, "page_files", page_name)
        }
    }

    /**
     * Delivered on the main thread, so the view updates below run where Android requires them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun mainEvent(event: FilesEvent) {
        requireView().findViewById<TextView>(R.id.fragment_files_login).visibility = View.GONE
        page = 1
        // Handler() binds to the current thread's looper, which is the main one because the event
        // is delivered on MAIN. The reload runs 500 ms later, if the view is still there; page is
        // reset but keyWord is kept.
        Handler().postDelayed({ if (view != null) getList(keyWord) }, 500)
        // isVip is compared as the string "1". For that value, the ad container is emptied and
        // hidden.
        if (App.isVip == "1") {
            requireView().findViewById<LinearLayout>(R.id.fragment_files_ad).removeAllViews()
            requireView().findViewById<LinearLayout>(R.id.fragment_files_ad).visibility =
                View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in onViewCreated.
        EventBus.getDefault().unregister(this)
        // The adapter belongs to this view's list, so the next view gets a new one from getList.
        mAdapter = null
    }

    /**
     * The dialog is created once and reused. show() runs before setContentView so the custom
     * layout replaces the dialog's default content rather than being replaced by it.
     */
    fun showImageDialog(path: String?) {
        if (imageDialog == null) imageDialog = AlertDialog.Builder(activity).create()
        imageDialog?.show()
        imageDialog?.setCanceledOnTouchOutside(true)
        imageDialog?.setCancelable(true)
        val window: Window = imageDialog?.window!!
        window.setContentView(R.layout.dialog_big_image)
        window.setBackgroundDrawableResource(R.color.transparency)
        // Clearing these flags lets the dialog window take focus and input method focus.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        val image = window.findViewById<ImageView>(R.id.dialog_big_image_image)
        ImageLoadUtils.loadImage(
            path,
            image,
            R.drawable.image_default
        )
    }

    /**
     * Each call sets the content and listeners again, so the OK button always deletes with this
     * call's fileId and filename. The checkbox decides whether the local file goes too.
     */
    fun showDelDialog(fileId: String?, pos: Int, filename: String) {
        if (delDialog == null) delDialog = AlertDialog.Builder(activity).create()
        delDialog?.show()
        delDialog?.setCanceledOnTouchOutside(true)
        delDialog?.setCancelable(true)
        val window: Window = delDialog?.window!!
        window.setContentView(R.layout.dialog_caozuo2_hint)
        window.setBackgroundDrawableResource(R.color.transparency)
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        val cancle = window.findViewById<TextView>(R.id.dialog_caozuo2_hint_cancel)
        val ok = window.findViewById<TextView>(R.id.dialog_caozuo2_hint_ok)
        val del = window.findViewById<CheckBox>(R.id.dialog_caozuo2_hint_check)
        val content = window.findViewById<TextView>(R.id.dialog_caozuo2_hint_content)
        // The line break comes from the HTML <br /> tag, which is why fromHtml is used.
        content.text = Html.fromHtml("确认删除该文件？<br />文件删除后不可恢复")
        cancle.setOnClickListener { delDialog?.dismiss() }
        ok.setOnClickListener {
            delDialog?.dismiss()
            delFile(fileId, pos, del.isChecked, filename)
        }
    }

    /**
     * Opens a full-screen search dialog over the reused seekDialog. Submitting through the
     * keyboard's search action or the search icon saves a non-empty keyword to the history and
     * reloads the list. Tapping a history tag reloads with that tag without saving it again.
     */
    fun showseekDialog() {
        if (seekDialog == null) seekDialog = AlertDialog.Builder(activity).create()
        seekDialog?.show()
        seekDialog?.setCanceledOnTouchOutside(true)
        seekDialog?.setCancelable(true)
        val window: Window? = seekDialog?.window
        window?.setContentView(R.layout.dialog_seek_layout)
        // Zero padding on the decor view, together with MATCH_PARENT below, lets the dialog fill
        // the screen edge to edge.
        window!!.decorView.setPadding(0, 0, 0, 0)
        val layoutParams: WindowManager.LayoutParams? = window.attributes
        layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams?.height = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams?.horizontalMargin = 0f
        window.attributes = layoutParams
        window.setBackgroundDrawableResource(R.color.transparency)
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        // The keyboard opens as soon as the dialog is shown.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        //设置状态栏黑色字体
        val decorView = window.decorView
        // LAYOUT_FULLSCREEN lets the content draw under the status bar, which is why the spacer
        // below is sized to the status bar height. LIGHT_STATUS_BAR gives dark status bar icons.
        val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        decorView.systemUiVisibility = option
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        val rv = window.findViewById<RecyclerView>(R.id.dialog_seek_rv)
        val cancel = window.findViewById<TextView>(R.id.dialog_seek_cancel)
        val edit = window.findViewById<EditText>(R.id.dialog_seek_edit)
        val layout_status = window.findViewById<View>(R.id.dialog_seek_layout_status_height)
        val seek = window.findViewById<ImageView>(R.id.dialog_seek_seek)
        val delAll = window.findViewById<TextView>(R.id.dialog_seek_del_all)
        layout_status.layoutParams.height = MyUtils.getStatusBarHeight(activity)

        val manager = FlexboxLayoutManager(activity)
        manager.flexDirection = FlexDirection.ROW
        manager.justifyContent = JustifyContent.FLEX_START
        rv.layoutManager = manager
        // A new tag adapter is built on each open over the shared tagList, so tags added by addTag
        // show after notifyDataSetChanged.
        tagAdapter = object :
            BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_seek_tag, tagList) {
            override fun convert(helper: BaseViewHolder?, item: String?) {
                val tag = helper?.getView<TextView>(R.id.item_seek_tag_text)
                tag?.text = item
                helper?.itemView?.setOnClickListener {
                    keyWord = item!!
                    seekDialog?.dismiss()
                    MyUtils.hideKeyboard(edit)
                    getList(keyWord)
                }
            }
        }
        rv.adapter = tagAdapter

        // Returning false leaves the editor action unconsumed, so the default handling still runs
        // after the search.
        edit?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                keyWord = edit.text.toString()
                // addTag does not check for duplicates: a word searched twice appears twice in the
                // history.
                addTag(keyWord)
                seekDialog?.dismiss()
                MyUtils.hideKeyboard(edit)
                getList(keyWord)
            }
            false
        }

        seek?.setOnClickListener {
            keyWord = edit!!.text.toString()
            addTag(keyWord)
            seekDialog?.dismiss()
            MyUtils.hideKeyboard(edit)
            getList(keyWord)
        }

        cancel.setOnClickListener {
            MyUtils.hideKeyboard(edit)
            seekDialog?.dismiss()
        }

        // Writing an empty string makes init() keep an empty history on the next start.
        delAll.setOnClickListener {
            tagList.clear()
            tagAdapter?.setNewData(tagList)
            tagAdapter?.notifyDataSetChanged()
            spUtils.put("tagList", "")
        }
    }

    /**
     * Replaces tagList with the stored history. It runs before any tag adapter exists, since an
     * adapter built earlier would keep the old list.
     */
    fun init() {
        val info = spUtils.getString("tagList")
        if (info.length > 0) {
            val type = object : TypeToken<MutableList<String?>?>() {
            }.type
            val gson = Gson()
            tagList = gson.fromJson(info, type)
        }
    }

    /**
     * Empty keywords are not stored. Each addition rewrites the whole history as JSON.
     */
    fun addTag(tag: String) {
        if (tag.isNotEmpty()) {
            tagList.add(tag)
            val str = Gson().toJson(tagList)
            spUtils.put("tagList", str)
            tagAdapter?.notifyDataSetChanged()
        }
    }

    //统计     文件库分享
    fun upTackPart(filename: String) {
        MobclickAgent.onEvent(activity, "files_click_share")
        if (App.isVip != "1") { //不是会员，不打点
            return
        }
        ApiManage.getApi()
            .tackPart("7", "app")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn { null }
            .doOnNext { }
            .doOnError { }
            .subscribe()
    }

    /**
     * Returns a sorted copy and leaves tList unchanged. Type 0 sorts by time descending and any
     * other type ascending. For example, times 5, 9, 7 become 9, 7, 5 for type 0. Collections.sort
     * is stable, so entries with equal times keep their input order.
     */
    fun dataSort(tList: List<SaveFilesBean>, type: Int): MutableList<SaveFilesBean> {
        val list: MutableList<SaveFilesBean> = ArrayList()
        for (t in tList) {
            list.add(t)
        }
        if (type == 0) Collections.sort<SaveFilesBean>(
            list,
            Comparator<SaveFilesBean> { t, t1 -> t1.time.compareTo(t.time) })
        else Collections.sort<SaveFilesBean>(
            list,
            Comparator<SaveFilesBean> { t, t1 -> t.time.compareTo(t1.time) })

        return list
    }
}
