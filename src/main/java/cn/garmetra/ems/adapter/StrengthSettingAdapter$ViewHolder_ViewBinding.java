/*
 * Attaches the six views of a strength-setting row to StrengthSettingAdapter.ViewHolder and
 * detaches them again. Each lookup by id fails, naming the quoted field, when the view is missing
 * or has another type, so a layout that drops an id fails as soon as a row is created. unbind
 * nulls every field and throws if it is called a second time.
 */
package cn.garmetra.ems.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garmetra.ems.R;

import com.cydatra.nfhelper.view.RImageView;

public class StrengthSettingAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StrengthSettingAdapter.ViewHolder target;

  @UiThread
  public StrengthSettingAdapter$ViewHolder_ViewBinding(StrengthSettingAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    // The field named seekBar is bound as a ProgressBar, so it only displays the value; the value
    // changes through the plus and minus buttons in the adapter.
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.sb_strength, "field 'seekBar'", ProgressBar.class);
    target.rlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'rlParent'", RelativeLayout.class);
    target.ivEnhance = Utils.findRequiredViewAsType(source, R.id.iv_enhance, "field 'ivEnhance'", RImageView.class);
    target.ivLessen = Utils.findRequiredViewAsType(source, R.id.iv_lessen, "field 'ivLessen'", RImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StrengthSettingAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvProgress = null;
    target.seekBar = null;
    target.rlParent = null;
    target.ivEnhance = null;
    target.ivLessen = null;
  }
}
