/*
 * Binds the attachment files of a face-to-face essay answer into rows of a header/footer
 * RecyclerView adapter, one row per file showing its name. The binder holds the list by reference:
 * setFiles swaps it, and clearFiles empties it in place, which also empties the list the caller
 * passed in. Every row uses view type 0. A row tap is reported through the optional
 * ItemClickListener with the holder's position.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface;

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
import com.zalvodex.guorentong.myapplication.bean.CommunicationReplyListBean;
import com.zalvodex.guorentong.myapplication.bean.FaceHomeworkAttachmentInfo;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.List;


public class FaceProjectEssayQuestionAnswerFileIntermediary implements RecyclerViewHeaderFooterAdapter.ItemBinder<FaceProjectEssayQuestionAnswerFileIntermediary.DiscussFileViewHolder> {
    public Context context;
    /**
     * This is the caller's list object itself; getItemCount dereferences it, so it must be
     * non-null whenever the adapter counts rows.
     */
    public List<FaceHomeworkAttachmentInfo> files;
    public OnItemClickListener itemClickListener;
    /**
     * This is optional; while it is null, row taps are only tracked.
     */
    public callback.OnItemClickListener clickListener;

    public FaceProjectEssayQuestionAnswerFileIntermediary(Context context, List<FaceHomeworkAttachmentInfo> files) {
        this.context = context;
        this.files = files;
    }

    public void setOnItemClickListener(callback.OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public class DiscussFileViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_file)
        public TextView tvFile;

        /**
         * One listener is attached per holder and reads the position at tap time, so a recycled
         * holder reports its current row.
         */
        public DiscussFileViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(final View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(v, getPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public void clearFiles() {
        // This does nothing for a null or empty list; otherwise it empties the shared list in
        // place.
        if (files != null && files.size() > 0) {
            files.clear();
        }
    }

    @Override
    public DiscussFileViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // The row view is inflated without a parent, so the RecyclerView supplies its layout
        // params.
        View inflatedView = LayoutInflater.from(context).inflate(R.layout.item_communication_discuss_file, null);
        return new DiscussFileViewHolder(inflatedView);
    }

    @Override
    public void onBindViewHolder(DiscussFileViewHolder holder, int position) {
        // position indexes straight into files, so it must lie between 0 and size()-1.
        final FaceHomeworkAttachmentInfo file = files.get(position);
        holder.tvFile.setText(file.getFileName());
    }


    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * This only replaces the reference; the shown code does not trigger any refresh of the list.
     */
    public void setFiles(List<FaceHomeworkAttachmentInfo> files) {
        this.files = files;
    }

    public void setClickListener(callback.OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The callback carries a reply item along with the row view and its position.
     */
    public interface OnItemClickListener {
        void onItemClick(View itemView, CommunicationReplyListBean.DataBean item, int position);
    }
}
