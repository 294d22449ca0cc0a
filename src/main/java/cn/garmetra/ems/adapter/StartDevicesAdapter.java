/*
 * Shows one square cell per device in a RecyclerView list. Each cell has a numbered label, an icon
 * colour picked by position, and a status marker that shows whether a Bluetooth address is set. A
 * tap flips the device's chosen flag, makes that cell the highlighted one through curPos, redraws
 * every row and then reports the position to the listener. setSelectPos lets callers move the
 * highlight without a tap.
 */
package cn.garmetra.ems.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garmetra.ems.R;
import cn.garmetra.ems.model.DeviceIdBean;

import com.cydatra.nfhelper.adapter.SRecycleMoreAdapter;
import com.cydatra.nfhelper.listener.OnSimpleClickListener;
import com.cydatra.nfhelper.utils.SUtils;
import com.cydatra.nfhelper.view.RoundAngleImageView;

public class StartDevicesAdapter extends SRecycleMoreAdapter {

    OnSimpleClickListener onSimpleClickListener;
    /**
     * Icon backgrounds indexed directly by adapter position, so only positions 0 to 6 have an
     * entry.
     */
    int[] colors = {
            R.drawable.so_device1_oval,
            R.drawable.so_device2_oval,
            R.drawable.so_device3_oval,
            R.drawable.so_device4_oval,
            R.drawable.so_device5_oval,
            R.drawable.so_device6_oval,
            R.drawable.so_device7_oval,
    };
    /**
     * Position whose label is white, the item layout's colour; every other position is set to
     * black on bind.
     */
    int curPos;

    public StartDevicesAdapter(Context context, OnSimpleClickListener onSimpleClickListener) {
        super(context);
        this.onSimpleClickListener = onSimpleClickListener;
    }

    @Override
    public RecyclerView.ViewHolder setContentView(ViewGroup parent) {
        return new ViewHolder(createHolderView(R.layout.item_devices, parent));
    }

    @Override
    public void bindContentView(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder vh = (ViewHolder) holder;
        DeviceIdBean deviceIdBean = (DeviceIdBean) items.get(position);
        // Label is the two-digit one-based index, e.g. index 2 shows "03" and index 9 "10".
        vh.tvName.setText((deviceIdBean.getIndex() < 9 ? "0" : "") + (deviceIdBean.getIndex() + 1));
        vh.ivIcon.setBackgroundResource(colors[position]);
        if (position != curPos) {
            vh.tvName.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            vh.tvName.setTextColor(context.getResources().getColor(R.color.white));
        }
        // The listener captures this bind's position and bean. notifyDataSetChanged rebinds every
        // row, so the previously highlighted label turns black and the tapped one turns white.
        vh.rlParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceIdBean.setChoose(!deviceIdBean.isChoose());
                curPos = position;
                notifyDataSetChanged();
                onSimpleClickListener.onClick(position);
            }
        });
        // A null or empty address shows the grey marker; any non-empty address shows the red one.
        if (TextUtils.isEmpty(deviceIdBean.getBluetoothdeviceAddress())) {
            vh.ivStatus.setBackgroundResource(R.drawable.so_grey22_45);
        } else {
            vh.ivStatus.setBackgroundResource(R.drawable.so_red_oval);
        }
    }

    /**
     * Moves the white-label highlight to curPos and redraws all rows; the chosen flags on the
     * beans are left unchanged.
     */
    public void setSelectPos(int curPos) {
        this.curPos = curPos;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon)
        RoundAngleImageView ivIcon;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.iv_status)
        ImageView ivStatus;
        @BindView(R.id.rl_parent)
        RelativeLayout rlParent;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Each cell is square, with a side of one eighth of the screen height minus the dp_140
            // dimension. For example, a 1920 px screen with dp_140 at 280 px gives (1920 - 280) /
            // 8 = 205 px.
            rlParent.getLayoutParams().height = (int) ((SUtils.screenHeight - ivIcon.getContext().getResources().getDimension(R.dimen.dp_140)) / 8);
            rlParent.getLayoutParams().width = rlParent.getLayoutParams().height;
        }
    }
}
