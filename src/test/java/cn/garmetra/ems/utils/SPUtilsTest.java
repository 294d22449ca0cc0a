/*
 * Checks that SPUtils and SUtils read and write the same stored preferences. A string or boolean
 * written through either class is read back through the other. Missing keys give "" for strings
 * and false for booleans. It runs on a plain Application, so the app's own application class is
 * not started.
 */
package cn.garmetra.ems.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.cydatra.nfhelper.utils.SUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SPUtilsTest {

    @Test
    public void readsAndWritesTheSamePreferencesAsSUtils() {
        Context context = RuntimeEnvironment.getApplication();
        // The store is empty at this point, so the supplied default comes back.
        assertEquals("", SPUtils.getString(context, "user_id", ""));
        // The user screen saves the chosen user through SUtils; training reads it through SPUtils.
        SUtils.saveStringData(context, "user_id", "7");
        assertEquals("7", SPUtils.getString(context, "user_id", ""));

        SPUtils.setString(context, "user_name", "Anna");
        assertEquals("Anna", SUtils.getStringData(context, "user_name"));

        // Absent key: SUtils's default-less boolean read gives false.
        assertFalse(SUtils.getBooleanData(context, "issecondin"));
        SPUtils.setBoolean(context, "issecondin", true);
        assertTrue(SUtils.getBooleanData(context, "issecondin"));
        SUtils.saveBooleanData(context, "GROUP_MODE", true);
        assertTrue(SPUtils.getBoolean(context, "GROUP_MODE", false));
    }
}
