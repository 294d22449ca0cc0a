/*
 * Binds the intensity test dialog's count label, warning label, video view, cover image and video
 * box, and routes clicks on the cancel button to the dialog's onClick. The button is also kept in
 * viewBtnCancel so that unbind can remove its listener. The other views are held only by the
 * dialog's fields, which unbind sets to null.
 */
package cn.garmetra.ems.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.garmetra.ems.R;
import cn.garmetra.ems.widget.MyVideoView;

public class DialogTestIntensity_ViewBinding implements Unbinder {
  private DialogTestIntensity target;

  private View viewBtnCancel;

  @UiThread
  public DialogTestIntensity_ViewBinding(DialogTestIntensity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogTestIntensity_ViewBinding(final DialogTestIntensity target, View source) {
    this.target = target;

    View view;
    target.tvCountTime = Utils.findRequiredViewAsType(source, R.id.tv_count_time, "field 'tvCountTime'", TextView.class);
    target.tvStingWarn = Utils.findRequiredViewAsType(source, R.id.tv_sting_warn, "field 'tvStingWarn'", TextView.class);
    target.myVideoView = Utils.findRequiredViewAsType(source, R.id.mvView, "field 'myVideoView'", MyVideoView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.rlVideo = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'rlVideo'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    viewBtnCancel = view;
    // ButterKnife's debouncing listener ignores clicks that arrive before it re-enables itself on
    // the main thread, so a quick double tap reaches onClick once.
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
    DialogTestIntensity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCountTime = null;
    target.tvStingWarn = null;
    target.myVideoView = null;
    target.ivCover = null;
    target.rlVideo = null;

    // Removing the listener drops the anonymous class's reference to the dialog.
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
  }
}
