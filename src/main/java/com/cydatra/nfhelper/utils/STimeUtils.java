/*
 * Turns second counts and epoch milliseconds into display text.
 */
package com.cydatra.nfhelper.utils;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time display helpers.
 */
public class STimeUtils {

    /** Shows seconds as mm:ss, e.g. 90 as "01:30". */
    public static void setMinuteAndSecond(TextView textView, int seconds) {
        // A negative count shows as "00:00".
        if (seconds < 0) {
            seconds = 0;
        }
        // Minutes are not capped at 59, so 3725 seconds shows as "62:05".
        textView.setText(String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60, seconds % 60));
    }

    public static String getDayWithFormat(String pattern, long timeMs) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(timeMs));
    }
}
