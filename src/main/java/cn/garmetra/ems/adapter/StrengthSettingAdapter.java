/*
 * Lists strength rows in a RecyclerView, each with a title, a progress bar, a percent label, and
 * plus and minus buttons. A row tap flips the row's selected flag, records curPos and reports the
 * position to the OnBodyListener. Plus and minus step the row's progress by one within 0 to 100
 * and push the new value into partPulse through TrainingHelper.updatePulseInfoByPos. They then
 * redraw the list and call afterAdjust. The handlers read partPulse at click time, so setPartPulse
 * decides which pulse object receives each change.
 */
package cn.garmetra.ems.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garmetra.ems.R;
import cn.garmetra.ems.callback.OnBodyListener;
import cn.garmetra.ems.helper.TrainingHelper;
import cn.garmetra.ems.model.PartPulse;
import cn.garmetra.ems.model.play.StrengthInfo;

import com.cydatra.nfhelper.adapter.SRecycleMoreAdapter;
import com.cydatra.nfhelper.utils.SUtils;
import com.cydatra.nfhelper.view.RImageView;

public class StrengthSettingAdapter extends SRecycleMoreAdapter {

    OnBodyListener onSimpleClickListener;
    int curPos;
    PartPulse partPulse;

    public StrengthSettingAdapter(Context context, OnBodyListener onSimpleClickListener) {
        super(context);
        this.onSimpleClickListener = onSimpleClickListener;
    }

    @Override
    public RecyclerView.ViewHolder setContentView(ViewGroup parent) {
        return new ViewHolder(createHolderView(R.layout.item_strength_setting, parent));
    }

    @Override
    public void bindContentView(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder vh = (ViewHolder) holder;
        StrengthInfo strengthInfo = (StrengthInfo) items.get(position);
        // A tap toggles selection rather than only setting it, so tapping a selected row deselects
        // it. Every row is rebound before the listener is told the position.
        vh.rlParent.setOnClickListener(v -> {
            curPos = position;
            strengthInfo.setSelected(!strengthInfo.isSelected());
            notifyDataSetChanged();
            onSimpleClickListener.onClick(position);
        });
        if (strengthInfo.isSelected()) {
            vh.tvTitle.setBackgroundResource(R.drawable.circle3);
        } else if (strengthInfo.getProgress() > 0) {
            vh.tvTitle.setBackgroundResource(R.drawable.circle2);
        } else {
            vh.tvTitle.setBackgroundResource(R.drawable.circle1);
        }
        vh.seekBar.setProgress(strengthInfo.getProgress());
        vh.tvTitle.setText(strengthInfo.getTitleRes());
        // Progress is shown as a percentage, e.g. 37 displays "37%".
        vh.tvProgress.setText(strengthInfo.getProgress() + "%");
        setStatus(vh.tvTitle, strengthInfo);
        enhanceStrength(vh.ivEnhance, strengthInfo);
        lessenStrength(vh.ivLessen, strengthInfo);
    }

    /**
     * 减号
     */
    private void lessenStrength(RImageView vh, StrengthInfo strengthInfo) {
        // Minus does nothing at zero, so progress never goes negative. For example, 1 becomes 0,
        // and later taps are ignored without calling afterAdjust.
        vh.setOnClickListener(v -> {
            if (strengthInfo.getProgress() > 0) {
                strengthInfo.setProgress(strengthInfo.getProgress() - 1);
                TrainingHelper.updatePulseInfoByPos(strengthInfo.getPos(), strengthInfo.getProgress(), partPulse);
                notifyDataSetChanged();
                onSimpleClickListener.afterAdjust();
            }
        });
    }

    /**
     * 加号
     */
    private void enhanceStrength(RImageView vh, StrengthInfo strengthInfo) {
        vh.setOnClickListener(v -> {
            // Plus stops at 100: 99 becomes 100, and a later tap changes nothing.
            if (strengthInfo.getProgress() < 100) {
                strengthInfo.setProgress(strengthInfo.getProgress() + 1);
                TrainingHelper.updatePulseInfoByPos(strengthInfo.getPos(), strengthInfo.getProgress(), partPulse);
                notifyDataSetChanged();
                onSimpleClickListener.afterAdjust();
            }
        });
    }

    public PartPulse getPartPulse() {
        return partPulse;
    }

    public void setPartPulse(PartPulse partPulse) {
        this.partPulse = partPulse;
    }

    /**
     * Picks the title's final background and text colour, replacing the background chosen earlier
     * in bindContentView. Selected rows get circle2, unselected rows at zero get circle1, and all
     * others get circle3.
     */
    void setStatus(TextView view, StrengthInfo strengthInfo) {
        if (strengthInfo.isSelected()) {
            view.setBackgroundResource(R.drawable.circle2);
            view.setTextColor(getResourceColor(R.color.twobodypartbg));
        } else if (strengthInfo.getProgress() == 0) {
            view.setBackgroundResource(R.drawable.circle1);
            view.setTextColor(getResourceColor(R.color.onebodypartbg));
        } else {
            view.setBackgroundResource(R.drawable.circle3);
            view.setTextColor(getResourceColor(R.color.threebodypartbg));
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_progress)
        TextView tvProgress;
        @BindView(R.id.sb_strength)
        ProgressBar seekBar;
        @BindView(R.id.rl_parent)
        RelativeLayout rlParent;
        @BindView(R.id.iv_enhance)
        RImageView ivEnhance;
        @BindView(R.id.iv_lessen)
        RImageView ivLessen;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            final Context context = tvTitle.getContext();
            // Row height is the screen height minus twice dp_140 and minus 50 dp, divided by five.
            // For example, 1920 px with dp_140 at 280 px and 50 dp at 100 px gives (1920 - 560 -
            // 100) / 5 = 252 px. The title is made a square of that side.
            rlParent.getLayoutParams().height = (int) ((SUtils.screenHeight - context.getResources().getDimension(R.dimen.dp_140) * 2 - SUtils.getDip(context, 50)) / 5);
            tvTitle.getLayoutParams().width = rlParent.getLayoutParams().height;
            tvTitle.getLayoutParams().height = rlParent.getLayoutParams().height;
        }
    }
}
