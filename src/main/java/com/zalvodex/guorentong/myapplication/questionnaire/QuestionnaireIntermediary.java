/*
 * Supplies questionnaire rows to a RecyclerViewHeaderFooterAdapter. It inflates one item layout
 * per row, fills it from the DataDTO at the same position, and forwards row taps to an optional
 * listener. The list is held by reference, so setData swaps it and clearData empties the caller's
 * list in place. The owning adapter has to be refreshed after either call. Every row reports view
 * type 0.
 */
package com.zalvodex.guorentong.myapplication.questionnaire;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.zalvodex.guorentong.myapplication.bean.QuestionnaireListBean;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.List;

import callback.OnItemClickListener;

import app.util.DateFormatUtils;

public class QuestionnaireIntermediary implements RecyclerViewHeaderFooterAdapter.ItemBinder<QuestionnaireIntermediary.QuestionnaireViewHolder> {

    /**
     * The same list object the caller passed in, not a copy, so outside changes show up on the
     * next bind.
     */
    public List<QuestionnaireListBean.DataDTO> dataList;//数据
    public Context context;
    public OnItemClickListener itemClickListener;

    public QuestionnaireIntermediary(Context context, List<QuestionnaireListBean.DataDTO> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        return this.dataList.size();
    }

    /**
     * Skips a null or already empty list. Otherwise it empties the list object shared with the
     * caller.
     */
    public void clearData(){
        if (dataList!=null&&dataList.size()>0){
            dataList.clear();
        }
    }

    @Override
    public QuestionnaireViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root layout params from the XML are not applied here.
        View view=LayoutInflater.from(context).inflate(R.layout.questionnaire_item_layout,null);
        return new QuestionnaireViewHolder(view);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(QuestionnaireViewHolder holder, int position) {
        QuestionnaireListBean.DataDTO item = dataList.get(position);
        holder.tvQuestionnaireTitle.setText(item.getQuestionnaireTitle());

        holder.tvQuestionnaireSourceFlag.setText("来自-"+item.getSourceFlag());

        // Start and end are numeric strings parsed with Long.parseLong. A range is shown only when
        // both are present; otherwise the row reads as having no time limit.
        if (item.getStartTime()!=null&&item.getEndTime()!=null){
            String startTime = DateFormatUtils.formatDate(Long.parseLong(item.getStartTime()), "yyyy-MM-dd");
            String endTime = DateFormatUtils.formatDate(Long.parseLong(item.getEndTime()), "yyyy-MM-dd");
            holder.tvQuestionnaireTime.setText(startTime+" 至 "+endTime);
        }else {
            holder.tvQuestionnaireTime.setText("不限时");
        }

        // Only state 1 shows the state badge. Every other value hides it, which also resets a
        // recycled row that showed it before.
        if (item.getState()==1){
            holder.tvQuestionnaireState.setVisibility(View.VISIBLE);
        }else {
            holder.tvQuestionnaireState.setVisibility(View.GONE);
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    public void setData(List<QuestionnaireListBean.DataDTO> dataList) {
        this.dataList = dataList;
    }

    public void setItemClickListener(OnItemClickListener onItemClickListener){
        itemClickListener=onItemClickListener;
    }

    public class QuestionnaireViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_questionnaire_state)
        public TextView tvQuestionnaireState;//调查问卷状态
        @BindView(R.id.tv_questionnaire_title)
        public TextView tvQuestionnaireTitle;//调查问卷标题
        @BindView(R.id.tv_questionnaire_source_flag)
        public TextView tvQuestionnaireSourceFlag;//调查问卷来源
        @BindView(R.id.tv_questionnaire_time)
        public TextView tvQuestionnaireTime;//调查问卷时间

        public QuestionnaireViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The listener is read at tap time, so one set after the rows were created
                    // still receives clicks. With none set, the tap is only tracked.
                    if (getItemClickListener(QuestionnaireIntermediary.this) != null) {
                        getItemClickListener(QuestionnaireIntermediary.this).onItemClick(v, getPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Static accessor that the view holder's click handler uses to read the current listener of
     * the enclosing instance.
     */
    public static OnItemClickListener getItemClickListener(QuestionnaireIntermediary instance) {
        return instance.itemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
