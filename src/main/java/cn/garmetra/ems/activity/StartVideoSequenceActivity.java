/*
 * Runs a training session as an ordered list of ImpulseMode items loaded for one scheme, playing
 * each item's video and timing while writing setup and stop byte commands to the Bluetooth
 * stimulation device. Each item begins in startCountDownPre, whose one-second MSG_START_TICK
 * countdown ends in onTickEnd. For most item types, onTickEnd then queues MSG_NEXT_SEQUENCE so
 * that setNewSequenceParam builds the item's graphic and starts a TimerThread. That thread wakes
 * every 50 ms, lowers currentTime, alltimesecond and allTimeCount, and posts onTimeCount and
 * onProjectTimerNext to the main thread; onProjectTimerNext moves to the next item once elapsed
 * time passes the cumulative hold-up total. Pause, resume, device broadcasts and lifecycle
 * callbacks all act on the shared fields status, istop, countdownIndex and currentSequence.
 */
package cn.garmetra.ems.activity;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.garmetra.ems.BaseApplication;
import cn.garmetra.ems.R;
import cn.garmetra.ems.activity.lock.LockerActivity;
import cn.garmetra.ems.base.BaseActivity;
import cn.garmetra.ems.bluetooth.BluetoothHelper;
import cn.garmetra.ems.constants.ConstData;
import cn.garmetra.ems.database.PartPulseDao;
import cn.garmetra.ems.database.UserDao;
import cn.garmetra.ems.db.DBManager;
import cn.garmetra.ems.dialog.BaseCheckDialog;
import cn.garmetra.ems.helper.DBHelper;
import cn.garmetra.ems.helper.GetControlTimeHelper;
import cn.garmetra.ems.helper.PlayAudioHelper;
import cn.garmetra.ems.helper.TrainingHelper;
import cn.garmetra.ems.helper.UIHelper;
import cn.garmetra.ems.model.DeviceIdBean;
import cn.garmetra.ems.model.ImpulseMode;
import cn.garmetra.ems.model.PartPulse;
import cn.garmetra.ems.model.User;
import cn.garmetra.ems.module.video.adatper.VideoListAdapter;
import cn.garmetra.ems.module.video.framepicker.MediaMetadataRetrieverCompat;
import cn.garmetra.ems.service.LockScreenService;
import cn.garmetra.ems.utils.ActivitysManager;
import cn.garmetra.ems.utils.DeviceUtils;
import cn.garmetra.ems.utils.SPUtils;
import cn.garmetra.ems.utils.TimeUtils;
import cn.garmetra.ems.utils.ValueAnimatorUtils;
import cn.garmetra.ems.widget.MyVideoView;
import cn.garmetra.ems.widget.SmallSportLine;
import cn.garmetra.ems.widget.SmallSportLineWithoutPause;
import cn.jzvd.JzvdStd;

import com.cydatra.nfhelper.dialog.BaseSureDialog;
import com.cydatra.nfhelper.listener.DialogAfterClickListener;
import com.cydatra.nfhelper.listener.OnSimpleClickListener;
import com.cydatra.nfhelper.utils.BitmapUtils;
import com.cydatra.nfhelper.utils.JumpTo;
import com.cydatra.nfhelper.utils.Logs;
import com.cydatra.nfhelper.utils.SFileUtils;
import com.cydatra.nfhelper.utils.STextUtils;
import com.cydatra.nfhelper.utils.SThread;
import com.cydatra.nfhelper.utils.STimeUtils;
import com.cydatra.nfhelper.utils.SUtils;
import com.cydatra.nfhelper.view.NRecycleView;
import com.cydatra.nfhelper.view.RImageView;
import com.cydatra.nfhelper.view.RLinearLayout;
import com.cydatra.nfhelper.view.RRelativeLayout;

import java.util.List;
import java.util.Timer;

public class StartVideoSequenceActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.sportline)
    SmallSportLine sportline;

    @BindView(R.id.nv_container)
    NRecycleView nvContainer;

    @BindView(R.id.tv_sequences)
    TextView tvSequences;

    @BindView(R.id.tv_times)
    TextView tvTimes;

    @BindView(R.id.tv_cur_time)
    TextView tvCurTime;

    @BindView(R.id.rl_container_line)
    RRelativeLayout rlContainerLine;

    @BindView(R.id.tv_projecttime)
    TextView tvProjecttime;

    @BindView(R.id.fl_video)
    FrameLayout flVideo;

    @BindView(R.id.iv_next)
    ImageView ivNext;

    @BindView(R.id.iv_pre)
    ImageView ivPre;

    @BindView(R.id.iv_start)
    ImageView ivStart;

    @BindView(R.id.ll_test)
    RelativeLayout llTest;

    @BindView(R.id.ll_right)
    RRelativeLayout llRight;

    @BindView(R.id.ll_left)
    RLinearLayout llLeft;

    @BindView(R.id.iv_left_cover)
    RImageView ivLeftCover;

    @BindView(R.id.tv_carrier_fre)
    TextView tvCarrierFre;

    @BindView(R.id.tv_harmonic_fre)
    TextView tvHarmonicFre;

    @BindView(R.id.tv_wave_mode)
    TextView tvWaveMode;

    @BindView(R.id.tv_repeat_count)
    TextView tvRepeatCount;

    @BindView(R.id.tv_count_time)
    TextView tvCountTime;

    @BindView(R.id.tv_count_title)
    TextView tvCountTitle;

    @BindView(R.id.tv_purpose)
    TextView tvPurpose;

    @BindView(R.id.tv_video_name)
    TextView tvVideoName;

    @BindView(R.id.tv_note)
    TextView tvNote;

    @BindView(R.id.tv_mode)
    TextView tvMode;

    @BindView(R.id.tv_point)
    TextView tvPoint;

    @BindView(R.id.tv_calorie)
    TextView tvCalorie;

    @BindView(R.id.fl_container)
    FrameLayout flContainer;

    @BindView(R.id.tv_sting_warn)
    TextView tvStingWarn;

    @BindView(R.id.iv_play)
    ImageView ivPlay;

    @BindView(R.id.view_mask)
    ImageView viewMask;

    @BindView(R.id.tv_countdown)
    TextView tvCountdwon;

    @BindView(R.id.iv_video_tip)
    ImageView ivVideoTip;

    @BindView(R.id.sv_detail)
    ScrollView svDetail;

    @BindView(R.id.rl_video)
    RelativeLayout rlVideo;

    @BindView(R.id.myvideo)
    JzvdStd myvideo;

    @BindView(R.id.mvView)
    MyVideoView myVideoView;

    @BindView(R.id.ll_control)
    LinearLayout llControl;

    @BindView(R.id.iv_cover)
    ImageView ivCover;

    @BindView(R.id.ll_countdown_container)
    LinearLayout llCountdwonContainer;

    @BindView(R.id.tv_video)
    TextView tvVideo;

    @BindView(R.id.tv_photo)
    TextView tvPhoto;

    @BindView(R.id.tv_start_test)
    TextView tvStartTest;

    /**
     * START and PAUSE are the two values of status: START means the session is running and the
     * pause icon shows, PAUSE means it is held and the start icon shows.
     */
    public static final int START = 0;
    public static final int PAUSE = 1;

    VideoListAdapter videoAdapter;

    protected LockerActivity.UIChangingReceiver mUIChangingReceiver;

    /**
     * Set to -1 when the screen was off during initView; onDestroy skips stopTraining only when
     * this equals 5.
     */
    int schemeId;
    /**
     * Seconds of hold-up time already behind the current item: onSequence rebuilds it as the sum
     * of earlier items' hold-up times, and each 50 ms timer tick takes 0.05 off.
     */
    private float allTimeCount;

    BaseCheckDialog unconectDialog;

    SmallSportLineWithoutPause sportlineNoStartEnd;

    /**
     * Static, so the group flag is shared by every instance and keeps its last value until the
     * next initView reads the intent again.
     */
    public static boolean isGroup = false;

    FragmentManager fragmentManager;

    TimerThread timerThread;

    /**
     * Loop condition of TimerThread; the shown code only ever sets it to true, so a running thread
     * ends through interrupt() rather than through this flag.
     */
    boolean runTimer = true;

    List<ImpulseMode> impulseModeList;

    String schemeTitle;

    boolean isFullScreenMode = false;

    /**
     * Width divided by height of the first decoded video frame; it stays 0 until setVideoCover
     * succeeds, and full-screen sizing multiplies the screen height by it.
     */
    float videoScale = 0;

    /**
     * Index into impulseModeList; a value equal to or above the list size marks the session as
     * finished, which isOverflow reports.
     */
    int currentSequence = 0;

    /**
     * One-based repetition counter within a sportline item; onTimeCount raises it each time a
     * repetition's countdown reaches zero.
     */
    int currentTimes = 1;

    int status = START;

    int trainType;

    /**
     * Total planned session length in minutes, as returned by TrainingHelper.getTrainingAllTime;
     * multiplied by 60 000 it seeds alltimesecond.
     */
    float alltime = 0;

    /**
     * Remaining session time in milliseconds, shown in tvProjecttime and lowered by 50 on each
     * timer tick.
     */
    float alltimesecond;

    /**
     * Milliseconds left in the current repetition (sportline items) or in the whole item
     * (frequency items), lowered by the timer and clamped at 0.
     */
    float currentTime;

    Timer timer = new Timer();

    /**
     * Set by the CONTROL_TIME broadcast so that the next initAllFrequency skips its start command
     * once, then cleared there.
     */
    boolean fromControlMode = false;

    ImpulseMode curImpuleMode;

    PartPulse partPulse;
    /**
     * Pulse phase lengths in milliseconds; these defaults are overwritten from the current item in
     * initLeftView and the sportline init methods.
     */
    int stopFirst = 5000;
    int pauseTime = 2000;
    int durtion = 5000;
    int rise = 2000;
    int stopLast = 5000;

    /**
     * Milliseconds elapsed in the current repetition; written by TimerThread and reset to 0 when a
     * sportline repetition starts.
     */
    private int singleActionPastTime;
    /**
     * While true the timer thread keeps looping and checking for item changes but stops counting
     * down the clocks.
     */
    boolean istop;
    /**
     * Only the first SmallSportLine created in this activity gets setFirstStart(true); after that
     * this flag stays false.
     */
    boolean isFirstStart = true;
    Fragment curFragment;
    /**
     * Remaining countdown steps before an item starts; -1 after onTickEnd, and resume paths treat
     * any value above 0 as a countdown that has not finished.
     */
    int countdownIndex = 3;
    /**
     * Message codes delivered to handleMsg through myHandlder.
     */
    final int MESSAGE_FIRST_COUNT = 1;
    final int MSG_NEXT_SEQUENCE = 3;
    final int MSG_FINISHED = 4;
    final int MSG_START_TICK = 5;
    /**
     * Whole seconds of hold-up time for items 0 to currentSequence, rebuilt by initLastTime and
     * used as the threshold for moving to the next item.
     */
    int lastCountdownTime;
    int videoWidth;
    int videoHeight;
    /**
     * Set when the user confirms the offline dialog; onTickEnd then calls startOffline 500 ms
     * after each countdown ends.
     */
    boolean isOfflineMode = false;
    /**
     * Set when onStop takes the pause path.
     */
    boolean isPause = false;

    /**
     * Reads the PartPulse handed over through JumpTo, registers the five device broadcast actions
     * handled in onMsgReceiver, then builds the session in initView.
     */
    @Override
    protected void initData() {
        Logs.i("-------------" + TimeUtils.getCurrentTimeInString());
        partPulse = (PartPulse) JumpTo.getObject(this);
        //添加广播接收器
        initBroadcast(
                "BLE_DISCONNECTED",
                "NO_POWER", "HUB_TEMPERATURE",
                "HUB_TOO_HOT", "CONTROL_TIME");

        initView();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_videotreat;
    }

    @Override
    protected int setTitleId() {
        return 0;
    }

    /**
     * Builds the whole session from the intent: loads the item list, sizes the layout, computes
     * total time and calories, then either waits paused for a control-time broadcast or starts the
     * first countdown.
     */
    protected void initView() {
        fragmentManager = getSupportFragmentManager();

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean isScreen = powerManager.isScreenOn();
        Logs.i("isScreen:" + isScreen);
        // With the screen off nothing is set up, so impulseModeList and curImpuleMode stay null
        // and onStop returns at its null check.
        if (!isScreen) {
            schemeId = -1;
            return;
        }
        // Scanning stops and the helper is marked as training before any item command is written.
        BluetoothHelper.getInstance().stopScanDevice();

        BluetoothHelper.getInstance().setOnTraining(true);
        ValueAnimatorUtils.resetDurationScale();
        Intent intent = getIntent();
        schemeId = intent.getIntExtra("SCHEME_ID", 0);
        // A trainType of 3 later makes the video loop in startVideo and startCountDownPre; -2 is
        // the fallback when the extra is absent.
        trainType = intent.getIntExtra("execisesonmode", -2);
        isGroup = intent.getBooleanExtra("isGroup", false);
        Logs.i("-=" + schemeId + ",,,");

        showRightView(getString(R.string.bangzhu), view -> help());

        //获取列表
        impulseModeList = DBHelper.getImpulseList(trainType, schemeId);
        Logs.i("-------------" + impulseModeList);
        // An empty or missing item list closes the activity at once, so later code can assume at
        // least one item.
        if (SUtils.isEmptyArrays(impulseModeList)) {
            finish();
            return;
        }
        curImpuleMode = impulseModeList.get(0);
        initVideoView();

        videoAdapter.notifyDataChanged(impulseModeList);

        // Total time is computed once for the whole list here; onSequence later resets
        // alltimesecond from the remaining items only.
        alltime = TrainingHelper.getTrainingAllTime(impulseModeList);

        // Minutes to milliseconds, e.g. 12.5 minutes becomes 750 000 ms.
        alltimesecond = alltime * 60 * 1000;
        Logs.i("allTime:::" + alltime + ",,,");

        setTitle();

        initLeftView();
        ImpulseMode impulseMode = impulseModeList.get(0);
        // Sportline items carry a positive action time, used per repetition; frequency items carry
        // negative markers, so their hold-up time is used instead, e.g. 45 s becomes 45 000 ms.
        if (impulseMode.getActioncompletetime() > 0) {
            currentTime = impulseMode.getActioncompletetime() * 1000;
        } else {
            currentTime = impulseMode.getHolduptime() * 1000;
        }
        allTimeCount = alltime * 60;

        initLastTime();
        setCalories();
        // Index saved by stopTraining when the previous session ended, used below to resume there.
        int preSequence = SUtils.getIntegerData(context, "PRE_SEQUENCE");

        boolean isTest = intent.getBooleanExtra("SHOW_TEST", false);
        boolean fromControl = intent.getBooleanExtra("fromContro", false);
        Logs.i("fromControl:" + fromControl);
        //如果是恢复模式下
        if (fromControl) {
            // In this path there is no countdown: the pulse graphic is drawn, GetControlTimeHelper
            // starts checking with this handler, and the session is held paused until a
            // CONTROL_TIME broadcast resumes it in onMsgReceiver.
            initAllFrequencyPre();
            GetControlTimeHelper controlTimeHelper = new GetControlTimeHelper(context, myHandlder);
            controlTimeHelper.startCheck();
            resetPauseStatusOnly();
            String userId = SUtils.getStringData(context, "user_id");
            // The PartPulse passed in is replaced by the stored row for the signed-in user.
            this.partPulse = DBManager.getPartPulseDao().queryBuilder().where(PartPulseDao.Properties.UserId.eq(userId)).unique();
            // Type 6 items show their cover picture instead of the video view while waiting.
            if (curImpuleMode.getImpulseType() == 6) {
                ivCover.setVisibility(View.VISIBLE);
                myVideoView.setVisibility(View.GONE);
                SUtils.setPic(ivCover, curImpuleMode.getCover());
            }
            return;
        }

        if (isTest) {
            tvStartTest.setText(R.string.start_test);
            // This expects an item of type 2 in the list, since getTestPosition returns -1 when
            // there is none.
            int position = getTestPosition();
            onSequence(position);
        } else {
            tvStartTest.setText(R.string.test);
            // Resumes at the saved index only when it is inside the list and not the last item,
            // e.g. with 6 items a saved 3 starts at 3 while a saved 5 or 0 starts at 0.
            if (preSequence > 0 && preSequence != impulseModeList.size() - 1 && preSequence < impulseModeList.size()) {
                onSequence(preSequence);
            } else {
                onSequence(0);
            }
        }

        myHandlder.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 1000);

    }

    //设置标题
    private void setTitle() {
        // A finished session leaves the title unchanged; otherwise the scheme title from the
        // intent is shown.
        if (isOverflow()) {
            return;
        }
        schemeTitle = getIntent().getStringExtra("SCHEME_TITLE");
        Logs.i("title:" + schemeTitle);
        setTitle(schemeTitle);
    }

    /**
     * True once currentSequence has run past the last item; every method that indexes the list
     * with currentSequence should be guarded by this or an equal check.
     */
    private boolean isOverflow() {
        return currentSequence >= impulseModeList.size();
    }

    /**
     * Fills the left panel for the current item: repetition counters, sequence label, pulse phase
     * lengths, countdown time, wave name and harmonic frequency.
     */
    private void initLeftView() {
        // Remaining session seconds, e.g. 750 000 ms shows as 12:30 if the helper formats minutes
        // and seconds.
        STimeUtils.setMinuteAndSecond(tvProjecttime, ((int) alltimesecond) / 1000);
        if (currentSequence < 0) {
            return;
        }
        ImpulseMode impulseMode = impulseModeList.get(currentSequence);
        Logs.i("currentTimes:" + currentTimes);
        if (curAnimaIsSportline()) {
            setCurTime(impulseMode);
            // Repetitions per item are hold-up time over action time, truncated, e.g. 60 s over 12
            // s gives 5.
            int times = (int) (impulseMode.getHolduptime() / impulseMode.getActioncompletetime());
            tvTimes.setText("" + times);
        } else if (curAnimaIsAllFrequency()) {
            resettvCurrenttime();
            resettvTimes();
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

        // Shown one-based, e.g. index 2 of 6 reads "3/6".
        tvSequences.setText((currentSequence + 1) + "/" + impulseModeList.size());
        // Here the first and last stops are half the pause time, e.g. a 4 s pause gives 2000 ms
        // each and pauseTime 4000 ms; initSportLine later sets them to the full pause.
        stopFirst = stopLast = (int) (impulseMode.getImpulsePauseTime() / 2f * 1000);
        durtion = (int) (impulseMode.getImpulseDuration() * 1000);
        pauseTime = (int) (impulseMode.getImpulsePauseTime() * 1000);
        rise = (int) (impulseMode.getImpulseRiseTime() * 1000);

        if (curAnimaIsSportline()) {
            currentTime = impulseMode.getActioncompletetime() * 1000;
            STimeUtils.setMinuteAndSecond(tvCountTime, (int) impulseMode.getActioncompletetime().floatValue());
        } else if (curAnimaIsAllFrequency() || curAnimaIsThreeFrequency()
                || curAnimaIsTwoFrequency() || curAnimaIsSevenFrequency()) {
            currentTime = impulseMode.getHolduptime() * 1000;
            STimeUtils.setMinuteAndSecond(tvCountTime, (int) impulseMode.getHolduptime().floatValue());
        }
        // A null wave code falls back to index 0 of ConstData.waveStrings.
        int waveIndex = impulseMode.getWaveCode() != null ? impulseMode.getWaveCode() : 0;
        Logs.i("defaultWave:" + impulseMode.getWaveCode());
        tvWaveMode.setText(context.getResources().getString(ConstData.waveStrings[waveIndex]));
        int value;
        if (impulseMode.getHormonicFre() != null) {
            value = impulseMode.getHormonicFre();
        } else {
            value = 10;
        }
        // A null or out-of-range harmonic index falls back to 10.
        if (value >= ConstData.showHarmonicValue.length) {
            value = 10;
        }
        setHzView(tvHarmonicFre, "" + ConstData.showHarmonicValue[value]);
        // The carrier label is always the fixed text "2000", whatever the item.
        setHzView(tvCarrierFre, "2000");
    }

    //设置当前动作次数
    private void setCurTime(ImpulseMode impulseMode) {
        Logs.i("impulseMode.getHolduptime():" + impulseMode.getHolduptime());
        tvCurTime.setText(currentTimes + "/" + ((int) (impulseMode.getHolduptime() / impulseMode.getActioncompletetime())));
    }

    private void setHzView(TextView textView, String str) {
        str = str + "";
        textView.setText(STextUtils.getSpannableView(str, str.length(), str.length(), 0, 0.5f, false));
    }


    /**
     * Creates the horizontal thumbnail list and splits the usable width, screen width minus 45 dp,
     * into a left third and a right two thirds, e.g. 1800 px gives 594 px and 1188 px.
     */
    private void initVideoView() {
        long time = System.currentTimeMillis();

        nvContainer.setHorizontalList();
        videoAdapter = new VideoListAdapter(this, new OnSimpleClickListener() {
            @Override
            public void onClick(int position) {

                // Tapping a thumbnail jumps straight to that item through onSequence, which
                // restarts the countdown.
                onSequence(position);
            }
        });
        nvContainer.setAdapter(videoAdapter);
        sportline.setScaleValue(0.6f);
        int width = SUtils.screenWidth - SUtils.getDip(context, 45);
        Logs.i("width:" + width);
        llLeft.reLayoutOrigin((int) (width * 0.33f), 0);
        rlContainerLine.reLayoutOrigin((int) (width * 0.33f), SUtils.getSHeight(this, 200));
        llRight.reLayoutOrigin((int) (width * 0.66f), 0);
        ivLeftCover.reLayoutOrigin((int) (width * 0.33f), SUtils.getSHeight(this, 200));

        Logs.t(time, "");
        setVideoCover();
    }

    /**
     * Keeps the thumbnail highlight and scroll position in step with currentSequence; callers off
     * the main thread post it through runOnUiThread.
     */
    private void notifyScroll() {
        videoAdapter.setSelectPos(currentSequence);
        nvContainer.scrollToPosition(currentSequence);
    }

    /**
     * Loads the current item's front video and reads one frame from it to learn the video's aspect
     * ratio, then sizes the video frame and cover to match.
     */
    private void setVideoCover() {
        if (currentSequence >= impulseModeList.size()) {
            return;
        }
        ImpulseMode impulseMode = impulseModeList.get(currentSequence);
        // Selection and scrolling are posted to the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videoAdapter.setSelectPos(currentSequence);
                nvContainer.scrollToPosition(currentSequence);
            }
        });
        if (impulseMode != null) {
            // Frame extraction runs on the SThread pool so decoding does not hold the main thread.
            SThread.getIntances().submit(new Runnable() {
                @Override
                public void run() {

                    String file = SFileUtils.getVideoDirectory() + SFileUtils.getFileName(impulseMode.getFrontVideo()) + ".mp4";
                    myVideoView.setVideoPath(file);
                    MediaMetadataRetrieverCompat mmrc = MediaMetadataRetrieverCompat.create();
                    mmrc.setDataSource(file);
                    // Asks MediaMetadataRetrieverCompat for the frame at time 1000 with option 3.
                    Bitmap bitmap = mmrc.getFrameAtTime(1000, 3);

                    // With no decodable frame the sizes and videoScale keep their previous values
                    // and the retriever is not released here.
                    if (bitmap == null) {
                        return;
                    }
                    Logs.i("bitmap:" + bitmap);
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    videoWidth = width;
                    videoHeight = height;
                    // Aspect ratio kept for full-screen toggling, e.g. a 1280x720 frame gives
                    // about 1.78.
                    StartVideoSequenceActivity.this.videoScale = width / (float) height;

                    StartVideoSequenceActivity.this.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // The 100 ms delay gives rlVideo time to be laid out, so getHeight
                            // returns its real height rather than 0.
                            rlVideo.postDelayed(() -> {
                                int layoutHeight = rlVideo.getHeight();
                                // Width follows the frame's ratio at the layout height, e.g. 1280
                                // x 360 / 720 = 640 px.
                                int videoLayoutWidth = width * layoutHeight / height;
                                flVideo.getLayoutParams().width = videoLayoutWidth;
                                ivCover.getLayoutParams().width = videoLayoutWidth;
                                ivCover.getLayoutParams().height = layoutHeight;
                            }, 100);
                            BitmapUtils.getInstance().addBitmap(bitmap, context);
                            // The retriever is released only after the bitmap has been handed to
                            // BitmapUtils on the main thread.
                            mmrc.release();
                        }

                    });


                }
            });
        }
    }

    /**
     * Starts the video view at once if prepared, otherwise as soon as it becomes prepared, and
     * installs a completion handler that chains clips for all-frequency items.
     */
    private void startVideo() {
        Logs.i("startVideo" + myVideoView.isPausing() + ":,," + myVideoView.isPlaying() + ","
                + "," + myVideoView.isPrepared());
        // The cover stays visible for 300 ms so the first video frame can render before it
        // disappears.
        ivCover.postDelayed(() -> ivCover.setVisibility(View.GONE), 300);
        if (myVideoView.isPrepared()) {
            myVideoView.setLooping(trainType == 3);
            myVideoView.start();
        } else {
            // In this branch looping is not set, so the view keeps whatever looping state it
            // already had.
            myVideoView.setOnPreparedListener(player -> {
                myVideoView.start();
            });
        }
        // Each call replaces the completion listener, so only the latest handler is active.
        myVideoView.setOnCompletionListener(player -> {
            runOnUiThread(() -> {
                // Only all-frequency items pick a next clip on completion; other items end with
                // the clip unless looping is on.
                if (curAnimaIsAllFrequency()) {
                    myVideoView.setLooping(trainType == 3);
                    int showMode = impulseModeList.get(currentSequence).getShowMode();
                    // The clip choice uses the remaining milliseconds modulo 20, e.g. 45 000 % 20
                    // = 0 picks the front video in both show modes.
                    int index = (int) (currentTime % 20);
                    String file;
                    // Show mode 1 alternates front on even indexes and side on odd; any other mode
                    // plays the front video only on multiples of 3.
                    if (showMode == 1) {
                        if (index % 2 == 0) {
                            file = SFileUtils.getVideoDirectory() + SFileUtils.getFileName(impulseModeList.get(currentSequence).getFrontVideo()) + ".mp4";
                        } else {
                            file = SFileUtils.getVideoDirectory() + SFileUtils.getFileName(impulseModeList.get(currentSequence).getSideVideo()) + ".mp4";
                        }
                    } else {
                        //双模式
                        if (index % 3 == 0) {
                            file = SFileUtils.getVideoDirectory() + SFileUtils.getFileName(impulseModeList.get(currentSequence).getFrontVideo()) + ".mp4";
                        } else {
                            file = SFileUtils.getVideoDirectory() + SFileUtils.getFileName(impulseModeList.get(currentSequence).getSideVideo()) + ".mp4";
                        }
                    }

                    myVideoView.setVideoPath(file);
                    // Calling startVideo again arms the same completion handler for the newly set
                    // clip.
                    startVideo();
                }
            });
        });
    }

    /**
     * Returns the display name of the current item; currentSequence must be inside the list.
     */
    private String getVideoName() {

        return impulseModeList.get(currentSequence).getVideoName();
    }


    /**
     * Marks the stop as self-caused before opening help, so onStop takes the pause path rather
     * than handing the session to the device.
     */
    private void help() {
        stopBySelf = true;
        UIHelper.toHelp(context);
    }

    /**
     * Queues the device setup writes on the SThread pool; the writes themselves are spaced on
     * myHandlder.
     */
    private void sendStopInters() {
        SThread.getIntances().submit(() -> {
            sendStopIntersRunable();
        });
    }

    /**
     * Sends one item's setup to the device as timed writes: strengths at 0 and 200 ms, pulse
     * timing at 500 ms, wave at 800 ms, harmonic at 1100 ms, and a single zero byte at 1300 ms.
     */
    private void sendStopIntersRunable() {
        long time = System.currentTimeMillis();
        Logs.i("" + impulseModeList.size() + ",," + currentSequence);
        // A session already past its last item sends nothing.
        if (impulseModeList == null || currentSequence == impulseModeList.size()) {
            return;
        }
        ImpulseMode impulseMode = impulseModeList.get(currentSequence);
        // The type checked is curImpuleMode's, while the values written come from the list item at
        // currentSequence; types 1, 2 and 3 send no setup at all.
        int impulseType = curImpuleMode.getImpulseType();
        if (impulseType == 3) {
            return;
        } else if (impulseType == 1) {
            return;
        } else if (impulseType == 2) {
            return;
        }
        // Group sessions send the item through writePartPulseInfo; single sessions send two
        // strength frames built from this user's PartPulse, 200 ms apart.
        if (isGroup) {
            BluetoothHelper.getInstance().writePartPulseInfo(impulseMode);
        } else {
            byte[] strengthCmd = TrainingHelper.getImpulseStrengthFirst(partPulse, impulseMode);
            BluetoothHelper.getInstance().writeCharacteristic(strengthCmd, false);

            myHandlder.postDelayed(() -> {
                byte[] strengthCmd1 = TrainingHelper.getImpulseStrengthSecond(partPulse, impulseMode);
                BluetoothHelper.getInstance().writeCharacteristic(strengthCmd1, false);
            }, 200);
        }


        myHandlder.postDelayed(() -> {
            // Both branches write a four-byte frame starting with 12 (0x0c); sportline items fill
            // the other three bytes from their rise, duration and pause times.
            if (isImpulseMode(impulseMode.getActioncompletetime())) {
                // Each Float is unboxed and narrowed to a byte, dropping fractions, e.g. a rise
                // time of 1.5 s is sent as 1.
                byte[] sendCmd = new byte[]{12, (byte) (float) impulseMode.getImpulseRiseTime(), (byte) (float) impulseMode.getImpulseDuration(),
                        (byte) (float) impulseMode.getImpulsePauseTime()};
                BluetoothHelper.getInstance().writeCharacteristic(sendCmd, false);
            } else {
                byte[] stopCmd = {0x0c, 0x02, 0x02, 0x02};
                BluetoothHelper.getInstance().writeCharacteristic(stopCmd, false);
            }
        }, 500);


        // Guards the index read inside the delayed writes below.
        if (currentSequence >= impulseModeList.size()) {
            return;
        }

        myHandlder.postDelayed(() -> {
            // currentSequence is read when the write runs, 800 ms later, so a jump to another item
            // in between sends that item's wave and frequency.
            ImpulseMode currentImpulse = impulseModeList.get(currentSequence);
            int waveIndex = currentImpulse.getWaveCode() != null ? currentImpulse.getWaveCode() : 0;
            // A null wave code falls back to entry 0 of ConstData.WAVES.
            byte[] transeWaveCmd = {7, ConstData.WAVES[waveIndex]};
            BluetoothHelper.getInstance().writeCharacteristic(transeWaveCmd, false);
            myHandlder.postDelayed(() -> {
                int value;
                if (currentImpulse.getHormonicFre() != null) {
                    value = currentImpulse.getHormonicFre();
                    // An index past showHarmonicValue falls back to 10 before the value to send is
                    // looked up in sendHarmonicValue.
                    if (value >= ConstData.showHarmonicValue.length) {
                        value = 10;
                    }
                    value = ConstData.sendHarmonicValue[value];
                } else {
                    value = 0x22;
                }

                // The value is split big-endian into two bytes, e.g. 0x0122 is sent as {0x09,
                // 0x01, 0x22}; a null harmonic sends 0x22 with a zero high byte.
                byte[] tranCmd = {0x09, (byte) (value >> 8), (byte) (value & 0xff)};
                BluetoothHelper.getInstance().writeCharacteristic(tranCmd, false);
            }, 300);
        }, 800);

        myHandlder.postDelayed(() -> {
            byte[] stopCmd = {0};
            BluetoothHelper.getInstance().writeCharacteristic(stopCmd, false);
        }, 1300);

        Logs.t(time, "----------");
    }

    /**
     * True for any action time except the markers -1, -2, -3 and -7, which name the frequency
     * modes; the argument must not be null, because unboxing a null Float throws
     * NullPointerException.
     */
    private boolean isImpulseMode(Float time) {
        return time.floatValue() != -2.0F && time.floatValue() != -3.0F
                && time.floatValue() != -7.0F
                && time.floatValue() != -1.0F;
    }

    @Override
    @OnClick({R.id.tv_end_test, R.id.tv_video, R.id.tv_photo, R.id.tv_start_test,
            R.id.iv_video_tip, R.id.mvView, R.id.iv_start,
            R.id.iv_play, R.id.iv_pre,
            R.id.iv_next, R.id.iv_enlarge, R.id.fl_video})
    public void onClick(View v) {
        // Handles every view id listed in the @OnClick annotation; ids outside the switch do
        // nothing.
        switch (v.getId()) {
            // Toggles full screen: the right panel takes the whole screen width and the video is
            // sized from the screen height and videoScale, and the second press restores the split
            // layout.
            case R.id.iv_enlarge: {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llRight.getLayoutParams();
                if (!isFullScreenMode) {
                    if (curImpuleMode.getImpulseType() == 3) {
                        rlContainerLine.setVisibility(View.GONE);
                    }
                    isFullScreenMode = true;
                    removeTitle();
                    llLeft.setVisibility(View.GONE);
                    nvContainer.setVisibility(View.GONE);
                    layoutParams.width = SUtils.screenWidth;
                    layoutParams.rightMargin = 0;
                    layoutParams.bottomMargin = 0;

                    // Full-screen video width is screen height times the aspect ratio, e.g. 1080 x
                    // 1.78 gives about 1920 px.
                    int width = (int) (SUtils.screenHeight * videoScale);
                    flVideo.getLayoutParams().width = width;
                    flVideo.getLayoutParams().height = SUtils.screenHeight;

                    if (curImpuleMode.getImpulseType() == 6) {
                        ivCover.setVisibility(View.VISIBLE);
                        myVideoView.setVisibility(View.GONE);
                        SUtils.setPic(ivCover, curImpuleMode.getCover());
                    } else {
                        ivCover.getLayoutParams().width = width;
                        ivCover.getLayoutParams().height = SUtils.screenHeight;
                    }

                    llControl.setVisibility(View.GONE);
                } else {
                    rlContainerLine.setVisibility(View.VISIBLE);
                    isFullScreenMode = false;
                    showTitle();
                    llLeft.setVisibility(View.VISIBLE);
                    nvContainer.setVisibility(View.VISIBLE);
                    int width = SUtils.screenWidth - SUtils.getDip(context, 45);
                    llRight.reLayoutOrigin((int) (width * 0.66f), 0);
                    layoutParams.rightMargin = SUtils.getDip(context, 15);
                    layoutParams.bottomMargin = SUtils.getDip(context, 15);

                    if (curImpuleMode.getImpulseType() == 6) {
                        ivCover.setVisibility(View.VISIBLE);
                        myVideoView.setVisibility(View.GONE);
                        SUtils.setPic(ivCover, curImpuleMode.getCover());
                    } else {
                        // Leaving full screen re-measures rlVideo after 100 ms, once the restored
                        // layout has a height.
                        rlVideo.postDelayed(() -> {
                            int layoutHeight = rlVideo.getHeight();
                            int videoLayoutWidth = (int) (layoutHeight * videoScale);
                            flVideo.getLayoutParams().width = videoLayoutWidth;
                            ivCover.getLayoutParams().width = videoLayoutWidth;
                            ivCover.getLayoutParams().height = layoutHeight;
                        }, 100);
                    }

                    llControl.setVisibility(View.VISIBLE);
                }
            }
            break;

            case R.id.iv_video_tip: {
                if (svDetail.getVisibility() == View.GONE) {
                    svDetail.setVisibility(View.VISIBLE);
                } else {
                    svDetail.setVisibility(View.GONE);
                }
            }
            break;

            // Skips to the item after the test item; with no test item getTestPosition returns -1,
            // so this goes to item 0.
            case R.id.tv_end_test: {
                onSequence(getTestPosition() + 1);
            }
            break;
            case R.id.iv_next:
                // Next and previous do nothing at the last and first item respectively.
                if (currentSequence == impulseModeList.size() - 1) {
                    return;
                }
                onSequence(currentSequence + 1);
                break;
            case R.id.iv_pre:
                if (currentSequence == 0) {
                    return;
                }
                onSequence(currentSequence - 1);
                break;
            case R.id.tv_start_test: {
                // The flag saved here is read elsewhere once this activity has finished.
                SUtils.saveBooleanData(context, "FROM_VIDEO_TO_TEST", true);
                finish();
            }
            break;
            case R.id.tv_photo:
                changeTitle(true);
                break;
            case R.id.tv_video:
                changeTitle(false);
                break;
            // Pause or resume. Pausing sends code 11, both here and inside resetPauseStatus, and
            // cancels any pending countdown tick; resuming restarts the countdown when it had not
            // finished, otherwise continues the item through restart.
            case R.id.iv_start: {
                Logs.i("currentSequence" + currentSequence);
                if (status == START) {
                    BluetoothHelper.getInstance().writeMsgToDevice(11);
                    resetPauseStatus();
                    ivPlay.setVisibility(View.VISIBLE);
                    myVideoView.pause();

                    myHandlder.removeMessages(MSG_START_TICK);
                    llCountdwonContainer.setVisibility(View.GONE);
                } else if (status == PAUSE) {
                    ivPlay.setVisibility(View.GONE);
                    // When the session is already past its last item, resuming jumps to the item
                    // after the test item.
                    if (currentSequence >= impulseModeList.size()) {
                        Logs.i("test:" + getTestPosition());
                        onSequence(getTestPosition() + 1);
                    } else {
                        if (countdownIndex > 0) {
                            onSequence(currentSequence);
                        } else {
                            restart();
                        }
                        Logs.i("index:" + countdownIndex);
                    }
                }
            }
            break;
            case R.id.iv_play: {

                Logs.i("currentSequence" + currentSequence);

                // Only a currentSequence strictly above the list size rebuilds the session;
                // initView then chooses the start item through onSequence, which overwrites the 1
                // set here except on the fromContro path.
                if (currentSequence > impulseModeList.size()) {
                    istop = false;
                    status = START;
                    ivStart.setBackgroundResource(R.drawable.pause_button);
                    currentSequence = 1;
                    currentTimes = 1;
                    initView();
                    return;
                }
                if (status == START) {
                    BluetoothHelper.getInstance().writeMsgToDevice(11);
                    resetPauseStatus();
                    ivPlay.setVisibility(View.VISIBLE);
                    myVideoView.pause();
                } else if (status == PAUSE) {
                    ivPlay.setVisibility(View.GONE);
                    // A countdown cut short by the pause is run again from the start; a finished
                    // one continues the item where it stopped.
                    if (countdownIndex > 0) {
                        onSequence(currentSequence);
                    } else {
                        restart();
                    }

                }
            }
            break;
            // Tapping the video only pauses; sportline video is stopped and released instead of
            // paused, and restart later loads a new clip for it.
            case R.id.mvView: {
                if (status == START) {
                    BluetoothHelper.getInstance().writeMsgToDevice(11);
                    resetPauseStatus();
                    ivPlay.setVisibility(View.VISIBLE);
                    if (curAnimaIsSportline()) {
                        myVideoView.stop();
                        myVideoView.release();
                    } else {
                        myVideoView.pause();
                    }

                }
            }
            break;
        }
    }

    /**
     * Returns the index of the first item of type 2, 0 for an empty list, or -1 when none exists,
     * e.g. types [0, 0, 2, 0] give 2.
     */
    private int getTestPosition() {
        if (SUtils.isEmptyArrays(impulseModeList)) {
            return 0;
        }
        int result = 0;
        for (ImpulseMode impulseMode : impulseModeList) {
            result++;
            if (impulseMode.getImpulseType() == 2) {
                return result - 1;
            }
        }
        return -1;
    }

    /**
     * Jumps to an item and starts its countdown: stops the timer, animation and video, rebuilds
     * the time totals from the items before it, tells the device to stop, and holds the clocks
     * with istop until the countdown ends.
     */
    private void onSequence(int position) {
        currentSequence = position;
        myHandlder.removeMessages(MSG_START_TICK);
        int preSequence = schemeId;

        long time = System.currentTimeMillis();

        // Jumping past the last item ends the session: the start icon shows, the timer stops and
        // the count shows 00:00 one second later.
        if (isOverflow()) {
            ivStart.setBackgroundResource(R.drawable.start_buttom);
            if (timerThread != null) {
                timerThread.interrupt();
            }
            resetCountTime();
            return;
        }

        status = START;
        ivPlay.setVisibility(View.GONE);
        ivStart.setBackgroundResource(R.drawable.pause_button);
        if (sportline != null) {
            sportline.stopRun();
        }
        if (timerThread != null) {
            timerThread.interrupt();
        }
        myVideoView.stop();
        curImpuleMode = impulseModeList.get(currentSequence);

        allTimeCount = 0;
        // Elapsed hold-up seconds before this item, e.g. items of 30 s and 45 s before index 2
        // give 75.
        for (int i = 0; i < currentSequence; i++) {
            allTimeCount = allTimeCount + impulseModeList.get(i).getHolduptime();
        }
        //停止运动
        myHandlder.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logs.i("send end");
                BluetoothHelper.getInstance().writeMsgToDevice(11);
            }
        }, 100);

        Logs.i("当前动作序列:" + currentSequence + ",,alltime::" + alltime + ",,"
                + allTimeCount);
        // The remaining time is recomputed from this item on, so jumping forward or back shows the
        // matching total.
        alltimesecond = TrainingHelper.getTrainingAllTimeLast(impulseModeList, currentSequence) * 60 * 1000;
        runTimer = true;

        istop = true;
        initLastTime();
        Logs.t(time, "");

        // The countdown runs before the scroll update; notifyScroll only moves the thumbnail list.
        startCountDownPre();

        Logs.t(time, "");
        notifyScroll();
        Logs.t(time, "");
    }

    /**
     * Only restyles the photo and video tabs, red and white for the chosen one and grey for the
     * other; no content changes here.
     */
    public void changeTitle(boolean isPhoto) {
        if (isPhoto) {
            tvPhoto.setBackgroundResource(R.drawable.so_redd4_left);
            tvPhoto.setTextColor(getResourceColor(R.color.white));
            tvVideo.setBackgroundResource(R.drawable.so_greyd8_right);
            tvVideo.setTextColor(getResourceColor(R.color.grey_66));
        } else {
            tvPhoto.setBackgroundResource(R.drawable.so_greyd8_left);
            tvPhoto.setTextColor(getResourceColor(R.color.grey_66));
            tvVideo.setBackgroundResource(R.drawable.so_redd4_right);
            tvVideo.setTextColor(getResourceColor(R.color.white));
        }
    }

    /**
     * Pauses timer and animation without telling the device, for the fromContro path where the
     * device keeps running.
     */
    private void resetPauseStatusOnly() {
        if (currentSequence > impulseModeList.size()) {
            return;
        }
        Logs.i("interrupt5555555555555555");
        if (timerThread != null) {
            timerThread.interrupt();
        }

        istop = true;

        status = PAUSE;
        ivStart.setBackgroundResource(R.drawable.start_buttom);
        if (sportline != null) {
            sportline.stopRun();
        }

        if (sportlineNoStartEnd != null) {
            sportlineNoStartEnd.stopRun();
        }
    }

    //重置到暂停状态
    private void resetPauseStatus() {
        // Pauses everything locally and sends code 11 to the device; a currentSequence equal to
        // the list size still passes the guard, so finishing can reset the icons too.
        if (impulseModeList == null) {
            return;
        }
        if (currentSequence > impulseModeList.size()) {
            return;
        }
        Logs.i("interrupt5555555555555555");
        if (timerThread != null) {
            timerThread.interrupt();
        }

        istop = true;

        status = PAUSE;
        ivStart.setBackgroundResource(R.drawable.start_buttom);
        if (sportline != null) {
            sportline.stopRun();
        }

        if (sportlineNoStartEnd != null) {
            sportlineNoStartEnd.stopRun();
        }

        Logs.i("send end");
        BluetoothHelper.getInstance().writeMsgToDevice(11);

    }

    /**
     * Clears stopBySelf so a later onStop that was not started by help can hand the session to the
     * device.
     */
    @Override
    protected void onResume() {
        super.onResume();
        stopBySelf = false;
        Logs.i("-------------" + TimeUtils.getCurrentTimeInString());
        if (BaseApplication.connectStatus == BaseApplication.STATE_DISCONNECT) {
            return;
        }
        if (isPause) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        long time = System.currentTimeMillis();
        Logs.t(time, "");
    }


    /**
     * Skips stopTraining only when schemeId is 5; every other session, including the screen-off
     * case with -1, stops before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        if (schemeId != 5) {
            stopTraining();
        }
        finish();
        super.onDestroy();
    }

    /**
     * Ends training: saves the index for resume, records the index for PulseStrengthActivity (-1
     * when finished), sends code 11 twice 400 ms apart, and stops the animation and timer thread.
     */
    private void stopTraining() {
        BluetoothHelper.getInstance().setOnTraining(false);
        // initView reads this key as PRE_SEQUENCE to resume at the same item next time.
        SUtils.saveIntegerData(context, "PRE_SEQUENCE", currentSequence);
        long time = System.currentTimeMillis();
        if (myVideoView != null) {
            myVideoView.stop();
        }

        if (impulseModeList != null && currentSequence < impulseModeList.size()) {
            PulseStrengthActivity.currentSaveSequence = currentSequence;
            Logs.i("currentSaveSequence=" + PulseStrengthActivity.currentSaveSequence);
        } else {
            PulseStrengthActivity.currentSaveSequence = -1;

        }
        Logs.t(time, "");
        Logs.i("send end");
        BluetoothHelper.getInstance().writeMsgToDevice(11);
        myHandlder.postDelayed(() -> {
            BluetoothHelper.getInstance().writeMsgToDevice(11);
        }, 400);
        myHandlder.removeMessages(MSG_START_TICK);
        if (sportline != null) {
            sportline.cancelAnimator();
        }
        if (timerThread != null) {
            timerThread.interrupt();
        }
        timer = null;
    }

    /**
     * Shows 00:00 one second later, after any last timer update has been drawn; setCountTime
     * ignores its second argument.
     */
    private void resetCountTime() {
        myHandlder.postDelayed(new Runnable() {
            @Override
            public void run() {
                setCountTime("00:00", 5);
            }
        }, 1000);
    }

    /**
     * Runs on the main thread for each 50 ms tick: shows the remaining seconds and, when
     * currentTime has reached zero, counts a repetition and starts the next one.
     */
    private void onTimeCount() {
        int value = (int) currentTime / 1000;
        if (value < 10) {
            // The end case applies only after the clamp in TimerThread has set currentTime to 0.
            if (currentTime == 0 || currentTime < 0) {
                STimeUtils.setMinuteAndSecond(tvCountTime, value);
                // The repetition counter rises before the list bound is checked.
                currentTimes++;
                if (currentSequence >= impulseModeList.size()) {
                    return;
                }
                ImpulseMode impulseMode = impulseModeList.get(currentSequence);
                int times = (int) (impulseMode.getHolduptime() / impulseMode.getActioncompletetime());
                if (curAnimaIsSportline()) {
                    // Each finished repetition adds its length in milliseconds to today's stored
                    // training total.
                    updateTrainningTime(impulseMode.getActioncompletetime() * 1000);

                    // After the last repetition, e.g. a 6th of 5, the counter stays at "5/5" and
                    // 00:00 until onProjectTimerNext moves to the next item.
                    if (currentTimes > times) {
                        tvCurTime.setText(times + "/" + times);
                        STimeUtils.setMinuteAndSecond(tvCountTime, 0);
                        return;
                    }
                    setCurTime(impulseMode);
                    // The next repetition rebuilds the sportline and replaces the timer thread
                    // through startCountAndAnim; the argument is only logged.
                    timerThreadRestart(2);
                    TrainingHelper.setRandomHint(tvStingWarn);

                } else if (curAnimaIsAllFrequency() || curAnimaIsThreeFrequency()
                        || curAnimaIsTwoFrequency() || curAnimaIsSevenFrequency()) {
                    // A new random hint appears at whole multiples of 10 seconds into the item.
                    int index = singleActionPastTime / 1000;

                    if (index % 10 == 0) {
                        TrainingHelper.setRandomHint(tvStingWarn);
                    }
                    if (currentTimes > 1) {
                        resettvCurrenttime();
                    }
                    updateTrainningTime(impulseMode.getHolduptime() * 1000);
                }
                return;
            } else {
                STimeUtils.setMinuteAndSecond(tvCountTime, value);
            }
        } else {
            STimeUtils.setMinuteAndSecond(tvCountTime, value);
        }

    }

    /**
     * Adds the given milliseconds to a per-day total stored under DAY_TRAINING_TIME plus
     * BaseApplication.TODAY, e.g. 60 000 stored plus 12 000 gives 72 000.
     */
    private void updateTrainningTime(float time) {
        long localTime = (long) (SUtils.getLongData(context, "DAY_TRAINING_TIME" + BaseApplication.TODAY) + time);
        SUtils.saveLongData(context, "DAY_TRAINING_TIME" + BaseApplication.TODAY, localTime);
    }

    //全频模式
    private void initAllFrequency() {

        // Starts an all-frequency item: resumes or loads the front video except for type 6 items,
        // reloads a spent item time, sends a start frame for types 0 and 6, and swaps in the pulse
        // image.
        if (context == null) {
            return;
        }
        Logs.i("myVideoView.isPausing()" + myVideoView.isPausing());
        if (curImpuleMode == null || curImpuleMode.getImpulseType() != 6) {
            // A paused video continues from its position; otherwise the front clip is loaded and
            // chained by startVideo.
            if (myVideoView.isPausing()) {
                myVideoView.start();
            } else {

                int showMode = curImpuleMode.getShowMode();
                String videoPath = SFileUtils.getVideoDirectory() + SFileUtils.getFileName(curImpuleMode.getFrontVideo()) + ".mp4";
                myVideoView.setVideoPath(videoPath);
                startVideo();
            }
        }

        ImpulseMode impulseMode = impulseModeList.get(currentSequence);

        Logs.i("currentTime::" + currentTime);
        // An item time already counted to zero starts over at the full hold-up time.
        if (currentTime == 0) {
            currentTime = impulseMode.getHolduptime() * 1000;
            Logs.i("currentTime::" + currentTime);
        }
        if (impulseMode.getImpulseType() == 0 || impulseMode.getImpulseType() == 6) {
            byte[] sendCmd = {0x01, 0x02, 0x00};
            // After a CONTROL_TIME resume the device is already running, so the start frame is
            // skipped once and the flag is cleared.
            if (!fromControlMode) {
                BluetoothHelper.getInstance().writeCharacteristic(sendCmd, false);
            }
            fromControlMode = false;
        }
        // Slot 0 of rlContainerLine always holds the current mode graphic; each init method
        // removes it and adds the new one there, so the container must have at least one child.
        rlContainerLine.removeViewAt(0);
        RelativeLayout.LayoutParams dLayoutParams = new RelativeLayout.LayoutParams(
                DeviceUtils.getdimen2px(this, R.dimen.dp_936), DeviceUtils.getdimen2px(this, R.dimen.dp_504));
        int margin = SUtils.getDip(context, 20);
        dLayoutParams.setMargins(margin, margin * 2, margin, margin * 3);
        ImageView imageView = new ImageView(context);
        imageView.setBackgroundResource(R.drawable.ic_small_pulse);

        imageView.setLayoutParams(dLayoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The height change after setLayoutParams still applies, because the image holds this same
        // LayoutParams object.
        dLayoutParams.height = SUtils.getSHeight(this, 100);
        dLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlContainerLine.addView(imageView, 0);

    }

    //全频模式
    private void initAllFrequencyPre() {

        // Draws the all-frequency pulse image without touching video or the device, for the
        // fromContro path in initView.
        if (context == null) {
            return;
        }
        rlContainerLine.removeViewAt(0);
        RelativeLayout.LayoutParams dLayoutParams = new RelativeLayout.LayoutParams(
                DeviceUtils.getdimen2px(this, R.dimen.dp_936), DeviceUtils.getdimen2px(this, R.dimen.dp_504));
        int margin = SUtils.getDip(context, 20);
        dLayoutParams.setMargins(margin, margin * 2, margin, margin * 3);
        ImageView imageView = new ImageView(context);
        imageView.setBackgroundResource(R.drawable.ic_small_pulse);

        imageView.setLayoutParams(dLayoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        dLayoutParams.height = SUtils.getSHeight(this, 100);
        dLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlContainerLine.addView(imageView, 0);

    }

    //二频模式
    private void initTwoFrequency() {
        // Draws the two-frequency image and, for type 0 items, writes the same three-byte start
        // frame as initAllFrequency.
        if (curImpuleMode.getImpulseType() == 0) {
            byte[] sendCmd = {0x01, 0x02, 0x00};
            BluetoothHelper.getInstance().writeCharacteristic(sendCmd, false);
        }
        rlContainerLine.removeViewAt(0);
        RelativeLayout.LayoutParams dLayoutParams = new RelativeLayout.LayoutParams(
                DeviceUtils.getdimen2px(this, R.dimen.dp_936), DeviceUtils.getdimen2px(this, R.dimen.dp_504));

        dLayoutParams.setMargins(DeviceUtils.getdimen2px(this, R.dimen.dp_36),
                DeviceUtils.getdimen2px(this, R.dimen.dp_146), 0, 0);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundResource(R.drawable.twozu);
        imageView.setLayoutParams(dLayoutParams);
        rlContainerLine.addView(imageView, 0);

    }

    //三频模式
    private void initThreeFrequency() {

        // Swaps in the three-frequency image; no device command is written here.
        rlContainerLine.removeViewAt(0);
        RelativeLayout.LayoutParams dLayoutParams = new RelativeLayout.LayoutParams(
                DeviceUtils.getdimen2px(this, R.dimen.dp_936), DeviceUtils.getdimen2px(this, R.dimen.dp_504));

        dLayoutParams.setMargins(DeviceUtils.getdimen2px(this, R.dimen.dp_36),
                DeviceUtils.getdimen2px(this, R.dimen.dp_146), 0, 0);
        ImageView imageView = new ImageView(context);
        imageView.setBackgroundResource(R.drawable.threezu);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(dLayoutParams);
        rlContainerLine.addView(imageView, 0);

    }


    private void initSevenFrequency() {

        // Swaps in the image for the -7 mode; no device command is written here.
        rlContainerLine.removeViewAt(0);
        RelativeLayout.LayoutParams dLayoutParams = new RelativeLayout.LayoutParams(
                DeviceUtils.getdimen2px(this, R.dimen.dp_936), DeviceUtils.getdimen2px(this, R.dimen.dp_504));

        dLayoutParams.setMargins(DeviceUtils.getdimen2px(this, R.dimen.dp_36),
                DeviceUtils.getdimen2px(this, R.dimen.dp_146), 0, 0);
        ImageView imageView = new ImageView(context);
        imageView.setBackgroundResource(R.drawable.fourzu);
        imageView.setLayoutParams(dLayoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        rlContainerLine.addView(imageView, 0);

    }


    //生理电模式
    private void initSportLine() {

        // Starts one sportline repetition: resets its elapsed time and countdown, picks the clip
        // for this repetition, and draws the pulse line with or without start and end pauses.
        singleActionPastTime = 0;
        ImpulseMode impulseMode = impulseModeList.get(currentSequence);
        currentTime = impulseMode.getActioncompletetime() * 1000;

        // The first repetition always plays the front clip; later ones follow the show mode.
        if (currentTimes > 1) {

            int showMode = impulseMode.getShowMode();
            String filePath = SFileUtils.getVideoDirectory() + SFileUtils.getFileName(impulseMode.getFrontVideo()) + ".mp4";
            // Show mode 1 plays the side clip on even repetitions, e.g. 1 front, 2 side, 3 front;
            // other modes play front only on multiples of 3, e.g. 2 side, 3 front, 4 side.
            if (showMode == 1) {
                if (currentTimes % 2 == 0) {
                    filePath = SFileUtils.getVideoDirectory() + SFileUtils.getFileName(impulseModeList.get(currentSequence).getSideVideo()) + ".mp4";
                }
            } else {
                //双模式
                if (currentTimes % 3 == 0) {
                    filePath = SFileUtils.getVideoDirectory() + SFileUtils.getFileName(impulseModeList.get(currentSequence).getFrontVideo()) + ".mp4";
                } else {
                    filePath = SFileUtils.getVideoDirectory() + SFileUtils.getFileName(impulseModeList.get(currentSequence).getSideVideo()) + ".mp4";
                }
            }
            Logs.i("currentindex:" + currentTimes + ",,," + filePath);
            myVideoView.setVideoPath(filePath);
        } else {
            String filePath = SFileUtils.getVideoDirectory() +
                    SFileUtils.getFileName(impulseModeList.get(currentSequence).getFrontVideo()) + ".mp4";
            myVideoView.setVideoPath(filePath);
        }
        Logs.i("_------------");
        startVideo();
        // Here the first and last stops equal the full pause time, e.g. 4 s gives 4000 ms; a zero
        // pause selects the line without start and end phases.
        stopFirst = stopLast = (int) (impulseModeList.get(currentSequence).getImpulsePauseTime() * 1000);
        if (stopFirst == 0) {
            initSportLineNoStartEnd();
        } else {
            initSportLineWithStartEnd();
        }
    }


    /**
     * Replaces slot 0 with a new SmallSportLine timed pause, rise, duration, rise, pause and
     * starts its animation; type 1 items run it with output disabled.
     */
    private void initSportLineWithStartEnd() {

        if (context == null) {
            return;
        }

        ImpulseMode impulseMode = impulseModeList.get(currentSequence);
        long time = System.currentTimeMillis();
        durtion = (int) (impulseMode.getImpulseDuration() * 1000);
        pauseTime = (int) (impulseMode.getImpulsePauseTime() * 1000);
        rise = (int) (impulseMode.getImpulseRiseTime() * 1000);
        rlContainerLine.removeViewAt(0);
        RelativeLayout.LayoutParams dLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        sportline = new SmallSportLine(context);
        dLayoutParams.topMargin = SUtils.getDip(context, 35);
        sportline.setLayoutParams(dLayoutParams);
        dLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        sportline.setScaleValue(0.6f);
        rlContainerLine.addView(sportline, 0);
        // Only the first line built in this activity receives true, after which isFirstStart is
        // cleared.
        sportline.setFirstStart(isFirstStart);

        if (isFirstStart) {
            isFirstStart = false;
        }
        int impulseType = impulseMode.getImpulseType();
        sportline.setDisableOutput(impulseType == 1);
        sportline.setFirst(false);
        sportline.setTime(pauseTime, rise, durtion, rise, pauseTime);
        sportline.firstStartRun();
        Logs.i("time:::" + (System.currentTimeMillis() - time));
    }

    /**
     * Builds the pulse line without start and end pauses, timed by pause, duration and rise, and
     * starts it in slot 0.
     */
    private void initSportLineNoStartEnd() {
        ImpulseMode impulseMode = impulseModeList.get(currentSequence);
        durtion = (int) (impulseMode.getImpulseDuration() * 1000);
        pauseTime = (int) (impulseMode.getImpulsePauseTime() * 1000);
        rise = (int) (impulseMode.getImpulseRiseTime() * 1000);
        rlContainerLine.removeViewAt(0);
        RelativeLayout.LayoutParams dLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        sportlineNoStartEnd = new SmallSportLineWithoutPause(context);
        sportline.setScaleValue(0.6f);
        dLayoutParams.topMargin = SUtils.getDip(context, 15);
        sportline.setLayoutParams(dLayoutParams);
        dLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);


        rlContainerLine.addView(sportlineNoStartEnd, 0);
        sportlineNoStartEnd.setFirst(false);
        sportlineNoStartEnd.setTime(pauseTime, durtion, rise);
        sportlineNoStartEnd.firstStartRun();
        Logs.i("");
    }

    /**
     * Handles MSG_NEXT_SEQUENCE: at the end of the list it stops the timer and shows 00:00;
     * otherwise it resets the repetition count, refreshes the left panel and starts the animation
     * and a new timer.
     */
    private void setNewSequenceParam() {
        if (impulseModeList == null || impulseModeList.size() == 0) {
            return;
        }
        if (currentSequence == impulseModeList.size()) {
            //最后结束了
            Logs.i("interrupt---------------666666666666666");
            timerThread.interrupt();
            setCountTime("00:00", 13);
            return;
        }
        currentTimes = 1;


        Logs.i("-------------------");
        initLeftView();
        timerThreadRestart(3);
    }


    /**
     * The value only appears in the log; this always goes on to startCountAndAnim.
     */
    void timerThreadRestart(int value) {

        Logs.i("value:" + value);

        Logs.i("------------------------timerThreadRestart--");

        startCountAndAnim();
    }

    /**
     * Sums hold-up seconds for items 0 through currentSequence, truncating after each step, e.g.
     * 30.5 and 45 give 30 and then 75.
     */
    private void initLastTime() {

        lastCountdownTime = 0;
        for (int i = 0; i < currentSequence + 1; i++) {
            float time = impulseModeList.get(i).getHolduptime();
            lastCountdownTime = (int) (lastCountdownTime + time);
        }
    }


    /**
     * Posted to the main thread on every timer tick: moves to the next item once elapsed seconds
     * exceed lastCountdownTime, and refreshes the remaining-time label.
     */
    private void onProjectTimerNext() {
        for (int i = 0; i < impulseModeList.size(); i++) {
            if (currentSequence == i) {
                // Elapsed seconds are total minutes times 60 less the remaining seconds, e.g. 600
                // - 520 = 80, which exceeds a cumulative 75 and advances.
                if (alltime * 60 - (alltimesecond / 1000f) > lastCountdownTime) {
                    currentSequence = currentSequence + 1;
                    if (currentSequence >= impulseModeList.size()) {
                        // Past the last item the session pauses and MSG_FINISHED shows the
                        // finished text.
                        runOnUiThread(() -> resetPauseStatus());
                        myHandlder.sendEmptyMessage(MSG_FINISHED);
                        return;
                    }
                    curImpuleMode = impulseModeList.get(currentSequence);
                    initLastTime();

                    // The clocks are held until the next countdown ends.
                    istop = true;
                    // Posted, so that the current video stops below before the next one starts.
                    myHandlder.post(() -> startCountDownPre());


                    // The thread that posted this call is interrupted and dropped;
                    // MSG_NEXT_SEQUENCE later creates a new one through restartTimer.
                    if (timerThread != null) {
                        timerThread.interrupt();
                        timerThread = null;
                    }
                    myVideoView.stop();
                    if (currentSequence >= impulseModeList.size()) {
                        return;
                    }
                    runOnUiThread(() -> notifyScroll());
                    //停止运动
                    myHandlder.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Logs.i("send end");
                            // Code 11 is written 100 ms after the switch, as in onSequence.
                            BluetoothHelper.getInstance().writeMsgToDevice(11);
                        }
                    }, 100);
                    Logs.i("当前动作序列:" + currentSequence);

                    //判断电池电量
                    if (impulseModeList != null && impulseModeList.size() != 0 && currentSequence == impulseModeList.size()) {
                        timerThread.interrupt();
                        resetCountTime();
                        showBatteryLowDialog();
                        return;
                    }
                    runOnUiThread(() -> sendBlueBaseInfo());
                    break;
                }
            }
        }


        // Runs on every tick, whether or not the item changed.
        runOnUiThread(() -> STimeUtils.setMinuteAndSecond(tvProjecttime, ((int) alltimesecond) / 1000));
    }

    private void sendBlueBaseInfo() {
    }


    /**
     * Continues the current item after a pause or a control-time handover without rerunning its
     * countdown; sportline items restart their current repetition from the beginning.
     */
    private void restart() {

        if (currentSequence >= impulseModeList.size()) {
            return;
        }
        istop = false;
        status = START;
        ivStart.setBackgroundResource(R.drawable.pause_button);

        if (curAnimaIsSportline()) {
            setCurTime(impulseModeList.get(currentSequence));
        } else if (curAnimaIsAllFrequency()) {
            // 全频模式不重置次数显示
        } else if (curAnimaIsThreeFrequency()) {
            resettvCurrenttime();
        } else if (curAnimaIsTwoFrequency()) {
            resettvCurrenttime();
        } else if (curAnimaIsSevenFrequency()) {
            resettvCurrenttime();
        }
        tvSequences.setText((currentSequence + 1) + "/" + impulseModeList.size());

        getCurrentSequenceTime();
        if (curAnimaIsSportline()) {
            // The partial repetition is added back to the remaining total, because the repetition
            // starts over, e.g. pausing 4000 ms into a 12 s repetition adds 4000 ms.
            alltimesecond = alltimesecond + singleActionPastTime;
        }

        //底部线条
        if (curAnimaIsSportline()) {
            initSportLine();
            allTimeCount = allTimeCount + singleActionPastTime / 1000;
            singleActionPastTime = 0;
            currentTime = impulseModeList.get(currentSequence).getActioncompletetime() * 1000;
        } else if (curAnimaIsAllFrequency()) {
            initAllFrequency();
        } else if (curAnimaIsThreeFrequency()) {
            initThreeFrequency();
        } else if (curAnimaIsTwoFrequency()) {
            initTwoFrequency();
        } else if (curAnimaIsSevenFrequency()) {
            initSevenFrequency();
        }

        // Always starts a fresh TimerThread, replacing any old one.
        restartTimer();
        Logs.i("singleActionPa:" + singleActionPastTime);
    }

    /**
     * Sums the hold-up values of items before index currentSequence - 1 and subtracts that sum
     * times 60 from alltime times 60; with a single item it returns alltime times 60.
     */
    private float getCurrentSequenceTime() {
        float allCurrentTime = 0;
        if (impulseModeList.size() > 1) {
            for (int i = 0; i < currentSequence - 1; i++) {
                allCurrentTime += impulseModeList.get(i).getHolduptime();
            }
            return alltime * 60 - allCurrentTime * 60;
        } else {
            return alltime * 60 - allCurrentTime * 60;
        }

    }

    void resettvCurrenttime() {
        tvCurTime.setText("1/1");
    }

    void resettvTimes() {
        tvTimes.setText("1");
    }

    /**
     * Marker -1 means all-frequency; this check and curAnimaIsTwoFrequency guard the index, while
     * the three, seven and sportline checks need currentSequence inside the list.
     */
    boolean curAnimaIsAllFrequency() {
        return currentSequence < impulseModeList.size()
                && impulseModeList.get(currentSequence).getActioncompletetime() == -1.0F;
    }

    boolean curAnimaIsThreeFrequency() {
        return impulseModeList.get(currentSequence).getActioncompletetime() == -3.0F;
    }

    /**
     * When the activity leaves the screen during a running type 6 item, not caused by help, on a
     * device whose stored version is above 7, the remaining time is handed to the device and the
     * app closes; otherwise the session is paused.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Logs.i("-------------" + TimeUtils.getCurrentTimeInString());
        Logs.i("stopBySelf" + stopBySelf);
        boolean isSU7 = false;
        if (!isGroup) {
            String deviceAddress = SUtils.getStringData(BaseApplication.getContext(), "previous_connect_device");
            // The version is stored per device under HUB_VERSION plus the last connected address;
            // group sessions always take the pause path.
            int hubVersion = SUtils.getIntegerData(BaseApplication.getContext(), "HUB_VERSION" + deviceAddress);
            Logs.i("hubversion:" + hubVersion);
            isSU7 = hubVersion > 7;
        }
        Logs.i("---" + status + ",,," + stopBySelf + "" + isSU7);
        if (curImpuleMode == null) {
            return;
        }
        if (curImpuleMode.getImpulseType() == 6 && status == START && !stopBySelf && isSU7) {

            if (timerThread != null) {
                timerThread.interrupt();
            }
            // Remaining time split into minutes and seconds, e.g. 125 000 ms gives 2 and 5.
            int minite = (int) (alltimesecond / 1000f / 60);
            int second = (int) (alltimesecond / 1000f % 60);
            boolean sentLock = BluetoothHelper.getInstance().sendInControl(minite, second);
            SUtils.saveLongData(context, "LAST_CONTROL_TIME", System.currentTimeMillis());
            if (sentLock) {
                // Only when sendInControl reports success does the app disconnect and close all
                // activities 200 ms later.
                myHandlder.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BluetoothHelper.getInstance().disconnectAll();
                        ActivitysManager.finishAllActivityAll();
                    }
                }, 200);
            }
        } else {
            stopCountingView();
            myHandlder.removeMessages(MSG_NEXT_SEQUENCE);
            myHandlder.removeMessages(MSG_START_TICK);
            resetPauseStatus();
            myVideoView.stop();
            isPause = true;
            // LAST_CONTROL_TIME is cleared only for items other than type 6 and when the activity
            // was not created with the screen off.
            if (curImpuleMode.getImpulseType() != 6 && schemeId != -1) {
                Logs.i("--------------");
                SUtils.saveLongData(context, "LAST_CONTROL_TIME", 0);
            }

        }
    }

    /**
     * Uses the same condition as onStop to decide whether to ask about offline mode; every branch
     * restarts at item 0, and only confirming sets isOfflineMode.
     */
    private void showOfflineDialog() {

        boolean isSU7 = false;
        if (!isGroup) {
            String deviceAddress = SUtils.getStringData(BaseApplication.getContext(), "previous_connect_device");
            int hubVersion = SUtils.getIntegerData(BaseApplication.getContext(), "HUB_VERSION" + deviceAddress);
            Logs.i("hubversion:" + hubVersion);
            isSU7 = hubVersion > 7;
        }
        if (curImpuleMode.getImpulseType() == 6 && status == START && !stopBySelf && isSU7) {

            BaseCheckDialog checkDialog = new BaseCheckDialog(context, getString(R.string.offlinehint), new DialogAfterClickListener() {
                @Override
                public void onSure() {
                    isOfflineMode = true;
                    onSequence(0);
                }

                @Override
                public void onCancel() {
                    onSequence(0);
                }
            });
            checkDialog.setTitleContent(getString(R.string.offlinehtitle));
            checkDialog.show();
        } else {
            onSequence(0);
        }
    }

    /**
     * Called 500 ms after each countdown in offline mode: under the same condition as onStop, it
     * hands the remaining time to the device and closes the activities 200 ms after a successful
     * send.
     */
    private void startOffline() {
        boolean isSU7 = false;
        if (!isGroup) {
            String deviceAddress = SUtils.getStringData(BaseApplication.getContext(), "previous_connect_device");
            int hubVersion = SUtils.getIntegerData(BaseApplication.getContext(), "HUB_VERSION" + deviceAddress);
            Logs.i("hubversion:" + hubVersion);
            isSU7 = hubVersion > 7;
        }

        if (curImpuleMode.getImpulseType() == 6 && status == START && !stopBySelf && isSU7) {

            if (timerThread != null) {
                timerThread.interrupt();
            }
            int minite = (int) (alltimesecond / 1000f / 60);
            int second = (int) (alltimesecond / 1000f % 60);
            boolean sentLock = BluetoothHelper.getInstance().sendInControl(minite, second);
            SUtils.saveLongData(context, "LAST_CONTROL_TIME", System.currentTimeMillis());
            if (sentLock) {
                myHandlder.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BluetoothHelper.getInstance().disconnectAll();
                        ActivitysManager.finishAllActivity();
                    }
                }, 200);
            }
        }
    }

    /**
     * Starts LockScreenService.
     */
    public void startLockScreen() {
        Intent intents = new Intent(this, LockScreenService.class);
        startService(intents);
    }

    /**
     * Works out calories from an average strength and body weight: tensity is the sum of ten part
     * strengths divided by 10, e.g. 250 gives 25, and 20 is used for group sessions, a missing
     * PartPulse or an average of 0.
     */
    private void setCalories() {
        int tensity = 20;
        if (partPulse != null && !isGroup) {
            tensity = (partPulse.getAbdomen() + partPulse.getArms()
                    + partPulse.getBack() + partPulse.getChest()
                    + partPulse.getCore() + partPulse.getGlutes()
                    + partPulse.getHamstrings() + partPulse.getQuadriceps()
                    + partPulse.getShoulder() + partPulse.getTrapezius()) / 10;
            if (tensity == 0) {
                tensity = 20;
            }
        }
        int weight = 60;
        if (!isGroup) {
            String userId = SPUtils.getString(this, "user_id", "");
            User user = DBManager.getUserDao().queryBuilder().where(UserDao.Properties.Id.eq(userId)).unique();
            // The stored weight must be a plain integer after trimming, since Integer.parseInt
            // throws NumberFormatException otherwise; a missing user, empty weight or 0 falls back
            // to 60.
            weight = user != null && !TextUtils.isEmpty(user.getWeight())
                    ? Integer.parseInt(user.getWeight().trim()) : 60;
            if (weight == 0) {
                weight = 60;
            }
        }

        Logs.i("tensity:" + tensity + "" + weight);
        TrainingHelper.setCalorie(tvCalorie, weight, alltime, tensity);
    }


    /**
     * Marker -2 means two-frequency; past the end of the list it returns false.
     */
    boolean curAnimaIsTwoFrequency() {
        if (currentSequence >= impulseModeList.size()) {
            return false;
        }
        return (impulseModeList.get(currentSequence).getActioncompletetime() == -2.0F)
                ? true :
                false;
    }

    //是否是七频模式
    boolean curAnimaIsSevenFrequency() {

        // Marker -7 selects the seven-frequency graphic.
        return impulseModeList.get(currentSequence).getActioncompletetime() == -7.0F;
    }

    //是否是生理电
    boolean curAnimaIsSportline() {
        // Sportline items are all items whose action time is not one of the frequency markers.
        ImpulseMode impulseMode = impulseModeList.get(currentSequence);
        return isImpulseMode(impulseMode.getActioncompletetime());
    }

    /**
     * Runs the countdown ticks, the move into a started item and the finished screen, all on the
     * handler's thread.
     */
    @Override
    public void handleMsg(int msg, Object obj) {
        super.handleMsg(msg, obj);
        switch (msg) {
            case MESSAGE_FIRST_COUNT: {
                startCountAndAnim();
            }
            break;
            case MSG_NEXT_SEQUENCE: {
                if (context == null) {
                    return;
                }
                // Clearing istop before setNewSequenceParam lets the new timer count down from its
                // first tick.
                istop = false;
                setNewSequenceParam();
            }
            break;
            // Each tick lowers countdownIndex and shows it plus one, then queues the next tick in
            // 1 s; starting from 10 the screen shows 10 down to 1, and onTickEnd removes the tick
            // queued at the last step.
            case MSG_START_TICK: {
                countdownIndex--;
                ImpulseMode impulseMode = impulseModeList.get(currentSequence);
                int impulseType = impulseMode.getImpulseType();
                // Type 1 items stop ticking here without showing a number.
                if (impulseType == 1) {
                    return;
                }
                Logs.i("----" + countdownIndex);
                tvCountdwon.setText("" + (countdownIndex + 1));
                llCountdwonContainer.setVisibility(View.VISIBLE);
                Logs.i("==============" + countdownIndex);
                myHandlder.sendEmptyMessageDelayed(MSG_START_TICK, 1000);

                // The beep plays on the last three ticks, showing 3, 2 and 1, except for rest
                // items of type 3.
                if (countdownIndex <= 2 && impulseType != 3) {
                    PlayAudioHelper.getInstance().playRaw(R.raw.dododo);
                }
                if (countdownIndex == 0) {
                    onTickEnd();
                } else {
                    if (isOverflow()) {
                        resetPauseStatus();
                        return;
                    }
                    // When 3 shows, the device setup is sent for items other than tests and rests,
                    // so it is in place before the item starts.
                    if (countdownIndex == 2) {
                        if (curImpuleMode != null && impulseType != 2 && impulseType != 3) {
                            onCountdownNearFinish();
                        }
                    }
                }
            }
            break;
            // Shows the finished text in the countdown area and clears the test panel, mask, video
            // name and warning.
            case MSG_FINISHED: {
                llCountdwonContainer.setVisibility(View.VISIBLE);
                llTest.setVisibility(View.GONE);
                tvCountdwon.setText(R.string.finished);

                viewMask.setVisibility(View.GONE);
                tvVideoName.setVisibility(View.VISIBLE);
                tvVideoName.setText("");
                tvStingWarn.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Ends the countdown: marks it done with -1, cancels pending ticks, and after 1000 ms, or 10
     * ms for type 1, hides the countdown and starts the item or, for rest items, moves on to the
     * next item.
     */
    private void onTickEnd() {
        countdownIndex = -1;
        myHandlder.removeMessages(MSG_START_TICK);
        ImpulseMode impulseMode = impulseModeList.get(currentSequence);
        int impulseType = impulseMode.getImpulseType();
        final int delay = impulseType == 1 ? 10 : 1000;

        myHandlder.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (impulseType == 1) {
                    llCountdwonContainer.setVisibility(View.GONE);
                } else {
                    llCountdwonContainer.setVisibility(View.GONE);
                }
                if (impulseType != 3) {
                    myHandlder.sendEmptyMessageDelayed(MSG_NEXT_SEQUENCE, 100);
                } else {
                    // A rest item ends by advancing to the next item and running its countdown; a
                    // rest that was the last item just stops here.
                    currentSequence++;
                    if (isOverflow()) {
                        return;
                    }
                    curImpuleMode = impulseModeList.get(currentSequence);
                    onSequence(currentSequence);
                }

                if (isOfflineMode) {
                    myHandlder.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startOffline();
                        }
                    }, 500);
                }
            }
        }, delay);
    }

    private void stopCountingView() {
        llCountdwonContainer.setVisibility(View.GONE);
    }

    /**
     * At the 3 shown in a countdown: recomputes remaining time, sends the device setup 100 ms
     * later, and loads the front clip for every item except the first.
     */
    private void onCountdownNearFinish() {
        ivPlay.setVisibility(View.GONE);
        alltimesecond = TrainingHelper.getTrainingAllTimeLast(impulseModeList, currentSequence) * 60 * 1000;
        myHandlder.postDelayed(() -> sendStopInters(), 100);
        if (currentSequence != 0) {

            String videoPath = SFileUtils.getVideoDirectory() + SFileUtils.getFileName(impulseModeList.get(currentSequence).getFrontVideo()) + ".mp4";
            myVideoView.setVideoPath(videoPath);
        }
    }

    /**
     * Draws the graphic for the current mode, starting video and sending start frames where that
     * mode does, then starts a new timer thread.
     */
    private void startCountAndAnim() {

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
        restartTimer();
    }

    /**
     * Prepares an item and starts its countdown: stops the timer, fills the details, chooses cover
     * or video for the item type, and sets the number of countdown steps.
     */
    private void startCountDownPre() {

        if (timerThread != null) {
            timerThread.interrupt();
        }

        initCurSequenceView();
        llCountdwonContainer.setVisibility(View.VISIBLE);
        ImpulseMode impulseMode = impulseModeList.get(currentSequence);
        int impulseType = impulseMode.getImpulseType();
        boolean isTest = impulseMode.getImpulseType() == 2;
        if (isTest) {
            ivCover.setVisibility(View.VISIBLE);
        } else if (impulseType == 3) {
            ivCover.setVisibility(View.VISIBLE);
            ivCover.setBackgroundColor(getResColor(R.color.grey_22));
        } else if (impulseType == 6) {
            ivCover.setVisibility(View.VISIBLE);
            SUtils.setPic(ivCover, impulseMode.getCover());
        } else {
            // Ordinary items hide the cover after 300 ms and play their front clip during the
            // countdown; type 1 items hide the countdown instead.
            ivCover.postDelayed(() -> ivCover.setVisibility(View.GONE), 300);
            if (impulseType != 1) {
                String videoPath = SFileUtils.getVideoDirectory() + SFileUtils.getFileName(impulseMode.getFrontVideo()) + ".mp4";

                myVideoView.setVideoPath(videoPath);
                Logs.i("--------------------");

                if (myVideoView.isPrepared()) {
                    myVideoView.setLooping(trainType == 3);
                    myVideoView.start();
                } else {
                    myVideoView.setOnPreparedListener(player -> myVideoView.start());
                }
            } else {
                llCountdwonContainer.setVisibility(View.GONE);
            }
        }

        float countdownIndex;
        // Countdown length by type: 0.1 for type 1, truncated to 0 so it ends at once; the hold-up
        // time for rests; 3 for type 6; 10 for everything else.
        if (impulseType == 1) {
            countdownIndex = 0.1f;
        } else if (impulseType == 3) {
            countdownIndex = impulseMode.getHolduptime();
        } else if (impulseType == 6) {
            countdownIndex = 3f;
            tvVideoName.setText("Ready GO!");
            ivVideoTip.setVisibility(View.GONE);
        } else {
            countdownIndex = 10f;
        }
        this.countdownIndex = (int) countdownIndex;
        // Test items show their panel and never count down, so nothing starts until the user acts.
        if (isTest) {
            return;
        }
        // A length above 1 ticks through MSG_START_TICK, beeping at once if it is 2 or less;
        // otherwise the countdown ends immediately.
        if (countdownIndex > 1) {
            if ((int) countdownIndex <= 2) {
                PlayAudioHelper.getInstance().playRaw(R.raw.dododo);
            }
            myHandlder.sendEmptyMessage(MSG_START_TICK);
        } else {
            onTickEnd();
        }

        // Rest items also start their timer and graphic after 100 ms, so the rest time runs while
        // the countdown shows.
        if (impulseType == 3) {
            myHandlder.sendEmptyMessageDelayed(MSG_NEXT_SEQUENCE, 100);

        }
    }

    /**
     * Shows the given text; the second argument is not read.
     */
    private void setCountTime(String time, int value) {
        tvCountTime.setText(time);
    }


    /**
     * Interrupts the old timer thread before starting a new one, so at most one thread created
     * here keeps ticking.
     */
    private void restartTimer() {
        if (timerThread != null) {
            timerThread.interrupt();
            timerThread = null;
        }
        timerThread = new TimerThread();
        timerThread.start();

    }

    /**
     * Fills the detail texts, the pulse preview and the countdown time for the current item, then
     * sets the mask, tip and warning texts for its type.
     */
    private void initCurSequenceView() {
        if (isOverflow()) {
            return;
        }
        ImpulseMode impulseMode = impulseModeList.get(currentSequence);
        STextUtils.setNotEmptText(tvPoint, impulseMode.getMainPoint());
        STextUtils.setNotEmptText(tvNote, impulseMode.getCaution());
        STextUtils.setNotEmptText(tvPurpose, impulseMode.getPurpose());
        svDetail.setVisibility(View.GONE);
        if (curAnimaIsSportline()) {
            initSportLinePreview();
        } else if (curAnimaIsAllFrequency()) {
            initAllFrequencyPreview();
        }
        if (curAnimaIsSportline()) {
            currentTime = impulseMode.getActioncompletetime() * 1000;
            STimeUtils.setMinuteAndSecond(tvCountTime, (int) impulseMode.getActioncompletetime().floatValue());
        } else if (curAnimaIsAllFrequency() || curAnimaIsThreeFrequency()
                || curAnimaIsTwoFrequency() || curAnimaIsSevenFrequency()) {
            currentTime = impulseMode.getHolduptime() * 1000;
            STimeUtils.setMinuteAndSecond(tvCountTime, (int) impulseMode.getHolduptime().floatValue());
        }
        Logs.i("===================" + tvCountTime.getText().toString());
        int impulseType = impulseMode.getImpulseType();
        if (impulseType == 0) {
            llTest.setVisibility(View.GONE);
            viewMask.setVisibility(View.GONE);
            ivVideoTip.setVisibility(View.VISIBLE);
            tvStingWarn.setText(R.string.citongwarn);
            // The pain warning shows only for the first eight items, indexes 0 to 7.
            if (currentSequence > 7) {
                tvStingWarn.setVisibility(View.GONE);
            } else {
                tvStingWarn.setVisibility(View.VISIBLE);
            }
            tvVideoName.setText(R.string.tip_normal);
        } else if (impulseType == 2) {
            llTest.setVisibility(View.VISIBLE);
            tvCountdwon.setText("");
            viewMask.setVisibility(View.VISIBLE);
            SUtils.setPicResource(viewMask, R.drawable.rest_bg);
            tvVideoName.setText(R.string.title_test);
            tvStingWarn.setVisibility(View.GONE);
        } else if (impulseType == 1) {
            llTest.setVisibility(View.GONE);
            tvStingWarn.setText(R.string.tip_warn);
            viewMask.setVisibility(View.GONE);
            tvVideoName.setText("");
            if (currentSequence > 7) {
                tvStingWarn.setVisibility(View.GONE);
            } else {
                tvStingWarn.setVisibility(View.VISIBLE);
            }
        } else if (impulseType == 3) {
            llTest.setVisibility(View.GONE);
            ivVideoTip.setVisibility(View.GONE);
            tvVideoName.setText(R.string.take_break);
            tvStingWarn.setVisibility(View.GONE);
        }
    }

    /**
     * Draws the all-frequency pulse image in slot 0 while the countdown runs.
     */
    private void initAllFrequencyPreview() {
        rlContainerLine.removeViewAt(0);
        RelativeLayout.LayoutParams dLayoutParams = new RelativeLayout.LayoutParams(
                DeviceUtils.getdimen2px(this, R.dimen.dp_936), DeviceUtils.getdimen2px(this, R.dimen.dp_504));
        int margin = SUtils.getDip(context, 20);
        dLayoutParams.setMargins(margin, margin * 2, margin, margin * 3);
        ImageView imageView = new ImageView(context);
        dLayoutParams.height = SUtils.getSHeight(this, 100);
        imageView.setBackgroundResource(R.drawable.ic_small_pulse);
        imageView.setLayoutParams(dLayoutParams);
        dLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlContainerLine.addView(imageView, 0);
    }

    /**
     * Draws the pulse line preview for a sportline item without starting it, choosing the variant
     * without start and end pauses when the pause time is 0.
     */
    private void initSportLinePreview() {
        stopFirst = stopLast = (int) (impulseModeList.get(currentSequence).getImpulsePauseTime() * 1000);
        Logs.i("stopfirst:::" + stopFirst + ",,," + stopLast);
        rlContainerLine.removeViewAt(0);
        RelativeLayout.LayoutParams dLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if (stopFirst == 0) {
            sportlineNoStartEnd = new SmallSportLineWithoutPause(context);
            sportlineNoStartEnd.setLayoutParams(dLayoutParams);
            dLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            sportline.setScaleValue(0.6f);
            dLayoutParams.topMargin = SUtils.getDip(context, 15);
            rlContainerLine.addView(sportlineNoStartEnd, 0);
            sportlineNoStartEnd.setFirst(false);
            // Uses the rise and durtion values last set by initLeftView or a sportline init
            // method.
            sportlineNoStartEnd.setTime(rise, durtion, rise);
        } else {
            sportline = new SmallSportLine(context);
            sportline.setLayoutParams(dLayoutParams);
            dLayoutParams.topMargin = SUtils.getDip(context, 35);
            sportline.setLayoutParams(dLayoutParams);
            dLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            sportline.setScaleValue(0.6f);
            rlContainerLine.addView(sportline, 0);
            sportline.setFirstStart(isFirstStart);
            if (isFirstStart) {
                isFirstStart = false;
            }
        }
    }

    //判断电池电量
    private void showBatteryLowDialog() {
        // Warns when a connected device's stored battery level is below
        // BluetoothHelper.LOW_BATTERGY_TIP; group sessions check each listed device address and
        // stop at the first low one.
        boolean isLow = false;
        if (!isGroup) {
            BluetoothGatt availableBle = BluetoothHelper.getInstance().getAvailableBle();
            if (availableBle != null) {
                String address = availableBle.getDevice().getAddress();
                isLow = SUtils.getIntegerData(context, "HUB_BATTERY" + address) < BluetoothHelper.LOW_BATTERGY_TIP;
            }
        } else if (BaseApplication.mDeviceIds != null) {
            for (DeviceIdBean deviceIdBean : BaseApplication.mDeviceIds) {
                if (!TextUtils.isEmpty(deviceIdBean.getBluetoothdeviceAddress())) {
                    String address = deviceIdBean.getBluetoothdeviceAddress();
                    if (SUtils.getIntegerData(context, "HUB_BATTERY" + address) < BluetoothHelper.LOW_BATTERGY_TIP) {
                        isLow = true;
                        break;
                    }
                }
            }
        }
        if (isLow) {
            UIHelper.showSureDialog(context, R.string.battery_low_tip);
        }
    }

    /**
     * Reacts to the device broadcasts registered in initData; group sessions get a toast, single
     * sessions a dialog.
     */
    @Override
    protected void onMsgReceiver(String action, Intent intent) {
        super.onMsgReceiver(action, intent);
        switch (action) {
            case "BLE_DISCONNECTED": {
                if (unconectDialog != null) {
                    unconectDialog.cancelDialog();
                }
                // The session is paused only when getAvailableCount returns exactly 1; confirming
                // the dialog closes the activity.
                if (BluetoothHelper.getInstance().getAvailableCount() == 1) {
                    resetPauseStatus();
                }
                if (isGroup) {
                    SUtils.makeToast(context, R.string.connect_erro);
                } else {
                    BaseSureDialog.getInstance(context, getString(R.string.connect_erro), new DialogAfterClickListener() {
                        @Override
                        public void onSure() {
                            finish();
                        }

                        @Override
                        public void onCancel() {
                        }
                    }).show();
                }
            }
            break;
            case "NO_POWER": {
                resetPauseStatus();
                if (isGroup) {
                    SUtils.makeToast(context, R.string.hub_no_power);
                } else {
                    BaseSureDialog.getInstance(context, getString(R.string.hub_no_power), new DialogAfterClickListener() {
                        @Override
                        public void onSure() {
                            finish();
                        }

                        @Override
                        public void onCancel() {
                        }
                    }).show();
                }
            }
            break;
            case "HUB_TEMPERATURE":
                break;
            // Cancel, labelled "take a break", stops training; OK, labelled "continue", leaves the
            // session running; the dialog closes itself via setAutoClose(10).
            case "HUB_TOO_HOT": {
                if (isGroup) {
                    SUtils.makeToast(context, R.string.too_hot_protect);
                } else {
                    BaseCheckDialog checkDialog = new BaseCheckDialog(context, getString(R.string.too_hot_protect), new DialogAfterClickListener() {
                        @Override
                        public void onCancel() {
                            stopTraining();
                        }

                        @Override
                        public void onSure() {
                        }
                    });
                    checkDialog.setCancelContent(getString(R.string.take_break));
                    checkDialog.setOkContent(getString(R.string._continue));
                    checkDialog.show();
                    checkDialog.setAutoClose(10);
                }
            }
            break;
            // Resumes from the time reported by the device: the countdown counts as done,
            // remaining and current time become minutes and seconds in milliseconds, e.g. 3 and 20
            // give 200 000 ms, and restart continues the item.
            case "CONTROL_TIME": {
                countdownIndex = 0;
                alltimesecond = intent.getIntExtra("control_m", 0) * 60 * 1000
                        + intent.getIntExtra("control_s", 0) * 1000;
                currentTime = alltimesecond;
                Logs.i("");
                BluetoothHelper.getInstance().stopControl();
                fromControlMode = true;
                istop = true;
                stopCountingView();
                restart();
            }
            break;
        }
    }

    /**
     * Replaces whatever fragment is in fl_container: an empty fragment goes in first, then the new
     * one is added, as two commits in that order.
     */
    public void showFragment(Fragment fragment) {
        removeFragment();
        beginTransation(fragment);
    }

    /**
     * Shows the container and adds the fragment on top of the empty one placed by removeFragment.
     */
    private void beginTransation(Fragment fragment) {
        curFragment = fragment;
        flContainer.setVisibility(View.VISIBLE);
        fragmentManager.beginTransaction().add(R.id.fl_container, fragment).commit();
    }

    /**
     * Hides the container and puts an empty Fragment in fl_container instead of removing the
     * current one.
     */
    private void removeFragment() {
        curFragment = null;
        flContainer.setVisibility(View.GONE);
        Fragment emptyFragment = new Fragment();
        fragmentManager.beginTransaction().replace(R.id.fl_container, emptyFragment).commit();
    }

    @Override
    protected void dealDatas(int what, Object obj) {
    }

    @Override
    protected void finishLoad() {
    }

    @Override
    protected void loadData() {
    }


    /**
     * Background clock ticking every 50 ms; interrupt() is what ends it, since the interrupt makes
     * sleep throw and the loop breaks.
     */
    class TimerThread extends Thread {

        @Override
        public void run() {
            super.run();
            while (runTimer) {
                // The sequence state and the video view belong to the main thread.
                runOnUiThread(() -> onProjectTimerNext());
                try {
                    // While istop is true the loop keeps checking for item changes but leaves
                    // every clock unchanged.
                    if (!istop) {
                        runOnUiThread(() -> onTimeCount());
                        // Every counter moves by the same 50 ms step: milliseconds for the first
                        // three and 0.05 s for allTimeCount.
                        singleActionPastTime += 50;
                        currentTime = currentTime - 50;
                        alltimesecond = alltimesecond - 50;
                        allTimeCount = allTimeCount - 0.05f;
                        // The clamp keeps currentTime at 0 so onTimeCount can see the end of a
                        // repetition.
                        if (currentTime < 0) {
                            Logs.i("--------------------");
                            currentTime = 0;

                        }
                    }
                    sleep(50);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
    }
}
