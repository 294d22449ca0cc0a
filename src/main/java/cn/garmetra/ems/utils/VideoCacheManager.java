package cn.garmetra.ems.utils;

import android.content.Context;

import com.cydatra.nfhelper.downloader.DownloadTask;
import com.cydatra.nfhelper.downloader.DownloadTaskListener;
import com.cydatra.nfhelper.server.EasyHttp;
import com.cydatra.nfhelper.utils.SFileUtils;
import com.cydatra.nfhelper.utils.SUtils;

import java.io.File;

/**
 * Caches the videos the player streams. A video is cached in the video folder under the url's hash
 * code + ".mp4", the name the video screens look for before they stream. Until it is there, the
 * player gets the url itself and the video is downloaded into the cache alongside.
 */
public class VideoCacheManager {
    private static VideoCacheManager manager;
    private final Context context;

    private VideoCacheManager(Context context) {
        this.context = context;
    }

    public static synchronized VideoCacheManager getManager(Context context) {
        if (manager == null) {
            manager = new VideoCacheManager(context.getApplicationContext());
        }
        return manager;
    }

    public String getCacheVideoUrl(String url) {
        String dir = SFileUtils.getVideoDirectory();
        String fileName = SUtils.getUrlHashCode(url) + ".mp4";
        final File file = new File(dir + fileName);
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        EasyHttp.download(context, url, dir, fileName, new DownloadTaskListener() {
            @Override
            public void onPause(DownloadTask task) {
            }

            @Override
            public void onDownloading(DownloadTask task) {
            }

            @Override
            public void onError(DownloadTask task, int errorCode) {
                // A partial file would later be taken for the whole video.
                if (file.exists()) {
                    file.delete();
                }
            }
        });
        return url;
    }
}
