/*
 * Wires the four views of a start-device list row into its StartDevicesAdapter.ViewHolder and
 * releases them again. The constructor looks up each view by id in the row and fails, naming the
 * quoted field, if a view is absent or has the wrong type. unbind clears the holder's fields and
 * can run only once.
 */
package cn.garmetra.ems.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garmetra.ems.R;

import com.cydatra.nfhelper.view.RoundAngleImageView;

public class StartDevicesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StartDevicesAdapter.ViewHolder target;

  @UiThread
  public StartDevicesAdapter$ViewHolder_ViewBinding(StartDevicesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", RoundAngleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    target.rlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'rlParent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartDevicesAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so the bindings cannot be cleared
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvName = null;
    target.ivStatus = null;
    target.rlParent = null;
  }
}
