/*
 * Runs a timed pulse-training session over a list of ImpulseMode sequences, showing each
 * sequence's parameters and an animation while writing command bytes to the connected device
 * through BluetoothHelper. initView loads the list and calls startCountdownFirst. A three-step
 * countdown driven by handler messages sends the sequence's configuration, then startCountAndAnim
 * builds the animation and starts a 50 ms RxJava timer loop. On each tick onTimeCount repeats
 * actions within the sequence, and onProjectTimerNext moves to the next sequence once elapsed time
 * passes the cumulative hold-up time, finishing the activity after the last one. The clock fields
 * are decremented on the timer thread and read on the main thread, while status, istop and
 * isOnCounting decide how buttons, host-activity calls and broadcasts pause or resume the session.
 */
package cn.garmetra.ems.activity;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.garmetra.ems.BaseApplication;
import cn.garmetra.ems.R;
import cn.garmetra.ems.base.BaseFragment;
import cn.garmetra.ems.bluetooth.BluetoothHelper;
import cn.garmetra.ems.constants.ConstData;
import cn.garmetra.ems.database.ImpulseModeDao;
import cn.garmetra.ems.database.UserDao;
import cn.garmetra.ems.db.DBManager;
import cn.garmetra.ems.helper.DBHelper;
import cn.garmetra.ems.helper.PlayAudioHelper;
import cn.garmetra.ems.helper.TrainingHelper;
import cn.garmetra.ems.helper.UIHelper;
import cn.garmetra.ems.model.DeviceIdBean;
import cn.garmetra.ems.model.ImpulseMode;
import cn.garmetra.ems.model.PartPulse;
import cn.garmetra.ems.model.User;
import cn.garmetra.ems.utils.DeviceUtils;
import cn.garmetra.ems.utils.SPUtils;
import cn.garmetra.ems.widget.SportLine;
import cn.garmetra.ems.widget.SportLineNoStartEnd;

import com.cydatra.nfhelper.dialog.BaseSureDialog;
import com.cydatra.nfhelper.listener.DialogAfterClickListener;
import com.cydatra.nfhelper.utils.JumpTo;
import com.cydatra.nfhelper.utils.Logs;
import com.cydatra.nfhelper.utils.STextUtils;
import com.cydatra.nfhelper.utils.STimeUtils;
import com.cydatra.nfhelper.utils.SUtils;
import com.cydatra.nfhelper.utils.SViewUtils;
import com.cydatra.nfhelper.view.RLinearLayout;
import com.cydatra.nfhelper.view.RRelativeLayout;
import com.cydatra.nfhelper.view.RTextView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Timer;

import org.greenrobot.greendao.query.QueryBuilder;

public class StartTrainingFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.sportline)
    SportLine sportline;
    @BindView(R.id.rl_container_line)
    RelativeLayout rlContainerLine;
    @BindView(R.id.iv_start)
    ImageView ivStart;
    @BindView(R.id.iv_pre)
    ImageView ivPre;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.tv_countdown)
    TextView tvCountdown;
    @BindView(R.id.iv_slide_up)
    ImageView ivSlideUp;
    @BindView(R.id.ll_right)
    RRelativeLayout llRight;
    @BindView(R.id.ll_left)
    RLinearLayout llLeft;
    @BindView(R.id.tv_calorie)
    TextView tvCalorie;
    @BindView(R.id.tv_projecttime)
    TextView tvProjecttime;
    @BindView(R.id.tv_mode)
    TextView tvMode;
    @BindView(R.id.tv_wave_mode)
    TextView tvWaveMode;
    @BindView(R.id.tv_harmonic_fre)
    TextView tvHarmonicFre;
    @BindView(R.id.tv_carrier_fre)
    TextView tvCarrierFre;
    @BindView(R.id.tv_sequences)
    TextView tvSequences;
    @BindView(R.id.tv_count_time)
    TextView tvCountTime;
    @BindView(R.id.tv_sting_warn)
    RTextView tvStingWarn;
    @BindView(R.id.tv_cur_time)
    TextView tvCurTime;
    @BindView(R.id.tv_impulsefrequency)
    TextView tvImpulsefrequency;
    @BindView(R.id.tv_impulsedepth)
    TextView tvImpulsedepth;

    /**
     * Subscription of the 50 ms timer started by registerTimerObserver; while it is non-null and
     * not disposed, another registerTimerObserver call starts no second loop.
     */
    Disposable projectTimerDisposable;
    BaseSureDialog unconectDialog;
    PulseStrengthActivity activity;
    int execisemode;
    /**
     * Defaults to -2 when absent. Mode 0 loads the sequences by scheme id, every other value by
     * TrainType, and mode 5 also sends different packet sets and hides the wave fields.
     */
    int execisesonmode;
    /**
     * Sequences of the session, indexed by currentSequence; a null or empty list makes initView
     * stop before any countdown.
     */
    List<ImpulseMode> impulseModeList;
    /**
     * START marks a running session (pause icon shown) and PAUSE a paused one; the iv_start branch
     * taken depends on it.
     */
    public static final int START = 0;
    public static final int PAUSE = 1;
    /**
     * Rests at 3. The countdown shows 3, 2, 1 and resets it to 3 on reaching 0, while
     * onActivityStop sets -1 when stopped mid-countdown, so resuming reruns initView instead of
     * restart.
     */
    int countdownIndex = 3;


    /**
     * Seconds left in the current action (sportline sequences) or hold-up period (all-frequency
     * sequences); the timer loop subtracts 0.05 per 50 ms tick and onTimeCount reloads it once it
     * reaches zero.
     */
    float currentTime;
    static final int MSG_COUNT_DOWN = 2;
    static final int MSG_SET_TIME = 3;

    /**
     * Per-body-part strengths from the fragment arguments, used for calorie intensity and for the
     * strength packets when not in group mode.
     */
    PartPulse partPulse;
    String userId;
    private int trainingchoose;

    /**
     * Session seconds still to run; onProjectTimerNext treats alltime*60 minus this value as the
     * elapsed seconds.
     */
    private float allTimeCount;//总训练时间
    /**
     * alltime comes from TrainingHelper and is used as minutes: times 60 gives the seconds in
     * allTimeCount and times 60000 the milliseconds in alltimesecond, so 20 gives 1200 and
     * 1,200,000. alltimesecond counts down and feeds the project-time label.
     */
    private float alltimesecond, alltime;
    /**
     * While true the timer loop keeps emitting ticks but leaves every clock field unchanged, which
     * is how pauses and countdowns freeze time.
     */
    boolean istop;
    /**
     * Elapsed session seconds at which the current sequence ends, set by initLastTime during the
     * countdown.
     */
    int lastCountdownTime;
    int schemeId;
    private int currentSequence = 0;//当前动作组序列
    /**
     * setNewSequenceParam resets it to 0 for each sequence and setCurTime displays it plus one.
     */
    private int currentTimes = 1;//当前序列次数
    public int status = START;
    /**
     * projectTimerMark is the timer loop's run condition; isOnTraining is what isTrainingStart
     * reports to the host.
     */
    boolean projectTimerMark, isOnTraining = false;
    /**
     * Millisecond defaults for pause, pulse duration and rise. initLeftView and the animation
     * builders overwrite them from the current ImpulseMode by multiplying its seconds by 1000, so
     * 1.5 gives 1500.
     */
    int stopFirst = 5000;
    int durtion = 5000;
    int rise = 2000;
    int stopLast = 5000;
    /**
     * Milliseconds since the current repetition began, advanced by the timer loop. restart adds it
     * back to the session clocks so an interrupted sportline action replays from its start.
     */
    private int singleActionPastTime;
    /**
     * True only until the first animation with start and end segments is built.
     */
    boolean isFirstStart = true;
    boolean isGroup;
    /**
     * Makes sendBlueBaseInfo consider the lock packet only once per fragment instance.
     */
    boolean isDeviceLockedSet = false;
    Timer timer = new Timer();
    Timer timeTimer = new Timer();
    /**
     * True from startCountdownFirst until the countdown reaches 0 or resetPauseStatus runs; pause
     * and stop requests are ignored meanwhile.
     */
    boolean isOnCounting = false;
    static final int MESSAGE_FIRST_COUNT = 1;

    @Override
    protected int setContentView() {
        return R.layout.activity_startingtreat;
    }

    /**
     * The arguments must hold the PartPulse under JumpTo.TYPE_OBJECT. The two broadcast actions
     * registered here are handled in onMsgReceiver.
     */
    @Override
    protected void initView(View view) {
        activity = (PulseStrengthActivity) getActivity();
        partPulse = (PartPulse) getArguments().getSerializable(JumpTo.TYPE_OBJECT);
        initBroadcast("BLE_DISCONNECTED", "NO_POWER");
        initView();
        setSlideStatus(false);
    }

    /**
     * Loads the session and starts it. It is re-entered from iv_start, stopTraining,
     * stopTrainingOnPulse and startTraining to restart from sequence 0 or to rerun an interrupted
     * countdown. With the screen off it returns after only resizing the counter and loads nothing.
     */
    protected void initView() {
        tvCountTime.setTextSize(UIHelper.isPad() ? 100 : 60);
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (!pm.isScreenOn()) {
            return;
        }
        Bundle bundle = getArguments();
        trainingchoose = bundle.getInt("trainingchoose", -2);
        execisemode = bundle.getInt("execisemode", -2);
        execisesonmode = bundle.getInt("execisesonmode", -2);
        isGroup = bundle.getBoolean("isGroup", false);
        llLeft.reLayout(250, 300, 0, 0);
        llRight.reLayout(330, 300, 0, 0);
        SViewUtils.setViewMargin(tvStingWarn, SUtils.getSHeight((Activity) context, 5), SViewUtils.SDirection.BOTTOM);
        long start = System.currentTimeMillis();
        QueryBuilder<ImpulseMode> qb = DBManager.getImpulseModeDao().queryBuilder();
        // Scheme sessions (mode 0) come from DBHelper by scheme id; every other mode queries the
        // ImpulseMode rows whose TrainType equals the mode.
        if (execisesonmode == 0) {
            schemeId = bundle.getInt("SCHEME_ID", 0);
            impulseModeList = DBHelper.getImpulseList(execisesonmode, schemeId);
        } else {
            qb.where(ImpulseModeDao.Properties.TrainType.eq(execisesonmode));
            impulseModeList = qb.list();
        }
        Logs.i("mode:" + execisesonmode + "," + impulseModeList);
        firstPostDelay();
        Logs.t(start, "打印时间" + impulseModeList);
        userId = SPUtils.getString(activity, "user_id", "");
        // Without sequences the fragment stops here: no totals, labels or countdown.
        if (SUtils.isEmptyArrays(impulseModeList)) return;
        alltime = TrainingHelper.getTrainingAllTime(impulseModeList);
        allTimeCount = alltime * 60;
        ImpulseMode impulseMode = impulseModeList.get(0);
        logAction();
        alltimesecond = alltime * 60 * 1000;
        initLeftView();
        // PRE_SEQUENCE is the index onActivityDestroy saved. A saved index resumes only if it is
        // above 0, in range and not the last one. With 5 sequences, index 2 resumes there (shown
        // as 3/5), while 0 or 4 start the countdown from currentSequence.
        int preSequence = SUtils.getIntegerData(context, "PRE_SEQUENCE");
        if (preSequence > 0 && preSequence != impulseModeList.size() - 1 && preSequence < impulseModeList.size()) {
            onSequence(preSequence);
        } else {
            startCountdownFirst();
        }

        // The arrows are dimmed to 0.3 at the ends of the list, where onClick ignores them.
        ivPre.setAlpha(currentSequence == 0 ? 0.3f : 1);
        ivNext.setAlpha(currentSequence == impulseModeList.size() - 1 ? 0.3f : 1);
        // Runs after the totals because setCalories passes alltime on.
        setCalories();
    }

    /**
     * Order matters: setNewSequenceParam runs initLeftView, which sets rise and durtion before
     * initAnimPreview builds the preview from them. Pending countdown messages are removed first
     * so only one tick chain runs, and the first tick arrives one second later.
     */
    private void startCountdownFirst() {
        isOnCounting = true;
        setNewSequenceParam();
        initAnimPreview();
        tvCountdown.setText(String.valueOf(3));
        countdownIndex = 3;
        Logs.empty();
        isOnTraining = true;
        PlayAudioHelper.getInstance().playRaw(R.raw.dododo);
        myHandlder.removeMessages(MSG_COUNT_DOWN);
        myHandlder.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000);
    }

    /**
     * Schedules the next countdown tick one second on, with the same sound as the first.
     */
    private void startCountdown() {
        PlayAudioHelper.getInstance().playRaw(R.raw.dododo);
        myHandlder.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000);
    }

    /**
     * MESSAGE_FIRST_COUNT, posted by firstPostDelay, lands here and does nothing.
     */
    @Override
    public void handleMsg(int what, Object msg) {
        super.handleMsg(what, msg);
        switch (what) {
            case MESSAGE_FIRST_COUNT:
                break;
            case MSG_COUNT_DOWN:
                // Without a context or view the chain ends here, and no further tick is scheduled.
                if (context == null || tvCountdown == null) return;
                countdownIndex--;
                // Timeline: 3 shows at 0 s, 2 at 1 s, 1 at 2 s, and at 3 s index 0 starts the
                // animation and the timer.
                if (countdownIndex == 0) {
                    isOnCounting = false;
                    myHandlder.removeMessages(MSG_COUNT_DOWN);
                    countdownIndex = 3;
                    // PAUSE is only passed through here; initSportLine or initAllFrequency sets
                    // START once the animation starts.
                    status = PAUSE;
                    tvCountdown.setText("");
                    tvCountTime.setText("00:00");
                    // istop false lets the timer count from its first tick; projectTimerMark is
                    // set before registerTimerObserver also sets it.
                    istop = false;
                    projectTimerMark = true;
                    startCountAndAnim();
                } else {
                    Logs.empty();
                    // If the index has run past the list, the session is paused instead of
                    // continuing the countdown.
                    if (isOverflow()) {
                        resetPauseStatus();
                        return;
                    }
                    // Device configuration is sent once per countdown, on the tick that shows 2.
                    // The interval and strength packets go at once (the last at +500 ms) and the
                    // base info at +900 ms (its last write 800 ms after that), so every write is
                    // due before the start at 3 s. initLastTime fixes the sequence's end time.
                    if (countdownIndex == 2) {
                        sendStopInters();
                        myHandlder.postDelayed(() -> sendBlueBaseInfo(), 900);
                        initLastTime();
                    }
                    startCountdown();
                    tvCountdown.setText(String.valueOf(countdownIndex));
                }
                break;
            case MSG_SET_TIME:
                tvCountTime.setText("00:00");
                break;
        }
    }

    /**
     * Writes the current sequence's wave and harmonic settings as packets spaced by handler
     * delays; a null wave code is taken as index 0.
     */
    private void sendBlueBaseInfo() {
        ImpulseMode mode = impulseModeList.get(currentSequence);
        int waveIndex = mode.getWaveCode() != null ? mode.getWaveCode() : 0;
        // In mode 5 the harmonic packet follows at 150 ms and an extra single-byte packet at 300
        // ms; other modes send the harmonic at 300 ms. Both end with a single 0x00 packet at 600
        // ms.
        if (execisesonmode == 5) {
            byte[] data = new byte[]{0x07, ConstData.WAVES[waveIndex]};
            BluetoothHelper.getInstance().writeCharacteristic(data, false);
            myHandlder.postDelayed(() -> {
                int harmonicIndex = 34;
                if (mode.getHormonicFre() != null) {
                    harmonicIndex = ConstData.sendHarmonicValue[mode.getHormonicFre()];
                }
                // The harmonic value goes out big-endian in two bytes, so 300 becomes 0x01 then
                // 0x2C.
                byte[] data1 = new byte[]{0x09, (byte) (harmonicIndex >> 8), (byte) (harmonicIndex & 0xFF)};
                BluetoothHelper.getInstance().writeCharacteristic(data1, false);
            }, 150);
            myHandlder.postDelayed(() -> {
                byte[] heart = new byte[]{0x0F};
                BluetoothHelper.getInstance().writeCharacteristic(heart, false);
            }, 300);
        } else {
            byte[] data = new byte[]{0x07, ConstData.WAVES[waveIndex]};
            BluetoothHelper.getInstance().writeCharacteristic(data, false);
            myHandlder.postDelayed(() -> {
                int harmonicIndex = 34;
                if (mode.getHormonicFre() != null) {
                    harmonicIndex = ConstData.sendHarmonicValue[mode.getHormonicFre()];
                }
                byte[] data1 = new byte[]{0x09, (byte) (harmonicIndex >> 8), (byte) (harmonicIndex & 0xFF)};
                BluetoothHelper.getInstance().writeCharacteristic(data1, false);
            }, 300);
        }
        myHandlder.postDelayed(() -> {
            byte[] heart = new byte[]{0x00};
            BluetoothHelper.getInstance().writeCharacteristic(heart, false);
        }, 600);

        // The flag is set before the context check, so the lock packet is considered at most once
        // per fragment. It is sent only when the LOCK_HUB preference is true, 800 ms after the
        // wave packet.
        if (!isDeviceLockedSet) {
            isDeviceLockedSet = true;
            if (context == null) return;
            if (SUtils.getBooleanData(context, "LOCK_HUB")) {
                myHandlder.postDelayed(() -> {
                    byte[] lock = new byte[]{20, 1};//锁住device
                    BluetoothHelper.getInstance().writeCharacteristic(lock, false);
                }, 800);
            }
        }
    }

    /**
     * Intensity is the integer average of the ten body-part strengths, so a sum of 255 gives 25.
     * It falls back to 20 in group mode, without partPulse, or when the average is 0.
     */
    private void setCalories() {
        int tensity = 20;
        if (partPulse != null && !isGroup) {
            tensity = (partPulse.getAbdomen() + partPulse.getArms() + partPulse.getBack() + partPulse.getChest() + partPulse.getCore() + partPulse.getGlutes()
                    + partPulse.getHamstrings() + partPulse.getQuadriceps() + partPulse.getShoulder() + partPulse.getTrapezius()) / 10;
        }
        if (tensity == 0) {
            tensity = 20;
        }
        // Weight comes from the stored user whose id matches the saved user id; a missing user, an
        // empty weight or 0 all give 60.
        int weight = 60;
        if (!isGroup) {
            String userId = SPUtils.getString(context, "user_id", "");
            User first = DBManager.getUserDao().queryBuilder().where(UserDao.Properties.Id.eq(userId)).unique();
            weight = first != null && !TextUtils.isEmpty(first.getWeight()) ? Integer.parseInt(first.getWeight()) : 60;
            if (weight == 0) {
                weight = 60;
            }
        }
        Logs.i("tensity:" + tensity + ",,weigth:" + weight);
        TrainingHelper.setCalorie(tvCalorie, weight, alltime, tensity);
    }

    /**
     * Input is in seconds and is truncated to whole seconds; a negative value leaves the label
     * unchanged.
     */
    private void setProjectTime(float time) {
        if (time < 0) {
            return;
        }
        STimeUtils.setMinuteAndSecond(tvProjecttime, (int) time);
    }

    /* 只负责加载本条脉冲的选项数据了 */
    private void initLeftView() {
        // Shows the remaining session time, then copies the current sequence's timings into
        // stopFirst, stopLast, durtion, rise and currentTime for the animation builders.
        setProjectTime(alltimesecond / 1000);

        if (currentSequence < 0) return;
        ImpulseMode mode = impulseModeList.get(currentSequence);
        // Video modes outside 0–2 leave the previous mode text in place.
        switch (mode.getVideoMode()) {
            case 0:
                tvMode.setText(getString(R.string.steady));
                break;
            case 1:
                tvMode.setText(getString(R.string.duration_interval));
                break;
            case 2:
                tvMode.setText(getString(R.string.impulse));
                break;
        }

        // Sportline sequences show the repetition label; all-frequency ones show 1/1.
        if (curAnimaIsSportline()) {
            setCurTime(mode);
        } else if (curAnimaIsAllFrequency()) {
            resettvCurrenttime();
        }
        tvSequences.setText((currentSequence + 1) + "/" + impulseModeList.size());
        stopFirst = stopLast = (int) (mode.getImpulsePauseTime() * 1000);
        durtion = (int) (mode.getImpulseDuration() * 1000);
        rise = (int) (mode.getImpulseRiseTime() * 1000);
        // The counter starts from one action's length for sportline sequences and from the whole
        // hold-up for all-frequency ones.
        if (curAnimaIsSportline()) {
            currentTime = mode.getActioncompletetime();
        } else if (curAnimaIsAllFrequency()) {
            currentTime = mode.getHolduptime();
        }
        setCountTime((int) currentTime, 2);
        int waveIndex = mode.getWaveCode() != null ? mode.getWaveCode() : 0;
        // Mode 5 shows dashes for wave, harmonic and carrier. Other modes show the wave name, the
        // harmonic (index 10 when unset) and a fixed carrier of 2000.
        if (execisesonmode == 5) {
            tvWaveMode.setText("-");
            tvHarmonicFre.setText("-");
            tvCarrierFre.setText("-");
        } else {
            tvWaveMode.setText(context.getResources().getString(ConstData.waveStrings[waveIndex]));
            int harmonicIndex = 10;
            if (mode.getHormonicFre() != null) {
                harmonicIndex = mode.getHormonicFre();
            }
            setHzView(tvHarmonicFre, "" + ConstData.showHarmonicValue[harmonicIndex]);
            setHzView(tvCarrierFre, "2000");
        }
    }

    /**
     * The span range starts right after the number, so only the " hz" suffix gets the 0.5f
     * setting.
     */
    private void setHzView(TextView textView, String value) {
        String s1 = value + " hz";
        textView.setText(STextUtils.getSpannableView(s1, value.length(), s1.length(), 0, 0.5f, false));
    }

    private void firstPostDelay() {
        myHandlder.sendEmptyMessageDelayed(MESSAGE_FIRST_COUNT, 3000);
    }

    /**
     * ButterKnife binds the listed views' clicks to this method.
     */
    @OnClick({R.id.iv_pre, R.id.iv_start, R.id.iv_next, R.id.rl_draw, R.id.rl_start})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pre:
                // Stepping is ignored at either end. Otherwise the host stops sending, the button
                // shows pause, and onSequence restarts at the new index with a fresh countdown.
                if (currentSequence == 0) return;
                activity.stopSendMsg();
                status = START;
                ivStart.setBackgroundResource(R.drawable.pause_button);
                onSequence(currentSequence - 1);
                break;
            case R.id.iv_next:
                if (currentSequence == impulseModeList.size() - 1) return;
                activity.stopSendMsg();
                status = START;
                ivStart.setBackgroundResource(R.drawable.pause_button);
                onSequence(currentSequence + 1);
                break;
            case R.id.iv_start:
                // After the last sequence, the button restarts the whole session from sequence 0
                // through initView.
                if (currentSequence >= impulseModeList.size()) {
                    istop = false;
                    status = START;
                    ivStart.setBackgroundResource(R.drawable.pause_button);
                    currentSequence = 0;
                    currentTimes = 1;
                    isOnTraining = false;
                    initView();
                    return;
                }
                Logs.i("-----------status--" + status);
                // START means running, so this press pauses the session, unless the countdown is
                // in progress, when it is ignored.
                if (status == START) {
                    if (isOnCounting) return;
                    resetPauseStatus();
                    isOnTraining = false;
                    myHandlder.removeMessages(MSG_COUNT_DOWN);
                    tvCountdown.setText("");
                    break;
                } else if (status == PAUSE) {
                    isOnTraining = true;
                    Logs.i("-------------" + execisesonmode);
                    // Mode 5 sends two single-byte packets 200 ms apart and resumes at 400 ms.
                    // Other modes resume at once, unless onActivityStop interrupted a countdown
                    // (countdownIndex -1); then initView reruns it.
                    if (execisesonmode == 5) {
                        byte[] hearBB = new byte[]{0x0F};
                        BluetoothHelper.getInstance().writeCharacteristic(hearBB, false);
                        myHandlder.postDelayed(() -> {
                            byte[] heart = new byte[]{0x00};
                            BluetoothHelper.getInstance().writeCharacteristic(heart, false);
                        }, 200);
                        myHandlder.postDelayed(() -> restart(), 400);
                    } else {
                        if (countdownIndex == -1) {
                            istop = false;
                            status = START;
                            ivStart.setBackgroundResource(R.drawable.pause_button);
                            initView();
                            return;
                        }
                        restart();
                    }
                }
                break;
            case R.id.rl_draw:
                activity.hideFragment();
                break;
        }
    }

    /**
     * Pause requested by the host. Past the end it resets to sequence 0 and reloads; during the
     * countdown it does nothing; otherwise it pauses and shows 00:00 through MSG_SET_TIME.
     */
    public void stopTrainingOnPulse() {
        if (currentSequence >= impulseModeList.size()) {
            istop = false;
            status = PAUSE;
            ivStart.setBackgroundResource(R.drawable.pause_button);
            currentSequence = 0;
            currentTimes = 1;
            initView();
            return;
        }
        if (isOnCounting) return;
        Logs.i("stopTrainingOnPulse");
        myHandlder.sendEmptyMessage(MSG_SET_TIME);
        resetPauseStatus();
        myHandlder.removeMessages(MSG_COUNT_DOWN);
        tvCountdown.setText("");
    }

    /**
     * Follows stopTrainingOnPulse except that it clears isOnTraining, leaves the counter text
     * alone, and writes message 11 itself before resetPauseStatus writes it again.
     */
    public void stopTraining() {//结束
        if (currentSequence >= impulseModeList.size()) {
            istop = false;
            status = PAUSE;
            ivStart.setBackgroundResource(R.drawable.pause_button);
            currentSequence = 0;
            currentTimes = 1;
            initView();
            return;
        }
        if (isOnCounting) return;
        Logs.i("stoptraining");
        isOnTraining = false;
        BluetoothHelper.getInstance().writeMsgToDevice(11);
        resetPauseStatus();
        myHandlder.removeMessages(MSG_COUNT_DOWN);
        tvCountdown.setText("");
    }

    /**
     * Resume requested by the host. It follows the iv_start resume branch, but without checking
     * status, and marks START when restarting past the end.
     */
    public void startTraining() {
        if (currentSequence >= impulseModeList.size()) {
            istop = false;
            status = START;
            ivStart.setBackgroundResource(R.drawable.pause_button);
            currentSequence = 0;
            currentTimes = 1;
            initView();
            return;
        }
        Logs.i("-------------" + execisesonmode);
        if (execisesonmode == 5) {
            byte[] hearBB = new byte[]{0x0F};
            BluetoothHelper.getInstance().writeCharacteristic(hearBB, false);
            myHandlder.postDelayed(() -> {
                byte[] heart = new byte[]{0x00};
                BluetoothHelper.getInstance().writeCharacteristic(heart, false);
            }, 200);
            myHandlder.postDelayed(() -> restart(), 400);
        } else {
            if (countdownIndex == -1) {
                istop = false;
                status = START;
                ivStart.setBackgroundResource(R.drawable.pause_button);
                initView();
            } else {
                restart();
            }
        }
    }

    /**
     * Jumps to a sequence: it stops the animation and timer, freezes the clocks with istop, writes
     * message 11 after 100 ms and starts a new countdown. allTimeCount is recomputed for the new
     * index because onProjectTimerNext reads elapsed time as alltime*60 minus allTimeCount.
     */
    private void onSequence(int currentSequence) {
        if (sportline != null) sportline.stopRun();
        tvCountTime.setTextSize(UIHelper.isPad() ? 100 : 60);
        disposeProjectTimer();
        this.currentSequence = currentSequence;
        ivPre.setAlpha(this.currentSequence == 0 ? 0.3f : 1);
        ivNext.setAlpha(this.currentSequence == impulseModeList.size() - 1 ? 0.3f : 1);
        if (isOverflow()) {
            return;
        }
        for (int i = 0; i < this.currentSequence; i++) {
            float holduptime = impulseModeList.get(i).getHolduptime();
        }
        allTimeCount = TrainingHelper.getTrainingAllTimeLast(impulseModeList, currentSequence) * 60;

        myHandlder.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logs.i("onSequence");
                BluetoothHelper.getInstance().writeMsgToDevice(11);
            }
        }, 100);
        Logs.i("当前动作序列:" + this.currentSequence);
        alltimesecond = (int) (TrainingHelper.getTrainingAllTimeLast(impulseModeList, this.currentSequence) * 60 * 1000);
        istop = true;
        if (impulseModeList != null && impulseModeList.size() != 0 && this.currentSequence == impulseModeList.size()) {
            ivStart.setBackgroundResource(R.drawable.start_buttom);
            resetCountTime();
            return;
        }
        startCountdownFirst();
    }

    //重置状态
    private void resetPauseStatus() {
        // Shared pause path: it disposes the timer subscription, freezes the clocks, marks PAUSE,
        // clears the countdown flag, stops either animation and writes message 11. Callers that
        // must cancel a countdown also remove MSG_COUNT_DOWN themselves.
        Logs.i("---------");
        disposeProjectTimer();
        istop = true;
        status = PAUSE;
        isOnCounting = false;
        ivStart.setBackgroundResource(R.drawable.start_buttom);
        if (null != sportline) sportline.stopRun();
        if (null != sportlineNoStartEnd) sportlineNoStartEnd.stopRun();
        BluetoothHelper.getInstance().writeMsgToDevice(11);
    }

    /**
     * Called by the host when it stops. A countdown caught between 3 and 0 is marked -1 so the
     * next resume reruns it.
     */
    public void onActivityStop() {
        if (countdownIndex != 3) {
            countdownIndex = -1;
        }
        tvCountdown.setText("");
        myHandlder.removeMessages(MSG_COUNT_DOWN);
        resetPauseStatus();
        Logs.i("onActivityStop");
        BluetoothHelper.getInstance().writeMsgToDevice(11);
        isPause = true;
    }

    boolean isPause = false;

    /**
     * Saves currentSequence as PRE_SEQUENCE for the next initView, then writes message 11, the
     * unlock packet at 200 ms and message 11 again at 400 ms.
     */
    public void onActivityDestroy() {
        SUtils.saveIntegerData(context, "PRE_SEQUENCE", currentSequence);
        PulseStrengthActivity.currentSaveSequence = 0;
        Logs.i("ONdestroy");

        BluetoothHelper.getInstance().writeMsgToDevice(11);
        myHandlder.postDelayed(() -> {
            byte[] lock = new byte[]{20, 0};//解锁
            BluetoothHelper.getInstance().writeCharacteristic(lock, false);
        }, 200);
        myHandlder.postDelayed(() -> {
            BluetoothHelper.getInstance().writeMsgToDevice(11);
        }, 400);
        if (null != sportline) sportline.cancelAnimator();
        disposeProjectTimer();
        timeTimer = null;
        timer = null;
    }

    //重置时长
    private void resetCountTime() {
        // Shows 00:00 one second later through MSG_SET_TIME; onProjectTimerNext removes that
        // message when the session ends.
        myHandlder.sendEmptyMessageDelayed(MSG_SET_TIME, 1000);
    }

    /**
     * Shows whole seconds as minutes and seconds in the large counter.
     */
    private void setCountTime(int time, int type) {
        STimeUtils.setMinuteAndSecond(tvCountTime, time);
    }

    /**
     * Runs on each 50 ms tick on the main thread. When currentTime reaches zero a period ends. For
     * sportline with a 60 s hold-up and 8 s actions, realTimes is 7: labels go 1/7, 2/7 and so on,
     * and when currentTimes reaches 7 the label stays 7/7 and the line stops, returning before the
     * day's total is updated.
     */
    private void onTimeCount() {
        if (currentTime <= 0) {
            currentTimes++;
            if (isOverflow()) {
                status = PAUSE;
                return;
            }
            ImpulseMode curImpulse = impulseModeList.get(currentSequence);
            if (curAnimaIsSportline()) {
                currentTime = curImpulse.getActioncompletetime();
                int realTimes = (int) (curImpulse.getHolduptime() / curImpulse.getActioncompletetime());//持续时间/动作完成时间 总次数
                if (currentTimes >= realTimes) {
                    tvCurTime.setText(realTimes + "/" + realTimes);
                    if (sportline != null) sportline.stopRun();
                    setCountTime(0, 1);
                    return;
                }
                setCurTime(curImpulse);
                TrainingHelper.setRandomHint(tvStingWarn);
                timerThreadRestart();
            } else {
                // Integer seconds: a hint appears when the hold-up ends at 0–0.999 s, 10–10.999 s,
                // 20–20.999 s and so on after the repetition began.
                if (singleActionPastTime / 1000 % 10 == 0) {
                    TrainingHelper.setRandomHint(tvStingWarn);
                }
                currentTime = curImpulse.getHolduptime();
                setCountTime((int) currentTime, 1);
                if (currentTimes > 1) {
                    resettvCurrenttime();
                }
            }
            // Adds the newly loaded period length to today's total.
            updateTrainningTime(currentTime);
        } else {
            setCountTime((int) currentTime, 3);
        }
    }

    /**
     * The label is currentTimes+1 over the truncated repetition count, so 0 with 60 and 8 shows
     * 1/7.
     */
    private void setCurTime(ImpulseMode curImpulse) {
        tvCurTime.setText((currentTimes + 1) + "/" + (int) (curImpulse.getHolduptime() / curImpulse.getActioncompletetime()));
    }

    /* 发送播放指令并显示全程波型图 */
    private void initAllFrequency() {
        // Marks the session running, writes the three-byte start packet, then shows the wave
        // picture.
        status = START;
        byte[] data = new byte[]{0x01, 0x02, 0x00};
        BluetoothHelper.getInstance().writeCharacteristic(data, false);
        initAllFrequencyPreview();
    }

    /**
     * Replaces the container's first child with a picture of the current wave; unknown wave codes
     * get the generic picture. addRule after setLayoutParams still applies because lp is the same
     * object and is set before addView.
     */
    private void initAllFrequencyPreview() {
        rlContainerLine.removeViewAt(0);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DeviceUtils.getdimen2px(activity, R.dimen.dp_936), DeviceUtils.getdimen2px(activity, R.dimen.dp_354));
        lp.setMargins(SUtils.getSHeight(activity, 10), SUtils.getSHeight(activity, 5), SUtils.getSHeight(activity, 10), 0);
        ImageView waveImage = new ImageView(context);
        int code = getCurImpulse().getWaveCode() != null ? getCurImpulse().getWaveCode() : 0;
        int bgResId = 0;
        switch (code) {
            case 0://正弦波
                bgResId = R.drawable.ic_02zhengxianbo;
                break;
            case 1://三角波
                bgResId = R.drawable.ic_05sanjiaobo;
                break;
            case 2://方形波
                bgResId = R.drawable.ic_01fangxingbo;
                break;
            case 3://锯齿波
                bgResId = R.drawable.ic_05jvchibo;
                break;
            case 4://指数波
                bgResId = R.drawable.ic_03zhishubo;
                break;
            default:
                bgResId = R.drawable.quancheng;
                break;
        }
        waveImage.setBackgroundResource(bgResId);
        waveImage.setLayoutParams(lp);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlContainerLine.addView(waveImage, 0);
    }

    private SportLineNoStartEnd sportlineNoStartEnd;//第二种电机动画

    /**
     * A pause time of zero picks the animation without start and end segments.
     */
    private void initSportLine() {
        status = START;
        stopFirst = stopLast = (int) (impulseModeList.get(currentSequence).getImpulsePauseTime() * 1000);
        if (stopFirst == 0) {//无开关
            initSportLineNoStartEnd();
        } else {//有开关
            initSportLineWithStartEnd();
        }
    }

    /**
     * Builds the animation shown during the countdown without running it; durationMode values
     * other than 0, 1 and 2 build nothing.
     */
    private void initAnimPreview() {
        Logs.i("enterHere");
        if (curAnimaIsSportline()) {
            initSportLinePreview();
        } else if (curAnimaIsAllFrequency()) {
            initAllFrequencyPreview();
        }
    }

    /**
     * Needs rlContainerLine to already have a child at index 0, which every builder replaces. The
     * no-start-end preview uses the rise and durtion that initLeftView just set.
     */
    private void initSportLinePreview() {
        stopFirst = stopLast = (int) (impulseModeList.get(currentSequence).getImpulsePauseTime() * 1000);
        Logs.i("stopfirst:::" + stopFirst + ",,," + stopLast);
        rlContainerLine.removeViewAt(0);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if (stopFirst == 0) {//无开关
            sportlineNoStartEnd = new SportLineNoStartEnd(context);
            sportlineNoStartEnd.setLayoutParams(lp);
            rlContainerLine.addView(sportlineNoStartEnd, 0);
            sportlineNoStartEnd.setFirst(false);
            sportlineNoStartEnd.setTime(rise, durtion, rise);
        } else {//有开关
            sportline = new SportLine(context, impulseModeList.get(currentSequence).getVideoMode() == 1);
            sportline.setLayoutParams(lp);
            rlContainerLine.addView(sportline, 0);
            sportline.setFirstStart(isFirstStart);
        }
    }

    //发送下一个停止时长呼吸间隔配置
    private void sendStopInters() {
        // Group mode sends strength through writePartPulseInfo; single mode sends two strength
        // packets 200 ms apart. At 500 ms the timing packet follows. For impulse modes it carries
        // rise (0 when durationMode is 1), duration and pause, truncated to whole seconds, so 1.5
        // becomes 1. Otherwise it carries fixed values, the middle byte being 0 or 2 by
        // durationMode.
        if (impulseModeList != null && currentSequence != impulseModeList.size()) {
            ImpulseMode curImpulse = impulseModeList.get(currentSequence);
            if (isGroup) {
                BluetoothHelper.getInstance().writePartPulseInfo(curImpulse);
            } else {
                byte[] dataOne = TrainingHelper.getImpulseStrengthFirst(partPulse, curImpulse);
                BluetoothHelper.getInstance().writeCharacteristic(dataOne, false);
                myHandlder.postDelayed(() -> {
                    byte[] dataTwo = TrainingHelper.getImpulseStrengthSecond(partPulse, curImpulse);
                    BluetoothHelper.getInstance().writeCharacteristic(dataTwo, false);
                }, 200);
            }
            myHandlder.postDelayed(() -> {
                if (isImpulseMode(curImpulse.getActioncompletetime())) {
                    byte rise = 0;
                    if (curImpulse.getDurationMode() != 1) {
                        rise = curImpulse.getImpulseRiseTime().byteValue();
                    }
                    byte[] dataThree = new byte[]{0x0C, rise, curImpulse.getImpulseDuration().byteValue(),
                            curImpulse.getImpulsePauseTime().byteValue()};
                    BluetoothHelper.getInstance().writeCharacteristic(dataThree, false);
                } else {
                    byte rise = curImpulse.getDurationMode() == 1 ? (byte) 0 : (byte) 2;
                    byte[] data = new byte[]{0x0C, 0x02, rise, 0x02};
                    BluetoothHelper.getInstance().writeCharacteristic(data, false);
                }
            }, 500);
        }
    }

    /**
     * Rebuilds the line with start and end segments and starts it. setTime receives pause, rise,
     * duration, rise, pause in milliseconds, for example 2000, 1000, 4000, 1000, 2000. The first
     * build also consumes isFirstStart.
     */
    private void initSportLineWithStartEnd() {
        if (context == null) {
            return;
        }
        ImpulseMode impulseMode = impulseModeList.get(currentSequence);

        long start = System.currentTimeMillis();
        durtion = (int) (impulseModeList.get(currentSequence).getImpulseDuration() * 1000);
        rise = (int) (impulseModeList.get(currentSequence).getImpulseRiseTime() * 1000);
        rlContainerLine.removeViewAt(0);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        sportline = new SportLine(context, impulseModeList.get(currentSequence).getVideoMode() == 1);
        sportline.setLayoutParams(lp);
        rlContainerLine.addView(sportline, 0);
        sportline.setFirstStart(isFirstStart);
        if (this.isFirstStart) {
            this.isFirstStart = false;
        }
        sportline.setInterval(impulseMode.getDurationMode() == 1);
        sportline.setFirst(false);
        sportline.setTime(stopFirst, rise, durtion, rise, stopLast);
        sportline.firstStartRun();
    }

    /**
     * Rebuilds the line without pause segments, starts it and writes the 0x01 start packet. Its
     * second byte is 1 when the action time is not negative and durationMode is not 1, else 2: an
     * 8 s action gives 1 with mode 2 and 2 with mode 1.
     */
    private void initSportLineNoStartEnd() {//无开关
        ImpulseMode impulseMode = impulseModeList.get(currentSequence);
        durtion = (int) (impulseMode.getImpulseDuration() * 1000);
        rise = (int) (impulseMode.getImpulseRiseTime() * 1000);
        Logs.i("duration:" + durtion + ",,rise" + rise);
        rlContainerLine.removeViewAt(0);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        sportlineNoStartEnd = new SportLineNoStartEnd(context);
        sportlineNoStartEnd.setLayoutParams(lp);
        rlContainerLine.addView(sportlineNoStartEnd, 0);
        sportlineNoStartEnd.setFirst(false);
        sportlineNoStartEnd.setTime(rise, durtion, rise);
        sportlineNoStartEnd.firstStartRun();
        Logs.i("发送上升  0x01");
        int end = (int) impulseMode.getActioncompletetime().floatValue();
        end = end >= 0 && impulseMode.getDurationMode() != 1 ? 1 : 2;
        byte[] data = new byte[]{0x01, (byte) end, 0x0};
        BluetoothHelper.getInstance().writeCharacteristic(data, false);
    }

    //===============================切换了动作组================
    private void setNewSequenceParam() {
        // Past the end it stops the timer and shows 00:00; otherwise it resets repetitions to 0
        // and reloads the labels and timings.
        if (SUtils.isEmptyArrays(impulseModeList)) return;//没有list，停止
        if (isOverflow()) {//已经到超过列表末尾，停止
            disposeProjectTimer();
            tvCountTime.setText("00:00");
            return;
        }
        currentTimes = 0;
        initLeftView();
    }

    /**
     * Starts the next repetition: it clears the per-repetition time and rebuilds the animation,
     * which also resends the start packet for no-start-end and all-frequency sequences.
     */
    void timerThreadRestart() {
        singleActionPastTime = 0;
        Logs.i("enterHere");
        if (curAnimaIsSportline()) {
            initSportLine();
        } else if (curAnimaIsAllFrequency()) {
            initAllFrequency();
        }
    }

    /**
     * The loop flag is set first; a live subscription is kept instead of replaced. The loop runs
     * on a new thread, and each tick is delivered to onNext on the main thread.
     */
    private void registerTimerObserver() {
        projectTimerMark = true;
        if (projectTimerDisposable != null && !projectTimerDisposable.isDisposed()) {
            return;
        }
        long start = System.currentTimeMillis();
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                // Each pass emits a tick, then, unless istop is set, moves the clocks by 50 ms:
                // alltimesecond 60000 becomes 59950 and allTimeCount 60 becomes 59.95.
                while (projectTimerMark) {
                    e.onNext(0);
                    try {
                        if (!istop) {
                            isOnTraining = true;
                            alltimesecond -= 50;
                            allTimeCount -= 0.05f;
                            singleActionPastTime += 50;
                            currentTime -= 0.05f;
                        }
                        Thread.sleep(50);
                    } catch (InterruptedException e1) {
                        projectTimerMark = false;
                        break;
                    }
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        projectTimerDisposable = d;
                    }

                    @Override
                    public void onNext(Integer integer) {
                        onTimeCount();
                        onProjectTimerNext();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        Logs.t(start, "打印时间");
    }

    /**
     * The float is added to the stored long and narrowed back, so 100 plus 7.5 stores 107. The key
     * carries BaseApplication.TODAY, so each day keeps its own total.
     */
    private void updateTrainningTime(float time) {
        long lastTrainTime = SUtils.getLongData(context, "DAY_TRAINING_TIME" + BaseApplication.TODAY);
        lastTrainTime += time;
        SUtils.saveLongData(context, "DAY_TRAINING_TIME" + BaseApplication.TODAY, lastTrainTime);
        Logs.i("总训练时长：" + (lastTrainTime / 1000 / 60f) + "分钟" + time);
    }

    /**
     * Sums hold-up seconds through the current sequence. Each int += float step truncates:
     * hold-ups 30.5 and 30.5 give 30, then 60.
     */
    private void initLastTime() {
        lastCountdownTime = 0;
        for (int i = 0; i < currentSequence + 1; i++) {
            float holduptime = impulseModeList.get(i).getHolduptime();
            lastCountdownTime += holduptime;
        }
    }

    /**
     * Called each tick after onTimeCount. With hold-ups of 60 and 90 and sequence 1 current,
     * lastCountdownTime is 150; once elapsed seconds exceed 150 the index becomes 2.
     */
    private void onProjectTimerNext() {
        if (currentSequence >= impulseModeList.size()) {
            return;
        }
        if (alltime * 60 - allTimeCount > lastCountdownTime) {//项目时间已到达下个动作组时间--切换到下一动作组
            currentSequence++;
            disposeProjectTimer();
            myHandlder.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logs.i("onProjectTimerNext");
                    BluetoothHelper.getInstance().writeMsgToDevice(11);
                }
            }, 100);

            // After the last sequence it shows the start icon and stops the loop. It removes the
            // MSG_SET_TIME that resetCountTime just posted, checks batteries, and finishes the
            // host activity.
            if (impulseModeList != null && impulseModeList.size() != 0 && currentSequence == impulseModeList.size()) {
                ivStart.setBackgroundResource(R.drawable.start_buttom);
                disposeProjectTimer();
                resetCountTime();
                projectTimerMark = false;
                showBatteryLowDialog();
                myHandlder.removeMessages(MSG_SET_TIME);
                activity.finish();
                return;
            }
            Logs.i("当前动作序列:" + currentSequence);
            istop = true;
            startCountdownFirst();
        }
        setProjectTime(alltimesecond / 1000);
    }

    /**
     * Single mode checks the saved battery level of the currently available device's address.
     * Group mode checks every registered device with an address and stops at the first one below
     * BluetoothHelper.LOW_BATTERGY_TIP.
     */
    private void showBatteryLowDialog() {
        boolean isLow = false;
        if (!isGroup) {
            BluetoothGatt ble = BluetoothHelper.getInstance().getAvailableBle();
            if (ble != null) {
                String address = ble.getDevice().getAddress();
                if (SUtils.getIntegerData(context, "HUB_BATTERY" + address) < BluetoothHelper.LOW_BATTERGY_TIP) {
                    isLow = true;
                }
            }
        } else {
            if (BaseApplication.mDeviceIds != null) {

                for (DeviceIdBean subDevice : BaseApplication.mDeviceIds) {
                    if (!TextUtils.isEmpty(subDevice.getBluetoothdeviceAddress())) {
                        String address = subDevice.getBluetoothdeviceAddress();
                        if (SUtils.getIntegerData(context, "HUB_BATTERY" + address) < BluetoothHelper.LOW_BATTERGY_TIP) {
                            isLow = true;
                            break;
                        }
                    }
                }
            }
        }
        if (isLow) {
            UIHelper.showSureDialog(context, R.string.battery_low_tip);
        }
    }


    /**
     * Disposing also ends delivery of ticks to onNext, so onTimeCount and onProjectTimerNext stop
     * running.
     */
    private void disposeProjectTimer() {
        if (projectTimerDisposable != null) {
            projectTimerDisposable.dispose();
        }
    }

    /**
     * Resumes a paused session. For sportline sequences the partial action is rewound: paused 3.2
     * s into an 8 s action, alltimesecond gains 3200, allTimeCount gains 3.2 and currentTime
     * returns to 8. All-frequency sequences continue from where they stopped.
     */
    private void restart() {
        if (currentSequence >= impulseModeList.size()) {
            return;
        }
        istop = false;
        this.status = START;
        ivStart.setBackgroundResource(R.drawable.pause_button);
        if (curAnimaIsSportline()) {
            ImpulseMode curImpulse = impulseModeList.get(currentSequence);
            setCurTime(curImpulse);
        }
        tvSequences.setText((currentSequence + 1) + "/" + impulseModeList.size());
        float currentSequenceTime = getCurrentSequenceTime();
        //开启定时器，继续执行
        if (curAnimaIsSportline()) {
            int realTimes = (int) (currentTimes / impulseModeList.get(currentSequence).getActioncompletetime());
            alltimesecond += singleActionPastTime;
        }
        if (curAnimaIsSportline()) {
            initSportLine();
            allTimeCount += (singleActionPastTime / 1000f);
            singleActionPastTime = 0;
            currentTime = impulseModeList.get(currentSequence).getActioncompletetime();
        } else if (curAnimaIsAllFrequency()) {
            initAllFrequency();
        }
        Logs.i("singleActionPa:" + singleActionPastTime);
        registerTimerObserver();
    }

    /**
     * Valid only while currentSequence is below the list size; List.get throws otherwise.
     */
    public ImpulseMode getCurImpulse() {
        return impulseModeList.get(currentSequence);
    }

    /* 计算从此动作组开始余下的时间 */
    private float getCurrentSequenceTime() {
        // Adds up the hold-up times of earlier sequences, but only when there are several
        // sequences, and subtracts them from alltime; with one sequence it returns alltime.
        float allSequenceTime = 0;
        if (impulseModeList.size() > 1) {
            for (int i = 0; i < currentSequence; i++) {
                allSequenceTime += impulseModeList.get(i).getActioncompletetime() != -1 ? impulseModeList.get(i).getHolduptime()
                        : impulseModeList.get(i).getHolduptime();
            }
        }
        return alltime - allSequenceTime;
    }


    void resettvCurrenttime() {
        tvCurTime.setText(1 + "/" + 1);
    }

    void resettvTimes() {

    }

    /**
     * Duration mode 0 is all-frequency, and 1 and 2 are sportline; any other value matches
     * neither, so no animation is built though the timer still runs.
     */
    boolean curAnimaIsAllFrequency() {
        return impulseModeList.get(currentSequence).getDurationMode() == 0;
    }

    boolean curAnimaIsSportline() {
        ImpulseMode curImpulse = impulseModeList.get(currentSequence);
        return curImpulse.getDurationMode() == 2 || curImpulse.getDurationMode() == 1;
    }

    @Override
    protected void dealDatas(int tag, Object o) {

    }

    /**
     * In group mode a disconnect is ignored while any connection remains. Otherwise a dialog that
     * outside touches cannot close is shown and the session pauses. NO_POWER always pauses, then
     * shows a toast in group mode or a dialog in single mode.
     */
    @Override
    protected void onMsgReceiver(String action, Intent intent) {
        super.onMsgReceiver(action, intent);
        switch (action) {
            case "BLE_DISCONNECTED":
                if (isGroup && BluetoothHelper.getInstance().hasAvailableBluetooth()) return;
                unconectDialog = BaseSureDialog.getInstance(context, getString(R.string.pleaseconnecttobluetooth), new DialogAfterClickListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onSure() {
                    }
                });
                unconectDialog.setCanceledOnTouchOutside(false);
                unconectDialog.show();
                resetPauseStatus();
                break;
            case "NO_POWER":
                resetPauseStatus();
                if (isGroup) {
                    SUtils.makeToast(context, R.string.hub_no_power);
                } else {
                    BaseSureDialog.getInstance(context, getString(R.string.hub_no_power), new DialogAfterClickListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onSure() {

                        }
                    }).show();
                }
                break;
        }
    }

    /**
     * Builds and starts the animation with its device start packet, then starts or keeps the timer
     * loop.
     */
    private void startCountAndAnim() {
        if (context == null) return;
        if (curAnimaIsSportline()) {//SportLineShow
            initSportLine();
        } else if (curAnimaIsAllFrequency()) {
            initAllFrequency();
        }
        registerTimerObserver();
    }

    /**
     * Action times of -1, -2, -3 and -7 are excluded; any other value counts, including 0.
     */
    private boolean isImpulseMode(Float actioncompletetime) {
        return actioncompletetime != -2 && actioncompletetime != -3 && actioncompletetime != -7
                && actioncompletetime != -1;
    }

    //序列是否间歇到头
    private boolean isOverflow() {
        // True once currentSequence equals the list size, which is how the end of the session is
        // represented.
        return currentSequence >= impulseModeList.size();
    }

    /**
     * Resends both strength packets on a background thread, 400 ms and then 300 more ms after the
     * call, reading the current sequence at each send.
     */
    public void modifyStepStrength() {
        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(400);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                byte[] dataOne = TrainingHelper.getImpulseStrengthFirst(partPulse, impulseModeList.get(currentSequence));
                BluetoothHelper.getInstance().writeCharacteristic(dataOne, false);

                try {
                    sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                byte[] dataTwo = TrainingHelper.getImpulseStrengthSecond(partPulse, impulseModeList.get(currentSequence));
                BluetoothHelper.getInstance().writeCharacteristic(dataTwo, false);
            }
        }.start();
    }

    public void setSlideStatus(boolean show) {
        // The arrow icon shows ic_sanjiao while the panel is shown and ic_sanjiao2 otherwise.
        SUtils.setPicResource(ivSlideUp, !show ? R.drawable.ic_sanjiao2 : R.drawable.ic_sanjiao);
    }

    public boolean isTrainingStart() {
        return isOnTraining;
    }

    /**
     * Logs each sequence's repetitions (hold-up over action time, truncated) and its millisecond
     * timings, only in debug mode.
     */
    private void logAction() {
        if (!BaseApplication.DEBUG_MODE) return;
        for (int i = 0; i < impulseModeList.size(); i++) {
            ImpulseMode impulseMode = impulseModeList.get(i);
            int stopTime = (int) (impulseMode.getImpulsePauseTime() * 1000);
            Logs.i("actionlog:当前动作组：" + (i + 1) + "," +
                    "重复次数:" + (int) (impulseMode.getHolduptime() / impulseMode.getActioncompletetime()) +
                    ",停止时间:" + stopTime + ",上升时间：" + (int) (impulseMode.getImpulseRiseTime() * 1000) +
                    ",脉冲时间:" + (int) (impulseMode.getImpulseDuration() * 1000) + ",总时间:" + impulseMode.getActioncompletetime());
        }
    }
}
