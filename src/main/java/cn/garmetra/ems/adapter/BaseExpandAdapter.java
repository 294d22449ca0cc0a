package cn.garmetra.ems.adapter;

import android.widget.BaseExpandableListAdapter;

/**
 * Base of the user lists: subclasses give the counts and the views; groups and children are
 * addressed by position, and children can be selected.
 */
public abstract class BaseExpandAdapter extends BaseExpandableListAdapter {

    /**
     * Both item getters return null; a subclass that needs the data must override them.
     */
    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * False because the ids are positions, which change whenever the data does.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
