package com.cydatra.nfhelper.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that sets itself up as a list or a grid in one call.
 */
public class NRecycleView extends RecyclerView {

    public NRecycleView(Context context) {
        super(context);
    }

    public NRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** A vertical list. */
    public void setList() {
        // Each call replaces the layout manager set before.
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    /** A horizontal list. */
    public void setHorizontalList() {
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    /** A vertical list inside a scroll view: the scroll view does the scrolling. */
    public void setListInScrollView() {
        setList();
        // With nested scrolling off, flings and drags go to the enclosing scroll view instead of
        // being taken by this list.
        setNestedScrollingEnabled(false);
    }

    /** A grid of columns inside a scroll view: the scroll view does the scrolling. */
    public void setGridViewInScrollView(int columns) {
        // columns must be at least 1, or GridLayoutManager throws IllegalArgumentException. The
        // grid scrolls vertically.
        setLayoutManager(new GridLayoutManager(getContext(), columns));
        setNestedScrollingEnabled(false);
    }
}
