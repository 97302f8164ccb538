/*
 * Binds HomeworkTest entries into rows for RecyclerViewHeaderFooterAdapter. Each row shows a
 * title, submit time, an HTML-coloured total/score line and, when present, the reason the work was
 * sent back. The start-to-end period is shown only when the binder's type is "6". The adapter
 * drives it through getItemCount, onCreateViewHolder and onBindViewHolder. The list is held by
 * reference, so clear and setHomeworkList change what the next bind shows. Row taps pass the
 * tapped position to the listener set with setListener.
 */
package com.zalvodex.guorentong.myapplication.project.intermediary;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.HomeworkTest;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.List;

import callback.OnItemClickListener;

import app.util.CommonUtils;

public class HomeWorkIntermediary implements RecyclerViewHeaderFooterAdapter.ItemBinder<HomeWorkIntermediary.CourseLessonViewHolder> {

    public Context context;
    public List<HomeworkTest> homeworkList;


    /**
     * Replaced by the constructor argument; only the value "6" turns on the start/end time line,
     * for every row alike.
     */
    public String TYPE = "0";

    public HomeWorkIntermediary(Context context, List<HomeworkTest> list, String type) {
        this.TYPE = type;
        this.context = context;
        this.homeworkList = list;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getItemCount() {
        return homeworkList.size();
    }

    /**
     * Empties the list in place, so the caller's list object, which this binder shares, is emptied
     * too.
     */
    public void clear() {
        if (homeworkList != null && homeworkList.size() > 0) {
            homeworkList.clear();
        }
    }


    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public CourseLessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mHeaderView = LayoutInflater.from(context).inflate(R.layout.home_work_listlayout, null);
        CourseLessonViewHolder holder = new CourseLessonViewHolder(mHeaderView);
        return holder;
    }

    @Override
    public void onBindViewHolder(CourseLessonViewHolder holder, int position) {
        HomeworkTest item = this.homeworkList.get(position);
        item.getExamResourceId();
        String itemname = item.getName();
        long startTime = item.getStartTime();
        long endTime = item.getEndTime();
        long submitTime = item.getSubmitTime();
        CommonUtils.formatDate(startTime);
        CommonUtils.formatDate(endTime);
        String submitTimeStr = CommonUtils.formatDateTime(submitTime);
        int score = item.getScore();
        double memberScore = item.getMemberScore();
        String backReason = item.getBackReason();
        holder.homework_title_textView.setText(itemname);
        // Type "6" shows the full start-to-end range; every other type hides the view.
        if ("6".equals(TYPE)) {
            {
                holder.start_end_timeTextView.setVisibility(View.VISIBLE);
                String startTimeText = CommonUtils.formatDateTime(startTime);
                String endTimeText = CommonUtils.formatDateTime(endTime);
                holder.start_end_timeTextView.setText("起止时间：" + startTimeText + "至" + endTimeText);
            }
        } else {
            holder.start_end_timeTextView.setVisibility(View.GONE);
        }

        // A submit time of 0 means nothing was submitted, so a placeholder replaces the formatted
        // date.
        String time = submitTime == 0 ? "未提交" : submitTimeStr;
        holder.tvSubmitTime.setText("提交时间：" + time);
        int readState = item.getReadState();
        int submitState = item.getSubmitState();
        // The score is shown only when read and submit states are both 0 and memberScore is not
        // the -1 marker. For example, states 0/0 with memberScore 85.0 show "85.0"; memberScore -1
        // or readState 1 shows "--".
        String scoreStr = "--";
        if (readState == 0 && submitState == 0 && memberScore != -1) {
            scoreStr = String.valueOf(memberScore);
        }
        // getScoreText returns font-tagged markup, and Html.fromHtml turns it into coloured spans
        // for the TextView.
        holder.scoreTextView.setText(Html.fromHtml(getScoreText(score, scoreStr)));

        // Holders are recycled, so the GONE branch is needed to clear a back reason left over from
        // a row bound earlier.
        if (!TextUtils.isEmpty(backReason)) {
            holder.homework_backTextView.setVisibility(View.VISIBLE);
            holder.homework_backTextView.setText("被退回：" + backReason);
        } else {
            holder.homework_backTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Grey labels with orange values: score 100 and sunScore "85.0" give a grey total label,
     * orange 100, a grey " / " score label, then orange 85.0.
     */
    private String getScoreText(int score, String sunScore) {
        String text = new StringBuffer().append("<font color=\"#666666\">")
                .append("总分：").append("</font>")
                .append("<font color=\"#F99933\">")
                .append(String.valueOf(score)).append("</font>")
                .append("<font color=\"#666666\">")
                .append(" / 得分：").append("</font>")
                .append("<font color=\"#F99933\">")
                .append(sunScore).append("</font>")
                .toString();
        return text;
    }


    /**
     * Rows have one layout; ButterKnife binds the five text views once per holder.
     */
    public class CourseLessonViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.homework_title_textView)
        public TextView homework_title_textView;
        @BindView(R.id.homework_startend_time)
        public TextView start_end_timeTextView;
        @BindView(R.id.score_sum_textview)
        public TextView scoreTextView;
        @BindView(R.id.homework_back)
        public TextView homework_backTextView;

        @BindView(R.id.tv_submit_time)
        public TextView tvSubmitTime;

        public CourseLessonViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The listener field is read at tap time, so setListener also affects holders created
            // before it was called.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, getPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * While null, row taps are only reported to analytics.
     */
    public OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Swaps the list reference; later calls to clear act on this new list.
     */
    public void setHomeworkList(List<HomeworkTest> homeworkList) {
        this.homeworkList = homeworkList;
    }
}
