package cn.garmetra.ems.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.widget.TextView;

import cn.garmetra.ems.R;
import cn.garmetra.ems.bluetooth.BluetoothHelper;
import cn.garmetra.ems.widget.LoadDialog;

import com.cydatra.nfhelper.utils.SUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubs.StandInHub;
import stubs.StandInServer;

/**
 * Job 2, launch reconnect: the home screen reconnects the last hub when an offline session ended
 * less than 30 minutes ago.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceReconnectJobTest {
    private Application app;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StandInServer.start();
        System.setProperty("nfhelper.server", server.url());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BluetoothHelper.instance = null;
        BluetoothHelper.getInstance().initBlueTooth();
    }

    @After
    public void tearDown() {
        System.clearProperty("nfhelper.server");
        server.stop();
    }

    @Test
    public void launchReconnectsTheLastHubOnlyWithinHalfAnHour() {
        StandInHub hub = new StandInHub("C4:7F:51:00:00:07");
        hub.advertise();
        // What an earlier connection through the dialog left behind.
        SUtils.saveStringData(app, "previous_connect_device", hub.getAddress());
        SUtils.saveIntegerData(app, "HUB_VERSION" + hub.getAddress(), 9);

        SUtils.saveLongData(app, "LAST_CONTROL_TIME", System.currentTimeMillis() - 31 * 60 * 1000L);
        Robolectric.buildActivity(ChooseVideoActivity.class).setup();
        idle(3000);
        assertFalse(hub.isConnected());

        SUtils.saveLongData(app, "LAST_CONTROL_TIME", System.currentTimeMillis() - 10 * 60 * 1000L);
        Robolectric.buildActivity(ChooseVideoActivity.class).setup();
        // The update prompt of the first start may also be showing by now.
        Dialog wait = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof LoadDialog) wait = shown;
        }
        assertTrue(wait != null);
        assertEquals(app.getString(R.string.wait_control),
                ((TextView) wait.findViewById(R.id.base_tv_load_content)).getText().toString());
        idle(3000);
        assertTrue(hub.isConnected());
        // Reconnected, the app asks whether the hub runs offline mode (20); it does not, so the
        // wait ends (the prompt for a hub that does belongs to job 8).
        assertTrue(hub.getReceivedHex().contains("20"));
        assertFalse(wait.isShowing());
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
