/*
 * Lets a row be dragged sideways to reveal an action view on its right, then snaps it open or
 * shut. A subclass supplies the layout inflated into this horizontal container. The down event
 * records the start point, and the first move past touch slop decides whether the gesture is
 * horizontal. Later moves follow the finger with damped limits, and the up event animates to the
 * action view's width or to zero.
 */
package cn.garmetra.ems.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import cn.garmetra.ems.R;

import com.cydatra.nfhelper.utils.Logs;

/**
 * 侧划删除
 */
public abstract class ScrollDeleteLinearLayout extends LinearLayout {

    /**
     * Because inflate is given this view as root, it returns this view, so contentView is the
     * layout itself and getScrollX() reads the same offset that contentView.scrollTo writes.
     */
    protected View contentView ;//内容
    protected View bottomView ;//底部视图
    /**
     * Scroll offset at the down event, added to the finger's travel so a drag on an open row
     * continues from where it rests.
     */
    private int lastScrollX;//最后滑动距离
    private float downX,downY;//按下的位置
    private int touchSlop ;
    private boolean slide ;//是否开始滑动
    private boolean touchMode;
    View dragView;

    public ScrollDeleteLinearLayout(Context context) {
        this(context , null);
    }

    public ScrollDeleteLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs , 0);
    }

    public ScrollDeleteLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // A layout id of 0 means nothing is inflated and the view references stay null.
        if(setContainerLayout() != 0){
            contentView = LayoutInflater.from(context).inflate(setContainerLayout(),this);
            bottomView = contentView.findViewById(R.id.widget_channel_live_button);
            dragView = contentView.findViewById(R.id.rl_add_manual);
        }
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Logs.i("------------");
        int action = MotionEventCompat.getActionMasked(ev);
        // Up and cancel are never intercepted here, so they pass on to the children; other actions
        // fall to the default decision.
        switch (action){
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public abstract int setContainerLayout();


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                Logs.i("ACTION_DOWN ");
                downX = event.getRawX();
                downY = event.getRawY();
                lastScrollX = getScrollX();
                touchMode = false;
                break;
            case MotionEvent.ACTION_MOVE:
                Logs.i("ACTION_MOVE ");
                float moveX = event.getRawX() ;
                float moveY = event.getRawY() ;
                // The gesture direction is decided once, on the first move past touch slop;
                // touchMode stays set until the finger lifts or the next down.
                if(!touchMode  && (Math.abs(moveX - downX) > touchSlop
                        || Math.abs(moveY - downY) > touchSlop )){
                    touchMode = true;


                    // Horizontal only when x passed the slop and y did not; a diagonal or vertical
                    // first move leaves slide false for the rest of the gesture.
                    if (Math.abs(moveX - downX) > touchSlop
                            && Math.abs(moveY - downY) <= touchSlop) {
                        slide = true;
                        //requestDisallowInterceptTouchEvent(true);用于防止ScrollView干扰(需要在scrollView中设置requestDisallowInterceptTouchEvent方法)

                        getParent().requestDisallowInterceptTouchEvent(true);
                        MotionEvent cEvent = MotionEvent.obtain(event);
                        int actionIndex = event.getActionIndex();
                        // The pointer index is packed into the action bits as the framework
                        // expects, and the copied event is passed back through this method so the
                        // default handler drops any pressed state.
                        final int action = actionIndex << MotionEvent.ACTION_POINTER_INDEX_SHIFT
                                | MotionEvent.ACTION_CANCEL;
                        cEvent.setAction(action);//ACTION_CANCEL
                        //让内容 不做UI响应
                        onTouchEvent(cEvent);
                    }


                }
                if(slide){
                    // A finger moving left raises the offset. Example with a 200-pixel action
                    // view: -30 damps to -10, and 260 becomes (260-200)/3+200 = 220.
                    float scrollX = downX - moveX + lastScrollX ;
                    if(scrollX < 0){//弹性收索
                        scrollX /= 3 ;
                    }else if(scrollX > bottomView.getWidth()){//弹性收索
                        scrollX = (scrollX - bottomView.getWidth()) /3 + bottomView.getWidth();
                    }
                    contentView.scrollTo((int) scrollX ,0);
                }
                break;
            case MotionEvent.ACTION_UP:
                Logs.i("ACTION_UP");
                if(slide){//key这个时侯是否处于移动中
                    Logs.i("ACTION_UP slide="+slide);
                    //滑走 或者 滑回去
                    ValueAnimator animator ;
                    // Half the action view's width decides the target: with a width of 200, an
                    // offset of 120 animates to 200 and 80 animates back to 0.
                    if(getScrollX() > bottomView.getWidth()/2){
                        //向左滑动，超过一半，取值显示出bottomView的宽度
                        animator = ValueAnimator.ofInt(getScrollX(), bottomView.getWidth());
                    }else{
                        //向右滑动，未超过一半
                        animator = ValueAnimator.ofInt(getScrollX(), 0);
                    }
                    //修改scrollview的参数值
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            contentView.scrollTo((Integer) animation.getAnimatedValue(),0);
                        }
                    });
                    animator.start();
                    slide = false ;
                }
                // Reset on every up, slide or not, so the next gesture judges its direction
                // afresh.
                touchMode = false;
                break;
        }
        return super.onTouchEvent(event);
    }
}
