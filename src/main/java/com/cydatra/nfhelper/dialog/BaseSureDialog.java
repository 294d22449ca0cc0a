package com.cydatra.nfhelper.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.cydatra.nfhelper.R;
import com.cydatra.nfhelper.listener.DialogAfterClickListener;

/**
 * A message with one OK button: OK calls listener.onSure and closes the dialog; closing it with
 * back or a touch outside calls listener.onCancel.
 */
public class BaseSureDialog extends BaseCenterDialog {
    private final TextView tvContent;
    private final TextView tvSure;
    private DialogAfterClickListener listener;
    private boolean dialogShowing;

    public BaseSureDialog(Context context, String content, DialogAfterClickListener listener) {
        super(context);
        this.listener = listener;
        // findViewById works here because BaseDialog's constructor has already set the content
        // view.
        tvContent = findViewById(R.id.nf_tv_content);
        tvSure = findViewById(R.id.nf_tv_sure);
        tvContent.setText(content);
    }

    public BaseSureDialog(Context context, int contentRes, DialogAfterClickListener listener) {
        this(context, context.getString(contentRes), listener);
    }

    public static BaseSureDialog getInstance(Context context, String content, DialogAfterClickListener listener) {
        return new BaseSureDialog(context, content, listener);
    }

    @Override
    public int setContainerView() {
        return R.layout.nf_dialog_sure;
    }

    @Override
    public void initView(View view) {
        // tvSure is set by now: initView runs on the first show, after this constructor has
        // finished.
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSure();
                }
                // This closes the dialog through dismiss, which does not fire the cancel listener,
                // so OK never also reports onCancel.
                cancelDialog();
            }
        });
        // This replaces BaseDialog's listener, so back and outside touches no longer go through
        // cancelDialog. Dialog.cancel still calls dismiss, which clears dialogShowing.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /** Hides the OK button, so only code (cancelDialog) or back closes the dialog. */
    public void hideSureButton(boolean hide) {
        tvSure.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    @Override
    public void show() {
        super.show();
        // The flag follows the show and dismiss calls, not the window's own state.
        dialogShowing = true;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        dialogShowing = false;
    }

    /** True from show until the dialog is closed or setDialogShowingFalse is called. */
    public boolean isDialogShowing() {
        return dialogShowing;
    }

    /**
     * This clears the flag without closing the dialog.
     */
    public void setDialogShowingFalse() {
        dialogShowing = false;
    }
}
