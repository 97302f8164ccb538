/*
 * Binds the attachment files of a face-to-face essay question into rows of a header/footer
 * RecyclerView adapter, showing each file's name in its own row. The list is shared with the
 * caller, not copied: setFiles replaces it, and clearFiles empties it in place, so the caller's
 * list empties too. All rows share view type 0. Tapping a row forwards the row view and the
 * holder's position to the optional ItemClickListener.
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


public class FaceProjectEssayQuestionQuestionFileIntermediary implements RecyclerViewHeaderFooterAdapter.ItemBinder<FaceProjectEssayQuestionQuestionFileIntermediary.DiscussFileViewHolder> {
    public Context context;
    /**
     * This is the caller's list object itself; getItemCount calls size() on it, so it must not be
     * null when rows are counted.
     */
    public List<FaceHomeworkAttachmentInfo> files;
    public OnItemClickListener itemClickListener;
    /**
     * This is optional; when it is null, a row tap is only tracked.
     */
    public callback.OnItemClickListener clickListener;

    public FaceProjectEssayQuestionQuestionFileIntermediary(Context context, List<FaceHomeworkAttachmentInfo> files) {
        this.context = context;
        this.files = files;
    }

    public class DiscussFileViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_file)
        public TextView tvFile;

        /**
         * The click listener is set once per holder, and getPosition() is read at tap time, so
         * recycled holders report the row they currently show.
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
        // This is a no-op on a null or empty list; otherwise it clears the shared list in place.
        if (files != null && files.size() > 0) {
            files.clear();
        }
    }

    @Override
    public DiscussFileViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // The row is inflated with a null parent, so its layout params come from the RecyclerView.
        View inflatedView = LayoutInflater.from(context).inflate(R.layout.item_communication_discuss_file, null);
        return new DiscussFileViewHolder(inflatedView);
    }

    @Override
    public void onBindViewHolder(DiscussFileViewHolder holder, int position) {
        // position is used as a direct index into files, so it must be between 0 and size()-1.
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
     * This swaps the reference only; the shown code does not refresh any rows.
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
     * The callback takes a reply item along with the row view and its position.
     */
    public interface OnItemClickListener {
        void onItemClick(View itemView, CommunicationReplyListBean.DataBean item, int position);
    }
}
