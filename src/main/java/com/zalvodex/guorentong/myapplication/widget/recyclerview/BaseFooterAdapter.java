/*
 * Lays rows out as an optional header at position 0, then the data rows, then at most one footer
 * row. getItemCount, getItemViewType and onBindViewHolder all map adapter positions through
 * getHeaderCount, and the footer is counted only while showsFooter holds. The header and footer
 * are wrapped in FixedViewHolder and handled here, while every other view type is passed to the
 * subclass. Each change to data, header or footer state notifies the RecyclerView.
 */
package com.zalvodex.guorentong.myapplication.widget.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter with an optional header row and, when built with a footer, a last row that tells
 * the paging state (see {@link #setFooterState}). Subclasses create and bind the item rows;
 * positions handed to {@link #bindItem} index the data list, while {@link #getItemType} gets the
 * adapter position (header included).
 */
public abstract class BaseFooterAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Footer states; FOOTER_LOADING also tells SwipeRecyclerView not to ask for another page.
     */
    public static final int FOOTER_HIDDEN = 0;
    public static final int FOOTER_NO_MORE = 1;
    public static final int FOOTER_LOADING = 2;
    public static final int FOOTER_ERROR = 3;

    /**
     * Kept at the bottom of the int range so they stay clear of the small view types a subclass
     * returns from getItemType.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private Context context;
    private final LayoutInflater inflater;
    private List<T> dataList;
    private final boolean hasFooter;
    private int footerState = FOOTER_HIDDEN;
    private View headerView;

    public BaseFooterAdapter(Context context, List<T> dataList) {
        this(context, dataList, true);
    }

    public BaseFooterAdapter(Context context, List<T> dataList, boolean hasFooter) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // A null list becomes an empty ArrayList, so dataList is never null.
        this.dataList = dataList != null ? dataList : new ArrayList<T>();
        this.hasFooter = hasFooter;
    }

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void bindItem(T item, RecyclerView.ViewHolder holder, int position);

    /** The view type of the item row at adapter position {@code position}. */
    public int getItemType(int position) {
        // Every item row shares type 0 unless overridden; subtract getHeaderCount to index the
        // data list.
        return 0;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public List<T> getDataList() {
        return dataList;
    }

    /** Shows {@code list} in place of the rows shown so far. */
    public void setData(List<T> list) {
        // The given list itself is kept and shown, not a copy of it.
        dataList = list != null ? list : new ArrayList<T>();
        notifyDataSetChanged();
    }

    /**
     * Same as setData.
     */
    public void replaceData(List<T> list) {
        setData(list);
    }

    /** Appends a further page of rows. */
    public void addData(List<T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // A list that is not an ArrayList, such as a fixed-size or unmodifiable one, is first
        // copied so addAll can grow it; after that the caller's list is no longer the one shown.
        if (!(dataList instanceof ArrayList)) {
            dataList = new ArrayList<>(dataList);
        }
        // With a header and 10 rows, adding 5 inserts at 11 for a count of 5, just before any
        // footer.
        int start = getHeaderCount() + dataList.size();
        dataList.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    /** The single header row; null removes it. */
    public void setHeaderView(View view) {
        headerView = view;
        notifyDataSetChanged();
    }

    public void setHeaderLayout(int layoutId) {
        // Inflated with no parent, so the layout's root layout_ attributes are not applied.
        setHeaderView(inflater.inflate(layoutId, null, false));
    }

    public View getHeaderView() {
        return headerView;
    }

    public int getHeaderCount() {
        return headerView == null ? 0 : 1;
    }

    public int getFooterState() {
        return footerState;
    }

    /** One of FOOTER_HIDDEN, FOOTER_NO_MORE (all rows loaded), FOOTER_LOADING and FOOTER_ERROR. */
    public void setFooterState(int state) {
        footerState = state;
        notifyDataSetChanged();
    }

    private boolean showsFooter() {
        // FOOTER_LOADING on an empty list shows no footer row.
        return hasFooter && footerState != FOOTER_HIDDEN && !dataList.isEmpty();
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + dataList.size() + (showsFooter() ? 1 : 0);
    }

    @Override
    public final int getItemViewType(int position) {
        // With a header, 3 rows and a footer shown: 0 is the header, 1 to 3 are items and 4 is the
        // footer.
        if (position < getHeaderCount()) {
            return TYPE_HEADER;
        }
        if (position - getHeaderCount() >= dataList.size()) {
            return TYPE_FOOTER;
        }
        return getItemType(position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // One header view is reused for every header holder, so it is detached from any
            // earlier parent first; a view can have only one parent.
            if (headerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            return new FixedViewHolder(headerView);
        }
        if (viewType == TYPE_FOOTER) {
            // Inflated against the list for its layout params but not attached, as RecyclerView
            // attaches it.
            return new FixedViewHolder(inflater.inflate(R.layout.include_footer_view, parent, false));
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Picks the branch by the holder's view type; the header needs no binding.
        int type = holder.getItemViewType();
        if (type == TYPE_FOOTER) {
            bindFooter(holder.itemView);
        } else if (type != TYPE_HEADER) {
            int index = position - getHeaderCount();
            // The subclass gets both the row and its data-list index.
            bindItem(dataList.get(index), holder, index);
        }
    }

    private void bindFooter(View footer) {
        footer.findViewById(R.id.pb_foot_loader)
                .setVisibility(footerState == FOOTER_LOADING ? View.VISIBLE : View.GONE);
        TextView message = footer.findViewById(R.id.tv_foot_message);
        if (footerState == FOOTER_LOADING) {
            message.setText(R.string.footer_loading);
        } else if (footerState == FOOTER_NO_MORE) {
            message.setText(R.string.footer_no_more);
        } else {
            message.setText(R.string.footer_load_failed);
        }
    }

    static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
