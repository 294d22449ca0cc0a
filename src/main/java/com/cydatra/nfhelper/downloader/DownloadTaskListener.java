package com.cydatra.nfhelper.downloader;

/**
 * Progress of a download started through EasyHttp.download. The calls come from the download
 * thread, not from the UI thread.
 */
public interface DownloadTaskListener {
    /**
     * EasyHttp's download never calls this, because a download cannot be paused.
     */
    void onPause(DownloadTask downloadTask);

    /**
     * Called as the percent grows, and once more at the end with percent 100 and status
     * DownloadTask.STATUS_COMPLETED (5).
     */
    void onDownloading(DownloadTask downloadTask);

    /**
     * errorCode is the HTTP status of a refused request, or DownloadTask.ERROR_IO when the
     * connection or the file failed.
     */
    void onError(DownloadTask downloadTask, int errorCode);
}
