/*
 * Plays a list of frame images as a timed flip-book inside one ImageView, in a draggable view that
 * is moved through its layout margins. One of initBitmaps, initVideo or initLocalImgs fills the
 * frame list and decodes the first few frames. setTimes turns phase lengths into per-frame delays.
 * startCirclePlay then runs a loop: circlePlay advances playIndex and schedules a handler message,
 * and handling that message shows the frame and calls circlePlay again. Each step also decodes one
 * frame ahead at bitmapIndex and recycles frames stamped more than two seconds earlier, and at the
 * end of a round the loop either repeats or notifies a finish listener.
 */
package cn.garmetra.ems.module.draghelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.garmetra.ems.module.video.framepicker.MediaMetadataRetrieverCompat;

import com.cydatra.nfhelper.db.SerializeUtil;
import com.cydatra.nfhelper.utils.Logs;
import com.cydatra.nfhelper.utils.SFileUtils;
import com.cydatra.nfhelper.utils.SUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DragContainer extends BaseDragView implements View.OnClickListener {

    /**
     * Delay before the next frame, in milliseconds; being static it is shared by every instance,
     * and circlePlay rewrites it on each step.
     */
    public static int PLAY_TIME = 200;
    private static final int MSG_START_PLAY = 0;
    private CheckLongPressHelper mLongPressHelper;
    Activity mActivity = null;
    boolean mIsPressed = false;
    boolean mCircleMode = false;
    boolean isVideoType;
    /**
     * Index of the frame shown by the next handled message; circlePlay advances it and wraps it to
     * 0 when it reaches the list size.
     */
    int playIndex = 0;
    int pauseTime;
    int riseTime;
    int duration;
    /**
     * Per-frame delays in milliseconds for each phase, computed by setTimes from the phase lengths
     * and the frame count.
     */
    int calculatePauseTime, calculateRiseTIme, calculateDurationTime;
    int videoFrameMaxSize;
    /**
     * Index of the frame to decode ahead of playback; it advances once per shown frame and wraps
     * at the size, so it keeps a fixed lead over playIndex.
     */
    int bitmapIndex;
    int maxWidth = SUtils.screenWidth, maxHeight;
    List<FrameImgBean> bitmaps;
    private MyHandler mHandler = null;
    OnActionFinishListener onActionFinishListener;

    MediaMetadataRetrieverCompat mmrc;
    /**
     * Start of the current round; circlePlay measures elapsed time from it to pick the phase
     * delay, and resets it on each wrap.
     */
    long markTime;
    private ImageView ivFrame;
    ImageView ivOtherView;
    int picWith, picHeight;

    public DragContainer(Context context) {
        super(context);
        init(context);
    }

    public DragContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The context must be an Activity, since any other context fails this cast; it supplies
        // assets, the finishing check and sizing.
        mActivity = (Activity) context;
        this.setOnClickListener(this);
        // Built here, the handler uses the looper of the thread constructing the view, so later
        // playback steps run on that thread.
        mHandler = new MyHandler(this);
        mLongPressHelper = new CheckLongPressHelper(this);
        ivFrame = new ImageView(context);
        ivFrame.setLayoutParams(new LinearLayout.LayoutParams(SUtils.getSHeight(mActivity, 185), SUtils.getSHeight(mActivity, 300)));
        ivFrame.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(ivFrame);
    }

    /**
     * Loads picUrl into the same ImageView that playback draws to, so the first shown frame
     * replaces it.
     */
    public void setmDefaultIcon(String picUrl) {
        SUtils.setPic(ivFrame, picUrl);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Caches the params as LinearLayout params, which requires the parent to supply that type;
        // setLayoutPosition edits their margins.
        mParams = (LinearLayout.LayoutParams) getLayoutParams();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void cancelLongPress() {
        mIsPressed = false;
        mLongPressHelper.cancelLongPress();
    }

    @Override
    public void setLayoutPosition(int x, int y) {
        // While mParams is null, for example before onLayout assigns it, the move is dropped
        // rather than deferred.
        if (mParams != null) {
            mParams.leftMargin = x;
            mParams.topMargin = y;
            requestLayout();
            invalidate();
        }
    }

    @SuppressLint("NewApi")
    private void setPhotoIndex() {
        // circlePlay resets playIndex to 0 before a scheduled message can carry the size, so the
        // index read below stays in range.
        if (bitmaps == null || bitmaps.size() < playIndex) return;
        // Decodes the lookahead frame synchronously on the handler's thread before the current
        // frame is shown.
        initSycnBitmap();
        Bitmap bitmap = bitmaps.get(playIndex).getBitmap();
        Logs.i("playTime" + PLAY_TIME + "index:::" + playIndex + ",,," + bitmap);
        // Restamping on display keeps the shown frame from counting as older than 2 s in the
        // recycle pass queued by initSycnBitmap.
        bitmaps.get(playIndex).setCreateTime(System.currentTimeMillis());
        // A null bitmap, from a recycled frame or a failed decode, leaves the previous image on
        // screen.
        if (bitmap != null && !bitmap.isRecycled()) {
            try {
                ivFrame.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initSycnBitmap() {
        if (bitmaps == null) return;
        final int size = bitmaps.size();
        // The index advances before any check, so with bitmapIndex 4 and size 180 this call
        // handles frame 5, and from 179 it wraps to 0.
        bitmapIndex++;
        if (bitmapIndex >= size) {
            bitmapIndex = 0;
        }
        // The recycling runs on the UI thread after this frame is set, so it never races the
        // frame being set or drawn.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // recycle frames that were decoded a while ago, except at the start of a round
                if (playIndex == 0) return;
                for (int i = 0; i < bitmaps.size(); i++) {
                    FrameImgBean frameImgBean = bitmaps.get(i);
                    // A create time of 0 marks a frame that was never decoded or shown. Only
                    // frames stamped more than 2 s ago are recycled and nulled, so they are
                    // decoded again when reached; the frame still on screen is kept.
                    if (System.currentTimeMillis() - frameImgBean.getCreateTime() > 2000 && frameImgBean.getCreateTime() != 0) {//has existed more than 2s
                        Bitmap bitmap = frameImgBean.getBitmap();
                        if (bitmap != null && !(ivFrame.getDrawable() instanceof BitmapDrawable
                                && ((BitmapDrawable) ivFrame.getDrawable()).getBitmap() == bitmap)) {
                            bitmap.recycle();
                            frameImgBean.setBitmap(null);
                        }
                    }
                }
            }
        });
        FrameImgBean frameImgBean;
        InputStream inputStream = null;
        try {
            frameImgBean = bitmaps.get(bitmapIndex);
            int imgType = frameImgBean.getImgType();
            // Frames that still hold a bitmap, such as those preloaded by the init methods, are
            // not decoded again.
            if (frameImgBean.getBitmap() != null) return;

            if (isVideoType) {
                long currentTimeMillis = System.currentTimeMillis();
                Bitmap decodeByteArray = null;
                // Video frames are decoded only from cached bytes; a frame without them is stored
                // with a null bitmap.
                if (frameImgBean.getOriginData() != null) {
                    byte[] originData = frameImgBean.getOriginData();
                    decodeByteArray = BitmapFactory.decodeByteArray(originData, 0, originData.length);
                }
                frameImgBean.setBitmap(decodeByteArray);
                frameImgBean.setCreateTime(System.currentTimeMillis());
                Logs.t(currentTimeMillis, "时间");
            } else {
                long currentTimeMillis = System.currentTimeMillis();
                // Type 2 names an asset path and type 0 a file path, and other types open no
                // stream; unlike the preloads, this decode is full size (inSampleSize 1).
                if (imgType == 2) {
                    inputStream = mActivity.getAssets().open(frameImgBean.getImgName());
                } else if (imgType == 0) {
                    inputStream = new FileInputStream(frameImgBean.getImgName());
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                if (inputStream != null) inputStream.close();
                frameImgBean.setBitmap(bitmap);
                frameImgBean.setCreateTime(System.currentTimeMillis());
                Logs.t(currentTimeMillis, "时间");
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * start Play
     */
    public void circlePlay() {
        // Stops scheduling once the hosting Activity is finishing; no finish callback is sent in
        // that case.
        if (mActivity.isFinishing()) return;
        // No frame list was built (for example, initVideo found no duration), so completion is
        // reported at once.
        if (bitmaps == null) {
            if (onActionFinishListener != null) {
                onActionFinishListener.finish();
            }
            return;
        }
        // The index advances before the delayed message shows it, so the first call leads to frame
        // 1 being shown, and frame 0 is shown after each wrap.
        playIndex++;
        // set Timing differently
        int diffTime = (int) (System.currentTimeMillis() - markTime);
        if (diffTime > pauseTime && diffTime < pauseTime + riseTime) {//RISE TIME
            PLAY_TIME = calculateRiseTIme;
        } else if (diffTime > pauseTime + riseTime && diffTime < pauseTime + riseTime + duration) {//delay DURATION TIME
            PLAY_TIME = calculateDurationTime;
        } else if (diffTime > pauseTime + riseTime + duration && diffTime < 2 * riseTime + pauseTime + duration) {//fall RISE TIME
            PLAY_TIME = calculateRiseTIme;
        } else {//PAUSE TIME
            PLAY_TIME = calculatePauseTime;
        }
        //limit in case of recycled,if so return
        if (playIndex > bitmaps.size()) return;
        // Reaching the size ends a round: the index, delay and phase clock reset, then the round
        // repeats in circle mode or afterPlayEnd notifies the listener.
        if (bitmaps.size() == playIndex) {
            playIndex = 0;
            PLAY_TIME = calculatePauseTime;
            markTime = System.currentTimeMillis();
            if (mCircleMode) {
                mHandler.sendEmptyMessageDelayed(MSG_START_PLAY, PLAY_TIME);//play circle
            } else {
                afterPlayEnd();
            }
        } else {
            mHandler.sendEmptyMessageDelayed(MSG_START_PLAY, PLAY_TIME);
        }
    }

    public void startCirclePlay() {
        // The first step runs at once on the calling thread; later steps run from handler
        // messages.
        circlePlay();
    }

    /**
     * initialize asset
     */
    public void initBitmaps(List<FrameImgBean> bitmas) {
        // Keeps the caller's list, and each entry must already carry its image name and type.
        bitmaps = bitmas;
        int size = bitmas.size();
        if (size > 5) {
            size = 5;
        }
        InputStream inputStream = null;
        long currentTimeMillis = System.currentTimeMillis();
        for (int i = 0; i < size; i++) {
            try {
                FrameImgBean frameImgBean = bitmas.get(i);
                // Only asset frames (type 2) are preloaded, at inSampleSize 2, which halves width
                // and height; other frames wait for lazy decoding.
                if (frameImgBean.getImgType() == 2) {
                    inputStream = mActivity.getAssets().open(frameImgBean.getImgName());
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 2;
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                    inputStream.close();
                    frameImgBean.setBitmap(bitmap);
                    frameImgBean.setCreateTime(System.currentTimeMillis());
                    Logs.i("bitmap:" + bitmap);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The lookahead index starts at the last preloaded frame, so the first decode happens at
        // the first frame not preloaded.
        bitmapIndex = size - 1;
        Logs.t(currentTimeMillis, "打印时间");
    }

    /**
     * initialize video
     */
    public void initVideo(String filePath) {
        isVideoType = true;
        mmrc = MediaMetadataRetrieverCompat.create();
        mmrc.setDataSource(filePath);
        String duration = mmrc.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // Without a duration, isVideoType stays set and bitmaps stays null, so circlePlay reports
        // completion immediately.
        if (duration == null) return;
        // Ten frames per whole second, with the milliseconds truncated first: a 12,345 ms video
        // gives 12 * 10 = 120 frames.
        videoFrameMaxSize = Integer.parseInt(duration) / 1000 * 10;
        bitmaps = new ArrayList<>(videoFrameMaxSize);
        //cached frame data
        String path = SFileUtils.getImageViewDirectory() + "second.txt";
        List<byte[]> deserializeObject = null;
        // When the cache file exists, its list of encoded frames sets the frame count, replacing
        // the duration-based value.
        if (new File(path).exists()) {
            byte[] readFileAsBytes = SUtils.readFileAsBytes(path);
            deserializeObject = (List<byte[]>) SerializeUtil.deserializeObject(readFileAsBytes);
            videoFrameMaxSize = deserializeObject.size();
        }
        Logs.i("videoWidth:" + videoFrameMaxSize + ",," + (deserializeObject == null ? 0 : deserializeObject.size()));
        // attach cached frame data to each frame, if available
        for (int i = 0; i < videoFrameMaxSize; i++) {
            FrameImgBean frameImgBean = new FrameImgBean();
            bitmaps.add(frameImgBean);
            if (deserializeObject == null) continue;
            if (i < deserializeObject.size()) {
                byte[] bs = deserializeObject.get(i);
                frameImgBean.setOriginData(bs);
            }
        }
        //initial first frames
        for (int i = 0; i < 10 && i < videoFrameMaxSize; i++) {
            if (deserializeObject == null) {
                Bitmap frame = mmrc.getFrameAtTime(1000 * 1000 * i / 10, MediaMetadataRetriever.OPTION_CLOSEST);
                FrameImgBean frameImgBean = bitmaps.get(i);
                frameImgBean.setBitmap(frame);
                frameImgBean.setCreateTime(System.currentTimeMillis());
            } else {
                byte[] bs = deserializeObject.get(i);
                Bitmap decodeByteArray = BitmapFactory.decodeByteArray(bs, 0, bs.length);
                FrameImgBean frameImgBean = bitmaps.get(i);
                frameImgBean.setBitmap(decodeByteArray);
                frameImgBean.setCreateTime(System.currentTimeMillis());
            }
        }
        // Lazy decoding resumes at frame 10; with fewer than ten frames, the first advance wraps
        // the index to 0.
        bitmapIndex = 9;
        Logs.i("-------------");
    }

    /**
     * initial bitmaps from SDcard
     */
    public void initLocalImgs(String filePath) {
        // The sequence is fixed at 180 files named test1.png to test180.png, appended directly to
        // filePath, which therefore needs a trailing separator.
        bitmaps = new ArrayList<>(180);
        InputStream inputStream = null;
        long currentTimeMillis = System.currentTimeMillis();
        for (int i = 0; i < 180; i++) {
            FrameImgBean frameImgBean = new FrameImgBean();
            bitmaps.add(frameImgBean);
            String imgName = filePath + "test" + (i + 1) + ".png";
            Logs.i("path::" + imgName);
            frameImgBean.setImgName(imgName);
            frameImgBean.setImgType(0);
        }
        //initial first frame
        for (int i = 0; i < 5; i++) {
            try {
                FrameImgBean frameImgBean = bitmaps.get(i);
                if (frameImgBean.getImgType() == 0) {
                    inputStream = new FileInputStream(frameImgBean.getImgName());
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 2;
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                    inputStream.close();
                    frameImgBean.setBitmap(bitmap);
                    frameImgBean.setCreateTime(System.currentTimeMillis());
                    Logs.i("bitmap:" + bitmap);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // As in initBitmaps, lazy decoding resumes at index 5, the first frame not preloaded.
        bitmapIndex = 4;
        Logs.t(currentTimeMillis, "打印时间");
    }

    /**
     * Holds the view only weakly, so queued play messages do not keep it alive; once the view is
     * collected, messages are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<DragContainer> mContainer;

        public MyHandler(DragContainer container) {
            mContainer = new WeakReference<DragContainer>(container);
        }

        @Override
        public void handleMessage(Message msg) {
            DragContainer container = mContainer.get();
            if (container == null) return;
            switch (msg.what) {
                // Shows the current frame first, then lets circlePlay pick the next delay and
                // schedule the following message.
                case MSG_START_PLAY:
                    container.setPhotoIndex();
                    container.circlePlay();
                    break;
            }
        }
    }

    /**
     * @param pauseTime    stay time
     * @param riseTime     rise time
     * @param durationTime duration time
     */
    public void setTimes(int pauseTime, int riseTime, int durationTime) {
        // Needs a frame list, so one of the init methods must run first; the call also restarts
        // the phase clock.
        if (bitmaps == null) return;
        this.pauseTime = pauseTime;
        this.riseTime = riseTime;
        this.duration = durationTime;
        markTime = System.currentTimeMillis();
        int size = bitmaps.size();
        // Pause and rise times are spread over size / 6 frames and duration over size / 3. For 180
        // frames, 3000 / 30 = 100 ms, 1500 / 30 = 50 ms and 6000 / 60 = 100 ms; the int casts
        // truncate fractions.
        float BlockLengthPausTime = size / 6f;
        calculatePauseTime = (int) (pauseTime / BlockLengthPausTime);
        calculateRiseTIme = (int) (riseTime / BlockLengthPausTime);
        float BlockLengthdurationTime = size / 18f * 6f;
        calculateDurationTime = (int) (durationTime / BlockLengthdurationTime);

        Logs.i("size:::" + size);
        Logs.i("time::" + "calculation" + pauseTime + ",," + riseTime + ",," + durationTime);
        Logs.i("calculation:" + calculatePauseTime + ",,," + calculateRiseTIme + ",," + calculateDurationTime);

    }

    /**
     * after Play
     */
    private void afterPlayEnd() {
        mCircleMode = false;
        playIndex = 0;
        // The callback comes one pause delay later, because circlePlay has just set PLAY_TIME to
        // calculatePauseTime; this Handler is bound to the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Logs.i("xia", onActionFinishListener + ",,,");
                if (onActionFinishListener != null) {
                    onActionFinishListener.finish();
                }
            }
        }, PLAY_TIME);
    }

    /**
     * recycle All Bitmap;
     */
    private void removeAllBitmap() {
        // Recycles every held bitmap, including one on screen, and then empties the list.
        if (bitmaps != null) {
            for (FrameImgBean frameImgBean : bitmaps) {
                Bitmap bitmap = frameImgBean.getBitmap();
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
            bitmaps.clear();
        }
    }

    public ImageView getIvFrame() {
        return ivFrame;
    }

    public void setIvFrame(ImageView ivFrame) {
        // Playback and the recycle pass use whichever view this field holds; a replacement is not
        // added to this container here.
        this.ivFrame = ivFrame;
    }

    public interface OnActionFinishListener {
        public void finish();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * These values are stored for callers; playback does not read them.
     */
    public void setPicWidthAndHeight(int picWith, int picHeight) {
        this.picWith = picWith;
        this.picHeight = picHeight;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setIvOtherView(ImageView ivOtherView) {
        this.ivOtherView = ivOtherView;

    }

    public int getPicWith() {
        return picWith;
    }

    public int getPicHeight() {
        return picHeight;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }
}
