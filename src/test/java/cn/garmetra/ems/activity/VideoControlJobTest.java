package cn.garmetra.ems.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.garmetra.ems.R;
import cn.garmetra.ems.bluetooth.BluetoothHelper;
import cn.garmetra.ems.db.DBManager;
import cn.garmetra.ems.dialog.BaseCheckDialog;
import cn.garmetra.ems.helper.TrainingHelper;
import cn.garmetra.ems.model.ImpulseMode;
import cn.garmetra.ems.model.PartPulse;
import cn.garmetra.ems.widget.LoadDialog;

import com.cydatra.nfhelper.listener.DialogAfterClickListener;
import com.cydatra.nfhelper.utils.SFileUtils;
import com.cydatra.nfhelper.utils.SUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.StandInHub;
import stubs.StandInServer;

/**
 * Job 8: the app starts within 30 minutes of an offline session on a stored hub; the home screen
 * reconnects and offers to go on, StartVideoSequenceActivity takes the hub's remaining time and
 * plays the sequences' videos downloaded from the server; and the rules around it: the 30-minute
 * window, Cancel ending the offline session, leaving a type-6 sequence handing the time to the hub.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoControlJobTest {
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        System.setProperty("nfhelper.server", server.url());
        app = RuntimeEnvironment.getApplication();
        // Location is granted for the scan and reconnect, and storage for the downloaded videos.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The helper is a process-wide singleton: start each test with no links left from another.
        BluetoothHelper.instance = null;
        BluetoothHelper.getInstance().initBlueTooth();
        SUtils.saveBooleanData(app, "SAVE_TIP1", true);
        SUtils.saveStringData(app, "user_id", "8");
        PartPulse pulse = new PartPulse();
        pulse.setUserId("8");
        // These levels are sent as the strength pages when the type-6 sequence starts.
        pulse.setChest(10);
        pulse.setCore(10);
        DBManager.getPartPulseDao().insert(pulse);
    }

    @After
    public void tearDown() {
        // Cleared so the next test's server address replaces it.
        System.clearProperty("nfhelper.server");
        server.stop();
    }

    @Test
    public void resumedSessionPlaysTheDownloadedVideoFromTheHubsTime() throws Exception {
        // Scheme 5 as the vendor's server delivers it: a video sequence, then a type-6 one.
        insertRow(0, 0, 10, "aerobic_front", "aerobic_side");
        insertRow(6, 2, 5, "cardio_front", "cardio_side");
        downloadSchemeVideos();
        StandInHub hub = new StandInHub("C4:7F:51:00:00:08");
        hub.advertise();
        hub.setOfflineMode(5, 40);
        // Five minutes ago is inside the 30-minute window, so the home screen prompts.
        storeOfflineSession(hub, 5);

        ChooseVideoActivity home = Robolectric.buildActivity(ChooseVideoActivity.class).setup().get();
        BaseCheckDialog prompt = waitForPrompt();
        assertTrue(hub.isConnected());
        assertEquals(app.getString(R.string.enter_to_control),
                ((TextView) prompt.findViewById(R.id.base_tv_check_content)).getText().toString());
        prompt.findViewById(R.id.base_tv_check_ok).performClick();
        idle(100);
        // OK clears the stored time, so a later start doesn't prompt again for the same session.
        assertEquals(0L, SUtils.getLongData(app, "LAST_CONTROL_TIME"));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(StartVideoSequenceActivity.class.getName(), intent.getComponent().getClassName());

        hub.clearReceived();
        // Read before the screen opens, so the shown time can only be at or below it.
        int left = hub.getOfflineRemainingSeconds();
        StartVideoSequenceActivity video = Robolectric.buildActivity(StartVideoSequenceActivity.class, intent)
                .setup().get();
        idle(500);
        // 19 asks the hub for its time; its answer resumes the countdown and 18 ends offline mode.
        assertEquals("19", commands(hub).get(0));
        assertEquals("18", commands(hub).get(1));
        assertFalse(hub.isOfflineRunning());

        ShadowVideoView player = shadowOf(video.myVideoView);
        // The stored file name adds ".mp4" to the URL's last segment, hence the doubled extension.
        String downloaded = SFileUtils.getVideoDirectory() + "aerobic_front.mp4.mp4";
        assertTrue(new File(downloaded).isFile());
        assertEquals(downloaded, player.getVideoPath());
        // The shadow view never prepares on its own, so its listener is called to start playback.
        player.getOnPreparedListener().onPrepared(new MediaPlayer());
        assertTrue(video.myVideoView.isPlaying());

        // The countdown runs on from the hub's time (not the sequence's 05:00) on the activity's
        // own timer thread.
        shadowOf(Looper.getMainLooper()).idle();
        int shown = seconds(video.tvCountTime);
        // The 30 s slack covers real time spent before the first tick.
        assertTrue(shown <= left && shown > left - 30);
        long deadline = System.currentTimeMillis() + 10000;
        // Waits in real time for at least one tick of the timer thread.
        while (seconds(video.tvCountTime) == shown && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(seconds(video.tvCountTime) < shown);

        // The next sequence (type 6): its settings and the start reach the hub after 3-2-1.
        hub.clearReceived();
        click(video.ivNext);
        idle(200);
        // The strengths are sent from a background thread, the rest through the main looper.
        deadline = System.currentTimeMillis() + 10000;
        // Waits for the two strength pages, which come in real time.
        while (commands(hub).size() < 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        // Four seconds of Robolectric time in 100 ms steps: the 3-2-1 countdown, then the delayed
        // commands.
        for (int i = 0; i < 40; i++) idle(100);
        // 04, strengths (chest and core 10), timing, wave 2, harmonic 5 (70), 00, start.
        assertEquals("[04, 0B 00 00 00 00 1A 00 00 00 00 00, 0D 00 00 1A 00 00 00 00 00 00 00, 0C 02 02 02, "
                + "07 04, 09 00 46, 00, 01 02 00]", commands(hub).toString());
        assertTrue(hub.isStimulating());

        // Pause: the hub stops and so does the countdown thread.
        click(video.ivStart);
        assertEquals("04", commands(hub).get(commands(hub).size() - 1));
        assertFalse(hub.isStimulating());

        // The link drops during the session: its gatt is closed.
        hub.dropLink();
        idle(200);
        // The last gatt belongs to the session's link. Earlier ones come from previous connects.
        List<BluetoothGatt> gatts = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(hub.getAddress())).getBluetoothGatts();
        assertTrue(shadowOf(gatts.get(gatts.size() - 1)).isClosed());
    }

    @Test
    public void aSharedVideoIsFetchedOnceAndAMissingOneEndsTheWait() throws Exception {
        insertRow(0, 0, 10, "aerobic_front", "aerobic_side");
        insertRow(0, 0, 10, "aerobic_front", "cardio_side");
        downloadSchemeVideos();
        // Gives any second request for the shared file time to reach the server before requests
        // are counted.
        Thread.sleep(500);
        assertEquals(1, Collections.frequency(server.requests, "/video/aerobic_front.mp4"));

        // The server has no such video: the progress dialog closes and the caller hears of it.
        insertRow(0, 0, 10, "missing_front", "aerobic_side");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] cancelled = {false};
        TrainingHelper.startDownloadVideo(screen, 6, 5, new DialogAfterClickListener() {
            @Override
            public void onSure() {
            }

            @Override
            public void onCancel() {
                cancelled[0] = true;
            }
        });
        // Taken right after the call, so it is the download's progress dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        long deadline = System.currentTimeMillis() + 10000;
        while (!cancelled[0] && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(cancelled[0]);
        assertFalse(progress.isShowing());
    }

    @Test
    public void theWaitForTheHubsTimeEndsWhenTheHubNeverAnswersOrIsCancelled() {
        insertRow(0, 0, 10, "aerobic_front", "aerobic_side");
        // The hub is off the link when the screen asks for its time, and answers its battery
        // with 0: reconnected twice, it is given up and the wait ends.
        StandInHub hub = new StandInHub("C4:7F:51:00:00:0B");
        hub.setBattery(0);
        hub.advertise();
        storeOfflineSession(hub, 5);
        Dialog wait = resumeOffline();
        // Thirty seconds covers both reconnect attempts and the wait giving up.
        idle(30000);
        // The 12 shows the hub was asked for its battery before it was given up.
        assertTrue(hub.getReceivedHex().contains("12"));
        assertFalse(wait.isShowing());
        assertFalse(hub.isConnected());

        // Cancelled (back) before the app looks at the link again: nothing more is asked.
        hub.setBattery(80);
        hub.clearReceived();
        wait = resumeOffline();
        idle(1500);
        // Cancelled before the app checks the link again, so nothing is sent at all.
        wait.cancel();
        idle(10000);
        assertFalse(hub.isConnected());
        assertTrue(hub.getReceivedHex().isEmpty());
    }

    /** StartVideoSequenceActivity as the home prompt's OK opens it; its wait for the hub's time. */
    private Dialog resumeOffline() {
        Intent intent = new Intent(app, StartVideoSequenceActivity.class).putExtra("isGroup", false)
                .putExtra("SCHEME_ID", 5).putExtra("fromContro", true).putExtra("execisesonmode", 6);
        Robolectric.buildActivity(StartVideoSequenceActivity.class, intent).setup();
        Dialog wait = null;
        // The last LoadDialog still showing is the wait for the hub's time.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof LoadDialog && shown.isShowing()) wait = shown;
        }
        assertTrue(wait != null);
        return wait;
    }

    @Test
    public void promptOnlyWithinThirtyMinutesAndCancelEndsTheOfflineSession() throws Exception {
        StandInHub hub = new StandInHub("C4:7F:51:00:00:09");
        hub.advertise();
        hub.setOfflineMode(10, 0);

        // 31 minutes is outside the window: no connect and no command.
        storeOfflineSession(hub, 31);
        Robolectric.buildActivity(ChooseVideoActivity.class).setup();
        idle(5000);
        assertFalse(hub.isConnected());
        assertTrue(hub.getReceivedHex().isEmpty());

        // The same hub, untouched so far, is within the window at 29 minutes.
        storeOfflineSession(hub, 29);
        Robolectric.buildActivity(ChooseVideoActivity.class).setup();
        BaseCheckDialog prompt = waitForPrompt();
        hub.clearReceived();
        prompt.findViewById(R.id.base_tv_check_cancel).performClick();
        idle(300);
        List<String> sent = commands(hub);
        // Cancel ends offline mode (18), then stops the hub (04), and clears the stored time.
        assertEquals("18", sent.get(0));
        assertEquals("04", sent.get(1));
        assertFalse(hub.isOfflineRunning());
        assertEquals(0L, SUtils.getLongData(app, "LAST_CONTROL_TIME"));
    }

    @Test
    public void leavingATypeSixSequenceHandsTheTimeToANewerHub() {
        insertRow(6, 2, 5, "cardio_front", "cardio_side");
        StandInHub hub = new StandInHub("C4:7F:51:00:00:0A");
        BluetoothHelper.getInstance().connectBluetooth(hub.getAddress(), null);
        idle(500);
        assertTrue(hub.isConnected());

        // A hub of version 7 has no offline mode: leaving ends the sequence on the hub.
        ActivityController<StartVideoSequenceActivity> controller = startTypeSix(hub, 7);
        controller.pause().stop();
        assertEquals("04", commands(hub).get(commands(hub).size() - 1));
        assertFalse(hub.isOfflineRunning());
        // With version 7 nothing is handed over, so no control time is stored.
        assertEquals(0L, SUtils.getLongData(app, "LAST_CONTROL_TIME"));

        // A newer hub runs the rest of the sequence (60 s) itself; the app lets go and closes.
        controller = startTypeSix(hub, 9);
        long before = System.currentTimeMillis();
        controller.pause().stop();
        assertEquals("17 01 00", commands(hub).get(commands(hub).size() - 1));
        assertTrue(hub.isOfflineRunning());
        // The handover stores the time it happened, which the home screen's window is measured
        // from.
        assertTrue(SUtils.getLongData(app, "LAST_CONTROL_TIME") >= before);
        // Lets the app disconnect and close the screen.
        idle(300);
        assertFalse(hub.isConnected());
        assertTrue(controller.get().isFinishing());
    }

    /** The type-6 sequence counting down, with the hub's version stored as the handshake stores it. */
    private ActivityController<StartVideoSequenceActivity> startTypeSix(StandInHub hub, int version) {
        // Saved before the screen is built, so leaving it sees this version.
        SUtils.saveIntegerData(app, "HUB_VERSION" + hub.getAddress(), version);
        Intent intent = new Intent(app, StartVideoSequenceActivity.class);
        intent.putExtra("SCHEME_ID", 5);
        intent.putExtra("execisesonmode", 6);
        ActivityController<StartVideoSequenceActivity> controller =
                Robolectric.buildActivity(StartVideoSequenceActivity.class, intent).setup();
        // Cleared after setup, so only the commands from leaving remain.
        hub.clearReceived();
        return controller;
    }

    /** The scheme's videos as an earlier session downloaded them through TrainingHelper. */
    private void downloadSchemeVideos() throws InterruptedException {
        Activity earlier = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] done = {false};
        TrainingHelper.startDownloadVideo(earlier, 6, 5, new DialogAfterClickListener() {
            @Override
            public void onSure() {
                done[0] = true;
            }

            @Override
            public void onCancel() {
            }
        });
        long deadline = System.currentTimeMillis() + 10000;
        // The download ends on a thread of its own and reports through the main looper, so the
        // wait polls in real time.
        while (!done[0] && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done[0]);
        earlier.finish();
    }

    private void storeOfflineSession(StandInHub hub, int minutesAgo) {
        SUtils.saveStringData(app, "previous_connect_device", hub.getAddress());
        SUtils.saveIntegerData(app, "HUB_VERSION" + hub.getAddress(), 9);
        // The long literal keeps the product a long: 31 minutes is 1,860,000 ms.
        SUtils.saveLongData(app, "LAST_CONTROL_TIME", System.currentTimeMillis() - minutesAgo * 60 * 1000L);
    }

    private static BaseCheckDialog waitForPrompt() {
        // Up to 20 × 500 ms = 10 s of Robolectric time. Only the most recent dialog is checked.
        for (int i = 0; i < 20; i++) {
            idle(500);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof BaseCheckDialog && dialog.isShowing()) return (BaseCheckDialog) dialog;
        }
        throw new AssertionError("no prompt");
    }

    /** The "mm:ss" of a countdown view in seconds. */
    private static int seconds(TextView view) {
        String[] parts = view.getText().toString().split(":");
        // "04:35" gives 275. Text without a colon throws.
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    private static void insertRow(int impulseType, int wave, int harmonic, String front, String side) {
        ImpulseMode mode = new ImpulseMode();
        mode.setTrainType(6);
        mode.setSchemeId(5);
        mode.setImpulseType(impulseType);
        mode.setActioncompletetime(-1f);
        // Type 6 holds for 60 s (the time handed to a newer hub), and the others hold for 300 s
        // (05:00).
        mode.setHolduptime(impulseType == 6 ? 60f : 300f);
        mode.setAlltime(1f);
        mode.setImpulsePauseTime(0f);
        mode.setImpulseRiseTime(0f);
        mode.setImpulseDuration(0f);
        mode.setWaveCode(wave);
        mode.setHormonicFre(harmonic);
        mode.setCarrierFre(2000);
        mode.setShowMode(1);
        // The front name is also used for the video name and cover, and is the file the server
        // serves.
        mode.setFrontVideo("https://videos.example/video/" + front + ".mp4");
        mode.setSideVideo("https://videos.example/video/" + side + ".mp4");
        mode.setCover("https://img.example/" + front + ".png");
        mode.setVideoName(front);
        DBManager.getImpulseModeDao().insert(mode);
    }

    /** What the hub received, without the battery and temperature keep-alive (12, 15). */
    private static List<String> commands(StandInHub hub) {
        List<String> commands = new ArrayList<>();
        for (String hex : hub.getReceivedHex()) {
            // Both keep-alives arrive at any time and would shift the asserted indices.
            if (!hex.equals("12") && !hex.equals("15")) commands.add(hex);
        }
        return commands;
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
