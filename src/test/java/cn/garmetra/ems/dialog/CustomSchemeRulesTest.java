/*
 * Stores one ImpulseMode row under scheme 100001 and opens PulseStrengthActivity with the settings
 * flag, so that its NewImpulseDialog shows. The test then taps every stepper tile in the dialog
 * and checks that nothing changed. No popup window opens, the tiles still show their first values,
 * and the row reloaded from the database holds the values stored here. It is also still the only
 * row, so no copy was written in place of an edit.
 */
package cn.garmetra.ems.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.garmetra.ems.R;
import cn.garmetra.ems.activity.PulseStrengthActivity;
import cn.garmetra.ems.db.DBManager;
import cn.garmetra.ems.model.ImpulseMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 5 rule: NewImpulseDialog leaves schemes above id 10000 (the four default schemes) as they
 * are: no stepper writes to the row and the sequence count window does not open.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomSchemeRulesTest {

    @Test
    public void defaultSchemesAboveTenThousandAreReadOnly() {
        Application app = RuntimeEnvironment.getApplication();
        // The default strength scheme as ChooseVideoActivity stores it.
        ImpulseMode mode = new ImpulseMode();
        mode.setActioncompletetime(-1f);
        mode.setAlltime(2f);
        mode.setTrainType(0);
        mode.setHolduptime(1200f);
        mode.setWaveCode(0);
        mode.setHormonicFre(10);
        mode.setVideoMode(0);
        mode.setImpulsePauseTime(0f);
        mode.setImpulseRiseTime(0f);
        mode.setImpulseDuration(0f);
        // The intent below names this same id, and the checks at the end compare the reloaded row
        // against the values set above: video mode 0, hold-up 1200, wave 0 and harmonic 10.
        mode.setSchemeId(100001);
        DBManager.getImpulseModeDao().insert(mode);

        Intent intent = new Intent(app, PulseStrengthActivity.class);
        intent.putExtra("SCHEME_TITLE", "Strength");
        intent.putExtra("SCHEME_ID", 100001);
        // With this flag set, the dialog is expected to be the latest one shown once setup and one
        // looper pass have run.
        intent.putExtra("SHOW_SETTING", true);
        intent.putExtra("execisesonmode", 0);
        Robolectric.buildActivity(PulseStrengthActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NewImpulseDialog);
        ViewGroup first = dialog.findViewById(R.id.ll_first);
        ViewGroup second = dialog.findViewById(R.id.ll_second);
        // The sequence-count tile is already drawn at 0.3 alpha when the dialog opens, before any
        // tap.
        assertEquals(0.3f, first.getChildAt(0).getAlpha(), 0.01f);

        // Each tap goes through click, so any work it posts runs before the next tap and before
        // the checks.
        click(first.getChildAt(0));                                  // sequence count
        click(first.getChildAt(2).findViewById(R.id.iv_enhance));   // submode
        click(second.getChildAt(0).findViewById(R.id.iv_enhance));  // duration
        click(second.getChildAt(1).findViewById(R.id.iv_enhance));  // wave
        click(second.getChildAt(2).findViewById(R.id.iv_reduce));   // harmonic

        // No popup window means the sequence-count tap did not open its window.
        assertNull(shadowOf(app).getLatestPopupWindow());
        assertEquals("1", text(first.getChildAt(0)));
        assertEquals(app.getString(R.string.wave_sine), text(second.getChildAt(1)));
        // Clearing the session drops cached entities, so load reads the row back from the database
        // instead of returning the same object the dialog may have changed in memory.
        DBManager.getDaoSession().clear();
        ImpulseMode saved = DBManager.getImpulseModeDao().load(mode.getId());
        assertEquals(0, (int) saved.getVideoMode());
        assertEquals(1200f, saved.getHolduptime(), 0f);
        assertEquals(0, (int) saved.getWaveCode());
        assertEquals(10, (int) saved.getHormonicFre());
        // A count of 1 shows that no new row was inserted alongside the default one.
        assertEquals(1, DBManager.getImpulseModeDao().count());
    }

    private static String text(View tile) {
        return ((TextView) tile.findViewById(R.id.tv_content)).getText().toString();
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
