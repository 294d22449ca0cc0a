/*
 * Lists Bluetooth devices, one row per Device taken from the base adapter's items. A connected
 * device shows its battery and a highlighted name. An unconnected device shows signal strength
 * instead. Tapping a row passes its position to the listener.
 */
package cn.garmetra.ems.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garmetra.ems.R;
import cn.garmetra.ems.bluetooth.DfuHelper;
import cn.garmetra.ems.helper.UIHelper;
import cn.garmetra.ems.model.Device;

import com.cydatra.nfhelper.adapter.SRecycleMoreAdapter;
import com.cydatra.nfhelper.listener.OnSimpleClickListener;

public class DeviceConnectAdapter extends SRecycleMoreAdapter {
    OnSimpleClickListener onSimpleClickListener;

    public DeviceConnectAdapter(Context context, OnSimpleClickListener listener) {
        super(context);
        this.onSimpleClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder setContentView(ViewGroup parent) {
        return new ViewHolder(createHolderView(R.layout.item_device, parent));
    }

    @Override
    public void bindContentView(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder mViewHolder = (ViewHolder) holder;
        final Device device = (Device) items.get(position);
        // The two branches toggle complementary views. Each branch sets every visibility, so a
        // recycled row never keeps the other state's battery or signal views.
        if (device.isConnect()) {
            mViewHolder.tvName.setTextColor(context.getResources().getColor(R.color.dialog_device_name_choose));
            mViewHolder.ivDevicestatus.setBackgroundResource(R.drawable.device_connect);
            mViewHolder.llBattery.setVisibility(View.VISIBLE);
            mViewHolder.ivSignal.setVisibility(View.INVISIBLE);
            mViewHolder.tvStrength.setVisibility(View.INVISIBLE);
            UIHelper.setBattery(device.getAddress(), mViewHolder.ivBattery, mViewHolder.tvBattery);
        } else {
            mViewHolder.ivDevicestatus.setBackgroundResource(R.drawable.device_unconnect);
            mViewHolder.tvName.setTextColor(context.getResources().getColor(R.color.dialog_device_name));
            mViewHolder.ivSignal.setVisibility(View.VISIBLE);
            mViewHolder.tvStrength.setVisibility(View.VISIBLE);
            mViewHolder.llBattery.setVisibility(View.GONE);
        }
        String add = device.getAddress();
        // Keeps the text after the last colon, e.g. "AA:BB:CC:DD:EE:FF" gives "FF". An address
        // with no colon is kept whole, since lastIndexOf returns -1.
        String portAddress = add.substring(add.lastIndexOf(":") + 1, device.getAddress().length());
        // A device in DFU mode shows only its name, without the address suffix.
        if (DfuHelper.isDfuMode(device.getName())) {
            mViewHolder.tvName.setText(device.getName());
        } else {
            mViewHolder.tvName.setText(device.getName() + " - " + portAddress);
        }
        mViewHolder.tvStrength.setText(device.getStrength()+"db");
        // Maps strength onto a 0–100 drawable level: -127 gives 0, 20 gives 100, and -60 gives 45
        // (67 × 100 / 147 = 45.6, truncated by the int cast).
        int level = (int) ((device.getStrength() + 127.0F) * 100.0F / 147.0F);
        mViewHolder.ivSignal.setImageLevel(level);

        mViewHolder.llParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position this row was bound at, captured when it was bound.
                onSimpleClickListener.onClick(position);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_devicestatus)
        ImageView ivDevicestatus;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.iv_signal)
        ImageView ivSignal;
        @BindView(R.id.tv_strength)
        TextView tvStrength;
        @BindView(R.id.ll_parent)
        LinearLayout llParent;
        @BindView(R.id.ll_battery)
        LinearLayout llBattery;
        @BindView(R.id.iv_battery)
        ImageView ivBattery;
        @BindView(R.id.tv_battery)
        TextView tvBattery;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the stable id, so an id follows the row slot, not the device.
        return position;
    }
}
