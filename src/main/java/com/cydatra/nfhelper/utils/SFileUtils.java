package com.cydatra.nfhelper.utils;

import android.content.Context;
import android.net.Uri;

import com.cydatra.nfhelper.server.EasyHttp;

import java.io.File;

/**
 * The app's folders for files, videos and images, under its external files folder (or its
 * internal one when there is no external storage). They are made when first asked for.
 */
public class SFileUtils {

    /** The folder for downloaded files (firmware), ending in "/". */
    public static String getFileDirectory() {
        return directory("file").getAbsolutePath() + "/";
    }

    /** The folder for videos, ending in "/". */
    public static String getVideoDirectory() {
        return getVideoDirectoryFile() + "/";
    }

    /** The folder for videos, without the "/" at the end. */
    public static String getVideoDirectoryFile() {
        return directory("video").getAbsolutePath();
    }

    /** The folder for images, ending in "/". */
    public static String getImageViewDirectory() {
        return directory("image").getAbsolutePath() + "/";
    }

    /** The last path segment of url, e.g. "a.mp4" for "https://host/v/a.mp4?x=1"; "" for null. */
    public static String getFileName(String url) {
        if (url == null) {
            return "";
        }
        // Uri drops the query and fragment; a url with no path gives null here.
        String name = Uri.parse(url).getLastPathSegment();
        return name == null ? "" : name;
    }

    private static File directory(String name) {
        Context context = EasyHttp.getAppContext();
        // Null when shared storage is not available, for example when it is unmounted.
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, name);
        // Checked on every call, so a folder deleted meanwhile is made again.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
