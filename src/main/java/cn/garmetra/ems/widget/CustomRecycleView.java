package cn.garmetra.ems.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The RecyclerView that layouts name as a view tag (the hub choice grid of the strength screen).
 */
public class CustomRecycleView extends RecyclerView {
    /**
     * Only passes through to RecyclerView; the three constructors cover creation from code and
     * from XML.
     */
    public CustomRecycleView(Context context) {
        super(context);
    }

    public CustomRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
