/*
 * Connects PulseStrengthActivity's view fields and click handling to the inflated layout, then
 * undoes it. The two-argument constructor looks up each required id under a root view and casts it
 * into the matching activity field. For eight clickable ids it also installs a debouncing listener
 * that passes the clicked view to the activity's single onClick method, and keeps those eight
 * views in private fields. unbind reverses this by nulling every activity field, detaching those
 * eight listeners and dropping the binder's own references. Construction must come after the
 * layout is inflated, and unbind may run only once per instance.
 */
package cn.garmetra.ems.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.garmetra.ems.R;
import cn.garmetra.ems.widget.BodyView;

import com.cydatra.nfhelper.view.RImageView;

public class PulseStrengthActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bound views; unbind sets this to null, which is how a repeated
   * unbind is detected.
   */
  private PulseStrengthActivity target;

  /**
   * The eight view fields starting here keep the clickable views so unbind can remove their
   * listeners; iv_pulse_tips is held only here, because the activity has no field for it.
   */
  private View view2131230972;

  private View view2131230903;

  private View view2131230917;

  private View view2131230938;

  private View view2131230924;

  private View view2131230892;

  private View view2131231082;

  private View view2131230932;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the whole
   * window; the content view must already be set or the first required lookup throws.
   */
  @UiThread
  public PulseStrengthActivity_ViewBinding(PulseStrengthActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws IllegalStateException if the id is missing or the view has another
   * type, and quotes the field description in the message, so a layout edit that drops or retypes
   * one of these views fails here at bind time rather than later.
   */
  @UiThread
  public PulseStrengthActivity_ViewBinding(final PulseStrengthActivity target, View source) {
    this.target = target;

    // Reused holder for each clickable view between its lookup, its cast and the listener it
    // receives.
    View view;
    target.flContainerParent = Utils.findRequiredViewAsType(source, R.id.fl_container_parent, "field 'flContainerParent'", RelativeLayout.class);
    target.viewBack = Utils.findRequiredViewAsType(source, R.id.view_back, "field 'viewBack'", ImageView.class);
    target.tvMode = Utils.findRequiredViewAsType(source, R.id.tv_mode, "field 'tvMode'", TextView.class);
    // Clickable views are first found untyped so that the same instance can be cast into the field
    // and also given a listener.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onClick'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    view2131230972 = view;
    // ButterKnife's debouncing listener ignores a click that arrives while an earlier debounced
    // click is still waiting for the main thread's next pass, and that state is shared by all such
    // listeners, so a quick double tap yields one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The captured target is the final constructor parameter, so the view keeps a reference to
        // the activity until unbind clears this listener; all eight listeners call the same method
        // and pass the clicked view.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_device, "field 'ivDevice' and method 'onClick'");
    target.ivDevice = Utils.castView(view, R.id.iv_device, "field 'ivDevice'", TextView.class);
    view2131230903 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Fields with no click handling are bound with a single typed lookup.
    target.rlBodyFront = Utils.findRequiredViewAsType(source, R.id.rl_body_front, "field 'rlBodyFront'", RelativeLayout.class);
    target.ivChest = Utils.findRequiredViewAsType(source, R.id.iv_chest, "field 'ivChest'", ImageView.class);
    target.ivTestLeft = Utils.findRequiredViewAsType(source, R.id.iv_test_left, "field 'ivTestLeft'", ImageView.class);
    target.ivFrontArm = Utils.findRequiredViewAsType(source, R.id.iv_front_arm, "field 'ivFrontArm'", ImageView.class);
    target.ivExternal = Utils.findRequiredViewAsType(source, R.id.iv_external, "field 'ivExternal'", ImageView.class);
    target.ivAbdomen = Utils.findRequiredViewAsType(source, R.id.iv_abdomen, "field 'ivAbdomen'", ImageView.class);
    target.tvTestCount = Utils.findRequiredViewAsType(source, R.id.tv_test_count, "field 'tvTestCount'", TextView.class);
    target.ivQuadriceps = Utils.findRequiredViewAsType(source, R.id.iv_quadriceps, "field 'ivQuadriceps'", ImageView.class);
    target.rlBodyBack = Utils.findRequiredViewAsType(source, R.id.rl_body_back, "field 'rlBodyBack'", RelativeLayout.class);
    // BodyView is a custom view; the lookup only checks that the found view is assignable to that
    // class.
    target.bvArms = Utils.findRequiredViewAsType(source, R.id.bv_arms, "field 'bvArms'", BodyView.class);
    target.bvChest = Utils.findRequiredViewAsType(source, R.id.bv_chest, "field 'bvChest'", BodyView.class);
    target.bvBack = Utils.findRequiredViewAsType(source, R.id.bv_back, "field 'bvBack'", BodyView.class);
    target.bvBackArms = Utils.findRequiredViewAsType(source, R.id.bv_backarms, "field 'bvBackArms'", BodyView.class);
    target.bvExternal = Utils.findRequiredViewAsType(source, R.id.bv_external, "field 'bvExternal'", BodyView.class);
    target.bvAbdomen = Utils.findRequiredViewAsType(source, R.id.bv_abdomen, "field 'bvAbdomen'", BodyView.class);
    target.bvCore = Utils.findRequiredViewAsType(source, R.id.bv_core, "field 'bvCore'", BodyView.class);
    target.bvGlutes = Utils.findRequiredViewAsType(source, R.id.bv_glutes, "field 'bvGlutes'", BodyView.class);
    // The id and the field name are spelled differently here; the id must match the layout
    // resource and the field name must match the activity.
    target.bvQuadri = Utils.findRequiredViewAsType(source, R.id.bv_quodricepts, "field 'bvQuadri'", BodyView.class);
    target.bvHamstring = Utils.findRequiredViewAsType(source, R.id.bv_hamstring, "field 'bvHamstring'", BodyView.class);
    target.llFirst = Utils.findRequiredViewAsType(source, R.id.ll_first, "field 'llFirst'", LinearLayout.class);
    target.llSecond = Utils.findRequiredViewAsType(source, R.id.ll_second, "field 'llSecond'", LinearLayout.class);
    target.cbTestall = Utils.findRequiredViewAsType(source, R.id.cb_testall, "field 'cbTestall'", CheckBox.class);
    target.cbChooseall = Utils.findRequiredViewAsType(source, R.id.cb_chooseall, "field 'cbChooseall'", CheckBox.class);
    target.llThird = Utils.findRequiredViewAsType(source, R.id.ll_third, "field 'llThird'", LinearLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.flTipsContainer = Utils.findRequiredViewAsType(source, R.id.fl_tips_container, "field 'flTipsContainer'", FrameLayout.class);
    target.ivGlutes = Utils.findRequiredViewAsType(source, R.id.iv_glutes, "field 'ivGlutes'", ImageView.class);
    target.ivCore = Utils.findRequiredViewAsType(source, R.id.iv_core, "field 'ivCore'", ImageView.class);
    target.ivHamstrings = Utils.findRequiredViewAsType(source, R.id.iv_hamstrings, "field 'ivHamstrings'", ImageView.class);
    target.ivBackArm = Utils.findRequiredViewAsType(source, R.id.iv_back_arm, "field 'ivBackArm'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_impulse, "field 'ivImpulse' and method 'onClick'");
    target.ivImpulse = Utils.castView(view, R.id.iv_impulse, "field 'ivImpulse'", ImageView.class);
    view2131230917 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_start, "field 'ivStart' and method 'onClick'");
    target.ivStart = Utils.castView(view, R.id.iv_start, "field 'ivStart'", ImageView.class);
    view2131230938 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_losepulse, "field 'ivLosepulse' and method 'onClick'");
    // ivLosepulse and ivAddpulse are typed as RImageView, so the layout must declare that class or
    // a subclass for these ids, or the cast throws.
    target.ivLosepulse = Utils.castView(view, R.id.iv_losepulse, "field 'ivLosepulse'", RImageView.class);
    view2131230924 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCitongwarn = Utils.findRequiredViewAsType(source, R.id.tv_citongwarn, "field 'tvCitongwarn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_addpulse, "field 'ivAddpulse' and method 'onClick'");
    target.ivAddpulse = Utils.castView(view, R.id.iv_addpulse, "field 'ivAddpulse'", RImageView.class);
    view2131230892 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    // rlTest is a layout container that still takes clicks, and it gets the same debounced
    // forwarding as the image views.
    view = Utils.findRequiredView(source, R.id.rl_test, "field 'rlTest' and method 'onClick'");
    target.rlTest = Utils.castView(view, R.id.rl_test, "field 'rlTest'", RelativeLayout.class);
    view2131231082 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This id has no matching field, so the view is fetched only to attach the click handler, and
    // the description says so in any lookup error.
    view = Utils.findRequiredView(source, R.id.iv_pulse_tips, "method 'onClick'");
    view2131230932 = view;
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
    PulseStrengthActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity release its views; any activity code that runs after
    // unbind sees null here.
    target.flContainerParent = null;
    target.viewBack = null;
    target.tvMode = null;
    target.llBack = null;
    target.ivDevice = null;
    target.rlBodyFront = null;
    target.ivChest = null;
    target.ivTestLeft = null;
    target.ivFrontArm = null;
    target.ivExternal = null;
    target.ivAbdomen = null;
    target.tvTestCount = null;
    target.ivQuadriceps = null;
    target.rlBodyBack = null;
    target.bvArms = null;
    target.bvChest = null;
    target.bvBack = null;
    target.bvBackArms = null;
    target.bvExternal = null;
    target.bvAbdomen = null;
    target.bvCore = null;
    target.bvGlutes = null;
    target.bvQuadri = null;
    target.bvHamstring = null;
    target.llFirst = null;
    target.llSecond = null;
    target.cbTestall = null;
    target.cbChooseall = null;
    target.llThird = null;
    target.ivBack = null;
    target.flTipsContainer = null;
    target.ivGlutes = null;
    target.ivCore = null;
    target.ivHamstrings = null;
    target.ivBackArm = null;
    target.ivImpulse = null;
    target.ivStart = null;
    target.ivLosepulse = null;
    target.tvCitongwarn = null;
    target.ivAddpulse = null;
    target.flContainer = null;
    target.rlTest = null;

    // Removing each listener breaks the link from the view back to the activity that the anonymous
    // listeners created; nulling the field then leaves this binder holding no views.
    view2131230972.setOnClickListener(null);
    view2131230972 = null;
    view2131230903.setOnClickListener(null);
    view2131230903 = null;
    view2131230917.setOnClickListener(null);
    view2131230917 = null;
    view2131230938.setOnClickListener(null);
    view2131230938 = null;
    view2131230924.setOnClickListener(null);
    view2131230924 = null;
    view2131230892.setOnClickListener(null);
    view2131230892 = null;
    view2131231082.setOnClickListener(null);
    view2131231082 = null;
    view2131230932.setOnClickListener(null);
    view2131230932 = null;
  }
}
