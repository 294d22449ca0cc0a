/*
 * Binds the impulse dialog's exit icon, two line views and three row layouts, and forwards clicks
 * on the exit icon to the dialog's onClick. The exit view is stored in a field and also kept in
 * viewIvExit, so that unbind can clear the field and detach the listener.
 */
package cn.garmetra.ems.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.garmetra.ems.R;

public class NewImpulseDialog_ViewBinding implements Unbinder {
  private NewImpulseDialog target;

  private View viewIvExit;

  @UiThread
  public NewImpulseDialog_ViewBinding(NewImpulseDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewImpulseDialog_ViewBinding(final NewImpulseDialog target, View source) {
    this.target = target;

    View view;
    // The exit view is found once and cast separately, so the same view serves the field and the
    // click listener; castView throws if it is not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_exit, "field 'ivExit' and method 'onClick'");
    target.ivExit = Utils.castView(view, R.id.iv_exit, "field 'ivExit'", ImageView.class);
    viewIvExit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // lineLeft and lineRight are bound as plain Views, so only their presence is checked, not
    // their type.
    target.lineLeft = Utils.findRequiredView(source, R.id.line_left, "field 'lineLeft'");
    target.lineRight = Utils.findRequiredView(source, R.id.line_right, "field 'lineRight'");
    target.llFirst = Utils.findRequiredViewAsType(source, R.id.ll_first, "field 'llFirst'", LinearLayout.class);
    target.llSecond = Utils.findRequiredViewAsType(source, R.id.ll_second, "field 'llSecond'", LinearLayout.class);
    target.llThird = Utils.findRequiredViewAsType(source, R.id.ll_third, "field 'llThird'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewImpulseDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivExit = null;
    target.lineLeft = null;
    target.lineRight = null;
    target.llFirst = null;
    target.llSecond = null;
    target.llThird = null;

    // Detaching the listener releases its reference to the dialog.
    viewIvExit.setOnClickListener(null);
    viewIvExit = null;
  }
}
