/*
 * TextView that resizes and repositions itself by editing its current layout params in place.
 * Nonzero arguments are converted through SUtils with the hosting Activity, and zero means leave
 * that field alone. Calls must come after the view has layout params, and the context must be an
 * Activity for the casts to succeed. Neither method requests a layout, so the new values appear on
 * the next pass.
 */
package com.cydatra.nfhelper.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydatra.nfhelper.utils.SUtils;

public class RTextView extends TextView {

    public RTextView(Context context) {
        super(context);
    }
    public RTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Width and left margin go through getSWidth, and height and top margin through getSHeight.
     * Margins are written only for RelativeLayout, LinearLayout or FrameLayout params.
     */
    public void reLayout(int w, int h, int l, int t) {
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        if (w != 0) {
            layoutParams.width = SUtils.getSWidth((Activity) getContext(), w);
        }
        if (h != 0) {
            layoutParams.height = SUtils.getSHeight((Activity) getContext(), h);
        }
        // For example, reLayout(0, 0, 16, 0) under a RelativeLayout changes only leftMargin, to
        // getSWidth of 16.
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            if (l != 0) {
                ((RelativeLayout.LayoutParams) layoutParams).leftMargin = SUtils.getSWidth((Activity) getContext(), l);
            }
            if (t != 0) {
                ((RelativeLayout.LayoutParams) layoutParams).topMargin = SUtils.getSHeight((Activity) getContext(), t);
            }
        }
        else
            if (layoutParams instanceof LinearLayout.LayoutParams) {
            if (l != 0) {
                ((LinearLayout.LayoutParams) layoutParams).leftMargin = SUtils.getSWidth((Activity) getContext(), l);
            }
            if (t != 0) {
                ((LinearLayout.LayoutParams) layoutParams).topMargin = SUtils.getSHeight((Activity) getContext(), t);
            }
        }
        else if (layoutParams instanceof FrameLayout.LayoutParams) {
            if (l != 0) {
                ((FrameLayout.LayoutParams) layoutParams).leftMargin = SUtils.getSWidth((Activity) getContext(), l);
            }
            if (t != 0) {
                ((FrameLayout.LayoutParams) layoutParams).topMargin = SUtils.getSHeight((Activity) getContext(), t);
            }
        }
    }

    /**
     * Width and height both use getSWidth of the same s, which yields a square box; s == 0 changes
     * nothing.
     */
    public void reLayout(int s) {
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        if (s != 0) {
            layoutParams.width = SUtils.getSWidth((Activity) getContext(), s);
            layoutParams.height = SUtils.getSWidth((Activity) getContext(), s);
        }
    }
}
