/*
 * Fills a RecyclerView with SchemeInfo cards and reports a tap on a card to the listener given at
 * construction. SRecycleMoreAdapter owns the items list and calls setContentView to create holders
 * and bindContentView to fill them. Each holder sizes its card from the screen dimensions when it
 * is created. Positions 0 to 3 each get their own title colour and background drawable, and the
 * delete icon is hidden on every bind.
 */
package cn.garmetra.ems.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garmetra.ems.R;
import cn.garmetra.ems.model.SchemeInfo;

import com.cydatra.nfhelper.adapter.SRecycleMoreAdapter;
import com.cydatra.nfhelper.listener.OnReturnObjectClickListener;
import com.cydatra.nfhelper.utils.Logs;
import com.cydatra.nfhelper.utils.STextUtils;
import com.cydatra.nfhelper.utils.SUtils;

public class SchemeManualTopAdapter extends SRecycleMoreAdapter {
    /**
     * Receives the SchemeInfo of the tapped card, not its position.
     */
    OnReturnObjectClickListener listener;
    int selectPos;
    int videoHeight;

    public SchemeManualTopAdapter(Context context, OnReturnObjectClickListener listener) {
        super(context);
        this.listener = listener;
    }


    @Override
    public RecyclerView.ViewHolder setContentView(ViewGroup parent) {
        // createHolderView comes from the base adapter. The inflated layout must contain all four
        // ids bound in ViewHolder.
        return new ViewHolder(createHolderView(R.layout.item_scheme_manual_top, parent));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_add_manual)
        LinearLayout rlAddManual;
        @BindView(R.id.ll_add_parent)
        RelativeLayout llAddParent;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.iv_delete)
        ImageView ivDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding must come before the sizing below, because rlAddManual is null until
            // ButterKnife fills it.
            ButterKnife.bind(this, itemView);
            // Each card takes a quarter of the usable screen width
            ViewGroup.LayoutParams layoutParams = rlAddManual.getLayoutParams();
            // Example: screenWidth 1080 and 30dp at density 3 (90px) gives (1080 - 90) * 0.25 =
            // 247.5, truncated to 247. Height uses 39% of screenHeight, so 720 gives 280. The
            // params are changed in place before the view's first layout.
            layoutParams.width = (int) ((SUtils.screenWidth - SUtils.getDip(rlAddManual.getContext(), 30)) * 0.25);
            layoutParams.height = (int) ((SUtils.screenHeight) * 0.39);
        }
    }

    @Override
    public void bindContentView(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder schemeHolder = (ViewHolder) holder;
        // Every item must be a SchemeInfo. Any other type throws ClassCastException here.
        final SchemeInfo schemeInfo = (SchemeInfo) items.get(position);
        // Only the llAddParent area reacts to taps. The listener receives the SchemeInfo captured
        // for this bind.
        schemeHolder.llAddParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(schemeInfo);
            }
        });
        schemeHolder.llAddParent.requestDisallowInterceptTouchEvent(true);
        // setNotEmptText from the helper library sets the title from the item's title.
        STextUtils.setNotEmptText(schemeHolder.tvTitle, schemeInfo.getTitle());
        Logs.i("-----------------------" + schemeInfo.getId());
        // Styling is chosen by position, not by item content. From position 4 on, no branch runs,
        // so the colour and background stay as the layout or an earlier bind left them.
        if (position == 0) {
            schemeHolder.tvTitle.setTextColor(getResourceColor(R.color.yellow_77b));
            schemeHolder.rlAddManual.setBackgroundResource(R.drawable.ic_strength);
        } else if (position == 1) {
            schemeHolder.tvTitle.setTextColor(getResourceColor(R.color.green_2f));
            schemeHolder.rlAddManual.setBackgroundResource(R.drawable.ic_stretching);
        } else if (position == 2) {
            schemeHolder.tvTitle.setTextColor(getResourceColor(R.color.blue_53));
            schemeHolder.rlAddManual.setBackgroundResource(R.drawable.ic_endurance);
        } else if (position == 3) {
            schemeHolder.tvTitle.setTextColor(getResourceColor(R.color.yellow_ffb));
            schemeHolder.rlAddManual.setBackgroundResource(R.drawable.ic_recovery);
        }
        // Cards in this list never show the delete icon.
        schemeHolder.ivDelete.setVisibility(View.GONE);
    }
}
