/*
 * Shows users as an alphabetical, letter-grouped list under one header view, for picking a user.
 * notifyDataChanged stores the given list and calls handleContact, which sorts it with
 * UserNameComparator and flattens it into resultList. resultList alternates a one-letter title row
 * (type 3) and a content row that holds every user under that letter. onBindViewHolder fills a
 * content row by inflating one name view per user into its LinearLayout. A tap on a name passes
 * that User to the listener given to the constructor.
 */
package cn.garmetra.ems.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garmetra.ems.R;
import cn.garmetra.ems.model.User;
import cn.garmetra.ems.model.user.UserSelectInfo;

import com.cydatra.nfhelper.adapter.SRecycleMoreAdapter;
import com.cydatra.nfhelper.listener.OnReturnObjectClickListener;
import com.cydatra.nfhelper.utils.Logs;
import com.cydatra.nfhelper.utils.STextUtils;
import com.cydatra.nfhelper.utils.SUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class BluetoothUserAdapter extends SRecycleMoreAdapter {
    /**
     * Holds the same list object that was passed to notifyDataChanged, so the in-place sort in
     * handleContact also reorders the caller's list.
     */
    private List<User> preItems;
    /**
     * Rows after the header: a title item followed by the content item for its letter. Adapter
     * position p maps to index p - headerCount. Null until the first notifyDataChanged.
     */
    private List<UserSelectInfo> resultList;
    private LayoutInflater mLayoutInflater;
    OnReturnObjectClickListener onSimpleClickListener;

    public BluetoothUserAdapter(Context context, View headerView, OnReturnObjectClickListener onSimpleClickListener) {
        super(context, headerView);
        mLayoutInflater = LayoutInflater.from(context);
        this.onSimpleClickListener = onSimpleClickListener;
    }

    /**
     * Rebuilds resultList from scratch on every call. For example, pinyin "li", "liu", "wang"
     * gives [title L, content {li, liu}, title W, content {wang}].
     */
    private void handleContact() {
        resultList = new ArrayList<>();
        // An empty or null input still swaps in an empty resultList and refreshes, so old rows
        // disappear.
        if (SUtils.isEmptyArrays(preItems)) {
            notifyDataSetChanged();
            return;
        }
        Logs.i("..." + preItems);
        // No-pinyin names sort before every letter, so the "#" content item receives this first
        // list, not one made inside the loop.
        List<User> singleModels = new ArrayList<>();
        // 字母排序
        Collections.sort(preItems, new UserNameComparator());
        // 分组
        String lastQuickIndex = "";
        // Grouping only compares against the previous user's letter, so it depends on the sort
        // above keeping users with the same initial next to each other.
        for (int i = 0; i < preItems.size(); i++) {
            User info = preItems.get(i);
            Logs.i("info:" + info.getName());
            String pinyin = STextUtils.getPinYin(info.getName());
            Logs.i("info:pinyin" + pinyin);
            // A name with no pinyin joins whichever group came just before it and is marked "#";
            // such names sort first, so the first of them opens a "#" group.
            if(!TextUtils.isEmpty(pinyin)){
                // Takes the first pinyin character, e.g. "zhang" gives "Z". Locale.ENGLISH keeps
                // the upper-casing free of locale-specific rules such as Turkish dotted i.
                String quickIndex = pinyin.charAt(0) + "";
                quickIndex = quickIndex.toUpperCase(Locale.ENGLISH);
                Logs.i("info.get:" + info.getName() + ",,," + pinyin);
                if (!lastQuickIndex.equals(quickIndex)) {
                    // Type 3 is the value onCreateViewHolder checks to build a CharacterHolder.
                    UserSelectInfo userSelectInfo = new UserSelectInfo(quickIndex, 3);
                    resultList.add(userSelectInfo);
                    UserSelectInfo userSelectInfo2 = new UserSelectInfo();
                    // The content item keeps a reference to this new list, so users added in the
                    // else branch later show up in it.
                    singleModels = new ArrayList<>();
                    userSelectInfo2.setUers(singleModels);
                    userSelectInfo2.setCharacter(quickIndex);
                    userSelectInfo2.setType(TYPE_CONTENT);
                    singleModels.add(info);
                    resultList.add(userSelectInfo2);
                    lastQuickIndex = quickIndex;
                } else {
                    Logs.i("-----------");
                    info.setCharFirst("#");
                    singleModels.add(info);
                }
            }else{
                Logs.i("-----------");
                info.setCharFirst("#");
                // lastQuickIndex is still empty only if no group has been opened yet.
                if (lastQuickIndex.isEmpty()) {
                    resultList.add(new UserSelectInfo("#", 3));
                    UserSelectInfo userSelectInfo2 = new UserSelectInfo("#", TYPE_CONTENT);
                    userSelectInfo2.setUers(singleModels);
                    resultList.add(userSelectInfo2);
                    lastQuickIndex = "#";
                }
                singleModels.add(info);
            }
        }
        Logs.i(".." + resultList);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder setContentView(ViewGroup parent) {
        return new ContactHolder(mLayoutInflater.inflate(R.layout.item_user_container, parent, false));
    }

    /**
     * Only title rows are built here; every other view type is left to the base class.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 3) {
            return new CharacterHolder(mLayoutInflater.inflate(R.layout.item_character, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CharacterHolder) {
            // Title rows check resultList for null, but content rows below index it directly.
            if (resultList != null) {
                ((CharacterHolder) holder).mTextView.setText(resultList.get(position - headerCount).getCharacter());
            }
        } else if (holder instanceof ContactHolder) {
            ContactHolder mHoler = (ContactHolder) holder;
            List<User> allUsers = resultList.get(position - headerCount).getUers();
            handleAllUserView(allUsers, mHoler.llContainer);
        }
    }
    long curUserId;
    /**
     * Because holders are recycled, the container is cleared before the name views are added, so a
     * rebind does not stack a second set of names. A null or empty list returns before clearing.
     */
    protected void handleAllUserView(List<User> allInfos, LinearLayout llContainer) {
        if(allInfos == null) return;
        if (SUtils.isEmptyArrays(allInfos)) {
            return;
        }
        llContainer.removeAllViews();
        createAllUserView(allInfos, llContainer);
    }

    private void createAllUserView(final List<User> allInfos, LinearLayout llContainer) {
        if (allInfos == null || allInfos.size() == 0) return;
        for (int i = 0; i < allInfos.size(); i++) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.item_username, null);
            llContainer.addView(contentView);
            TextView tvName = (TextView) contentView.findViewById(R.id.tv_name);
            final User curUser = allInfos.get(i);
            STextUtils.setNotEmptText(tvName, curUser.getName());

            tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands back the User captured for this row, not a position, so the listener
                    // does not depend on row indexes.
                    onSimpleClickListener.onClick(curUser);
                }
            });

            // Only after the last user, a 1dp grey divider is added with a 10dp gap above it,
            // which separates one letter group from the next.
            if (i == allInfos.size() - 1) {
                View lineView = new View(context);
                llContainer.addView(lineView);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, SUtils.getDip(context, 1));
                layoutParams.topMargin = SUtils.getDip(context, 10);
                lineView.setLayoutParams(layoutParams);
                lineView.setBackgroundColor(context.getResources().getColor(R.color.grey_d8));
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The header row (position headerCount - 1), and every row while resultList is null, uses
        // the base type. Other rows use the type stored in their item, either 3 or TYPE_CONTENT.
        if (resultList == null || position == headerCount - 1) {
            return super.getItemViewType(position);
        } else {
            return resultList.get(position - headerCount).getType();
        }
    }

    @Override
    public int getItemCount() {
        // Adds one row for the header. For example, 4 items in resultList give 5 rows, and a null
        // list gives just the header.
        if (resultList == null) return 1;
        else {
            return resultList.size() + 1;
        }
    }

    @Override
    public void bindContentView(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public void notifyDataChanged(List<?> items) {
        // An unchecked cast. A list holding non-User elements fails with ClassCastException once
        // the sort reads them.
        this.preItems = (List<User>) items;
        handleContact();
    }

    public class CharacterHolder extends RecyclerView.ViewHolder {
        TextView mTextView;

        CharacterHolder(View view) {
            super(view);
            this.mTextView = (TextView) view.findViewById(R.id.tv_name);
        }
    }

    /**
     * Orders users by the first pinyin letter only. Empty pinyin comes first, then A–Z, then other
     * first characters by character code.
     */
    class UserNameComparator implements Comparator<User> {
        public int compare(User o1, User o2) {
            String o1Name = o1.getName();
            String o2Name = o2.getName();
            // 将其第一位转为汉字拼音,判断首字母是否为字母
            String o1DbString = STextUtils.getPinYin(o1Name);
            String o2DbString = STextUtils.getPinYin(o2Name);
            // Names with no pinyin sort before all others, and equal among themselves.
            if (o1DbString.length() == 0 || o2DbString.length() == 0){
                return Boolean.compare(o2DbString.isEmpty(), o1DbString.isEmpty());
            }
            // Only the first character is compared, so "li" and "liu" compare equal.
            // Collections.sort is stable, so they keep their input order.
            String ss = o1DbString.charAt(0) + "";
            String s2 = o2DbString.charAt(0) + "";
            ss = ss.toUpperCase();
            s2 = s2.toUpperCase();
            // A one-character String's hashCode equals its char code, so c - c2 is the distance
            // between the letters, e.g. "C" vs "A" gives 2.
            int c = ss.hashCode();
            int c2 = s2.hashCode();
            // 当两者都为字母时，返回distance
            boolean f1, f2;
            f1 = (c < "A".hashCode() || c > "Z".hashCode());
            f2 = (c2 < "A".hashCode() || c2 > "Z".hashCode());
            if (!f1 && !f2) {
                return c - c2;
            } else if (f1 && !f2) {
                return 1;
            } else if (!f1 && f2) {
                return -1;
            } else {
                return c - c2;
            }
        }
    }

    public class ContactHolder extends RecyclerView.ViewHolder {
        LinearLayout llContainer;

        ContactHolder(View view) {
            super(view);
            this.llContainer = (LinearLayout) view.findViewById(R.id.ll_container);
        }
    }
}
