/*
 * Supplies file rows to a RecyclerViewHeaderFooterAdapter, showing one of two file lists chosen by
 * a listType fixed at construction. Counting, binding and clearing all branch on that same value:
 * 44 reads dailyFiles, 47 reads communicationFiles, and any other value shows no rows. Each row
 * inflates item_communication_discuss_file and shows only a file name in tvFile. A tap on a row
 * goes to the OnItemClickListener from setItemClickListener, together with the row's position, and
 * is then reported to the Sensors Data tracking helper.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.CommunicationDescBean;
import com.zalvodex.guorentong.myapplication.bean.CommunicationReplyListBean;
import com.zalvodex.guorentong.myapplication.bean.DailyDescBean;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.List;

import callback.OnItemClickListener;

public class CommunicationDescFileIntermediary implements RecyclerViewHeaderFooterAdapter.ItemBinder<CommunicationDescFileIntermediary.DiscussFileViewHolder> {

    public Context context;
    /**
     * Only the list matching listType is read by count, bind and clear, so the other one may be
     * null without effect.
     */
    public List<DailyDescBean.DataBean.EntityBean.FileListBean> dailyFiles;
    public List<CommunicationDescBean.DataBean.VoBean.FileListBean> communicationFiles;
    public OnItemClickListener itemClickListener;
    public FileItemClickListener fileClickListener;
    /**
     * Final, so which list is shown never changes after construction; setFiles can replace both
     * lists but not this choice.
     */
    public final int listType;

    public CommunicationDescFileIntermediary(Context context, List<DailyDescBean.DataBean.EntityBean.FileListBean> dailyFiles,
                                             List<CommunicationDescBean.DataBean.VoBean.FileListBean> communicationFiles, int listType) {
        this.context = context;
        this.dailyFiles = dailyFiles;
        this.communicationFiles = communicationFiles;
        this.listType = listType;
    }

    @Override
    public int getItemCount() {
        // list type 44 shows the daily files, 47 the communication files
        if (listType == 44) {
            // The selected list must be non-null here, or the adapter's first count request throws
            // a NullPointerException.
            return dailyFiles.size();
        } else if (listType == 47) {
            return communicationFiles.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Always inserts into dailyFiles, whatever listType is. Under List.add rules the position must
     * lie between 0 and the current size.
     */
    public void addItem(int position, @NonNull DailyDescBean.DataBean.EntityBean.FileListBean item) {
        dailyFiles.add(position, item);
    }

    /**
     * Empties the stored list in place. Because the constructor and setFiles keep the caller's
     * list object, that object is emptied too. A null or already empty list is skipped.
     */
    public void clear() {
        if (listType == 44) {
            if (dailyFiles != null && dailyFiles.size() > 0) {
                dailyFiles.clear();
            }
        } else if (listType == 47) {
            if (communicationFiles != null && communicationFiles.size() > 0) {
                communicationFiles.clear();
            }
        }
    }

    @Override
    public DiscussFileViewHolder onCreateViewHolder(ViewGroup parent, int itemViewType) {
        // Every row uses this one layout, which matches getItemViewType always returning 0.
        View view = LayoutInflater.from(context).inflate(R.layout.item_communication_discuss_file, null);
        return new DiscussFileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DiscussFileViewHolder viewHolder, int position) {
        if (listType == 44) {
            // With listType 44 and position 2, the third daily file's getName() is shown. With 47,
            // the text comes from getFileName() on the communication bean instead.
            DailyDescBean.DataBean.EntityBean.FileListBean fileBean = dailyFiles.get(position);
            viewHolder.tvFile.setText(fileBean.getName());
        } else if (listType == 47) {
            CommunicationDescBean.DataBean.VoBean.FileListBean fileBean = communicationFiles.get(position);
            viewHolder.tvFile.setText(fileBean.getFileName());
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Only swaps the references; nothing in this method makes the list redraw.
     */
    public void setFiles(List<DailyDescBean.DataBean.EntityBean.FileListBean> dailyFiles, List<CommunicationDescBean.DataBean.VoBean.FileListBean> communicationFiles) {
        this.dailyFiles = dailyFiles;
        this.communicationFiles = communicationFiles;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setFileClickListener(FileItemClickListener fileClickListener) {
        this.fileClickListener = fileClickListener;
    }

    public class DiscussFileViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_file)
        public TextView tvFile;

        public DiscussFileViewHolder(View itemView) {
            super(itemView);
            // Fills tvFile from its @BindView ID. It has to run before onBindViewHolder writes to
            // tvFile.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The listener is read at click time, so one set after the rows exist still
                    // receives clicks. The position is also taken at click time.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, getPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Callback type stored by setFileClickListener; it is given a reply bean and a position.
     */
    public interface FileItemClickListener {
        void onItemClick2(View v, CommunicationReplyListBean.DataBean replyBean, int position);
    }
}
