/*
 * Vertical wheel picker: each dataList string becomes a row stacked unitHeight apart, and a row
 * overlapping the centre band between the two drawn lines is the selection. A drag shifts every
 * row by a temporary offset. On release the offset is committed and the matching row glides into
 * the centre slot on a worker thread; a quick, long drag first flings several rows. Worker threads
 * change rows under the view's lock and ask the UI-thread handler to redraw. Rows are rebuilt only
 * through setData or resetData.
 */
package cn.garmetra.ems.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.garmetra.ems.R;

import java.util.ArrayList;

/**
 * 轮盘选择控件
 */
public class WheelView extends View {

    /**
     * itemNumber rows of unitHeight: set by init, or from the field defaults when the view is
     * built without attributes.
     */
    private float controlHeight;
    /**
     * Taken from the view's laid-out width in onMeasure; 0 until the first layout.
     */
    private float controlWidth;
    /**
     * Message code sent to the handler so a redraw happens on the UI thread.
     */
    private static final int REFRESH_VIEW = 1;
    /**
     * Number of rows a fling travels, as a multiple of unitHeight.
     */
    private static final int MOVE_NUMBER = 5;

    private Paint linePaint;
    private OnSelectListener onSelectListener;

    /**
     * Y of ACTION_DOWN within the view; drag offsets are measured from it.
     */
    private int downY;
    private boolean isScrolling = false;
    /**
     * One row per dataList entry, rebuilt by initData; the draw, touch and glide code all walk
     * this list.
     */
    private ArrayList<ItemObject> itemList = new ArrayList<WheelView.ItemObject>();
    private ArrayList<String> dataList = new ArrayList<String>();
    /**
     * A release counts as a fling when the gesture lasted under goonTime ms and moved more than
     * goonDistence px.
     */
    private long downTime = 0l;
    private long goonTime = 200l;
    private int goonDistence = 100;
    private int lineColor = Color.BLACK;
    private float lineWidth = 2.0f;
    private float normalFont = 14.0f;
    private float selectedFont = 22.0f;
    /**
     * Row height in px; the selection band is unitHeight - 4 px tall and centred in the view.
     */
    private int unitHeight = 50;
    private int itemNumber = 7;
    private int normalColor = Color.BLACK;
    private int selectedColor = Color.RED;
    private float maskHight = 48.0F;
    private boolean isEnable = true;
    /**
     * When true, a release that leaves no row in the band pulls the list back so the first or last
     * row is selected.
     */
    private boolean noEmpty = true;
    /**
     * Raised while initData rebuilds itemList, so drawList draws nothing in between.
     */
    private boolean isClearing = false;

    public interface OnSelectListener {
        void endSelect(View view, int id, String text);

        void selecting(View view, int id, String text);
    }

    /**
     * One row: y is its committed top offset in px, and move is the uncommitted drag offset; the
     * row is drawn with its top at y + move.
     */
    private class ItemObject {
        public int id = 0;
        public String itemText = "";
        public int x = 0;
        public int y = 0;
        public int move = 0;
        private Paint textPaint;
        private Rect textRect;

        public void drawSelf(Canvas canvas) {
            if (null == textPaint) {
                textPaint = new Paint();
                textPaint.setAntiAlias(true);
            }
            if (null == textRect) {
                textRect = new Rect();
            }
            if (isSelected()) {
                textPaint.setColor(selectedColor);
                float dis = moveToSelected();
                if (dis <= 0) {
                    dis = dis * -1;
                }
                // Text grows as the row nears the slot. dis is the distance of its top from the
                // slot top, and isSelected keeps it at most unitHeight - 2, so size stays between
                // normalFont and selectedFont. With unitHeight 50 and fonts 14 and 22, dis 0 gives
                // 22 and dis 25 gives 18.
                float size = normalFont + (selectedFont - normalFont) * (1 - dis / unitHeight);
                textPaint.setTextSize(size);
            } else {
                textPaint.setColor(normalColor);
                textPaint.setTextSize(normalFont);
            }

            // Bounds are measured before the visibility test because isInView reads textRect's
            // height.
            textPaint.getTextBounds(itemText, 0, itemText.length(), textRect);
            if (!isInView()) {
                return;
            }
            // Centres the text horizontally, and vertically within the row's unitHeight strip that
            // starts at y + move.
            canvas.drawText(itemText,
                    x + controlWidth / 2 - textRect.width() / 2,
                    unitHeight / 2 + textRect.height() / 2 + y + move,
                    textPaint);
        }

        /**
         * Visible unless the row's top is below the view or its text baseline is above it.
         */
        public boolean isInView() {
            if (y + move > controlHeight) {
                return false;
            }
            if (y + move + unitHeight / 2 + textRect.height() / 2 < 0) {
                return false;
            }
            return true;
        }

        /**
         * Sets the offset rather than adding to it: callers pass the whole offset since the
         * gesture started.
         */
        public void move(int dis) {
            move = dis;
        }

        /**
         * Commits a shift into y and drops any pending drag offset.
         */
        public void newY(int dis) {
            move = 0;
            y += dis;
        }

        /**
         * The band runs from controlHeight/2 - unitHeight/2 + 2 to controlHeight/2 + unitHeight/2
         * - 2, the same y values drawLine uses. A row matches when its top or bottom edge lies in
         * the band or it covers the whole band, so between slots two rows can match. With height
         * 350 and unitHeight 50 the band is 152..198, and rows with tops at 125 and 175 both
         * match.
         */
        public boolean isSelected() {
            if (y + move >= controlHeight / 2 - unitHeight / 2 + 2
                    && y + move <= controlHeight / 2 + unitHeight / 2 - 2) {
                return true;
            } else {
                if (y + move + unitHeight >= controlHeight / 2 -
                        unitHeight / 2 + 2 &&
                        y + move + unitHeight <= controlHeight / 2 + unitHeight / 2 - 2) {
                    return true;
                }
                if (y + move <= controlHeight / 2 - unitHeight / 2 + 2 &&
                        y + move + unitHeight >= controlHeight / 2 + unitHeight / 2 - 2) {
                    return true;
                }
                return false;
            }

        }

        /**
         * Pixels the row must move down for its top to sit on the slot top (controlHeight/2 -
         * unitHeight/2); a negative value means it must move up. With height 350, unitHeight 50
         * and the row top at 100, the result is 50.
         */
        public float moveToSelected() {
            return (controlHeight / 2 - unitHeight / 2 - (y + move));
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == REFRESH_VIEW) {
                invalidate();
            }
        }
    };

    public WheelView(Context context) {
        super(context);
        controlHeight = itemNumber * unitHeight;
        initData();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
        initData();
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
        initData();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled wheel still consumes every event, so the touches go to no other handler.
        if (!isEnable) {
            return true;
        }
        int nowY = (int) event.getY();
        int eventAction = event.getAction();
        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:
                isScrolling = true;
                downY = (int) event.getY();
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                // Offset from the down position, applied whole to every row; the listener then
                // hears selecting for rows now in the band.
                int move = nowY - downY;
                actionMove(move);
                onSelectListener();
                break;
            case MotionEvent.ACTION_UP:
                move = nowY - downY;
                // Fling only when both fast and far: with the defaults, under 200 ms and over 100
                // px.
                if (((System.currentTimeMillis() - downTime) < goonTime)
                        && Math.abs(move) > goonDistence) {
                    goonMove(move);
                } else {
                    actionUp(move);
                }
                // After a fling this runs at once, while the fling thread is still moving the
                // rows.
                noEmpty();
                isScrolling = false;
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        drawLine(canvas);
        drawList(canvas);
        drawMask(canvas);

    }

    private void drawList(Canvas canvas) {
        // Takes the same lock as the row-changing methods, so a frame never sees rows half shifted
        // by a worker thread.
        synchronized (this) {
            if (isClearing) {
                return;
            }
            try {
                for (ItemObject item : itemList) {
                    item.drawSelf(canvas);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getWidth is 0 before the first layout, so until then the parent's measure spec stands.
        // Afterwards the height is forced to itemNumber * unitHeight, for example 7 * 50 = 350 px
        // with the field defaults.
        controlWidth = getWidth();
        if (controlWidth != 0) {
            this.setMeasuredDimension(getWidth(), itemNumber * unitHeight);
            controlWidth = getWidth();
        }
    }

    /**
     * Fling: continues from the drag's offset in its direction with steps of 10 px every 5 ms, up
     * to MOVE_NUMBER rows (300 px at unitHeight 60), then settles on the UI thread as if released
     * there.
     */
    private synchronized void goonMove(final int move) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                int i = 0;
                for (; i < unitHeight * MOVE_NUMBER; i += 10) {
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    actionThreadMove(move + (move > 0 ? i : -i));
                }
                // The loop exits with i one step past the last offset it applied, so end repeats
                // that offset: with unitHeight 50 the loop stops at 250 and end is move ± 240.
                final int end = move + (move > 0 ? i - 10 : -i + 10);
                // Settling and the overscroll check run on the UI thread, after every fling step
                // has sent its redraw message.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        actionUp(end);
                        noEmpty();
                    }
                });
            }
        });
        thread.start();
    }

    private void noEmpty() {
        if (!noEmpty) {
            return;
        }
        boolean sel = false;
        for (ItemObject item : itemList) {
            if (item.isSelected()) {
                sel = true;
                break;
            }
        }
        if (!sel && !itemList.isEmpty()) {
            // No row in the band means the list was dragged past an end. A negative toTop means
            // the first row lies below the slot, so all rows shift up until it is selected;
            // otherwise the last row is moved into the slot. With height 350, unitHeight 50 and
            // the first row's top at 300, toTop is -150.
            int toTop = (int) itemList.get(0).moveToSelected();
            if (toTop < 0) {
                defaultMove(toTop);
            } else {
                toTop = (int) itemList.get(itemList.size() - 1).moveToSelected();
                defaultMove(toTop);
            }
            for (ItemObject item : itemList) {
                if (!item.isSelected()) {
                    continue;
                }
                if (onSelectListener != null) {
                    onSelectListener.endSelect(this, item.id, item.itemText);
                }
                break;
            }
        }
    }

    /**
     * Rows start at y = unitHeight * i with no offset, so rebuilding also puts the first row back
     * at the view's top; an empty dataList gives no rows.
     */
    private synchronized void initData() {
        isClearing = true;
        itemList.clear();
        for (int i = 0; i < dataList.size(); i++) {
            ItemObject item = new ItemObject();
            item.id = i;
            item.itemText = dataList.get(i);
            item.x = 0;
            item.y = unitHeight * i;
            itemList.add(item);
        }
        isClearing = false;
    }

    /**
     * Runs on the UI thread from onTouchEvent, so it can invalidate directly.
     */
    private synchronized void actionMove(int move) {
        for (ItemObject item : itemList) {
            item.move(move);
        }

        invalidate();
    }

    /**
     * Called from the fling thread, which may not call invalidate itself, so the redraw goes
     * through the handler.
     */
    private synchronized void actionThreadMove(int move) {
        for (ItemObject item : itemList) {
            item.move(move);
        }
        Message message = new Message();
        message.what = REFRESH_VIEW;
        handler.sendMessage(message);
    }

    /**
     * The drag direction picks which of two matching rows wins: the first from the top after a
     * downward drag (move > 0), the first from the bottom otherwise. The endSelect sent here names
     * that row before the glide, and slowMove reports again when it is done.
     */
    private synchronized void actionUp(int move) {
        int toBottom = 0;
        boolean findSlect = false;
        if (move > 0) {
            for (int i = 0; i < itemList.size(); i++) {
                if (itemList.get(i).isSelected()) {
                    findSlect = true;
                    toBottom = (int) itemList.get(i).moveToSelected();
                    if (onSelectListener != null) {
                        onSelectListener.endSelect(this, itemList.get(i).id, itemList.get(i).itemText);
                    }
                    break;
                }
            }
        } else {
            for (int i = itemList.size() - 1; i >= 0; i--) {
                if (itemList.get(i).isSelected()) {
                    findSlect = true;
                    toBottom = (int) itemList.get(i).moveToSelected();
                    if (onSelectListener != null) {
                        onSelectListener.endSelect(this, itemList.get(i).id, itemList.get(i).itemText);
                    }
                    break;
                }
            }
        }
        // Commits the drag offset into each row's y. toBottom was read before this and stays
        // valid, since moveToSelected uses y + move, which the commit leaves unchanged.
        for (ItemObject item : itemList) {
            item.newY(move + (findSlect ? 0 : 0));
        }
        slowMove(findSlect ? toBottom : 0);
        Message message = new Message();
        message.what = REFRESH_VIEW;
        handler.sendMessage(message);
    }

    /**
     * Glides 1 px every 2 ms on a worker thread; a 25 px correction takes about 50 ms. The loop
     * moves |willMove|-1 px, and the leftover 1 px is applied after it. Each step holds the view's
     * lock, as the UI thread's changes to the rows do; the selection is reported on the UI thread.
     */
    private synchronized void slowMove(final int willMove) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean plus = willMove > 0;
                int speedUp = willMove > 0 ? willMove : willMove * -1;
                while (--speedUp > 0) {
                    synchronized (WheelView.this) {
                        for (ItemObject item : itemList) {
                            item.newY(1 * (plus ? 1 : -1));
                        }
                    }
                    Message message = new Message();
                    message.what = REFRESH_VIEW;
                    handler.sendMessage(message);
                    try {
                        Thread.sleep(2);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                synchronized (WheelView.this) {
                    for (ItemObject item : itemList) {
                        item.newY(speedUp * (plus ? 1 : -1));
                    }
                }
                Message message = new Message();
                message.what = REFRESH_VIEW;
                handler.sendMessage(message);
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ItemObject item : itemList) {
                            if (!item.isSelected()) {
                                continue;
                            }
                            if (onSelectListener != null) {
                                onSelectListener.endSelect(WheelView.this, item.id, item.itemText);
                            }
                            break;
                        }
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Shifts all rows at once with no animation; noEmpty's pull-back and setDefault use it.
     */
    private synchronized void defaultMove(int dis) {
        for (ItemObject item : itemList) {
            item.newY(dis);
        }
        Message message = new Message();
        message.what = REFRESH_VIEW;
        handler.sendMessage(message);
    }

    /**
     * Reports selecting for every row in the band, so between slots the listener can hear two rows
     * in one move.
     */
    private void onSelectListener() {
        if (onSelectListener == null) {
            return;
        }
        for (ItemObject item : itemList) {
            if (item.isSelected()) {
                onSelectListener.selecting(this, item.id, item.itemText);
            }
        }
    }

    /**
     * 画选中区域的中间的线
     */
    private void drawLine(Canvas canvas) {
        if (null == linePaint) {
            linePaint = new Paint();
            linePaint.setColor(lineColor);
            linePaint.setAntiAlias(true);
            linePaint.setStrokeWidth(lineWidth);
        }
        // The two lines mark the edges of the selection band, the same bounds isSelected tests.
        canvas.drawLine(0, controlHeight / 2 - unitHeight / 2 + 2,
                controlWidth, controlHeight / 2 - unitHeight / 2 + 2,
                linePaint);
        canvas.drawLine(0, controlHeight / 2 + unitHeight / 2 - 2,
                controlWidth, controlHeight / 2 + unitHeight / 2 - 2, linePaint);

    }

    /**
     * 画上下2边的阴影
     */
    private void drawMask(Canvas canvas) {
        // Both gradients run from this colour to itself over a strip maskHight tall, one at the
        // top edge and one at the bottom.
        int color = 0x00f2f2f2;

        Paint paint = new Paint();
        LinearGradient lg = new LinearGradient(0, 0, 0,
                maskHight, color, color,
                Shader.TileMode.MIRROR);
        paint.setShader(lg);
        canvas.drawRect(0, 0, controlWidth, maskHight, paint);

        paint = new Paint();
        lg = new LinearGradient(0,
                 controlHeight - maskHight, 0,
                controlHeight, color, color,
                Shader.TileMode.MIRROR);
        paint.setShader(lg);
        canvas.drawRect(0, controlHeight - maskHight,
                controlWidth, controlHeight, paint);
    }

    /**
     * Size attributes come back as float pixels, and the defaults are dimension resources already
     * converted to pixels; unitHeight is truncated to int.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray types = context.obtainStyledAttributes(attrs,
                R.styleable.WheelView);
        unitHeight = (int) types.getDimension(R.styleable.WheelView_unitHeight,
                getResources().getDimensionPixelSize(R.dimen.dp_60));
        normalFont = types.getDimension(R.styleable.WheelView_normalFont,
                getResources().getDimensionPixelSize(R.dimen.dp_34));
        selectedFont = types.getDimension(R.styleable.WheelView_selectedFont,
                getResources().getDimensionPixelSize(R.dimen.dp_100));
        itemNumber = types.getInt(R.styleable.WheelView_itemNumber, 7);
        normalColor = types.getColor(R.styleable.WheelView_normalColor, Color.BLACK);
        selectedColor = types.getColor(R.styleable.WheelView_selectedColor, Color.RED);
        lineColor = types.getColor(R.styleable.WheelView_lineColor, Color.BLACK);
        lineWidth = types.getDimension(R.styleable.WheelView_lineWidth, 2f);
        maskHight = types.getDimension(R.styleable.WheelView_maskHight,
                getResources().getDimensionPixelSize(R.dimen.dp_80));
        noEmpty = types.getBoolean(R.styleable.WheelView_noEmpty, true);
        isEnable = types.getBoolean(R.styleable.WheelView_isEnable, true);
        // The TypedArray must be recycled once it has been read.
        types.recycle();
        // Derived only after itemNumber and unitHeight are read; onMeasure uses the same product.
        controlHeight = itemNumber * unitHeight;
    }

    /**
     * Replaces the list and rebuilds the rows, which returns the wheel to the first row; it does
     * not redraw, which resetData adds.
     */
    public void setData(ArrayList<String> datas) {
        this.dataList = datas;
        initData();
    }

    public ArrayList<String> getDataList() {
        return this.dataList;
    }

    /**
     * Stores the list without rebuilding rows, so itemList keeps the old entries until setData or
     * resetData runs.
     */
    public void setDataList(ArrayList<String> list) {
        this.dataList = list;
    }

    public void resetData(ArrayList<String> datas) {
        setData(datas);
        invalidate();
    }

    /**
     * Scans from the top, so between slots the upper of two matching rows wins; returns -1 when no
     * row is in the band or the list is empty.
     */
    public int getSelected() {
        for (ItemObject item : itemList) {
            if (item.isSelected()) {
                return item.id;
            }
        }
        return -1;
    }

    /**
     * Same scan as getSelected; returns an empty string when no row is in the band.
     */
    public String getSelectedText() {
        for (ItemObject item : itemList) {
            if (item.isSelected()) {
                return item.itemText;
            }
        }
        return "";
    }

    /**
     * True from ACTION_DOWN until ACTION_UP is handled; fling and glide threads can still be
     * moving rows after it turns false.
     */
    public boolean isScrolling() {
        return isScrolling;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    /**
     * Jumps without animation so that row select sits in the slot. An index past the end is
     * ignored, and a negative one reaches itemList.get and throws.
     */
    public void setDefault(int select) {
        if (select > (itemList.size() - 1)) {
            return;
        }
        float toBottom = itemList.get(select).moveToSelected();
        defaultMove((int) toBottom);
    }

    public int getListSize() {
        return null == itemList ? 0 : itemList.size();
    }

    public String getItemText(int id) {
        // id must be a valid row index, or itemList.get throws.
        return null == itemList ? "" : itemList.get(id).itemText;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }
}
