/*
 * Lists a stage's assessment cards and opens the matching screen when a card is tapped. Cards are
 * appended with addExaminations and removed with clearExaminations, each refreshing the list only
 * when the data actually changed. getView binds each card's title, image and truncated progress
 * percentage, or a lock icon when the card's study state is "2". The click handler refuses locked
 * cards with a toast, then picks a target activity from the card's type string. Most targets also
 * read the stage set through setProjectStage.
 */
package ui.examination;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.zalvodex.guorentong.myapplication.project.examination.Examination2Activity;
import com.zalvodex.guorentong.myapplication.project.homework.NewHomeWorkActivity;
import com.zalvodex.guorentong.myapplication.project.live.LiveCourseActivity;
import com.zalvodex.guorentong.myapplication.project.offlineandresourcesshare.OfflineAndResourceShareActivity;
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.RequiredElectiveCourseActivity;

import java.util.ArrayList;
import java.util.List;

import app.util.CommonUtils;

/**
 * @Description: 每个阶段考核卡找适配器
 * @Class: ExaminationListAdapter
 */
public class ExaminationListAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    /**
     * Starts empty and is never reassigned, so it is never null in the shown code; new cards go
     * after existing ones, which suits paged loading.
     */
    public List<ExaminationContent> examinations=new ArrayList<ExaminationContent>();
    public Activity activity;
    /**
     * Must be set through setProjectStage before cards of types 3, 4, 5, 6, 9 or 10 are tapped,
     * because their handlers read its progress state.
     */
    public ProjectStage projectStage;
    public ExaminationListAdapter(Activity activity){
        super();
        this.activity=activity;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * 为多个卡片添加数据源
     */
    public void addExaminations(List<ExaminationContent> newExaminations){
        // A null or empty list is ignored and no refresh is triggered.
        if(newExaminations!=null && newExaminations.size()>0){
            examinations.addAll(newExaminations);
            notifyDataSetChanged();
        }
    }

    public void setProjectStage(ProjectStage projectStage){

        this.projectStage=projectStage;
    }

    /**
     * 清除原有的数据源
     */
    public void clearExaminations(){
        // Refreshes only when something was removed, so clearing an empty adapter does not redraw
        // the list.
        if(examinations!=null && examinations.size()>0){
            examinations.clear();
            notifyDataSetChanged();
        }
    }


    @Override
    public int getCount() {
        // Returns 0 for an empty list, so the ListView shows no rows.
        if(examinations!=null && examinations.size()>0)
            return examinations.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        return examinations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across a clear and reload.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Rows are recycled, and a reused view still carries the previous card's colour, icon,
        // text and listener, so every field below is reset on each bind.
        if(convertView==null){
            convertView = inflater.inflate(R.layout.everystage_listviewitem_layout,null,false);
        }

        final ExaminationContent content=examinations.get(position);

        TextView title=(TextView)convertView.findViewById(R.id.everystage_examination_titlename);
        ProgressBar progressBar=(ProgressBar)convertView.findViewById(R.id.progress_bar_id);
        TextView progress_textview=(TextView)convertView.findViewById(R.id.progress_textview_id);
        ImageView imageView=(ImageView)convertView.findViewById(R.id.everystage_imageView);

        title.setText(content.getTitle());
        imageView.setBackgroundResource(content.getImageBackGroundResource());
        // The percentage is truncated, not rounded: 66.9 becomes 66, so the bar sits at 66 and the
        // text reads "66%".
        int progressCount = (int) content.getUserPercentage();
        progressBar.setProgress(progressCount);
        //2未开始时显示锁的图标
        String studyState=content.getStudyState();
        // A not-started card gets the h4_black title and an 11 by 14 dp lock icon in place of the
        // percentage text; dp2px scales the size to the screen density.
        if("2".equals(studyState)){
            title.setTextColor(activity.getResources().getColor(R.color.h4_black));
            Drawable lock=activity.getResources().getDrawable(R.drawable.prevent_lock);
            lock.setBounds(0,0,CommonUtils.dp2px(11,activity),CommonUtils.dp2px(14,activity));
            progress_textview.setCompoundDrawables(lock,null,null,null);
            progress_textview.setText("");
        }else{
            // Clearing the compound drawable removes a lock that a recycled row may still show
            // from an earlier locked card.
            title.setTextColor(activity.getResources().getColor(R.color.h3_black));
            progress_textview.setCompoundDrawables(null,null,null,null);
            String progress = progressCount+"%";
            progress_textview.setText(progress);
        }

        // 考核卡点击事件
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                //2未开始
                String studyState=content.getStudyState();
                // Locked cards only show the "stage not begun" toast and open nothing, while click
                // tracking below still runs.
                if(!TextUtils.isEmpty(studyState) && "2".equals(studyState)){
                    CommonUtils.showToast(activity,activity.getResources().getString(R.string.stage_not_begin));
                }else {
                    //考核卡类型 1必修课 2选修课 3沟通讨论 9日常记录 7、8线下及资源分享 10直播课
                    String type = content.getType();
                    if ("1".equals(type) || "2".equals(type)) {
                        Intent intent = new Intent(activity, RequiredElectiveCourseActivity.class);
                        intent.putExtra("ExaminationContent_Transmit", content);
                        // Course cards receive the whole stage object, which may still be null
                        // here; the other handlers pass only its progress state under
                        // "projectState".
                        intent.putExtra("projectStage", projectStage);
                        activity.startActivity(intent);
                    } else if ("4".equals(type)) {
                        Intent intent = new Intent(activity, NewHomeWorkActivity.class);
                        // Types 4 and 5 open the same homework screen and differ only by the
                        // toFlag extra, 46 or 61.
                        intent.putExtra("toFlag", 46);
                        intent.putExtra("itemId", content.getId());
                        intent.putExtra("ExaminationContent_Transmit", content);
                        // Calling getProgressState here needs projectStage to be non-null, which
                        // is the reason for the ordering rule on setProjectStage.
                        intent.putExtra("projectState", projectStage.getProgressState());
                        activity.startActivity(intent);
                    } else if ("5".equals(type)) {
                        Intent intent = new Intent(activity, NewHomeWorkActivity.class);
                        intent.putExtra("toFlag", 61);
                        intent.putExtra("itemId", content.getId());
                        intent.putExtra("ExaminationContent_Transmit", content);
                        intent.putExtra("projectState", projectStage.getProgressState());
                        activity.startActivity(intent);
                    }
                    if ("6".equals(type)) {
                        // Type 6 opens the exam screen, passing the card id separately as well as
                        // the card itself.
                        Intent intent = new Intent(activity, Examination2Activity.class);
                        intent.putExtra("itemId", content.getId());
                        intent.putExtra("ExaminationContent_Transmit", content);
                        intent.putExtra("projectState", projectStage.getProgressState());
                        activity.startActivity(intent);
                    }

                    if ("3".equals(type)) {
                        Intent intent = new Intent(activity, CommunicationDiscussActivity.class);
                        intent.putExtra("ExaminationContent_Transmit", content);
                        intent.putExtra("projectState", projectStage.getProgressState());
                        activity.startActivity(intent);
                    } else if ("9".equals(type)) {
                        Intent intent = new Intent(activity, DailyRecordActivity.class);
                        intent.putExtra("ExaminationContent_Transmit", content);
                        intent.putExtra("projectState", projectStage.getProgressState());
                        activity.startActivity(intent);
                    } else if ("7".equals(type) ||"8".equals(type)) {
                        // Offline and resource-sharing cards are passed only the card, so they
                        // open even when no stage has been set.
                        Intent intent = new Intent(activity, OfflineAndResourceShareActivity.class);
                        intent.putExtra("ExaminationContent_Transmit", content);
                        activity.startActivity(intent);
                    } else if ("10".equals(type)) {//直播课
                        Intent intent = new Intent(activity, LiveCourseActivity.class);
                        intent.putExtra("ExaminationContent_Transmit", content);
                        intent.putExtra("projectState", projectStage.getProgressState());
                        activity.startActivity(intent);
                    }

                }
                // Runs after any navigation has been started, for every tap, whether the card was
                // locked or opened.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return convertView;
    }
    /**
     * Gives the icon fixed 100 by 100 pixel bounds, unlike the density-scaled lock set in getView.
     */
    private void setCompoundIcon(TextView textview, int resid) {
        Drawable drawable = activity.getResources().getDrawable(resid);
        drawable.setBounds(0, 0, 100, 100);
        textview.setCompoundDrawables(drawable, null, null, null);
    }

}
