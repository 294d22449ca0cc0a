/*
 * Shows a list of ImpulseMode items as cover thumbnails in a RecyclerView, with one item marked as
 * selected. bindContentView draws each row from selectPos and the item's impulse type. A tap on a
 * row moves the selection, redraws every row and then reports the tapped position to the listener
 * given at construction. setSelectPos lets outside code move the selection the same way without
 * calling that listener.
 */
package cn.garmetra.ems.module.video.adatper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garmetra.ems.R;
import cn.garmetra.ems.model.ImpulseMode;

import com.cydatra.nfhelper.adapter.SRecycleMoreAdapter;
import com.cydatra.nfhelper.listener.OnSimpleClickListener;
import com.cydatra.nfhelper.utils.SUtils;
import com.cydatra.nfhelper.view.RoundAngleImageView;

public class VideoListAdapter extends SRecycleMoreAdapter {
    int videoHeight;
    /**
     * Index of the selected row. It starts at 0, so the first item is selected before any tap or
     * setSelectPos call.
     */
    int selectPos = 0;
    OnSimpleClickListener listener;

    public VideoListAdapter(Context context, OnSimpleClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder setContentView(ViewGroup parent) {
        View view = createHolderView(R.layout.item_video, parent);
        return new VideoViewHolder(view);
    }

    @Override
    public void bindContentView(RecyclerView.ViewHolder viewHolder, final int position) {
        VideoViewHolder holder = (VideoViewHolder) viewHolder;
        // items must hold ImpulseMode objects, or this cast throws.
        ImpulseMode data = (ImpulseMode) items.get(position);
        SUtils.setPic(holder.ivCover, data.getCover());
        // The selected row shows no index and a transparent mask. Any other row shows a 1-based
        // index over the list size, so position 2 of 5 reads 3/5.
        if (selectPos == position) {
            holder.tvIndex.setText("");
            holder.ivMask.setBackgroundColor(getResourceColor(R.color.transparent));
        } else {
            holder.tvIndex.setText((position+1)+"/"+items.size());
            holder.ivMask.setBackgroundResource(R.drawable.so_yellowe7_5);
        }
        // The listener is created on each bind and captures that bind's position. selectPos is
        // updated before notifyDataSetChanged so every rebound row uses the new selection.
        holder.rlParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPos = position;
                notifyDataSetChanged();
                listener.onClick(position);
            }
        });
        // Every branch sets the index color, and every branch except type 1 sets tip visibility,
        // because recycled holders keep values from their previous item. Types 1 and 3 also set
        // tip text and show the tip only on unselected rows.
        int impulseType = data.getImpulseType();
        if (impulseType == 1) {
            if (selectPos == position) {
                holder.tvTip.setVisibility(View.GONE);
            } else {
                holder.tvTip.setVisibility(View.VISIBLE);
            }
            holder.tvTip.setTextColor(getResourceColor(R.color.yellow_b6));
            holder.tvTip.setText(R.string.short_warn_up);
            holder.tvIndex.setTextColor(getResourceColor(R.color.yellow_b6));
        } else if(impulseType == 2) {
            holder.tvTip.setVisibility(View.GONE);
            holder.tvIndex.setTextColor(getResourceColor(R.color.yellow_b6));
        } else if (impulseType == 3) {
            if (selectPos == position) {
                holder.tvTip.setVisibility(View.GONE);
            } else {
                holder.tvTip.setVisibility(View.VISIBLE);
            }
            holder.tvTip.setText(R.string.rest);
            holder.tvTip.setTextColor(getResourceColor(R.color.yellowFFE));
            holder.tvIndex.setTextColor(getResourceColor(R.color.yellowFFE));
        } else {
            holder.tvIndex.setTextColor(getResourceColor(R.color.white));
            holder.tvTip.setVisibility(View.GONE);
        }

    }

    /**
     * Redraws all rows without calling the listener.
     */
    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
        notifyDataSetChanged();
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_cover)
        RoundAngleImageView ivCover;
        @BindView(R.id.tv_index)
        TextView tvIndex;
        @BindView(R.id.rl_parent)
        RelativeLayout rlParent;
        @BindView(R.id.tv_tip)
        TextView tvTip;
        @BindView(R.id.iv_mask)
        ImageView ivMask;

        public VideoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
