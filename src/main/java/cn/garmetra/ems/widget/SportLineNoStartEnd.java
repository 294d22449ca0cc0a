/*
 * Draws a fixed three-piece track (a cubic curve, a straight run, a second cubic) in a background
 * colour and moves a marker bitmap along it one piece at a time, tracing the covered part in a
 * foreground colour. onDraw picks the piece from lentype and measures it with a fresh PathMeasure.
 * The first time it sees each piece, it builds a ValueAnimator over that piece's length through
 * startAnimator. The animator's listener moves the marker, extends renderPath, advances lentype
 * when a piece's end value arrives and invalidates, so the next onDraw starts the following piece.
 * When the last piece ends, one byte is written over Bluetooth once.
 */
package cn.garmetra.ems.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

import cn.garmetra.ems.R;
import cn.garmetra.ems.bluetooth.BluetoothHelper;
import cn.garmetra.ems.utils.DeviceUtils;

import com.cydatra.nfhelper.utils.Logs;
import com.cydatra.nfhelper.utils.SUtils;

/**
 * 在不改变，起点，终点，控制点情况下做动效，
 */
public class SportLineNoStartEnd extends View {

    Paint mPaint;
    private Path mMovePath;
    /**
     * Foreground trail; it starts at the track start in initData and only grows, one lineTo per
     * animator update, and is never reset between pieces.
     */
    private Path renderPath;
    /**
     * Replaced in every onDraw with a measure of the current piece; the update listener reads this
     * field at callback time, so positions come from the piece onDraw set up last.
     */
    private PathMeasure pathMeasure;
    Path AllPath;
    /**
     * Distance along the current piece last emitted by the animator; together with a (0,0)
     * currentPosition it tells onDraw that no update has arrived yet.
     */
    private int mCurrentPath;
    private int mLenght;
    private float[] currentPosition;

    private Bitmap bitmap;
    private Paint mPaintBezier;
    private Paint mPaintrender;

    public ValueAnimator valueAnimator;
    /**
     * End value for the next animator: the piece length truncated to int.
     */
    int animLength;
    int time;
    /**
     * Durations in ms: time01 for the first curve, time02 for the straight run, time03 for the
     * last curve.
     */
    int time01 = 1000, time02 = 1000, time03 = 1000, time04 = 1000;
    /**
     * Cached int lengths, filled the first time each piece is measured: len02 first curve, len03
     * straight run, len04 last curve; the listener compares animated values against them.
     */
    int len01, len02, len03, len04, len05;
    /**
     * 2, 3 or 4 selects the piece drawn and animated in onDraw; 5 means the run has ended and no
     * piece matches.
     */
    int lentype = 2;

    /**
     * Anchors: [0] track start, [1] and [2] the ends of the straight run, [3] track end.
     */
    private float[] pointX = new float[4];//X 轴上中分点的集合
    private float[] pointY = new float[4];//Y 轴上中分点的集合


    /**
     * Control points: [0] and [1] shape the first cubic, [2] and [3] the last.
     */
    float pointXBezier[] = new float[4];
    float pointYBezier[] = new float[4];

    float scaleValue = 1;//适配基础
    /**
     * One-shot flags, so each piece's animator is built on the first onDraw that sees it and not
     * on every redraw; isFirst holds back the start inside startAnimator.
     */
    boolean issecond = true, isThree = true, isFourth = true, isFifth = true, isFirst = true;
    boolean isType2 = true, isType3 = true, isType4 = true, isType5 = true;
    boolean firstStart = true;

    public SportLineNoStartEnd(Context context) {
        super(context);
        initData();
    }

    public SportLineNoStartEnd(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    private void initData() {
        // The cast needs an Activity context; any other Context throws ClassCastException.
        Activity activity = (Activity) getContext();
        currentPosition = new float[2];
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sport_goingicon);
        mPaint = new Paint();
        mPaintBezier = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintBezier.setStrokeWidth(DeviceUtils.getdimen2px(getContext(), R.dimen.dp_12));
        mPaintBezier.setStyle(Paint.Style.STROKE);
        mPaintBezier.setColor(getResources().getColor(R.color.sport_linebgcolor));
        mPaintBezier.setStrokeJoin(Paint.Join.ROUND);
        mPaintBezier.setStrokeCap(Paint.Cap.ROUND);

        mPaintrender = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintrender.setStrokeWidth(DeviceUtils.getdimen2px(getContext(), R.dimen.dp_12));
        mPaintrender.setStyle(Paint.Style.STROKE);
        mPaintrender.setColor(getResources().getColor(R.color.sport_linecolor));
        mPaintrender.setStrokeJoin(Paint.Join.ROUND);
        mPaintrender.setStrokeCap(Paint.Cap.ROUND);

        // X values and anchor Y come from SUtils against the activity, control Y from dimension
        // resources; scaleValue is 1, so the multiply leaves them as they are.
        pointX[0] = SUtils.getSWidth(activity, 74) * scaleValue;
        pointY[0] = SUtils.getSHeight(activity, 206) * scaleValue;

        pointX[1] = SUtils.getSWidth(activity, 135) * scaleValue;
        pointY[1] = SUtils.getSHeight(activity, 46) * scaleValue;

        pointX[2] = SUtils.getSWidth(activity, 196) * scaleValue;
        pointY[2] = SUtils.getSHeight(activity, 46) * scaleValue;

        pointX[3] = SUtils.getSWidth(activity, 257) * scaleValue;
        pointY[3] = SUtils.getSHeight(activity, 206) * scaleValue;


        pointXBezier[0] = SUtils.getSWidth(activity, 77) * scaleValue;
        pointYBezier[0] = DeviceUtils.getdimen2px(getContext(), R.dimen.dp_560) * scaleValue;

        pointXBezier[1] = SUtils.getSWidth(activity, 124) * scaleValue;
        pointYBezier[1] = DeviceUtils.getdimen2px(getContext(), R.dimen.dp_144) * scaleValue;

        pointXBezier[2] = SUtils.getSWidth(activity, 208) * scaleValue;
        pointYBezier[2] = DeviceUtils.getdimen2px(getContext(), R.dimen.dp_146) * scaleValue;

        pointXBezier[3] = SUtils.getSWidth(activity, 254) * scaleValue;
        pointYBezier[3] = DeviceUtils.getdimen2px(getContext(), R.dimen.dp_540) * scaleValue;


        renderPath = new Path();
        renderPath.moveTo(pointX[0], pointY[0]);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // onDraw resets and reuses these two paths, so it depends on this having run first.
        mMovePath = new Path();
        AllPath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mMovePath.reset();//避免多次绘画路径重复
        AllPath.reset();
        AllPath.moveTo(pointX[0], pointY[0]);
        AllPath.cubicTo(pointXBezier[0], pointYBezier[0], pointXBezier[1], pointYBezier[1], pointX[1], pointY[1]);
        // The control sits on the start point, so this piece is the straight line from anchor 1 to
        // anchor 2.
        AllPath.quadTo(pointX[1], pointY[1], pointX[2], pointY[2]);
        AllPath.cubicTo(pointXBezier[2], pointYBezier[2], pointXBezier[3], pointYBezier[3], pointX[3], pointY[3]);
        mLenght = 0;
        pathMeasure = new PathMeasure();
        // Example: if the first curve measures 300.7, len02 becomes 300 and the animator runs
        // 0..300 over time01 ms; at 300 the listener sets lentype to 3, and the next onDraw
        // measures the straight run and starts its animator over time02.
        if (lentype == 2) {
            mMovePath.moveTo(pointX[0], pointY[0]);
            mMovePath.cubicTo(pointXBezier[0], pointYBezier[0], pointXBezier[1], pointYBezier[1], pointX[1], pointY[1]);
            pathMeasure.setPath(mMovePath, false);
            // Cached once so later redraws give the same end value that the listener compares
            // against.
            if (len02 == 0) len02 = (int) pathMeasure.getLength();
            animLength = len02;
            if (issecond) {
                mLenght = (int) pathMeasure.getLength();
                time = time01;
                issecond = false;
                startAnimator();
            }
        } else if (lentype == 3) {
            mMovePath.moveTo(pointX[1], pointY[1]);
            mMovePath.quadTo(pointX[1], pointY[1], pointX[2], pointY[2]);
            pathMeasure.setPath(mMovePath, false);
            if (len03 == 0) len03 = (int) pathMeasure.getLength();
            animLength = len03;
            if (isThree) {
                mLenght = (int) (pathMeasure.getLength() - mLenght);
                time = time02;
                isThree = false;
                startAnimator();
            }
        }else if (lentype == 4) {

            mMovePath.moveTo(pointX[2], pointY[2]);
            mMovePath.cubicTo(pointXBezier[2], pointYBezier[2], pointXBezier[3], pointYBezier[3], pointX[3], pointY[3]);
            pathMeasure.setPath(mMovePath, false);
            if (len04 == 0) len04 = (int) pathMeasure.getLength();
            animLength = len04;

            if (isFourth) {
                mLenght = (int) pathMeasure.getLength() - mLenght;
                time = time03;
                isFourth = false;
                startAnimator();
            }
        }

        canvas.drawPath(mMovePath, mPaintBezier);
        canvas.drawPath(AllPath, mPaintBezier);
        canvas.drawPath(renderPath, mPaintrender);
        // Until an update arrives the marker has no position, so instead of drawing it at (0,0) a
        // new animator is built, replacing valueAnimator; afterwards the bitmap is centred on
        // currentPosition.
        if (mCurrentPath == 0 && currentPosition[0] == 0 && currentPosition[1] == 0) {
            startAnimator();
        } else {
            canvas.drawBitmap(bitmap, currentPosition[0] - bitmap.getWidth() / 2, currentPosition[1] - bitmap.getHeight() / 2, mPaint);
        }
    }


    public ValueAnimator getValueAnimator() {
        return valueAnimator;
    }

    public void setValueAnimator(ValueAnimator valueAnimator) {
        this.valueAnimator = valueAnimator;
    }

    private void startAnimator() {

        Logs.i("animTIme:" + time);
        // ofInt finishes exactly on animLength, which lets the equality checks below see the piece
        // end.
        valueAnimator = ValueAnimator.ofInt(0, animLength);
        valueAnimator.setDuration(time);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurrentPath = (Integer) animation.getAnimatedValue();
                // The position on the current piece is appended to the trail, so the trail is a
                // polyline through the sampled points.
                pathMeasure.getPosTan(mCurrentPath, currentPosition, null);
                renderPath.lineTo(currentPosition[0], currentPosition[1]);
                int curlen = (int) ((ValueAnimator) animation).getAnimatedValue();
                // Reaching a piece's cached length advances lentype; the invalidate below runs
                // onDraw, which starts the next piece's animator.
                if (lentype == 2 && curlen == len02) {
                    lentype = 3;
                }

                Logs.i("lentype" + lentype + ",," + "," + curlen + ",," + len02 + ",," + len03);
                if (lentype == 3 && curlen == len03) {
                    lentype = 4;
                    if (isType4) {
                        isType4 = false;
                    }
                }
                if (lentype == 4 && curlen == len04) {
                    lentype = 5;

                    if (isType5) {
                        // Guarded by isType5, so it is sent only once, when the last curve ends.
                        byte[] ddd = new byte[]{0x04};
                        BluetoothHelper.getInstance().writeCharacteristic(ddd, true);
                        isType5 = false;
                    }
                }

                invalidate();
            }
        });
        // While isFirst is true the animator is only built; firstStartRun must start it, and later
        // pieces start themselves only after setFirst(false).
        if (!isFirst) {
            valueAnimator.start();
        }
    }


    /**
     * These controls act only on the animator built most recently, which belongs to the piece in
     * progress.
     */
    public void firstStartRun() {
        if (valueAnimator != null) {
            valueAnimator.start();
        }
    }

    public void startRun() {
        if (valueAnimator != null) {
            valueAnimator.resume();
        }
    }

    /**
     * pause keeps the animated value, so startRun's resume continues the marker from where it
     * stopped.
     */
    public void stopRun() {
        if (valueAnimator != null) {
            valueAnimator.pause();
        }
    }

    public void cancelAnimator() {
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
    }

    /**
     * The first value goes into time, which onDraw replaces with time01 when the first curve
     * starts; time02 and time03 set the straight run and last curve durations.
     */
    public void setTime(int time,int time02,int time03) {
        this.time = time;
        this.time02 = time02;
        this.time03 = time03;
        Logs.i("time::"+this.time02);
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }
}
