package com.zalvodex.guorentong.myapplication.project.intermediary;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalvodex.guorentong.myapplication.R;

import java.util.List;

/**
 * The tab pages of a course study screen. The tag says whose screen it is: 68 a project course
 * (catalogue, introduction, articles), 73 an open course (its course tab; the screen sets the titles
 * of the pages it adds later). The page count follows the fragment list.
 */
public class CourseDetailAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private String[] titles;

    public CourseDetailAdapter(FragmentManager fm, List<Fragment> fragments, Context context, int openClassTag) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = context.getResources().getStringArray(
                openClassTag == 73 ? R.array.open_course_detail_tabs : R.array.course_detail_tabs);
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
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
