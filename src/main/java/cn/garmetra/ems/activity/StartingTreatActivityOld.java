/*
 * Runs a timed training session over a list of ImpulseMode groups read from the database, drives a
 * connected stimulation device over Bluetooth and shows the session's progress. initView loads the
 * groups. It then either resumes at a saved group or starts a three-step countdown driven by
 * MSG_COUNT_DOWN handler messages. During the countdown the group's strength, interval, wave and
 * harmonic commands are written to the device, and at zero startCountAndAnim builds the group's
 * animation and starts a 50 ms tick loop. The loop lowers the shared time counters unless istop is
 * set; on the main thread onTimeCount and onProjectTimerNext refresh the labels and move
 * currentSequence on once the elapsed time passes the cumulative hold time. A group's
 * action-complete time picks its animation: -1, -2, -3 and -7 select fixed images, and any other
 * value selects the SportLine progress bar.
 */
package cn.garmetra.ems.activity;

import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.garmetra.ems.BaseApplication;
import cn.garmetra.ems.R;
import cn.garmetra.ems.activity.fragment.StrenthSettingFragment;
import cn.garmetra.ems.base.BaseActivity;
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
import cn.garmetra.ems.utils.ValueAnimatorUtils;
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

public class StartingTreatActivityOld extends BaseActivity implements View.OnClickListener{

    /** 开始状态*/
    public static final int START = 0;
    /** 暂停状态*/
    public static final int PAUSE = 1;
    /**
     * Set from the isGroup intent extra. When true, strength goes out through writePartPulseInfo,
     * calories use the default intensity 20 and weight 60, and the end-of-session battery check
     * covers each device in BaseApplication.mDeviceIds.
     */
    boolean isGroup;
    /**
     * While true the tick loop keeps emitting but freezes every time counter. Countdowns, pauses
     * and group switches set it; it is cleared when a countdown reaches zero or restart runs.
     */
    boolean istop;
    /**
     * Seconds left in the whole session, starting at alltime*60 and lowered by 0.05 each unfrozen
     * tick. onProjectTimerNext reads alltime*60 minus this value as the elapsed seconds.
     */
    private float allTimeCount;
    /**
     * currentSequence indexes impulseModeList, and a value equal to the list size marks a finished
     * session, which isOverflow tests. currentTimes counts repetitions within the group and is
     * reset to 0 by setNewSequenceParam.
     */
    private int currentSequence=0,currentTimes=1;
    /**
     * Becomes PAUSE through resetPauseStatus and START again through restart, the previous/next
     * buttons or a full restart.
     */
    private int status=START;
    /**
     * Ensures the LOCK_HUB command in sendBlueBaseInfo is queued at most once per activity
     * instance.
     */
    boolean isDeviceLockedSet=false;
    /**
     * Milliseconds spent in the current action, raised by 50 on each unfrozen tick and cleared by
     * timerThreadRestart and restart. It drives the ten-second hint for fixed-image groups and is
     * added back to the totals on resume.
     */
    private int singleActionPastTime;
    @BindView(R.id.tv_projecttime)
    TextView tvProjecttime;
    @BindView(R.id.sportline)
    SportLine sportline;
    @BindView(R.id.tv_mode)
    TextView tvMode;
    @BindView(R.id.tv_sting_warn)
    RTextView tvStingWarn;
    @BindView(R.id.tv_cur_time)
    TextView tvCurTime;
    @BindView(R.id.tv_count_time)
    TextView tvCountTime;
    @BindView(R.id.tv_sequences)
    TextView tvSequences;
    @BindView(R.id.iv_start)
    ImageView ivStart;
    @BindView(R.id.tv_wave_mode)
    TextView tvWaveMode;
    @BindView(R.id.tv_harmonic_fre)
    TextView tvHarmonicFre;
    @BindView(R.id.tv_carrier_fre)
    TextView tvCarrierFre;
    @BindView(R.id.tv_calorie)
    TextView tvCalorie;

    @BindView(R.id.tv_impulsefrequency)//脉冲频率
            TextView tvImpulsefrequency;
    @BindView(R.id.tv_impulsedepth)//脉冲深度
            TextView tvImpulsedepth;
    Timer timer = new Timer();
    Timer timeTimer=new Timer();
    @BindView(R.id.rl_container_line)
    RelativeLayout rlContainerLine;
    @BindView(R.id.tv_countdown)
    TextView tvCountdown;
    @BindView(R.id.ll_left)
    RLinearLayout llLeft;
    @BindView(R.id.ll_right)
    RRelativeLayout llRight;

    /**
     * True from startCountdownFirst until the countdown reaches zero or resetPauseStatus runs. A
     * start-button press is ignored while it is set, so a countdown cannot be paused.
     */
    boolean isOnCounting=false;
    /**
     * Countdown step, counting down from 3. It is back at 3 whenever no countdown is running.
     * onStop turns a mid-countdown value of 2 or 1 into -1, and in non-relax modes the next resume
     * press then rebuilds the session through initView.
     */
    int countdownIndex=3;
    //主要用于更新总时间累计,作为辅助计时工具
    Disposable projectTimerDisposable;
    /**
     * alltime is the session length in minutes from TrainingHelper. alltimesecond is the remaining
     * time in milliseconds: for alltime 12.5 it starts at 750000 and tvProjecttime shows 750
     * seconds.
     */
    private float alltimesecond,alltime=0;
    /**
     * Seconds left in the current repetition (SportLine groups) or hold (fixed-image groups),
     * lowered by 0.05 each unfrozen tick. onTimeCount reloads it when it reaches zero.
     */
    float currentTime;
    BaseSureDialog unconectDialog;
    List<ImpulseMode> impulseModeList;
    Fragment curFragment;
    FragmentManager fragmentManager;

    /**
     * MESSAGE_FIRST_COUNT is posted once, 3 s after initView, and this class's handleMsg takes no
     * action on it. MSG_COUNT_DOWN arrives once per second for each countdown step.
     */
    static final int MESSAGE_FIRST_COUNT=1,MSG_COUNT_DOWN=2;
    //类型
    int execisesonmode,execisemode;
    private int trainingchoose;
    PartPulse partPulse;
    /**
     * Integer boundary, in the same units as the hold times, that ends the current group.
     * initLastTime builds it from the hold times of groups 0 to currentSequence.
     */
    int lastCountdownTime;
    int schemeId;
    /**
     * Keeps the tick loop emitting. When it is false the loop completes on its next pass.
     * registerTimerObserver and the countdown's end set it back to true.
     */
    boolean projectTimerMark;
    String userId;
    boolean isPause=false;
    /**
     * Used for the countdown steps after the first: plays the tone and queues the next
     * MSG_COUNT_DOWN one second later.
     */
    private void startCountdown() {
        PlayAudioHelper.getInstance().playRaw(R.raw.dododo);
        myHandlder.sendEmptyMessageDelayed(MSG_COUNT_DOWN,1000);
    }
    /**
     * Begins a countdown for currentSequence by refreshing the left panel and the preview
     * animation before showing 3. Any pending MSG_COUNT_DOWN is removed before the new one is
     * queued, so only one countdown message waits at a time.
     */
    private void startCountdownFirst() {
        isOnCounting=true;
        setNewSequenceParam();
        initAnimPreview();
        tvCountdown.setText(""+3);
        countdownIndex=3;
        Logs.empty();
        PlayAudioHelper.getInstance().playRaw(R.raw.dododo);
        myHandlder.removeMessages(MSG_COUNT_DOWN);
        myHandlder.sendEmptyMessageDelayed(MSG_COUNT_DOWN,1000);
    }
    @Override
    protected int setContentView() {
        return R.layout.activity_startingtreat;
    }

    @Override
    protected int setTitleId() {
        return 0;
    }

    @Override
    protected void initData() {
        // The per-part strengths passed by the previous screen. setCalories and sendStopInters
        // read them in single-device mode.
        partPulse= (PartPulse) JumpTo.getObject(StartingTreatActivityOld.this);
        // The disconnect and no-power broadcasts registered here are handled in onMsgReceiver.
        initBroadcast("BLE_DISCONNECTED","NO_POWER");
        initView();
    }
    /**
     * onClick also calls this to restart a finished or interrupted session. It reloads the groups
     * and totals, then either resumes a saved group or counts down into currentSequence.
     */
    protected void initView() {
        fragmentManager=getSupportFragmentManager();
        PowerManager powerManager= (PowerManager) context.getSystemService(POWER_SERVICE);
        // With the screen off the method returns before loading anything, so no countdown or timer
        // starts.
        if (!powerManager.isScreenOn()){
            return;
        }
        llLeft.reLayout(250,300,0,0);
        llRight.reLayout(330,300,0,0);
        int dip5 = SUtils.getSHeight(this, 5);
        SViewUtils.setViewMargin(tvStingWarn,dip5, SViewUtils.SDirection.BOTTOM);
        hideLine();
        ValueAnimatorUtils.resetDurationScale();
        showRightView(getString(R.string.bangzhu),view -> help());
        Intent intent = getIntent();
        trainingchoose=getIntent().getIntExtra("trainingchoose",-2);
        execisemode=getIntent().getIntExtra("execisemode",-2);
        execisesonmode=getIntent().getIntExtra("execisesonmode",-2);
        isGroup= getIntent().getBooleanExtra("isGroup",false);
        rlBaseTop.setBackgroundResource(R.drawable.sprot_bg);
        // Modes 6 and 4 share one title. Mode 0 takes its title from the SCHEME_TITLE extra, and
        // any other mode keeps the default title.
        if (execisesonmode==6){
            setTitle(R.string.muscledevelopment01);
        }else  if (execisesonmode==5){
            setTitle(R.string.relax);
        }else if (execisesonmode==0){
            String title = intent.getStringExtra("SCHEME_TITLE");
            Logs.i("title:"+title);
            setTitle(title);
        }else if (execisesonmode==4){
            setTitle(R.string.muscledevelopment01);
        }else  if (execisesonmode==3){
            setTitle(R.string.cardiovasular);
        }
        long begin = System.currentTimeMillis();
        QueryBuilder<ImpulseMode> builder = DBManager.getImpulseModeDao().queryBuilder();
        // Mode 0 reads a scheme's groups through DBHelper. Every other mode takes all ImpulseMode
        // rows whose train type equals the mode.
        if (execisesonmode==0){
            schemeId= getIntent().getIntExtra("SCHEME_ID",0);
            impulseModeList= DBHelper.getImpulseList(execisesonmode,schemeId);
        }else {
            builder.where(ImpulseModeDao.Properties.TrainType.eq(execisesonmode));
            impulseModeList=builder.list();
        }
        Logs.i("mode:"+execisesonmode+","+impulseModeList);
        // Only queues MESSAGE_FIRST_COUNT; the switch in handleMsg has no case body for it.
        firstPostDelay();
        Logs.t(begin,"打印时间"+impulseModeList);
        userId=SPUtils.getString(StartingTreatActivityOld.this,"user_id","");
        // An empty or null list stops setup here. No totals are computed and no countdown starts.
        if (SUtils.isEmptyArrays(impulseModeList)){
            return ;
        }
        //计算所有动作总时间

        alltime=TrainingHelper.getTrainingAllTime(impulseModeList);
        // For a 12.5-minute session this gives 750 seconds of remaining time.
        allTimeCount=alltime*60;
        ImpulseMode impulseMode = impulseModeList.get(0);
        logAction();
        //设置总时间
        alltimesecond=(alltime*60)*1000;
        //初始化第一个动作
        initLeftView();
        // Resumes at the group saved in onDestroy, but only when it is past the first group, not
        // the last one, and still within range. Otherwise the session starts at currentSequence
        // with a countdown. The saved group is used once: a restart after the end or after an
        // interrupted countdown starts at currentSequence.
        int pre_sequence = SUtils.getIntegerData(context, "PRE_SEQUENCE");
        SUtils.saveIntegerData(context, "PRE_SEQUENCE", 0);
        // Worked case for five groups: a saved value of 1, 2 or 3 resumes at that group, while 0,
        // 4 or 7 fall through to a countdown at currentSequence.
        if (pre_sequence>0&&pre_sequence!=impulseModeList.size()-1&&pre_sequence<impulseModeList.size()){
            onSequence(pre_sequence);
        }else {
            startCountdownFirst();
        }
        setCalories();

    }

    /**
     * Intensity is the integer mean of the ten part strengths: a sum of 205 gives 20. A mean of 0,
     * a missing partPulse or group mode uses 20. Weight comes from the user whose id is stored
     * under user_id and becomes 60 when the user or weight is missing, empty or 0.
     */
    private void setCalories() {
        int intensity=20;
        if (partPulse!=null&&!isGroup){
            intensity=(partPulse.getAbdomen()+partPulse.getArms()+partPulse.getBack()+partPulse.getChest()+partPulse.getCore()+partPulse.getGlutes()
                    +partPulse.getHamstrings()+partPulse.getQuadriceps()+partPulse.getShoulder()+partPulse.getTrapezius())/10;
            if (intensity==0){
                intensity=20;
            }
        }
        int weight=60;
        if (!isGroup){
            String userId=SPUtils.getString(this,"user_id","");
            User user=DBManager.getUserDao().queryBuilder().where(UserDao.Properties.Id.eq(userId)).unique();
            weight=user!=null&&!TextUtils.isEmpty(user.getWeight())?Integer.parseInt(user.getWeight()):60;
            if (weight==0){
                weight=60;
            }
        }
        Logs.i("tensity:"+intensity+",,weigth:"+weight);
        TrainingHelper.setCalorie(tvCalorie,weight,alltime,intensity);
    }

    /**
     * Takes seconds. Negative values are ignored, so the label keeps its previous value.
     */
    private void setProjectTime(float leftTopTime) {
        if (leftTopTime<0) return;
        STimeUtils.setMinuteAndSecond(tvProjecttime,(int) (leftTopTime));
    }

    /**
     * Fills the left panel for currentSequence: remaining time, mode name, repetition label, group
     * counter, pulse timings, countdown and the wave and frequency labels. The animation checks
     * index impulseModeList, so currentSequence must be below the list size.
     */
    private void initLeftView() {
        setProjectTime(alltimesecond/1000);
        if (currentSequence<0) return;
        ImpulseMode impulseMode = impulseModeList.get(currentSequence);
        // Video modes 0, 1 and 2 select the three labels. Any other value leaves the previous
        // text.
        switch (impulseMode.getVideoMode()){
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
        if (curAnimaIsSportline()) {
            setCurTime(impulseMode);
        } else if (curAnimaIsAllFrequency()) {
            resettvCurrenttime();
        } else if (curAnimaIsThreeFrequency()) {
            resettvCurrenttime();
            resettvTimes();
        } else if (curAnimaIsTwoFrequency()) {
            resettvCurrenttime();
            resettvTimes();
        } else if (curAnimaIsSevenFrequency()) {
            resettvCurrenttime();
            resettvTimes();
        }
        // The counter is one-based: index 0 of 6 shows 1/6.
        tvSequences.setText(currentSequence+1+"/"+impulseModeList.size());

        // Pause, duration and rise are stored in seconds and kept in milliseconds for the
        // animations. A 1.5 s rise becomes 1500.
        stopFirst=stopLast=(int)(impulseMode.getImpulsePauseTime()*1000);
        durtion=(int)(impulseMode.getImpulseDuration()*1000);
        rise=(int)(impulseMode.getImpulseRiseTime()*1000);
        // SportLine groups count down one repetition (the action-complete time). Fixed-image
        // groups count down the whole hold time.
        if (curAnimaIsSportline()) {
            currentTime=impulseMode.getActioncompletetime();
        } else if (curAnimaIsAllFrequency()||curAnimaIsThreeFrequency()||curAnimaIsTwoFrequency()||curAnimaIsSevenFrequency()){
            currentTime=impulseMode.getHolduptime();
        }
        setCountTime((int)currentTime,2);
        //设置波形
        int defaultWave=0;
        if (impulseMode.getWaveCode()!=null){
            defaultWave=impulseMode.getWaveCode();
        }
        Logs.i("defaultWave:"+impulseMode.getWaveCode());
        if (execisesonmode==5){
            tvWaveMode.setText("-");
        }else {
            tvWaveMode.setText(context.getResources().getString(ConstData.waveStrings[defaultWave]));
        }

        //谐波频率和载波频率，载波默认显示2000
        int defahultHarmonic=10;
        if (impulseMode.getHormonicFre()!=null){
            defahultHarmonic=impulseMode.getHormonicFre();
        }
        if (execisesonmode==5){
            tvHarmonicFre.setText("-");
        }else {
            setHzView(tvHarmonicFre,""+ConstData.showHarmonicValue[defahultHarmonic]);
        }

        if (execisesonmode==5){
            tvCarrierFre.setText("-");
        }else {
            setHzView(tvCarrierFre,"2000");
        }
    }
    /**
     * Passes STextUtils the range from the end of the number to the end of the full text. For
     * "2000" that range is 4 to 7 of "2000 hz".
     */
    private void setHzView(TextView textView,String text){
        String tvHarmonicFreString=text+" hz";
        textView.setText(STextUtils.getSpannableView(tvHarmonicFreString, text.length(), tvHarmonicFreString.length(), 0, 0.5f, false));
    }
    /**
     * Shows StrenthSettingFragment in the overlay container. stopBySelf is set first, and onResume
     * clears it again.
     */
    private void help() {
        stopBySelf = true;
        StrenthSettingFragment strenthSettingFragment=new StrenthSettingFragment();
        Bundle bundle=new Bundle();
        strenthSettingFragment.setArguments(bundle);
        showFragment(strenthSettingFragment);
    }

    /**
     * Clears the container first and then adds the new fragment, so at most one fragment from this
     * screen sits in fl_container at a time.
     */
    public void  showFragment(Fragment fragment){
        removeFragment();
        beginTransation(fragment);
    }
    /**
     * Replaces the container content with an empty Fragment and hides the container. Both
     * transactions commit asynchronously, in call order.
     */
    private void removeFragment() {
        curFragment=null;
        flContainer.setVisibility(View.GONE);
        Fragment fragment=new Fragment();
        fragmentManager.beginTransaction().replace(R.id.fl_container,fragment).commit();
    }
    private void beginTransation(Fragment fragment) {
        this.curFragment = fragment;
        flContainer.setVisibility(View.VISIBLE);
        fragmentManager.beginTransaction().add(R.id.fl_container,fragment).commit();
    }

    private void firstPostDelay() {
        myHandlder.sendEmptyMessageDelayed(MESSAGE_FIRST_COUNT,3000);
    }

    /**
     * Trace of one countdown: startCountdownFirst shows 3. At 1 s the step drops to 2, the group's
     * settings are written and 2 is shown. At 2 s it shows 1. At 3 s the label clears and the
     * group's animation and timer start.
     */
    @Override
    public void handleMsg(int what, Object o) {
        super.handleMsg(what, o);
        switch (what) {
            case MESSAGE_FIRST_COUNT:
                break;
            case MSG_COUNT_DOWN:
                countdownIndex--;
                if (countdownIndex==0){
                    //开始最新的动画
                    isOnCounting=false;
                    myHandlder.removeMessages(MSG_COUNT_DOWN);
                    countdownIndex=3;
                    tvCountdown.setText("");
                    tvCountTime.setText("00:00");
                    // The counters are unfrozen and projectTimerMark is raised before the loop
                    // starts, so the first tick already counts.
                    istop=false;
                    projectTimerMark=true;
                    startCountAndAnim();
                }else {
                    Logs.empty();
                    // Past the end of the list the screen goes to the paused state instead of
                    // reading a group that does not exist.
                    if (isOverflow()){
                        resetPauseStatus();
                        return;
                    }
                    if (countdownIndex==2){
                        // Strength and interval writes go first, with their own delays of 200 and
                        // 500 ms. The wave and harmonic writes follow 900 ms later, and the
                        // boundary for this group is computed at the same step.
                        sendStopInters();
                        myHandlder.postDelayed(() ->sendBlueBaseInfo(),900);
                        initLastTime();
                    }
                    startCountdown();
                    tvCountdown.setText(""+countdownIndex);
                }
                break;
        }
    }

    /**
     * Queues the group's wave, harmonic and mode writes on the handler. The wave is written at
     * once. Relax mode 5 sends the harmonic at 150 ms and 0x0f at 300 ms; other modes send the
     * harmonic at 300 ms. 0x00 follows at 600 ms, and the hub-lock command 0x14 0x01 at 800 ms
     * once per activity when LOCK_HUB is set.
     */
    private void sendBlueBaseInfo() {
        ImpulseMode mode = impulseModeList.get(currentSequence);
        int defahultWave=0;
        if (mode.getWaveCode()!=null){
            defahultWave=mode.getWaveCode();
        }
        //发送波形
        if (execisesonmode==5){
            byte[] waveCmd={0x07,ConstData.WAVES[defahultWave]};
            BluetoothHelper.getInstance().writeCharacteristic(waveCmd,false);
            myHandlder.postDelayed(()->{
                int defahultHarmonic=34;
                if (mode.getHormonicFre()!=null){
                    defahultHarmonic=ConstData.sendHarmonicValue[mode.getHormonicFre()];
                }
                // Sent as two bytes, high byte first: 1000 becomes 0x03, 0xE8. Without a stored
                // index the value 34 itself is sent (0x00, 0x22); otherwise the index is mapped
                // through sendHarmonicValue.
                byte[] harmonics={0x09,(byte)(defahultHarmonic>>8),(byte)(defahultHarmonic&0xff)};
                BluetoothHelper.getInstance().writeCharacteristic(harmonics,false);
            },150);
            myHandlder.postDelayed(()->{
                byte[] bytes={0x0f};
                BluetoothHelper.getInstance().writeCharacteristic(bytes,false);
            },300);
        }else {
            byte[] waveCmd={0x07,ConstData.WAVES[defahultWave]};
            BluetoothHelper.getInstance().writeCharacteristic(waveCmd,false);
            myHandlder.postDelayed(()->{
                int defahultHarmonic=34;
                if (mode.getHormonicFre()!=null){
                    defahultHarmonic=ConstData.sendHarmonicValue[mode.getHormonicFre()];
                }
                byte[] harmonics={0x09,(byte)(defahultHarmonic>>8),(byte)(defahultHarmonic&0xff)};
                BluetoothHelper.getInstance().writeCharacteristic(harmonics,false);
            },300);
        }

        myHandlder.postDelayed(()->
                {
                    byte[] downUpSlope={0x00};
                    BluetoothHelper.getInstance().writeCharacteristic(downUpSlope,false);
                }
                ,600);
        //处理发送蓝牙
        if (!isDeviceLockedSet){
            isDeviceLockedSet=true;
            if (context==null) return;
            if (SUtils.getBooleanData(context,"LOCK_HUB")){
                myHandlder.postDelayed(()->{
                    byte[] bytes={0x14,0x01};
                    BluetoothHelper.getInstance().writeCharacteristic(bytes,false);
                },800);
            }
        }
    }

    /**
     * 跳转到指定动作组
     */
    private void onSequence(int sequence) {
        // The running bar and tick loop are stopped before the index changes, so ticks from the
        // old group cannot move the new one on.
        if (sportline!=null){
            sportline.stopRun();
        }
        disposeProjectTimer();
        currentSequence=sequence;
        // Out of range, the method returns with the timer already stopped.
        if (isOverflow()) return;
        //需要算出上一组的时间,将其初始化为上一组结束的总时间
        float lastSequenceTime=0;
        for (int i = 0; i < currentSequence; i++) {
            ImpulseMode impulseMode = impulseModeList.get(i);
                lastSequenceTime+=impulseMode.getHolduptime();
        }
        // Both remaining totals are rebuilt from getTrainingAllTimeLast for the new index and
        // scaled like alltime: times 60 into seconds and times 60000 into milliseconds.
        lastSequenceTime=TrainingHelper.getTrainingAllTimeLast(impulseModeList,currentSequence);
        allTimeCount=60*(lastSequenceTime);
        myHandlder.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 11 (0x0b) is the value the start button writes to stop the device. Here it goes
                // out 100 ms after the switch.
                BluetoothHelper.getInstance().writeMsgToDevice(0x0b);
            }
        },100);
        Logs.i("当前动作序列:"+currentSequence);
        alltimesecond=TrainingHelper.getTrainingAllTimeLast(impulseModeList,currentSequence)*60*1000;
        // The counters stay frozen until the new countdown reaches zero.
        istop=true;
        if (impulseModeList!=null&&impulseModeList.size()!=0){
            // An index equal to the list size is the finished state. The start icon returns, and
            // the countdown label clears one second later.
            if (currentSequence==impulseModeList.size()){
                ivStart.setBackgroundResource(R.drawable.start_buttom);
                resetCountTime();
                return;
            }
        }
        startCountdownFirst();
    }

    /**
     * Stops the tick loop, freezes the counters, marks PAUSE and stops whichever progress bar
     * exists. Pending MSG_COUNT_DOWN messages are not removed here; onClick and onStop remove them
     * themselves.
     */
    private void resetPauseStatus() {
        disposeProjectTimer();
        istop=true;
        status=PAUSE;
        isOnCounting=false;
        ivStart.setBackgroundResource(R.drawable.start_buttom);
        if (sportline!=null){
            sportline.stopRun();
        }
        if (sportlineNoStartEnd!=null){
            sportlineNoStartEnd.stopRun();
        }
    }

    /**
     * The start button restarts from group 0 after the last group. While running it stops the
     * device and pauses, and it does nothing during a countdown. While paused it resumes. Previous
     * and next stay inside the list and count down into the new group.
     */
    @OnClick({R.id.iv_next,R.id.iv_pre,R.id.iv_start})
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_start:
                //全部完成后，从头开始
                if (currentSequence>=impulseModeList.size()){
                    istop=false;
                    status=START;
                    ivStart.setBackgroundResource(R.drawable.pause_button);
                    currentSequence=0;
                    currentTimes=1;
                    initView();
                    return;
                }
                Logs.i("-----------status--"+status);
                if (status==START){
                    if (isOnCounting) return;
                    //强制停止，清除未执行命令
                    BluetoothHelper.getInstance().writeMsgToDevice(11);
                    resetPauseStatus();
                    myHandlder.removeMessages(MSG_COUNT_DOWN);
                    tvCountdown.setText("");
                }else if (status==PAUSE){
                    //暂停状态(点击后继续)
                    Logs.i("-------------"+execisesonmode);
                    // Relax mode writes 0x0f, then the normal-mode byte 0x00 at 200 ms, and
                    // resumes at 400 ms.
                    if (execisesonmode==5){
                        byte[] dutyRatio={0x0f};
                        BluetoothHelper.getInstance().writeCharacteristic(dutyRatio,false);
                        myHandlder.postDelayed(()->{
                            //转为普通模式
                            byte[] bytes={0x00};
                            BluetoothHelper.getInstance().writeCharacteristic(bytes,false);
                        },200);
                        myHandlder.postDelayed(()->restart(),400);
                    }else {
                        // -1 means onStop interrupted a countdown. Then the whole session is set
                        // up again through initView instead of resuming mid-group.
                        if (countdownIndex==-1){
                            istop=false;
                            status=START;
                            ivStart.setBackgroundResource(R.drawable.pause_button);
                            initView();
                            return;
                        }
                        restart();
                    }
                }
            break;
            case R.id.iv_pre:
                // At the first group the previous button does nothing. Status becomes START so the
                // next start press pauses.
                if (currentSequence==0) return;
                //上一步
                status=START;
                ivStart.setBackgroundResource(R.drawable.pause_button);
                onSequence(currentSequence-1);
                break;
            case R.id.iv_next:
                // At the last group the next button does nothing, so it never moves into the
                // finished index.
                if (currentSequence==impulseModeList.size()-1) return;
                status=START;
                ivStart.setBackgroundResource(R.drawable.pause_button);
                //下一步
                onSequence(currentSequence+1);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the flag that help set before showing its fragment.
        stopBySelf = false;
        ValueAnimatorUtils.resetDurationScale();
        if (BaseApplication.connectStatus == BaseApplication.STATE_DISCONNECT ){
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Values 2, 1 or -1 mean a countdown was under way or already interrupted. These become
        // -1, while an idle 3 is kept.
        if (countdownIndex!=3){
            countdownIndex=-1;
        }
        tvCountdown.setText("");
        myHandlder.removeMessages(MSG_COUNT_DOWN);
        // Leaving the screen always pauses the session and sends the device stop value 0x0b.
        resetPauseStatus();
        BluetoothHelper.getInstance().writeMsgToDevice(0x0b);
        isPause=true;
        Logs.i("------------");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Saved before super.onDestroy so initView on the next launch can resume at this group.
        SUtils.saveIntegerData(context,"PRE_SEQUENCE",currentSequence);
        super.onDestroy();
        PulseStrengthActivity.currentSaveSequence=0;
        Logs.i("ONdestroy");
        BluetoothHelper.getInstance(). writeMsgToDevice(0x0b);
        // 0x14 0x00 at 200 ms follows the 0x14 0x01 written when LOCK_HUB is set. A second 0x0b
        // goes out at 400 ms.
        myHandlder.postDelayed(()->{
            byte[] bytes={0x14,0x00};
            BluetoothHelper.getInstance().writeCharacteristic(bytes,false);
        },200);
        myHandlder.postDelayed(()->BluetoothHelper.getInstance().writeMsgToDevice(0x0b),400);
        if (sportline!=null) {
            sportline.cancelAnimator();
        }
        disposeProjectTimer();
        timeTimer=null;
        timer=null;
        finish();
    }
    /**
     * Zeroes the countdown label one second later, after any pending tick updates.
     */
    private void resetCountTime(){
        myHandlder.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvCountTime.setText("00:00");
            }
        },1000);
    }
    /**
     * Shows whole seconds in tvCountTime. Fractions are dropped by the callers' int casts.
     */
    private void setCountTime(int time,int type) {
        STimeUtils.setMinuteAndSecond(tvCountTime,time);
    }
    /**
     * Runs on the main thread for every tick. While currentTime is positive it only refreshes the
     * label. At zero a repetition or hold has ended: currentTimes rises, currentTime is reloaded
     * and today's training total grows by the reloaded value.
     */
    private  void onTimeCount(){
        if ( currentTime<=0){
            currentTimes++;
            if (isOverflow()) return;
            ImpulseMode impulseMode = impulseModeList.get(currentSequence);
            //如果是运动组件
            if (curAnimaIsSportline()) {
                //运动组件一直都在播放
                currentTime=impulseMode.getActioncompletetime();
                // Repetitions in a SportLine group are the hold time divided by the action time,
                // truncated: 60 / 8 gives 7. Reaching it stops the bar and shows 7/7 without
                // restarting the animation.
                int overUpTimes=(int) (impulseMode.getHolduptime()/impulseMode.getActioncompletetime());
                //如果需要终止的
                if (currentTimes>=overUpTimes){
                    tvCurTime.setText(overUpTimes+"/"+overUpTimes);
                    if (sportline!=null){
                        sportline.stopRun();
                    }
                    setCountTime(0,1);
                    return;
                }
                setCurTime(impulseMode);
                TrainingHelper.setRandomHint(tvStingWarn);
                timerThreadRestart();
            }else {
                //非运动组件，单组停留10s播放提示语
                int actionTime=singleActionPastTime/1000;
                // actionTime is whole seconds, so a hold that ends at 10, 20 or 30 seconds of the
                // action shows a new hint, while one at 25 seconds does not.
                if (actionTime%10==0){
                    TrainingHelper.setRandomHint(tvStingWarn);
                }
                currentTime=impulseMode.getHolduptime();
                setCountTime((int)currentTime,1);
                if (currentTimes>1){
                    resettvCurrenttime();
                }
            }
            updateTrainningTime(currentTime);
            return;
        }
        setCountTime((int)currentTime,3);
    }

    /**
     * Shows the next repetition over the total. With currentTimes 0, hold 40 and action 10 it
     * reads 1/4.
     */
    private void setCurTime(ImpulseMode impulseMode) {
        int fullTimes=(int) (impulseMode.getHolduptime()/impulseMode.getActioncompletetime());
        tvCurTime.setText((currentTimes+1)+"/"+fullTimes);
    }

    void resettvCurrenttime() {
        tvCurTime.setText("1/1");
    }

    void resettvTimes() {
    }
    /**
     * Millisecond timings for the bar animations: pause before, pulse duration, rise and pause
     * after. initLeftView and the bar builders overwrite these defaults from the current group.
     */
    int stopFirst =5 *1000,durtion=5*1000,rise=2*1000,stopLast=5*1000;
    /**
     * Writes 0x01 0x02 0x00, the same layout as the rise command in initSportLineNoStartEnd with
     * level 0x02. It then replaces child 0 of rlContainerLine with the quancheng image. Every
     * builder removes and re-adds at index 0, which keeps that slot for the current animation.
     */
    private void initAllFrequency() {
        byte[] bytes={0x01,0x02,0};
        BluetoothHelper.getInstance().writeCharacteristic(bytes,false);
        rlContainerLine.removeViewAt(0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DeviceUtils.getdimen2px(this,R.dimen.dp_936),DeviceUtils.getdimen2px(this,R.dimen.dp_404));
        int dip10 = SUtils.getSHeight(this, 10);
        layoutParams.setMargins(dip10,SUtils.getSHeight(this, 15),dip10,0);
        ImageView imageView=new ImageView(context);
        imageView.setBackgroundResource(R.drawable.quancheng);
        imageView.setLayoutParams(layoutParams);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlContainerLine.addView(imageView,0);
    }
    /**
     * Same command and geometry as initAllFrequency, but shows the fourzu image.
     */
    private void initTwoFrequency() {
        byte[] bytes={0x01,0x02,0};
        BluetoothHelper.getInstance().writeCharacteristic(bytes,false);
        rlContainerLine.removeViewAt(0);
        int dip15 = SUtils.getDip(context, 15);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DeviceUtils.getdimen2px(this,R.dimen.dp_936),DeviceUtils.getdimen2px(this,R.dimen.dp_404));
        int dip10 = SUtils.getSHeight(this, 10);
        layoutParams.setMargins(dip10,SUtils.getSHeight(this, 15),dip10,0);
        ImageView imageView=new ImageView(context);
        imageView.setBackgroundResource(R.drawable.fourzu);
        imageView.setLayoutParams(layoutParams);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlContainerLine.addView(imageView,0);
    }
    /**
     * Writes the same command and shows threezu in the taller dp_504 box with dp_36 and dp_126
     * margins.
     */
    private void initThreeFrequency() {
        byte[] bytes={0x01,0x02,0};
        BluetoothHelper.getInstance().writeCharacteristic(bytes,false);
        rlContainerLine.removeViewAt(0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DeviceUtils.getdimen2px(this,R.dimen.dp_936),DeviceUtils.getdimen2px(this,R.dimen.dp_504));
        layoutParams.setMargins(DeviceUtils.getdimen2px(this,R.dimen.dp_36),DeviceUtils.getdimen2px(this,R.dimen.dp_126),0,0);
        ImageView imageView=new ImageView(context);
        imageView.setBackgroundResource(R.drawable.threezu);
        imageView.setLayoutParams(layoutParams);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlContainerLine.addView(imageView,0);
    }
    /**
     * Same command and geometry as initThreeFrequency, but shows the fourzu image.
     */
    private void initSevenFrequency() {
        byte[] bytes={0x01,0x02,0};
        BluetoothHelper.getInstance().writeCharacteristic(bytes,false);
        rlContainerLine.removeViewAt(0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DeviceUtils.getdimen2px(this,R.dimen.dp_936),DeviceUtils.getdimen2px(this,R.dimen.dp_504));
        layoutParams.setMargins(DeviceUtils.getdimen2px(this,R.dimen.dp_36),DeviceUtils.getdimen2px(this,R.dimen.dp_126),0,0);
        ImageView imageView=new ImageView(context);
        imageView.setBackgroundResource(R.drawable.fourzu);
        imageView.setLayoutParams(layoutParams);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlContainerLine.addView(imageView,0);
    }

    /**
     * A group with zero pause time gets the bar without start and end phases, and any other pause
     * gets the full bar. Both builders start the bar at once.
     */
    private void initSportLine() {
        stopFirst=stopLast=(int)(impulseModeList.get(currentSequence).getImpulsePauseTime()*1000);
        //停留时间为0时，使用无首尾动画的进度条
        if (stopFirst==0){
            initSportLineNoStartEnd();
        }else {
            initSportLineWithStartEnd();
        }
    }

    /**
     * 初始无数据之前，预览动画
     */
    private void initAnimPreview() {
        // Builds the animation shown during the countdown. SportLine, full-course and
        // two-frequency groups get views with no device writes. Three- and seven-frequency groups
        // use their full builders, which also write 0x01 0x02 0x00.
        Logs.i("enterHere");
        if (curAnimaIsSportline()) {
            initSportLinePreview();
        } else if (curAnimaIsAllFrequency()) {
            initAllFrequencyPreview();
        } else if (curAnimaIsThreeFrequency()) {
            initThreeFrequency();
        } else if (curAnimaIsTwoFrequency()) {
            initTwoFrequencyPreview();
        } else if (curAnimaIsSevenFrequency()) {
            initSevenFrequency();
        }
    }

    private void initTwoFrequencyPreview() {
        rlContainerLine.removeViewAt(0);
        int dip15 = SUtils.getDip(context, 15);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DeviceUtils.getdimen2px(this,R.dimen.dp_936),DeviceUtils.getdimen2px(this,R.dimen.dp_404));
        int dip10 = SUtils.getSHeight(this, 10);
        layoutParams.setMargins(dip10,SUtils.getSHeight(this, 15),dip10,0);
        ImageView imageView=new ImageView(context);
        imageView.setBackgroundResource(R.drawable.fourzu);
        imageView.setLayoutParams(layoutParams);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlContainerLine.addView(imageView,0);
    }

    private void initAllFrequencyPreview() {
        rlContainerLine.removeViewAt(0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DeviceUtils.getdimen2px(this,R.dimen.dp_936),DeviceUtils.getdimen2px(this,R.dimen.dp_404));
        int dip10 = SUtils.getSHeight(this, 10);
        layoutParams.setMargins(dip10,SUtils.getSHeight(this, 15),dip10,0);
        ImageView imageView=new ImageView(context);
        imageView.setBackgroundResource(R.drawable.quancheng);
        imageView.setLayoutParams(layoutParams);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlContainerLine.addView(imageView,0);
    }

    /**
     * Builds the bar for the coming group without starting it, while the builders used at the
     * countdown's end call firstStartRun. The no-start-end branch uses rise and durtion from
     * initLeftView.
     */
    private void initSportLinePreview() {
        stopFirst=stopLast=(int)(impulseModeList.get(currentSequence).getImpulsePauseTime()*1000);
        Logs.i("stopfirst:::"+stopFirst+",,,"+stopLast);
        //停留时间为0时，使用无首尾动画的进度条
        rlContainerLine.removeViewAt(0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        if (stopFirst==0){
            sportlineNoStartEnd =new SportLineNoStartEnd(context);
            sportlineNoStartEnd.setLayoutParams(layoutParams);
            rlContainerLine.addView(sportlineNoStartEnd,0);
            //是否是首次
            sportlineNoStartEnd.setFirst(false);
            sportlineNoStartEnd.setTime(rise,durtion,rise);
        }else {
            sportline =new SportLine(context,impulseModeList.get(currentSequence).getVideoMode()==1);
            sportline.setLayoutParams(layoutParams);
            rlContainerLine.addView(sportline,0);
            // isFirstStart is true only for the first full SportLine built in this activity's
            // lifetime.
            sportline.setFirstStart(isFirstStart);
            if (isFirstStart) isFirstStart=false;
        }
    }
    /**
     * 发送当前动作组的强度和脉冲间隔参数
     */
    private void sendStopInters() {
        if (impulseModeList==null) return;
        // Does nothing for the finished index.
        if (currentSequence==impulseModeList.size()) return;
        ImpulseMode mode = impulseModeList.get(currentSequence);
        // Group mode sends the group's settings in one call. Single mode sends two strength
        // packets built from partPulse, 200 ms apart.
        if (isGroup){
            BluetoothHelper.getInstance().writePartPulseInfo(mode);
        }else {
            byte[] strength1=TrainingHelper.getImpulseStrengthFirst(partPulse,mode);
            BluetoothHelper.getInstance().writeCharacteristic(strength1,false);
            myHandlder.postDelayed(()->{
                byte[] strength=TrainingHelper.getImpulseStrengthSecond(partPulse,mode);
                BluetoothHelper.getInstance().writeCharacteristic(strength,false);
            },200);
        }
        myHandlder.postDelayed(()->{
            // SportLine groups send rise, duration and pause truncated to whole seconds: 1.5, 3
            // and 2 become 1, 3 and 2. Groups with the marker values -1, -2, -3 or -7 always get
            // 2, 2, 2.
            if (isImpulseMode(mode.getActioncompletetime())){
                byte[] intervals={0x0c,(byte)mode.getImpulseRiseTime().floatValue(),(byte)mode.getImpulseDuration().floatValue(),(byte)mode.getImpulsePauseTime().floatValue()};
                BluetoothHelper.getInstance().writeCharacteristic(intervals,false);
            }else {
                byte[] intervals={0x0c,0x02,0x02,0x02};
                BluetoothHelper.getInstance().writeCharacteristic(intervals,false);
            }
        },500);
    }

    /**
     * Builds and starts the bar with pause phases. stopFirst and stopLast come from initSportLine.
     * Video mode 1 goes to the constructor and duration mode 1 sets the interval style.
     */
    private void initSportLineWithStartEnd() {
        if (context==null) return;
        ImpulseMode mode = impulseModeList.get(currentSequence);
        long  begin=System.currentTimeMillis();
        durtion=(int)(impulseModeList.get(currentSequence).getImpulseDuration()*1000);
        rise=(int)(impulseModeList.get(currentSequence).getImpulseRiseTime()*1000);
        rlContainerLine.removeViewAt(0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        sportline =new SportLine(context,impulseModeList.get(currentSequence).getVideoMode()==1);
        sportline.setLayoutParams(layoutParams);
        rlContainerLine.addView(sportline,0);
        sportline.setFirstStart(isFirstStart);
        if (isFirstStart) isFirstStart=false;

        sportline.setInterval(mode.getDurationMode()==1);
        //是否是首次
        sportline.setFirst(false);
        sportline.setTime(stopFirst,rise,durtion,rise,stopLast);
        sportline.firstStartRun();

    }
    boolean isFirstStart=true;
    private SportLineNoStartEnd sportlineNoStartEnd;
    /**
     * 初始化一个无首尾动画的进度条
     */
    private void initSportLineNoStartEnd() {
        // Builds and starts the bar without pause phases, using the group's own rise and duration,
        // then writes the rise command.
        ImpulseMode mode = impulseModeList.get(currentSequence);
        durtion=(int)(mode.getImpulseDuration()*1000);
        rise=(int)(mode.getImpulseRiseTime()*1000);
        Logs.i("duration:"+durtion+",,rise"+rise);
        rlContainerLine.removeViewAt(0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        sportlineNoStartEnd =new SportLineNoStartEnd(context);
        sportlineNoStartEnd.setLayoutParams(layoutParams);
        rlContainerLine.addView(sportlineNoStartEnd,0);
        //是否是首次
        sportlineNoStartEnd.setFirst(false);
        sportlineNoStartEnd.setTime(rise,durtion,rise);
        sportlineNoStartEnd.firstStartRun();
        Logs.i("发送上升  0x01");
        // True when the action time is not negative and duration mode is not 1, which selects
        // level byte 0x01. Otherwise 0x02 is sent, the same value the fixed-image builders use.
        boolean isRelax = ((int) mode.getActioncompletetime().floatValue() >= 0&& mode.getDurationMode()!=1);
        byte levelTypeByte=(byte) (isRelax?0x01:0x02);//放松模式与自动模式上升沿设置不一样
        byte[] riseCmd={0x01,levelTypeByte,0x00};
        BluetoothHelper.getInstance().writeCharacteristic(riseCmd,false);
    }


    /**
     * 设置新动作组的参数
     */
    private void setNewSequenceParam() {
        // Does nothing on an empty list. Past the end it stops the timer and zeroes the countdown
        // label instead of refreshing the panel.
        if (SUtils.isEmptyArrays(impulseModeList)) return;
        if (isOverflow()){
            disposeProjectTimer();
            tvCountTime.setText("00:00");
              return;
        }
        // Starting at 0 makes setCurTime show the first repetition as 1.
        currentTimes = 0;
        initLeftView();
    }

    /**
     * Called by onTimeCount when a repetition ends. It clears the per-action time and starts the
     * next repetition's animation for the same group.
     */
    void timerThreadRestart(){
        singleActionPastTime=0;
        Logs.i("enterHere");
        if (curAnimaIsSportline()) {
            initSportLine();
        } else if (curAnimaIsAllFrequency()) {
            initAllFrequency();
        } else if (curAnimaIsThreeFrequency()) {
            initThreeFrequency();
        } else if (curAnimaIsTwoFrequency()) {
            initTwoFrequency();
        } else if (curAnimaIsSevenFrequency()) {
            initSevenFrequency();
        }
    }
    /**
     * Starts the 50 ms tick loop on a new thread. Each pass emits a tick while projectTimerMark is
     * set, then, unless istop, takes 50 ms from alltimesecond and 0.05 s from allTimeCount and
     * currentTime, adds 50 ms to singleActionPastTime and sleeps. Ticks reach onTimeCount and then
     * onProjectTimerNext on the main thread. These fields are written by the loop thread and read
     * on the main thread.
     */
    private void registerTimerObserver(){
        projectTimerMark=true;
        // A live subscription is kept, so repeated calls do not start a second loop. A disposed or
        // missing one is replaced; onSubscribe stores the new one during subscribe.
        if (projectTimerDisposable!=null&&!projectTimerDisposable.isDisposed()) return;
        long  begin=System.currentTimeMillis();
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                while (true) {
                    if (projectTimerMark){
                        e.onNext(0);
                    }else {
                        e.onComplete();
                        return;
                    }
                    try {
                            if (!istop) {
                                alltimesecond = alltimesecond - 50;
                                allTimeCount = allTimeCount - 0.05f;
                                singleActionPastTime = singleActionPastTime + 50;
                                currentTime -= 0.05f;
                            }
                            Thread.sleep(50);
                    } catch (InterruptedException e1) {
                        // An interrupt during the sleep ends the loop and clears the flag.
                        projectTimerMark=false;
                        break;
                    }
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
                projectTimerDisposable =d;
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
        Logs.t(begin,"打印时间");
    }

    /**
     * Adds the value to today's stored total under DAY_TRAINING_TIME plus BaseApplication.TODAY,
     * truncating to long after the addition: a stored 1200 plus 7.5 saves 1207.
     */
    private void updateTrainningTime(float currentTime) {
        long  lastTrainTime=SUtils.getLongData(context,"DAY_TRAINING_TIME"+BaseApplication.TODAY);
        lastTrainTime=(long)(lastTrainTime+currentTime);
        SUtils.saveLongData(context,"DAY_TRAINING_TIME"+BaseApplication.TODAY,lastTrainTime);
        Logs.i("总训练时长："+lastTrainTime/1000/60f+"分钟"+currentTime);
    }

    /**
     * Each addition truncates to int: holds of 30.5 and 20.5 give 30 and then 50 rather than 51.
     */
    private void initLastTime() {
        lastCountdownTime=0;
        for (int i = 0; i < currentSequence+1; i++) {
            float holduptime = impulseModeList.get(i).getHolduptime();
            lastCountdownTime+=holduptime;
        }
    }

    /**
     * Elapsed seconds are alltime*60 minus allTimeCount. Example: a 2-minute session with holds 30
     * and 40 at group 1 has a boundary of 70, so the group ends on the first tick after 70 s.
     * Every tick also refreshes the remaining-time label.
     */
    private void onProjectTimerNext() {
        if (currentSequence>=impulseModeList.size()) return;
        if ((alltime*60-allTimeCount)>lastCountdownTime){
            //动作组进入下一组
            currentSequence++;
            // The loop stops and the device stop value goes out 100 ms later before the next
            // group's countdown.
            disposeProjectTimer();
            myHandlder.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BluetoothHelper.getInstance().writeMsgToDevice(0x0b);
                }
            },100);
            if (impulseModeList!=null&&impulseModeList.size()!=0){
                if (currentSequence==impulseModeList.size()){
                    ivStart.setBackgroundResource(R.drawable.start_buttom);
                    disposeProjectTimer();
                    resetCountTime();
                    // Clearing the flag lets a loop thread that is still running complete on its
                    // next pass.
                    projectTimerMark=false;
                    showBatteryLowDialog();
                    return;
                }
            }
            Logs.i("当前动作序列:"+currentSequence);
            istop=true;
            startCountdownFirst();
        }
        setProjectTime(alltimesecond/1000);
    }

    /**
     * Warns when a stored HUB_BATTERY level, keyed by device address, is below LOW_BATTERGY_TIP.
     * Single mode checks the connected GATT device. Group mode checks each listed device with an
     * address and stops at the first low one.
     */
    private void showBatteryLowDialog() {
        boolean isLow=false;
        if (!isGroup){
            BluetoothGatt availableBle = BluetoothHelper.getInstance().getAvailableBle();
            if (availableBle!=null){
                String address = availableBle.getDevice().getAddress();
                isLow=SUtils.getIntegerData(context,"HUB_BATTERY"+address)< BluetoothHelper.LOW_BATTERGY_TIP;
            }
        }else {
                if (BaseApplication.mDeviceIds!=null){
                    for (DeviceIdBean deviceId:BaseApplication.mDeviceIds){
                        if (!TextUtils.isEmpty(deviceId.getBluetoothdeviceAddress())){
                            String address = deviceId.getBluetoothdeviceAddress();
                            isLow=SUtils.getIntegerData(context,"HUB_BATTERY"+address)< BluetoothHelper.LOW_BATTERGY_TIP;
                            if (isLow) break;
                        }
                    }
                }
        }
        if (isLow){
            UIHelper.showSureDialog(context,R.string.battery_low_tip);
        }
    }

    /**
     * The reference is kept after disposal, and registerTimerObserver treats a disposed
     * subscription as absent.
     */
    private void disposeProjectTimer() {
        if (projectTimerDisposable!=null){
            projectTimerDisposable.dispose();
        }
    }

    /**
     * 暂停状态中继续
     */
    private void restart() {
        // Resumes the current group. For SportLine groups the partly run repetition is dropped:
        // 3200 ms of singleActionPastTime adds 3200 to alltimesecond and 3.2 to allTimeCount, and
        // currentTime restarts at a full repetition. Fixed-image groups keep their counters.
        if (currentSequence>=impulseModeList.size()) return;
        istop=false;
        status=START;
        ivStart.setBackgroundResource(R.drawable.pause_button);
        //设置底部进度条
        if (curAnimaIsSportline()) {
            setCurTime(impulseModeList.get(currentSequence));
        } else if (curAnimaIsAllFrequency()) {
        } else if (curAnimaIsThreeFrequency()) {
            resettvCurrenttime();
        } else if (curAnimaIsTwoFrequency()) {
            resettvCurrenttime();
        } else if (curAnimaIsSevenFrequency()) {
            resettvCurrenttime();
        }
        tvSequences.setText(currentSequence+1+"/"+impulseModeList.size());
        getCurrentSequenceTime();
        if (curAnimaIsSportline()) {
            impulseModeList.get(currentSequence).getActioncompletetime().floatValue();
            //进度条记载动画进度时
            alltimesecond+=singleActionPastTime;
        } else if (curAnimaIsAllFrequency()) {
        } else if (curAnimaIsThreeFrequency()) {

        } else if (curAnimaIsTwoFrequency()) {

        } else if (curAnimaIsSevenFrequency()) {
        }
        if (curAnimaIsSportline()) {
            initSportLine();
            allTimeCount+=singleActionPastTime/1000f;
            singleActionPastTime=0;
            currentTime=impulseModeList.get(currentSequence).getActioncompletetime();
        } else if (curAnimaIsAllFrequency()) {
            initAllFrequency();
        } else if (curAnimaIsThreeFrequency()) {
            initThreeFrequency();
        } else if (curAnimaIsTwoFrequency()) {
            initTwoFrequency();
        } else if (curAnimaIsSevenFrequency()) {
            initSevenFrequency();
        }
        Logs.i("singleActionPa:"+ singleActionPastTime);
        // The animation is rebuilt before the loop restarts, so the first tick after resuming
        // works on the new view.
        registerTimerObserver();
    }

    /**
     * 获取当前组总时间
     */
    private float getCurrentSequenceTime() {
        // Returns alltime minus the hold times of every group before currentSequence. A list of
        // one group returns alltime itself.
        int size = impulseModeList.size();
        float allSequenceTime=0;
        if (size>1){
            for (int i = 0; i < currentSequence; i++) {
                //运动组件为动作总时间,其他为持续时间
                allSequenceTime+=impulseModeList.get(i).getActioncompletetime()==(-1)?impulseModeList.get(i).getHolduptime():(impulseModeList.get(i).getHolduptime());
            }
        }
        return alltime-allSequenceTime;
    }
    @Override
    protected void onMsgReceiver(String action, Intent intent) {
        super.onMsgReceiver(action, intent);
        switch (action){
            case  "BLE_DISCONNECTED":
                Logs.i("-------------------------"+isGroup);
                //组模式下仍有可用设备时不提示
                if (isGroup&&BluetoothHelper.getInstance().hasAvailableBluetooth())return;
                Logs.i("-------------------------");
                unconectDialog = BaseSureDialog.getInstance(context, getString(R.string.pleaseconnecttobluetooth), new DialogAfterClickListener() {
                    @Override
                    public void onSure() {
                        finish();
                    }
                    @Override
                    public void onCancel() {
                    }
                });
                // Touching outside does not close it, so the user must answer.
                unconectDialog.setCanceledOnTouchOutside(false);
                unconectDialog.show();
                resetPauseStatus();
                break;
            case "NO_POWER":
                resetPauseStatus();
                if (isGroup){
                    SUtils.makeToast(context,R.string.hub_no_power);
                }else {
                    BaseSureDialog baseSureDialog = BaseSureDialog.getInstance(context, getString(R.string.hub_no_power), new DialogAfterClickListener() {
                        @Override
                        public void onSure() {
                            finish();
                        }
                        @Override
                        public void onCancel() {
                        }});
                    baseSureDialog.show();
                }
                break;
        }
    }

    /**
     * 倒计时结束后，开始动画和计时
     */
    private void startCountAndAnim() {
        // Builds the running animation for the group, where the SportLine builders also start the
        // bar and send the rise command, then starts the tick loop.
        if (context==null) return;
        if (curAnimaIsSportline()) {
            initSportLine();
        } else if (curAnimaIsAllFrequency()) {
            initAllFrequency();
        } else if (curAnimaIsThreeFrequency()) {
            initThreeFrequency();
        } else if (curAnimaIsTwoFrequency()) {
            initTwoFrequency();
        } else if (curAnimaIsSevenFrequency()) {
            initSevenFrequency();
        }
        registerTimerObserver();
    }

    /**
     * 是否是递进脉冲
     */
    private boolean isImpulseMode(Float time) {
        // True for any action time except the markers -1, -2, -3 and -7, the same test as
        // curAnimaIsSportline. The Float is unboxed for each comparison.
        return (time!=-2&&time!=-3&&time!=-7&&time!=-1);
    }

    /**
     * -1 marks a full-course group shown with the quancheng image. Like the checks below it reads
     * the group at currentSequence, so the index must be below the list size.
     */
    boolean  curAnimaIsAllFrequency() {
        return (impulseModeList.get(currentSequence).getActioncompletetime().floatValue()==-1);
    }

    /**
     * -3 marks a group shown with the threezu image.
     */
    boolean  curAnimaIsThreeFrequency() {
        return (impulseModeList.get(currentSequence).getActioncompletetime().floatValue()==-3);
    }
    /**
     * -2 marks a group shown with the fourzu image in the shorter box.
     */
    boolean curAnimaIsTwoFrequency() {
        return (impulseModeList.get(currentSequence).getActioncompletetime().floatValue()==-2);
    }
    /**
     * Any value other than the four markers, including 0 and positive times, selects the SportLine
     * bar.
     */
    boolean curAnimaIsSportline() {
        ImpulseMode impulseMode = impulseModeList.get(currentSequence);
        return (impulseMode.getActioncompletetime().floatValue()!=-2&&impulseMode.getActioncompletetime().floatValue()!=-3&&impulseMode.getActioncompletetime().floatValue()!=-7&&impulseMode.getActioncompletetime().floatValue()!=-1);
    }
    /**
     * -7 marks a group shown with the fourzu image in the taller box.
     */
    boolean curAnimaIsSevenFrequency() {
        return impulseModeList.get(currentSequence).getActioncompletetime().floatValue()==-7;
    }

    @Override
    protected void dealDatas(int what, Object o) {
    }
    /**
     * 是否越界
     */
    private boolean isOverflow() {
        // True once currentSequence reaches the list size, the finished state that
        // onProjectTimerNext and onSequence set.
        return currentSequence>=impulseModeList.size();
    }

    /**
     * 打印动作、暂停、上升、冲、时间
     */
    private void logAction() {
        // Logs only when BaseApplication.DEBUG_MODE is set.
        if (!BaseApplication.DEBUG_MODE) return;
        for (int i = 0; i < impulseModeList.size(); i++) {
            ImpulseMode mode = impulseModeList.get(i);
            int pauseTime=(int)(mode.getImpulsePauseTime()*1000);
            int upTime=(int)(mode.getImpulseRiseTime()*1000);
            int duration=(int)(mode.getImpulseDuration()*1000);
            // Marker groups have negative action times, so a hold of 60 with -1 logs -60
            // repetitions.
            int times=(int)(mode.getHolduptime()/mode.getActioncompletetime());
            Logs.i("actionlog:"+"当前动作组："+(i+1)+",重复次数:"+times+",停止时间:"+pauseTime+",上升时间："+upTime+",脉冲时间:"+duration+",总时间:"+mode.getActioncompletetime());
        }
    }
}
