/*
 * Brings one device at address to a confirmed working state. safeConnect connects, then startCheck
 * resets the attempt state, and sendCheck and checkSuc take turns on myHandler until the device
 * proves ready or the attempts run out. Two saved flags keyed by address drive the process:
 * CHECK_BLE_STABLE_SUC for link readiness and CHECK_STABLE_SUC for command success. This class
 * only ever writes false to them, so each one turns true through other code. Success ends with
 * onConnected(gatt, true) and two delayed handler messages, and setOnBluetoothConnectListener must
 * be called before safeConnect.
 */
package cn.garmetra.ems.helper;

import android.bluetooth.BluetoothGatt;
import android.content.Context;

import cn.garmetra.ems.BaseApplication;
import cn.garmetra.ems.bluetooth.BluetoothHelper;
import cn.garmetra.ems.callback.OnBluetoothConnectListener;
import cn.garmetra.ems.constants.BleCommand;

import com.cydatra.nfhelper.dialog.BaseDialog;
import com.cydatra.nfhelper.utils.Logs;
import com.cydatra.nfhelper.utils.SUtils;

public class CheckGroupStableHelper {

    Context context;
    BaseDialog.MyHandler myHandler;
    /**
     * Set on success or on a failed connect. Only the delayed 500 ms readiness retry checks it, so
     * it cancels a pending poll.
     */
    boolean stopCheck = false;
    OnBluetoothConnectListener onBluetoothConnectListener;
    BluetoothGatt bluetoothGatt;
    String address;

    public CheckGroupStableHelper(Context context, BaseDialog.MyHandler myHandler, String address) {
        this.context = context;
        this.myHandler = myHandler;
        this.address = address;
    }

    /**
     * Call this only after a successful connect. sendCheck reads the name of bluetoothGatt's
     * device once the link is ready, and that field is set only in safeConnect's success callback.
     */
    public void startCheck() {
        stopCheck = false;
        tryCount = 0;
        SUtils.saveBooleanData(context, "CHECK_STABLE_SUC" + address, false);
        sendCheck();
    }

    public void setOnBluetoothConnectListener(OnBluetoothConnectListener onBluetoothConnectListener) {
        this.onBluetoothConnectListener = onBluetoothConnectListener;
    }

    int connectTime = 0;

    /**
     * Clears the readiness flag before connecting. sendCheck then polls it until it turns true.
     * As in CheckStableHelper, the third call gives up instead: the outer listener is told of the
     * failure.
     */
    public void safeConnect() {
        connectTime++;
        if (connectTime == 3) {
            connectTime = 0;
            onBluetoothConnectListener.onConnected(null, false);
            return;
        }
        SUtils.saveBooleanData(BaseApplication.getContext(),
                "CHECK_BLE_STABLE_SUC" + address, false);
        BluetoothHelper.getInstance().connectBluetooth(address, new OnBluetoothConnectListener() {
            @Override
            public void onConnected(BluetoothGatt obj, boolean result) {
                Logs.i("connected:" + result);
                if (result) {
                    bluetoothGatt = obj;
                    startCheck();
                } else {
                    stopCheck = true;
                    onBluetoothConnectListener.onConnected(obj, false);
                }
            }
        });
    }

    int tryCount = 0;

    /**
     * Polls readiness every 500 ms. tryCount is shared with checkSuc, and once it passes 5 the
     * count resets, the device is disconnected and the whole connect-and-check cycle starts again,
     * until safeConnect gives up.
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
            Logs.i("蓝牙还没有就绪" + stopCheck);
            myHandler.postDelayed(() -> {
                if (stopCheck) {
                    return;
                }
                sendCheck();
            }, 500);
            return;
        }
        Logs.i("蓝牙已经就绪");
        // Clears the readiness flag just consumed, so a later pass through sendCheck waits for a
        // new signal.
        SUtils.saveBooleanData(BaseApplication.getContext(), "CHECK_BLE_STABLE_SUC" + address, false);
        // The battery request goes only to devices that checkDfu rejects, and the check continues
        // either way.
        if (!BluetoothHelper.getInstance().checkDfu(bluetoothGatt.getDevice().getName())) {
            myHandler.postDelayed(() -> {
                Logs.empty();
                byte[] bytes = {BleCommand.GET_BATTERY};
                BluetoothHelper.getInstance().writeCharacteristicByAddress(bytes, address, true);
            }, 200);
        }
        // With HUB_VERSION 9 or higher and a control time under 30 minutes old, OUT_CONTROL goes
        // out at 400 ms and PLAY_END at 600 ms. The age uses whole minutes by integer division: 29
        // min 59 s gives 29 and qualifies, while 30 min gives 30 and does not. A stored time of 0
        // skips this step.
        if (SUtils.getIntegerData(BaseApplication.getContext(), "HUB_VERSION" + address) >= 9) {
            long lastTime = SUtils.getLongData(context, "LAST_CONTROL_TIME");
            if (lastTime != 0 && (System.currentTimeMillis() - lastTime) / (1000 * 60) < 30) {
                //上次控制在半小时以内 直接停机
                myHandler.postDelayed(() -> {
                    Logs.i("停止脱机");
                    byte[] bs = {BleCommand.OUT_CONTROL};
                    BluetoothHelper.getInstance().writeCharacteristicByAddress(bs, address);
                    checkSuc();
                }, 400);
                myHandler.postDelayed(() -> {
                    byte[] bs = {BleCommand.PLAY_END};
                    BluetoothHelper.getInstance().writeCharacteristicByAddress(bs, address);
                }, 600);
            } else {
                checkSuc();
            }
        } else {
            checkSuc();
        }
    }

    /**
     * Reads the command flag 400 ms later. Each miss goes back through sendCheck, which waits for
     * readiness again, and both paths add to the same tryCount.
     */
    private void checkSuc() {
        Logs.i("-=");
        myHandler.postDelayed(() -> {
            boolean checkSuc = SUtils.getBooleanData(context, "CHECK_STABLE_SUC" + address);
            Logs.i("检查指令状态" + checkSuc);
            if (checkSuc) {
                stopCheck = true;
                onBluetoothConnectListener.onConnected(bluetoothGatt, true);
                myHandler.sendEmptyMessageDelayed(MSG_CANCEL_DIALOG, 300);
                myHandler.sendEmptyMessageDelayed(MSG_BLE_CONNECTED, 500);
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
        }, 400);
    }

    /**
     * Handler message codes, sent 300 ms and 500 ms after the listener hears of success.
     */
    private static final int MSG_CANCEL_DIALOG = 7;
    private static final int MSG_BLE_CONNECTED = 9;
}
