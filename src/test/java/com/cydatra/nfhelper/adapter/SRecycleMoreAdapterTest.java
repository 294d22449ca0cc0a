package com.cydatra.nfhelper.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SRecycleMoreAdapterTest {

    static class TextAdapter extends SRecycleMoreAdapter {
        TextAdapter(Context context, View header) {
            super(context, header);
        }

        @Override
        public RecyclerView.ViewHolder setContentView(ViewGroup parent) {
            return new RecyclerView.ViewHolder(new TextView(context)) {
            };
        }

        @Override
        public void bindContentView(RecyclerView.ViewHolder holder, int dataPos) {
            ((TextView) holder.itemView).setText((String) items.get(dataPos));
        }
    }

    @Test
    public void headerRowShiftsTheItems() {
        Context context = RuntimeEnvironment.getApplication();
        View header = new View(context);
        TextAdapter adapter = new TextAdapter(context, header);
        List<String> list = new ArrayList<>(Arrays.asList("a", "b"));
        adapter.notifyDataChanged(list);

        assertEquals(1, adapter.headerCount);
        assertEquals(3, adapter.getItemCount());
        assertEquals(SRecycleMoreAdapter.TYPE_HEADER, adapter.getItemViewType(0));
        assertEquals(1, adapter.getItemViewType(1));
        FrameLayout parent = new FrameLayout(context);
        assertSame(header, adapter.onCreateViewHolder(parent, adapter.getItemViewType(0)).itemView);
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(parent, adapter.getItemViewType(2));
        adapter.onBindViewHolder(row, 2);
        assertEquals("b", ((TextView) row.itemView).getText().toString());

        // items is the caller's list itself: what a dialog removes from it is gone from the rows.
        adapter.items.remove(0);
        assertEquals(1, list.size());
        assertEquals(2, adapter.getItemCount());

        TextAdapter plain = new TextAdapter(context, null);
        assertTrue(plain.isEmpty());
        plain.notifyDataChanged(list);
        assertEquals(0, plain.headerCount);
        assertEquals(1, plain.getItemViewType(0));
        assertEquals(1, plain.getItemCount());
    }
}
