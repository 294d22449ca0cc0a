package cn.garmetra.ems.module.draghelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A view that follows the finger: each move shifts it by the distance moved, through
 * setLayoutPosition, and cancels a pending long press.
 */
public abstract class BaseDragView extends LinearLayout {

    /**
     * The view's own layout params in its LinearLayout parent; subclasses cache them once laid out.
     */
    protected LinearLayout.LayoutParams mParams;
    private int mLastX, mLastY;

    public BaseDragView(Context context) {
        super(context);
    }

    public BaseDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Places the view with its top left corner at x, y in its parent.
     */
    public abstract void setLayoutPosition(int x, int y);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super runs for pressed state and long-press handling. Returning true keeps the whole
        // gesture in this view.
        super.onTouchEvent(event);
        // Screen coordinates are used because the view moves under the finger, and view-relative
        // ones would shift with it.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Until mParams is cached, moves only update the last point. With leftMargin 100
                // and the finger going from x 300 to 320, the new x is 120.
                if (mParams != null) {
                    cancelLongPress();
                    setLayoutPosition(mParams.leftMargin + x - mLastX, mParams.topMargin + y - mLastY);
                }
                mLastX = x;
                mLastY = y;
                break;
        }
        return true;
    }
}
