package com.cydatra.nfhelper.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydatra.nfhelper.server.EasyHttp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;

/**
 * Screen sizes, preferences, images, toasts and other small helpers used all over the app.
 */
public class SUtils {
    /**
     * The one SharedPreferences file that holds every value saved here. Other code that reads these
     * values (the app's SPUtils) opens the same file by this name.
     */
    public static final String SP_NAME = "nfhelper_preferences";

    /** The design the getSWidth/getSHeight values are drawn for, in design pixels. */
    public static final int DESIGN_WIDTH = 750;
    public static final int DESIGN_HEIGHT = 1334;

    /**
     * These are 0 until initScreenDisplayMetrics has run. They are taken once, so they do not
     * follow a later rotation.
     */
    public static int screenWidth;
    public static int screenHeight;

    public static void initScreenDisplayMetrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /** A width from the design, in pixels of this screen. */
    public static int getSWidth(Activity activity, int designWidth) {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // Scales by the screen width over 750 and rounds to nearest. For example, design 75 on a
        // 1080-pixel-wide screen gives 75 * 1080 / 750 = 108. The width is read on each call, so
        // after rotation it is the landscape width.
        return (int) (designWidth * (float) width / DESIGN_WIDTH + 0.5f);
    }

    /** A height from the design, in pixels of this screen. */
    public static int getSHeight(Activity activity, int designHeight) {
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // The same with 1334: design 100 on a 1920-pixel-tall screen gives 143.9 + 0.5, so 144.
        return (int) (designHeight * (float) height / DESIGN_HEIGHT + 0.5f);
    }

    /** dp to pixels. */
    public static int getDip(Context context, int dp) {
        // Adding 0.5 rounds to nearest: 3dp at density 2.75 is 8.25, giving 8, and 10dp at density
        // 1.5 gives 15.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static SharedPreferences sp(Context context) {
        // MODE_PRIVATE: only this app can open the file.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void saveBooleanData(Context context, String key, boolean value) {
        // apply makes the value visible at once in this process and writes it to disk later,
        // without waiting.
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static void saveIntegerData(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static void saveLongData(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    public static void saveStringData(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static boolean getBooleanData(Context context, String key) {
        return getBooleanData(context, key, false);
    }

    public static boolean getBooleanData(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static int getIntegerData(Context context, String key) {
        return getIntegerData(context, key, 0);
    }

    public static int getIntegerData(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static long getLongData(Context context, String key) {
        // 0 when nothing is saved under key.
        return sp(context).getLong(key, 0L);
    }

    /** "" when nothing is saved under key. */
    public static String getStringData(Context context, String key) {
        return sp(context).getString(key, "");
    }

    /**
     * Shows the picture at url: an http(s) address is fetched on a background thread, anything
     * else is read as a file path. An empty url leaves the view as it is.
     */
    public static void setPic(final ImageView imageView, final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The tag is set before loading, so a later setPic on the same view makes this result
        // stale, and the check on the main thread drops it.
        imageView.setTag(url);
        SThread.getIntances().submit(new Runnable() {
            @Override
            public void run() {
                // Any url starting with "http" covers https too. A null bitmap (missing,
                // unreadable or not an image) leaves the view's current picture in place.
                final Bitmap bitmap = url.startsWith("http") ? loadBitmap(url) : BitmapFactory.decodeFile(url);
                if (bitmap == null) {
                    Logs.i("setPic", "no picture at " + url);
                    return;
                }
                SThread.getIntances().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A recycled view may have been given another url meanwhile.
                        if (url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap loadBitmap(String url) {
        HttpURLConnection connection = null;
        try {
            connection = EasyHttp.openConnection(url);
            // Any answer other than 200 gives no picture.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                // Null when the data is not an image.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Logs.i("setPic", e.toString());
            return null;
        } finally {
            if (connection != null) {
                // The connection is released whether the load worked or not.
                connection.disconnect();
            }
        }
    }

    public static void setPicResource(ImageView imageView, int resId) {
        imageView.setImageResource(resId);
    }

    /** Shows text, or nothing when text is null or empty. */
    public static void setNotEmptText(TextView textView, String text) {
        textView.setText(TextUtils.isEmpty(text) ? "" : text);
    }

    /** Dims the view while it is pressed; clicks still reach its click listener. */
    @SuppressLint("ClickableViewAccessibility")
    public static void clickTransColor(View view) {
        // Replaces any touch listener set before.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getAction is unmasked, so a second finger's down or up falls through to default.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.5f);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.setAlpha(1f);
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the view still gets its press
                // state and click.
                return false;
            }
        });
    }

    public static void hideSoftInpuFromWindow(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void makeToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void makeToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static boolean isEmptyArrays(List<?> list) {
        // True for null as well as for an empty list.
        return list == null || list.size() == 0;
    }

    public static Bitmap createScaleBitmap(Bitmap bitmap, int width, int height) {
        // true turns on filtering, which smooths the picture when it is scaled.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** A file name for url: its hash code. */
    public static String getUrlHashCode(String url) {
        // String.hashCode is the same on every run, so one url always maps to one name. The name
        // can be negative, for example "-1234". A null url throws NullPointerException.
        return String.valueOf(url.hashCode());
    }

    /** Saves bitmap as a PNG at path, making the folders on the way. */
    public static void getandSaveCurrentImage(Activity activity, Bitmap bitmap, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            // An existing file at path is overwritten.
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // Failures are only logged, so callers cannot tell whether the file was written.
            Logs.i("save image", e.toString());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** The whole file, or null when it cannot be read. */
    public static byte[] readFileAsBytes(String path) {
        File file = new File(path);
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // The array is sized from the file length taken before reading.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            // read may return fewer bytes than asked, so this loops until the array is full or the
            // stream ends. On an early end the rest of the array stays zero.
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return bytes;
        } catch (IOException e) {
            // A missing file also ends here, giving null.
            Logs.i("read file", e.toString());
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
