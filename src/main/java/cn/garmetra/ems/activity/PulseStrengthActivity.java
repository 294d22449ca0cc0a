/*
 * initData reads the intent, loads the impulse modes and passes one user's PartPulse to loadUser,
 * which binds it into the ten BodyViews. A +/- press, a lock broadcast and a user switch all end
 * in notifyDevice. notifyDevice queues a delayed handler message, and handleMsg turns it into a
 * Bluetooth write to the address from getAddress. startTest and startTraining read the same
 * partPulse, and both stop early when no hub is available. trainingFragment is created once and
 * after that only shown or hidden, and onStop and onDestroy are passed on to it.
 */
package cn.garmetra.ems.activity;

import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garmetra.ems.BaseApplication;
import cn.garmetra.ems.R;
import cn.garmetra.ems.adapter.DeviceGroupChooseSingleAdapter;
import cn.garmetra.ems.base.BaseActivity;
import cn.garmetra.ems.bluetooth.BluetoothHelper;
import cn.garmetra.ems.constants.BcIntentAction;
import cn.garmetra.ems.constants.TorseConst;
import cn.garmetra.ems.database.ImpulseModeDao;
import cn.garmetra.ems.database.PartPulseDao;
import cn.garmetra.ems.db.DBManager;
import cn.garmetra.ems.dialog.DialogHelp;
import cn.garmetra.ems.dialog.DialogTestIntensity;
import cn.garmetra.ems.dialog.NewImpulseDialog;
import cn.garmetra.ems.helper.AdjustImpulseHelper;
import cn.garmetra.ems.helper.DBHelper;
import cn.garmetra.ems.helper.HelpHelper;
import cn.garmetra.ems.helper.TrainingHelper;
import cn.garmetra.ems.model.ImpulseMode;
import cn.garmetra.ems.model.PartPulse;
import cn.garmetra.ems.model.User;
import cn.garmetra.ems.utils.DeviceUtils;
import cn.garmetra.ems.widget.BodyView;
import cn.garmetra.ems.widget.CustomRecycleView;

import com.cydatra.nfhelper.listener.DialogAfterClickListener;
import com.cydatra.nfhelper.utils.JumpTo;
import com.cydatra.nfhelper.utils.SUtils;
import com.cydatra.nfhelper.view.RImageView;

import java.util.List;

/**
 * Strength per body part: select, +/-, lock, the 60 s intensity test, and the start of training
 * (StartTrainingFragment in fl_container).
 * Each body part is a BodyView over one AdjustImpulseHelper that holds this user's PartPulse; the
 * spread guard and the lock live there. Every change is saved and, 700 ms later, the part levels
 * (0x06) go to the hub.
 */
public class PulseStrengthActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The sequence to resume; -1 means nothing to resume.
     */
    public static int currentSaveSequence = -1;
    /**
     * 0 未发送 ，  1  已发送
     */
    public static int DEFAULT_WAVE_SETTING = 0;
    public static int DEFAULT_STRENGTH_SETTING = 0;
    /**
     * True from the start of the intensity test until DialogTestIntensity closes.
     */
    public static boolean isTesting = false;

    public enum Location {
        LEFT, RIGHT, TOP, BOTTOM
    }

    /**
     * The handler message code; notifyDevice removes any pending message with this code before
     * queuing a new one.
     */
    static final int MSG_UPDATE_PART = 1;

    RelativeLayout flContainerParent;
    ImageView viewBack;
    TextView tvMode;
    LinearLayout llBack;
    TextView ivDevice;
    RelativeLayout rlBodyFront;
    ImageView ivChest;
    ImageView ivTestLeft;
    ImageView ivFrontArm;
    ImageView ivExternal;
    ImageView ivAbdomen;
    TextView tvTestCount;
    ImageView ivQuadriceps;
    RelativeLayout rlBodyBack;
    BodyView bvArms;
    BodyView bvChest;
    BodyView bvBack;
    BodyView bvBackArms;
    BodyView bvExternal;
    BodyView bvAbdomen;
    BodyView bvCore;
    BodyView bvGlutes;
    BodyView bvQuadri;
    BodyView bvHamstring;
    LinearLayout llFirst;
    LinearLayout llSecond;
    CheckBox cbTestall;
    CheckBox cbChooseall;
    LinearLayout llThird;
    ImageView ivBack;
    FrameLayout flTipsContainer;
    ImageView ivGlutes;
    ImageView ivCore;
    ImageView ivHamstrings;
    ImageView ivBackArm;
    ImageView ivImpulse;
    ImageView ivStart;
    RImageView ivLosepulse;
    TextView tvCitongwarn;
    RImageView ivAddpulse;
    FrameLayout flContainer;
    RelativeLayout rlTest;

    /**
     * Set from the intent; it decides where the user comes from, how getAddress picks a hub, and
     * whether iv_device does anything.
     */
    boolean isGroup;
    int schemeId;
    /**
     * -2 when the intent carries no "execisesonmode" extra; it chooses how impulseModeList is
     * queried.
     */
    int execisesonmode;
    /**
     * The user whose PartPulse is on screen. In group mode getAddress parses it as a long to find
     * that user's hub.
     */
    String userId;
    /**
     * The popup position last picked; it is passed back to the adapter so the popup reopens on the
     * same hub.
     */
    int curDeviceIdIndex = 0;
    List<ImpulseMode> impulseModeList;
    PartPulse partPulse;
    AdjustImpulseHelper adjustImpulseHelper;
    /**
     * Filled in initData in the order arms, chest, back, back arms, external, abdomen, core,
     * glutes, quadriceps, hamstring, and used by select-all, +/- and the lock refresh.
     */
    BodyView[] bodyViews;
    StartTrainingFragment trainingFragment;

    @Override
    protected int setContentView() {
        return R.layout.activity_pulsestrength;
    }

    @Override
    protected int setTitleId() {
        // No title resource; initData also removes the title bar.
        return 0;
    }

    @Override
    protected void initData() {
        // The screen's own top bar (ll_first) has the back button, the tips, settings and hubs.
        removeTitle();
        Intent intent = getIntent();
        isGroup = intent.getBooleanExtra("isGroup", false);
        schemeId = intent.getIntExtra("SCHEME_ID", 0);
        execisesonmode = intent.getIntExtra("execisesonmode", -2);
        SUtils.setNotEmptText(tvMode, intent.getStringExtra("SCHEME_TITLE"));
        // Modes 6 and 0 get their impulse list through DBHelper for this scheme. Any other value,
        // including the default -2, selects the rows whose TrainType equals it.
        if (execisesonmode == 6 || execisesonmode == 0) {
            impulseModeList = DBHelper.getImpulseList(execisesonmode, schemeId);
        } else {
            impulseModeList = DBManager.getImpulseModeDao().queryBuilder()
                    .where(ImpulseModeDao.Properties.TrainType.eq(execisesonmode)).list();
        }
        adjustImpulseHelper = new AdjustImpulseHelper(this);
        // Built after the view fields are set, so every element is a bound BodyView.
        bodyViews = new BodyView[]{bvArms, bvChest, bvBack, bvBackArms, bvExternal, bvAbdomen, bvCore,
                bvGlutes, bvQuadri, bvHamstring};
        // Group mode starts with the first bound user; the hub popup (iv_device) switches users.
        String userId = SUtils.getStringData(context, "user_id");
        if (isGroup) {
            User user = BluetoothHelper.getInstance().getFirstUser();
            // With no bound user the id is "", so getAddress later returns null and the test
            // cannot start.
            userId = user == null ? "" : user.getId() + "";
        }
        loadUser(userId);
        // Checking selects every part for +/-, unchecking deselects them.
        cbChooseall.setOnCheckedChangeListener((buttonView, isChecked) -> {
            for (BodyView bodyView : bodyViews) bodyView.setSelected(isChecked);
        });
        // A long press on minus drops every selected part to 0.
        ivLosepulse.setOnLongClickListener(v -> {
            changePulse(false, true);
            return true;
        });
        // Registers for NOTIFY_MAX_LOCK so that onMsgReceiver can refresh the parts after a lock.
        initBroadcast(BcIntentAction.NOTIFY_MAX_LOCK);
        // Lets the caller open NewImpulseDialog as soon as the screen is ready.
        if (intent.getBooleanExtra("SHOW_SETTING", false)) {
            showSetting();
        }
    }

    /**
     * Loads (or creates and saves) the user's PartPulse and shows it on the ten parts.
     */
    private void loadUser(String userId) {
        this.userId = userId;
        // unique() expects at most one PartPulse row per user id.
        partPulse = DBManager.getPartPulseDao().queryBuilder()
                .where(PartPulseDao.Properties.UserId.eq(userId)).unique();
        if (partPulse == null) {
            partPulse = new PartPulse();
            partPulse.setUserId(userId);
        }
        // The defaults are applied to a loaded row as well as a new one, and the result is written
        // back with insertOrReplace.
        TrainingHelper.setDefaultPartPulse(partPulse);
        DBManager.getPartPulseDao().insertOrReplace(partPulse);
        // The helper gets the new PartPulse before the BodyViews are bound to it, so all ten parts
        // and the helper share one object.
        adjustImpulseHelper.setPartPulse(partPulse);
        bvArms.setData(adjustImpulseHelper, TorseConst.ARMS, partPulse, ivFrontArm);
        bvChest.setData(adjustImpulseHelper, TorseConst.CHEST, partPulse, ivChest);
        bvBack.setData(adjustImpulseHelper, TorseConst.BACK, partPulse, ivBack);
        bvBackArms.setData(adjustImpulseHelper, TorseConst.BACKARMS, partPulse, ivBackArm);
        bvExternal.setData(adjustImpulseHelper, TorseConst.EXTERNAL, partPulse, ivExternal);
        bvAbdomen.setData(adjustImpulseHelper, TorseConst.ABDOMEN, partPulse, ivAbdomen);
        bvCore.setData(adjustImpulseHelper, TorseConst.CORE, partPulse, ivCore);
        bvGlutes.setData(adjustImpulseHelper, TorseConst.GLUTES, partPulse, ivGlutes);
        bvQuadri.setData(adjustImpulseHelper, TorseConst.QUADRICEPS, partPulse, ivQuadriceps);
        bvHamstring.setData(adjustImpulseHelper, TorseConst.HAMSTRING, partPulse, ivHamstrings);
        // Queues a send of the just-loaded levels, so a user switch in group mode updates the hub.
        notifyDevice();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_device:
                // Outside group mode the hub button does nothing.
                if (isGroup) showDevicePopup();
                break;
            case R.id.iv_impulse:
                showSetting();
                break;
            case R.id.iv_start:
                startTraining();
                break;
            case R.id.iv_losepulse:
                changePulse(false, false);
                break;
            case R.id.iv_addpulse:
                changePulse(true, false);
                break;
            case R.id.rl_test:
                startTest();
                break;
            case R.id.iv_pulse_tips:
                new DialogHelp(context, HelpHelper.PAGE_SETTING).show();
                break;
        }
    }

    /**
     * Steps every selected, unlocked part (BodyView applies the bounds and the spread guard), then
     * saves and notifies the hub.
     */
    private void changePulse(boolean isAdd, boolean isAll) {
        // All ten BodyViews get the call; the BodyView decides whether a part is selected and
        // unlocked. isAll only affects onReduce, where the long press passes true.
        for (BodyView bodyView : bodyViews) {
            if (isAdd) bodyView.onAdd();
            else bodyView.onReduce(isAll);
            bodyView.showPercent();
        }
        // Called once, after all ten parts have been stepped and their percentages shown.
        adjustImpulseHelper.notifyChange();
        notifyDevice();
    }

    private void showSetting() {
        new NewImpulseDialog(context, null, schemeId, execisesonmode).show();
    }

    /**
     * Sends the part levels 700 ms after the last change; during training the strength pages of
     * the current group follow.
     */
    public void notifyDevice() {
        // Only the last change in a burst is sent. For example, taps at 0, 300 and 600 ms leave
        // one message, handled at 1300 ms.
        myHandlder.removeMessages(MSG_UPDATE_PART);
        myHandlder.sendEmptyMessageDelayed(MSG_UPDATE_PART, 700);
    }

    /**
     * Drops a pending send without sending it.
     */
    public void stopSendMsg() {
        myHandlder.removeMessages(MSG_UPDATE_PART);
    }

    @Override
    public void handleMsg(int what, Object obj) {
        super.handleMsg(what, obj);
        if (what == MSG_UPDATE_PART) {
            // Sends the bytes from TrainingHelper.getPartPulseInfo for the current partPulse to
            // the hub from getAddress.
            BluetoothHelper.getInstance().writeCharacteristicByAddress(TrainingHelper.getPartPulseInfo(partPulse), getAddress());
            // Only a started training re-sends its step strengths; a fragment that exists but has
            // not started is left alone.
            if (trainingFragment != null && trainingFragment.isTrainingStart()) {
                trainingFragment.modifyStepStrength();
            }
        }
    }

    @Override
    protected void onMsgReceiver(String action, Intent intent) {
        super.onMsgReceiver(action, intent);
        // AdjustImpulseHelper locked the parts too far below the strongest one.
        if (BcIntentAction.NOTIFY_MAX_LOCK.equals(action)) {
            // All parts are redrawn because the lock may have changed any of them, and then the
            // change is saved and sent like a +/- press.
            for (BodyView bodyView : bodyViews) bodyView.showPercent();
            adjustImpulseHelper.notifyChange();
            notifyDevice();
        }
    }

    /**
     * The hub of the chosen user in group mode, otherwise the connected hub; null when none.
     */
    private String getAddress() {
        if (isGroup) {
            // In group mode the address depends on userId alone; an empty id gives null without
            // parsing.
            return TextUtils.isEmpty(userId) ? null : BluetoothHelper.getInstance().getAddressByUserId(Long.parseLong(userId));
        }
        // Outside group mode userId is not used, and the address comes from whichever connection
        // getAvailableBle returns.
        BluetoothGatt gatt = BluetoothHelper.getInstance().getAvailableBle();
        return gatt == null ? null : gatt.getDevice().getAddress();
    }

    /**
     * The 60 s intensity test: part levels, strength pages, harmonic, wave, timing and prepare go
     * out 200 ms apart, then DialogTestIntensity plays and counts down.
     */
    private void startTest() {
        final String address = getAddress();
        // With no modes or no hub it returns before isTesting is set or anything is sent.
        if (SUtils.isEmptyArrays(impulseModeList) || address == null) return;
        isTesting = true;
        // The test always uses the first mode in the list.
        final ImpulseMode mode = impulseModeList.get(0);
        // Both callbacks are empty, so closing the dialog triggers nothing here.
        final DialogTestIntensity dialog = new DialogTestIntensity(context, mode, new DialogAfterClickListener() {
            @Override
            public void onSure() {
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
        final BluetoothHelper helper = BluetoothHelper.getInstance();
        // The writes are spread over time from one start point: part levels now, then steps at
        // 200, 600, 800, 1000 and 1200 ms, and play at 1400 ms.
        helper.writeCharacteristicByAddress(TrainingHelper.getPartPulseInfo(partPulse), address);
        myHandlder.postDelayed(() -> helper.writePartPulseInfo(mode, userId, address), 200);
        myHandlder.postDelayed(() -> helper.sendHarmonicValue(mode, address), 600);
        myHandlder.postDelayed(() -> helper.setWaveMode(mode, address), 800);
        myHandlder.postDelayed(() -> helper.setImpulseTime(mode, address), 1000);
        // A one-byte write of 0x00 to the same address.
        myHandlder.postDelayed(() -> helper.writeCharacteristicByAddress(new byte[]{0x00}, address), 1200);
        myHandlder.postDelayed(() -> {
            // If isTesting was cleared in the meantime, playback does not start even though the
            // earlier writes have already gone out.
            if (isTesting) dialog.startPlay(address);
        }, 1400);
    }

    /**
     * Opens StartTrainingFragment in fl_container, or shows it again after hideFragment.
     */
    private void startTraining() {
        // A second call only shows the existing fragment again; its arguments are not rebuilt from
        // the current partPulse.
        if (trainingFragment != null) {
            flContainer.setVisibility(View.VISIBLE);
            return;
        }
        // Needs at least one part strength chosen, and in group mode
        // TrainingHelper.checkEmptyPartPulse must also pass.
        if (TrainingHelper.isNoChoosePartStrength(partPulse) || (isGroup && !TrainingHelper.checkEmptyPartPulse())) {
            SUtils.makeToast(context, R.string.pleasechooseatleastoneitem);
            return;
        }
        // Returns without a toast when hasAvailableBluetooth is false.
        if (!BluetoothHelper.getInstance().hasAvailableBluetooth()) return;
        Bundle bundle = new Bundle();
        // The fragment receives partPulse through the bundle as a Serializable, together with the
        // same intent values.
        bundle.putSerializable(JumpTo.TYPE_OBJECT, partPulse);
        bundle.putBoolean("isGroup", isGroup);
        bundle.putInt("SCHEME_ID", schemeId);
        bundle.putInt("execisesonmode", execisesonmode);
        trainingFragment = new StartTrainingFragment();
        trainingFragment.setArguments(bundle);
        // The fragment is added to fl_container, and trainingFragment marks it as created for
        // later calls.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, trainingFragment).commit();
        flContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The fragment is only hidden, not removed, so startTraining can show it again.
     */
    public void hideFragment() {
        flContainer.setVisibility(View.GONE);
    }

    /**
     * Group mode: pick the hub whose user's strengths are set here.
     */
    private void showDevicePopup() {
        View contentView = getLayoutInflater().inflate(R.layout.pop_devicegroup, null);
        // The popup's width is dp_865 converted to pixels and its height fills the parent; the
        // true flag makes it focusable.
        PopupWindow popupWindow = new PopupWindow(contentView, DeviceUtils.getdimen2px(context, R.dimen.dp_865),
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        CustomRecycleView crvDevicechoose = contentView.findViewById(R.id.crv_devicechoose);
        crvDevicechoose.setLayoutManager(new GridLayoutManager(context, 2));
        // The index is updated even when the device has no bound user, and then the shown user
        // stays the same.
        crvDevicechoose.setAdapter(new DeviceGroupChooseSingleAdapter(context, curDeviceIdIndex, BaseApplication.mDeviceIds, position -> {
            curDeviceIdIndex = position;
            User user = BaseApplication.mDeviceIds.get(position).getBindUser();
            if (user != null) loadUser(user.getId() + "");
        }));
        // Anchored at the top-right of the window, with a vertical offset of dp_100.
        popupWindow.showAtLocation(ivDevice, Gravity.TOP | Gravity.RIGHT, 0, DeviceUtils.getdimen2px(context, R.dimen.dp_100));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The fragment is told about onStop in addition to its own lifecycle.
        if (trainingFragment != null) trainingFragment.onActivityStop();
    }

    @Override
    protected void onDestroy() {
        // Pending sends are cancelled first, so no write is queued for a closing screen.
        stopSendMsg();
        if (trainingFragment != null) trainingFragment.onActivityDestroy();
        super.onDestroy();
    }

    /**
     * This screen handles no dealDatas messages.
     */
    @Override
    protected void dealDatas(int what, Object obj) {
    }
}
