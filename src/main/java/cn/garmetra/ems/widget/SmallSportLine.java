/*
 * Moves an icon along a fixed five-segment track and paints the part already travelled with a
 * yellow gradient over a grey track. Each onDraw rebuilds the whole track and the current segment,
 * points the shared PathMeasure at that segment, and calls startAnimator once per segment. The
 * animator's updates move currentPosition and extend renderPath. When a segment's end is reached
 * they advance lentype and invalidate, so the next draw sets up the following segment. At the ends
 * of segments 1 and 4 it may write byte packets through BluetoothHelper; call setTime first, then
 * arm the start with readForAnim, setFirstStart(true) or firstStartRun.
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

public class SmallSportLine extends View {
    private PathMeasure pathMeasure;//获取路径的长度，通过分割路径为多个线段，获取每个线段的长度和路径总长度
    private float[] currentPosition;//当前点的坐标
    private int mLenght;
    private int mCurrentPath;
    public ValueAnimator valueAnimator;
    private Path renderPath;
    private Paint mPaintrender;
    private Path mMovePath;
    private Bitmap bitmap;
    Paint mPaint;
    private Paint mPaintBezier;
    Path AllPath;
    float scaleValue = 1F;
    /**
     * Segment now animating, from 1 to 5; only the update listener advances it.
     */
    int lentype = 1;
    /**
     * Cached lengths of segments 1 to 5 in whole pixels; 0 means not yet measured, so onDraw
     * measures each segment only on its first draw.
     */
    int len01 ,len02, len03,len04,len05;
    /**
     * Make the end-of-segment actions run once: each flag is cleared the first time its segment
     * ends.
     */
    boolean isType2 = true,isType3 = true,isType4 = true,isType5 = true;

    /**
     * Track points 0 to 5 in pixels, scaled by scaleValue; segment n runs from point n-1 to point
     * n.
     */
    private float[] pointX = new float[6];
    private float[] pointY = new float[6];
    /**
     * Entries 0 and 1 shape the curve from point 1 to point 2; entries 2 and 3 shape the curve
     * from point 3 to point 4.
     */
    float[] pointXBezier = new float [4];
    float[] pointYBezier = new float [4];
    /**
     * issecond to isFifth let onDraw start segments 2 to 5 once each; isFirst instead keeps
     * startAnimator from calling start.
     */
    boolean issecond =true,isThree = true,isFourth= true,isFifth = true,isFirst = true;
    /**
     * Durations in milliseconds: time drives segment 1 and is then overwritten with time01 to
     * time04 as segments 2 to 5 start.
     */
    int time,time01,time02,time03,time04;
    /**
     * End value of the animator, equal to the length of the segment being animated.
     */
    int animLength;
    public SmallSportLine(Context context) {
        super(context);
        initData();
    }

    public SmallSportLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    private void initData() {
        // The context must be an Activity, or this cast throws.
        Activity activity = (Activity) getContext();
        pathMeasure = new PathMeasure();
        currentPosition = new float[2];
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.outWidth = SUtils.getDip(activity,10);
        opts.outHeight = SUtils.getDip(activity,10);
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sport_goingicon,opts);
        // The icon is scaled to a dp_80 square and drawn centred on currentPosition.
        bitmap = SUtils.createScaleBitmap(bitmap, DeviceUtils.getdimen2px(getContext(), R.dimen.dp_80), DeviceUtils.getdimen2px(getContext(), R.dimen.dp_80));
        mPaint = new Paint();
        //下面一部分模拟背景
        mPaintBezier = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintBezier.setStrokeWidth(DeviceUtils.getdimen2px(getContext(), R.dimen.dp_12));
        mPaintBezier.setStyle(Paint.Style.STROKE);
        mPaintBezier.setColor(getResources().getColor(R.color.sport_linebgcolor));
        mPaintBezier.setStrokeJoin(Paint.Join.ROUND);

        int colorFFDD66 = getResources().getColor(R.color.yellow_fe5);
        int colorFE77 = getResources().getColor(R.color.yellow_fe);
        mPaintrender = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintrender.setStrokeWidth(DeviceUtils.getdimen2px(getContext(), R.dimen.dp_12));
        mPaintrender.setStyle(Paint.Style.STROKE);
        mPaintrender.setStrokeJoin(Paint.Join.ROUND);
        mPaintrender.setStrokeCap(Paint.Cap.ROUND);
        // Horizontal gradient from dp_40 to dp_964, both scaled; any x outside that range takes
        // the end colours.
        LinearGradient lg = new LinearGradient(DeviceUtils.getdimen2px(getContext(), R.dimen.dp_40)*scaleValue, 0, DeviceUtils.getdimen2px(getContext(), R.dimen.dp_964)*scaleValue, 0, new int[]{colorFFDD66, colorFE77}, null, Shader.TileMode.CLAMP);
        mPaintrender.setShader(lg);

        mPaintBezier.setStrokeCap(Paint.Cap.ROUND);   // 策略：圆形

        // 轨迹上各点的坐标
        pointX[0] = SUtils.getSWidth(activity,13)*scaleValue;
        pointY[0] = SUtils.getSHeight(activity,173)*scaleValue;
        // The icon starts on point 0 before any animation update moves it.
        currentPosition[0] = pointX[0];
        currentPosition[1] = pointY[0];

        pointX[1] = SUtils.getSWidth(activity,74)*scaleValue;
        pointY[1] = SUtils.getSHeight(activity,173)*scaleValue;

        pointX[2] = SUtils.getSWidth(activity,135)*scaleValue;
        pointY[2] = SUtils.getSHeight(activity,16)*scaleValue;

        pointX[3] = SUtils.getSWidth(activity,208)*scaleValue;
        pointY[3] = SUtils.getSHeight(activity,16)*scaleValue;

        pointX[4] = SUtils.getSWidth(activity,257)*scaleValue;
        pointY[4] = SUtils.getSHeight(activity,173)*scaleValue;

        pointX[5] = SUtils.getSWidth(activity,328)*scaleValue;
        pointY[5] = SUtils.getSHeight(activity,173)*scaleValue;

        pointXBezier[0] = SUtils.getSWidth(activity,77)*scaleValue;
        pointYBezier[0] = DeviceUtils.getdimen2px(getContext(), R.dimen.dp_460)*scaleValue;

        pointXBezier[1] = SUtils.getSWidth(activity,102)*scaleValue;
        pointYBezier[1] = DeviceUtils.getdimen2px(getContext(), R.dimen.dp_144)*scaleValue;

        pointXBezier[2] = SUtils.getSWidth(activity,225)*scaleValue;
        pointYBezier[2] = DeviceUtils.getdimen2px(getContext(), R.dimen.dp_66)*scaleValue;

        pointXBezier[3] = SUtils.getSWidth(activity,254)*scaleValue;
        pointYBezier[3] = DeviceUtils.getdimen2px(getContext(), R.dimen.dp_440)*scaleValue;


        // A new trail starting at point 0 is made on every call, so setScaleValue discards any
        // progress drawn so far.
        renderPath = new Path();
        renderPath.moveTo(pointX[0],pointY[0]);
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The paths are only allocated here, so onDraw relies on a size change having happened
        // first.
        mMovePath = new Path();
        AllPath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制
        mMovePath.reset();
        AllPath.reset();
        AllPath.moveTo(pointX[0], pointY[0]);
        AllPath.lineTo(pointX[1], pointY[1]);
        AllPath.cubicTo(pointXBezier[0],pointYBezier[0],pointXBezier[1],pointYBezier[1],pointX[2], pointY[2]);

        // The control point equals the start point, so this piece is a straight line from point 2
        // to point 3.
        AllPath.quadTo(pointX[2], pointY[2], pointX[3], pointY[3]);
        AllPath.cubicTo(pointXBezier[2],pointYBezier[2],pointXBezier[3],pointYBezier[3],pointX[4], pointY[4]);
        AllPath.lineTo(pointX[5], pointY[5]);
        mLenght = 0;
        // Only the current segment goes into mMovePath, and pathMeasure measures it alone.
        // Animator values are therefore distances from that segment's start, not from point 0.
        if (lentype ==1){
            mMovePath.moveTo(pointX[0],pointY[0]);
            mMovePath.lineTo(pointX[1], pointY[1]);
            pathMeasure.setPath(mMovePath, false);

            if (len01==0){
                len01 = (int) pathMeasure.getLength();
            }
            animLength = mLenght = len01;
            // Segment 1 starts only once readForAnim or setFirstStart(true) has armed it; clearing
            // the flag first stops later redraws from starting another animator.
            if (isReadForAnim){
                isReadForAnim = false;
                startAnimator();
            }
        }else if (lentype ==2){

            mMovePath.moveTo(pointX[1], pointY[1]);
            mMovePath.cubicTo(pointXBezier[0],pointYBezier[0],pointXBezier[1],pointYBezier[1],pointX[2], pointY[2]);
            pathMeasure.setPath(mMovePath, false);

            if (len02 == 0){
                len02 = (int) pathMeasure.getLength();
            }

            animLength = len02;
            // Each later segment starts once, on the first draw after the listener switches
            // lentype to it. Its own duration is copied into time just before the start.
            if (issecond){
                mLenght =  (int) pathMeasure.getLength();
                time = time01;
                issecond =false;

                startAnimator();
            }

        }else if (lentype ==3){

            mMovePath.moveTo(pointX[2], pointY[2]);
            mMovePath.quadTo(pointX[2], pointY[2], pointX[3], pointY[3]);
            pathMeasure.setPath(mMovePath, false);

            if (len03 == 0){
                len03 = (int) pathMeasure.getLength();
            }

            animLength = len03;
            if (isThree){
                mLenght =  (int) (pathMeasure.getLength()-mLenght);
                time = time02;
                isThree =false;

                startAnimator();
            }

        }else if (lentype ==4){

            mMovePath.moveTo(pointX[3], pointY[3]);
            mMovePath.cubicTo(pointXBezier[2],pointYBezier[2],pointXBezier[3],pointYBezier[3],pointX[4], pointY[4]);
            pathMeasure.setPath(mMovePath, false);

            if (len04 == 0){
                len04 = (int) pathMeasure.getLength();
            }
            animLength = len04;
            if (isFourth){
                mLenght =  (int) pathMeasure.getLength()-mLenght;
                time = time03;
                isFourth =false;

                startAnimator();
            }

        }else if (lentype ==5){

            mMovePath.moveTo(pointX[4], pointY[4]);
            mMovePath.lineTo(pointX[5], pointY[5]);
            pathMeasure.setPath(mMovePath, false);

            if (len05 == 0){
                len05 = (int) pathMeasure.getLength();
            }
            animLength = len05;
            if (isFifth){
                mLenght =  (int) pathMeasure.getLength() ;
                time = time04;
                isFifth =false;

                startAnimator();
            }

        }
        // Draw order: grey track, then the gradient trail, then the icon on top.
        canvas.drawPath(mMovePath,mPaintBezier);

        canvas.drawPath(AllPath,mPaintBezier);
        // renderPath only grows: each update appends a line to the icon's new position, so it
        // traces the route travelled.
        canvas.drawPath(renderPath,mPaintrender);
        //绘制小车图标
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, currentPosition[0] - bitmap.getWidth() / 2, currentPosition[1] - bitmap.getHeight() / 2, mPaint);
        }


    }
    public ValueAnimator getValueAnimator() {
        return valueAnimator;
    }

    public void setValueAnimator(ValueAnimator valueAnimator) {
        this.valueAnimator = valueAnimator;
    }
    boolean isReadForAnim = false;
    public void readForAnim(){
        isReadForAnim = true;
        invalidate();
    }
    public void startAnimator() {
        Logs.i("Thread startAnimator time:"+time+"mLenght:"+animLength+",,"+len01+",,"+len02+",,"+len03);
        // Example: a 300-pixel segment with time 3000 gives integer values 0 to 300 over three
        // seconds. The last update delivers exactly 300, which the listener compares with the
        // cached length to end the segment.
        valueAnimator = ValueAnimator.ofInt(0,animLength);
        valueAnimator.setDuration(time);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //利用ValueAnimator动画进行控制mCurrentPath
                mCurrentPath = (int) animation.getAnimatedValue();
                //获取当前点的坐标
                pathMeasure.getPosTan(mCurrentPath, currentPosition, null);
                // Uses the segment set on pathMeasure by the last onDraw, so positions stay on the
                // current segment.
                renderPath.lineTo(currentPosition[0], currentPosition[1]);

                int AnimationValue = ((int) animation.getAnimatedValue());

                // Reaching the segment's length switches lentype, and the invalidate below lets
                // onDraw build and start the next segment. Segment 5 has no such check, so the run
                // stops at point 5.
                if (lentype ==1){
                    if(AnimationValue == len01){
                        lentype = 2;
                        if (isType2){
                            int state = 0;
                            // state is 0 on the first start and 2 otherwise, and is sent as the
                            // third byte; disableOutput suppresses this packet only.
                            if (!firstStart){
                                state = 2;
                            }
                            if (!disableOutput){
                                byte[] sendData = new byte[]{0x01, 0x01, (byte) state};
                                BluetoothHelper.getInstance().writeCharacteristic(sendData, false);
                            }
                            if (firstStart){
                                firstStart = false;
                            }
                            // This runs only while isType2 is true, so it always clears it, and
                            // the packet goes out at most once per view.
                            isType2 = isType2?false:true;
                        }
                    }
                }


                if (lentype ==2){
                    if(AnimationValue == len02){
                        lentype = 3;
                    }
                }
                if (lentype ==3){
                    if(AnimationValue == len03){
                        lentype = 4;
                        if (isType4){
                            isType4  = isType4?false:true;
                        }

                    }
                }
                if (lentype ==4){
                    if(AnimationValue == len04){
                        lentype = 5;
                        if (isType5){
                            // Sent at the end of segment 4 while isType5 is set, without checking
                            // disableOutput.
                            byte[] sendData = new byte[]{0x04};
                            BluetoothHelper.getInstance().writeCharacteristic(sendData, true);
                            isType5  = isType5?false:true;
                        }

                    }
                }
                invalidate();
            }
        });
        // While isFirst is true, which is the default, the animator is built but not started;
        // firstStartRun then starts it.
        if (!isFirst){
            valueAnimator.start();
        }
    }
    /**
     * Starts the animator already built while isFirst was true; with none built yet it sets the
     * ready flag, so a redraw builds and starts segment 1.
     */
    public void firstStartRun(){
        // When no animator exists yet, the next onDraw in segment 1 builds and starts one.
        isReadForAnim = valueAnimator == null;

        Logs.i("valueAnim"+valueAnimator);
        if (valueAnimator!=null){
            valueAnimator.start();
        }
    }
    public void startRun(){
        if (valueAnimator!=null){
            valueAnimator.resume(); //resume之后，onAnimationUpdate（）会从暂停的位置继续
        }
    }
    public void stopRun(){
        if (valueAnimator!=null){
            valueAnimator.pause(); //pause之后，只能用resume恢复动画的执行
        }
    }
    /**
     * Cancelling stops further updates, so lentype and the trail stay where they were.
     */
    public void cancelAnimator(){
        if (valueAnimator!=null){
            valueAnimator.cancel();
        }
    }
    public void setScaleValue(float mScaleValue) {
        this.scaleValue = mScaleValue;
        // Rebuilds points, paints, icon and trail at the new scale, and moves the icon back to
        // point 0.
        initData();
    }

    /**
     * time is segment 1's duration; time01 to time04 are applied to segments 2 to 5 as each one
     * starts.
     */
    public void setTime(int time,int time01,int time02,int time03,int time04) {
        this.time = time;
        this.time01 = time01;
        this.time02 = time02;
        this.time03 = time03;
        this.time04 = time04;
    }

    boolean firstStart = true;
    public void setFirstStart(boolean start) {
        this.firstStart = start;

        // Passing true also arms segment 1. Nothing is invalidated here, so the start waits for
        // the next redraw.
        this.isReadForAnim = start;
    }
    boolean disableOutput = false;
    public void setDisableOutput(boolean disableOutput) {
        this.disableOutput = disableOutput;
    }
    public boolean isFirst() {
        return isFirst;
    }

    /**
     * Set to false before segments start so that startAnimator starts each animator itself.
     */
    public void setFirst(boolean mFirst) {
        this.isFirst = mFirst;
    }
}
