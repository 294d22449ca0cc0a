/*
 * Runs a timed training session over a list of ImpulseMode sequences read from the database,
 * driving a Bluetooth device through it. Each sequence starts with a three-beep countdown on
 * myHandler, during which the sequence's strength, timing, wave and harmonic settings are written
 * to the device as delayed packets. A 50 ms ticker on a background thread then lowers the shared
 * counters alltimesecond, allTimeCount, currentTime and singleActionPastTime while istop is false.
 * Its ticks are observed on the main thread, where onTimeCount repeats actions and
 * onProjectTimerNext moves currentSequence on once elapsed time passes the cumulative hold-up
 * time. Clicks step to the previous or next sequence, pause, resume, or start again after the last
 * sequence.
 */
package cn.garmetra.ems.activity;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import cn.garmetra.ems.BaseApplication;
import cn.garmetra.ems.R;
import cn.garmetra.ems.activity.lock.LockMsg;
import cn.garmetra.ems.bluetooth.BluetoothHelper;
import cn.garmetra.ems.constants.ConstData;
import cn.garmetra.ems.constants.Constants;
import cn.garmetra.ems.database.ImpulseModeDao;
import cn.garmetra.ems.db.DBManager;
import cn.garmetra.ems.helper.CommonHelper;
import cn.garmetra.ems.helper.DBHelper;
import cn.garmetra.ems.helper.PlayAudioHelper;
import cn.garmetra.ems.helper.TrainingHelper;
import cn.garmetra.ems.helper.UIHelper;
import cn.garmetra.ems.model.DeviceIdBean;
import cn.garmetra.ems.model.ImpulseMode;
import cn.garmetra.ems.model.PartPulse;
import cn.garmetra.ems.utils.SPUtils;
import cn.garmetra.ems.widget.SportLineNoStartEnd;

import com.cydatra.nfhelper.dialog.BaseSureDialog;
import com.cydatra.nfhelper.utils.Logs;
import com.cydatra.nfhelper.utils.STextUtils;
import com.cydatra.nfhelper.utils.SUtils;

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

public class StartingTreatHelper  extends CommonHelper implements View.OnClickListener{

    /**
     * Handler message ids: MSG_COUNT_DOWN drives the one-second countdown ticks, MSG_START_RUN
     * sends the run packet after the pause time, and MESSAGE_FIRST_COUNT is ignored by handleMsg.
     */
    final static int MSG_COUNT_DOWN = 2;
    static final int MESSAGE_FIRST_COUNT = 1;
    static final int MSG_START_RUN = 3;
    /**
     * Values of status: START means running or ready, so the start button pauses; PAUSE means the
     * next start click calls restart().
     */
    public static final int START  = 0 ;
    public static final int PAUSE = 1;
    /**
     * Each MSG_COUNT_DOWN lowers this by one; the step from 1 to 0 starts the run, so three beeps
     * one second apart come first.
     */
    int countdownIndex = 3;
    private int currentSequence = 0;
    /**
     * Repetitions within the current sequence; setNewSequenceParam sets it to 0 and onTimeCount
     * raises it each time currentTime runs out.
     */
    private int currentTimes = 1;
    /**
     * Seconds of training left; starts at alltime*60 and loses 0.05 on every unpaused 50 ms tick.
     */
    private float allTimeCount;

    private int status = START;

    /**
     * While true the ticker keeps emitting but freezes all counters; the countdown sets it true
     * and the end of the countdown clears it.
     */
    boolean istop;

    /**
     * Guards the lock packet in sendBlueBaseInfo so it is sent at most once per helper instance.
     */
    boolean isDeviceLockedSet = false;


    /**
     * Milliseconds of training left; alltime*60*1000 at first, lowered by 50 per unpaused tick.
     */
    private float alltimesecond;

    /**
     * Total training time; multiplied by 60 to get allTimeCount seconds and by 60000 to get
     * alltimesecond.
     */
    private float alltime = 0;

    BaseSureDialog unconectDialog;

    Timer  timer = new Timer();
    Timer timeTimer = new Timer();

    List<ImpulseMode> impulseModeList;

    /**
     * True from startCountdownFirst until the countdown reaches zero; a start click is ignored
     * during this time.
     */
    boolean isOnCounting = false;
    /**
     * Pause, pulse and rise times in milliseconds; the defaults are replaced from the current
     * ImpulseMode in initLeftView.
     */
    int stopFirst = 5000;
    int durtion = 5000;
    int rise = 2000;
    int stopLast = 5000;
    boolean isFirstStart = true;
    /**
     * Seconds left in the current action (sportline) or hold (frequency modes), lowered by 0.05
     * per tick and reloaded in onTimeCount when it reaches 0.
     */
    float currentTime;
    Disposable projectTimerDisposable;
    private SportLineNoStartEnd sportlineNoStartEnd;
    /**
     * Loop condition of the ticker thread; clearing it ends the loop and completes the observable.
     */
    boolean projectTimerMark;
    PartPulse partPulse ;
    private int trainingchoose;
    String userId;

    int execisemode;
    int execisesonmode;
    int schemeId;
    /**
     * Milliseconds the ticker has counted since timerThreadRestart zeroed it; restart() adds them
     * back to the totals.
     */
    private int singleActionPastTime;
    /**
     * Hold-up seconds summed up to and including the current sequence; onProjectTimerNext advances
     * once elapsed time passes it.
     */
    int lastCountdownTime;
    boolean isGroup;

    /**
     * Copies the lock screen's static choices before initView runs, because initView loads the
     * list and starts the countdown at once.
     */
    public StartingTreatHelper(Context context) {
        super(context);
        this.context = context;

        partPulse = LockMsg.partPulse;
        trainingchoose = LockMsg.trainingChoose;
        execisemode = LockMsg.execisemode;
        execisesonmode = LockMsg.execisesonmode;
        isGroup = Constants.GROUP_MODEL;

        initView();


    }

    protected void   initView() {

        // Start time for the Logs.t timing line below.
        long start = System.currentTimeMillis();
        QueryBuilder<ImpulseMode> builder = DBManager.getImpulseModeDao().queryBuilder();
        // Sub-mode 0 loads its list through DBHelper with schemeId, which is still its default 0
        // at this point; any other sub-mode loads every row whose TrainType equals it.
        if(execisesonmode ==0 ) {
            impulseModeList = DBHelper.getImpulseList(execisesonmode, schemeId);
        }else {
            builder.where(ImpulseModeDao.Properties.TrainType.eq(execisesonmode));
            impulseModeList = builder.list();
        }
        Logs.i("mode:"+ execisesonmode +","+ impulseModeList);
        // Posts MESSAGE_FIRST_COUNT after 3 s; handleMsg takes no action for it.
        firstPostDelay();

        Logs.t(start, "打印时间"+impulseModeList);

        userId = SPUtils.getString(context, "user_id", "");
        // With no sequences the method stops here, so no countdown or ticker is ever started.
        if (SUtils.isEmptyArrays(impulseModeList)) return;

        // Example: alltime 10 gives allTimeCount 600 s and alltimesecond 600000 ms.
        alltime = TrainingHelper.getTrainingAllTime(impulseModeList);
        allTimeCount = alltime*60;
        ImpulseMode impulseMode = impulseModeList.get(0);
        logAction();
        alltimesecond = alltime * 60 * 1000;
        initLeftView();
        // A saved sequence resumes only when it lies strictly between the first and last entries.
        // Zero, negative, the last index, or an out-of-range value all start from the beginning.
        // It is used once, so a start after the end begins from the first sequence.
        int lastSeq = SUtils.getIntegerData(context, "PRE_SEQUENCE");
        SUtils.saveIntegerData(context, "PRE_SEQUENCE", 0);
        // Example with five sequences: a saved 2 resumes at sequence 2, while 0, 4 or 5 start the
        // countdown from sequence 0.
        if(lastSeq<=0||lastSeq==impulseModeList.size()-1||lastSeq>=impulseModeList.size()){
            /**动画开始*/
            startCountdownFirst();
        }else {
            onSequence(lastSeq);

        }

    }

    /**
     * Reloads the current sequence's timing, resets the index to 3 and removes pending ticks, so
     * that a repeated call does not run two countdowns at once; the first tick comes 1 s later.
     */
    public void startCountdownFirst() {

        isOnCounting = true;
        setNewSequenceParam();
        countdownIndex = 3;
        Logs.empty();
        myHandler.removeMessages(MSG_COUNT_DOWN);
        myHandler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000);
    }

    /**
     * Schedules the next tick without resetting countdownIndex.
     */
    private void startCountdown() {
        myHandler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000);
    }


    @Override
    protected void dealDatas(int msgId, Object data) {

    }

    @Override
    protected void dealErrors(int msgId, String msg, String error, boolean isGroupError) {

    }

    /**
     * Runs on myHandler. A countdown tick beeps on every step: 3→2 configures the device, 2→1 only
     * beeps, 1→0 starts the run.
     */
    @Override
    public void handleMsg(int what, Object obj) {
        switch (what) {
            case MESSAGE_FIRST_COUNT:
                break;
            case MSG_COUNT_DOWN:
                countdownIndex--;
                PlayAudioHelper.getInstance().playRaw(R.raw.dododo);
                if (countdownIndex == 0) {
                    isOnCounting = false;
                    myHandler.removeMessages(MSG_COUNT_DOWN);
                    countdownIndex = 3;
                    istop = false;
                    projectTimerMark = true;
                    startCountAndAnim();
                } else {
                    Logs.empty();
                    // If the index has passed the last sequence, the session drops into the paused
                    // state instead of continuing.
                    if(isOverflow()) {
                        resetPauseStatus();
                        return;
                    }
                    // On the first tick the strength and timing packets go out at 0–500 ms and the
                    // base info at 900 ms, all within the two seconds left before the run starts.
                    if(countdownIndex==2){
                        sendStopInters();
                        myHandler.postDelayed(()->sendBlueBaseInfo(),900);
                        initLastTime();
                    }
                    startCountdown();
                }
                break;
            case MSG_START_RUN:
                // The second byte is 2 for a negative action time (frequency modes) and 1
                // otherwise; the cast applies to the float before the comparison, so 0.5 becomes 0
                // and gives 1.
                ImpulseMode impulseMode = impulseModeList.get(currentSequence);
                byte[] bytes = {1,(int) impulseMode.getActioncompletetime().floatValue()<0?(byte)2:(byte)01,0};
                BluetoothHelper.getInstance().writeCharacteristic(bytes,false);

                break;
        }
    }

    /**
     * Writes wave, harmonic and a single {0x0} packet as posts spaced in time, and at most once
     * adds the lock packet; a null wave code uses index 0 of ConstData.WAVES.
     */
    private void sendBlueBaseInfo() {

        ImpulseMode impulseMode = impulseModeList.get(currentSequence);
        int index =0;
        if(impulseMode.getWaveCode()!=null){
             index = impulseMode.getWaveCode();
        }
        //先发波型信息，降低发送hub
        if(execisesonmode==5){//模式5额外发送0x0f指令
            // Sub-mode 5 gets its harmonic at 150 ms and an extra {0x0f} at 300 ms, where the
            // other sub-modes get only the harmonic at 300 ms.
            byte[] bytes = new byte[]{7, ConstData.WAVES[index]};
            BluetoothHelper.getInstance().writeCharacteristic(bytes, false);
            myHandler.postDelayed(()->{
                int hormonic = 34;
                if(impulseMode.getHormonicFre()!=null)  hormonic = ConstData.sendHarmonicValue[impulseMode.getHormonicFre()];
                // The harmonic value is sent big-endian in two bytes: the default 34 becomes {9,
                // 0, 34}, and 300 becomes {9, 1, 44}.
                byte[] bytes1 = new byte[]{9, (byte) (hormonic>>8), (byte) (hormonic & 0xff)};
                BluetoothHelper.getInstance().writeCharacteristic(bytes1, false);
            },150);

            myHandler.postDelayed(()->{
                byte[] b = new byte[]{0x0f};
                BluetoothHelper.getInstance().writeCharacteristic(b, false);
                    },300);

        }else{
            byte[] bytes = new byte[]{7, ConstData.WAVES[index]};
            BluetoothHelper.getInstance().writeCharacteristic(bytes, false);
            myHandler.postDelayed(()->{
                int hormonic = 34;
                if(impulseMode.getHormonicFre()!=null)  hormonic = ConstData.sendHarmonicValue[impulseMode.getHormonicFre()];
                byte[] bytes1 = new byte[]{9, (byte) (hormonic>>8), (byte) (hormonic & 0xff)};
                BluetoothHelper.getInstance().writeCharacteristic(bytes1, false);
            },300);
        }

        // Sent at 600 ms, after the wave and harmonic packets in both branches.
        myHandler.postDelayed(()->{
            byte[] bytes1 = new byte[]{0x0};
            BluetoothHelper.getInstance().writeCharacteristic(bytes1, false);
                },600);

        // The flag is set before the context check, so a null context skips the lock packet for
        // the rest of this instance.
        if(!isDeviceLockedSet)  {
            isDeviceLockedSet = true;
            if(context==null) return;
            boolean lockHub = SUtils.getBooleanData(context, "LOCK_HUB");
            if (lockHub) {
                myHandler.postDelayed(()->{
                    byte[] bytes1 = {20, 01};
                    BluetoothHelper.getInstance().writeCharacteristic(bytes1, false);
                },800);
            }
        }
    }


    /**
     * Shows the remaining time and refreshes the counters for the current sequence's kind, then
     * loads its timing, which is stored in seconds and converted to milliseconds here (1.5 becomes
     * 1500).
     */
    private void initLeftView() {
        setProjectTime(alltimesecond / 1000);

        if(currentSequence<0) return;
        ImpulseMode impulseMode = impulseModeList.get(currentSequence);
        /**设置刺激方式*/


        if(curAnimaIsSportline()){
            setCurTime(impulseMode);
        }else if(curAnimaIsAllFrequency()){
            resettvCurrenttime();
        }else if(curAnimaIsThreeFrequency()){
            resettvCurrenttime();
            resettvTimes();
        }else if(curAnimaIsTwoFrequency()){
            resettvCurrenttime();
            resettvTimes();
        }else if(curAnimaIsSevenFrequency()){
            resettvCurrenttime();
            resettvTimes();
        }
        // Pause before and after share one value from the row.
        stopFirst = stopLast = (int) (impulseMode.getImpulsePauseTime() * 1000);
        durtion = (int)( impulseMode.getImpulseDuration() * 1000);
        rise = (int) (impulseMode.getImpulseRiseTime() * 1000);
        // An action sequence counts down one action's time; a frequency sequence counts down its
        // whole hold-up time.
        if(curAnimaIsSportline()) {
            currentTime = impulseMode.getActioncompletetime();
        } else if(curAnimaIsAllFrequency()||curAnimaIsThreeFrequency()||curAnimaIsTwoFrequency()||curAnimaIsSevenFrequency()){
            currentTime = impulseMode.getHolduptime();
        }

        setCountTime((int) currentTime, 2);
    }

    /**
     * Appends " hz" and passes the span from the end of value to the end of text, which is just
     * the suffix, to STextUtils with a 0.5F factor.
     */
    private void setHzView(TextView view, String value) {
        String text = value + " hz";
        view.setText(STextUtils.getSpannableView(text, value.length(), text.length(), 0, 0.5F, false));
    }



    private void setCountTime(final int countTime, final int state) {
    }

    private void setCurTime(ImpulseMode impulseMode) {
    }

    private void setProjectTime(final float projectTime) {
    }

    void resettvCurrenttime() {
    }

    void resettvTimes(){}
    /**
     * 帮助
     */
    private void  help() {
        UIHelper.toHelp(context);
    }

    /**
     * 3000 ms delay.
     */
    private void firstPostDelay() {
        myHandler.sendEmptyMessageDelayed(MESSAGE_FIRST_COUNT, 3000);
    }

    /**
     * Previous is ignored on the first sequence and next on the last. Start restarts the session
     * after the end, pauses while running and resumes while paused.
     */
    @Override
    @OnClick({R.id.iv_next, R.id.iv_pre, R.id.iv_start})
    public void onClick(View view) {


        switch (view.getId()) {
            case R.id.iv_pre:
                if (currentSequence == 0) return;
                status = START;
                onSequence(currentSequence - 1);

                break;
            case R.id.iv_next:
                if (currentSequence == impulseModeList.size() - 1) return;
                status = START;

                onSequence(currentSequence + 1);

                break;
            case R.id.iv_start:
                // After the last sequence the session restarts from sequence 0 by running initView
                // again, which also reloads the list from the database.
                if(currentSequence>=impulseModeList.size()) {
                    istop = false;
                    status = START;
                    currentSequence = 0;
                    currentTimes = 1;
                    initView();
                    return;
                }
                if(status == START) {
                    // Pausing during the three-beep countdown is not allowed.
                    if(isOnCounting) return;

                    //通知硬件暂停
                    BluetoothHelper.getInstance().writeMsgToDevice(11);
                    resetPauseStatus();
                    myHandler.removeMessages(MSG_COUNT_DOWN);
                    // A run start still waiting out the pause time would restart the device;
                    // restart() schedules it again.
                    myHandler.removeMessages(MSG_START_RUN);

                } else if(status == PAUSE){
                    //通知硬件开始
                    restart();
                }
                break;
        }
    }

    /**
     * Jumps to a sequence: stops observing the ticker, rebases the remaining totals on the
     * sequences from this one on, tells the device 11 after 100 ms, freezes ticking and starts the
     * countdown.
     */
    private void onSequence(int sequence) {
        disposeProjectTimer();
        currentSequence = sequence;
        if(isOverflow()) return;

        float lastSequenceTime = 0;

        for (int i = 0; i < currentSequence; i++) {
            ImpulseMode impulseMode = impulseModeList.get(i);
            lastSequenceTime += impulseMode.getHolduptime();
        }
        // Keeps pastTime in onProjectTimerNext in line with the jump, since it is measured against
        // alltime*60.
        allTimeCount =  TrainingHelper.getTrainingAllTimeLast(impulseModeList, currentSequence)*60;
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BluetoothHelper.getInstance().writeMsgToDevice(11);

            }
        },100);
        Logs.i("当前动作序列:" + currentSequence);
        // The int cast truncates before scaling: a remaining 2.5 becomes 2, giving 120000 ms.
        alltimesecond = (int) (TrainingHelper.getTrainingAllTimeLast(impulseModeList, currentSequence))*60 * 1000;
        istop = true;

        if(impulseModeList!=null&&impulseModeList.size()!=0&&currentSequence==impulseModeList.size()){
            resetCountTime();
            return;
        }
        startCountdownFirst();
    }

    /**
     * Disposing stops tick delivery and istop freezes the counters; setting PAUSE routes the next
     * start click to restart().
     */
    private void resetPauseStatus() {
        disposeProjectTimer();
        istop = true;
        status = PAUSE;
        if (sportlineNoStartEnd != null) {
            sportlineNoStartEnd.stopRun();
        }

    }

    private void resetCountTime() {
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 1000);
    }

    /**
     * Called on each 50 ms tick. When currentTime reaches 0, an action sequence counts one
     * repetition and starts the action again until the repeat limit; a frequency sequence reloads
     * its hold-up time.
     */
    private void onTimeCount() {
        if (currentTime <= 0) {
            currentTimes++;
            if(isOverflow())
                return;
            ImpulseMode impulseMode = impulseModeList.get(currentSequence);
            if (curAnimaIsSportline()) {

                currentTime = impulseMode.getActioncompletetime();
                // Repeat limit: hold-up 30 s over action 5 s gives 6, so the action stops when
                // currentTimes reaches 6.
                int holdupCount = (int) (impulseMode.getHolduptime() / impulseMode.getActioncompletetime());

                //执行循环动画
                if (currentTimes >= holdupCount) {
                    setCountTime(0,1);
                    return;
                } else {
                    setCurTime(impulseMode);
                    // Zeroes the per-action clock and sends the run packet again after the pause
                    // time.
                    timerThreadRestart();
                }
            } else {
                currentTime = impulseMode.getHolduptime();
                setCountTime((int) currentTime, 1);
                if(currentTimes>1)
                    resettvCurrenttime();
            }

            // Adds the reloaded time to today's stored training total.
            updateTrainningTime(currentTime);
        } else {
            // Otherwise shows the truncated seconds left, e.g. 4.95 shows 4.
            int countTime = (int) currentTime;
            setCountTime(countTime, 3);
        }
    }


    /**
     * Waits the pause time before sending the run packet: pause 1.5 s delays MSG_START_RUN by 1500
     * ms, and 0 sends it at once.
     */
    private void  initSportLine() {
        stopFirst = stopLast = (int) (impulseModeList.get(currentSequence).getImpulsePauseTime() * 1000);
        if(stopFirst==0){
            myHandler.sendEmptyMessage( MSG_START_RUN);
        }else {
            myHandler.sendEmptyMessageDelayed(MSG_START_RUN, stopFirst);
        }

    }

    /**
     * Group mode writes the per-part pulse info; single mode writes two strength packets 200 ms
     * apart. At 500 ms the timing packet follows.
     */
    private void sendStopInters() {

        if(impulseModeList==null||currentSequence==impulseModeList.size()) return;
        ImpulseMode impulseMode = impulseModeList.get(currentSequence);
        if(isGroup){
            BluetoothHelper.getInstance().writePartPulseInfo(impulseMode);
        }else {
            /**发送脉冲强度信息*/
            byte[] bytes = TrainingHelper.getImpulseStrengthFirst(partPulse, impulseMode);
            BluetoothHelper.getInstance().writeCharacteristic(bytes, false);
            myHandler.postDelayed(()->{
                byte[] bytes1 = TrainingHelper.getImpulseStrengthSecond(partPulse, impulseMode);
                BluetoothHelper.getInstance().writeCharacteristic(bytes1, false);
            },200);
        }
        myHandler.postDelayed(()->{

            if(isImpulseMode(impulseMode.getActioncompletetime())) {
                // Rise, duration and pause are cast to whole seconds for one byte each, so 1.5 is
                // sent as 1.
                byte[] data = {12, (byte) impulseMode.getImpulseRiseTime().floatValue(),(byte) impulseMode.getImpulseDuration().floatValue(),(byte) impulseMode.getImpulsePauseTime().floatValue()};
                BluetoothHelper.getInstance().writeCharacteristic(data, false);
            }else {
                // Frequency modes always send the fixed timing 2, 2, 2.
                byte[] data = {12, 2,2,2};
                BluetoothHelper.getInstance().writeCharacteristic(data, false);
            }
        },500);
    }

    /**
     * Prepares counters for a new sequence; past the last sequence it only stops observing the
     * ticker.
     */
    private void setNewSequenceParam() {
        if(SUtils.isEmptyArrays(impulseModeList)) return;
        if(isOverflow()) {
            disposeProjectTimer();
            return;
        }
        // 0 rather than 1 because onTimeCount raises it when the first countdown of currentTime
        // reaches 0.
        currentTimes = 0;
        initLeftView();

    }

    /**
     * 计时器线程
     */
    void timerThreadRestart() {
        singleActionPastTime =0;
        Logs.i("enterHere");
        initSportLine();
    }

    /**
     * Only one subscription is kept: an existing undisposed one returns at once. Twenty unpaused
     * ticks take off 1000 ms, 1 s of allTimeCount and 1 s of currentTime.
     */
    private void registerTimerObserver() {

        projectTimerMark = true;
        if(projectTimerDisposable!=null&&!projectTimerDisposable.isDisposed()) return;

        long start = System.currentTimeMillis();

        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // Emits on every pass, paused or not, so the main-thread handlers keep running
                // while counters are frozen.
                while (projectTimerMark) {
                    emitter.onNext(0);
                    try {
                        if(!istop){
                            alltimesecond -= 50;
                            allTimeCount-=0.05F;
                            singleActionPastTime +=50;
                            currentTime -= 0.05F;
                        }
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        projectTimerMark = false;
                    }
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Stored so disposeProjectTimer and the guard above can see the running
                // subscription.
                projectTimerDisposable = d;

            }

            @Override
            public void onNext(Integer integer) {
                // onTimeCount runs before onProjectTimerNext, so a repeat is handled before a
                // sequence change on the same tick.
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
     * Reads today's total under a key suffixed with BaseApplication.TODAY and adds useTime; the
     * compound assignment narrows the sum back to long, dropping any fraction.
     */
    private void updateTrainningTime(float useTime) {

        long currentTrainTime = SUtils.getLongData(context, "DAY_TRAINING_TIME" + BaseApplication.TODAY);
        currentTrainTime += useTime;

        SUtils.saveLongData(context, "DAY_TRAINING_TIME" + BaseApplication.TODAY, currentTrainTime);

        Logs.i("总训练时长：" + currentTrainTime / 1000 / 60f + "分钟"+useTime);
    }

    /**
     * Example: hold-ups 30, 45 and 60 with currentSequence 1 give 75; each int += float step
     * truncates the running sum.
     */
    private void  initLastTime() {
        lastCountdownTime =0;
        for (int i = 0; i < currentSequence+1 ; i++) {//当前序列
            ImpulseMode impulseModel = impulseModeList.get(i);
            float holduptime = impulseModel.getHolduptime();
            lastCountdownTime += holduptime;
        }

    }

    /**
     * Elapsed seconds are the total minus what is left: alltime 10 and allTimeCount 520 give 80,
     * which passes 75, so the next sequence begins.
     */
    private void onProjectTimerNext() {

        if(currentSequence>=impulseModeList.size()) return;

        float pastTime = alltime*60 - allTimeCount;

        if(pastTime>lastCountdownTime) {
            currentSequence += 1;
            disposeProjectTimer();
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BluetoothHelper.getInstance().writeMsgToDevice(11);
                }
            },100);
            // After the last sequence, clearing projectTimerMark ends the ticker thread's loop,
            // and the battery check runs once.
            if(impulseModeList!=null&&impulseModeList.size()!=0&&currentSequence==impulseModeList.size()){
                disposeProjectTimer();
                resetCountTime();
                projectTimerMark = false;


                showBatteryLowDialog();
                return;
            }
            Logs.i("当前动作序列:" + currentSequence);
            // Counters stay frozen during the next countdown until it reaches zero.
            istop = true;

            startCountdownFirst();
        }
        // Runs on every tick, including a tick that just advanced the sequence.
        setProjectTime((alltimesecond / 1000));

    }

    /**
     * Single mode checks the stored battery level of the connected device's address; group mode
     * stops at the first device with an address whose stored level is below LOW_BATTERGY_TIP.
     */
    private void showBatteryLowDialog() {
        boolean lowBattery = false;

        if(!isGroup){
            BluetoothGatt bluetoothGatt = BluetoothHelper.getInstance().getAvailableBle();
            if(bluetoothGatt!=null){
                String address = bluetoothGatt.getDevice().getAddress();
                int batteryValue = SUtils.getIntegerData(context, "HUB_BATTERY"+address);
                if (!(BluetoothHelper.LOW_BATTERGY_TIP <= batteryValue)) {
                    lowBattery =true;
                }
            }
        }else {
            List<DeviceIdBean> mDeviceIds = BaseApplication.mDeviceIds;
            if(mDeviceIds!=null) {
                for (DeviceIdBean mDeviceId : mDeviceIds) {

                    if (!TextUtils.isEmpty(mDeviceId.getBluetoothdeviceAddress())) {
                        if(!(BluetoothHelper.LOW_BATTERGY_TIP <= SUtils.getIntegerData(context, "HUB_BATTERY" + mDeviceId.getBluetoothdeviceAddress()))){
                            lowBattery = true;
                            break;
                        }
                    }

                }
            }
        }


        if(lowBattery)
            UIHelper.showSureDialog(context, R.string.battery_low_tip);
    }

    private void  disposeProjectTimer() {

        if(projectTimerDisposable!=null)
            projectTimerDisposable.dispose();
    }

    /**
     * Resumes after a pause. For an action sequence the partly done action is credited back to
     * both totals and started again from its full time; both branches schedule the run packet,
     * then the ticker is subscribed again.
     */
    private void restart() {
        if(currentSequence>=impulseModeList.size())   return;
        istop = false;
        status = START;
        if(curAnimaIsSportline()) {
            setCurTime(impulseModeList.get(currentSequence));

        }else if(curAnimaIsAllFrequency()){
            resettvCurrenttime();
        }else if(curAnimaIsThreeFrequency()){
            resettvCurrenttime();

        }else if(curAnimaIsTwoFrequency()){
            resettvCurrenttime();

        }else if(curAnimaIsSevenFrequency()){
            resettvCurrenttime();

        }
        float sequenceTime = getCurrentSequenceTime();
        if(curAnimaIsSportline()){
            int lastTimes =(int) (1+sequenceTime / impulseModeList.get(currentSequence).getActioncompletetime().floatValue());
            alltimesecond += singleActionPastTime;

        }else if(curAnimaIsAllFrequency()||curAnimaIsThreeFrequency()||curAnimaIsTwoFrequency()||curAnimaIsSevenFrequency()){
        }
        if(curAnimaIsSportline()) {
            initSportLine();

            // singleActionPastTime is in milliseconds, so 2500 adds 2.5 s back to allTimeCount.
            allTimeCount += singleActionPastTime/1000f;
            singleActionPastTime = 0;
            currentTime = impulseModeList.get(currentSequence).getActioncompletetime();
        }else {
            initSportLine();
        }

        Logs.i("singleActionPa:" + singleActionPastTime);
        registerTimerObserver();

    }



    /**
     * Subtracts the hold-up times of earlier sequences from alltime: alltime 10 with hold-ups 3
     * and 4 before sequence 2 gives 3; a one-item list returns alltime unchanged.
     */
    private float getCurrentSequenceTime() {

        float sequenceTime = alltime;
        float part = 0;
        int size = impulseModeList.size();
        if(size>1){
            for (int i = 0; i < currentSequence; i++) {
                ImpulseMode impulseMode = impulseModeList.get(i);
                part += (impulseMode.getActioncompletetime()==-1?impulseMode.getHolduptime():impulseMode.getHolduptime());
            }
            sequenceTime -=part;
        }
        return sequenceTime;
    }


    /**
     * Action time -1, -3, -2 and -7 mark frequency sequences, matched exactly after unboxing; each
     * check needs a valid currentSequence, or get throws.
     */
    boolean curAnimaIsAllFrequency(){
        return impulseModeList.get(currentSequence).getActioncompletetime() == -1;
    }
    boolean curAnimaIsThreeFrequency(){
        return impulseModeList.get(currentSequence).getActioncompletetime() == -3;
    }
    boolean curAnimaIsTwoFrequency(){
        return impulseModeList.get(currentSequence).getActioncompletetime() == -2;
    }

    boolean curAnimaIsSevenFrequency(){
        return impulseModeList.get(currentSequence).getActioncompletetime() ==-7;
    }

    /**
     * Any action time other than the four frequency markers counts as an action sequence,
     * including 0 or positive values.
     */
    boolean curAnimaIsSportline(){
        ImpulseMode impulseMode = impulseModeList.get(currentSequence);
        return !(impulseMode.getActioncompletetime()==-2||impulseMode.getActioncompletetime()==-3||impulseMode.getActioncompletetime() ==-7||impulseMode.getActioncompletetime() == -1);
    }

    /**
     * Called when the countdown reaches zero: schedules the run packet and starts the ticker,
     * unless the context is gone.
     */
    private void startCountAndAnim() {
        if(context==null) return;
        initSportLine();
        registerTimerObserver();
    }

    /**
     * The same marker test as curAnimaIsSportline, applied to a given action time.
     */
    private boolean isImpulseMode(Float actioncompletetime) {
        return !(actioncompletetime == -2||actioncompletetime == -3||actioncompletetime == -7||actioncompletetime == -1);
    }



    /**
     * True once currentSequence reaches the list size, the state after the last sequence ends.
     */
    private boolean isOverflow() {
        return currentSequence>=impulseModeList.size();
    }

    /**
     * Debug-only dump of each sequence; for frequency sequences the repetition count divides by
     * the negative marker.
     */
    private void logAction() {
        if(!BaseApplication.DEBUG_MODE) return;
        for (int i = 0; i < impulseModeList.size(); i++) {
            ImpulseMode impulseMode = impulseModeList.get(i);
            int sleepTime = (int) (impulseMode.getImpulsePauseTime() * 1000);
            Logs.i("actionlog:当前动作组："+(i+1)+",重复次数:"+(int) (impulseMode.getHolduptime() / impulseMode.getActioncompletetime())+",停止时间:"+sleepTime+",上升时间："+(int) (impulseMode.getImpulseRiseTime() * 1000)+",脉冲时间:"+(int) (impulseMode.getImpulseDuration() * 1000)+",总时间:"+impulseMode.getActioncompletetime());
        }
    }
}
