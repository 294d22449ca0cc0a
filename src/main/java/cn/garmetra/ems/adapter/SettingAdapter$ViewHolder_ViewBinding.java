/*
 * Connects each field of SettingAdapter.ViewHolder to its view in an inflated row and disconnects
 * them on unbind. The constructor resolves six ids under the source view and checks each one's
 * class. unbind clears the stored holder first, so calling it twice throws IllegalStateException.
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
import cn.garmetra.ems.widget.ToggleButton;

/**
 * ButterKnife binding for SettingAdapter.ViewHolder; ids and types must match item_setting.
 */
public class SettingAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The bound holder. It is set to null by the first unbind.
   */
  private SettingAdapter.ViewHolder target;

  @UiThread
  public SettingAdapter$ViewHolder_ViewBinding(SettingAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws when the id is missing from the row or has the wrong class, so a
    // layout change must keep these six ids and types.
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.rlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'rlParent'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // The field toggleButton is bound to id tb_share_item and has the app's own ToggleButton
    // widget type.
    target.toggleButton = Utils.findRequiredViewAsType(source, R.id.tb_share_item, "field 'toggleButton'", ToggleButton.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.ivPreicon = Utils.findRequiredViewAsType(source, R.id.iv_preicon, "field 'ivPreicon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields makes any later unbind hit the exception above.
    this.target = null;

    target.tvVersion = null;
    target.rlParent = null;
    target.tvName = null;
    target.toggleButton = null;
    target.tvContent = null;
    target.ivPreicon = null;
  }
}
