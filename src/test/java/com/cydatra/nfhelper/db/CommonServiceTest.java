/*
 * Checks that lists which CommonService stores under an int key are read back by new instances, as
 * after a restart. Inserting under a key replaces its whole list rather than appending. Each key's
 * list is independent of the others. Every step uses a fresh instance, so nothing can be served
 * from one instance's memory.
 */
package com.cydatra.nfhelper.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonServiceTest {

    @Test
    public void listsOutliveTheServiceAndAreReplacedWhole() {
        Context context = RuntimeEnvironment.getApplication();
        // An unknown key gives null, not an empty list.
        assertNull(new CommonService(context).getListData(1003));

        new CommonService(context).insert(1003, new ArrayList<>(Arrays.asList("strength", "custom")));
        new CommonService(context).insert(1001, new ArrayList<>(Arrays.asList("server")));

        // A new instance, as after a restart, reads what the first one saved.
        List<String> custom = new CommonService(context).getListData(1003);
        assertEquals(Arrays.asList("strength", "custom"), custom);

        // This replaces the two earlier entries for 1003, so one element remains.
        new CommonService(context).insert(1003, new ArrayList<>(Arrays.asList("only")));
        assertEquals(Arrays.asList("only"), new CommonService(context).getListData(1003));
        // Replacing 1003 left key 1001's list unchanged.
        assertEquals(Arrays.asList("server"), new CommonService(context).getListData(1001));
    }
}
