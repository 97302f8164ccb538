package com.zalvodex.guorentong.myapplication.widget;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** Shows pager pages as cards: the page in the middle full size, its neighbours smaller. */
public class CardTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position) * (1 - MIN_SCALE));
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
