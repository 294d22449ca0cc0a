/*
 * Shows a centered dialog that lists Bluetooth LE hubs found by scanning, connects to the one the
 * user taps, and shows the connected hub with a disconnect button. deviceList is the single list
 * shared by the adapter, both broadcast receivers and the handler messages, and each of them
 * clears, adds to or prunes it and then redraws. BaseApplication.connectStatus is global state:
 * this dialog sets it, and a tap starts a connection only while it is STATE_DISCONNECT. initView
 * registers two receivers and starts either the connected view or a scan, and cancelDialog must
 * run afterwards to stop the scan, drop pending messages and unregister both receivers.
 */
package cn.garmetra.ems.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.garmetra.ems.BaseApplication;
import cn.garmetra.ems.R;
import cn.garmetra.ems.activity.TrainingModeActivity;
import cn.garmetra.ems.adapter.DeviceConnectAdapter;
import cn.garmetra.ems.bluetooth.BluetoothHelper;
import cn.garmetra.ems.callback.OnBluetoothConnectListener;
import cn.garmetra.ems.constants.Constants;
import cn.garmetra.ems.helper.CheckStableHelper;
import cn.garmetra.ems.model.Device;
import cn.garmetra.ems.utils.ReceiverUtils;

import com.cydatra.nfhelper.dialog.BaseCenterDialog;
import com.cydatra.nfhelper.dialog.BaseSureDialog;
import com.cydatra.nfhelper.listener.DialogAfterClickListener;
import com.cydatra.nfhelper.listener.OnSimpleClickListener;
import com.cydatra.nfhelper.utils.Logs;
import com.cydatra.nfhelper.utils.STextUtils;
import com.cydatra.nfhelper.utils.SThread;
import com.cydatra.nfhelper.utils.SUtils;
import com.cydatra.nfhelper.view.NRecycleView;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class DeviceConnectDialog extends BaseCenterDialog implements View.OnClickListener {

    private static final int MSG_BLE_CONNECTED = 1; //表示已连接上Gatt
    private static final int MSG_BLE_DISCONNECTED = 2; //连接一次后蓝牙与手机断开
    private static final int MSG_CONNECT_TIME =3;  //记录连接设备时间
    private static final int MSG_CANCEL_DIALOG =4;  //取消dialog
    private static final int MSG_NO_POWER =5;  //设备没电
    private static final int MSG_NO_DEVICE =6;  //搜索不到设备

    @BindView(R.id.tv_connect)
    TextView tvConnect;
    @BindView(R.id.lv_device)
    NRecycleView lvDevice;
    @BindView(R.id.tv_disconnect)
    TextView tvDisconnect;
    @BindView(R.id.tv_tip_content)
    TextView tvTipContent;
    @BindView(R.id.ll_nodevice_tip)
    LinearLayout llNoDeviceTip;

    /**
     * Created in initView; showConnectedView and the receivers call notifyDataSetChanged on it, so
     * it must exist before they run.
     */
    DeviceConnectAdapter adapter;
    /**
     * Stays null with the one-argument constructor; handleMsg clears it after the first successful
     * connection.
     */
    OnBluetoothConnectListener onBluetoothConnectListener;
    BluetoothAdapter mBluetoothAdapter;
    //连接超时时间
    int connectSecond =0;
    //重新连接次数
    int reconnectTime=0;
    /**
     * Address of the tapped hub; connectBle connects to it and MSG_BLE_CONNECTED looks up its GATT
     * by it.
     */
    String curAddress;
    int pressedItem=-1;
    /**
     * Last value of the HUB_BATTERY extra, 0 when the extra is missing.
     */
    int battery;

    private boolean mScanning = false;

    ReceiverUtils receiverUtils;
    /**
     * Set only by showConnectedView from the live GATT; the disconnect button passes it to
     * disconnectBle.
     */
    String curConnectBleAddress;
    /**
     * Rows shown by the adapter, at most one entry per address when filled from DEVICE_SCANNED.
     */
    List<Device> deviceList = new ArrayList<>();
    /**
     * Set to true by the VERFIY_CUR_ISCONNECT broadcast.
     */
    boolean curBlueToothIsConnect=false;
    boolean isClear = false;

    //蓝牙广播接收者
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {

        // Each action is tested by its own if, not else-if. The else below belongs only to the
        // DEVICE_SCANNED test, so every other action, including ones handled above, is also
        // logged.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A hub without power empties the list, rescans and then shows the no-power notice
            // through MSG_NO_POWER.
            if ("NO_POWER".equals(action)){
                deviceList.clear();
                adapter.notifyDataSetChanged();
                scanLe();
                myHandler.sendEmptyMessage(MSG_NO_POWER);
            }
            if(Constants.IntentAction.NO_SERVICE.equals(action)){
                deviceList.clear();
                adapter.notifyDataSetChanged();
                scanLe();
            }
            if(Constants.IntentAction.TRAINGMODE_RESUME.equals(action)){
                // The list is emptied only when Bluetooth is missing or off, and the change is run
                // on the UI thread.
                if(mBluetoothAdapter==null || !mBluetoothAdapter.isEnabled()){
                    SThread.getIntances().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            deviceList.clear();
                            adapter.notifyDataSetChanged();
                        }
                    });
                }


            }
            if(Constants.IntentAction.DEVICE_SCANNED.equals(action)){
                final Device device = (Device) intent.getSerializableExtra("device");

                // A device whose name BluetoothHelper rejects is ignored entirely and does not
                // cancel the no-device tip.
                if(BluetoothHelper.getInstance().checkDeviceAvailable(device.getName())){
                    //当有新设备自动消失提示
                    myHandler.removeMessages(MSG_NO_DEVICE);
                    llNoDeviceTip.setVisibility(View.GONE);

                    // The first device is added here, and the loop below then finds it by address
                    // and refreshes it, so it is not added twice.
                    if(deviceList.size()==0){
                        //第一台扫到的设备，直接加入列表中
                        Device devicenew = new Device();
                        devicenew.setName(device.getName());
                        devicenew.setAddress(device.getAddress());
                        devicenew.setStrength(device.getStrength());
                        devicenew.setRecentScanTime(System.currentTimeMillis());
                        deviceList.add(devicenew);
                        adapter.notifyDataSetChanged();
                    }


                    boolean found = false;
                    //新扫描到的设备前端设备列表有无，始终以最新的列表为准
                    //编辑删除掉列表中没有扫描到的设备
                    for (int i=deviceList.size()-1; i>=0; i--){
                        if (device.getAddress().equals(deviceList.get(i).getAddress())){
                            found = true;
                            deviceList.get(i).setStrength(device.getStrength());
                            deviceList.get(i).setRecentScanTime(System.currentTimeMillis());
                        }

                        if (!deviceList.get(i).isAvailable()) {
                            deviceList.remove(i);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    // A new address is appended as a fresh Device holding name, address, strength
                    // and scan time, and is not marked as connected.
                    if (!found){
                        Device devicenew = new Device();
                        devicenew.setName(device.getName());
                        devicenew.setAddress(device.getAddress());
                        devicenew.setStrength(device.getStrength());
                        devicenew.setRecentScanTime(System.currentTimeMillis());
                        deviceList.add(devicenew);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            else {
                Logs.i("蓝牙连接状态 " + action);
            }
            if(Constants.IntentAction.VERFIY_CUR_ISCONNECT.equals(action)){
                curBlueToothIsConnect = true;
            }

            // After 500 ms the list is replaced by the single hub in
            // BaseApplication.bluetoothDevice, marked connected, and scanning stops. If that field
            // is null by then, the list is left as it was.
            if(Constants.IntentAction.FIND_SERVICE.equals(action)){
                myHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(BaseApplication.bluetoothDevice !=null){
                            BluetoothHelper.getInstance().stopScanDevice();
                            deviceList.clear();
                            Device device = new Device();
                            device.setName(BaseApplication.bluetoothDevice.getName());
                            device.setAddress(BaseApplication.bluetoothDevice.getAddress());
                            device.setRecentScanTime(System.currentTimeMillis());
                            device.setConnect(true);
                            deviceList.add(device);
                            unconnect();
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, 500);
            }

            if (Constants.IntentAction.DEVICE_DISCONNECT.equals(action)){
                // The list is cleared at once. The rescan runs after 500 ms only if
                // BaseApplication.bluetoothDevice is still non-null, so otherwise the list stays
                // empty with no scan.
                deviceList.clear();
                myHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(BaseApplication.bluetoothDevice !=null){
                            unconnect();
                            adapter.notifyDataSetChanged();
                            scanLe();
                        }
                    }
                }, 500);
            }
        }
    };

    /**
     * Without a listener, MSG_BLE_CONNECTED only updates the dialog itself.
     */
    public DeviceConnectDialog(Context context) {
        super(context);
    }

    public DeviceConnectDialog(Context context,OnBluetoothConnectListener onBluetoothConnectListener) {
        super(context);
        this.onBluetoothConnectListener = onBluetoothConnectListener;
    }

    @Override
    public int setContainerView() {
        return R.layout.dialog_device;
    }

    @Override
    public void initView(View view) {
        STextUtils.setHtmlText(tvTipContent, context.getString(R.string.ble_find_tip));
        lvDevice.setList();
        // After 8 s MSG_NO_DEVICE shows the tip if the list is still empty. Each accepted scan
        // result cancels this pending message.
        myHandler.sendEmptyMessageDelayed(MSG_NO_DEVICE,8000);
        adapter = new DeviceConnectAdapter(context, new OnSimpleClickListener() {
            @Override
            public void onClick(int which) {
                Logs.i("connectStatus:"+ BaseApplication.connectStatus);
                if(BaseApplication.connectStatus == BaseApplication.STATE_DISCONNECT){
                    pressedItem = which;
                    if(deviceList!=null && deviceList.size()>which && !deviceList.get(which).isConnect()){
                        BluetoothHelper.getInstance().stopScanDevice();
                        curAddress = deviceList.get(which).getAddress();
                        // connecting() sets STATE_CONNECTING, so later taps are ignored until
                        // something sets the status back to STATE_DISCONNECT.
                        connectBle();
                        connecting();
                    }
                }
            }
        });
        lvDevice.setAdapter(adapter);
        adapter.notifyDataChanged(deviceList);
        // This receiver and the one from initBroadcast are unregistered in cancelDialog.
        context.registerReceiver(mGattUpdateReceiver,makeGattUpdateIntentFilter());
        showConnectedView();
        tvDisconnect.setOnClickListener(this);
        // This second receiver, owned by ReceiverUtils, handles hub disconnects and battery
        // reports in onMsgReceiver.
        initBroadcast("BLE_DISCONNECTED","HUB_BATTERY");
    }

    private void connectBle(){
        // The cast requires the dialog's context to be an Activity. The loading dialog is closed
        // by MSG_BLE_DISCONNECTED or MSG_CANCEL_DIALOG in handleMsg.
        LoadingDialog.showDialogForLoading((Activity) context, context.getResources().getString(R.string.deviceconnecting), true);
        Logs.i("连接蓝牙:"+curAddress);
        // CheckStableHelper is given this dialog's handler and the address it connects to.
        CheckStableHelper checkStableHelper = new CheckStableHelper(context,myHandler,curAddress);
        checkStableHelper.safeConnect();
    }

    /**
     * Calling this again first unregisters the previous ReceiverUtils, so only one set of these
     * actions is registered at a time.
     */
    protected void initBroadcast(String... actions){
        if(receiverUtils != null){
            receiverUtils.unRegisterReceiver();
        }
        receiverUtils = new ReceiverUtils((Activity) context);
        receiverUtils.setActionsAndRegister(actions);
        receiverUtils.setOnReceiverListener(new ReceiverUtils.ReceiverListener() {
            @Override
            public void onReceive(String action, Intent intent) {
                if (context == null) return;
                onMsgReceiver(action, intent);
            }
        });
    }

    private void countConnectTime(){
        // Posts MSG_CONNECT_TIME one second ahead; cancelDialog removes any such pending message.
        myHandler.sendEmptyMessageDelayed(MSG_CONNECT_TIME,1000);
    }

    private void onMsgReceiver(String action, Intent intent) {
        switch (action) {
            // Forces STATE_DISCONNECT so taps work again, then removes the first entry with the
            // reported address. The break right after remove keeps the for-each from iterating
            // over a list it has changed. A null address matches nothing.
            case "BLE_DISCONNECTED":
                BaseApplication.connectStatus = BaseApplication.STATE_DISCONNECT;
                String address = intent.getStringExtra("address");
                for (Device device:deviceList){
                    if(!TextUtils.isEmpty(device.getAddress()) && device.getAddress().equals(address)){
                        deviceList.remove(device);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
                scanLe();
                break;
            case "HUB_BATTERY":
                // Only stores the level and redraws the list.
                battery = intent.getIntExtra("battery",0);
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * 显示当前已连接的设备，没有则开始扫描
     *
     */
    private void showConnectedView(){
        //初始检查连接蓝牙
        BluetoothGatt gatt = BluetoothHelper.getInstance().getAvailableBle();
        // An existing GATT connection sets the status to CONNECTED. After that, a device tap is
        // ignored, because taps need STATE_DISCONNECT.
        if(gatt!=null){
            BaseApplication.connectStatus = BaseApplication.STATE_CONNECTED;
            deviceList.clear();
            BluetoothHelper.getInstance().stopScanDevice();
            tvConnect.setVisibility(View.INVISIBLE);
            tvDisconnect.setVisibility(View.VISIBLE);
            Device device = new Device();
            // Remembered so the disconnect button can name this connection.
            curConnectBleAddress = gatt.getDevice().getAddress();
            device.setName(gatt.getDevice().getName());
            device.setAddress(curConnectBleAddress);
            device.setConnect(true);
            deviceList.add(device);
            adapter.notifyDataSetChanged();
        }else {
            // With no live GATT the status is reset and a new scan begins, which is how the dialog
            // starts when nothing is connected.
            BaseApplication.connectStatus = BaseApplication.STATE_DISCONNECT;
            scanLe();
        }


    }

    /**
     *
     * 扫描设备
     */
    private void scanLe() {
        // Scanning always hides the disconnect button first.
        tvDisconnect.setVisibility(View.GONE);
        // Initializes Bluetooth adapter.
        final BluetoothManager bluetoothManager =
                (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);

        // With no adapter a toast is shown and no scan starts.
        mBluetoothAdapter = bluetoothManager.getAdapter();

        // Checks if Bluetooth is supported on the device.
        if (mBluetoothAdapter == null) {
            SUtils.makeToast(context,context.getString(R.string.thephonedoesnotsupportbluetooth));
            return;
        }
        // If Bluetooth is not currently enabled, ask the user to enable it.
        if (!mBluetoothAdapter.isEnabled()) {
            Intent requestEnable = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // The enable request is only sent when the context is a TrainingModeActivity, using
            // request code 101. The scan below is started whether or not Bluetooth is on.
            if (context!=null && context instanceof TrainingModeActivity)
                ((TrainingModeActivity)context).startActivityForResult(requestEnable, 101);
        }

        BluetoothHelper.getInstance().scanLeDevice(true);
    }

    @Override
    public void cancelDialog() {
        super.cancelDialog();
        // Stopping the scan and removing the timers keeps scan results and delayed messages from
        // touching this dialog after it closes.
        BluetoothHelper.getInstance().stopScanDevice();
        myHandler.removeMessages(MSG_NO_DEVICE);
        myHandler.removeMessages(MSG_CONNECT_TIME);
        // Unregister the Bluetooth state receiver.
        if (mGattUpdateReceiver!=null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, for example on a second cancel or when initView never ran. It is caught
            // and printed here.
            try {
                context.unregisterReceiver(mGattUpdateReceiver);
            } catch (IllegalArgumentException ill) {
                ill.printStackTrace();
            }
        }
        if (receiverUtils != null) {
            receiverUtils.unRegisterReceiver();
        }
    }

    public void connecting(){
        // Closing by an outside touch is blocked until unconnect re-enables it.
        BaseApplication.connectStatus = BaseApplication.STATE_CONNECTING;
        setCanceledOnTouchOutside(false);
    }

    /**
     * Resets the buttons to match connectStatus. In STATE_CONNECTING the disconnect button keeps
     * its current visibility.
     */
    public void unconnect(){
        setCanceledOnTouchOutside(true);
        tvConnect.setVisibility(View.INVISIBLE);
        if(BaseApplication.connectStatus == BaseApplication.STATE_DISCONNECT){
            tvDisconnect.setVisibility(View.GONE);

        } else if (BaseApplication.connectStatus == BaseApplication.STATE_CONNECTED){
            tvDisconnect.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clears the list and the saved previous_connect_device value, closes the connection
            // to curConnectBleAddress and restarts scanning directly, without the adapter checks
            // in scanLe. connectStatus is not changed here; it stays as it is until a
            // BLE_DISCONNECTED broadcast sets STATE_DISCONNECT.
            case R.id.tv_disconnect:
                tvDisconnect.setVisibility(View.GONE);
                deviceList.clear();
                SUtils.saveStringData(context, "previous_connect_device","");
                adapter.notifyDataSetChanged();
                BluetoothHelper.getInstance().disconnectBle(true,curConnectBleAddress);
                BluetoothHelper.getInstance().scanLeDevice(true);
                break;
        }
    }

    /**
     * Lists the actions mGattUpdateReceiver reacts to. BLUESERVICE_OPEN has no branch there and
     * only reaches the log line.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.IntentAction.FIND_SERVICE);
        intentFilter.addAction(Constants.IntentAction.BLUESERVICE_OPEN);
        intentFilter.addAction(Constants.IntentAction.TRAINGMODE_RESUME);
        intentFilter.addAction(Constants.IntentAction.NO_SERVICE);
        intentFilter.addAction(Constants.IntentAction.DEVICE_DISCONNECT);
        intentFilter.addAction(Constants.IntentAction.DEVICE_SCANNED);
        intentFilter.addAction(Constants.IntentAction.VERFIY_CUR_ISCONNECT);
        intentFilter.addAction("NO_POWER");

        return intentFilter;
    }

    @Override
    protected void handleMsg(int what,Object obj) {
        switch (what) {
            // showConnectedView reads the live GATT again to rebuild the list and the buttons.
            case MSG_BLE_CONNECTED://表示已连接上Gatt
                setCanceledOnTouchOutside(true);
                SUtils.makeToast(context,context.getResources().getString(R.string.connect_succeed));
                showConnectedView();
                // The caller is told once, on the first hub that connects.
                if (onBluetoothConnectListener != null) {
                    onBluetoothConnectListener.onConnected(BluetoothHelper.getInstance().getBleGattByAddress(curAddress), true);
                    onBluetoothConnectListener = null;
                }
                break;
            case MSG_BLE_DISCONNECTED://连接一次后蓝牙与手机断开
                // Closes the loading dialog, empties the list, resets the buttons and starts a new
                // scan through scanDevice.
                LoadingDialog.cancelDialogForLoading();
                deviceList.clear();
                unconnect();
                adapter.notifyDataSetChanged();
                BluetoothHelper.getInstance().scanDevice();
                break;
            case MSG_CANCEL_DIALOG:
                LoadingDialog.cancelDialogForLoading();
                break;

            case MSG_NO_POWER: //设备没电
                // Both callbacks are empty, so the dialog only informs the user.
                BaseSureDialog.getInstance(context,context.getResources().getString(R.string.hub_no_power),
                        new DialogAfterClickListener() {
                            @Override
                            public void onSure() {

                            }

                            @Override
                            public void onCancel() {

                            }
                        }).show();
                break;
            case MSG_NO_DEVICE: //搜索不到设备
                // The tip is shown only when the adapter has no rows at the time the timer fires.
                if (adapter!=null)
                llNoDeviceTip.setVisibility(adapter.isEmpty()?View.VISIBLE:View.GONE);
                break;

        }
    }
}
