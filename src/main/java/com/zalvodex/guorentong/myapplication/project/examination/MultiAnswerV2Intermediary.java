/*
 * Binds the answer options of a multiple-choice question into rows of a
 * RecyclerViewHeaderFooterAdapter. Each row gets a letter label and the option's HTML text.
 * Selection is kept as a list of answer ids in selectedIds. onBindViewHolder reads that list to
 * choose the highlighted or plain style, and toggleSelectedAnswer edits it; nothing here redraws
 * rows, so a change only shows once the rows are bound again. A tap on a row's option area goes to
 * answerClickListener with the answer and its position. A tap on the item view goes to
 * itemClickListener. Images tapped inside the HTML are posted as events.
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
import com.zalvodex.guorentong.myapplication.bean.MultiSelectBean;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;
import com.zalvodex.guorentong.myapplication.widget.richtext.HtmlTextView;

import java.util.ArrayList;
import java.util.List;

import callback.OnItemClickListener;

import app.util.CommonUtils;
import app.util.EventBusUtils;

public class MultiAnswerV2Intermediary implements RecyclerViewHeaderFooterAdapter.ItemBinder<MultiAnswerV2Intermediary.MultiAnswerViewHolder>, HtmlTextView.OnImageClickListener {

    public int maxSelect;
    /**
     * Backing list for the rows; getItemCount reads its size, so it must be non-null before the
     * adapter asks for the count. It is held by reference, so clearAnswers also empties the
     * caller's list.
     */
    public List<AnswersV2Bean> answers;
    public Context context;
    public OnItemClickListener itemListener;
    /**
     * Ids of the chosen answers; null or empty means no row is highlighted. It is held by
     * reference, so toggling edits the list the caller passed in.
     */
    public List<String> selectedIds;
    public CustomBVideoDialog.VideoDialogBuilder dialogBuilder;
    public CustomBVideoDialog dialog;
    public OnItemClickListener itemClickListener;
    /**
     * Must be set before any row is tapped, because the row click handler calls it without a null
     * check.
     */
    public MultiAnswerClickListener answerClickListener;

    public MultiAnswerV2Intermediary(Context c, List<AnswersV2Bean> answers, int maxSelect, List<String> selectedIds) {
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
        // Always null; rows are read straight from answers by position instead.
        return null;
    }

    @Override
    public int getItemCount() {
        return answers.size();
    }

    @Override
    public void onImageClick(View view, String url) {
        // Wraps the tapped image URL in an EventMessage with code 14 and posts it for another
        // component to handle; the view argument is not used.
        EventBusUtils.postEvent(new EventMessage<>(14, url));
    }

    public void clearAnswers() {
        if (answers != null && answers.size() > 0) {
            answers.clear();
        }
    }

    @Override
    public MultiAnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the XML root's layout_ attributes are not applied and the parent is
        // not used.
        View view = LayoutInflater.from(context).inflate(R.layout.item_multi_answer, null);
        return new MultiAnswerViewHolder(view);
    }

    /**
     * Adds the row's id if it is absent and removes it if present, creating the list on first use.
     * Example: with ["a"], toggling the row whose id is "b" gives ["a","b"], and toggling it again
     * gives ["a"].
     */
    public void toggleSelectedAnswer(int position) {
        String id = answers.get(position).getId();
        if (selectedIds == null) {
            selectedIds = new ArrayList<>();
        }

        // contains and remove(Object) compare by String equality, so the id itself is removed, not
        // an index.
        if (selectedIds.contains(id)) {
            // 移除
            selectedIds.remove(id);
        } else {
            selectedIds.add(id);
        }
    }

    /**
     * Flips the isSelected flag on the bean itself, which works because AnswersV2Bean is a
     * MultiSelectBean; onBindViewHolder styles rows from selectedIds, not from this flag.
     */
    public void toggleSelected(int position) {
        MultiSelectBean answer = answers.get(position);
        if (answer.isSelected()) {
            answer.setSelected(false);
        } else {
            answer.setSelected(true);
        }
    }

    @Override
    public void onBindViewHolder(MultiAnswerViewHolder holder, int position) {
        AnswersV2Bean answer = answers.get(position);
        // option letter: A, B, C, ...
        holder.tvOption.setText("" + (char) (position + 65));

        // The listener removes itself on its first call, so the HTML is set once, just before the
        // next draw. Returning false cancels that draw pass so the frame is drawn again with the
        // text.
        holder.tvQuestionDesc.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                holder.tvQuestionDesc.getViewTreeObserver().removeOnPreDrawListener(this);
                holder.tvQuestionDesc.setHtmlFromString(answer.getName(), false);
                holder.tvQuestionDesc.setHtmlFromString(answer.getName(), false);
                return false;
            }
        });
        holder.tvQuestionDesc.setOnImageClickListener(this);
        String aid = answer.getId();
        // Each non-matching id applies the plain style, and a match applies the highlight and
        // stops the loop. Example: with ["x","y"] and row id "y", the first pass sets plain and
        // the second sets the highlight. All three attributes are set on every path because
        // recycled holders keep their old style.
        if (selectedIds != null && selectedIds.size() > 0) {
            for (int i = 0; i < selectedIds.size(); i++) {
                String selectedId = selectedIds.get(i);
                if (CommonUtils.isEqual(aid, selectedId)) {
                    holder.llOption.setBackgroundResource(R.drawable.bg_rect_round_stroke_2_4d83ef);
                    holder.tvOption.setTextColor(context.getResources().getColor(R.color.white));
                    holder.tvQuestionDesc.setTextColor(context.getResources().getColor(R.color.color_ff4d83ef));
                    break;
                } else {
                    holder.llOption.setBackgroundResource(R.drawable.bg_rect_round_stroke_2_b4b4b4);
                    holder.tvOption.setTextColor(context.getResources().getColor(R.color.color_6d6e6f));
                    holder.tvQuestionDesc.setTextColor(context.getResources().getColor(R.color.color_333333));
                }
            }
        } else {
            holder.llOption.setBackgroundResource(R.drawable.bg_rect_round_stroke_2_b4b4b4);
            holder.tvOption.setTextColor(context.getResources().getColor(R.color.color_6d6e6f));
            holder.tvQuestionDesc.setTextColor(context.getResources().getColor(R.color.color_333333));
        }

        // Captures the answer and position as they were at this bind.
        holder.llOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                answerClickListener.onAnswerClick(v, answer, position);
            }
        });
    }

    /**
     * Replaces the list and limit but keeps the current selectedIds.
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

    public void setAnswerClickListener(MultiAnswerClickListener answerClickListener) {
        this.answerClickListener = answerClickListener;
    }

    public class MultiAnswerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_option)
        public TextView tvOption;
        @BindView(R.id.tv_question_desc)
        public HtmlTextView tvQuestionDesc;
        @BindView(R.id.ll_option)
        public LinearLayout llOption;

        public MultiAnswerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Reports the holder's position at click time, and only if a listener is set.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, getPosition());
                    }
                }
            });
        }
    }

    public interface MultiAnswerClickListener {
        void onAnswerClick(View view, AnswersV2Bean answer, int position);
    }
}
