package cn.garmetra.ems.module.web;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.garmetra.ems.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebContainerActivityTest {

    @Test
    public void showOpensThePageUnderItsTitle() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WebContainerActivity.show(caller, "http://localhost/help/", "HELP");

        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(WebContainerActivity.class.getName(), started.getComponent().getClassName());
        WebContainerActivity screen = Robolectric.buildActivity(WebContainerActivity.class, started).setup().get();

        CustomWebView webView = screen.findViewById(R.id.webview);
        assertEquals("http://localhost/help/", shadowOf(webView).getLastLoadedUrl());
        assertEquals("HELP", ((TextView) screen.findViewById(R.id.base_tv_title)).getText().toString());
    }
}
