/*
 * Binds the four views of a SchemeManualTopAdapter.ViewHolder from an inflated item view and
 * clears them again on unbind. The constructor looks up each id under the source view and checks
 * it against the field's declared class. unbind drops the stored holder before nulling its fields,
 * so a second call fails instead of passing silently.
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

public class SchemeManualTopAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder that was bound. It becomes null after unbind, which is how a repeated unbind
   * is detected.
   */
  private SchemeManualTopAdapter.ViewHolder target;

  @UiThread
  public SchemeManualTopAdapter$ViewHolder_ViewBinding(SchemeManualTopAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another class, so
    // item_scheme_manual_top must have rl_add_manual as a LinearLayout and ll_add_parent as a
    // RelativeLayout.
    target.rlAddManual = Utils.findRequiredViewAsType(source, R.id.rl_add_manual, "field 'rlAddManual'", LinearLayout.class);
    target.llAddParent = Utils.findRequiredViewAsType(source, R.id.ll_add_parent, "field 'llAddParent'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SchemeManualTopAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first means the IllegalStateException check above trips on any later
    // call.
    this.target = null;

    target.rlAddManual = null;
    target.llAddParent = null;
    target.tvTitle = null;
    target.ivDelete = null;
  }
}
