/*
 * Looks up the eight views that VersionActvity uses by id under a root view and assigns them to
 * its fields. unbind sets them back to null and may run only once.
 */
package cn.garmetra.ems.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garmetra.ems.R;

import com.cydatra.nfhelper.view.NRecycleView;

public class VersionActvity_ViewBinding implements Unbinder {
	private VersionActvity target;

	@UiThread
	public VersionActvity_ViewBinding(VersionActvity target) {
		// Binds against the window's decor view, so the content view must be set first.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public VersionActvity_ViewBinding(VersionActvity target, View source) {
		this.target = target;

		// Each lookup throws if the id is missing or the view has the wrong class.
		target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
		target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
		target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
		target.rlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'rlParent'", RelativeLayout.class);
		// line1 is bound without a type check because its field is a plain View.
		target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
		target.tvDevices = Utils.findRequiredViewAsType(source, R.id.tv_devices, "field 'tvDevices'", TextView.class);
		target.nvContainer = Utils.findRequiredViewAsType(source, R.id.nv_container, "field 'nvContainer'", NRecycleView.class);
		target.tvNoDevice = Utils.findRequiredViewAsType(source, R.id.tv_no_device, "field 'tvNoDevice'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		VersionActvity target = this.target;
		// A second unbind throws here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvName = null;
		target.tvContent = null;
		target.tvVersion = null;
		target.rlParent = null;
		target.line1 = null;
		target.tvDevices = null;
		target.nvContainer = null;
		target.tvNoDevice = null;
	}
}
