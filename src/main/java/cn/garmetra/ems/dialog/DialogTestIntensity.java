/*
 * Runs a timed intensity test: it shows a looping video sized to the screen, sends a start command
 * to one device over Bluetooth, and counts down once a second on the dialog's handler. Handler
 * message codes drive every step: 0 ticks the countdown, and only in the combined old-test and
 * debug mode do ticks also schedule wave changes, harmonic writes, a stop command and random
 * strength packets. Both the end of the countdown and the cancel button go through stopRun, which
 * cancels the dialog, clears queued messages and reaches the listener's onCancel.
 */
package cn.garmetra.ems.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.garmetra.ems.BaseApplication;
import cn.garmetra.ems.R;
import cn.garmetra.ems.activity.PulseStrengthActivity;
import cn.garmetra.ems.bluetooth.BluetoothHelper;
import cn.garmetra.ems.constants.ConstData;
import cn.garmetra.ems.model.DeviceIdBean;
import cn.garmetra.ems.model.ImpulseMode;
import cn.garmetra.ems.widget.MyVideoView;

import com.cydatra.nfhelper.dialog.BaseCenterDialog;
import com.cydatra.nfhelper.listener.DialogAfterClickListener;
import com.cydatra.nfhelper.server.PostData;
import com.cydatra.nfhelper.utils.Logs;
import com.cydatra.nfhelper.utils.SFileUtils;
import com.cydatra.nfhelper.utils.SThread;
import com.cydatra.nfhelper.utils.STimeUtils;
import com.cydatra.nfhelper.utils.SUtils;
import com.cydatra.nfhelper.utils.SViewUtils;

import java.io.File;
import java.util.Random;

public class DialogTestIntensity extends BaseCenterDialog implements View.OnClickListener {

    @BindView(R.id.tv_count_time)
    TextView tvCountTime;
    @BindView(R.id.tv_sting_warn)
    TextView tvStingWarn;
    /**
     * Once set, startPlay returns early and stopRun does nothing more.
     */
    boolean isStoped = false;
    /**
     * Seconds remaining: 60 normally, or 6000000 in the old-test debug mode, lowered by one on
     * each message 0.
     */
    int countdownTime;
    @BindView(R.id.mvView)
    MyVideoView myVideoView;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    /**
     * waveIndex and harmonicIndex point at the next entry of ConstData.WAVES and
     * ConstData.sendHarmonicValue, and each wraps to 0 after the last entry.
     */
    int waveIndex;
    int harmonicIndex;
    @BindView(R.id.rl_video)
    RelativeLayout rlVideo;
    String urlZh = "https://files.example/video/静态蹲.mp4";
    String urlEn = "https://videos.example/Static+squat.mp4";

    /**
     * Message codes on myHandler; code 0 is the one-second countdown tick and code 3 resends the
     * start bytes.
     */
    final int MSG_WAVE = 1;
    final int MSG_STOP = 2;
    final int MSG_STRENGTH = 4;


    ImpulseMode impulseMode;
    DialogAfterClickListener listener;

    public DialogTestIntensity(@NonNull Context context, ImpulseMode impulseMode, DialogAfterClickListener listener) {
        super(context);
        this.impulseMode=impulseMode;
        this.listener=listener;
    }

    @Override
    public void initView(View view) {
        setCanceledOnTouchOutside(false);
        // The video box is a third of the screen height tall with a 7:4 width ratio, so a
        // 1920-pixel-tall screen gives 640 by 1120.
        int height = SUtils.screenHeight / 3;
        int width = height * 7 / 4;
        SViewUtils.setViewHeight(rlVideo, height, false);
        SViewUtils.setViewWidth(rlVideo, width, false);
        Logs.i("impulse:::" + impulseMode.getActioncompletetime());
        initTime();
        setTime();
    }

    private void initTime() {
        if (BaseApplication.OLD_TEST&&BaseApplication.DEBUG_MODE) {
            countdownTime = 6000000;
        } else {
            countdownTime = 60;
        }
    }

    private void setTime() {
        STimeUtils.setMinuteAndSecond(tvCountTime, countdownTime);
    }

    public void startPlay(String address) {
        if (isStoped)
            return;
        SUtils.setPicResource(ivCover, R.drawable.ic_static);
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ivCover.setVisibility(View.GONE);
            }
        }, 300);
        // The language picks one of the two video addresses, and that address's file name is then
        // looked for in the video directory.
        String url = PostData.isChinese() ? urlZh : urlEn;
        String fileName = SFileUtils.getFileName(url);
        // Prefer the locally cached copy of the video when it exists
        String filePath = SFileUtils.getVideoDirectory()
                + fileName + "";
        File videoFile = new File(filePath);
        Logs.i("path::" + videoFile.exists() + ",,," + filePath);
        if (videoFile.exists()) {
            myVideoView.setVideoPath(filePath);
        } else {
            myVideoView.setVideoPath(url);
        }
        Logs.i("startVideo" + myVideoView.isPausing() + ":,," + myVideoView.isPlaying()
                + ",," + myVideoView.isPrepared());
        // A prepared player loops and starts at once; otherwise start waits for the prepared
        // callback.
        if(myVideoView.isPrepared()){
            myVideoView.setLooping(true);
            myVideoView.start();
        }else{
            myVideoView.setOnPreparedListener(mp -> {
                myVideoView.start();
            });
        }
        myVideoView.setOnCompletionListener(mediaPlayer -> {
            SThread.getIntances().runOnUiThread(() -> {
            });

        });
        // Sends the bytes 0x01 0x02 0x00 to this one device before the first tick is queued;
        // handler code 3 writes the same bytes without an address.
        BluetoothHelper.getInstance().writeCharacteristicByAddress(new byte[]{0x01, 0x02, 0x00}, address);
        Logs.i("---startPlay------------");
        startCountDown();
    }

    private void startCountDown() {
        myHandler.sendEmptyMessageDelayed(0, 1000);
    }

    int WAVE_INDEX = 0;

    @Override
    protected void handleMsg(int what, Object obj) {
        super.handleMsg(what, obj);
        switch (what) {
            case 0:
                // In the old-test debug mode each full minute removes wave messages and queues the
                // stop command at 200 ms and strengths at 500 ms, while other multiples of 15
                // change the wave: from 6000000, the value 5999985 takes the wave branch and
                // 5999940 the minute branch.
                --countdownTime;
                if (isOladTest()) {
                    if (countdownTime % 60 == 0) {
                        myHandler.removeMessages(MSG_WAVE);
                        myHandler.sendEmptyMessageDelayed(MSG_STOP, 200);
                        myHandler.sendEmptyMessageDelayed(MSG_STRENGTH, 500);
                    } else if (countdownTime % 15 == 0) {
                        changeWaveMode();
                    }
                }
                setTime();
                if (countdownTime == 0) {
                    stopRun();
                } else {
                    startCountDown();
                }
                break;
            case MSG_WAVE:
                // Command 0x09 carries the harmonic value as high then low byte, so 300 goes out
                // as 0x09 0x01 0x2C.
                int harmonic = ConstData.sendHarmonicValue[harmonicIndex];
                byte[] array = {0x09, (byte) (harmonic >> 8), (byte) (harmonic & 0xFF)};
                BluetoothHelper.getInstance().writeCharacteristic(array, false);
                ++harmonicIndex;
                if (harmonicIndex >= ConstData.sendHarmonicValue.length) {
                    harmonicIndex = 0;
                }
                break;
            case MSG_STOP:
                BluetoothHelper.getInstance().writeMsgToDevice(11);
                break;
            case 3:
                BluetoothHelper.getInstance().writeCharacteristic(new byte[]{0x01, 0x02, 0x00}, false);
                break;
            case MSG_STRENGTH:
                // Each device with a Bluetooth address and a user id of zero or more gets its own
                // freshly drawn random packet.
                for (int i = 0; i < BaseApplication.mDeviceIds.size(); i++) {
                    DeviceIdBean bean = BaseApplication.mDeviceIds.get(i);
                    if (!TextUtils.isEmpty(bean.getBluetoothdeviceAddress())) {//连上了
                        if (bean.getUserId() >= 0) {
                            byte[] send = createRandomPart();
                            String address = bean.getBluetoothdeviceAddress();
                            BluetoothHelper.getInstance().writeCharacteristicByAddress(send, address);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Builds 11 bytes: command 0x06 followed by ten values, each drawn at random from seven levels
     * 0x14 to 0x50, that is 20 to 80 in steps of 10.
     */
    private byte[] createRandomPart() {
        byte[] Stronger = {0x14, 0x1E, 0x28, 0x32, 0x3C, 0x46, 0x50};
        Random random = new Random();
        return new byte[]{0x06, Stronger[random.nextInt(7)],
                Stronger[random.nextInt(7)], Stronger[random.nextInt(7)],
                Stronger[random.nextInt(7)], Stronger[random.nextInt(7)],
                Stronger[random.nextInt(7)], Stronger[random.nextInt(7)],
                Stronger[random.nextInt(7)], Stronger[random.nextInt(7)],
                Stronger[random.nextInt(7)]};
    }

    /**
     * Sends the next wave code as command 0x07 and queues a harmonic write 200 ms later.
     * WAVE_INDEX counts the calls, and on the sixth call it resets to 0 and queues a strength
     * packet 400 ms later.
     */
    private void changeWaveMode() {
        ++WAVE_INDEX;
        byte[] array = new byte[]{0x07, ConstData.WAVES[waveIndex]};
        BluetoothHelper.getInstance().writeCharacteristic(array, false);
        ++waveIndex;
        if (waveIndex >= ConstData.WAVES.length) {
            waveIndex = 0;
        }
        myHandler.sendEmptyMessageDelayed(MSG_WAVE, 200);
        if (WAVE_INDEX > 5) {
            WAVE_INDEX = 0;
            myHandler.sendEmptyMessageDelayed(MSG_STRENGTH, 400);
        }
    }

    private boolean isOladTest() {
        return BaseApplication.OLD_TEST&&BaseApplication.DEBUG_MODE;
    }

    @Override
    public void cancelDialog() {
        super.cancelDialog();
        isStoped = true;
        PulseStrengthActivity.isTesting = false;
        myHandler.removeMessages(0);
        listener.onCancel();
    }

    /**
     * The guard makes this run once: it cancels the dialog, removes every message code the dialog
     * queues, and sends device message 11.
     */
    public void stopRun() {
        if (!isStoped) {
            isStoped = true;
            cancelDialog();
            myHandler.removeMessages(MSG_STOP);
            myHandler.removeMessages(MSG_WAVE);
            myHandler.removeMessages(3);
            myHandler.removeMessages(MSG_STRENGTH);
            myHandler.removeMessages(0);
            BluetoothHelper.getInstance().writeMsgToDevice(11);
        }
    }

    @Override
    @OnClick(R.id.btn_cancel)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                stopRun();
                break;
        }
    }

    @Override
    public int setContainerView() {
        return R.layout.dialog_test_intensity;
    }
}
