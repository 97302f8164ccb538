package com.zalvodex.guorentong.myapplication.project;

import android.view.View;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zalvodex.guorentong.myapplication.BaseFragment;
import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ProjectStage;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.allstage.AllStageActivity;
import com.zalvodex.guorentong.myapplication.project.studyrecord.ProjectCertificationActivity;
import com.zalvodex.guorentong.myapplication.widget.ExaminationContentGridView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import android.content.Intent;

import app.exam.ExamGridAdapter;
import app.util.CommonUtils;
import app.util.ResponseParser;
import app.util.UrlConfig;
import callback.JsonResponseHandler;

/**
 * The workspace of the project the user entered: the project and class that the entering screen
 * stored (User.storeProject) are read back, and the project's stages are listed, each with its
 * study period and its items (courses, homework, exams, ...). A stage that has not begun shows
 * that instead of its items, the others show them as cards that open each item's screen by its
 * type. All stages as swipeable cards (AllStageActivity) and the project's certificate page open
 * from here. MainActivity's project
 * tab shows it, and ProjectActivity as a screen of its own; with no project entered yet it says so.
 */
public class ProjectFragment extends BaseFragment {
    private TextView titleName;
    private LinearLayout stageList;
    private TextView noProject;
    private TextView certificate;
    private TextView allStages;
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
        stageList = rootView.findViewById(R.id.ll_stages);
        noProject = rootView.findViewById(R.id.tv_no_project);
        certificate = rootView.findViewById(R.id.tv_certificate);
        certificate.setOnClickListener(v -> ProjectCertificationActivity.launch(requireContext(),
                String.valueOf(shownProjectId), String.valueOf(shownClassId)));
        allStages = rootView.findViewById(R.id.tv_all_stage);
        allStages.setOnClickListener(v -> startActivity(new Intent(requireContext(), AllStageActivity.class)
                .putParcelableArrayListExtra("allStage", new ArrayList<>(stages))));
        View back = rootView.findViewById(R.id.title_back);
        if (getActivity() instanceof MainActivity) {
            back.setVisibility(View.GONE);
        } else {
            back.setOnClickListener(v -> requireActivity().finish());
        }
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
        stageList.removeAllViews();
        noProject.setVisibility(projectId == 0 ? View.VISIBLE : View.GONE);
        certificate.setVisibility(projectId == 0 ? View.GONE : View.VISIBLE);
        allStages.setVisibility(projectId == 0 ? View.GONE : View.VISIBLE);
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
                // entered through the class screen too (User.storeProject with its ids alone), so its state is kept here
                User.getInstance().storeProjectState(context, data.get("studyState").getAsInt());
                List<ProjectStage> loaded = new Gson().fromJson(data.get("list"), new TypeToken<List<ProjectStage>>() {
                }.getType());
                stages.clear();
                stages.addAll(loaded);
                showStages();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isAdded()) {
                    CommonUtils.showToast(context, getString(R.string.load_fail));
                }
            }
        });
    }

    /** One row a stage: its name and period, then its items as cards or that it has not begun. */
    private void showStages() {
        stageList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(requireContext());
        for (ProjectStage stage : stages) {
            View view = inflater.inflate(R.layout.item_project_stage, stageList, false);
            ((TextView) view.findViewById(R.id.tv_stage_name)).setText(stage.getName());
            ((TextView) view.findViewById(R.id.tv_stage_time)).setText(
                    CommonUtils.formatDate(stage.getStartTime()) + " 至 " + CommonUtils.formatDate(stage.getEndTime()));
            // each item opens its screen by its type (ExamGridAdapter)
            boolean notBegun = "0".equals(stage.getProgressState());
            view.findViewById(R.id.tv_stage_not_begin).setVisibility(notBegun ? View.VISIBLE : View.GONE);
            ExaminationContentGridView grid = view.findViewById(R.id.gv_stage_items);
            grid.setVisibility(notBegun ? View.GONE : View.VISIBLE);
            ExamGridAdapter items = new ExamGridAdapter(requireActivity(), grid);
            items.setStage(stage);
            items.addContents(stage.getExaminationContentList());
            grid.setAdapter(items);
            stageList.addView(view);
        }
    }
}
