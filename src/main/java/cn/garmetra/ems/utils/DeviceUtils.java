package cn.garmetra.ems.utils;

import android.content.Context;

public class DeviceUtils {

    /**
     * A dimension resource in pixels for the current screen.
     */
    public static int getdimen2px(Context context, int dimenRes) {
        // Rounded to whole pixels, and at least 1 for a non-zero size.
        return context.getResources().getDimensionPixelSize(dimenRes);
    }
}
