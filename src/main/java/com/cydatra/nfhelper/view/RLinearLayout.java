/*
 * LinearLayout container that can reset its own size and left/top margins from code. reLayout
 * scales nonzero arguments through SUtils with the hosting Activity, while reLayoutOrigin stores
 * raw pixel values. Both methods mutate the params the parent already assigned, so they must run
 * after this layout has params. Zero always means leave the field unchanged.
 */
package com.cydatra.nfhelper.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cydatra.nfhelper.utils.SUtils;

public class RLinearLayout extends LinearLayout {
    public RLinearLayout(Context context) {
        super(context);
    }

    public RLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The layout params describe this view inside its parent. The margin branch therefore depends
     * on the parent's type, not on this class being a LinearLayout. Width and left margin use
     * getSWidth, and height and top margin use getSHeight.
     */
    public void reLayout(int w, int h, int l, int t) {
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        if (w != 0) {
            layoutParams.width = SUtils.getSWidth((Activity) getContext(), w);
        }
        if (h != 0) {
            layoutParams.height = SUtils.getSHeight((Activity) getContext(), h);
        }
        // Under a parent whose params are none of these three types, l and t have no effect.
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
     * Values are stored directly in pixels, so negative constants such as MATCH_PARENT (-1) pass
     * through unchanged and only zero is ignored.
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
