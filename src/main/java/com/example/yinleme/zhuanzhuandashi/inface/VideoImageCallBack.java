package com.example.yinleme.zhuanzhuandashi.inface;

import android.graphics.Bitmap;

/** Receives the frames taken from a video, then the end of the run. */
public interface VideoImageCallBack {
    void onBitMap(Bitmap bitmap, int nowNumber, int allNumber);

    void onFinish();
}
