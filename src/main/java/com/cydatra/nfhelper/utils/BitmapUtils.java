package com.cydatra.nfhelper.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the bitmaps a screen made so they can all be recycled at once when they are no longer
 * shown.
 */
public class BitmapUtils {
    private static BitmapUtils instance;
    private final List<Bitmap> bitmaps = new ArrayList<>();

    public static synchronized BitmapUtils getInstance() {
        if (instance == null) {
            instance = new BitmapUtils();
        }
        return instance;
    }

    /**
     * A null bitmap is ignored. A bitmap added twice is kept twice, and clearAll skips the second
     * entry because it is already recycled.
     */
    public synchronized void addBitmap(Bitmap bitmap, Context context) {
        if (bitmap != null) {
            bitmaps.add(bitmap);
        }
    }

    /** Recycles every kept bitmap and forgets them. */
    public synchronized void clearAll() {
        for (Bitmap bitmap : bitmaps) {
            // Bitmaps already recycled elsewhere are passed over.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        bitmaps.clear();
    }
}
