package cn.garmetra.ems.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.garmetra.ems.R;
import cn.garmetra.ems.bluetooth.BluetoothHelper;
import cn.garmetra.ems.database.PartPulseDao;
import cn.garmetra.ems.db.DBManager;
import cn.garmetra.ems.model.PartPulse;

import com.cydatra.nfhelper.dialog.BaseSureDialog;
import com.cydatra.nfhelper.utils.SUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.StandInHub;

/**
 * Job 6: a default scheme opened as the home screen opens it, two parts raised, the spread guard,
 * and the 60 s intensity test, with a stand-in hub connected.
 */
@RunWith(RobolectricTestRunner.class)
public class PulseStrengthActivityTest {

    @Test
    @Config(qualifiers = "xhdpi")
    public void strengthsReachTheHubAndTheTestRuns() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        StandInHub hub = new StandInHub("C4:7F:51:00:00:06");
        BluetoothHelper.getInstance().initBlueTooth();
        BluetoothHelper.getInstance().connectBluetooth(hub.getAddress(), null);
        // Gives the connect sequence 500 ms of looper time before the link is checked.
        idle(500);
        assertTrue(hub.isConnected());
        // User id 7 is stored before any screen opens, since savedPulse looks the row up by that
        // id.
        SUtils.saveStringData(app, "user_id", "7");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The user taps the strength tile on the home screen.
        ChooseVideoActivity home = Robolectric.buildActivity(ChooseVideoActivity.class).setup().get();
        idle(500);
        RecyclerView defaults = home.findViewById(R.id.nv_default);
        defaults.getChildAt(0).findViewById(R.id.ll_add_parent).performClick();
        idle(500);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PulseStrengthActivity.class.getName(), intent.getComponent().getClassName());
        PulseStrengthActivity activity = Robolectric.buildActivity(PulseStrengthActivity.class, intent).setup().get();
        idle(800);
        // Empties the hub's log, so the frames checked below come only from the clicks that
        // follow.
        hub.clearReceived();
        // Part names take their sp size once, here on a screen of twice the base density.
        assertEquals(app.getResources().getDimension(R.dimen.sp_11),
                ((TextView) activity.bvChest.findViewById(R.id.tv_name)).getTextSize(), 0.01f);
        assertEquals(app.getResources().getDimension(R.dimen.sp_8),
                ((TextView) activity.bvHamstring.findViewById(R.id.tv_name)).getTextSize(), 0.01f);

        // Chest and core are both selected, so each of the three adds raises both from 0 to 3
        // while back stays at 0.
        click(activity.bvChest);
        click(activity.bvCore);
        for (int i = 0; i < 3; i++) click(activity.ivAddpulse);
        idle(800);
        assertEquals(3, (int) savedPulse().getChest());
        assertEquals(3, (int) savedPulse().getCore());
        assertEquals(0, (int) savedPulse().getBack());
        // 06 + trapezius, abdomen, chest, arms, shoulder, back, core, glutes, hamstrings, quadriceps
        List<String> sent = commands(hub);
        // Chest is the fourth byte and core the eighth, in the order listed above.
        assertEquals("06 00 00 03 00 00 00 03 00 00 00", sent.get(sent.size() - 1));

        // Chest alone may rise to 20 above core (3), not beyond.
        click(activity.bvCore);
        // Tapping core again takes it out of the selection, so the 21 adds act on chest alone.
        // Chest stops at 23, which is core's 3 plus 20, so one add is refused and the warning
        // dialog appears.
        for (int i = 0; i < 21; i++) click(activity.ivAddpulse);
        idle(800);
        assertEquals(23, (int) savedPulse().getChest());
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning instanceof BaseSureDialog && warning.isShowing());
        // Cancelled so the dialog does not stay over the screen during the test run.
        warning.cancel();

        hub.clearReceived();
        click(activity.rlTest);
        idle(2000);
        assertTrue(PulseStrengthActivity.isTesting);
        sent = commands(hub);
        // The test first resends the levels: 0x17 is the chest's 23 and 03 is core.
        assertEquals("06 00 00 17 00 00 00 03 00 00 00", sent.get(0));
        // These three frames close the start sequence, after which the hub reports stimulating.
        assertEquals("0C 02 02 02", sent.get(sent.size() - 3));
        assertEquals("00", sent.get(sent.size() - 2));
        assertEquals("01 02 00", sent.get(sent.size() - 1));
        assertTrue(hub.isStimulating());
        // 61000 ms lets the test's full time pass with a second to spare, so the stop frame 04 and
        // the cleared flag can be checked.
        idle(61000);
        assertFalse(PulseStrengthActivity.isTesting);
        sent = commands(hub);
        assertEquals("04", sent.get(sent.size() - 1));
        assertFalse(hub.isStimulating());
    }

    private static PartPulse savedPulse() {
        // Clearing the session makes the query reread the row from the database instead of
        // returning the cached entity.
        DBManager.getDaoSession().clear();
        return DBManager.getPartPulseDao().queryBuilder().where(PartPulseDao.Properties.UserId.eq("7")).unique();
    }

    /** What the hub received, without the battery keep-alive (12). */
    private static List<String> commands(StandInHub hub) {
        List<String> commands = new ArrayList<>();
        for (String hex : hub.getReceivedHex()) {
            // Keep-alives can arrive at any moment, so dropping them keeps indexes counted from
            // the end stable.
            if (!hex.equals("12")) commands.add(hex);
        }
        return commands;
    }

    /** ButterKnife's click debounce re-enables clicks on the next main-looper turn. */
    private static void click(View view) {
        view.performClick();
        // idle runs only tasks already due, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idle(long millis) {
        // Advances the clock by millis, running every task that falls due in that span, including
        // the app's delayed commands.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
