/*
 * Looks up the help dialog's web view and check box by id, stores them in its fields, and nulls
 * them again on unbind. Each lookup is required, so a layout missing either id, or holding a view
 * of another type there, fails in the constructor.
 */
package cn.garmetra.ems.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garmetra.ems.R;

public class DialogHelp_ViewBinding implements Unbinder {
  private DialogHelp target;

  @UiThread
  public DialogHelp_ViewBinding(DialogHelp target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogHelp_ViewBinding(DialogHelp target, View source) {
    this.target = target;

    target.wbContainer = Utils.findRequiredViewAsType(source, R.id.wb_container, "field 'wbContainer'", WebView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", AppCompatCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogHelp target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields makes any later unbind throw.
    this.target = null;

    target.wbContainer = null;
    target.checkBox = null;
  }
}
