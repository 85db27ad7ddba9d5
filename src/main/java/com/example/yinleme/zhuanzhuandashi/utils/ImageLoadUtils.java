/*
 * Thin Glide helpers that load an image source into an ImageView.
 */
package com.example.yinleme.zhuanzhuandashi.utils;

import android.content.Context;
import android.widget.ImageView;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class ImageLoadUtils {
    /** Loads a file path, URL or drawable id into the view, showing the placeholder until then. */
    public static void loadImage(Object path, ImageView imageView, int placeholder) {
        // Glide.with(view) ties the request to the view's lifecycle; the placeholder also shows on
        // a failed load.
        Glide.with(imageView).load(path).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void loadImage2(String path, ImageView imageView, Context context) {
        // Returns quietly on a null view or context; no placeholder is set.
        if (imageView == null || context == null) return;
        Glide.with(context).load(path).into(imageView);
    }

    public static void loadRoundedCornersImage(Object path, ImageView imageView, int placeholder, int radiusDp) {
        // The radius is in dp; at density 3, 8 dp becomes 24 px.
        Glide.with(imageView).load(path).placeholder(placeholder).error(placeholder)
                .transform(new RoundedCorners(ConvertUtils.dp2px(radiusDp))).into(imageView);
    }
}
