/*
 * attach makes this the recycler's layout manager, adds a LinearSnapHelper that snaps the nearest
 * item to the centre, and listens for scrolling. Every scroll step and every finished layout runs
 * transformItems, which compares each visible child's centre with the layout's centre and gives
 * the callback a fraction between 0 and 1. When scrolling comes to rest, the snap helper's centre
 * view is reported as selected, with its adapter position. Both callbacks are read on each event,
 * so they may be set before or after attach.
 */
package com.live.genseelib.glivesdk.view.gallery;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A one-row gallery: items snap to the centre; the item callback hears each item's distance from
 * the centre (0 at the centre, 1 one item away) to draw it, and the selected-item listener hears
 * which item settled in the centre.
 */
public class GalleryLayoutManager extends LinearLayoutManager {
    public interface ItemCallback {
        void onItemScrolled(GalleryLayoutManager layoutManager, View item, float fraction);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(RecyclerView recyclerView, View item, int position);
    }

    private RecyclerView recyclerView;
    private ItemCallback itemCallback;
    private OnItemSelectedListener onItemSelectedListener;
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();

    public GalleryLayoutManager(int orientation) {
        // Layout is not reversed. Fractions are measured along x, so they follow horizontal
        // scrolling.
        super(null, orientation, false);
    }

    /**
     * Call this once: each call adds another scroll listener, so repeated calls would report each
     * event more than once.
     */
    public void attach(RecyclerView recyclerView, int selectedPosition) {
        this.recyclerView = recyclerView;
        recyclerView.setLayoutManager(this);
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                transformItems();
            }

            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    notifySelected();
                }
            }
        });
        // Jumps to the start position without animation. Selection is reported only when a scroll
        // settles to idle, so none comes for this jump.
        scrollToPosition(selectedPosition);
    }

    public void setItemCallback(ItemCallback callback) {
        itemCallback = callback;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // Also running after each layout means items get their look at first display and after
        // data changes, not only once scrolling starts.
        transformItems();
    }

    private void transformItems() {
        if (itemCallback == null) {
            return;
        }
        float centre = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children of zero width are skipped because the fraction divides by the child's
            // width.
            if (child == null || child.getWidth() == 0) {
                continue;
            }
            float childCentre = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
            // For example, with a 1000 px layout (centre 500) and 200 px items, an item centred at
            // 600 gets 100/200 = 0.5, and one centred at 800 or beyond is clamped to 1.
            float fraction = Math.min(1f, Math.abs(childCentre - centre) / child.getWidth());
            itemCallback.onItemScrolled(this, child, fraction);
        }
    }

    private void notifySelected() {
        // findSnapView picks the child nearest the centre; with no children, nothing is reported.
        View centred = snapHelper.findSnapView(this);
        if (centred != null && onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(recyclerView, centred, getPosition(centred));
        }
    }
}
