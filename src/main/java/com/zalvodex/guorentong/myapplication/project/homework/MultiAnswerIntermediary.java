/*
 * Supplies the rows of a multiple-choice answer list to RecyclerViewHeaderFooterAdapter: each
 * answer becomes one row with a letter label and HTML text, highlighted when its id appears in
 * selectedIds. The caller owns the answers and selectedIds lists and swaps them in through setData
 * or setDataAndSelection. toggleAnswerSelection edits selectedIds in place and onBindViewHolder
 * reads it, so a toggle shows only after the row is bound again. Row taps go to
 * adapterItemClickListener with a position, option taps go to itemClickListener with the answer,
 * and image taps in the HTML open a photo screen.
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
import com.zalvodex.guorentong.myapplication.bean.MultiSelectBean;
import com.zalvodex.guorentong.myapplication.project.PhotoActivity;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;
import com.zalvodex.guorentong.myapplication.widget.richtext.HtmlTextView;

import java.util.ArrayList;
import java.util.List;

import callback.OnItemClickListener;

import app.util.CommonUtils;

public class MultiAnswerIntermediary implements RecyclerViewHeaderFooterAdapter.ItemBinder<MultiAnswerIntermediary.MultiAnswerViewHolder>, HtmlTextView.OnImageClickListener {
    public Context context;
    /**
     * Stored by reference, so clearAnswers() empties the caller's list too; it must be non-null
     * whenever getItemCount or onBindViewHolder runs.
     */
    public List<AnswersV2Bean> answers;
    public int mode;
    /**
     * Ids of the chosen answers; may be null, in which case every row binds unselected until
     * toggleAnswerSelection creates a list.
     */
    public List<String> selectedIds;
    public OnItemClickListener adapterItemClickListener;
    public ItemClickListener itemClickListener;
    public MultiAnswerIntermediary(Context context, List<AnswersV2Bean> answers, int mode, List<String> selectedIds) {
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
     * Casts context to Activity to apply the fade transition, so this binder must be built with an
     * Activity context.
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
    public class MultiAnswerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_option)
        public LinearLayout llOption;
        @BindView(R.id.tv_option)
        public TextView tvOption;
        @BindView(R.id.tv_question_desc)
        public HtmlTextView tvQuestionDesc;
    
        public MultiAnswerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Row-level tap that reports the holder's getPosition(); when no
            // adapterItemClickListener is set, only that call is skipped.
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

    @Override
    public MultiAnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_multi_answer, null);
        return new MultiAnswerViewHolder(view);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Flips membership of the answer's id using List.contains and remove, which compare with
     * equals. Example: with selectedIds ["2"], toggling the answer with id "2" leaves [], and
     * toggling id "5" then gives ["5"].
     */
    public void toggleAnswerSelection(int position) {
        String id = answers.get(position).getId();
        if (selectedIds == null) {
            selectedIds = new ArrayList<>();
        }
        if (selectedIds.contains(id)) {
            selectedIds.remove(id);
        } else {
            selectedIds.add(id);
        }
    }

    /**
     * Flips the bean's own selected flag, which this assignment shows AnswersV2Bean inherits from
     * MultiSelectBean; it leaves selectedIds untouched, and selectedIds is what onBindViewHolder
     * reads.
     */
    public void toggleSelected(int position) {
        MultiSelectBean answers = this.answers.get(position);
        if (answers.isSelected()) {
            answers.setSelected(false);
        } else {
            answers.setSelected(true);
        }
    }
    @Override
    public void onBindViewHolder(final MultiAnswerViewHolder holder, final int position) {
        final AnswersV2Bean answer = answers.get(position);
        // option letter: A, B, C, ...
        char count = (char) (65 + position);
        holder.tvOption.setText(count + "");
        
        // The HTML is set inside a one-shot pre-draw listener that removes itself first, so it
        // runs once per bind; returning false cancels this draw pass, so the view is drawn again
        // with the new text.
        holder.tvQuestionDesc.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener(){
            @Override
            public boolean onPreDraw() {
                holder.tvQuestionDesc.getViewTreeObserver().removeOnPreDrawListener(this);
                holder.tvQuestionDesc.setHtmlFromString(answer.getName(), false);
                holder.tvQuestionDesc.setHtmlFromString(answer.getName(), false);
                return false;
            }
        });
        holder.tvQuestionDesc.setOnImageClickListener(this);
        String ansId = answer.getId();
        // A match on any selected id wins: non-matching ids reset the default style, but a match
        // applies the highlight and breaks, so nothing later overwrites it. Example: with
        // selectedIds ["7","3"] and answer id "3", i=0 sets the default and i=1 sets the
        // highlight.
        if (null != selectedIds && selectedIds.size() > 0) {
            for (int i = 0; i < selectedIds.size(); i++) {
                if (CommonUtils.isEqual(ansId, selectedIds.get(i))) {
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
        holder.llOption.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // itemClickListener is called without a null check, so setItemClickListener must
                // run before the user can tap an option.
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
    public void setData(List<AnswersV2Bean> answers, int mode) {
        this.answers = answers;
        this.mode = mode;
    }

    /**
     * Replaces all three references at once, so the next bind reads the new lists.
     */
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
    
    public CustomBVideoDialog.VideoDialogBuilder videoDialogCallback;
    public CustomBVideoDialog videoDialog;
}
