/*
 * Supplies rows for a header/footer RecyclerView adapter, one per answer file, showing each file's
 * name. The list is held by reference: setFiles swaps it and clearFiles empties it in place, so
 * the caller's list changes too, and neither notifies the adapter. Row clicks are forwarded from
 * each view holder to the listener set by setClickListener, together with the row position.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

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
import com.zalvodex.guorentong.myapplication.bean.AnswerFilesV2Bean;
import com.zalvodex.guorentong.myapplication.bean.CommunicationReplyListBean;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.List;

public class EssayQuestionFileV2Intermediary implements RecyclerViewHeaderFooterAdapter.ItemBinder<EssayQuestionFileV2Intermediary.DiscussFileViewHolder> {
    public Context context;
    public List<AnswerFilesV2Bean> files;
    public OnItemClickListener itemClickListener;
    public callback.OnItemClickListener clickListener;

    public EssayQuestionFileV2Intermediary(Context context, List<AnswerFilesV2Bean> files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public int getItemCount() {
        // Counts the list directly, so a list must be set before the adapter asks for a count.
        return files.size();
    }

    public void clearFiles() {
        // Skips the clear when the list is null or already empty, so calling it with no list set
        // does nothing.
        if (files != null && files.size() > 0)
            files.clear();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public DiscussFileViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_communication_discuss_file, null);
        return new DiscussFileViewHolder(view);
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    public void onBindViewHolder(EssayQuestionFileV2Intermediary.DiscussFileViewHolder discussFileViewHolder, int i) {
        AnswerFilesV2Bean answerFilesV2Bean = files.get(i);
        // Only the file name is bound; every row uses the same layout since getItemViewType always
        // returns 0.
        discussFileViewHolder.tvFile.setText(answerFilesV2Bean.getName());
    }

    public void setFiles(List<AnswerFilesV2Bean> files) {
        this.files = files;
    }

    public void setClickListener(callback.OnItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * An inner class, so the click handler reads clickListener when a row is tapped; a listener
     * set after rows are created still receives clicks.
     */
    public class DiscussFileViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_file)
        public TextView tvFile;
        public DiscussFileViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // With no listener set, the click is only tracked.
                    if (clickListener != null)
                        clickListener.onItemClick(v, getPosition());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, CommunicationReplyListBean.DataBean answer, int position);
    }
}
