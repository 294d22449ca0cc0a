/*
 * Fills the modify-content dialog's nine view fields from its layout: a title text, an editable
 * content field, layout rows, two plain views, a relative container and the sure label. Binding
 * happens once in the constructor, against the decor view of the dialog's window unless a source
 * view is given. Unbind drops the target and every field so the dialog no longer holds the views.
 */
package cn.garmetra.ems.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garmetra.ems.R;

public class DialogModifyContent_ViewBinding implements Unbinder {
  private DialogModifyContent target;

  @UiThread
  public DialogModifyContent_ViewBinding(DialogModifyContent target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogModifyContent_ViewBinding(DialogModifyContent target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // line and view are bound as plain View with findRequiredView, so only their presence is
    // checked, not their type.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", EditText.class);
    target.llLayout = Utils.findRequiredViewAsType(source, R.id.ll_layout, "field 'llLayout'", LinearLayout.class);
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.llCancel = Utils.findRequiredViewAsType(source, R.id.ll_cancel, "field 'llCancel'", LinearLayout.class);
    target.llSure = Utils.findRequiredViewAsType(source, R.id.ll_sure, "field 'llSure'", LinearLayout.class);
    target.iamfather = Utils.findRequiredViewAsType(source, R.id.iamfather, "field 'iamfather'", RelativeLayout.class);
    target.tvSure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tvSure'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogModifyContent target = this.target;
    // A second unbind finds target already null and throws instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.line = null;
    target.tvContent = null;
    target.llLayout = null;
    target.view = null;
    target.llCancel = null;
    target.llSure = null;
    target.iamfather = null;
    target.tvSure = null;
  }
}
