/*
 * Shows device slots as numbered cells with single selection. Cells without a Bluetooth address
 * use the "unconnected" background and ignore taps. Tapping a cell that has an address makes it
 * the selected slot (selectPos), redraws every cell so only that one is lit, and passes its
 * position to the listener.
 */
package cn.garmetra.ems.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.garmetra.ems.R;
import cn.garmetra.ems.model.DeviceIdBean;

import com.cydatra.nfhelper.listener.OnSimpleClickListener;

import java.util.List;

public class DeviceGroupChooseSingleAdapter extends RecyclerView.Adapter<DeviceGroupChooseSingleAdapter.MyHolder> {
    private Context context;
    /**
     * Adapter position of the lit cell. It starts at the value given to the constructor and
     * changes only when a cell with an address is tapped.
     */
    int selectPos;
    private List<DeviceIdBean> list;
    private OnItemClickLitener mOnItemClickLitener;
    OnSimpleClickListener onSimpleClickListener;

    public List<DeviceIdBean> getList() {
        return list;
    }

    /**
     * Replaces the list without calling notifyDataSetChanged, so rows keep showing the old data
     * until the caller refreshes the adapter.
     */
    public void setList(List<DeviceIdBean> list) {
        this.list = list;
    }

    public DeviceGroupChooseSingleAdapter(Context context, int statusSelectPos, List<DeviceIdBean> list, OnSimpleClickListener listener) {
        this.context = context;
        this.list = list;
        this.selectPos = statusSelectPos;
        this.onSimpleClickListener = listener;
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        mOnItemClickLitener = onItemClickLitener;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View.inflate with a null root drops the layout root's own layout parameters, so the
        // RecyclerView's layout manager supplies them.
        View view = View.inflate(context, R.layout.item_devicechoose, null);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        holder.setDataAndRefreshUI(list.get(position), position);

        holder.itemView.setFocusable(true);
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address is re-read at tap time from the current list, so a slot that lost
                // its address since binding ignores the tap.
                if (!TextUtils.isEmpty(list.get(position).getBluetoothdeviceAddress())) {
                    selectPos = position;
                    // Redraws every cell, because the previously lit cell also has to switch back
                    // to its plain background.
                    notifyDataSetChanged();
                    onSimpleClickListener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        TextView tv_device;

        public MyHolder(View itemView) {
            super(itemView);
            tv_device = (TextView) itemView.findViewById(R.id.tv_device);
        }

        public void setDataAndRefreshUI(DeviceIdBean deviceIdBean, final int position) {
            // Shows index plus one in two digits: index 0 shows "01", index 9 shows "10".
            tv_device.setText((deviceIdBean.getIndex() < 9 ? "0" : "") + (deviceIdBean.getIndex() + 1));
            if (TextUtils.isEmpty(deviceIdBean.getBluetoothdeviceAddress())) {
                tv_device.setBackgroundResource(R.drawable.unconnect_device);
            } else {
                // Checks against the adapter position, not the bean's index, so the lit cell
                // follows list order.
                tv_device.setBackgroundResource(selectPos == position? R.drawable.light_device :  R.drawable.connect_device);
            }
        }
    }




    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

}
