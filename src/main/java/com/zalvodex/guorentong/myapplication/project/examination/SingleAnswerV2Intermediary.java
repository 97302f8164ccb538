/*
 * Binds the answer options of a single-choice question into rows of a
 * RecyclerViewHeaderFooterAdapter. Each row gets a letter label and the option's HTML text. The
 * selection is held as a list of ids, but only its first entry decides which row is highlighted,
 * and selectSingleId keeps that list at exactly one id. selectedPosition is stored separately and
 * plays no part in binding. Option-area taps go to answerClickListener, item taps go to
 * itemClickListener, and image taps inside the HTML are posted as events.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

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

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.AnswersV2Bean;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;
import com.zalvodex.guorentong.myapplication.widget.richtext.HtmlTextView;

import java.util.ArrayList;
import java.util.List;

import callback.OnItemClickListener;

import app.util.CommonUtils;
import app.util.EventBusUtils;

public class SingleAnswerV2Intermediary implements RecyclerViewHeaderFooterAdapter.ItemBinder<SingleAnswerV2Intermediary.SingleAnswerViewHolder>, HtmlTextView.OnImageClickListener {
    public int maxSelect;
    /**
     * getItemCount reads this list's size, so it must be non-null before the adapter counts rows.
     * clearAnswers empties it in place, which also empties the caller's list.
     */
    public List<AnswersV2Bean> answers;
    public Context context;
    public OnItemClickListener itemListener;
    /**
     * Only index 0 is read when binding; null or empty leaves every row plain.
     */
    public List<String> selectedIds;
    public CustomBVideoDialog.VideoDialogBuilder dialogBuilder;
    public CustomBVideoDialog dialog;
    public OnItemClickListener itemClickListener;
    /**
     * Called from every row click without a null check, so it must be set first.
     */
    public SingleAnswerClickListener answerClickListener;
    /**
     * -1 means no position has been recorded; only setSelectedPosition changes it.
     */
    public int selectedPosition = -1;

    public SingleAnswerV2Intermediary(Context c, List<AnswersV2Bean> answers, int maxSelect, List<String> selectedIds) {
        this.context = c;
        this.answers = answers;
        this.maxSelect = maxSelect;
        this.selectedIds = selectedIds;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Rows come from answers by position, so this always returns null.
        return null;
    }

    @Override
    public int getItemCount() {
        return answers.size();
    }

    @Override
    public void onImageClick(View view, String url) {
        // Posts the tapped image URL inside an EventMessage with code 14; the view is ignored.
        EventBusUtils.postEvent(new EventMessage<>(14, url));
    }

    public void clearAnswers() {
        if (answers != null && answers.size() > 0) {
            answers.clear();
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public SingleAnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null root means the layout's root layout_ attributes are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_single_answer, null);
        return new SingleAnswerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SingleAnswerViewHolder holder, int position) {
        AnswersV2Bean answer = answers.get(position);
        // option letter: A, B, C, ...
        String option = "" + (char) (position + 65);
        holder.tvOption.setText(option);
        // Runs once, because it unregisters itself. Returning false cancels the current draw so
        // the view is drawn again with the HTML text.
        holder.tvQuestionDesc.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                holder.tvQuestionDesc.getViewTreeObserver().removeOnPreDrawListener(this);
                holder.tvQuestionDesc.setHtmlFromString(answer.getName(), false);
                return false;
            }
        });
        holder.tvQuestionDesc.setOnImageClickListener(this);
        String aid = answer.getId();
        // A row is highlighted only when its id equals the first selected id by
        // CommonUtils.isEqual. All three style attributes are set in every branch because holders
        // are recycled.
        if (selectedIds != null && selectedIds.size() > 0) {
            String selectedId = selectedIds.get(0);

            if (CommonUtils.isEqual(aid, selectedId)) {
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
            public void onClick(final View v) {
                // Reports the answer and position captured when this row was bound.
                answerClickListener.onAnswerClick(v, answer, position);

            }
        });
    }

    /**
     * Keeps the existing selection; use updateAnswersWithSelection to replace it as well.
     */
    public void updateAnswers(List<AnswersV2Bean> answers, int maxSelect) {
        this.answers = answers;
        this.maxSelect = maxSelect;
    }

    public void updateAnswersWithSelection(List<AnswersV2Bean> answers, int maxSelect, List<String> selectedAnswers) {
        this.answers = answers;
        this.maxSelect = maxSelect;
        this.selectedIds = selectedAnswers;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setAnswerClickListener(SingleAnswerClickListener answerClickListener) {
        this.answerClickListener = answerClickListener;
    }

    /**
     * Reuses the existing list by clearing it, so a list shared with the caller ends up holding
     * only selectId. Example: with ["a","b"], calling this with "c" leaves ["c"].
     */
    public void selectSingleId(String selectId) {
        if (selectedIds == null) {
            selectedIds = new ArrayList<>();
        } else {
            selectedIds.clear();
        }
        selectedIds.add(selectId);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public class SingleAnswerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_option)
        public TextView tvOption;
        @BindView(R.id.tv_question_desc)
        public HtmlTextView tvQuestionDesc;
        @BindView(R.id.ll_option)
        public LinearLayout llOption;

        public SingleAnswerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // Uses the holder's position at click time, not the position at bind time.
                        itemClickListener.onItemClick(v, getPosition());
                    }
                }
            });
        }
    }

    public interface SingleAnswerClickListener {
        void onAnswerClick(View view, AnswersV2Bean answer, int position);
    }
}
