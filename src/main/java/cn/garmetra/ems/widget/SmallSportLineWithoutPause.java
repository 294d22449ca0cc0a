/*
 * A View that draws a fixed three-segment track (cubic curve, straight quad, cubic curve) and
 * animates a coloured trail and an icon along it, one segment after another. The field lentype (2,
 * 3, 4, then 5 when finished) picks the segment, and onDraw rebuilds that segment's path, caches
 * its length and, once per segment, builds a ValueAnimator through startAnimator. Each animator
 * frame moves the icon with getPosTan, extends renderPath and calls invalidate; on the segment's
 * last value it advances lentype, so the next onDraw builds the next animator. After the fourth
 * segment a single Bluetooth write is sent. While isFirst is true, new animators are built but not
 * started, and firstStartRun must start them.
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
 * 分段动画的运动曲线
 */
public class SmallSportLineWithoutPause extends View {

    //各个段的时间设置
    int time;
    /**
     * Durations in ms: time01 drives segment 2, time02 segment 3 and time03 segment 4 when each
     * animator is built.
     */
    int time01 = 1000;
    int time02 = 1000;
    int time03 = 1000;
    int time04 = 1000;

    /**
     * Current segment: 2 runs from point 0 to 1, 3 from point 1 to 2, 4 from point 2 to 3, and 5
     * means the run is done (onDraw then has no segment branch).
     */
    int lentype = 2;
    /**
     * Measured segment lengths in whole pixels, 0 until first measured; the update listener
     * compares the animated value with them to tell when a segment ends.
     */
    int len01;
    int len02;
    int len03;
    int len04;
    int len05;


    public ValueAnimator valueAnimator;
    private PathMeasure pathMeasure;//测量类


    Paint mPaint;
    private Paint mPaintBezier;//贝塞尔曲线的画笔
    private Paint mPaintrender;//动画画笔

    /**
     * On-curve points of the track; index n is the end of one segment and the start of the next.
     */
    private float[] pointX = new float[4];
    private float[] pointY = new float[4];

    float[] pointXBezier = new float[4];
    float[] pointYBezier = new float[4];

    //对X和Y值进行操作，进行适配
    float scaleValue = 1.0f;

    /**
     * Accumulates one lineTo per animation frame across all segments and is never reset, so the
     * trail of every finished segment stays drawn.
     */
    private Path renderPath;//动画路径

    private int mLenght;
    private float[] currentPosition;
    int animLength;

    private Bitmap bitmap;
    private Path mMovePath;

    Path AllPath;


    /**
     * One-shot flags: onDraw runs on every invalidate, so these make sure each segment's animator
     * is built only on its first draw.
     */
    boolean issecond = true;
    boolean isThree = true;
    boolean isFourth = true;
    boolean isFifth = true;
    boolean isFirst = true;

    //是否发送指令
    boolean isType2 = true;
    boolean isType3 = true;
    boolean isType4 = true;
    boolean isType5 = true;

    boolean firstStart = true;

    private int mCurrentPath;

    public SmallSportLineWithoutPause(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    public SmallSportLineWithoutPause(Context context) {
        super(context);
        initData();

    }

    private void initData() {
        // The cast requires the view to be inflated with an Activity context; any other context
        // throws ClassCastException here.
        Activity context = (Activity) getContext();

        currentPosition = new float[2];
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sport_goingicon);

        mPaint = new Paint();
        mPaintBezier = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintBezier.setStrokeWidth(DeviceUtils.getdimen2px(getContext(), R.dimen.dp_12));
        mPaintBezier.setStyle(Paint.Style.STROKE);
        mPaintBezier.setColor(getResources().getColor(R.color.sport_linebgcolor));
        //设置线段的交汇处样式：结合处为圆弧
        mPaintBezier.setStrokeJoin(Paint.Join.ROUND);
        //定义路径两端为圆形
        mPaintBezier.setStrokeCap(Paint.Cap.ROUND);

        mPaintrender = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintrender.setStrokeWidth(DeviceUtils.getdimen2px(getContext(), R.dimen.dp_12));
        mPaintrender.setStyle(Paint.Style.STROKE);

        mPaintrender.setColor(getResources().getColor(R.color.sport_linecolor));
        //设置线段的交汇处样式：结合处为圆弧
        mPaintrender.setStrokeJoin(Paint.Join.ROUND);
        //定义路径两端为圆形
        mPaintrender.setStrokeCap(Paint.Cap.ROUND);


        //贝塞尔曲线点坐标
        pointX[0] = SUtils.getSWidth(context, 74) * scaleValue;
        pointY[0] = SUtils.getSHeight(context, 206) * scaleValue;

        pointX[1] = SUtils.getSWidth(context, 135) * scaleValue;
        pointY[1] = SUtils.getSHeight(context, 46) * scaleValue;

        pointX[2] = SUtils.getSWidth(context, 196) * scaleValue;
        pointY[2] = SUtils.getSHeight(context, 46) * scaleValue;

        pointX[3] = SUtils.getSWidth(context, 257) * scaleValue;
        pointY[3] = SUtils.getSHeight(context, 206) * scaleValue;

        //贝塞尔曲线控制点坐标
        pointXBezier[0] = SUtils.getSWidth(context, 77) * scaleValue;
        // Control-point heights come from dimension resources rather than SUtils, so they can lie
        // far below the on-curve points and bend the outer segments downward.
        pointYBezier[0] = DeviceUtils.getdimen2px(getContext(), R.dimen.dp_560) * scaleValue;

        pointXBezier[1] = SUtils.getSWidth(context, 124) * scaleValue;
        pointYBezier[1] = DeviceUtils.getdimen2px(getContext(), R.dimen.dp_144) * scaleValue;

        pointXBezier[2] = SUtils.getSWidth(context, 208) * scaleValue;
        pointYBezier[2] = DeviceUtils.getdimen2px(getContext(), R.dimen.dp_146) * scaleValue;

        pointXBezier[3] = SUtils.getSWidth(context, 254) * scaleValue;
        pointYBezier[3] = DeviceUtils.getdimen2px(getContext(), R.dimen.dp_540) * scaleValue;

        // Starting here means the first frame's lineTo connects from the start of the track.
        renderPath = new Path();
        renderPath.moveTo(pointX[0], pointY[0]);

    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // onDraw resets these paths, so they must exist before the first draw.
        mMovePath = new Path();
        AllPath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        mMovePath.reset();
        AllPath.reset();

        // The full track is rebuilt each frame; the middle quadTo uses its own start as control,
        // so it draws a straight line from point 1 to point 2.
        AllPath.moveTo(pointX[0], pointY[0]);
        AllPath.cubicTo(pointXBezier[0], pointYBezier[0], pointXBezier[1], pointYBezier[1], pointX[1], pointY[1]);
        AllPath.quadTo(pointX[1], pointY[1], pointX[2], pointY[2]);
        AllPath.cubicTo(pointXBezier[2], pointYBezier[2], pointXBezier[3], pointYBezier[3], pointX[3], pointY[3]);


        mLenght = 0;
        pathMeasure = new PathMeasure();

        if (lentype == 2) {

            mMovePath.moveTo(pointX[0], pointY[0]);
            mMovePath.cubicTo(pointXBezier[0], pointYBezier[0], pointXBezier[1], pointYBezier[1], pointX[1], pointY[1]);
            pathMeasure.setPath(mMovePath, false);
            // Measured once; a later frame keeps the cached value even if the path was rebuilt.
            if (len02 == 0) {
                len02 = (int) pathMeasure.getLength();
            }
            animLength = len02;

            if (issecond) {
                // mLenght is computed per segment but does not feed the animator, which uses
                // animLength.
                mLenght = (int) pathMeasure.getLength();
                time = time01;
                issecond = false;
                startAnimator();
            }

        } else if (lentype == 3) {

            mMovePath.moveTo(pointX[1], pointY[1]);
            mMovePath.quadTo(pointX[1], pointY[1], pointX[2], pointY[2]);
            pathMeasure.setPath(mMovePath, false);

            if (len03 == 0) {
                len03 = (int) pathMeasure.getLength();
            }
            animLength = len03;


            if (isThree) {
                // The current segment's length is computed from the same path the animator will
                // follow, because pathMeasure was just set to mMovePath.
                mLenght = (int) (pathMeasure.getLength() - mLenght);
                time = time02;
                isThree = false;
                startAnimator();
            }

        } else if (lentype == 4) {

            mMovePath.moveTo(pointX[2], pointY[2]);
            mMovePath.cubicTo(pointXBezier[2], pointYBezier[2], pointXBezier[3], pointYBezier[3], pointX[3], pointY[3]);
            pathMeasure.setPath(mMovePath, false);


            if (len04 == 0) {
                len04 = (int) pathMeasure.getLength();
            }
            animLength = len04;

            if (isFourth) {
                mLenght = (int) pathMeasure.getLength() - mLenght;
                time = time03;
                isFourth = false;
                startAnimator();
            }

        }

        //不随动画线段移动，全部显示贝塞尔曲线
        canvas.drawPath(mMovePath, mPaintBezier);
        canvas.drawPath(AllPath, mPaintBezier);
        canvas.drawPath(renderPath, mPaintrender);

        // Until the first animation update moves the icon off (0, 0), each draw rebuilds the
        // animator and skips drawing the icon.
        if (mCurrentPath == 0 && currentPosition[0] == 0 && currentPosition[1] == 0) {
            startAnimator();
            return;
        }

        // Offsets by half the bitmap size so the icon is centred on the point.
        canvas.drawBitmap(bitmap, currentPosition[0] - bitmap.getWidth() / 2, currentPosition[1] - bitmap.getHeight() / 2, mPaint);


    }

    public ValueAnimator getValueAnimator() {
        return valueAnimator;
    }

    public void setValueAnimator(ValueAnimator valueAnimator) {
        this.valueAnimator = valueAnimator;
    }

    /**
     * 开启动画
     */
    private void startAnimator() {

        Logs.i("animTIme:" + time);
        // Animates the distance along the current segment; for a 300.7 px segment, len is 300, so
        // values run 0 to 300 over time ms.
        valueAnimator = ValueAnimator.ofInt(0, animLength);
        valueAnimator.setDuration(time);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurrentPath = (int) animation.getAnimatedValue();
                // Reads the pathMeasure field, which the latest onDraw set to the current
                // segment's path, so positions are relative to that segment's start.
                pathMeasure.getPosTan(mCurrentPath, currentPosition, null);

                renderPath.lineTo(currentPosition[0], currentPosition[1]);
                int s = (int) animation.getAnimatedValue();
                // Exact equality works because the animator's final frame delivers the end value
                // animLength, which equals the cached length.
                if (lentype == 2 && s == len02) {
                    lentype = 3;
                }

                Logs.i("lentype" + lentype + ",,," + s + ",," + len02 + ",," + len03);
                if (lentype == 3 && s == len03) {
                    lentype = 4;
                    if (isType4) {
                        isType4 ^= true;
                    }
                }
                // When the last segment ends, lentype becomes 5 and the byte 0x04 is written once;
                // isType5 flips to false so later frames send nothing.
                if (lentype == 4 && s == len04) {
                    lentype = 5;
                    if (isType5) {
                        byte[] data = new byte[1];
                        data[0] = 0x04;
                        BluetoothHelper.getInstance().writeCharacteristic(data, true);
                        isType5 ^= true;
                    }
                }
                invalidate();
            }

        });
        // While isFirst is true the animator is only prepared; firstStartRun or a later start must
        // begin it.
        if (!isFirst) {
            valueAnimator.start();
        }
    }

    /**
     * Starts whatever animator startAnimator last built; does nothing if none was built yet.
     */
    public void firstStartRun() {
        if (valueAnimator != null) {
            valueAnimator.start();
        }
    }

    /**
     * resume and pause act only on the current segment's animator.
     */
    public void startRun() {
        if (valueAnimator != null) {
            valueAnimator.resume();
        }
    }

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
     * Only time02 and time03 feed segment durations; the first segment copies time01 into time
     * when its animator is built, replacing the first argument.
     */
    public void setTime(int time, int time02, int time03) {
        this.time = time;
        this.time02 = time02;
        this.time03 = time03;

        Logs.i("time::" + this.time02);
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }
}
