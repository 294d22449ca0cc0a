package com.cydatra.nfhelper.recycle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The container the nested screens' layouts put around their scrolling content. Nothing in the app
 * calls it beyond its type, so it is a plain FrameLayout.
 */
public class NestefreshLayout extends FrameLayout {

    /**
     * Only these two constructors are needed: code uses the first, and layout inflation uses the
     * one with AttributeSet.
     */
    public NestefreshLayout(Context context) {
        super(context);
    }

    public NestefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
