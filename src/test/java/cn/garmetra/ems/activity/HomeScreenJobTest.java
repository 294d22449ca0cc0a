/*
 * Two Robolectric tests start ChooseVideoActivity, the home screen, and check what it shows and
 * stores. The first saves a custom scheme through CommonService and points the "nfhelper.server"
 * property at a StandInServer rooted in an empty temporary folder. It then checks the default and
 * saved scheme lists, the slide-in menu's rows, and that the version check on start makes one
 * request and ends in a toast without closing the screen. The second ticks the help notice's
 * checkbox, starts the screen again and checks that the help area stays hidden and that the
 * default schemes' rows were not duplicated.
 */
package cn.garmetra.ems.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.garmetra.ems.R;
import cn.garmetra.ems.dialog.DialogHelp;
import cn.garmetra.ems.helper.DBHelper;
import cn.garmetra.ems.model.ImpulseMode;
import cn.garmetra.ems.model.SchemeInfo;

import com.cydatra.nfhelper.db.CommonService;
import com.cydatra.nfhelper.server.PostData;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.StandInServer;

/**
 * Job 1: the app starts on its home screen: the four default schemes, the saved custom schemes,
 * the slide-in menu, the safety notice behind the help icon, and the version check on start.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenJobTest {
    /**
     * A fresh empty folder for each test; as the server's root it has no versions file to serve.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StandInServer server;

    @After
    public void stopServer() {
        // Only the first test starts a server, so the field is null in the second.
        if (server != null) {
            server.stop();
        }
        System.clearProperty("nfhelper.server");
    }

    @Test
    public void homeShowsDefaultAndSavedSchemesAndTheMenu() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A server without /versions: the silent version check on start fails.
        server = new StandInServer(folder.getRoot(), 0);
        System.setProperty("nfhelper.server", server.url());
        // A custom scheme saved as the "+" dialog saves it.
        SchemeInfo legDay = new SchemeInfo();
        legDay.setId(100);
        legDay.setTitle("Leg day");
        List<SchemeInfo> manuals = new ArrayList<>();
        manuals.add(legDay);
        // Stored before the activity is built, so the home screen reads it during setup.
        new CommonService(app).insert(1003, manuals);

        ChooseVideoActivity home = Robolectric.buildActivity(ChooseVideoActivity.class).setup().get();
        // Running the due looper tasks lays out the lists; texts reads only attached children, so
        // it needs this step first.
        idle(100);

        assertEquals(Arrays.asList(home.getString(R.string.default_strength), home.getString(R.string.default_stretching),
                home.getString(R.string.default_endurance), home.getString(R.string.default_recovery)),
                texts(home.nvDefault, R.id.tv_title));
        assertEquals(Arrays.asList("Leg day"), texts(home.nvManuals, R.id.tv_title));

        ((ViewGroup) home.findViewById(R.id.base_ll_back)).getChildAt(0).performClick();
        // 500 ms of looper time lets the menu slide in before isShown is checked.
        idle(500);
        assertTrue(home.menuView.isShown());
        RecyclerView rows = home.menuView.findViewById(R.id.nv_container);
        assertEquals(Arrays.asList(home.getString(R.string.grouptraining), home.getString(R.string.specification),
                home.getString(R.string.aboutus), home.getString(R.string.help), home.getString(R.string.soft_version)),
                texts(rows, R.id.tv_name));
        // Child 4 is the version row, the fifth in the list checked above.
        assertEquals("V" + PostData.VERSION_PRO, ((TextView) rows.getChildAt(4).findViewById(R.id.tv_version)).getText().toString());
        assertTrue(rows.getChildAt(0).findViewById(R.id.tb_share_item).isShown());

        // The version request finishes off the main thread, so the loop alternates looper time and
        // real sleep until a toast appears or 10 s of wall time pass.
        long deadline = System.currentTimeMillis() + 10000;
        while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < deadline) {
            idle(20);
            Thread.sleep(20);
        }
        // The server logs each request path; exactly one entry means start made no other call to
        // it.
        assertEquals(Arrays.asList("/versions"), server.requests);
        assertNotNull(ShadowToast.getLatestToast());
        assertFalse(home.isFinishing());
    }

    @Test
    public void noticeStaysAwayOnceDontShowAgainIsTicked() {
        // Frames follow the clock, so the help icon still pulses after the start.
        ShadowChoreographer.setPaused(true);
        ActivityController<ChooseVideoActivity> first = Robolectric.buildActivity(ChooseVideoActivity.class).setup();
        idle(100);
        assertEquals(View.VISIBLE, first.get().findViewById(R.id.ll_help).getVisibility());

        first.get().findViewById(R.id.iv_help).performClick();
        idle(300);
        // The cast fails the test if the latest dialog is not the help notice.
        DialogHelp notice = (DialogHelp) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        notice.findViewById(R.id.checkbox).performClick();
        idle(100);
        assertFalse(notice.isShowing());
        // The first screen is destroyed before the second is built, so only the saved choice
        // carries over.
        first.pause().stop().destroy();

        ChooseVideoActivity again = Robolectric.buildActivity(ChooseVideoActivity.class).setup().get();
        idle(100);
        assertEquals(View.GONE, again.findViewById(R.id.ll_help).getVisibility());
        // Each start replaces the default schemes' rows instead of adding to them.
        List<ImpulseMode> recovery = DBHelper.getImpulseList(0, 100004);
        // Two starts have run in this test, so two rows would mean the defaults were appended
        // rather than replaced.
        assertEquals(1, recovery.size());
        // 15 * 60f is 900, compared exactly with a delta of 0.
        assertEquals(15 * 60f, recovery.get(0).getHolduptime(), 0f);
    }

    /**
     * Only children currently attached are read, so the list must be laid out and short enough to
     * fit on screen.
     */
    private static List<String> texts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /**
     * Advances the paused main-looper clock and runs the tasks that fall due; no wall time passes.
     */
    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
