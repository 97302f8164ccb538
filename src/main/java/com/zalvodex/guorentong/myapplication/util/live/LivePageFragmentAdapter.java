/*
 * Feeds a ViewPager with a caller-supplied list of fragments and names each page from the
 * live_page_titles string array by position. The fragment list decides how many pages there are
 * and the titles only label them, so pages beyond the end of the array get an empty title.
 */
package com.zalvodex.guorentong.myapplication.util.live;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalvodex.guorentong.myapplication.R;

import java.util.List;

/** The live room's pages (document, chat, questions), titled in that order for the tab strip. */
public class LivePageFragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final String[] titles;

    public LivePageFragmentAdapter(FragmentManager fragmentManager, List<Fragment> fragments, Context context) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps off-screen pages below RESUMED, so only the
        // page on screen is resumed.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = context.getResources().getStringArray(R.array.live_page_titles);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position < titles.length ? titles[position] : "";
    }
}
