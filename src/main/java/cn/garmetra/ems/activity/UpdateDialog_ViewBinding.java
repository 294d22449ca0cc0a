/*
 * Looks up the seven views of UpdateDialog's layout and stores them in the dialog's fields, then
 * clears those fields again on unbind. No click listeners are set here, because UpdateDialog wires
 * its own buttons in initView. The one-argument constructor searches the dialog window's decor
 * view, so the content must already be set. Every id is required, and a missing or wrongly typed
 * view fails at bind time.
 */
package cn.garmetra.ems.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garmetra.ems.R;

public class UpdateDialog_ViewBinding implements Unbinder {
    private UpdateDialog target;

    @UiThread
    public UpdateDialog_ViewBinding(UpdateDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UpdateDialog_ViewBinding(UpdateDialog target, View source) {
        this.target = target;

        // Each lookup checks both presence and type, so a layout that changes one of these views
        // to another class fails here rather than later.
        target.ivTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'ivTop'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tipsCancelTv = Utils.findRequiredViewAsType(source, R.id.tips_cancel_tv, "field 'tipsCancelTv'", TextView.class);
        target.tipsOkTv = Utils.findRequiredViewAsType(source, R.id.tips_ok_tv, "field 'tipsOkTv'", TextView.class);
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
        target.llParent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'llParent'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UpdateDialog target = this.target;
        // Only one unbind is allowed per binding: target is nulled next, so a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivTop = null;
        target.tvTitle = null;
        target.tvContent = null;
        target.tipsCancelTv = null;
        target.tipsOkTv = null;
        target.llBottom = null;
        target.llParent = null;
    }
}
