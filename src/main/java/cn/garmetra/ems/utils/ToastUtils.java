package cn.garmetra.ems.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows one toast at a time: a new message replaces the one still showing.
 */
public class ToastUtils {
    private static Toast toast;

    public static void showSingleToast(Context context, String msg) {
        if (toast != null) {
            toast.cancel();
        }
        // Application context, so the static toast does not hold on to an activity.
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
