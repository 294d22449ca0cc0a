/*
 * Binds the DFU upgrade dialog's progress bar field from its layout and clears it again on unbind.
 * The one-argument constructor looks up views under the dialog window's decor view, and unbind may
 * run only once, because a second call finds the target already null and throws.
 */
package cn.garmetra.ems.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garmetra.ems.R;

public class DfuUpgradingDialog_ViewBinding implements Unbinder {
  private DfuUpgradingDialog target;

  @UiThread
  public DfuUpgradingDialog_ViewBinding(DfuUpgradingDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DfuUpgradingDialog_ViewBinding(DfuUpgradingDialog target, View source) {
    this.target = target;

    target.loadPb = Utils.findRequiredViewAsType(source, R.id.load_pb, "field 'loadPb'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DfuUpgradingDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadPb = null;
  }
}
