/*
 * Runs a timed electrical-pulse training program on a paired Bluetooth device, keeping an
 * on-screen curve or image and a local exercise video in step with it. initView loads the
 * ImpulseMode rows for the training type passed in the intent, works out the total time, fills the
 * left panel and sends each sequence's base parameters. When a MESSAGE_FIRST_COUNT message reaches
 * handleMsg, startCountAndAnim starts two 50 ms loops. TimerThread counts down currentTime for one
 * repetition through onTimeCount, and the RxJava loop in registerTimerObserver counts down
 * alltimesecond through onProjectTimerNext, which moves currentSequence on once that sequence's
 * hold-up time is spent. Pause and restart flip the shared istop and status flags, which freeze
 * both countdowns. onDestroy stores an unfinished sequence index in
 * PulseStrengthActivity.currentSaveSequence so the next launch can resume from it.
 */
package cn.garmetra.ems.module.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.garmetra.ems.BaseApplication;
import cn.garmetra.ems.R;
import cn.garmetra.ems.activity.PulseStrengthActivity;
import cn.garmetra.ems.base.BaseActivity;
import cn.garmetra.ems.bluetooth.BluetoothHelper;
import cn.garmetra.ems.constants.BleCommand;
import cn.garmetra.ems.constants.ConstData;
import cn.garmetra.ems.constants.Constants;
import cn.garmetra.ems.database.ImpulseModeDao;
import cn.garmetra.ems.db.DBManager;
import cn.garmetra.ems.helper.TrainingHelper;
import cn.garmetra.ems.model.ImpulseMode;
import cn.garmetra.ems.model.PartPulse;
import cn.garmetra.ems.module.video.adatper.VideoListAdapter;
import cn.garmetra.ems.module.video.bean.VideoBean;
import cn.garmetra.ems.module.video.framepicker.MediaMetadataRetrieverCompat;
import cn.garmetra.ems.utils.DeviceUtils;
import cn.garmetra.ems.utils.DialogUtils;
import cn.garmetra.ems.utils.SPUtils;
import cn.garmetra.ems.utils.ValueAnimatorUtils;
import cn.garmetra.ems.utils.VideoCacheManager;
import cn.garmetra.ems.widget.MyVideoView;
import cn.garmetra.ems.widget.SmallSportLine;
import cn.garmetra.ems.widget.SportLineNoStartEnd;
import cn.jzvd.JzvdStd;

import com.cydatra.nfhelper.dialog.BaseSureDialog;
import com.cydatra.nfhelper.listener.DialogAfterClickListener;
import com.cydatra.nfhelper.listener.OnSimpleClickListener;
import com.cydatra.nfhelper.server.PostData;
import com.cydatra.nfhelper.server.SummerParameter;
import com.cydatra.nfhelper.utils.BitmapUtils;
import com.cydatra.nfhelper.utils.JumpTo;
import com.cydatra.nfhelper.utils.Logs;
import com.cydatra.nfhelper.utils.SFileUtils;
import com.cydatra.nfhelper.utils.STextUtils;
import com.cydatra.nfhelper.utils.SUtils;
import com.cydatra.nfhelper.view.NRecycleView;
import com.cydatra.nfhelper.view.RLinearLayout;
import com.cydatra.nfhelper.view.RRelativeLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.greenrobot.greendao.query.QueryBuilder;

public class StartVideoTreatActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Child 0 of this layout is always the current curve or mode image. initSportLineWithStartEnd,
     * initSportLineNoStartEnd and every init*Frequency method remove that child and insert a new
     * view at index 0.
     */
    @BindView(R.id.rl_container_line)
    RelativeLayout rlContainerLine;
    /**
     * Starts as the view inflated from the layout, but initSportLineWithStartEnd replaces it with
     * a fresh SmallSportLine each time it runs. resetPauseStatus and onDestroy act on whichever
     * instance is current.
     */
    @BindView(R.id.sportline)
    SmallSportLine sportline;
    @BindView(R.id.iv_start)
    ImageView ivStart;
    @BindView(R.id.tv_sting_warn)
    TextView tvStingWarn;
    @BindView(R.id.tv_times)
    TextView tvTimes;
    @BindView(R.id.tv_repeat_count)
    TextView tvRepeatCount;
    @BindView(R.id.tv_cur_time)
    TextView tvCurTime;
    @BindView(R.id.tv_count_time)
    TextView tvCountTime;
    @BindView(R.id.tv_projecttime)
    TextView tvProjecttime;
    @BindView(R.id.tv_count_title)
    TextView tvCountTitle;
    @BindView(R.id.tv_harmonic_fre)
    TextView tvHarmonicFre;
    @BindView(R.id.tv_wave_mode)
    TextView tvWaveMode;
    @BindView(R.id.tv_mode)
    TextView tvMode;
    @BindView(R.id.tv_sequences)
    TextView tvSequences;
    @BindView(R.id.ll_left)
    RLinearLayout llLeft;
    @BindView(R.id.tv_carrier_fre)
    TextView tvCarrierFre;
    @BindView(R.id.ll_right)
    RRelativeLayout llRight;
    @BindView(R.id.tv_video)
    TextView tvVideo;
    @BindView(R.id.tv_photo)
    TextView tvPhoto;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    /**
     * Plays the local files named after videoBean: the cover in setVideoCover, then name.mp4 or
     * name2.mp4 in initSportLine and startVideo.
     */
    @BindView(R.id.mvView)
    MyVideoView myVideoView;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    /**
     * Used only by setVideoUrl, which points it at a cached file or a proxied remote address.
     */
    @BindView(R.id.myvideo)
    JzvdStd myvideo;
    @BindView(R.id.rl_video)
    RelativeLayout rlVideo;
    @BindView(R.id.nv_container)
    NRecycleView nvContainer;
    /**
     * Its width is derived from videoScale so that the video keeps its aspect ratio inside
     * rlVideo.
     */
    @BindView(R.id.fl_video)
    FrameLayout flVideo;

    /**
     * Read from the "video" intent extra. When it is null, setTitle and setVideoCover do nothing.
     */
    VideoBean videoBean;
    /**
     * The message code that handleMsg reacts to by starting the countdowns and the curve.
     */
    static final int MESSAGE_FIRST_COUNT = 1;
    /**
     * Training type from the intent, -2 when absent. It filters the ImpulseMode query, picks the
     * log tag and type in loadData, and turns on video looping when it equals 3.
     */
    int execisesonmode;
    int execisemode;
    int trainingchoose;


    @Override
    protected int setContentView() {
        return R.layout.activity_videotreat;
    }

    @Override
    protected int setTitleId() {
        return 0;
    }

    /**
     * partPulse must be read before initView runs, because sendStopInters later builds the
     * strength packets from it. The disconnect receiver registered here is unregistered in
     * onDestroy.
     */
    @Override
    protected void initData() {
        partPulse = (PartPulse) JumpTo.getObject(this);
        context.registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        initView();
    }

    /**
     * Also runs when the play button is pressed after the whole program has finished, so every
     * step here has to work with currentSequence already reset to 0.
     */
    protected void initView() {
        ValueAnimatorUtils.resetDurationScale();
        // When the extra is missing, the query below filters on -2.
        execisesonmode = getIntent().getIntExtra("execisesonmode", -2);
        isGroup = getIntent().getBooleanExtra("isGroup", false);
        videoBean = (VideoBean) getIntent().getSerializableExtra("video");

        setTitle();
        initShareButton(R.drawable.ic_help, this::help);

        // The greenDAO query returns every mode stored for this training type. currentSequence
        // indexes into this list for the rest of the activity.
        QueryBuilder<ImpulseMode> builder = DBManager.getImpulseModeDao().queryBuilder();
        builder.where(ImpulseModeDao.Properties.TrainType.eq(execisesonmode));
        impulseModeList = builder.list();

        firstPostDelay();

        userId = SPUtils.getString(this, "user_id", "");

        // With no modes, alltime stays 0, the left panel is not filled and no base parameters are
        // sent.
        if (impulseModeList != null && impulseModeList.size() != 0) {
            alltime = TrainingHelper.getTrainingAllTime(impulseModeList);
            // A saved index resumes mid-program and gets only the remaining time. For example,
            // with alltime 10 minutes, hold-ups of 120 s and 180 s and a saved index of 2,
            // getCurrentSequenceTime gives 600 - 300 = 300 s, so alltimesecond becomes 300000 ms.
            if (PulseStrengthActivity.currentSaveSequence != -1) {
                currentSequence = PulseStrengthActivity.currentSaveSequence;
                alltimesecond = getCurrentSequenceTime() * 1000.f;
            } else {
                // A fresh start gets the full program plus one second. For alltime 10 that is
                // 600000 + 1000 = 601000 ms.
                alltimesecond = alltime * 60 * 1000.f + 1 * 1000.f;
            }
            initLeftView();
            // initLeftView leaves currentTime in seconds (the action time or the hold-up time), so
            // it is scaled to milliseconds here before any countdown reads it.
            currentTime *= 1000.f;
            sendBlueBaseInfo();
        }
        // allTimeCount starts at alltime. The total-time loop takes 0.05 off it on every unpaused
        // 50 ms tick, and restart adds back the elapsed part of an interrupted repetition.
        allTimeCount = alltime;

        reLayoutViews();
        initVideoView();

        // The countdown dialog is shown before the video list request so that it covers the first
        // start.
        DialogUtils.showCountDownDialog(this);
        loadData();
    }

    private void setTitle() {
        if (videoBean != null) {
            setTitle(videoBean.getName());
        }
    }

    /**
     * The request type follows execisesonmode: 3 sends log tag "STEAY" with type 1, and any other
     * value sends "IMPULSE" with type 0. The reply reaches dealDatas with request id 0.
     */
    @Override
    protected void loadData() {
        SummerParameter parameter = PostData.getLoginParameters(context);
        parameter.putLog(execisesonmode == 3 ? "STEAY" : "IMPULSE");
        parameter.put("type", execisesonmode == 3 ? 1 : 0);
        parameter.setShowVirtualData();
        requestData(0, VideoBean.class, parameter, "https://impulse-api.example/default/getImpulseVideo", false);
    }

    // 去执行命令
    private void sendBlueBaseInfo() {
        // The three writes are staggered on myHandlder: the wave selection after 1100 ms, then the
        // harmonic packet 300 ms later and the one-byte packet 500 ms later. This keeps them
        // reaching the device in that order.
        myHandlder.postDelayed(() -> {
            // The mode is read when the callback runs, not when it is posted, so a change of
            // currentSequence within the 1100 ms delay sends the new sequence's values.
            ImpulseMode impulseMode = impulseModeList.get(currentSequence);
            // A null wave code falls back to entry 0 of ConstData.WAVES.
            int defaultWave = 0;
            if (impulseMode.getWaveCode() != null) {
                defaultWave = impulseMode.getWaveCode();
            }
            byte[] select = new byte[2];
            select[0] = 0x07;
            select[1] = ConstData.WAVES[defaultWave];
            BluetoothHelper.getInstance().writeCharacteristic(select, false);
            myHandlder.postDelayed(() -> {
                // 34 is the raw value sent when the mode has no harmonic index. Otherwise the
                // index is looked up in ConstData.sendHarmonicValue.
                int defaultHarm = 34;
                if (impulseMode.getHormonicFre() != null) {
                    defaultHarm = ConstData.sendHarmonicValue[impulseMode.getHormonicFre()];
                }
                //发送谐波频率
                byte[] sendHarmonic = new byte[3];
                sendHarmonic[0] = 0x09;
                // The value is split into high and low bytes. For example, 34 gives 0x00, 0x22 and
                // 1000 gives 0x03, 0xE8.
                sendHarmonic[1] = (byte) (defaultHarm >> 8);
                sendHarmonic[2] = (byte) (defaultHarm & 0xFF);
                BluetoothHelper.getInstance().writeCharacteristic(sendHarmonic, false);
            }, 300);
            myHandlder.postDelayed(() -> {
                //发送动作
                byte[] sendaction = new byte[1];
                sendaction[0] = 0x00;
                BluetoothHelper.getInstance().writeCharacteristic(sendaction, false);
            }, 500);
        }, 1100);
    }

    @Override
    protected void dealDatas(int type, Object object) {
        // Id 0 is the video list requested in loadData. The list replaces the adapter's contents.
        if (type == 0) {
            List<VideoBean> videoList = (List<VideoBean>) object;
            videoAdapter.notifyDataChanged(videoList);
        }
    }

    @Override
    @OnClick({R.id.iv_enlarge, R.id.iv_play, R.id.mvView, R.id.tv_video, R.id.tv_photo})
    public void onClick(View view) {
        switch (view.getId()) {
            // Pausing writes 0x0b first. resetPauseStatus writes it again about 400 ms later if
            // training is still paused.
            case R.id.iv_play:  //播放暂停的按钮
                // An index at the list size means every sequence has run; the play button then
                // restarts the whole program via initView.
                if (currentSequence >= impulseModeList.size()) {//当训练全部执行完成则
                    istop = false;
                    status = START;
                    ivStart.setBackgroundResource(R.drawable.pause_button);
                    // The restart goes back to the first sequence, not to a saved one, before
                    // initView reloads the modes.
                    currentSequence = 0;
                    PulseStrengthActivity.currentSaveSequence = -1;
                    currentTimes = 1;
                    initView();
                } else if (status == START) {
                    BluetoothHelper.getInstance().writeMsgToDevice((byte) 0x0b);
                    resetPauseStatus();

                    ivPlay.setVisibility(View.VISIBLE);
                    myVideoView.pause();
                } else if (status == PAUSE) {
                    ivPlay.setVisibility(View.GONE);
                    restart();
                }
                break;
            // Tapping the video only pauses: when status is already PAUSE nothing happens, and
            // resuming is left to the play button. In sportline mode the player is stopped and
            // released rather than paused, because restart calls initSportLine, which sets the
            // video path again.
            case R.id.mvView:   //视频的播放暂停
                if (status == START) {
                    BluetoothHelper.getInstance().writeMsgToDevice((byte) 0x0b);
                    resetPauseStatus();

                    ivPlay.setVisibility(View.VISIBLE);
                    if (curAnimaIsSportline()) {
                        myVideoView.stop();
                        myVideoView.release();
                    } else {
                        myVideoView.pause();
                    }
                }
                break;
            case R.id.tv_photo:
                changeTitle(true);
                break;
            case R.id.tv_video:
                changeTitle(false);
                break;
            // Toggles full screen: the title, left panel and video list are hidden, and the right
            // panel takes the whole screen width.
            case R.id.iv_enlarge:
                if (isFullScreenMode == false) {
                    isFullScreenMode = true;
                    removeTitle();
                    llLeft.setVisibility(View.GONE);
                    nvContainer.setVisibility(View.GONE);

                    llRight.getLayoutParams().width = SUtils.screenWidth;

                    // The video frame fills the screen height at the cover's aspect ratio. For
                    // example, a 1280x720 cover gives videoScale 1.778, so a 1080 px screen height
                    // gives a width of 1920.
                    int videoWidth = (int) (SUtils.screenHeight * videoScale);
                    flVideo.getLayoutParams().width = videoWidth;
                    flVideo.getLayoutParams().height = SUtils.screenHeight;
                } else {
                    isFullScreenMode = false;
                    showTitle();
                    llLeft.setVisibility(View.VISIBLE);
                    nvContainer.setVisibility(View.VISIBLE);
                    // This restores the split made in initVideoView: the right panel gets 66% of
                    // the screen width less 45 dp.
                    int width = SUtils.screenWidth - SUtils.getDip(context, 45);
                    llRight.reLayoutOrigin((int) (width * 0.66f), 0);

                    // rlVideo's new height is only known after layout, so the width is applied 100
                    // ms later from that height.
                    rlVideo.postDelayed(() -> {
                        int videoWidth = (int) (rlVideo.getHeight() * videoScale);
                        flVideo.getLayoutParams().width = videoWidth;
                    }, 100);
                }
                break;
        }
    }

    /**
     * Only swaps backgrounds and text colours between the photo and video tabs; no content changes
     * here.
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

    private void resetPauseStatus() {
        //所有动作序列已完成时直接退出
        if (currentSequence >= impulseModeList.size()) {
            return;
        }
        //关闭线程
        if (timerThread != null) {
            timerThread.interrupt();
        }
        // Disposing the subscription ends the total-time updates. restart registers a new loop.
        disposeProjectTimer();
        // Setting istop makes both 50 ms loops skip their decrements. The loops keep running, so
        // the displays stay in place but frozen.
        istop = true;
        status = PAUSE;
        ivStart.setBackgroundResource(R.drawable.start_buttom);
        if (sportline != null) {
            sportline.stopRun();
        }
        if (sportlineNoStartEnd != null) {
            sportlineNoStartEnd.stopRun();
        }

        // This loop wakes every 400 ms on its own single background thread (pauses run one after
        // another): on the first pass it resends the 0x0b stop if training is still paused, on the
        // second the width command for frequency modes, then ends and resets pauseindex so the next
        // pause starts from 0.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> subscriber) {
                while (true) {
                    Logs.i("pause:" + pauseindex);
                    if (pauseindex == 1 && status == PAUSE) {
                        BluetoothHelper.getInstance().writeMsgToDevice((byte) 0x0b);
                    }
                    if (pauseindex == 2) {
                        if (curAnimaIsAllFrequency()) {
                            if (widthList != null && widthList.size() != 0) {
                                byte[] select = new byte[5];
                                select[0] = 0x07;
                                // Widths are packed big-endian after the first byte. In
                                // all-frequency mode only the first width is sent and bytes 3 and
                                // 4 stay 0. The other frequency modes pack the first two widths.
                                select[1] = (byte) (widthList.get(0) >> 8);
                                select[2] = (byte) (widthList.get(0) & 0xFF);
                                select[3] = 0;
                                select[4] = 0;
                                setWidth(select);
                            }
                        } else if (curAnimaIsTwoFrequency()) {
                            if (widthList != null && widthList.size() != 0) {
                                byte[] select = new byte[5];
                                select[0] = 0x07;
                                select[1] = (byte) (widthList.get(0) >> 8);
                                select[2] = (byte) (widthList.get(0) & 0xFF);
                                select[3] = (byte) (widthList.get(1) >> 8);
                                select[4] = (byte) (widthList.get(1) & 0xFF);
                                setWidth(select);
                            }
                        } else if (curAnimaIsThreeFrequency() || curAnimaIsSevenFrequency()) {
                            if (widthList != null && widthList.size() != 0) {
                                byte[] select = new byte[5];
                                select[0] = 0x07;
                                select[1] = (byte) (widthList.get(0) >> 8);
                                select[2] = (byte) (widthList.get(0) & 0xFF);
                                select[3] = (byte) (widthList.get(1) >> 8);
                                select[4] = (byte) (widthList.get(1) & 0xFF);
                                setWidth(select);
                            }
                        }
                        pauseindex = 0;
                        Logs.i("pause:break;");
                        break;
                    }
                    try {
                        Thread.sleep(400);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    pauseindex++;
                }
            }
        }).subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * 发送指令
     */
    static public void setGroupBlueToothMsg(byte[] select) {
        // Unlike every other write in this class, it passes true as the second argument to
        // writeCharacteristic.
        BluetoothHelper.getInstance().writeCharacteristic(select, true);
    }

    void setWidth(byte[] select) {

    }

    private void help() {

    }

    private void reLayoutViews() {
    }

    /**
     * alltime is in minutes, and the total is shown as m:ss. For example, 12.5 gives 750 s, which
     * shows "12:30", and 1.125 gives 67.5 s, which takes the middle branch and shows "1:07".
     */
    private void initLeftView() {
        if (alltime * 60 % 60 == 0) {
            tvProjecttime.setText((int) alltime + ":00");
        } else if (alltime * 60 % 60 < 10) {
            tvProjecttime.setText((int) (alltime * 60 / 60) + ":" + "0" + (int) (alltime * 60 % 60));
        } else {
            tvProjecttime.setText((int) (alltime * 60 / 60) + ":" + (int) (alltime * 60 % 60));
        }
        if (currentSequence < 0) {
            return;
        }
        ImpulseMode impulseMode = impulseModeList.get(currentSequence);
        Logs.i("currentTimes:" + currentTimes);
        if (curAnimaIsSportline()) {
            setCurTime(impulseMode);
            // The repetition count is hold-up time divided by action time, truncated. For example,
            // 60 s and 5 s give 12.
            tvTimes.setText(((int) (impulseMode.getHolduptime() / impulseMode.getActioncompletetime())) + "");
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
        tvSequences.setText((currentSequence + 1) + "/" + impulseModeList.size());
        // The pause between impulses is split evenly before and after the curve. A 2 s pause gives
        // stopFirst and stopLast 1000 ms each, and add 2000 ms.
        stopFirst = stopLast = (int) ((impulseMode.getImpulsePauseTime() / 2) * 1000);
        //下降上升变为实际时间
        durtion = (int) (impulseMode.getImpulseDuration() * 1000);
        add = (int) (impulseMode.getImpulsePauseTime() * 1000);
        rise = (int) (impulseMode.getImpulseRiseTime() * 1000);

        // currentTime is set in seconds here. initView and the onTimeCount expiry scale it to
        // milliseconds, while setNewSequenceParam relies on the small value expiring at once.
        if (curAnimaIsSportline()) {
            currentTime = impulseMode.getActioncompletetime();
            if (currentTime < 10) {
                tvCountTime.setText("00:0" + (int) currentTime);
            } else {
                tvCountTime.setText("00:" + (int) currentTime);
            }
        } else if (curAnimaIsAllFrequency() || curAnimaIsThreeFrequency() || curAnimaIsTwoFrequency() || this.curAnimaIsSevenFrequency()) {
            // For frequency modes the hold-up time, stored in seconds, is the countdown.
            currentTime = impulseMode.getHolduptime();
            String s = originTimeToStandardTime(currentTime);
            tvCountTime.setText(s);
        }

        // The display falls back to wave 0 and harmonic index 10 when the mode leaves them null.
        // These are separate defaults from the raw 34 used in sendBlueBaseInfo.
        int defaultWave = 0;
        if (impulseMode.getWaveCode() != null) {
            defaultWave = impulseMode.getWaveCode();
        }
        Logs.i("defaultWave:" + impulseMode.getWaveCode());
        tvWaveMode.setText(context.getResources().getString(ConstData.waveStrings[defaultWave]));
        int defaultHar = 10;
        if (impulseMode.getHormonicFre() != null) {
            defaultHar = impulseMode.getHormonicFre();
        }
        setHzView(tvHarmonicFre, ConstData.showHarmonicValue[defaultHar] + "");
        // The carrier frequency shown is fixed at 2000 and does not come from the mode.
        setHzView(tvCarrierFre, 2000 + "");
    }

    /**
     * Shows the repetition progress as currentTimes over the repetition count, for example "3/12".
     */
    private void setCurTime(ImpulseMode impulseMode) {
        Logs.i("impulseMode.getHolduptime():" + impulseMode.getHolduptime());
        tvCurTime.setText(currentTimes + "/" + (int) (impulseMode.getHolduptime() / impulseMode.getActioncompletetime()));
    }

    /**
     * The span covers only the " hz" suffix, from the end of the number to the end of the text,
     * with a 0.5f value passed to STextUtils.getSpannableView.
     */
    private void setHzView(TextView textView, String des) {
        String value = des + " hz";
        textView.setText(STextUtils.getSpannableView(value, des.length(), value.length()
                , 0, 0.5f, false));
    }

    /**
     * Only the front video is played; the side video is read only for logging in initSportLine.
     */
    public void selectVideo(VideoBean videoBean) {
        setVideoUrl(videoBean.getFrontVideo());
    }

    /**
     * Null or empty URLs are ignored. The local name is the URL's hash code plus ".mp4", so the
     * same URL always maps to the same cached file.
     */
    public void setVideoUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        long startTime = System.currentTimeMillis();
        String videoDirectory = SFileUtils.getVideoDirectory();
        String fileName = SUtils.getUrlHashCode(url) + ".mp4";
        File file = new File(videoDirectory + fileName);
        //已缓存的视频直接播放本地文件
        if (file.exists()) {
            myvideo.setUp(file.getAbsolutePath(), "", 0);
        } else {
            myvideo.setUp(VideoCacheManager.getManager(context).getCacheVideoUrl(url), "", 0);
        }
        Logs.t(startTime, "打印时间");
    }

    /**
     * 刷新当前动作的倒计时显示
     */
    private void onTimeCount() {
        // Runs every 50 ms from TimerThread, and the countdown text must be set on the UI thread.
        // currentTime is in milliseconds here, and values under 10 s take the expiry branch.
        runOnUiThread(() -> {
            if ((int) currentTime / 1000 < 10) {
                // The repetition expires at zero or below. The counter moves on, and each mode
                // reloads the countdown in its own way.
                if (currentTime == 0 || currentTime < 0) {
                    tvCountTime.setText("00:0" + (int) currentTime / 1000);
                    currentTimes++;
                    if (currentSequence >= impulseModeList.size()) {
                        return;
                    }
                    ImpulseMode impulseMode = impulseModeList.get(currentSequence);
                    if (this.curAnimaIsSportline()) {
                        // In sportline mode the next repetition gets the full action time again.
                        // For example, with a 5 s action and a 60 s hold-up there are 12
                        // repetitions, and the 13th expiry takes the finished branch below instead
                        // of starting a new one.
                        currentTime = impulseMode.getActioncompletetime();
                        Logs.i("curerentTIme:::" + currentTime + ",,," + impulseMode.getHolduptime());
                        if (currentTime < 10) {
                            tvCountTime.setText("00:0" + (int) currentTime);
                        } else {
                            tvCountTime.setText("00:" + (int) currentTime);
                        }
                        //转为毫秒
                        currentTime *= 1000;
                        if (currentTimes > (int) (impulseMode.getHolduptime() / impulseMode.getActioncompletetime())) {
                            tvCurTime.setText(((int) (impulseMode.getHolduptime() / impulseMode.getActioncompletetime()) + "/" + (int) (impulseMode.getHolduptime() / impulseMode.getActioncompletetime())));
                            //关闭线程等待状态为重新为下一个序列开始做准备
                            timerThread.interrupt();
                            tvCountTime.setText("00:" + "00");
                            return;
                        } else {
                            setCurTime(impulseMode);
                            // Each new repetition rebuilds the curve and the timer thread through
                            // timerThreadRestart, which also switches the video to name2.mp4
                            // because currentTimes is now above 1.
                            timerThreadRestart();
                        }
                    } else if (curAnimaIsAllFrequency() || this.curAnimaIsThreeFrequency() || this.curAnimaIsTwoFrequency() || this.curAnimaIsSevenFrequency()) {
                        // Frequency modes reload the full hold-up time and do not end here. The
                        // sequence ends when onProjectTimerNext sees the program time for it used
                        // up.
                        currentTime = impulseMode.getHolduptime();
                        Logs.i("originTimeToStandardTime=" + originTimeToStandardTime(currentTime));
                        tvCountTime.setText(originTimeToStandardTime(currentTime));
                        currentTime *= 1000;
                        if (currentTimes > 1) {
                            resettvCurrenttime();
                        }
                    }
                    // Adds the freshly loaded countdown in milliseconds to today's total. For a 5
                    // s action that is 5000 per expiry.
                    updateTrainningTime(currentTime);
                } else if (currentTime < 0) {
                    tvCountTime.setText("00:" + "00");
                } else {
                    tvCountTime.setText("00:0" + (int) currentTime / 1000);
                }
            } else {
                if (this.curAnimaIsSportline()) {
                    tvCountTime.setText("00:" + (int) currentTime / 1000);
                } else if (curAnimaIsAllFrequency() || this.curAnimaIsThreeFrequency() || this.curAnimaIsTwoFrequency() || this.curAnimaIsSevenFrequency()) {
                    // Frequency countdowns can exceed a minute. For example, 125000 ms gives
                    // second 125, which shows "02:05", and exactly 60 s shows "01:00".
                    int second = (int) (currentTime / 1000);
                    if (second > 60 || second == 60) {
                        if (second % 60 > 9) {
                            tvCountTime.setText("0" + second / 60 + ":" + second % 60);
                        } else {
                            tvCountTime.setText("0" + second / 60 + ":" + "0" + second % 60);
                        }
                    } else if (second < 60 && second > 9) {
                        tvCountTime.setText("00:" + second);
                    } else if (second < 10) {
                        tvCountTime.setText("00:0" + second);
                    }
                }
            }
        });
    }

    /**
     * 更新当天训练时间
     *
     * @param leftTime 剩余时间
     */
    private void updateTrainningTime(float leftTime) {
        long trainningTime = (long) (SUtils.getLongData(context, "DAY_TRAINING_TIME" + BaseApplication.TODAY) + leftTime);
        SUtils.saveLongData(context, "DAY_TRAINING_TIME" + BaseApplication.TODAY, trainningTime);
        Logs.i("总训练时长：" + trainningTime / 1000 / 60 + "分钟");
    }

    /**
     * Holds the next sequence for three seconds, matching the countdown dialog shown in
     * onProjectTimerNext. istop stays true until the delayed step clears it.
     */
    private void postDealayThree() {
        tvCountTime.setText("00:" + "00");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                istop = false;
                setNewSequenceParam();
            }
        }, 3000);
    }

    /**
     * A paused video is resumed instead of restarted, so the all-frequency clip keeps its position
     * after a pause.
     */
    private void initAllFrequency() {
        if (myVideoView.isPausing()) {
            myVideoView.start();
        } else {
            startVideo();
        }
        byte[] select = new byte[]{0x01, 0x02, 0x00};
        BluetoothHelper.getInstance().writeCharacteristic(select, false);
        rlContainerLine.removeViewAt(0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DeviceUtils.getdimen2px(this, R.dimen.dp_936), DeviceUtils.getdimen2px(this, R.dimen.dp_504));
        int margin = SUtils.getDip(context, 20);
        int verticalMargin = margin * 3;
        // The image is centred with 20 dp side margins and 60 dp top and bottom margins.
        layoutParams.setMargins(margin, verticalMargin, margin, verticalMargin);
        ImageView mSportLineView = new ImageView(context);
        mSportLineView.setBackgroundResource(R.drawable.quancheng);
        mSportLineView.setLayoutParams(layoutParams);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rlContainerLine.addView(mSportLineView, 0);
    }

    /**
     * Sends the same three-byte packet as initAllFrequency, then shows the two-group image
     * anchored by top-left margins instead of centred.
     */
    private void initTwoFrequency() {
        byte[] select = new byte[]{0x01, 0x02, 0x00};
        BluetoothHelper.getInstance().writeCharacteristic(select, false);
        rlContainerLine.removeViewAt(0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DeviceUtils.getdimen2px(this, R.dimen.dp_936), DeviceUtils.getdimen2px(this, R.dimen.dp_504));

        layoutParams.setMargins(DeviceUtils.getdimen2px(this, R.dimen.dp_36), DeviceUtils.getdimen2px(this, R.dimen.dp_146), 0, 0);
        ImageView mSportLineView = new ImageView(context);
        mSportLineView.setBackgroundResource(R.drawable.twozu);
        mSportLineView.setLayoutParams(layoutParams);
        rlContainerLine.addView(mSportLineView, 0);
    }

    /**
     * Only swaps in the three-group image; it sends nothing and starts no video.
     */
    private void initThreeFrequency() {
        rlContainerLine.removeViewAt(0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DeviceUtils.getdimen2px(this, R.dimen.dp_936), DeviceUtils.getdimen2px(this, R.dimen.dp_504));

        layoutParams.setMargins(DeviceUtils.getdimen2px(this, R.dimen.dp_36), DeviceUtils.getdimen2px(this, R.dimen.dp_146), 0, 0);
        ImageView mSportLineView = new ImageView(context);
        mSportLineView.setBackgroundResource(R.drawable.threezu);
        mSportLineView.setLayoutParams(layoutParams);
        rlContainerLine.addView(mSportLineView, 0);
    }

    /**
     * Like initThreeFrequency, it only swaps the image shown in child 0.
     */
    private void initSevenFrequency() {
        rlContainerLine.removeViewAt(0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DeviceUtils.getdimen2px(this, R.dimen.dp_936), DeviceUtils.getdimen2px(this, R.dimen.dp_504));

        layoutParams.setMargins(DeviceUtils.getdimen2px(this, R.dimen.dp_36), DeviceUtils.getdimen2px(this, R.dimen.dp_146), 0, 0);
        ImageView mSportLineView = new ImageView(context);
        mSportLineView.setBackgroundResource(R.drawable.fourzu);
        mSportLineView.setLayoutParams(layoutParams);
        rlContainerLine.addView(mSportLineView, 0);
    }

    /**
     * The first repetition plays name.mp4 and later repetitions play name2.mp4, both from the
     * video directory.
     */
    private void initSportLine() {
        Logs.i("currentindex:" + currentTimes + ",,," + videoBean.getSideVideo());
        if (currentTimes > 1) {
            String videoPath = SFileUtils.getVideoDirectoryFile() + "/" + videoBean.getName() + "2.mp4";
            myVideoView.setVideoPath(videoPath);
        } else {
            String videoPath = SFileUtils.getVideoDirectoryFile() + "/" + videoBean.getName() + ".mp4";
            myVideoView.setVideoPath(videoPath);
        }

        startVideo();
        stopFirst = stopLast = (int) ((impulseModeList.get(currentSequence).getImpulsePauseTime() / 2) * 1000);

        // A zero pause time means there are no lead-in or tail segments, so the simpler curve is
        // used.
        if (stopFirst == 0) {
            initSportLineNoStartEnd();
        } else {
            initSportLineWithStartEnd();
        }
    }

    /**
     * Timings are recomputed from the current mode rather than taken from fields set earlier. This
     * keeps the curve right when it is called straight after a sequence change.
     */
    private void initSportLineWithStartEnd() {
        if (context == null) {
            return;
        }
        long time1 = System.currentTimeMillis();
        durtion = (int) (impulseModeList.get(currentSequence).getImpulseDuration() * 1000);
        add = (int) (impulseModeList.get(currentSequence).getImpulsePauseTime() * 1000);
        rise = (int) (impulseModeList.get(currentSequence).getImpulseRiseTime() * 1000);
        rlContainerLine.removeViewAt(0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        sportline = new SmallSportLine(context);
        sportline.setLayoutParams(layoutParams);
        sportline.setScaleValue(0.6f);
        rlContainerLine.addView(sportline, 0);
        // isFirstStart is true only for the first curve this activity builds. Every later curve is
        // told it is not the first start.
        sportline.setFirstStart(isFirstStart);

        if (isFirstStart) {
            isFirstStart = false;
        }
        sportline.setFirst(false);
        // The rise time is reused for the fall. For example, a 2 s pause, 1 s rise and 3 s
        // duration give 1000, 1000, 3000, 1000, 1000, which is 7 s per cycle.
        sportline.setTime(stopFirst, rise, durtion, rise, stopLast);
        sportline.firstStartRun();

        long time2 = System.currentTimeMillis();
        Logs.i("time:::" + (time2 - time1));
    }

    private void initSportLineNoStartEnd() {
        ImpulseMode impulseMode = impulseModeList.get(currentSequence);
        durtion = (int) (impulseMode.getImpulseDuration() * 1000);
        add = (int) (impulseMode.getImpulsePauseTime() * 1000);
        rise = (int) (impulseMode.getImpulseRiseTime() * 1000);
        rlContainerLine.removeViewAt(0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        sportlineNoStartEnd = new SportLineNoStartEnd(context);
        sportlineNoStartEnd.setLayoutParams(layoutParams);
        rlContainerLine.addView(sportlineNoStartEnd, 0);
        sportlineNoStartEnd.setFirst(false);

        sportlineNoStartEnd.setTime(add, durtion, rise);
        sportlineNoStartEnd.firstStartRun();
        // 发送上升  currentSequence
        Logs.i("发送上升  0x01");
        // The second byte is 2 when the action time is negative and 1 otherwise.
        byte[] select = new byte[]{0x01, (byte) ((int) impulseMode.getActioncompletetime().floatValue() < 0 ? 2 : 1), 0};
        BluetoothHelper.getInstance().writeCharacteristic(select, false);
    }

    /**
     * 设置新的动作序列参数，序列全部完成时停止计时
     */
    private void setNewSequenceParam() {
        if (impulseModeList == null || impulseModeList.size() == 0) {
            return;
        }
        // The index equals the list size only after onProjectTimerNext has moved past the last
        // sequence. Both timers are stopped then.
        if (currentSequence == impulseModeList.size()) {

            timerThread.interrupt();
            disposeProjectTimer();
            tvCountTime.setText("00:00");
            return;
        }
        // currentTimes resets to 0 and becomes 1 on the first countdown expiry, which comes at
        // once because initLeftView leaves currentTime in seconds. Unless training is paused, a
        // new timer thread and the sequence's curve start here, as the previous thread may have
        // stopped after its last repetition; a paused one starts them on restart.
        currentTimes = 0;
        initLeftView();
        if (status == START) {
            timerThreadRestart();
        }
    }

    /**
     * Passes the data to writeImpulseWidthMsgToDevice with 0x13 as the first argument.
     */
    void setFrequcyStart(byte[] data) {
        BluetoothHelper.getInstance().writeImpulseWidthMsgToDevice((byte) 0x13, data);
    }

    /**
     * timerThread must already exist, because it is interrupted without a null check;
     * startCountAndAnim or restart create it. Resetting widhtindex and isFirstWidth makes each new
     * repetition start from the first width.
     */
    void timerThreadRestart() {
        Logs.i("enterHere");
        widhtindex = 0;
        isFirstWidth = true;
        timerThread.interrupt();
        timerThread = new TimerThread();
        timerThread.start();
        if (curAnimaIsSportline()) {
            initSportLine();
        } else if (curAnimaIsAllFrequency()) {
            initAllFrequency();
        } else if (this.curAnimaIsThreeFrequency()) {
            initThreeFrequency();
        } else if (this.curAnimaIsTwoFrequency()) {
            initTwoFrequency();
        } else if (this.curAnimaIsSevenFrequency()) {
            initSevenFrequency();
        }
    }

    @Override
    public void handleMsg(int what, Object object) {
        super.handleMsg(what, object);
        if (what == MESSAGE_FIRST_COUNT) {
            startCountAndAnim();
        }
    }

    /**
     * The display for the current mode is built first. Then the total-time loop and the repetition
     * thread start, in that order.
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
        registerTimerObserver();
        timerThread = new TimerThread();
        timerThread.start();
    }

    /**
     * Shared with both background loops, which skip their decrements while it is true. It is set
     * by pauses and sequence changes and cleared by restart, postDealayThree and the program
     * restart in onClick.
     */
    boolean istop;
    /**
     * Decremented by 0.05 on each unpaused 50 ms tick of the total-time loop.
     */
    private float allTimeCount;
    TimerThread timerThread;

    /**
     * Each call starts a new loop on its own thread. The loop emits a tick, decrements
     * alltimesecond by 50 unless paused, then sleeps 50 ms. For example, 601000 ms reaches 600000
     * after 20 unpaused ticks, about one second.
     */
    private void registerTimerObserver() {
        projectTimerMark = true;
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                while (true) {
                    if (!projectTimerMark) {
                        break;
                    }
                    e.onNext(0);
                    try {
                        if (!istop) {
                            alltimesecond = alltimesecond - 50;
                            allTimeCount = allTimeCount - 0.05f;
                        }
                        Thread.sleep(50);
                    } catch (InterruptedException exception) {
                        // An interrupt during the sleep ends the loop and completes the stream.
                        // Clearing projectTimerMark or disposing the subscription also stops the
                        // ticks.
                        projectTimerMark = false;
                        break;
                    }
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The Disposable is kept so that disposeProjectTimer can stop the ticks
                        // when training pauses, finishes or is destroyed.
                        projectTimerDisposable = d;
                    }

                    @Override
                    public void onNext(Integer f) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onProjectTimerNext();
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Turns the remaining program time into minutes and seconds. For example, 125400 ms gives 125
     * s, which is min 2 and second 5.
     */
    private void onProjectTimerNext() {
        float alltimesecond2 = this.alltimesecond;
        int second = (int) alltimesecond2 / 1000 % 60;
        int min = (int) alltimesecond2 / 1000 / 60;
        //总的时间--通过悬挂时间算（套圈的时间）
        for (int i = 0; i < impulseModeList.size(); i++) {
            if (currentSequence == i) {
                float allAddTime = 0;
                for (int j = 0; j < currentSequence + 1; j++) {
                    allAddTime += impulseModeList.get(j).getHolduptime();
                }
                if (alltime * 60 * 1000 - allAddTime * 1000 == this.alltimesecond || ((alltime * 60 * 1000) - (allAddTime * 1000) - this.alltimesecond) > 0) {
                    // The loop keeps going after the increment, so in the same pass the next index
                    // is tested against its own, later, end point.
                    currentSequence++;
                    myHandlder.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // After 100 ms the 0x0b packet is written, and at 300 ms the strength
                            // and timing packets for the new index follow.
                            BluetoothHelper.getInstance().writeMsgToDevice((byte) 0x0b);
                        }
                    }, 100);
                    myHandlder.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendStopInters();
                        }
                    }, 300);
                    Logs.i("当前动作序列:" + currentSequence);
                    // Both countdowns freeze during the gap between sequences, until
                    // postDealayThree clears the flag three seconds later.
                    istop = true;
                    // Past the last sequence the button shows start, both timers stop and the
                    // countdown text is cleared one second later.
                    if (impulseModeList != null && impulseModeList.size() != 0 && currentSequence == impulseModeList.size()) {
                        ivStart.setBackgroundResource(R.drawable.start_buttom);
                        timerThread.interrupt();
                        disposeProjectTimer();
                        resetCountTime();
                        //关闭线程等待状态为重新为下一个序列开始做准备
                        projectTimerMark = false;
                        return;
                    }
                    DialogUtils.showCountDownDialog(StartVideoTreatActivity.this);
                    sendBlueBaseInfo();
                    postDealayThree();
                }
            }
        }
        if (min < 10) {
            if (second < 10) {
                tvProjecttime.setText("0" + min + ":" + "0" + second);
            } else {
                tvProjecttime.setText("0" + min + ":" + second);
            }
        }
        // This is the text that stays shown: minutes unpadded and seconds padded to two digits,
        // for example "2:05".
        if (second < 10) {
            tvProjecttime.setText(min + ":" + "0" + second);
        } else {
            tvProjecttime.setText(min + ":" + second);
        }
    }

    /**
     * Remaining program time in milliseconds. It is counted down only by the total-time loop and
     * compared against the per-sequence end points in onProjectTimerNext.
     */
    float alltimesecond;//以毫秒为单位
    Disposable projectTimerDisposable;
    /**
     * The total-time loop runs while this is true. registerTimerObserver sets it, and the
     * last-sequence branch of onProjectTimerNext or an interrupt clears it.
     */
    boolean projectTimerMark;

    /**
     * projectTimerDisposable is null until the first registerTimerObserver call, hence the check.
     */
    private void disposeProjectTimer() {
        if (projectTimerDisposable != null) {
            projectTimerDisposable.dispose();
        }
    }

    /**
     * Index into impulseModeList. A value equal to the list size means the whole program has run,
     * which the >= size guards in this class check for.
     */
    int currentSequence = 0;
    /**
     * The repetition within the current sequence, starting at 1. The expiry in onTimeCount
     * increments it, and setNewSequenceParam resets it to 0.
     */
    int currentTimes = 1;
    int status = START;
    public static final int START = 0;
    public static final int PAUSE = 1;

    boolean isFullScreenMode = false;
    /**
     * The cover frame's width divided by its height, set in setVideoCover. It stays 0 until a
     * cover has been read.
     */
    float videoScale = 0f;

    /**
     * 继续训练，开始动作
     */
    private void restart() {
        // Nothing is resumed once every sequence has run; the play button restarts the program
        // through initView instead.
        if (currentSequence >= impulseModeList.size()) {
            return;
        }
        istop = false;
        status = START;
        ivStart.setBackgroundResource(R.drawable.pause_button);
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
        tvSequences.setText((1 + currentSequence) + "/" + impulseModeList.size());
        float time = getCurrentSequenceTime();
        if (curAnimaIsSportline()) {
            // For sportline modes the program time is rewound to the start of the current
            // repetition. For example, 300 s left at the start of the sequence, repetition 3 and a
            // 5 s action give (300 - 2 * 5) * 1000 = 290000 ms.
            alltimesecond = (time - (currentTimes - 1) * impulseModeList.get(currentSequence).getActioncompletetime()) * 1000;
        } else if (curAnimaIsAllFrequency()) {
        } else if (this.curAnimaIsThreeFrequency()) {
        } else if (this.curAnimaIsTwoFrequency()) {
        } else if (this.curAnimaIsSevenFrequency()) {
        }
        if (curAnimaIsSportline()) {
            initSportLine();
            // The time already spent in the interrupted repetition is added back to allTimeCount
            // in seconds. The repetition then restarts with its full action time.
            allTimeCount += singleActionPastTime / 1000.f;
            singleActionPastTime = 0;
            currentTime = impulseModeList.get(currentSequence).getActioncompletetime() * 1000;
        } else if (curAnimaIsAllFrequency()) {
            initAllFrequency();
        } else if (this.curAnimaIsThreeFrequency()) {
            initThreeFrequency();
        } else if (this.curAnimaIsTwoFrequency()) {
            initTwoFrequency();
        } else if (this.curAnimaIsSevenFrequency()) {
            initSevenFrequency();
        }
        // resetPauseStatus interrupted the old thread and disposed the old subscription, so a
        // fresh thread and loop are started here.
        timerThread = new TimerThread();
        timerThread.start();
        Logs.i("singleActionPa:" + singleActionPastTime);
        registerTimerObserver();
    }

    /**
     * The result is the program time left at the start of currentSequence. For example, alltime 10
     * with hold-ups 120 s and 180 s gives 300 s at index 2.
     */
    private float getCurrentSequenceTime() {
        int size = impulseModeList.size();
        float time = 0f;
        if (size > 1) {
            // The completed sequences before currentSequence are subtracted, and nothing when the
            // list has one entry.
            for (int i = 0; i < currentSequence; i++) {
                time += impulseModeList.get(i).getHolduptime();
            }
        }
        // The result is in seconds: alltime minutes less the summed hold-up seconds.
        return alltime * 60 - time;
    }

    /**
     * Curve timings in milliseconds. These starting values are overwritten from the current mode
     * by initLeftView and the initSportLine methods.
     */
    int stopFirst = 5000, add = 2000, durtion = 5000, rise = 2000, stopLast = 5000;
    boolean isFirstStart = true;
    /**
     * Milliseconds counted by TimerThread while not paused. restart converts it into allTimeCount
     * and resets it.
     */
    private int singleActionPastTime;

    /**
     * Frequency modes have a single repetition, so the counter always reads 1/1.
     */
    void resettvCurrenttime() {
        tvCurTime.setText("1/1");
    }

    void resettvTimes() {
        tvTimes.setText("1");
    }

    /**
     * While the device is disconnected no automatic restart happens. isPause stays true, so a
     * later resume with a connection restarts training.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ValueAnimatorUtils.resetDurationScale();
        if (BaseApplication.connectStatus == BaseApplication.STATE_DISCONNECT) {
            return;
        }
        if (isPause) {
            restart();
            isPause = false;
        }
    }

    boolean isPause = false;

    /**
     * Leaving the screen always pauses training and marks it for restart in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        resetPauseStatus();
        isPause = true;
    }

    /**
     * Total program length in minutes from TrainingHelper.getTrainingAllTime. It stays 0 when no
     * modes are found.
     */
    float alltime = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An unfinished sequence's index is saved for the next start; a finished program clears it
        // to -1.
        if (impulseModeList != null && currentSequence < impulseModeList.size()) {
            PulseStrengthActivity.currentSaveSequence = currentSequence;
            Logs.i("currentSaveSequence=" + PulseStrengthActivity.currentSaveSequence);
        } else {
            PulseStrengthActivity.currentSaveSequence = -1;
        }
        // The device receives 0x0b on exit. The animator, timer thread and total-time subscription
        // are all stopped before the receiver registered in initData is removed.
        BluetoothHelper.getInstance().writeMsgToDevice((byte) 0x0b);
        if (sportline != null) {
            sportline.cancelAnimator();
        }
        if (timerThread != null) {
            timerThread.interrupt();
        }
        disposeProjectTimer();
        timeTimer = null;
        timer = null;
        unregisterReceiver(mGattUpdateReceiver);
    }

    /**
     * Clears the countdown text one second after the program ends.
     */
    private void resetCountTime() {
        myHandlder.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvCountTime.setText("00:" + "00");
            }
        }, 1000);
    }

    /**
     * Formats seconds for frequency countdowns. 60 or more shows only whole minutes, so 90 gives
     * "01:00". 45 gives "00:45", 7.5 gives "00:07", and NaN fails every comparison and gives "".
     */
    String originTimeToStandardTime(float second) {
        if (second > 60 || second == 60) {
            return "0" + (int) second / 60 + ":00";
        } else if (second < 60 && second > 9) {
            return "00:" + (int) second;
        } else if (second < 10) {
            return "00:0" + (int) second;
        }
        return "";
    }

    /**
     * Created when the activity is constructed, so it posts to that thread's looper. Only
     * postDealayThree uses it.
     */
    Handler handler = new Handler();
    Timer timer = new Timer();
    Timer timeTimer = new Timer();

    /**
     * The action time doubles as a mode marker: -1, -2, -3 and -7 pick the all, two, three and
     * seven frequency displays, and any other value is a repetition (sportline) mode.
     */
    boolean curAnimaIsAllFrequency() {
        if (currentSequence >= impulseModeList.size()) {
            return false;
        }
        return impulseModeList.get(currentSequence).getActioncompletetime() == -1;
    }

    /**
     * Unguarded; it is evaluated in chains after the guarded checks, so an out-of-range index
     * only reaches it when those return false.
     */
    boolean curAnimaIsThreeFrequency() {
        return impulseModeList.get(currentSequence).getActioncompletetime() == -3;
    }

    boolean curAnimaIsTwoFrequency() {
        if (currentSequence >= impulseModeList.size()) {
            return false;
        }
        return impulseModeList.get(currentSequence).getActioncompletetime() == -2;
    }

    /**
     * Unguarded like curAnimaIsThreeFrequency, and always the last test in the mode chains.
     */
    boolean curAnimaIsSevenFrequency() {
        return impulseModeList.get(currentSequence).getActioncompletetime() == -7;
    }

    /**
     * Like the all and two frequency checks, false once every sequence has run.
     */
    boolean curAnimaIsSportline() {
        if (currentSequence >= impulseModeList.size()) {
            return false;
        }
        ImpulseMode impulseMode = impulseModeList.get(currentSequence);
        return impulseMode.getActioncompletetime() != -2 && impulseMode.getActioncompletetime() != -3 && impulseMode.getActioncompletetime() != -7
                && impulseMode.getActioncompletetime() != -1;
    }

    BaseSureDialog unconectDialog;

    /**
     * On a disconnect broadcast it obtains a confirmation dialog whose confirm callback finishes
     * the activity, then pauses training.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (Constants.IntentAction.DEVICE_DISCONNECT.equals(action)) {
                Logs.i("DEVICE_DISCONNECT");
                unconectDialog = BaseSureDialog.getInstance(context, getString(R.string.pleaseconnecttobluetooth),
                        new DialogAfterClickListener() {
                            @Override
                            public void onSure() {
                                finish();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                resetPauseStatus();
            }
        }
    };

    /**
     * Only device disconnects are listened for.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.IntentAction.DEVICE_DISCONNECT);
        return intentFilter;
    }

    /**
     * Each pass refreshes the countdown first, then subtracts 50 ms unless paused, then sleeps. An
     * interrupt during the sleep, or one already pending when the sleep starts, ends the thread,
     * which is how every pause and restart stops it.
     */
    class TimerThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (true) {
                onTimeCount();
                try {
                    if (!istop) {
                        singleActionPastTime += 50;
                        currentTime = currentTime - 50;
                    }
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
    }


    private void firstPostDelay() {

    }

    /**
     * Modes for the current training type in query order, indexed by currentSequence. initView
     * loads it and the video list click listener reloads it.
     */
    List<ImpulseMode> impulseModeList;
    /**
     * Milliseconds left in the current repetition, except straight after initLeftView, which
     * leaves it in seconds until a caller scales it.
     */
    float currentTime;
    int videoWidth, videoHeight;
    /**
     * Static, so it keeps the last value read from an intent. It decides whether sendStopInters
     * writes the part pulse info or the two strength packets.
     */
    public static boolean isGroup;
    public static int Test300WIDTH = 3, Test400WIDTH = 4, Test500WIDTH = 5;
    public boolean isFirstWidth = true;
    /**
     * Counts the 400 ms passes of the pause loop. It is set back to 0 when that loop ends.
     */
    int pauseindex = 0;
    /**
     * 需要变化的频率列表
     */
    List<Integer> widthList = new ArrayList<>();
    /**
     * Reset to 0 by timerThreadRestart together with isFirstWidth.
     */
    int widhtindex = 0;


    /**
     * The video list sits in a horizontal NRecycleView. Screen width less 45 dp is split 33% and
     * 66% between the left and right panels, so a 1830 px remainder gives 603 and 1207.
     */
    private void initVideoView() {
        long startTime = System.currentTimeMillis();
        nvContainer.setHorizontalList();
        videoAdapter = new VideoListAdapter(this, new OnSimpleClickListener() {
            @Override
            public void onClick(int position) {
                QueryBuilder<ImpulseMode> builder = DBManager.getImpulseModeDao().queryBuilder();
                builder.where(ImpulseModeDao.Properties.TrainType.eq(execisesonmode));
                impulseModeList = builder.list();
                ImpulseMode impulseMode = impulseModeList.get(0);
            }
        });
        nvContainer.setAdapter(videoAdapter);
        // The bound curve gets the same 0.6f scale that initSportLineWithStartEnd gives each new
        // curve.
        sportline.setScaleValue(0.6f);

        int width = SUtils.screenWidth - SUtils.getDip(context, 45);
        Logs.i("width:" + width);
        llLeft.reLayoutOrigin((int) (width * 0.33f), 0);
        llRight.reLayoutOrigin((int) (width * 0.66f), 0);

        Logs.t(startTime, "打印时间");
        setVideoCover();
    }

    private void setVideoCover() {
        if (videoBean != null) {
            // The cover comes from the same local name.mp4 that initSportLine plays for the first
            // repetition.
            String videoPath = SFileUtils.getVideoDirectoryFile() + "/" + videoBean.getName() + ".mp4";
            myVideoView.setVideoPath(videoPath);

            MediaMetadataRetrieverCompat metadataRetriever = MediaMetadataRetrieverCompat.create();
            metadataRetriever.setDataSource(videoPath);
            Bitmap bitmap = metadataRetriever.getFrameAtTime(1000, 3);
            // The frame is also saved as a PNG under the image directory, using the same name as
            // the video.
            SUtils.getandSaveCurrentImage(this, bitmap,
                    SFileUtils.getImageViewDirectory() + "/" + videoBean.getName() + ".png");
            Logs.i("bitmap:" + bitmap);
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            videoWidth = w;
            videoHeight = h;
            // For example, a 1280x720 frame gives videoScale 1.778.
            videoScale = videoWidth / (float) videoHeight;

            // rlVideo's height is read after 100 ms, once layout has happened. The width follows
            // in integer arithmetic, so 1280 * 600 / 720 gives 1066.
            rlVideo.postDelayed(() -> {

                int rlVideoHeight = rlVideo.getHeight();
                int rlVideoWidth = w * rlVideoHeight / h;

                flVideo.getLayoutParams().width = rlVideoWidth;
                ivCover.getLayoutParams().width = rlVideoWidth;
                ivCover.getLayoutParams().height = rlVideoHeight;
            }, 100);

            BitmapUtils.getInstance().addBitmap(bitmap, context);
            metadataRetriever.release();
            ivCover.setVisibility(View.VISIBLE);
        }
    }

    VideoListAdapter videoAdapter;
    SportLineNoStartEnd sportlineNoStartEnd;
    PartPulse partPulse;
    String userId;

    private void onNextSequence(int sequence) {
        currentSequence = sequence;

        myHandlder.postDelayed(() -> {
            BluetoothHelper.getInstance().writeMsgToDevice((byte) 0x0b);
        }, 100);
        myHandlder.postDelayed(() -> {
            sendStopInters();
        }, 400);
        sendBlueBaseInfo();
    }

    private void startVideo() {
        // The cover is hidden 300 ms after playback is requested.
        ivCover.postDelayed(() -> ivCover.setVisibility(View.GONE), 300);
        // An unprepared player starts from the prepared callback. Looping is turned on only for
        // training type 3, and only on the already-prepared path.
        if (myVideoView.isPrepared()) {
            myVideoView.setLooping(execisesonmode == 3);
            myVideoView.start();
        } else {
            myVideoView.setOnPreparedListener(mp -> myVideoView.start());
        }
        // When an all-frequency clip ends, name2.mp4 is loaded and startVideo runs again, which
        // sets this same listener again. Other modes do nothing on completion.
        myVideoView.setOnCompletionListener(mp -> {
            runOnUiThread(() -> {
                if (curAnimaIsAllFrequency()) {
                    String videoPath = SFileUtils.getVideoDirectoryFile() + "/" + videoBean.getName() + "2.mp4";
                    myVideoView.setLooping(execisesonmode == 3);
                    myVideoView.setVideoPath(videoPath);
                    startVideo();
                }
            });
        });
    }

    private void sendStopInters() {
        Logs.i("logBle:" + impulseModeList.size() + ",," + currentSequence);
        // An index equal to the list size means the program is over, so no packets are sent.
        if (impulseModeList == null || impulseModeList.size() == currentSequence) {
            return;
        }
        ImpulseMode impulseMode = impulseModeList.get(currentSequence);
        // Group training sends one part-pulse write. Otherwise two strength packets from
        // TrainingHelper are written 200 ms apart.
        if (isGroup) {
            BluetoothHelper.getInstance().writePartPulseInfo(impulseMode);
        } else {
            byte[] bleData = TrainingHelper.getImpulseStrengthFirst(partPulse, impulseMode);
            BluetoothHelper.getInstance().writeCharacteristic(bleData, false);
            myHandlder.postDelayed(() -> {
                byte[] bleData2 = TrainingHelper.getImpulseStrengthSecond(partPulse, impulseMode);
                BluetoothHelper.getInstance().writeCharacteristic(bleData2, false);
            }, 200);
        }
        myHandlder.postDelayed(() -> {
            // 500 ms after the strength packets, the timing packet follows. Repetition modes send
            // rise, duration and twice the pause, each cast to a byte, so a 1.5 s rise gives 1 and
            // a 1.5 s pause gives 3. Frequency modes send 2, 2, 2.
            if (isImpulseMode(impulseMode.getActioncompletetime())) {
                byte[] bleData3 = new byte[4];
                bleData3[0] = BleCommand.IMPULSE_TIME;
                bleData3[1] = (byte) impulseMode.getImpulseRiseTime().floatValue();
                bleData3[2] = (byte) impulseMode.getImpulseDuration().floatValue();
                bleData3[3] = (byte) (impulseMode.getImpulsePauseTime() * 2);
                BluetoothHelper.getInstance().writeCharacteristic(bleData3, false);
            } else {
                byte[] bytes = new byte[4];
                bytes[0] = BleCommand.IMPULSE_TIME;
                bytes[1] = 2;
                bytes[2] = 2;
                bytes[3] = 2;

                BluetoothHelper.getInstance().writeCharacteristic(bytes, false);
            }
        }, 500);
    }

    /**
     * 是否为普通脉冲动作（动作完成时间不是 -1、-2、-3、-7 这些频率动作标记）
     */
    private boolean isImpulseMode(Float impluseValue) {
        return impluseValue != -2 && impluseValue != -3 && impluseValue != -7 && impluseValue != -1;
    }
}
