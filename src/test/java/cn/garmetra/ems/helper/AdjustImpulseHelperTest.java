/*
 * Checks AdjustImpulseHelper's part strengths and locks against a PartPulse stored with default
 * values. A locked part reads zero and drops out of the min and max spread, while the saved row
 * keeps its value and a status flag. Confirming the spread warning locks parts lying more than 20
 * below the maximum, except the part being raised.
 */
package cn.garmetra.ems.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.garmetra.ems.constants.BcIntentAction;
import cn.garmetra.ems.constants.TorseConst;
import cn.garmetra.ems.db.DBManager;
import cn.garmetra.ems.model.PartPulse;

import com.cydatra.nfhelper.dialog.BaseSureDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdjustImpulseHelperTest {
    Application app;
    PartPulse pulse;
    AdjustImpulseHelper helper;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        pulse = new PartPulse();
        pulse.setUserId("1");
        // Defaults are set before insert so the stored row has an id for the later load.
        TrainingHelper.setDefaultPartPulse(pulse);
        DBManager.getPartPulseDao().insert(pulse);
        helper = new AdjustImpulseHelper(app);
        helper.setPartPulse(pulse);
    }

    @Test
    public void aLockedPartReadsZeroLeavesTheSpreadAndIsSavedWithItsValue() {
        helper.updateChest(40);
        helper.updateBack(25);
        helper.updateFrontArm(10);
        // Over 10, 25 and 40 the helper reports min 10 and max 40.
        assertEquals(10, helper.getMinStrength());
        assertEquals(40, helper.getMaxStrength());

        // A lock call returns true when it locks; with arms and chest locked only back's 25
        // remains, so min and max are both 25.
        assertTrue(helper.updateFrontArmLockState());
        assertTrue(helper.updateChestLockState());
        assertEquals(0, helper.getFrontArm());
        assertEquals(25, helper.getMinStrength());
        assertEquals(25, helper.getMaxStrength());
        assertEquals(0, (int) helper.getPartPulse().getArms());

        helper.notifyChange();
        // Clearing the DAO session makes load read the stored row instead of the cached entity.
        DBManager.getDaoSession().clear();
        PartPulse saved = DBManager.getPartPulseDao().load(pulse.getId());
        assertEquals(10, (int) saved.getArms());
        assertEquals("1", saved.getArmstatus());

        // A second call unlocks and returns false, and arms' 10 is the minimum again.
        assertFalse(helper.updateFrontArmLockState());
        assertEquals(10, helper.getMinStrength());
    }

    @Test
    public void confirmingTheSpreadWarningLocksPartsMoreThan20BelowTheMaxExceptTheOneRaised() {
        // The max is 50, so the limit is 30: back at 29 is locked, core at exactly 30 is not,
        // glutes is already locked, and arms at 10 is spared as the part raised.
        helper.updateChest(50);
        helper.updateBack(29);
        helper.updateCore(30);
        helper.updateFrontArm(10);
        helper.updateGlutes(5);
        helper.updateGluetsLockState();

        helper.showProtectWarnDialog(TorseConst.ARMS);
        BaseSureDialog dialog = (BaseSureDialog) ShadowDialog.getLatestDialog();
        // A second request while the warning shows must not open another dialog.
        helper.showProtectWarnDialog(TorseConst.ARMS);
        assertSame(dialog, ShadowDialog.getLatestDialog());
        dialog.findViewById(com.cydatra.nfhelper.R.id.nf_tv_sure).performClick();
        // Runs the work the confirm click posted, including the broadcast checked below.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(helper.isBackLockState());
        assertFalse(helper.isCoreLockState());
        assertFalse(helper.isChestLockState());
        assertFalse(helper.isFrontArmLockState());
        assertTrue(helper.isGluetsLockState());
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        assertEquals(BcIntentAction.NOTIFY_MAX_LOCK, broadcasts.get(broadcasts.size() - 1).getAction());
    }
}
