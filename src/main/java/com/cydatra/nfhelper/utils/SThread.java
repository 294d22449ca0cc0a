package com.cydatra.nfhelper.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs work on background threads, and posts work to the main thread.
 */
public class SThread {
    private static SThread instance;

    /**
     * Idle threads are reused, and a new one starts when all are busy, with no upper bound.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "SThread");
            // Daemon threads, so pending work does not keep a JVM alive, as in tests.
            thread.setDaemon(true);
            return thread;
        }
    });

    public static synchronized SThread getIntances() {
        if (instance == null) {
            instance = new SThread();
        }
        return instance;
    }

    /** Runs runnable on a pool thread; an exception it throws is not caught. */
    public void submit(Runnable runnable) {
        executor.execute(runnable);
    }

    public void runOnUiThread(Runnable runnable) {
        // Always posted, even from the main thread, so runnable runs later and never inline.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
