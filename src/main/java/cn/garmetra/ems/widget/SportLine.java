/*
 * Animates a ball along a fixed five-segment track drawn over a gray outline, leaving a gradient
 * trail behind it, while a separate thread sends Bluetooth writes timed to the same segment
 * durations. initData computes the points once from screen-relative units times scaleValue. onDraw
 * rebuilds the outline, picks the current segment by lentype, measures it into the shared
 * pathMeasure and starts a ValueAnimator for it. Each animator update samples pathMeasure, extends
 * renderPath, advances lentype when the segment's full length is reached and invalidates, so the
 * next onDraw starts the following segment. Durations come from setTime and are all zero until it
 * is called.
 */
package cn.garmetra.ems.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import cn.garmetra.ems.R;
import cn.garmetra.ems.bluetooth.BluetoothHelper;
import cn.garmetra.ems.utils.DeviceUtils;

import com.cydatra.nfhelper.utils.Logs;
import com.cydatra.nfhelper.utils.SUtils;

/**
 * 健身曲线动画
 */
public class SportLine extends View {
    private Path mMovePath;//当前正在绘制的那一段路径
    /**
     * Shared by onDraw, which points it at the current segment, and the update listener, which
     * samples positions from it, so sampled distances are relative to whichever segment lentype
     * currently names.
     */
    private PathMeasure pathMeasure;
    private int mLenght;
    private int mCurrentPath;
    private Paint mPaintBezier;
    private Paint mPaint, mPaintrender;
    private Bitmap bitmap;
    /**
     * Holds the latest animator from startAnimator; each call replaces it, and the pause, resume
     * and cancel methods act only on this latest one.
     */
    public ValueAnimator valueAnimator;
    /**
     * Multiplies every point, control point, stroke width and gradient end in initData, so a new
     * value takes effect only through setScaleValue, which reruns initData.
     */
    float scaleValue = 1;

    /**
     * 记录动画画线走的哪一段
     * 1为第一次从起点画一直画到第一个点 整理第一段路径
     * 2为画到第二个 整理第二段路径
     * 3 为画到第三个点 整理第三段路径
     * 4 为画到第四个点 整理第四段路径
     * 5 为画到第五个点 整理第五段路径
     */
    int lentype = 1;
    /**
     * Duration in milliseconds of the next animator; setTime gives it segment one's duration, and
     * onDraw overwrites it with time01 to time04 as segments two to five start.
     */
    int time;
    /**
     * Segment lengths in pixels, truncated to int; each is measured only while it is still zero,
     * and nothing in this class sets them back to zero.
     */
    int len01;
    int len02;
    int len03;
    int len04;
    int len05;
    boolean isType2 = true;
    boolean isType3 = true;
    boolean isType4 = true;
    boolean isType5 = true;
    /**
     * Ball centre; getPosTan writes it in the update listener, and initData resets it to point 0.
     */
    private float[] currentPosition;
    Path AllPath;
    /**
     * Six track vertices; segment n runs from point n-1 to point n, and lentype holds n.
     */
    private float[] pointX = new float[6];
    private float[] pointY = new float[6];
    private Path renderPath;

    /**
     * Control points for the cubic segments: indexes 0 and 1 shape segment two and indexes 2 and 3
     * shape segment four; they are used only when isInterval is false.
     */
    float[] pointXBezier = new float[4];
    float[] pointYBezier = new float[4];

    /**
     * Durations of segments two to five; runOnBackground sleeps through the same values so its
     * writes line up with the ball's progress.
     */
    int time01;
    int time02;
    int time03;
    int time04;
    int animLength;

    /**
     * One-shot guards so segments two to five each start their animator on the first onDraw that
     * reaches them rather than on every redraw; initAll re-arms them.
     */
    boolean issecond = true;
    boolean isThree = true;
    boolean isFourth = true;
    boolean isFifth = true;
    boolean isFirst = true;
    /**
     * Set by firstStartRun so the next onDraw in segment one starts an animator; it is cleared at
     * once so it fires a single time.
     */
    boolean isReadForAnim = false;
    /**
     * Selects the third byte of the runOnBackground start write: 0 while true, 2 after; the update
     * listener clears it when segment one ends.
     */
    boolean firstStart = true;
    /**
     * Starts true, is cleared by firstStartRun and set by stopRun; the background thread checks it
     * before each write and returns if it is set.
     */
    boolean isStop = true;
    boolean isInterval;

    public SportLine(Context context) {
        super(context);
        initData();
    }

    public SportLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    /**
     * isInterval is assigned before initData, so the interval coordinates for points 2 and 3 and
     * control point 2 are used.
     */
    public SportLine(Context context, boolean isInterval) {
        super(context);
        this.isInterval = isInterval;
        initData();
    }

    /**
     * 初始化画笔和路径上的各个点
     */
    private void initData() {
        // The context must be an Activity, or this cast throws ClassCastException.
        Activity mActivity = (Activity) getContext();
        currentPosition = new float[2];

        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sport_goingicon);
        bitmap = SUtils.createScaleBitmap(bitmap, DeviceUtils.getdimen2px(getContext(), R.dimen.dp_100), DeviceUtils.getdimen2px(getContext(), R.dimen.dp_100));

        //画小球的画笔
        mPaint = new Paint();

        //灰色画笔。主要用于画展示大致曲线的线条画笔
        mPaintBezier = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintBezier.setStrokeWidth(scaleValue * DeviceUtils.getdimen2px(getContext(), R.dimen.dp_12));
        mPaintBezier.setStyle(Paint.Style.STROKE);
        mPaintBezier.setColor(getResources().getColor(R.color.sport_linebgcolor));
        mPaintBezier.setStrokeJoin(Paint.Join.ROUND);
        mPaintBezier.setStrokeCap(Paint.Cap.ROUND);
        pathMeasure = new PathMeasure();

        //主要用于画一步步画到运动小球。走到哪颜色就变成哪种颜色渐变色的画笔
        mPaintrender = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintrender.setStrokeWidth(scaleValue * DeviceUtils.getdimen2px(getContext(), R.dimen.dp_12));
        mPaintrender.setStyle(Paint.Style.STROKE);
        mPaintrender.setColor(getResources().getColor(R.color.sport_linecolor));
        mPaintrender.setStrokeJoin(Paint.Join.ROUND);
        mPaintrender.setStrokeCap(Paint.Cap.ROUND);

        int colorStart = getResources().getColor(R.color.yellow_fe5);
        int colorEnd = getResources().getColor(R.color.yellow_fe);
        float[] positions = new float[]{0.0f, 0.30f, 1.0f};
        float spt = DeviceUtils.getdimen2px(getContext(), R.dimen.dp_40) * scaleValue;
        float ept = DeviceUtils.getdimen2px(getContext(), R.dimen.dp_964) * scaleValue;
        // Horizontal gradient clamped beyond its two x positions, so the trail's colour depends
        // only on x, not on how far the ball has travelled.
        LinearGradient linearGradient = new LinearGradient(spt, 0, ept, 0, new int[]{colorStart, colorEnd}, null, Shader.TileMode.CLAMP);
        mPaintrender.setShader(linearGradient);


        // Points 0, 1, 4 and 5 share the baseline height of 118 units, and points 2 and 3 share
        // the top at 19 units.
        pointX[0] = SUtils.getSWidth(mActivity, 23) * scaleValue;
        pointY[0] = SUtils.getSHeight(mActivity, 118) * scaleValue;
        currentPosition[0] = pointX[0];
        currentPosition[1] = pointY[0];

        pointX[1] = SUtils.getSWidth(mActivity, 74) * scaleValue;
        pointY[1] = SUtils.getSHeight(mActivity, 118) * scaleValue;

        pointX[2] = SUtils.getSWidth(mActivity, 135) * scaleValue;
        // In interval mode point 2 sits directly above point 1 at x 74, making segment two a
        // vertical rise; point 3 moves to x 257, above point 4, making segment four a vertical
        // drop.
        if (isInterval) {
            pointX[2] = SUtils.getSWidth(mActivity, 74) * scaleValue;
        }
        pointY[2] = SUtils.getSHeight(mActivity, 19) * scaleValue;

        pointX[3] = SUtils.getSWidth(mActivity, 196) * scaleValue;
        pointY[3] = SUtils.getSHeight(mActivity, 19) * scaleValue;
        if (isInterval) {
            pointX[3] = SUtils.getSWidth(mActivity, 196 + 61) * scaleValue;
        }

        pointX[4] = SUtils.getSWidth(mActivity, 257) * scaleValue;
        pointY[4] = SUtils.getSHeight(mActivity, 118) * scaleValue;


        pointX[5] = SUtils.getSWidth(mActivity, 308) * scaleValue;
        pointY[5] = SUtils.getSHeight(mActivity, 118) * scaleValue;

        pointXBezier[0] = SUtils.getSWidth(mActivity, 77) * scaleValue;
        pointYBezier[0] = DeviceUtils.getdimen2px(getContext(), R.dimen.dp_350) * scaleValue;

        pointXBezier[1] = SUtils.getSWidth(mActivity, 124) * scaleValue;
        pointYBezier[1] = DeviceUtils.getdimen2px(getContext(), R.dimen.dp_74) * scaleValue;

        pointXBezier[2] = SUtils.getSWidth(mActivity, 208) * scaleValue;
        if (isInterval) {
            pointXBezier[2] = SUtils.getSWidth(mActivity, 124) * scaleValue;
        }
        pointYBezier[2] = DeviceUtils.getdimen2px(getContext(), R.dimen.dp_76) * scaleValue;

        pointXBezier[3] = SUtils.getSWidth(mActivity, 254) * scaleValue;
        if (isInterval) {
            pointXBezier[3] = SUtils.getSWidth(mActivity, 254) * scaleValue;
        }
        pointYBezier[3] = DeviceUtils.getdimen2px(getContext(), R.dimen.dp_350) * scaleValue;

        // The trail grows only through lineTo in the update listener and is recreated only here,
        // so initAll leaves the previous trail in place.
        renderPath = new Path();
        renderPath.moveTo(pointX[0], pointY[0]);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both paths are first created here, so onDraw relies on a size change having happened
        // before the first draw.
        mMovePath = new Path();
        AllPath = new Path();
    }

    /**
     * 1、画出完整的灰色曲线轮廓
     * 2、按当前段生成路径并在需要时启动该段动画
     * 3、画出渐变色轨迹和小球
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both paths are rebuilt every frame, so they always match the current points and lentype.
        mMovePath.reset();
        AllPath.reset();

        AllPath.moveTo(pointX[0], pointY[0]);
        AllPath.lineTo(pointX[1], pointY[1]);
        if (isInterval) {
            AllPath.lineTo(pointX[2], pointY[2]);
        } else {
            AllPath.cubicTo(pointXBezier[0], pointYBezier[0], pointXBezier[1], pointYBezier[1], pointX[2], pointY[2]);
        }

        if (isInterval) {
            AllPath.lineTo(pointX[3], pointY[3]);
        } else {
            // The quad's control point equals its start point, so this segment is a straight line
            // from point 2 to point 3.
            AllPath.quadTo(pointX[2], pointY[2], pointX[3], pointY[3]);
        }

        if (isInterval) {
            AllPath.lineTo(pointX[4], pointY[4]);
        } else {
            AllPath.cubicTo(pointXBezier[2], pointYBezier[2], pointXBezier[3], pointYBezier[3], pointX[4], pointY[4]);
        }

        AllPath.lineTo(pointX[5], pointY[5]);

        mLenght = 0;

        if (lentype == 1) {
            this.mMovePath.moveTo(pointX[0], pointY[0]);
            this.mMovePath.lineTo(pointX[1], pointY[1]);
            pathMeasure.setPath(this.mMovePath, false);
            if (len01 == 0) {
                len01 = (int) pathMeasure.getLength();
            }
            animLength = len01;
            mLenght = len01;

            // Segment one starts only after firstStartRun has set isReadForAnim, and it uses the
            // time value from setTime unchanged.
            if (isReadForAnim) {
                isReadForAnim = false;
                startAnimator();
            }
        } else if (lentype == 2) {
            this.mMovePath.moveTo(pointX[1], pointY[1]);

            if (isInterval) {
                this.mMovePath.lineTo(pointX[2], pointY[2]);
            } else {
                this.mMovePath.cubicTo(pointXBezier[0], pointYBezier[0], pointXBezier[1], pointYBezier[1], pointX[2], pointY[2]);
            }

            pathMeasure.setPath(this.mMovePath, false);
            if (len02 == 0) {
                len02 = (int) pathMeasure.getLength();
            }
            animLength = len02;
            // time is switched to time01 before startAnimator reads it; the guard keeps the
            // listener's redraws from restarting the segment.
            if (issecond) {
                time = time01;

                mLenght = (int) pathMeasure.getLength();
                issecond = false;
                startAnimator();
            }
        } else if (lentype == 3) {
            this.mMovePath.moveTo(pointX[2], pointY[2]);
            if (isInterval) {
                this.mMovePath.lineTo(pointX[3], pointY[3]);
            } else {
                this.mMovePath.quadTo(pointX[2], pointY[2], pointX[3], pointY[3]);
            }
            pathMeasure.setPath(this.mMovePath, false);
            if (len03 == 0) {
                len03 = (int) pathMeasure.getLength();
            }
            animLength = len03;

            if (isThree) {
                time = time02;

                mLenght = (int) (pathMeasure.getLength() - mLenght);
                isThree = false;
                startAnimator();
            }
        } else if (lentype == 4) {
            this.mMovePath.moveTo(pointX[3], pointY[3]);
            if (isInterval) {
                this.mMovePath.lineTo(pointX[4], pointY[4]);
            } else {
                this.mMovePath.cubicTo(pointXBezier[2], pointYBezier[2], pointXBezier[3], pointYBezier[3], pointX[4], pointY[4]);
            }

            pathMeasure.setPath(this.mMovePath, false);
            if (len04 == 0) {
                len04 = (int) pathMeasure.getLength();
            }
            animLength = len04;
            if (isFourth) {
                time = time03;

                mLenght = (int) pathMeasure.getLength() - mLenght;
                isFourth = false;
                startAnimator();
            }
        } else if (lentype == 5) {
            this.mMovePath.moveTo(pointX[4], pointY[4]);
            this.mMovePath.lineTo(pointX[5], pointY[5]);

            pathMeasure.setPath(this.mMovePath, false);
            if (len05 == 0) {
                len05 = (int) pathMeasure.getLength();
            }
            animLength = len05;
            if (isFifth) {
                time = time04;

                mLenght = (int) pathMeasure.getLength();
                isFifth = false;
                startAnimator();
            }
        }

        // The gradient trail is drawn over the gray outline and the ball on top; the bitmap is
        // offset by half its size so currentPosition marks its centre.
        canvas.drawPath(this.mMovePath, mPaintBezier);//画出当前段轨迹
        canvas.drawPath(AllPath, mPaintBezier);//画全局灰色
        canvas.drawPath(renderPath, mPaintrender);//画渐变色轨
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, currentPosition[0] - bitmap.getWidth() / 2, currentPosition[1] - bitmap.getHeight() / 2, mPaint);//画小球
        }
    }

    public ValueAnimator getValueAnimator() {
        return valueAnimator;
    }

    public void setValueAnimator(ValueAnimator valueAnimator) {
        this.valueAnimator = valueAnimator;
    }

    public void startAnimator() {
        // Animates the integer distance along the current segment from 0 to animLength, and the
        // last update delivers exactly animLength, so the equality checks below detect the
        // segment's end. For example, if len02 is 300, the final update yields 300 and lentype
        // moves from 2 to 3.
        this.valueAnimator = ValueAnimator.ofInt(0, animLength);
        this.valueAnimator.setDuration(time);

        this.valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //获取当前点坐标封装到currentPosition
                mCurrentPath = (int) animation.getAnimatedValue();
                // Distances are measured from the current segment's start; passing null skips the
                // tangent.
                pathMeasure.getPosTan(mCurrentPath, currentPosition, null);
                //这样就无跨度，保证位于path线上
                renderPath.lineTo(currentPosition[0], currentPosition[1]);

                int values = (int) animation.getAnimatedValue();
                byte[] bytes1 = new byte[3];
                bytes1[0] = 1;

                // At the end of segment one lentype becomes 2, and firstStart is cleared on the
                // first pass; isType2 limits this to once until initAll.
                if (lentype == 1 && values == len01) {
                    lentype = 2;
                    if (isType2) {
                        if (firstStart) {
                            bytes1[2] = 0;
                        } else {
                            bytes1[2] = 2;
                        }

                        if (!isInterval) {
                            bytes1[1] = 1;
                        }

                        if (firstStart) {
                            firstStart = false;
                        }
                        isType2 = !isType2;
                    }
                }
                if (lentype == 2 && values == len02) {
                    lentype = 3;
                }
                if (lentype == 3 && values == len03) {
                    byte[] bytes = new byte[1];

                    if (isInterval) {
                        bytes[0] = 4;
                    }
                    lentype = 4;
                    if (isType4) {
                        isType4 = !isType4;
                    }
                }

                if (lentype == 4 && values == len04) {
                    lentype = 5;
                    if (isType5) {
                        isType5 = !isType5;
                    }
                }

                // Redrawing lets onDraw see a changed lentype and start the next segment's
                // animator.
                invalidate();

            }
        });

        // With isFirst true the animator is only stored in valueAnimator, and firstStartRun starts
        // it later.
        if (!isFirst) {
            this.valueAnimator.start();
        }
    }

    /**
     * Arms segment one, starts any animator already stored and launches the write thread; it
     * doesn't invalidate, so segment one's animator comes from the next onDraw.
     */
    public void firstStartRun() {

        isReadForAnim = true;
        Logs.i("startRun:" + valueAnimator);
        isStop = false;
        if (valueAnimator != null) {
            valueAnimator.start();
        }

        runOnBackground();
    }

    /**
     * 按各段时长在后台依次向设备发送开始和停止指令
     */
    private void runOnBackground() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    if (isStop) {
                        return;
                    }
                    // Cumulative sleeps match the segment ends. With setTime(1000, 2000, 3000,
                    // 2000, 1000), non-interval mode does the three-byte write at 1000 ms (point
                    // 1) and the {4} write at 9000 ms (point 5). Interval mode does them at 3000
                    // ms (point 2) and 8000 ms (point 4).
                    sleep(time);
                    int startType;
                    // firstStart is read only after the first sleep, by which time the update
                    // listener may already have cleared it at the end of segment one.
                    if (firstStart) {
                        startType = 0;
                    } else {
                        startType = 2;
                    }

                    Logs.i("进入训练");
                    if (!isInterval) {
                        // Each write is preceded by an isStop check, so stopRun during a sleep
                        // suppresses every later write once the thread wakes.
                        if (isStop)
                            return;
                        Logs.i("onStop1:" + isStop);
                        byte[] bytes1 = new byte[]{1, 1, (byte) startType};
                        BluetoothHelper.getInstance().writeCharacteristic(bytes1, false);
                    }

                    if (time01 != 0) {
                        sleep(time01);
                    }

                    if (isInterval) {
                        if (isStop)
                            return;
                        Logs.i("onStop2:" + isStop);
                        byte[] bytes1 = new byte[]{1, 1, (byte) startType};
                        BluetoothHelper.getInstance().writeCharacteristic(bytes1, false);
                    }

                    sleep(time02);


                    if (time03 != 0) {
                        sleep(time03);
                    }

                    if (isInterval) {
                        if (isStop) {
                            return;
                        }
                        byte[] bytes = {4};
                        BluetoothHelper.getInstance().writeCharacteristic(bytes, true);
                    }

                    Logs.i("logBle here stop2");
                    sleep(time04);


                    if (!isInterval) {
                        if (isStop) {
                            return;
                        }
                        Logs.i("logBle here stop3");
                        byte[] bytes = {4};
                        BluetoothHelper.getInstance().writeCharacteristic(bytes, true);
                    }

                } catch (InterruptedException e) {
                    // An interrupt ends the sequence, skipping the remaining writes.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public void startRun() {
        if (this.valueAnimator != null) {
            // Resumes only the latest animator; isStop stays as it was, so writes stopped by
            // stopRun stay stopped.
            this.valueAnimator.resume();
        }
    }

    public void stopRun() {
        if (this.valueAnimator != null) {
            this.valueAnimator.pause();
            // isStop is set only when an animator exists, so calling this before any animator is
            // created leaves the write thread running.
            isStop = true;
        }
    }

    public void cancelAnimator() {
        if (this.valueAnimator != null) {
            // Cancelling doesn't deliver the final value, so lentype stays on the current segment.
            this.valueAnimator.cancel();
        }
    }

    public void setScaleValue(float scaleValue) {
        this.scaleValue = scaleValue;
        // Reruns initData, which recomputes points and paints, reloads the bitmap and restarts the
        // trail and ball at point 0; the cached segment lengths keep their old values.
        initData();
    }

    /**
     * Returns to segment one and re-arms the guards; renderPath, currentPosition, firstStart,
     * isReadForAnim and the animator keep their state.
     */
    public void initAll() {
        mLenght = len01;
        lentype = 1;
        isType2 = true;
        isType3 = true;
        isType4 = true;
        isType5 = true;

        issecond = true;
        isThree = true;
        isFourth = true;
        isFifth = true;
        invalidate();

    }

    /**
     * time covers segment one and time01 to time04 cover segments two to five, in milliseconds,
     * for both the animators and the write thread's sleeps.
     */
    public void setTime(int time, int time01, int time02, int time03, int time04) {
        this.time = time;
        this.time01 = time01;
        this.time02 = time02;
        this.time03 = time03;
        this.time04 = time04;
    }

    public void setFirstStart(boolean firstStart) {
        this.firstStart = firstStart;
    }

    public boolean isFirst() {
        return isFirst;
    }

    /**
     * Decides whether startAnimator starts its animator at once (false) or leaves it for
     * firstStartRun (true).
     */
    public void setFirst(boolean first) {
        isFirst = first;
    }

    public boolean isInterval() {
        return isInterval;
    }

    /**
     * Drawing and write timing follow the new value at once, but the point coordinates follow it
     * only after initData runs again.
     */
    public void setInterval(boolean interval) {
        isInterval = interval;
    }
}
