package cn.garmetra.ems.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * A horizontal row whose last child (e.g. a delete button) is revealed by dragging the row left.
 * The touches come from outside through onRequireTouchEvent (CustomUserNameTextView forwards its
 * own); a drag that ends past half the last child's width opens the row, otherwise it closes.
 * OnSlideListener hears SLIDE_STATUS_START_SCROLL when a drag starts and SLIDE_STATUS_ON (2) or
 * SLIDE_STATUS_OFF when it ends.
 */
public class SlideView extends LinearLayout {
    public static final int SLIDE_STATUS_OFF = 0;
    public static final int SLIDE_STATUS_START_SCROLL = 1;
    public static final int SLIDE_STATUS_ON = 2;

    private final Scroller scroller;
    private OnSlideListener onSlideListener;
    private float lastX;
    private float lastY;

    public SlideView(Context context) {
        this(context, null);
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        scroller = new Scroller(context);
    }

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        this.onSlideListener = onSlideListener;
    }

    private int getHolderWidth() {
        // With one child or none there is nothing to reveal, so the drag range is 0.
        return getChildCount() > 1 ? getChildAt(getChildCount() - 1).getWidth() : 0;
    }

    /**
     * Closes the row.
     */
    public void shrink() {
        if (getScrollX() != 0) {
            smoothScrollTo(0);
        }
    }

    public void onRequireTouchEvent(MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();
        int scrollX = getScrollX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops an open or close animation where it is.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                if (onSlideListener != null) {
                    onSlideListener.onSlide(this, SLIDE_STATUS_START_SCROLL);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = x - lastX;
                float deltaY = y - lastY;
                // Mostly vertical moves belong to the list.
                if (Math.abs(deltaX) < Math.abs(deltaY) * 2) {
                    break;
                }
                // Dragging left (dx negative) raises the scroll: dx -20 at scroll 0 gives 20, then
                // it is clamped to 0 .. holder width.
                int newScrollX = (int) (scrollX - deltaX);
                newScrollX = Math.max(0, Math.min(newScrollX, getHolderWidth()));
                scrollTo(newScrollX, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // scrollX is the value before this event. With a 200 px holder, ending past 100
                // opens the row, and 100 or less closes it.
                int target = scrollX > getHolderWidth() / 2 ? getHolderWidth() : 0;
                smoothScrollTo(target);
                if (onSlideListener != null) {
                    onSlideListener.onSlide(this, target == 0 ? SLIDE_STATUS_OFF : SLIDE_STATUS_ON);
                }
                break;
        }
        // Updated even for ignored moves, so the next delta is measured from the latest point.
        lastX = x;
        lastY = y;
    }

    private void smoothScrollTo(int destX) {
        int scrollX = getScrollX();
        // 3 ms per pixel: closing from 200 px takes 600 ms.
        scroller.startScroll(scrollX, 0, destX - scrollX, 0, Math.abs(destX - scrollX) * 3);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // Keeps drawing frames until the Scroller reaches its end.
            postInvalidate();
        }
    }

    public interface OnSlideListener {
        void onSlide(View view, int status);
    }
}
