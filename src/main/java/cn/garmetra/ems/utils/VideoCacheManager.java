package cn.garmetra.ems.utils;

import android.content.Context;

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
            // Application context, because the singleton outlives any screen.
            manager = new VideoCacheManager(context.getApplicationContext());
        }
        return manager;
    }

    public String getCacheVideoUrl(String url) {
        String dir = SFileUtils.getVideoDirectory();
        // This is the name the video screens look for, so change both together.
        String fileName = SUtils.getUrlHashCode(url) + ".mp4";
        // True only when the cached file is already there; until then the player gets the url
        // itself.
        if (EasyHttp.downloadMissing(context, url, dir, fileName)) {
            return new File(dir + fileName).getAbsolutePath();
        }
        return url;
    }
}
