/*
 * Swipe-to-reveal list row: a horizontal drag scrolls the row's content left to uncover a delete
 * button. On release the row animates open if it is past half the button width, and closed
 * otherwise. The two bind methods put a user's name and selection colour on the row and attach
 * click handlers. These handlers edit the shared nested list of groups and users, then call back
 * to the adapter. A row click marks one user as checked across all groups, and the delete button
 * removes the user from the database and the list unless a Bluetooth device is connected.
 */
package cn.garmetra.ems.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garmetra.ems.R;
import cn.garmetra.ems.adapter.DeviceGroupUserExpandAdapter;
import cn.garmetra.ems.adapter.UserExpandAdapter;
import cn.garmetra.ems.bluetooth.BluetoothHelper;
import cn.garmetra.ems.db.DBManager;
import cn.garmetra.ems.model.User;
import cn.garmetra.ems.model.UserListEntity;
import cn.garmetra.ems.utils.LogUtils;

import com.cydatra.nfhelper.dialog.BaseSureDialog;
import com.cydatra.nfhelper.listener.DialogAfterClickListener;

import java.util.List;

public class UserItem extends LinearLayout {

    private TextView name;
    private TextView url;
    private RelativeLayout button;

    /**
     * Raw screen coordinates of ACTION_DOWN; every move of the gesture is measured against them.
     */
    private float downX;
    private float downY;
    /**
     * True once the current gesture is judged a horizontal swipe; it drives scrolling on move and
     * the snap animation on release.
     */
    private boolean slide;
    /**
     * Set once the finger has left the touch slop, so the direction test runs only once per
     * gesture.
     */
    private boolean touchMode;
    private int touchSlop;
    /**
     * Scroll offset at ACTION_DOWN, so a drag on a row that is already open continues from the
     * open position instead of jumping back to 0.
     */
    private int lastScrollX;

    public UserItem(Context context) {
        this(context, null);
    }

    public UserItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // Inflates the row layout as children of this view; name and button must exist in it,
        // since the touch and bind code use them without null checks.
        LayoutInflater.from(context).inflate(R.layout.user_item, this);
        name = findViewById(R.id.tv_exlv_child);
        button = findViewById(R.id.widget_channel_live_button);

        // System distance, in pixels for this display, that a finger may move before it counts as
        // a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float scrollX;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtils.showXQLOG("ACTION_DOWN ");
                downX = event.getRawX();
                downY = event.getRawY();
                lastScrollX = getScrollX();
                touchMode = false;
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtils.showXQLOG("ACTION_MOVE ");
                float nowX = event.getRawX();
                float nowY = event.getRawY();
                // The gesture direction is decided once, on the first move beyond the touch slop,
                // and stays fixed until ACTION_UP or the next ACTION_DOWN clears touchMode.
                if (!touchMode) {
                    if (Math.abs(nowX - downX) > touchSlop || Math.abs(nowY - downY) > touchSlop) {
                        touchMode = true;
                        // Only a mostly horizontal move becomes a swipe. A move that leaves the
                        // slop vertically first sets touchMode without slide, so the parent keeps
                        // its chance to intercept and the row stays put for the rest of the
                        // gesture.
                        if (Math.abs(nowX - downX) > touchSlop && Math.abs(nowY - downY) <= touchSlop) {
                            slide = true;
                            LogUtils.showXQLOG("ACTION_MOVE slide=" + slide);
                            // Stops the parent from taking over the remaining events of this
                            // gesture once the swipe has started.
                            getParent().requestDisallowInterceptTouchEvent(true);
                            MotionEvent cancel = MotionEvent.obtain(event);
                            // The copied event comes back through this method as a cancel. The
                            // switch ignores it, and View's own handling drops the pressed state
                            // it set on ACTION_DOWN, so the swipe is not also taken as a tap.
                            cancel.setAction(MotionEvent.ACTION_CANCEL | (event.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                            onTouchEvent(cancel);
                        }
                    }
                }
                if (slide) {
                    // Dragging left (nowX below downX) raises scrollX and uncovers the button on
                    // the right. Beyond 0..button width the excess is cut to a third for a
                    // rubber-band feel: with a 120 px button, a 180 px left drag from closed gives
                    // 120 + 60/3 = 140, and a 60 px right drag gives -20.
                    scrollX = downX - nowX + lastScrollX;
                    if (scrollX < 0) {
                        scrollX = scrollX / 3;
                    } else if (scrollX > button.getWidth()) {
                        scrollX = (scrollX - button.getWidth()) / 3 + button.getWidth();
                    }
                    scrollTo((int) scrollX, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                LogUtils.showXQLOG("ACTION_UP");
                if (slide) {
                    LogUtils.showXQLOG("ACTION_UP slide=" + slide);
                    ValueAnimator animator;
                    // Snaps by the halfway point: with a 120 px button, a release at 70 opens
                    // fully to 120, and a release at 50 closes to 0.
                    if (getScrollX() > button.getWidth() / 2) {
                        animator = ValueAnimator.ofInt(getScrollX(), button.getWidth());
                    } else {
                        animator = ValueAnimator.ofInt(getScrollX(), 0);
                    }
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            scrollTo((Integer) animation.getAnimatedValue(), 0);
                        }
                    });
                    animator.start();
                    slide = false;
                }

                // ACTION_CANCEL does not clear touchMode or slide here; the next ACTION_DOWN
                // clears touchMode.
                touchMode = false;
                break;
        }
        // Passing every event on to View keeps normal tap handling, which runs the row's click
        // listener when no swipe cancelled the press.
        return super.onTouchEvent(event);
    }


    /**
     * group and child index this user inside userListEntities; the listeners capture them, so they
     * must still point at this user when a click arrives.
     */
    public void setChannel(final User user, final UserExpandAdapter.Notifyitemclick notifyitemclick,
                           final UserExpandAdapter.Notifydelete notifydelete, final List<UserListEntity> userListEntities,
                           final int group, final int child) {
        // Clears any swipe offset the view kept from its previous binding, so the row shows
        // closed.
        scrollTo(0, 0);
        name.setText(user.getName());


        if (user.getIsChecked() == null) {
            Log.i("", "");
        }

        // Values other than null, "0" and "1" match neither branch and leave the previous
        // background in place.
        if (user.getIsChecked() != null && user.getIsChecked().equals("1")) {
            // 选中的条目背景
            name.setBackgroundColor(getContext().getResources().getColor(R.color.usercheckeditembg));
        }

        if (user.getIsChecked() == null || user.getIsChecked().equals("0")) {
            name.setBackgroundColor(getContext().getResources().getColor(R.color.useritemnormalbg));
        }

        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果是连接了设备的情况下 用户选项数据不能进行删除操作
                if (BluetoothHelper.getInstance().getAvailableCount() > 0) {
                    // Both dialog buttons do nothing, and the user is kept.
                    new BaseSureDialog(getContext(), R.string.forbit_delete, new DialogAfterClickListener() {
                        @Override
                        public void onSure() {
                        }

                        @Override
                        public void onCancel() {

                        }
                    }).show();
                } else {
                    // Deletes the database record first, then removes the same object from the
                    // in-memory list and notifies the adapter; indices of later users in the group
                    // shift down by one after the remove.
                    DBManager.getUserDao().delete(userListEntities.get(group).getDatas().get(child));
                    userListEntities.get(group).getDatas().remove(child);
                    notifydelete.callback();
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single selection across all groups: every user is unchecked, then only this one
                // is set to "1". Backgrounds shown on rows change only when they are bound again.
                for (int i = 0; i < userListEntities.size(); i++) {
                    for (int j = 0; j < userListEntities.get(i).getDatas().size(); j++) {
                        userListEntities.get(i).getDatas().get(j).setIsChecked("0");
                    }
                }

                userListEntities.get(group).getDatas().get(child).setIsChecked("1");
                notifyitemclick.callback(group, child);
            }
        });
    }

    /**
     * Same binding and selection as setChannel, but no delete handler is attached to the button.
     */
    public void setChannelNoDelete(final User user, final DeviceGroupUserExpandAdapter.Notifyitemclick notifyitemclick,
                                   final List<UserListEntity> userListEntities, final int group, final int child) {
        scrollTo(0, 0);
        name.setText(user.getName());


        if (user.getIsChecked() == null) {
            Log.i("", "");
        }

        if (user.getIsChecked() != null && user.getIsChecked().equals("1")) {
            // 选中的条目背景
            name.setBackgroundColor(getContext().getResources().getColor(R.color.usercheckeditembg));
        }

        if (user.getIsChecked() == null || user.getIsChecked().equals("0")) {
            name.setBackgroundColor(getContext().getResources().getColor(R.color.useritemnormalbg));
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < userListEntities.size(); i++) {
                    for (int j = 0; j < userListEntities.get(i).getDatas().size(); j++) {
                        userListEntities.get(i).getDatas().get(j).setIsChecked("0");
                    }
                }

                userListEntities.get(group).getDatas().get(child).setIsChecked("1");
                notifyitemclick.callback(group, child);
            }
        });
    }

}
