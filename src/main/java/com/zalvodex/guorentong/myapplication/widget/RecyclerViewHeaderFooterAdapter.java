/*
 * Merges fixed header and footer views with an ItemBinder's rows into one adapter whose positions
 * run headers, then binder items, then footers. Each added fixed view gets its own view type,
 * mapped to the view in fixedViews. onCreateViewHolder recognises those types and wraps the view
 * itself, while every other type goes to the binder. The binder is always asked with positions
 * already shifted past the headers. Grids get a span lookup in the constructor and staggered grids
 * a full-span flag on attach, so fixed views fill a whole row.
 */
package com.zalvodex.guorentong.myapplication.widget;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an {@link ItemBinder} and places header views before its items and footer views after
 * them. Adapter positions count the headers first, so item i of the binder sits at
 * getHeaderCount() + i. On a grid, headers and footers span the whole row.
 */
public class RecyclerViewHeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** The rows between the headers and the footers. */
    public interface ItemBinder<VH extends RecyclerView.ViewHolder> {
        int getItemCount();

        Object getItem(int position);

        int getItemViewType(int position);

        VH onCreateViewHolder(ViewGroup parent, int viewType);

        void onBindViewHolder(VH holder, int position);
    }

    /** Each header or footer view gets its own view type, counted up from here. */
    private int nextFixedViewType = Integer.MIN_VALUE;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private final SparseArray<View> fixedViews = new SparseArray<>();
    private final ItemBinder itemBinder;

    /**
     * The layout manager is read only here, to install the span lookup; StaggeredGridLayoutManager
     * is not a GridLayoutManager, so it is handled in onViewAttachedToWindow instead.
     */
    public RecyclerViewHeaderFooterAdapter(RecyclerView.LayoutManager layoutManager, ItemBinder itemBinder) {
        this.itemBinder = itemBinder;
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layoutManager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The counts are read at each call, so later header changes are followed; with
                    // 3 spans, 2 headers and 5 items, positions 0–1 span 3, 2–6 span 1, and 7
                    // onward span 3.
                    return isContent(position) ? 1 : grid.getSpanCount();
                }
            });
        }
    }

    public void addHeaderView(View view) {
        headers.add(view);
        // Every add shifts the positions of all later rows, hence the full refresh rather than a
        // single insert notice.
        fixedViews.put(nextFixedViewType++, view);
        notifyDataSetChanged();
    }

    public void removeHeaderView(View view) {
        if (headers.remove(view)) {
            notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        footers.add(view);
        fixedViews.put(nextFixedViewType++, view);
        notifyDataSetChanged();
    }

    public void removeFooterView(View view) {
        if (footers.remove(view)) {
            notifyDataSetChanged();
        }
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public int getFooterCount() {
        return footers.size();
    }

    public int getContentItemCount() {
        return itemBinder.getItemCount();
    }

    private boolean isContent(int position) {
        return position >= headers.size() && position < headers.size() + getContentItemCount();
    }

    @Override
    public int getItemCount() {
        return headers.size() + getContentItemCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 2 headers, 5 items and 1 footer: position 7 gives contentPosition 5, which
        // is not below 5, so it maps to footer 0.
        if (position < headers.size()) {
            return fixedViewType(headers.get(position));
        }
        int contentPosition = position - headers.size();
        if (contentPosition < getContentItemCount()) {
            return itemBinder.getItemViewType(contentPosition);
        }
        return fixedViewType(footers.get(contentPosition - getContentItemCount()));
    }

    private int fixedViewType(View view) {
        // Looks the view up by value to recover the type it was given when added.
        return fixedViews.keyAt(fixedViews.indexOfValue(view));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A binder type equal to a fixed key would be taken for that header or footer, so binder
        // types must stay clear of these keys.
        View fixedView = fixedViews.get(viewType);
        if (fixedView != null) {
            // A View may have only one parent, and adding one that still has a parent throws, so
            // it is detached first.
            return new FixedViewHolder(detach(fixedView));
        }
        return itemBinder.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isContent(position)) {
            // Header and footer holders need no binding; only content rows reach the binder, at
            // their position minus the header count.
            itemBinder.onBindViewHolder(holder, position - headers.size());
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // Staggered grids have no span lookup, so each header or footer holder is marked full span
        // once its layout params exist.
        if (holder instanceof FixedViewHolder && params instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        }
    }

    /** A header or footer view is shown by one holder at a time; take it from an old parent. */
    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
