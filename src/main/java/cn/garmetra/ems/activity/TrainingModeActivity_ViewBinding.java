/*
 * Binds the four training-mode buttons of TrainingModeActivity's layout to its fields and sends a
 * tap on any of them to the activity's onClick, where the view id selects the mode. The
 * one-argument constructor searches the window's decor view, and the two-argument one searches a
 * given root. Every id is required, so a missing button, or a view that is not an RButton, fails
 * at bind time. Each button is also kept here as a plain View, so that unbind can remove its
 * listener after clearing the activity's fields. unbind works only once.
 */
package cn.garmetra.ems.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.garmetra.ems.R;

import com.cydatra.nfhelper.view.RButton;

public class TrainingModeActivity_ViewBinding implements Unbinder {
    private TrainingModeActivity target;

    /**
     * Plain View references that stay valid after unbind has nulled the activity's RButton fields,
     * so the listeners can still be removed.
     */
    private View btnMuscletrainingView;
    private View btnCardiovasularView;
    private View btnManualView;
    private View btnRelaxView;

    @UiThread
    public TrainingModeActivity_ViewBinding(TrainingModeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TrainingModeActivity_ViewBinding(final TrainingModeActivity target, View source) {
        this.target = target;

        View view;
        // Each button is found once and cast to RButton for the field, and that same view receives
        // the listener.
        view = Utils.findRequiredView(source, R.id.btn_muscletraining, "field 'btnMuscletraining' and method 'onClick'");
        target.btnMuscletraining = Utils.castView(view, R.id.btn_muscletraining, "field 'btnMuscletraining'", RButton.class);
        btnMuscletrainingView = view;
        // DebouncingOnClickListener ignores clicks that arrive before its re-enable step, posted
        // after each handled click, has run on the main thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cardiovasular, "field 'btnCardiovasular' and method 'onClick'");
        target.btnCardiovasular = Utils.castView(view, R.id.btn_cardiovasular, "field 'btnCardiovasular'", RButton.class);
        btnCardiovasularView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_relax, "field 'btnRelax' and method 'onClick'");
        target.btnRelax = Utils.castView(view, R.id.btn_relax, "field 'btnRelax'", RButton.class);
        btnRelaxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_manual, "field 'btnManual' and method 'onClick'");
        target.btnManual = Utils.castView(view, R.id.btn_manual, "field 'btnManual'", RButton.class);
        btnManualView = view;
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
        TrainingModeActivity target = this.target;
        // unbind is single-use: the first call nulls target, and any later call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnMuscletraining = null;
        target.btnCardiovasular = null;
        target.btnRelax = null;
        target.btnManual = null;

        // Listeners are removed after the fields are cleared, using the references held in this
        // object.
        btnMuscletrainingView.setOnClickListener(null);
        btnMuscletrainingView = null;
        btnCardiovasularView.setOnClickListener(null);
        btnCardiovasularView = null;
        btnRelaxView.setOnClickListener(null);
        btnRelaxView = null;
        btnManualView.setOnClickListener(null);
        btnManualView = null;
    }
}
