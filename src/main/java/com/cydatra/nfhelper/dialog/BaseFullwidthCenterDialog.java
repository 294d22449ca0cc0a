package com.cydatra.nfhelper.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * A dialog in the middle of the screen that can take the whole screen width.
 */
public abstract class BaseFullwidthCenterDialog extends BaseDialog {

    public BaseFullwidthCenterDialog(Context context) {
        // No gravity is set here. The window sits where the theme puts it until
        // setDialogCenterAndWidthFullscreen is called.
        super(context);
    }

    public BaseFullwidthCenterDialog(Context context, int theme) {
        super(context, theme);
    }

    /** Centred, as wide as the screen. */
    public void setDialogCenterAndWidthFullscreen() {
        setDialogCenterAndWidthFullscreen(0);
    }

    /** Centred, as wide as the screen less inset pixels on each side. */
    public void setDialogCenterAndWidthFullscreen(int inset) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        // An inset of 0 means MATCH_PARENT. Otherwise the width is in pixels, e.g. a 1080-pixel
        // screen with inset 40 gives 1000.
        params.width = inset == 0 ? ViewGroup.LayoutParams.MATCH_PARENT
                : getContext().getResources().getDisplayMetrics().widthPixels - 2 * inset;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }
}
