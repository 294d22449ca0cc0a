/*
 * Screen for setting pulse strength levels from 0 to 100 percent for each body part. It works for
 * one user, or in group mode for the user bound to each connected device, and it can also run a
 * short test over Bluetooth. Levels live in int fields that are mirrored into a PartPulse row per
 * user. Status fields mark which parts the plus and minus buttons change. Each change is saved,
 * then notifyDevice either queues a plain write of the levels or, while a test is playing, a
 * debounced restart that resends levels and restarts playback. A test starts on a background
 * thread that writes a timed series of commands and checks the static isTesting flag between
 * steps, so unchecking stops it part way. Before starting, testing or opening the device chooser,
 * checkCanStart shows one-time level tips and a level-gap warning.
 */
package cn.garmetra.ems.activity.fragment;

import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.garmetra.ems.BaseApplication;
import cn.garmetra.ems.R;
import cn.garmetra.ems.activity.PulseStrengthActivity;
import cn.garmetra.ems.adapter.DeviceGroupChooseSingleAdapter;
import cn.garmetra.ems.base.BaseFragment;
import cn.garmetra.ems.bluetooth.BluetoothHelper;
import cn.garmetra.ems.bluetooth.DfuHelper;
import cn.garmetra.ems.callback.OnTestCountListener;
import cn.garmetra.ems.constants.ConstData;
import cn.garmetra.ems.constants.Constants;
import cn.garmetra.ems.database.ImpulseModeDao;
import cn.garmetra.ems.database.PartPulseDao;
import cn.garmetra.ems.db.DBManager;
import cn.garmetra.ems.dialog.BaseCheckDialog;
import cn.garmetra.ems.dialog.DialogHelp;
import cn.garmetra.ems.dialog.LoadingDialog;
import cn.garmetra.ems.dialog.NewImpulseDialog;
import cn.garmetra.ems.helper.DBHelper;
import cn.garmetra.ems.helper.TestHelper;
import cn.garmetra.ems.helper.TrainingHelper;
import cn.garmetra.ems.helper.UIHelper;
import cn.garmetra.ems.model.DeviceIdBean;
import cn.garmetra.ems.model.ImpulseMode;
import cn.garmetra.ems.model.PartPulse;
import cn.garmetra.ems.model.TreatmentData;
import cn.garmetra.ems.model.User;
import cn.garmetra.ems.module.video.bean.VideoBean;
import cn.garmetra.ems.utils.DeviceUtils;
import cn.garmetra.ems.utils.LogUtils;
import cn.garmetra.ems.widget.CustomRecycleView;
import cn.garmetra.ems.widget.LoadDialog;

import com.cydatra.nfhelper.dialog.BaseSureDialog;
import com.cydatra.nfhelper.listener.DialogAfterClickListener;
import com.cydatra.nfhelper.listener.OnSimpleClickListener;
import com.cydatra.nfhelper.utils.Logs;
import com.cydatra.nfhelper.utils.SAnimUtils;
import com.cydatra.nfhelper.utils.SFileUtils;
import com.cydatra.nfhelper.utils.SThread;
import com.cydatra.nfhelper.utils.STimeUtils;
import com.cydatra.nfhelper.utils.SUtils;
import com.cydatra.nfhelper.utils.SViewUtils;
import com.cydatra.nfhelper.view.RImageView;
import com.cydatra.nfhelper.view.RTextView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class StrenthSettingFragment extends BaseFragment implements View.OnClickListener {
    /**
     * 0 未发送 ，  1  已发送
     */
    public static int DEFAULT_STRENGTH_SETTING = 1;
    /**
     * Same 0/1 sent flag for the default wave command. Both flags are static, so every instance
     * shares them. initView sets both to 0, and sendDefaultWaveAndStrength moves each off 0 when
     * it writes.
     */
    public static int DEFAULT_WAVE_SETTING = 0;
    /**
     * Static, and read by the test-sequence threads between their writes. startTesting sets it
     * once a target address is known, and stopTest clears it, which makes a running sequence exit
     * at its next check.
     */
    public static boolean isTesting = false;

    public static int currentSaveSequence = -1;
    /**
     * Built anew by showTestDialog for each test. It counts the test down through its listener and
     * is halted with stopRun when the test is cancelled or the toggle slides back.
     */
    TestHelper testHelper;
    @BindView(R.id.rl_test)
    RelativeLayout rlTest;
    @BindView(R.id.iv_test_left)
    ImageView ivTestLeft;
    @BindView(R.id.tv_impulse)
    TextView tvImpulse;
    @BindView(R.id.tv_test_count)
    TextView tvTestCount;
    @BindView(R.id.rl_body_front)
    RelativeLayout rlBodyFront;
    @BindView(R.id.rl_body_back)
    RelativeLayout rlBodyBack;

    /**
     * Ten part labels. Each is paired with a body image and a percent label below, and every tap
     * on them goes through onClick.
     */
    @BindView(R.id.tv_biceps)
    RTextView tvBiceps;//arm
    @BindView(R.id.tv_chest)
    RTextView tvChest;
    @BindView(R.id.tv_back)
    RTextView tvBack;
    @BindView(R.id.tv_trapezius)
    RTextView tvTrapezius;
    @BindView(R.id.tv_external)
    RTextView tvExternal;//shoulder
    @BindView(R.id.tv_abdomen)
    RTextView tvAbdomen;
    @BindView(R.id.tv_glutes)
    RTextView tvGlutes;
    @BindView(R.id.tv_core)
    RTextView tvCore;
    @BindView(R.id.tv_quadriceps)
    RTextView tvQuadriceps;
    @BindView(R.id.tv_hamstrings)
    RTextView tvHamstrings;


    /**
     * Body images whose drawable switches between the _1, _2 and _3 variants as the part's status
     * moves between 0, 1 and 2.
     */
    @BindView(R.id.iv_chest)
    ImageView ivChest;
    @BindView(R.id.iv_core)
    ImageView ivCore;
    @BindView(R.id.iv_back_arm)
    ImageView ivBackArm;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_glutes)
    ImageView ivGlutes;
    @BindView(R.id.iv_font_shoulder)
    ImageView ivFontShoulder;
    @BindView(R.id.iv_front_arm)
    ImageView ivFrontArm;//front arm
    @BindView(R.id.iv_abdomen)
    ImageView ivAbdomen;
    @BindView(R.id.iv_quadriceps)
    ImageView ivQuadriceps;
    @BindView(R.id.iv_hamstrings)
    ImageView ivHamstrings;
    /**
     * Percent labels that show each level as text such as 35%. Every method that changes a level
     * field also rewrites its label.
     */
    @BindView(R.id.tv_percent_arms)
    TextView tvPercentArms;
    @BindView(R.id.tv_percent_chest)
    TextView tvPercentChest;
    @BindView(R.id.tv_percent_back)
    TextView tvPercentBack;
    @BindView(R.id.tv_percent_trapezius)
    TextView tvPercentTrapezius;
    @BindView(R.id.tv_percent_externaloblique)
    TextView tvPercentExternaloblique;
    @BindView(R.id.tv_percent_abdomen)
    TextView tvPercentAbdomen;
    @BindView(R.id.tv_percent_glutes)
    TextView tvPercentGlutes;
    @BindView(R.id.tv_percent_core)
    TextView tvPercentCore;
    @BindView(R.id.tv_percent_quadriceps)
    TextView tvPercentQuadriceps;
    @BindView(R.id.tv_percent_hamstrings)
    TextView tvPercentHamstrings;

    @BindView(R.id.tv_start)
    TextView tvStart;
    /**
     * Checking it selects all ten parts for adjustment. Unchecking returns each part to status 1
     * or 0 according to its level.
     */
    @BindView(R.id.cb_chooseall)
    CheckBox cbChooseall;
    /**
     * Plus and minus buttons. Plus works by press-and-hold through a touch listener; minus works
     * by single taps and by long press.
     */
    @BindView(R.id.iv_addpulse)
    RImageView ivAddpulse;
    @BindView(R.id.iv_losepulse)
    RImageView ivLosepulse;
    /**
     * Its checked state drives startTesting directly, so checking starts a test and unchecking
     * stops it.
     */
    @BindView(R.id.cb_testall)
    CheckBox cbTestall;
    @BindView(R.id.ll_first)
    LinearLayout llFirst;
    @BindView(R.id.ll_second)
    LinearLayout llSecond;
    @BindView(R.id.ll_third)
    LinearLayout llThird;
    /**
     * Kept so that showProtectDialog can cancel an earlier copy before opening a new one.
     */
    BaseCheckDialog tooHightDialog;
    /**
     * Loading dialog used by download and closed by the broadcast receiver on the finish or
     * no-need actions.
     */
    private LoadDialog dialog = null;
    /**
     * Follows the test checkbox: set by a checked startTesting call and cleared when the box is
     * unchecked.
     */
    boolean isTest = false;
    boolean isFromTraining = false;
    /**
     * Device chooser for group mode, rebuilt on each tap of the device button.
     */
    private PopupWindow popupWindow;
    CustomRecycleView crvDevicechoose;
    DeviceGroupChooseSingleAdapter adapter;
    /**
     * Per-instance flags, so each of the 50% and 80% tips appears once per fragment after it is
     * confirmed. A permanent opt-out goes to preferences instead.
     */
    boolean hasShowFifityTip = false;
    boolean hasShowEightyTip = false;
    /**
     * Delay used when posting MSG_SLOW_ADD: 0 for the first step of a press, then 600 ms for each
     * repeat set by handleMsg.
     */
    int addTime = 0;
    /**
     * Level bounds. Raising only happens below maxPercent, lowering only above minPercent.
     * defaultPercent fills missing levels and is the value that long-press minus resets to.
     */
    int maxPercent = 100;
    int minPercent = 0;
    int defaultPercent = 0;
    /**
     * Read from the arguments and passed to the impulse settings dialog.
     */
    VideoBean videoBean;
    public enum Location {
        LEFT, RIGHT, TOP, BOTTOM
    }


    /**
     * Item spacing for the two-column device grid. Even positions fall in the first column and get
     * a dp_10 left inset; odd positions get dp_39. For example, position 3 is odd, so it sits in
     * the second column with the dp_39 inset.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildLayoutPosition(view) % 2 == 0) {
                outRect.left = DeviceUtils.getdimen2px(context, R.dimen.dp_10);
            }

            parent.getChildLayoutPosition(view);

            if (parent.getChildLayoutPosition(view) % 2 == 1) {
                outRect.left = DeviceUtils.getdimen2px(context, R.dimen.dp_39);
            }
        }
    }

    /**
     * Asks the hub for its state with a single-byte command unless the FORGET_DFU preference is
     * true. isOnUpgrading is raised only when the write is accepted, so a refused write leaves the
     * flag unchanged.
     */
    private void sendCheckVersion() {
        if(SUtils.getBooleanData(context,"FORGET_DFU")){
            return;
        }
         byte[] readStatu= new byte[]{0x10};
         boolean write= BluetoothHelper.getInstance().writeCharacteristic(readStatu,true);
         if(write){
             isOnUpgrading=true;
         }


    }

    /**
     * Holds the fragment through a WeakReference, so queued delayed messages do not keep it
     * reachable. A message that arrives after the fragment is gone is dropped; otherwise its what
     * and obj go to handleMsg.
     */
    public static class MyHandler extends Handler {
        private final WeakReference<StrenthSettingFragment> mActivity;

        public MyHandler(StrenthSettingFragment activity) {
            mActivity = new WeakReference<StrenthSettingFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            StrenthSettingFragment activity = mActivity.get();
            if (activity != null) {
                activity.handleMsg(msg.what, msg.obj);
            }
        }

    }

    /**
     * Offers a firmware update for a single connected hub; group mode returns at once. The current
     * version comes from an int preference keyed by the device address and is compared with the
     * stored online version. For example, a current 3 and an online 4 need balanxhub_4.zip in the
     * file directory, and without that file nothing happens. With the file present, the update
     * dialog opens only when the saved battery value for that address is above 30.
     */
    private void checkUpdate() {
        if(isGroup){
            return;
        }
        BluetoothGatt gatt = BluetoothHelper.getInstance().getAvailableBle();

        if (gatt != null&&gatt.getDevice()!=null) {

            int version= SUtils.getIntegerData(context,"HUB_VERSION"+gatt.getDevice().getAddress());
              int lineversion=SUtils.getIntegerData(context,"HUB_VERSION_ONLINE");
            Logs.i("检测版本升级 ：当前版本"+version+",线上最新版本:"+lineversion);

            if(lineversion>version){//需要升级
                String path= SFileUtils.getFileDirectory()+"balanxhub_"+lineversion+".zip";
                Logs.i("path:"+new File(path).exists());
                if(!new File(path).exists()){
                    return;
                }
                Logs.i("------------");
                isOnUpgrading=true;
                int battty= SUtils.getIntegerData(context,"HUB_BATTERY"+gatt.getDevice().getAddress());
                if(battty<=30){
                    return;
                }

                dfuHelper.showUpdateDialog();
            }
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_pulsestrength;
    }

    /**
     * Sets up in a fixed order: the level table, the handler and the arguments first, then the
     * listeners and bound views in initView(), and only after that initData, which writes into
     * those views. getArguments must return a bundle, because every read goes straight to it. Both
     * static default-send flags are reset to 0 for this screen. Finally, the impulse settings
     * dialog opens when SHOW_SETTING is true; otherwise the first-use help dialog opens.
     */
    @Override
    protected void initView(View f) {
        // Replaces the 11-level initializer with levels 0 to 100. Each step is then one percent,
        // and a level's index equals its value.
        strengths = new int[101];
        for (int i = 0; i < strengths.length; i++) {
            strengths[i] = i;
        }
        Bundle bundle = getArguments();
        myHandler = new MyHandler(this);
        isGroup =bundle.getBoolean("isGroup",false);
        // A missing mode falls back to -2 and a missing scheme to 0. Neither matches the
        // scheme-based modes 0 and 6 unless the mode is really passed.
        execisesonmode = bundle.getInt("execisesonmode", -2);
        schemeId = bundle.getInt("SCHEME_ID", 0);
        videoBean = (VideoBean) bundle.getSerializable("video");
        schemeTitle = bundle.getString("SCHEME_TITLE");
        DEFAULT_WAVE_SETTING = 0;
        DEFAULT_STRENGTH_SETTING = 0;
        initView();
        initData();
        initBroadcast("BLE_DISCONNECTED", "DFU_SCANED", "HUB_VERSION");
        if(bundle.getBoolean("SHOW_SETTING",false)){
            showSetting();
        }else{
            showFirstWarnDialog();
        }
    }

    /**
     * Loads the impulse modes for the current mode, then the part levels for the user, and finally
     * queues the first write of those levels to the device. Modes 6 and 0 are loaded through
     * DBHelper with the scheme id; any other mode selects the rows whose train type equals it. An
     * empty list shows the data error dialog and stops here, so no levels are loaded and nothing
     * is sent.
     */
    private void initData() {
        userId = SUtils.getStringData(context, "user_id");
        Logs.i("userID:::" + userId);

        QueryBuilder<ImpulseMode> queryBuilder;
        if (execisesonmode == 6 || execisesonmode == 0) {
            impulseModeList = DBHelper.getImpulseList(execisesonmode, schemeId);
        } else {
             queryBuilder = DBManager.getImpulseModeDao().queryBuilder();
             queryBuilder.where(ImpulseModeDao.Properties.TrainType.eq(execisesonmode));
              impulseModeList = queryBuilder.list();
        }


        Logs.i("schemeId:" + schemeId + ",,," + impulseModeList);
        if(SUtils.isEmptyArrays(impulseModeList)){
            UIHelper.showDataErrorDialog(context);
            return;
        }
        Logs.i("execisesonmode:" + execisesonmode + ",,," + schemeId + ",," + impulseModeList);
        // In group mode, the first device with an address decides the user. The loop breaks there
        // even when that device has no bound user, and in that case userId stays as read from
        // preferences and no row is loaded.
        if (isGroup) {
            if (BaseApplication.mDeviceIds == null) return;
            for (int i = 0; i < BaseApplication.mDeviceIds.size(); i++) {
                DeviceIdBean deviceIdBean = BaseApplication.mDeviceIds.get(i);
                if (!TextUtils.isEmpty(deviceIdBean.getBluetoothdeviceAddress())) {
                    User user = deviceIdBean.getBindUser();
                    if (user != null) {
                        userId = user.getId() + "";
                        Logs.i("userId:" + userId);
                        getPartPulseByUserId();
                        initPartPulseInfo();
                    }
                    break;
                }
            }

        } else {
            // Single mode: find or create this user's row and save it, so that later id-based
            // updates have a row to hit. getPartPulseByUserId then reloads it through
            // createPartPulse.
            partPulse = DBManager.getPartPulseDao().queryBuilder()
                    .where(PartPulseDao.Properties.UserId.eq(userId))
                    .unique();
            if (partPulse == null) {
                partPulse = new PartPulse();
            }
            partPulse.setUserId(userId);
            DBManager.getPartPulseDao().insertOrReplace(partPulse);
            getPartPulseByUserId();
            initPartPulseInfo();
        }
        Logs.i("userID" + userId + ",,," + partPulse);
        // isNotifyDevice makes this first device write happen only once, because notifyDevice sets
        // it true.
        if (!isNotifyDevice) notifyDevice();
    }

    /**
     * Row of the user being edited. The level fields are copied from it and written back into it,
     * and update is only called once it has an id.
     */
    PartPulse partPulse;

    /**
     * Pushes the stored levels to the hardware. Single mode writes the in-memory row through
     * setPartPostion. Group mode writes once per device in the list, each from that device's own
     * stored row.
     */
    private void writeAllUserPartToDevice() {

        if (!isGroup) {//单个设备
            setPartPostion();
        } else {
            for (int i = 0; i < BaseApplication.mDeviceIds.size(); i++) {
                DeviceIdBean deviceIdBean = BaseApplication.mDeviceIds.get(i);
                Logs.i("-------" + deviceIdBean.getBluetoothdeviceAddress());
                writeUserPartByAddress(deviceIdBean.getBluetoothdeviceAddress(), deviceIdBean.getUserId());
            }
        }
    }

    /**
     * Writes one user's stored levels to one device address, skipping empty addresses and negative
     * ids. The row is read before initGroupPulseInfo makes sure it exists. So the first call for a
     * user with no row writes nothing and only creates an empty row for the next call.
     */
    private void writeUserPartByAddress(String address, long userId) {
        if (!TextUtils.isEmpty(address)) {
            Logs.i("-------" + userId);
            if (userId >= 0) {
                PartPulse partPulse1 = DBManager.getPartPulseDao().queryBuilder()
                        .where(PartPulseDao.Properties.UserId.eq(Integer.valueOf(userId + ""))).unique();
                if (partPulse1 != null) {
                    byte[] bytes = TrainingHelper.getPartPulseInfo(partPulse1);
                    boolean written = BluetoothHelper.getInstance().writeCharacteristicByAddress(bytes, address);
                    Logs.i("第一次将所有用户数据写进去 " + written);
                }
                initGroupPulseInfo(userId + "");
            }
        }
    }

    private void restartTesting(String target, byte[] reponseValue) {
        if (!isTesting) return;
    }

    boolean isStartTesing;

    /**
     * Reloads partPulse for the current userId through createPartPulse, creating the row if it is
     * missing.
     */
    private void getPartPulseByUserId() {
        createPartPulse();
    }

    /**
     * Makes sure a row exists for the given user, creating one with no levels. An empty id does
     * nothing.
     */
    private void initGroupPulseInfo(String userId) {
        if (TextUtils.isEmpty(userId)) return;
        PartPulse partPulse1 = DBManager.getPartPulseDao().queryBuilder()
                .where(PartPulseDao.Properties.UserId.eq(Integer.valueOf(userId))).unique();
        if (partPulse1 == null) {
            partPulse1 = new PartPulse();
        }
        partPulse1.setUserId(userId);
        DBManager.getPartPulseDao().insertOrReplace(partPulse1);
    }

    /**
     * Copies the row into the level fields, the percent labels and the part visuals. Missing
     * levels are first filled with defaultPercent and saved, so every getter below returns a
     * value. Each part then gets status 1 when its level is above zero and 0 otherwise, which also
     * clears any selection made earlier. For example, chest 40 gives status 1 and core 0 gives
     * status 0.
     */
    private void initPartPulseInfo() {
        Logs.i("partPulse:" + partPulse);
        if (partPulse != null) {
            setDefaultPartPulse();
            DBManager.getPartPulseDao().update(partPulse);
            if (partPulse.getShoulder() != null) {
                externalobliquePercent =partPulse.getShoulder();
                tvPercentExternaloblique.setText(externalobliquePercent + "%");
            }
            if (partPulse.getChest() != null) {
                chestPercent = partPulse.getChest();
                tvPercentChest.setText(chestPercent + "%");
            }
            if (partPulse.getCore() != null) {
                corePercent = partPulse.getCore();
                tvPercentCore.setText(corePercent + "%");
            }
            if (partPulse.getBack() != null) {
                backPercent = partPulse.getBack();
                tvPercentBack.setText(backPercent + "%");
            }
            if (partPulse.getArms() != null) {
                armsPercent = partPulse.getArms();
                tvPercentArms.setText(armsPercent + "%");
            }
            if (partPulse.getAbdomen() != null) {
                abdomenPercent = partPulse.getAbdomen();
                tvPercentAbdomen.setText(abdomenPercent + "%");
            }
            if (partPulse.getGlutes() != null) {
                glutesPercent = partPulse.getGlutes();
                tvPercentGlutes.setText(glutesPercent + "%");
            }
            if (partPulse.getTrapezius() != null) {
                trapeziusPercent = partPulse.getTrapezius();
                tvPercentTrapezius.setText(trapeziusPercent + "%");
            }


            if (partPulse.getQuadriceps() != null) {
                quadricepsPercent = partPulse.getQuadriceps();
                tvPercentQuadriceps.setText(quadricepsPercent + "%");
            }
            if (partPulse.getHamstrings() != null) {
                hamstringsPercent = partPulse.getHamstrings();
                tvPercentHamstrings.setText(hamstringsPercent + "%");
            }

            if (externalobliquePercent != 0) {
                externalObliqueStatus = 1;
            } else {
                externalObliqueStatus = 0;
            }
            setStatus(externalObliqueStatus, tvExternal, ivFontShoulder, R.drawable.external_2);
            if (chestPercent != 0) {
                cheststatus = 1;
            } else {
                cheststatus = 0;
            }

            setStatus(cheststatus, tvChest, ivChest, R.drawable.chest_2);
            if (corePercent != 0) {
                corestatus = 1;
            } else {
                corestatus = 0;
            }

            setStatus(corestatus, tvCore, ivCore, R.drawable.core_2);
            if (backPercent != 0) {
                backstatus = 1;
            } else {
                backstatus = 0;
            }

            setStatus(backstatus, tvBack, ivBack, R.drawable.back_2);
            if (armsPercent != 0) {
                armsstatus = 1;
            } else {
                armsstatus = 0;
            }

            setStatus(armsstatus, tvBiceps, ivFrontArm, R.drawable.arm_2);
            if (abdomenPercent != 0) {
                abdomenstatus = 1;
            } else {
                abdomenstatus = 0;
            }

            setStatus(abdomenstatus, tvAbdomen, ivAbdomen, R.drawable.abdomen_2);
            if (glutesPercent != 0) {
                glutesstatus = 1;
            } else {
                glutesstatus = 0;
            }
            setStatus(glutesstatus, tvGlutes, ivGlutes, R.drawable.glutes_2);

            if (trapeziusPercent != 0) {
                trapeziusstatus = 1;
            } else {
                trapeziusstatus = 0;
            }
            setStatus(trapeziusstatus, tvTrapezius, ivBackArm, R.drawable.arm_2);

            if (quadricepsPercent != 0) {
                quadricepsstatus = 1;
            } else {
                quadricepsstatus = 0;
            }

            setStatus(quadricepsstatus, tvQuadriceps, ivQuadriceps, R.drawable.quadriceps_2);

            if (hamstringsPercent != 0) {
                hamstringsstatus = 1;
            } else {
                hamstringsstatus = 0;
            }

            setStatus(hamstringsstatus, tvHamstrings, ivHamstrings, R.drawable.hamstrings_2);

        }
    }

    /**
     * True when the row holds no level at all, either because every level is null or because every
     * level is zero. A null row returns false, so callers that must reject a missing row test for
     * null themselves, as startTranning does in group mode.
     */
    private boolean isNoChoosePartStrength(PartPulse partPulse1) {
        if (partPulse1 == null) return false;
        if (partPulse1.getShoulder() == null && partPulse1.getChest() == null
                && partPulse1.getCore() == null && partPulse1.getBack() == null && partPulse1.getAbdomen() == null
                && partPulse1.getArms() == null && partPulse1.getGlutes() == null && partPulse1.getTrapezius() == null
                && partPulse1.getHamstrings() == null && partPulse1.getQuadriceps() == null) {
            return true;
        } else if (partPulse1.getShoulder() == 0 && partPulse1.getChest() == 0
                && partPulse1.getCore() == 0 && partPulse1.getBack() == 0 && partPulse1.getAbdomen() == 0
                && partPulse1.getArms() == 0 && partPulse1.getGlutes() == 0 && partPulse1.getTrapezius() == 0
                && partPulse1.getHamstrings() == 0 && partPulse1.getQuadriceps() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Fills each missing level of partPulse with defaultPercent and leaves levels that are already
     * set alone. partPulse must be non-null.
     */
    private void setDefaultPartPulse() {
        if (partPulse.getShoulder() == null) {
            partPulse.setShoulder(defaultPercent);
        }
        if (partPulse.getChest() == null) {
            partPulse.setChest(defaultPercent);
        }
        if (partPulse.getCore() == null) {
            partPulse.setCore(defaultPercent);
        }
        if (partPulse.getBack() == null) {
            partPulse.setBack(defaultPercent);
        }
        if (partPulse.getAbdomen() == null) {
            partPulse.setAbdomen(defaultPercent);
        }
        if (partPulse.getArms() == null) {
            partPulse.setArms(defaultPercent);
        }
        if (partPulse.getGlutes() == null) {
            partPulse.setGlutes(defaultPercent);
        }

        if (partPulse.getTrapezius() == null) {
            partPulse.setTrapezius(defaultPercent);
        }

        if (partPulse.getHamstrings() == null) {
            partPulse.setHamstrings(defaultPercent);
        }
        if (partPulse.getQuadriceps() == null) {
            partPulse.setQuadriceps(defaultPercent);
        }
    }


    @Override
    protected void dealDatas(int what, Object obj) {

    }


    /**
     * Wires the controls: sizes the part labels and the plus and minus buttons, then adds the long
     * press on minus, both checkbox listeners and the press-and-hold on plus.
     */
    private void initView() {
        RTextView[] textViews = {tvBiceps, tvChest, tvBack, tvTrapezius
                , tvExternal, tvAbdomen, tvGlutes, tvCore
                , tvQuadriceps, tvHamstrings};
        for (RTextView textView : textViews) {
            textView.reLayout(65);
        }
        ivLosepulse.reLayout(95, 38, 0, 0);
        ivAddpulse.reLayout(95, 38, 0, 0);
        // Long press on minus drops every selected part straight to defaultPercent, with no gap
        // check. Returning false leaves the long press unconsumed.
        ivLosepulse.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                reducePulse(true);
                return false;
            }
        });
        cbTestall.setOnCheckedChangeListener((buttonView, isChecked) -> startTesting(isChecked));

        // Checked puts all ten parts in status 2 with their _3 drawables, so plus and minus act on
        // every part. Unchecked rebuilds each status from its level, with the same rule
        // initPartPulseInfo uses. Toggling the box changes statuses only, never levels.
        cbChooseall.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                cheststatus = 2;
                setStatus(2, tvChest, ivChest, R.drawable.chest_3);

                externalObliqueStatus = 2;
                setStatus(2, tvExternal, ivFontShoulder, R.drawable.external_3);

                armsstatus = 2;
                setStatus(2, tvBiceps, ivFrontArm, R.drawable.arm_3);

                corestatus = 2;
                setStatus(2, tvCore, ivCore, R.drawable.core_3);

                abdomenstatus = 2;
                setStatus(2, tvAbdomen, ivAbdomen, R.drawable.abdomen_3);

                glutesstatus = 2;
                setStatus(2, tvGlutes, ivGlutes, R.drawable.glutes_3);

                backstatus = 2;
                setStatus(2, tvBack, ivBack, R.drawable.back_3);

                trapeziusstatus = 2;
                setStatus(2, tvTrapezius, ivBackArm, R.drawable.arm_3);

                quadricepsstatus = 2;
                setStatus(2, tvQuadriceps, ivQuadriceps, R.drawable.quadriceps_3);

                hamstringsstatus = 2;
                setStatus(2, tvHamstrings, ivHamstrings, R.drawable.hamstrings_3);
            } else {
                //胸
                if (chestPercent == 0) {
                    cheststatus = 0;
                    setStatus(0, tvChest, ivChest, R.drawable.chest_1);
                } else {
                    cheststatus = 1;
                    setStatus(1, tvChest, ivChest, R.drawable.chest_2);
                }
                //肩
                if (externalobliquePercent == 0) {
                    externalObliqueStatus = 0;
                    setStatus(0, tvExternal, ivFontShoulder, R.drawable.external_1);
                } else {
                    externalObliqueStatus = 1;
                    setStatus(1, tvExternal, ivFontShoulder, R.drawable.external_2);
                }

                //臂
                if (armsPercent == 0) {
                    armsstatus = 0;
                    setStatus(0, tvBiceps, ivFrontArm, R.drawable.arm_1);
                } else {
                    armsstatus = 1;
                    setStatus(1, tvBiceps, ivFrontArm, R.drawable.arm_2);
                }

                //核心
                if (corePercent == 0) {
                    corestatus = 0;
                    setStatus(0, tvCore, ivCore, R.drawable.core_1);
                } else {
                    corestatus = 1;
                    setStatus(1, tvCore, ivCore, R.drawable.core_2);
                }

                //腹部
                if (abdomenPercent == 0) {
                    abdomenstatus = 0;
                    setStatus(0, tvAbdomen, ivAbdomen, R.drawable.abdomen_1);
                } else {
                    abdomenstatus = 1;
                    setStatus(1, tvAbdomen, ivAbdomen, R.drawable.abdomen_2);
                }

                //臀腿
                if (glutesPercent == 0) {
                    glutesstatus = 0;
                    setStatus(0, tvGlutes, ivGlutes, R.drawable.glutes_1);
                } else {
                    glutesstatus = 1;
                    setStatus(1, tvGlutes, ivGlutes, R.drawable.glutes_2);
                }


                //背
                if (backPercent == 0) {
                    backstatus = 0;
                    setStatus(0, tvBack, ivBack, R.drawable.back_1);
                } else {
                    backstatus = 1;
                    setStatus(1, tvBack, ivBack, R.drawable.back_2);
                }

                //肱三头肌
                if (trapeziusPercent == 0) {
                    trapeziusstatus = 0;
                    setStatus(0, tvTrapezius, ivBackArm, R.drawable.arm_1);
                } else {
                    trapeziusstatus = 1;
                    setStatus(1, tvTrapezius, ivBackArm, R.drawable.arm_2);
                }

                //大腿
                if (quadricepsPercent == 0) {
                    quadricepsstatus = 0;
                    setStatus(0, tvQuadriceps, ivQuadriceps, R.drawable.quadriceps_1);
                } else {
                    quadricepsstatus = 1;
                    setStatus(1, tvQuadriceps, ivQuadriceps, R.drawable.quadriceps_2);
                }

                if (hamstringsPercent == 0) {
                    hamstringsstatus = 0;
                    setStatus(0, tvHamstrings, ivHamstrings, R.drawable.hamstrings_1);
                } else {
                    hamstringsstatus = 1;
                    setStatus(1, tvHamstrings, ivHamstrings, R.drawable.hamstrings_2);
                }
            }

        });
        setAddPulseTouchListener();
    }

    /**
     * Starts or stops a device test. Starting needs impulse modes and a target address: in group
     * mode the device bound to the current userId, otherwise the first available connection.
     * curAddress keeps that address for the restart writes made while the test plays. Debug builds
     * with OLD_TEST use the broadcast sequence in testOld; every other case uses the address-based
     * testNomal.
     */
    private void startTesting(boolean isChecked) {
        if(SUtils.isEmptyArrays(impulseModeList)){
            UIHelper.showDataErrorDialog(context);
            return;
        }
        String address = null;
        if (isChecked) {
            isTest = true;
            if (isGroup) {
                if (TextUtils.isEmpty(userId)) return;
                // userId must be a decimal number here, because Long.parseLong parses it to look
                // up the bound device.
                address = BluetoothHelper.getInstance().getAddressByUserId(Long.parseLong(userId));
            } else {
                BluetoothGatt bluetoothGatt = BluetoothHelper.getInstance().getAvailableBle();
                if (bluetoothGatt != null) {
                    address = bluetoothGatt.getDevice().getAddress();
                }
            }
            Logs.i("adress:" + address);
            // Without an address nothing is sent, and isTesting keeps its previous value.
            if (address == null) return;
            curAddress = address;
            isTesting = true;
            if (BaseApplication.DEBUG_MODE && BaseApplication.OLD_TEST) {
                testOld(address);
            } else {
                testNomal(address);
            }
        } else {
            isTest = false;
            // Unchecking sends message 11, clears isTest and stops the running test (its flags and
            // countdown).
            BluetoothHelper.getInstance().writeMsgToDevice(11);
            stopTest();
        }
    }

    /**
     * Older test sequence on its own thread. It stops scanning, then sends part levels, impulse
     * timing, two strength packets, the harmonic value, the wave mode, the impulse time and
     * finally the play byte. Fixed sleeps between writes space the commands out. isTesting is
     * checked between most steps, so once stopTest clears it the thread exits at its next check.
     * showTestDialog runs before the thread starts, so testHelper exists when startPlay is
     * reached.
     */
    private void testOld(String finalAddress) {
        showTestDialog();
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    if (impulseModeList == null) return;
                    BluetoothHelper.getInstance().stopScanDevice();
                    ImpulseMode impulseMode = impulseModeList.get(0);
                    byte[] partPulseInfo = TrainingHelper.getPartPulseInfo(partPulse);//首先拿到各个部位强度
                    Logs.i("发送部位强度百分比" + partPulseInfo + ",,," + partPulse);
                    BluetoothHelper.getInstance().writeCharacteristic(partPulseInfo, false);//发送部位和等级
                    if (!isTesting) return;
                    sleep(200);
                    if (!isTesting) return;
                    BluetoothHelper.getInstance().writePartPulseInfo(impulseMode);   //写入频率时间等
                    sleep(400);

                    byte[] strengthFirst = TrainingHelper.getImpulseStrengthFirst(partPulse, impulseMode);
                    BluetoothHelper.getInstance().writeCharacteristic(strengthFirst, false);
                    sleep(300);
                    byte[] strengthSecond = TrainingHelper.getImpulseStrengthSecond(partPulse, impulseMode);
                    BluetoothHelper.getInstance().writeCharacteristic(strengthSecond, false);
                    sleep(400);

                    if (!isTesting) return;
                    BluetoothHelper.getInstance().sendHarmonicValue(impulseMode);

                    sleep(200);
                    if (!isTesting) return;
                    Logs.i("---------------");
                    BluetoothHelper.getInstance().setWaveMode(impulseMode);
                    sleep(200);
                    BluetoothHelper.getInstance().setImpulseTime(impulseMode);
                    // Mode 5 gets one extra single-byte command before the play byte.
                    if (execisesonmode == 5) {
                        sleep(200);
                        if (!isTesting) return;
                        byte[] bytes = new byte[]{0x0f};
                        BluetoothHelper.getInstance().writeCharacteristic(bytes, false);
                    }
                    sleep(200);
                    if (!isTesting) return;
                    byte[] play = new byte[]{0x00};
                    Logs.i("---prepareValue------------");
                    BluetoothHelper.getInstance().writeCharacteristic(play, false);
                    sleep(200);
                    if (!isTesting) return;
                    testHelper.startPlay(finalAddress);
                    isStartTesing = true;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Address-targeted test sequence on a background thread. It sends part levels via
     * setPartPostion, impulse info for userId, the harmonic value, the first entry of
     * ConstData.WAVES, the impulse time and then play, with isTesting checks between steps. Timing
     * without mode 5: writes land at about 0, 200, 600, 800, 1000 and 1200 ms, and startPlay
     * follows about 200 ms later. Each sleep can throw InterruptedException, which ends the
     * sequence at that point.
     */
    private void testNomal(String finalAddress) {
        showTestDialog();
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    if (impulseModeList == null) return;
                    ImpulseMode impulseMode = impulseModeList.get(0);
                    setPartPostion();
                    if (!isTesting) return;
                    sleep(200);
                    if (!isTesting) return;
                    BluetoothHelper.getInstance().writePartPulseInfo(impulseModeList.get(0), userId, finalAddress);   //写入频率时间等
                    sleep(400);
                    BluetoothHelper.getInstance().sendHarmonicValue(impulseMode, finalAddress);
                    sleep(200);
                    if (!isTesting) return;
                    byte[] bytes = new byte[]{0x07, ConstData.WAVES[0]};
                    BluetoothHelper.getInstance().writeCharacteristicByAddress(bytes, finalAddress);
                    sleep(200);
                    BluetoothHelper.getInstance().setImpulseTime(impulseMode, finalAddress);

                    if (execisesonmode == 5) {
                        sleep(200);
                        if (!isTesting) return;
                        byte[] bytes2 = new byte[]{0x0f};
                        BluetoothHelper.getInstance().writeCharacteristicByAddress(bytes2, finalAddress);
                    }
                    sleep(200);
                    if (!isTesting) return;
                    byte[] play = new byte[]{0x00};
                    BluetoothHelper.getInstance().writeCharacteristicByAddress(play, finalAddress);
                    sleep(200);
                    if (!isTesting) return;
                    // Clearing both one-time flags makes the next restartTest resend the impulse
                    // info and the next restartTestNew resend its opening packet.
                    firstSendBodyStrength = false;
                    firstSendStart = false;
                    testHelper.startPlay(finalAddress);
                    isStartTesing = true;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Clears both test flags, which ends any running test thread at its next check and makes later
     * restarts do nothing, then stops the countdown if one exists.
     */
    private void stopTest() {
        isTesting = false;
        isStartTesing = false;
        if (testHelper != null) testHelper.stopRun();
    }

    /**
     * Builds the TestHelper for the first impulse mode, so impulseModeList must not be empty. Each
     * tick writes the remaining time as minutes and seconds into tvTestCount. Finishing resets the
     * label, clears isStartTesing and slides the toggle back.
     */
    private void showTestDialog() {
        testHelper = new TestHelper(context, impulseModeList.get(0), new OnTestCountListener() {
            @Override
            public void onCount(int count) {
                STimeUtils.setMinuteAndSecond(tvTestCount, count);
            }

            @Override
            public void onFinished() {
                tvTestCount.setText(R.string.test);
                isStartTesing = false;
                changeTestStatus(false);
            }
        });


    }

    /**
     * Press-and-hold on plus: it adds one step at once, then one step every 600 ms until release.
     * Releasing saves the values and notifies the device. Cancel stops the repeat: it clears the
     * flags and removes the queued step.
     */
    private void setAddPulseTouchListener() {

        // Returns false after each action so the view's normal touch handling still runs.
        ivAddpulse.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        onAddDown();
                        break;
                    // Release ends the repeat and saves: enhanceFinished writes the row, notifies
                    // the device and removes any queued step.
                    case MotionEvent.ACTION_UP:
                        addMark = false;
                        addMarkIndex = 0;
                        enhanceFinished();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    // A cancelled gesture only ends the repeat. Unlike release, it neither saves
                    // the row nor notifies the device, so the levels reached stay in memory and on
                    // screen.
                    case MotionEvent.ACTION_CANCEL:
                        addMark = false;
                        addMarkIndex = 0;
                        myHandler.removeMessages(MSG_SLOW_ADD);
                        break;
                }
                return false;
            }

            // A press that comes while lockState is still set, within 300 ms of the last accepted
            // press, only removes queued steps and starts no new repeat. A pooled thread clears
            // lockState after its sleep.
            private void onAddDown() {
                addTime = 0;
                myHandler.removeMessages(MSG_SLOW_ADD);
                if (!lockState) {
                    lockState = true;
                    addMark = true;
                    myHandler.sendEmptyMessageDelayed(MSG_SLOW_ADD, addTime);
                    SThread.getIntances().submit(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(300);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            lockState = false;
                        }
                    });

                }
            }
        });
    }

    /**
     * One handler for every bound tap. Part labels cycle their selection; the impulse label opens
     * the settings dialog; start runs the training checks; the test area slides the toggle and
     * asks for confirmation. The device button opens the chooser only after checkCanStart passes,
     * and a tap on minus lowers each selected part by one step.
     */
    @OnClick({R.id.tv_back, R.id.tv_chest, R.id.tv_trapezius, R.id.tv_external, R.id.tv_biceps, R.id.tv_abdomen, R.id.tv_glutes, R.id.tv_core, R.id.tv_quadriceps, R.id.tv_hamstrings, R.id.tv_impulse, R.id.tv_start, R.id.rl_test, R.id.iv_device, R.id.iv_losepulse})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                // selectPart returns the new status because its int argument is a copy, so the
                // caller stores the result back into the field.
                backstatus = selectPart(backstatus, backPercent, tvBack, ivBack, R.drawable.back_1, R.drawable.back_2, R.drawable.back_3);
                break;
            case R.id.tv_chest:
                selectChest();
                break;
            case R.id.tv_trapezius:
                trapeziusstatus = selectPart(trapeziusstatus, trapeziusPercent, tvTrapezius, ivBackArm, R.drawable.arm_1, R.drawable.arm_2, R.drawable.arm_3);
                break;
            case R.id.tv_external:
                externalObliqueStatus = selectPart(externalObliqueStatus, externalobliquePercent, tvExternal, ivFontShoulder, R.drawable.external_1, R.drawable.external_2, R.drawable.external_3);
                break;
            case R.id.tv_biceps:
                selecArm();
                break;
            case R.id.tv_abdomen:
                selectAbdomenStatus();
                break;
            case R.id.tv_glutes:
                glutesstatus = selectPart(glutesstatus, glutesPercent, tvGlutes, ivGlutes, R.drawable.glutes_1, R.drawable.glutes_2, R.drawable.glutes_3);
                break;
            case R.id.tv_core:
                selectCore();
                break;
            case R.id.tv_quadriceps:
                quadricepsstatus = selectPart(quadricepsstatus, quadricepsPercent, tvQuadriceps, ivQuadriceps, R.drawable.quadriceps_1, R.drawable.quadriceps_2, R.drawable.quadriceps_3);
                break;
            case R.id.tv_hamstrings:
                hamstringsstatus = selectPart(hamstringsstatus, hamstringsPercent, tvHamstrings, ivHamstrings, R.drawable.hamstrings_1, R.drawable.hamstrings_2, R.drawable.hamstrings_3);
                break;
            case R.id.tv_impulse:
                showSetting();
                break;
            case R.id.tv_start:
                startTranning();
                break;

            case R.id.rl_test:
                changeTestStatus(true);
                break;

            case R.id.iv_device:
                if (!checkCanStart()) return;
                from = PulseStrengthActivity.Location.RIGHT.ordinal();
                initPopupWindow();

                break;

            case R.id.iv_losepulse:
                reducePulse(false);
                break;

        }
    }

    /**
     * Long press on a part label flips that part's status string in partPulse between "1" and "0",
     * with an empty string counting as 0. The change stays in memory; nothing here saves the row
     * or writes to the device. partPulse must be non-null.
     */
    private void setLongCLickListener() {
        tvHamstrings.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (getBodyStatus(partPulse.getHamstringstatus()) == 0) {
                    partPulse.setHamstringstatus("1");
                } else {
                    partPulse.setHamstringstatus("0");
                }
                updateExternalView();
                return false;
            }
        });
        tvQuadriceps.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (getBodyStatus(partPulse.getQuadricepstatus()) == 0) {
                    partPulse.setQuadricepstatus("1");
                } else {
                    partPulse.setQuadricepstatus("0");
                }
                updateExternalView();
                return false;
            }
        });
        tvTrapezius.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (getBodyStatus(partPulse.getTrapeziusstatus()) == 0) {
                    partPulse.setTrapeziusstatus("1");
                } else {
                    partPulse.setTrapeziusstatus("0");
                }
                updateExternalView();
                return false;
            }
        });
        tvBack.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (getBodyStatus(partPulse.getBackstatus()) == 0) {
                    partPulse.setBackstatus("1");
                } else {
                    partPulse.setBackstatus("0");
                }
                updateExternalView();
                return false;
            }
        });
        tvExternal.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (getBodyStatus(partPulse.getShoulderstatus()) == 0) {
                    partPulse.setShoulderstatus("1");
                } else {
                    partPulse.setShoulderstatus("0");
                }
                updateExternalView();
                return false;
            }
        });
        tvChest.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (getBodyStatus(partPulse.getCheststatus()) == 0) {
                    partPulse.setCheststatus("1");
                } else {
                    partPulse.setCheststatus("0");
                }
                updateExternalView();
                return false;
            }
        });
        tvBiceps.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (getBodyStatus(partPulse.getArmstatus()) == 0) {
                    partPulse.setArmstatus("1");
                } else {
                    partPulse.setArmstatus("0");
                }
                updateExternalView();
                return false;
            }
        });
        tvCore.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (getBodyStatus(partPulse.getCorestatus()) == 0) {
                    partPulse.setCorestatus("1");
                } else {
                    partPulse.setCorestatus("0");
                }
                updateExternalView();
                return false;
            }
        });
        tvAbdomen.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (getBodyStatus(partPulse.getAbdomenstatus()) == 0) {
                    partPulse.setAbdomenstatus("1");
                } else {
                    partPulse.setAbdomenstatus("0");
                }
                updateExternalView();
                return false;
            }
        });
        tvGlutes.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                if (getBodyStatus(partPulse.getGlutestatus()) == 0) {
                    partPulse.setGlutestatus("1");
                } else {
                    partPulse.setGlutestatus("0");
                }

                updateExternalView();
                return false;
            }
        });
    }

    /**
     * Reads a stored status string as an int. Null or empty counts as 0; any other text must be a
     * whole number, or parseInt throws.
     */
    private int getBodyStatus(String status) {
        if (TextUtils.isEmpty(status))
            return 0;
        return Integer.parseInt(status);
    }

    /**
     * Check run before starting training, testing or opening the chooser. It finds the highest
     * level, lets checkShowMaxDialog block once for the 50% or 80% tip, and then rejects when any
     * non-zero part is more than MAX_PRETECT_VALUE below the highest. For example, levels 60 and
     * 10 differ by 50, which does not exceed 100, so the check passes. The assignment into items
     * changes only the local array, not any level.
     */
    private boolean checkCanStart() {
        int[] items = {armsPercent, chestPercent, backPercent, trapeziusPercent, externalobliquePercent, abdomenPercent,
                glutesPercent, corePercent, quadricepsPercent, hamstringsPercent};
        int maxValue = 0;
        for (int i = 0; i < items.length; i++) {
            if (items[i] > maxValue) maxValue = items[i];
        }
        if (checkShowMaxDialog(maxValue)) return false;//弹框 不让继续
        for (int i = 0; i < items.length; i++) {
            if (items[i] > 0 && maxValue - items[i] > MAX_PRETECT_VALUE) {
                items[i] = maxValue - MAX_PRETECT_VALUE;
                showProtectWarnDialog();
                return false;
            }
        }
        return true;

    }

    /**
     * Returns true, which blocks the caller, when it opens the tip for a highest level of 80 or
     * more, or of 50 to 79. A tip is skipped once it was confirmed in this fragment or the user
     * chose never to see it again. The recursive call from either button then returns false, but
     * its result is dropped, so the user repeats the action. Example: a highest level of 85 shows
     * only the 80% tip, and after Sure the next attempt passes without checking the 50% tip.
     */
    private boolean checkShowMaxDialog(int maxValue) {
        if (maxValue >= 80) {
            if (SUtils.getBooleanData(context, "DONTSHOWEIGHT")) return false;
            if (hasShowEightyTip) return false;
            BaseCheckDialog baseCheckDialog = new BaseCheckDialog(context, getString(R.string.eightyper_tip), new DialogAfterClickListener() {
                @Override
                public void onSure() {
                    hasShowEightyTip = true;
                    checkShowMaxDialog(maxValue);
                }

                @Override
                public void onCancel() {
                    SUtils.saveBooleanData(context, "DONTSHOWEIGHT", true);
                    checkShowMaxDialog(maxValue);
                }
            });
            baseCheckDialog.setCancelContent(getString(R.string.noshow_anymore));
            baseCheckDialog.show();
        } else if (maxValue >= 50) {
            if (SUtils.getBooleanData(context, "DONTSHOWFIFITY")) return false;
            if (hasShowFifityTip) return false;
            BaseCheckDialog baseCheckDialog = new BaseCheckDialog(context, getString(R.string.fifityper_tip), new DialogAfterClickListener() {
                @Override
                public void onSure() {
                    hasShowFifityTip = true;
                    checkShowMaxDialog(maxValue);
                }

                @Override
                public void onCancel() {
                    SUtils.saveBooleanData(context, "DONTSHOWFIFITY", true);
                    checkShowMaxDialog(maxValue);
                }
            });
            baseCheckDialog.setCancelContent(getString(R.string.noshow_anymore));
            baseCheckDialog.show();
        } else {
            return false;
        }
        return true;
    }

    /**
     * Largest allowed gap between the highest level and any non-zero level. checkCanStart,
     * checkStrengthMax, checkStrengthMin and showProtectDialog all use it.
     */
    int MAX_PRETECT_VALUE = 100;

    /**
     * Kept so that showProtectWarnDialog does not stack a second warning while one is still
     * showing.
     */
    BaseSureDialog strengthWarnDialog;

    /**
     * Shows the level-gap warning. Both buttons only close it; what stops the action is the
     * caller's own return value.
     */
    private void showProtectWarnDialog() {
        if (strengthWarnDialog!=null && strengthWarnDialog.isShowing()) return;
        strengthWarnDialog = new BaseSureDialog(context, R.string.largediffwarn, new DialogAfterClickListener() {
            @Override
            public void onSure() {

            }

            @Override
            public void onCancel() {

            }
        });
        strengthWarnDialog.show();
    }

    /**
     * Slides the test toggle. When no test is playing, checkCanStart must pass first. The area is
     * disabled for 300 ms so a quick double tap cannot start two slides. A knob at translation 0
     * is at rest: it moves right and, when showDialog is true, asks whether to start the test. Any
     * other position stops the TestHelper and moves the knob back left. The finish and cancel
     * paths pass false because they only need the knob back.
     */
    private void changeTestStatus(boolean showDialog) {
        if (!isStartTesing) {
            if(!checkCanStart())return;
        }
        int margin = SUtils.getDip(context, 20);
        rlTest.setEnabled(false);
        rlTest.postDelayed(new Runnable() {
            @Override
            public void run() {
                rlTest.setEnabled(true);
            }
        }, 300);
        Logs.i("ivTestL:" + ivTestLeft.getTranslationX());
        if (ivTestLeft.getTranslationX() == 0) {
            SAnimUtils.fromLeftToMove(ivTestLeft, margin, () -> {
                ivTestLeft.setBackgroundResource(R.drawable.so_yellow58_oval);
                SViewUtils.setViewMargin(ivTestLeft, margin, SViewUtils.SDirection.LEFT);
                if (showDialog) showTestConfirmDialog();
            });
        } else {
            if (testHelper != null) testHelper.stopRun();
            SAnimUtils.fromRightToMove(ivTestLeft, margin, () -> {
                ivTestLeft.clearAnimation();
                ivTestLeft.setBackgroundResource(R.drawable.so_yellowf2_oval);
                SViewUtils.setViewMargin(ivTestLeft, 20, SViewUtils.SDirection.LEFT);


            });
        }
    }

    /**
     * Confirming starts the test with startTesting(true). Cancelling resets the label, clears
     * isStartTesing and slides the knob back. Touches outside the dialog do not dismiss it.
     */
    private void showTestConfirmDialog() {
        BaseCheckDialog baseCheckDialog = new BaseCheckDialog(context, getString(R.string.test_hint), new DialogAfterClickListener() {
            @Override
            public void onSure() {
                startTesting(true);
            }

            @Override
            public void onCancel() {
                tvTestCount.setText(R.string.test);
                isStartTesing = false;
                changeTestStatus(false);
            }
        });
        baseCheckDialog.setCanceledOnTouchOutside(false);
        baseCheckDialog.show();
    }

    /**
     * Opens a new impulse settings dialog for the current video, scheme and mode each time, kept
     * in impulseDialog.
     */
    private void showSetting() {
        impulseDialog = new NewImpulseDialog(context, videoBean, schemeId, execisesonmode);
        impulseDialog.show();
    }

    NewImpulseDialog impulseDialog;

    /**
     * Cycles a part's selection. Status 0 or 1 becomes 2 with the selected drawable; status 2
     * returns to 0 or 1 depending on whether the level is zero. For example, chest at 30% goes 1,
     * 2, 1 over two taps, and at 0% it goes 0, 2, 0. Any other status is returned unchanged.
     */
    private int selectPart(int status, int percent, TextView tv, ImageView iv, int zeroDrawableId, int valueDrawableId, int selectedDrawableId) {
        int curStatus = status;
        if (status == 0) {
            setStatus(2, tv, iv, selectedDrawableId);
            curStatus = 2;
        } else if (status == 1) {
            curStatus = 2;
            setStatus(2, tv, iv, selectedDrawableId);
        } else if (status == 2) {
            if (percent == 0) {
                curStatus = 0;
                setStatus(0, tv, iv, zeroDrawableId);
            } else {
                curStatus = 1;
                setStatus(1, tv, iv, valueDrawableId);
            }
        }
        return curStatus;
    }

    /**
     * Same cycle as selectPart for the abdomen, writing abdomenstatus directly instead of
     * returning it.
     */
    private void selectAbdomenStatus() {
        if (abdomenstatus == 0) {
            abdomenstatus = 2;
            setStatus(2, tvAbdomen, ivAbdomen, R.drawable.abdomen_3);
        } else if (abdomenstatus == 1) {
            abdomenstatus = 2;
            setStatus(2, tvAbdomen, ivAbdomen, R.drawable.abdomen_3);
        } else if (abdomenstatus == 2) {

            if (abdomenPercent == 0) {
                abdomenstatus = 0;
                setStatus(0, tvAbdomen, ivAbdomen, R.drawable.abdomen_1);
            } else {
                abdomenstatus = 1;
                setStatus(1, tvAbdomen, ivAbdomen, R.drawable.abdomen_2);
            }
        }
    }

    /**
     * Mode and scheme come from the arguments. Modes 0 and 6 load impulse modes by scheme, and
     * mode 5 adds one command to both test sequences.
     */
    int execisesonmode;
    int schemeId;
    String schemeTitle;
    /**
     * Address of the device under test. Every restart write during the test is sent here.
     */
    String curAddress;
    List<ImpulseMode> impulseModeList;
    /**
     * Set from the arguments. When true, loading, writing and the training checks switch to the
     * device list in BaseApplication.mDeviceIds.
     */
    boolean isGroup;
    /**
     * Runs the pre-start checks in order: the level tips and gap, at least one level in the
     * current row, and in group mode a bound user with at least one stored level for every device
     * that has an address. Then a Bluetooth connection must be available. Finally, today's stored
     * training time must not exceed 30 minutes; otherwise a fatigue warning opens and the method
     * returns.
     */
    private void startTranning() {
        if (!checkCanStart()) return;
        if (isNoChoosePartStrength(partPulse)) {
            SUtils.makeToast(context, R.string.pleasechooseatleastoneitem);
            return;
        }
        if (isGroup && BaseApplication.mDeviceIds != null) {
            // ischoose drops to 0 when an addressed device has no bound user, its user has no row,
            // or that row has no level set.
            int ischoose = 1;
            for (int i = 0; i < BaseApplication.mDeviceIds.size(); i++) {
                DeviceIdBean deviceIdBean = BaseApplication.mDeviceIds.get(i);
                if (!TextUtils.isEmpty(deviceIdBean.getBluetoothdeviceAddress())) {
                    User user = deviceIdBean.getBindUser();
                    if (user != null) {
                        String userId1 = user.getId() + "";
                        PartPulse partPulse1 = DBManager.getPartPulseDao().queryBuilder()
                                .where(PartPulseDao.Properties.UserId.eq(Integer.valueOf(userId1))).unique();
                        if (partPulse1 == null || isNoChoosePartStrength(partPulse1)) {//有一个部位未进行选择，那么就不能继续启动训练
                            ischoose = 0;
                        }
                    } else {
                        ischoose = 0;
                    }
                }
            }
            if (ischoose == 0) {
                SUtils.makeToast(context, R.string.pleasechooseatleastoneitem);
                return;
            }
        }
        if(!BluetoothHelper.getInstance().hasAvailableBluetooth()){
            return;
        }
        long alreadyTime =  SUtils.getLongData(context,"DAY_TRAINING_TIME"+ BaseApplication.TODAY);
        // Stored milliseconds become whole minutes by integer division. 1,860,000 ms gives 31,
        // which shows the warning; 1,800,000 ms gives 30, which passes.
        alreadyTime=alreadyTime/1000/60;
        if(alreadyTime>30){
            BaseCheckDialog baseCheckDialog = new BaseCheckDialog(context, getResources().getString(R.string.fatigue_warn), new DialogAfterClickListener() {
                @Override
                public void onSure() {

                }

                @Override
                public void onCancel() {
                }
            });
            baseCheckDialog.setOkContent(getResources().getString( R.string._continue));
            baseCheckDialog.show();
            return;
        }


        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        },200);

    }

    /**
     * Sends a level change to the hardware. During a playing test it schedules a debounced
     * restart; otherwise it posts MSG_UPDATE_PART after 700 ms. Quick changes each post that
     * message, but the first one to run removes the rest. So presses at 0 and 300 ms produce one
     * write at 700 ms with the levels current at that moment.
     */
    private void notifyDevice() {
        isNotifyDevice = true;
        if (isStartTesing) {
            modifyStrength();
        }
        else {
            myHandler.sendEmptyMessageDelayed(MSG_UPDATE_PART, 700);
        }
    }

    /**
     * Sends the default strength command and, 100 ms later through tvPercentCore's message queue,
     * the default wave command. Each is sent only while its static flag is 0, and the flags leave
     * 0 as they are sent, so repeated calls send nothing until initView resets them.
     */
    @Deprecated
    private void sendDefaultWaveAndStrength() {

        if (DEFAULT_STRENGTH_SETTING == 0) {
            DEFAULT_STRENGTH_SETTING = 1;
            byte bytes[] = new byte[]{0x09, 0, 0x22};
            BluetoothHelper.getInstance().writeCharacteristic(bytes, false);

        }
        if (DEFAULT_WAVE_SETTING == 0) {
            DEFAULT_WAVE_SETTING++;
            tvPercentCore.postDelayed(new Runnable() {
                @Override
                public void run() {
                    byte bytes[] = new byte[]{0x07, 1};
                    BluetoothHelper.getInstance().writeCharacteristic(bytes, false);
                }
            }, 100);
        }
    }

    /**
     * Same selection cycle as selectPart for the chest, writing cheststatus directly.
     */
    private void selectChest() {
        if (cheststatus == 0) {
            cheststatus = 2;
            setStatus(2, tvChest, ivChest, R.drawable.chest_3);
        } else if (cheststatus == 1) {
            cheststatus = 2;
            setStatus(2, tvChest, ivChest, R.drawable.chest_3);
        } else if (cheststatus == 2) {
            if (chestPercent == 0) {
                cheststatus = 0;
                setStatus(0, tvChest, ivChest, R.drawable.chest_1);
            } else {
                cheststatus = 1;
                setStatus(1, tvChest, ivChest, R.drawable.chest_2);
            }
        }
    }

    /**
     * Same selection cycle for the front arm label and image, writing armsstatus directly.
     */
    private void selecArm() {
        if (armsstatus == 0) {
            armsstatus = 2;
            setStatus(2, tvBiceps, ivFrontArm, R.drawable.arm_3);
        } else if (armsstatus == 1) {
            armsstatus = 2;
            setStatus(2, tvBiceps, ivFrontArm, R.drawable.arm_3);
        } else if (armsstatus == 2) {

            if (armsPercent == 0) {
                armsstatus = 0;
                setStatus(0, tvBiceps, ivFrontArm, R.drawable.arm_1);
            } else {
                armsstatus = 1;
                setStatus(1, tvBiceps, ivFrontArm, R.drawable.arm_2);
            }
        }
    }

    /**
     * Same selection cycle for the core, writing corestatus directly.
     */
    private void selectCore() {
        if (corestatus == 0) {
            corestatus = 2;
            setStatus(2, tvCore, ivCore, R.drawable.core_3);
        } else if (corestatus == 1) {
            corestatus = 2;
            setStatus(2, tvCore, ivCore, R.drawable.core_3);
        } else if (corestatus == 2) {
            if (corePercent == 0) {
                corestatus = 0;
                setStatus(0, tvCore, ivCore, R.drawable.core_1);
            } else {
                corestatus = 1;
                setStatus(1, tvCore, ivCore, R.drawable.core_2);
            }
        }
    }

    /**
     * One repeat step of press-and-hold: reload the row, then raise each selected part by one
     * level in a fixed order. It neither saves nor notifies; enhanceFinished does both on release.
     * Steps start from the level fields, not from the reloaded row, so values carry over from tick
     * to tick.
     */
    private void enhancedPulseLongTouch() {
        if (partPulse == null) return;
        createPartPulse();
        enhanceArmsPulse();
        enhanceChestPulse();
        enhanceBackPulse();
        enhanceTrapeziusPulse();
        enhanceExternalPulse();
        enhanceAbdomenPulse();
        enhanceGlutePulse();
        enhanceCorePulse();
        enhanceQuadricepsPulse();
        enhanceHamstringPulse();


    }

    /**
     * Ends a press-and-hold. It saves the row when it has an id, records the change time, forces a
     * device notification and removes any queued step, so no extra step runs after release.
     */
    private void enhanceFinished() {
        if (partPulse != null && partPulse.getId() != null ) {
            DBManager.getPartPulseDao().update(partPulse);
        }
        if(isTest){
        }
        clikAddOrLoseLastTime=System.currentTimeMillis();
        isNotifyDevice = false;
        notifyDevice();
        myHandler.removeMessages(MSG_SLOW_ADD);
    }

    /**
     * Single-step form of press-and-hold: raises every selected part once, then saves and notifies
     * right away.
     */
    private void enhancedPulse() {
        if (partPulse == null) return;
        createPartPulse();
        enhanceArmsPulse();
        enhanceChestPulse();
        enhanceBackPulse();
        enhanceTrapeziusPulse();
        enhanceExternalPulse();
        enhanceAbdomenPulse();
        enhanceGlutePulse();
        enhanceCorePulse();
        enhanceQuadricepsPulse();
        enhanceHamstringPulse();
        if (partPulse.getId() != null ) {
            DBManager.getPartPulseDao().update(partPulse);
        }
        if(isTest){
        }
        clikAddOrLoseLastTime=System.currentTimeMillis();
        isNotifyDevice = false;
        notifyDevice();
    }

    /**
     * Sets one part's level in the field, the label and the row. The index follows the order of
     * the items arrays used by the checks: 0 arms, 1 chest, 2 back, 3 trapezius, 4 shoulder, 5
     * abdomen, 6 glutes, 7 core, 8 quadriceps, 9 hamstrings. Any other index does nothing.
     */
    private void resetPart(int part, int value) {
        Logs.i("value,,pos:" + part);
        switch (part) {
            case 0:
                armsPercent = value;
                tvPercentArms.setText(value + "%");
                partPulse.setArms(value);
                break;
            case 1:
                partPulse.setChest(value);
                chestPercent = value;
                tvPercentChest.setText(value + "%");
                break;
            case 2:
                backPercent = value;
                tvPercentBack.setText(value + "%");
                partPulse.setBack(value);
                break;
            case 3:
                trapeziusPercent = value;
                tvPercentTrapezius.setText(value + "%");
                partPulse.setTrapezius(value);
                break;
            case 4:
                externalobliquePercent = value;
                tvPercentExternaloblique.setText(value + "%");
                partPulse.setShoulder(value);
                break;
            case 5:
                abdomenPercent = value;
                tvPercentAbdomen.setText(value + "%");
                partPulse.setAbdomen(value);
                break;
            case 6:
                glutesPercent = value;
                tvPercentGlutes.setText(value + "%");
                partPulse.setGlutes(value);
                break;
            case 7:
                corePercent = value;
                tvPercentCore.setText(value + "%");
                partPulse.setCore(value);
                break;
            case 8:
                quadricepsPercent = value;
                tvPercentQuadriceps.setText(value + "%");
                partPulse.setQuadriceps(value);
                break;
            case 9:
                partPulse.setHamstrings(value);
                hamstringsPercent = value;
                tvPercentHamstrings.setText(value + "%");
                break;
            default:
                break;
        }

    }

    /**
     * Lowers every selected part: straight to defaultPercent when flag is true, otherwise by one
     * level with the gap check. It then saves the row if it has an id and notifies the device. A
     * part that fails its gap check returns from its own method only, so the remaining parts still
     * change.
     */
    private void reducePulse(boolean flag) {
        if (partPulse == null) return;
        createPartPulse();
        reduceArmsPulse(flag);
        reduceChestPulse(flag);
        reduceBackPulse(flag);
        reduceTrapeziusPulse(flag);
        reduceExternalPulse(flag);
        reduceAbdomenPulse(flag);
        reduceGlutePulse(flag);
        reduceCorePulse(flag);
        reduceQuadricepsPulse(flag);
        reduceHamstringPulse(flag);
        if (partPulse.getId() != null ) {
            DBManager.getPartPulseDao().update(partPulse);
        }

        clikAddOrLoseLastTime=System.currentTimeMillis();
        isNotifyDevice = false;
        notifyDevice();
    }

    /**
     * Per-part status: 0 means level zero and not selected, 1 means a level above zero and not
     * selected, 2 means selected. Only parts in status 2 are changed by plus and minus, and
     * setStatus draws each value with its own circle and text color.
     */
    int backstatus, armsstatus, cheststatus, trapeziusstatus, externalObliqueStatus,
            abdomenstatus, glutesstatus, corestatus, quadricepsstatus, hamstringsstatus;
    /**
     * Working copy of each part's level, from 0 to 100. Labels, checks and step methods read these
     * fields, and every change is copied into partPulse.
     */
    int backPercent, armsPercent, chestPercent, trapeziusPercent, externalobliquePercent, abdomenPercent, glutesPercent,
            corePercent, quadricepsPercent, hamstringsPercent;

    private void updateExternalView() {
    }

    /**
     * Offers two ways to close the gap for each non-zero part that is more than MAX_PRETECT_VALUE
     * below the highest level. Confirming sets those parts to 0; cancelling raises them to exactly
     * the highest level minus MAX_PRETECT_VALUE. Either way each part goes through resetPart, the
     * row is saved when it has an id, and the device is notified. The highest level is computed
     * once, before any part changes, and only one such dialog exists at a time.
     */
    private void showProtectDialog() {

        if (tooHightDialog != null) {
            tooHightDialog.cancelDialog();
            tooHightDialog = null;
        }
        tooHightDialog = new BaseCheckDialog(context, "xxxxxxxxxx", new DialogAfterClickListener() {
            @Override
            public void onSure() {
                int[] items = {armsPercent, chestPercent, backPercent, trapeziusPercent, externalobliquePercent, abdomenPercent,
                        glutesPercent, corePercent, quadricepsPercent, hamstringsPercent};
                int maxValue = 0;
                for (int i = 0; i < items.length; i++) {
                    if (items[i] > maxValue) maxValue = items[i];
                }
                for (int i = 0; i < items.length; i++) {
                    if (items[i] > 0 && maxValue - items[i] > MAX_PRETECT_VALUE) {
                        items[i] = 0;
                        resetPart(i, items[i]);
                    }
                }
                if (partPulse.getId() != null ) {
                    DBManager.getPartPulseDao().update(partPulse);
                }
                notifyDevice();
            }

            @Override
            public void onCancel() {
                int[] items = {armsPercent, chestPercent, backPercent, trapeziusPercent, externalobliquePercent, abdomenPercent,
                        glutesPercent, corePercent, quadricepsPercent, hamstringsPercent};
                int maxValue = 0;
                for (int i = 0; i < items.length; i++) {
                    if (items[i] > maxValue) maxValue = items[i];
                }
                for (int i = 0; i < items.length; i++) {
                    if (items[i] > 0 && maxValue - items[i] > MAX_PRETECT_VALUE) {
                        items[i] = maxValue - MAX_PRETECT_VALUE; //减少要被保护
                        resetPart(i, items[i]);
                    }
                }
                if (partPulse.getId() != null ) {
                    DBManager.getPartPulseDao().update(partPulse);
                }
                notifyDevice();
            }
        });
        tooHightDialog.setCanceledOnTouchOutside(false);
        tooHightDialog.setOkContent(getString(R.string.follow_advise));
        tooHightDialog.setCancelContent(getString(R.string.muscle_protect));
        tooHightDialog.show();

    }

    /**
     * Smallest non-zero level, or 0 when every level is zero. For example, levels 0, 30 and 20
     * give 20. Zero parts are skipped, so an unused part never counts as the minimum.
     */
    private int getMinStrength() {
        int[] items = {armsPercent, chestPercent, backPercent, trapeziusPercent, externalobliquePercent, abdomenPercent,
                glutesPercent, corePercent, quadricepsPercent, hamstringsPercent};
        int minValue = 0;
        for (int i = 0; i < items.length; i++) {
            if (items[i] == 0) continue;
            if (minValue == 0) minValue = items[i];
            else if (items[i] < minValue) {
                minValue = items[i];
            }
        }
        return minValue;
    }

    /**
     * Highest level across all ten parts, or 0 when every level is zero.
     */
    private int getMaxStrength() {
        int[] items = {armsPercent, chestPercent, backPercent, trapeziusPercent, externalobliquePercent, abdomenPercent,
                glutesPercent, corePercent, quadricepsPercent, hamstringsPercent};
        int maxValue = 0;
        for (int i = 0; i < items.length; i++) {
            if (items[i] > maxValue)
                maxValue = items[i];
        }
        return maxValue;
    }

    /**
     * Reloads the current user's row by numeric id, creating and saving a new one when it is
     * missing, and makes it the new partPulse. userId must be a decimal number because
     * Integer.valueOf parses it. An empty id leaves partPulse as it was.
     */
    private void createPartPulse() {
        if (TextUtils.isEmpty(userId)) return;
        partPulse = DBManager.getPartPulseDao().queryBuilder()
                .where(PartPulseDao.Properties.UserId.eq(Integer.valueOf(userId)))
                .unique();
        if (partPulse == null) {
            partPulse = new PartPulse();
        }
        partPulse.setUserId(userId);
        DBManager.getPartPulseDao().insertOrReplace(partPulse);
    }

    /**
     * Lowers arms when selected and above minPercent. A one-level step first asks checkStrengthMin
     * about the new value; stepping down to 0 always passes, because 0 skips that check. With the
     * 0 to 100 table, 37 becomes 36. An index of 0 is lifted to 1 so the step never reads index
     * -1.
     */
    private void reduceArmsPulse(boolean flag) {
        if (armsstatus == 2) {
            if (armsPercent > minPercent) {
                if (flag) {
                    armsPercent =defaultPercent;
                } else {
                    if(checkStrengthMin(armsPercent-1))return;
                    int curStrengthIndex = getCurStrengthIndex(armsPercent);
                    if (curStrengthIndex == 0) curStrengthIndex = 1;
                    armsPercent = strengths[curStrengthIndex - 1];
                }
                tvPercentArms.setText(armsPercent + "%");
                partPulse.setArms(armsPercent);
            }
        }
    }

    /**
     * Raises arms by one level when selected and below maxPercent, unless checkStrengthMax warns
     * about the new value. For example, 37 becomes 38, and 100 is left alone.
     */
    private void enhanceArmsPulse() {
        if (armsstatus == 2) {
            if (armsPercent < maxPercent) {
                if(checkStrengthMax(armsPercent + 1))return;
                int curStrengthIndex = getCurStrengthIndex(armsPercent);
                armsPercent = strengths[curStrengthIndex + 1];
                Logs.i("armPer:" + armsPercent);
                tvPercentArms.setText(armsPercent + "%");
                partPulse.setArms(armsPercent);

            }
        }
    }

    /**
     * Same lowering rule as the arms version, applied to the chest level, its label and the row's
     * chest value.
     */
    private void reduceChestPulse(boolean flag) {
        if (cheststatus == 2) {
            if (chestPercent > minPercent) {
                if (flag) {
                    chestPercent =defaultPercent;
                } else {
                    if(checkStrengthMin(chestPercent-1))return;
                    int curStrengthIndex = getCurStrengthIndex(chestPercent);
                    if (curStrengthIndex == 0) curStrengthIndex = 1;
                    chestPercent = strengths[curStrengthIndex - 1];
                }
                tvPercentChest.setText(chestPercent + "%");
                partPulse.setChest(chestPercent);
            }
        }
    }

    /**
     * Same raising rule as the arms version for the chest. Chest is raised after arms within one
     * step, so the gap check here already sees the new arms level.
     */
    private void enhanceChestPulse() {
        if (cheststatus == 2) {
            if (chestPercent < maxPercent) {
                if(checkStrengthMax(chestPercent + 1))return;
                int curStrengthIndex = getCurStrengthIndex(chestPercent);
                chestPercent = strengths[curStrengthIndex + 1];
                tvPercentChest.setText(chestPercent + "%");
                partPulse.setChest(chestPercent);
            }
        }
    }

    /**
     * Shows the gap warning and returns true when the candidate level exceeds the smallest
     * non-zero level by more than MAX_PRETECT_VALUE. The minimum is read from the fields at call
     * time, so parts changed earlier in the same step count. For example, a candidate of 61 with
     * minimum 20 gives 41, under 100, so the step goes ahead.
     */
    private boolean checkStrengthMax(int curMax) {
        Logs.i("getMin:"+getMinStrength()+",,,,"+curMax);
        if (curMax - getMinStrength() > MAX_PRETECT_VALUE) {
            showProtectWarnDialog();
            return true;
        }
        return false;
    }

    /**
     * Matching check for lowering. A candidate of 0 always passes; otherwise the step is blocked
     * when the highest level exceeds the candidate by more than MAX_PRETECT_VALUE. For example, a
     * highest level of 90 and a candidate of 9 differ by 81, which passes.
     */
    private boolean checkStrengthMin(int curMin) {
        if (curMin == 0) return false;
        Logs.i("getMin:"+getMinStrength()+",,,,"+curMin);
        if (getMaxStrength() - curMin > MAX_PRETECT_VALUE) {
            showProtectWarnDialog();
            return true;
        }
        return false;
    }
    /**
     * Same lowering rule for the back level and its label.
     */
    private void reduceBackPulse(boolean flag) {
        if (backstatus == 2) {
            if (backPercent > minPercent) {
                if (flag) {
                    backPercent = defaultPercent;
                } else {
                    if(checkStrengthMin(backPercent-1))return;
                    int curStrengthIndex = getCurStrengthIndex(backPercent);
                    if (curStrengthIndex == 0) curStrengthIndex = 1;
                    backPercent = strengths[curStrengthIndex - 1];
                }
                tvPercentBack.setText(backPercent + "%");
                partPulse.setBack(backPercent);
            }
        }
    }

    /**
     * Same raising rule for the back level and its label.
     */
    private void enhanceBackPulse() {
        if (backstatus == 2) {
            if (backPercent < maxPercent) {
                if(checkStrengthMax(backPercent + 1))return;
                int curStrengthIndex = getCurStrengthIndex(backPercent);
                backPercent = strengths[curStrengthIndex + 1];

                tvPercentBack.setText(backPercent + "%");
                partPulse.setBack(backPercent);
            }
        }
    }

    /**
     * Same lowering rule for trapezius, whose label is paired with the back-arm image.
     */
    private void reduceTrapeziusPulse(boolean flag) {
        if (trapeziusstatus == 2) {
            if (trapeziusPercent > minPercent) {
                if (flag) {
                    trapeziusPercent =defaultPercent;
                } else {
                    if(checkStrengthMin(trapeziusPercent-1))return;
                    int curStrengthIndex = getCurStrengthIndex(trapeziusPercent);
                    if (curStrengthIndex == 0) curStrengthIndex = 1;
                    trapeziusPercent = strengths[curStrengthIndex - 1];
                }
                tvPercentTrapezius.setText(trapeziusPercent + "%");
                partPulse.setTrapezius(trapeziusPercent);
            }
        }
    }

    /**
     * Same raising rule for trapezius.
     */
    private void enhanceTrapeziusPulse() {
        if (trapeziusstatus == 2) {
            if (trapeziusPercent < maxPercent) {
                if(checkStrengthMax(trapeziusPercent + 1))return;
                int curStrengthIndex = getCurStrengthIndex(trapeziusPercent);
                trapeziusPercent = strengths[curStrengthIndex + 1];
                tvPercentTrapezius.setText(trapeziusPercent + "%");
                partPulse.setTrapezius(trapeziusPercent);
            }
        }
    }

    /**
     * Shoulder step down. externalobliquePercent is stored in the row's shoulder value, which
     * matches index 4 in resetPart.
     */
    private void reduceExternalPulse(boolean flag) {
        if (externalObliqueStatus == 2) {
            if (externalobliquePercent > minPercent) {
                if (flag) {
                    externalobliquePercent =defaultPercent;
                } else {
                    if(checkStrengthMin(externalobliquePercent-1))return;
                    int curStrengthIndex = getCurStrengthIndex(externalobliquePercent);
                    if (curStrengthIndex == 0) curStrengthIndex = 1;
                    externalobliquePercent = strengths[curStrengthIndex - 1];
                }
                tvPercentExternaloblique.setText(externalobliquePercent + "%");
                partPulse.setShoulder(externalobliquePercent);
            }
        }
    }

    /**
     * Shoulder step up, saved into the row's shoulder value like the lowering version.
     */
    private void enhanceExternalPulse() {
        if (externalObliqueStatus == 2) {
            if (externalobliquePercent < maxPercent) {
                if(checkStrengthMax(externalobliquePercent + 1))return;
                int curStrengthIndex = getCurStrengthIndex(externalobliquePercent);
                externalobliquePercent = strengths[curStrengthIndex + 1];
                tvPercentExternaloblique.setText(externalobliquePercent + "%");
                partPulse.setShoulder(externalobliquePercent);

            }
        }
    }

    /**
     * Same lowering rule for the abdomen.
     */
    private void reduceAbdomenPulse(boolean flag) {
        if (abdomenstatus == 2) {
            if (abdomenPercent > minPercent) {
                if (flag) {
                    abdomenPercent =defaultPercent;
                } else {
                    if(checkStrengthMin(abdomenPercent-1))return;
                    int curStrengthIndex = getCurStrengthIndex(abdomenPercent);
                    if (curStrengthIndex == 0) curStrengthIndex = 1;
                    abdomenPercent = strengths[curStrengthIndex - 1];
                }
                tvPercentAbdomen.setText(abdomenPercent + "%");
                partPulse.setAbdomen(abdomenPercent); //腹部
            }
        }
    }

    /**
     * Same raising rule for the abdomen.
     */
    private void enhanceAbdomenPulse() {
        if (abdomenstatus == 2) {
            if (abdomenPercent < maxPercent) {
                if(checkStrengthMax(abdomenPercent + 1))return;
                int curStrengthIndex = getCurStrengthIndex(abdomenPercent);
                abdomenPercent = strengths[curStrengthIndex + 1];
                tvPercentAbdomen.setText(abdomenPercent + "%");
                partPulse.setAbdomen(abdomenPercent); //腹部
            }
        }
    }

    /**
     * Same lowering rule for the glutes.
     */
    private void reduceGlutePulse(boolean flag) {
        if (glutesstatus == 2) {
            if (glutesPercent > minPercent) {
                if (flag) {
                    glutesPercent =defaultPercent;
                } else {
                    if(checkStrengthMin(glutesPercent-1))return;
                    int curStrengthIndex = getCurStrengthIndex(glutesPercent);
                    if (curStrengthIndex == 0) curStrengthIndex = 1;
                    glutesPercent = strengths[curStrengthIndex - 1];
                }
                tvPercentGlutes.setText(glutesPercent + "%");
                partPulse.setGlutes(glutesPercent);
            }
        }
    }

    /**
     * Same raising rule for the glutes.
     */
    private void enhanceGlutePulse() {
        if (glutesstatus == 2) {
            if (glutesPercent < maxPercent) {
                if(checkStrengthMax(glutesPercent + 1))return;
                int curStrengthIndex = getCurStrengthIndex(glutesPercent);
                glutesPercent = strengths[curStrengthIndex + 1];
                tvPercentGlutes.setText(glutesPercent + "%");
                partPulse.setGlutes(glutesPercent);

            }
        }
    }

    /**
     * Same lowering rule for the core.
     */
    private void reduceCorePulse(boolean flag) {
        if (corestatus == 2) {
            if (corePercent > minPercent) {
                if (flag) {
                    corePercent =defaultPercent;
                } else {
                    if(checkStrengthMin(corePercent-1))return;
                    int curStrengthIndex = getCurStrengthIndex(corePercent);
                    if (curStrengthIndex == 0) curStrengthIndex = 1;
                    corePercent = strengths[curStrengthIndex - 1];
                }
                tvPercentCore.setText(corePercent + "%");
                partPulse.setCore(corePercent);
            }


        }
    }

    /**
     * Same raising rule for the core.
     */
    private void enhanceCorePulse() {
        if (corestatus == 2) {
            if (corePercent < maxPercent) {
                if(checkStrengthMax(corePercent + 1))return;
                int curStrengthIndex = getCurStrengthIndex(corePercent);
                corePercent = strengths[curStrengthIndex + 1];
                tvPercentCore.setText(corePercent + "%");
                partPulse.setCore(corePercent);
            }
        }
    }

    /**
     * Same lowering rule for the quadriceps.
     */
    private void reduceQuadricepsPulse(boolean flag) {
        if (quadricepsstatus == 2) {
            if (quadricepsPercent > minPercent) {
                if (flag) {
                    quadricepsPercent =defaultPercent;
                } else {
                    if(checkStrengthMin(quadricepsPercent-1))return;
                    int curStrengthIndex = getCurStrengthIndex(quadricepsPercent);
                    if (curStrengthIndex == 0) curStrengthIndex = 1;
                    quadricepsPercent = strengths[curStrengthIndex - 1];
                }
                tvPercentQuadriceps.setText(quadricepsPercent + "%");
                partPulse.setQuadriceps(quadricepsPercent);
            }
        }
    }

    /**
     * Same raising rule for the quadriceps.
     */
    private void enhanceQuadricepsPulse() {
        if (quadricepsstatus == 2) {
            if (quadricepsPercent < maxPercent) {
                if(checkStrengthMax(quadricepsPercent + 1))return;
                int curStrengthIndex = getCurStrengthIndex(quadricepsPercent);
                quadricepsPercent = strengths[curStrengthIndex + 1];
                tvPercentQuadriceps.setText(quadricepsPercent + "%");
                partPulse.setQuadriceps(quadricepsPercent);
            }


        }
    }

    /**
     * Same lowering rule for the hamstrings, the last part handled in each step.
     */
    private void reduceHamstringPulse(boolean flag) {
        if (hamstringsstatus == 2) {
            if (hamstringsPercent > minPercent) {
                if (flag) {
                    hamstringsPercent =defaultPercent;
                } else {
                    if(checkStrengthMin(hamstringsPercent-1))return;
                    int curStrengthIndex = getCurStrengthIndex(hamstringsPercent);
                    if (curStrengthIndex == 0) curStrengthIndex = 1;
                    hamstringsPercent = strengths[curStrengthIndex - 1];
                }
                tvPercentHamstrings.setText(hamstringsPercent + "%");
                partPulse.setHamstrings(hamstringsPercent);
            }
        }
    }

    /**
     * Same raising rule for the hamstrings. Being last in the step, its gap check sees every other
     * part's new level.
     */
    private void enhanceHamstringPulse() {
        if (hamstringsstatus == 2) {
            if (hamstringsPercent < maxPercent) {
                Logs.i("----------");
                if(checkStrengthMax(hamstringsPercent + 1))return;
                int curStrengthIndex = getCurStrengthIndex(hamstringsPercent);
                hamstringsPercent = strengths[curStrengthIndex + 1];
                tvPercentHamstrings.setText(hamstringsPercent + "%");
                partPulse.setHamstrings(hamstringsPercent);
            }

        }
    }

    /**
     * Finds the index of a level in strengths. An exact match returns its position, so with the 0
     * to 100 table a level of 45 maps to 45. A value that reaches the end returns 0, which the
     * lowering methods lift to 1.
     */
    private int getCurStrengthIndex(int preValue) {

        int index = 0;
        int temp = 0;
        for (int i = 0; i < strengths.length; i++) {
            temp = strengths[i];
            if (temp == preValue) {
                index = i;
                return index;
            }
        }
        if (preValue != 0 && temp == 0) {
            temp = 0;
            // no exact match: take the first larger level
            for (int i = 0; i < strengths.length; i++) {
                temp = strengths[i];
                if (temp > preValue) {
                    index = i;
                    return index;
                }
            }

        }


        return 0;
    }

    /**
     * Counts the repeat steps of the current press; release and cancel reset it to 0.
     */
    int addMarkIndex = 0;
    boolean addMark = true;
    /**
     * Level table used by getCurStrengthIndex. initView replaces these 11 levels with 0 to 100
     * before it adds the step listeners.
     */
    int[] strengths = new int[]{0, 15, 20, 25, 30, 35, 40, 50, 60, 80, 100};
    /**
     * Set on an accepted press and cleared by a pooled thread 300 ms later, so presses in between
     * start no repeat.
     */
    boolean lockState = false;

    private static final int MSG_UPDATE_PART = 1;
    /**
     * MSG_WRITE_PART shares the value 1 with MSG_UPDATE_PART, so both reach the same branch of
     * handleMsg.
     */
    final int MSG_RESTART = 0, MSG_WRITE_PART = 1, MSG_SLOW_ADD = 2, MSG_ADD_STATE = 3;
    MyHandler myHandler;

    /**
     * Runs on the main thread through MyHandler. MSG_RESTART resends levels during a test.
     * MSG_UPDATE_PART removes queued duplicates and writes the levels. MSG_SLOW_ADD performs one
     * press-and-hold step and schedules the next one 600 ms later, until release or cancel removes
     * it.
     */
    @Override
    public void handleMsg(int msg, Object obj) {
        switch (msg) {
            case MSG_RESTART:
                restartTest();
                break;

            case MSG_UPDATE_PART:
                myHandler.removeMessages(MSG_UPDATE_PART);
                writeAllUserPartToDevice();
                break;

            case MSG_SLOW_ADD:
                addMarkIndex++;
                Logs.i("-------");
                addTime = 600;
                enhancedPulseLongTouch();
                myHandler.sendEmptyMessageDelayed(MSG_SLOW_ADD, addTime);
                break;

        }

    }

    /**
     * Id of the user being edited, as a decimal string. It comes from preferences at first, then
     * from the bound user in group mode or from the device chooser.
     */
    String userId;

    /**
     * isNotifyDevice gates the first write in initData; isOnUpgrading is set by the version check
     * and the update offer; isOnDfuMode blocks setPartPostion.
     */
    boolean isNotifyDevice, isOnUpgrading, isOnDfuMode;
    DfuHelper dfuHelper;
    /**
     * Set on the first failed single-device write, so the failure handling below runs only once.
     */
    boolean tryFirst;
    /**
     * Writes the in-memory levels to the hardware. In group mode they go to the device picked in
     * the chooser, and index -1 skips the write; otherwise they go to the single connection.
     * Nothing is sent in DFU mode. Because it also runs on the test thread, the loading dialog is
     * shown through runOnUiThread.
     */
    private void setPartPostion() {
        if (isOnDfuMode) return;
        byte[] bytes = TrainingHelper.getPartPulseInfo(partPulse);
        Logs.i("发送部位强度百分比" + bytes + ",,," + partPulse);
        if (isGroup) {
            if(curDeviceIdIndex == -1)return;
            String address = BaseApplication.mDeviceIds.get(curDeviceIdIndex).getBluetoothdeviceAddress();
            boolean write = BluetoothHelper.getInstance().writeCharacteristicByAddress(bytes, address);
            Logs.i("更新单个设备:" + write);
        } else {


        boolean complete=    BluetoothHelper.getInstance().writeCharacteristic(bytes, false);//发送部位和等级
            // A failed single write shows the fail toast, drops the connection and shows the
            // unstable-connection loading dialog. Once tryFirst is set, a later failure goes
            // straight to the return.
            if(!complete){
            if(!tryFirst){
                tryFirst=true;
                BluetoothHelper.getInstance().setToastFail();
                BluetoothHelper.getInstance().disconnectAfterFail();
                SThread.getIntances().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog.showDialogForLoading(context,context.getResources().getString(R.string.ble_unstable),true);
                    }
                });
                SThread.getIntances().submit(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            return;
        }
        }
    }


    /**
     * Time of the latest plus or minus change, set after each save.
     */
    long clikAddOrLoseLastTime;
    /**
     * Debounces restarts during a test. Each call removes the pending MSG_RESTART and posts a new
     * one 200 ms later, so changes at 0, 100 and 150 ms lead to a single restart at 350 ms.
     */
    private void modifyStrength() {
        Logs.i("---------------");
        myHandler.removeMessages(MSG_RESTART);
        myHandler.sendEmptyMessageDelayed(MSG_RESTART, 200);
    }
    /**
     * Index into BaseApplication.mDeviceIds of the device picked in the chooser. It starts at 0,
     * and -1 makes setPartPostion skip group writes.
     */
    int curDeviceIdIndex = 0;

    /**
     * While false, restartTest also resends the impulse info and delays its last two writes by 500
     * ms; testNomal clears it before play.
     */
    boolean firstSendBodyStrength = false;
    /**
     * Lighter restart that runs only while a test is playing. It sends its opening three-byte
     * packet once per test, guarded by firstSendStart. It then sends part levels after 200 ms and
     * the play byte after 400 ms, the second only if the test is still playing.
     */
    private void restartTestNew() {
        Logs.i("istesting:" + isTesting + ",," + isStartTesing+",,"+firstSendStart);
        if(!isTesting) return;
        if(!isStartTesing) return;
        if(!firstSendStart){
            firstSendStart=true;
            byte[] response = {0x01, 0x03, 0x0};
            BluetoothHelper.getInstance().writeCharacteristicByAddress(response, curAddress);
        }
            myHandler.postDelayed(() -> {
                //遍历每一个设备
                if (isGroup) {
                    for (int i = 0; i < BaseApplication.mDeviceIds.size(); i++) {
                        DeviceIdBean deviceIdBean = BaseApplication.mDeviceIds.get(i);
                        Logs.i("-------" + deviceIdBean.getBluetoothdeviceAddress());
                        writeUserPartByAddress(deviceIdBean.getBluetoothdeviceAddress(), deviceIdBean.getUserId());
                    }
                } else {
                    byte[] bytes = TrainingHelper.getPartPulseInfo(partPulse);   //发送部位和等级
                    BluetoothHelper.getInstance().writeCharacteristicByAddress(bytes, curAddress);
                }

            }, 200);

            myHandler.postDelayed(() -> {
                if(!isStartTesing)return;
                byte[] play = new byte[]{0x00};
                BluetoothHelper.getInstance().writeCharacteristicByAddress(play, curAddress);
            }, 400);

    }

    /**
     * Marks that restartTestNew has sent its opening packet for the current test; testNomal clears
     * it before play.
     */
    boolean firstSendStart;

    /**
     * Resends a running test's settings after a level change. checkCanStart runs first on every
     * call and may show its dialogs, and while testing a failure blocks the restart. With a
     * playing test, the writes are spaced on the handler: message 11 at 150 ms, part levels at
     * 350, play at 350, and the closing three-byte packet at 765. While firstSendBodyStrength is
     * false, the impulse info also goes out at 550, and play and the last packet move 500 ms
     * later, to 850 and 1265.
     */
    private void restartTest() {
        if (!checkCanStart()&&isTesting)return;
        Logs.i("istesting:" + isTesting + ",," + isStartTesing);
        if (isTesting && isStartTesing) {
            int delay = 0;
            byte[] play = new byte[]{0x00};
            myHandler.postDelayed(() -> {
                BluetoothHelper.getInstance().writeMsgToDevice(11);
            }, 150);
            myHandler.postDelayed(() -> {
                //遍历每一个设备
                if (isGroup) {
                    for (int i = 0; i < BaseApplication.mDeviceIds.size(); i++) {
                        DeviceIdBean deviceIdBean = BaseApplication.mDeviceIds.get(i);
                        Logs.i("-------" + deviceIdBean.getBluetoothdeviceAddress());
                        writeUserPartByAddress(deviceIdBean.getBluetoothdeviceAddress(), deviceIdBean.getUserId());
                    }
                } else {
                    byte[] bytes = TrainingHelper.getPartPulseInfo(partPulse);   //发送部位和等级
                    BluetoothHelper.getInstance().writeCharacteristicByAddress(bytes, curAddress);
                }

            }, 350);

            if (!firstSendBodyStrength) {
                delay = 500;
                myHandler.postDelayed(() -> {
                    BluetoothHelper.getInstance().writePartPulseInfo(impulseModeList.get(0), userId, curAddress);
                }, 200 + 350);
            }

            // With no extra delay this fires at 350 ms like the part write, but it was posted
            // later, so the part levels reach the device first.
            myHandler.postDelayed(() -> {
                BluetoothHelper.getInstance().writeCharacteristicByAddress(play, curAddress);
            }, 350 + delay);

            myHandler.postDelayed(() -> {
                Logs.i("isStartTesing" + isStartTesing);
                // The closing packet is skipped when the test stopped during the wait.
                if (!isStartTesing ) return;
                    byte[] response = {0x01, 0x02, 0x0};
                    BluetoothHelper.getInstance().writeCharacteristicByAddress(response, curAddress);
            }, 400 + delay + 365);
        }

    }

    /**
     * Shows the first help dialog unless the preference SAVE_TIP1 is true.
     */
    private void showFirstWarnDialog() {
        if(SUtils.getBooleanData(context,"SAVE_TIP"+1,false)){
            return;
        }

        DialogHelp dialogHelp=new DialogHelp(context,1);
        dialogHelp.show();
    }

    /**
     * Draws one part. The status picks the label's circle and text color, and the image gets the
     * given drawable. Any other status leaves those untouched and only adjusts the text size.
     */
    void setStatus(int status, TextView tv, ImageView iv, int drawableId) {
        if (status == 0) {
            tv.setBackgroundResource(R.drawable.circle1);
            tv.setTextColor(getResources().getColor(R.color.onebodypartbg));
            iv.setBackgroundResource(drawableId);
        } else if (status == 1) {
            tv.setBackgroundResource(R.drawable.circle2);
            tv.setTextColor(getResources().getColor(R.color.twobodypartbg));
            iv.setBackgroundResource(drawableId);
        } else if (status == 2) {
            tv.setBackgroundResource(R.drawable.circle3);
            tv.setTextColor(getResources().getColor(R.color.threebodypartbg));
            iv.setBackgroundResource(drawableId);
        }
        // text size depends on the label length
        int length = tv.getText().toString().length();
        // Labels of up to 7 characters get sp_11, 8 or 9 get sp_9, and longer ones sp_8. For
        // example, a 10-character label drops to sp_8.
        if (length > 9) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_8));
        } else if (length == 6) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_11));
        } else if (length == 7) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_11));
        } else if (length == 8) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_9));
        } else if (length == 9) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_9));
        } else {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_11));
        }
    }

    /**
     * Actions handled by mGattUpdateReceiver: CRC success and failure, download finished, and no
     * download needed.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.IntentAction.CRC_INDEX_DATA);//接收crc校验成功时事件
        intentFilter.addAction(Constants.IntentAction.DOWNLOAD_FINISH);// 下载完成
        intentFilter.addAction(Constants.IntentAction.STATUS_NONEED_DOWNLOAD);
        intentFilter.addAction(Constants.IntentAction.CRC_INDEX_DATA_FAIL);//接收CRC校验失败事件
        return intentFilter;
    }

    /**
     * A CRC failure restarts the transfer through download. The finish and no-need actions close
     * the loading dialog when it exists.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.showXQLOG("mGattUpdateReceiver action=" + intent.getAction());
            final String action = intent.getAction();
            if (Constants.IntentAction.CRC_INDEX_DATA_FAIL.equals(action)) {

                download();
            }
            if (Constants.IntentAction.CRC_INDEX_DATA.equals(action)) {//如果设备接收到的数据的CRC校验正确
                intent.getByteArrayExtra("value");
            } else if (Constants.IntentAction.DOWNLOAD_FINISH.equals(action)) {//下载完成
                if (dialog != null) dialog.dismiss();

            } else if (Constants.IntentAction.STATUS_NONEED_DOWNLOAD.equals(action)) {
                if (dialog != null) dialog.dismiss();
            }
        }
    };

    /**
     * Restarts a data transfer from the first entry. It shows the loading dialog, resets
     * BaseApplication.firstLength to 0, takes the index from the second column of the first row of
     * TreatmentData.data, then sends message 4. dialog must already be set when this runs.
     */
    private void download() {
        dialog.show();
        dialog.setLoadContent(getResources().getString(R.string.download));
        Log.i("XQLOG", "TreatmentProcessActivity download write STATUD_SET_INDEX_INFO");
        BaseApplication.firstLength = 0;
        BaseApplication.index = TreatmentData.data[BaseApplication.firstLength][1];
        BluetoothHelper.getInstance().writeMsgToDevice(4);
    }

    private int from;

    /**
     * Opens the device chooser at the top right, dp_100 below the top, dims the activity to half
     * opacity until it is dismissed, and fills a two-column grid with the devices. Picking a
     * device stops any test, makes that device the target for setPartPostion, clears choose-all
     * and loads the bound user's levels. A device without a bound user keeps the current row and
     * only fills its missing levels.
     */
    protected void initPopupWindow() {

        LayoutInflater layoutInflater = getLayoutInflater();
        View contentView = layoutInflater.inflate(R.layout.pop_devicegroup, null);

        popupWindow = new PopupWindow(contentView, DeviceUtils.getdimen2px(context, R.dimen.dp_865), ViewGroup.LayoutParams.MATCH_PARENT, true);

        //设置背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.devicechoose_popbgcolor)));

        // The anchor only lends its window: the fragment's own view is attached to the screen.
        popupWindow.showAtLocation(getView(), Gravity.TOP | Gravity.RIGHT, 0, DeviceUtils.getdimen2px(context, R.dimen.dp_100));
        backgroundAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

        crvDevicechoose = contentView.findViewById(R.id.crv_devicechoose);
        adapter = new DeviceGroupChooseSingleAdapter(context, curDeviceIdIndex, BaseApplication.mDeviceIds, new OnSimpleClickListener() {
            @Override
            public void onClick(int curDeviceIndex) {
                // The test is stopped before the index changes, so a playing test does not go on
                // while a different device's levels are loaded.
                stopTest();
                curDeviceIdIndex = curDeviceIndex;
                // Unchecking only triggers the choose-all listener when the box was checked;
                // initPartPulseInfo then resets every status from the new levels anyway.
                cbChooseall.setChecked(false);
                User user = BaseApplication.mDeviceIds.get(curDeviceIndex).getBindUser();
                if (user == null) {
                    Logs.i("空user");
                    setDefaultPartPulse();
                } else {
                    userId = user.getId() + "";
                    getPartPulseByUserId();
                    initPartPulseInfo();
                    Logs.i("---------------:userId" + userId);
                }
            }
        });

        crvDevicechoose.setLayoutManager(new GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false));
        crvDevicechoose.addItemDecoration(new SpacesItemDecoration(10));

        crvDevicechoose.setAdapter(adapter);
    }

    // 设置屏幕透明度
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window: 0.5 while the chooser is open, 1 again
        // on dismiss. It needs an attached activity.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0~1.0
        getActivity().getWindow().setAttributes(lp);


    }

    static final int DEFALT_STATUS = 0, RUN_STATUS = 1, ADJUST_STATUS = 2;

}
