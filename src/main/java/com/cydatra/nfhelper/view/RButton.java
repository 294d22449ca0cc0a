/*
 * Button whose size and left/top margins can be reset from code by editing its current layout
 * params in place. Each nonzero argument goes through SUtils together with the hosting Activity
 * before it is stored, and a zero argument leaves that field as it was. Both methods need the view
 * to already hold layout params, for example after inflation into a parent or after addView. The
 * context must be an Activity, or the cast throws ClassCastException.
 */
package com.cydatra.nfhelper.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cydatra.nfhelper.utils.SUtils;

public class RButton extends Button {
    public RButton(Context context) {
        super(context);
    }
    public RButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Width and left margin are converted with getSWidth, height and top margin with getSHeight.
     * For example, reLayout(0, 80, 0, 20) inside a LinearLayout sets height and topMargin from 80
     * and 20 and keeps width and leftMargin.
     */
    public void reLayout(int w, int h, int l, int t) {
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        if (w != 0) {
            layoutParams.width = SUtils.getSWidth((Activity) getContext(), w);
        }
        if (h != 0) {
            layoutParams.height = SUtils.getSHeight((Activity) getContext(), h);
        }
        // Margins change only for RelativeLayout, LinearLayout or FrameLayout params, so under any
        // other parent type l and t are ignored.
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
     * Both sides take the same getSWidth value, so the button comes out square; s == 0 changes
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
