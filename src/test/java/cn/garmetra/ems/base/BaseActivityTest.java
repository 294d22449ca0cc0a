package cn.garmetra.ems.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.garmetra.ems.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseActivityTest {

    public static class ReceivingActivity extends BaseActivity {
        final List<String> received = new ArrayList<>();

        @Override
        protected int setContentView() {
            return R.layout.base_item_popup_text;
        }

        @Override
        protected int setTitleId() {
            return R.string.base_ok;
        }

        @Override
        protected void initData() {
            initBroadcast("BLE_DISCONNECTED", "HUB_VERSION");
        }

        @Override
        protected void onMsgReceiver(String action, Intent intent) {
            received.add(action + ":" + intent.getStringExtra("adress"));
        }

        @Override
        protected void dealDatas(int what, Object obj) {
        }
    }

    @Test
    public void broadcastsOfTheNamedActionsReachOnMsgReceiverUntilDestroy() {
        ActivityController<ReceivingActivity> controller = Robolectric.buildActivity(ReceivingActivity.class).setup();
        ReceivingActivity activity = controller.get();
        // The screen's layout sits in the base frame, under the title of setTitleId.
        assertEquals("OK", ((TextView) activity.findViewById(R.id.base_tv_title)).getText().toString());
        assertEquals(activity.findViewById(R.id.base_fl_content), activity.findViewById(R.id.base_tv_popup_text).getParent());

        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("HUB_VERSION").putExtra("adress", "AA"));
        app.sendBroadcast(new Intent("DFU_SCANED"));
        app.sendBroadcast(new Intent("BLE_DISCONNECTED"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[HUB_VERSION:AA, BLE_DISCONNECTED:null]", activity.received.toString());

        controller.pause().stop().destroy();
        app.sendBroadcast(new Intent("HUB_VERSION"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.received.size());
    }
}
