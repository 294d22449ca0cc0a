package cn.garmetra.ems.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.garmetra.ems.R;
import cn.garmetra.ems.bluetooth.BluetoothHelper;
import cn.garmetra.ems.db.DBManager;
import cn.garmetra.ems.model.ImpulseMode;
import cn.garmetra.ems.model.PartPulse;
import cn.garmetra.ems.model.User;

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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.StandInHub;

/**
 * Job 7: a training session in StartTrainingFragment, started from PulseStrengthActivity with a
 * stand-in hub connected. The countdown and the app's delayed commands run on Robolectric's clock;
 * the session clock and the sport line's command timing run on the app's own threads in real time,
 * so the tests that need them poll with a deadline.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingJobTest {
    /**
     * The session runs under user 7, matching the "user_id" that setUp stores.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private StandInHub hub;
    private ActivityController<PulseStrengthActivity> controller;

    /**
     * Every test gets a fresh hub and a registered beep, so no test depends on another's order.
     */
    @Before
    public void setUp() {
        // The countdown beep plays (a 200 ms sound) and each player is kept to count the beeps.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.dododo),
                new ShadowMediaPlayer.MediaInfo(200, 0));
        // Every player the app creates is kept, so beeps() can count them after the countdown.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        hub = new StandInHub("C4:7F:51:00:00:07");
        SUtils.saveStringData(app, "user_id", "7");
    }

    @After
    public void tearDown() {
        // Leaving the screen stops the session's timer thread.
        if (controller != null) controller.pause().stop().destroy();
        // Leaves time for commands still posted after destroy, so they don't run into the next
        // test.
        idle(500);
    }

    @Test
    public void defaultSchemeTrainsOnTheHub() {
        connect();
        // The default strength scheme as ChooseVideoActivity stores it: one steady group of 20 min.
        insertGroup(100001, 0, 1200f, -1f, 0f, 0f, 0f, 0, 10);
        PulseStrengthActivity activity = open(100001);
        click(activity.bvChest);
        for (int i = 0; i < 3; i++) click(activity.ivAddpulse);
        // The part levels go out 700 ms after the last press. Clearing only after that keeps them
        // out of the session's commands.
        idle(800);
        hub.clearReceived();

        click(activity.ivStart);
        StartTrainingFragment f = activity.trainingFragment;
        assertEquals(View.VISIBLE, activity.flContainer.getVisibility());
        // The countdown starts at 3 and drops by one per second of Robolectric time, then goes
        // blank.
        assertEquals("3", text(f.tvCountdown));
        assertEquals("Steady", text(f.tvMode));
        assertEquals("1/1", text(f.tvSequences));
        assertEquals("20:00", text(f.tvProjecttime));
        idle(1000);
        assertEquals("2", text(f.tvCountdown));
        idle(1000);
        assertEquals("1", text(f.tvCountdown));
        idle(1000);
        assertEquals("", text(f.tvCountdown));
        // One beep for each countdown step.
        assertEquals(3, beeps());
        List<String> sent = commands();
        // Seven commands, counted without the keep-alive. Any extra command shifts every index
        // below.
        assertEquals(7, sent.size());
        // Strength pages (trapezius, abdomen, chest...; back, core...), timing, wave, harmonic,
        // prepare, play.
        assertTrue(sent.get(0).startsWith("0B 00 00 00 00 "));
        assertTrue(sent.get(1).startsWith("0D "));
        assertEquals("0C 02 02 02", sent.get(2));
        assertEquals("07 01", sent.get(3));
        assertEquals("09 00 22", sent.get(4));
        assertEquals("00", sent.get(5));
        assertEquals("01 02 00", sent.get(6));
        assertTrue(hub.isStimulating());

        // The panel's start button toggles the session: pause sends 04, and start again sends
        // play.
        click(f.ivStart);
        assertEquals("04", last());
        assertFalse(hub.isStimulating());
        click(f.ivStart);
        assertEquals("01 02 00", last());
        assertTrue(hub.isStimulating());

        // rl_draw hides the panel; a strength change during training sends the part levels, then
        // the strength pages 400 and 700 ms later from a thread of their own, not the main one.
        click(f.getView().findViewById(R.id.rl_draw));
        assertEquals(View.GONE, activity.flContainer.getVisibility());
        click(activity.ivAddpulse);
        // 700 ms is the delay before the part levels are sent after a change.
        idle(700);
        assertEquals("06 00 00 04 00 00 00 00 00 00 00", last());
        // The 0D page comes from a real-time thread, so Robolectric's clock alone never delivers
        // it.
        waitFor(() -> last().startsWith("0D "));
        sent = commands();
        // The 0B page arrives just before the 0D page.
        assertTrue(sent.get(sent.size() - 2).startsWith("0B 00 00 00 00 "));
        // While training, the screen's own start button brings the hidden panel back.
        click(activity.ivStart);
        assertEquals(View.VISIBLE, activity.flContainer.getVisibility());

        // Leaving ends the session on the hub and unlocks it.
        hub.clearReceived();
        click(activity.llBack);
        assertTrue(activity.isFinishing());
        // The screen is torn down here so the end-of-session commands can be checked. The
        // controller is cleared so tearDown doesn't destroy it again.
        controller.pause().stop().destroy();
        controller = null;
        idle(500);
        // Only commands sent after clearReceived are in the list, so the stop comes first.
        assertEquals("04", commands().get(0));
        assertTrue(commands().contains("14 00"));
        assertFalse(hub.isStimulating());
    }

    @Test
    public void timeLeftCaloriesAndGroupChange() {
        connect();
        // A custom scheme: an impulse group (12 x 10 s, sport line with pause 1 s) and a steady
        // group of 30 s; user 7 weighs 80 kg and has every part at 30.
        insertGroup(2001, 2, 120f, 10f, 1f, 4f, 2f, 0, 10);
        // Wave 1 and harmonic 3 give "07 02" and "09 00 6A" once this group starts.
        insertGroup(2001, 0, 30f, -1f, -1f, -1f, -1f, 1, 3);
        User user = new User();
        user.setId(7L);
        user.setName("Ann");
        user.setWeight("80");
        DBManager.getUserDao().insert(user);
        PartPulse pulse = new PartPulse();
        pulse.setUserId("7");
        pulse.setTrapezius(30);
        pulse.setAbdomen(30);
        pulse.setChest(30);
        pulse.setArms(30);
        pulse.setShoulder(30);
        pulse.setBack(30);
        pulse.setCore(30);
        pulse.setGlutes(30);
        pulse.setHamstrings(30);
        pulse.setQuadriceps(30);
        DBManager.getPartPulseDao().insert(pulse);
        PulseStrengthActivity activity = open(2001);
        hub.clearReceived();

        click(activity.ivStart);
        StartTrainingFragment f = activity.trainingFragment;
        assertEquals("Impulse", text(f.tvMode));
        assertEquals("1/2", text(f.tvSequences));
        assertEquals("1/12", text(f.tvCurTime));
        assertEquals("00:10", text(f.tvCountTime));
        // 120 s plus 30 s across both groups is 02:30.
        assertEquals("02:30", text(f.tvProjecttime));
        // 80 kg x 0.8 x 2.5 min / 15 x 3 x (1 + (30 - 15) / 100)
        assertEquals("36", text(f.tvCalorie));
        // The first group has no previous one, so its button is dimmed.
        assertEquals(0.3f, f.ivPre.getAlpha(), 0.001f);
        idle(3000);
        // The timing page is third, after the two strength pages.
        assertEquals("0C 02 04 01", commands().get(2));
        // The sport line sends play after its first pause; the session's first play says so (0).
        waitFor(() -> last().startsWith("01 "));
        assertEquals("01 01 00", last());
        // Robolectric draws no frames: draw one, as the screen does, so the line's animator runs
        // and a stop halts its command thread.
        f.sportline.draw(new Canvas(Bitmap.createBitmap(320, 100, Bitmap.Config.ARGB_8888)));

        hub.clearReceived();
        click(f.ivNext);
        assertEquals("2/2", text(f.tvSequences));
        assertEquals("00:30", text(f.tvProjecttime));
        // The last group has no next one, so its button is dimmed.
        assertEquals(0.3f, f.ivNext.getAlpha(), 0.001f);
        idle(3000);
        List<String> sent = commands();
        // Changing groups stops the hub first. That shifts the timing, wave and harmonic pages one
        // place later than in defaultSchemeTrainsOnTheHub.
        assertEquals("04", sent.get(0));
        assertEquals("0C 02 02 02", sent.get(3));
        assertEquals("07 02", sent.get(4));
        assertEquals("09 00 6A", sent.get(5));
        assertEquals("01 02 00", sent.get(sent.size() - 1));
        // No group after the last.
        click(f.ivNext);
        // Nothing is sent: the last command is still the play of group 2.
        idle(200);
        assertEquals("2/2", text(f.tvSequences));
        assertEquals("01 02 00", last());

        click(f.ivPre);
        assertEquals("1/2", text(f.tvSequences));
        // Going back shows the full time of both groups again.
        assertEquals("02:30", text(f.tvProjecttime));
    }

    @Test
    public void aOneSecondRiseSendsTheLargestStrengthThePageHolds() {
        connect();
        // An impulse group with a 1 s rise; the chest at 60 would need 79872, more than 16 bits.
        insertGroup(2003, 2, 120f, 10f, 1f, 4f, 1f, 0, 10);
        PartPulse pulse = new PartPulse();
        pulse.setUserId("7");
        pulse.setChest(60);
        DBManager.getPartPulseDao().insert(pulse);
        PulseStrengthActivity activity = open(2003);
        hub.clearReceived();
        click(activity.ivStart);
        idle(3000);
        // The strength is capped at FF FF (65535), not wrapped to its low 16 bits (79872 - 65536 =
        // 14336).
        assertEquals("0B 00 00 00 00 FF FF 00 00 00 00", commands().get(0));
        // As in timeLeftCaloriesAndGroupChange: one drawn frame, so leaving halts the sport
        // line's command thread.
        waitFor(() -> last().startsWith("01 "));
        activity.trainingFragment.sportline.draw(new Canvas(Bitmap.createBitmap(320, 100, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void groupsAdvanceWhenTheirTimeIsUpAndTheLastEndsTheSession() {
        hub.setBattery(15);
        connect();
        // Both groups hold for 1 s, so they run out in real time within waitFor's deadline.
        insertGroup(2002, 0, 1f, -1f, -1f, -1f, -1f, 0, 10);
        insertGroup(2002, 0, 1f, -1f, -1f, -1f, -1f, 2, 5);
        PulseStrengthActivity activity = open(2002);
        click(activity.bvChest);
        click(activity.ivAddpulse);
        // Lets the part levels and any later strength pages arrive before the session starts.
        idle(3000);

        click(activity.ivStart);
        StartTrainingFragment f = activity.trainingFragment;
        idle(3000);
        assertEquals("01 02 00", last());
        hub.clearReceived();
        // Group 1 runs out after 1 s: the hub stops and group 2 counts down and starts.
        waitFor(() -> "2/2".equals(text(f.tvSequences)));
        // Each new group gets its own 3-2-1 countdown.
        assertEquals("3", text(f.tvCountdown));
        idle(3000);
        List<String> sent = commands();
        assertEquals("04", sent.get(0));
        // Index 4 follows the stop and the three pages. Wave 2 gives "07 04" and harmonic 5 gives
        // "09 00 46".
        assertEquals("07 04", sent.get(4));
        assertEquals("09 00 46", sent.get(5));
        assertEquals("01 02 00", sent.get(sent.size() - 1));
        assertTrue(hub.isStimulating());

        // The last group runs out: the session ends, the screen closes, and the hub's battery
        // (15, under 20) is reported.
        waitFor(activity::isFinishing);
        idle(200);
        assertEquals("04", last());
        assertFalse(hub.isStimulating());
        assertTrue(shownWith(R.string.battery_low_tip));
    }

    @Test
    public void aLostLinkOrAnEmptyHubPausesTheSessionWithANotice() {
        connect();
        insertGroup(100001, 0, 1200f, -1f, 0f, 0f, 0f, 0, 10);
        PulseStrengthActivity activity = open(100001);
        click(activity.bvChest);
        click(activity.ivAddpulse);
        // The part levels go out 700 ms after the change, before the session starts: no strength
        // pages from a thread of their own arrive later.
        idle(800);
        click(activity.ivStart);
        idle(3000);
        StartTrainingFragment f = activity.trainingFragment;
        // Three seconds cover the countdown, so the session is running before the link drops.
        assertEquals(StartTrainingFragment.START, f.status);

        hub.dropLink();
        idle(200);
        assertEquals(StartTrainingFragment.PAUSE, f.status);
        assertTrue(shownWith(R.string.pleaseconnecttobluetooth));
        // Connected again, start resumes the session.
        connect();
        // Cleared after reconnecting, so the last command is the resume's own.
        hub.clearReceived();
        click(f.ivStart);
        assertEquals(StartTrainingFragment.START, f.status);
        assertEquals("01 02 00", last());

        // Clears the shown dialogs so the check below sees only the notice that follows the power
        // loss.
        ShadowDialog.reset();
        hub.runOutOfPower();
        idle(200);
        assertEquals(StartTrainingFragment.PAUSE, f.status);
        assertTrue(shownWith(R.string.hub_no_power));
    }

    @Test
    public void aSteadyGroupWithoutAWaveCodeTrainsWithTheFirstWave() {
        connect();
        ImpulseMode group = insertGroup(2003, 0, 60f, -1f, 0f, 0f, 0f, 0, 10);
        group.setWaveCode(null);
        DBManager.getImpulseModeDao().update(group);
        PulseStrengthActivity activity = open(2003);
        click(activity.bvChest);
        click(activity.ivAddpulse);
        idle(800);
        hub.clearReceived();

        click(activity.ivStart);
        idle(3000);
        // A null wave code gives the same "07 01" as wave 0.
        assertTrue(commands().contains("07 01"));
        assertEquals("01 02 00", last());
    }

    private void connect() {
        // The helper is set up before connecting. The 500 ms lets the link come up before the hub
        // is checked.
        BluetoothHelper.getInstance().initBlueTooth();
        BluetoothHelper.getInstance().connectBluetooth(hub.getAddress(), null);
        idle(500);
        assertTrue(hub.isConnected());
    }

    /** One group of a scheme (train type 0) as the home screen or the sequence editor saves it. */
    private static ImpulseMode insertGroup(int schemeId, int videoMode, float holdup, float actionTime, float pause,
                                           float duration, float rise, int wave, int harmonic) {
        // Video mode 0 shows as Steady and 2 as Impulse. Holdup is the group's time in seconds.
        ImpulseMode mode = new ImpulseMode();
        mode.setTrainType(0);
        mode.setSchemeId(schemeId);
        mode.setVideoMode(videoMode);
        mode.setHolduptime(holdup);
        mode.setActioncompletetime(actionTime);
        mode.setImpulsePauseTime(pause);
        mode.setImpulseDuration(duration);
        mode.setImpulseRiseTime(rise);
        mode.setWaveCode(wave);
        mode.setHormonicFre(harmonic);
        mode.setCarrierFre(2000);
        DBManager.getImpulseModeDao().insert(mode);
        // The row is returned so a test can change a field and update it, as the null wave test
        // does.
        return mode;
    }

    /** Opens the strength screen with the extras the home screen gives a scheme it opens. */
    private PulseStrengthActivity open(int schemeId) {
        // Saved before every open, so a value left by an earlier test doesn't carry over.
        SUtils.saveIntegerData(app, "PRE_SEQUENCE", 0);
        Intent intent = new Intent(app, PulseStrengthActivity.class);
        intent.putExtra("isGroup", false);
        intent.putExtra("SCHEME_TITLE", "Scheme");
        intent.putExtra("SCHEME_ID", schemeId);
        intent.putExtra("SHOW_SETTING", false);
        intent.putExtra("execisesonmode", 0);
        controller = Robolectric.buildActivity(PulseStrengthActivity.class, intent).setup();
        // Gives the screen's startup commands time to reach the hub before a test clears them.
        idle(800);
        return controller.get();
    }

    /** What the hub received, without the battery keep-alive (12). */
    private List<String> commands() {
        List<String> commands = new ArrayList<>();
        for (String hex : hub.getReceivedHex()) {
            // The keep-alive arrives at any time. Keeping it would shift the indices the tests
            // assert.
            if (!hex.equals("12")) commands.add(hex);
        }
        return commands;
    }

    private String last() {
        List<String> sent = commands();
        // Empty gives "", so the startsWith checks inside waitFor don't throw before anything is
        // sent.
        return sent.isEmpty() ? "" : sent.get(sent.size() - 1);
    }

    private int beeps() {
        int count = 0;
        for (ShadowMediaPlayer player : players) {
            // A player still PREPARED was never started, so only beeps that actually played count.
            if (player.getSourceResId() == R.raw.dododo && player.getState() != ShadowMediaPlayer.State.PREPARED) count++;
        }
        return count;
    }

    /** Whether a dialog on screen shows this text. */
    private boolean shownWith(int textId) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && hasText(dialog.getWindow().getDecorView(), app.getString(textId))) return true;
        }
        return false;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private static boolean hasText(View view, String text) {
        // Only an exact match of a whole TextView counts. Groups are searched depth-first.
        if (view instanceof TextView) return text.equals(((TextView) view).getText().toString());
        if (!(view instanceof android.view.ViewGroup)) return false;
        android.view.ViewGroup group = (android.view.ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (hasText(group.getChildAt(i), text)) return true;
        }
        return false;
    }

    interface Condition {
        boolean met();
    }

    /** Waits (up to 10 s) for the app's real-time threads, running what they post to the main looper. */
    private static void waitFor(Condition condition) {
        // The deadline is wall-clock time, because Robolectric's clock does not move the app's
        // threads.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.met()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Runs what the background threads posted, so the condition can see their effect.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** ButterKnife's click debounce re-enables clicks on the next main-looper turn. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idle(long millis) {
        // Advances Robolectric's clock only. Work on the app's own threads is not waited for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
