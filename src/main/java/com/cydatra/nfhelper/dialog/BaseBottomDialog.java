/*
 * Pins the dialog's window to the bottom edge in both constructors, after BaseDialog has set the
 * content.
 */
package com.cydatra.nfhelper.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * A dialog at the bottom of the screen.
 */
public abstract class BaseBottomDialog extends BaseDialog {

    public BaseBottomDialog(Context context) {
        super(context);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public BaseBottomDialog(Context context, int theme) {
        super(context, theme);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    /** At the bottom, filling the screen's width and height. */
    public void setDialogBottomAndHeightFullscreen() {
        // The window copies these attributes only when setAttributes is called. With both sizes
        // set to MATCH_PARENT, the window covers the whole screen.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }
}
