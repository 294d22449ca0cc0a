/*
 * Base for full-screen activities that share one title-banner frame. onCreate registers the
 * instance in a static list and sets the shared base layout. It then looks up the banner and
 * content containers and inflates the subclass layout into the content area, where ButterKnife
 * binds it before initView and initData run. Subclasses supply the layout id and both init hooks,
 * and can add images or text to the banner through the setter methods. Messages sent to myHandler
 * reach handleMsg while the activity is still reachable, finishAll finishes every registered
 * instance, and onResume and onPause track the foreground one.
 */
package cn.garmetra.ems;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.garmetra.ems.utils.DeviceUtils;
import cn.garmetra.ems.utils.LogUtils;

import com.cydatra.nfhelper.utils.SUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class OldBaseActivity extends Activity implements View.OnClickListener {

	/**
	 * Created in onCreate; it holds this activity only weakly, so pending messages do not keep a
	 * destroyed activity in memory.
	 */
	protected MyHandler myHandler;
	/**
	 * Holds every instance from onCreate until onDestroy; each access locks on the list itself.
	 */
	private static final List<OldBaseActivity> mActivities = new LinkedList<OldBaseActivity>();

	protected TextView tv_center_title, tvAfterLeftImg,tvAfterRightImg;
	private TextView title_banner_left_back;
	protected LinearLayout ll_base_container;
	private View contentView;
	protected RelativeLayout rl_title_banner;

	protected TextView tv_right_title;
	protected ImageView ivRightImg;
	protected ImageView ivLeftImg;

	protected LinearLayout ll_content;
	/**
	 * Set in onResume and cleared in onPause, so it is null whenever no subclass instance is
	 * resumed.
	 */
	private static OldBaseActivity mForegroundActivity;
	protected Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myHandler = new MyHandler(this);
		synchronized (mActivities) {
			mActivities.add(this);
		}
		LogUtils.showXQLOG("OldBaseActivity onCreate");
		mContext = this;
		SUtils.initScreenDisplayMetrics(this);
        // Title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Installs the shared frame. The no-title request above has to come before this call. The
		// subclass layout is added through setContentLayout instead.
		super.setContentView(R.layout.activity_base);
		findView();
		// findView must run first, because setContentLayout adds into ll_content and the subclass
		// init hooks may use the banner.
		setContentLayout(initLayout());
	}

	private void findView() {
		rl_title_banner = findViewById(R.id.rl_title_banner);
		ll_content = findViewById(R.id.ll_content);
		ll_base_container = findViewById(R.id.ll_base_container);
		// One-shot listener: it removes itself on the first layout pass and only logs the banner's
		// measured size.
		rl_title_banner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rl_title_banner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                Log.i("rl_title_banner", "width: " + rl_title_banner.getWidth());
                Log.i("rl_title_banner", "height: " + rl_title_banner.getHeight());
            }
        });
	}

	/**
	 * Does nothing by default. Subclasses override it to receive what and obj from messages sent
	 * to myHandler, which runs them on the thread that ran onCreate.
	 */
	public void handleMsg(int what, Object obj) {

	}

	@Override
	protected void onResume() {
		mForegroundActivity = this;
		super.onResume();
	}

	@Override
	protected void onPause() {
		mForegroundActivity = null;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		synchronized (mActivities) {
			// Once removed, this instance is no longer reached by finishAll.
			mActivities.remove(this);
		}
		super.onDestroy();
	}

	protected abstract int initLayout();

	protected abstract void initView();

	protected abstract void initData();

	RelativeLayout rlContainer;


	/**
	 * resId is a drawable; nothing happens when the current layout has no rl_container view.
	 */
	protected void initContainerBgColor(int resId) {
		rlContainer = findViewById(R.id.rl_container);
		if (null != rlContainer) {
			rlContainer.setBackgroundDrawable(getResources().getDrawable(resId));
		}
	}

	/**
	 * Adds a new right-aligned, vertically centred orange TextView to the banner and keeps it in
	 * tv_right_title. Each call adds another view, and the field then refers only to the newest
	 * one.
	 */
	public void setRightParamTitle(String title, int width, int height, int marginLeft, int marginTop, int marginRight, int marginBottom) {
		RelativeLayout.LayoutParams textParam = new RelativeLayout.LayoutParams(width, height);
		textParam.setMargins(marginLeft, marginTop, marginRight, marginBottom);
		textParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		textParam.addRule(RelativeLayout.CENTER_VERTICAL);
		tv_right_title = new TextView(this);
		tv_right_title.setGravity(Gravity.CENTER);
		tv_right_title.setTextColor(mContext.getResources().getColor(R.color.white));
		tv_right_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,DeviceUtils.getdimen2px(mContext, R.dimen.dp_48));
		tv_right_title.setBackgroundResource(R.color.orange);

		tv_right_title.setLayoutParams(textParam);
		if (null != tv_right_title) {
			rl_title_banner.addView(tv_right_title);
			tv_right_title.setText(title);
			tv_right_title.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Works like setRightParamTitle, but textColor is a color resource id, bgId is the background
	 * resource, and the text gets a dp_18 bottom padding.
	 */
	public void setRightParamTitleWithBg(String title, int textColor,int bgId, int width, int height, int marginLeft, int marginTop, int marginRight, int marginBottom) {
		RelativeLayout.LayoutParams textParam = new RelativeLayout.LayoutParams(width, height);
		textParam.setMargins(marginLeft, marginTop, marginRight, marginBottom);
		textParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		textParam.addRule(RelativeLayout.CENTER_VERTICAL);
		tv_right_title = new TextView(this);
		tv_right_title.setGravity(Gravity.CENTER);
		tv_right_title.setTextColor(mContext.getResources().getColor(textColor));
		tv_right_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,DeviceUtils.getdimen2px(mContext, R.dimen.dp_48));
		tv_right_title.setBackgroundResource(bgId);

		tv_right_title.setPadding(0,0,0,DeviceUtils.getdimen2px(mContext, R.dimen.dp_18));
		tv_right_title.setLayoutParams(textParam);
		if (null != tv_right_title) {
			rl_title_banner.addView(tv_right_title);
			tv_right_title.setText(title);
			tv_right_title.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Here textColor is a color value rather than a resource id, and textSize is in pixels.
	 * Because the view is right-aligned like the other right-hand views, marginRight sets its
	 * offset from the edge.
	 */
	public void setRightParamTextAfterImg(String title, int width, int height, int marginRight,int textColor, int textSize) {
		RelativeLayout.LayoutParams textParam = new RelativeLayout.LayoutParams(width, height);
		textParam.setMargins(0, 0, marginRight, 0);
		textParam.addRule(RelativeLayout.CENTER_VERTICAL);
		textParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		tvAfterRightImg = new TextView(this);
		if (null != tvAfterRightImg) {
			rl_title_banner.addView(tvAfterRightImg);
			tvAfterRightImg.setText(title);
			tvAfterRightImg.setTextColor(textColor);
			tvAfterRightImg.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tvAfterRightImg.setVisibility(View.VISIBLE);
			tvAfterRightImg.setLayoutParams(textParam);
		}
	}
	/**
	 * Default size is the dp_36 by dp_39 dimensions converted to pixels, with no margins.
	 */
	public void setRightTitle(String title) {
		setRightParamTitle(title,
				DeviceUtils.getdimen2px(this, R.dimen.dp_36),
				DeviceUtils.getdimen2px(this, R.dimen.dp_39),
				0, 0, 0,0);
	}

	/**
	 * Places the image dp_36 in from the right edge. Each call adds another ImageView, which logs
	 * its size once after its first layout.
	 */
	public void setRightParamImg(int resId, int width, int height) {
		RelativeLayout.LayoutParams imgParam = new RelativeLayout.LayoutParams(width, height);
		imgParam.setMargins(0, 0, DeviceUtils.getdimen2px(this, R.dimen.dp_36), 0);
		imgParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		imgParam.addRule(RelativeLayout.CENTER_VERTICAL);
		ivRightImg = new ImageView(this);
		ivRightImg.setLayoutParams(imgParam);
		if (null != ivRightImg) {
			rl_title_banner.addView(ivRightImg);
			ivRightImg.setImageResource(resId);
			ivRightImg.setVisibility(View.VISIBLE);
		}
		ivRightImg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				ivRightImg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				Log.i("imageView", "width: " + ivRightImg.getWidth());
				Log.i("imageView", "height: " + ivRightImg.getHeight());
			}
		});
	}

	/**
	 * Default image size is the dp_54 by dp_57 dimensions in pixels.
	 */
	public void setRightImg(int resId) {
		setRightParamImg(resId,
				DeviceUtils.getdimen2px(this, R.dimen.dp_54),
				DeviceUtils.getdimen2px(this, R.dimen.dp_57));
	}

	/**
	 * Mirror of setRightParamImg. With no horizontal rule, the image starts at the left edge,
	 * offset by the dp_36 left margin.
	 */
	public void setLeftParamImg(int resId, int width, int height) {
		RelativeLayout.LayoutParams imgParam = new RelativeLayout.LayoutParams(width, height);
		imgParam.setMargins(DeviceUtils.getdimen2px(this, R.dimen.dp_36), 0, 0, 0);
		imgParam.addRule(RelativeLayout.CENTER_VERTICAL);
		ivLeftImg = new ImageView(this);
		ivLeftImg.setLayoutParams(imgParam);
		if (null != ivLeftImg) {
			rl_title_banner.addView(ivLeftImg);
			ivLeftImg.setImageResource(resId);
			ivLeftImg.setVisibility(View.VISIBLE);
		}
		ivLeftImg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				ivLeftImg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				Log.i("imageView", "width: " + ivLeftImg.getWidth());
				Log.i("imageView", "height: " + ivLeftImg.getHeight());
			}
		});
	}

	/**
	 * The text colour is a color value and textSize is in pixels. marginLeft alone sets its
	 * horizontal position, for example far enough to clear a left image.
	 */
	public void setLeftParamTextAfterImg(String title, int width, int height, int marginLeft, int textColor, int textSize) {
		RelativeLayout.LayoutParams textParam = new RelativeLayout.LayoutParams(width, height);
		textParam.setMargins(marginLeft, 0, 0, 0);
		textParam.addRule(RelativeLayout.CENTER_VERTICAL);
		tvAfterLeftImg = new TextView(this);
		if (null != tvAfterLeftImg) {
			rl_title_banner.addView(tvAfterLeftImg);
			tvAfterLeftImg.setText(title);
			tvAfterLeftImg.setTextColor(textColor);
			tvAfterLeftImg.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tvAfterLeftImg.setVisibility(View.VISIBLE);
			tvAfterLeftImg.setLayoutParams(textParam);
		}
	}
	public void setLeftImg(int resId) {
		setLeftParamImg(resId,
				DeviceUtils.getdimen2px(this, R.dimen.dp_54),
				DeviceUtils.getdimen2px(this, R.dimen.dp_57));
	}

	public void setLeftBack(int resId) {
		// Added to the banner on the first call, as the other banner setters add their views.
		if (null == title_banner_left_back) {
			title_banner_left_back = new TextView(this);
			rl_title_banner.addView(title_banner_left_back);
		}
		// Later calls only replace the background of the same view.
		title_banner_left_back.setBackgroundResource(resId);
	}

	public void hideTitleBanner() {
		if (null != rl_title_banner) {
			// GONE, so the banner takes no space and the content fills the frame.
			rl_title_banner.setVisibility(View.GONE);
		}
	}

	/**
	 * onCreate calls this with initLayout(). The layout is inflated without a parent, so the
	 * MATCH_PARENT params set here are the ones used when it is added to ll_content.
	 */
	public void setContentLayout(int layoutId) {
		LayoutInflater localLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		this.contentView = localLayoutInflater.inflate(layoutId, null);
		ViewGroup.LayoutParams localLayoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		this.contentView.setLayoutParams(localLayoutParams);
		if (null != ll_content) {
			ll_content.addView(this.contentView);
		}
		// Binding happens after the inflated view is attached, so the subclass's views can be
		// found. initView and then initData run only after that.
		ButterKnife.bind(this);
		initView();
		initData();

	}

	/**
	 * Walks a copy taken under the lock, so instances removing themselves in onDestroy cannot
	 * change the list being walked.
	 */
	public static void finishAll() {
		List<OldBaseActivity> copy;
		synchronized (mActivities) {
			copy = new ArrayList<OldBaseActivity>(mActivities);
		}
		for (OldBaseActivity activity : copy) {
			activity.finish();
		}
	}

	/**
	 * A static nested class, so it keeps no implicit reference to an activity; the weak reference
	 * is its only link.
	 */
	public static class MyHandler extends Handler {

		private final WeakReference<OldBaseActivity> mActivity;

		public MyHandler(OldBaseActivity activity) {
			mActivity = new WeakReference<OldBaseActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			OldBaseActivity activity = mActivity.get();
			// Messages that arrive after the activity has been garbage-collected are dropped.
			if (activity != null) {
				activity.handleMsg(msg.what, msg.obj);
			}
		}

	}
}
