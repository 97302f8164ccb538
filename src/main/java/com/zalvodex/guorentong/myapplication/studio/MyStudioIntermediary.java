/*
 * Binds a list of studio membership records into rows of item_my_studio for a RecyclerView adapter
 * that supports headers and footers. getItemCount and onBindViewHolder both read the shared
 * dataList, and each row shows a logo, a name, a date and, for pending or rejected entries, a
 * colored status label. A row click goes from the holder to the listener given to setListener,
 * together with the holder's position. setData and clearData replace or empty that same list, and
 * showRejectReason keeps at most one message dialog open at a time.
 */
package com.zalvodex.guorentong.myapplication.studio;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.MyStudioListBean;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.List;

import callback.OnItemClickListener;

import app.util.DateFormatUtils;
import app.util.CommonUtils;

/**
 *  我的工作室的适配器
 */

public class MyStudioIntermediary implements RecyclerViewHeaderFooterAdapter.ItemBinder<MyStudioIntermediary.LiveLessonViewHolder>{
    /**
     * The constructor and setData store the caller's list by reference, so clearData also empties
     * the caller's list.
     */
    public List<MyStudioListBean.DataBean> dataList;
    public Context context;
    /**
     * dialogBuilder and dialog keep the most recently built dialog so that showRejectReason can
     * close it before opening a new one.
     */
    public CustomBVideoDialog.VideoDialogBuilder dialogBuilder;
    public CustomBVideoDialog dialog;
    public String category;
    public OnItemClickListener listener;

    /**
     * These codes are compared with DataBean.getState() in onBindViewHolder. Codes 4 and 5 have no
     * case of their own and fall to the default branch.
     */
    public static final String STATE_IN_AUDIT = "1";//审核中
    public static final String STATE_JOINED = "2";//已加入
    public static final String STATE_REJECTED = "3";//已拒绝
    public static final String STATE_CODE_4 = "4";

    public static final String STATE_CODE_5 = "5";


    public MyStudioIntermediary(Context context,List<MyStudioListBean.DataBean> dataList,String category){
        this.context = context;
        this.dataList = dataList;
        this.category = category;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getItemCount() {
        // dataList must be non-null here, because size() is called on it without a check.
        return dataList.size();
    }

    public void clearData(){
        // On a null or empty list this does nothing. Otherwise it clears the same list object the
        // caller passed in.
        if (dataList != null && dataList.size() > 0) {
            dataList.clear();
        }
    }
    @Override
    public MyStudioIntermediary.LiveLessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ButterKnife binds the row's views in the LiveLessonViewHolder constructor, not here.
        View parentView = LayoutInflater.from(context).inflate(R.layout.item_my_studio,parent,false);
        return new LiveLessonViewHolder(parentView);
    }
    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so there is only one view type.
        return 0;
    }
    @Override
    public void onBindViewHolder(final LiveLessonViewHolder holder, final int position) {
        // position indexes dataList directly, so it must lie between 0 and size-1.
        MyStudioListBean.DataBean dataBean = dataList.get(position);
        ImageLoader.getInstance().loadImage(context, dataBean.getLogoPath(), holder.ivImage, 5);
        String insName = dataBean.getInsName();

        String state = dataBean.getState();   //用户工作室状态 1申请中 2已加入工作室 3申请被拒绝
        // The state codes below apply only when state is non-empty; otherwise the row shows the name alone.
        if (!CommonUtils.isEmpty(state)){

            // For example, "1" shows an orange in-audit label with the apply date plus 申请. "2"
            // hides the label and shows the join date plus 加入. "4" falls to default and shows the
            // join date with no suffix.
            switch (state){
                case STATE_IN_AUDIT:  //审核中
                    holder.tvReviewState.setVisibility(View.VISIBLE);
                    String inAudit = context.getString(R.string.in_audit);
                    holder.tvTitle.setText(insName);
                    // The apply time is formatted as yyyy-MM-dd, for example 2020-03-15, before
                    // the suffix is appended.
                    holder.tvTime.setText(DateFormatUtils.formatDate(dataBean.getApplyTime(),"yyyy-MM-dd")+"申请");

                    holder.tvReviewState.setText(context.getString(R.string.in_audit));
                    holder.tvReviewState.setTextColor(context.getResources().getColor(R.color.color_ff8c00));
                    break;
                case STATE_JOINED:
                    // The label is hidden explicitly because holders are reused, and a reused
                    // holder may still have the label made visible by a pending or rejected row.
                    holder.tvReviewState.setVisibility(View.GONE);
                    holder.tvTitle.setText(insName);
                    holder.tvTime.setText(DateFormatUtils.formatDate(dataBean.getJoinTime(),"yyyy-MM-dd")+"加入");
                    break;
                case STATE_REJECTED:  //申请被拒绝
                    holder.tvReviewState.setVisibility(View.VISIBLE);
                    String errorTip = context.getString(R.string.no_pass);
                    holder.tvTitle.setText(insName);
                    holder.tvTime.setText(DateFormatUtils.formatDate(dataBean.getApplyTime(),"yyyy-MM-dd")+"申请");

                    // The rejected label uses fixed text in red rather than the no_pass string
                    // read above.
                    holder.tvReviewState.setText("审核未通过");
                    holder.tvReviewState.setTextColor(context.getResources().getColor(R.color.color_ff3200));
                    break;
                default:
                    holder.tvReviewState.setVisibility(View.GONE);
                    holder.tvTitle.setText(insName);
                    // Unlike the other branches, no suffix follows the date here.
                    holder.tvTime.setText(DateFormatUtils.formatDate(dataBean.getJoinTime(),"yyyy-MM-dd"));
                    break;
            }
        } else {
            holder.tvReviewState.setVisibility(View.GONE);
            holder.tvTitle.setText(insName);
            holder.tvTime.setText("");
        }
    }
    /**
     * 显示原因
     */
    private void showRejectReason(String errorTip){
        // Closing the previous dialog first keeps only one dialog on screen.
        if (dialog != null)
            dialog.dismiss();
        dialogBuilder = new CustomBVideoDialog.VideoDialogBuilder(context);
        dialogBuilder.setTitle(context.getString(R.string.examing_no_pass_reason));
        dialogBuilder.setMessage(errorTip);
        dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed first, and then the button press is reported to the
                // analytics helper.
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        dialog = dialogBuilder.create(2);
        // A touch outside the dialog does not close it, so only the OK button does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    /**
     * Only the references are swapped here. Nothing in this method refreshes the views.
     */
    public void setData(List<MyStudioListBean.DataBean> dataList, String category) {
        this.category = category;
        this.dataList = dataList;
    }
    /**
     * ButterKnife.bind fills these public fields from the listed ids when the holder is
     * constructed.
     */
    public class LiveLessonViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_image)
        public ImageView ivImage;
        @BindView(R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.tv_time)
        public TextView tvTime;
        @BindView(R.id.rl_main_item)
        public RelativeLayout rlMainItem;
        @BindView(R.id.tv_review_state)
        public TextView tvReviewState;
        public LiveLessonViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The click listener is set once per holder, and it reads the adapter's listener field
            // at click time, so a listener set later still takes effect for existing rows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        // getPosition reports the holder's position at the moment of the click,
                        // not the position it was bound at.
                        listener.onItemClick(v, getPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the listener field of the given instance, which is null until setListener is called.
     */
    public static OnItemClickListener getListener(MyStudioIntermediary studioIntermediary) {
        return studioIntermediary.listener;
    }
}
