/*
 * Draws the switch from toggleOn alone, so both taps and setToggle only change that flag and call
 * invalidate. A tap reaches performClick, which flips the flag and calls the listener; setToggle
 * calls no listener, so code can set the state without a callback.
 */
package cn.garmetra.ems.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a rounded track, green when on and grey when off, with a white knob at the
 * right (on) or left (off). A tap flips it and tells the OnToggleChanged listener; setToggle only
 * sets the state.
 */
public class ToggleButton extends View {
    private static final int COLOR_ON = Color.parseColor("#4CD964");
    private static final int COLOR_OFF = Color.parseColor("#BDBDBD");

    /**
     * Reused by every onDraw, so drawing allocates nothing.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean toggleOn;
    private OnToggleChanged onToggleChanged;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A plain View does not turn taps into performClick unless it is clickable.
        setClickable(true);
    }

    public void setToggle(boolean on) {
        toggleOn = on;
        invalidate();
    }

    public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
        this.onToggleChanged = onToggleChanged;
    }

    @Override
    public boolean performClick() {
        toggleOn = !toggleOn;
        invalidate();
        // The listener runs before super.performClick, so an OnClickListener set on this view
        // already sees the flipped state.
        if (onToggleChanged != null) {
            onToggleChanged.onToggle(toggleOn);
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The size is 50 by 28 dp unless the parent sets an exact size or a smaller limit; at
        // density 2 it is 100 by 56 px.
        int width = resolveSize((int) (50 * density), widthMeasureSpec);
        int height = resolveSize((int) (28 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float radius = height / 2;
        paint.setColor(toggleOn ? COLOR_ON : COLOR_OFF);
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The knob is a tenth of the height smaller than the track's half height; at 56 px high
        // that is 28 - 5.6 = 22.4 px.
        float knobRadius = radius - height / 10;
        // The knob's centre is one track radius in from the edge; at 100 px wide that is x 72 when
        // on and x 28 when off.
        float knobX = toggleOn ? width - radius : radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(knobX, radius, knobRadius, paint);
    }

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }
}
