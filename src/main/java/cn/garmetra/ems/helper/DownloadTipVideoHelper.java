/*
 * Fetches three tip videos into the app's video directory through EasyHttp and skips any whose
 * file already exists. downloadAll checks read and write permissions, then starts each download
 * under a fixed local name. downloadSingleVideo reports each outcome to a listener: 0 on
 * completion and 1 on error.
 */
package cn.garmetra.ems.helper;

import android.app.Activity;
import android.content.Context;

import com.cydatra.nfhelper.downloader.DownloadTask;
import com.cydatra.nfhelper.downloader.DownloadTaskListener;
import com.cydatra.nfhelper.listener.OnSimpleClickListener;
import com.cydatra.nfhelper.permission.PermissionUtils;
import com.cydatra.nfhelper.server.EasyHttp;
import com.cydatra.nfhelper.utils.Logs;
import com.cydatra.nfhelper.utils.SFileUtils;

import java.io.File;

public class DownloadTipVideoHelper {

    /**
     * Remote sources for the three tip videos, saved locally as en_first.mp4, en_second.mp4 and
     * en_third.mp4.
     */
    public static final String en_first = "https://videos.example/pro/tips_first.mp4";
    public static final String en_second = "https://videos.example/pro/tips_second.mp4";
    public static final String en_third = "https://videos.example/pro/tips_three.mp4";

    public static void downloadAll(Context context) {
        PermissionUtils.checkReadPermission(context);
        PermissionUtils.checkWritePermission(context);
        startDownloadVideo(context, en_first, "en_first");
        startDownloadVideo(context, en_second, "en_second");
        startDownloadVideo(context, en_third, "en_third");
    }

    public static void startDownloadVideo(Context context, String url, String fileName) {
        File file = new File(SFileUtils.getVideoDirectory() + "/" + fileName + ".mp4");
        // An existing file counts as already downloaded, so repeat calls fetch only what is
        // absent; the listener given here ignores the result.
        if(!file.exists()) {
            downloadSingleVideo(context, url, SFileUtils.getVideoDirectory(), fileName + ".mp4", new OnSimpleClickListener() {
                @Override
                public void onClick(int type) {

                }
            });
        }
    }

    private static void downloadSingleVideo(Context context, String url, String path, String fileName, OnSimpleClickListener onSimpleClickListener) {
        File file = new File(path + fileName);
        Logs.i("url:" + new File(path).exists());
        EasyHttp.download(context, url, path, fileName, new DownloadTaskListener() {
            @Override
            public void onError(DownloadTask downloadTask, int errorCode) {
                Logs.i("errorCode:" + errorCode);
                // A failed download deletes whatever exists at the target path before reporting 1
                // to the listener.
                if (file.exists()) {
                    file.delete();
                }
                onSimpleClickListener.onClick(1);

            }

            @Override
            public void onDownloading(DownloadTask downloadTask) {
                // Completion is reported from the progress callback only at 100 percent with
                // completed status; the cast requires context to be an Activity so the listener
                // runs on its UI thread.
                if (downloadTask.getPercent() == 100 && downloadTask.getDownloadStatus() == DownloadTask.STATUS_COMPLETED) {
                    Logs.i("下载成功:");
                    ((Activity) context).runOnUiThread(() -> onSimpleClickListener.onClick(0));
                }
            }

            @Override
            public void onPause(DownloadTask downloadTask) {

            }
        });
    }
}
