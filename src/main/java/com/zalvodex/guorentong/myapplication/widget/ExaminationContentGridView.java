package com.zalvodex.guorentong.myapplication.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid of answer choices that takes the height of all its rows, so that it sits inside a
 * scrolling page. It keeps its horizontal spacing in mHorizontalSpacing, which the exam grid
 * adapter reads to size its cells.
 */
public class ExaminationContentGridView extends GridView {

    private int mHorizontalSpacing;

    public ExaminationContentGridView(Context context) {
        super(context);
    }

    public ExaminationContentGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHorizontalSpacing = getHorizontalSpacing();
    }

    @Override
    public void setHorizontalSpacing(int horizontalSpacing) {
        super.setHorizontalSpacing(horizontalSpacing);
        mHorizontalSpacing = horizontalSpacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
