/*
 * Runs a connect-and-verify cycle on the inherited myHandler for the device saved under
 * previous_connect_device. safeConnect connects and calls startCheck, and sendCheck waits for link
 * readiness. A battery request is then written, and checkSuc reads the command flag. Success is
 * reported as onConnected(null, true), so callers get no gatt from this class. After more than
 * five misses the device is disconnected and safeConnect is tried again.
 */
package cn.garmetra.ems.helper;

import android.bluetooth.BluetoothGatt;
import android.content.Context;

import cn.garmetra.ems.BaseApplication;
import cn.garmetra.ems.bluetooth.BluetoothHelper;
import cn.garmetra.ems.callback.OnBluetoothConnectListener;
import cn.garmetra.ems.constants.BleCommand;

import com.cydatra.nfhelper.utils.Logs;
import com.cydatra.nfhelper.utils.SUtils;

public class CheckStableCommonHelper extends CommonHelper
      {

    Context context;
    OnBluetoothConnectListener onBluetoothConnectListener;

    public CheckStableCommonHelper(Context context,
                                   OnBluetoothConnectListener onBluetoothConnectListener) {
        super(context);
        this.context = context;
        this.onBluetoothConnectListener = onBluetoothConnectListener;
        // Read once at construction, so this instance does not see a later change to the saved
        // device.
        address = SUtils.getStringData(BaseApplication.getContext(), "previous_connect_device");
    }

    /**
     * tryCount is not reset here, so misses from an earlier check still count toward the limit of
     * five.
     */
    public void startCheck() {
        SUtils.saveBooleanData(context, "CHECK_STABLE_SUC" + address, false);
        sendCheck();
    }

    String address;

    int connectTime = 0;

    public void safeConnect() {
        connectTime++;
        // As in CheckStableHelper, the third call gives up instead of reconnecting: the outer
        // listener is told of the failure.
        if (connectTime == 3) {
            connectTime = 0;
            onBluetoothConnectListener.onConnected(null, false);
            return;
        }
        SUtils.saveBooleanData(BaseApplication.getContext(),
                "CHECK_BLE_STABLE_SUC" + address, false);
        BluetoothHelper.getInstance().connectBluetooth(address, new OnBluetoothConnectListener() {
            @Override
            public void onConnected(BluetoothGatt object, boolean result) {
                Logs.i("connected:" + result);
                // A failed connect is passed on to the outer listener.
                if (result) {
                    startCheck();
                } else {
                    onBluetoothConnectListener.onConnected(object, false);
                }
            }
        });
    }

    int tryCount = 0;

    /**
     * Polls CHECK_BLE_STABLE_SUC every 500 ms. There is no stop flag, so a pending poll runs until
     * readiness, the sixth miss or a reconnect.
     */
    private void sendCheck() {
        if (!SUtils.getBooleanData(BaseApplication.getContext(),
                "CHECK_BLE_STABLE_SUC" + address)) {     //蓝牙是否就绪
            tryCount++;
            if (tryCount > 5) {
                tryCount = 0;
                BluetoothHelper.getInstance().disconnectBle(true, address);
                safeConnect();
                return;
            }
            Logs.i("蓝牙还没有就绪");
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendCheck();
                }
            }, 500);
            return;
        }
        Logs.i("蓝牙已经就绪");
        // Consumes the readiness flag, so a retry waits for a new signal.
        SUtils.saveBooleanData(BaseApplication.getContext(), "CHECK_BLE_STABLE_SUC" + address, false);
        // The battery request is always written here. checkSuc starts in the same step and reads
        // the command flag 200 ms after the write.
        myHandler.postDelayed(() -> {
            Logs.empty();
            byte[] bytes = {BleCommand.GET_BATTERY};
            BluetoothHelper.getInstance().writeCharacteristicByAddress(bytes, address, true);
            checkSuc();
        }, 200);
    }


    private void checkSuc() {
        Logs.i("-=");
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean checkSuc = SUtils.getBooleanData(context, "CHECK_STABLE_SUC" + address);
                Logs.i("检查指令状态" + checkSuc);
                if (checkSuc) {
                    onBluetoothConnectListener.onConnected(null, true);
                } else {
                    tryCount++;
                    if (tryCount > 5) {
                        tryCount = 0;
                        BluetoothHelper.getInstance().disconnectBle(true, address);
                        safeConnect();
                    } else {
                        sendCheck();
                    }
                }
            }
        }, 200);
    }

    /**
     * Left empty, as are the two hooks below, so this helper does nothing with the data, errors or
     * messages they receive.
     */
    @Override
    protected void dealDatas(int method, Object obj) {

    }

    @Override
    protected void dealErrors(int what, String json, String errorMsg, boolean flag) {

    }

    @Override
    protected void handleMsg(int msg, Object o) {

    }
}
