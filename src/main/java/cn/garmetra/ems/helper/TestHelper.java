/*
 * Runs a timed output test on connected Bluetooth devices: startPlay sends a reset and starts a
 * one-second tick through the inherited myHandler, and each tick lowers countdownTime and reports
 * it to the listener. With both aging-test flags set, ticks also rotate waveforms, send harmonics,
 * randomize strength and periodically restart output. The run ends in stopRun, either when the
 * count reaches zero or when it is called directly.
 */
package cn.garmetra.ems.helper;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.garmetra.ems.BaseApplication;
import cn.garmetra.ems.bluetooth.BluetoothHelper;
import cn.garmetra.ems.callback.OnTestCountListener;
import cn.garmetra.ems.constants.ConstData;
import cn.garmetra.ems.model.DeviceIdBean;
import cn.garmetra.ems.model.ImpulseMode;

import com.cydatra.nfhelper.utils.Logs;

import java.util.Random;

/**
 * 出厂检测
 */
public class TestHelper extends CommonHelper {

    /**
     * Remaining tick count, lowered by one per tick and passed to the listener after every change.
     */
    int countdownTime;
    OnTestCountListener listener;
    final int MSG_WAVE = 1;
    final int MSG_STOP = 2;

    final int MSG_STRENGTH = 4;
    final int MSG_COUNTDOWN = 5;


    //当前的谐波index
    int harmonicIndex;

    //当前的波形index
    int waveIndex;

    //波形更换次数
    int waveChangeCount = 0;

    /**
     * Once set by stopRun, startPlay returns at once and later stopRun calls do nothing.
     */
    boolean isStoped = false;

    //波形模式
    ImpulseMode impulseMode;


    public TestHelper(@NonNull Context context, ImpulseMode mode, OnTestCountListener listener) {
        super(context);
        this.impulseMode = mode;
        this.listener = listener;
        Logs.i("impulse:::" + mode.getActioncompletetime());
        initTime();
        setTime();
    }

    /**
     * With both aging-test flags set the run lasts 6,000,000 ticks instead of 60.
     */
    private void initTime() {
        //如果是测试
        if (BaseApplication.OLD_TEST && BaseApplication.DEBUG_MODE) {
            countdownTime = 60 * 100000;
        } else {
            countdownTime = 60;
        }
    }

    private void setTime() {
        listener.onCount(countdownTime);
    }

    String bleAddress;

    public void startPlay(String bleAddress) {
        if (isStoped) {
            return;
        }

        this.bleAddress = bleAddress;
        byte reset[] = {0x01, 0x02, 0x00};
        // In the aging test the reset goes out without an address; otherwise only the given
        // address receives it.
        if (isOladTest()) {
            BluetoothHelper.getInstance().writeCharacteristic(reset, false);
        } else {
            BluetoothHelper.getInstance().writeCharacteristicByAddress(reset, bleAddress);
        }
        Logs.i("---startPlay------------");
        startCountDown();
    }

    //倒计时每秒走一次（消息0）
    private void startCountDown() {
        myHandler.sendEmptyMessageDelayed(0, 1000);
    }


    @Override
    protected void dealDatas(int what, Object data) {

    }

    @Override
    protected void dealErrors(int what, String json, String errorMsg, boolean flag) {

    }

    @Override
    protected void handleMsg(int what, Object data) {
        switch (what) {
            case MSG_WAVE:
                // The value is sent high byte first, so 300 becomes 0x09, 0x01, 0x2C, and the
                // index wraps to 0 after the last table entry.
                int harmonicValue = ConstData.sendHarmonicValue[harmonicIndex];
                byte harmonicThreeStage[] = {0x09, (byte) (harmonicValue >> 8), (byte) (harmonicValue & 0x00FF)};
                BluetoothHelper.getInstance().writeCharacteristic(harmonicThreeStage, false);
                harmonicIndex++;
                if (harmonicIndex >= ConstData.sendHarmonicValue.length) {
                    harmonicIndex = 0;
                }
                break;
            case MSG_STOP:
                BluetoothHelper.getInstance().writeMsgToDevice(0x0B);
                break;

            // Posted 500 ms after a stop, this restarts output with the same bytes startPlay uses.
            case 3:
                //重新开始
                BluetoothHelper.getInstance().writeCharacteristic(new byte[]{0x01, 0x02, 0x00}, false);
                break;

            case 0:
                countdownTime--;
                //老化测试下定时停止并切换波形
                if (isOladTest()) {
                    // The 60 check runs first, so multiples of 60 restart output instead of
                    // changing the wave; counting down from 6,000,000, tick 5,999,985 changes the
                    // wave and 5,999,940 restarts. A queued harmonic write is removed so it is not
                    // sent after the stop.
                    if (countdownTime % 60 == 0) {
                        myHandler.removeMessages(MSG_WAVE);
                        myHandler.sendEmptyMessageDelayed(MSG_STOP, 200);
                        myHandler.sendEmptyMessageDelayed(3, 500);
                    } else if (countdownTime % 15 == 0) {
                        changeWaveMode();
                    }
                }
                setTime();
                // The next tick is scheduled only while time remains, so zero ends the chain.
                if (countdownTime == 0) {
                    stopRun();
                } else {
                    startCountDown();
                }
                break;

            case MSG_STRENGTH:
                for (int i = 0; i < BaseApplication.mDeviceIds.size(); i++) {
                    DeviceIdBean bean = BaseApplication.mDeviceIds.get(i);
                    // Only entries with a non-empty address and a userId of zero or more get a
                    // packet, each with its own random bytes.
                    if (!TextUtils.isEmpty(bean.getBluetoothdeviceAddress()) && bean.getUserId() >= 0) {
                        byte datas[] = createRandomPart();
                        String bleAddress = bean.getBluetoothdeviceAddress();
                        BluetoothHelper.getInstance().writeCharacteristicByAddress(datas, bleAddress);
                    }
                }
                break;
        }
    }

    /**
     * Builds 11 bytes: 0x06 followed by ten values, each drawn from the seven levels in part.
     */
    private byte[] createRandomPart() {
        byte[] part = {0x14, 0x1E, 0x28, 0x32, 0x3C, 0x46, 0x50};
        byte[] buffer = new byte[11];
        Random ra = new Random();
        buffer[0] = 0x06;
        for (int i = 1; i < 11; i++) {
            buffer[i] = part[ra.nextInt(7)];
        }
        return buffer;
    }


    /**
     * Sends the current waveform, advances waveIndex with wraparound, then sends the harmonic 200
     * ms later.
     */
    private void changeWaveMode() {
        waveChangeCount++;
        byte bytes[] = {0x07, ConstData.WAVES[waveIndex]};
        BluetoothHelper.getInstance().writeCharacteristic(bytes, false);
        waveIndex++;
        if (waveIndex >= ConstData.WAVES.length) {
            waveIndex = 0;
        }
        myHandler.sendEmptyMessageDelayed(MSG_WAVE, 200);

        //每更换6次波形，随机调一下强度
        if (waveChangeCount > 5) {
            waveChangeCount = 0;
            myHandler.sendEmptyMessageDelayed(MSG_STRENGTH, 400);
        }
    }


    private boolean isOladTest() {
        return BaseApplication.OLD_TEST && BaseApplication.DEBUG_MODE;
    }


    /**
     * Clears every pending message type before the stop command, so no queued tick or wave write
     * follows it.
     */
    public void stopRun() {
        if (isStoped) {
            return;
        }
        isStoped = true;
        listener.onFinished();
        isStoped = true;
        myHandler.removeMessages(0);
        myHandler.removeMessages(MSG_STOP);
        myHandler.removeMessages(MSG_WAVE);
        myHandler.removeMessages(3);
        myHandler.removeMessages(MSG_STRENGTH);
        myHandler.removeMessages(0);
        BluetoothHelper.getInstance().writeMsgToDevice(0x0B);
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                byte[] stopBytes = {0x22, 0x01};
                BluetoothHelper.getInstance().writeCharacteristic(stopBytes, true);
            }
        }, 300);
    }

    /**
     * Only the tick is removed; wave, harmonic and strength messages already queued still run.
     */
    public void pauseRun() {
        myHandler.removeMessages(0);
        BluetoothHelper.getInstance().writeMsgToDevice(0x0B);
    }

    /**
     * Reuses the address saved by startPlay.
     */
    public void resumeRun() {
        startCountDown();
        byte reset[] = {0x01, 0x02, 0x00};
        BluetoothHelper.getInstance().writeCharacteristicByAddress(reset, bleAddress);
    }
}
