/*
 * Stand-in for the EMS hub, the Bluetooth LE device the app drives. It is no part of the app: the
 * start class, tests and runs create it. It answers the app over Robolectric's Bluetooth shadows,
 * computing every answer from its own state (name, address, battery, hardware version,
 * temperature, offline-mode time, lock) and from what the app wrote; it holds no recorded replies.
 *
 * How it reaches the app (Robolectric 4.18.1):
 * - Advertising: a ScanResult for its BluetoothDevice (BluetoothAdapter.getRemoteDevice, which
 *   Robolectric caches per address, so the app gets the same object and the name set through
 *   ShadowBluetoothDevice.setName) goes into ShadowBluetoothLeScanner.addScanResult. The shadow
 *   hands stored results to each later startScan at once; scans already running get the result
 *   posted to the main looper.
 * - Connecting: ShadowBluetoothDevice.setGattConnectionInterceptor sees each connectGatt to this
 *   address. The hub then offers its service on that gatt (ShadowBluetoothGatt
 *   .addDiscoverableService), puts itself between the shadow and the app's BluetoothGattCallback
 *   (ShadowBluetoothGatt.setGattCallback) and posts ShadowBluetoothGatt.notifyConnection, which
 *   reports STATE_CONNECTED. discoverServices, writeDescriptor and writeCharacteristic are the
 *   shadow's own; the shadow reports them to the hub at once, and the hub passes each report on to
 *   the app through the main looper, as Android does from its Bluetooth thread. A report for a
 *   gatt the app has closed is dropped, as after BluetoothGatt.close on Android. (Handing them on
 *   later is needed: the shadow's disconnect() reports STATE_DISCONNECTED inside the call, and
 *   the app's handler of that state calls disconnect() again.)
 * - Writes: every write to the write characteristic reaches the hub through onCharacteristicWrite;
 *   the hub logs it, changes its state and answers on the notify characteristic through the app's
 *   onCharacteristicChanged, posted to the main looper, once the app has enabled notifications by
 *   writing 01 00 to the 0x2902 descriptor.
 *
 * How a test drives it:
 * - Create hubs inside the test (Robolectric clears its Bluetooth device cache between tests);
 *   each instance is one hub with its own address (upper-case, e.g. "C4:7F:51:00:00:01"), so a
 *   group of up to 7 is 7 instances.
 * - Robolectric's phone Bluetooth adapter starts switched off. The shadows scan and connect
 *   anyway (Robolectric reports BLE scanning as always available), but the app asks isEnabled(),
 *   so turn it on first: shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true). If a
 *   test also turns off setBleScanAlwaysAvailable, there is no LE scanner and nothing hears the hub.
 * - The shadows check no permission (unless ShadowBluetoothDevice.setShouldThrowSecurityExceptions
 *   is set); the app's own checks need them granted, e.g. shadowOf(application)
 *   .grantPermissions(ACCESS_FINE_LOCATION, BLUETOOTH_SCAN, BLUETOOTH_CONNECT).
 * - Everything the hub sends is posted to the main looper: after each step call
 *   shadowOf(Looper.getMainLooper()).idle(), or idleFor(...) where the app waits itself (its scan
 *   starts 100 ms after scanDevice, its handshake writes at 200 and 400 ms). Avoid
 *   runToEndOfTasks: the app polls the battery for ever.
 * - Offline-mode time runs on SystemClock, Robolectric's clock, so idleFor advances it.
 * - The app closes a gatt right after disconnect(): as on Android it then gets no
 *   STATE_DISCONNECTED for that gatt. dropLink() and runOutOfPower() deliver one.
 * - One link per hub: the latest connectGatt to its address. The hub owns that address's
 *   ShadowBluetoothDevice gatt-connection interceptor.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothStatusCodes;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInHub {

    /** Service and characteristics, as in the app's Constants.GattAttributes / Constants.DeviceUUID. */
    public static final UUID SERVICE_UUID = UUID.fromString("00000001-B5A3-F393-E0A9-E50E24DCCA00");
    public static final UUID WRITE_UUID = UUID.fromString("00000002-B5A3-F393-E0A9-E50E24DCCA00");
    public static final UUID NOTIFY_UUID = UUID.fromString("00000003-B5A3-F393-E0A9-E50E24DCCA00");
    /** Client characteristic configuration descriptor (0x2902). */
    public static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");
    /** Hub names start with the app's Constants.BLE_NAME. */
    public static final String NAME_PREFIX = "CYDATRA";
    /** Name the hub advertises once it has restarted for a firmware update (Constants.BLE_DFU). */
    public static final String DFU_NAME = "DfuTarg";

    private static final byte[] DFU_COMMAND = {0x1c, 0x1d, 0x14, 0x31, 0x3c};
    /** Legacy, connectable advertising (ScanResult event-type bits 0x10 and 0x01). */
    private static final int EVENT_TYPE_LEGACY_CONNECTABLE = 0x11;

    private final String address;
    private final BluetoothDevice device;
    private final Handler main = new Handler(Looper.getMainLooper());

    private final String hubName;
    private String name;
    private int rssi = -60;
    private int battery = 80;
    private int hardwareVersion = 9;
    private int temperature = 30;
    /** SystemClock.elapsedRealtime() at which offline mode runs out; -1 while it does not run. */
    private long offlineEndsAt = -1;
    private boolean locked;
    private boolean stimulating;
    private boolean on = true;

    private ScanResult advertised;
    private Link link;
    /** The update loader while the hub runs it (advertising as DfuTarg), else null. */
    private SecureDfuLoader loader;
    /** The firmware the last completed update wrote. */
    private byte[] firmware;
    /** Written from the app's background threads too (sport-line timing, strength pages). */
    private final List<byte[]> received = new CopyOnWriteArrayList<>();

    /** A hub named "CYDATRA" plus the last four hex digits of its address. */
    public StandInHub(String address) {
        this(NAME_PREFIX + address.replace(":", "").substring(8), address);
    }

    public StandInHub(String name, String address) {
        this.hubName = name;
        this.name = name;
        this.address = address;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        ShadowBluetoothDevice shadowDevice = shadowOf(device);
        shadowDevice.setName(name);
        shadowDevice.setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadowDevice.setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(BluetoothGatt gatt) {
                accept(gatt);
            }
        });
    }

    // ---- advertising ----

    /**
     * Switches the hub on and advertises it with its current name and rssi: scans started later
     * see it at once, scans running now on the next idle of the main looper.
     */
    public void advertise() {
        on = true;
        final ShadowBluetoothLeScanner scanner = scanner();
        if (scanner == null) return;
        removeAdvertisement(scanner);
        final ScanResult result = new ScanResult(device, EVENT_TYPE_LEGACY_CONNECTABLE, BluetoothDevice.PHY_LE_1M,
                ScanResult.PHY_UNUSED, ScanResult.SID_NOT_PRESENT, ScanResult.TX_POWER_NOT_PRESENT, rssi,
                ScanResult.PERIODIC_INTERVAL_NOT_PRESENT, ScanRecord.parseFromBytes(advertisingData()),
                SystemClock.elapsedRealtimeNanos());
        scanner.addScanResult(result);
        advertised = result;
        for (ShadowBluetoothLeScanner.ScanParams scan : scanner.getActiveScans()) {
            final ScanCallback callback = scan.scanCallback();
            if (callback == null || !matches(scan.scanFilters(), result)) continue;
            main.post(() -> {
                if (advertised == result && scanner.getScanCallbacks().contains(callback)) {
                    // Each result goes out alone as ALL_MATCHES, whatever the scan's settings ask.
                    // Android reports with the callback type the settings request, and batches
                    // results through onBatchScanResults when a report delay is set.
                    callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                }
            });
        }
    }

    /** Stops advertising: later scans no longer see the hub. */
    public void stopAdvertising() {
        ShadowBluetoothLeScanner scanner = scanner();
        if (scanner != null) removeAdvertisement(scanner);
        advertised = null;
    }

    private ShadowBluetoothLeScanner scanner() {
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        return scanner == null ? null : shadowOf(scanner);
    }

    /** The 4.18.1 scanner shadow has no way to take a result back, so its set is edited directly. */
    private void removeAdvertisement(ShadowBluetoothLeScanner scanner) {
        if (advertised == null) return;
        Set<ScanResult> results = ReflectionHelpers.getField(scanner, "scanResults");
        results.remove(advertised);
    }

    private static boolean matches(List<ScanFilter> filters, ScanResult result) {
        if (filters == null || filters.isEmpty()) return true;
        for (ScanFilter filter : filters) {
            if (filter.matches(result)) return true;
        }
        return false;
    }

    /** Flags (LE general discoverable, no BR/EDR) and the complete local name. */
    private byte[] advertisingData() {
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        // A legacy advertisement carries at most 31 bytes of this data, which leaves 26 for the
        // name. A longer name would not fit on air, but here it is parsed and seen whole.
        byte[] data = new byte[3 + 2 + nameBytes.length];
        data[0] = 2;
        data[1] = 0x01;
        data[2] = 0x06;
        data[3] = (byte) (nameBytes.length + 1);
        data[4] = 0x09;
        System.arraycopy(nameBytes, 0, data, 5, nameBytes.length);
        return data;
    }

    // ---- the link ----

    private void accept(BluetoothGatt gatt) {
        final Link l = new Link(gatt);
        link = l;
        // A hub that is switched off never answers the connection attempt.
        if (!on) return;
        main.post(() -> {
            if (link == l && on && !l.shadow.isClosed()) l.shadow.notifyConnection(address);
        });
    }

    /** The hub loses the link (out of range, switched off): the app gets STATE_DISCONNECTED. */
    public void dropLink() {
        final Link l = link;
        if (l == null) return;
        main.post(() -> {
            if (l.shadow.isConnected() && !l.shadow.isClosed()) l.shadow.notifyDisconnection(address);
        });
    }

    /** The battery runs out: the hub reports 11, stops advertising and goes off, dropping the link. */
    public void runOutOfPower() {
        battery = 0;
        send(new byte[]{0x11});
        on = false;
        stopAdvertising();
        dropLink();
    }

    private void send(final byte[] answer) {
        final Link l = link;
        if (l == null) return;
        main.post(() -> {
            if (link != l || !l.notifying || !l.shadow.isConnected() || l.shadow.isClosed()) return;
            l.notifyCh.setValue(answer);
            l.app.onCharacteristicChanged(l.gatt, l.notifyCh, answer.clone());
        });
    }

    /** One write as the app made it: the hub's state changes and it answers where the protocol does. */
    private void receive(byte[] bytes) {
        received.add(bytes);
        if (bytes.length == 0) return;
        switch (bytes[0]) {
            case 0x12:
                send(new byte[]{0x12, (byte) battery});
                break;
            case 0x10:
                send(new byte[]{0x10, (byte) hardwareVersion});
                break;
            case 0x15:
                send(new byte[]{0x15, (byte) temperature});
                break;
            case 0x20:
                // Offline (control) mode can be taken over while the hub runs it.
                send(new byte[]{0x20, (byte) (isOfflineRunning() ? 1 : 0)});
                break;
            case 0x19:
                int left = getOfflineRemainingSeconds();
                send(new byte[]{0x19, (byte) (left / 60), (byte) (left % 60)});
                break;
            case 0x17:
                if (bytes.length >= 3) setOfflineMode(bytes[1] & 0xff, bytes[2] & 0xff);
                break;
            case 0x18:
                offlineEndsAt = -1;
                break;
            case 0x01:
            case 0x03:
                stimulating = true;
                break;
            case 0x02:
            case 0x04:
                stimulating = false;
                break;
            case 0x14:
                if (bytes.length >= 2) locked = bytes[1] != 0;
                break;
            case 0x1c:
                if (Arrays.equals(bytes, DFU_COMMAND)) restartForUpdate();
                break;
            default:
                break;
        }
    }

    /** The hub restarts into its update loader: the link drops and it advertises as DfuTarg. */
    private void restartForUpdate() {
        loader = new SecureDfuLoader();
        restartAs(DFU_NAME);
    }

    /** A write on the loader's link; once the whole image is executed the hub restarts with it. */
    private void toLoader(UUID characteristic, byte[] bytes) {
        byte[] answer = SecureDfuLoader.CONTROL_POINT_UUID.equals(characteristic) ? loader.request(bytes) : loader.packet(bytes);
        if (answer != null) send(answer);
        if (loader.isComplete()) {
            firmware = loader.getFirmware();
            loader = null;
            // Starting the new image takes the loader a moment: the execute's answer comes first.
            main.postDelayed(() -> restartAs(hubName), 1000);
        }
    }

    private void restartAs(String newName) {
        name = newName;
        shadowOf(device).setName(name);
        dropLink();
        advertise();
    }

    /**
     * The hub's end of one gatt: it offers the service and stands between the shadow and the
     * app's callback, handing each report on through the main looper.
     */
    private class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final ShadowBluetoothGatt shadow;
        final BluetoothGattCallback app;
        final BluetoothGattCharacteristic notifyCh;
        boolean notifying;

        Link(BluetoothGatt gatt) {
            this.gatt = gatt;
            shadow = shadowOf(gatt);
            app = shadow.getGattCallback();
            // In its update loader the hub offers the Secure DFU service: the packet characteristic
            // takes the writes, the control point takes requests and notifies the answers.
            boolean inLoader = loader != null;
            BluetoothGattService service = new BluetoothGattService(inLoader ? SecureDfuLoader.SERVICE_UUID : SERVICE_UUID,
                    BluetoothGattService.SERVICE_TYPE_PRIMARY);
            BluetoothGattCharacteristic writeCh = new BluetoothGattCharacteristic(inLoader ? SecureDfuLoader.PACKET_UUID : WRITE_UUID,
                    (inLoader ? 0 : BluetoothGattCharacteristic.PROPERTY_WRITE) | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                    BluetoothGattCharacteristic.PERMISSION_WRITE);
            notifyCh = new BluetoothGattCharacteristic(inLoader ? SecureDfuLoader.CONTROL_POINT_UUID : NOTIFY_UUID,
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY | (inLoader ? BluetoothGattCharacteristic.PROPERTY_WRITE : 0),
                    BluetoothGattCharacteristic.PERMISSION_READ | (inLoader ? BluetoothGattCharacteristic.PERMISSION_WRITE : 0));
            notifyCh.addDescriptor(new BluetoothGattDescriptor(CCCD_UUID,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(writeCh);
            service.addCharacteristic(notifyCh);
            shadow.addDiscoverableService(service);
            shadow.allowCharacteristicNotification(notifyCh);
            // Writes fail until the link is up, as on Android.
            shadow.setWriteCharacteristicResult(BluetoothStatusCodes.ERROR_DEVICE_NOT_CONNECTED);
            shadow.setGattCallback(this);
        }

        private void handOn(final Runnable report) {
            main.post(() -> {
                if (!shadow.isClosed()) report.run();
            });
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
            notifying = false;
            shadow.setWriteCharacteristicResult(newState == BluetoothProfile.STATE_CONNECTED
                    ? BluetoothStatusCodes.SUCCESS : BluetoothStatusCodes.ERROR_DEVICE_NOT_CONNECTED);
            handOn(() -> app.onConnectionStateChange(g, status, newState));
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            handOn(() -> app.onServicesDiscovered(g, status));
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt g, final BluetoothGattDescriptor d, final int status) {
            if (CCCD_UUID.equals(d.getUuid()) && d.getCharacteristic() == notifyCh) {
                byte[] value = d.getValue();
                // Bit 0 of the descriptor value enables notifications and bit 1 indications.
                // Either bit turns answers on here, and the answers always arrive as
                // notifications, with no confirmation as indications need.
                notifying = value != null && value.length > 0 && (value[0] & 0x03) != 0;
            }
            handOn(() -> app.onDescriptorWrite(g, d, status));
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt g, final BluetoothGattCharacteristic c, final int status) {
            byte[] value = c.getValue();
            boolean live = link == this && shadow.isConnected();
            if (live && WRITE_UUID.equals(c.getUuid())) {
                receive(value == null ? new byte[0] : value.clone());
            }
            handOn(() -> app.onCharacteristicWrite(g, c, status));
            // The loader answers after the write is reported, as a peripheral's notification follows it.
            if (live && loader != null && value != null) toLoader(c.getUuid(), value.clone());
        }

        @Override
        public void onCharacteristicRead(final BluetoothGatt g, final BluetoothGattCharacteristic c, final int status) {
            handOn(() -> app.onCharacteristicRead(g, c, status));
        }

        @Override
        public void onDescriptorRead(final BluetoothGatt g, final BluetoothGattDescriptor d, final int status) {
            handOn(() -> app.onDescriptorRead(g, d, status));
        }

        @Override
        public void onMtuChanged(final BluetoothGatt g, final int mtu, final int status) {
            handOn(() -> app.onMtuChanged(g, mtu, status));
        }

        @Override
        public void onReadRemoteRssi(final BluetoothGatt g, final int rssi, final int status) {
            handOn(() -> app.onReadRemoteRssi(g, rssi, status));
        }
    }

    // ---- state for tests ----

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    /** The firmware that the last completed update wrote, null before one. */
    public byte[] getFirmware() {
        return firmware;
    }

    /** Whether the app holds an open, connected link to the hub. */
    public boolean isConnected() {
        return link != null && link.shadow.isConnected() && !link.shadow.isClosed();
    }

    /** The received writes as upper-case hex, bytes separated by spaces ("12", "17 05 00"). */
    public List<String> getReceivedHex() {
        List<String> hex = new ArrayList<>();
        for (byte[] bytes : received) {
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                if (sb.length() > 0) sb.append(' ');
                sb.append(String.format("%02X", b & 0xff));
            }
            hex.add(sb.toString());
        }
        return hex;
    }

    public void clearReceived() {
        received.clear();
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public void setHardwareVersion(int hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    /** Signal strength of the next advertisement; an advertising hub advertises again with it. */
    public void setRssi(int rssi) {
        this.rssi = rssi;
        if (advertised != null) advertise();
    }

    /** Runs offline mode for the given time from now (what 17 m s does); 0, 0 stops it. */
    public void setOfflineMode(int minutes, int seconds) {
        int total = minutes * 60 + seconds;
        offlineEndsAt = total > 0 ? SystemClock.elapsedRealtime() + total * 1000L : -1;
    }

    public boolean isOfflineRunning() {
        return getOfflineRemainingSeconds() > 0;
    }

    public int getOfflineRemainingSeconds() {
        if (offlineEndsAt < 0) return 0;
        long left = offlineEndsAt - SystemClock.elapsedRealtime();
        if (left <= 0) {
            offlineEndsAt = -1;
            return 0;
        }
        return (int) ((left + 999) / 1000);
    }

    public boolean isLocked() {
        return locked;
    }

    /** Stimulating after 01 (play) or 03 (resume), until 02 (pause) or 04 (end). */
    public boolean isStimulating() {
        return stimulating;
    }
}
