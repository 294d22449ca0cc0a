/*
 * Opens the home screen's side menu, then taps its rows or fires the protocol broadcast, and
 * checks each started Intent. Each one must target WebContainerActivity and carry the expected url
 * extra. The page is then built from that Intent to check that its WebView loaded the url and that
 * its title view shows the title. PostData.language is a static value that the tests change and
 * that picks the url, so it is saved before each test and put back after it.
 */
package cn.garmetra.ems.module.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.garmetra.ems.R;
import cn.garmetra.ems.activity.ChooseVideoActivity;
import cn.garmetra.ems.activity.WebActivity;

import com.cydatra.nfhelper.server.PostData;
import com.cydatra.nfhelper.utils.JumpTo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Job 11: the home menu's specification and help rows, and the protocol broadcast, open their page
 * in WebContainerActivity under its title; the older WebActivity opens with its url and title.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesJobTest {
    ChooseVideoActivity home;
    RecyclerView menu;
    String language;

    @Before
    public void openHomeMenu() {
        // Saved here because the tests overwrite this static field; restoreLanguage writes it
        // back.
        language = PostData.language;
        // Granted before the activity is built, so the permissions are already held while it sets
        // up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home = Robolectric.buildActivity(ChooseVideoActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.base_ll_back)).getChildAt(0).performClick();
        // Advances the main looper's clock by one second, so posted and delayed work from the
        // click runs before the menu's rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // tapRow indexes this view's children, so a row position is the index of a laid-out child
        // view.
        menu = home.findViewById(R.id.nv_container);
    }

    @After
    public void restoreLanguage() {
        PostData.language = language;
    }

    @Test
    public void menuRowsAndProtocolOpenTheirPagesUnderTheirTitles() {
        PostData.language = "en";
        // The expected title comes from the string resource, not from PostData.language.
        assertPage(tapRow(1), "https://www.product-site.example/introducation", home.getString(R.string.specification));
        assertPage(tapRow(3), "https://www.api-host.example/help/", "HELP");

        // The action string is matched exactly as the home screen registers it.
        home.sendBroadcast(new Intent("VIEW_PROTOCAL"));
        // Lets the broadcast receiver run, since delivery is posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // The protocol page's url and title stay fixed here while the language is "en".
        assertPage(shadowOf(home).getNextStartedActivity(), "http://www.vendor.example/protocol/", "用户协议");
    }

    @Test
    public void pagesFollowTheLanguage() {
        PostData.language = "zh";
        assertEquals("https://www.product-site.example/zh-cn/introducation", url(tapRow(1)));
        Intent help = tapRow(3);
        assertEquals("https://www.api-host.example/help_zh/", url(help));
        assertEquals("帮助", help.getStringExtra("title"));

        PostData.language = "ko";
        // Korean moves the language code into the path rather than a suffix.
        assertEquals("https://www.product-site.example/ko/introducation", url(tapRow(1)));
        help = tapRow(3);
        // For "ko" the help row opens a different path, and its title changes too.
        assertEquals("https://www.api-host.example/ko/fqa", url(help));
        assertEquals("FQA", help.getStringExtra("title"));

        PostData.language = "ja";
        // For "ja" the specification url takes a suffix, while the help url matches the "en" one.
        assertEquals("https://www.product-site.example/introducation_jp", url(tapRow(1)));
        assertEquals("https://www.api-host.example/help/", url(tapRow(3)));
    }

    @Test
    public void olderWebScreenOpensWithItsUrlAndTitle() {
        WebActivity.show(home, "http://localhost/old/", "Old");
        // The Intent that show() started is what the screen is built from.
        WebActivity screen = Robolectric.buildActivity(WebActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        assertEquals("http://localhost/old/", shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("Old", ((TextView) screen.findViewById(R.id.base_tv_title)).getText().toString());
    }

    /**
     * getNextStartedActivity takes the Intent off the queue, so each tap's Intent is read once; it
     * is null when the tap started nothing.
     */
    private Intent tapRow(int position) {
        menu.getChildAt(position).findViewById(R.id.rl_parent).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    private static String url(Intent intent) {
        // The component is checked first, so every url check also checks the target screen.
        assertEquals(WebContainerActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra(JumpTo.TYPE_STRING);
    }

    private static void assertPage(Intent started, String url, String title) {
        assertEquals(url, url(started));
        // Building the page from the started Intent runs its setup, which is when it loads the url
        // and sets the title.
        Activity page = Robolectric.buildActivity(WebContainerActivity.class, started).setup().get();
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(title, ((TextView) page.findViewById(R.id.base_tv_title)).getText().toString());
    }
}
