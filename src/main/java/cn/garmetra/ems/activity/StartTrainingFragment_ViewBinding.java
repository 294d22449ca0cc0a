/*
 * Called with the fragment and the view it inflated; it fills the fragment's view fields by id and
 * gives the five clickable views debounced listeners that call onClick. rl_draw and rl_start get
 * only a listener and no field. unbind clears every field and listener and must be called once,
 * after which the fragment's view fields are null.
 */
package cn.garmetra.ems.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.garmetra.ems.R;
import cn.garmetra.ems.widget.SportLine;

import com.cydatra.nfhelper.view.RLinearLayout;
import com.cydatra.nfhelper.view.RRelativeLayout;
import com.cydatra.nfhelper.view.RTextView;

/**
 * Binds the views of activity_startingtreat into StartTrainingFragment's fields and routes the clicks
 * of iv_pre, iv_start, iv_next, rl_draw and rl_start to its onClick. A fragment binds against the view
 * it inflated, so there is only the (target, source) constructor.
 */
public class StartTrainingFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound; unbind sets it to null to detect a second call.
     */
    private StartTrainingFragment target;

    /**
     * References kept so unbind can detach the listeners; the two without a fragment field exist
     * only here.
     */
    private View ivStartView;
    private View ivPreView;
    private View ivNextView;
    private View rlDrawView;
    private View rlStartView;

    @UiThread
    public StartTrainingFragment_ViewBinding(final StartTrainingFragment target, View source) {
        this.target = target;

        // One variable is reused for each view that needs both a field and a listener.
        View view;
        // A required lookup throws when the id is missing from source or the view is not of the
        // requested class.
        target.sportline = Utils.findRequiredViewAsType(source, R.id.sportline, "field 'sportline'", SportLine.class);
        target.rlContainerLine = Utils.findRequiredViewAsType(source, R.id.rl_container_line, "field 'rlContainerLine'", RelativeLayout.class);
        // The message names both the field and onClick, so a missing iv_start is reported against
        // both uses.
        view = Utils.findRequiredView(source, R.id.iv_start, "field 'ivStart' and method 'onClick'");
        // castView checks the type of the view that was already found, so the lookup is not
        // repeated.
        target.ivStart = Utils.castView(view, R.id.iv_start, "field 'ivStart'", ImageView.class);
        ivStartView = view;
        // The debouncing listener lets one click through and ignores more until its reset runs, so
        // a double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // iv_pre and iv_next follow the same steps as iv_start.
        view = Utils.findRequiredView(source, R.id.iv_pre, "field 'ivPre' and method 'onClick'");
        target.ivPre = Utils.castView(view, R.id.iv_pre, "field 'ivPre'", ImageView.class);
        ivPreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_next, "field 'ivNext' and method 'onClick'");
        target.ivNext = Utils.castView(view, R.id.iv_next, "field 'ivNext'", ImageView.class);
        ivNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvCountdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tvCountdown'", TextView.class);
        target.ivSlideUp = Utils.findRequiredViewAsType(source, R.id.iv_slide_up, "field 'ivSlideUp'", ImageView.class);
        // ll_right is cast to RRelativeLayout, so the layout must use that class under this id.
        target.llRight = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'llRight'", RRelativeLayout.class);
        target.llLeft = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'llLeft'", RLinearLayout.class);
        target.tvCalorie = Utils.findRequiredViewAsType(source, R.id.tv_calorie, "field 'tvCalorie'", TextView.class);
        target.tvProjecttime = Utils.findRequiredViewAsType(source, R.id.tv_projecttime, "field 'tvProjecttime'", TextView.class);
        target.tvMode = Utils.findRequiredViewAsType(source, R.id.tv_mode, "field 'tvMode'", TextView.class);
        target.tvWaveMode = Utils.findRequiredViewAsType(source, R.id.tv_wave_mode, "field 'tvWaveMode'", TextView.class);
        target.tvHarmonicFre = Utils.findRequiredViewAsType(source, R.id.tv_harmonic_fre, "field 'tvHarmonicFre'", TextView.class);
        target.tvCarrierFre = Utils.findRequiredViewAsType(source, R.id.tv_carrier_fre, "field 'tvCarrierFre'", TextView.class);
        target.tvSequences = Utils.findRequiredViewAsType(source, R.id.tv_sequences, "field 'tvSequences'", TextView.class);
        target.tvCountTime = Utils.findRequiredViewAsType(source, R.id.tv_count_time, "field 'tvCountTime'", TextView.class);
        // tv_sting_warn must be an RTextView here.
        target.tvStingWarn = Utils.findRequiredViewAsType(source, R.id.tv_sting_warn, "field 'tvStingWarn'", RTextView.class);
        target.tvCurTime = Utils.findRequiredViewAsType(source, R.id.tv_cur_time, "field 'tvCurTime'", TextView.class);
        target.tvImpulsefrequency = Utils.findRequiredViewAsType(source, R.id.tv_impulsefrequency, "field 'tvImpulsefrequency'", TextView.class);
        target.tvImpulsedepth = Utils.findRequiredViewAsType(source, R.id.tv_impulsedepth, "field 'tvImpulsedepth'", TextView.class);
        // rl_draw and rl_start are looked up only to attach the listener; the fragment has no
        // field for them.
        view = Utils.findRequiredView(source, R.id.rl_draw, "method 'onClick'");
        rlDrawView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_start, "method 'onClick'");
        rlStartView = view;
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
        StartTrainingFragment target = this.target;
        // A second unbind throws here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so an exception during clearing still leaves the
        // binding marked as unbound.
        this.target = null;

        target.sportline = null;
        target.rlContainerLine = null;
        target.ivStart = null;
        target.ivPre = null;
        target.ivNext = null;
        target.tvCountdown = null;
        target.ivSlideUp = null;
        target.llRight = null;
        target.llLeft = null;
        target.tvCalorie = null;
        target.tvProjecttime = null;
        target.tvMode = null;
        target.tvWaveMode = null;
        target.tvHarmonicFre = null;
        target.tvCarrierFre = null;
        target.tvSequences = null;
        target.tvCountTime = null;
        target.tvStingWarn = null;
        target.tvCurTime = null;
        target.tvImpulsefrequency = null;
        target.tvImpulsedepth = null;

        // Each stored view has its listener removed and the reference dropped, which releases the
        // listener's hold on the fragment.
        ivStartView.setOnClickListener(null);
        ivStartView = null;
        ivPreView.setOnClickListener(null);
        ivPreView = null;
        ivNextView.setOnClickListener(null);
        ivNextView = null;
        rlDrawView.setOnClickListener(null);
        rlDrawView = null;
        rlStartView.setOnClickListener(null);
        rlStartView = null;
    }
}
