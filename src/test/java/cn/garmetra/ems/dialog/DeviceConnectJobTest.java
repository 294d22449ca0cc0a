/*
 * Drives DeviceConnectDialog as a user would: it is opened from the home screen's last title-bar
 * button, and a StandInHub advertises, links, answers or drops. The dialog's list is read through
 * rows(), which lays the RecyclerView out so that its rows exist as child views. Outcomes are
 * checked in several places: the hex commands the hub received, the values SUtils stored under
 * keys suffixed with the hub address, the toasts, and the visibility of the battery, disconnect
 * and tip views. setUp resets the BluetoothHelper singleton and BaseApplication.connectStatus,
 * because both outlive a single test.
 */
package cn.garmetra.ems.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.garmetra.ems.BaseApplication;
import cn.garmetra.ems.R;
import cn.garmetra.ems.activity.ChooseVideoActivity;
import cn.garmetra.ems.activity.PulseStrengthActivity;
import cn.garmetra.ems.activity.TrainingModeActivity;
import cn.garmetra.ems.bluetooth.BluetoothHelper;

import com.cydatra.nfhelper.utils.SUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.StandInHub;
import stubs.StandInServer;

/**
 * Job 2: the home scan button opens DeviceConnectDialog, which lists the stand-in hub with its
 * signal, connects it through CheckStableHelper, shows its battery and disconnects it; plus the
 * rules the job rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceConnectJobTest {
    private Application app;
    /**
     * Started for each test; its url goes into the nfhelper.server property, which the home screen
     * uses for its version request.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The home screen asks the server for versions at start.
        server = StandInServer.start();
        System.setProperty("nfhelper.server", server.url());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The helper is a process-wide singleton: each test starts as a fresh app would.
        BluetoothHelper.instance = null;
        BluetoothHelper.getInstance().initBlueTooth();
        // connectStatus is a static field, so a connection left from an earlier test would
        // otherwise show up in the dialog's first state.
        BaseApplication.connectStatus = BaseApplication.STATE_DISCONNECT;
    }

    @After
    public void tearDown() {
        // Undoes setUp, so the next test starts its own server and sets the property to that
        // server's url.
        System.clearProperty("nfhelper.server");
        server.stop();
    }

    @Test
    public void homeScanListsConnectsShowsBatteryAndDisconnects() {
        StandInHub hub = new StandInHub("C4:7F:51:00:00:01");
        // These values come back in the row as "64%" once connected and as "-60db" while listed.
        hub.setBattery(64);
        hub.setRssi(-60);
        hub.advertise();
        Dialog dialog = openFromHomeScanButton();

        List<View> rows = rows(dialog);
        assertEquals(1, rows.size());
        assertEquals("CYDATRA0001 - 01", text(rows.get(0), R.id.tv_name));
        assertEquals("-60db", text(rows.get(0), R.id.tv_strength));
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.iv_signal).getVisibility());

        // Resetting the toasts here means the count checked after the handshake covers only this
        // connection.
        ShadowToast.reset();
        rows.get(0).performClick();
        // Two seconds of looper time cover the connect and the handshake replies.
        idle(2000);
        assertTrue(hub.isConnected());
        // Both indexes are checked, so the order of the first two commands matters, not just that
        // they were sent.
        assertEquals("12", hub.getReceivedHex().get(0));
        assertEquals("10", hub.getReceivedHex().get(1));
        assertTrue(SUtils.getBooleanData(app, "CHECK_STABLE_SUC" + hub.getAddress()));
        // Rows are read again because the adapter rebinds after the connection, and the views
        // fetched earlier show the state from before it.
        rows = rows(dialog);
        assertEquals(1, rows.size());
        View battery = rows.get(0).findViewById(R.id.ll_battery);
        assertEquals(View.VISIBLE, battery.getVisibility());
        assertEquals("64%", text(rows.get(0), R.id.tv_battery));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_disconnect).getVisibility());
        // A hub was found: the no-device tip stays hidden after its 8 s.
        idle(7000);
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_nodevice_tip).getVisibility());
        // One handshake, one success.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.connect_succeed), ShadowToast.getTextOfLatestToast());

        dialog.findViewById(R.id.tv_disconnect).performClick();
        idle(500);
        assertFalse(hub.isConnected());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_disconnect).getVisibility());
        // Disconnecting clears the stored last device, so nothing is left for the home screen to
        // reconnect to.
        assertEquals("", SUtils.getStringData(app, "previous_connect_device"));
        // The dialog scans again: the still advertising hub is listed, not connected.
        rows = rows(dialog);
        assertEquals(1, rows.size());
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.ll_battery).getVisibility());
    }

    @Test
    public void onlyHubNamesAreListedAndTheTipShowsAfterEightSeconds() {
        // This name does not match the hub pattern, so the device advertises but is never listed.
        new StandInHub("HEADSET01", "C4:7F:51:00:00:0A").advertise();
        Dialog dialog = openFromHomeScanButton();
        // Counting from the 200 ms idle in openFromHomeScanButton, this is 7.2 s, just before the
        // 8 s tip; the next idle brings the total to 8.2 s, just after it.
        idle(7000);
        assertEquals(0, rows(dialog).size());
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_nodevice_tip).getVisibility());
        idle(1000);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_nodevice_tip).getVisibility());
        assertEquals(app.getString(R.string.ble_find_tip), text(dialog.getWindow().getDecorView(), R.id.tv_tip_content));

        // A hub switched on later is listed and hides the tip.
        StandInHub hub = new StandInHub("C4:7F:51:00:00:02");
        hub.advertise();
        idle(100);
        assertEquals(1, rows(dialog).size());
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_nodevice_tip).getVisibility());
    }

    @Test
    public void aHubAnsweringBatteryZeroIsNotMarkedStable() {
        StandInHub hub = new StandInHub("C4:7F:51:00:00:03");
        // A battery of 0 is the reply that makes the handshake fail, so the stable flag must stay
        // unset.
        hub.setBattery(0);
        hub.advertise();
        Dialog dialog = openFromHomeScanButton();
        rows(dialog).get(0).performClick();
        // Two connects of one handshake round each, then the app gives up.
        idle(6000);
        assertTrue(hub.getReceivedHex().contains("12"));
        assertFalse(SUtils.getBooleanData(app, "CHECK_STABLE_SUC" + hub.getAddress()));
        // The 0 reading is still stored under the hub's address even though the hub is given up.
        assertEquals(0, SUtils.getIntegerData(app, "HUB_BATTERY" + hub.getAddress()));
        assertEquals(app.getString(R.string.ble_unstable), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_disconnect).getVisibility());
        assertEquals(View.GONE, rows(dialog).get(0).findViewById(R.id.ll_battery).getVisibility());
    }

    @Test
    public void aDroppedHubLeavesTheListAndCanBeTappedAgain() {
        StandInHub hub = new StandInHub("C4:7F:51:00:00:04");
        hub.advertise();
        Dialog dialog = openFromHomeScanButton();
        rows(dialog).get(0).performClick();
        idle(2000);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_disconnect).getVisibility());

        // Dropping the link from the hub's side must reset both the app-wide status and the
        // helper's current device.
        hub.dropLink();
        idle(300);
        assertEquals(BaseApplication.STATE_DISCONNECT, BaseApplication.connectStatus);
        assertNull(BluetoothHelper.getInstance().getAvailableBle());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_disconnect).getVisibility());
        List<View> rows = rows(dialog);
        assertEquals(1, rows.size());
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.ll_battery).getVisibility());

        // The same row is tapped again, with no rescan, to show that a dropped hub can be
        // reconnected.
        rows.get(0).performClick();
        idle(2000);
        assertTrue(hub.isConnected());
        assertEquals(View.VISIBLE, rows(dialog).get(0).findViewById(R.id.ll_battery).getVisibility());
    }

    @Test
    public void aHubGoneBeforeItAnswersLeavesNoOpenLink() {
        StandInHub hub = new StandInHub("C4:7F:51:00:00:06");
        hub.advertise();
        Dialog dialog = openFromHomeScanButton();
        View row = rows(dialog).get(0);
        // The hub goes silent before the tap, so the connect attempt only ends through the
        // simulated status 133 below.
        hub.runOutOfPower();
        row.performClick();
        // Android gives the attempt up (status 133) after its timeout.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(hub.getAddress());
        shadowOf(device).simulateGattConnectionChange(133, BluetoothProfile.STATE_DISCONNECTED);
        idle(500);
        // Exactly one gatt, and it is closed: the failed attempt leaves no open link and no second
        // attempt behind.
        assertEquals(1, shadowOf(device).getBluetoothGatts().size());
        assertTrue(shadowOf(shadowOf(device).getBluetoothGatts().get(0)).isClosed());
    }

    @Test
    public void aSchemeWaitingForAHubOpensOnceTheDialogConnects() {
        StandInHub hub = new StandInHub("C4:7F:51:00:00:05");
        hub.advertise();
        Intent intent = new Intent(app, TrainingModeActivity.class).putExtra("isGroup", false);
        Activity activity = Robolectric.buildActivity(TrainingModeActivity.class, intent).setup().get();
        // With no hub connected, this button opens the connect dialog instead of starting the
        // scheme, which the null check below confirms.
        activity.findViewById(R.id.btn_manual).performClick();
        idle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DeviceConnectDialog);
        assertNull(shadowOf(activity).getNextStartedActivity());

        rows(dialog).get(0).performClick();
        idle(2000);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PulseStrengthActivity.class.getName(), started.getComponent().getClassName());
        // A second empty poll shows that the scheme activity was started only once after the
        // connection.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aConnectedHubIsShownConnectedWhenTheDialogOpensAgain() {
        StandInHub hub = new StandInHub("C4:7F:51:00:00:06");
        hub.advertise();
        Dialog dialog = openFromHomeScanButton();
        rows(dialog).get(0).performClick();
        idle(2000);
        assertEquals(BaseApplication.STATE_CONNECTED, BaseApplication.connectStatus);
        // The dialog is cancelled and opened again; its connected state must come from the helper
        // and the static connectStatus, which outlive the dialog.
        dialog.cancel();
        idle(100);

        dialog = openFromHomeScanButton();
        List<View> rows = rows(dialog);
        assertEquals(1, rows.size());
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.ll_battery).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_disconnect).getVisibility());
        assertEquals(BaseApplication.STATE_CONNECTED, BaseApplication.connectStatus);
    }

    @Test
    public void aTouchOutsideClosesTheDialogWithItsReceivers() {
        Dialog dialog = openFromHomeScanButton();
        // The number of receivers is taken while the dialog is open; after it is cancelled there
        // are two fewer, so the dialog unregisters both of the receivers it added.
        int open = shadowOf(app).getRegisteredReceivers().size();
        // A touch outside (or back) cancels the dialog.
        dialog.cancel();
        // Eight seconds passes the dialog's tip timer, so work posted while it was open has run
        // before the count is taken.
        idle(8000);
        assertEquals(open - 2, shadowOf(app).getRegisteredReceivers().size());
    }

    private Dialog openFromHomeScanButton() {
        ChooseVideoActivity home = Robolectric.buildActivity(ChooseVideoActivity.class).setup().get();
        ViewGroup titleRight = home.findViewById(R.id.base_ll_right);
        // The scan button is the last child of the title bar's right-hand group.
        titleRight.getChildAt(titleRight.getChildCount() - 1).performClick();
        // The scan starts 100 ms after it is asked for.
        idle(200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DeviceConnectDialog && dialog.isShowing());
        return dialog;
    }

    /**
     * A RecyclerView creates row views only during layout, so without this measure and layout at
     * 600×400 getChildCount would be 0; only rows that fit within the 400 px height are returned.
     */
    private static List<View> rows(Dialog dialog) {
        RecyclerView list = dialog.findViewById(R.id.lv_device);
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 400);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * idleFor moves the paused main looper's clock forward and runs every task that falls due
     * within that time, which stands in for real waiting.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
