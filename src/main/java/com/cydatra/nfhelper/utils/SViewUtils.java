package com.cydatra.nfhelper.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sets a view's size or one of its margins from code.
 */
public class SViewUtils {

    public enum SDirection {
        LEFT, TOP, RIGHT, BOTTOM
    }

    /** height in pixels, or in dp when isDip. */
    public static void setViewHeight(View view, int height, boolean isDip) {
        // The view must already have layout params, as it does once inflated or added to a parent.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = isDip ? SUtils.getDip(view.getContext(), height) : height;
        // Setting the params again requests a new layout, so the change shows.
        view.setLayoutParams(params);
    }

    /** width in pixels, or in dp when isDip. */
    public static void setViewWidth(View view, int width, boolean isDip) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = isDip ? SUtils.getDip(view.getContext(), width) : width;
        view.setLayoutParams(params);
    }

    /** Sets the margin on one side, in pixels; views whose params have no margins are left alone. */
    public static void setViewMargin(View view, int margin, SDirection direction) {
        if (!(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // A null direction throws NullPointerException here.
        switch (direction) {
            case LEFT:
                params.leftMargin = margin;
                break;
            case TOP:
                params.topMargin = margin;
                break;
            case RIGHT:
                params.rightMargin = margin;
                break;
            case BOTTOM:
                params.bottomMargin = margin;
                break;
        }
        view.setLayoutParams(params);
    }
}
