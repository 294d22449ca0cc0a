package com.cydatra.nfhelper.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SUtilsTest {

    @Test
    public void preferencesRoundTripInTheSharedFile() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("", SUtils.getStringData(context, "user_id"));
        assertEquals(0, SUtils.getIntegerData(context, "HUB_VERSION"));
        assertEquals(7, SUtils.getIntegerData(context, "HUB_VERSION", 7));
        assertFalse(SUtils.getBooleanData(context, "GROUP_MODE"));

        SUtils.saveStringData(context, "user_id", "42");
        SUtils.saveIntegerData(context, "HUB_VERSION", 12);
        SUtils.saveLongData(context, "LAST_CONTROL_TIME", 1234567890123L);
        SUtils.saveBooleanData(context, "GROUP_MODE", true);

        assertEquals("42", SUtils.getStringData(context, "user_id"));
        assertEquals(12, SUtils.getIntegerData(context, "HUB_VERSION", 7));
        assertEquals(1234567890123L, SUtils.getLongData(context, "LAST_CONTROL_TIME"));
        assertTrue(SUtils.getBooleanData(context, "GROUP_MODE", false));
        // The app's own SPUtils reads the same file by its name.
        assertEquals("42", context.getSharedPreferences(SUtils.SP_NAME, Context.MODE_PRIVATE).getString("user_id", null));
    }
}
