/*
 * Stateless helpers shared across screens: file names and sizes, bitmap decoding and recolouring,
 * video frame rate, time and percentage text, and keyboard and status bar details. The file-name
 * helpers feed the downloads, which write into App.APP_DOWN_PATH.
 */
package com.example.yinleme.zhuanzhuandashi.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.exifinterface.media.ExifInterface;

import com.example.yinleme.zhuanzhuandashi.App;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.Random;

public class MyUtils {
    public static int getStatusBarHeight(Context context) {
        if (context == null) return 0;
        // Looks up the system's own status_bar_height dimension; 0 when it is absent or when
        // context is null.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** A byte count as B, KB, MB or GB with two decimals. */
    public static String FormetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Thresholds are 1024-based: 1023 gives "1023B" and 1536 gives "1.50KB"; the decimal
        // separator follows the default locale.
        if (size < 1024) return size + "B";
        if (size < 1024 * 1024) return df.format(size / 1024.0) + "KB";
        if (size < 1024L * 1024 * 1024) return df.format(size / 1048576.0) + "MB";
        return df.format(size / 1073741824.0) + "GB";
    }

    /** The lower-case extension of a path, "" when it has none. */
    public static String getFileType(String path) {
        if (path == null) return "";
        // Only the last path segment counts: "/a.b/file" gives "", ".nomedia" gives "nomedia",
        // "X.PDF" gives "pdf".
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /** The name itself when dir holds no such file, else "base(1).ext", "base(2).ext" ... */
    public static String cheCkName(String name, String dir) {
        // Splits at the last dot, so "x.tar.gz" becomes "x.tar(1).gz"; a name without a dot gets
        // "(1)" appended at the end.
        int dot = name.lastIndexOf('.');
        String base = dot < 0 ? name : name.substring(0, dot);
        String ext = dot < 0 ? "" : name.substring(dot);
        String result = name;
        // Counts up from 1 until the name is free: with a.pdf and a(1).pdf present, the result is
        // a(2).pdf.
        for (int i = 1; new File(dir, result).exists(); i++) {
            result = base + "(" + i + ")" + ext;
        }
        return result;
    }

    public static String getRandomCode(int length) {
        // Lower-case letters and digits, 36 symbols; length 0 gives an empty string.
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /** Decodes a picture; with rotate, turns it upright as its EXIF orientation says. */
    public static Bitmap loadBitmap(String path, boolean rotate) {
        // decodeFile returns null for an unreadable file, and that null is returned as is.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null || !rotate) return bitmap;
        int degrees = 0;
        try {
            degrees = new ExifInterface(path).getRotationDegrees();
        } catch (Exception e) {
            // A failed EXIF read is logged and treated as no rotation.
            MyLogUtils.testLog("exif==" + e.getMessage());
        }
        if (degrees == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // A 90-degree turn makes a 4000×3000 picture 3000×4000; the result is a new bitmap.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** A copy with every pixel of oldColor (any fully transparent pixel, for a transparent oldColor) set to newColor. */
    public static Bitmap replaceBitmapColor(Bitmap bitmap, int oldColor, int newColor) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Holds every pixel at once: a 1000×1000 bitmap takes a million ints.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        boolean transparent = Color.alpha(oldColor) == 0;
        for (int i = 0; i < pixels.length; i++) {
            // Other colours need an exact ARGB match; the transparent case ignores the RGB of
            // alpha-0 pixels.
            if (pixels[i] == oldColor || (transparent && Color.alpha(pixels[i]) == 0)) {
                pixels[i] = newColor;
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /** The video's frame rate; 24 when the file does not tell. */
    public static int getSuLu(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String frames = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (frames != null && duration != null && Long.parseLong(duration) > 0) {
                // Frames per second from count and duration: 300 frames over 10,000 ms gives 30,
                // never below 1.
                return Math.max(1, Math.round(Long.parseLong(frames) * 1000f / Long.parseLong(duration)));
            }
        } catch (Exception e) {
            MyLogUtils.testLog("getSuLu==" + e.getMessage());
        } finally {
            try {
                // release is wrapped because it can throw, and the frame rate is already decided
                // at this point.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return 24;
    }

    /** Milliseconds as mm:ss, or h:mm:ss from an hour on. */
    public static String stringForTime(long ms) {
        // Partial seconds are dropped: 65,400 ms gives "01:05" and 3,725,000 ms gives "1:02:05".
        long seconds = ms / 1000;
        long h = seconds / 3600;
        long m = seconds / 60 % 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.ROOT, "%d:%02d:%02d", h, m, s) : String.format(Locale.ROOT, "%02d:%02d", m, s);
    }

    public static String getSaveImagePath() {
        return App.APP_DOWN_PATH;
    }

    public static void creatDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) dir.mkdirs();
    }

    /** now of all as a percentage. */
    public static int getDataJinDu(int now, int all) {
        // Integer division truncates: 1 of 3 gives 33; a total of 0 or below gives 0 instead of
        // dividing by zero.
        return all <= 0 ? 0 : now * 100 / all;
    }

    public static void hideKeyboard(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Closes the keyboard of the window the view belongs to.
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
