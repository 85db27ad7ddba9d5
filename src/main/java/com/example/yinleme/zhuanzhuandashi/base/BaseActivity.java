/*
 * Base for this app's screens. onCreate stores the App, the shared SPUtils and the presenter that
 * subclasses supply through createPresenter. It manages three dialogs: a loading dialog made once
 * and reused, a hint dialog for limit messages, and a two-button decode dialog. onDestroy closes
 * all three. After a conversion, addSaveFile and addFreeUse write results to prefs, and some hint
 * dialogs lead to OpenVipActivity.
 */
package com.example.yinleme.zhuanzhuandashi.base;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.example.yinleme.zhuanzhuandashi.App;
import com.example.yinleme.zhuanzhuandashi.R;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.OpenVipActivity;
import com.example.yinleme.zhuanzhuandashi.bean.SaveFilesBean;
import com.example.yinleme.zhuanzhuandashi.event.FilesEvent;
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity<P extends BasePresent> extends FragmentActivity {
    public App mApp;
    public SPUtils spUtils;
    public P mPresenter;
    /** The loading dialog. */
    public AlertDialog dlg;
    private AlertDialog hintDialog;
    private AlertDialog decodeHintDialog;

    /**
     * Called once in onCreate, and the result becomes mPresenter.
     */
    protected abstract P createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These fields are set after super.onCreate, so subclasses that call super first can use
        // them right after.
        mApp = (App) getApplication();
        spUtils = SPUtils.getInstance();
        mPresenter = createPresenter();
    }

    public void showDialog() {
        if (dlg == null) {
            // Built on the first call and reused after that. It cannot be cancelled, so only
            // dismissDialog closes it.
            dlg = new AlertDialog.Builder(this).setView(R.layout.dialog_loading).setCancelable(false).create();
        }
        dlg.show();
        // Each show resets the text to 加载中… and the bar to 0, so values from an earlier run do not
        // stay.
        setDialogProgressText("加载中…");
        setDialogProgressBar(0);
    }

    public void dismissDialog() {
        if (dlg != null && dlg.isShowing()) {
            dlg.dismiss();
        }
    }

    public void setDialogProgressText(String text) {
        // Both setters do nothing before the dialog exists or when the view is not found.
        TextView view = dlg == null ? null : dlg.findViewById(R.id.dialog_loading_text);
        if (view != null) view.setText(text);
    }

    public void setDialogProgressBar(int progress) {
        ProgressBar bar = dlg == null ? null : dlg.findViewById(R.id.dialog_loading_progress);
        if (bar != null) bar.setProgress(progress);
    }

    public int dpTopx(int dp) {
        return ConvertUtils.dp2px(dp);
    }

    /**
     * Each call builds a new dialog. Only the newest is kept in hintDialog, which onDestroy
     * dismisses.
     */
    private void showHint(String message, boolean toVip) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("提示").setMessage(message)
                .setNegativeButton("取消", null);
        if (toVip) {
            builder.setPositiveButton("开通会员", (d, w) -> openActivity(OpenVipActivity.class));
        }
        hintDialog = builder.show();
    }

    public void showSizeHintDialog() {
        showHint("文件过大，开通会员可转换更大的文件", true);
    }

    public void showSizeHintDialog2() {
        showHint("文件超过了会员可转换的最大容量" + App.Viplimit + "M", false);
    }

    public void showVipHintDialog(String type) {
        showHint("免费次数已用完，开通会员可继续使用", true);
    }

    public void showVipHintDialog1() {
        showHint("免费次数已用完，开通会员可继续生成GIF", true);
    }

    public void showNumberHintDialog() {
        showHint("今日转换次数已用完，请明天再来", false);
    }

    public void showDecodeHintDialog(String html, View.OnClickListener ok, View.OnClickListener vip) {
        // The buttons are built with null listeners and given their handlers after show.
        decodeHintDialog = new AlertDialog.Builder(this).setTitle("提示").setMessage(Html.fromHtml(html))
                .setPositiveButton("继续转换", null).setNegativeButton("开通会员", null).show();
        // A handler set directly on the button replaces the dialog's own, so a tap runs ok or vip
        // without closing the dialog. Callers close it with dismissDecodeHintDialog.
        decodeHintDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(ok);
        decodeHintDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(vip);
    }

    public void dismissDecodeHintDialog() {
        if (decodeHintDialog != null) decodeHintDialog.dismiss();
    }

    /** Adds a file the app made or fetched to the file library (prefs "saveFileList") and tells an open library. */
    public void addSaveFile(String path) {
        // A missing file still gets a record, with length 0 passed to FormetFileSize.
        File file = new File(path);
        SaveFilesBean bean = new SaveFilesBean();
        bean.name = file.getName();
        bean.path = file.getAbsolutePath();
        bean.time = System.currentTimeMillis();
        bean.data = TimeUtils.millis2String(bean.time, "yyyy-MM-dd HH:mm");
        bean.size = MyUtils.FormetFileSize(file.length());
        // The whole list is read, extended and written back as one JSON string on each call. An
        // absent key gives an empty string and starts a new list. The same path added twice gets
        // two records.
        String info = spUtils.getString("saveFileList");
        List<SaveFilesBean> list = info.isEmpty() ? new ArrayList<>()
                : new Gson().fromJson(info, new TypeToken<List<SaveFilesBean>>() {}.getType());
        list.add(bean);
        spUtils.put("saveFileList", new Gson().toJson(list));
        // Posted after the write, so a subscriber that reads prefs sees the new record.
        EventBus.getDefault().post(new FilesEvent());
    }

    /** Counts a non-VIP's successful conversion: prefs "youkecishu" for a guest, "usercishu" when signed in. */
    public void addFreeUse() {
        // Conversions are counted only when isVip is not "1".
        if ("1".equals(App.isVip)) return;
        // The token picks the counter: an empty token means a guest. For example, a guest's third
        // success moves youkecishu from 2 to 3.
        String key = mApp.getToken().isEmpty() ? "youkecishu" : "usercishu";
        spUtils.put(key, spUtils.getInt(key, 0) + 1);
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    @Override
    protected void onDestroy() {
        // All three dialogs are closed before super.onDestroy, so none stays attached to the
        // finishing activity's window.
        dismissDialog();
        if (hintDialog != null) hintDialog.dismiss();
        dismissDecodeHintDialog();
        super.onDestroy();
    }
}
