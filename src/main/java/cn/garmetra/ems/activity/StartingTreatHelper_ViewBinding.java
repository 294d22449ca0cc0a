/*
 * Binds the start, next and previous image views of a layout so that taps on them reach
 * StartingTreatHelper's onClick, and removes those listeners again on unbind. No fields of the
 * helper are set. Only the three views are kept here, so that unbind can detach their listeners.
 * The caller must pass a root view that contains all three ids, and unbind can run only once.
 */
package cn.garmetra.ems.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.garmetra.ems.R;

public class StartingTreatHelper_ViewBinding implements Unbinder {
    private StartingTreatHelper target;

    private View ivStartView;
    private View ivNextView;
    private View ivPreView;

    @UiThread
    public StartingTreatHelper_ViewBinding(final StartingTreatHelper target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_start, "method 'onClick'");
        ivStartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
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
        // target serves only as a marker here: nulling it makes a repeat unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        ivStartView.setOnClickListener(null);
        ivStartView = null;
        ivNextView.setOnClickListener(null);
        ivNextView = null;
        ivPreView.setOnClickListener(null);
        ivPreView = null;
    }
}
