/*
 * Shows one body-part control: a name label, a percentage label and a torso image passed in from
 * outside, whose background reflects the part's state. torseType picks which of ten parts this
 * view reads and writes on the shared AdjustImpulseHelper, both its value and its lock flag. A tap
 * toggles selection. A long press either unlocks the part or, after a confirm dialog, locks it,
 * and every lock change notifies the hosting PulseStrengthActivity. setData must run before any
 * tap or refresh. onAdd and onReduce step the value by one only while the part is selected and
 * unlocked, staying within 0–100 and within 20 of the helper's min or max strength.
 */
package cn.garmetra.ems.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garmetra.ems.R;
import cn.garmetra.ems.activity.PulseStrengthActivity;
import cn.garmetra.ems.dialog.BaseCheckDialog;
import cn.garmetra.ems.helper.AdjustImpulseHelper;
import cn.garmetra.ems.helper.UIHelper;
import cn.garmetra.ems.model.PartPulse;

import com.cydatra.nfhelper.listener.DialogAfterClickListener;
import com.cydatra.nfhelper.listener.OnSimpleClickListener;
import com.cydatra.nfhelper.utils.Logs;
import com.cydatra.nfhelper.view.RTextView;

/**
 * 身体自定义控件
 */
public class BodyView extends RelativeLayout {

    /**
     * Holds every part's value and lock flag and is read by nearly every method. It is set by
     * setData or setAdjustImpulseHelper and must be non-null before any tap, long press or
     * refresh.
     */
    AdjustImpulseHelper adjustImpulseHelper;

    /**
     * Runs init only and leaves torseType at 0, which no switch handles, until setData assigns a
     * part.
     */
    public BodyView(Context context) {
        super(context);
        init();
    }

    public BodyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BodyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Presets the part type, but init does not paint anything, so setData is still needed to fill
     * the labels and image.
     */
    public BodyView(Context context, int torseType) {
        super(context);
        this.torseType = torseType;
        init();
    }

    /**
     * Stores the part, its image view and the shared helper. initData then deselects the part,
     * sets the name and its text size, and paints the view through setSelected and showPercent.
     */
    public void setData(AdjustImpulseHelper adjustImpulseHelper, int torseType, PartPulse partPulse, ImageView ivTorse) {
        this.torseType = torseType;
        this.ivTorse = ivTorse;
        this.partPulse = partPulse;
        this.adjustImpulseHelper = adjustImpulseHelper;
        initData();
    }

    private void init() {
        // attachToRoot is true, so the layout's children become children of this RelativeLayout
        // and the lookups below search this view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_bodyview, this, true);
        tvBodyname = (RTextView) view.findViewById(R.id.tv_name);
        tvValue = (TextView) view.findViewById(R.id.tv_value);
        // The name view is relaid out with a larger argument on pads than on phones.
        if (UIHelper.isPad()) {
            tvBodyname.reLayout(65);
        } else {
            tvBodyname.reLayout(55);
        }
        // A tap toggles selection and repaints only for an unlocked part, so a locked part cannot
        // be selected by tapping.
        setOnClickListener(view1 -> {
            if (!isLocked()) {
                isSelected = !isSelected;
                showPercent();
            }
        });
        // Returning true consumes the long press, so the tap listener does not also fire. A locked
        // part becomes selected, changeLockStatus updates the helper's lock state, then
        // setSelected repaints with the new state; an unlocked part asks first.
        setOnLongClickListener(view1 -> {
            if (isLocked()) {
                // 解锁
                isSelected = true;
                changeLockStatus();
                setSelected(isSelected);
            } else {
                // 锁定
                showLongClickDialog();
            }
            return true;
        });
    }

    /**
     * 显示长按事件
     */
    private void showLongClickDialog() {
        // Only the confirm button acts: it clears selection before the lock update so the newly
        // locked part is not left selected, then repaints. Cancel leaves everything unchanged.
        BaseCheckDialog dialog = new BaseCheckDialog(getContext(), getContext().getResources().getString(R.string.lock_hint), new DialogAfterClickListener() {
            @Override
            public void onSure() {
                isSelected = false;
                changeLockStatus();
                setSelected(isSelected);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.setOkContent(getContext().getResources().getString(R.string.text_yes));
        dialog.setCancelContent(getContext().getResources().getString(R.string.text_no));
        dialog.show();
    }

    private void initData() {
        // Every part starts deselected; setSelected also paints once before the name is set.
        setSelected(false);
        // Any torseType not listed below keeps the abdomen name as a fallback.
        int bodyname = R.string.abdomen;
        switch (torseType) {
            case 1:
                bodyname = R.string.abdomen;
                break;
            case 2:
                bodyname = R.string.chest;
                break;
            case 3:
                bodyname = R.string.arms;
                break;
            case 4:
                bodyname = R.string.trapezius;
                break;
            case 6:
                bodyname = R.string.back;
                break;
            case 7:
                bodyname = R.string.core;
                break;
            case 10:
                bodyname = R.string.quadriceps;
                break;
            case 9:
                bodyname = R.string.hamstrings;
                break;
            case 8:
                bodyname = R.string.glutes;
                break;
            case 5:
                bodyname = R.string.external;
                break;
        }
        tvBodyname.setText(bodyname);
        // Text size shrinks with name length: more than 9 characters uses sp_8, 8 or 9 use sp_9,
        // and all others, including 6, 7 and anything shorter, use sp_11. For example, a
        // 10-character name gets sp_8.
        int len = tvBodyname.getText().toString().length();
        if (len > 9) {
            // getDimension returns pixels, so they are set as pixels.
            tvBodyname.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_8));
        } else if (len == 6) {
            tvBodyname.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_11));
        } else if (len == 7) {
            tvBodyname.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_11));
        } else if (len == 8) {
            tvBodyname.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_9));
        } else if (len == 9) {
            tvBodyname.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_9));
        } else {
            tvBodyname.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_11));
        }
        // Repaints now that the name is set.
        showPercent();
    }

    /**
     * 改变当前是否锁住lock的状态
     */
    private void changeLockStatus() {
        // Picks the lock updater for this part on the helper; an unhandled type updates no lock
        // but still notifies below.
        switch (torseType) {
            case 1:
                adjustImpulseHelper.updateAbdomenLockState();
                break;
            case 2:
                adjustImpulseHelper.updateChestLockState();
                break;
            case 3:
                adjustImpulseHelper.updateFrontArmLockState();
                break;
            case 4:
                adjustImpulseHelper.updateBackArmLockState();
                break;
            case 6:
                adjustImpulseHelper.updateBackLockState();
                break;
            case 7:
                adjustImpulseHelper.updateCoreLockState();
                break;
            case 10:
                adjustImpulseHelper.updateQuadiceptsLockState();
                break;
            case 9:
                adjustImpulseHelper.updateHamstringLockState();
                break;
            case 8:
                adjustImpulseHelper.updateGluetsLockState();
                break;
            case 5:
                adjustImpulseHelper.updateExobliqueLockState();
                break;
        }
        // The host context is cast to PulseStrengthActivity, so this view must live inside that
        // activity or the cast throws ClassCastException.
        adjustImpulseHelper.notifyChange();
        ((PulseStrengthActivity) getContext()).notifyDevice();
    }

    /**
     * 是否锁住lock
     */
    private boolean isLocked() {
        // An unhandled type counts as unlocked.
        boolean showLock = false;
        switch (torseType) {
            case 1:
                showLock = adjustImpulseHelper.isAbdomenLockState();
                break;
            case 2:
                showLock = adjustImpulseHelper.isChestLockState();
                break;
            case 3:
                showLock = adjustImpulseHelper.isFrontArmLockState();
                break;
            case 4:
                showLock = adjustImpulseHelper.isBackArmLockState();
                break;
            case 6:
                showLock = adjustImpulseHelper.isBackLockState();
                break;
            case 7:
                showLock = adjustImpulseHelper.isCoreLockState();
                break;
            case 10:
                showLock = adjustImpulseHelper.isQuadiceptsLockState();
                break;
            case 9:
                showLock = adjustImpulseHelper.isHamstringLockState();
                break;
            case 8:
                showLock = adjustImpulseHelper.isGluetsLockState();
                break;
            case 5:
                showLock = adjustImpulseHelper.isExobliqueLockState();
                break;
        }
        return showLock;
    }

    /**
     * 显示数值
     */
    public void showPercent() {
        // Gathers, for this part, the percentage from PartPulse, the value and lock flag from the
        // helper, and three images. An unhandled type leaves everything at zero: the label shows
        // 0% and showState gets resource id 0, which clears the image background.
        int textValue = 0;
        int imgValue = 0;
        boolean showLock = false;
        int nodeImg = 0;
        int oneImg = 0;
        int twoImg = 0;
        switch (torseType) {
            case 1:
                textValue = partPulse.getAbdomen();
                imgValue = adjustImpulseHelper.getAbdomen();
                showLock = adjustImpulseHelper.isAbdomenLockState();
                nodeImg = R.drawable.abdomen_1;
                oneImg = R.drawable.abdomen_2;
                twoImg = R.drawable.abdomen_3;
                break;
            case 2:
                textValue = partPulse.getChest();
                imgValue = adjustImpulseHelper.getChest();
                showLock = adjustImpulseHelper.isChestLockState();
                nodeImg = R.drawable.chest_1;
                oneImg = R.drawable.chest_2;
                twoImg = R.drawable.chest_3;
                break;
            case 3:
                textValue = partPulse.getArms();
                imgValue = adjustImpulseHelper.getFrontArm();
                showLock = adjustImpulseHelper.isFrontArmLockState();
                nodeImg = R.drawable.arm_1;
                oneImg = R.drawable.arm_2;
                twoImg = R.drawable.arm_3;
                break;
            case 4:
                textValue = partPulse.getShoulder();
                showLock = adjustImpulseHelper.isBackArmLockState();
                imgValue = adjustImpulseHelper.getBackArm();
                nodeImg = R.drawable.shoulder_1;
                oneImg = R.drawable.shoulder_2;
                twoImg = R.drawable.shoulder_3;
                break;
            case 5:
                textValue = partPulse.getTrapezius();
                showLock = adjustImpulseHelper.isExobliqueLockState();
                imgValue = adjustImpulseHelper.getExoblique();
                nodeImg = R.drawable.external_1;
                oneImg = R.drawable.external_2;
                twoImg = R.drawable.external_3;
                break;
            case 6:
                textValue = partPulse.getBack();
                imgValue = adjustImpulseHelper.getBack();
                showLock = adjustImpulseHelper.isBackLockState();
                nodeImg = R.drawable.back_1;
                oneImg = R.drawable.back_2;
                twoImg = R.drawable.back_3;
                break;
            case 7:
                textValue = partPulse.getCore();
                showLock = adjustImpulseHelper.isCoreLockState();
                imgValue = adjustImpulseHelper.getCore();
                nodeImg = R.drawable.core_1;
                oneImg = R.drawable.core_2;
                twoImg = R.drawable.core_3;
                break;
            case 8:
                textValue = partPulse.getGlutes();
                imgValue = adjustImpulseHelper.getGlutes();
                showLock = adjustImpulseHelper.isGluetsLockState();
                nodeImg = R.drawable.glutes_1;
                oneImg = R.drawable.glutes_2;
                twoImg = R.drawable.glutes_3;
                break;
            case 9:
                textValue = partPulse.getHamstrings();
                imgValue = adjustImpulseHelper.getHamstring();
                showLock = adjustImpulseHelper.isHamstringLockState();

                Logs.i("locked:" + showLock + ",," + imgValue);
                nodeImg = R.drawable.hamstrings_1;
                oneImg = R.drawable.hamstrings_2;
                twoImg = R.drawable.hamstrings_3;
                break;
            case 10:
                textValue = partPulse.getQuadriceps();
                showLock = adjustImpulseHelper.isQuadiceptsLockState();
                imgValue = adjustImpulseHelper.getQuadri();
                nodeImg = R.drawable.quadriceps_1;
                oneImg = R.drawable.quadriceps_2;
                twoImg = R.drawable.quadriceps_3;
                break;
        }
        // The label uses the PartPulse figure, while the image choice below uses the helper's
        // value, so the two can differ. onAddOrReduce writes the helper's new value into this
        // label directly.
        tvValue.setText(textValue + "%");
        showState(showLock, imgValue, nodeImg, oneImg, twoImg);
    }

    /**
     * 显示是否被锁
     *
     * @param showLock 是否被锁
     */
    private void showState(boolean showLock, int imgValue, int nodeImg, int oneImg, int twoImg) {
        // The states are checked in order. A lock wins over selection, greying both labels and
        // showing the first image. Otherwise selection shows the brightest image. Otherwise the
        // value decides: 0 shows the first image and any other value the middle one.
        if (showLock) {// 锁住
            tvBodyname.setBackgroundResource(R.drawable.circle1);
            tvBodyname.setTextColor(getResources().getColor(R.color.grey_66));
            tvValue.setTextColor(getResources().getColor(R.color.grey_66));
            ivTorse.setBackgroundResource(nodeImg);
        } else {
            tvValue.setTextColor(getResources().getColor(R.color.twobodypartbg));
            if (isSelected) {// 部位点击起来,最亮显示
                ivTorse.setBackgroundResource(twoImg);
                tvBodyname.setBackgroundResource(R.drawable.circle3);
                tvBodyname.setTextColor(getResources().getColor(R.color.threebodypartbg));
            } else {
                if (imgValue == 0) {
                    tvBodyname.setBackgroundResource(R.drawable.circle1);
                    tvBodyname.setTextColor(getResources().getColor(R.color.onebodypartbg));
                    ivTorse.setBackgroundResource(nodeImg);
                } else {
                    tvBodyname.setBackgroundResource(R.drawable.circle2);
                    tvBodyname.setTextColor(getResources().getColor(R.color.twobodypartbg));
                    ivTorse.setBackgroundResource(oneImg);
                }
            }
        }
    }


    /**
     * 获取当前的部位值,从adjustImpulseHelper中获取
     *
     * @return 当前的部位值
     */
    public int getValue() {
        // Returns 0 for an unhandled type.
        int value = 0;
        switch (torseType) {
            case 1:
                value = adjustImpulseHelper.getAbdomen();
                break;
            case 2:
                value = adjustImpulseHelper.getChest();
                break;
            case 3:
                value = adjustImpulseHelper.getFrontArm();
                break;
            case 4:
                value = adjustImpulseHelper.getBackArm();
                break;
            case 6:
                value = adjustImpulseHelper.getBack();
                break;
            case 7:
                value = adjustImpulseHelper.getCore();
                break;
            case 10:
                value = adjustImpulseHelper.getQuadri();
                break;
            case 9:
                value = adjustImpulseHelper.getHamstring();
                break;
            case 8:
                value = adjustImpulseHelper.getGlutes();
                break;
            case 5:
                value = adjustImpulseHelper.getExoblique();
                break;
        }
        return value;
    }

    public void onAdd() {
        onAddOrReduce(true);
    }

    public void onAddOrReduce(boolean isAdd) {
        // Steps only a part that is selected and unlocked. Both checks are needed because
        // setSelected is public and ignores locks, so a locked part can still be selected.
        if (!isSelected) {
            return;
        }
        if (isLocked()) {
            return;
        }
        int value = getValue();
        // -1 is the rejection signal from the step helpers. At a bound they return the value
        // unchanged and it is written back as is; for example, adding at 100 returns 100 and
        // updateTorse(100) stores the same value.
        int newValue = isAdd ? addTorsePercent(value) : reduceTorsePercent(value);
        if (newValue != -1) {
            updateTorse(newValue);
            // Only the percentage label changes here; the image keeps its look until the next
            // showPercent.
            tvValue.setText(newValue + "%");
        }
    }

    /**
     * 更新当个部位的强度值(没有锁状态的判断)
     *
     * @param newValue 将更新的值
     */
    private void updateTorse(int newValue) {
        // Ignores writes for a deselected part, and this also applies to onReduce(true).
        if (!isSelected) {
            return;
        }
        switch (torseType) {
            case 1:
                adjustImpulseHelper.updateAbdomen(newValue);
                break;
            case 2:
                adjustImpulseHelper.updateChest(newValue);
                break;
            case 3:
                adjustImpulseHelper.updateFrontArm(newValue);
                break;
            case 4:
                adjustImpulseHelper.updateBackArm(newValue);
                break;
            case 6:
                adjustImpulseHelper.updateBack(newValue);
                break;
            case 7:
                adjustImpulseHelper.updateCore(newValue);
                break;
            case 10:
                adjustImpulseHelper.updateQuadri(newValue);
                break;
            case 9:
                adjustImpulseHelper.updateHamstring(newValue);
                break;
            case 8:
                adjustImpulseHelper.updateGlutes(newValue);
                break;
            case 5:
                adjustImpulseHelper.updateExoblique(newValue);
                break;
        }
    }

    /**
     * 加部位值,判断是否超过最大值,相对强度是否大于20
     *
     * @param valueTorse 当前部位值
     * @return 更新后的部位值
     */
    private int addTorsePercent(int valueTorse) {
        // Steps up by one below maxPercent. For example, value 30 with helper minimum strength 10
        // gives 31; 31 − 10 = 21 exceeds 20, so the warning shows and -1 is returned. At 100 the
        // value comes back unchanged with no check.
        int newValue = valueTorse;
        if (valueTorse < maxPercent) {
            newValue = valueTorse + 1; // 不能大于最大值100
            if (checkStrengthMax(newValue)) {// 相对不能超过20
                newValue = -1;
            }
        }
        return newValue;
    }

    /**
     * 减部位值,判断是否小于最小值,相对强度是否大于20
     *
     * @param valueTorse 当前部位值
     * @return 更新后的部位值
     */
    private int reduceTorsePercent(int valueTorse) {
        // Steps down by one above minPercent. For example, value 20 with helper maximum strength
        // 40 gives 19; 40 − 19 = 21 exceeds 20, so the step is rejected with -1. At 0 the value
        // comes back unchanged.
        int newValue = valueTorse;
        if (valueTorse > minPercent) {
            newValue = valueTorse - 1; // 不能小于最小值0
            if (checkStrengthMin(newValue)) {// 相对不能超过20
                newValue = -1;
            }
        }
        return newValue;
    }

    /**
     * 检查强度最小,超过设定的最大强度20%，弹出提示框
     *
     * @param value 值
     */
    private boolean checkStrengthMin(int value) {
        // Reaching 0 is always allowed, whatever the gap to the maximum; stepping from 1 to 0 with
        // maximum 50 passes.
        if (value == 0) {
            return false;
        }
        if (adjustImpulseHelper.getMaxStrength() - value > 20) {// 相对不能超过20
            // The warning gets -1 here but the part type in checkStrengthMax. Returning true makes
            // the caller reject the step.
            adjustImpulseHelper.showProtectWarnDialog(-1);
            return true;
        }
        return false;
    }

    /**
     * 检查强度
     *
     * @param value 值
     */
    private boolean checkStrengthMax(int value) {
        // Rejects when the raised value would sit more than 20 above the helper's minimum
        // strength, and shows the warning for this part type.
        if (value - adjustImpulseHelper.getMinStrength() > 20) {
            adjustImpulseHelper.showProtectWarnDialog(torseType);
            return true;
        }
        return false;
    }

    public void onReduce(boolean isAll) {
        // A lock blocks both paths. With isAll, 0 is written straight into the helper, skipping
        // the 20-point checks and the label update, and only takes effect if the part is selected.
        // Otherwise one step down runs through onAddOrReduce.
        if (isLocked()) {
            return;
        }
        if (isAll) {// 全部减为0
            updateTorse(0);
        } else {
            onAddOrReduce(false);
        }
    }

    /**
     * Reports this view's own flag, not View's selected state.
     */
    @Override
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Does not call super, so View's own selected and drawable state stay unchanged; the flag only
     * drives stepping and the repaint in showPercent.
     */
    @Override
    public void setSelected(boolean selected) {
        this.isSelected = selected;
        showPercent();
    }

    public OnSimpleClickListener getListener() {
        return listener;
    }

    public void setListener(OnSimpleClickListener listener) {
        this.listener = listener;
    }

    /**
     * The helper must be set while partPulse and ivTorse are already present, because
     * showPercent() uses them. The isLocked() result is discarded.
     */
    public void setAdjustImpulseHelper(AdjustImpulseHelper adjustImpulseHelper) {
        this.adjustImpulseHelper = adjustImpulseHelper;
        showPercent();
        isLocked();
    }

    RTextView tvBodyname;
    TextView tvValue;
    /**
     * Owned by the caller and passed in through setData; this view only changes its background.
     */
    ImageView ivTorse;
    /**
     * Only a selected part can be stepped and shows the brightest image.
     */
    boolean isSelected;
    int curPosition;
    OnSimpleClickListener listener;
    /**
     * Part code from 1 to 10 that chooses which helper value, lock flag, name and images this view
     * uses.
     */
    int torseType;
    /**
     * Supplies the percentage that showPercent puts in the label.
     */
    PartPulse partPulse;
    /**
     * Bounds for one step: adding stops at maxPercent and reducing stops at minPercent, returning
     * the value unchanged at either bound.
     */
    int maxPercent = 100;
    int minPercent = 0;
}
