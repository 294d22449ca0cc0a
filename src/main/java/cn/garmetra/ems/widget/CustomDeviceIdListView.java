/*
 * A ListView whose three constructors pass their arguments straight to ListView and add nothing
 * else.
 */
package cn.garmetra.ems.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class CustomDeviceIdListView extends ListView {
    public CustomDeviceIdListView(Context context) {
        super(context);
    }

    public CustomDeviceIdListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomDeviceIdListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
