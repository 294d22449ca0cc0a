/*
 * Shows a list of Bluetooth devices with their firmware version, battery level and a marker when a
 * newer version is available. Per-device values come from SUtils integer data, keyed by
 * "HUB_VERSION" or "HUB_BATTERY" plus the device address, and are compared against the single
 * "HUB_VERSION_ONLINE_MANUAL" value. A row is enabled only when that online version is higher than
 * the stored one. Tapping an enabled row first checks the battery; the DeviceIdBean reaches the
 * listener only after the user confirms the upgrade dialog.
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

import cn.garmetra.ems.BaseApplication;
import cn.garmetra.ems.R;
import cn.garmetra.ems.bluetooth.BluetoothHelper;
import cn.garmetra.ems.dialog.BaseCheckDialog;
import cn.garmetra.ems.model.DeviceIdBean;

import com.cydatra.nfhelper.adapter.SRecycleMoreAdapter;
import com.cydatra.nfhelper.dialog.BaseSureDialog;
import com.cydatra.nfhelper.listener.DialogAfterClickListener;
import com.cydatra.nfhelper.listener.OnReturnObjectClickListener;
import com.cydatra.nfhelper.utils.Logs;
import com.cydatra.nfhelper.utils.SUtils;

public class DeviceVersionAdapter extends SRecycleMoreAdapter {
    /**
     * Called with the row's DeviceIdBean, and only from the confirm button of the upgrade dialog.
     */
    OnReturnObjectClickListener listener;

    public DeviceVersionAdapter(Context context, OnReturnObjectClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder setContentView(ViewGroup parent) {
        return new ViewHolder(createHolderView(R.layout.item_version_device, parent));
    }

    int selectPos;
    int videoHeight;

    @Override
    public void bindContentView(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder deviceHolder = (ViewHolder) holder;
        // Every item must be a DeviceIdBean; any other type throws ClassCastException here.
        final DeviceIdBean deviceIdBean = (DeviceIdBean) items.get(position);
        final String address = deviceIdBean.getBluetoothdeviceAddress();
        // A new click listener is set on each bind, so a recycled holder always acts on the bean
        // now shown in it.
        deviceHolder.rlParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logs.i("-----------------");
                // For example, a stored battery of 25 with checkDfu false opens only the
                // low-battery notice. A battery of 30 or more, or checkDfu true, opens the confirm
                // dialog instead.
                if (SUtils.getIntegerData(context, "HUB_BATTERY" + address) < 30
                        && !BluetoothHelper.getInstance().
                        checkDfu(deviceIdBean.getBluetoothdeviceName())) {
                    // Both callbacks are empty, so this dialog only informs; the listener is never
                    // called from this path.
                    new BaseSureDialog(context, R.string.dfu_battery, new DialogAfterClickListener() {
                        @Override
                        public void onSure() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    }).show();
                } else new BaseCheckDialog(context,
                        context.getString(R.string.dfu_confirm), new DialogAfterClickListener() {
                    @Override
                    public void onSure() {
                        listener.onClick(deviceIdBean);
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show();
            }
        });
        Logs.i("address" + address + ",,," + deviceIdBean.getBluetoothGatt());
        if (address != null) {
            // Keeps the text after the last colon, so "AA:BB:CC:DD:EE:FF" gives "FF". With no
            // colon, lastIndexOf returns -1 and the whole address is kept.
            String shortAddress = address.substring(address.lastIndexOf(":") + 1);
            String name = deviceIdBean.getBluetoothdeviceName();
            int version = SUtils.getIntegerData(BaseApplication.getContext(),
                    "HUB_VERSION" + deviceIdBean.getBluetoothdeviceAddress());
            // A stored 0 is shown as V1, but this mapping is for display only; the comparison
            // further down reads the raw value again.
            if (version == 0) {
                version = 1;
            }
            // Names longer than six characters are shown without the short address. For example,
            // name "HUB" at version 3 becomes "HUB - FF（ V3 )".
            if (name.length() > 6) {
                deviceHolder.tvName.setText(name + " （ V" + version + " )");
            } else {
                deviceHolder.tvName.setText(name + " - " + shortAddress + "（ V" + version + " )");
            }
            deviceHolder.ivBattery.setVisibility(View.VISIBLE);
            deviceHolder.llBattery.setVisibility(View.VISIBLE);
            setBattery(deviceIdBean.getBluetoothdeviceAddress(), deviceHolder.ivBattery, deviceHolder.tvBattery);
        } else {
            // With no address there is no battery key to read, so the battery views are hidden
            // instead of showing stale values; the name is shown alone.
            deviceHolder.tvName.setText(deviceIdBean.getBluetoothdeviceName());
            deviceHolder.ivBattery.setVisibility(View.GONE);
            deviceHolder.llBattery.setVisibility(View.GONE);
        }
        // This re-reads the raw stored version, without the 0-to-1 mapping. So a stored 0 against
        // an online version of 1 still shows "V1" yet is marked as new and enabled.
        int version = SUtils.getIntegerData(context,
                "HUB_VERSION" + deviceIdBean.getBluetoothdeviceAddress());
        int onlineVersion = SUtils.getIntegerData(context,
                "HUB_VERSION_ONLINE_MANUAL");
        Logs.i("检测版本升级 ：当前版本" + version + ",线上最新版本:" + onlineVersion);
        // The online version must be strictly greater. When it is equal or lower, the row is
        // disabled, so its click listener does not fire.
        if (onlineVersion > version) {
            deviceHolder.tvNewVersion.setVisibility(View.VISIBLE);
            deviceHolder.rlParent.setEnabled(true);
        } else {
            deviceHolder.tvNewVersion.setVisibility(View.GONE);
            deviceHolder.rlParent.setEnabled(false);
        }
    }


    /**
     * Picks the battery icon by range; the first matching branch wins, and the text is always the
     * raw value plus "%". For example, 80 gives the 100 icon, 50 and 75 give the 75 icon, and 30
     * gives the 25 icon. Anything below 25, or above 100 (such as 101), falls to the 10 icon.
     */
    public void setBattery(String address, ImageView imageView, TextView textView) {
        int battery = SUtils.getIntegerData(imageView.getContext(),
                "HUB_BATTERY" + address);
        if (battery > 75 && battery <= 100) {
            textView.setText(battery + "%");
            SUtils.setPicResource(imageView, R.drawable.update_battery_100);
        } else if (battery >= 50 && battery <= 75) {
            textView.setText(battery + "%");
            SUtils.setPicResource(imageView, R.drawable.update_battery_75);
        } else if (battery >= 25 && battery <= 50) {
            textView.setText(battery + "%");
            SUtils.setPicResource(imageView, R.drawable.update_battery_25);
        } else {
            textView.setText(battery + "%");
            SUtils.setPicResource(imageView, R.drawable.update_battery_10);
        }
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor, so they are usable as soon as the
     * holder exists.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.line1)
        View line1;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.iv_battery)
        ImageView ivBattery;
        @BindView(R.id.tv_battery)
        TextView tvBattery;
        @BindView(R.id.ll_battery)
        LinearLayout llBattery;
        @BindView(R.id.rl_parent)
        RelativeLayout rlParent;
        @BindView(R.id.tv_newversion)
        TextView tvNewVersion;

        public ViewHolder(View itemView) {
            super(itemView);
            // Must run before bindContentView touches any field, since every field starts out
            // null.
            ButterKnife.bind(this, itemView);
        }
    }
}
