package cn.garmetra.ems.module.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garmetra.ems.activity.PulseStrengthActivity;
import cn.garmetra.ems.bluetooth.BluetoothHelper;
import cn.garmetra.ems.db.DBManager;
import cn.garmetra.ems.model.ImpulseMode;
import cn.garmetra.ems.model.PartPulse;
import cn.garmetra.ems.module.video.bean.VideoBean;

import com.cydatra.nfhelper.utils.JumpTo;
import com.cydatra.nfhelper.utils.SFileUtils;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.StandInHub;

/**
 * The older video training screen, which nothing in the app opens, run with a stored scheme
 * (hold-up times in seconds, as the app stores them) and the stand-in hub: a program runs through
 * its sequences to the end, and the screen stays usable after it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartVideoTreatActivityTest {
    private Application app;
    private final List<Throwable> errors = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The singleton is dropped so this test's helper binds to the adapter enabled just above.
        BluetoothHelper.instance = null;
        BluetoothHelper.getInstance().initBlueTooth();
        StandInHub hub = new StandInHub("C4:7F:51:00:00:29");
        BluetoothHelper.getInstance().connectBluetooth(hub.getAddress(), null);
        // Half a second of looper time lets the connection to the hub complete before it is
        // checked.
        idle(500);
        assertTrue(hub.isConnected());
        // -1 means no saved position, so the program opens at its first sequence; one test sets 1
        // to resume at the second.
        PulseStrengthActivity.currentSaveSequence = -1;
        // Only the rows inserted by the test make up scheme 1.
        DBManager.getImpulseModeDao().deleteAll();
        // An error on a background thread would end the app on a phone.
        RxJavaPlugins.setErrorHandler(errors::add);
        // The video's first frame, as a downloaded video gives it.
        ShadowMediaMetadataRetriever.addFrame(SFileUtils.getVideoDirectoryFile() + "/squat.mp4", 1000,
                Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888));
    }

    @After
    public void tearDown() {
        // Reset so the collecting handler does not carry over into other tests.
        RxJavaPlugins.reset();
    }

    @Test
    public void sportlineThenFrequencyRunToTheEndAndTheScreenStaysUsable() throws Exception {
        // A sport line with no pause (one 1 s action), then a 1 s all frequency sequence.
        insertRow(1f, 1f);
        insertRow(-1f, 1f);
        ActivityController<StartVideoTreatActivity> controller = open();
        StartVideoTreatActivity screen = controller.get();
        start(screen);
        // Shown as current sequence over total.
        assertEquals("1/2", screen.tvSequences.getText().toString());

        // After the sport line's last action and the 3 s countdown the next sequence's count and
        // picture run.
        waitFor(() -> "2/2".equals(screen.tvSequences.getText().toString()));
        idle(200);
        // The next sequence's picture is an ImageView placed first in the line container.
        assertTrue(screen.rlContainerLine.getChildAt(0) instanceof ImageView);

        // The program ends; tapping the video and leaving the screen then crash nothing.
        waitFor(() -> screen.currentSequence == 2);
        // Tapping the video and pausing after the end are what used to raise background errors.
        click(screen.myVideoView);
        controller.pause();
        // Real time lets background threads run on, so any late error is caught before the check.
        Thread.sleep(1000);
        idle(100);
        assertTrue(errors.toString(), errors.isEmpty());
        controller.stop().destroy();

        // Opening it again starts the program from its first sequence.
        StartVideoTreatActivity again = open().get();
        assertEquals("1/2", again.tvSequences.getText().toString());
    }

    @Test
    public void frequencyCountdownsAndPlayAfterTheEnd() throws Exception {
        insertRow(-1f, 1f);
        insertRow(-1f, 1f);
        StartVideoTreatActivity screen = open().get();
        // The hold-up time is seconds: 00:01, not 01:00.
        assertEquals("00:01", screen.tvCountTime.getText().toString());

        // Once running, pausing leaves the screen free at once (the stop is resent from another
        // thread, not after 800 ms of sleep on this one).
        start(screen);
        long before = System.currentTimeMillis();
        click(screen.ivPlay);
        // 600 ms stays below the 800 ms a blocking stop would take.
        assertTrue(System.currentTimeMillis() - before < 600);
        // The second tap resumes, so the program can run on to its end.
        click(screen.ivPlay);

        waitFor(() -> "2/2".equals(screen.tvSequences.getText().toString()));
        waitFor(() -> screen.currentSequence == 2);
        // Play after the end starts the program again from its first sequence.
        click(screen.ivPlay);
        assertEquals("1/2", screen.tvSequences.getText().toString());
        assertEquals("00:01", screen.tvCountTime.getText().toString());
    }

    @Test
    public void resumedAtTheSecondSequenceCountsOnlyWhatIsLeft() throws Exception {
        // Worked case: the first 60 s sequence is skipped, so only the second one's 30 s is
        // counted.
        insertRow(-1f, 60f);
        insertRow(-1f, 30f);
        PulseStrengthActivity.currentSaveSequence = 1;
        StartVideoTreatActivity screen = open().get();
        start(screen);
        waitFor(() -> screen.tvProjecttime.getText().toString().startsWith("0:"));
        assertEquals("2/2", screen.tvSequences.getText().toString());
        // The remaining time reads "0:" then seconds; after a few seconds of running it lies
        // between 26 and 30.
        int left = Integer.parseInt(screen.tvProjecttime.getText().toString().substring(2));
        assertTrue(left <= 30 && left > 25);
    }

    private ActivityController<StartVideoTreatActivity> open() {
        VideoBean video = new VideoBean();
        video.setName("squat");
        // The video name squat matches the frame registered for squat.mp4 in setUp.
        Intent intent = new Intent(app, StartVideoTreatActivity.class)
                .putExtra(JumpTo.TYPE_OBJECT, new PartPulse()).putExtra("execisesonmode", 0)
                .putExtra("video", video);
        ActivityController<StartVideoTreatActivity> controller =
                Robolectric.buildActivity(StartVideoTreatActivity.class, intent).setup();
        // Lets the screen's posted start-up work run before the test reads its views.
        idle(100);
        return controller;
    }

    /** Training starts from the play button after a pause, as the screen starts none itself. */
    private static void start(StartVideoTreatActivity screen) {
        click(screen.ivPlay);
        click(screen.ivPlay);
    }

    /** A sequence as the scheme editor stores it: action time (-1 all frequency), hold-up seconds. */
    private static void insertRow(float actionTime, float holdup) {
        ImpulseMode mode = new ImpulseMode();
        mode.setTrainType(0);
        mode.setSchemeId(1);
        mode.setActioncompletetime(actionTime);
        mode.setHolduptime(holdup);
        mode.setAlltime(1f);
        mode.setImpulsePauseTime(0f);
        mode.setImpulseRiseTime(0f);
        // A sport line's impulse lasts its action time; an all frequency row has no impulse
        // duration.
        mode.setImpulseDuration(actionTime > 0 ? actionTime : 0f);
        mode.setWaveCode(0);
        mode.setHormonicFre(10);
        mode.setCarrierFre(2000);
        DBManager.getImpulseModeDao().insert(mode);
    }

    private interface Condition {
        boolean holds();
    }

    /** Runs the screen's clock and threads until the condition holds, for at most 15 s. */
    private static void waitFor(Condition condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        // Fails instead of spinning when the screen stalls; each pass advances both the looper and
        // real threads.
        while (!condition.holds()) {
            assertFalse("timed out", System.currentTimeMillis() > deadline);
            idle(50);
            Thread.sleep(50);
        }
    }

    private static void click(View view) {
        view.performClick();
        // Idling after the click runs whatever the click posted before the test checks the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
