/*
 * Wires the views of the StartingTreatActivityOld layout into that activity's fields and sends
 * taps on the start, next and previous images to its onClick. The two-argument constructor looks
 * up every view under a given root, and Utils fails at once when a required id is missing or has
 * the wrong type. The one-argument form uses the window's decor view as that root. The three
 * clickable views are kept in this object so that unbind can detach their listeners later. unbind
 * clears the activity's fields and the listeners, and it can run only once per binding because a
 * second call throws.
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

public class StartingTreatActivityOld_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null as its "already cleared" marker.
     */
    private StartingTreatActivityOld target;

    /**
     * Kept only for unbind. iv_next and iv_pre have no field on the activity, so without these
     * references their listeners could not be removed.
     */
    private View ivStartView;
    private View ivNextView;
    private View ivPreView;

    @UiThread
    public StartingTreatActivityOld_ViewBinding(StartingTreatActivityOld target) {
        // Searches the whole window, so this form works only after the activity has set its
        // content view; otherwise the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StartingTreatActivityOld_ViewBinding(final StartingTreatActivityOld target, View source) {
        this.target = target;

        View view;
        target.tvMode = Utils.findRequiredViewAsType(source, R.id.tv_mode, "field 'tvMode'", TextView.class);
        target.tvProjecttime = Utils.findRequiredViewAsType(source, R.id.tv_projecttime, "field 'tvProjecttime'", TextView.class);
        target.tvSequences = Utils.findRequiredViewAsType(source, R.id.tv_sequences, "field 'tvSequences'", TextView.class);
        target.tvImpulsefrequency = Utils.findRequiredViewAsType(source, R.id.tv_impulsefrequency, "field 'tvImpulsefrequency'", TextView.class);
        target.tvImpulsedepth = Utils.findRequiredViewAsType(source, R.id.tv_impulsedepth, "field 'tvImpulsedepth'", TextView.class);
        target.tvCurTime = Utils.findRequiredViewAsType(source, R.id.tv_cur_time, "field 'tvCurTime'", TextView.class);
        target.tvCountTime = Utils.findRequiredViewAsType(source, R.id.tv_count_time, "field 'tvCountTime'", TextView.class);
        // iv_start is both a field and a click target. It is looked up once as a plain View and
        // cast for the field, and that same instance gets the listener.
        view = Utils.findRequiredView(source, R.id.iv_start, "field 'ivStart' and method 'onClick'");
        target.ivStart = Utils.castView(view, R.id.iv_start, "field 'ivStart'", ImageView.class);
        ivStartView = view;
        // DebouncingOnClickListener ignores clicks that arrive before its re-enable step has run
        // on the main thread. That step is posted after each handled click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Custom and library widget types are checked here too, so a layout that puts a different
        // view class under these ids fails at bind time.
        target.sportline = Utils.findRequiredViewAsType(source, R.id.sportline, "field 'sportline'", SportLine.class);
        target.tvStingWarn = Utils.findRequiredViewAsType(source, R.id.tv_sting_warn, "field 'tvStingWarn'", RTextView.class);
        target.rlContainerLine = Utils.findRequiredViewAsType(source, R.id.rl_container_line, "field 'rlContainerLine'", RelativeLayout.class);
        target.tvHarmonicFre = Utils.findRequiredViewAsType(source, R.id.tv_harmonic_fre, "field 'tvHarmonicFre'", TextView.class);
        target.tvWaveMode = Utils.findRequiredViewAsType(source, R.id.tv_wave_mode, "field 'tvWaveMode'", TextView.class);
        target.tvCarrierFre = Utils.findRequiredViewAsType(source, R.id.tv_carrier_fre, "field 'tvCarrierFre'", TextView.class);
        target.llLeft = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'llLeft'", RLinearLayout.class);
        target.llRight = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'llRight'", RRelativeLayout.class);
        target.tvCalorie = Utils.findRequiredViewAsType(source, R.id.tv_calorie, "field 'tvCalorie'", TextView.class);
        target.tvCountdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tvCountdown'", TextView.class);
        // iv_next is only a click target. Its description names just the method, and Utils uses
        // that text in its error if the id is missing.
        view = Utils.findRequiredView(source, R.id.iv_next, "method 'onClick'");
        ivNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_pre, "method 'onClick'");
        ivPreView = view;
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
        StartingTreatActivityOld target = this.target;
        // A repeat unbind throws instead of passing silently, because target is nulled just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvMode = null;
        target.tvProjecttime = null;
        target.tvSequences = null;
        target.tvImpulsefrequency = null;
        target.tvImpulsedepth = null;
        target.tvCurTime = null;
        target.tvCountTime = null;
        target.ivStart = null;
        target.sportline = null;
        target.tvStingWarn = null;
        target.rlContainerLine = null;
        target.tvHarmonicFre = null;
        target.tvWaveMode = null;
        target.tvCarrierFre = null;
        target.llLeft = null;
        target.llRight = null;
        target.tvCalorie = null;
        target.tvCountdown = null;

        // Removing the listeners drops the anonymous listeners, which each capture the activity.
        ivStartView.setOnClickListener(null);
        ivStartView = null;
        ivNextView.setOnClickListener(null);
        ivNextView = null;
        ivPreView.setOnClickListener(null);
        ivPreView = null;
    }
}
