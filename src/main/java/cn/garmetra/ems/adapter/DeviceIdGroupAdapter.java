package cn.garmetra.ems.adapter;

import android.content.Context;

import com.cydatra.nfhelper.listener.OnSimpleClickListener;

/**
 * The hub slots of the group dialog, drawn as StartDevicesAdapter's tiles.
 */
public class DeviceIdGroupAdapter extends StartDevicesAdapter {

    /**
     * Adds nothing of its own; all behaviour comes from StartDevicesAdapter.
     */
    public DeviceIdGroupAdapter(Context context, OnSimpleClickListener onSimpleClickListener) {
        super(context, onSimpleClickListener);
    }
}
