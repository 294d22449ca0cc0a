/*
 * Binds DeviceConnectAdapter.ViewHolder's eight view fields to child views of the inflated
 * item_device row, and clears them again on unbind. ButterKnife.bind in the holder's constructor
 * finds this class by the holder's class name followed by _ViewBinding.
 */
package cn.garmetra.ems.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garmetra.ems.R;

public class DeviceConnectAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DeviceConnectAdapter.ViewHolder target;

  @UiThread
  public DeviceConnectAdapter$ViewHolder_ViewBinding(DeviceConnectAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws IllegalStateException, naming the field, if the
    // id is absent or the view has another type.
    target.ivDevicestatus = Utils.findRequiredViewAsType(source, R.id.iv_devicestatus, "field 'ivDevicestatus'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivSignal = Utils.findRequiredViewAsType(source, R.id.iv_signal, "field 'ivSignal'", ImageView.class);
    target.tvStrength = Utils.findRequiredViewAsType(source, R.id.tv_strength, "field 'tvStrength'", TextView.class);
    target.llParent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'llParent'", LinearLayout.class);
    target.llBattery = Utils.findRequiredViewAsType(source, R.id.ll_battery, "field 'llBattery'", LinearLayout.class);
    target.ivBattery = Utils.findRequiredViewAsType(source, R.id.iv_battery, "field 'ivBattery'", ImageView.class);
    target.tvBattery = Utils.findRequiredViewAsType(source, R.id.tv_battery, "field 'tvBattery'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceConnectAdapter.ViewHolder target = this.target;
    // unbind may run only once; the second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDevicestatus = null;
    target.tvName = null;
    target.ivSignal = null;
    target.tvStrength = null;
    target.llParent = null;
    target.llBattery = null;
    target.ivBattery = null;
    target.tvBattery = null;
  }
}
