/*
 * Supplies the rows of a single-choice answer list to RecyclerViewHeaderFooterAdapter: each answer
 * becomes a row with a letter label and HTML text, styled as chosen when its id matches the first
 * entry of selectedIds. setSelectedAnswer keeps selectedIds at exactly one id and onBindViewHolder
 * reads that entry, so a new choice shows once rows are bound again. Row taps go to
 * adapterItemClickListener by position, option taps go to itemClickListener with the answer, and
 * image taps in the HTML open a photo screen. selectedPosition is stored and returned for callers
 * independently of selectedIds.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.AnswersV2Bean;
import com.zalvodex.guorentong.myapplication.project.PhotoActivity;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;
import com.zalvodex.guorentong.myapplication.widget.richtext.HtmlTextView;

import java.util.ArrayList;
import java.util.List;

import callback.OnItemClickListener;

import app.util.CommonUtils;

public class SingleAnswerIntermediary implements RecyclerViewHeaderFooterAdapter.ItemBinder<SingleAnswerIntermediary.SingleAnswerViewHolder>, HtmlTextView.OnImageClickListener {
    public Context context;
    /**
     * Held by reference, so clearAnswers() empties the caller's list; it must be non-null whenever
     * the count or a row is requested.
     */
    public List<AnswersV2Bean> answers;
    public int mode;
    /**
     * Binding consults only index 0, so extra ids that a caller adds directly do not affect the
     * styling.
     */
    public List<String> selectedIds;
    public OnItemClickListener adapterItemClickListener;
    public ItemClickListener itemClickListener;
    public SingleAnswerIntermediary(Context context, List<AnswersV2Bean> answers, int mode, List<String> selectedIds) {
        this.context = context;
        this.answers = answers;
        this.mode = mode;
        this.selectedIds = selectedIds;
    }

    @Override
    public int getItemCount() {
        return answers.size();
    }

    /**
     * Requires context to be an Activity, since it is cast to apply the fade transition after
     * PhotoActivity is started.
     */
    @Override
    public void onImageClick(View view, String imgUrl) {
        //应该跳到大图
        PhotoActivity.startUrl(context, imgUrl);
        ((Activity)context).overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }

    public void clearAnswers() {
        if (answers != null && answers.size() > 0)
            answers.clear();
    }

    public OnItemClickListener headerClickListener;
    public class SingleAnswerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_option)
        public LinearLayout llOption;
        @BindView(R.id.tv_option)
        public TextView tvOption;
        @BindView(R.id.tv_question_desc)
        public HtmlTextView tvQuestionDesc;

        public SingleAnswerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Row-level tap that reports the holder's getPosition(); it is skipped when no
            // adapterItemClickListener is set.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (adapterItemClickListener != null) {
                        adapterItemClickListener.onItemClick(v, getPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Returns -1 until setSelectedPosition is called.
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public SingleAnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_single_answer, null);
        return new SingleAnswerViewHolder(view);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public void onBindViewHolder(final SingleAnswerViewHolder holder, final int position) {
        final AnswersV2Bean answer = answers.get(position);
        // option letter: A, B, C, ...
        char count = (char) (65 + position);
        holder.tvOption.setText(count + "");

        // The one-shot pre-draw listener removes itself before setting the HTML, so it runs once
        // per bind; returning false cancels the current draw, so the row is drawn again with the
        // text.
        holder.tvQuestionDesc.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener(){
            @Override
            public boolean onPreDraw() {
                holder.tvQuestionDesc.getViewTreeObserver().removeOnPreDrawListener(this);
                holder.tvQuestionDesc.setHtmlFromString(answer.getName(), false);
                return false;
            }
        });
        holder.tvQuestionDesc.setOnImageClickListener(this);
        String ansId = answer.getId();
        if (null != selectedIds && selectedIds.size() > 0) {
            // Example: with selectedIds ["4"], the row whose id matches "4" is styled as chosen
            // and every other row gets the default style; a null or empty list gives every row the
            // default.
            if (CommonUtils.isEqual(ansId, selectedIds.get(0))) {
                holder.llOption.setBackgroundResource(R.drawable.bg_round_solid_4d83ef);
                holder.tvOption.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvQuestionDesc.setTextColor(context.getResources().getColor(R.color.color_ff4d83ef));
            } else {
                holder.llOption.setBackgroundResource(R.drawable.bg_round_stroke_b4b4b4);
                holder.tvOption.setTextColor(context.getResources().getColor(R.color.color_6d6e6f));
                holder.tvQuestionDesc.setTextColor(context.getResources().getColor(R.color.color_333333));
            }
        } else {
            holder.llOption.setBackgroundResource(R.drawable.bg_round_stroke_b4b4b4);
            holder.tvOption.setTextColor(context.getResources().getColor(R.color.color_6d6e6f));
            holder.tvQuestionDesc.setTextColor(context.getResources().getColor(R.color.color_333333));
        }
        holder.llOption.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Called without a null check, so setItemClickListener must be called before the
                // first tap on an option.
                itemClickListener.onItemClick(v, answer, position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public interface ItemClickListener {
        void onItemClick(View v, AnswersV2Bean answer, int position);
    }
    public void setData(List<AnswersV2Bean> answers, int mode) { this.answers = answers; this.mode = mode;}

    public void setDataAndSelection(List<AnswersV2Bean> answers, int mode, List<String> selectedIds) {
        this.answers = answers;
        this.mode = mode;
        this.selectedIds = selectedIds;
    }

    public void setAdapterItemClickListener(final OnItemClickListener adapterItemClickListener) {
        this.adapterItemClickListener = adapterItemClickListener;
    }
    
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Leaves exactly one id. An existing list is cleared and reused, or a new one is created when
     * it is null. Reuse means a list passed to the constructor or to setDataAndSelection is
     * emptied in place. Example: ["2"] followed by setSelectedAnswer("6") gives ["6"].
     */
    public void setSelectedAnswer(String ans) {
        if (selectedIds == null){
            selectedIds = new ArrayList<>();
        } else {
            selectedIds.clear();
        }
        selectedIds.add(ans);
    }

    /**
     * Starts at -1, meaning no position has been recorded; nothing here checks the value against
     * the answer count.
     */
    public int selectedPosition = -1;
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }
    
    public CustomBVideoDialog.VideoDialogBuilder videoDialogCallback;
    public CustomBVideoDialog videoDialog;
}
