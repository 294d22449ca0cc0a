/*
 * A TextView that forwards each touch event to an attached SlideView before handling the event
 * itself, so touches on the label also reach the slide view.
 */
package cn.garmetra.ems.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class CustomUserNameTextView extends TextView {
    public CustomUserNameTextView(Context context) {
        super(context);
    }

    public CustomUserNameTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomUserNameTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SlideView getSlideView() {
        return slideView;
    }

    public void setSlideView(SlideView slideView) {
        this.slideView = slideView;
    }

    SlideView slideView; // 每个user_name对应一个slideview

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without an attached SlideView the event goes only to normal TextView handling. The
        // result is always TextView's, so forwarding never changes whether the touch is consumed.
        if (slideView != null) {
            slideView.onRequireTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
}
