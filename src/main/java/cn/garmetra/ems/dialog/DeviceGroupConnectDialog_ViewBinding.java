/*
 * Binds DeviceGroupConnectDialog's views by id, and sends clicks on the disconnect, parent,
 * unbind-user and next views to target.onClick. unbind clears the fields and detaches those four
 * listeners. Each clickable view is kept in a private field only so unbind can remove its
 * listener.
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

import com.cydatra.nfhelper.view.NRecycleView;

public class DeviceGroupConnectDialog_ViewBinding implements Unbinder {
  private DeviceGroupConnectDialog target;

  private View viewTvDisconnect;

  private View viewRlParent;

  private View viewTvUnbindUser;

  private View viewTvNext;

  @UiThread
  public DeviceGroupConnectDialog_ViewBinding(DeviceGroupConnectDialog target) {
    // With no source view given, views are looked up in the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceGroupConnectDialog_ViewBinding(final DeviceGroupConnectDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at once if the id is missing from the layout or has another
    // type, so the dialog never holds a null binding.
    target.tvConnect = Utils.findRequiredViewAsType(source, R.id.tv_connect, "field 'tvConnect'", TextView.class);
    target.lvDeviceid = Utils.findRequiredViewAsType(source, R.id.lv_deviceid, "field 'lvDeviceid'", NRecycleView.class);
    target.lvDevice = Utils.findRequiredViewAsType(source, R.id.lv_device, "field 'lvDevice'", NRecycleView.class);
    target.ivDevicestatus = Utils.findRequiredViewAsType(source, R.id.iv_devicestatus, "field 'ivDevicestatus'", ImageView.class);
    target.tvDevicename = Utils.findRequiredViewAsType(source, R.id.tv_devicename, "field 'tvDevicename'", TextView.class);
    target.rlDevice = Utils.findRequiredViewAsType(source, R.id.rl_device, "field 'rlDevice'", RelativeLayout.class);
    // Views that also get a click handler are fetched as plain Views, cast into the field and kept
    // in a private field for unbind.
    view = Utils.findRequiredView(source, R.id.tv_disconnect, "field 'tvDisconnect' and method 'onClick'");
    target.tvDisconnect = Utils.castView(view, R.id.tv_disconnect, "field 'tvDisconnect'", TextView.class);
    viewTvDisconnect = view;
    // DebouncingOnClickListener passes clicks through doClick, which hands the view to
    // target.onClick; the dialog's onClick tells the views apart by their ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lvUser = Utils.findRequiredViewAsType(source, R.id.lv_user, "field 'lvUser'", NRecycleView.class);
    view = Utils.findRequiredView(source, R.id.rl_parent, "field 'rlParent' and method 'onClick'");
    target.rlParent = Utils.castView(view, R.id.rl_parent, "field 'rlParent'", RelativeLayout.class);
    viewRlParent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvBindUser = Utils.findRequiredViewAsType(source, R.id.tv_bind_user, "field 'tvBindUser'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_unbind_user, "field 'tvUnbindUser' and method 'onClick'");
    target.tvUnbindUser = Utils.castView(view, R.id.tv_unbind_user, "field 'tvUnbindUser'", TextView.class);
    viewTvUnbindUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_next has only a click handler and no field in the dialog, so only the listener's holder
    // keeps it.
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'onClick'");
    viewTvNext = view;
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
    DeviceGroupConnectDialog target = this.target;
    // Clearing twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvConnect = null;
    target.lvDeviceid = null;
    target.lvDevice = null;
    target.ivDevicestatus = null;
    target.tvDevicename = null;
    target.rlDevice = null;
    target.tvDisconnect = null;
    target.lvUser = null;
    target.rlParent = null;
    target.tvBindUser = null;
    target.tvUnbindUser = null;

    // Detaching the listeners stops later clicks from reaching the dialog through these views
    // after unbinding.
    viewTvDisconnect.setOnClickListener(null);
    viewTvDisconnect = null;
    viewRlParent.setOnClickListener(null);
    viewRlParent = null;
    viewTvUnbindUser.setOnClickListener(null);
    viewTvUnbindUser = null;
    viewTvNext.setOnClickListener(null);
    viewTvNext = null;
  }
}
