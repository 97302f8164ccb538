package com.zalvodex.guorentong.myapplication.project;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.ProjectStage;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.questionnaire.ProjectQuestionnaireUtils;
import com.zalvodex.guorentong.myapplication.util.lifecycle.FullLifecycleObserverAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import app.util.CommonUtils;
import app.util.ResponseParser;
import app.util.UrlConfig;
import callback.JsonResponseHandler;

/**
 * The workspace of the project the user entered: the project and class that the entering screen
 * stored (User.storeProject) are read back, and the project's stages are listed, each with its
 * study period and its items (courses, homework, exams, ...). A stage that has not begun shows
 * that instead of its items.
 */
public class ProjectActivity extends BaseActivity {
    private TextView titleName;
    private ListView stageList;
    private final List<ProjectStage> stages = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_project;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleName = findViewById(R.id.title_name);
        stageList = findViewById(R.id.lv_stage);
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        stageList.setAdapter(new ArrayAdapter<ProjectStage>(this, R.layout.item_project_stage, R.id.tv_stage_name, stages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ProjectStage stage = stages.get(position);
                ((TextView) view.findViewById(R.id.tv_stage_name)).setText(stage.getName());
                ((TextView) view.findViewById(R.id.tv_stage_time)).setText(
                        CommonUtils.formatDate(stage.getStartTime()) + " 至 " + CommonUtils.formatDate(stage.getEndTime()));
                StringBuilder items = new StringBuilder();
                if ("0".equals(stage.getProgressState())) {
                    items.append(getString(R.string.stage_not_begin));
                } else if (stage.getExaminationContentList() != null) {
                    for (ExaminationContent item : stage.getExaminationContentList()) {
                        items.append(items.length() == 0 ? "" : "\n").append(item.getTitle());
                    }
                }
                ((TextView) view.findViewById(R.id.tv_stage_items)).setText(items);
                return view;
            }
        });
        // The project's questionnaire prompt, asked for once the stages have named the project.
        getLifecycle().addObserver(new FullLifecycleObserverAdapter(this, ProjectQuestionnaireUtils.Companion.getInstance()));
        loadStages();
    }

    private void loadStages() {
        long projectId = User.getInstance().getProjectID(this);
        long classId = User.getInstance().getClassID(this);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.get(UrlConfig.getInstance().getStageListSegmentUrl(this, projectId, classId), new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                String response = new String(responseBody);
                JsonObject body = new Gson().fromJson(response, JsonObject.class);
                if (body == null || !body.has("data") || !body.get("data").isJsonObject()) {
                    CommonUtils.showToast(ProjectActivity.this, ResponseParser.parseMessage(response));
                    return;
                }
                JsonObject data = body.getAsJsonObject("data");
                titleName.setText(data.get("projectName").getAsString());
                ProjectQuestionnaireUtils.Companion.getInstance().loadQuestionnaire(ProjectActivity.this,
                        String.valueOf(projectId), data.get("projectName").getAsString());
                List<ProjectStage> loaded = new Gson().fromJson(data.get("list"), new TypeToken<List<ProjectStage>>() {
                }.getType());
                stages.clear();
                stages.addAll(loaded);
                ((ArrayAdapter<?>) stageList.getAdapter()).notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (!isFinishing()) {
                    CommonUtils.showToast(ProjectActivity.this, getString(R.string.load_fail));
                }
            }
        });
    }
}
