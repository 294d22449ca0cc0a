/*
 * Fills the device-version row holder's view fields by looking up each id under the row's root
 * view, and clears them again on unbind. ButterKnife's findRequiredView helpers fail when a view
 * with the given id is absent, so the row layout must contain all eight ids. Once unbind has
 * cleared the stored target, a second unbind throws instead of silently doing nothing.
 */
package cn.garmetra.ems.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garmetra.ems.R;

public class DeviceVersionAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; set to null by unbind, which is how a repeated unbind
   * is detected.
   */
  private DeviceVersionAdapter.ViewHolder target;

  @UiThread
  public DeviceVersionAdapter$ViewHolder_ViewBinding(
      DeviceVersionAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.ivBattery = Utils.findRequiredViewAsType(source, R.id.iv_battery, "field 'ivBattery'", ImageView.class);
    target.tvBattery = Utils.findRequiredViewAsType(source, R.id.tv_battery, "field 'tvBattery'", TextView.class);
    target.llBattery = Utils.findRequiredViewAsType(source, R.id.ll_battery, "field 'llBattery'", LinearLayout.class);
    target.rlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'rlParent'", RelativeLayout.class);
    // line1 is kept as a plain View, so no type cast is checked for it.
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    target.tvNewVersion = Utils.findRequiredViewAsType(source, R.id.tv_newversion, "field 'tvNewVersion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceVersionAdapter.ViewHolder target = this.target;
    // Captures the target locally first, because the field is nulled before the holder's view
    // fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvContent = null;
    target.ivBattery = null;
    target.tvBattery = null;
    target.llBattery = null;
    target.rlParent = null;
    target.line1 = null;
    target.tvNewVersion = null;
  }
}
