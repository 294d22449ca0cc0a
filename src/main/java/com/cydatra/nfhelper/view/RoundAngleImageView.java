/*
 * Clips all of ImageView's drawing to a rounded rectangle the size of the view, so the picture is
 * cut at the corners. init fixes the radius once from the screen density, and onDraw rebuilds the
 * path on every frame from the view's current size.
 */
package com.cydatra.nfhelper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is drawn with rounded corners (6dp).
 */
public class RoundAngleImageView extends ImageView {
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private float radius;

    public RoundAngleImageView(Context context) {
        super(context);
        init();
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Converts 6 dp to pixels: a density of 2.0 gives a 12 px corner radius.
        radius = 6 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // The save and restore pair keeps the clip from reaching whatever is drawn on this canvas
        // after the view.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
