/*
 * Shows users in letter groups in an ExpandableListView. Each group is a UserListEntity: its
 * header shows getChar_First, and its children are the users in getDatas. Child rows hand the
 * user, the click callback, the whole data list and both positions to DeviceGroupUserItem, which
 * draws and handles the row. refresh forces a redraw of one group through a Handler message plus a
 * collapse/expand of that group.
 */
package cn.garmetra.ems.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garmetra.ems.R;
import cn.garmetra.ems.model.User;
import cn.garmetra.ems.model.UserListEntity;
import cn.garmetra.ems.widget.CustomUserNameTextView;
import cn.garmetra.ems.widget.DeviceGroupUserItem;

import java.util.List;

public class DeviceGroupUserExpandAdapter extends BaseExpandAdapter {

    /**
     * The adapter reads from this list object directly, and setmDataEntities swaps it without
     * refreshing.
     */
    private List<UserListEntity> mDataEntities;// 数据集
    private Activity mActivity;// 上下文
    private LayoutInflater mLayoutInflater;

    Handler handler;
    Notifyitemclick notifyitemclick;
    Context context;

    public List<UserListEntity> getmDataEntities() {
        return mDataEntities;
    }

    public void setmDataEntities(List<UserListEntity> mDataEntities) {
        this.mDataEntities = mDataEntities;
    }


    public DeviceGroupUserExpandAdapter(List<UserListEntity> data, Activity activity, Notifyitemclick notifyitemclick,
                                        Context context) {
        super();
        this.mDataEntities = data;
        this.mActivity = activity;
        this.mLayoutInflater = activity.getLayoutInflater();
        this.notifyitemclick = notifyitemclick;
        this.context = context;
        // The no-argument Handler attaches to the Looper of the thread running the constructor, so
        // the adapter must be built on a thread that has one, normally the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                notifyDataSetChanged();
                super.handleMessage(msg);
            }
        };
    }

    @Override
    public int getGroupCount() {
        return mDataEntities.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Guards against a null or empty list, but a groupPosition past the end still throws.
        if (mDataEntities == null || mDataEntities.size() == 0) return 0;
        return mDataEntities.get(groupPosition).getDatas().size();
    }

    @SuppressWarnings({"UnusedAssignment"})
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            // 填充view
            view = mLayoutInflater.inflate(R.layout.item_devicegroupusergroup,
                    parent, false);
            // Uses the usual holder pattern: a new view gets its holder stored as a tag, and a
            // recycled view reuses the holder from its tag.
            holder.mTextViewType = (TextView) view
                    .findViewById(R.id.tv_exlv_group);

            // 将holder与view绑定
            view.setTag(holder);
        } else {
            // 取出holder
            holder = (ViewHolder) view.getTag();

        }
        // String.valueOf turns a null first character into the text "null" instead of throwing.
        holder.mTextViewType
                .setText(String.valueOf(mDataEntities.get(groupPosition).getChar_First()));

        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            // 填充view
            view = mLayoutInflater.inflate(
                    R.layout.item_devicegroupuserprefix, null);
            holder.userItem = (DeviceGroupUserItem) view.findViewById(R.id.item_tv_channel);

            // 将holder与view绑定
            view.setTag(holder);
        } else {
            // 取出holder
            holder = (ViewHolder) view.getTag();

        }

        // The cast assumes every element of getDatas is a User; anything else throws
        // ClassCastException here.
        holder.userItem.setChannelNoDelete((User) mDataEntities.get(groupPosition).getDatas().get(childPosition), notifyitemclick, mDataEntities, groupPosition, childPosition);

        return view;
    }

    /**
     * The message makes notifyDataSetChanged run on a later turn of the handler's looper. The
     * collapse and expand run at once and force the ExpandableListView to rebuild that group's
     * child views.
     */
    public void refresh(ExpandableListView expandableListView, int groupPosition) {
        handler.sendMessage(new Message());
        expandableListView.collapseGroup(groupPosition);
        expandableListView.expandGroup(groupPosition);
    }

    class ViewHolder {
        /**
         * 分组模块
         */
        public TextView mTextViewType;

        /**
         * 单个模块
         */
        public CustomUserNameTextView mTextView;

        public RelativeLayout delete_button;

        DeviceGroupUserItem userItem;

        ViewHolder() {

        }

        ViewHolder(View view) {

            LinearLayout view_content = (LinearLayout) view.findViewById(R.id.view_content);
            mTextView = (CustomUserNameTextView) view_content.findViewById(R.id.tv_exlv_child);
            delete_button = (RelativeLayout) view.findViewById(R.id.widget_channel_live_button);
        }
    }

    public interface Notifyitemclick {
        void callback(int groupPosition, int childPosition);
    }

    public interface Notifydelete {
        void callback();
    }
}
