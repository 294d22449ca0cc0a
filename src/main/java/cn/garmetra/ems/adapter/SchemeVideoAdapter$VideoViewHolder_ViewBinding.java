/*
 * Binds the ten views of a SchemeVideoAdapter.VideoViewHolder from an inflated item view and
 * releases them on unbind. Each lookup checks that the id exists and has the declared class,
 * including the cover as a RoundAngleImageView and the player as MyVideoView. unbind drops the
 * holder reference before nulling the fields, so a repeated call throws.
 */
package cn.garmetra.ems.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garmetra.ems.R;
import cn.garmetra.ems.widget.MyVideoView;

import com.cydatra.nfhelper.view.RoundAngleImageView;

public class SchemeVideoAdapter$VideoViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder. It is null after unbind, and unbind uses that to detect a second call.
   */
  private SchemeVideoAdapter.VideoViewHolder target;

  @UiThread
  public SchemeVideoAdapter$VideoViewHolder_ViewBinding(SchemeVideoAdapter.VideoViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a class mismatch throws at construction, so item_scheme_video must match
    // these ten field types.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", RoundAngleImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.ivMask = Utils.findRequiredViewAsType(source, R.id.iv_mask, "field 'ivMask'", ImageView.class);
    target.rlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'rlParent'", RelativeLayout.class);
    // The player must be the app's MyVideoView widget, since the holder calls its stop, isPrepared
    // and setLooping methods.
    target.myVideoView = Utils.findRequiredViewAsType(source, R.id.myVideoView, "field 'myVideoView'", MyVideoView.class);
    target.flVideo = Utils.findRequiredViewAsType(source, R.id.fl_video, "field 'flVideo'", FrameLayout.class);
    target.rlVideo = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'rlVideo'", RelativeLayout.class);
    target.ivVideoCover = Utils.findRequiredViewAsType(source, R.id.iv_video_cover, "field 'ivVideoCover'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SchemeVideoAdapter.VideoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields makes the null check above fail on any repeat call.
    this.target = null;

    target.ivCover = null;
    target.tvTime = null;
    target.tvName = null;
    target.tvDesc = null;
    target.ivMask = null;
    target.rlParent = null;
    target.myVideoView = null;
    target.flVideo = null;
    target.rlVideo = null;
    target.ivVideoCover = null;
  }
}
