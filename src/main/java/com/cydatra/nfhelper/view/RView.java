/*
 * Plain View whose size and left/top margins can be reset from code by editing its existing layout
 * params in place. reWidth stores a raw pixel width, while reLayout runs nonzero arguments through
 * SUtils with the hosting Activity. Zero always means keep the current value. Both methods require
 * layout params to be present, and reLayout requires an Activity context.
 */
package com.cydatra.nfhelper.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cydatra.nfhelper.utils.SUtils;

public class RView extends View {
    public RView(Context context) {
        super(context);
    }

    public RView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public RView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * No conversion is applied here. For example, reWidth(-1) stores MATCH_PARENT and reWidth(0)
     * changes nothing.
     */
    public void reWidth(int w ) {
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        if (w != 0) {
            layoutParams.width = w;
        }
    }

    /**
     * Width and left margin use getSWidth, and height and top margin use getSHeight. For example,
     * reLayout(100, 0, 0, 10) inside a FrameLayout sets width and topMargin and keeps height and
     * leftMargin.
     */
    public void reLayout(int w, int h, int l, int t) {
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        if (w != 0) {
            layoutParams.width = SUtils.getSWidth((Activity) getContext(), w);
        }
        if (h != 0) {
            layoutParams.height = SUtils.getSHeight((Activity) getContext(), h);
        }
        // Margins are touched only for RelativeLayout, LinearLayout or FrameLayout params; other
        // parent types ignore l and t.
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

}
