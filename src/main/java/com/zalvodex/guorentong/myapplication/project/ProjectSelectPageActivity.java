/*
 * Hosts four project-list pages in a ViewPager with a sliding tab strip and hands the project a
 * page picks back to the caller. onCreate reads the "hotPorject" extra, loads the tab titles,
 * builds the pager through setupViews and then registers ProjectClickReceiver for
 * "PROJECT_CLICKED" broadcasts guarded by "broadcast.permission". When a page fragment sends that
 * broadcast, the receiver copies its "project" extra into a result intent with code 2 and finishes
 * the activity. Whether hotProject is empty decides both the title text and the isPersonal flag
 * given to every page, so it must be set before setupViews runs.
 */
package com.zalvodex.guorentong.myapplication.project;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.BaseFragment;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.Project;

import java.util.ArrayList;
import java.util.List;

import app.util.ClickUtils;

public class ProjectSelectPageActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.title_back)
    public View back_View;
    @BindView(R.id.project_select)
    public View project_Selected_View;
    @BindView(R.id.title_name)
    public TextView titleName;
    @BindView(R.id.sl_tab)
    public SlidingTabLayout mSlTab;
    @BindView(R.id.split)
    public View mSplit;
    @BindView(R.id.main_vp)
    public ViewPager mMainVp;

    /**
     * Rebuilt on every setupViews call, and each rebuild also creates four new page fragments.
     */
    public ProjectPagerAdapter pagerAdapter;

    public String[] tabTitles;
    public Context context;

    public ProjectClickReceiver projectClickReceiver;
    public int tabIndex;

    /**
     * Non-empty puts every page in personal mode and shows project_name as the title; empty or
     * null shows my_project. Set from the intent in onCreate and from the "type" key on restore.
     */
    public String hotProject = "";

    /**
     * These four are assigned by ProjectPagerAdapter's constructor, not by the activity itself.
     */
    public ProjectSelectPageFragment pageAllFragment = null;
    public ProjectSelectPageFragment pageOneFragment = null;
    public ProjectSelectPageFragment pageZeroFragment = null;
    public ProjectSelectPageFragment pageTwoFragment = null;

    /**
     * Must run after context is assigned in onCreate; only senders holding "broadcast.permission"
     * reach the receiver, which lives on the activity context.
     */
    private void init() {
        projectClickReceiver = new ProjectClickReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("PROJECT_CLICKED");
        context.registerReceiver(projectClickReceiver, intentFilter, "broadcast.permission", null);
    }

    /**
     * Builds all four fragments up front, and getItem hands out those same instances instead of
     * creating pages on demand.
     */
    public class ProjectPagerAdapter extends FragmentStatePagerAdapter {
        public List<BaseFragment> fragments = new ArrayList<>();

        public ProjectPagerAdapter(FragmentManager fm) {
            super(fm);
            // Tab order maps to state filters -1, 1, 0 and 2; -1 makes the fragment send no state
            // parameter, so that tab lists all projects.
            pageAllFragment = new ProjectSelectPageFragment();
            pageOneFragment = new ProjectSelectPageFragment();
            pageZeroFragment = new ProjectSelectPageFragment();
            pageTwoFragment = new ProjectSelectPageFragment();

            if (pageAllFragment != null) {
                pageAllFragment.setState(-1);
                // hotProject is read once here per fragment, so it must already hold its final
                // value when the adapter is built.
                pageAllFragment.isPersonal = !TextUtils.isEmpty(hotProject);
            }
            if (pageOneFragment != null) {
                pageOneFragment.setState(1);
                pageOneFragment.isPersonal = !TextUtils.isEmpty(hotProject);
            }
            if (pageZeroFragment != null) {
                pageZeroFragment.setState(0);
                pageZeroFragment.isPersonal = !TextUtils.isEmpty(hotProject);
            }
            if (pageTwoFragment != null) {
                pageTwoFragment.setState(2);
                pageTwoFragment.isPersonal = !TextUtils.isEmpty(hotProject);
            }
            fragments.add(pageAllFragment);
            fragments.add(pageOneFragment);
            fragments.add(pageZeroFragment);
            fragments.add(pageTwoFragment);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // tabTitles comes from R.array.live_title and needs at least four entries, since
            // position runs from 0 to 3.
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Fixed at four to match the fragments list built in the constructor.
            return 4;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged treat every page as removed, so the pager
            // drops and asks for all of them again.
            return POSITION_NONE;
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.project_select_activity_layout;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        Intent intent = getIntent();
        // May be null when the extra is absent; TextUtils.isEmpty treats null and "" alike, so
        // both mean the my_project title.
        hotProject = intent.getStringExtra("hotPorject");
        tabTitles = getResources().getStringArray(R.array.live_title);
        setupViews();
        init();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Takes back the value saved under "type" and rebuilds the views so the title and page
            // mode follow it.
            hotProject = savedInstanceState.getString("type");
            tabTitles = getResources().getStringArray(R.array.live_title);
            if (pagerAdapter != null)
                pagerAdapter.notifyDataSetChanged();
            if (mSlTab != null)
                mSlTab.setCurrentTab(0);
            setupViews();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves hotProject so a recreated activity keeps its title and personal mode.
        outState.putString("type", hotProject);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        if (projectClickReceiver != null) {
            context.unregisterReceiver(projectClickReceiver);
            projectClickReceiver = null;
        }
        super.onDestroy();
    }

    public void setupViews() {
        if (!TextUtils.isEmpty(hotProject)) {
            titleName.setText(R.string.project_name);
        } else {
            titleName.setText(R.string.my_project);
        }
        back_View.setOnClickListener(this);
        pagerAdapter = new ProjectPagerAdapter(getSupportFragmentManager());
        mMainVp.setAdapter(pagerAdapter);
        // With four pages a limit of 3 keeps every page alive once created, so switching tabs does
        // not reload a page.
        mMainVp.setOffscreenPageLimit(3);
        mSlTab.setViewPager(mMainVp);
        mMainVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // A fast repeat click is still tracked but otherwise ignored.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    //内部广播接收类
    public class ProjectClickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            // Forwards the chosen Project under the same "project" key; result code 2 lets the
            // caller tell this result apart.
            Project project = (Project) intent.getSerializableExtra("project");
            Intent resultIntent = new Intent();
            resultIntent.putExtra("project", project);
            ProjectSelectPageActivity.this.setResult(2, resultIntent);
            finish();
        }
    }
}
