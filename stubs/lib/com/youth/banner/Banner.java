/*
 * Stand-in for youth banner 1.4.x (no registry serves it), written from this app's calls: shows
 * one image of the list at a time through the ImageLoader, moves on every few seconds when auto
 * play is on, shows a dot per image, and reports a click with the 0-based position.
 */
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private static final int DELAY_MS = 3000;
    private final List<Object> images = new ArrayList<>();
    private final TextView indicator;
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private ImageView imageView;
    private boolean autoPlay = true;
    private int current = 0;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (images.size() > 1) show((current + 1) % images.size());
            postDelayed(this, DELAY_MS);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicator = new TextView(context);
        indicator.setTextColor(0xFFFFFFFF);
    }

    public Banner setImageLoader(ImageLoader loader) {
        imageLoader = loader;
        return this;
    }

    /** 1 shows the dot indicator, 0 none. */
    public Banner setBannerStyle(int style) {
        indicator.setVisibility(style == 0 ? GONE : VISIBLE);
        return this;
    }

    /** 5 left, 6 centre, 7 right. */
    public Banner setIndicatorGravity(int type) {
        int horizontal = type == 5 ? Gravity.LEFT : type == 7 ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        indicator.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | horizontal));
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        autoPlay = isAutoPlay;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public void update(List<?> imageUrls) {
        images.clear();
        images.addAll(imageUrls);
        current = 0;
    }

    public Banner start() {
        removeAllViews();
        removeCallbacks(next);
        imageView = imageLoader.createImageView(getContext());
        imageView.setOnClickListener(v -> {
            if (listener != null) listener.OnBannerClick(current);
        });
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(indicator);
        if (!images.isEmpty()) show(0);
        if (autoPlay) postDelayed(next, DELAY_MS);
        return this;
    }

    private void show(int position) {
        current = position;
        imageLoader.displayImage(getContext(), images.get(position), imageView);
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < images.size(); i++) dots.append(i == position ? "●" : "○");
        indicator.setText(dots);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
