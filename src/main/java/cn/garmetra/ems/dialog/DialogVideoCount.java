/*
 * Shows a looping video together with a ten-second countdown driven by handler message 0. When the
 * count reaches zero the dialog calls the listener's onSure and then cancels itself. Both the
 * countdown and the video start in initView.
 */
package cn.garmetra.ems.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import cn.garmetra.ems.R;
import cn.garmetra.ems.model.ImpulseMode;
import cn.garmetra.ems.widget.MyVideoView;

import com.cydatra.nfhelper.dialog.BaseFullwidthCenterDialog;
import com.cydatra.nfhelper.listener.DialogAfterClickListener;

public class DialogVideoCount extends BaseFullwidthCenterDialog {

    /**
     * Starting from 10, the tenth tick brings this to 0, about ten seconds after initView.
     */
    int secondsLeft = 10;
    @BindView(R.id.btn_start)
    Button btnStart;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.mvView)
    MyVideoView myVideoView;

    ImpulseMode impulseMode;

    public DialogVideoCount(@NonNull Context context, ImpulseMode impulseMode, DialogAfterClickListener listener) {
        super(context);
        this.impulseMode=impulseMode;
        this.listener=listener;
    }
    DialogAfterClickListener listener;

    @Override
    public void initView(View view) {
        startCountDown();
        startVideo();
    }

    private void startVideo() {
        // Looping is set before either path, whether playback starts now or from the prepared
        // callback.
        myVideoView.setLooping(true);
        if(myVideoView.isPrepared()){
            myVideoView.start();
        }else{
            myVideoView.setOnPreparedListener(mp -> {
                myVideoView.start();
            });
        }
    }

    private void startCountDown() {
        myHandler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    protected void handleMsg(int what, Object obj) {
        super.handleMsg(what, obj);
        switch (what) {
            case 0:
                --secondsLeft;
                if (secondsLeft == 0) {
                    listener.onSure();
                    cancelDialog();
                }
                startCountDown();
                break;
        }
    }

    @Override
    public int setContainerView() {
        return R.layout.dialog_video_count;
    }
}
