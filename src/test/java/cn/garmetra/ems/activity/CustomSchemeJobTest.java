/*
 * Each test starts with a StandInHub connected through BluetoothHelper and the home screen built.
 * It then drives dialogs and popups by clicking views and reading texts, and checks both the UI
 * and storage through DBHelper and CommonService. click() drains tasks already due on the main
 * looper, while idle(ms) moves the looper clock forward for delayed work. DBManager's session is
 * cleared before some reads so they come from the database and not from entities the dialog
 * changed in memory. Scheme ids start at 100 and are never reused.
 */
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.garmetra.ems.R;
import cn.garmetra.ems.bluetooth.BluetoothHelper;
import cn.garmetra.ems.db.DBManager;
import cn.garmetra.ems.dialog.NewImpulseDialog;
import cn.garmetra.ems.helper.DBHelper;
import cn.garmetra.ems.model.ImpulseMode;
import cn.garmetra.ems.model.SchemeInfo;

import com.cydatra.nfhelper.db.CommonService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import stubs.StandInHub;

/**
 * Job 5: a custom scheme made from the home screen's "+", edited in NewImpulseDialog, listed on the
 * home screen and deleted there, with a stand-in hub connected (the home screen opens a scheme
 * only then).
 */
@RunWith(RobolectricTestRunner.class)
public class CustomSchemeJobTest {
    Application app;
    ChooseVideoActivity home;

    @Before
    public void openHomeWithHub() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Bluetooth is enabled before BluetoothHelper is set up and asked to connect.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        StandInHub hub = new StandInHub("C4:7F:51:00:00:05");
        BluetoothHelper.getInstance().initBlueTooth();
        BluetoothHelper.getInstance().connectBluetooth(hub.getAddress(), null);
        // 500 ms of looper time for the connection to complete before isConnected is checked.
        idle(500);
        assertTrue(hub.isConnected());
        home = Robolectric.buildActivity(ChooseVideoActivity.class).setup().get();
        // Lets the home screen's start-up work run before any test clicks.
        idle(500);
    }

    @Test
    public void createEditListAndDeleteACustomScheme() {
        // A new scheme starts with SHOW_SETTING true; reopening it from the list below sends
        // false.
        Intent started = createScheme("Legs");
        assertEquals(100, started.getIntExtra("SCHEME_ID", 0));
        assertEquals(0, started.getIntExtra("execisesonmode", -1));
        assertTrue(started.getBooleanExtra("SHOW_SETTING", false));
        // Creating the scheme stores one impulse row for it, looked up as (0, 100).
        assertEquals(1, DBHelper.getImpulseList(0, 100).size());

        // Built from the captured intent; with SHOW_SETTING true its setup is expected to show
        // NewImpulseDialog.
        Robolectric.buildActivity(PulseStrengthActivity.class, started).setup();
        idle(500);
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings instanceof NewImpulseDialog && settings.isShowing());
        ViewGroup first = settings.findViewById(R.id.ll_first);
        ViewGroup second = settings.findViewById(R.id.ll_second);

        // A count of 3 adds two rows to the one made at creation.
        chooseSequenceCount(first, 3);
        List<ImpulseMode> rows = DBHelper.getImpulseList(0, 100);
        assertEquals(3, rows.size());
        // The sequence tile shows position and count as "index/count".
        assertEquals("1/3", text(first.getChildAt(1)));

        // Sequence 2 (an added row): next wave, next harmonic.
        click(first.getChildAt(1).findViewById(R.id.iv_enhance));
        // Now at "2/3", so the second group's tiles edit row 2.
        assertEquals("2/3", text(first.getChildAt(1)));
        click(second.getChildAt(1).findViewById(R.id.iv_enhance));
        click(second.getChildAt(2).findViewById(R.id.iv_enhance));
        assertEquals(app.getString(R.string.wave_triangular), text(second.getChildAt(1)));
        // Shown as 120 Hz here; the stored HormonicFre of 11 is checked below.
        assertEquals("120 Hz", text(second.getChildAt(2)));

        // Going down to 2 removes only the third row.
        chooseSequenceCount(first, 2);
        // Clears the session's cached entities so the next read comes from the database.
        DBManager.getDaoSession().clear();
        List<ImpulseMode> kept = DBHelper.getImpulseList(0, 100);
        assertEquals(2, kept.size());
        // Same ids: shrinking deletes from the end and does not recreate the rows.
        assertEquals(rows.get(0).getId(), kept.get(0).getId());
        assertEquals(rows.get(1).getId(), kept.get(1).getId());
        // Row 2's edits were saved: wave code 1, harmonic 11.
        assertEquals(1, (int) kept.get(1).getWaveCode());
        assertEquals(11, (int) kept.get(1).getHormonicFre());
        // After the count changes, the display is back on the first sequence.
        assertEquals("1/2", text(first.getChildAt(1)));

        // Home: the custom list shows it; tapping opens it, its X deletes it after the confirm.
        RecyclerView list = home.findViewById(R.id.nv_manuals);
        // Lets the list rebind after the scheme was saved.
        idle(100);
        assertEquals(1, list.getChildCount());
        View card = list.getChildAt(0);
        assertEquals("Legs", ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
        // ll_add_parent is the card's tap area that opens the scheme.
        click(card.findViewById(R.id.ll_add_parent));
        Intent reopened = shadowOf(home).getNextStartedActivity();
        assertEquals(100, reopened.getIntExtra("SCHEME_ID", 0));
        // Defaults to true, so a missing extra fails the check.
        assertFalse(reopened.getBooleanExtra("SHOW_SETTING", true));

        click(card.findViewById(R.id.iv_delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        click(confirm.findViewById(R.id.base_tv_check_ok));
        idle(100);
        // Both the stored list and the adapter are empty, so the deletion reached storage and the
        // UI.
        assertTrue(new CommonService(app).getListData(1003).isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /**
     * The name field keeps at most 20 characters; an empty name is taken as it is (a scheme with an
     * empty title). Ids go 100, 101, and after a delete on from the last one, never twice.
     */
    @Test
    public void schemeNamesAreCutAtTwentyAndMayBeEmpty() {
        // An empty name is accepted and still gets id 100.
        Intent empty = createScheme("");
        assertEquals(100, empty.getIntExtra("SCHEME_ID", 0));
        assertEquals("", empty.getStringExtra("SCHEME_TITLE"));
        Intent longName = createScheme("Upper body and core day");
        assertEquals(101, longName.getIntExtra("SCHEME_ID", 0));
        // "Upper body and core day" has 23 characters; the first 20 are kept, trailing space
        // included.
        assertEquals("Upper body and core ", longName.getStringExtra("SCHEME_TITLE"));

        List<SchemeInfo> saved = new CommonService(app).getListData(1003);
        assertEquals(2, saved.size());
        // Saved in creation order.
        assertEquals("", saved.get(0).getTitle());
        assertEquals("Upper body and core ", saved.get(1).getTitle());
        assertEquals(1, DBHelper.getImpulseList(0, 100).size());
        // The name is also copied into the impulse row's videoName.
        assertEquals("Upper body and core ", DBHelper.getImpulseList(0, 101).get(0).getVideoName());
        RecyclerView list = home.findViewById(R.id.nv_manuals);
        idle(100);
        assertEquals(2, list.getChildCount());
        assertEquals("", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        click(list.getChildAt(0).findViewById(R.id.iv_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.base_tv_check_ok));
        // Deleting scheme 100 also removed its impulse rows.
        assertTrue(DBHelper.getImpulseList(0, 100).isEmpty());
        // 102 and not 100: the next id follows the last one given, even after a delete.
        assertEquals(102, createScheme("Arms").getIntExtra("SCHEME_ID", 0));
        // Scheme 101 is untouched by the delete.
        assertEquals(1, DBHelper.getImpulseList(0, 101).size());
    }

    /** A repeated sequence shorter than 10 s in all keeps its repeat count when opened again. */
    @Test
    public void aShortRepeatedSequenceKeepsItsRepeatCountWhenOpenedAgain() {
        Intent started = createScheme("Core");
        Robolectric.buildActivity(PulseStrengthActivity.class, started).setup();
        idle(500);
        Dialog settings = ShadowDialog.getLatestDialog();
        ViewGroup first = settings.findViewById(R.id.ll_first);
        ViewGroup second = settings.findViewById(R.id.ll_second);
        ViewGroup third = settings.findViewById(R.id.ll_third);
        // Submode duration plus interval: 12 repeats of 12 s (pause 3, duration 6).
        click(first.getChildAt(2).findViewById(R.id.iv_enhance));
        // The repeat tile shows 12 before the reductions.
        assertEquals("12", text(second.getChildAt(0)));
        // Eleven reductions take 12 down to 1.
        for (int i = 0; i < 11; i++) {
            click(second.getChildAt(0).findViewById(R.id.iv_reduce));
        }
        for (int i = 0; i < 3; i++) {
            click(third.getChildAt(2).findViewById(R.id.iv_reduce));
        }
        assertEquals("1", text(second.getChildAt(0)));
        DBManager.getDaoSession().clear();
        // The stored holduptime is 9 s, under the 10 s in the test's name, with one repeat.
        assertEquals(9f, DBHelper.getImpulseList(0, 100).get(0).getHolduptime(), 0f);

        // Same intent, SHOW_SETTING still true, so a fresh dialog loads the saved values.
        Robolectric.buildActivity(PulseStrengthActivity.class, started).setup();
        idle(500);
        Dialog reopened = ShadowDialog.getLatestDialog();
        // A new dialog instance and not the earlier one.
        assertTrue(reopened != settings && reopened instanceof NewImpulseDialog);
        // The repeat count read back from storage is still 1.
        assertEquals("1", text(((ViewGroup) reopened.findViewById(R.id.ll_second)).getChildAt(0)));
    }

    /** "+" on the home screen, the name typed, OK; returns the activity it starts. */
    private Intent createScheme(String name) {
        // ll_add_manual is the home screen's "+".
        click(home.findViewById(R.id.ll_add_manual));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tv_content)).setText(name);
        // ll_sure is OK; the scheme is saved and its screen started.
        click(dialog.findViewById(R.id.ll_sure));
        Intent started = shadowOf(home).getNextStartedActivity();
        // Every creation must start PulseStrengthActivity.
        assertEquals(PulseStrengthActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    /** Taps the sequence count tile and picks the count in AddManualsequencesPopWindow. */
    private void chooseSequenceCount(ViewGroup first, int count) {
        click(first.getChildAt(0));
        // Read from the application's shadow, which keeps the latest popup shown.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView counts = popup.getContentView().findViewById(R.id.lv_heigh);
        // Item position count − 1: position 0 picks a count of 1.
        shadowOf(counts).performItemClick(count - 1);
        // 100 ms for the popup's choice to be applied to the rows and tiles.
        idle(100);
        assertEquals(String.valueOf(count), text(first.getChildAt(0)));
    }

    private static String text(View tile) {
        return ((TextView) tile.findViewById(R.id.tv_content)).getText().toString();
    }

    private static void click(View view) {
        view.performClick();
        // idle() runs tasks due now without moving the clock, so delayed work waits for idle(ms).
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idle(long millis) {
        // Moves the looper clock forward by millis and runs every task that falls due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
