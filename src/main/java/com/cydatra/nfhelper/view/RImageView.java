/*
 * ImageView that resizes and repositions itself by editing its current layout params in place.
 * reLayout converts its arguments through SUtils with the hosting Activity, while reLayoutOrigin
 * writes them as given. In both methods, zero means keep the existing value. The view must already
 * hold layout params, and for reLayout its context must be an Activity. Neither method calls
 * requestLayout or setLayoutParams, so the new values apply on the next layout pass.
 */
package com.cydatra.nfhelper.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cydatra.nfhelper.utils.SUtils;

public class RImageView extends ImageView {
    public RImageView(Context context) {
        super(context);
    }
    public RImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /*
     * 描述：重置大小
     * */
    public void reLayout(int w, int h, int l, int t) {
        // Width, height and left margin are converted with getSWidth, and top margin with
        // getSHeight. Margins change only for RelativeLayout, LinearLayout or FrameLayout params;
        // other parent types ignore l and t.
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        if (w != 0) {
            layoutParams.width = SUtils.getSWidth((Activity) getContext(), w);
        }
        if (h != 0) {
            layoutParams.height = SUtils.getSWidth((Activity) getContext(), h);
        }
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
     * Writes pixel values with no SUtils conversion. Only zero is skipped, so MATCH_PARENT (-1) or
     * WRAP_CONTENT (-2) are stored as they are. For example, reLayoutOrigin(-1, 0) makes the width
     * match the parent and keeps the height.
     */
    public void reLayoutOrigin(int w, int h) {
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        if (w != 0) {
            layoutParams.width = w;
        }
        if (h != 0) {
            layoutParams.height = h;
        }
    }
}
