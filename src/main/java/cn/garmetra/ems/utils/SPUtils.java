package cn.garmetra.ems.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydatra.nfhelper.utils.SUtils;

/**
 * The app's preference calls. They use the same SharedPreferences file as the helper library's
 * SUtils, so a value saved through one is read back through the other ("user_id" is saved through
 * SUtils and read here).
 */
public class SPUtils {

    private static SharedPreferences sp(Context context) {
        // Same file name as SUtils, so both read and write the same keys.
        return context.getSharedPreferences(SUtils.SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        // apply writes to disk in the background; a read right after, in this process, already
        // sees the new value.
        sp(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }
}
