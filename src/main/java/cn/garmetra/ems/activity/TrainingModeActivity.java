/*
 * Shows the four training-mode buttons and, on a tap, checks Bluetooth and the connected devices
 * before starting PulseStrengthActivity with a scheme id and an exercise-mode number. The path
 * runs from onClick, through a video check for two of the modes, into jumpToTorseSetting. That
 * method requires Bluetooth to be on and a device to be available, and opens a connect dialog when
 * one is not. jumpToTorseSettingSafe then applies the stored battery levels and launches the next
 * screen. The isGroup flag, read from the launching intent, chooses the single-device or group
 * dialogs and checks at each step. Turning Bluetooth on goes through request code 101, handled in
 * onActivityResult.
 */
package cn.garmetra.ems.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.garmetra.ems.BaseApplication;
import cn.garmetra.ems.R;
import cn.garmetra.ems.base.BaseActivity;
import cn.garmetra.ems.bluetooth.BluetoothHelper;
import cn.garmetra.ems.callback.OnBluetoothConnectListener;
import cn.garmetra.ems.constants.Constants;
import cn.garmetra.ems.dialog.DeviceConnectDialog;
import cn.garmetra.ems.dialog.DeviceGroupConnectDialog;
import cn.garmetra.ems.helper.TrainingHelper;
import cn.garmetra.ems.helper.UIHelper;
import cn.garmetra.ems.model.DeviceIdBean;
import cn.garmetra.ems.utils.DeviceUtils;

import com.cydatra.nfhelper.listener.DialogAfterClickListener;
import com.cydatra.nfhelper.utils.BitmapUtils;
import com.cydatra.nfhelper.utils.Logs;
import com.cydatra.nfhelper.utils.SUtils;
import com.cydatra.nfhelper.view.RButton;

public class TrainingModeActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.btn_muscletraining)
    RButton btnMuscletraining;
    @BindView(R.id.btn_relax)
    RButton btnRelax;
    @BindView(R.id.btn_cardiovasular)
    RButton btnCardiovasular;
    @BindView(R.id.btn_manual)
    RButton btnManual;

    boolean isGroup;

    @Override
    protected int setContentView() {
        return R.layout.activity_trainingmode;
    }

    @Override
    protected int setTitleId() {
        return R.string.TrainingMode;
    }

    /**
     * initData reads isGroup from this extra. Starting the activity without it gives false, which
     * is single-device mode.
     */
    public static void show(Context context,boolean isGroup) {
        Intent intent=new Intent(context,TrainingModeActivity.class);
        intent.putExtra("isGroup",isGroup);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        isGroup=getIntent().getBooleanExtra("isGroup",false);
        // The scan button opens the connect dialog that matches the mode. Each tap creates a new
        // dialog and stores it in the field, replacing any earlier reference.
        initBtnRight(R.drawable.scan_button, DeviceUtils.getdimen2px(context, R.dimen.dp_192), DeviceUtils.getdimen2px(context, R.dimen.dp_80), R.string.scan, 0, R.color.scan_txtbg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isGroup) {
                    deviceGroupConnectDialog=new DeviceGroupConnectDialog(context);
                    deviceGroupConnectDialog.show();
                }else {
                    deviceConnectDialog = new DeviceConnectDialog(context);
                    deviceConnectDialog.show();
                }
            }
        });
        resizeView();
        BitmapUtils.getInstance().clearAll();
    }

    private void resizeView() {
        btnMuscletraining.reLayout(110);
        btnCardiovasular.reLayout(110);
        btnRelax.reLayout(110);
        btnManual.reLayout(110);
    }

    DeviceConnectDialog deviceConnectDialog;

    DeviceGroupConnectDialog deviceGroupConnectDialog;


    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, including the first one after creation.
        broadcastUpdate(Constants.IntentAction.TRAINGMODE_RESUME);
    }

    @OnClick({R.id.btn_muscletraining, R.id.btn_cardiovasular,R.id.btn_relax, R.id.btn_manual})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_muscletraining:
                // When the check returns false, the jump is left to the listener. Its onSure calls
                // jumpToTorseSetting with the same scheme 3 and mode 6, and its onCancel does
                // nothing.
                if (!TrainingHelper.checkVideoDownloaded(context,3,6,new DialogAfterClickListener() {
                    @Override
                    public void onSure() {
                        jumpToTorseSetting(3,6);
                    }

                    @Override
                    public void onCancel() {

                    }
                })) {
                    return;
                }

                jumpToTorseSetting(3,6);

                break;
            case R.id.btn_cardiovasular:
                // Same pattern as above, with scheme 2 and mode 6.
                if (!TrainingHelper.checkVideoDownloaded(context,2,6,new DialogAfterClickListener() {
                    @Override
                    public void onSure() {
                        jumpToTorseSetting(2,6);
                    }

                    @Override
                    public void onCancel() {

                    }
                })) {
                    return;
                }
                jumpToTorseSetting(2,6);
                break;
            case R.id.btn_relax:
                // Relax and manual skip the video check and jump at once, with scheme 0 and
                // exercise mode 5 or 0.
                jumpToTorseSetting(0,5);
                break;
            case R.id.btn_manual:
                jumpToTorseSetting(0,0);
                break;
        }
    }

    /**
     * Returns early at each gate. Only in single-device mode does a gate that needs user action
     * re-enter this method, through the connect listener.
     */
    private void jumpToTorseSetting(final int schemeId,final int execisesonmode) {
        if (!checkBleOpen()) {
            return;
        }
        // Scanning stops only once Bluetooth is known to be on, before the connection state is
        // read.
        BluetoothHelper.getInstance().stopScanDevice();
        boolean haveblue = BluetoothHelper.getInstance().hasAvailableBluetooth();

        if (isGroup) {
            Logs.i("haveblue:" + haveblue);
            // In group mode with no available device, the group dialog is shown and nothing else
            // happens. The user has to tap the mode again after connecting.
            if (!haveblue) {
                new DeviceGroupConnectDialog(context).show();
                return;
            } else {
                if (BaseApplication.mDeviceIds!=null){
                    // The first device that has an address but no bound user opens the group
                    // dialog at its index and stops. If every addressed device has a user, or the
                    // list is null, control goes on to the launch.
                    for (DeviceIdBean deviceIdBean:BaseApplication.mDeviceIds) {
                        if (!TextUtils.isEmpty(deviceIdBean.getBluetoothdeviceAddress())&&deviceIdBean.getBindUser()==null){
                            DeviceGroupConnectDialog deviceGroupConnectDialog=new DeviceGroupConnectDialog(context);
                            deviceGroupConnectDialog.show();
                            deviceGroupConnectDialog.showDeviceByPos(deviceIdBean.getIndex());
                            return;
                        }
                    }
                    //没用空闲主机
                }
            }

        }

        // In single mode with no available device, a connect dialog opens. Its listener retries
        // this method once the connection succeeds, so every check above runs again.
        if (!isGroup&&!haveblue) {
            new DeviceConnectDialog(context, new OnBluetoothConnectListener() {
                @Override
                public void onConnected(BluetoothGatt gatt, boolean connected) {
                    if (connected)
                        jumpToTorseSetting(schemeId,execisesonmode);
                }
            }).show();
            return;
        }

        jumpToTorseSettingSafe(schemeId,execisesonmode);

    }

    /**
     * Returns true only when the phone has an adapter and it is enabled. Otherwise it shows a
     * toast, or asks the system to enable Bluetooth, with the answer arriving in onActivityResult
     * under code 101.
     */
    private boolean checkBleOpen() {
        BluetoothAdapter mBluetoothAdapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // 检查设备上是否支持蓝牙
        if (mBluetoothAdapter == null) {
            SUtils.makeToast(context, context.getString(R.string.thephonedoesnotsupportbluetooth));
            return false;
        }

        // 为了确保设备上蓝牙能使用, 如果当前蓝牙设备没启用,弹出对话框向用户要求授予权限来启用
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            if (context != null) {
                startActivityForResult(enableBtIntent, 101);
            }

            return false;
        }

        return true;
    }

    /**
     * Applies the battery rule and then starts PulseStrengthActivity. Only the single-device
     * low-battery case returns early; a null gatt launches without any check.
     */
    private void jumpToTorseSettingSafe(int schemeId,int execisesonmode) {
        if (!isGroup){
            BluetoothGatt deviceGatt = BluetoothHelper.getInstance().getAvailableBle();
            if (deviceGatt!=null){
                String address = deviceGatt.getDevice().getAddress();
                // Single mode blocks training when the stored battery level for this device's
                // address is below MIN_BATTERY_SUPPORT. Devices whose name starts with BLE_DFU are
                // exempt from this check; a device with no known name is not.
                String name = deviceGatt.getDevice().getName();
                if (SUtils.getIntegerData(context, "HUB_BATTERY"+address) < BluetoothHelper.MIN_BATTERY_SUPPORT
                        && (name == null || !name.startsWith(Constants.BLE_DFU))) {
                    //弹出主机电量不足弹窗
                    UIHelper.showSureDialog(context, R.string.batter_low_forbit);
                    return;
                }
            }
        }else {

            //存在相互连接的话
            if (BaseApplication.mDeviceIds != null) {
                // In group mode a low battery does not block training. Each addressed device below
                // MIN_BATTERY_SUPPORT is disconnected, and the remaining devices go on.
                for (DeviceIdBean device : BaseApplication.mDeviceIds) {
                    String bluetoothdeviceAddress = device.getBluetoothdeviceAddress();

                    if (!TextUtils.isEmpty(bluetoothdeviceAddress)) {
                        if (SUtils.getIntegerData(context, "HUB_BATTERY"+bluetoothdeviceAddress) < BluetoothHelper.MIN_BATTERY_SUPPORT){
                            BluetoothHelper.getInstance().disconnectBle(true,bluetoothdeviceAddress);
                        }
                    }

                }
            }

        }


        // PulseStrengthActivity receives the mode flag, the scheme id and the exercise-mode number
        // under these extra keys.
        Intent intent = new Intent(this, PulseStrengthActivity.class);
        intent.putExtra("isGroup", isGroup);
        intent.putExtra("SCHEME_ID", schemeId);
        intent.putExtra("execisesonmode", execisesonmode);
        startActivity(intent);
    }

    private boolean statusNotConnected() {
        return BaseApplication.connectStatus != BaseApplication.STATE_CONNECTED;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                // After the user turns Bluetooth on, a broadcast is sent and a scan starts. The
                // tapped mode is not resumed, so the user has to tap it again.
                if (resultCode == RESULT_OK) {
                    broadcastUpdate(Constants.IntentAction.BLUESERVICE_OPEN);
                    BluetoothHelper.getInstance().scanDevice();
                }
                break;
        }
    }

    @Override
    protected void dealDatas(int what, Object args) {

    }


    public void broadcastUpdate(String action) {
        Intent intent = new Intent(action);
        sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Group connections end with this screen; single-mode connections are left open.
        if (isGroup){
            BluetoothHelper.getInstance().disconnectAll();
        }
    }

    private void showGroupConnectDialog() {

    }
}
