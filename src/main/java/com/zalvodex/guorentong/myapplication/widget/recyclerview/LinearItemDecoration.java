/*
 * getItemOffsets reserves a gap of the line height under each lined row, and above the first row
 * when asked, and onDraw paints a rectangle into each gap. Both ask hasLine, so space and drawing
 * always agree. Positions are adapter positions, so with a BaseFooterAdapter its header and footer
 * rows are rows here too.
 */
package com.zalvodex.guorentong.myapplication.widget.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a line of {@link #setColor colour} and {@link #setHeight height} below each row of a
 * vertical list, inset by a left and right {@link #setMargin margin}; the last row gets one only
 * with {@link #setShowLastLine setShowLastLine(true)}, and the first row one above it too with
 * {@link #setDrawFirst setDrawFirst(true)}.
 */
public class LinearItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * In pixels, and also the height of the gap each line is drawn into.
     */
    private int height = 1;
    private int marginLeft;
    private int marginRight;
    /**
     * True by default, so the last row is lined unless this is switched off.
     */
    private boolean showLastLine = true;
    private boolean drawFirst;

    public LinearItemDecoration(Context context) {
        paint.setColor(0xFFEEEEEE);
    }

    public LinearItemDecoration setColor(int color) {
        paint.setColor(color);
        return this;
    }

    public LinearItemDecoration setHeight(int height) {
        this.height = height;
        return this;
    }

    public LinearItemDecoration setMargin(int left, int right) {
        marginLeft = left;
        marginRight = right;
        return this;
    }

    public LinearItemDecoration setShowLastLine(boolean show) {
        showLastLine = show;
        return this;
    }

    public LinearItemDecoration setDrawFirst(boolean draw) {
        drawFirst = draw;
        return this;
    }

    private boolean hasLine(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Rows without an adapter position, such as ones being animated out, get neither gap nor
        // line; with no adapter every positioned row is lined. With 5 rows only position 4 depends
        // on showLastLine.
        return position != RecyclerView.NO_POSITION
                && (showLastLine || adapter == null || position < adapter.getItemCount() - 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        boolean first = drawFirst && parent.getChildAdapterPosition(view) == 0;
        // Top gap only for the first row when drawFirst is set, bottom gap for every lined row.
        outRect.set(0, first ? height : 0, 0, hasLine(view, parent) ? height : 0);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Lines span the list's width inside its padding, shortened by the two margins.
        int left = parent.getPaddingLeft() + marginLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - marginRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasLine(child, parent)) {
                // The line fills the gap just under the row's bottom margin, the gap
                // getItemOffsets reserved.
                int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
                canvas.drawRect(left, top, right, top + height, paint);
            }
            if (drawFirst && parent.getChildAdapterPosition(child) == 0) {
                // The top line ends at the first row's top margin, inside the gap reserved above
                // it.
                int bottom = child.getTop() - ((RecyclerView.LayoutParams) child.getLayoutParams()).topMargin;
                canvas.drawRect(left, bottom - height, right, bottom, paint);
            }
        }
    }
}
