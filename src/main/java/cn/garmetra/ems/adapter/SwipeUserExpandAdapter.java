/*
 * Backs an expandable list of users grouped by a first character. Group rows show that character,
 * and child rows show a user name inside a SwipeLayout that also holds a delete button. Tapping a
 * name clears the checked mark on every user in every group, marks the tapped one "1" and passes
 * its group and child position to Notifyitemclick. Delete removes the user through DBManager and
 * from the list, then calls Notifydelete. Both handlers edit mDataEntities in place, so the
 * caller's list changes with them, and this class itself never calls notifyDataSetChanged.
 */
package cn.garmetra.ems.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garmetra.ems.R;
import cn.garmetra.ems.db.DBManager;
import cn.garmetra.ems.model.UserListEntity;
import cn.garmetra.ems.widget.SwipeLayout;

import java.util.List;

public class SwipeUserExpandAdapter extends BaseExpandAdapter {

    private List<UserListEntity> mDataEntities;
    private Activity mActivity;
    private LayoutInflater mLayoutInflater;
    Notifydelete notifydelete;
    Notifyitemclick notifyitemclick;
    Context context;

    public SwipeUserExpandAdapter(List<UserListEntity> dataEntities, Activity activity, Notifydelete notifydelete, Notifyitemclick notifyitemclick, Context context) {
        mDataEntities = dataEntities;
        mActivity = activity;
        mLayoutInflater = mActivity.getLayoutInflater();
        this.notifydelete = notifydelete;
        this.notifyitemclick = notifyitemclick;

        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return mDataEntities.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose getDatas() list is empty has no child rows.
        return mDataEntities.get(groupPosition).getDatas().size();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are inflated once and then reused through the tag, so every later bind must
        // overwrite all the text and listeners.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_usergroup, parent, false);
            holder.mTextView = (TextView) convertView.findViewById(R.id.tv_exlv_group);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTextView.setText(String.valueOf(mDataEntities.get(groupPosition).getChar_First()));
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_user_child, parent, false);
            holder.mTextView = (TextView) convertView.findViewById(R.id.tv_exlv_child);
            holder.delete_button = (TextView) convertView.findViewById(R.id.delete_button);
            holder.ll_txtcontainer = (LinearLayout) convertView.findViewById(R.id.ll_txtcontainer);
            holder.sp_layout = (SwipeLayout) convertView.findViewById(R.id.sp_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every bind registers layout listeners that remove themselves on the first layout pass
        // after logging the measured sizes of the swipe layout, the delete button and the name.
        final SwipeLayout splayout01 = holder.sp_layout;
        splayout01.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                splayout01.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                Log.i("splayout01", "width: " + splayout01.getWidth());
                Log.i("splayout01", "height: " + splayout01.getHeight());
            }
        });

        final TextView delbtn = holder.delete_button;
        delbtn.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                delbtn.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                Log.i("delbtn", "width: " + delbtn.getWidth());
                Log.i("delbtn", "height: " + delbtn.getHeight());
            }
        });
        final TextView tv = holder.mTextView;
        tv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                Log.i("tv", "width: " + tv.getWidth());
                Log.i("tv", "height: " + tv.getHeight());
            }
        });
        // Only an exact "1" is checked; null or any other value gets the normal background, so a
        // recycled view does not keep another user's highlight.
        if (mDataEntities.get(groupPosition).getDatas().get(childPosition).getIsChecked() != null && mDataEntities.get(groupPosition).getDatas().get(childPosition).getIsChecked().equals("1")) {
            holder.mTextView.setBackgroundColor(context.getResources().getColor(R.color.usercheckeditembg));
        } else {
            holder.mTextView.setBackgroundColor(context.getResources().getColor(R.color.useritemnormalbg));
        }
        holder.mTextView.setText(mDataEntities.get(groupPosition).getDatas().get(childPosition).getName());
        // The click handlers are replaced on every bind so they use this row's group and child
        // position, not those of the row the recycled view showed before.
        holder.ll_txtcontainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every entry first keeps at most one user checked across all groups. The
                // new highlight appears only when the list is next redrawn, because this handler
                // does not notify the adapter.
                for (int i = 0; i < mDataEntities.size(); i++) {
                    for (int j = 0; j < mDataEntities.get(i).getDatas().size(); j++) {
                        mDataEntities.get(i).getDatas().get(j).setIsChecked("0");
                    }
                }
                mDataEntities.get(groupPosition).getDatas().get(childPosition).setIsChecked("1");
                notifyitemclick.callback(groupPosition, childPosition);
            }
        });
        holder.delete_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The database row is deleted first, then the list entry at the captured child
                // position; the caller is told afterwards.
                DBManager.getUserDao().delete(mDataEntities.get(groupPosition).getDatas().get(childPosition));
                mDataEntities.get(groupPosition).getDatas().remove(childPosition);
                notifydelete.callback();
            }
        });
        return convertView;
    }

    /**
     * One holder class serves both row kinds; group rows fill only mTextView.
     */
    class ViewHolder {
        TextView mTextView;
        TextView delete_button;
        LinearLayout ll_txtcontainer;
        SwipeLayout sp_layout;
    }

    /**
     * Called after a user has been removed from both the database and the list.
     */
    public interface Notifydelete {
        void callback();
    }

    /**
     * Receives the group and child position of the tapped user.
     */
    public interface Notifyitemclick {
        void callback(int groupposition, int childposition);
    }
}
