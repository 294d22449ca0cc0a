package com.cydatra.nfhelper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * An SRecycleAdapter with an optional header row above the rows of items. items is kept by
 * reference (notifyDataChanged takes the caller's list itself). Rows 0 .. headerCount-1 are the
 * header (view type TYPE_HEADER); row p after them shows items.get(p - headerCount) with view
 * type TYPE_CONTENT (1), made by setContentView and filled by bindContentView.
 */
public abstract class SRecycleMoreAdapter extends SRecycleAdapter {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_CONTENT = 1;

    public int headerCount;
    private View headerView;

    public SRecycleMoreAdapter(Context context) {
        super(context);
    }

    public SRecycleMoreAdapter(Context context, View headerView) {
        this(context);
        this.headerView = headerView;
        // Only this constructor adds a header; a null view leaves headerCount at 0.
        headerCount = headerView == null ? 0 : 1;
    }

    /** The holder of a content row. */
    public abstract RecyclerView.ViewHolder setContentView(ViewGroup parent);

    /** Fills a content row with items.get(dataPos). */
    public abstract void bindContentView(RecyclerView.ViewHolder holder, int dataPos);

    /** True when there are no items (the header does not count). */
    public boolean isEmpty() {
        return items == null || items.size() == 0;
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount ? TYPE_HEADER : TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Also checked against headerView, so without a header every row gets a content holder.
        if (viewType == TYPE_HEADER && headerView != null) {
            return new HeaderHolder(headerView);
        }
        return setContentView(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows are not bound, and their view stays as given. With a header, row 3 binds
        // item 2.
        if (position >= headerCount) {
            bindContentView(holder, position - headerCount);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row when there is a header, even with no items.
        return headerCount + (items == null ? 0 : items.size());
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        HeaderHolder(View itemView) {
            super(itemView);
        }
    }
}
