/*
 * Runs the home screen. It shows a four-column grid of built-in schemes, whose impulse rows are
 * rewritten in the database on every start, and a horizontal list of user-made schemes read from
 * CommonService under key 1003. It also has a slide-in settings menu and a step-by-step tip
 * overlay. A tap on any scheme goes through jumpToTorseSetting's chain of Bluetooth, permission,
 * group-binding and video checks before PulseStrengthActivity opens. On start, if the last control
 * session was under 30 minutes ago, the previous device is reconnected, and handler message
 * MSG_SENC_CHECK polls msgCheckControl until the hub's control state is known. Broadcasts in
 * onMsgReceiver and SUtils preference keys (LAST_CONTROL_TIME, AUTO_CONNECT_IS_READY,
 * CHECK_STATE_SUC) drive that loop, together with the shared BaseApplication.mDeviceIds slot list.
 */
package cn.garmetra.ems.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.garmetra.ems.BaseApplication;
import cn.garmetra.ems.R;
import cn.garmetra.ems.adapter.SchemeAdapter;
import cn.garmetra.ems.adapter.SchemeManualAdapter;
import cn.garmetra.ems.adapter.SchemeManualTopAdapter;
import cn.garmetra.ems.adapter.SettingAdapter;
import cn.garmetra.ems.base.BaseActivity;
import cn.garmetra.ems.base.BaseHelper;
import cn.garmetra.ems.bluetooth.BluetoothHelper;
import cn.garmetra.ems.bluetooth.DfuHelper;
import cn.garmetra.ems.callback.OnModifyContentListener;
import cn.garmetra.ems.constants.Constants;
import cn.garmetra.ems.database.ImpulseModeDao;
import cn.garmetra.ems.db.DBManager;
import cn.garmetra.ems.dialog.BaseCheckDialog;
import cn.garmetra.ems.dialog.DeviceConnectDialog;
import cn.garmetra.ems.dialog.DeviceGroupConnectDialog;
import cn.garmetra.ems.dialog.DialogModifyContent;
import cn.garmetra.ems.helper.DBHelper;
import cn.garmetra.ems.helper.DownloadTipVideoHelper;
import cn.garmetra.ems.helper.HelpHelper;
import cn.garmetra.ems.helper.TrainingHelper;
import cn.garmetra.ems.helper.UIHelper;
import cn.garmetra.ems.helper.VersionHelper;
import cn.garmetra.ems.model.DeviceIdBean;
import cn.garmetra.ems.model.ImpulseMode;
import cn.garmetra.ems.model.SchemeInfo;
import cn.garmetra.ems.model.SettingBean;
import cn.garmetra.ems.module.web.WebContainerActivity;
import cn.garmetra.ems.utils.DeviceUtils;
import cn.garmetra.ems.utils.SPUtils;
import cn.garmetra.ems.utils.TimeUtils;
import cn.garmetra.ems.widget.LoadDialog;

import com.alibaba.fastjson.JSON;
import com.cydatra.nfhelper.db.CommonService;
import com.cydatra.nfhelper.listener.DialogAfterClickListener;
import com.cydatra.nfhelper.listener.OnReturnObjectClickListener;
import com.cydatra.nfhelper.listener.OnSimpleClickListener;
import com.cydatra.nfhelper.permission.PermissionUtils;
import com.cydatra.nfhelper.server.PostData;
import com.cydatra.nfhelper.server.ServerFileUtils;
import com.cydatra.nfhelper.utils.JumpTo;
import com.cydatra.nfhelper.utils.Logs;
import com.cydatra.nfhelper.utils.SAnimUtils;
import com.cydatra.nfhelper.utils.SUtils;
import com.cydatra.nfhelper.utils.SViewUtils;
import com.cydatra.nfhelper.view.NRecycleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择视频
 */
public class ChooseVideoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These views are bound by ButterKnife from the layout returned by setContentView; nvDefault
     * holds the built-in schemes, nvManuals the user-made ones, and flTips hosts the tip overlay
     * built by addChestTips.
     */
    @BindView(R.id.nv_default)
    NRecycleView nvDefault;
    @BindView(R.id.nv_manuals)
    NRecycleView nvManuals;
    @BindView(R.id.iv_help)
    ImageView ivHelp;
    @BindView(R.id.ll_help)
    LinearLayout llHelp;
    @BindView(R.id.ll_add_manual)
    LinearLayout llAddManual;
    @BindView(R.id.fl_tips)
    FrameLayout flTips;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;

    SchemeAdapter schemeAdapter;

    /**
     * Holds the scheme last tapped, or the first scheme of a REQUERST_SCHEME result; dealDatas
     * uses its id to drop REQUEST_VIDEO rows that belong to another scheme, so it must be set
     * before those rows arrive.
     */
    SchemeInfo schemeInfo;

    //是否是教练模式
    boolean isGroup;

    /**
     * These are the request codes that dealDatas switches on: REQUERST_SCHEME comes with a List of
     * SchemeInfo, REQUEST_VIDEO with a List of ImpulseMode.
     */
    final int REQUERST_SCHEME = 0x00;
    final int REQUEST_VIDEO = 0x001;

    /**
     * The settings menu inflated by initMenuView and added to the base layout's rlBaseTop; it
     * stays GONE until the left menu icon slides it in.
     */
    View menuView;
    /**
     * The step of the home tip sequence being shown. addChestTips lays out steps 0 to 3, and its
     * confirm button moves 0 to 1 to 2 and then closes the tips.
     */
    int tipsPosition;

    /**
     * Stores scheme lists by integer key: 1001 for the server schemes saved in dealDatas and 1003
     * for the user's own schemes.
     */
    CommonService commonService;

    /**
     * Adapter for nvManuals; updateManualAdapter refills it, so it must be built before that
     * method runs.
     */
    SchemeManualAdapter schemeManualAdapter;

    @Override
    protected int setContentView() {
        return R.layout.activity_select_video;
    }

    @Override
    protected int setTitleId() {
        return 0;
    }

    /**
     * The order of steps matters: commonService and the adapters must exist before
     * updateManualAdapter, initMenuView must run before anything touches menuView, and
     * addDefaultScheme writes its rows before initDbFirst checks whether the table already holds
     * other data.
     */
    @Override
    protected void initData() {
        HelpHelper.getInstance().showHelper(this, 1);
        Logs.i("screenWith:" + SUtils.screenWidth + ",,height:" + SUtils.screenHeight);

        // Created first because updateManualAdapter and the add-scheme dialog both read from it.
        commonService=new CommonService(context);

        initLeftView();
        initMenuView();

        // Read before showReconnectDialog, which returns at once in group mode.
        isGroup = SUtils.getBooleanData(context, "GROUP_MODE");
        nvManuals.setHorizontalList();

        // The built-in schemes are laid out as a grid with four columns.
        nvDefault.setGridViewInScrollView(4);

        // Tapping a built-in scheme opens it with mode 0 and without the setting page, which is
        // the same path as a user-made scheme.
        SchemeManualTopAdapter adapter = new SchemeManualTopAdapter(context, new OnReturnObjectClickListener() {
            @Override
            public void onClick(Object o) {
                schemeInfo = (SchemeInfo)o;
                jumpToTorseSetting(schemeInfo.getId(),0,false,schemeInfo.getTitle());
            }
        });

        nvDefault.setAdapter(adapter);

        // addDefaultScheme inserts each entry at index 0, so the list ends up as strength,
        // stretching, endurance, recovery: the reverse of the order of the calls.
        List<SchemeInfo>list=new ArrayList<>();
        addDefaultScheme(list);
        Logs.i("------" + list.size());

        adapter.notifyDataChanged(list);

        schemeManualAdapter = new SchemeManualAdapter(context, new OnReturnObjectClickListener() {
            @Override
            public void onClick(Object o) {
                schemeInfo = (SchemeInfo) o;
                jumpToTorseSetting(schemeInfo.getId(), 0, false, schemeInfo.getTitle());
            }
        });

        nvManuals.setAdapter(schemeManualAdapter);
        Logs.i("高：" + SUtils.screenHeight + ",宽：" + SUtils.screenWidth);


        // Starts the auto-reconnect to the last controlled device, if that session was recent
        // enough.
        showReconnectDialog();

        PermissionUtils.showPermissionDialog(context, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission
                .WRITE_EXTERNAL_STORAGE);

        VersionHelper versionHelper = new VersionHelper(context);
        versionHelper.requestHubVersion(false);

        // Runs after the four default rows are written; the asset import excludes those scheme
        // ids, so their rows alone never stop it.
        initDbFirst();

        // The seven device slots must exist before any scheme opens, since jumpToTorseSetting
        // treats a null list as "not connected".
        initDevicesIds();

        //初始化手动方案的View
        updateManualAdapter();

        BluetoothHelper.checkBleOpen(context);

        // Each of these actions is handled in onMsgReceiver.
        initBroadcast("VIEW_PROTOCAL", "AUTO_CONNECT_SUC",
                "CONTROL_STATE_SUC", "location_opend");
    }


    /**
     * 打开APP的时候可以主动连接上一次连接的蓝牙设备
     **/
    LoadDialog connectLoading;

    /**
     * Works only in single-device mode. If LAST_CONTROL_TIME is non-zero and at most 30 minutes
     * old, it starts a scan. Then, if an address is saved under previous_connect_device, it shows
     * a loading dialog, starts autoConnectPrevious(0) and schedules the first control check. For
     * example, a session that ended 10 minutes ago (600,000 ms, which is within 1,800,000)
     * reconnects; one from 40 minutes ago does nothing.
     */
    private void showReconnectDialog() {
        if (isGroup) {
            return;
        }
        long currentTime = System.currentTimeMillis();

        Logs.i("-----------------");

        long lastControlTime = SUtils.getLongData(context, "LAST_CONTROL_TIME");
        if (lastControlTime != 0 && (currentTime - lastControlTime) <= 30 * 60 * 1000) {

            BluetoothHelper.getInstance().scanDevice();

            // contactTime is 30 s when the last session ended less than one minute ago and 0
            // otherwise; it only sets the delay of the second posted task below.
            long timeDelay = currentTime - lastControlTime;
            long contactTime = 0;
            if (timeDelay < 60 * 1000) {
                contactTime = 30 * 1000;
            }

            //去连接上一次连接的蓝牙
            String macIds = SUtils.getStringData(BaseApplication.getContext(), "previous_connect_device");
            Logs.i("主动连接蓝牙：" + macIds);
            // When no address is saved, the method returns after the scan has already started. The
            // scan keeps running until AUTO_CONNECT_SUC or onStop calls stopScanDevice.
            if (TextUtils.isEmpty(macIds)) {
                return;
            }

            // The dialog cannot be closed by touching outside it; it is closed by msgCheckControl,
            // by the DFU branch of AUTO_CONNECT_SUC, or by either button of the resume dialog.
            connectLoading = new LoadDialog(context);
            BluetoothHelper.getInstance().autoConnectPrevious(0);
            connectLoading.setCanceledOnTouchOutside(false);
            connectLoading.show();
            connectLoading.setLoadContent(getString(R.string.wait_control));

            // Waits 1 s here, and sendControlStateDelayed adds 1.5 s more, so the first
            // msgCheckControl runs about 2.5 s after start unless AUTO_CONNECT_SUC restarts the
            // timer first.
            myHandlder.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendControlStateDelayed();
                }
            }, 1000);

            myHandlder.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null == context) {
                        return;
                    }
                }
            }, contactTime);
        }
    }

    @Override
    protected void onMsgReceiver(String action, Intent intent) {
        super.onMsgReceiver(action, intent);
        Logs.i("-------------" + action);
        switch (action) {
            case "VIEW_PROTOCAL":
                WebContainerActivity.show(context, "http://www.vendor.example/protocol/", "用户协议");
                break;
            // When location is turned on, Bluetooth is set up again, the first home tip is shown
            // unless it was dismissed before, and the tip videos start downloading.
            case "location_opend":
                //重新定位本地蓝牙进行打开
                BluetoothHelper.getInstance().initBlueTooth();

                if (!SUtils.getBooleanData(context, "SHOW_HOME_TIP")) {
                    addChestTips(R.string.home_tips1);
                }

                //初始化下载所有动作贴士的视频
                DownloadTipVideoHelper.downloadAll(context);
                break;
            // Scanning stops as soon as a device connects. A device whose name DfuHelper reports
            // as DFU mode gets no control-state check: pending polls are cancelled and the loading
            // dialog closes.
            case "AUTO_CONNECT_SUC":
                Logs.i("-------------" + context + TimeUtils.getCurrentTimeInString());
                BluetoothHelper.getInstance().stopScanDevice();

                String name = intent.getStringExtra("name");
                if (DfuHelper.isDfuMode(name)) {
                    Logs.i("name::" + name);
                    myHandlder.removeMessages(MSG_SENC_CHECK);
                    if (connectLoading != null) {
                        connectLoading.cancel();
                    }
                    return;
                }

                // For a normal device the 1.5 s check timer starts again from this moment.
                sendControlStateDelayed();
                break;
            // The hub answered, so the pending poll is dropped and the prompt is built on the UI
            // thread.
            case "CONTROL_STATE_SUC":
                myHandlder.removeMessages(MSG_SENC_CHECK);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //显示是否进入控制状态的提示框
                        showCheckControlStateDialog();
                    }
                });
                break;

            default:
                break;
        }
    }

    private void sendControlStateDelayed() {
        // Removing the message before sending it keeps at most one pending check, so each call
        // restarts the 1.5 s wait instead of adding a second check.
        myHandlder.removeMessages(MSG_SENC_CHECK);
        myHandlder.sendEmptyMessageDelayed(MSG_SENC_CHECK, 1500);
    }

    /**
     * MSG_SENC_CHECK is routed by handleMsg to msgCheckControl. tryCount counts control-state
     * queries not yet confirmed by CHECK_STATE_SUC. baseCheckDialog is the resume prompt now on
     * screen.
     */
    final int MSG_SENC_CHECK = 0x01;
    int tryCount = 0;
    BaseCheckDialog baseCheckDialog;

    /**
     * In group mode control is stopped without asking. Otherwise any earlier prompt is closed
     * without firing its listener, so only one prompt is ever shown and only the newest one
     * reacts.
     */
    private void showCheckControlStateDialog() {
        if (isGroup) {
            BluetoothHelper.getInstance().stopControl();
            return;
        }
        //连接成功
        if (null != baseCheckDialog) {
            baseCheckDialog.cancelDialogNoListener();
            baseCheckDialog = null;
        }
        // On confirm, LAST_CONTROL_TIME is set to 0 so the next start does not reconnect.
        // StartVideoSequenceActivity then opens with the fixed values SCHEME_ID 5, execisesonmode
        // 6, isGroup false and fromContro true.
        baseCheckDialog = new BaseCheckDialog(context, getString(R.string.enter_to_control), new DialogAfterClickListener() {
            @Override
            public void onSure() {
                if (null != connectLoading) {
                    connectLoading.cancel();
                }

                SUtils.saveLongData(BaseApplication.getContext(), "LAST_CONTROL_TIME", 0L);
                myHandlder.removeMessages(MSG_SENC_CHECK);

                Intent intent = new Intent(context, StartVideoSequenceActivity.class);
                intent.putExtra("isGroup", false);

                Logs.i("postData:" + PostData.language);

                String content;
                // Only the language value "zh" gets the Chinese title; every other value gets the
                // English one.
                if (PostData.language.equals("zh")) {
                    content = "有氧模式";
                } else {
                    content = "AEROBIC TRAINING";
                }
                Logs.i("content:" + content);
                intent.putExtra("SCHEME_TITLE", content);
                intent.putExtra("SCHEME_ID", 5);
                intent.putExtra("fromContro", true);
                intent.putExtra("execisesonmode", 6);
                context.startActivity(intent);
            }

            @Override
            public void onCancel() {
                if (null != connectLoading) {
                    connectLoading.cancel();
                }
                SUtils.saveLongData(BaseApplication.getContext(), "LAST_CONTROL_TIME", 0L);
                myHandlder.removeMessages(MSG_SENC_CHECK);
                Logs.i("停止脱机");
                BluetoothHelper.getInstance().stopControl();

                myHandlder.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BluetoothHelper.getInstance().writeMsgToDevice(11);
                    }
                }, 200);
            }
        });
        baseCheckDialog.setCanceledOnTouchOutside(false);
        baseCheckDialog.show();
    }

    /**
     * Builds the seven slots only once per process; a list that already exists is kept as it is.
     * Slot i gets index i and id "0" + (i + 1), so i = 6 gives "07", and only slot 0 starts out
     * chosen.
     */
    private void initDevicesIds() {
        if (null != BaseApplication.mDeviceIds) {
            return;
        }
        BaseApplication.mDeviceIds = new ArrayList<>();
        DeviceIdBean deviceIdBean;
        for (int i = 0; i < 7; i++) {
            deviceIdBean = new DeviceIdBean();
            deviceIdBean.setIndex(i);
            deviceIdBean.setId("0" + (i + 1));

            if (0 == i) {
                deviceIdBean.setChoose(true);
            }

            BaseApplication.mDeviceIds.add(deviceIdBean);
        }
    }

    /**
     * The menu lives inside the base layout's top container. A tap on its background slides it
     * out, and the user row hides it and opens UserInfoRegisterActivityOld. The settings list gets
     * five rows.
     */
    private void initMenuView() {
        menuView = LayoutInflater.from(context).inflate(R.layout.view_menu, null);
        rlBaseTop.addView(menuView);

        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //还原动画
                SAnimUtils.fromLeftToHide(menuView, SUtils.screenHeight, null);
            }
        });

        LinearLayout llUser = menuView.findViewById(R.id.ll_user);
        llUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuView.setVisibility(View.GONE);

                JumpTo.getInstance().commonJump(context, UserInfoRegisterActivityOld.class, true);
            }
        });

        // Starts hidden; the left icon from initLeftView shows it with fromLeftToShow.
        menuView.setVisibility(View.GONE);

        NRecycleView nvContainer = menuView.findViewById(R.id.nv_container);
        nvContainer.setList();

        SettingAdapter adapter = new SettingAdapter(context, new OnSimpleClickListener() {
            @Override
            public void onClick(int position) {
                // Position 4 is the fifth row added below, the software version row, so reordering
                // settingBeans changes which row opens VersionActvity; the other rows do nothing
                // on click.
                if (position == 4) {
                    //软件更新
                    JumpTo.getInstance().commonJump(context, VersionActvity.class);
                }
            }
        });
        nvContainer.setAdapter(adapter);

        List<SettingBean> settingBeans = new ArrayList<>();

        SettingBean settingBean;

        settingBean = new SettingBean(R.drawable.ic_many_people, getString(R.string.grouptraining), "");
        settingBeans.add(settingBean);

        settingBean = new SettingBean(R.drawable.ic_manual, getString(R.string.specification), "");
        settingBeans.add(settingBean);

        settingBean = new SettingBean(R.drawable.contact_us, getString(R.string.aboutus), "");
        settingBeans.add(settingBean);

        settingBean = new SettingBean(R.drawable.ic_help, getString(R.string.help), "");
        settingBeans.add(settingBean);

        // The version row shows "V" followed by PostData.VERSION_PRO as its right-hand text.
        settingBean = new SettingBean(R.drawable.ic_update, getString(R.string.soft_version),
                "V" + PostData.VERSION_PRO);

        settingBeans.add(settingBean);
        adapter.notifyDataChanged(settingBeans);
    }

    private void updateUserInfo() {
        // Called each time the menu opens, so a name saved under USER_NAME while the menu was
        // closed shows up the next time it opens.
        TextView tvUserName = menuView.findViewById(R.id.tv_user_name);
        SUtils.setNotEmptText(tvUserName, SUtils.getStringData(context, "USER_NAME"));
    }

    /**
     * Picks the mode from the scheme id: -1 gives 5, -2 gives 0, and any other id gives 6. The id
     * -1 is the one notifySchemeAdapter gives to the cover entry it appends.
     */
    private void jumpToPulse(SchemeInfo schemeInfo) {
        this.schemeInfo = schemeInfo;

        int sequenceMode = 0;
        if (schemeInfo.getId() == -1) {
            sequenceMode = 5;
        } else if (schemeInfo.getId() == -2) {
            sequenceMode = 0;
        } else {
            sequenceMode = 6;
        }


        jumpToTorseSetting(schemeInfo.getId(), sequenceMode, false, schemeInfo.getTitle());
    }

    /**
     * A chain of gates, each of which returns early: Bluetooth must be on, write permission must
     * be held (otherwise the permission dialog opens), and the slot list must exist with a
     * Bluetooth connection available (otherwise the scan dialog opens). In group mode every
     * connected slot needs a bound user. Mode 6 needs its videos downloaded. Only then does
     * scanning stop and jumpToTorseSettingSafe run.
     */
    private void jumpToTorseSetting(final int schemeId, final int finalMode, final boolean showSetting, final String
            title) {
        //检查蓝牙打开
        if (!BluetoothHelper.checkBleOpen(context)) {
            return;
        }

        //再对权限进行检查
        if (!PermissionUtils.checkWritePermission(context)) {
            PermissionUtils.showPermissionDialog(context, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return;
        }

        if (null == BaseApplication.mDeviceIds || !BluetoothHelper.getInstance().hasAvailableBluetooth()) {
            //蓝牙未连接提示连接蓝牙
            showScanDialog();
            return;
        }

        //兼容处理
        isGroup = SUtils.getBooleanData(context, "GROUP_MODE");
        if (null != BaseApplication.mDeviceIds && isGroup) {
            //至少有一个连接设备
            for (DeviceIdBean bean : BaseApplication.mDeviceIds) {
                // A slot without a Bluetooth address is not connected and needs no user. The first
                // connected slot without a user opens the group dialog at that slot's index.
                if (TextUtils.isEmpty(bean.getBluetoothdeviceAddress())) {
                    continue;
                }
                //有已连接设备未绑定
                if (null == bean.getBindUser()) {
                    //判断找绑定的设备，引导去绑定设备
                    DeviceGroupConnectDialog deviceConnect = new DeviceGroupConnectDialog(context);
                    deviceConnect.show();
                    deviceConnect.showDeviceByPos(bean.getIndex());
                    return;
                }
            }
        }

        //自由模式检查视频是否下载
        if (finalMode == 6) {
            boolean stopCurrent = TrainingHelper.checkVideoDownloaded(context, schemeId, finalMode, new DialogAfterClickListener() {
                @Override
                public void onSure() {
                    //重新刷下界面
                    myHandlder.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            jumpToTorseSetting(schemeId, finalMode, showSetting, title);
                        }
                    }, 200);
                }

                @Override
                public void onCancel() {
                }
            });
            if (!stopCurrent) {
                //准备下载视频
                return;
            }
        }

        BluetoothHelper.getInstance().stopScanDevice();

        jumpToTorseSettingSafe(schemeId, finalMode, showSetting, title);
    }

    /* 弹出扫描对话框 */
    private void showScanDialog() {
        // Picks the dialog from the stored GROUP_MODE value rather than the isGroup field.
        if (SUtils.getBooleanData(context, "GROUP_MODE")) {
            new DeviceGroupConnectDialog(context).show();
        } else {
            new DeviceConnectDialog(context).show();
        }
    }

    /**
     * For each connected slot, it reads the battery level saved under "HUB_BATTERY" + address. If
     * that level is below BluetoothHelper.MIN_BATTERY_SUPPORT and the name starts with
     * Constants.BLE_NAME, the device is disconnected. The session still goes on for the rest. In
     * mode 6 the scheme must have impulse rows, otherwise the data-error dialog is shown.
     */
    private void jumpToTorseSettingSafe(int schemeId, int mode, boolean showSetting, String title) {
        //保证APP连接的设备未开启脉冲并且未小于最少电量
        if (null != BaseApplication.mDeviceIds) {
            for (DeviceIdBean bean : BaseApplication.mDeviceIds) {
                if (TextUtils.isEmpty(bean.getBluetoothdeviceAddress())) {
                    continue;
                }
                String macId = bean.getBluetoothdeviceAddress();
                int currentBattery = SUtils.getIntegerData(context, "HUB_BATTERY" + macId);
                String name = bean.getBluetoothdeviceName();
                //电量低于最低支持电量时断开连接
                if (currentBattery < BluetoothHelper.MIN_BATTERY_SUPPORT && name != null && name.startsWith(Constants.BLE_NAME)) {
                    BluetoothHelper.getInstance().disconnectBle(true, macId);
                }
            }
        }

        BluetoothHelper.getInstance().stopScanDevice();

        //检查自由模式数据是否完整
        if (mode == 6 && SUtils.isEmptyArrays(DBHelper.getImpulseList(mode, schemeId))) {
            UIHelper.showDataErrorDialog(context);
            return;
        }

        // PRE_SEQUENCE is set to 0 before every launch, so each session starts from sequence 0.
        SUtils.saveIntegerData(context, "PRE_SEQUENCE", 0);

        Intent intentPulse = new Intent(context, PulseStrengthActivity.class);
        // isGroup is taken from the stored GROUP_MODE value at the moment of launch.
        intentPulse.putExtra("isGroup", SUtils.getBooleanData(context, "GROUP_MODE"));
        intentPulse.putExtra("SCHEME_TITLE", title);
        intentPulse.putExtra("SCHEME_ID", schemeId);
        intentPulse.putExtra("SHOW_SETTING", showSetting);
        intentPulse.putExtra("execisesonmode", mode);
        context.startActivity(intentPulse);
    }


    /**
     * 更新自定义动作组
     */
    public void updateManualAdapter() {
        // A null result from key 1003 counts as an empty list. After the adapter refresh, the add
        // button and the bottom area are resized as fractions of the screen size.
        List<SchemeInfo>manual=commonService.getListData(1003);
        Logs.i("ma:::"+manual);
        if(manual==null){
            manual = new ArrayList<>();
        }
        schemeManualAdapter.notifyDataChanged(manual);
        if (manual.size() == -1) {
            SViewUtils.setViewHeight(llAddManual, (int) (0.326f * SUtils.screenHeight), false);
            SViewUtils.setViewWidth(llAddManual, SUtils.screenWidth, false);
            llAddManual.setBackgroundResource(R.drawable.trans);
            SViewUtils.setViewHeight(rlBottom, (int) (0.38f * SUtils.screenHeight), false);
        } else {
            // For a 1920 x 1080 phone screen the add button becomes (int)(0.326 * 1080) = 352 px
            // high and (int)(0.15 * 1920) = 288 px wide, or 364 px wide (19%) on a pad; the bottom
            // area becomes 410 px high.
            llAddManual.setBackgroundResource(R.drawable.so_yellow60_5);
            SViewUtils.setViewHeight(llAddManual, (int) (0.326f * SUtils.screenHeight), false);
            SViewUtils.setViewWidth(llAddManual, (int) (0.15f * SUtils.screenWidth), false);

            if (UIHelper.isPad()) {
                SViewUtils.setViewWidth(llAddManual, (int) (0.19f * SUtils.screenWidth), false);
            }

            SViewUtils.setViewHeight(rlBottom, (int) (0.38f * SUtils.screenHeight), false);
        }
    }


    /**
     * Adds the four built-in schemes: strength 100001 (20 * 60 = 1200), stretching 100002 (1200),
     * endurance 100003 (1800) and recovery 100004 (900). Each one also passes a wave code and a
     * hormonic frequency.
     */
    private void addDefaultScheme(List<SchemeInfo> schemeInfos) {
        schemeInfos.add(0, addDefaultScheme(getString(R.string.default_recovery),
                100004, 15 * 60, 4, 10));
        schemeInfos.add(0, addDefaultScheme(getString(R.string.default_endurance),
                100003, 30 * 60, 0, 8));
        schemeInfos.add(0, addDefaultScheme(getString(R.string.default_stretching),
                100002, 20 * 60, 4, 5));
        schemeInfos.add(0, addDefaultScheme(getString(R.string.default_strength),
                100001, 20 * 60, 0, 10));
    }

    /**
     * Deletes the mode-0 rows already stored for this id and then inserts one new row, so calling
     * it on every start never piles up copies. The SchemeInfo it returns carries only the id and
     * the title.
     */
    private SchemeInfo addDefaultScheme(String title, int id, float duration, int cycleId,int hormonic) {
        SchemeInfo schemeInfo = new SchemeInfo();

        //删除原有方案
        List<ImpulseMode> impulseModes = DBHelper.getImpulseList(0, id);
        if (!SUtils.isEmptyArrays(impulseModes)) {
            for (ImpulseMode impulseMode : impulseModes) {
                DBManager.getImpulseModeDao().delete(impulseMode);
            }
        }

        schemeInfo.setId(id);
        schemeInfo.setTitle(title);

        ImpulseMode impulseMode = new ImpulseMode();
        impulseMode.setActioncompletetime(-1f);
        impulseMode.setAlltime(2f);
        impulseMode.setTrainType(0);
        impulseMode.setHolduptime(2 * 60f);
        impulseMode.setWaveCode(cycleId);
        impulseMode.setVideoName(title);
        impulseMode.setHormonicFre(hormonic);
        impulseMode.setCarrierFre(2000);
        impulseMode.setVideoMode(0);
        impulseMode.setImpulsePauseTime(0f);
        impulseMode.setImpulseRiseTime(0f);
        impulseMode.setImpulseDuration(0f);
        impulseMode.setSchemeId(id);
        // Replaces the 2 * 60 set above, so the stored hold-up time is the duration passed in, for
        // example 1200 for strength.
        impulseMode.setHolduptime(duration);
        DBManager.getImpulseModeDao().insert(impulseMode);

        return schemeInfo;
    }

    /**
     * 左上角跳转
     */
    private void initLeftView() {
        // The base back area is cleared and filled with a menu icon and a version label. The icon
        // slides the menu in and refreshes the user name.
        llBack.removeAllViews();
        ImageView iv = new ImageView(context);
        llBack.addView(iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SAnimUtils.fromLeftToShow(menuView, SUtils.screenHeight, null);
                updateUserInfo();
            }
        });
        iv.setBackgroundResource(R.drawable.ic_left_menu);
        // getLayoutParams returns the LinearLayout.LayoutParams given by addView, and changing
        // their fields alters the icon's size and margin directly.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv.getLayoutParams();
        params.width = DeviceUtils.getdimen2px(context, R.dimen.dp_64);
        params.height = DeviceUtils.getdimen2px(context, R.dimen.dp_64);
        params.leftMargin = DeviceUtils.getdimen2px(context, R.dimen.dp_50);

        // The label is placed to the right of the icon: its left margin equals the icon's left
        // margin plus the icon's width.
        TextView tvVer = new TextView(context);
        llBack.addView(tvVer);
        ((LinearLayout.LayoutParams) tvVer.getLayoutParams()).leftMargin = params.leftMargin + params.width;

        tvVer.setTextColor(Color.WHITE);

        if (BaseApplication.OLD_TEST) {
            // The label only gets text when BaseApplication.OLD_TEST is true.
            tvVer.setText("老化版本:" + BaseApplication.VERSION_TIME);
        }
        // The container itself ignores taps; only the icon's own listener reacts.
        llBack.setClickable(false);
        llBack.setEnabled(false);

        //设备扫描
        initBtnRight(R.drawable.ic_home_scan, DeviceUtils.getdimen2px(context, R.dimen.dp_172),
                DeviceUtils.getdimen2px(context, R.dimen.dp_95), R.string.scan, 14, R.color.scan_txtbg,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showScanDialog();
                    }
                });
    }


    @Override
    protected void dealDatas(int what, Object obj) {
        switch (what) {
            case REQUERST_SCHEME:
                List<SchemeInfo> list = (List<SchemeInfo>) obj;
                if (SUtils.isEmptyArrays(list)) {
                    return;
                }

                // Saved before notifySchemeAdapter appends the cover entry to the same list
                // object.
                commonService.insert(1001, list);

                schemeInfo = list.get(0);
                notifySchemeAdapter(list);

                String currentVersion = SUtils.getStringData(context, "SCHEME_UPDATE" + schemeInfo.getId());
                break;
            case REQUEST_VIDEO:
                List<ImpulseMode> modeList = (List<ImpulseMode>) obj;
                if (SUtils.isEmptyArrays(modeList)) {
                    return;
                }

                // Only the first row's scheme id is checked, so rows meant for a scheme other than
                // the current one are dropped without any change.
                if (modeList.get(0).getSchemeId() != schemeInfo.getId()) {
                    return;
                }
                String version = SUtils.getStringData(context, "SCHEME_UPDATE" + schemeInfo.getId());
                List<ImpulseMode> impulseModes = DBHelper.getImpulseList(6, schemeInfo.getId());

                Logs.i("------------" + modeList + ",," + modeList.get(0).getSchemeId() + ",,");
                // A failure while saving is only logged; the version key below is still written.
                try {
                    saveToDB(modeList);
                } catch (Exception E) {
                    //数据错误抛异常
                    E.printStackTrace();
                }
                SUtils.saveStringData(context, "SCHEME_UPDATE" + schemeInfo.getId(), schemeInfo.getVersion());
                break;
        }
    }

    /**
     * Adds an entry with id -1 to the end of the caller's list, using a cover image chosen by
     * PostData.isChinese(). jumpToPulse maps id -1 to mode 5.
     */
    private void notifySchemeAdapter(List<SchemeInfo> list) {
        SchemeInfo schemeInfo = new SchemeInfo();

        String cover;
        if (PostData.isChinese()) {
            cover = "https://files.vendor.example/img/iv_relax_bg.png";
        } else {
            cover = "https://img.vendor.example/iv_relax_bg.png";
        }
        schemeInfo.setCover(cover);
        schemeInfo.setId(-1);

        list.add(schemeInfo);//放到最后处理

        schemeAdapter.notifyDataChanged(list);
    }

    /**
     * Deletes every mode-6 row of the current scheme in one transaction, then inserts the new rows
     * one by one. A null list only clears the stored rows.
     */
    private void saveToDB(List<ImpulseMode> list) {


        DBManager.getImpulseModeDao().deleteInTx(DBHelper.getImpulseList(6, schemeInfo.getId()));

        if (list != null) {
            for (ImpulseMode impulseMode : list) {
                DBManager.getImpulseModeDao().insert(impulseMode);
            }
        }
    }


    /**
     * Only ll_add_manual is bound by ButterKnife here, and it opens the name dialog.
     */
    @OnClick({R.id.ll_add_manual})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_add_manual:
                showAddNewManualDialog();
                break;
        }
    }

    /**
     * 显示添加方案的名字
     */
    private void showAddNewManualDialog() {
        // Takes the name typed by the user (at most 20 characters), saves a new scheme with the
        // next id, creates its one impulse row and opens the scheme with its setting page.
        DialogModifyContent content=new DialogModifyContent(context, new OnModifyContentListener() {
            @Override
            public void returnContent(String content) {
                SchemeInfo newManual=new SchemeInfo();
                List<SchemeInfo>manual=commonService.getListData(1003);
                if(manual==null){
                    manual=new ArrayList<>();
                }
                newManual.setTitle(content);
                // The first custom scheme gets id 100, each later one the last saved id plus one.
                int id=manual.isEmpty()?100:manual.get(manual.size()-1).getId()+1;
                newManual.setId(id);
                manual.add(newManual);

                Logs.i("id-0-0-0-0-0-0-0-0-0-"+id+"---"+manual);
                // The whole list, with the new entry at the end, is written back under key 1003.
                commonService.insert(1003,manual);

                ImpulseMode newImpulse=new ImpulseMode();  //新方案
                newImpulse.setActioncompletetime(-1f);
                newImpulse.setAlltime(2f);
                newImpulse.setTrainType(0);
                newImpulse.setHolduptime(2 * 60f);
                newImpulse.setVideoName(content);
                newImpulse.setCarrierFre(2000);//设置默认值
                newImpulse.setVideoMode(0);
                newImpulse.setImpulsePauseTime(0f);
                newImpulse.setHormonicFre(10);
                newImpulse.setImpulseRiseTime(0f);
                newImpulse.setImpulseDuration(0f);
                newImpulse.setHolduptime(2*60f);
                // The row is inserted without a scheme id; the id is set afterwards and stored by
                // the update call.
                DBManager.getImpulseModeDao().insert(newImpulse);
                newImpulse.setSchemeId(id);
                DBManager.getImpulseModeDao().update(newImpulse);

                SUtils.hideSoftInpuFromWindow(menuView);
                // Opens with mode 0 and SHOW_SETTING true. The scheme is saved and listed even if
                // one of jumpToTorseSetting's gates stops the jump, since updateManualAdapter runs
                // in any case.
                jumpToTorseSetting(newImpulse.getSchemeId(),0,true,content);

                updateManualAdapter();
            }
        });
        content.setMaxTextLength(20);
        content.setTitleContent(getString(R.string.title_create_new_scheme));
        content.show();
    }


    /**
     * The issecondin flag is only set on first use; readFromAssetText runs on every start and
     * decides by what the database holds.
     */
    private void initDbFirst() {
        boolean isInsert = SPUtils.getBoolean(context, "issecondin", false);
        if (!isInsert) {
            Logs.i("读取DB里的数据");
            SPUtils.setBoolean(context, "issecondin", true);
        }
        readFromAssetText();
    }

    private void readFromAssetText() {
        // Only rows with a TrainType other than 6 are counted, leaving out the four default
        // schemes' rows that initData has just written. Default groups are imported from the
        // asset only when there are none.
        List<ImpulseMode> impulseModes = DBManager.getImpulseModeDao().queryBuilder().where(ImpulseModeDao.Properties.TrainType
                .notEq(6), ImpulseModeDao.Properties.SchemeId.notIn(100001, 100002, 100003, 100004)).build().list();
        //已有数据时不再导入默认动作组
        if (!SUtils.isEmptyArrays(impulseModes)) {
            return;
        }

        //系统默认
        String content = ServerFileUtils.readFileByLineOnAsset("默认动作组", BaseHelper.VITURAL_DATA, context);
        if (null != content) {
            try {
                // fastjson parses the text as an array of ImpulseMode. A parse error skips the
                // whole import, while a failed insert only skips that one row.
                List<ImpulseMode> impulseModeList = JSON.parseArray(content, ImpulseMode.class);
                if (null == impulseModeList) {
                    return;
                }

                for (ImpulseMode impulseMode : impulseModeList) {
                    try {
                        DBManager.getImpulseModeDao().insert(impulseMode);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    @Override
    public void handleMsg(int what, Object obj) {
        super.handleMsg(what, obj);
        if (what == MSG_SENC_CHECK) {
            //显示是否进入控制状态的提示框
            msgCheckControl();
        }
    }


    /**
     * Counts checks that found AUTO_CONNECT_IS_READY still at 0. It is kept apart from tryCount,
     * which counts unconfirmed control-state queries.
     */
    int tryReadCount = 0;
    /**
     * A polling step. It stops when no address is saved, and gives up with a toast when the device
     * is still not open after two not-ready checks. While the device is not ready it retries every
     * 1.5 s, and on the third not-ready check it reconnects with autoConnectPrevious(3) and checks
     * again after 1 s. Once the device is ready, it queries the control state and either closes
     * the loading dialog or reconnects.
     */
    private void msgCheckControl() {
        if (null == context) {
            return;
        }

        String macId = SUtils.getStringData(BaseApplication.getContext(), "previous_connect_device");
        if (TextUtils.isEmpty(macId)) {
            if (null != connectLoading) {
                connectLoading.cancel();
            }
            return;
        }

        boolean connected = SUtils.getBooleanData(BaseApplication.getContext(),
                "BLE_ISOPEN" + macId, false);
        Logs.i("--------该蓝牙是否打开" + connected + ",trycount:" + tryReadCount);
        // Trace: the first check finds ready at 0, so tryReadCount becomes 1; the second makes it
        // 2. On the third check, if BLE_ISOPEN for the address is false, a toast is shown and
        // polling ends here.
        if (tryReadCount >= 2 && !connected) {
            tryReadCount = 0;
            if (null != connectLoading) {
                connectLoading.cancel();
            }
            SUtils.makeToast(context, R.string.connect_erro);
            return;
        }

        int autoConnectReady = SUtils.getIntegerData(BaseApplication.getContext(),
                "AUTO_CONNECT_IS_READY", 0);
        Logs.i("---------------" + autoConnectReady);
        //未就绪时重试
        if (autoConnectReady == 0) {
            tryReadCount++;

            //为了防止重试次数太多的情况
            if (tryReadCount >= 3) {
                tryReadCount = 0;
                BluetoothHelper.getInstance().disconnectAll();
                BluetoothHelper.getInstance().autoConnectPrevious(3);

                myHandlder.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        msgCheckControl();
                    }
                }, 1000);
                return;
            }

            sendControlStateDelayed();
            return;
        }


        long lastControlTime = SUtils.getLongData(context, "LAST_CONTROL_TIME");
        Logs.i("-----------" + lastControlTime);
        // Integer division gives whole minutes, so 30 min 59 s counts as 30 and still passes; 31
        // minutes cancels the loading dialog.
        if ((System.currentTimeMillis() - lastControlTime) / 1000 / 60 <= 30 && lastControlTime != 0) {
            tryReadCount = 0;

            int version = SUtils.getIntegerData(BaseApplication.getContext(), "HUB_VERSION" + macId);
            if (version <= 7) {//固件版本过低时不检查控制状态
                if (null != connectLoading) {
                    connectLoading.cancel();
                }
                return;
            }
            // checkControlState returns whether the hub is in control state with the app;
            // CHECK_STATE_SUC records whether the query was confirmed.
            boolean isEnter = BluetoothHelper.getInstance().checkControlState();

            boolean check = SUtils.getBooleanData(BaseApplication.getContext(), "CHECK_STATE_SUC", false);
            Logs.i("check:" + check);

            //验证发送出去了
            if (!check) {
                tryCount++;
                Logs.i("-=-=tryCount" + tryCount);

                // tryCount goes 1, 2, … 6, so the sixth unconfirmed query in a row disconnects
                // everything and reconnects after 2 s; until then each failure retries in 1.5 s.
                if (tryCount > 5) {
                    tryCount = 0;
                    myHandlder.removeMessages(MSG_SENC_CHECK);

                    BluetoothHelper.getInstance().disconnectAll();
                    myHandlder.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BluetoothHelper.getInstance().autoConnectPrevious(0);
                        }
                    }, 2000);
                    return;
                }

                sendControlStateDelayed();
            } else {
                // AUTO_CONNECT_IS_READY goes back to 0 so that a later polling run waits for a new
                // ready signal.
                SUtils.saveIntegerData(BaseApplication.getContext(), "AUTO_CONNECT_IS_READY", 0);
                tryCount = 0;

                if (isEnter) {
                    //已跟APP进入控制状态了
                    if (null != connectLoading) {
                        connectLoading.cancel();
                    }
                } else {
                    //没有跟APP建立连接
                    BluetoothHelper.getInstance().disconnectAll();
                    // The device connected but is not in control state with the app, so it is
                    // dropped and reconnected with argument 2.
                    BluetoothHelper.getInstance().autoConnectPrevious(2);
                }
            }
        } else {
            if (null != connectLoading) {
                connectLoading.cancel();
            }
            return;
        }
    }

    /**
     * Rebuilds the tip view inside flTips on each step and places it by tipsPosition, using dip
     * offsets plus fractions of the screen size. For example, step 1 on a 1080 px high screen sits
     * 20dp plus 410 px from the top, below the default grid's 38% band. Cancel hides the tips at
     * any step and saves SHOW_HOME_TIP, so they never come back.
     */
    private void addChestTips(int stringId) {
        flTips.removeAllViews();
        View tipView = LayoutInflater.from(context).inflate(R.layout.view_show_tips, null);

        TextView tvCancel = tipView.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flTips.setVisibility(View.GONE);
                SUtils.saveBooleanData(context, "SHOW_HOME_TIP", true);
            }
        });

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) flTips.getLayoutParams();
        if (tipsPosition == 0) {
            layoutParams.leftMargin = (int) (SUtils.getDip(context, 34) + SUtils.screenWidth * 0.19f);
            layoutParams.topMargin = SUtils.getDip(context, 20);

            if (UIHelper.isPad()) {
                layoutParams.leftMargin = (int) (SUtils.getDip(context, 35) + SUtils.screenWidth * 0.19f);
            }
        } else if (tipsPosition == 1) {
            layoutParams.leftMargin = (int) (SUtils.getDip(context, 24) + SUtils.screenWidth * 0.19f);
            layoutParams.topMargin = SUtils.getDip(context, 20) + (int) (SUtils.screenHeight * 0.38f);

            if (UIHelper.isPad()) {
                layoutParams.leftMargin = (int) (SUtils.getDip(context, 45) + SUtils.screenWidth * 0.19f);
            }
        } else if (tipsPosition == 2) {
            // Step 2 is measured from the right edge (screen width minus 280dp) and uses the top
            // arrow instead of the left one.
            layoutParams.leftMargin = SUtils.screenWidth - SUtils.getDip(context, 280);
            layoutParams.rightMargin = SUtils.getDip(context, 15);
            layoutParams.topMargin = SUtils.getDip(context, 0);

            ImageView ivLeft = tipView.findViewById(R.id.iv_left);
            ivLeft.setVisibility(View.GONE);

            ImageView ivTop = tipView.findViewById(R.id.iv_top);
            ivTop.setVisibility(View.VISIBLE);

            SViewUtils.setViewMargin(ivLeft, SUtils.getDip(context, 114), SViewUtils.SDirection.LEFT);
        } else if (tipsPosition == 3) {
            layoutParams.leftMargin = SUtils.getDip(context, 34);
            layoutParams.bottomMargin = -SUtils.getDip(context, 60);
        }

        if (UIHelper.isPad()) {
            int minLeftRight = SUtils.screenWidth - SUtils.getDip(context, 54)
                    - SUtils.getDip(context, 31) * 2;
        }

        TextView tvTip = tipView.findViewById(R.id.tv_content);
        tvTip.setText(stringId);

        TextView tvSubmit = tipView.findViewById(R.id.tv_sure);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each confirm moves to the next step and rebuilds the view with that step's text;
                // after step 2 the tips are hidden for good.
                if (tipsPosition == 0) {
                    tipsPosition = 1;
                    addChestTips(R.string.home_tips2);
                } else if (tipsPosition == 1) {

                    tipsPosition = 2;
                    addChestTips(R.string.home_tips3);
                } else if (tipsPosition == 2) {
                    flTips.setVisibility(View.GONE);
                    SUtils.saveBooleanData(context, "SHOW_HOME_TIP", true);
                }
            }
        });

        flTips.addView(tipView);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back drops any pending MSG_SENC_CHECK message; tasks posted with postDelayed are not
        // removed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            myHandlder.removeMessages(MSG_SENC_CHECK);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onStop() {
        // When the screen is no longer visible, polling and scanning stop; nothing here starts
        // them again when it comes back.
        super.onStop();
        Logs.i("------");
        myHandlder.removeMessages(MSG_SENC_CHECK);
        BluetoothHelper.getInstance().stopScanDevice();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
