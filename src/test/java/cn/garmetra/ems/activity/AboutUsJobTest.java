/*
 * Opens the home screen's menu by tapping the first child of the back area. It checks the label on
 * the third menu row and taps that row. Robolectric only records the start, so the test builds
 * ContactUsActivity itself from the captured intent and then reads its title, name and version
 * texts.
 */
package cn.garmetra.ems.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.garmetra.ems.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Job 12: the home menu's "about us" row opens ContactUsActivity under its title, showing the app's
 * name and version.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutUsJobTest {

    @Test
    public void aboutUsRowOpensItsScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ChooseVideoActivity home = Robolectric.buildActivity(ChooseVideoActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.base_ll_back)).getChildAt(0).performClick();
        // A second of main-looper time lets the menu open and the RecyclerView lay out its rows; a
        // row exists as a child only after layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView menu = home.findViewById(R.id.nv_container);
        // Index 2 is the third row in layout order, so the test depends on the menu's order.
        TextView row = menu.getChildAt(2).findViewById(R.id.tv_name);
        assertEquals(home.getString(R.string.aboutus), row.getText().toString());

        menu.getChildAt(2).findViewById(R.id.rl_parent).performClick();
        // The intent the row's tap asked to start; Robolectric does not launch it.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ContactUsActivity.class.getName(), started.getComponent().getClassName());
        // Built with the captured intent, so the screen gets whatever extras the menu put on it.
        ContactUsActivity screen = Robolectric.buildActivity(ContactUsActivity.class, started).setup().get();
        assertEquals(home.getString(R.string.aboutus),
                ((TextView) screen.findViewById(R.id.base_tv_title)).getText().toString());
        // The app's name and its version as the manifest gives them.
        assertEquals(home.getString(R.string.app_name), ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());
        // A literal, so a change to the version name breaks this check.
        assertEquals("V1.0", ((TextView) screen.findViewById(R.id.tv_version)).getText().toString());
    }
}
