package cn.garmetra.ems.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A user row of the group dialog's user list, bound with UserItem.setChannelNoDelete.
 */
public class DeviceGroupUserItem extends UserItem {

    public DeviceGroupUserItem(Context context) {
        // Chained down to the three-argument constructor, so every path reaches UserItem the same
        // way.
        this(context, null);
    }

    public DeviceGroupUserItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeviceGroupUserItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
