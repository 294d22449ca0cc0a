package cn.garmetra.ems.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.garmetra.ems.R;
import cn.garmetra.ems.callback.OnShareListener;
import cn.garmetra.ems.utils.ActivitysManager;
import cn.garmetra.ems.utils.ReceiverUtils;

import com.cydatra.nfhelper.utils.SUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens. onCreate measures the screen (SUtils), shows the base frame
 * (base_activity_title: title bar with llBack, the title and the right-hand views, its line, and
 * the layout of setContentView() below it), binds the views with ButterKnife, sets the title of
 * setTitleId() (0: none), registers the screen with ActivitysManager and then calls initData.
 * Broadcasts named with initBroadcast arrive in onMsgReceiver until the screen is destroyed.
 */
public abstract class BaseActivity extends BaseRequestActivity {
    /**
     * The runtime class's name, so each screen logs under its own name.
     */
    protected final String TAG = getClass().getSimpleName();

    protected Context context;
    /**
     * Created before initData runs, so a subclass can post to it there; it holds the screen
     * weakly.
     */
    protected BaseRequestActivity.MyHandler myHandlder;
    /** The root of the base frame. */
    protected RelativeLayout rlBaseTop;
    /** The left end of the title bar; a tap calls onBackClick. */
    protected LinearLayout llBack;
    /** The fl_container of the screen's layout, where there is one (fragments are shown in it). */
    protected FrameLayout flContainer;
    /** Set by a screen that stops itself (e.g. to show help), so onStop can tell it from leaving. */
    protected boolean stopBySelf;

    private LinearLayout llTitle;
    private TextView tvTitle;
    private LinearLayout llRight;
    private View vLine;
    private final List<ReceiverUtils> receivers = new ArrayList<>();

    protected abstract int setContentView();

    /**
     * The title's string resource, or 0 for none.
     */
    protected abstract int setTitleId();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        myHandlder = new MyHandler(this);
        // Every screen built on this class hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        SUtils.initScreenDisplayMetrics(this);
        // The frame becomes the window's content; the subclass's layout goes into base_fl_content
        // below it.
        super.setContentView(R.layout.base_activity_title);
        rlBaseTop = findViewById(R.id.base_rl_top);
        llTitle = findViewById(R.id.base_ll_title);
        llBack = findViewById(R.id.base_ll_back);
        tvTitle = findViewById(R.id.base_tv_title);
        llRight = findViewById(R.id.base_ll_right);
        vLine = findViewById(R.id.base_v_line);
        FrameLayout flContent = findViewById(R.id.base_fl_content);
        // Attached to flContent, so the subclass's views sit inside the frame.
        getLayoutInflater().inflate(setContentView(), flContent, true);
        // Null when the subclass's layout has no fl_container.
        flContainer = findViewById(R.id.fl_container);
        // Bound only after the subclass's layout is inflated; bound earlier, its required views
        // would not be found and binding would throw.
        ButterKnife.bind(this);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
        // setTitleId() is called twice here, so it must return the same value each time.
        if (setTitleId() != 0) {
            setTitle(setTitleId());
        }
        ActivitysManager.addActivity(this);
        // Runs last, when the views, the title, the handler and the registration are all in place.
        initData();
    }

    @Override
    protected void onDestroy() {
        // Every receiver added by initBroadcast is unregistered here, before the activity itself
        // is destroyed.
        for (ReceiverUtils receiver : receivers) {
            receiver.unRegisterReceiver();
        }
        receivers.clear();
        ActivitysManager.removeActivity(this);
        super.onDestroy();
    }

    /**
     * The back end of the title bar was tapped: closes the screen.
     */
    protected void onBackClick() {
        finish();
    }

    /**
     * Receives the broadcasts with these actions in onMsgReceiver while the screen lives.
     */
    protected void initBroadcast(String... actions) {
        // Each call creates and keeps its own receiver; one is kept for every call, and all are
        // unregistered in onDestroy.
        ReceiverUtils receiverUtils = new ReceiverUtils(this);
        receiverUtils.setActionsAndRegister(actions);
        receiverUtils.setOnReceiverListener(new ReceiverUtils.ReceiverListener() {
            @Override
            public void onReceive(String action, Intent intent) {
                onMsgReceiver(action, intent);
            }
        });
        receivers.add(receiverUtils);
    }

    /**
     * A broadcast named in initBroadcast arrived.
     */
    protected void onMsgReceiver(String action, Intent intent) {
    }

    @Override
    public void setTitle(int titleId) {
        // Overrides Activity.setTitle, so the text goes to the frame's title view rather than the
        // window title.
        tvTitle.setText(titleId);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Adds a button at the right of the title bar: the drawable as its background, w x h pixels,
     * the text textRes in colorRes, at sp scaled pixels (0 keeps the default size).
     */
    protected void initBtnRight(int drawable, int w, int h, int textRes, int sp, int colorRes,
                                View.OnClickListener listener) {
        TextView button = new TextView(this);
        button.setBackgroundResource(drawable);
        button.setGravity(Gravity.CENTER);
        button.setText(textRes);
        // 0 or a negative size keeps the TextView's default size.
        if (sp > 0) {
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        }
        // colorRes is a colour resource id, not a colour value.
        button.setTextColor(getResColor(colorRes));
        button.setOnClickListener(listener);
        // w and h go straight into LayoutParams, so MATCH_PARENT and WRAP_CONTENT can be passed as
        // well as pixel sizes.
        llRight.addView(button, new LinearLayout.LayoutParams(w, h));
    }

    /**
     * Adds a text at the right of the title bar that reacts to taps.
     */
    protected void showRightView(String text, View.OnClickListener listener) {
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextColor(getResColor(R.color.white));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setGravity(Gravity.CENTER);
        // 8 dp turned into pixels for this screen's density.
        int padding = SUtils.getDip(this, 8);
        textView.setPadding(padding, padding, padding, padding);
        textView.setOnClickListener(listener);
        // Each added view is placed after those added before it.
        llRight.addView(textView);
    }

    /**
     * Adds an icon at the right of the title bar that calls the listener when tapped.
     */
    protected void initShareButton(int drawable, final OnShareListener listener) {
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(drawable);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShare();
            }
        });
        // 32 dp square, whatever the drawable's own size.
        int size = SUtils.getDip(this, 32);
        llRight.addView(imageView, new LinearLayout.LayoutParams(size, size));
    }

    /**
     * Hides the line under the title bar.
     */
    protected void hideLine() {
        vLine.setVisibility(View.GONE);
    }

    /**
     * Hides the title bar (and its line), e.g. for a full-screen video.
     */
    protected void removeTitle() {
        llTitle.setVisibility(View.GONE);
    }

    protected void showTitle() {
        llTitle.setVisibility(View.VISIBLE);
    }

    public int getResColor(int colorRes) {
        return ContextCompat.getColor(this, colorRes);
    }

    public int getResourceColor(int colorRes) {
        return ContextCompat.getColor(this, colorRes);
    }
}
