/*
 * Shows scheme cards in which one card with a non-negative id is highlighted as selected. Entries
 * with id -1 or -2 are drawn as fixed yellow entries. Tapping a card with a non-negative id moves
 * the selection to that card and redraws every row. The start button on the selected card hands
 * selectPos and the scheme to the StartSchemeListener, if one has been set.
 */
package cn.garmetra.ems.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garmetra.ems.R;
import cn.garmetra.ems.callback.StartSchemeListener;
import cn.garmetra.ems.model.SchemeInfo;

import com.cydatra.nfhelper.adapter.SRecycleMoreAdapter;
import com.cydatra.nfhelper.listener.OnReturnObjectClickListener;
import com.cydatra.nfhelper.utils.STextUtils;
import com.cydatra.nfhelper.utils.SUtils;

public class SchemeAdapter extends SRecycleMoreAdapter {
    /**
     * Receives the SchemeInfo for taps on cards with id -1, -2 or any non-negative id.
     */
    OnReturnObjectClickListener listener;

    public SchemeAdapter(Context context, OnReturnObjectClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder setContentView(ViewGroup parent) {
        return new ViewHolder(createHolderView(R.layout.item_scheme, parent));
    }

    /**
     * Position of the highlighted card. It starts at 0 by int default, so the first row is drawn
     * as selected before any tap if its id is non-negative.
     */
    int selectPos;
    int videoHeight;

    @Override
    public void bindContentView(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder schemeHolder = (ViewHolder) holder;
        // Every item must be a SchemeInfo, or the cast throws.
        final SchemeInfo schemeInfo = (SchemeInfo) items.get(position);

        STextUtils.setNotEmptText(schemeHolder.tvDesc, schemeInfo.getDesc());

        schemeHolder.rlParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Non-negative ids move the selection and call notifyDataSetChanged, so the old
                // highlight is redrawn off. Ids -1 and -2 only notify the listener. Other negative
                // ids, such as -3, do nothing.
                if (schemeInfo.getId() >= 0) {
                    selectPos = position;
                    listener.onClick(schemeInfo);
                    notifyDataSetChanged();
                } else if (schemeInfo.getId() == -1) {
                    listener.onClick(schemeInfo);
                } else if (schemeInfo.getId() == -2) {
                    listener.onClick(schemeInfo);
                }
            }
        });
        STextUtils.setNotEmptText(schemeHolder.tvName, schemeInfo.getTitle());

        // Negative-id cards get the yellow mask, grey text and no start button, and their title
        // set just above is replaced by a string resource.
        if (schemeInfo.getId() < 0) {
            schemeHolder.ivMask.setBackground(context.getResources().getDrawable(R.drawable.so_scheme_yellow_5));
            schemeHolder.ivStart.setVisibility(View.GONE);
            SUtils.setPic(schemeHolder.ivCover, schemeInfo.getCover());
            schemeHolder.tvDesc.setTextColor(getResourceColor(R.color.grey_e3));
            schemeHolder.tvName.setTextColor(getResourceColor(R.color.grey_e3));
            // Id -1 shows the relax label; every other negative id shows the manual label.
            schemeHolder.tvName.setText(schemeInfo.getId() == -1 ? R.string.relax : R.string.manual);
        } else {
            SUtils.setPic(schemeHolder.ivCover, schemeInfo.getCover());
            // Only the selected non-negative card gets the white mask, white text and a visible
            // start button.
            if (selectPos == position) {
                schemeHolder.ivMask.setBackground(context.getResources().getDrawable(R.drawable.so_scheme_white_5));
                schemeHolder.ivStart.setVisibility(View.VISIBLE);
                schemeHolder.tvDesc.setTextColor(getResourceColor(R.color.white));
                schemeHolder.tvName.setTextColor(getResourceColor(R.color.white));

            } else {
                schemeHolder.ivStart.setVisibility(View.GONE);
                schemeHolder.ivMask.setBackground(context.getResources().getDrawable(R.drawable.so_scheme_black_5));
                schemeHolder.tvDesc.setTextColor(getResourceColor(R.color.grey_e3));
                schemeHolder.tvName.setTextColor(getResourceColor(R.color.grey_e3));
            }
        }

        schemeHolder.ivStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Start taps are ignored until a listener is set. The listener receives selectPos,
                // which matches this row because the start button is visible only on the selected
                // card.
                if (onStartSchemeListener != null) onStartSchemeListener.onStart(selectPos, schemeInfo);
            }
        });
    }


    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    /**
     * Optional; it stays null until setOnStartSchemeListener is called.
     */
    StartSchemeListener onStartSchemeListener;

    public void setOnStartSchemeListener(StartSchemeListener onStartSchemeListener) {
        this.onStartSchemeListener = onStartSchemeListener;
    }

    /**
     * Fields are bound once in the constructor and reused across binds of recycled rows.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_cover)
        ImageView ivCover;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.rl_parent)
        ConstraintLayout rlParent;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.iv_start)
        ImageView ivStart;
        @BindView(R.id.iv_mask)
        ImageView ivMask;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
