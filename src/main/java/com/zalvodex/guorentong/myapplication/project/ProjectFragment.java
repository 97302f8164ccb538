package com.zalvodex.guorentong.myapplication.project;

import android.view.View;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zalvodex.guorentong.myapplication.BaseFragment;
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity;
import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ProjectStage;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.allstage.AllStageActivity;
import com.zalvodex.guorentong.myapplication.project.mandatoryNotice.MandatoryNoticeViewModel;
import com.zalvodex.guorentong.myapplication.project.noticebulletin.NoticeBulletinListActivity;
import com.zalvodex.guorentong.myapplication.project.signin.CalendarHelper;
import com.zalvodex.guorentong.myapplication.project.signin.GeneralSignInDialogFragment;
import com.zalvodex.guorentong.myapplication.project.signin.SignInDescViewModel;
import com.zalvodex.guorentong.myapplication.project.signin.SignInMonthView;
import com.zalvodex.guorentong.myapplication.project.studyrecord.ProjectCertificationActivity;
import com.zalvodex.guorentong.myapplication.widget.ExaminationContentGridView;
import com.zalvodex.guorentong.myapplication.widget.calendar.Calendar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import android.content.Intent;

import api.ApiResponse;
import api.RemoteApi;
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
 * type. All stages as swipeable cards (AllStageActivity), the project's certificate page and its
 * notices (NoticeBulletinListActivity) open from here. Entering a project opens its mandatory
 * notice while the user has not read it, and its daily sign-in where that is on, with the month's
 * sign-in calendar (the days signed, today marked once signed). MainActivity's project
 * tab shows it, and ProjectActivity as a screen of its own; with no project entered yet it says so.
 */
public class ProjectFragment extends BaseFragment {
    private TextView titleName;
    private LinearLayout stageList;
    private TextView noProject;
    private TextView certificate;
    private TextView allStages;
    private TextView notices;
    private MandatoryNoticeViewModel mandatoryNotice;
    private FrameLayout signInCalendarBox;
    private SignInMonthView signInCalendar;
    private SignInDescViewModel signInRecord;
    private final List<ProjectStage> stages = new ArrayList<>();
    /** The project and class whose stages are shown, so that entering another reloads them. */
    private long shownProjectId = -1;
    private long shownClassId = -1;
    /** The sign-in rule of the shown project could not be loaded, so it is asked again on return. */
    private boolean signInRuleFailed;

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
        notices = rootView.findViewById(R.id.tv_notice);
        notices.setOnClickListener(v -> startActivity(new Intent(requireContext(), NoticeBulletinListActivity.class)
                .putExtra("notice_from_firstPage", 6).putExtra("orgId", User.getInstance().getProjectOrgId(context))));
        mandatoryNotice = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(MandatoryNoticeViewModel.class);
        mandatoryNotice.getGetMandatoryNotice().observe(this, notice -> {
            if (notice.getData() != null) { // its detail, as the project's notice list opens it
                startActivity(new Intent(requireContext(), Html5CurrencyActivity.class)
                        .putExtra("Events", R.string.noticebulletin_detail_project)
                        .putExtra("orgId", User.getInstance().getProjectOrgId(context)).putExtra("noticeId", notice.getData().getId()));
            }
        });
        signInCalendarBox = rootView.findViewById(R.id.fl_sign_in_calendar);
        signInCalendar = new SignInMonthView(requireContext());
        signInCalendarBox.addView(signInCalendar);
        signInRecord = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(SignInDescViewModel.class);
        signInRecord.getSignInRecord().observe(this, record -> {
            if (record.getData() != null) {
                signInCalendar.setSchemeMap(record.getData().getSchemeMap());
            }
        });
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
            if (projectId != 0) { // back from an item: its progress may have moved
                loadStages(projectId, classId);
                if (signInRuleFailed) {
                    signInRuleFailed = false;
                    showSignInIfOn(String.valueOf(projectId));
                }
            }
            return;
        }
        shownProjectId = projectId;
        shownClassId = classId;
        signInRuleFailed = false;
        stages.clear();
        stageList.removeAllViews();
        noProject.setVisibility(projectId == 0 ? View.VISIBLE : View.GONE);
        certificate.setVisibility(projectId == 0 ? View.GONE : View.VISIBLE);
        allStages.setVisibility(projectId == 0 ? View.GONE : View.VISIBLE);
        notices.setVisibility(projectId == 0 ? View.GONE : View.VISIBLE);
        signInCalendarBox.setVisibility(View.GONE);
        if (projectId != 0) {
            loadStages(projectId, classId);
            mandatoryNotice.requestProjectMandatoryNotice(UrlConfig.getInstance().getProjectMandatoryNoticeUrl(context), projectId);
            showSignInIfOn(String.valueOf(projectId));
        }
    }

    /**
     * The project's daily sign-in, as its rule sets it, and the month's sign-in calendar, for a
     * project whose sign-in is on; signing in marks today on the calendar.
     */
    private void showSignInIfOn(String projectId) {
        RemoteApi.observeProjectSignInRule(UrlConfig.getInstance().getProjectSignInRuleUrl(context), projectId).subscribe(rule -> {
            if (isAdded() && rule.getData() != null) {
                signInCalendarBox.setVisibility(View.VISIBLE);
                loadSignInRecord(projectId);
                GeneralSignInDialogFragment dialog = GeneralSignInDialogFragment.newInstance(rule.getData().getProjectSignInFlag(), projectId,
                        User.getInstance().getProjectOrgId(context), "", rule.getData().getPunchRule());
                dialog.setSignInListener(new GeneralSignInDialogFragment.Listener() {
                    @Override
                    public void onFaceVerified() {
                    }

                    @Override
                    public void onSucceeded(ApiResponse response) {
                        loadSignInRecord(projectId);
                    }

                    @Override
                    public void onFailed(String message) {
                    }
                });
                dialog.show(getChildFragmentManager(), GeneralSignInDialogFragment.TAG);
            }
        }, error -> {
            if (isAdded() && projectId.equals(String.valueOf(shownProjectId))) {
                signInRuleFailed = true;
                CommonUtils.showToast(context, getString(R.string.load_fail));
            }
        });
    }

    /** This month's signed days, as the calendar marks them. */
    private void loadSignInRecord(String projectId) {
        Calendar today = CalendarHelper.getToday();
        signInRecord.loadSignInRecord(UrlConfig.getInstance().getProjectSignInRecordUrl(context), projectId,
                today.getYear() + "-" + today.getMonth());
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
