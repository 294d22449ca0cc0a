package cn.garmetra.ems.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garmetra.ems.R;
import cn.garmetra.ems.adapter.DeviceGroupUserExpandAdapter;
import cn.garmetra.ems.model.User;
import cn.garmetra.ems.model.UserListEntity;

import java.util.List;

/**
 * A user row of the group dialog's user list: the user's name, highlighted when the user is the
 * checked one. Unlike UserItem it has no delete button and does not slide.
 */
public class DeviceGroupUserItem extends LinearLayout {
    private TextView name;

    public DeviceGroupUserItem(Context context) {
        this(context, null);
    }

    public DeviceGroupUserItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeviceGroupUserItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        name = new TextView(context);
        name.setGravity(Gravity.CENTER_VERTICAL);
        name.setTextColor(getResources().getColor(R.color.white));
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        name.setPadding(padding, padding, padding, padding);
        addView(name, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the user and makes a tap select it: every user of every group is unchecked, this one
     * checked, and the listener is told the group and child position.
     */
    public void setChannelNoDelete(final User user, final DeviceGroupUserExpandAdapter.Notifyitemclick notifyitemclick,
                                   final List<UserListEntity> userListEntities, final int group, final int child) {
        name.setText(user.getName());
        if ("1".equals(user.getIsChecked())) {
            name.setBackgroundColor(getResources().getColor(R.color.usercheckeditembg));
        } else {
            name.setBackgroundColor(getResources().getColor(R.color.useritemnormalbg));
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
