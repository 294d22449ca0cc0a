/*
 * Asks the connected device for its control time and shows a wait dialog until a stored flag says
 * the answer arrived. startCheck opens the dialog and clears the BLE_CONTROL_TIME flag. sendCheck
 * then sends the request and reads the flag 1000 ms later, repeating until it is true. After every
 * third miss, CheckStableCommonHelper re-verifies the connection before polling goes on.
 */
package cn.garmetra.ems.helper;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.content.Context;

import cn.garmetra.ems.BaseApplication;
import cn.garmetra.ems.base.BaseRequestActivity;
import cn.garmetra.ems.bluetooth.BluetoothHelper;
import cn.garmetra.ems.callback.OnBluetoothConnectListener;
import cn.garmetra.ems.widget.LoadDialog;

import com.cydatra.nfhelper.utils.Logs;
import com.cydatra.nfhelper.utils.SUtils;

public class GetControlTimeHelper {
    BaseRequestActivity.MyHandler myHandlder;
    Context context;
    String address;
    LoadDialog connectLoading;

    public GetControlTimeHelper(Context context, BaseRequestActivity.MyHandler myHandler) {
        this.myHandlder = myHandler;
        this.context = context;
    }

    public void startCheck() {
        connectLoading = new LoadDialog(context);
        // Outside touches do not dismiss the dialog, and polling stops once it is no longer
        // showing, so closing it ends the wait.
        connectLoading.setCanceledOnTouchOutside(false);
        connectLoading.show();
        connectLoading.setLoadContent("");
        // Cleared before the first request so that an answer from an earlier check is not taken as
        // this one's.
        SUtils.saveBooleanData(BaseApplication.getContext(), "BLE_CONTROL_TIME", false);
        sendCheck();
    }

    int tryCount = 0;

    private void sendCheck() {
        // A request goes out on every round, so each retry asks the device again before waiting
        // another second.
        BluetoothHelper.getInstance().getControlTime();
        myHandlder.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Polling stops once the wait dialog is gone (cancelled) or the screen is closing.
                if (!connectLoading.isShowing() || ((Activity) context).isFinishing()) return;
                if (SUtils.getBooleanData(BaseApplication.getContext(), "BLE_CONTROL_TIME", false)) {
                    if (context != null) {
                        try {
                            connectLoading.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Logs.i("获取脱机时间失败");
                    // Example: misses one and two resend at once; the third resets tryCount to 0
                    // and runs the connection check.
                    tryCount = tryCount + 1;
                    // After every third consecutive miss the connection is re-verified; polling
                    // resumes once it is connected, and the wait ends when it could not be.
                    if (tryCount == 3) {
                        tryCount = 0;
                        CheckStableCommonHelper checkStableHelper = new CheckStableCommonHelper(context, new OnBluetoothConnectListener() {
                            @Override
                            public void onConnected(BluetoothGatt gatt, boolean connected) {
                                if (connected) {
                                    sendCheck();
                                } else {
                                    connectLoading.cancel();
                                }
                            }
                        });
                        checkStableHelper.startCheck();
                    } else {
                        sendCheck();
                    }

                }

            }
        }, 1000);
    }

}
