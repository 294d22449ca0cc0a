/*
 * Binds a BaseNestedFragmentActivity's view fields to its layout's views, and releases them on
 * unbind. The short constructor uses the window's decor view as the root and delegates to the long
 * one. The long constructor resolves each id and assigns the typed view into the activity's field.
 * unbind nulls every field the constructor set. The activity's content must exist before binding,
 * and each binding object can be unbound only once.
 */
package cn.garmetra.ems.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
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

public class BaseNestedFragmentActivity_ViewBinding implements Unbinder {
  private BaseNestedFragmentActivity target;

  @UiThread
  public BaseNestedFragmentActivity_ViewBinding(BaseNestedFragmentActivity target) {
    // The decor view spans the whole window, so it contains the content view and all ids set
    // through setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseNestedFragmentActivity_ViewBinding(BaseNestedFragmentActivity target, View source) {
    // This reference is what unbind clears, and it doubles as the flag that shows whether the
    // binding has already been released.
    this.target = target;

    // A missing id or a mismatched view class makes this required lookup fail at bind time, and
    // the error message names the field.
    target.llNestedContainer = Utils.findRequiredViewAsType(source, R.id.ll_nested_container, "field 'llNestedContainer'", LinearLayout.class);
    target.pagerStrip = Utils.findRequiredViewAsType(source, R.id.pagerStrip, "field 'pagerStrip'", PagerSlidingTabStrip.class);
    target.rlPager = Utils.findRequiredViewAsType(source, R.id.rl_pager, "field 'rlPager'", RelativeLayout.class);
    // viewpager is the one field here that the BaseNestedActivity binding does not have, so this
    // layout must also contain a ViewPager with this id.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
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
    // No type is checked for lineTitle; any view with the id is accepted as a plain View.
    target.lineTitle = Utils.findRequiredView(source, R.id.line_title, "field 'lineTitle'");
    target.tvNestTitle = Utils.findRequiredViewAsType(source, R.id.tv_nest_title, "field 'tvNestTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling the stored activity before clearing the fields means a repeated unbind hits the null
    // check and throws IllegalStateException.
    BaseNestedFragmentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llNestedContainer = null;
    target.pagerStrip = null;
    target.rlPager = null;
    // The field list here must match the constructor's one for one, or a view would stay
    // referenced after unbind.
    target.viewpager = null;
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
