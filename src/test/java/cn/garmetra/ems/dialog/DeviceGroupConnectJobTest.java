/*
 * Drives the group connect dialog end to end under Robolectric with StandInHub hubs and real DAO
 * users. The dialog is opened from the home menu or directly. A test picks a slot in lvDeviceid,
 * taps a hub in lvDevice and a user in lvUser, then reads the outcome from the static
 * BaseApplication.mDeviceIds, SUtils and the slot tiles. The connections and the user list finish
 * off the main thread and post back, so each step advances the main looper's clock by a fixed time
 * or polls until a list shows a name. The helpers at the end lay each RecyclerView out at 800x1600
 * so its rows exist to be found and clicked.
 */
package cn.garmetra.ems.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.garmetra.ems.BaseApplication;
import cn.garmetra.ems.R;
import cn.garmetra.ems.activity.ChooseVideoActivity;
import cn.garmetra.ems.bluetooth.BluetoothHelper;
import cn.garmetra.ems.db.DBManager;
import cn.garmetra.ems.model.DeviceIdBean;
import cn.garmetra.ems.model.User;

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
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import stubs.StandInHub;

/**
 * Job 3: coach (group) training setup. The coach turns on group training in the home menu, opens
 * the group dialog with the scan button, connects two stand-in hubs to slots 01 and 02 and binds
 * a user to each; then the slot rules: a user needs a hub in the slot, a saved binding comes back
 * when the hub reconnects, and connecting stops the hub's recent offline session.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceGroupConnectJobTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The slots and links are statics that outlive a test.
        BaseApplication.mDeviceIds = null;
        // Nulls the singleton by reflection so the getInstance call below builds a new helper
        // instead of reusing one left by an earlier test.
        ReflectionHelpers.setStaticField(BluetoothHelper.class, "instance", null);
        // The adapter is switched on and location and storage permissions are granted before
        // initBlueTooth runs, so it starts under these conditions.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BluetoothHelper.getInstance().initBlueTooth();
    }

    @After
    public void tearDown() {
        // Closes the links the test opened before the static slot list is cleared.
        BluetoothHelper.getInstance().disconnectAll();
        BaseApplication.mDeviceIds = null;
    }

    @Test
    public void twoHubsConnectUsersBindAndOneUnbinds() {
        User anna = addUser("Anna");
        User bob = addUser("Bob");
        StandInHub hub1 = new StandInHub("C4:7F:51:00:00:31");
        StandInHub hub2 = new StandInHub("C4:7F:51:00:00:32");
        hub1.advertise();
        hub2.advertise();
        // The home screen is built after both hubs advertise; idle(500) runs what its startup
        // posted.
        ChooseVideoActivity home = Robolectric.buildActivity(ChooseVideoActivity.class).setup().get();
        idle(500);

        // Menu, row 0 "group training" on, then the scan button.
        ((ViewGroup) home.findViewById(R.id.base_ll_back)).getChildAt(0).performClick();
        idle(500);
        // tb_share_item is the row's toggle; clicking it stores GROUP_MODE, which the next line
        // checks.
        home.findViewById(R.id.tb_share_item).performClick();
        assertTrue(SUtils.getBooleanData(app, "GROUP_MODE"));
        ((ViewGroup) home.findViewById(R.id.base_ll_right)).getChildAt(0).performClick();
        DeviceGroupConnectDialog dialog = (DeviceGroupConnectDialog) ShadowDialog.getLatestDialog();
        // Gives the dialog a second of looper time to fill its scan list and its user list.
        idle(1000);

        connect(dialog, 0, hub1);
        tapUser(dialog, "Anna");
        connect(dialog, 1, hub2);
        waitFor(dialog.lvUser, "Anna", false); // bound to slot 01 already
        tapUser(dialog, "Bob");
        assertTrue(hub1.isConnected() && hub2.isConnected());
        assertEquals(hub1.getAddress(), slot(0).getBluetoothdeviceAddress());
        assertEquals(hub2.getAddress(), slot(1).getBluetoothdeviceAddress());
        assertEquals(anna.getId(), slot(0).getBindUser().getId());
        assertEquals(bob.getId(), slot(1).getBindUser().getId());
        assertEquals("Bob", dialog.tvBindUser.getText().toString());

        // Unbinding slot 02 clears its user, stores an empty string under "bindUser_" plus the hub
        // address, and puts Bob back in the list, while Anna stays on slot 01.
        dialog.tvUnbindUser.performClick();
        idle(100);
        assertNull(slot(1).getBindUser());
        assertEquals("", SUtils.getStringData(app, "bindUser_" + hub2.getAddress()));
        waitFor(dialog.lvUser, "Bob", true);
        assertEquals(anna.getId(), slot(0).getBindUser().getId());

        // A scheme tapped now asks for a user on slot 02 instead of opening the scheme.
        dialog.rlParent.performClick();
        clickRow(home.findViewById(R.id.nv_default), 0, null);
        idle(1000);
        // A new dialog must open rather than the old one; curDeviceIdIndex 1 means it opened on
        // slot 02, the slot that now has a hub and no user.
        DeviceGroupConnectDialog ask = (DeviceGroupConnectDialog) ShadowDialog.getLatestDialog();
        assertNotSame(dialog, ask);
        assertEquals(1, ask.curDeviceIdIndex);
        assertEquals(View.VISIBLE, ask.lvUser.getVisibility());
        // No started activity shows the scheme screen never opened.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aUserCanOnlyBeBoundToASlotWithAHub() {
        addUser("Anna");
        DeviceGroupConnectDialog dialog = openDialog();
        // Slot 0 has no hub, so the tap only shows the bind_device_first toast and leaves the slot
        // unbound.
        tapUser(dialog, "Anna");
        assertEquals(app.getString(R.string.bind_device_first), ShadowToast.getTextOfLatestToast());
        assertNull(slot(0).getBindUser());
        assertEquals(View.GONE, dialog.tvBindUser.getVisibility());
    }

    @Test
    public void aSavedBindingComesBackOnReconnectUntilUnbound() {
        User anna = addUser("Anna");
        StandInHub hub = new StandInHub("C4:7F:51:00:00:33");
        hub.advertise();
        DeviceGroupConnectDialog dialog = openDialog();
        connect(dialog, 0, hub);
        tapUser(dialog, "Anna");

        // Disconnecting clears the slot's address and user and greys its dot; the reconnect then
        // restores Anna from the binding saved for that address.
        dialog.tvDisconnect.performClick();
        idle(500);
        assertFalse(hub.isConnected());
        assertNull(slot(0).getBluetoothdeviceAddress());
        assertEquals(R.drawable.so_grey22_45, dot(dialog, 0));
        assertNull(slot(0).getBindUser());
        connect(dialog, 0, hub);
        assertEquals(anna.getId(), slot(0).getBindUser().getId());
        assertEquals("Anna", dialog.tvBindUser.getText().toString());

        // After an unbind the saved binding is empty, so the later reconnect fills the address but
        // no user.
        dialog.tvUnbindUser.performClick();
        idle(100);
        dialog.tvDisconnect.performClick();
        idle(500);
        connect(dialog, 0, hub);
        assertEquals(hub.getAddress(), slot(0).getBluetoothdeviceAddress());
        assertNull(slot(0).getBindUser());
        // A link lost on the hub's side also greys the slot's dot.
        hub.dropLink();
        idle(500);
        assertEquals(R.drawable.so_grey22_45, dot(dialog, 0));
    }

    @Test
    public void connectingStopsARecentOfflineSessionOnNewerHubs() {
        StandInHub hub = new StandInHub("C4:7F:51:00:00:34");
        // The offline session is set on the hub before it advertises, so it is already running
        // when the dialog connects.
        hub.setOfflineMode(20, 0);
        hub.advertise();
        // Version 9 known from an earlier link, an offline session started 10 minutes ago.
        SUtils.saveIntegerData(app, "HUB_VERSION" + hub.getAddress(), 9);
        SUtils.saveLongData(app, "LAST_CONTROL_TIME", System.currentTimeMillis() - 10 * 60 * 1000);
        DeviceGroupConnectDialog dialog = openDialog();
        connect(dialog, 0, hub);
        List<String> sent = hub.getReceivedHex();
        // The test expects "12" as the first message and "18" later but not first (stop > 0), with
        // "04" at or after it.
        int stop = sent.indexOf("18");
        assertEquals("12", sent.get(0));
        assertTrue(stop > 0 && sent.subList(stop, sent.size()).contains("04"));
        // The hub must have left its offline session and still be assigned to slot 0.
        assertFalse(hub.isOfflineRunning());
        assertEquals(hub.getAddress(), slot(0).getBluetoothdeviceAddress());
    }

    @Test
    public void theChosenSlotsNumberStandsOutFromTheOthers() {
        DeviceGroupConnectDialog dialog = openDialog();
        int white = app.getResources().getColor(R.color.white);
        int black = app.getResources().getColor(R.color.black);
        // The tapped slot's number turns white and the other one black; tapping slot 0 swaps them
        // back.
        clickRow(dialog.lvDeviceid, 1, null);
        idle(500);
        assertEquals(white, label(dialog, 1));
        assertEquals(black, label(dialog, 0));
        clickRow(dialog.lvDeviceid, 0, null);
        idle(500);
        assertEquals(white, label(dialog, 0));
        assertEquals(black, label(dialog, 1));
    }

    @Test
    public void aSlotTappedBeforeTheUserListIsBuiltShowsItsUsers() throws InterruptedException {
        addUser("Anna");
        // The slots exist from an earlier opening; the dialog builds its user list after 300 ms.
        openDialog().rlParent.performClick();
        DeviceGroupConnectDialog dialog = new DeviceGroupConnectDialog(Robolectric.buildActivity(Activity.class).setup().get());
        dialog.show();
        // Slot 1 is tapped 100 ms after show, before the user list is built.
        clickRow(dialog.lvDeviceid, 1, null);
        idle(100);
        // The slot's user query finishes on its thread and hands its result to the main looper.
        long deadline = System.currentTimeMillis() + 5000;
        // Sleeps in real time while the main looper has nothing queued, up to 5 s, until the
        // slot's user query posts its result; idle(0) then runs it.
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        idle(0);
        waitFor(dialog.lvUser, "Anna", true);
        assertEquals(1, dialog.curDeviceIdIndex);
    }

    @Test
    public void aHubThatNeverAnswersIsGivenUp() {
        StandInHub hub = new StandInHub("C4:7F:51:00:00:35");
        hub.setBattery(0);
        hub.advertise();
        DeviceGroupConnectDialog dialog = openDialog();
        clickRow(dialog.lvDeviceid, 0, null);
        idle(1000);
        // Tapped by its address ending, for example "35" for C4:7F:51:00:00:35; the hub is set up
        // so that it never completes the link.
        clickRow(dialog.lvDevice, -1, "35");
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof ProgressDialog && wait.isShowing());
        // Twenty seconds of looper time must close the wait dialog without any link and leave slot
        // 0 without an address.
        idle(20000);
        assertFalse(wait.isShowing());
        assertFalse(hub.isConnected());
        assertNull(slot(0).getBluetoothdeviceAddress());
    }

    /** The group dialog as the home screen's scan button opens it in group mode. */
    private DeviceGroupConnectDialog openDialog() {
        // A plain Activity hosts the dialog, so these tests don't depend on the home screen.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceGroupConnectDialog dialog = new DeviceGroupConnectDialog(activity);
        dialog.show();
        idle(1000);
        return dialog;
    }

    /** Picks the slot, then taps the hub in the scan list and waits for the handshake. */
    private void connect(DeviceGroupConnectDialog dialog, int slot, StandInHub hub) {
        // The slot is picked first so the hub tapped next is linked to it; the 1000 ms lets the
        // scan list show the hub.
        clickRow(dialog.lvDeviceid, slot, null);
        idle(1000);
        String address = hub.getAddress();
        // Matches the row whose text ends with the last address byte, e.g. "C4:7F:51:00:00:31"
        // gives "31".
        clickRow(dialog.lvDevice, -1, address.substring(address.lastIndexOf(':') + 1));
        // Three seconds of looper time for the connection and handshake to finish.
        idle(3000);
        assertTrue(hub.isConnected());
        assertEquals(R.drawable.so_red_oval, dot(dialog, slot)); // no other tap needed
    }

    private void tapUser(DeviceGroupConnectDialog dialog, String name) {
        // The list is filled asynchronously, so the name must appear before it can be clicked.
        waitFor(dialog.lvUser, name, true);
        clickRow(dialog.lvUser, -1, name);
        idle(500);
    }

    /** The user list is read on a background thread and shown through the main looper. */
    private void waitFor(RecyclerView list, String name, boolean shown) {
        // Real-time deadline of 10 s; each round advances looper time by 20 ms, then sleeps 20 ms
        // so background threads can post.
        long deadline = System.currentTimeMillis() + 10000;
        while (listShows(list, name) != shown && System.currentTimeMillis() < deadline) {
            idle(20);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The name is the failure message, so a timeout shows which user was expected or
        // unexpected.
        assertEquals(name, shown, listShows(list, name));
    }

    /** The drawable of the slot's status dot as the slot list shows it. */
    private static int dot(DeviceGroupConnectDialog dialog, int slot) {
        // Lays the list out first so findViewByPosition returns a bound tile rather than null.
        layout(dialog.lvDeviceid);
        View tile = dialog.lvDeviceid.getLayoutManager().findViewByPosition(slot);
        // getCreatedFromResId gives the resource id the background was inflated from, which is
        // compared with R.drawable ids.
        return shadowOf(tile.findViewById(R.id.iv_status).getBackground()).getCreatedFromResId();
    }

    /** The colour of the slot's number as the slot list shows it. */
    private static int label(DeviceGroupConnectDialog dialog, int slot) {
        layout(dialog.lvDeviceid);
        View tile = dialog.lvDeviceid.getLayoutManager().findViewByPosition(slot);
        return ((TextView) tile.findViewById(R.id.tv_name)).getCurrentTextColor();
    }

    private static boolean listShows(RecyclerView list, String text) {
        layout(list);
        // A hidden list counts as not showing the name even if its rows still hold it.
        return list.getVisibility() == View.VISIBLE && findText(list, text) != null;
    }

    /** Clicks the row at pos, or the clickable view around the text ending with text. */
    private static void clickRow(View view, int pos, String text) {
        RecyclerView list = (RecyclerView) view;
        layout(list);
        // pos >= 0 selects a row by adapter position; otherwise the text search returns the
        // nearest ancestor with a click listener.
        View target = pos >= 0 ? list.getLayoutManager().findViewByPosition(pos) : findText(list, text);
        // Fails with the searched text as its message when no row or text is found.
        assertNotNull(text, target);
        // A row found by position with no listener of its own is replaced by its first clickable
        // descendant.
        if (pos >= 0 && !target.hasOnClickListeners()) {
            target = findClickable(target);
        }
        target.performClick();
        // idle(0) runs only what the click posted for now, without moving the clock.
        idle(0);
    }

    private static void layout(RecyclerView list) {
        // Exact 800x1600 measure and layout make the RecyclerView create and bind rows for the
        // lookups.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1600);
    }

    private static View findText(View v, String text) {
        // endsWith lets callers pass a suffix such as an address ending; the match climbs to the
        // first parent with a click listener, or gives null if none has one.
        if (v instanceof TextView && ((TextView) v).getText().toString().endsWith(text)) {
            View p = v;
            while (p != null && !p.hasOnClickListeners()) {
                p = (View) p.getParent();
            }
            return p;
        }
        if (v instanceof ViewGroup) {
            // Depth first, returning the first match in child order.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View findClickable(View v) {
        // Depth first: the view itself if it has a listener, else the first clickable descendant,
        // else null.
        if (v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findClickable(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static DeviceIdBean slot(int i) {
        // Reads the static slot list directly; it throws if no dialog has created the list yet.
        return BaseApplication.mDeviceIds.get(i);
    }

    /** As UserInfoRegisterActivityOld saves a new user. */
    private static User addUser(String name) {
        // The same instance is returned after insert, and the tests compare its getId with the
        // bound user's id.
        User user = new User();
        user.setName(name);
        DBManager.getUserDao().insert(user);
        return user;
    }

    private static void idle(long millis) {
        // Moves the main looper's clock forward by millis and runs every task due in that span; 0
        // runs only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
