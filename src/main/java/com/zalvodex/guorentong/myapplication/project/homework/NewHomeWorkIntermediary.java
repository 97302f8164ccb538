/*
 * The rows of an item's homework list (NewHomeWorkActivity, NewResearchResultActivity): the
 * homework's name, its score once marked, and its buttons by btnDisplay: 0 answer, 1 handed in
 * (look, or withdraw), 2 marked (look at the score), 3 sent back (answer again, or read why). A
 * tap on the row goes to the item listener with its position; a tap on a button goes to the
 * operate listener with the row.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.HomeWorkListBean;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.List;

import app.util.CommonUtils;
import callback.OnItemClickListener;

/**
 * Binds one row per entry of items, picking button labels and visibility from the entry's
 * btnDisplay code, and routes clicks to two optional listeners. The outer
 * RecyclerViewHeaderFooterAdapter calls getItemCount, onCreateViewHolder and onBindViewHolder.
 * items and the listeners are shared mutable state that setData and the setters replace. Clicks
 * are resolved when they happen: a button passes the holder's current adapter position, and a row
 * tap looks the entry up again in items.
 */
public class NewHomeWorkIntermediary implements RecyclerViewHeaderFooterAdapter.ItemBinder<NewHomeWorkIntermediary.HomeworkViewHolder> {
    public interface ItemOperateListener {
        void onOperate(View view, HomeWorkListBean.DataBean dataBean, int position);
    }

    public Context context;
    /**
     * May be null, in which case getItemCount reports 0 rows.
     */
    public List<HomeWorkListBean.DataBean> items;
    public OnItemClickListener itemClickListener;
    public ItemOperateListener operateListener;
    /** The item's progress state from the last progress response. */
    public int projectState;

    public NewHomeWorkIntermediary(Context context, List<HomeWorkListBean.DataBean> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Only swaps the list reference. Nothing here notifies the adapter, so the caller must refresh
     * it for the rows to change.
     */
    public void setData(List<HomeWorkListBean.DataBean> items) {
        this.items = items;
    }

    public void setProjectState(int projectState) {
        this.projectState = projectState;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemOperateListener(ItemOperateListener listener) {
        this.operateListener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // One row layout serves every entry.
        return 0;
    }

    @Override
    public HomeworkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeworkViewHolder(LayoutInflater.from(context).inflate(R.layout.item_new_homework, parent, false));
    }

    @Override
    public void onBindViewHolder(final HomeworkViewHolder holder, int position) {
        final HomeWorkListBean.DataBean item = items.get(position);
        // Worked case: btnDisplay 3 hides the score, labels the big button "answer again", and
        // shows the small one with the back-reason text. Any code other than 1 to 3 gets the plain
        // answer label and no small button.
        int button = item.getBtnDisplay();
        holder.tvTitle.setText(item.getName());
        holder.tvScore.setVisibility(button == 2 ? View.VISIBLE : View.GONE);
        // The score text is set on every bind even when hidden, so a recycled row never keeps
        // another entry's score.
        holder.tvScore.setText(String.format(context.getString(R.string.exam_final_score), CommonUtils.formatScore(item.getMemberScore())));
        holder.tvBigOperator.setText(button == 1 || button == 2 ? R.string.homework_look
                : button == 3 ? R.string.homework_answer_again : R.string.homework_answer);
        holder.tvSmallOperator.setVisibility(button == 1 || button == 3 ? View.VISIBLE : View.GONE);
        // This text is visible only for 1 or 3, so the else branch is the back-reason label for 3.
        holder.tvSmallOperator.setText(button == 1 ? R.string.withdraw : R.string.homework_back_reason);
        View.OnClickListener operate = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operateListener != null) {
                    // Both buttons share this listener, and the receiver tells them apart by v.
                    // getAdapterPosition is read at click time, so it follows moves, but it is
                    // RecyclerView.NO_POSITION (-1) while the row is being removed.
                    operateListener.onOperate(v, item, holder.getAdapterPosition());
                }
            }
        };
        holder.tvBigOperator.setOnClickListener(operate);
        holder.tvSmallOperator.setOnClickListener(operate);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // indexOf finds the entry by equals in the current list. It returns -1 if
                    // setData has since dropped the entry, and the first match if equal entries
                    // repeat.
                    itemClickListener.onItemClick(v, items.indexOf(item));
                }
            }
        });
    }

    public static class HomeworkViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvTitle;
        public final TextView tvScore;
        public final TextView tvBigOperator;
        public final TextView tvSmallOperator;

        public HomeworkViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            // The score view has id tv_final_score in item_new_homework; if that id is missing,
            // the field is null and binding throws NullPointerException.
            tvScore = itemView.findViewById(R.id.tv_final_score);
            tvBigOperator = itemView.findViewById(R.id.tv_big_operator);
            tvSmallOperator = itemView.findViewById(R.id.tv_small_operator);
        }
    }
}
