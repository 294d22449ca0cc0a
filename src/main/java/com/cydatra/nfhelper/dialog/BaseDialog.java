package com.cydatra.nfhelper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.cydatra.nfhelper.R;

import java.lang.ref.WeakReference;

import butterknife.ButterKnife;

/**
 * Base of the app's dialogs. The constructor inflates setContainerView() as the content, binds it
 * with ButterKnife (the subclass' _ViewBinding) and makes myHandler; initView runs when the dialog
 * is first shown, after the subclass constructor has set its fields.
 */
public abstract class BaseDialog extends Dialog {
    protected Context context;
    protected MyHandler myHandler;
    private final View containerView;

    public BaseDialog(Context context) {
        this(context, R.style.nf_dialog);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        myHandler = new MyHandler(this);
        // setContainerView runs inside the super constructor, before any subclass field is set, so
        // it must return a constant. Inflating with no parent drops the root's layout params, so
        // the window's params decide the size.
        containerView = LayoutInflater.from(getContext()).inflate(setContainerView(), null);
        ButterKnife.bind(this, containerView);
        // The content is set here, so subclass constructors can already call findViewById.
        setContentView(containerView);
        // Back and a touch outside close the dialog through cancelDialog, where a subclass lets go
        // of what it holds; a subclass may set its own cancel listener instead.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelDialog();
            }
        });
    }

    /** The layout of the dialog. */
    public abstract int setContainerView();

    /** Sets up the bound views; called once, when the dialog is first shown. */
    public abstract void initView(View view);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog calls onCreate only once, on the first show, so later shows do not repeat
        // initView.
        initView(containerView);
    }

    /** Messages sent to myHandler arrive here, on the main thread. */
    protected void handleMsg(int what, Object obj) {
    }

    public void cancelDialog() {
        // Subclasses override this to let go of what they hold. It calls dismiss, so no cancel
        // listener fires.
        dismiss();
    }

    /**
     * Hands each message to its dialog's handleMsg; it holds the dialog weakly so a pending
     * message does not keep a closed dialog alive.
     */
    public static class MyHandler extends Handler {
        private final WeakReference<BaseDialog> dialog;

        public MyHandler(BaseDialog dialog) {
            // The handler is tied to the main looper, so handleMsg runs on the UI thread whichever
            // thread sends.
            super(Looper.getMainLooper());
            this.dialog = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseDialog d = dialog.get();
            // The reference is null once the dialog has been collected, and the message is then
            // dropped.
            if (d != null) {
                d.handleMsg(msg.what, msg.obj);
            }
        }
    }
}
