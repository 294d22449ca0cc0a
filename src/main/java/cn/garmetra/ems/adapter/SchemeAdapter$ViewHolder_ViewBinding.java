/*
 * Fills the scheme card holder's six view fields by id from the card's root view, and nulls them
 * on unbind. The lookups fail when an id is missing or its view has a different type. A second
 * unbind throws because the stored target is already null.
 */
package cn.garmetra.ems.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garmetra.ems.R;

public class SchemeAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; null after unbind, which marks the binding as cleared.
   */
  private SchemeAdapter.ViewHolder target;

  @UiThread
  public SchemeAdapter$ViewHolder_ViewBinding(SchemeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    // rl_parent is looked up as a ConstraintLayout, so the layout must hold that type under this
    // id or the typed lookup fails.
    target.rlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'rlParent'", ConstraintLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivStart = Utils.findRequiredViewAsType(source, R.id.iv_start, "field 'ivStart'", ImageView.class);
    target.ivMask = Utils.findRequiredViewAsType(source, R.id.iv_mask, "field 'ivMask'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SchemeAdapter.ViewHolder target = this.target;
    // The target is read into a local before the field is nulled, so the holder fields can still
    // be cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.tvDesc = null;
    target.rlParent = null;
    target.tvName = null;
    target.ivStart = null;
    target.ivMask = null;
  }
}
