/*
 * Finds each view of the fragment's layout by id, checks its type and stores it in the matching
 * field of StrenthSettingFragment, then gives fifteen of those views a click listener. The
 * constructor does all the binding in one pass over the inflated root. The fragment's fields and
 * the listeners then stay in place until unbind() runs. unbind() is the only way to undo them, and
 * it works once: the target reference doubles as the flag that says whether bindings are still
 * live. Every listener forwards to the same target.onClick(View), so that method has to tell the
 * views apart by the view it receives.
 */
package cn.garmetra.ems.activity.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.garmetra.ems.R;

import com.cydatra.nfhelper.view.RImageView;
import com.cydatra.nfhelper.view.RTextView;

/**
 * Binds the views of fragment_pulsestrength into StrenthSettingFragment's fields and routes the clicks
 * of the part labels, impulse, start, test, device and minus views to its onClick. A fragment binds
 * against the view it inflated, so there is only the (target, source) constructor.
 */
public class StrenthSettingFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. It is set by the constructor and set back to null by the first
     * unbind(), which is how a second unbind() detects that the bindings were already cleared.
     */
    private StrenthSettingFragment target;

    /**
     * Every view that got a click listener is kept here, so unbind() can remove exactly those
     * listeners later. These are kept apart from the fragment's fields, which unbind() clears
     * first.
     */
    private View rlTestView;
    private View tvImpulseView;
    private View tvBicepsView;
    private View tvChestView;
    private View tvBackView;
    private View tvTrapeziusView;
    private View tvExternalView;
    private View tvAbdomenView;
    private View tvGlutesView;
    private View tvCoreView;
    private View tvQuadricepsView;
    private View tvHamstringsView;
    private View tvStartView;
    private View ivLosepulseView;
    private View ivDeviceView;

    @UiThread
    public StrenthSettingFragment_ViewBinding(final StrenthSettingFragment target, View source) {
        this.target = target;

        // One local is reused for every view that needs both a field and a listener, so each such
        // view is looked up only once.
        View view;
        // ButterKnife's findRequiredView throws an IllegalStateException when the id is absent
        // under source. The quoted description goes into that message and names the field and the
        // method that needed the view.
        view = Utils.findRequiredView(source, R.id.rl_test, "field 'rlTest' and method 'onClick'");
        // castView checks that the found view is a RelativeLayout (or a subclass) and throws an
        // IllegalStateException naming the field if it is not. A changed layout type therefore
        // fails here instead of at some later use.
        target.rlTest = Utils.castView(view, R.id.rl_test, "field 'rlTest'", RelativeLayout.class);
        rlTestView = view;
        // ButterKnife's DebouncingOnClickListener drops clicks that arrive in quick succession.
        // This stops a double tap from running onClick twice for the same action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // p0 is the view that was tapped, so the fragment's single onClick can branch on
                // its id.
                target.onClick(p0);
            }
        });
        // findRequiredViewAsType combines the lookup and the type check in one call. It is used
        // for views that only need a field and no listener.
        target.ivTestLeft = Utils.findRequiredViewAsType(source, R.id.iv_test_left, "field 'ivTestLeft'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_impulse, "field 'tvImpulse' and method 'onClick'");
        target.tvImpulse = Utils.castView(view, R.id.tv_impulse, "field 'tvImpulse'", TextView.class);
        tvImpulseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The count label and the two body layouts are bound only as fields; no click from them
        // reaches the fragment through this binding.
        target.tvTestCount = Utils.findRequiredViewAsType(source, R.id.tv_test_count, "field 'tvTestCount'", TextView.class);
        target.rlBodyFront = Utils.findRequiredViewAsType(source, R.id.rl_body_front, "field 'rlBodyFront'", RelativeLayout.class);
        target.rlBodyBack = Utils.findRequiredViewAsType(source, R.id.rl_body_back, "field 'rlBodyBack'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_biceps, "field 'tvBiceps' and method 'onClick'");
        // The muscle labels are RTextView from the nfhelper library. The layout has to declare
        // that class, or a subclass of it, at each of these ids, or the cast fails.
        target.tvBiceps = Utils.castView(view, R.id.tv_biceps, "field 'tvBiceps'", RTextView.class);
        tvBicepsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_chest, "field 'tvChest' and method 'onClick'");
        target.tvChest = Utils.castView(view, R.id.tv_chest, "field 'tvChest'", RTextView.class);
        tvChestView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
        target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", RTextView.class);
        tvBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_trapezius, "field 'tvTrapezius' and method 'onClick'");
        target.tvTrapezius = Utils.castView(view, R.id.tv_trapezius, "field 'tvTrapezius'", RTextView.class);
        tvTrapeziusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_external, "field 'tvExternal' and method 'onClick'");
        target.tvExternal = Utils.castView(view, R.id.tv_external, "field 'tvExternal'", RTextView.class);
        tvExternalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_abdomen, "field 'tvAbdomen' and method 'onClick'");
        target.tvAbdomen = Utils.castView(view, R.id.tv_abdomen, "field 'tvAbdomen'", RTextView.class);
        tvAbdomenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_glutes, "field 'tvGlutes' and method 'onClick'");
        target.tvGlutes = Utils.castView(view, R.id.tv_glutes, "field 'tvGlutes'", RTextView.class);
        tvGlutesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_core, "field 'tvCore' and method 'onClick'");
        target.tvCore = Utils.castView(view, R.id.tv_core, "field 'tvCore'", RTextView.class);
        tvCoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_quadriceps, "field 'tvQuadriceps' and method 'onClick'");
        target.tvQuadriceps = Utils.castView(view, R.id.tv_quadriceps, "field 'tvQuadriceps'", RTextView.class);
        tvQuadricepsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_hamstrings, "field 'tvHamstrings' and method 'onClick'");
        target.tvHamstrings = Utils.castView(view, R.id.tv_hamstrings, "field 'tvHamstrings'", RTextView.class);
        tvHamstringsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The muscle images and the percentage labels get fields but no listeners. Only the
        // fragment's own code changes them after binding.
        target.ivChest = Utils.findRequiredViewAsType(source, R.id.iv_chest, "field 'ivChest'", ImageView.class);
        target.ivCore = Utils.findRequiredViewAsType(source, R.id.iv_core, "field 'ivCore'", ImageView.class);
        target.ivBackArm = Utils.findRequiredViewAsType(source, R.id.iv_back_arm, "field 'ivBackArm'", ImageView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.ivGlutes = Utils.findRequiredViewAsType(source, R.id.iv_glutes, "field 'ivGlutes'", ImageView.class);
        target.ivFontShoulder = Utils.findRequiredViewAsType(source, R.id.iv_font_shoulder, "field 'ivFontShoulder'", ImageView.class);
        target.ivFrontArm = Utils.findRequiredViewAsType(source, R.id.iv_front_arm, "field 'ivFrontArm'", ImageView.class);
        target.ivAbdomen = Utils.findRequiredViewAsType(source, R.id.iv_abdomen, "field 'ivAbdomen'", ImageView.class);
        target.ivQuadriceps = Utils.findRequiredViewAsType(source, R.id.iv_quadriceps, "field 'ivQuadriceps'", ImageView.class);
        target.ivHamstrings = Utils.findRequiredViewAsType(source, R.id.iv_hamstrings, "field 'ivHamstrings'", ImageView.class);
        // Each percentage label has the same ids-to-field pattern. Adding a new one means adding
        // its lookup here and its null-out in unbind(), or the field keeps pointing at an old
        // view.
        target.tvPercentArms = Utils.findRequiredViewAsType(source, R.id.tv_percent_arms, "field 'tvPercentArms'", TextView.class);
        target.tvPercentChest = Utils.findRequiredViewAsType(source, R.id.tv_percent_chest, "field 'tvPercentChest'", TextView.class);
        target.tvPercentBack = Utils.findRequiredViewAsType(source, R.id.tv_percent_back, "field 'tvPercentBack'", TextView.class);
        target.tvPercentTrapezius = Utils.findRequiredViewAsType(source, R.id.tv_percent_trapezius, "field 'tvPercentTrapezius'", TextView.class);
        target.tvPercentExternaloblique = Utils.findRequiredViewAsType(source, R.id.tv_percent_externaloblique, "field 'tvPercentExternaloblique'", TextView.class);
        target.tvPercentAbdomen = Utils.findRequiredViewAsType(source, R.id.tv_percent_abdomen, "field 'tvPercentAbdomen'", TextView.class);
        target.tvPercentGlutes = Utils.findRequiredViewAsType(source, R.id.tv_percent_glutes, "field 'tvPercentGlutes'", TextView.class);
        target.tvPercentCore = Utils.findRequiredViewAsType(source, R.id.tv_percent_core, "field 'tvPercentCore'", TextView.class);
        target.tvPercentQuadriceps = Utils.findRequiredViewAsType(source, R.id.tv_percent_quadriceps, "field 'tvPercentQuadriceps'", TextView.class);
        target.tvPercentHamstrings = Utils.findRequiredViewAsType(source, R.id.tv_percent_hamstrings, "field 'tvPercentHamstrings'", TextView.class);
        // The start view is bound like the muscle labels but declared as a plain TextView. Its
        // clicks reach the same onClick as the others.
        view = Utils.findRequiredView(source, R.id.tv_start, "field 'tvStart' and method 'onClick'");
        target.tvStart = Utils.castView(view, R.id.tv_start, "field 'tvStart'", TextView.class);
        tvStartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Both checkboxes are bound as fields only. Any reaction to their checked state has to be
        // set up by the fragment itself.
        target.cbChooseall = Utils.findRequiredViewAsType(source, R.id.cb_chooseall, "field 'cbChooseall'", CheckBox.class);
        target.ivAddpulse = Utils.findRequiredViewAsType(source, R.id.iv_addpulse, "field 'ivAddpulse'", RImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_losepulse, "field 'ivLosepulse' and method 'onClick'");
        target.ivLosepulse = Utils.castView(view, R.id.iv_losepulse, "field 'ivLosepulse'", RImageView.class);
        ivLosepulseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.cbTestall = Utils.findRequiredViewAsType(source, R.id.cb_testall, "field 'cbTestall'", CheckBox.class);
        target.llFirst = Utils.findRequiredViewAsType(source, R.id.ll_first, "field 'llFirst'", LinearLayout.class);
        target.llSecond = Utils.findRequiredViewAsType(source, R.id.ll_second, "field 'llSecond'", LinearLayout.class);
        target.llThird = Utils.findRequiredViewAsType(source, R.id.ll_third, "field 'llThird'", LinearLayout.class);
        // iv_device has no field on the fragment, so the description names only the method. The
        // view is kept solely in ivDeviceView so unbind() can detach its listener.
        view = Utils.findRequiredView(source, R.id.iv_device, "method 'onClick'");
        ivDeviceView = view;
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
        // The target is copied to a local and this.target is nulled before any clearing. If a
        // later step fails, a repeated call still throws instead of clearing half again.
        StrenthSettingFragment target = this.target;
        // A second call, or a call after a failed construction left target set but views missing,
        // is reported here as an IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field stops the fragment from holding views of its old layout after unbind.
        // Without this, those views stay reachable for as long as the fragment object lives.
        target.rlTest = null;
        target.ivTestLeft = null;
        target.tvImpulse = null;
        target.tvTestCount = null;
        target.rlBodyFront = null;
        target.rlBodyBack = null;
        target.tvBiceps = null;
        target.tvChest = null;
        target.tvBack = null;
        target.tvTrapezius = null;
        target.tvExternal = null;
        target.tvAbdomen = null;
        target.tvGlutes = null;
        target.tvCore = null;
        target.tvQuadriceps = null;
        target.tvHamstrings = null;
        target.ivChest = null;
        target.ivCore = null;
        target.ivBackArm = null;
        target.ivBack = null;
        target.ivGlutes = null;
        target.ivFontShoulder = null;
        target.ivFrontArm = null;
        target.ivAbdomen = null;
        target.ivQuadriceps = null;
        target.ivHamstrings = null;
        target.tvPercentArms = null;
        target.tvPercentChest = null;
        target.tvPercentBack = null;
        target.tvPercentTrapezius = null;
        target.tvPercentExternaloblique = null;
        target.tvPercentAbdomen = null;
        target.tvPercentGlutes = null;
        target.tvPercentCore = null;
        target.tvPercentQuadriceps = null;
        target.tvPercentHamstrings = null;
        target.tvStart = null;
        target.cbChooseall = null;
        target.ivAddpulse = null;
        target.ivLosepulse = null;
        target.cbTestall = null;
        target.llFirst = null;
        target.llSecond = null;
        target.llThird = null;

        // Each anonymous listener captured the final target parameter. Removing them cuts the link
        // from the views back to the fragment, and nulling the stored view afterwards drops this
        // binding's own reference.
        rlTestView.setOnClickListener(null);
        rlTestView = null;
        tvImpulseView.setOnClickListener(null);
        tvImpulseView = null;
        tvBicepsView.setOnClickListener(null);
        tvBicepsView = null;
        tvChestView.setOnClickListener(null);
        tvChestView = null;
        tvBackView.setOnClickListener(null);
        tvBackView = null;
        tvTrapeziusView.setOnClickListener(null);
        tvTrapeziusView = null;
        tvExternalView.setOnClickListener(null);
        tvExternalView = null;
        tvAbdomenView.setOnClickListener(null);
        tvAbdomenView = null;
        tvGlutesView.setOnClickListener(null);
        tvGlutesView = null;
        tvCoreView.setOnClickListener(null);
        tvCoreView = null;
        tvQuadricepsView.setOnClickListener(null);
        tvQuadricepsView = null;
        tvHamstringsView.setOnClickListener(null);
        tvHamstringsView = null;
        tvStartView.setOnClickListener(null);
        tvStartView = null;
        ivLosepulseView.setOnClickListener(null);
        ivLosepulseView = null;
        // The device view is handled last, like the other listener views. After this line the
        // binding holds no views and no fragment.
        ivDeviceView.setOnClickListener(null);
        ivDeviceView = null;
    }
}
