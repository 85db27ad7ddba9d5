/*
 * Streams a URL's body to a file on OkHttp's worker thread, then posts onSuccess or onError to the
 * main looper, so listeners may touch views. The returned Call lets the caller cancel.
 */
package com.example.yinleme.zhuanzhuandashi.manager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Downloads a file to a path and reports the end on the main thread. */
public class DownLoadManager {
    private static final DownLoadManager INSTANCE = new DownLoadManager();
    /**
     * One client for all downloads, so they share its connection pool and threads.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    public interface OnDownStatusListen {
        void onSuccess(String path);

        void onError(Throwable e);
    }

    public static DownLoadManager getInstance() {
        return INSTANCE;
    }

    public Call downLoad(String url, String savePath, OnDownStatusListen listen) {
        Call call = client.newCall(new Request.Builder().url(url).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> listen.onError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing the response frees the connection on every path, including the thrown
                // status error.
                try (Response r = response) {
                    // A non-2xx status becomes an IOException, so the catch below reports it
                    // through onError.
                    if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
                    File file = new File(savePath);
                    // Creates missing parent directories; an existing file at savePath is
                    // overwritten.
                    file.getParentFile().mkdirs();
                    try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        // Copies 8 KB at a time until read returns -1 at the end of the stream.
                        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                    }
                    main.post(() -> listen.onSuccess(savePath));
                } catch (IOException e) {
                    main.post(() -> listen.onError(e));
                }
            }
        });
        return call;
    }
}
