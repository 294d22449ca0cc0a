/*
 * Holds one PartPulse record of strengths and lock flags for body parts, and lets the UI read,
 * change, lock and save them. Each of the ten parts has a setter, a lock toggle, a lock query and
 * a getter that reads 0 while the part is locked. The min and max helpers and getPartPulse all
 * build on those getters, so locked parts drop out of them. setPartPulse must run before any other
 * instance call. Confirming the warning dialog runs lockAll, which locks parts far below the
 * strongest and then broadcasts NOTIFY_MAX_LOCK. notifyChange writes the held record to the
 * database.
 */
package cn.garmetra.ems.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.garmetra.ems.R;
import cn.garmetra.ems.constants.TorseConst;
import cn.garmetra.ems.db.DBManager;
import cn.garmetra.ems.model.PartPulse;

import com.cydatra.nfhelper.dialog.BaseSureDialog;
import com.cydatra.nfhelper.listener.DialogAfterClickListener;
import com.cydatra.nfhelper.utils.Logs;

public class AdjustImpulseHelper {
    /**
     * Largest gap allowed between the highest strength and a part before lockAll locks that part.
     * The test is strictly greater, so a gap of exactly 20 is kept.
     */
    public static final int MAX_LIMIT = 20;
    public static String CUR_SCHEME_ID = "CUR_SCHEME_ID";
    /**
     * Static, so every instance shares it, and updateUser is its only writer here.
     */
    public static int SELECTED_USER_ID = 0;
    /**
     * Every getter and toggle works on this record in place. Nothing is stored until notifyChange
     * runs.
     */
    PartPulse partPulse;
    Context context;

    public AdjustImpulseHelper(Context context) {
        this.context = context;
    }

    public void setPartPulse(PartPulse partPulse) {
        this.partPulse = partPulse;
    }

    public static void updateUser(int id) {
        SELECTED_USER_ID = id;
    }

    public void updateChest(int chest) {
        partPulse.setChest(chest);
    }

    /**
     * Toggles the chest lock and returns the new state. A stored "1" becomes "0" and false is
     * returned, while empty, null, "0" or any other number becomes "1" and true is returned. A
     * non-numeric status makes getBodyStatus throw before anything is written. Every other
     * update…LockState method follows this pattern on its own status field.
     */
    public boolean updateChestLockState() {
        int i = getBodyStatus(partPulse.getCheststatus());
        boolean st = false;
        if (i == 1) {
            st = true;
        }
        partPulse.setCheststatus(st ? "0" : "1");
        return !st;
    }

    public boolean isChestLockState() {
        return getBodyStatus(partPulse.getCheststatus()) == 1;
    }

    /**
     * Reads 0 while the part is locked, whatever strength is stored, so locked parts vanish from
     * the min, the max and the copy below. Each other part getter behaves the same way.
     */
    public int getChest() {
        return isChestLockState() ? 0 : partPulse.getChest();
    }

    public void updateBack(int back) {
        partPulse.setBack(back);
    }

    public boolean updateBackLockState() {
        int i = getBodyStatus(partPulse.getBackstatus());
        boolean st = false;
        if (i == 1) {
            st = true;
        }
        partPulse.setBackstatus(st ? "0" : "1");
        return !st;
    }

    public boolean isBackLockState() {
        return getBodyStatus(partPulse.getBackstatus()) == 1;
    }

    public int getBack() {
        return isBackLockState() ? 0 : partPulse.getBack();
    }

    /**
     * The front arm is stored in PartPulse's arms fields.
     */
    public void updateFrontArm(int armFront) {
        partPulse.setArms(armFront);
    }

    public boolean updateFrontArmLockState() {
        int i = getBodyStatus(partPulse.getArmstatus());
        boolean st = false;
        if (i == 1) {
            st = true;
        }
        partPulse.setArmstatus(st ? "0" : "1");
        return !st;
    }

    public boolean isFrontArmLockState() {
        return getBodyStatus(partPulse.getArmstatus()) == 1;
    }

    public int getFrontArm() {
        return isFrontArmLockState() ? 0 : partPulse.getArms();
    }


    /**
     * The back arm is stored in PartPulse's shoulder fields.
     */
    public void updateBackArm(int armBack) {
        partPulse.setShoulder(armBack);
    }

    public boolean updateBackArmLockState() {
        int i = getBodyStatus(partPulse.getShoulderstatus());
        boolean st = false;
        if (i == 1) {
            st = true;
        }
        partPulse.setShoulderstatus(st ? "0" : "1");
        return !st;
    }

    public boolean isBackArmLockState() {
        return getBodyStatus(partPulse.getShoulderstatus()) == 1;
    }

    public int getBackArm() {
        return isBackArmLockState() ? 0 : partPulse.getShoulder();
    }

    public void updateAbdomen(int abdomen) {
        partPulse.setAbdomen(abdomen);
    }

    public boolean updateAbdomenLockState() {
        int i = getBodyStatus(partPulse.getAbdomenstatus());
        boolean st = false;
        if (i == 1) {
            st = true;
        }
        partPulse.setAbdomenstatus(st ? "0" : "1");
        return !st;
    }

    public boolean isAbdomenLockState() {
        return getBodyStatus(partPulse.getAbdomenstatus()) == 1;
    }

    public int getAbdomen() {
        return isAbdomenLockState() ? 0 : partPulse.getAbdomen();
    }

    /**
     * This part is stored in PartPulse's trapezius fields.
     */
    public void updateExoblique(int exoblique) {
        partPulse.setTrapezius(exoblique);
    }

    public boolean updateExobliqueLockState() {
        int i = getBodyStatus(partPulse.getTrapeziusstatus());
        boolean st = false;
        if (i == 1) {
            st = true;
        }
        partPulse.setTrapeziusstatus(st ? "0" : "1");
        return !st;
    }

    public boolean isExobliqueLockState() {
        return getBodyStatus(partPulse.getTrapeziusstatus()) == 1;
    }

    public int getExoblique() {
        return isExobliqueLockState() ? 0 : partPulse.getTrapezius();
    }

    public void updateCore(int core) {
        partPulse.setCore(core);
    }

    public boolean updateCoreLockState() {
        int i = getBodyStatus(partPulse.getCorestatus());
        boolean st = false;
        if (i == 1) {
            st = true;
        }
        partPulse.setCorestatus(st ? "0" : "1");
        return !st;
    }

    public boolean isCoreLockState() {
        return getBodyStatus(partPulse.getCorestatus()) == 1;
    }

    public int getCore() {
        return isCoreLockState() ? 0 : partPulse.getCore();
    }


    public void updateGlutes(int glutes) {
        partPulse.setGlutes(glutes);
    }

    public boolean updateGluetsLockState() {
        int i = getBodyStatus(partPulse.getGlutestatus());
        boolean st = false;
        if (i == 1) {
            st = true;
        }
        partPulse.setGlutestatus(st ? "0" : "1");
        return !st;
    }

    public boolean isGluetsLockState() {
        return getBodyStatus(partPulse.getGlutestatus()) == 1;
    }

    public int getGlutes() {
        return isGluetsLockState() ? 0 : partPulse.getGlutes();
    }

    public void updateHamstring(int hamstring) {
        partPulse.setHamstrings(hamstring);
    }

    public boolean updateHamstringLockState() {
        int i = getBodyStatus(partPulse.getHamstringstatus());
        boolean st = false;
        if (i == 1) {
            st = true;
        }
        partPulse.setHamstringstatus(st ? "0" : "1");
        return !st;
    }

    public boolean isHamstringLockState() {
        return getBodyStatus(partPulse.getHamstringstatus()) == 1;
    }

    public int getHamstring() {
        return isHamstringLockState() ? 0 : partPulse.getHamstrings();
    }

    public void updateQuadri(int quadri) {
        partPulse.setQuadriceps(quadri);
    }

    public int getQuadri() {
        return isQuadiceptsLockState() ? 0 : partPulse.getQuadriceps();
    }

    public boolean updateQuadiceptsLockState() {
        int i = getBodyStatus(partPulse.getQuadricepstatus());
        boolean st = false;
        if (i == 1) {
            st = true;
        }
        partPulse.setQuadricepstatus(st ? "0" : "1");
        return !st;
    }

    public boolean isQuadiceptsLockState() {
        return getBodyStatus(partPulse.getQuadricepstatus()) == 1;
    }

    /**
     * Null or empty gives 0, and only the value 1 counts as locked. A non-numeric string makes
     * Integer.parseInt throw NumberFormatException.
     */
    private int getBodyStatus(String bodyStatus) {
        if (TextUtils.isEmpty(bodyStatus))
            return 0;
        else
            return Integer.parseInt(bodyStatus);
    }

    /**
     * Returns the weakest nonzero strength, and locked parts are already 0 so they are skipped.
     * The first nonzero value seeds min. Example: values 0, 12 and 30 with the rest 0 give 12, and
     * if every value is 0 the result is 0.
     */
    public int getMinStrength() {
        int min = 0;
        int[] bodyParts = new int[10];
        bodyParts[0] = getFrontArm();
        bodyParts[1] = getChest();
        bodyParts[2] = getBack();
        bodyParts[3] = getBackArm();
        bodyParts[4] = getExoblique();
        bodyParts[5] = getAbdomen();
        bodyParts[6] = getGlutes();
        bodyParts[7] = getCore();
        bodyParts[8] = getQuadri();
        bodyParts[9] = getHamstring();
        for (int i = 0; i < bodyParts.length; i++) {
            if (bodyParts[i] == 0) {
                // locked or unset parts are skipped
            } else if (min == 0) {
                min = bodyParts[i];
            } else {
                if (bodyParts[i] < min) {
                    min = bodyParts[i];
                }
            }
        }
        return min;
    }


    /**
     * Locked parts count as 0 here. Because max starts at 0, the result is 0 when every part is 0
     * or locked.
     */
    public int getMaxStrength() {
        int max = 0;
        int[] bodyParts = new int[10];
        bodyParts[0] = getFrontArm();
        bodyParts[1] = getChest();
        bodyParts[2] = getBack();
        bodyParts[3] = getBackArm();
        bodyParts[4] = getExoblique();
        bodyParts[5] = getAbdomen();
        bodyParts[6] = getGlutes();
        bodyParts[7] = getCore();
        bodyParts[8] = getQuadri();
        bodyParts[9] = getHamstring();
        for (int i = 0; i < bodyParts.length; i++) {
            if (bodyParts[i] > max) {
                max = bodyParts[i];
            }
        }
        return max;
    }

    /**
     * Saves the held record with its real values and lock flags, not the zeroed copy from
     * getPartPulse.
     */
    public void notifyChange() {
        DBManager.getPartPulseDao().update(partPulse);
    }

    /**
     * Builds a new record holding only effective strengths, so locked parts come out as 0. No
     * status field is set on the copy, and the held record is left as it is.
     */
    public PartPulse getPartPulse() {
        PartPulse partPulse = new PartPulse();
        partPulse.setAbdomen(getAbdomen());
        partPulse.setBack(getBack());
        partPulse.setShoulder(getBackArm());
        partPulse.setChest(getChest());
        partPulse.setArms(getFrontArm());
        partPulse.setCore(getCore());
        partPulse.setGlutes(getGlutes());
        partPulse.setHamstrings(getHamstring());
        partPulse.setQuadriceps(getQuadri());
        partPulse.setTrapezius(getExoblique());
        return partPulse;
    }

    /**
     * Kept between calls so that a later call can tell whether the warning is still on screen.
     */
    BaseSureDialog strengthWarnDialog;

    public void showProtectWarnDialog(final int type) {
        Logs.i("stre:" + strengthWarnDialog + ",,," + "" );
        if (strengthWarnDialog != null){
            Logs.i("ssss" + strengthWarnDialog.isDialogShowing());
        }
        // A call while the warning is showing only marks it as not showing and returns, so no
        // second dialog is built on top of it.
        if (strengthWarnDialog != null && strengthWarnDialog.isDialogShowing()) {
            strengthWarnDialog.setDialogShowingFalse();
            return;
        }
        // type names the part the user was adjusting. Confirming passes it to lockAll, which never
        // locks that part, and cancelling does nothing.
        strengthWarnDialog = new BaseSureDialog(context, R.string.largediffwarn, new DialogAfterClickListener() {
            @Override
            public void onSure() {
                lockAll(type);
            }

            @Override
            public void onCancel() {

            }
        });
        strengthWarnDialog.show();
    }

    /**
     * max is read once before any lock, so locking a part in this pass does not move the threshold
     * for the parts after it. Example: with max 45, an abdomen at 20 has a gap of 25, which is
     * more than 20, so it is locked. A chest at 25 has a gap of exactly 20 and stays unlocked. The
     * locks stay on the held record until notifyChange.
     */
    private void lockAll(int torseType){
        int max = getMaxStrength();
        getMinStrength();
        Logs.i("max:" + max +",,," + getBack());
        // Each block skips the part named by torseType and any part already locked. The
        // update…LockState calls toggle, so calling one on a locked part would unlock it again.
        if (torseType != TorseConst.ABDOMEN
                && !isAbdomenLockState() && (max - getAbdomen()) > MAX_LIMIT) {
            updateAbdomenLockState();
            Logs.i("torseType:" + torseType);
        }
        if (torseType != TorseConst.ARMS
                && !isFrontArmLockState() && (max - getFrontArm()) > MAX_LIMIT) {
            updateFrontArmLockState();
            Logs.i("torseType:" + torseType);
        }
        if (torseType != TorseConst.BACK
                && !isBackLockState() && (max - getBack()) > MAX_LIMIT) {
            updateBackLockState();
            Logs.i("torseType:" + torseType);
        }
        if (torseType != TorseConst.CHEST
                && !isChestLockState() && (max - getChest()) > MAX_LIMIT) {
            updateChestLockState();
            Logs.i("torseType:" + torseType);
        }
        if (torseType != TorseConst.CORE
                && !isCoreLockState() && (max - getCore()) > MAX_LIMIT) {
            updateCoreLockState();
            Logs.i("torseType:" + torseType);
        }
        Logs.i("torseType:" + isGluetsLockState() +",,," + getGlutes() + ",," + torseType
        + ",," + ((max - getGlutes()) > MAX_LIMIT));
        if (torseType != TorseConst.GLUTES
                && !isGluetsLockState() && (max - getGlutes()) > MAX_LIMIT) {
            updateGluetsLockState();
            Logs.i("torseType:" + isGluetsLockState());
        }
        if (torseType != TorseConst.HAMSTRING
                && !isHamstringLockState() && (max - getHamstring()) > MAX_LIMIT) {
            updateHamstringLockState();
            Logs.i("torseType:" + torseType);
        }
        if (torseType != TorseConst.QUADRICEPS
                && !isQuadiceptsLockState() && (max - getQuadri()) > MAX_LIMIT) {
            updateQuadiceptsLockState();
            Logs.i("torseType:" + torseType);
        }
        if (torseType != TorseConst.BACKARMS
                && !isBackArmLockState() && (max - getBackArm()) > MAX_LIMIT) {
            updateBackArmLockState();
            Logs.i("torseType:" + torseType);
        }
        if (torseType != TorseConst.EXTERNAL
                && !isExobliqueLockState() && (max - getExoblique()) > MAX_LIMIT) {
            updateExobliqueLockState();
            Logs.i("torseType:" + torseType);
        }
        // Sent once, after every part has been checked. The new locks are not saved at this point.
        context.sendBroadcast(new Intent("NOTIFY_MAX_LOCK"));
    }

}
