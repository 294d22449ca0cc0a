package cn.garmetra.ems.module.video.framepicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.util.Map;

/**
 * 依据系统android.media.MediaMetadataRetriever类仿写的接口
 */
public interface IMediaMetadataRetriever {

    /**
     * @param context The caller's context.
     * @param uri The Uri to use.
     */
    public void setDataSource(Context context, Uri uri);

    /**
     * Sets the data source (file-path or http URL) to use.
     * @param path_or_uri the path to the file or the URI to use with an
     * online streaming source.
     * @param headers the headers associated with the http request for the stream
     * you want to play
     */
    public void setDataSource(String path_or_uri, Map<String, String> headers);

    /**
     * Sets the data source (FileDescriptor) to use.
     * @param fd The FileDescriptor of the file you want to play
     */
    public void setDataSource(FileDescriptor fd);

    /**
     * Sets the data source (FileDescriptor) to use.
     * @param fd The FileDescriptor of the file you want to play
     * @param offset The offset into the file where the data to be played starts, in bytes
     * @param length The length in bytes of the data to be played
     */
    public void setDataSource(FileDescriptor fd, long offset, long length);

    /**
     * Sets the data source (File) to use.
     * @param file
     * @throws FileNotFoundException
     */
    public void setDataSource(File file) throws FileNotFoundException;

    /**
     * Extracts a representative frame of the data source.
     *
     * @return A Bitmap containing a representative video frame, which
     *         can be null, if such a frame cannot be retrieved.
     */
    public Bitmap getFrameAtTime();

    /**
     * Extracts a frame at the given time position using the given option.
     */
    public Bitmap getFrameAtTime(long timeUs, int option);

    /**
     * Scaled variant of getFrameAtTime with only a target width; how the height is derived is left
     * to the implementation.
     */
    public Bitmap getScaledFrameAtTime(long timeUs, int option, int dstWidth);

    /**
     * Scaled variant taking both target width and height; like getFrameAtTime, the returned Bitmap
     * may be null when no frame can be read.
     */
    public Bitmap getScaledFrameAtTime(long timeUs, int option, int dstWidth, int dstHeight);

    /**
     * Returns raw bytes of a picture embedded in the data source, such as cover art, for the
     * caller to decode.
     */
    public byte[] getEmbeddedPicture();

    /**
     * Looks up one metadata value by key code; the result is a String, so numeric values must be
     * parsed by the caller.
     */
    public String extractMetadata(int keyCode);

    /**
     * Releases the retriever's resources; call once extraction is finished, and set a new data
     * source before further use.
     */
    public void release();
}
