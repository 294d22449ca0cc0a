/*
 * Connects to one Bluetooth device and confirms the link works before reporting success through
 * the shared handler. safeConnect opens the connection. On connect, startCheck polls a stored
 * per-address flag until it is true, then writes battery and version commands and checks a second
 * stored flag. Success posts MSG_CANCEL_DIALOG and then MSG_BLE_CONNECTED. Too many misses
 * disconnect and call safeConnect again, and the third safeConnect call gives up with a toast.
 * Both flags live in SUtils boolean storage, keyed by their prefix plus the address.
 */
package cn.garmetra.ems.helper;

import android.bluetooth.BluetoothGatt;
import android.content.Context;

import cn.garmetra.ems.BaseApplication;
import cn.garmetra.ems.R;
import cn.garmetra.ems.bluetooth.BluetoothHelper;
import cn.garmetra.ems.bluetooth.DfuHelper;
import cn.garmetra.ems.constants.BleCommand;

import com.cydatra.nfhelper.dialog.BaseDialog;
import com.cydatra.nfhelper.utils.Logs;
import com.cydatra.nfhelper.utils.SUtils;

public class CheckStableHelper {
    /**
     * Message codes sent to myHandler; MSG_CONNECT_TIME is only removed here, never sent.
     */
    private static final int MSG_BLE_CONNECTED = 1;
    private static final int MSG_CONNECT_TIME = 3;
    private static final int MSG_CANCEL_DIALOG = 4;
    BaseDialog.MyHandler myHandler;
    String address;
    Context context;
    BluetoothGatt bluetoothGatt;

    public CheckStableHelper(Context context, BaseDialog.MyHandler myHandler, String address) {
        this.context = context;
        this.myHandler = myHandler;
        this.address=address;
    }

    /**
     * Counts safeConnect calls across retries: calls one and two connect, and call three resets it
     * to 0 and abandons the device.
     */
    int connectTime = 0;

    public void safeConnect() {
        connectTime++;
        if (connectTime == 3) {
            connectTime = 0;
            myHandler.sendEmptyMessageDelayed(MSG_CANCEL_DIALOG, 300);
            Logs.i("蓝牙尝试连接三次失败");
            Logs.i("连接时候检测蓝牙电量失败，取消蓝牙配对");
            BluetoothHelper.getInstance().disconnectBle(true,address);
            SUtils.makeToast(context, R.string.ble_unstable);
        } else {
            // Clearing the service flag first makes sendCheck wait on this connection rather than
            // on a flag left from an earlier one.
            SUtils.saveBooleanData(BaseApplication.getContext(), "CHECK_BLE_STABLE_SUC"+address, false);
            BluetoothHelper.getInstance().connectBluetooth(address, (gatt, connected) -> {
                Logs.i("connected:"+connected);
                if (connected) {
                    // Devices in DFU mode skip the battery check and are reported connected at
                    // once.
                    if(DfuHelper.isDfuMode(gatt.getDevice().getName())){
                        myHandler.sendEmptyMessageDelayed(MSG_CANCEL_DIALOG, 300);
                        myHandler.sendEmptyMessageDelayed(MSG_BLE_CONNECTED, 500);
                        return;
                    }
                    bluetoothGatt = gatt;
                    myHandler.removeMessages(MSG_CONNECT_TIME);
                    startCheck();
                } else {
                    myHandler.sendEmptyMessageDelayed(MSG_CANCEL_DIALOG, 300);
                }
            });
        }


    }


    public void startCheck() {
        SUtils.saveBooleanData(context, "CHECK_STABLE_SUC" + address, false);
        sendCheck();
    }

    /**
     * Shared by sendCheck waits and checkSuc failures, so both kinds of miss add to one count.
     */
    int tryCount = 0;

    private void sendCheck() {
        if (!SUtils.getBooleanData(BaseApplication.getContext(), "CHECK_BLE_STABLE_SUC" + address)) {
            tryCount++;
            // The fourth miss (tryCount 4, after three 1000 ms waits) drops the link and starts a
            // new connection.
            if (tryCount > 3) {
                tryCount = 0;
                BluetoothHelper.getInstance().disconnectBle(true,address);
                safeConnect();
                return;
            }
            Logs.i("蓝牙还没有找到service");
            myHandler.postDelayed(() -> {
                sendCheck();
            }, 1000);
            return;
        }
        Logs.i("蓝牙已经找到service，开始电量检测");
        // Cleared again, so a later round started by checkSuc waits for the flag to be set anew.
        SUtils.saveBooleanData(BaseApplication.getContext(), "CHECK_BLE_STABLE_SUC" + address, false);
        if(BluetoothHelper.getInstance().checkDfu(bluetoothGatt.getDevice().getName()))return;
        // Two commands are written 200 ms apart; the round's one success check runs 200 ms after
        // the first (12, whose answer it needs).
        myHandler.postDelayed(() -> {
            Logs.empty();
            byte[] bs = new byte[]{BleCommand.GET_BATTERY};
            BluetoothHelper.getInstance().writeCharacteristicByAddress(bs,address,true);
            checkSuc();
        }, 200);
        myHandler.postDelayed(() -> {
            Logs.empty();
            byte[] bs = new byte[]{BleCommand.VERSION};
            BluetoothHelper.getInstance().writeCharacteristicByAddress(bs,address,true);
        }, 400);

    }

    private void checkSuc() {
        myHandler.postDelayed(() -> {
            boolean checkSuc = SUtils.getBooleanData(context, "CHECK_STABLE_SUC" + address);
            Logs.i("连接检测电量是否成功" + checkSuc);
            if (checkSuc) {
                myHandler.sendEmptyMessageDelayed(MSG_CANCEL_DIALOG, 300);
                myHandler.sendEmptyMessageDelayed(MSG_BLE_CONNECTED, 500);
            } else {
                tryCount++;
                // Because tryCount also holds earlier waits, this limit can be passed after fewer
                // than six failed checks.
                if (tryCount > 5) {
                    tryCount = 0;
                    Logs.i("连接时候检测蓝牙电量失败，取消蓝牙配对");
                    BluetoothHelper.getInstance().disconnectBle(true,address);
                    safeConnect();
                    return;
                }
                sendCheck();
            }
        }, 200);

    }
}
