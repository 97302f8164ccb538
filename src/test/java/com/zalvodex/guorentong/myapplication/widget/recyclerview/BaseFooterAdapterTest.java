/*
 * Checks with Robolectric that a SwipeRecyclerView over a BaseFooterAdapter asks its load-more
 * listener for the next page when the list is scrolled to its end, asks only once while a page is
 * loading, asks again after a failure, and stops once the total has come. The listener only
 * records the page numbers it is given, and the adapter's footer state shows whether a page is
 * loading, failed or the last one has arrived.
 */
package com.zalvodex.guorentong.myapplication.widget.recyclerview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseFooterAdapterTest {

    /**
     * Each row is a TextView 100 pixels high showing its string, so the 300-pixel view shows three
     * rows and a page of ten overflows it.
     */
    static class TextAdapter extends BaseFooterAdapter<String> {
        TextAdapter(Activity activity) {
            super(activity, new ArrayList<String>());
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        public void bindItem(String item, RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(item);
        }
    }

    /**
     * Builds count rows numbered from from, e.g. page(10, 5) gives "row 10" to "row 14".
     */
    private static List<String> page(int from, int count) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add("row " + (from + i));
        }
        return list;
    }

    /**
     * Measures and lays the view out at 480 by 300 before scrolling so the rows exist and can
     * move; the large offset only carries the list as far as its last row.
     */
    private static void scrollToEnd(SwipeRecyclerView view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 300);
        view.getRecyclerView().scrollBy(0, 100000);
    }

    @Test
    public void asksForTheNextPageOnScrollToTheEndUntilAllRowsCame() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeRecyclerView view = new SwipeRecyclerView(activity);
        activity.setContentView(view);
        TextAdapter adapter = new TextAdapter(activity);
        final List<Integer> requested = new ArrayList<>();
        view.setFirstPageNo(1);
        view.setPageSize(10);
        view.setAdapter(adapter);
        view.setOnLoadMoreListener(new SwipeRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int page, int pageSize) {
                requested.add(page);
            }
        });

        // Ten of fifteen rows with a page size of ten leaves rows to come, so reaching the end
        // asks for page 2, the first page number plus one.
        view.setFirstData(page(0, 10), 15);
        scrollToEnd(view);
        assertEquals(Arrays.asList(2), requested);
        assertEquals(BaseFooterAdapter.FOOTER_LOADING, adapter.getFooterState());
        scrollToEnd(view);
        assertEquals("no second request while one is loading", Arrays.asList(2), requested);

        // With the page marked failed, scrolling back 200 pixels first makes the next scroll to
        // the end a real movement, which must repeat the request for page 2.
        adapter.setFooterState(BaseFooterAdapter.FOOTER_ERROR);
        view.getRecyclerView().scrollBy(0, -200);
        scrollToEnd(view);
        assertEquals("a failed page is asked for again", Arrays.asList(2, 2), requested);

        // The five new rows make the list 15 long, equal to the total, so the footer turns to
        // no-more and a further scroll to the end asks for nothing.
        view.setLoadMoreData(page(10, 5), 15);
        assertEquals(15, adapter.getDataList().size());
        assertEquals(BaseFooterAdapter.FOOTER_NO_MORE, adapter.getFooterState());
        scrollToEnd(view);
        assertEquals(Arrays.asList(2, 2), requested);
        assertEquals("row 14", adapter.getDataList().get(14));
    }
}
