/*
 * Runs a firmware upgrade of a Bluetooth device through the Nordic DFU library, with dialogs
 * guiding the user. showUpdateDialog asks for consent. Once a fixed command is written through
 * BluetoothHelper, it starts a scan and shows a prompt with no confirm button. A device address
 * passed to onDfuScaned closes that prompt and connects, and onHardwareUpdate then starts
 * DfuService with a stored zip. dfuProgressListener turns service events into a progress dialog,
 * and on completion, abort or error shows a toast and finishes the activity. The two dialog fields
 * are the state these steps share.
 */
package cn.garmetra.ems.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.text.TextUtils;

import cn.garmetra.ems.BaseApplication;
import cn.garmetra.ems.R;
import cn.garmetra.ems.callback.OnBluetoothConnectListener;
import cn.garmetra.ems.dialog.BaseCheckDialog;
import cn.garmetra.ems.dialog.DfuUpgradingDialog;
import cn.garmetra.ems.dialog.LoadingDialog;

import com.cydatra.nfhelper.dialog.BaseSureDialog;
import com.cydatra.nfhelper.listener.DialogAfterClickListener;
import com.cydatra.nfhelper.utils.Logs;
import com.cydatra.nfhelper.utils.SFileUtils;
import com.cydatra.nfhelper.utils.SUtils;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

public class DfuHelper {
    /**
     * Context for dialogs, preferences and the DFU service; it is finished when the upgrade
     * completes, aborts or fails.
     */
    Activity activity;

    /**
     * Created by whichever of onDfuProcessStarted or onProgressChanged runs first, then reused for
     * later percent updates.
     */
    DfuUpgradingDialog dfuUpgradingDialog;

    public DfuHelper(Activity activity) {
        this.activity = activity;
    }

    public void showUpdateDialog() {
        // Blanks the saved previous_connect_device entry before the upgrade begins.
        SUtils.saveStringData(BaseApplication.getContext(), "previous_connect_device", "");
        //升级弹框
        new BaseCheckDialog(activity, activity.getResources().getString(R.string.guf_upgrade_tip), new DialogAfterClickListener() {
            @Override
            public void onSure() {
                // A fixed five-byte command for the connected device; the scan and prompt start
                // only if the write reports success.
                byte[] bytes={0x1c,0x1d,0x14,0x31,0x3c};
                boolean isSuccess = BluetoothHelper.getInstance().writeCharacteristic(bytes,false);
                if(isSuccess){
                    //显示声明弹框
                    showStartButtonDialog();
                }
            }

            @Override
            public void onCancel() {
                // Declining stores FORGET_DFU as true in preferences.
                SUtils.saveBooleanData(activity,"FORGET_DFU",true);
            }
        }).show();
    }

    /**
     * Prompt shown while scanning; kept in a field so onDfuScaned can dismiss it.
     */
    BaseSureDialog clickStartButtonDialog;

    private void showStartButtonDialog() {
        // Scanning begins before the prompt appears, and onDfuScaned stops it once a connection
        // attempt reports back.
        BluetoothHelper.getInstance().scanDevice(300000);
        clickStartButtonDialog = new BaseSureDialog(activity, activity.getResources().getString(R.string.gfu_press_tip), new DialogAfterClickListener() {
            @Override
            public void onSure() {

            }

            @Override
            public void onCancel() {
            }
        });
        // With the confirm button hidden, it is onDfuScaned that closes this prompt when a device
        // address arrives.
        clickStartButtonDialog.hideSureButton(true);
        clickStartButtonDialog.show();
    }

    /**
     * Case-insensitive prefix test: "DfuTarg" lowers to "dfutarg" and returns true, "MyDevice"
     * returns false, and a null or empty name returns false before anything is logged.
     */
    public static boolean isDfuMode(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        Logs.i("address" + name);

        if (name.toLowerCase().startsWith("dfu")) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Closes the button prompt and shows a loading dialog before connecting; the update starts
     * only on a successful connection, a failed one closes the loading dialog.
     */
    public void onDfuScaned(final String address, final boolean isManual) {
        if (clickStartButtonDialog != null) {
            clickStartButtonDialog.cancelDialog();
        }
        LoadingDialog.showDialogForLoading(activity);
        BluetoothHelper.getInstance().connectBluetooth(address, new OnBluetoothConnectListener() {
            @Override
            public void onConnected(BluetoothGatt bluetoothGatt, boolean isSuccess) {
                Logs.i("dfu已连接");
                // The scan stops whether or not the connection succeeded.
                BluetoothHelper.getInstance().stopScanDevice();
                if (isSuccess) {
                    onHardwareUpdate(bluetoothGatt, isManual);
                } else {
                    LoadingDialog.cancelDialogForLoading();
                }
            }
        });
    }

    /**
     * Detaches dfuProgressListener from DFU service events; it is also called after completion and
     * before each new registration.
     */
    public void unregisterProgressListener() {
        DfuServiceListenerHelper.unregisterProgressListener(activity, dfuProgressListener);
    }

    /**
     * Maps DFU service events to the UI; only start, progress, completion, abort and error do
     * anything, and the other events are ignored.
     */
    private final DfuProgressListener dfuProgressListener = new DfuProgressListener() {
        @Override
        public void onDeviceConnecting(String deviceAddress) {

        }

        @Override
        public void onDeviceConnected(String deviceAddress) {

        }

        @Override
        public void onDfuProcessStarting(String deviceAddress) {

        }

        @Override
        public void onDfuProcessStarted(String deviceAddress) {
            //进度弹框
            LoadingDialog.cancelDialogForLoading();
            // Replaces the connecting spinner with the progress dialog, which touching outside
            // cannot dismiss.
            if (dfuUpgradingDialog == null) {
                dfuUpgradingDialog = new DfuUpgradingDialog(activity);
                dfuUpgradingDialog.setCanceledOnTouchOutside(false);
                dfuUpgradingDialog.show();
            }
        }

        @Override
        public void onEnablingDfuMode(String deviceAddress) {

        }

        @Override
        public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
            Logs.i("percen::" + percent);
            // A progress event that arrives before the start event creates and shows the dialog
            // instead of updating it.
            if (dfuUpgradingDialog != null) {
                dfuUpgradingDialog.setPercent(percent);
            } else {
                dfuUpgradingDialog = new DfuUpgradingDialog(activity);
                dfuUpgradingDialog.show();
            }
        }

        @Override
        public void onFirmwareValidating(String deviceAddress) {

        }

        @Override
        public void onDeviceDisconnecting(String deviceAddress) {

        }

        @Override
        public void onDeviceDisconnected(String deviceAddress) {

        }

        @Override
        public void onDfuCompleted(String deviceAddress) {
            // On success the user sees a toast, the activity finishes, the dialog closes and the
            // listener is unregistered.
            SUtils.makeToast(activity, BaseApplication.getContext().getResources().getString(R.string.upgradesuccess));
            activity.finish();
            if (dfuUpgradingDialog != null) {
                dfuUpgradingDialog.cancelDialog();
            }
            unregisterProgressListener();
            Logs.i("升级成功");
        }

        @Override
        public void onDfuAborted(String deviceAddress) {
            // Abort and error end the same way: close the dialog, show the failure toast and
            // finish the activity.
            if (dfuUpgradingDialog != null) {
                dfuUpgradingDialog.cancelDialog();
            }
            SUtils.makeToast(activity, BaseApplication.getContext().getResources().getString(R.string.upgradefailure));
            activity.finish();
        }

        @Override
        public void onError(String deviceAddress, int error, int errorType, String message) {
            Logs.i("ERROR" + error + "message" + message);
            if (dfuUpgradingDialog != null) {
                dfuUpgradingDialog.cancelDialog();
            }
            SUtils.makeToast(activity, BaseApplication.getContext().getResources().getString(R.string.upgradefailure));
            activity.finish();
        }
    };

    public void onHardwareUpdate(BluetoothGatt bluetoothGatt, boolean isManual) {
        // Unregistering first keeps a repeated call from registering the same listener twice.
        unregisterProgressListener();
        DfuServiceListenerHelper.registerProgressListener(activity, dfuProgressListener);
        // Manual mode reads a separate stored version key and file prefix; for example, manual
        // with version 12 gives the directory plus "balanxhubm_12.zip", otherwise
        // "balanxhub_12.zip".
        int version = SUtils.getIntegerData(activity, isManual ? "HUB_VERSION_ONLINE_MANUAL" : "HUB_VERSION_ONLINE");
        String path = SFileUtils.getFileDirectory() + (isManual ? "balanxhubm_" : "balanxhub_") + version + ".zip";
        Logs.i("path:" + path + bluetoothGatt);
        // Targets the address and name of the connected GATT device and does not keep the bond
        // after the upgrade.
        final DfuServiceInitiator starter = new DfuServiceInitiator(bluetoothGatt.getDevice().getAddress())
                .setDeviceName(bluetoothGatt.getDevice().getName())
                .setKeepBond(false);
        starter.setZip(path);
        // Turns off the library's resume of an interrupted upload, then launches DfuService, whose
        // events reach dfuProgressListener.
        starter.disableResume();
        starter.start(activity, DfuService.class);
    }
}
