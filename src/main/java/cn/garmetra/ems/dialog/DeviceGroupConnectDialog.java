/*
 * Shows a dialog where the user assigns Bluetooth LE devices to seven numbered slots kept in
 * BaseApplication.mDeviceIds and binds a stored user to each slot. Scan results arrive as
 * broadcasts and are merged into deviceList. The device list shows those entries minus any that
 * BluetoothHelper reports connected, and tapping one connects through CheckGroupStableHelper,
 * whose result reaches handleMsg via myHandler. On success the address is written into the slot at
 * curDeviceIdIndex, and a user id saved under "bindUser_" plus that address is bound again if it
 * is found. The user list is read from the database off the UI thread and leaves out users already
 * bound to a slot, and cancelDialog stops scanning and unregisters the receiver registered in
 * initView.
 */
package cn.garmetra.ems.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.garmetra.ems.BaseApplication;
import cn.garmetra.ems.R;
import cn.garmetra.ems.activity.UserInfoRegisterActivityOld;
import cn.garmetra.ems.adapter.BluetoothUserAdapter;
import cn.garmetra.ems.adapter.DeviceConnectAdapter;
import cn.garmetra.ems.adapter.DeviceIdGroupAdapter;
import cn.garmetra.ems.bluetooth.BluetoothHelper;
import cn.garmetra.ems.callback.OnBluetoothConnectListener;
import cn.garmetra.ems.database.UserDao;
import cn.garmetra.ems.db.DBManager;
import cn.garmetra.ems.helper.CheckGroupStableHelper;
import cn.garmetra.ems.model.Device;
import cn.garmetra.ems.model.DeviceIdBean;
import cn.garmetra.ems.model.User;
import cn.garmetra.ems.model.UserListDao;
import cn.garmetra.ems.utils.ReceiverUtils;

import com.cydatra.nfhelper.dialog.BaseFullwidthCenterDialog;
import com.cydatra.nfhelper.dialog.BaseSureDialog;
import com.cydatra.nfhelper.listener.DialogAfterClickListener;
import com.cydatra.nfhelper.listener.OnReturnObjectClickListener;
import com.cydatra.nfhelper.listener.OnSimpleClickListener;
import com.cydatra.nfhelper.utils.JumpTo;
import com.cydatra.nfhelper.utils.Logs;
import com.cydatra.nfhelper.utils.STextUtils;
import com.cydatra.nfhelper.utils.SThread;
import com.cydatra.nfhelper.utils.SUtils;
import com.cydatra.nfhelper.view.NRecycleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Requires API 18, the level that added the BluetoothGatt classes this dialog uses.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class DeviceGroupConnectDialog extends BaseFullwidthCenterDialog implements View.OnClickListener {


    /**
     * Posted after a NO_POWER broadcast; handleMsg answers it with the hub-no-power dialog and a
     * slot refresh.
     */
    private static final int MSG_NO_POWER = 6;

    @BindView(R.id.lv_device)
    NRecycleView lvDevice;
    @BindView(R.id.lv_user)
    NRecycleView lvUser;
    @BindView(R.id.lv_deviceid)
    NRecycleView lvDeviceid;
    BluetoothUserAdapter userAdapter;

    @BindView(R.id.tv_disconnect)
    TextView tvDisconnect;

    @BindView(R.id.tv_connect)
    TextView tvConnect;

    DeviceIdGroupAdapter deviceIdGroupAdapter;
    BluetoothAdapter mBluetoothAdapter;
    View userAddView;

    static final int MSG_DEVICE_DISCONNECT = 1;
    static final int MSG_UNCONNECT = 2;
    private static final int MSG_BLE_CONNECTED = 3;
    static final int MSG_NOTIFY_ADAPTER = 4;
    private static final int MSG_BLE_CONNECT_FAIL = 5;

    /**
     * Devices seen by the scan broadcasts, one entry per address; entries leave it on a disconnect
     * or NO_POWER broadcast, and the whole list is cleared on MSG_DEVICE_DISCONNECT.
     */
    List<Device> deviceList = new ArrayList<Device>();

    DeviceConnectAdapter adapter;

    UserListDao mDataDao = new UserListDao();

    /**
     * Gatt of the last successful connection started from the device list; read when
     * MSG_BLE_CONNECTED is handled and in notifyDeviceDisconnect, and reset to null whenever a
     * slot is selected.
     */
    BluetoothGatt bluetoothGatt;

    /**
     * Users not bound to any slot, replaced only on the UI thread by notifyUserList; null until
     * the first query result arrives.
     */
    List<User> userList;

    ReceiverUtils receiverUtils;

    int pressedItem = -1;

    private static final int MSG_CANCEL_DIALOG = 7;

    @BindView(R.id.rl_device)
    RelativeLayout rlDevice;

    @BindView(R.id.iv_devicestatus)
    ImageView ivDevicestatus;

    @BindView(R.id.tv_devicename)
    TextView tvDevicename;

    @BindView(R.id.tv_bind_user)
    TextView tvBindUser;

    @BindView(R.id.rl_parent)
    RelativeLayout rlParent;

    @BindView(R.id.tv_unbind_user)
    TextView tvUnbindUser;

    /**
     * Index into BaseApplication.mDeviceIds of the selected slot; it starts at 0, and every bind,
     * unbind, disconnect and successful connection applies to this slot.
     */
    int curDeviceIdIndex;

    String curBleAddress;

    /**
     * True while the device list shows only the connected device built by notifyCurGatt; scan
     * broadcasts are dropped meanwhile so they cannot add to that list. Reset in onDeviceIdSelect.
     */
    boolean curDeviceConnectStatus = false;

    private boolean mScanning = false;



    public DeviceGroupConnectDialog(Context context) {
        super(context);
    }

    @Override public void initView(View view) {

        // Start time for the Logs.t timing lines below.
        long startTime = System.currentTimeMillis();
        setDialogCenterAndWidthFullscreen();
        // Tapping a scanned device starts a connection whose result is stored for the selected
        // slot.
        adapter = new DeviceConnectAdapter(context, new OnSimpleClickListener() {
            @Override public void onClick(int pos) {
                if( adapter.items == null || adapter.items.size() == 0) {
                    return;
                }
                tvConnect.setVisibility(View.VISIBLE);
                final Device device = (Device)adapter.items.get(pos);

                // Stops the scan and removes the helper's pending keep message before the
                // connection attempt begins.
                BluetoothHelper.getInstance().stopScanDevice();
                BluetoothHelper.getInstance().removeKeepMessage();

                Logs.i("连接蓝牙：" + device.getAddress());
                LoadingDialog.showDialogForLoading((Activity)context, context.getResources().getString(R.string.deviceconnecting),true);
                // The helper gets myHandler as well as the address; the listener below only
                // records state and posts messages, so the views change in handleMsg.
                CheckGroupStableHelper checkGroupStableHelper = new CheckGroupStableHelper(context, myHandler, device.getAddress());
                checkGroupStableHelper.setOnBluetoothConnectListener(new OnBluetoothConnectListener() {
                    @Override
                    public void onConnected(BluetoothGatt gatt, boolean isConnect) {
                          // The connected flag set on the matching deviceList entry here is
                          // cleared again by notifyDeviceDisconnect when MSG_BLE_CONNECTED is
                          // handled.
                          if(isConnect) {
                              curBleAddress = gatt.getDevice().getAddress();
                              for (Device d : deviceList) {
                                  if (d.getAddress().equals(device.getAddress())) {
                                      d.setConnect(true);
                                  }
                              }

                              bluetoothGatt = gatt;
                              myHandler.sendEmptyMessage(MSG_BLE_CONNECTED);
                          } else {
                              // On failure the loading dialog is closed 200 ms after the fail
                              // message, through MSG_CANCEL_DIALOG.
                              myHandler.sendEmptyMessage(MSG_BLE_CONNECT_FAIL);
                              myHandler.sendEmptyMessageDelayed(MSG_CANCEL_DIALOG,200);
                          }
                    }
                });
                checkGroupStableHelper.safeConnect();

            }
        });

        Logs.t(startTime,"print time");



        lvDeviceid.setList();

        Logs.t(startTime,"print time");



        //唯一标识的设备
        deviceIdGroupAdapter = new DeviceIdGroupAdapter(context, new OnSimpleClickListener() {
            @Override public void onClick(int pos) {
                DeviceGroupConnectDialog.this.onIdSeelct(pos);
            }
        });

        Logs.t(startTime,"print time");

        lvDeviceid.setAdapter(deviceIdGroupAdapter);
        lvDevice.setList(); // 设置列表
        lvDevice.setAdapter(adapter); // 设置适配器

        // Shows whatever slots BaseApplication.mDeviceIds already holds; when it is null,
        // initDevicesIds builds the slots and refreshes this adapter itself.
        deviceIdGroupAdapter.notifyDataChanged(BaseApplication.mDeviceIds);

        Logs.t(startTime,"print time");
        // Recreates the user DAO wrapper and clears the greenDAO session, so later user queries
        // read the database rather than cached entities.
        if (null != mDataDao) {
            mDataDao = new UserListDao();
            clearDaoCache();
        }
        Logs.t(startTime,"print time");

        // Scanning starts 300 ms after the view is set up.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scanLe();

            }
        },300);

        tvDisconnect.setOnClickListener(this);

        // Slots and the user list are set up after the same delay, slots first, because showUser
        // and notifyUserList index into BaseApplication.mDeviceIds.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initDevicesIds();
                initUserList();
            }
        },300);


        // Registers for scan results, new users, hub battery, disconnects and no-power events;
        // onMsgReceiver dispatches on the action string.
        initBroadcast("ADD_NEW_USER", "com.beilan.garmetra.DEVICE_SCANNED",
                "HUB_BATTERY", "BLE_DISCONNECTED", "NO_POWER");
    }

    protected void initBroadcast(String... actions) {
        // Unregisters any earlier receiver, so repeated calls leave only one registered.
        if (receiverUtils != null) {
            receiverUtils.unRegisterReceiver();
        }
        receiverUtils = new ReceiverUtils((Activity)context);
        receiverUtils.setActionsAndRegister(actions);
        receiverUtils.setOnReceiverListener(new ReceiverUtils.ReceiverListener() {
            @Override
            public void onReceive(String what, Intent intent) {
                // Broadcasts that arrive once the context is gone are ignored.
                if (context == null) {
                    return;
                }
                onMsgReceiver(what, intent);
            }
        });
    }

    private void onMsgReceiver(String what, Intent intent) {
        switch (what) {

            // Merges a scan result into deviceList by address; while the connected device is
            // shown, results are dropped.
            case "com.beilan.garmetra.DEVICE_SCANNED": {
                if(curDeviceConnectStatus) {
                    return;
                }
                Device scannedDevice = (Device)intent.getSerializableExtra("device");

                // The empty-list case and the not-found case both append a copy and refresh the
                // list; a known address only gets new strength and scan time, with no refresh.
                if (deviceList.size() == 0) {
                    Device device = new Device();
                    device.setName(scannedDevice.getName());
                    device.setAddress(scannedDevice.getAddress());
                    device.setStrength(scannedDevice.getStrength());
                    device.setRecentScanTime(System.currentTimeMillis()); // 扫到设备的最新时间
                    deviceList.add(device);
                    notifyFilterDeviceAdapter();
                } else {
                    boolean find = false;
                    // 遍历设备
                    for (int i = 0; i < deviceList.size(); i++) {
                        Device device = deviceList.get(i);
                        if (scannedDevice.getAddress().equals(device.getAddress())) {
                            device.setStrength(scannedDevice.getStrength());
                            device.setRecentScanTime(System.currentTimeMillis()); // 扫到设备的最新时间
                            find = true;
                        }
                    }
                    if (!find) {
                        // 列表中没有找到
                        Device device = new Device();
                        device.setName(scannedDevice.getName());
                        device.setAddress(scannedDevice.getAddress());
                        device.setStrength(scannedDevice.getStrength());
                        device.setRecentScanTime(System.currentTimeMillis()); // 扫到设备的最新时间
                        deviceList.add(device);
                        notifyFilterDeviceAdapter();
                    }
                }
            }
            break;

            case "ADD_NEW_USER": {

                notifyUserList();
            }
            break;


            case "HUB_BATTERY": {

                // The refresh and the warning run on the UI thread; a missing battery extra reads
                // as 0 and is compared with BluetoothHelper.MIN_BATTERY_SUPPORT.
                SThread.getIntances().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                        int battery = intent.getIntExtra("battery", 0);
                        if(battery < BluetoothHelper.MIN_BATTERY_SUPPORT) {
                            new BaseSureDialog(context, context.getResources().getString(R.string.group_low_battery), new DialogAfterClickListener() {
                                @Override
                                public void onSure() {

                                }

                                @Override
                                public void onCancel() {

                                }
                            }).show();
                        }
                    }
                });




            }
            break;

            case "BLE_DISCONNECTED": {


                String addree = intent.getStringExtra("address");
                onBleDisconnected(addree);

            }
            break;

            // Handled as a disconnect of that address, then MSG_NO_POWER shows the no-power
            // dialog.
            case "NO_POWER": {

                String addree = intent.getStringExtra("address");
                onBleDisconnected(addree);
                myHandler.sendEmptyMessage(MSG_NO_POWER);



            }
            break;

            default: {
            }
            break;
        }
    }

    /**
     * Removes the disconnected address from deviceList and hides the disconnect and unbind buttons
     * when it matches curBleAddress. The break right after remove keeps the for-each iterator from
     * failing on the changed list and removes at most one entry.
     */
    private void onBleDisconnected(String addree) {
        for (Device d : deviceList) {
            if(d.getAddress().equals(addree)) {
                if(curBleAddress != null && curBleAddress.equals(d.getAddress())) {
                    tvDisconnect.setVisibility(View.GONE);
                    tvUnbindUser.setVisibility(View.GONE);
                }

                deviceList.remove(d);
                break;
            }
        }
        // Both lists are refreshed even when no entry matched.
        notifyFilterDeviceAdapter();
        deviceIdGroupAdapter.notifyDataChanged(BaseApplication.mDeviceIds);
    }

    /**
     * Preselects a slot from outside the dialog: after 400 ms it shows tvConnect with the
     * unbind-user text and selects slot pos as a tap would. Does nothing if the handler is null.
     */
    public void showDeviceByPos(int pos) {
        if(this.myHandler == null) {
            Logs.empty();
            return;
        }
        myHandler.postDelayed(() -> {
            Logs.i("pos:"  + pos);
            tvConnect.setVisibility(View.VISIBLE);
            tvConnect.setText(context.getResources().getString(R.string.device_unbind_user));
            onIdSeelct(pos);
        },400);
    }

    private void onIdSeelct(final int pos) {
        // curDeviceIdIndex and curBleAddress change at once, while the list update and highlight
        // follow 100 ms later; pos must be a valid slot index or get throws.
        curDeviceIdIndex = pos;
        curBleAddress = BaseApplication.mDeviceIds.get(curDeviceIdIndex).getBluetoothdeviceAddress();
        myHandler.postDelayed(new Runnable() {
            @Override public void run() {
                onDeviceIdSelect(pos);

                deviceIdGroupAdapter.setSelectPos(pos);
            }
        },100);
    }

    private void onDeviceIdSelect(int pos) {

        // Drops the previous connection result and the connected-only view before the new slot is
        // shown.
        bluetoothGatt = null;
        curDeviceConnectStatus = false;
        notifyFilterDeviceAdapter();
        showUser();

        BluetoothHelper.getInstance().stopScanDevice();

        DeviceIdBean deviceIdBean = BaseApplication.mDeviceIds.get(pos);
        Logs.i("address:" + deviceIdBean.getBluetoothdeviceAddress());
        // A slot without an address restarts scanning so a device can be picked; a slot with one
        // shows the disconnect button and, if BluetoothHelper still holds its gatt, that device
        // alone.
        if (TextUtils.isEmpty(deviceIdBean.getBluetoothdeviceAddress())) {

            BluetoothHelper.getInstance().scanDevice();

            tvDisconnect.setVisibility(View.GONE);
            tvUnbindUser.setVisibility(View.GONE);
        } else {

            tvDisconnect.setVisibility(View.VISIBLE);
            notifyCurGatt(deviceIdBean.getBluetoothdeviceAddress());
        }
    }

    private void notifyCurGatt(String address) {
        if(TextUtils.isEmpty(address)) {
            return;
        }
        // The list is left as it is when the helper holds no gatt for the address.
        BluetoothGatt bluetoothGatt = BluetoothHelper.getInstance().getBleGattByAddress(address);
        if (bluetoothGatt == null) {

            return;
        }
        tvDisconnect.setVisibility(View.VISIBLE);
        BluetoothDevice bluetoothDevice = bluetoothGatt.getDevice();

        // Replaces the device list with a one-entry list built from the gatt and sets
        // curDeviceConnectStatus, so scan broadcasts stop adding to it.
        Device device = new Device();
        device.setConnect(true);
        curDeviceConnectStatus = true;
        device.setAddress(bluetoothDevice.getAddress());
        device.setName(bluetoothDevice.getName());
        List<Device> connectedDevice = new ArrayList<>();
        connectedDevice.add(device);
        adapter.notifyDataChanged(connectedDevice);
    }

    private void initDevicesIds() {
        // When the slots exist already, only the connected device of slot 0 is shown.
        if(BaseApplication.mDeviceIds != null) {
            notifyCurGatt(BaseApplication.mDeviceIds.get(0).getBluetoothdeviceAddress());
            return;
        }
        BaseApplication.mDeviceIds = new ArrayList<>();

        // Builds seven slots with index i and id "0" + (i + 1), so i = 0 gives "01" and i = 6
        // gives "07"; slot 0 is marked chosen.
        for (int i = 0; i < 7; i++) {
            DeviceIdBean deviceIdBean = new DeviceIdBean();
            deviceIdBean.setIndex(i);
            deviceIdBean.setId("0" + (i+1));

            if (i == 0) {
                deviceIdBean.setChoose(true);
            }

            BaseApplication.mDeviceIds.add(deviceIdBean);
        }

        deviceIdGroupAdapter.notifyDataChanged(BaseApplication.mDeviceIds);
    }

    /**
     * Sets up the user list; its header view opens the registration screen, and picking a user
     * binds it to the selected slot.
     */
    private void initUserList()  {
        showUser();
        lvUser.setList();

        View addView = LayoutInflater.from(context).inflate(R.layout.item_add_new_user, null);
        addView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                JumpTo.getInstance().commonJump(context, UserInfoRegisterActivityOld.class,true);
            }
        });

        userAdapter = new BluetoothUserAdapter(context,addView, new OnReturnObjectClickListener() {
            @Override
            public void onClick(Object object) {

                tvConnect.setVisibility(View.GONE);
                User user = (User)object;

                DeviceIdBean deviceIdBean = BaseApplication.mDeviceIds.get(curDeviceIdIndex);

                // A slot needs a device address first, because the binding is saved under
                // "bindUser_" plus that address: user id 12 on address A is stored as "12" under
                // "bindUser_A" and restored by autoBindUser when A connects again.
                if(TextUtils.isEmpty(deviceIdBean.getBluetoothdeviceAddress())) {
                    SUtils.makeToast(context, context.getResources().getString(R.string.bind_device_first));
                    return;
                }
                SUtils.saveStringData(context, "bindUser_" + deviceIdBean.getBluetoothdeviceAddress(), "" + user.getId());
                deviceIdBean.setBindUser(user);
                Logs.i("user:" + user.getName() + ",,," + deviceIdBean.getBluetoothdeviceAddress());
                deviceIdBean.setUserId(user.getId());
                showUser();
            }
        });
        lvUser.setAdapter(userAdapter);
    }

    /**
     * Shows either the bound user's name with the unbind button, or the list of free users
     * refreshed by notifyUserList; reads the slot at curDeviceIdIndex, so the slots must already
     * exist.
     */
    private void showUser() {
        DeviceIdBean deviceIdBean = BaseApplication.mDeviceIds.get(curDeviceIdIndex);
        if(deviceIdBean.getBindUser() == null) {
            lvUser.setVisibility(View.VISIBLE);
            tvBindUser.setVisibility(View.GONE);
            tvUnbindUser.setVisibility(View.GONE);
            notifyUserList();
        } else {

            STextUtils.setNotEmptText(tvBindUser, deviceIdBean.getBindUser().getName());
            lvUser.setVisibility(View.GONE);
            tvUnbindUser.setVisibility(View.VISIBLE);
            tvBindUser.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 为绑定设备列表刷新数据
     */
    private void notifyUserList() {
        SThread.getIntances().submit(new Runnable() {
            @Override
            public void run() {
               // The query runs off the UI thread into its own list. Users without a name are left out.
               List<User> users = DBManager.getUserDao().queryBuilder()
                        .where(UserDao.Properties.Name.isNotNull())
                        .build().list();

                Logs.i("userList,," + users.size());
                // Assumes exactly seven slots, as initDevicesIds creates. For each bound slot the
                // first user with the same id is removed, and the break right after remove keeps
                // the for-each iterator from failing; with users 1, 2 and 3 and slots bound to 2
                // and 3, only user 1 remains.
                for (int i = 0; i < 7; i++) {
                    DeviceIdBean d  = BaseApplication.mDeviceIds.get(i);
                    User bindUser = d.getBindUser();
                    if(bindUser != null) {
                        Logs.i("bindUser:" + bindUser.getName()  + ",," + d.getBluetoothdeviceAddress());
                        for (User user : users) {
                            Logs.i("item:" + user.getId() + "," + user.getName() + bindUser.getId());
                            if(Objects.equals(user.getId(), bindUser.getId())) {
                                users.remove(user);
                                break;
                            }
                        }
                    }
                }
                Logs.i("userList,," + users.size());

                // The adapters are views, so the result is handed back to the UI thread, which
                // alone replaces userList (autoBindUser reads it there).
                SThread.getIntances().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        userList = users;
                        if(userAdapter !=null) {
                            userAdapter.notifyDataChanged(userList);
                        }
                    }
                });
            }
        });

    }

    private void scanLe() {

        // Starts the helper's LE scan; results come back as DEVICE_SCANNED broadcasts.
        BluetoothHelper.getInstance().scanLeDevice(true);
    }

    public void connecting() {
        // Shows the connecting label and lets a touch outside close the dialog.
        tvConnect.setVisibility(View.VISIBLE);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Hides tvConnect and sets the disconnect button from the global connection state; states
     * other than disconnected and connected leave the button as it is.
     */
    public void unconnect() {
        setCanceledOnTouchOutside(true);
        tvConnect.setVisibility(View.INVISIBLE);
        if(BaseApplication.connectStatus == BaseApplication.STATE_DISCONNECT) {
            tvDisconnect.setVisibility(View.GONE);
        } else if(BaseApplication.connectStatus == BaseApplication.STATE_CONNECTED) {
            tvDisconnect.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @OnClick({R.id.rl_parent,R.id.tv_disconnect,R.id.tv_unbind_user,R.id.iv_devicestatus})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.rl_parent:
                cancelDialog();
                break;

            case R.id.tv_disconnect:

                // Disconnects the slot's device and clears its address and user, then reselects
                // the slot, which restarts scanning since the address is now empty. The saved
                // "bindUser_" entry stays, so connecting the same device again restores its user.
                DeviceIdBean deviceIdBean  = BaseApplication.mDeviceIds.get(curDeviceIdIndex);

                BluetoothHelper.getInstance().disconnectBle(true,deviceIdBean.getBluetoothdeviceAddress());
                deviceIdBean.setBluetoothdeviceAddress(null);
                deviceIdBean.setBindUser(null);

               onDeviceIdSelect(curDeviceIdIndex);
                deviceIdGroupAdapter.notifyDataChanged(BaseApplication.mDeviceIds);
                break;

            case R.id.tv_unbind_user:
                // Writes an empty id under the slot's key, so autoBindUser binds nothing on that
                // device's next connection.
                DeviceIdBean tmpDeviceIdBean  = BaseApplication.mDeviceIds.get(curDeviceIdIndex);
                tmpDeviceIdBean.setBindUser(null);
                SUtils.saveStringData(BaseApplication.getContext(), "bindUser_" + tmpDeviceIdBean.getBluetoothdeviceAddress(),"");
                showUser();
                break;


        }
    }


    /**
     * Builds the visible list from deviceList, leaving out every address BluetoothHelper reports
     * as connected.
     */
    private void notifyFilterDeviceAdapter() {
        List<Device> currentScannedDeviceList = new ArrayList<>();
        for (Device d : deviceList) {
            Logs.i("device:" + d.getAddress() + "," + d.isConnect());
            if(!BluetoothHelper.getInstance().isBleConnected(d.getAddress())) {
                currentScannedDeviceList.add(d);
            }
        }
        adapter.notifyDataChanged(currentScannedDeviceList);
    }

    @Override
    public void cancelDialog() {
        // After the dialog itself is cancelled, scanning stops and the broadcast receiver is
        // released.
        super.cancelDialog();

        BluetoothHelper.getInstance().stopScanDevice();
        if (receiverUtils != null) {
            try {
                receiverUtils.unRegisterReceiver();
            } catch (Exception e) {
                // An exception from unregistering is printed and not rethrown.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void handleMsg(int what, Object msgObject) {
        switch (what) {
            case MSG_DEVICE_DISCONNECT: {
                // Only acts when a global device is set: drops a pending MSG_UNCONNECT, clears the
                // scan list, resets the buttons and scans again.
                if (BaseApplication.bluetoothDevice != null) {
                    myHandler.removeMessages(MSG_UNCONNECT);
                    // 刷新设备列表
                    deviceList.clear();
                    unconnect();
                    adapter.notifyDataSetChanged();
                    // 开始搜索设备
                    scanLe();
                }
            }
            break;

            case MSG_UNCONNECT: {
                // If still not connected when this arrives, every connection is dropped, the
                // global state is set to disconnected and a failure toast is shown.
                if (BaseApplication.connectStatus == BaseApplication.STATE_CONNECTED) {
                } else {
                    unconnect();
                    BluetoothHelper.getInstance().disconnectAll();
                    BaseApplication.connectStatus = BaseApplication.STATE_DISCONNECT;
                    SUtils.makeToast(context, R.string.connectfail);
                }
            }
            break;
            // The address is written into the slot before autoBindUser, which binds to that same
            // slot, and the slot list is refreshed last so it shows both.
            case MSG_BLE_CONNECTED: {
                tvConnect.setVisibility(View.INVISIBLE);

                if(this.bluetoothGatt != null) {
                    BluetoothDevice bluetoothDevice = this.bluetoothGatt.getDevice();
                    String address = bluetoothDevice.getAddress();
                    notifyCurGatt(address);

                    boundDeviceToId(address);
                    BaseApplication.mDeviceIds.get(curDeviceIdIndex).setBluetoothdeviceName(bluetoothDevice.getName());

                    notifyDeviceDisconnect();
                    autoBindUser(address);
                    deviceIdGroupAdapter.notifyDataChanged(BaseApplication.mDeviceIds);
                }

                // The success toast is shown even when no gatt was stored.
                SUtils.makeToast(context, context.getResources().getString(R.string.connect_succeed));

            }
            break;

            case MSG_BLE_CONNECT_FAIL:
                tvConnect.setVisibility(View.INVISIBLE);
                break;

            case MSG_NO_POWER: {

                BaseSureDialog.getInstance(context, context.getResources().getString(R.string.hub_no_power), new DialogAfterClickListener() {
                    @Override
                    public void onSure() {

                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
                deviceIdGroupAdapter.notifyDataChanged(BaseApplication.mDeviceIds);
            }
            break;

            case MSG_NOTIFY_ADAPTER: {

            }
            break;

            case MSG_CANCEL_DIALOG:
                // Closes the loading dialog shown when a connection attempt started.
                LoadingDialog.cancelDialogForLoading();
                break;

            default:
                break;
        }
    }

    /**
     * Restores the user saved for this address; returns without binding when no id is saved, the
     * free-user list is empty, or the id is not among the users that are still unbound.
     */
    private void autoBindUser(String bleAddress) {

        Logs.i("_--------------------");
        String userId = SUtils.getStringData(context, "bindUser_" + bleAddress);
        Logs.i("_--------------------"  + userId);
        if(TextUtils.isEmpty(userId)) {
            return;
        }
        Logs.i("_--------------------" + userList);
        if(SUtils.isEmptyArrays(userList)) {
            return;
        }
        User user = findUserById(userId);
        Logs.i("_--------------------"  + user);
        if(user == null) {
            return;
        }
        //自动绑定
        tvConnect.setVisibility(View.GONE);
        Logs.i("_--------------------");
        DeviceIdBean deviceIdBean  = BaseApplication.mDeviceIds.get(curDeviceIdIndex);
        deviceIdBean.setBindUser(user);
        deviceIdBean.setUserId(user.getId());
        showUser();


    }

    private User findUserById(String userId) {
        // Compares each id's string form with the saved string and returns the first match, or
        // null when none matches.
        for(User user : userList) {
            Logs.i("userID:::"  + user.getId() + ",,," + userId + "<,,");
            if(user.getId().toString().equals(userId)) {
                return user;
            }
        }
        return null;
    }

    /**
     * Clears the connected flag on deviceList entries whose address matches the stored gatt;
     * nothing happens when no gatt is stored.
     */
    private void notifyDeviceDisconnect() {
        if(bluetoothGatt == null) {
            return;
        }
        for(Device device : deviceList) {
            if(device.getAddress().equals(bluetoothGatt.getDevice().getAddress())) {
                device.setConnect(false);
            }
        }
    }


    /**
     * Stores the address in the selected slot; onDeviceIdSelect and the bind actions read it back
     * from there.
     */
    private void boundDeviceToId(String bleAdrss ) {
        DeviceIdBean deviceIdBean  = BaseApplication.mDeviceIds.get(curDeviceIdIndex);
        deviceIdBean.setBluetoothdeviceAddress(bleAdrss);
    }

    /**
     * 清除缓存
     */
    private void clearDaoCache() {
        // Clears the session's identity scope and then detaches every cached user entity.
        DBManager.getDaoSession().clear();
        DBManager.getDaoSession().getUserDao().detachAll();
    }

    @Override public int setContainerView() {
        // Layout inflated for this dialog; the ButterKnife bindings above refer to its views.
        return R.layout.dialog_group_device;
    }
}
