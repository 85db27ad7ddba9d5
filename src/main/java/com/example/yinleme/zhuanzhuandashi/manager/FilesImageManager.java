/*
 * Maps file names and extensions to what the UI needs: an icon resource for a type, and a MIME
 * type for sharing.
 */
package com.example.yinleme.zhuanzhuandashi.manager;

import android.content.Context;

import com.example.yinleme.zhuanzhuandashi.R;

import java.net.URLConnection;

public class FilesImageManager {
    private static final FilesImageManager INSTANCE = new FilesImageManager();

    public static FilesImageManager getInstance() {
        return INSTANCE;
    }

    /** The icon of a file type (an extension such as "pdf"). */
    public int getFileImage(Context context, String fileType, int style) {
        // Matching is exact and case-sensitive, so "PDF" or an unknown extension gets the generic
        // icon.
        switch (fileType) {
            case "pdf":
                return R.drawable.file_pdf;
            case "doc":
            case "docx":
                return R.drawable.file_word;
            case "ppt":
            case "pptx":
                return R.drawable.file_ppt;
            case "mp4":
            case "3gp":
            case "mov":
            case "avi":
            case "mkv":
                return R.drawable.file_video;
            default:
                return R.drawable.file_other;
        }
    }

    /** The MIME type of a file name, for sharing it. */
    public String getType(String name) {
        String type = name == null ? null : URLConnection.guessContentTypeFromName(name.toLowerCase());
        return type == null ? "*/*" : type;
    }
}
