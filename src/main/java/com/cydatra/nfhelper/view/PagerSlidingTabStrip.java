package com.cydatra.nfhelper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * The horizontally scrolling strip of tabs above the nested screens' pager; a pager adapter that
 * draws its own tab views implements ViewTabProvider. Nothing in the app calls the strip beyond its
 * type.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public interface ViewTabProvider {
        /** The tab view of page position. */
        View getPageView(int position);
    }

    /**
     * Used when the strip is made from code, with no attributes.
     */
    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    /**
     * This is the constructor layout inflation calls when the strip is declared in XML.
     */
    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
