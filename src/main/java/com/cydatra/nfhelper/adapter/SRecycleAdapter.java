package com.cydatra.nfhelper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over the list items, which is kept by reference: notifyDataChanged
 * takes the caller's list itself, and changes made to items are changes to that list.
 */
public abstract class SRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List items = new ArrayList();
    protected Context context;

    public SRecycleAdapter(Context context) {
        this.context = context;
    }

    /** Inflates layout for a row of parent. */
    public View createHolderView(int layout, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layout, parent, false);
    }

    public int getResourceColor(int colorRes) {
        return context.getResources().getColor(colorRes);
    }

    /** Shows list (kept as items) from now on. */
    public void notifyDataChanged(List<?> list) {
        // No copy is made: later changes to list show after the next notify.
        items = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return items == null ? 0 : items.size();
    }
}
