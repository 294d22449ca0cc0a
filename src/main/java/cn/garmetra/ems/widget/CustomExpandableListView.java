/*
 * An ExpandableListView that only adds a settable reference to one SlideView for callers to store
 * and fetch; its constructors pass straight to the base class.
 */
package cn.garmetra.ems.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class CustomExpandableListView extends ExpandableListView {

    public CustomExpandableListView(Context context) {
        super(context);
    }

    public CustomExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SlideView getSlideView() {
        return mFocusedItemView;
    }

    public void setSlideView(SlideView slideView) {
        mFocusedItemView = slideView;
    }

    /**
     * Null until setSlideView is called; the list itself never reads it.
     */
    private SlideView mFocusedItemView;

}
