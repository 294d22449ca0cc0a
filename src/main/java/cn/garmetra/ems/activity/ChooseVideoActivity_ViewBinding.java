/*
 * Looks up the views of ChooseVideoActivity by id, stores them in the activity's fields and sends
 * clicks on ll_add_manual to the activity's onClick through a debouncing listener. unbind undoes
 * this by clearing the fields and detaching that listener. It may run only once: a second call
 * finds target already null and throws.
 */
package cn.garmetra.ems.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.garmetra.ems.R;

import com.cydatra.nfhelper.view.NRecycleView;

/**
 * Binds the home screen views of ChooseVideoActivity. ll_add_manual also routes its clicks to
 * onClick.
 */
public class ChooseVideoActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, and that is how a repeated unbind is detected.
   */
  private ChooseVideoActivity target;

  /**
   * Kept so unbind can still reach ll_add_manual to remove its listener after the activity's field
   * has been cleared.
   */
  private View llAddManualView;

  @UiThread
  public ChooseVideoActivity_ViewBinding(ChooseVideoActivity target) {
    // Binds against the window's decor view, so ids are searched across the whole activity layout;
    // the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseVideoActivity_ViewBinding(final ChooseVideoActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if source has no such id or the view is not of the given class,
    // and the message names the field.
    target.nvDefault = Utils.findRequiredViewAsType(source, R.id.nv_default, "field 'nvDefault'", NRecycleView.class);
    target.nvManuals = Utils.findRequiredViewAsType(source, R.id.nv_manuals, "field 'nvManuals'", NRecycleView.class);
    target.ivHelp = Utils.findRequiredViewAsType(source, R.id.iv_help, "field 'ivHelp'", ImageView.class);
    target.llHelp = Utils.findRequiredViewAsType(source, R.id.ll_help, "field 'llHelp'", LinearLayout.class);
    // The view is looked up once and used twice: as the click source, and cast to LinearLayout for
    // the field.
    view = Utils.findRequiredView(source, R.id.ll_add_manual, "field 'llAddManual' and method 'onClick'");
    target.llAddManual = Utils.castView(view, R.id.ll_add_manual, "field 'llAddManual'", LinearLayout.class);
    llAddManualView = view;
    // The debouncing listener drops a click that arrives before the previous click's handling has
    // been reset, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.flTips = Utils.findRequiredViewAsType(source, R.id.fl_tips, "field 'flTips'", FrameLayout.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseVideoActivity target = this.target;
    // A second unbind fails here instead of running on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nvDefault = null;
    target.nvManuals = null;
    target.ivHelp = null;
    target.llHelp = null;
    target.llAddManual = null;
    target.flTips = null;
    target.rlBottom = null;

    // The listener holds a reference to the activity, so it is removed along with the stored view.
    llAddManualView.setOnClickListener(null);
    llAddManualView = null;
  }
}
