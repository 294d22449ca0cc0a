package cn.garmetra.ems.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garmetra.ems.R;
import cn.garmetra.ems.model.DeviceIdBean;

import com.cydatra.nfhelper.adapter.SRecycleMoreAdapter;
import com.cydatra.nfhelper.listener.OnSimpleClickListener;

/**
 * The hub slots of the group dialog: slot number ("01".."07"), a red dot when a hub is in the slot
 * (grey when empty) and the bound user's name; the current slot is highlighted. A tap makes the
 * slot current and tells the listener its position.
 */
public class DeviceIdGroupAdapter extends SRecycleMoreAdapter {

    OnSimpleClickListener onSimpleClickListener;
    int curPos;

    public DeviceIdGroupAdapter(Context context, OnSimpleClickListener onSimpleClickListener) {
        super(context);
        this.onSimpleClickListener = onSimpleClickListener;
    }

    @Override
    public RecyclerView.ViewHolder setContentView(ViewGroup parent) {
        return new ViewHolder(createHolderView(R.layout.base_item_device_slot, parent));
    }

    @Override
    public void bindContentView(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder vh = (ViewHolder) holder;
        DeviceIdBean deviceIdBean = (DeviceIdBean) items.get(position);
        vh.tvName.setText("0" + (deviceIdBean.getIndex() + 1));
        vh.tvUser.setText(deviceIdBean.getBindUser() == null ? "" : deviceIdBean.getBindUser().getName());
        if (TextUtils.isEmpty(deviceIdBean.getBluetoothdeviceAddress())) {
            vh.vStatus.setBackgroundResource(R.drawable.so_grey22_45);
        } else {
            vh.vStatus.setBackgroundResource(R.drawable.so_red_oval);
        }
        vh.rlParent.setBackgroundColor(getResourceColor(position == curPos ? R.color.usercheckeditembg : R.color.transparent));
        vh.rlParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curPos = position;
                notifyDataSetChanged();
                onSimpleClickListener.onClick(position);
            }
        });
    }

    /**
     * Makes a slot current from outside and redraws the rows.
     */
    public void setSelectPos(int curPos) {
        this.curPos = curPos;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlParent;
        TextView tvName;
        TextView tvUser;
        View vStatus;

        ViewHolder(View itemView) {
            super(itemView);
            rlParent = itemView.findViewById(R.id.base_rl_slot);
            tvName = itemView.findViewById(R.id.base_tv_slot_name);
            tvUser = itemView.findViewById(R.id.base_tv_slot_user);
            vStatus = itemView.findViewById(R.id.base_v_slot_status);
        }
    }
}
