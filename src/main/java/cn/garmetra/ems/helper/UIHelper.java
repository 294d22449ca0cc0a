/*
 * Small static UI helpers: a battery icon and percentage for a hub from a stored value, a plain
 * message dialog, the help page picked by language, video playback that prefers a cached local
 * file, and a screen-size test for tablets.
 */
package cn.garmetra.ems.helper;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garmetra.ems.BaseApplication;
import cn.garmetra.ems.R;
import cn.garmetra.ems.constants.Server;
import cn.garmetra.ems.module.web.WebContainerActivity;
import cn.garmetra.ems.widget.MyVideoView;

import com.cydatra.nfhelper.dialog.BaseSureDialog;
import com.cydatra.nfhelper.listener.DialogAfterClickListener;
import com.cydatra.nfhelper.server.PostData;
import com.cydatra.nfhelper.utils.SFileUtils;
import com.cydatra.nfhelper.utils.SUtils;

import java.io.File;

public class UIHelper {

    public static void setBattery(String hubId, ImageView view, TextView textView) {
        // The level is read from storage under a key made of "HUB_BATTERY" and the hub id.
        int electri = SUtils.getIntegerData(view.getContext(), "HUB_BATTERY" + hubId);
        // Buckets: 76 to 100 shows the full icon, 51 to 75 the 75 icon, 25 to 50 the 25 icon. For
        // example, 60 shows the 75 icon with text "60%".
        if (electri > 75 && electri <= 100) { //100%
            textView.setText(electri + "%");
            SUtils.setPicResource(view, R.drawable.electricity_100);
        } else if (electri > 50 && electri <= 75) { //75
            textView.setText(electri + "%");
            SUtils.setPicResource(view, R.drawable.electricity_75);
        } else if (electri >= 25 && electri <= 50) { //25
            textView.setText(electri + "%");
            SUtils.setPicResource(view, R.drawable.electricity_25);
        } else { //1%
            textView.setText(electri + "%");
            SUtils.setPicResource(view, R.drawable.electricity_1);
        }

    }


    /**
     * Show a sure dialog
     *
     * @param resources
     */
    public static void showSureDialog(Context context, int resources) {
        // Both callbacks are empty, so the dialog only informs and closing it triggers nothing.
        new BaseSureDialog(context, context.getResources().getString(resources), new DialogAfterClickListener() {
            @Override
            public void onSure() {
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    /**
     * Show data error dialog
     *
     * @param context
     */
    public static void showDataErrorDialog(Context context) {
        showSureDialog(context, R.string.data_error);

    }

    public static void toHelp(Context context) {
        // Chinese goes to help_zh/, Korean to ko/fqa, and every other language to help/.
        if (PostData.isChinese()) {
            WebContainerActivity.show(context, Server.with("help_zh/"), "帮助");
        } else {
            if (PostData.language.equals("ko")) {
                WebContainerActivity.show(context, Server.with("ko/fqa"), "FQA");
            } else {
                WebContainerActivity.show(context, Server.with("help/"), "HELP");
            }
        }
    }

    /**
     * 设置视频播放path
     *
     * @param path
     * @param url
     * @param videoView
     */
    public static void setVideoPath(String path, String url, MyVideoView videoView) {
        // Same directory and name form that startDownloadVideo uses for downloads, so a finished
        // download is played from disk; otherwise path is passed to the player as given.
        String name = SFileUtils.getVideoDirectory() + SFileUtils.getFileName(path) + ".mp4";
        File videoFile = new File(name);
        if (videoFile.exists()) {
            videoView.setVideoPath(name);
        } else {
            videoView.setVideoPath(path);
        }
    }

    /**
     * @return 若为平板则返回true, 否则返回false
     */
    public static boolean isPad() {
        WindowManager wm = (WindowManager) BaseApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Width and height in inches from pixels and dpi, combined into the diagonal. Example:
        // 1920 by 1200 at 240 dpi gives 8 and 5 inches, a diagonal of about 9.4, so it counts as a
        // tablet.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        // 屏幕尺寸
        return Math.sqrt(x + y) >= 6;
    }
}
