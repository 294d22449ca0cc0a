/*
 * Two dialog helpers. One is a timed 3-2-1 overlay on an activity, and the other is a date picker
 * that reads its starting date from a TextView and writes the chosen date back into it.
 */
package cn.garmetra.ems.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DialogUtils {

    /**
     * Shows a 3-2-1 countdown, one number a second, and closes it after "1".
     */
    public static void showCountDownDialog(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final TextView tvCount = new TextView(activity);
        tvCount.setGravity(Gravity.CENTER);
        tvCount.setTextColor(Color.WHITE);
        tvCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 96);
        tvCount.setText("3");
        dialog.setContentView(tvCount);
        // The window background is transparent, so only the large white number shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog cannot be cancelled, so the back key cannot close the countdown early.
        dialog.setCancelable(false);
        dialog.show();
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            // count belongs to the one runnable that keeps reposting itself, so it survives
            // between ticks. At 1s it becomes 2 and "2" shows, at 2s it becomes 1, and at 3s it
            // reaches 0 and the dialog closes.
            int count = 3;

            @Override
            public void run() {
                count--;
                if (count > 0) {
                    tvCount.setText(String.valueOf(count));
                    handler.postDelayed(this, 1000);
                } else if (dialog.isShowing() && !activity.isFinishing()) {
                    dialog.dismiss();
                }
            }
        }, 1000);
    }

    /**
     * Lets the user pick a date, starting from the one the view shows (yyyy-MM-dd) or today, and
     * writes the chosen date into the view as yyyy-MM-dd.
     */
    public static void showTimeChooseDialog(Context context, final TextView textView) {
        // The same format both parses the starting text and writes the result, so the chosen date
        // can be read back the next time the picker opens.
        final SimpleDateFormat format = new SimpleDateFormat(TimeUtils.DATE_FORMAT_DATE, Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        try {
            // Empty or non-matching text throws ParseException here, and the calendar keeps the
            // current date.
            calendar.setTime(format.parse(textView.getText().toString()));
        } catch (ParseException e) {
            // Nothing chosen yet: start from today.
        }
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar chosen = Calendar.getInstance();
                // The month arrives 0-based, which is what Calendar.set expects. The time of day
                // stays as now, but only the date part is formatted.
                chosen.set(year, month, dayOfMonth);
                textView.setText(format.format(chosen.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
