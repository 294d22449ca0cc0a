/*
 * Static helpers that build a ProgressDialog with a message and a cancel flag, show it, and keep
 * it in mLoadingDialog so that cancelDialogForLoading can close it later. Only the most recently
 * shown dialog is tracked: showing another replaces the reference without closing the earlier one.
 */
package cn.garmetra.ems.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import cn.garmetra.ems.BaseApplication;
import cn.garmetra.ems.R;

import com.cydatra.nfhelper.utils.Logs;

public class LoadingDialog {
    private static Dialog mLoadingDialog;

    public static Dialog showDialogForLoading(Context context, String msg,
                                              boolean cancle) {
        mLoadingDialog = getProgressDialog(context, msg, cancle);
        mLoadingDialog.setCancelable(cancle);
        // An exception from show() is printed and logged, and the built dialog is still stored and
        // returned.
        try {
            mLoadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            Logs.i("-------");
        }
        return mLoadingDialog;
    }

    public static ProgressDialog getProgressDialog(Context context, String msg, boolean cancelable) {
        ProgressDialog progressDialog = getProgressDialog(context);
        progressDialog.setCancelable(cancelable);
        progressDialog.setMessage(msg);
        return progressDialog;
    }

    public static ProgressDialog getProgressDialog(Context context) {
        return new ProgressDialog(context);
    }

    /**
     * Uses the loading string from the application context and makes the dialog cancelable.
     */
    public static Dialog showDialogForLoading(Activity inContext) {
        return showDialogForLoading(inContext, BaseApplication.getContext().getString(R.string
                        .loading),
                true);
    }

    public static void cancelDialogForLoading() {
        if (mLoadingDialog != null) {
            try {
                mLoadingDialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
