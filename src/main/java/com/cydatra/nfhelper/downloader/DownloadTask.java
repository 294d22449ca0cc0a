package com.cydatra.nfhelper.downloader;

/**
 * Progress of one download started through EasyHttp.download.
 */
public class DownloadTask {
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_ERROR = 4;
    public static final int STATUS_COMPLETED = 5;

    /** onError code for a failed connection or file, as opposed to an HTTP status. */
    public static final int ERROR_IO = -1;

    /**
     * These fields are volatile because the download thread writes them and other threads read
     * them.
     */
    private volatile int percent;
    private volatile int downloadStatus = STATUS_DOWNLOADING;
    private long totalSize = -1;

    /** 0 to 100; stays 0 while the server gives no length, and is 100 once complete. */
    public int getPercent() {
        return percent;
    }

    /** STATUS_DOWNLOADING, STATUS_ERROR or STATUS_COMPLETED (5). */
    public int getDownloadStatus() {
        return downloadStatus;
    }

    /** The length the server announced, or -1 when it gave none. */
    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    /** Records the bytes written so far; returns true when the percent changed. */
    public boolean setCompletedSize(long completedSize) {
        // With no length (-1) or a length of 0 no percent can be worked out, so it stays 0 until
        // complete.
        if (totalSize <= 0) {
            return false;
        }
        // Multiplying before dividing keeps the precision: 512 of 2048 bytes gives 25. More bytes
        // than announced would pass 100, hence the cap.
        int p = (int) (completedSize * 100 / totalSize);
        if (p > 100) {
            p = 100;
        }
        // An unchanged percent returns false, so the listener hears at most one call per percent
        // step.
        if (p == percent) {
            return false;
        }
        percent = p;
        return true;
    }

    public void complete() {
        percent = 100;
        downloadStatus = STATUS_COMPLETED;
    }

    public void fail() {
        downloadStatus = STATUS_ERROR;
    }
}
