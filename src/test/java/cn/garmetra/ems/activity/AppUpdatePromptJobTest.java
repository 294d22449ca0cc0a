/*
 * Each test points EasyHttp at a StandInServer through a system property. It then drives something
 * that asks for "/versions", pumps the main looper until the reply is handled, and checks the
 * shown UpdateDialog, the snooze time in SUtils storage or the started intent. The server's
 * request list shows whether a request went out. The waits poll with idle() under wall-clock
 * deadlines because the reply needs real time as well as looper time. The @After step clears the
 * property and stops the server so the next test starts from scratch.
 */
package cn.garmetra.ems.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.garmetra.ems.R;
import cn.garmetra.ems.helper.VersionHelper;

import com.cydatra.nfhelper.server.EasyHttp;
import com.cydatra.nfhelper.utils.SUtils;

import org.junit.After;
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

import stubs.StandInServer;

/**
 * Job 10: at every start of the home screen the server's app version is asked for; a newer one
 * is offered in UpdateDialog, Cancel snoozes it for three days, a forced one cannot be dismissed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdatePromptJobTest {
    /**
     * Three days in milliseconds: 3 × 24 × 3,600,000 = 259,200,000.
     */
    private static final long THREE_DAYS = 3 * 24 * 3600000L;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit builds a new instance for each test, so this is read once per test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @After
    public void stopServer() {
        System.clearProperty(EasyHttp.SERVER_PROPERTY);
        // server is still null when versions() throws, because that happens before serve is
        // called.
        if (server != null) server.stop();
    }

    @Test
    public void newerAppIsOfferedAndCancelSnoozesIt() throws IOException {
        serve(StandInServer.start());

        startHome();
        UpdateDialog dialog = awaitUpdateDialog();
        assertEquals("Version 2: steadier hub connection.", text(dialog, R.id.tv_content));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tips_ok_tv).getVisibility());

        dialog.findViewById(R.id.tips_cancel_tv).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // The stored value is an absolute time, now plus three days at the moment of Cancel, so
        // subtracting now gives what remains. If it is read 5 s after Cancel, that is THREE_DAYS −
        // 5000, which falls inside the one-minute window.
        long snooze = SUtils.getLongData(app, "UPDATE_APP") - System.currentTimeMillis();
        assertTrue(snooze > THREE_DAYS - 60000 && snooze <= THREE_DAYS);

        // The next start asks again but stays silent while the snooze lasts.
        ShadowDialog.reset();
        // startHome waits for this start's own request, so the count below is settled when it is
        // read.
        startHome();
        assertNull(updateDialog());
        // The snooze stops only the dialog; the request is still made at each start.
        assertEquals(2, count("/versions"));
    }

    @Test
    public void equalVersionIsNotOfferedAndTheVersionRowSaysLatest() throws IOException {
        // The server answers from the versions() folder: code 1, not forced.
        serve(new StandInServer(versions(1, false), 0));

        // On the version screen a tap on the app's row asks again: no offer, "latest version".
        VersionActvity screen = Robolectric.buildActivity(VersionActvity.class).setup().get();
        screen.findViewById(R.id.rl_parent).performClick();
        awaitRequests(1);
        String latest = app.getString(R.string.latest_version);
        // Up to 100 idle passes, about 2 s of real time, waiting for the toast; the assertion
        // after it reports the last toast if the expected one never came.
        for (int i = 0; i < 100 && !latest.equals(ShadowToast.getTextOfLatestToast()); i++) {
            idle();
        }
        assertEquals(latest, ShadowToast.getTextOfLatestToast());
        // Checked after the toast, so the reply has been handled and still showed no dialog.
        assertNull(updateDialog());
    }

    @Test
    public void forcedUpdateIgnoresTheSnoozeAndCanOnlyBeTaken() throws IOException {
        serve(new StandInServer(versions(2, true), 0));
        // The snooze is set three days ahead, so only the force flag can bring the dialog up.
        SUtils.saveLongData(app, "UPDATE_APP", System.currentTimeMillis() + THREE_DAYS);

        // The check the home screen makes at its start.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new VersionHelper(home).requestHubVersion(false);
        awaitRequests(1);
        // Waits up to 100 idle passes for the dialog; awaitUpdateDialog then fails with a null
        // assertion if it never showed.
        for (int i = 0; i < 100 && updateDialog() == null; i++) {
            idle();
        }
        UpdateDialog dialog = awaitUpdateDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.tips_cancel_tv).getVisibility());
        // A full back press, down then up; the dialog must still show afterwards.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(dialog.isShowing());

        // Outside a Chinese locale the update is the store page of the app.
        dialog.findViewById(R.id.tips_ok_tv).performClick();
        // Read from the plain Activity's shadow because the dialog was shown for that activity.
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=cn.garmetra.ems", store.getDataString());
    }

    private void serve(StandInServer s) {
        server = s;
        // Set before any screen or helper is built, so their requests go to this server.
        System.setProperty(EasyHttp.SERVER_PROPERTY, s.url());
    }

    /** A server folder whose versions.json holds this app version code (hub firmware 12). */
    private File versions(int versionCode, boolean force) throws IOException {
        // A new folder on each call; TemporaryFolder deletes it after the test.
        File root = folder.newFolder();
        // Firmware code 12 is the value startHome waits for in HUB_VERSION_ONLINE.
        String json = "{\"versionCodeAndroid\": " + versionCode + ", \"forceUpdate\": " + force
                + ", \"downloadUrl\": \"https://www.api-host.example/app/ems.apk\", \"content\": \"notes\","
                + " \"hardwareCode\": 12, \"hardwareUrl\": \"https://www.api-host.example/firmware/balanxhub_12.zip\","
                + " \"hardwareManualCode\": 12, \"hardwareManualUrl\": \"https://www.api-host.example/firmware/balanxhubm_12.zip\"}";
        Files.write(new File(root, "versions.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
        return root;
    }

    /** The home screen as the launcher starts it; returns once its version reply is handled. */
    private void startHome() {
        // The wait below targets this start's own request: on the second start, asked is 1 and the
        // wait is for 2.
        int asked = count("/versions");
        // Reset to 0 so the loop below ends only when this start's reply stores 12; a value left
        // from an earlier start would end it at once.
        SUtils.saveIntegerData(app, "HUB_VERSION_ONLINE", 0);
        Robolectric.buildActivity(ChooseVideoActivity.class).setup();
        awaitRequests(asked + 1);
        long deadline = System.currentTimeMillis() + 10000;
        // Capped at 10 s; the assertion after turns a timeout into a failure instead of a hang.
        while (SUtils.getIntegerData(app, "HUB_VERSION_ONLINE") != 12 && System.currentTimeMillis() < deadline) {
            idle();
        }
        assertEquals(12, SUtils.getIntegerData(app, "HUB_VERSION_ONLINE"));
        // One more turn for work posted after the value was stored.
        idle();
    }

    private void awaitRequests(int n) {
        long deadline = System.currentTimeMillis() + 10000;
        // Polls until at least n; the equality check after it also fails on an extra request.
        while (count("/versions") < n && System.currentTimeMillis() < deadline) {
            idle();
        }
        assertEquals(n, count("/versions"));
    }

    private UpdateDialog awaitUpdateDialog() {
        UpdateDialog dialog = updateDialog();
        assertNotNull(dialog);
        return dialog;
    }

    private static UpdateDialog updateDialog() {
        // The list holds every dialog shown since the last reset, dismissed ones included, so only
        // a showing one is returned.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof UpdateDialog && d.isShowing()) return (UpdateDialog) d;
        }
        return null;
    }

    private int count(String path) {
        int n = 0;
        // Held for the whole loop so no append lands mid-iteration, provided the server locks the
        // same list.
        synchronized (server.requests) {
            for (String p : server.requests) {
                if (p.equals(path)) n++;
            }
        }
        return n;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // 20 ms of looper time runs the tasks that fall due, and the 20 ms real sleep gives work
        // outside the looper time to finish; a 10 s deadline allows about 250 calls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // Rethrown unchecked so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }
}
