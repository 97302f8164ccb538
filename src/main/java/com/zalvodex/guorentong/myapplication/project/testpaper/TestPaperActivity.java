/*
 * Shows a user's progress on one assessment item passed in through the intent, then asks the
 * server for that item's homework list. onCreate must run initView before fetchPaperDetail,
 * because the request reads the id of the examinationContent that initView loads. The progress
 * text, the requirement summary and the progress bar all come from that one object.
 */
package com.zalvodex.guorentong.myapplication.project.testpaper;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.User;

import org.apache.http.Header;

import callback.JsonResponseHandler;

import app.util.UrlConfig;

/**
 * 考卷列表页面
 */

public class TestPaperActivity extends BaseActivity {
    public Context activityContext;
    @BindView(R.id.current_progress_textview)
    public TextView current_progress_textview;//当前进度
    @BindView(R.id.progress_bar_id)
    public ProgressBar progressBar;//进度条
    @BindView(R.id.assessment_requirements)
    public TextView assessment_requirementsTextView;//考核要求
    @BindView(R.id.mycourse_textView)
    public TextView courseTitleTextView;//标题
    @BindView(R.id.required_elective_backlayout)
    public View backView;//返回操作
    public ExaminationContent examinationContent;
    /**
     * Expects the ExaminationContent_Transmit extra to be present; every line below reads from it.
     */
    private void initView() {
        //获取上级页面传递的item内容
        examinationContent=
                getIntent().getParcelableExtra("ExaminationContent_Transmit");

        current_progress_textview.setText("当前进度"+examinationContent.getUserPercentage()+"%");

        // Builds one line from three counts, for example 5 required, 3 completed and 12 hours
        // earned.
        assessment_requirementsTextView.setText("考核要求" + examinationContent.getAssessNumTimes() + "个，"
                + "已完成" + examinationContent.getChooseNumTimes() + "个" + "，获得" + examinationContent.getUserHour() + "学时");

        // The int cast drops any fraction of the percentage for the bar, so 66.7 becomes 66.
        progressBar.setProgress((int) examinationContent.getUserPercentage());

    }

    private void fetchPaperDetail(){
        // Sends the user's token as a u-token header on httpClient before the request is made.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(activityContext));

        RequestParams requestParams=new RequestParams();
        requestParams.put("itemId",examinationContent.getId());

        // The request has one parameter, itemId, taken from the content loaded in initView.
        httpClient.get(UrlConfig.getInstance().getHomeworkListUrl(activityContext), requestParams, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The response can arrive after the screen has closed, so it returns early once
                // the activity is finishing or destroyed.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    String json = new String(responseBody);

                } catch (Exception je) {
                    je.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext=this;

        initView();

        fetchPaperDetail();

    }

    @Override
    public int getLayoutId() {
        return R.layout.test_paper_list_layout;
    }
}
