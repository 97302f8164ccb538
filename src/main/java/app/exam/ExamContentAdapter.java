/*
 * Backs a list of examination content items for a project stage. Each item is drawn as a row with
 * title, progress bar and icon, and tapping it opens the matching screen. Items build up through
 * addContents until clear empties them, and setStage supplies the stage that most destinations
 * read from. Rows whose study state is "2" use the h4_black color and, when tapped, only show the
 * stage_not_begin toast. Every other row is routed by its type code to an activity, and unknown
 * codes show the to_be_continued toast.
 */
package app.exam;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.buildingedu.R;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.ProjectStage;
import com.zalvodex.guorentong.myapplication.project.Journal.DailyRecordActivity;
import com.zalvodex.guorentong.myapplication.project.communicationdiscussion.CommunicationDiscussActivity;
import com.zalvodex.guorentong.myapplication.project.homework.HomeWorkActivity;
import com.zalvodex.guorentong.myapplication.project.live.LiveCourseActivity;
import com.zalvodex.guorentong.myapplication.project.offlineandresourcesshare.OfflineAndResourceShareActivity;
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.RequiredElectiveCourseActivity;

import java.util.ArrayList;
import java.util.List;

import app.util.CommonUtils;

public class ExamContentAdapter extends BaseAdapter {

    /**
     * Must be set before tapping items of type 3, 4, 5, 6, 9 or 10, which call getProgressState on
     * it. Types 1 and 2 pass it on unchanged, even when it is null.
     */
    public ProjectStage stage;

    /**
     * Grows only through addContents and empties only through clear; getView positions index
     * straight into it.
     */
    public List<ExaminationContent> contents;
    public Activity activity;

    public static int sPendingCount ;
    public static int sDoneCount ;

    /**
     * The list starts empty, so getCount is 0 until addContents supplies items.
     */
    public ExamContentAdapter(Activity activity){
        this.activity = activity;
        contents = new ArrayList<>();
    }

    public void addContents(List<ExaminationContent> contents){
        // Null or empty input is ignored and triggers no refresh. Otherwise items are appended
        // after the existing ones, in order, and the list is redrawn.
        if(contents != null && contents.size() > 0){
            this.contents.addAll(contents);
            notifyDataSetChanged();
        }
    }

    public void setStage(ProjectStage stage){
        // Triggers no redraw. The stage is read only when a row is tapped, so a later setStage
        // also affects taps on rows already on screen.
        this.stage = stage;
    }

    @Override
    public int getCount() {
        return contents.size();
    }

    @Override
    public Object getItem(int position) {
        return contents.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they stay stable only while the list keeps its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // A recycled row is reused; every view below is rebound, so no value from its previous
        // item survives.
        if (convertView == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.exam_content_layout, null);
        } else {
            view = convertView;
        }

        final ExaminationContent item = contents.get(position);

        ImageView iconView = view.findViewById(R.id.exam_content_image);
        TextView titleView = (TextView) view.findViewById(R.id.exam_content_textview);
        ProgressBar bar = view.findViewById(R.id.progress_bar_id);

        titleView.setText(item.getTitle());
        // The percentage is truncated to an int, e.g. 72.9 becomes 72.
        bar.setProgress((int) item.getUserPercentage());
        iconView.setBackgroundResource(item.getImageBackGroundResource());

        // Only the exact string "2" matches; null or any other state takes the h1_h2_h6_black
        // color.
        if ("2".equals(item.getStudyState())) {
            titleView.setTextColor(activity.getResources().getColor(R.color.h4_black));
        } else {
            titleView.setTextColor(activity.getResources().getColor(R.color.h1_h2_h6_black));
        }

        // A fresh listener is set on every bind, so a recycled row opens the item captured for its
        // current position, not the one it showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                String studyState = item.getStudyState();
                // A null or empty state counts as open, so such rows are routed like any other.
                if (TextUtils.isEmpty(studyState) || !"2".equals(studyState)) {
                    String type = item.getType();
                    // Types 1 and 2 pass the whole stage under projectStage, while the later
                    // branches pass only its progress state under projectState.
                    if ("1".equals(type) || "2".equals(type)) {
                        Intent intent = new Intent(getActivity(ExamContentAdapter.this),
                                RequiredElectiveCourseActivity.class);
                        intent.putExtra("ExaminationContent_Transmit", item);
                        intent.putExtra("projectStage", getStage(ExamContentAdapter.this));
                        getActivity(ExamContentAdapter.this).startActivity(intent);
                    } else if ("4".equals(type)) {
                        //作业
                        Intent intent = new Intent(getActivity(ExamContentAdapter.this),
                                HomeWorkActivity.class);
                        // Types 4, 5 and 6 all open HomeWorkActivity with identical extras, so the
                        // receiver can tell them apart only through the item itself.
                        intent.putExtra("ExaminationContent_Transmit", item);
                        intent.putExtra("projectState", getStage(ExamContentAdapter.this).getProgressState());
                        getActivity(ExamContentAdapter.this).startActivity(intent);
                    } else if ("5".equals(type)) {
                        //作业,
                        Intent intent = new Intent(getActivity(ExamContentAdapter.this),
                                HomeWorkActivity.class);
                        intent.putExtra("ExaminationContent_Transmit", item);
                        intent.putExtra("projectState", getStage(ExamContentAdapter.this).getProgressState());
                        getActivity(ExamContentAdapter.this).startActivity(intent);
                    } else if ("6".equals(type)) {
                        //考试
                        Intent intent = new Intent(getActivity(ExamContentAdapter.this),
                                HomeWorkActivity.class);
                        intent.putExtra("ExaminationContent_Transmit", item);
                        intent.putExtra("projectState", getStage(ExamContentAdapter.this).getProgressState());
                        getActivity(ExamContentAdapter.this).startActivity(intent);
                    } else if("3".equals(type)){
                        //讨论
                        Intent intent = new Intent(getActivity(ExamContentAdapter.this),
                                CommunicationDiscussActivity.class);
                        intent.putExtra("ExaminationContent_Transmit", item);
                        intent.putExtra("projectState", getStage(ExamContentAdapter.this).getProgressState());
                        getActivity(ExamContentAdapter.this).startActivity(intent);
                    }else if("9".equals(type)){
                        //日志
                        Intent intent = new Intent(getActivity(ExamContentAdapter.this),
                                DailyRecordActivity.class);
                        intent.putExtra("ExaminationContent_Transmit", item);
                        intent.putExtra("projectState", getStage(ExamContentAdapter.this).getProgressState());
                        getActivity(ExamContentAdapter.this).startActivity(intent);
                    }else if("7".equals(type)||"8".equals(type)){
                        //线下，资源分享
                        Intent intent = new Intent(getActivity(ExamContentAdapter.this),
                                OfflineAndResourceShareActivity.class);
                        // Types 7 and 8 receive only the item, so they never read the stage and
                        // also work before setStage.
                        intent.putExtra("ExaminationContent_Transmit", item);
                        getActivity(ExamContentAdapter.this).startActivity(intent);
                    }else if("10".equals(type)){
                        //实时直播
                        Intent intent = new Intent(getActivity(ExamContentAdapter.this),
                                LiveCourseActivity.class);
                        intent.putExtra("ExaminationContent_Transmit", item);
                        intent.putExtra("projectState", getStage(ExamContentAdapter.this).getProgressState());
                        getActivity(ExamContentAdapter.this).startActivity(intent);
                    }else {
                        // Any type not matched above, including null, ends here.
                        CommonUtils.showToast(getActivity(ExamContentAdapter.this), getActivity(ExamContentAdapter.this).getString(R.string.to_be_continued));
                    }

                } else {
                    String notBeginMessage = (getActivity(ExamContentAdapter.this)).getResources()
                            .getString(R.string.stage_not_begin);
                    CommonUtils.showToast(getActivity(ExamContentAdapter.this), notBeginMessage);
                }
                // The click is reported to analytics after the navigation or toast, on both
                // branches.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return view;
    }

    /**
     * Static accessors the row listeners use to read the adapter's current activity and stage at
     * tap time.
     */
    public static Activity getActivity(ExamContentAdapter adapter) {
        return adapter.activity;
    }

    public static ProjectStage getStage(ExamContentAdapter adapter) {
        return adapter.stage;
    }


    public void clear() {
        // Clearing a list that is already empty skips the refresh.
        if(contents != null && contents.size() > 0){
            contents.clear();
            notifyDataSetChanged();
        }
    }



}
