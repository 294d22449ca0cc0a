/*
 * Manages Bluetooth LE links for the whole app through one shared instance. It scans for devices
 * whose names carry the configured prefix, connects over GATT, caches each device's write and
 * notify characteristics, and turns incoming notifications into stored values and app-wide
 * broadcasts. mBluetoothGattMap, keyed by MAC address, is the shared record of live links:
 * connection callbacks and the disconnect methods add and remove entries, and every write, count
 * and lookup reads it. Outgoing commands are byte arrays whose first byte selects the command,
 * written either to one address or to every linked device. A MyHandler message loop drives the
 * scan timeout and a periodic battery and temperature poll, which tears all links down when a poll
 * write fails. initBlueTooth must run before scanning, connecting or writing, because it sets both
 * the adapter and the handler.
 */
package cn.garmetra.ems.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.garmetra.ems.BaseApplication;
import cn.garmetra.ems.R;
import cn.garmetra.ems.callback.OnBluetoothConnectListener;
import cn.garmetra.ems.constants.BcIntentAction;
import cn.garmetra.ems.constants.BleCommand;
import cn.garmetra.ems.constants.ConstData;
import cn.garmetra.ems.constants.Constants;
import cn.garmetra.ems.database.PartPulseDao;
import cn.garmetra.ems.database.UserDao;
import cn.garmetra.ems.db.DBManager;
import cn.garmetra.ems.helper.TrainingHelper;
import cn.garmetra.ems.model.DevcieAndCharacter;
import cn.garmetra.ems.model.Device;
import cn.garmetra.ems.model.DeviceIdBean;
import cn.garmetra.ems.model.ImpulseMode;
import cn.garmetra.ems.model.PartPulse;
import cn.garmetra.ems.model.TreatmentData;
import cn.garmetra.ems.model.User;

import com.cydatra.nfhelper.utils.Logs;
import com.cydatra.nfhelper.utils.SThread;
import com.cydatra.nfhelper.utils.SUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BluetoothHelper {

    /**
     * These four codes are the message types handleMsg switches on. Only DEVICE_SCANNED is public,
     * because receivers outside see it as a broadcast.
     */
    public static final int DEVICE_SCANNED = 1;
    private static final int MSG_STOP_SCAN = 2;
    private static final int MSG_KEEP_CONNECT = 3;
    private static final int MSG_KEEP_TEMP = 4;
    public static boolean IS_GROUP = false;
    public static int MIN_BATTERY_SUPPORT = 1;
    /**
     * Created lazily by getInstance. It has no adapter or handler until initBlueTooth runs.
     */
    public static BluetoothHelper instance;

    public static int LOW_BATTERGY_TIP = 20;

    /**
     * The helper is held through a WeakReference, so queued delayed messages do not keep it
     * reachable. If it has been collected, a message is dropped. Being a static nested class, it
     * also carries no hidden outer reference.
     */
    public static class MyHandler extends Handler {

        private final WeakReference<BluetoothHelper> mHelper;

        public MyHandler(BluetoothHelper helper) {
            mHelper = new WeakReference<>(helper);
        }

        @Override
        public void handleMessage(Message msg) {
            BluetoothHelper helper = mHelper.get();
            if (helper != null) {
                helper.handleMsg(msg.what, msg.obj);
            }
        }
    }

    /**
     * Synchronized, so threads that race on the first call still share a single instance.
     */
    public static synchronized BluetoothHelper getInstance() {
        if (instance == null) {
            instance = new BluetoothHelper();
        }
        return instance;
    }

    /**
     * Must run before scanDevice, connectBluetooth or any write, because those methods dereference
     * the adapter or handler. BluetoothManager.getAdapter returns null on hardware without
     * Bluetooth, and the null checks elsewhere cover that case.
     */
    public void initBlueTooth() {
        mBluetoothAdapter = ((BluetoothManager) BaseApplication.getContext().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        myHandler = new MyHandler(this);
    }

    /**
     * Static and set only by initBlueTooth. Most public methods test it for null and return early.
     */
    public static BluetoothAdapter mBluetoothAdapter;

    /**
     * 判断有没有开启蓝牙
     */
    public void checkEnable() {
        // No null check here, so initBlueTooth must have found an adapter. enable() switches
        // Bluetooth on without asking the user and returns before the adapter is actually on.
        if (!mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.enable();
        }
    }

    /**
     * 蓝牙是否连接
     *
     * @param address
     * @return
     */
    public boolean isBleConnected(String address) {
        // Matches against each stored gatt's device address, not the map key. Returns false when
        // the address is empty or no link exists, and true on the first match.
        if (mBluetoothAdapter == null || mBluetoothGattMap == null || mBluetoothGattMap.size() == 0 || TextUtils.isEmpty(address)) {
            return false;
        }
        Iterator<Map.Entry<String, BluetoothGatt>> it = mBluetoothGattMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, BluetoothGatt> entry = it.next();
            if (entry.getValue().getDevice().getAddress().equals(address)) {
                return true;
            }
        }
        return false;
    }

    /**
     * true starts the default long scan; false stops any scan at once and cancels the timed stop.
     */
    public void scanLeDevice(boolean b) {
        if (b) {
            scanDevice();
        } else {
            Logs.i("BaseAoolication isStartScan = stop");
            stopScanDevice();
        }
    }

    /**
     * 扫描设备
     */
    public void scanDevice() {
        // 1000000 ms is 16 min 40 s before MSG_STOP_SCAN ends the scan.
        scanDevice(1000000);
    }

    /**
     * Null until initBlueTooth. stopScanDevice and removeKeepMessage test for null; scanDevice
     * does not.
     */
    private MyHandler myHandler;


    /**
     * Clears earlier results and replaces any pending timed stop, then starts the scan 100 ms
     * later. The stop timer counts from this call, so the scan itself runs time minus 100 ms. For
     * example, time 5000 starts scanning at 100 ms and stops it at 5000 ms. With no adapter
     * nothing is scheduled.
     */
    public void scanDevice(int time) {
        if (mBluetoothAdapter == null) return;
        mSearchedDevices.clear();
        myHandler.removeMessages(MSG_STOP_SCAN);
        myHandler.sendEmptyMessageDelayed(MSG_STOP_SCAN, time);
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startSearch();
            }
        }, 100);
    }

    /**
     * Created once and reused, so stopScan gets the same object that startScan registered; Android
     * identifies a scan by its callback.
     */
    ScanCallback scanCallback;

    /**
     * isScanning is set before the scanner is fetched. If getBluetoothLeScanner returns null
     * because the adapter is off, no scan starts, yet the flag stays true until stopScanDevice.
     */
    private void startSearch() {
        isScanning = true;
        Logs.i("开始搜索");
        if (Build.VERSION.SDK_INT >= 21) {
            BluetoothLeScanner scanner = mBluetoothAdapter.getBluetoothLeScanner();
            if (scanner != null) {
                if (scanCallback == null) scanCallback = new ScanCallback() {
                    @Override
                    public void onScanResult(int callbackType, ScanResult result) {
                        super.onScanResult(callbackType, result);
                        BluetoothDevice device = result.getDevice();
                        String address = device.getAddress();
                        // The DFU test runs first. A "DfuTarg" name also passes
                        // checkDeviceAvailable, so that device is still added to the list after
                        // the scan has been stopped.
                        if (checkDfu(device.getName())) {
                            Intent i = new Intent("DFU_SCANED");
                            i.putExtra("adress", address);
                            BaseApplication.getContext().sendBroadcast(i);
                            //找到dfu模式的蓝牙设备，立即停止搜索
                            stopScanDevice();
                        }
                        if (checkDeviceAvailable(device.getName())) {
                            Logs.i("搜索蓝牙：" + address);
                            // Devices that are already linked are left out. Nothing removes
                            // duplicates, so every repeated report of the same device adds another
                            // entry and sends another DEVICE_SCANNED.
                            if (bleConnected(device.getAddress())) return;
                            Device d = new Device();
                            d.setName(device.getName());
                            d.setAddress(device.getAddress());
                            d.setStrength(result.getRssi());
                            mSearchedDevices.add(d);
                            // Routed through the handler so the broadcast is sent from the looper
                            // thread on which initBlueTooth created the handler, not from the scan
                            // thread.
                            myHandler.obtainMessage(DEVICE_SCANNED, d).sendToTarget();
                            // This is the same per-address BLE_ISOPEN key that the connection
                            // callback sets and clears.
                            SUtils.saveBooleanData(BaseApplication.getContext(), "BLE_ISOPEN" + device.getAddress(), true);
                        }
                    }
                };
                scanner.startScan(scanCallback);
            }
        } else {
            // Before API 21, mLeScanCallback handles results.
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        }
    }


    /**
     * Set true by startSearch; set false by stopScanDevice only when an adapter exists.
     */
    boolean isScanning;

    /**
     * 停止扫描设备
     */
    public void stopScanDevice() {
        // Returns at once before initBlueTooth, because then no scan can be running.
        if (myHandler == null) return;
        // Cancels the timed stop so it cannot fire again after a manual stop.
        myHandler.removeMessages(MSG_STOP_SCAN);
        Logs.i("停止扫描设备，当前状态：" + isScanning);
        if (mBluetoothAdapter != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                BluetoothLeScanner s = mBluetoothAdapter.getBluetoothLeScanner();
                // stopScan is called only when a callback was created, that is, after an API 21+
                // scan has been started.
                if (s != null && scanCallback != null) s.stopScan(scanCallback);
            } else {
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
            }

            isScanning = false;
        }
    }

    /**
     * Filled by both scan callbacks and cleared at the start of each scanDevice. It can hold the
     * same device more than once.
     */
    private List<Device> mSearchedDevices = new ArrayList<>();
    /**
     * Live links keyed by MAC address. An entry is added only on STATE_CONNECTED, so failed
     * attempts never appear. Entries are removed on disconnect, and the whole map is cleared by
     * the bulk disconnect methods. ConcurrentHashMap iterators are weakly consistent, so callbacks
     * may change the map while other methods iterate it.
     */
    private Map<String, BluetoothGatt> mBluetoothGattMap = new ConcurrentHashMap<>();
    /**
     * Write characteristic per MAC, filled in onServicesDiscovered. Writes to a device with no
     * entry here return false.
     */
    private Map<String, BluetoothGattCharacteristic> mGattCharacteristicMap = new ConcurrentHashMap<>();
    /**
     * Notify characteristic per MAC, filled in the same pass as the write characteristic.
     */
    private Map<String, BluetoothGattCharacteristic> mGattCharacteristicNotifyMap = new ConcurrentHashMap<>();

    /**
     * While true, a disconnect sends BcIntentAction.notifyBleDisconnect and tells the manual
     * listener. setToastFail clears it, and the next disconnect sets it back.
     */
    boolean toastFail = true;
    /**
     * Replaced by each connectBluetooth call, so only the latest caller hears connection events.
     * autoConnectLinster is set by autoConnectPrevious and stays set.
     */
    OnBluetoothConnectListener onBluetoothConnectListener;
    OnBluetoothConnectListener autoConnectLinster;

    /**
     * 连接设备
     *
     * @param bluetoothAddress
     */
    public boolean connectBluetooth(String bluetoothAddress, OnBluetoothConnectListener l) {
        // The listener is stored before connectGatt, because the callback may arrive on a binder
        // thread at any time after that call.
        onBluetoothConnectListener = l;

        //保存最近连接的蓝牙，用于自动连接
        SUtils.saveStringData(BaseApplication.getContext(), "previous_connect_device", bluetoothAddress);

        // getRemoteDevice throws IllegalArgumentException for a malformed MAC, and this line needs
        // a non-null adapter.
        BluetoothDevice bluetoothDevice = mBluetoothAdapter.getRemoteDevice(bluetoothAddress);
        // autoConnect false makes one direct attempt. The returned gatt is not stored here; the
        // map receives it only on STATE_CONNECTED.
        BluetoothGatt bluetoothGatt = bluetoothDevice.connectGatt(BaseApplication.getContext(), false, bluetoothGattCallback);
        if (bluetoothGatt != null)
            Logs.i("连接蓝牙成功:蓝牙名称-" + bluetoothGatt.getDevice().getName() + ",蓝牙地址：" + bluetoothGatt.getDevice().getAddress());
        // Always true. The actual outcome arrives through the listeners.
        return true;
    }

    /**
     * One callback object serves every connection, so each method tells devices apart through
     * gatt.getDevice().
     */
    private BluetoothGattCallback bluetoothGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            Logs.i("蓝牙连接回调:" + status + ",," + newState);
            switch (newState) {
                case BluetoothProfile.STATE_CONNECTED://连接成功
                    // Each new connection resets the poll interval to 3000 ms. reqeustBatteryCount
                    // is not reset, so the interval goes back to 20000 ms the next time the count
                    // reaches 5.
                    batteryDelayTime = 3000;
                    BluetoothDevice device = gatt.getDevice();
                    // Stored before discoverServices, because onServicesDiscovered walks the map
                    // rather than using only the gatt it was given.
                    mBluetoothGattMap.put(device.getAddress(), gatt);//将连接成功的mac地址放入连接成功map中
                    Logs.i("蓝牙已连接");
                    SUtils.saveBooleanData(BaseApplication.getContext(), "BLE_ISOPEN" + device.getAddress(), true);
                    // Discovery is re-run on every linked gatt, so each new connection repeats
                    // characteristic setup for all devices.
                    for (Map.Entry<String, BluetoothGatt> es : mBluetoothGattMap.entrySet()) {
                        es.getValue().discoverServices();
                    }
                    // Both listeners hear the connection, the manual one first.
                    if (onBluetoothConnectListener != null) {
                        onBluetoothConnectListener.onConnected(gatt, true);
                    }
                    if (autoConnectLinster != null) autoConnectLinster.onConnected(gatt, true);
                    // Clears any poll in progress. A DFU device then returns, so no poll starts
                    // and scanning is not stopped. Any other device restarts the poll and ends the
                    // scan.
                    removeKeepMessage();
                    if (checkDfu(device.getName())) return;
                    keepDeviceConnect();
                    stopScanDevice();
                    break;
                case BluetoothProfile.STATE_DISCONNECTED://连接断开
                    // Sent for every disconnect, including failed connect attempts and disconnects
                    // while toastFail is off.
                    BaseApplication.getContext().sendBroadcast(new Intent("BLE_DISCONNECTED"));
                    String address = gatt.getDevice().getAddress();
                    SUtils.saveBooleanData(BaseApplication.getContext(), "BLE_ISOPEN" + address, false);
                    Logs.i("蓝牙断开连接" + address + ",,gatt:" + gatt);
                    // Outside training, disconnectBle also unbinds the user from the DeviceIdBean
                    // with this address. During training the entry is only removed from the map
                    // and the binding is kept.
                    if (!onTraining) {
                        disconnectBle(false, address);
                    } else {
                        mBluetoothGattMap.remove(address);
                    }
                    // The lost gatt is closed either way, also one never stored (a failed connect
                    // attempt); a reconnect makes a new one.
                    gatt.close();
                    // Skipped once after setToastFail. autoConnectLinster hears the disconnect
                    // either way.
                    if (toastFail) {
                        BcIntentAction.notifyBleDisconnect(address);
                        if (onBluetoothConnectListener != null)
                            onBluetoothConnectListener.onConnected(gatt, false);
                    }
                    if (autoConnectLinster != null) {
                        autoConnectLinster.onConnected(gatt, false);
                    }
                    // Reset so that setToastFail silences only one disconnect. Control then falls
                    // into default, which only breaks.
                    toastFail = true;
                default:
                    break;
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            Logs.i("device_status:" + gatt + ",," + status);
            switch (status) {
                case BluetoothGatt.GATT_SUCCESS:
                    Iterator<Map.Entry<String, BluetoothGatt>> it = mBluetoothGattMap.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, BluetoothGatt> entry = it.next();
                        BluetoothGatt gatt1 = entry.getValue();
                        //通过uuid找到对应gatt的写特征
                        BluetoothGattService  gattService = gatt1.getService(Constants.DeviceUUID.UUID_SERVICE);
                        if (gattService != null) {
                            BluetoothGattCharacteristic writeCharacteristic = gattService.getCharacteristic(Constants.DeviceUUID.UUID_READ_WRITE);
                            BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(Constants.DeviceUUID.UUID_NOTIFY);
                            mGattCharacteristicMap.put(entry.getKey(), writeCharacteristic);
                            Logs.i("skey::"+entry.getKey());
                            // AUTO_CONNECT_IS_READY goes to 1 here; autoConnectPrevious sets it
                            // back to 0 before reconnecting.
                            SUtils.saveIntegerData(BaseApplication.getContext(), "AUTO_CONNECT_IS_READY", 1);
                            SUtils.saveBooleanData(BaseApplication.getContext(), "CHECK_BLE_STABLE_SUC" + entry.getKey(), true);
                            mGattCharacteristicNotifyMap.put(entry.getKey(), gattCharacteristic);

                            // setCharacteristicNotification only changes local routing. The device
                            // starts sending only after its descriptors are written below.
                            gatt1.setCharacteristicNotification(mGattCharacteristicNotifyMap.get(entry.getKey()), true);
                            for (BluetoothGattDescriptor dp : mGattCharacteristicNotifyMap.get(entry.getKey()).getDescriptors()) {
                                // The second setValue replaces the first, so every descriptor is
                                // written with ENABLE_NOTIFICATION_VALUE.
                                dp.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                                dp.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                boolean b2 = gatt1.writeDescriptor(dp);
                                Logs.i("result:::setCharacteristicNotification" + b2);
                            }

                        }

                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                         int status) {
            // Reads and descriptor reads are only logged, and write confirmations are not acted
            // on; all device data arrives through onCharacteristicChanged.
            super.onCharacteristicRead(gatt, characteristic, status);
            Logs.i("device_status:" + gatt + ",," + characteristic);
            switch (status) {
                case BluetoothGatt.GATT_SUCCESS:
                    Logs.i("mGattCallback onCharacteristicRead");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
                                     int status) {
            super.onDescriptorRead(gatt, descriptor, status);
            Logs.i("gatt" + gatt + ",m,des" + descriptor);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                          int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            Logs.i("mGattCallback CMD_ON_CHANGE " + gatt.getDevice().getAddress() + "  " + characteristic.getValue());
            DevcieAndCharacter devcieAndCharacter = new DevcieAndCharacter();
            devcieAndCharacter.setDeviceAddress(gatt.getDevice().getAddress());

            devcieAndCharacter.setDeviceName(gatt.getDevice().getName());
            devcieAndCharacter.setValue(characteristic.getValue());
            byte[] bytes = characteristic.getValue();
            if (bytes == null || bytes.length == 0) return;
            int LEN = bytes.length;
            String BLEADDRESS = gatt.getDevice().getAddress();
            switch (bytes[0]) {
                case BleCommand.VERSION://设备硬件版本
                    // A one-byte reply has no value and is ignored.
                    if (LEN <= 1) return;
                    byte version = bytes[1];
                    // The broadcast carries no extras, so receivers read the stored HUB_VERSION
                    // plus address value.
                    SUtils.saveIntegerData(BaseApplication.getContext(), "HUB_VERSION" + BLEADDRESS, version);
                    Intent i = new Intent("HUB_VERSION");
                    BaseApplication.getContext().sendBroadcast(i);
                    Logs.i("当前设备硬件版本:" + Arrays.toString(characteristic.getValue()));
                    break;
                case BleCommand.GET_BATTERY://当前设备电量
                    if (LEN <= 1) return;
                    byte battery = bytes[1];
                    // A zero battery byte counts as no reading. The (int) cast keeps the sign, so
                    // a raw 0xC8 would arrive as -56.
                    if (battery == 0) return;
                    // Marks that this address has answered a battery poll.
                    SUtils.saveBooleanData(BaseApplication.getContext(), "CHECK_STABLE_SUC" + BLEADDRESS, true);
                    SUtils.saveIntegerData(BaseApplication.getContext(), "HUB_BATTERY" + BLEADDRESS, battery);
                    Intent intent = new Intent("HUB_BATTERY");
                    intent.putExtra("battery", (int) battery);
                    intent.putExtra("BLEADDRESS", BLEADDRESS);
                    BaseApplication.getContext().sendBroadcast(intent);
                    Logs.i(gatt.getDevice().getAddress()+"-当前设备电量:" + Arrays.toString(characteristic.getValue()));

                    break;

            }

            // GET_BATTERY was already handled by the switch. This branch only keeps battery
            // replies from reaching the unknown-command log at the end.
            if (bytes[0] == BleCommand.GET_BATTERY) {//当前电量
                if (LEN > 1) {
                    byte b = bytes[1];
                }
            } else if (bytes[0] == BleCommand.NO_POWER) {
                // Closing first does not stop disconnectBle: it still finds the gatt by address,
                // removes it from the map, and, since fromUser is false, unbinds the user.
                gatt.close();
                disconnectBle(false, gatt.getDevice().getAddress());
                Intent power = new Intent("NO_POWER");
                power.putExtra("address", gatt.getDevice().getAddress());
                BaseApplication.getContext().sendBroadcast(power);
                Logs.i(gatt.getDevice().getAddress()+"-当前设备没电提醒:" + Arrays.toString(characteristic.getValue()));
            } else if (bytes[0] == BleCommand.GET_TEMPERATURE) {//当前温度
                if (LEN > 1) {
                    byte b = bytes[1];
                    // A zero temperature byte counts as no reading.
                    if (b == 0) return;
                    SUtils.saveIntegerData(BaseApplication.getContext(), "HUB_TEMPERATURE" + gatt.getDevice().getAddress(), b);
                    Intent intent = new Intent("HUB_TEMPERATURE");
                    intent.putExtra("temperature", (int) b);
                    intent.putExtra("BLEADDRESS", BLEADDRESS);
                    BaseApplication.getContext().sendBroadcast(intent);
                    Logs.i(gatt.getDevice().getAddress()+"-当前设备温度:" + Arrays.toString(characteristic.getValue()));

                }
            } else if (bytes[0] == BleCommand.DEVICE_TOO_HOT) {//设备过热状态
                byte b = bytes[1];
                if (b == 0) return;
                // The overheat broadcast carries no address, and only a non-zero flag sends it.
                Intent intent = new Intent("HUB_TOO_HOT");
                BaseApplication.getContext().sendBroadcast(intent);
                Logs.i(gatt.getDevice().getAddress()+"-设备过热状态 :" + Arrays.toString(characteristic.getValue()));

            } else if (bytes[0] == BleCommand.CONTROL_STATE) {//当前设备脱机状态
                // Only 1 broadcasts success. CHECK_STATE_SUC is saved true for any reply, which
                // marks that the device answered; autoConnectPrevious resets it to false.
                byte b = bytes[1];
                if (b == 1) {
                    Intent intent = new Intent("CONTROL_STATE_SUC");
                    BaseApplication.getContext().sendBroadcast(intent);
                }
                SUtils.saveBooleanData(BaseApplication.getContext(), "CHECK_STATE_SUC", true);
                Logs.i(gatt.getDevice().getAddress()+"-当前设备脱机状态:" + (b == 1 ? "是的" : "不是") + Arrays.toString(characteristic.getValue()));

            } else if (bytes[0] == BleCommand.CONTROL_TIME) {//当前设备脱机时间
                // Minutes then seconds, the same order in which sendInControl writes them.
                byte m = bytes[1];
                byte s = bytes[2];
                SUtils.saveBooleanData(BaseApplication.getContext(), "BLE_CONTROL_TIME", true);
                Intent intent = new Intent("CONTROL_TIME");
                intent.putExtra("control_m", (int) m);
                intent.putExtra("control_s", (int) s);
                BaseApplication.getContext().sendBroadcast(intent);
                Logs.i(gatt.getDevice().getAddress()+"-当前设备脱机时间:" + Arrays.toString(characteristic.getValue()));
            } else if (bytes[0] == BleCommand.IMPEDANCE) {
                // Impedance values are only logged.
                byte leftValue = bytes[1];
                byte rightValue = bytes[2];
                Logs.i(gatt.getDevice().getAddress()+"-阻抗检测:" + Arrays.toString(characteristic.getValue()));
            } else {
                Logs.i(gatt.getDevice().getAddress() + "-未知指令:" + Arrays.toString(characteristic.getValue()));
            }
        }
    };

    /**
     * connectStatus and the BLE_ISOPEN flag are updated before any check, so even an empty address
     * changes them. A found gatt is disconnected, removed from the map and then closed.
     */
    public void disconnectBle(boolean fromUser, String macAddress) {
        BaseApplication.connectStatus = BaseApplication.STATE_DISCONNECT;
        SUtils.saveBooleanData(BaseApplication.getContext(), "BLE_ISOPEN" + macAddress, false);
        if (mBluetoothAdapter == null || TextUtils.isEmpty(macAddress)) return;
        BluetoothGatt gatt = getBleGattByAddress(macAddress);
        if (gatt != null && getAvailableBle() != null) {
            Logs.i("取消蓝牙配对" + gatt);
            gatt.disconnect();
            mBluetoothGattMap.remove(macAddress);
            gatt.close();
        }
        Logs.i("fromUser:" + fromUser);
        // Only disconnects not started by the user unbind devices. userId 0 is the value the pulse
        // writers skip, so an unbound device receives no more pulse data.
        if (!fromUser && BaseApplication.mDeviceIds != null) {

            for (DeviceIdBean device : BaseApplication.mDeviceIds) {
                if (device == null) continue;
                String address = device.getBluetoothdeviceAddress();
                Logs.i("fromUser:" + address + ",,," + macAddress);
                if (!TextUtils.isEmpty(address) && address.equals(macAddress)) {
                    SThread.getIntances().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (device.getBindUser() == null) return;
                        }
                    });
                    device.setUserId(0L);
                    device.setBindUser(null);
                    device.setBluetoothdeviceAddress(null);
                }
            }
        }
    }


    @Deprecated
    public void disconnectBleIfMoreThanOne() {
        if (mBluetoothAdapter == null) return;
        Logs.i("当前连接蓝牙个数:" + mBluetoothGattMap.size());
        if (mBluetoothGattMap.size() <= 1) return;
        Iterator<Map.Entry<String, BluetoothGatt>> it = mBluetoothGattMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, BluetoothGatt> entry = it.next();
            BluetoothGatt gatt = entry.getValue();
            gatt.disconnect();
        }
        mBluetoothGattMap.clear();
    }

    /**
     * 断开所有蓝牙并清除设备绑定
     */
    public void disconnectAll() {
        if (mBluetoothAdapter == null) return;
        Iterator<Map.Entry<String, BluetoothGatt>> it = mBluetoothGattMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, BluetoothGatt> entry = it.next();
            BluetoothGatt gatt = entry.getValue();
            gatt.disconnect();
            String mac = gatt.getDevice().getAddress();
            SUtils.saveBooleanData(BaseApplication.getContext(), "BLE_ISOPEN" + mac, false);
            Logs.i("主动断开:" + mac);
            gatt.close();
        }
        if (BaseApplication.mDeviceIds != null)
            for (DeviceIdBean deviceId : BaseApplication.mDeviceIds) {
                if (deviceId == null) continue;
                deviceId.setUserId(0L);
                deviceId.setBindUser(null);
                deviceId.setBluetoothdeviceAddress(null);
            }
        mBluetoothGattMap.clear();
    }

    public void disconnectAfterFail() {
        if (mBluetoothAdapter == null) return;
        Iterator<Map.Entry<String, BluetoothGatt>> it = mBluetoothGattMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, BluetoothGatt> entry = it.next();
            BluetoothGatt gatt = entry.getValue();
            // Cancelling the poll stops MSG_KEEP_CONNECT from retrying during teardown. Unlike
            // disconnectAll, this method leaves DeviceIdBean bindings and BLE_ISOPEN flags
            // unchanged.
            removeKeepMessage();
            // Each device with a write characteristic gets the 0x0e command; every gatt is then
            // disconnected and closed, as all entries are dropped from the map afterwards.
            byte[] command = {0x0e};
            BluetoothGattCharacteristic characteristic = mGattCharacteristicMap.get(entry.getKey());
            if (characteristic != null) {
                characteristic.setValue(command);
                characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                boolean b = gatt.writeCharacteristic(characteristic);
                logBle(command, b, entry.getKey());
            }
            gatt.disconnect();
            String mac = gatt.getDevice().getAddress();
            Logs.i("主动断开:" + mac);
            gatt.close();
        }
        mBluetoothGattMap.clear();
    }


    /**
     * 自动连接上一次的蓝牙设备
     *
     * @param unuse
     */
    public void autoConnectPrevious(int unuse) {
        // Runs only when no link exists. The parameter is only logged.
        Logs.i("blue" + mBluetoothGattMap + "," + "," + getAvailableCount() + "," + unuse);
        if (mBluetoothGattMap == null) return;
        if (mBluetoothGattMap.size() > 0) return;
        //重新连接先设置为0
        SUtils.saveIntegerData(BaseApplication.getContext(), "AUTO_CONNECT_IS_READY", 0);
        String deviceAddress = SUtils.getStringData(BaseApplication.getContext(), "previous_connect_device");
        Logs.i("主动连接蓝牙：" + deviceAddress);
        if (TextUtils.isEmpty(deviceAddress)) return;
        for (Device d : mSearchedDevices) {
            if (d.getAddress() != null && d.getAddress().equals(deviceAddress)) {
                break;
            }
        }
        Logs.i("该蓝牙可用");
        // Reset so that a later CONTROL_STATE reply can show that the reconnected device answered.
        SUtils.saveBooleanData(BaseApplication.getContext(), "CHECK_STATE_SUC", false);
        SUtils.saveStringData(BaseApplication.getContext(), "previous_connect_device", deviceAddress);
        BluetoothDevice bluetoothDevice = mBluetoothAdapter.getRemoteDevice(deviceAddress);
        // Replaces any earlier auto listener, and because it is never cleared it also hears later
        // connections made through connectBluetooth.
        autoConnectLinster = new OnBluetoothConnectListener() {
            @Override
            public void onConnected(BluetoothGatt disconnectedGatt, boolean connected) {
                if (connected) {
                    autotryIndex = 0;
                    // With no DeviceIdBeans, a connection neither broadcasts success nor binds a
                    // user.
                    if (SUtils.isEmptyArrays(BaseApplication.mDeviceIds)) return;
                    String bindId = SUtils.getStringData(BaseApplication.getContext(), "bindUser_" + deviceAddress);
                    // The user id saved under bindUser_ plus the address picks the user row to
                    // rebind.
                    User mUser = DBManager.getUserDao().queryBuilder().where(UserDao.Properties.Id.eq(bindId)).unique();

                    Logs.i("_--------------------" + mUser);
                    // Posted before the user check, so AUTO_CONNECT_SUC is sent even when no user
                    // is found.
                    SThread.getIntances().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent j = new Intent("AUTO_CONNECT_SUC");
                            j.putExtra("name", disconnectedGatt.getDevice().getName());
                            BaseApplication.getContext().sendBroadcast(j);
                        }
                    });
                    if (mUser == null) return;
                    Logs.i("_--------------------");

                    // The user is always bound to the first DeviceIdBean, whatever address it
                    // holds.
                    DeviceIdBean deviceIdBean = BaseApplication.mDeviceIds.get(0);
                    deviceIdBean.setBindUser(mUser);
                    deviceIdBean.setUserId(mUser.getId());
                } else {
                    myHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 1000);
                    Logs.i("没有连接上");
                }
            }
        };

        // Uses the same callback as connectBluetooth, so the manual listener from the last
        // connectBluetooth call also hears this connection.
        BluetoothGatt gatt = bluetoothDevice.connectGatt(BaseApplication.getContext(), false, bluetoothGattCallback);
        if (gatt != null)
            Logs.i("连接蓝牙成功:蓝牙名称-" + gatt.getDevice().getName() + ",蓝牙地址：" + gatt.getDevice().getAddress());

    }

    int autotryIndex = 0;

    /**
     * Runs on the handler's looper thread. Scan results, the scan timeout and the poll all pass
     * through here.
     */
    public void handleMsg(int command, Object obj) {
        switch (command) {
            case DEVICE_SCANNED://搜到设备，广播出去
                Device device = (Device) obj;
                Intent i = new Intent(Constants.IntentAction.DEVICE_SCANNED);
                i.putExtra("device", device);
                broadcastWithIntentUpdate(i);
                break;
            case MSG_STOP_SCAN:
                Logs.i("stop scan device");
                stopScanDevice();
                break;
            case MSG_KEEP_CONNECT:
                Logs.i("获取电池");
                // The poll stops when no link remains, until the next keepDeviceConnect schedules
                // it again.
                if (getAvailableCount() == 0) return;
                // writeCharacteristic itself clears both poll messages and schedules the next
                // MSG_KEEP_CONNECT. MSG_KEEP_TEMP must therefore be queued after the write, or
                // that clearing would drop it. Temperature is requested 300 ms after battery.
                boolean b = writeCharacteristic(new byte[]{BleCommand.GET_BATTERY}, true);
                myHandler.sendEmptyMessageDelayed(MSG_KEEP_TEMP, 300);
                // A failed battery write cancels both poll messages and drops every link through
                // disconnectAfterFail.
                if (b) {
                    keepDeviceConnect();
                } else {
                    myHandler.removeMessages(MSG_KEEP_TEMP);
                    myHandler.removeMessages(MSG_KEEP_CONNECT);
                    disconnectAfterFail();
                }
                break;
            case MSG_KEEP_TEMP:
                // This write also reschedules the poll through writeCharacteristic.
                writeCharacteristic(new byte[]{BleCommand.GET_TEMPERATURE}, true);
                break;
        }
    }

    /**
     * @param intent 把扫描的到蓝牙设备列表广播出去
     */
    public void broadcastWithIntentUpdate(Intent intent) {
        BaseApplication.getContext().sendBroadcast(intent);
    }

    /**
     * Device number sent with PREPARE, and the key used to look up the frequency for PLAY.
     */
    byte index;

    /**
     * 写特征
     *
     * @param type 指令
     */
    public void writeMsgToDevice(int type) {
        // Type 17 falls through into 8, so PREPARE is followed by PLAY. The frequency is hz[i] for
        // the last i whose hztoindex[i] equals index, or 0 if none does. For example, with
        // hztoindex {3,5}, hz {10,20} and index 5, the frame is PLAY,20. The (byte) cast keeps the
        // low 8 bits, so 300 would be sent as 44. Unlisted types send nothing.
        switch (type) {
            case 17://写入编号，随后继续写入频率
                writeCharacteristic(new byte[]{BleCommand.PREPARE, index}, false);
            case 8://写入频率
                int hzValue = 0;
                for (int i = 0; i < TreatmentData.hztoindex.length; i++) {
                    if (index == TreatmentData.hztoindex[i]) {
                        hzValue = TreatmentData.hz[i];
                    }
                }
                writeCharacteristic(new byte[]{BleCommand.PLAY, (byte) hzValue}, false);
                break;
            case 9://写入多功能组暂停指令
                writeCharacteristic(new byte[]{BleCommand.PAUSE}, false);
                break;
            case 19://写入多功能组继续训练
                writeCharacteristic(new byte[]{BleCommand.GO_ON_PLAY}, false);
                break;
            case 11://结束多功能组训练
                writeCharacteristic(new byte[]{BleCommand.PLAY_END}, false);
                break;
        }
    }

    /**
     * 检查能否进入到脱机界面
     *
     * @return
     */
    public boolean checkControlState() {
        // The device's answer arrives as a CONTROL_STATE notification, handled in
        // onCharacteristicChanged.
        return writeCharacteristic(new byte[]{BleCommand.CONTROL_STATE}, true);
    }

    /**
     * 开启设备脱机指令
     *
     * @param m
     * @param s
     * @return
     */
    public boolean sendInControl(int m, int s) {
        // Values above 127 wrap in Java but keep their bits on the wire. For example, 200 becomes
        // -56, which is sent as 0xC8.
        return writeCharacteristic(new byte[]{BleCommand.IN_CONTROL, (byte) m, (byte) s}, false);
    }

    /**
     * 获取当前设备脱机时间
     *
     * @return
     */
    public boolean getControlTime() {
        // The device's answer arrives as a CONTROL_TIME notification carrying minutes and seconds.
        return writeCharacteristic(new byte[]{BleCommand.CONTROL_TIME}, false);
    }

    /**
     * 中止设备脱机
     *
     * @return
     */
    public boolean stopControl() {
        Logs.i("停止脱机");
        return writeCharacteristic(new byte[]{BleCommand.OUT_CONTROL}, false);
    }

    /**
     * Delay in ms before the next poll. It rises to 20000 after repeated polls and returns to 3000
     * on each new connection.
     */
    int batteryDelayTime = 3000;
    int reqeustBatteryCount = 0;

    /**
     * The count starts at 0. Calls 1 to 5 raise it to 5 and use the current delay; call 6 resets
     * it to 0 and sets 20000 ms, which holds until STATE_CONNECTED resets it. Every write also
     * calls this method, so writes advance the count. sendEmptyMessageDelayed adds a message
     * without replacing any, so callers call removeKeepMessage first to keep a single pending
     * poll.
     */
    private void keepDeviceConnect() {
        if (reqeustBatteryCount == 5) {
            reqeustBatteryCount = 0;
            batteryDelayTime = 20000;
        } else {
            reqeustBatteryCount++;
        }
        myHandler.sendEmptyMessageDelayed(MSG_KEEP_CONNECT, batteryDelayTime);
    }

    public void removeKeepMessage() {
        if (myHandler == null) return;
        myHandler.removeMessages(MSG_KEEP_TEMP);
        myHandler.removeMessages(MSG_KEEP_CONNECT);
    }

    /**
     * Sends the command to every linked device without response.
     */
    public void writeImpulseWidthMsgToDevice(int type, byte[] command) {
        writeCharacteristic(command, false);
    }

    /**
     * 向指定地址的设备发送指令
     *
     * @param command
     */
    public boolean writeCharacteristicByAddress(byte[] command, String address) {
        // Same as the three-argument form with needResponse false.
        return writeCharacteristicByAddress(command, address, false);
    }

    /**
     * 向指定地址的设备发送指令
     *
     * @param command
     */
    public boolean writeCharacteristicByAddressNeedResponse(byte[] command, String address) {
        // Same as the three-argument form with needResponse true.
        return writeCharacteristicByAddress(command, address, true);
    }


    /**
     * 向指定地址的设备发送指令
     *
     * @param command
     */
    public boolean writeCharacteristicByAddress(byte[] command, String address, boolean needResponse) {
        // The poll timer is reset before the checks, so even a rejected call postpones the next
        // poll. The target is matched by the gatt's device address. The result is false when no
        // gatt matches, or when the match has no write characteristic yet because discovery has
        // not finished.
        removeKeepMessage();
        keepDeviceConnect();
        boolean b = false;
        if (mBluetoothAdapter == null || mBluetoothGattMap == null || mBluetoothGattMap.size() == 0 || TextUtils.isEmpty(address))
            return false;
        Iterator<Map.Entry<String, BluetoothGatt>> it = mBluetoothGattMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, BluetoothGatt> entry = it.next();
            BluetoothGatt gatt = entry.getValue();
            if (gatt == null || !gatt.getDevice().getAddress().equals(address)) continue;
            BluetoothGattCharacteristic characteristic = mGattCharacteristicMap.get(entry.getKey());
            if (characteristic == null) {
                Logs.i("---------------" + address + ",,," + mGattCharacteristicMap);
                return false;
            } else {
                Logs.i("---------------");
            }
            characteristic.setValue(command);
            if (!needResponse) {
                characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            } else {
                // With needResponse set, this also enables notification (a local setting). No read
                // goes before the write: Android takes one pending GATT operation at a time, so a
                // read would make the write return false.
                gatt.setCharacteristicNotification(characteristic, true);
            }
            b = gatt.writeCharacteristic(characteristic);
            logBle(command, b, entry.getKey());
        }
        return b;
    }

    /**
     * 向所有已绑定用户的设备发送脉冲信息
     *
     * @param impulseMode
     */
    public boolean writePartPulseInfo(ImpulseMode impulseMode) {
        // Sends both pulse pages to every DeviceIdBean with a non-zero userId. Once any link
        // exists it returns true, whatever the writes return.
        if (mBluetoothAdapter == null || mBluetoothGattMap == null || mBluetoothGattMap.size() == 0)
            return false;
        for (DeviceIdBean deviceIdBean : BaseApplication.mDeviceIds) {
            Logs.i("userId:" + deviceIdBean.getUserId() + "," + BaseApplication.mDeviceIds.size());
            if (deviceIdBean.getUserId() == 0) continue;
            writePartPulseInfo(impulseMode, "" + deviceIdBean.getUserId(), deviceIdBean.getBluetoothdeviceAddress());
        }
        return true;
    }

    /**
     * 向指定地址的设备发送脉冲信息
     *
     * @param impulseMode
     */
    public boolean writePartPulseInfoByAddress(ImpulseMode impulseMode, String address) {
        // Same filtering as writePartPulseInfo(ImpulseMode), limited to the DeviceIdBean whose
        // address equals address.
        if (mBluetoothAdapter == null || mBluetoothGattMap == null || mBluetoothGattMap.size() == 0)
            return false;
        if (TextUtils.isEmpty(address)) return false;
        for (DeviceIdBean deviceIdBean : BaseApplication.mDeviceIds) {
            Logs.i("userId:" + deviceIdBean.getUserId() + "," + BaseApplication.mDeviceIds.size());
            if (deviceIdBean.getUserId() == 0) continue;
            String add = deviceIdBean.getBluetoothdeviceAddress();
            if (!TextUtils.isEmpty(add) && address.equals(add))
                writePartPulseInfo(impulseMode, "" + deviceIdBean.getUserId(), address);
        }
        return true;
    }

    /**
     * 向指定地址的设备发送部位脉冲强度
     *
     * @param impulseMode
     */
    public boolean writePartPulseStrengthByAddress(ImpulseMode impulseMode, String address) {
        if (mBluetoothAdapter == null || mBluetoothGattMap == null || mBluetoothGattMap.size() == 0)
            return false;
        if (TextUtils.isEmpty(address)) return false;
        for (DeviceIdBean deviceIdBean : BaseApplication.mDeviceIds) {
            Logs.i("userId:" + deviceIdBean.getUserId() + "," + BaseApplication.mDeviceIds.size());
            if (deviceIdBean.getUserId() == 0) continue;
            String add = deviceIdBean.getBluetoothdeviceAddress();
            if (!TextUtils.isEmpty(add) && address.equals(add)) {
                // Turns the user's stored PartPulse row into one frame and writes it once for each
                // matching DeviceIdBean.
                byte[] bytes = TrainingHelper.getPartPulseInfo(DBManager.getPartPulseDao().queryBuilder()
                        .where(PartPulseDao.Properties.UserId.eq(deviceIdBean.getUserId() + ""))
                        .unique());
                getInstance().writeCharacteristicByAddress(bytes, address);
            }
        }
        return true;
    }

    /**
     * 设置脉冲信息，脉冲第一页，脉冲第二页
     *
     * @param impulseMode
     */
    public void writePartPulseInfo(ImpulseMode impulseMode, String userId, String address) {
        // Nothing is sent if the user has no PartPulse row. The first page goes out now; the
        // second is posted 200 ms later on the handler, so the two writes are not issued back to
        // back.
        PartPulse partPulse = DBManager.getPartPulseDao().queryBuilder()
                .where(PartPulseDao.Properties.UserId.eq(userId + ""))
                .unique();
        if (partPulse == null) return;
        writeCharacteristicByAddress(TrainingHelper.getImpulseStrengthFirst(partPulse, impulseMode), address);

        myHandler.postDelayed(() -> {
            byte[] strengthSecond = TrainingHelper.getImpulseStrengthSecond(partPulse, impulseMode);
            getInstance().writeCharacteristicByAddress(strengthSecond, address);
        }, 200);


    }

    /**
     * ⑨调制波波形频率设置
     */
    public void sendHarmonicValue(ImpulseMode impulseMode, String address) {
        // The frame is {0x09, high byte, low byte}. getHormonicFre indexes
        // ConstData.sendHarmonicValue and defaults to 34 when null. For example, 34 gives
        // {0x09,0x00,0x22} and 300 gives {0x09,0x01,0x2C}. A null address sends to every link.
        int harmonicValue;
        if (impulseMode.getHormonicFre() != null) {
            harmonicValue = ConstData.sendHarmonicValue[impulseMode.getHormonicFre()];
        } else {
            harmonicValue = 34;
        }
        byte[] bytes = new byte[]{0x09, (byte) (harmonicValue >> 8), (byte) (harmonicValue & 0xff)};
        if (address == null)
            getInstance().writeCharacteristic(bytes, false);
        else getInstance().writeCharacteristicByAddress(bytes, address);
    }

    /**
     * ⑨调制波波形频率设置
     */
    public void sendHarmonicValue(ImpulseMode impulseMode) {

        // Returns early with no link, then builds the same frame as the address form and sends it
        // to all linked devices.
        if (mBluetoothAdapter == null || mBluetoothGattMap == null || mBluetoothGattMap.size() == 0)
            return;
        int harmonicValue = 34;
        if (impulseMode.getHormonicFre() != null) {
            harmonicValue = ConstData.sendHarmonicValue[impulseMode.getHormonicFre()];
        }
        byte[] bytes = new byte[]{0x09, (byte) (harmonicValue >> 8), (byte) (harmonicValue & 0xff)};
        getInstance().writeCharacteristic(bytes, false);
    }

    /*** 设置波形
     *
     * @param impulseMode*/
    public void setWaveMode(ImpulseMode impulseMode) {
        // getWaveCode indexes ConstData.WAVES, with 0 when null, giving the frame {0x07, wave
        // byte} for all links.
        int waveIndex = 0;
        if (impulseMode.getWaveCode() != null) {
            waveIndex = impulseMode.getWaveCode();
        }
        byte[] bytes = new byte[]{0x07, ConstData.WAVES[waveIndex]};
        getInstance().writeCharacteristic(bytes, false);
    }

    public void setWaveMode(ImpulseMode impulseMode, String address) {
        // Same frame as setWaveMode(ImpulseMode). A null address sends to all links.
        int waveIndex = 0;
        if (impulseMode.getWaveCode() != null) {
            waveIndex = impulseMode.getWaveCode();
        }
        byte[] bytes = new byte[]{0x07, ConstData.WAVES[waveIndex]};
        if (address == null)
            getInstance().writeCharacteristic(bytes, false);
        else getInstance().writeCharacteristicByAddress(bytes, address);
    }

    /**
     * 波或者脉冲时间
     *
     * @param impulseMode
     */
    public void setImpulseTime(ImpulseMode impulseMode) {
        // A negative completion time sends the fixed frame IMPULSE_TIME,2,2,2. Otherwise the rise,
        // duration and pause Float getters must be non-null, and each value is truncated toward
        // zero by the byte cast, so 2.9f becomes 2.
        if (impulseMode.getActioncompletetime() < 0) {
            getInstance().writeCharacteristic(new byte[]{BleCommand.IMPULSE_TIME, 2, 2, 2}, false);
        } else {
            byte[] bytes = new byte[]{BleCommand.IMPULSE_TIME, (byte) impulseMode.getImpulseRiseTime().floatValue(), (byte) impulseMode.getImpulseDuration().floatValue(), (byte) impulseMode.getImpulsePauseTime().floatValue()};
            getInstance().writeCharacteristic(bytes, false);
        }
    }

    /**
     * 波或者脉冲时间
     *
     * @param impulseMode
     */
    public void setImpulseTime(ImpulseMode impulseMode, String address) {
        // Same frames as setImpulseTime(ImpulseMode). A null address sends to all links.
        if (impulseMode.getActioncompletetime() < 0) {
            byte[] bytes = new byte[]{BleCommand.IMPULSE_TIME, 2, 2, 2};
            if (address == null)
                getInstance().writeCharacteristic(bytes, false);
            else getInstance().writeCharacteristicByAddress(bytes, address);
        } else {
            byte[] bytes = new byte[]{BleCommand.IMPULSE_TIME, (byte) impulseMode.getImpulseRiseTime().floatValue(), (byte) impulseMode.getImpulseDuration().floatValue(), (byte) impulseMode.getImpulsePauseTime().floatValue()};
            if (address == null)
                getInstance().writeCharacteristic(bytes, false);
            else getInstance().writeCharacteristicByAddress(bytes, address);
        }
    }

    /**
     * 写特征
     *
     * @param bytes
     */
    public boolean writeCharacteristic(byte[] bytes, boolean needResponse) {

        // Writes the same bytes to every linked device in map iteration order and returns the
        // result of the last write. Reaching a device with no write characteristic returns false
        // at once, after earlier devices have already been written. For example, if A succeeds and
        // B's write fails, the result is false even though A received the command.
        if (mBluetoothAdapter == null || mBluetoothGattMap == null || mBluetoothGattMap.size() == 0 || bytes == null)
            return false;
        removeKeepMessage();
        keepDeviceConnect();
        boolean b = false;
        Iterator<Map.Entry<String, BluetoothGatt>> it = mBluetoothGattMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, BluetoothGatt> entry = it.next();
            BluetoothGatt gatt = entry.getValue();
            BluetoothGattCharacteristic characteristic = mGattCharacteristicMap.get(entry.getKey());
            if (characteristic == null) return false;
            characteristic.setValue(bytes);
            if (!needResponse) {
                characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            } else {
                // With needResponse set, notification is enabled locally, as in
                // writeCharacteristicByAddress.
                gatt.setCharacteristicNotification(characteristic, true);
            }
            b = gatt.writeCharacteristic(characteristic);

            logBle(bytes, b, entry.getKey());
        }
        return b;
    }

    /**
     * Logs each write with a label chosen by the first byte, so bytes must hold at least one
     * element.
     */
    private void logBle(byte[] bytes, boolean b, String add) {

        String[] status = {"成功", "失败"};
        String address = "连接结果：" + (b ? status[0] : status[1]) + ",地址：" + add;
        switch (bytes[0]) {
            case 0x00:
                Logs.i("过程：" + address + "," + "准备阶段：" + Arrays.toString(bytes));
                break;
            case 0x01:
                Logs.i("过程：" + address + ",准备就绪，开始训练：" + Arrays.toString(bytes));
                break;
            case 0x02:
                Logs.i("过程：" + address + ",暂停训练：" + Arrays.toString(bytes));
                break;
            case 0x03:
                Logs.i("过程：" + address + ",继续训练：" + Arrays.toString(bytes));
                break;
            case 0x04:
                Logs.i("过程：" + address + ",结束训练：" + Arrays.toString(bytes));
                break;
            case 0x06:
                Logs.i("过程：" + address + ",升压：" + Arrays.toString(bytes));
                break;
            case 0x07:
                Logs.i("过程：" + address + ",调整波形：" + Arrays.toString(bytes));
                break;
            case 0x08:
                Logs.i("过程：" + address + ",设置载波频率：" + Arrays.toString(bytes));
                break;
            case 0x09:
                Logs.i("过程：" + address + ",设置调制波波形频率：" + Arrays.toString(bytes));
                break;
            case 0x0b:
                Logs.i("过程：" + address + ",增加强度：" + Arrays.toString(bytes));
                break;
            case 0x0c:
                Logs.i("过程：" + address + ",脉冲时间：" + Arrays.toString(bytes));
                break;
            case 0x0d:
                Logs.i("过程：" + address + ",增加强度背部位：" + Arrays.toString(bytes));
                break;
            case 0x0e:
                Logs.i("过程：" + address + ",保持连接状态：" + Arrays.toString(bytes));
                break;
            case 0x0f:
                Logs.i("过程：" + address + ",放松模式：" + Arrays.toString(bytes));
                break;
            case 0x10:
                Logs.i("过程：" + address + ",检测硬件版本：" + Arrays.toString(bytes));
                break;
            case 0x12:
                Logs.i("过程：" + address + ",获取电池：" + Arrays.toString(bytes));
                break;
            case 0x16:
                Logs.i("过程：" + address + ",设备过热停止运行：" + Arrays.toString(bytes));
                break;
            case 0x17:
                Logs.i("过程：" + address + ",进入脱机状态：" + Arrays.toString(bytes));
                break;
            case 0x18:
                Logs.i("过程：" + address + ",退出脱机：" + Arrays.toString(bytes));
                break;
            case 0x19:
                Logs.i("过程：" + address + ",获取脱机时间：" + Arrays.toString(bytes));
                break;
            case 0x20:
                Logs.i("过程：" + address + ",检查脱机状态：" + Arrays.toString(bytes));
                break;
            case 0x22:
                Logs.i("过程：" + address + ",阻抗检测：" + Arrays.toString(bytes));
                break;
            default:
                Logs.i("过程：" + bytes[0] + ",设置编号" + add + ",任务状态" + b + ",,," + Arrays.toString(bytes));
                break;
        }
    }

    /**
     * Besides testing for links, it cancels both poll messages.
     */
    public boolean hasAvailableBluetooth() {
        removeKeepMessage();
        Logs.i("mDa:::" + mBluetoothGattMap.isEmpty() + "<,," + mBluetoothGattMap.size());
        return mBluetoothGattMap.size() != 0;
    }

    /**
     * Matches on the map key. Keys are the device addresses stored on STATE_CONNECTED, so this
     * agrees with isBleConnected.
     */
    public BluetoothGatt getBleGattByAddress(String address) {
        Iterator<Map.Entry<String, BluetoothGatt>> it = mBluetoothGattMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, BluetoothGatt> entry = it.next();
            BluetoothGatt gatt = entry.getValue();
            if (address.equals(entry.getKey())) {
                return gatt;
            }
        }
        return null;
    }

    /**
     * Returns the address of the first DeviceIdBean whose bound user has this id, or null.
     */
    public String getAddressByUserId(long id) {
        if (BaseApplication.mDeviceIds == null) {
            return null;
        }
        for (DeviceIdBean deviceIdBean : BaseApplication.mDeviceIds) {
            User bindUser = deviceIdBean.getBindUser();
            if (bindUser == null) continue;
            if (bindUser.getId() == id) {
                return deviceIdBean.getBluetoothdeviceAddress();
            }

        }
        return null;
    }

    /**
     * 获取可用蓝牙
     *
     * @return
     */
    public BluetoothGatt getAvailableBle() {
        // Returns whichever entry ConcurrentHashMap iterates first. That order is not the order of
        // connection.
        Logs.i("可用蓝牙个数：" + mBluetoothGattMap.size());
        if (mBluetoothGattMap == null || mBluetoothGattMap.size() == 0) return null;
        Iterator<Map.Entry<String, BluetoothGatt>> it = mBluetoothGattMap.entrySet().iterator();
        if (it.hasNext()) {
            Map.Entry<String, BluetoothGatt> entry = it.next();
            return entry.getValue();
        }
        return null;
    }

    /**
     * The map is only a gate. The user returned is the first one bound in mDeviceIds list order.
     */
    public User getFirstUser() {
        Logs.i("可用蓝牙个数：" + mBluetoothGattMap.size());
        if (mBluetoothGattMap == null || mBluetoothGattMap.size() == 0) return null;
        for (DeviceIdBean deviceIdBean : BaseApplication.mDeviceIds) {
            User user = deviceIdBean.getBindUser();
            if (user != null) return user;
        }

        return null;
    }

    /**
     * 可用的蓝牙个数
     *
     * @return
     */
    public int getAvailableCount() {
        // The size-zero branch returns the same value as size() would.
        Logs.i("可用蓝牙个数：" + mBluetoothGattMap.size());
        if (mBluetoothGattMap == null || mBluetoothGattMap.size() == 0) return 0;
        return mBluetoothGattMap.size();
    }

    /**
     * Set through setOnTraining and read on disconnect to decide whether the user binding is kept.
     */
    boolean onTraining = false;

    /**
     * 名称前缀为设备名或DfuTarg的设备才可用
     *
     * @param name
     * @return
     */
    public boolean checkDeviceAvailable(String name) {
        // The name must start with Constants.BLE_NAME.
        if ((!TextUtils.isEmpty(name)) && name.startsWith(Constants.BLE_NAME)) {
            return true;
        }
        if ((!TextUtils.isEmpty(name)) && name.startsWith("DfuTarg")) {
            return true;
        }
        return false;
    }

    /**
     * True only for non-empty names that start with DfuTarg.
     */
    public boolean checkDfu(String name) {
        if (!TextUtils.isEmpty(name) && name.startsWith("DfuTarg"))
            return true;
        return false;
    }

    public void setToastFail() {
        // Affects only the next disconnect; the callback sets the flag back to true.
        toastFail = false;
    }

    /**
     * Like bleConnected, except that gatts with a null address are skipped rather than ending the
     * search.
     */
    public boolean containAddress(String address) {
        if (TextUtils.isEmpty(address)) return false;
        if (mBluetoothGattMap == null) return false;
        Iterator<Map.Entry<String, BluetoothGatt>> it = mBluetoothGattMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, BluetoothGatt> entry = it.next();
            BluetoothGatt gatt = entry.getValue();
            String s = gatt.getDevice().getAddress();
            Logs.i("address:" + address + ",,," + s);
            if (s != null && address.equals(s)) return true;
        }
        return false;
    }

    /**
     * The scan callbacks use this to leave linked devices out of the list. The search ends with
     * false at the first gatt whose address is empty.
     */
    public boolean bleConnected(String address) {
        if (TextUtils.isEmpty(address)) return false;
        if (mBluetoothGattMap == null) return false;
        Iterator<Map.Entry<String, BluetoothGatt>> it = mBluetoothGattMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, BluetoothGatt> entry = it.next();
            BluetoothGatt gatt = entry.getValue();
            String s = gatt.getDevice().getAddress();
            Logs.i("address:" + address + ",,," + s);
            if (TextUtils.isEmpty(s)) return false;
            if (address.equals(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows a toast when the phone has no Bluetooth. When Bluetooth is off, context must be an
     * Activity, or the cast throws ClassCastException; the enable request then uses request code
     * 101, and the user's answer arrives in that Activity's onActivityResult. It returns false
     * while the request is pending.
     */
    public static boolean checkBleOpen(Context context) {
        if (context == null) return false;
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            SUtils.makeToast(context, context.getString(R.string.thephonedoesnotsupportbluetooth));
            return false;
        }
        BluetoothAdapter adapter = bluetoothManager.getAdapter();
        if (adapter == null) {
            SUtils.makeToast(context, context.getString(R.string.thephonedoesnotsupportbluetooth));
            return false;
        }

        if (!adapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            ((Activity) context).startActivityForResult(enableBtIntent, 101);
            return false;
        }
        return true;
    }

    public void setOnTraining(boolean onTraining) {
        // Read when a disconnect arrives, to decide whether the device's user binding is kept.
        this.onTraining = onTraining;
    }

    /**
     * SCAN
     */
    public BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
            String address = bluetoothDevice.getAddress();

            if (bluetoothDevice.getName() != null)
                Logs.i("onscan:" + bluetoothDevice.getName() + ",,," + bluetoothDevice.getAddress() + ",," + new String(scanRecord));

            if (checkDeviceAvailable(bluetoothDevice.getName())) {
                if (bleConnected(bluetoothDevice.getAddress())) return;
                Device device = new Device();
                device.setName(bluetoothDevice.getName());
                device.setAddress(bluetoothDevice.getAddress());
                device.setStrength(rssi);
                mSearchedDevices.add(device);
                myHandler.obtainMessage(BluetoothHelper.DEVICE_SCANNED, device).sendToTarget();
            }

        }
    };
}
