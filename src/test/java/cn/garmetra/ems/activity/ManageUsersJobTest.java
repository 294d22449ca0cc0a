package cn.garmetra.ems.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.garmetra.ems.R;
import cn.garmetra.ems.bluetooth.BluetoothHelper;
import cn.garmetra.ems.database.UserDao;
import cn.garmetra.ems.db.DBManager;
import cn.garmetra.ems.model.User;
import cn.garmetra.ems.widget.UserItem;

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
 * Job 4: from the home menu's user row to the user screen; add (an empty name refused), group by
 * first letter (pinyin for a Chinese name), select, edit, and delete by swipe, refused while a hub
 * is connected; the form shows the selected user's own sex and phone.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageUsersJobTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Set before any screen is built, since the app reads its server address from this
        // property.
        server = StandInServer.start();
        System.setProperty("nfhelper.server", server.url());
        // BluetoothHelper is one per process: drop links an earlier test left open.
        BluetoothHelper.getInstance().disconnectAll();
    }

    @After
    public void tearDown() {
        System.clearProperty("nfhelper.server");
        server.stop();
    }

    @Test
    public void usersAreAddedGroupedSelectedEditedAndDeleted() {
        Application app = RuntimeEnvironment.getApplication();
        ChooseVideoActivity home = Robolectric.buildActivity(ChooseVideoActivity.class).setup().get();
        idle();
        // The menu icon at the top left opens the menu; its user row opens the user screen.
        click(((ViewGroup) home.findViewById(R.id.base_ll_back)).getChildAt(0));
        click(home.findViewById(R.id.ll_user));
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(UserInfoRegisterActivityOld.class.getName(), open.getComponent().getClassName());
        UserInfoRegisterActivityOld a = Robolectric.buildActivity(UserInfoRegisterActivityOld.class, open).setup().get();
        idle();

        // No users yet: the form opens to add one, and an empty name is refused.
        assertEquals(View.VISIBLE, a.tvNewuser.getVisibility());
        click(a.findViewById(R.id.tv_submit));
        assertEquals(app.getString(R.string.namenull), ShadowToast.getTextOfLatestToast());
        assertEquals(0, users().size());
        // The form stays open for adding: its pickers still open.
        click(a.llHeigh);
        // Height rows start at 100, so position 70 is 170.
        pick(170 - 100);

        a.etName.setText("张伟");
        click(a.findViewById(R.id.tv_submit));
        click(a.ivUseradd);
        a.etName.setText("Anna");
        click(a.llBirth);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero: 4 is May, stored as "1985-05-09".
        date.updateDate(1985, 4, 9);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(a.llHeigh);
        // Position 75 is 175.
        pick(175 - 100);
        click(a.llWeight);
        // Weight rows start at 30, so position 32 is 62.
        pick(62 - 30);
        click(a.findViewById(R.id.tv_submit));
        // Group letters sit between names; the Chinese name files under Z.
        assertEquals("[A, Anna, Z, 张伟]", rows(a).toString());
        User anna = user("Anna");
        assertEquals("1985-05-09", anna.getBirth());
        assertEquals("175", anna.getHeigh());
        assertEquals("62", anna.getWeight());
        // Adding a user broadcasts ADD_NEW_USER.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "ADD_NEW_USER".equals(i.getAction())));

        // Tapping a user selects them.
        click(row(a, "张伟"));
        assertEquals("张伟", a.etName.getText().toString());
        assertEquals("张伟", SUtils.getStringData(app, "USER_NAME"));
        // The selected user's id is stored as a string.
        assertEquals(String.valueOf(user("张伟").getId()), SUtils.getStringData(app, "user_id"));

        // The edit icon updates the selected user in place; the list regroups.
        click(row(a, "Anna"));
        click(a.findViewById(R.id.iv_update));
        a.etName.setText("Bella");
        click(a.findViewById(R.id.tv_submit));
        // The same id after the rename shows the edit changed the row in place rather than adding
        // one.
        assertEquals(anna.getId(), user("Bella").getId());
        assertEquals(2, users().size());
        assertEquals("[B, Bella, Z, 张伟]", rows(a).toString());

        // While a hub is connected, the delete a swipe shows is refused.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        StandInHub hub = new StandInHub("C4:7F:51:00:00:04");
        BluetoothHelper.getInstance().initBlueTooth();
        BluetoothHelper.getInstance().connectBluetooth(hub.getAddress(), null);
        idle();
        assertTrue(hub.isConnected());
        UserItem bella = row(a, "Bella");
        swipeLeft(bella);
        // A scroll equal to the delete button's width means the row slid fully open.
        assertEquals(bella.findViewById(R.id.widget_channel_live_button).getWidth(), bella.getScrollX());
        click(bella.findViewById(R.id.widget_channel_live_button));
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        assertEquals(app.getString(R.string.forbit_delete),
                ((TextView) refused.findViewById(com.cydatra.nfhelper.R.id.nf_tv_content)).getText().toString());
        assertEquals(2, users().size());
        refused.dismiss();

        // Once the hub is gone the delete goes through.
        hub.dropLink();
        idle();
        // The row is looked up again since the list was rebuilt after the refusal.
        click(row(a, "Bella").findViewById(R.id.widget_channel_live_button));
        assertEquals(1, users().size());
        assertEquals("[Z, 张伟]", rows(a).toString());

        // The form shows the selected user's own sex and phone: a user without a phone shows none,
        // and an edit keeps a woman's sex after a cancelled add reset the picker.
        click(a.ivUseradd);
        a.etName.setText("Eva");
        click(a.rbFemale);
        a.etPhone.setText("5550101");
        click(a.findViewById(R.id.tv_submit));
        click(a.ivUseradd);
        // Cancelling the add resets the form's pickers; the later edit must still read Eva's own
        // sex.
        click(a.findViewById(R.id.tv_cancel));
        click(row(a, "张伟"));
        // A user without a phone shows an empty field, not the phone of the user shown before.
        assertEquals("", a.etPhone.getText().toString());
        click(row(a, "Eva"));
        click(a.findViewById(R.id.iv_update));
        a.etPhone.setText("5550102");
        click(a.findViewById(R.id.tv_submit));
        // "1" is the value Eva was saved with via the female button; the edit keeps it.
        assertEquals("1", user("Eva").getSex());
        assertEquals("5550102", user("Eva").getTel());
    }

    @Test
    public void aRowStillSlidesOpenAfterTheListTookOverAVerticalDrag() {
        User anna = new User();
        anna.setName("Anna");
        DBManager.getUserDao().insert(anna);
        ChooseVideoActivity home = Robolectric.buildActivity(ChooseVideoActivity.class).setup().get();
        idle();
        click(((ViewGroup) home.findViewById(R.id.base_ll_back)).getChildAt(0));
        click(home.findViewById(R.id.ll_user));
        UserInfoRegisterActivityOld a = Robolectric.buildActivity(UserInfoRegisterActivityOld.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        idle();

        // A drag on the row that turns out vertical: just past the slop the row decides it is no
        // slide, then the list takes the drag over and the row gets a cancel instead of an up.
        UserItem row = row(a, "Anna");
        // Coordinates are in the list's space: near the row's right edge, 20 px below its top.
        float x = row.getWidth() - 10, y = ((View) row.getParent()).getTop() + 20;
        float slop = ViewConfiguration.get(a).getScaledTouchSlop();
        long t = SystemClock.uptimeMillis();
        a.lvUser.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Just past the touch slop and straight down, so the row decides this is no slide.
        a.lvUser.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + slop + 0.5f, 0));
        // A longer vertical move: the list intercepts it and the row gets ACTION_CANCEL instead of
        // the up.
        a.lvUser.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y + 60, 0));
        a.lvUser.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y + 60, 0));
        idle();

        // The next swipe on that row opens it.
        swipeLeft(row);
        // The row has to reset its drag state on the cancel, or this swipe would not open it.
        assertEquals(row.findViewById(R.id.widget_channel_live_button).getWidth(), row.getScrollX());
    }

    /** Group letters and user names as the list shows them, top to bottom. */
    private static List<String> rows(UserInfoRegisterActivityOld a) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < a.lvUser.getChildCount(); i++) {
            View v = a.lvUser.getChildAt(i);
            TextView group = v.findViewById(R.id.tv_exlv_group);
            // Header rows have a group label; user rows have a child label instead.
            rows.add(group != null ? group.getText().toString()
                    : ((TextView) v.findViewById(R.id.tv_exlv_child)).getText().toString());
        }
        return rows;
    }

    private static UserItem row(UserInfoRegisterActivityOld a, String name) {
        for (int i = 0; i < a.lvUser.getChildCount(); i++) {
            // Header rows have no UserItem, so the lookup returns null for them.
            UserItem item = a.lvUser.getChildAt(i).findViewById(R.id.item_tv_channel);
            if (item != null && name.equals(((TextView) item.findViewById(R.id.tv_exlv_child)).getText().toString())) {
                return item;
            }
        }
        throw new AssertionError("no row " + name + " in " + rows(a));
    }

    /** Taps a row of the height or weight popup. */
    private static void pick(int position) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView();
        list.performItemClick(null, position, position);
        idle();
    }

    private static void swipeLeft(View v) {
        long t = SystemClock.uptimeMillis();
        float w = v.getWidth();
        // A 290 px drag to the left, from 10 to 300 px inside the right edge, opens the row fully.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w - 10, 20, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, w - 60, 20, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, w - 300, 20, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, w - 300, 20, 0));
        idle();
    }

    private static User user(String name) {
        // Clearing the session makes the query read the database, not an entity cached before the
        // change.
        DBManager.getDaoSession().clear();
        return DBManager.getUserDao().queryBuilder().where(UserDao.Properties.Name.eq(name)).unique();
    }

    private static List<User> users() {
        DBManager.getDaoSession().clear();
        return DBManager.getUserDao().loadAll();
    }

    private static void click(View v) {
        v.performClick();
        idle();
    }

    private static void idle() {
        // 500 ms of looper time covers the screens' delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
