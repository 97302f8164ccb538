/*
 * The rows of the older exam list (ExaminationActivity): the exam's title, its attempts (tapping
 * them explains the attempt rules), the final score once there is one, and the main button,
 * labelled by the row kind (customItemType) the list worked out. Taps on the title, the button,
 * the score and the attempts go to the listener with the row.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ExaminationListBean;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.List;

import app.util.CommonUtils;

/**
 * Plugs into RecyclerViewHeaderFooterAdapter as its item binder; every row uses one view type and
 * one layout.
 */
public class ExaminationIntermediary implements RecyclerViewHeaderFooterAdapter.ItemBinder<ExaminationIntermediary.ExamViewHolder> {
    public interface OnItemClickListener {
        /**
         * view is the tapped child (title, button, score or attempts row), so one callback can
         * tell the four apart; position is the holder's adapter position read at tap time.
         */
        void onItemClick(View view, ExaminationListBean.DataBean item, int position);
    }

    public Context context;
    /**
     * May be null, in which case getItemCount reports 0; setData only swaps this reference.
     */
    public List<ExaminationListBean.DataBean> items;
    public OnItemClickListener listener;
    public int progressState;

    public ExaminationIntermediary(Context context, List<ExaminationListBean.DataBean> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<ExaminationListBean.DataBean> items) {
        this.items = items;
    }

    public void setProgressState(int progressState) {
        this.progressState = progressState;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // position must lie below getItemCount(); there is no null or range check here.
        return items.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Always 0, so every exam uses the same row layout whatever its kind.
        return 0;
    }

    @Override
    public ExamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against parent so its layout params apply, but with attachToRoot false because
        // RecyclerView adds the row itself.
        return new ExamViewHolder(LayoutInflater.from(context).inflate(R.layout.item_examination2, parent, false));
    }

    @Override
    public void onBindViewHolder(final ExamViewHolder holder, int position) {
        final ExaminationListBean.DataBean item = items.get(position);
        holder.tvTitle.setText(item.getTitle());
        // exam_times must take two format arguments, filled with getMemberNum() and then
        // getExamNum() in that order.
        holder.tvExamTime.setText(String.format(context.getString(R.string.exam_times), item.getMemberNum(), item.getExamNum()));
        // The score line shows only when a final score id exists; its text is still set below even
        // while hidden, so a recycled row never keeps an older score.
        holder.tvFinalScore.setVisibility(CommonUtils.isEmpty(item.getFinalScoreId()) ? View.GONE : View.VISIBLE);
        holder.tvFinalScore.setText(String.format(context.getString(R.string.exam_final_score), CommonUtils.formatScore(item.getFinalScore())));
        holder.tvBigOperator.setText(operatorText(item.getCustomItemType()));
        // One click listener serves all four views. It reads listener at tap time, so a listener
        // set after binding still works and a null one ignores taps. The position comes from
        // getAdapterPosition() at the tap, which RecyclerView reports as NO_POSITION (-1) while
        // the row's position is unknown, whereas item stays the one captured at bind.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, item, holder.getAdapterPosition());
                }
            }
        };
        holder.tvTitle.setOnClickListener(click);
        holder.tvBigOperator.setOnClickListener(click);
        holder.tvFinalScore.setOnClickListener(click);
        holder.llExamTime.setOnClickListener(click);
    }

    /** The button's word for a row kind: take, retake or make up the exam, see a result, or why not. */
    private static int operatorText(int kind) {
        // Kinds not listed, for example 5 or 30, fall to default and read exam_end; kind 7 or 8
        // gives exam_retake, 16 gives exam_make_up, and 0, 1 or 15 give exam_no_start.
        switch (kind) {
            case 2:
                return R.string.exam_start;
            case 7:
            case 8:
                return R.string.exam_retake;
            case 16:
                return R.string.exam_make_up;
            case 3:
            case 6:
            case 11:
            case 12:
            case 18:
            case 20:
            case 24:
            case 25:
                return R.string.exam_look_result;
            case 0:
            case 1:
            case 15:
                return R.string.exam_no_start;
            default:
                return R.string.exam_end;
        }
    }

    /**
     * Looks up its five views once when the holder is created, so each bind only sets text,
     * visibility and listeners.
     */
    public static class ExamViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvTitle;
        public final TextView tvBigOperator;
        public final TextView tvFinalScore;
        public final TextView tvExamTime;
        /**
         * The attempts row as a whole; taps anywhere on it reach the listener, not just taps on
         * its text.
         */
        public final LinearLayout llExamTime;

        public ExamViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvBigOperator = itemView.findViewById(R.id.tv_big_operator);
            tvFinalScore = itemView.findViewById(R.id.tv_final_score);
            tvExamTime = itemView.findViewById(R.id.tv_exam_time);
            llExamTime = itemView.findViewById(R.id.ll_exam_time);
        }
    }
}
