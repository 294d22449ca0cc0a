/*
 * Binds the video-count dialog's video view, start button and count label from its layout when
 * constructed, and clears them on unbind. The one-argument constructor searches under the dialog
 * window's decor view, and each id must exist with the expected type or the constructor throws.
 */
package cn.garmetra.ems.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garmetra.ems.R;
import cn.garmetra.ems.widget.MyVideoView;

public class DialogVideoCount_ViewBinding implements Unbinder {
  private DialogVideoCount target;

  @UiThread
  public DialogVideoCount_ViewBinding(DialogVideoCount target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogVideoCount_ViewBinding(DialogVideoCount target, View source) {
    this.target = target;

    target.myVideoView = Utils.findRequiredViewAsType(source, R.id.mvView, "field 'myVideoView'", MyVideoView.class);
    target.btnStart = Utils.findRequiredViewAsType(source, R.id.btn_start, "field 'btnStart'", Button.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogVideoCount target = this.target;
    // unbind runs once; later calls throw because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myVideoView = null;
    target.btnStart = null;
    target.tvCount = null;
  }
}
