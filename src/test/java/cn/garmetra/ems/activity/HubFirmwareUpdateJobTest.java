/*
 * Robolectric tests take VersionActvity through hub firmware updates against a StandInServer and
 * StandInHub objects. The helpers form one path: serve sets the server field and its URL property,
 * connect links a hub, versionScreenWithZip waits for the 447-byte zip and the badge,
 * confirmUpdate clicks through both dialogs until the hub restarts as DfuTarg and returns the
 * DfuService start intent, and runDfuService runs that service. BluetoothHelper state is
 * process-wide, so links are dropped before and after each test and the property is cleared. Every
 * wait uses idle, which advances main-looper time and also sleeps briefly so the HTTP and DFU
 * background threads can progress.
 */
package cn.garmetra.ems.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.garmetra.ems.BaseApplication;
import cn.garmetra.ems.R;
import cn.garmetra.ems.bluetooth.BluetoothHelper;
import cn.garmetra.ems.bluetooth.DfuService;
import cn.garmetra.ems.dialog.DfuUpgradingDialog;
import cn.garmetra.ems.helper.CheckStableHelper;
import cn.garmetra.ems.model.DeviceIdBean;

import com.cydatra.nfhelper.dialog.BaseDialog;
import com.cydatra.nfhelper.dialog.BaseSureDialog;
import com.cydatra.nfhelper.server.EasyHttp;
import com.cydatra.nfhelper.utils.SFileUtils;
import com.cydatra.nfhelper.utils.SUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import no.nordicsemi.android.dfu.DfuBaseService;
import stubs.StandInHub;
import stubs.StandInServer;

/**
 * Job 9: the version screen with a connected stand-in hub (firmware 9) and the server stand-in
 * (firmware 12): the badge, the firmware zip fetched, the update through the DfuTarg loader and
 * the app's DfuService (Nordic's DFU), which sends the zip's firmware to the stand-in's loader;
 * in group mode, a tapped hub already in its loader is updated over its own link.
 */
@RunWith(RobolectricTestRunner.class)
public class HubFirmwareUpdateJobTest {
    /**
     * Only the low-battery test uses it, as the root of its own server.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit builds a new instance per test, so each test gets the field freshly.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void bluetoothOn() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothHelper.getInstance().initBlueTooth();
        // Drops links that earlier test classes left open on the shared helper.
        BluetoothHelper.getInstance().disconnectAll();
    }

    /** BluetoothHelper is one for the whole test run: no hub of this test stays connected. */
    @After
    public void stopServerAndHubs() {
        BluetoothHelper.getInstance().disconnectAll();
        System.clearProperty(EasyHttp.SERVER_PROPERTY);
        // The server is null if a test failed before calling serve.
        if (server != null) server.stop();
    }

    @Test
    public void olderHubIsUpdatedWithTheDownloadedFirmware() throws IOException {
        StandInHub hub = new StandInHub("C4:7F:51:00:00:09");
        VersionActvity screen = versionScreenWithZip(hub);
        File zip = new File(SFileUtils.getFileDirectory() + "balanxhubm_12.zip");
        View row = row(screen);
        // The row shows the hub's name with its reported version 9; the hub reports 80 % here
        // without any setBattery call.
        assertEquals("CYDATRA0009 （ V9 )", text(row, R.id.tv_name));
        assertEquals("80%", text(row, R.id.tv_battery));
        assertEquals(View.VISIBLE, badge(screen).getVisibility());

        // Both confirmations have gone through, and the returned intent carries the hub address
        // and the downloaded zip's path.
        Intent dfu = confirmUpdate(hub, screen);
        assertEquals(hub.getAddress(), dfu.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
        assertEquals(zip.getAbsolutePath(), dfu.getStringExtra(DfuBaseService.EXTRA_FILE_PATH));

        // The service sends the firmware on its own thread; its progress shows in the dialog.
        DfuService service = runDfuService(dfu);
        // The maximum seen is kept because the dialog may close before the loop ends.
        int shownProgress = 0;
        Dialog progress = null;
        // At most 1500 rounds of 20 ms, 30 s of looper time, ending early once the service stops
        // itself.
        for (int i = 0; i < 1500 && !shadowOf(service).isStoppedBySelf(); i++) {
            idle(20);
            if (ShadowDialog.getLatestDialog() instanceof DfuUpgradingDialog) {
                progress = ShadowDialog.getLatestDialog();
                shownProgress = Math.max(shownProgress, ((ProgressBar) progress.findViewById(R.id.load_pb)).getProgress());
            }
        }
        // After the service stops, this lets its last results reach the screen: dialog closed,
        // toast shown, screen finishing.
        idle(100);
        assertNotNull(progress);
        assertTrue(shownProgress > 0);
        assertFalse(progress.isShowing());
        assertEquals(app.getString(R.string.upgradesuccess), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // The hub restarted under its own name with the firmware of the served zip.
        assertEquals("CYDATRA0009", hub.getName());
        try (ZipFile served = new ZipFile(zip)) {
            // The hub's stored firmware must match the zip's app.bin entry byte for byte.
            assertArrayEquals(served.getInputStream(served.getEntry("app.bin")).readAllBytes(), hub.getFirmware());
        }
    }

    @Test
    public void aZipGoneFromDiskEndsInTheFailedToast() throws IOException {
        StandInHub hub = new StandInHub("C4:7F:51:00:00:29");
        VersionActvity screen = versionScreenWithZip(hub);
        Intent dfu = confirmUpdate(hub, screen);
        // Deleted after the intent is built but before the service runs, so it is the service that
        // finds no file.
        assertTrue(new File(SFileUtils.getFileDirectory() + "balanxhubm_12.zip").delete());

        DfuService service = runDfuService(dfu);
        // Up to 500 rounds of 20 ms, 10 s of looper time.
        for (int i = 0; i < 500 && !shadowOf(service).isStoppedBySelf(); i++) {
            idle(20);
        }
        idle(100);
        assertEquals(app.getString(R.string.upgradefailure), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // Null firmware means nothing was written to the hub.
        assertNull(hub.getFirmware());
    }

    @Test
    public void aLoaderThatNeverTakesTheLinkEndsTheWait() throws IOException {
        StandInHub hub = new StandInHub("C4:7F:51:00:00:39");
        VersionActvity screen = versionScreenWithZip(hub);
        // The same clicks as confirmUpdate, repeated here so the interceptor can be set before the
        // loader is contacted.
        row(screen).findViewById(R.id.rl_parent).performClick();
        clickOk(ShadowDialog.getLatestDialog());
        idle(500);
        clickOk(ShadowDialog.getLatestDialog());
        // The hub restarts as DfuTarg, but its loader takes no link; Android gives the attempt
        // up (status 133).
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(hub.getAddress());
        // An interceptor that does nothing leaves the connection attempt with no answer, so the
        // app keeps waiting.
        shadowOf(device).setGattConnectionInterceptor(gatt -> { });
        idle(1000);
        assertEquals("DfuTarg", hub.getName());
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof ProgressDialog && wait.isShowing());
        // The failure status is delivered by hand, since nothing else would end the attempt.
        shadowOf(device).simulateGattConnectionChange(133, BluetoothProfile.STATE_DISCONNECTED);
        idle(100);
        assertFalse(wait.isShowing());
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        // The GATT of the last attempt must be closed after the failure.
        assertTrue(shadowOf(gatts.get(gatts.size() - 1)).isClosed());
        assertNull(startedDfuService());
    }

    @Test
    public void lowBatteryIsRefusedAndAMissingZipStopsTheUpdate() throws IOException {
        // This server has no firmware file: the download is refused.
        File root = folder.newFolder();
        // The versions file offers firmware 12 at a URL whose file this folder lacks, so the zip
        // download fails.
        Files.write(new File(root, "versions.json").toPath(), ("{\"versionCodeAndroid\": 1, \"hardwareManualCode\": 12,"
                + " \"hardwareManualUrl\": \"https://www.api-host.example/firmware/balanxhubm_12.zip\"}")
                .getBytes(StandardCharsets.UTF_8));
        serve(new StandInServer(root, 0));
        StandInHub hub = new StandInHub("C4:7F:51:00:00:19");
        hub.setBattery(20);
        connect(hub);

        VersionActvity screen = Robolectric.buildActivity(VersionActvity.class).setup().get();
        // Waits until the server has logged the firmware request, up to 200 rounds.
        for (int i = 0; i < 200 && !server.requests.contains("/firmware/balanxhubm_12.zip"); i++) {
            idle(20);
        }
        idle(100);
        // The badge shows from the versions file alone, even without the zip.
        assertEquals(View.VISIBLE, badge(screen).getVisibility());
        assertFalse(new File(SFileUtils.getFileDirectory() + "balanxhubm_12.zip").exists());

        // Below 30 %: a refusal and nothing sent.
        hub.clearReceived();
        row(screen).findViewById(R.id.rl_parent).performClick();
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertTrue(refusal instanceof BaseSureDialog && refusal.isShowing());
        refusal.dismiss();
        idle(100);
        // "10" is the first command sent after a confirmation in the other tests; its absence
        // shows the refusal sent nothing.
        assertFalse(hub.getReceivedHex().contains("10"));

        // Charged (the app's battery poll, every 3 s or 20 s, reads 50 %): confirmed, but without the zip no upgrade.
        hub.setBattery(50);
        // 21 s covers a full 20 s period, so at least one poll reads the new level whichever
        // interval is running.
        idle(21000);
        assertEquals(50, SUtils.getIntegerData(app, "HUB_BATTERY" + hub.getAddress()));
        row(screen).findViewById(R.id.rl_parent).performClick();
        clickOk(ShadowDialog.getLatestDialog());
        idle(500);
        assertTrue(hub.getReceivedHex().contains("10"));
        assertEquals(app.getString(R.string.hubduf_unexisted), ShadowToast.getTextOfLatestToast());
        // The upgrade command that sends the hub into its loader was not sent.
        assertFalse(hub.getReceivedHex().contains("1C 1D 14 31 3C"));
        assertNull(startedDfuService());
    }

    @Test
    public void inGroupModeATappedLoaderIsUpdatedOverItsOwnLink() throws IOException {
        serve(StandInServer.start());
        StandInHub hub = connect(new StandInHub("C4:7F:51:00:00:39"));
        // The second hub advertises under the loader's name from the start.
        StandInHub loader = connect(new StandInHub("DfuTarg", "C4:7F:51:00:00:49"));
        SUtils.saveBooleanData(app, "GROUP_MODE", true);
        // mDeviceIds is a static list, so it is swapped out here and restored in finally to keep
        // these slots from reaching other tests.
        List<DeviceIdBean> slots = BaseApplication.mDeviceIds;
        BaseApplication.mDeviceIds = new ArrayList<>();
        for (StandInHub connected : new StandInHub[]{hub, loader}) {
            DeviceIdBean slot = new DeviceIdBean();
            slot.setBluetoothdeviceName(connected.getName());
            slot.setBluetoothdeviceAddress(connected.getAddress());
            BaseApplication.mDeviceIds.add(slot);
        }
        try {
            VersionActvity screen = Robolectric.buildActivity(VersionActvity.class).setup().get();
            // Waits until the online firmware version 12 has been stored, up to 200 rounds.
            for (int i = 0; i < 200 && SUtils.getIntegerData(app, "HUB_VERSION_ONLINE_MANUAL") != 12; i++) {
                idle(20);
            }
            idle(100);
            RecyclerView list = screen.findViewById(R.id.nv_container);
            // Child 1 is the loader, the second slot added above; a single confirmation starts
            // DfuService for it.
            list.getChildAt(1).findViewById(R.id.rl_parent).performClick();
            clickOk(ShadowDialog.getLatestDialog());
            Intent dfu = startedDfuService();
            assertNotNull(dfu);
            assertEquals(loader.getAddress(), dfu.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
        } finally {
            BaseApplication.mDeviceIds = slots;
        }
    }

    /** The version screen with the hub connected and the served firmware zip downloaded. */
    private VersionActvity versionScreenWithZip(StandInHub hub) throws IOException {
        serve(StandInServer.start());
        connect(hub);
        VersionActvity screen = Robolectric.buildActivity(VersionActvity.class).setup().get();
        assertEquals("V1.0", ((TextView) screen.findViewById(R.id.tv_version)).getText().toString());
        File zip = new File(SFileUtils.getFileDirectory() + "balanxhubm_12.zip");
        // Ends when the zip is fully written (447 bytes) and the badge is visible, or after 200
        // rounds.
        for (int i = 0; i < 200 && !(zip.length() == 447 && badge(screen).getVisibility() == View.VISIBLE); i++) {
            idle(20);
        }
        assertEquals(447, zip.length());
        return screen;
    }

    /** Confirm, the hub reports its version again, confirm the upgrade: the hub restarts as DfuTarg. */
    private Intent confirmUpdate(StandInHub hub, VersionActvity screen) {
        row(screen).findViewById(R.id.rl_parent).performClick();
        clickOk(ShadowDialog.getLatestDialog());
        idle(500);
        assertTrue(hub.getReceivedHex().contains("10"));
        clickOk(ShadowDialog.getLatestDialog());
        idle(1000);
        assertTrue(hub.getReceivedHex().contains("1C 1D 14 31 3C"));
        assertEquals("DfuTarg", hub.getName());
        Intent dfu = startedDfuService();
        assertNotNull(dfu);
        return dfu;
    }

    /**
     * The host's part: Android creates the service that the app started and hands it the intent.
     * Tests wait for it to stop itself: library broadcasts left pending would reach the next test.
     */
    private static DfuService runDfuService(Intent intent) {
        // create() runs the service's onCreate; onStartCommand is then called by hand with this
        // intent and start id 1.
        DfuService service = Robolectric.buildService(DfuService.class, intent).create().get();
        service.onStartCommand(intent, 0, 1);
        return service;
    }

    private void serve(StandInServer s) {
        server = s;
        // The app's HTTP client reads its server URL from this property.
        System.setProperty(EasyHttp.SERVER_PROPERTY, s.url());
    }

    /** Connects the hub as the connect dialog does, handshake (battery, version) included. */
    private static StandInHub connect(StandInHub hub) {
        hub.advertise();
        new CheckStableHelper(RuntimeEnvironment.getApplication(), new BaseDialog.MyHandler(null), hub.getAddress()).safeConnect();
        // 2500 ms of looper time for the link and handshake before isConnected is asserted.
        idle(2500);
        assertTrue(hub.isConnected());
        return hub;
    }

    /** The start of DfuService, among the services started (the Facebook SDK starts one too). */
    private Intent startedDfuService() {
        Intent intent;
        // Each call removes an intent from the queue, so starts of other services are skipped for
        // good and a DfuService start can be taken only once.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(DfuService.class.getName())) {
                return intent;
            }
        }
        return null;
    }

    private static View row(VersionActvity screen) {
        RecyclerView list = screen.findViewById(R.id.nv_container);
        // Asserts exactly one hub in the list, so the two-hub group test does not use this helper.
        assertEquals(1, list.getAdapter().getItemCount());
        // Lets the list lay out before its first child is read.
        idle(20);
        return list.getChildAt(0);
    }

    private static View badge(VersionActvity screen) {
        return row(screen).findViewById(R.id.tv_newversion);
    }

    private static void clickOk(Dialog dialog) {
        assertTrue(dialog.isShowing());
        // The OK button of the app's base dialogs; the check above fails the test if the dialog
        // was not shown.
        dialog.findViewById(R.id.base_tv_check_ok).performClick();
        idle(20);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            // The short real sleep gives background threads time to run between looper steps.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // Rethrown unchecked so callers need not declare InterruptedException.
            throw new RuntimeException(e);
        }
    }
}
