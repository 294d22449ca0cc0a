package com.cydatra.nfhelper.utils;

import android.util.Log;

/**
 * Log lines under one tag.
 */
public class Logs {
    public static final String TAG = "nfhelper";

    public static void i(String msg) {
        // String.valueOf turns a null msg into "null", because Log itself throws on a null
        // message.
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /** A marker line, to see that a spot was reached. */
    public static void empty() {
        Log.i(TAG, "--------");
    }

    /** msg with the milliseconds passed since startMs. */
    public static void t(long startMs, String msg) {
        // For example, with startMs 1000 and a current time of 1250, this logs "msg 250ms".
        Log.i(TAG, msg + " " + (System.currentTimeMillis() - startMs) + "ms");
    }
}
