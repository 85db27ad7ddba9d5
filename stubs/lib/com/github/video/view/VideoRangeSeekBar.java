/*
 * Stand-in for VideoRangeSeekBar (no registry serves it), written from this app's calls: a bar
 * with two handles that a user drags to pick the part of a video to keep. Each handle is a
 * fraction from 0 to 1 of the video; the listener hears the drag start, each move and the stop.
 */
package com.github.video.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;

public class VideoRangeSeekBar extends View {
    public interface VideoRangeSeekBarListener {
        void onPlayProgressChanged(float progress);

        void onLeftProgressChanged(float progress);

        void onRightProgressChanged(float progress);

        void didStartDragging();

        void didStopDragging();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private VideoRangeSeekBarListener listener;
    private float left = 0f;
    private float right = 1f;
    /** 0 none, 1 left, 2 right. */
    private int dragging = 0;

    public VideoRangeSeekBar(Context context) {
        super(context);
    }

    public void setOnVideoRangeSeekBarListener(VideoRangeSeekBarListener listener) {
        this.listener = listener;
    }

    /** Shows the whole video as the range, and closes the loading dialog once the video can be read. */
    public void setVideoPath(String path, Dialog dialog) {
        left = 0f;
        right = 1f;
        invalidate();
        post(() -> {
            if (dialog != null && new File(path).canRead()) dialog.dismiss();
        });
    }

    private float handleWidth() {
        return 16 * getResources().getDisplayMetrics().density;
    }

    private float toFraction(float x) {
        float usable = getWidth() - 2 * handleWidth();
        return usable <= 0 ? 0f : Math.max(0f, Math.min(1f, (x - handleWidth()) / usable));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = handleWidth();
        float usable = getWidth() - 2 * w;
        float l = w + usable * left;
        float r = w + usable * right;
        paint.setColor(0xFF424242);
        canvas.drawRect(w, 0, getWidth() - w, getHeight(), paint);
        paint.setColor(0xFFFA991B);
        canvas.drawRect(l, 0, r, getHeight(), paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawRect(l - w, 0, l, getHeight(), paint);
        canvas.drawRect(r, 0, r + w, getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float f = toFraction(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = Math.abs(f - left) <= Math.abs(f - right) ? 1 : 2;
                if (listener != null) listener.didStartDragging();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging == 1) {
                    left = Math.min(f, right);
                    if (listener != null) listener.onLeftProgressChanged(left);
                } else if (dragging == 2) {
                    right = Math.max(f, left);
                    if (listener != null) listener.onRightProgressChanged(right);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging != 0 && listener != null) listener.didStopDragging();
                dragging = 0;
                return true;
            default:
                return false;
        }
    }
}
