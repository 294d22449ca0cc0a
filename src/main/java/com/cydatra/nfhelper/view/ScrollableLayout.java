package com.cydatra.nfhelper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The vertical layout of the nested screens that holds a header above their pager. Nothing in the
 * app calls it beyond its type, so it is a plain vertical LinearLayout.
 */
public class ScrollableLayout extends LinearLayout {

    public ScrollableLayout(Context context) {
        super(context);
        // Set after super, so vertical wins over any orientation given in the layout XML.
        setOrientation(VERTICAL);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The same override applies when the layout is inflated from XML.
        setOrientation(VERTICAL);
    }
}
