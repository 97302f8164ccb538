/*
 * Checks that RecyclerViewHeaderFooterAdapter lays out one header view, then the binder's content
 * rows, then one footer view. The binder supplies three strings of a single view type, and the
 * adapter also receives the layout manager. The RecyclerView is measured and laid out by hand at
 * 480 by 2000 so that every row is attached as a child and can be read by index.
 */
package com.zalvodex.guorentong.myapplication.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecyclerViewHeaderFooterAdapterTest {

    @Test
    public void placesHeaderThenItemsThenFooter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> items = Arrays.asList("a", "b", "c");
        RecyclerView recyclerView = new RecyclerView(activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // The binder's positions count content only, 0 to 2. The adapter must shift them past the
        // header, so child 1 shows "a".
        RecyclerViewHeaderFooterAdapter adapter = new RecyclerViewHeaderFooterAdapter(layoutManager,
                new RecyclerViewHeaderFooterAdapter.ItemBinder<RecyclerView.ViewHolder>() {
                    public int getItemCount() { return items.size(); }
                    public Object getItem(int position) { return items.get(position); }
                    public int getItemViewType(int position) { return 0; }
                    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                        return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
                    }
                    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                        ((TextView) holder.itemView).setText(items.get(position));
                    }
                });
        TextView header = new TextView(activity);
        TextView footer = new TextView(activity);
        adapter.addHeaderView(header);
        adapter.addFooterView(footer);
        recyclerView.setAdapter(adapter);
        activity.setContentView(recyclerView);
        // Exact specs with a height of 2000 are meant to let all five rows be laid out at once.
        // The child-count assertion depends on that.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 2000);

        // Five children are 1 header, 3 items and 1 footer. getHeaderCount and getContentItemCount
        // report the first two parts separately.
        assertEquals(5, recyclerView.getChildCount());
        assertEquals(header, recyclerView.getChildAt(0));
        assertEquals("a", ((TextView) recyclerView.getChildAt(1)).getText().toString());
        assertEquals("c", ((TextView) recyclerView.getChildAt(3)).getText().toString());
        assertEquals(footer, recyclerView.getChildAt(4));
        assertEquals(1, adapter.getHeaderCount());
        assertEquals(3, adapter.getContentItemCount());
    }
}
