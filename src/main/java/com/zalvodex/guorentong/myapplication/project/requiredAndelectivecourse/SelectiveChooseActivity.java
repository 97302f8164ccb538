/*
 * Choosing the elective courses of a stage's elective item (started from
 * RequiredElectiveCourseActivity's floating button with the item as "ExaminationContent_Transmit"):
 * lists the item's courses, ticks a choosable one on tap (selectedCourses holds the ticked courses and
 * checkedStates their ticks, both read by SelectiveCourseAdapter and SelectedCourseDialogFragment),
 * shows the ticked ones in SelectedCourseDialogFragment and submits them with submitSelection.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.SelectiveCourse;
import com.zalvodex.guorentong.myapplication.project.intermediary.SelectiveCourseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.CommonUtils;
import app.util.UrlConfig;
import callback.JsonResponseHandler;
import org.apache.http.Header;

/**
 * SelectedCourseDialogFragment reaches this screen through these two listener interfaces.
 */
public class SelectiveChooseActivity extends BaseActivity
        implements SelectedCourseDialogFragment.SelectionListener, SelectedCourseDialogFragment.DismissListener {

    /** The ticks of this screen, by course id. */
    public static Map<String, Boolean> checkedStates = new HashMap<>();
    /** The ticked courses, in the order they were ticked. */
    public static List<SelectiveCourse.DataBean> selectedCourses = new ArrayList<>();

    /**
     * This comes from the intent extra, and both requests dereference it, so the extra must be
     * present.
     */
    public ExaminationContent examinationContent;
    /**
     * This same list instance is given to the adapter, so it is refilled in place rather than
     * replaced.
     */
    public List<SelectiveCourse.DataBean> courses = new ArrayList<>();
    public SelectiveCourseAdapter adapter;
    public TextView selectedView;
    /** Minutes of the item's courses chosen before, as the list reports them. */
    public String courseTime = "0";

    @Override
    public int getLayoutId() {
        return R.layout.activity_selective_choose;
    }

    @Override
    public void onInitViews() {
        // The lists are static and outlive the activity, so clearing them here keeps ticks from an
        // earlier visit out of this one.
        checkedStates.clear();
        selectedCourses.clear();
        examinationContent = getIntent().getParcelableExtra("ExaminationContent_Transmit");
        ((TextView) findViewById(R.id.title_name)).setText(R.string.choose_elective_course);
        findViewById(R.id.title_back).setOnClickListener(v -> finish());
        selectedView = findViewById(R.id.tv_selected_course);
        selectedView.setOnClickListener(v -> {
            if (!selectedCourses.isEmpty()) {
                // The dialog opens only when at least one course is ticked, and it receives the
                // minutes of courses chosen before.
                SelectedCourseDialogFragment.newInstance(0, courseTime).show(getSupportFragmentManager(), SelectedCourseDialogFragment.TAG);
            }
        });
        findViewById(R.id.tv_submit).setOnClickListener(v -> submitSelection());
        RecyclerView list = findViewById(R.id.rv_selective_course);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SelectiveCourseAdapter(this, R.layout.item_selective_course, courses);
        // The position indexes courses, the adapter's own list.
        adapter.setOnItemClickListener((a, view, position) -> toggle(courses.get(position)));
        list.setAdapter(adapter);
        showSelected();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, and the request needs examinationContent and adapter to
        // be set by then.
        loadCourses();
    }

    private void loadCourses() {
        RequestParams params = new RequestParams();
        params.put("itemId", examinationContent.getId());
        params.put("segmentId", examinationContent.getSegmentId());
        httpClient.get(UrlConfig.getInstance().getSelectiveCourseListUrl(this), params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                JsonObject body = JsonParser.parseString(new String(response)).getAsJsonObject();
                // Any non-zero resultCode shows the server's message and leaves the list as it
                // was.
                if (body.get("resultCode").getAsInt() != 0) {
                    CommonUtils.showToast(SelectiveChooseActivity.this, body.get("message").getAsString());
                    return;
                }
                // data is read twice, once as the course page and once for its courseTime string.
                SelectiveCourse page = new Gson().fromJson(body.get("data"), SelectiveCourse.class);
                courseTime = body.getAsJsonObject("data").get("courseTime").getAsString();
                courses.clear();
                // A null course list leaves the screen empty.
                if (page.getData() != null) {
                    courses.addAll(page.getData());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                CommonUtils.showToast(SelectiveChooseActivity.this, getString(R.string.network_fail));
            }
        });
    }

    /** Ticks a choosable course or takes its tick away; a course that can't be chosen stays as it is. */
    private void toggle(SelectiveCourse.DataBean course) {
        if (!course.isChkState()) {
            return;
        }
        // A missing entry counts as unticked. The object removed is the same instance that was
        // added from courses.
        if (Boolean.TRUE.equals(checkedStates.get(course.getId()))) {
            selectedCourses.remove(course);
        } else {
            selectedCourses.add(course);
        }
        // checkedStates is not edited here, because onSelectionChanged rebuilds it from
        // selectedCourses so the two stay in step.
        onSelectionChanged(selectedCourses);
    }

    /** Submits the ticked courses; on success the screen closes. */
    public void submitSelection() {
        if (selectedCourses.isEmpty()) {
            CommonUtils.showToast(this, getString(R.string.choose_elective_course_first));
            return;
        }
        StringBuilder ids = new StringBuilder();
        for (SelectiveCourse.DataBean course : selectedCourses) {
            // The comma is skipped before the first id, so ids 3, 7 and 9 become "3,7,9".
            ids.append(ids.length() == 0 ? "" : ",").append(course.getId());
        }
        RequestParams params = new RequestParams();
        params.put("itemId", examinationContent.getId());
        params.put("segmentId", examinationContent.getSegmentId());
        params.put("courseIds", ids.toString());
        httpClient.post(UrlConfig.getInstance().getSelectiveAddCourseUrl(this), params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                JsonObject body = JsonParser.parseString(new String(response)).getAsJsonObject();
                // The message is shown on both outcomes, but only resultCode 0 closes the screen;
                // otherwise the ticks remain.
                CommonUtils.showToast(SelectiveChooseActivity.this, body.get("message").getAsString());
                if (body.get("resultCode").getAsInt() == 0) {
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                CommonUtils.showToast(SelectiveChooseActivity.this, getString(R.string.network_fail));
            }
        });
    }

    @Override
    public void onSelectionChanged(List<SelectiveCourse.DataBean> selectedLists) {
        // The ticks are rebuilt from scratch, so a course dropped from the given list loses its
        // tick as well.
        checkedStates.clear();
        for (SelectiveCourse.DataBean course : selectedLists) {
            checkedStates.put(course.getId(), true);
        }
        adapter.notifyDataSetChanged();
        showSelected();
    }

    @Override
    public void onDismiss() {
        // The dialog may have changed selectedCourses, so the count is refreshed when it closes.
        showSelected();
    }

    private void showSelected() {
        // The count of ticked courses is formatted into a string resource.
        selectedView.setText(getString(R.string.selected_course_count, selectedCourses.size()));
    }
}
