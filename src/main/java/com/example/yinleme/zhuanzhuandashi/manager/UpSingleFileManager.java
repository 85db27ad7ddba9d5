/*
 * Runs one conversion as a chain: upload a multipart body to the address the server handed out,
 * read a JSON reply holding a download URL, download that file, then open the success screen and
 * close the current one. The singleton keeps one loading dialog and the current Call, which moves
 * from the upload to the download, so cleanData stops whichever phase is running. Progress and
 * every outcome reach the UI through a main-looper Handler. On failure the screen's hint and retry
 * views appear, and retry reruns the whole chain.
 */
package com.example.yinleme.zhuanzhuandashi.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.yinleme.zhuanzhuandashi.App;
import com.example.yinleme.zhuanzhuandashi.R;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.ConvertSuccessActivity;
import com.example.yinleme.zhuanzhuandashi.bean.DownFileInForBean;
import com.example.yinleme.zhuanzhuandashi.bean.FileInForBean;
import com.example.yinleme.zhuanzhuandashi.bean.ServiceAddressBean;
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/** Uploads one file to the conversion server, shows the progress, and downloads the result. */
public class UpSingleFileManager {
    private static final UpSingleFileManager INSTANCE = new UpSingleFileManager();
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * The dialog now showing, or null; progress ignores posts that arrive after dismiss.
     */
    private AlertDialog dialog;
    private Call call;

    public static UpSingleFileManager getInstance() {
        return INSTANCE;
    }

    public void showFileUpDialog(Activity activity, FileInForBean bean, ServiceAddressBean address, View hint,
                                 String title, MultipartBody body, String endPath, String type, View redown) {
        // Hides the failure views left from an earlier failed try.
        hint.setVisibility(View.GONE);
        redown.setVisibility(View.GONE);
        // Not cancelable, so the user leaves only through success or failure; progress is first
        // called after show(), once the layout is inflated.
        dialog = new AlertDialog.Builder(activity).setView(R.layout.dialog_loading).setCancelable(false).show();
        progress("正在上传…", 0);
        // Wraps the body so each chunk written to the network updates the percentage; type and
        // length come straight from the wrapped body.
        RequestBody counted = new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                long all = contentLength();
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    long sent;

                    @Override
                    public void write(okio.Buffer source, long count) throws IOException {
                        super.write(source, count);
                        sent += count;
                        // Example: 500,000 of 2,000,000 bytes gives 25; an unknown length (-1)
                        // keeps it at 0.
                        int percent = all > 0 ? (int) (sent * 100 / all) : 0;
                        // Runs on OkHttp's thread, so each update is posted, one post per written
                        // chunk.
                        main.post(() -> progress("正在上传…", percent));
                    }
                });
                body.writeTo(counting);
                counting.flush();
            }
        };
        // Shared by upload failure, bad reply and download failure. It closes the dialog and shows
        // hint and retry; retry calls this method again with the same arguments, including the
        // same body.
        Runnable fail = () -> {
            dismiss();
            hint.setVisibility(View.VISIBLE);
            redown.setVisibility(View.VISIBLE);
            redown.setOnClickListener(v -> showFileUpDialog(activity, bean, address, hint, title, body, endPath, type, redown));
        };
        call = client.newCall(new Request.Builder().url(address.data.url + endPath).post(counted).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                main.post(fail);
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                DownFileInForBean result = new Gson().fromJson(response.body().string(), DownFileInForBean.class);
                main.post(() -> {
                    // Only code 1 with data counts as success; anything else is treated like a
                    // network failure.
                    if (result == null || result.code != 1 || result.data == null) {
                        fail.run();
                        return;
                    }
                    progress("正在下载…", 100);
                    // Names the result after the URL's last path segment, numbered if taken: an
                    // existing report.docx gives report(1).docx.
                    String name = MyUtils.cheCkName(Uri.parse(result.data.downloadurl).getLastPathSegment(), App.APP_DOWN_PATH);
                    // Replacing call lets cleanData cancel the download as well.
                    call = DownLoadManager.getInstance().downLoad(result.data.downloadurl, App.APP_DOWN_PATH + name,
                            new DownLoadManager.OnDownStatusListen() {
                                @Override
                                public void onSuccess(String path) {
                                    dismiss();
                                    Intent intent = new Intent(activity, ConvertSuccessActivity.class);
                                    intent.putExtra("path", path);
                                    intent.putExtra("title", title);
                                    intent.putExtra("down", result.data.downloadurl);
                                    intent.putExtra("filekey", result.data.file_key);
                                    intent.putExtra("type", type);
                                    activity.startActivity(intent);
                                    // Finishing removes the converting screen, so back returns
                                    // past it.
                                    activity.finish();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    fail.run();
                                }
                            });
                });
            }
        });
    }

    private void progress(String text, int percent) {
        if (dialog == null) return;
        TextView textView = dialog.findViewById(R.id.dialog_loading_text);
        ProgressBar bar = dialog.findViewById(R.id.dialog_loading_progress);
        textView.setText(text);
        bar.setProgress(percent);
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
    }

    /** Stops a running upload or download and lets go of the screen. */
    public void cleanData() {
        if (call != null) call.cancel();
        call = null;
        dismiss();
    }
}
