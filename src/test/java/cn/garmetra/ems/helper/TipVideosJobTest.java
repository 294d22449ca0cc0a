/*
 * Checks the tip video job. Once location is granted on the home screen, Bluetooth starts, the
 * three home tips show one after another and only on the first start, and the three served videos
 * are saved into the video folder under new names. A second test serves only two of the files,
 * then checks that no partial file is left and that a second run asks only for the missing one.
 * Both tests point the nfhelper.server property at a StandInServer and wait in real time while
 * idling the main looper.
 */
package cn.garmetra.ems.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.garmetra.ems.R;
import cn.garmetra.ems.activity.ChooseVideoActivity;
import cn.garmetra.ems.bluetooth.BluetoothHelper;

import com.cydatra.nfhelper.dialog.BaseSureDialog;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import stubs.StandInServer;

/**
 * Job 13: once location is granted on the home screen, Bluetooth starts, the home tips show (once)
 * and the three tip videos are fetched from the server stand-in into the video folder.
 */
@RunWith(RobolectricTestRunner.class)
public class TipVideosJobTest {
    /**
     * Files are served under the /pro path; SERVED[i] is saved as SAVED[i].
     */
    static final File PRO = new File(System.getProperty("standin.server.root"), "www/pro");
    static final String[] SERVED = {"tips_first.mp4", "tips_second.mp4", "tips_three.mp4"};
    static final String[] SAVED = {"en_first.mp4", "en_second.mp4", "en_third.mp4"};

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    Application app;
    StandInServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    @After
    public void tearDown() {
        // Cleared so the server address does not leak into other tests.
        System.clearProperty("nfhelper.server");
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void locationGrantShowsTheTipsOnceAndFetchesTheTipVideos() throws Exception {
        serve(StandInServer.start());
        // Nulled so the assertion below shows that setup alone, before the location grant, leaves
        // Bluetooth unstarted.
        BluetoothHelper.mBluetoothAdapter = null;
        ActivityController<ChooseVideoActivity> controller = Robolectric.buildActivity(ChooseVideoActivity.class).setup();
        ChooseVideoActivity home = controller.get();

        assertNull(BluetoothHelper.mBluetoothAdapter);

        // The user allows location when asked; the home screen resumes.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof BaseSureDialog) {
                dialog.findViewById(com.cydatra.nfhelper.R.id.nf_tv_sure).performClick();
            }
        }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Pausing and resuming reruns the home screen's resume step, now with permissions granted.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(BluetoothHelper.mBluetoothAdapter);

        ViewGroup tips = home.findViewById(R.id.fl_tips);
        int[] texts = {R.string.home_tips1, R.string.home_tips2, R.string.home_tips3};
        // Each tv_sure click moves to the next tip; after the third the frame hides and
        // SHOW_HOME_TIP is stored.
        for (int text : texts) {
            assertEquals(View.VISIBLE, tips.getVisibility());
            assertEquals(home.getString(text), ((TextView) tips.findViewById(R.id.tv_content)).getText().toString());
            tips.findViewById(R.id.tv_sure).performClick();
        }
        assertEquals(View.GONE, tips.getVisibility());
        assertTrue(SUtils.getBooleanData(home, "SHOW_HOME_TIP"));

        for (int i = 0; i < SAVED.length; i++) {
            // Each saved file must match the served file byte for byte.
            awaitSaved(SAVED[i], new File(PRO, SERVED[i]));
        }

        // Next start: location is granted again, the tips stay away.
        ChooseVideoActivity next = Robolectric.buildActivity(ChooseVideoActivity.class).setup().get();
        // The second home screen reacts to the location broadcast but adds no tip, since
        // SHOW_HOME_TIP is already stored.
        next.sendBroadcast(new Intent("location_opend"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ViewGroup) next.findViewById(R.id.fl_tips)).getChildCount());
    }

    @Test
    public void failedDownloadLeavesNoFileAndIsFetchedAgainAlone() throws Exception {
        // A private root holding only the first and third videos, so the second one fails to
        // download.
        File pro = new File(temp.getRoot(), "www/pro");
        assertTrue(pro.mkdirs());
        Files.copy(new File(PRO, SERVED[0]).toPath(), new File(pro, SERVED[0]).toPath());
        Files.copy(new File(PRO, SERVED[2]).toPath(), new File(pro, SERVED[2]).toPath());
        serve(new StandInServer(temp.getRoot(), 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        DownloadTipVideoHelper.downloadAll(activity);
        awaitSaved(SAVED[0], new File(pro, SERVED[0]));
        awaitSaved(SAVED[2], new File(pro, SERVED[2]));
        // The second video was asked for, yet no file of it may remain.
        awaitAsked("/pro/tips_second.mp4");
        assertFalse(new File(SFileUtils.getVideoDirectory(), SAVED[1]).exists());

        Files.copy(new File(PRO, SERVED[1]).toPath(), new File(pro, SERVED[1]).toPath());
        DownloadTipVideoHelper.downloadAll(activity);
        awaitSaved(SAVED[1], new File(pro, SERVED[1]));
        // Three requests come from the first run; the fourth and last is for the second video
        // alone.
        assertEquals(Arrays.asList("/pro/tips_second.mp4"), new ArrayList<>(server.requests).subList(3, 4));
        assertEquals(4, server.requests.size());
    }

    private void serve(StandInServer standIn) {
        server = standIn;
        // Deletes the saved names so files from earlier runs can't satisfy awaitSaved.
        System.setProperty("nfhelper.server", server.url());
        for (String name : SAVED) {
            new File(SFileUtils.getVideoDirectory(), name).delete();
        }
    }

    /** Waits (idling the main looper) until the video folder holds name with the served bytes. */
    private static void awaitSaved(String name, File served) throws Exception {
        File saved = new File(SFileUtils.getVideoDirectory(), name);
        byte[] expected = Files.readAllBytes(served.toPath());
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            // Downloads may post to the main looper, so each round runs it before checking the
            // file.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (saved.exists() && Arrays.equals(expected, Files.readAllBytes(saved.toPath()))) {
                return;
            }
            Thread.sleep(20);
        }
        fail(name + " not saved");
    }

    private void awaitAsked(String path) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        // Requests are recorded by the server's own thread, so this loop only sleeps.
        while (!server.requests.contains(path) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue(server.requests.toString(), server.requests.contains(path));
    }
}
