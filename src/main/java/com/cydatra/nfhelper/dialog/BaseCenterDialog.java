package com.cydatra.nfhelper.dialog;

import android.content.Context;
import android.view.Gravity;

/**
 * A dialog in the middle of the screen, as wide as its content.
 */
public abstract class BaseCenterDialog extends BaseDialog {

    public BaseCenterDialog(Context context) {
        super(context);
        // Only the gravity changes; the size stays as the theme and layout make it.
        getWindow().setGravity(Gravity.CENTER);
    }

    public BaseCenterDialog(Context context, int theme) {
        super(context, theme);
        getWindow().setGravity(Gravity.CENTER);
    }
}
