package com.zalvodex.guorentong.myapplication.project;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zalvodex.guorentong.myapplication.BaseFragment;
import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.ProjectStage;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.studyrecord.ProjectCertificationActivity;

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
 * that instead of its items. The project's certificate page opens from here. MainActivity's project
 * tab shows it, and ProjectActivity as a screen of its own; with no project entered yet it says so.
 */
public class ProjectFragment extends BaseFragment {
    private TextView titleName;
    private ListView stageList;
    private TextView noProject;
    private TextView certificate;
    private final List<ProjectStage> stages = new ArrayList<>();
    /** The project and class whose stages are shown, so that entering another reloads them. */
    private long shownProjectId = -1;
    private long shownClassId = -1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_project;
    }

    @Override
    public void initViews() {
        titleName = rootView.findViewById(R.id.title_name);
        stageList = rootView.findViewById(R.id.lv_stage);
        noProject = rootView.findViewById(R.id.tv_no_project);
        certificate = rootView.findViewById(R.id.tv_certificate);
        certificate.setOnClickListener(v -> ProjectCertificationActivity.launch(requireContext(),
                String.valueOf(shownProjectId), String.valueOf(shownClassId)));
        View back = rootView.findViewById(R.id.title_back);
        if (getActivity() instanceof MainActivity) {
            back.setVisibility(View.GONE);
        } else {
            back.setOnClickListener(v -> requireActivity().finish());
        }
        stageList.setAdapter(new ArrayAdapter<ProjectStage>(requireContext(), R.layout.item_project_stage, R.id.tv_stage_name, stages) {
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
    }

    @Override
    public void onResume() {
        super.onResume();
        loadStagesIfChanged();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadStagesIfChanged();
        }
    }

    private void loadStagesIfChanged() {
        long projectId = User.getInstance().getProjectID(requireContext());
        long classId = User.getInstance().getClassID(requireContext());
        if (projectId == shownProjectId && classId == shownClassId) {
            return;
        }
        shownProjectId = projectId;
        shownClassId = classId;
        stages.clear();
        ((ArrayAdapter<?>) stageList.getAdapter()).notifyDataSetChanged();
        noProject.setVisibility(projectId == 0 ? View.VISIBLE : View.GONE);
        certificate.setVisibility(projectId == 0 ? View.GONE : View.VISIBLE);
        if (projectId != 0) {
            loadStages(projectId, classId);
        }
    }

    private void loadStages(long projectId, long classId) {
        httpClient.addHeader("u-token", User.getInstance().getUserToken(context));
        httpClient.get(UrlConfig.getInstance().getStageListSegmentUrl(context, projectId, classId), new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (!isAdded()) {
                    return;
                }
                String response = new String(responseBody);
                JsonObject body = new Gson().fromJson(response, JsonObject.class);
                if (body == null || !body.has("data") || !body.get("data").isJsonObject()) {
                    CommonUtils.showToast(context, ResponseParser.parseMessage(response));
                    return;
                }
                JsonObject data = body.getAsJsonObject("data");
                titleName.setText(data.get("projectName").getAsString());
                List<ProjectStage> loaded = new Gson().fromJson(data.get("list"), new TypeToken<List<ProjectStage>>() {
                }.getType());
                stages.clear();
                stages.addAll(loaded);
                ((ArrayAdapter<?>) stageList.getAdapter()).notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isAdded()) {
                    CommonUtils.showToast(context, getString(R.string.load_fail));
                }
            }
        });
    }
}
