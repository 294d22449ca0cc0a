/*
 * Fills the five view fields of a VideoListAdapter row holder from its item view, and clears them
 * again on unbind.
 */
package cn.garmetra.ems.module.video.adatper;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garmetra.ems.R;

import com.cydatra.nfhelper.view.RoundAngleImageView;

public class VideoListAdapter$VideoViewHolder_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, so a second unbind then throws.
   */
  private VideoListAdapter.VideoViewHolder target;

  @UiThread
  public VideoListAdapter$VideoViewHolder_ViewBinding(VideoListAdapter.VideoViewHolder target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing from source or the view has another type, so
    // item_video rows must contain all five ids.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", RoundAngleImageView.class);
    target.tvIndex = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'tvIndex'", TextView.class);
    target.rlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'rlParent'", RelativeLayout.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.ivMask = Utils.findRequiredViewAsType(source, R.id.iv_mask, "field 'ivMask'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoListAdapter.VideoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the holder's fields are cleared. No listeners are attached here, so none need removing.
    target.ivCover = null;
    target.tvIndex = null;
    target.rlParent = null;
    target.tvTip = null;
    target.ivMask = null;
  }
}
