/*
 * Lets an int-based ProgressBar show long values by shifting max and progress right by the same
 * count until the max fits in an int. setMax(long) must be called before setProgress(long) so that
 * both use the same shift.
 */
package com.zalvodex.guorentong.myapplication.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** A horizontal progress bar; it also takes long values, such as byte counts. */
public class CustomProgressBar extends ProgressBar {

    public CustomProgressBar(Context context) {
        this(context, null);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    private int mShift;

    public void setMax(long max) {
        mShift = 0;
        // Example: max 5 000 000 000 needs mShift 2, which gives max 1 250 000 000; progress 2 500
        // 000 000 then shows as 625 000 000, the halfway point.
        while ((max >> mShift) > Integer.MAX_VALUE) {
            mShift++;
        }
        setMax((int) (max >> mShift));
    }

    public void setProgress(long progress) {
        setProgress((int) Math.min(progress >> mShift, Integer.MAX_VALUE));
    }
}
