/*
 * Keeps the ViewPager's paging but lets one flag switch off every touch that would drive it.
 */
package com.zalvodex.guorentong.myapplication.widget.superViewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** The pager of question pages in exams and homework; setNoScroll(true) stops swiping between pages. */
public class SuperViewPager extends ViewPager {
    private boolean noScroll;

    public SuperViewPager(Context context) {
        super(context);
    }

    public SuperViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false here never takes touches away from the page's child views.
        return !noScroll && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With noScroll set the pager consumes no drags; setCurrentItem still changes the page, as
        // it does not go through touch.
        return !noScroll && super.onTouchEvent(event);
    }
}
