/*
 * Puts the views of a user-info registration layout into the fields of UserInfoRegisterActivityOld
 * and sends clicks on four of them to its onClick. unbind undoes all of this. The constructor
 * looks up every view by id under a root view, which by default is the activity window's decor
 * view. Four views, the add icon and the birth, height and weight rows, also get a click listener.
 * Each of those four views is kept in its own field so that unbind can detach its listener later.
 * unbind may run only once after construction, and a second call throws.
 */
package cn.garmetra.ems.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.garmetra.ems.R;
import cn.garmetra.ems.widget.CustomExpandableListView;

public class UserInfoRegisterActivityOld_ViewBinding implements Unbinder {
	/**
	 * Holds the activity until unbind sets it to null, so a null value here also means the
	 * bindings are already cleared.
	 */
	private UserInfoRegisterActivityOld target;

	/**
	 * Keeps the view found under R.id.iv_useradd so that unbind can remove its listener. The next
	 * three fields do the same for the birth, height and weight rows.
	 */
	private View view2131230943;

	private View view2131230975;

	private View view2131230984;

	private View view2131231003;

	@UiThread
	public UserInfoRegisterActivityOld_ViewBinding(UserInfoRegisterActivityOld target) {
		// Binds against the whole window's decor view, so the activity's content view must already
		// be set when this runs.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public UserInfoRegisterActivityOld_ViewBinding(final UserInfoRegisterActivityOld target, View source) {
		this.target = target;

		View view;
		// findRequiredViewAsType throws if the id is missing under source or the view is not of
		// the given class. The quoted string names the field in that error message.
		target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
		// A view that also takes clicks is first found untyped, then cast, and then stored as a
		// plain View so its listener can be cleared in unbind.
		view = Utils.findRequiredView(source, R.id.iv_useradd, "field 'ivUseradd' and method 'onClick'");
		target.ivUseradd = Utils.castView(view, R.id.iv_useradd, "field 'ivUseradd'", ImageView.class);
		view2131230943 = view;
		// All four listeners pass the clicked view itself to the same target.onClick. That method
		// must tell the four views apart by their ids.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		target.tvNewuser = Utils.findRequiredViewAsType(source, R.id.tv_newuser, "field 'tvNewuser'", TextView.class);
		target.lvUser = Utils.findRequiredViewAsType(source, R.id.lv_user, "field 'lvUser'", CustomExpandableListView.class);
		target.ivUsericon = Utils.findRequiredViewAsType(source, R.id.iv_usericon, "field 'ivUsericon'", ImageView.class);
		target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
		target.ivUserbirth = Utils.findRequiredViewAsType(source, R.id.iv_userbirth, "field 'ivUserbirth'", ImageView.class);
		target.tvBirth = Utils.findRequiredViewAsType(source, R.id.tv_birth, "field 'tvBirth'", TextView.class);
		target.ivBitrhexpand = Utils.findRequiredViewAsType(source, R.id.iv_bitrhexpand, "field 'ivBitrhexpand'", ImageView.class);
		// The birth row is the second click target and is wired the same way as the add icon.
		view = Utils.findRequiredView(source, R.id.ll_birth, "field 'llBirth' and method 'onClick'");
		target.llBirth = Utils.castView(view, R.id.ll_birth, "field 'llBirth'", LinearLayout.class);
		view2131230975 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		target.ivUsersex = Utils.findRequiredViewAsType(source, R.id.iv_usersex, "field 'ivUsersex'", ImageView.class);
		target.ivUserheigh = Utils.findRequiredViewAsType(source, R.id.iv_userheigh, "field 'ivUserheigh'", ImageView.class);
		target.tvHeigh = Utils.findRequiredViewAsType(source, R.id.tv_heigh, "field 'tvHeigh'", TextView.class);
		target.ivHeighExpand = Utils.findRequiredViewAsType(source, R.id.iv_heigh_expand, "field 'ivHeighExpand'", ImageView.class);
		// The height row is the third click target, wired the same way.
		view = Utils.findRequiredView(source, R.id.ll_heigh, "field 'llHeigh' and method 'onClick'");
		target.llHeigh = Utils.castView(view, R.id.ll_heigh, "field 'llHeigh'", LinearLayout.class);
		view2131230984 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		target.ivUserweight = Utils.findRequiredViewAsType(source, R.id.iv_userweight, "field 'ivUserweight'", ImageView.class);
		target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tvWeight'", TextView.class);
		target.ivWeightExpand = Utils.findRequiredViewAsType(source, R.id.iv_weight_expand, "field 'ivWeightExpand'", ImageView.class);
		// The weight row is the fourth and last click target.
		view = Utils.findRequiredView(source, R.id.ll_weight, "field 'llWeight' and method 'onClick'");
		target.llWeight = Utils.castView(view, R.id.ll_weight, "field 'llWeight'", LinearLayout.class);
		view2131231003 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		// The remaining phone and email views are plain lookups with no listener.
		target.ivUserphone = Utils.findRequiredViewAsType(source, R.id.iv_userphone, "field 'ivUserphone'", ImageView.class);
		target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
		target.ivUseremail = Utils.findRequiredViewAsType(source, R.id.iv_useremail, "field 'ivUseremail'", ImageView.class);
		target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		// Takes a local copy of the activity so its fields can still be cleared after this.target
		// is set to null.
		UserInfoRegisterActivityOld target = this.target;
		// A second unbind fails at this point instead of dereferencing a cleared binding.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Setting every bound field of the activity back to null drops its references to the
		// layout's views.
		target.tvName = null;
		target.ivUseradd = null;
		target.tvNewuser = null;
		target.lvUser = null;
		target.ivUsericon = null;
		target.etName = null;
		target.ivUserbirth = null;
		target.tvBirth = null;
		target.ivBitrhexpand = null;
		target.llBirth = null;
		target.ivUsersex = null;
		target.ivUserheigh = null;
		target.tvHeigh = null;
		target.ivHeighExpand = null;
		target.llHeigh = null;
		target.ivUserweight = null;
		target.tvWeight = null;
		target.ivWeightExpand = null;
		target.llWeight = null;
		target.ivUserphone = null;
		target.etPhone = null;
		target.ivUseremail = null;
		target.etEmail = null;

		// Each listener closure holds target, so detaching the listeners stops the four views from
		// keeping the activity reachable.
		view2131230943.setOnClickListener(null);
		view2131230943 = null;
		view2131230975.setOnClickListener(null);
		view2131230975 = null;
		view2131230984.setOnClickListener(null);
		view2131230984 = null;
		view2131231003.setOnClickListener(null);
		view2131231003 = null;
	}
}
