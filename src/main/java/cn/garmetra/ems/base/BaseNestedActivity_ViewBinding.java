/*
 * Connects a BaseNestedActivity's view fields to the views of its inflated layout, and clears them
 * again later. The one-argument constructor takes the window's decor view as the search root and
 * hands off to the two-argument constructor. That constructor finds each id under the root and
 * writes the typed view into the matching activity field. unbind later sets those same fields back
 * to null. The layout must already be set before construction, and unbind may be called only once
 * per binding object.
 */
package cn.garmetra.ems.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garmetra.ems.R;

import com.cydatra.nfhelper.recycle.NestefreshLayout;
import com.cydatra.nfhelper.view.PagerSlidingTabStrip;
import com.cydatra.nfhelper.view.ScrollableLayout;

public class BaseNestedActivity_ViewBinding implements Unbinder {
  private BaseNestedActivity target;

  @UiThread
  public BaseNestedActivity_ViewBinding(BaseNestedActivity target) {
    // The decor view is the top of the window's view tree, so any content set with setContentView
    // lies below it and every id can be found from there.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseNestedActivity_ViewBinding(BaseNestedActivity target, View source) {
    // The stored activity tells unbind what to clear, and also records whether this binding is
    // still live.
    this.target = target;

    // Each lookup is required: if the id is not in the tree or the view has another class, binding
    // fails right here, and the quoted field name appears in the error message.
    target.llNestedContainer = Utils.findRequiredViewAsType(source, R.id.ll_nested_container, "field 'llNestedContainer'", LinearLayout.class);
    target.pagerStrip = Utils.findRequiredViewAsType(source, R.id.pagerStrip, "field 'pagerStrip'", PagerSlidingTabStrip.class);
    target.rlPager = Utils.findRequiredViewAsType(source, R.id.rl_pager, "field 'rlPager'", RelativeLayout.class);
    target.scrollableLayout = Utils.findRequiredViewAsType(source, R.id.scrollableLayout, "field 'scrollableLayout'", ScrollableLayout.class);
    target.refreshlayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshlayout'", NestefreshLayout.class);
    target.ivNav = Utils.findRequiredViewAsType(source, R.id.iv_nav, "field 'ivNav'", ImageView.class);
    target.tvHintContent = Utils.findRequiredViewAsType(source, R.id.tv_hint_content, "field 'tvHintContent'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    target.btnEditProfile = Utils.findRequiredViewAsType(source, R.id.btn_edit_profile, "field 'btnEditProfile'", Button.class);
    target.btnShare = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'btnShare'", Button.class);
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.rlMainTop = Utils.findRequiredViewAsType(source, R.id.rl_main_top, "field 'rlMainTop'", RelativeLayout.class);
    // lineTitle is fetched as a plain View with no class check, so any view type carrying this id
    // will satisfy it.
    target.lineTitle = Utils.findRequiredView(source, R.id.line_title, "field 'lineTitle'");
    target.tvNestTitle = Utils.findRequiredViewAsType(source, R.id.tv_nest_title, "field 'tvNestTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and nulled before any clearing starts, so a second call finds
    // null and throws instead of quietly doing nothing.
    BaseNestedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references stops the activity from holding on to the view tree after its
    // views are gone.
    target.llNestedContainer = null;
    target.pagerStrip = null;
    target.rlPager = null;
    target.scrollableLayout = null;
    target.refreshlayout = null;
    target.ivNav = null;
    target.tvHintContent = null;
    target.ivBack = null;
    target.llBack = null;
    target.btnEditProfile = null;
    target.btnShare = null;
    target.rlBack = null;
    target.rlMainTop = null;
    target.lineTitle = null;
    target.tvNestTitle = null;
  }
}
