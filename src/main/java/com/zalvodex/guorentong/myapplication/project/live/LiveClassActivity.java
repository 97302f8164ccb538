/*
 * Shows a live course's study progress, starting from the course passed in the intent under
 * "ExaminationContent_Transmit". initView runs from onCreate: it fills the header and progress
 * views from that course, sizes the progress area, binds a zeroed status panel and starts the
 * first request through CommentApi. Pull-to-refresh repeats the same request. A successful
 * response is parsed with Gson into studyProgress, which redraws the progress text and bar, feeds
 * CourseStatusBinder and reveals the attention icon. Clicking that icon shows details from the
 * same response, and a failed request only stops the refresh spinner.
 */
package com.zalvodex.guorentong.myapplication.project.live;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.StudyProgressBean;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;

import comment.CommentApi;
import comment.ApiCallback;
import comment.CourseStatusBinder;

import org.apache.http.Header;

import app.util.ClickUtils;
import app.util.CommonUtils;

public class LiveClassActivity extends BaseActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = LiveClassActivity.class.getSimpleName();

    @BindView(R.id.setting_top)        public View headerView;
    @BindView(R.id.blue_course_layout) public View courseProgressView;
    @BindView(R.id.title_back)         public View backView;
    @BindView(R.id.title_name)         public TextView courseTitleTextView;
    @BindView(R.id.current_progress_textview) public TextView current_progress_textview;
    @BindView(R.id.assessment_requirements)    public TextView assessment_requirementsTextView;
    @BindView(R.id.progress_bar_id) public ProgressBar progressBar;
    @BindView(R.id.do_atpc_change_textview) public TextView do_atpc_change_textview;
    @BindView(com.zalvodex.guorentong.buildingedu.R.id.tv_empty)           public TextView mTvEmpty;
    @BindView(R.id.tv_rate)            public TextView tvRate;
    @BindView(R.id.tv_achieve)         public TextView tvAchieve;
    @BindView(R.id.tv_require)         public TextView tvRequire;
    @BindView(R.id.tv_finish)          public TextView tvFinish;
    @BindView(R.id.pb_rate)            public CustomProgressBar pbRate;         //百分比进度条
    @BindView(R.id.iv_attention)            public ImageView ivAttention;

    /**
     * Looked up by id in initView rather than bound, so it is null before initView runs;
     * setRefreshColors checks for that.
     */
    public SwipeRefreshLayout refreshLayout;
    /**
     * Read from the intent; when absent, no request is made and a refresh ends at once.
     */
    public ExaminationContent examination;
    /**
     * Null until the first successful response; each later success replaces it.
     */
    public StudyProgressBean studyProgress;


    @Override
    public int getLayoutId() {
        return R.layout.live_class_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before initView, which uses context to read the screen width.
        context=this;
        initView();
        // Colours and listener are set after initView because refreshLayout is only looked up
        // there.
        setRefreshColors();
        setRefreshListener();
    }

    private void setRefreshColors() {
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        }
    }

    private void setRefreshListener() {
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // Without a course there is no type or id to query, so the spinner is stopped at once.
        if (examination == null) {
            stopRefreshing();
            return;
        }
        loadStudyProgress();
    }

    private void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    private void loadStudyProgress() {
        // The course type string is parsed into a Long, so it must be numeric or Long.valueOf
        // throws; the course id is the next key.
        CommentApi.getInstance().loadComments(this, httpClient, Long.valueOf(examination.getType()), examination.getId(), new ApiCallback() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The spinner is stopped first so it ends even if parsing or binding below throws.
                stopRefreshing();
                // The body is decoded with the platform default charset before Gson maps it.
                String message = new String(responseBody);
                Gson gson = new Gson();
                studyProgress = gson.fromJson(message, StudyProgressBean.class);
                showStudyProgress();
                // The attention icon becomes visible only here, after studyProgress is assigned,
                // which onClick relies on.
                ivAttention.setVisibility(View.VISIBLE);
                CourseStatusBinder.getInstance().updateStatusViews(LiveClassActivity.this, studyProgress.getData().getData(), examination.getType(), tvRequire, tvFinish, tvAchieve, pbRate, tvRate);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                stopRefreshing();
            }
        });
    }

    private void showStudyProgress() {
        // A response may carry no inner data; the text and bar then keep their earlier values.
        if (studyProgress.getData().getData() == null) {
            return;
        }
        // For a user percentage of 45 this shows "当前进度45%" (current progress) and sets the bar to
        // 45.
        current_progress_textview.setText("当前进度" + studyProgress.getData().getData().getUserPercentage()+"%");
        assessment_requirementsTextView.setText("考核要求"+studyProgress.getData().getData().getAssessNumTimes()+"分钟，已完成"
                + studyProgress.getData().getData().getUserFinishNum() + "分钟，获得" + studyProgress.getData().getData().getUserHour()+"学时");
        progressBar.setProgress(studyProgress.getData().getData().getUserPercentage());
    }

    private void showExaminationProgress() {
        current_progress_textview.setText("当前进度" + examination.getUserPercentage()+"%");
        assessment_requirementsTextView.setText("考核要求"+examination.getAssessNumTimes()+"分钟，已完成"
                + examination.getUserScore() + "分钟，获得" + examination.getUserHour()+"学时");
        progressBar.setProgress((int) examination.getUserPercentage());
    }


    private void initView() {
        // Pushes the header down by the status bar height; the cast requires its parent to be a
        // RelativeLayout.
        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams)headerView.getLayoutParams();
        layout.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        headerView.setLayoutParams(layout);

        refreshLayout = findViewById(R.id.requiredElective_swipeRefreshLayout);


        // Hidden until a request succeeds, see onSuccess.
        ivAttention.setVisibility(View.GONE);
        ivAttention.setOnClickListener(this);

        examination=getIntent().getParcelableExtra("ExaminationContent_Transmit");

        /*学习进度栏高度 = 屏幕宽度 * 11/81*/
        if (examination!=null){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) courseProgressView.getLayoutParams();
            // For a width of 1080, 1080 * 11 = 11880 and 11880 / 81 = 146 after integer
            // truncation; multiplying first keeps 11/81 from truncating to 0.
            params.height = (CommonUtils.getScreenWidth(context) * 11/81);
            courseProgressView.setLayoutParams(params);
            courseTitleTextView.setText(examination.getModelTile());
            current_progress_textview.setText("当前进度" + examination.getUserPercentage()+"%");
            assessment_requirementsTextView.setText("考核要求"+examination.getAssessNumTimes()+"分钟，已完成"
                    + examination.getUserScore() + "分钟，获得" + examination.getUserHour()+"学时");
            // The status panel starts with zero counts until the request returns and
            // updateStatusViews replaces them.
            CourseStatusBinder.getInstance().bindStatusViews(this, examination.getType(), 0, 0, 0, 0, 2, tvRequire, tvFinish, tvAchieve, pbRate, tvRate);
            progressBar.setProgress((int) examination.getUserPercentage());
            backView.setOnClickListener(this);


            // Type "10" swaps in the do_at_pc text; comparing on the literal keeps a null type
            // from throwing here.
            if ("10".equals(examination.getType())) {
                do_atpc_change_textview.setText(getResources().getString(R.string.do_at_pc));
            }

            // The first request starts only when a course was passed.
            loadStudyProgress();
        }
        if (mTvEmpty != null) {
            mTvEmpty.setText(getString(R.string.no_content_new));
        }

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Rapid repeat clicks skip the action but are still reported, as every path through the
        // method ends in trackViewOnClick.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.iv_attention:
                // Skips the details when the response had no inner data.
                if (studyProgress.getData().getData()!=null)
                    CourseStatusBinder.getInstance().showAttention(this, studyProgress.getData().getData(), examination.getType());
                break;
            case R.id.title_back:
                finish();
                break;

            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
