/*
 * Connects the five view fields of DeviceConnectDialog to views in its layout by id, and unbind
 * clears them again. A missing or wrongly typed view makes construction fail at once.
 */
package cn.garmetra.ems.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garmetra.ems.R;

import com.cydatra.nfhelper.view.NRecycleView;

public class DeviceConnectDialog_ViewBinding implements Unbinder {
  private DeviceConnectDialog target;

  @UiThread
  public DeviceConnectDialog_ViewBinding(DeviceConnectDialog target) {
    // With no source view given, views are looked up in the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceConnectDialog_ViewBinding(DeviceConnectDialog target, View source) {
    this.target = target;

    target.tvConnect = Utils.findRequiredViewAsType(source, R.id.tv_connect, "field 'tvConnect'", TextView.class);
    target.lvDevice = Utils.findRequiredViewAsType(source, R.id.lv_device, "field 'lvDevice'", NRecycleView.class);
    target.tvDisconnect = Utils.findRequiredViewAsType(source, R.id.tv_disconnect, "field 'tvDisconnect'", TextView.class);
    target.tvTipContent = Utils.findRequiredViewAsType(source, R.id.tv_tip_content, "field 'tvTipContent'", TextView.class);
    target.llNoDeviceTip = Utils.findRequiredViewAsType(source, R.id.ll_nodevice_tip, "field 'llNoDeviceTip'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceConnectDialog target = this.target;
    // A binding can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvConnect = null;
    target.lvDevice = null;
    target.tvDisconnect = null;
    target.tvTipContent = null;
    target.llNoDeviceTip = null;
  }
}
