/*
 * Fills the custom-scheme card holder's four view fields by id from the card's root view, and
 * nulls them on unbind. A missing id, or a view of the wrong type, makes the lookup fail. A second
 * unbind throws once the target is cleared.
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

public class SchemeManualAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; null after unbind.
   */
  private SchemeManualAdapter.ViewHolder target;

  @UiThread
  public SchemeManualAdapter$ViewHolder_ViewBinding(SchemeManualAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // rl_add_manual is looked up as a LinearLayout and ll_add_parent as a RelativeLayout, so the
    // layout must use those types.
    target.rlAddManual = Utils.findRequiredViewAsType(source, R.id.rl_add_manual, "field 'rlAddManual'", LinearLayout.class);
    target.llAddParent = Utils.findRequiredViewAsType(source, R.id.ll_add_parent, "field 'llAddParent'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SchemeManualAdapter.ViewHolder target = this.target;
    // This check makes unbind a one-time call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlAddManual = null;
    target.llAddParent = null;
    target.tvTitle = null;
    target.ivDelete = null;
  }
}
