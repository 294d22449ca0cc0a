package com.cydatra.nfhelper.server;

import android.content.Context;
import android.text.TextUtils;

import com.cydatra.nfhelper.utils.SUtils;

import java.util.Locale;

/**
 * What every request says about the app: the device language and the app's version (both read
 * in EasyHttp.init).
 */
public class PostData {
    /** "zh", "ja", "ko" after the device locale, else "en". */
    public static String language = readLanguage();
    /** The app's version name. */
    public static String VERSION_PRO = "";
    /** The app's version code. */
    public static int VERSIONCODE;

    static String readLanguage() {
        // Only the language part of the locale counts: zh_TW and zh_CN both give zh.
        String lang = Locale.getDefault().getLanguage();
        if ("zh".equals(lang) || "ja".equals(lang) || "ko".equals(lang)) {
            return lang;
        }
        // Every other language falls back to en.
        return "en";
    }

    public static boolean isChinese() {
        return "zh".equals(language);
    }

    /**
     * New parameters carrying the language, the platform and the app version, and the saved
     * user_id when there is one.
     */
    public static SummerParameter getLoginParameters(Context context) {
        SummerParameter params = new SummerParameter();
        params.put("language", language);
        params.put("platform", "android");
        params.put("version", VERSION_PRO);
        // This stays 0, and VERSION_PRO empty, until EasyHttp.init has read them.
        params.put("versionCode", VERSIONCODE);
        String userId = SUtils.getStringData(context, "user_id");
        // A missing or empty id is left out rather than sent empty.
        if (!TextUtils.isEmpty(userId)) {
            params.put("user_id", userId);
        }
        return params;
    }
}
