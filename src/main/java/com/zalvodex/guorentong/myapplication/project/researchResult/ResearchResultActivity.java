/*
 * Shows a research item's progress and assessment figures, read from the ExaminationContent passed
 * in the intent. It then requests the item's homework list, using the item's id and the user
 * token. onCreate stores the context first, because the request builds its token header and URL
 * from it.
 */
package com.zalvodex.guorentong.myapplication.project.researchResult;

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

public class ResearchResultActivity extends BaseActivity {

    @BindView(R.id.required_elective_backlayout)
    public View backView;
    @BindView(R.id.mycourse_textView)
    public TextView courseTitleTextView;
    @BindView(R.id.current_progress_textview)
    public TextView current_progress_textview;
    @BindView(R.id.assessment_requirements)
    public TextView assessment_requirementsTextView;
    @BindView(R.id.progress_bar_id)
    public ProgressBar progressBar;
    public ExaminationContent examinationContent;
    public Context context;


    @Override
    public int getLayoutId() {
        return R.layout.research_result_layout;
    }

    private void initView() {
        // When the extra is absent, the views keep their layout defaults.
        examinationContent = getIntent().getParcelableExtra("ExaminationContent_Transmit");
        if (examinationContent != null) {
            current_progress_textview.setText("当前进度" + examinationContent.getUserPercentage() + "%");
            assessment_requirementsTextView.setText("考核要求" + examinationContent.getAssessNumTimes() + "个，"
                    + "已完成" + examinationContent.getChooseNumTimes() + "个，" + "获得"
                    + examinationContent.getUserHour() + "学时");
            // The percentage is cast to int because ProgressBar.setProgress takes an int.
            progressBar.setProgress((int) examinationContent.getUserPercentage());
        }
    }

    private void loadItemDetail() {
        // The token header is set on the shared client, and examinationContent must already be
        // loaded because its id is the only parameter.
        if (examinationContent == null) {
            return;
        }
        httpClient.addHeader("u-token", User.getInstance().getUserToken(context));
        RequestParams params = new RequestParams();
        params.put("itemId", examinationContent.getId());

        httpClient.get(UrlConfig.getInstance().getHomeworkListUrl(context), params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Skips handling once the activity is finishing or destroyed.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    String responseString = new String(responseBody);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before loadItemDetail runs, which needs it for the token and the URL.
        context = this;
        // Must run before loadItemDetail so that examinationContent is set when the request reads
        // its id.
        initView();
        loadItemDetail();
    }
}
