/*
 * Logs info messages under the tag Constants.XQLOG.
 */
package cn.garmetra.ems.utils;

import android.util.Log;

import cn.garmetra.ems.constants.Constants;

public class LogUtils {

    public static void showXQLOG(String msg) {
        Log.i(Constants.XQLOG, msg);
    }
}
