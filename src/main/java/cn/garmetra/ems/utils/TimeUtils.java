package cn.garmetra.ems.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /**
     * Also the pattern DialogUtils parses and writes for dates.
     */
    public static final String DATE_FORMAT_DATE = "yyyy-MM-dd";
    public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * The time in milliseconds formatted with the given pattern, e.g. DATE_FORMAT_DATE.
     */
    public static String getTime(long timeInMillis, String pattern) {
        // A new formatter on each call, because SimpleDateFormat must not be shared between
        // threads. Uses the device's time zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeInMillis));
    }

    /**
     * Now, as yyyy-MM-dd HH:mm:ss.
     */
    public static String getCurrentTimeInString() {
        return getTime(System.currentTimeMillis(), DEFAULT_DATE_FORMAT);
    }
}
