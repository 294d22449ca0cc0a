package cn.garmetra.ems.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import cn.garmetra.ems.R;

import com.cydatra.nfhelper.dialog.BaseCenterDialog;
import com.cydatra.nfhelper.listener.DialogAfterClickListener;

/**
 * A question with Cancel and OK. OK closes the dialog and calls onSure; Cancel, the back key, a
 * touch outside and cancelDialog close it and call onCancel; cancelDialogNoListener closes it
 * without a call.
 */
public class BaseCheckDialog extends BaseCenterDialog {
    TextView tvTitle;
    TextView tvContent;
    TextView tvCancel;
    TextView tvOk;
    DialogAfterClickListener listener;
    CharSequence cancelContent;

    public BaseCheckDialog(Context context, String content, DialogAfterClickListener listener) {
        super(context);
        this.listener = listener;
        tvTitle = findViewById(R.id.base_tv_check_title);
        tvContent = findViewById(R.id.base_tv_check_content);
        tvCancel = findViewById(R.id.base_tv_check_cancel);
        tvOk = findViewById(R.id.base_tv_check_ok);
        tvContent.setText(content);
        // cancel() ends here, whether it comes from the back key, a touch outside or cancelDialog.
        // dismiss() does not reach this listener, so OK and cancelDialogNoListener close the
        // dialog without onCancel.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                BaseCheckDialog.this.listener.onCancel();
            }
        });
    }

    @Override
    public int setContainerView() {
        return R.layout.base_dialog_check;
    }

    @Override
    public void initView(View view) {
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() does not fire the cancel listener, so OK leads to onSure only, never
                // also to onCancel.
                dismiss();
                listener.onSure();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog();
            }
        });
    }

    /**
     * Closes the dialog as Cancel does: onCancel is called.
     */
    @Override
    public void cancelDialog() {
        cancel();
    }

    /**
     * Closes the dialog without calling the listener.
     */
    public void cancelDialogNoListener() {
        dismiss();
    }

    public void setOkContent(String text) {
        tvOk.setText(text);
    }

    public void setCancelContent(String text) {
        tvCancel.setText(text);
    }

    public void setTitleContent(String title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Cancels the dialog by itself after the given seconds unless it was answered; Cancel counts
     * the seconds down.
     */
    public void setAutoClose(final int seconds) {
        // The original label is kept so each tick rebuilds the text from it rather than stacking
        // counts. With seconds = 3 the label shows "(3)", then "(2)", then "(1)", and the dialog
        // is cancelled after 3 seconds.
        cancelContent = tvCancel.getText();
        tvCancel.setText(cancelContent + " (" + seconds + ")");
        tvCancel.postDelayed(new Runnable() {
            int left = seconds;

            @Override
            public void run() {
                // The callback is never removed. Once the dialog is closed by an answer, the next
                // tick ends the countdown here.
                if (!isShowing()) {
                    return;
                }
                left--;
                // When seconds is 0 or less, the first tick, one second after the call, cancels
                // the dialog.
                if (left <= 0) {
                    cancelDialog();
                } else {
                    tvCancel.setText(cancelContent + " (" + left + ")");
                    tvCancel.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }
}
