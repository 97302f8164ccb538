/*
 * Shows a learning project's stages as swipeable cards, one per stage, under a gradient title bar
 * that extends into the status bar. The stage list comes from the intent under "allStage" and is
 * saved and restored under "key". The pager adapter, the page listener and the header text views
 * all read that shared list. Each card lists the stage's examinations. When a stage's get flag is
 * 0, its card asks the comment API for fuller stage data and swaps the result into the list at
 * that index. Selecting a page rewrites the stage name and date range shown above the pager.
 */
package com.zalvodex.guorentong.myapplication.project.allstage;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.ProjectStage;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.widget.CardTransformer;

import comment.ApiCallback;
import comment.CommentApi;

import ui.examination.ExaminationListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import app.util.ClickUtils;
import app.util.ResponseParser;
import app.util.CommonUtils;

public class AllStageActivity extends BaseActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener {
    @BindView(R.id.view_line)
    public View viewLine;
    @BindView(R.id.title_back)
    public View backView;
    @BindView(R.id.title_name)
    public TextView titleTextView;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.top_relative_login)
    public RelativeLayout rlTitle;
    @BindView(R.id.stage_name_textview)
    public TextView stage_name_textView;
    @BindView(R.id.every_stage_startend)
    public TextView start_end_textView;//开始和结束时间
    @BindView(R.id.every_stage_score)
    public TextView score_textView;
    @BindView(R.id.vp_card)
    public ViewPager mViewPager;
    public TextView statusBarView;//沉侵式状态的颜色和界面差不多，我就用一个界面来充当状态栏
    public RelativeLayout titleLayout;//状态栏下面的标题
    public Activity activity;
    /**
     * Indexed by pager position: page n shows stageList.get(n), and a loaded stage replaces the
     * entry at that same index.
     */
    public ArrayList<ProjectStage> stageList;//存储全部stage和每个stage下面的项目列表及考试列表
    public ViewGroup decorView;

    @Override
    public int getLayoutId() {
        return R.layout.all_stage_layout;
    }

    private void initView() {
        // The score row is shown or removed from layout according to a per-user flag, and GONE
        // also frees the space it took.
        boolean flag = User.getInstance().getShowScoreFlag(this);//判断是否显示分数
        if (flag) {
            score_textView.setVisibility(View.VISIBLE);
        } else {
            score_textView.setVisibility(View.GONE);
        }
        titleLayout = findViewById(R.id.title_layout_layout);
        LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
        // Pushes the title down below the strip that initStatusBarView adds to the decor view,
        // which is as tall as the status bar, so the two line up as one gradient band.
        lps.setMargins(0, CommonUtils.getStatusBarHeight(activity), 0, 0);
        titleLayout.setLayoutParams(lps);
        titleTextView.setText("我的课堂");
        titleTextView.setTextColor(getResources().getColor(R.color.white));
        backView.setOnClickListener(this);
        ivBack.setBackgroundResource(R.drawable.iv_back_white);
        rlTitle.setBackground(getResources().getDrawable(R.drawable.shape_gradient));
        viewLine.setVisibility(View.GONE);
        mViewPager = (ViewPager) findViewById(R.id.vp_card);
        // The adapter reads stageList only when the pager asks for pages, so the list must already
        // be assigned by onCreate or onRestoreInstanceState.
        mViewPager.setAdapter(new StagePagerAdapter());
        mViewPager.setOffscreenPageLimit(0);
        // Leaves 30 pixels between cards, and turning clipping off lets the edges of neighbouring
        // cards show beside the current one.
        mViewPager.setPageMargin(30);
        mViewPager.setClipChildren(false);
        mViewPager.setPageTransformer(true, new CardTransformer());
        mViewPager.setOnPageChangeListener(this);
        // The first page gets no onPageSelected call, so its header text is filled here; with a
        // null or empty list the header keeps its layout text.
        if (stageList != null && stageList.size() > 0) {
            showStage(stageList.get(0));
        }
    }

    /**
     * 在DecorView中添加一个状态栏高度的渐变背景视图
     */
    private void initStatusBarView() {
        statusBarView = new TextView(this);
        // The height equals the status bar height, so the strip covers exactly the system bar area
        // when added to the decor view.
        LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.getStatusBarHeight(activity));
        statusBarView.setBackgroundColor(getResources().getColor(R.color.transparent));
        statusBarView.setLayoutParams(lps);
        decorView = (ViewGroup) getWindow().getDecorView();
        decorView.addView(statusBarView);//添加到DecorView中
        statusBarView.setBackground(getResources().getDrawable(R.drawable.shape_gradient));
    }

    /**
     * 显示stage的信息
     */
    private void showStage(ProjectStage stageObject) {
        // Shows the range as the formatted start, " 至 ", then the formatted end, both taken from
        // the same stage.
        start_end_textView.setText(CommonUtils.formatDate(stageObject.getStartTime()) + " 至 " + CommonUtils.formatDate(stageObject.getEndTime()));
        stage_name_textView.setText(stageObject.getName());
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A click that ClickUtils judges too fast is still tracked, but it skips the back handling
        // below.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before the init methods run, because both use it to measure the status bar
        // height.
        activity = this;
        stageList = getIntent().getParcelableArrayListExtra("allStage");
        initStatusBarView();
        initView();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The position is a pager index, and it is valid because getCount returns the size of
        // stageList.
        showStage(stageList.get(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            stageList = savedInstanceState.getParcelableArrayList("key");
            // Rebuilds the screen with the restored list; initView looks the views up again and
            // sets a new adapter.
            initView();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under "key" so that onRestoreInstanceState can read the same list back without the
        // intent.
        outState.putParcelableArrayList("key", stageList);
        super.onSaveInstanceState(outState);
    }

    /**
     * 加载每个阶段里的子项目列表、考试列表
     */
    public class StagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A null list and an empty list both give zero pages; otherwise there is one page per
            // stage.
            return stageList == null || stageList.size() == 0 ? 0 : stageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final ProjectStage stageObject = stageList.get(position);
            final String progressState = stageObject.getProgressState();//进度 0：未开始
            List<ExaminationContent> examinationList = stageObject.getExaminationContentList();//获取阶段下的考试
            View view = getLayoutInflater().inflate(R.layout.item_task_viewcard, null);
            TextView stage_not_start = (TextView) view.findViewById(R.id.stage_not_startTextView);
            View headView = getLayoutInflater().inflate(R.layout.allstage_headerlayout, null, false);
            TextView stagetTv = (TextView) headView.findViewById(R.id.stage_name_textview);
            TextView myprotstagetTv = (TextView) headView.findViewById(R.id.stageTv);
            stagetTv.setText("阶段" + (position + 1));
            // For position 0 of 3 stages this gives "1/3"; the span starts at the slash, index 1,
            // and runs to the end, so "/3" takes the h4_black colour while "1" keeps the default.
            String tempStr = String.format("%s/%s", (position + 1), stageList.size());
            SpannableString spanText = new SpannableString(tempStr);
            spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.h4_black)), tempStr.indexOf("/"), tempStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            myprotstagetTv.setText(spanText);
            final ListView lv = (ListView) view.findViewById(R.id.all_stage_listview);
            lv.setDivider(null);//去掉分割线
            // The header is added before setAdapter, so it sits above the examination rows.
            lv.addHeaderView(headView);
            final ExaminationListAdapter lvAdapter = new ExaminationListAdapter(AllStageActivity.this.activity);
            // A stage whose progress state is "0" shows the not-started label and gets an empty
            // adapter; other stages show their examinations at once.
            if ("0".equals(progressState)) {//未开始阶段不显示项目
                stage_not_start.setVisibility(View.VISIBLE);
            } else {
                stage_not_start.setVisibility(View.GONE);
                lvAdapter.setProjectStage(stageObject);
                lvAdapter.addExaminations(examinationList);
            }
            lv.setAdapter(lvAdapter);

            container.addView(view);
            //getFlag为0时根据segmentId请求评论，并替换该位置的阶段数据
            if (stageObject.getGetFlag() == 0) {
                //请求评论
                CommentApi.getInstance().loadCommentsByClass(AllStageActivity.this, AllStageActivity.this.httpClient, stageObject.getSegmentId(), position, new ApiCallback() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // Runs when the stage request succeeds, even for a not-started stage,
                        // because the request depends only on the get flag and not on the progress
                        // state; the body is decoded with the platform default charset.
                        String jsonStr = new String(responseBody);
                        ProjectStage loadedStage = ResponseParser.parseProjectStage(jsonStr);
                        // The size check keeps a shrunken or cleared list from throwing; the
                        // parsed stage replaces the old one at the same index, so later page
                        // selections show the loaded data.
                        if (stageList != null && stageList.size() > position) {
                            stageList.remove(position);
                            stageList.add(position, loadedStage);
                        }
                        // A started stage's list gets a fresh adapter holding the loaded stage and
                        // its examinations, so the open card updates without the page being recreated.
                        if (!"0".equals(progressState)) {
                            ExaminationListAdapter loadedAdapter = new ExaminationListAdapter(AllStageActivity.this.activity);
                            loadedAdapter.setProjectStage(loadedStage);
                            loadedAdapter.addExaminations(loadedStage.getExaminationContentList());
                            lv.setAdapter(loadedAdapter);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {

                    }
                });
            }
            // Returned as the key object that isViewFromObject matches and destroyItem removes.
            return view;
        }
    }

}
