/*
 * Connects StartVideoTreatActivity to its layout through ButterKnife. The constructor looks up
 * each required view by id under a root view and stores it in the activity's fields. It also
 * attaches a debouncing click listener to five views, each forwarding to the activity's single
 * onClick. unbind reverses this: it nulls the activity's fields and detaches the listeners, and it
 * may run only once per binding. The five clickable views are also held in this object so unbind
 * can still reach them after the activity's fields are cleared.
 */
package cn.garmetra.ems.module.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.garmetra.ems.R;
import cn.garmetra.ems.widget.MyVideoView;
import cn.garmetra.ems.widget.SmallSportLine;
import cn.jzvd.JzvdStd;

import com.cydatra.nfhelper.view.NRecycleView;
import com.cydatra.nfhelper.view.RLinearLayout;
import com.cydatra.nfhelper.view.RRelativeLayout;

public class StartVideoTreatActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, which is how a second unbind call is detected.
   */
  private StartVideoTreatActivity target;

  /**
   * Raw references to the clickable views, kept only so unbind can remove their listeners. The
   * enlarge view has no matching field on the activity.
   */
  private View tvPhotoView;

  private View tvVideoView;

  private View mvViewView;

  private View ivPlayView;

  private View ivEnlargeView;

  /**
   * Uses the activity's window decor view as the search root, so the content view must already be
   * set or the required lookups fail.
   */
  @UiThread
  public StartVideoTreatActivity_ViewBinding(StartVideoTreatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartVideoTreatActivity_ViewBinding(final StartVideoTreatActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call fails if the id is absent under source or the view is not
    // of the given class. The quoted text names the field in that error.
    target.tvMode = Utils.findRequiredViewAsType(source, R.id.tv_mode, "field 'tvMode'", TextView.class);
    target.tvProjecttime = Utils.findRequiredViewAsType(source, R.id.tv_projecttime, "field 'tvProjecttime'", TextView.class);
    target.tvSequences = Utils.findRequiredViewAsType(source, R.id.tv_sequences, "field 'tvSequences'", TextView.class);
    target.tvTimes = Utils.findRequiredViewAsType(source, R.id.tv_times, "field 'tvTimes'", TextView.class);
    target.tvRepeatCount = Utils.findRequiredViewAsType(source, R.id.tv_repeat_count, "field 'tvRepeatCount'", TextView.class);
    target.tvCurTime = Utils.findRequiredViewAsType(source, R.id.tv_cur_time, "field 'tvCurTime'", TextView.class);
    target.tvCountTitle = Utils.findRequiredViewAsType(source, R.id.tv_count_title, "field 'tvCountTitle'", TextView.class);
    target.tvCountTime = Utils.findRequiredViewAsType(source, R.id.tv_count_time, "field 'tvCountTime'", TextView.class);
    target.ivStart = Utils.findRequiredViewAsType(source, R.id.iv_start, "field 'ivStart'", ImageView.class);
    target.sportline = Utils.findRequiredViewAsType(source, R.id.sportline, "field 'sportline'", SmallSportLine.class);
    target.tvStingWarn = Utils.findRequiredViewAsType(source, R.id.tv_sting_warn, "field 'tvStingWarn'", TextView.class);
    target.rlContainerLine = Utils.findRequiredViewAsType(source, R.id.rl_container_line, "field 'rlContainerLine'", RelativeLayout.class);
    target.llLeft = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'llLeft'", RLinearLayout.class);
    target.nvContainer = Utils.findRequiredViewAsType(source, R.id.nv_container, "field 'nvContainer'", NRecycleView.class);
    target.llRight = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'llRight'", RRelativeLayout.class);
    target.tvHarmonicFre = Utils.findRequiredViewAsType(source, R.id.tv_harmonic_fre, "field 'tvHarmonicFre'", TextView.class);
    target.tvWaveMode = Utils.findRequiredViewAsType(source, R.id.tv_wave_mode, "field 'tvWaveMode'", TextView.class);
    target.tvCarrierFre = Utils.findRequiredViewAsType(source, R.id.tv_carrier_fre, "field 'tvCarrierFre'", TextView.class);
    // Clickable views are fetched as a plain View first and then cast for the field, so the same
    // reference can be kept for listener cleanup.
    view = Utils.findRequiredView(source, R.id.tv_photo, "field 'tvPhoto' and method 'onClick'");
    target.tvPhoto = Utils.castView(view, R.id.tv_photo, "field 'tvPhoto'", TextView.class);
    tvPhotoView = view;
    // All five listeners call the same target.onClick, so that method must tell the views apart by
    // the View it receives. The debouncing base class ignores a click that follows another too
    // closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_video, "field 'tvVideo' and method 'onClick'");
    target.tvVideo = Utils.castView(view, R.id.tv_video, "field 'tvVideo'", TextView.class);
    tvVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.myvideo = Utils.findRequiredViewAsType(source, R.id.myvideo, "field 'myvideo'", JzvdStd.class);
    view = Utils.findRequiredView(source, R.id.mvView, "field 'myVideoView' and method 'onClick'");
    target.myVideoView = Utils.castView(view, R.id.mvView, "field 'myVideoView'", MyVideoView.class);
    mvViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.rlVideo = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'rlVideo'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onClick'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    ivPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.flVideo = Utils.findRequiredViewAsType(source, R.id.fl_video, "field 'flVideo'", FrameLayout.class);
    // Bound for its click only; no activity field receives this view.
    view = Utils.findRequiredView(source, R.id.iv_enlarge, "method 'onClick'");
    ivEnlargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StartVideoTreatActivity target = this.target;
    // Throws on a second call, since the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to the view tree, so any code touching
    // these fields afterward sees null.
    target.tvMode = null;
    target.tvProjecttime = null;
    target.tvSequences = null;
    target.tvTimes = null;
    target.tvRepeatCount = null;
    target.tvCurTime = null;
    target.tvCountTitle = null;
    target.tvCountTime = null;
    target.ivStart = null;
    target.sportline = null;
    target.tvStingWarn = null;
    target.rlContainerLine = null;
    target.llLeft = null;
    target.nvContainer = null;
    target.llRight = null;
    target.tvHarmonicFre = null;
    target.tvWaveMode = null;
    target.tvCarrierFre = null;
    target.tvPhoto = null;
    target.tvVideo = null;
    target.myvideo = null;
    target.myVideoView = null;
    target.ivCover = null;
    target.rlVideo = null;
    target.ivPlay = null;
    target.flVideo = null;

    // Listeners are removed through the stored views, because the activity's fields are already
    // null by this point.
    tvPhotoView.setOnClickListener(null);
    tvPhotoView = null;
    tvVideoView.setOnClickListener(null);
    tvVideoView = null;
    mvViewView.setOnClickListener(null);
    mvViewView = null;
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    ivEnlargeView.setOnClickListener(null);
    ivEnlargeView = null;
  }
}
