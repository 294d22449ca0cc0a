/*
 * Backs an expandable user list whose group rows show a first character and whose child rows are
 * UserItem views. Each child bind hands the UserItem the user, both callbacks, the whole list and
 * the row's positions, so click and delete handling happens inside UserItem. refresh posts a
 * message that makes the handler call notifyDataSetChanged, then collapses and re-expands the
 * given group.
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
import cn.garmetra.ems.model.UserListEntity;
import cn.garmetra.ems.widget.CustomUserNameTextView;
import cn.garmetra.ems.widget.UserItem;

import java.util.List;

public class UserExpandAdapter extends BaseExpandAdapter {

    private List<UserListEntity> mDataEntities;
    private Activity mActivity;
    private LayoutInflater mLayoutInflater;
    Notifydelete notifydelete;
    Notifyitemclick notifyitemclick;
    Context context;
    Handler handler;

    public UserExpandAdapter(List<UserListEntity> dataEntities, Activity activity, Notifydelete notifydelete, Notifyitemclick notifyitemclick, Context context) {
        mDataEntities = dataEntities;
        mActivity = activity;
        mLayoutInflater = mActivity.getLayoutInflater();
        this.notifydelete = notifydelete;
        this.notifyitemclick = notifyitemclick;

        this.context = context;


        // Created without a Looper, so it runs on the looper of the thread that builds the
        // adapter. Any message, whatever its content, just triggers notifyDataSetChanged.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                UserExpandAdapter.this.notifyDataSetChanged();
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
        return mDataEntities.get(groupPosition).getDatas().size();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_usergroup, parent, false);
            holder.mTextViewType = (TextView) convertView.findViewById(R.id.tv_exlv_group);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTextViewType.setText(String.valueOf(mDataEntities.get(groupPosition).getChar_First()));
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the layout parameters on the XML root are not applied.
            convertView = mLayoutInflater.inflate(R.layout.item_userprefix, null);
            holder.userItem = (UserItem) convertView.findViewById(R.id.item_tv_channel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.userItem.setChannel(mDataEntities.get(groupPosition).getDatas().get(childPosition), notifyitemclick, notifydelete, mDataEntities, groupPosition, childPosition);
        return convertView;
    }

    /**
     * The message is only queued, so the collapse and expand below run without waiting for the
     * data-set change.
     */
    public void refresh(ExpandableListView view, int pos) {
        Message msg = new Message();
        handler.sendMessage(msg);
        view.collapseGroup(pos);
        view.expandGroup(pos);
    }

    /**
     * Group rows fill only mTextViewType, and child rows fill only userItem.
     */
    class ViewHolder {
        public TextView mTextViewType;
        UserItem userItem;
        public CustomUserNameTextView mTextView;
        public RelativeLayout delete_button;

        ViewHolder() {
        }

        ViewHolder(View convertView) {
            mTextView = (CustomUserNameTextView) ((LinearLayout) convertView.findViewById(R.id.view_content)).findViewById(R.id.tv_exlv_child);
            delete_button = (RelativeLayout) convertView.findViewById(R.id.widget_channel_live_button);
        }
    }

    /**
     * Delete callback, handed on to each UserItem.
     */
    public interface Notifydelete {
        void callback();
    }

    /**
     * Click callback with group and child position, handed on to each UserItem.
     */
    public interface Notifyitemclick {
        void callback(int groupposition, int childposition);
    }
}
