package cn.garmetra.ems.module.video.framepicker;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.IOException;

/**
 * Reads frames and metadata of a local video through the system's
 * android.media.MediaMetadataRetriever.
 */
public class MediaMetadataRetrieverCompat {

    private final MediaMetadataRetriever mRetriever;

    private MediaMetadataRetrieverCompat() {
        mRetriever = new MediaMetadataRetriever();
    }

    /**
     * Each call makes a retriever of its own; call release on it when done.
     */
    public static MediaMetadataRetrieverCompat create() {
        return new MediaMetadataRetrieverCompat();
    }

    /**
     * @param path the path of the video file
     */
    public void setDataSource(String path) {
        mRetriever.setDataSource(path);
    }

    /**
     * @param timeUs the position in microseconds
     * @param option one of MediaMetadataRetriever's OPTION_ values
     * @return the frame, or null when none can be read
     */
    public Bitmap getFrameAtTime(long timeUs, int option) {
        // timeUs is in microseconds, not milliseconds: 5 s is 5_000_000.
        return mRetriever.getFrameAtTime(timeUs, option);
    }

    /**
     * @param keyCode one of MediaMetadataRetriever's METADATA_KEY_ values
     * @return the value as a String, or null when the source has none
     */
    public String extractMetadata(int keyCode) {
        return mRetriever.extractMetadata(keyCode);
    }

    public void release() {
        // A failing release is only printed, so callers need not handle an exception.
        try {
            mRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
