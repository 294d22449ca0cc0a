/*
 * Binds SettingActivity's single recycler view field from the inflated layout and clears it again
 * on unbind; a second unbind throws.
 */
package cn.garmetra.ems.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garmetra.ems.R;

import com.cydatra.nfhelper.view.NRecycleView;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // Throws IllegalStateException if sv_container is missing or is not an NRecycleView.
    target.svContainer = Utils.findRequiredViewAsType(source, R.id.sv_container, "field 'svContainer'", NRecycleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading the target and then nulling it makes any later unbind fail at the null check.
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.svContainer = null;
  }
}
