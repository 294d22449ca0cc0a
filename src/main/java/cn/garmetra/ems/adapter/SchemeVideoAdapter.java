/*
 * Lists ImpulseMode entries as video cards in a RecyclerView, with at most one card expanded at a
 * time. The selectPos field, shared by all rows, records the expanded position. A tap toggles it,
 * reports a newly chosen entry to the listener, and rebinds every row. An expanded rest or oxygen
 * card shows only its still cover. Other expanded types loop their front video and hide the
 * overlay cover half a second after playback starts. Every bind also fills in the name, duration
 * and a type label.
 */
package cn.garmetra.ems.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garmetra.ems.R;
import cn.garmetra.ems.constants.ImpulseType;
import cn.garmetra.ems.helper.UIHelper;
import cn.garmetra.ems.model.ImpulseMode;
import cn.garmetra.ems.widget.MyVideoView;

import com.cydatra.nfhelper.adapter.SRecycleMoreAdapter;
import com.cydatra.nfhelper.listener.OnReturnObjectClickListener;
import com.cydatra.nfhelper.utils.Logs;
import com.cydatra.nfhelper.utils.STextUtils;
import com.cydatra.nfhelper.utils.STimeUtils;
import com.cydatra.nfhelper.utils.SUtils;
import com.cydatra.nfhelper.utils.SViewUtils;
import com.cydatra.nfhelper.view.RoundAngleImageView;

public class SchemeVideoAdapter extends SRecycleMoreAdapter {
    OnReturnObjectClickListener listener;
    /**
     * Position of the expanded card, or -1 for none. Its int default is 0, so the first card
     * starts out expanded.
     */
    int selectPos;
    int videoHeight;

    public SchemeVideoAdapter(Context context, OnReturnObjectClickListener listener) {
        super(context);
        this.listener = listener;
    }


    @Override
    public RecyclerView.ViewHolder setContentView(ViewGroup parent) {
        return new VideoViewHolder(createHolderView(R.layout.item_scheme_video, parent));
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_cover)
        RoundAngleImageView ivCover;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.iv_mask)
        ImageView ivMask;
        @BindView(R.id.rl_parent)
        RelativeLayout rlParent;
        @BindView(R.id.myVideoView)
        MyVideoView myVideoView;
        @BindView(R.id.fl_video)
        FrameLayout flVideo;
        @BindView(R.id.iv_video_cover)
        ImageView ivVideoCover;
        @BindView(R.id.rl_video)
        RelativeLayout rlVideo;

        public VideoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            SUtils.getDip(ivVideoCover.getContext(), 250);
            // Example: screenWidth 1080 gives 626 (from 626.4). Subtracting 20dp at density 3
            // (60px) leaves 566, and 566 / 1.78 gives a height of 317, close to 16:9.
            int width = (int) (SUtils.screenWidth * 0.58) - SUtils.getDip(ivVideoCover.getContext(), 20);
            flVideo.getLayoutParams().width = width;
            int height = (int) (width / 1.78f);
            flVideo.getLayoutParams().height = height;
            // The overlay cover gets the same size as the video frame so that it covers the player
            // exactly.
            SViewUtils.setViewWidth(ivVideoCover, width, false);
            SViewUtils.setViewHeight(ivVideoCover, height, false);
        }
    }

    @Override
    public void bindContentView(RecyclerView.ViewHolder holder, final int position) {
        // Non-recyclable holders are not handed to another position, so a holder's player and
        // listeners stay with the row they were set up for.
        holder.setIsRecyclable(false);
        final VideoViewHolder videoHolder = (VideoViewHolder) holder;
        // Every item must be an ImpulseMode.
        final ImpulseMode videoBean = (ImpulseMode) items.get(position);
        SUtils.setPic(videoHolder.ivCover, videoBean.getCover());
        videoHolder.rlParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with selectPos 2, tapping row 2 sets -1 and collapses it without
                // calling the listener. Tapping row 5 sets 5 and passes entry 5 to the listener.
                if (selectPos == position) {
                    selectPos = -1;
                } else {
                    selectPos = position;
                    listener.onClick(videoBean);
                }
                // Rebinds every row so the previously expanded card falls into the collapsed
                // branch and stops its video.
                notifyDataSetChanged();
            }
        });
        // The Float hold-up time is unboxed and truncated, so 90.7 becomes 90. A null value throws
        // NullPointerException on unboxing.
        STimeUtils.setMinuteAndSecond(videoHolder.tvTime, (int) videoBean.getHolduptime().floatValue());
        SUtils.setPic(videoHolder.ivVideoCover, videoBean.getCover());
        if (selectPos == position) {
            videoHolder.ivVideoCover.setVisibility(View.VISIBLE);
            Logs.i("type:" + videoBean.getImpulseType() + ",,," + videoBean.getFrontVideo());
            // Rest and oxygen entries get no playback. The player is stopped and hidden, and only
            // the centre-cropped cover is shown.
            if (videoBean.getImpulseType() == ImpulseType.TYPE_REST || videoBean.getImpulseType() == ImpulseType.TYPE_OXYGEN) {

                videoHolder.rlVideo.setVisibility(View.VISIBLE);
                videoHolder.myVideoView.stop();
                videoHolder.myVideoView.setVisibility(View.GONE);
                Logs.i("type:" + videoBean.getImpulseType() + ",,," + videoBean.getFrontVideo());
                videoHolder.ivCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                videoHolder.ivCover.setScaleType(ImageView.ScaleType.FIT_XY);
                Logs.i("type:" + videoBean.getImpulseType() + ",,," + videoBean.getFrontVideo());

                // With an empty front video the player is not touched and the overlay cover stays
                // visible, although rlVideo is still shown below.
                if (!TextUtils.isEmpty(videoBean.getFrontVideo())) {

                    videoHolder.myVideoView.setVisibility(View.VISIBLE);
                    UIHelper.setVideoPath(videoBean.getFrontVideo(), videoBean.getVideoName(), videoHolder.myVideoView);
                    videoHolder.myVideoView.setLooping(true);
                    // An already prepared player starts at once. Otherwise start waits for the
                    // prepared callback. In both paths the cover stays up for 500ms after start
                    // before it is hidden.
                    if (videoHolder.myVideoView.isPrepared()) {
                        videoHolder.myVideoView.start();
                        videoHolder.ivVideoCover.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                videoHolder.ivVideoCover.setVisibility(View.GONE);
                            }
                        }, 500);
                    } else {

                        videoHolder.myVideoView.setOnPreparedListener(mp -> {
                            videoHolder.myVideoView.start();
                            videoHolder.ivVideoCover.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    videoHolder.ivVideoCover.setVisibility(View.GONE);
                                }
                            }, 500);
                        });

                    }
                }
                videoHolder.rlVideo.setVisibility(View.VISIBLE);
            }

        } else {
            // A collapsed card hides the video area and stops its player, which is how the
            // notifyDataSetChanged after a tap stops the old card.
            videoHolder.ivVideoCover.setVisibility(View.GONE);
            videoHolder.myVideoView.stop();
            videoHolder.rlVideo.setVisibility(View.GONE);
        }
        int type = videoBean.getImpulseType();
        STextUtils.setNotEmptText(videoHolder.tvName, videoBean.getVideoName());
        // The label depends on type. Rest, warm-up and test use string resources, and only test
        // hides the duration.
        if (type == ImpulseType.TYPE_REST) {
            videoHolder.tvDesc.setVisibility(View.VISIBLE);
            videoHolder.tvTime.setVisibility(View.VISIBLE);
            videoHolder.tvDesc.setText(context.getResources().getString(R.string.rest));
        } else if (type == ImpulseType.TYPE_WARM) {
            videoHolder.tvDesc.setVisibility(View.VISIBLE);
            videoHolder.tvTime.setVisibility(View.VISIBLE);
            videoHolder.tvDesc.setText(context.getResources().getString(R.string.short_warn_up));
        } else if (type == ImpulseType.TYPE_TEST) {
            videoHolder.tvDesc.setVisibility(View.VISIBLE);
            videoHolder.tvTime.setVisibility(View.GONE);
            videoHolder.tvDesc.setText(context.getResources().getString(R.string.test));
        } else {
            videoHolder.tvTime.setVisibility(View.VISIBLE);
            // A videoMode of 0 shows IMPULSE, and any other value shows STEADY.
            STextUtils.setNotEmptText(videoHolder.tvDesc, videoBean.getVideoMode() == 0 ? "IMPULSE" : "STEADY");
            videoHolder.tvDesc.setVisibility(View.VISIBLE);
        }
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }
}
