/*
 * Fills rows of a live-course list for the ItemBinder contract of RecyclerViewHeaderFooterAdapter.
 * getItemCount and onBindViewHolder read the shared dataList, and each bind turns one DataBean
 * into the thumbnail, title, time range, studied minutes, lesson-count label and a state line
 * chosen by lessonState. The list is the caller's own object: setDataList swaps it and clear
 * empties it. Clicks on a row go from the holder to the outer listener field, which is read when
 * the click happens.
 */
package com.zalvodex.guorentong.myapplication.project.live;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.DailyRecordListBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectLiveListBean;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.List;

import span.RoundBackgroundSpan;

import callback.OnItemClickListener;

import app.util.CommonUtils;

/**
 * Description:直播课
 */
public class ProjectLiveCourseIntermediary implements RecyclerViewHeaderFooterAdapter.ItemBinder<ProjectLiveCourseIntermediary.ProjectLiveViewHolder> {
    /**
     * Used to inflate rows, load images and read strings, colors and dimensions.
     */
    public Context context;
    /**
     * Stored as passed, not copied; it must be non-null before getItemCount or onBindViewHolder
     * run.
     */
    public List<ProjectLiveListBean.DataBean> dataList;
    public OnItemClickListener listener;
    public static final String TAG_LIVE = "1";
    public static final String TAG_UPCOMING = "2";
    public static final String TAG_ENDED = "3";
    public static final String TAG_REPLAY = "4";
    /**
     * Values matched against lessonState in onBindViewHolder; any other value takes the default
     * branch, which hides both time and state.
     */
    public static final int STATE_LIVE = 1;
    public static final int STATE_UPCOMING = 2;
    public static final int STATE_ENDED = 3;

    public ProjectLiveCourseIntermediary(Context context, List<ProjectLiveListBean.DataBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one view type, so onCreateViewHolder ignores viewType.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getItemCount() {
        // A null dataList makes this throw NullPointerException.
        return dataList.size();
    }

    public void clear() {
        // Because the reference is shared, this also empties the list the caller holds; a null
        // list is left as it is.
        if (dataList != null && dataList.size() > 0) {
            dataList.clear();
        }
    }

    @Override
    public ProjectLiveCourseIntermediary.ProjectLiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_project_live, parent, false);
        return new ProjectLiveCourseIntermediary.ProjectLiveViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProjectLiveCourseIntermediary.ProjectLiveViewHolder holder, int position) {
        // position must lie within dataList.
        ProjectLiveListBean.DataBean bean = dataList.get(position);
        ImageLoader.getInstance().loadImage(context, bean.getLogoPath(), holder.ivImage, 2);
        bean.getLiveState();
        int lessonState = bean.getLessonState();
        long startTime = bean.getStartTime(); //开始时间
        long endTime = bean.getEndTime();  //结束时间
        // Progress is parsed as an integer and divided by 60 with integer division, so "150" shows
        // 2 minutes; a non-numeric progress makes parseInt throw.
        holder.tvStudyTime.setText(String.format("已学%s分钟", Integer.parseInt(bean.getProgress()) / 60));
        // Only the text is final here; the switch below sets tvTime's visibility again for every
        // lessonState.
        if (startTime > 0 && endTime > 0) { // 开始时间和结束时间都大于0 则显示直播时间
            holder.tvTime.setVisibility(View.VISIBLE);
            holder.tvTime.setText(CommonUtils.formatTime(startTime) + " 至 " + CommonUtils.formatTime(endTime));
        } else { // 否则不显示直播时间
            holder.tvTime.setVisibility(View.GONE);
        }

        int lessonCount = bean.getLessonCount();

        // A zero or negative count hides the label, so a recycled row never keeps a previous row's
        // count.
        if (lessonCount > 0) {
            holder.tvImageLabel.setText(String.format(context.getResources().getString(R.string.lesson_count_1), lessonCount));
            holder.tvImageLabel.setVisibility(View.VISIBLE);
        } else {
            holder.tvImageLabel.setVisibility(View.GONE);
        }

        // Each branch sets title and visibility of tvTime and tvState, so a recycled holder does
        // not keep the previous row's state.
        switch (lessonState) {
            case STATE_LIVE: // 直播中
                holder.tvTitle.setText(bean.getName());
                holder.tvTime.setVisibility(startTime > 0 && endTime > 0 ? View.VISIBLE : View.GONE);
                holder.tvState.setText("直播中");
                holder.tvState.setTextColor(context.getResources().getColor(R.color.color_ff07cb99));
                holder.tvState.setVisibility(View.VISIBLE);
                break;
            case STATE_UPCOMING:
                holder.tvTitle.setText(bean.getName());
                holder.tvTime.setVisibility(startTime > 0 && endTime > 0 ? View.VISIBLE : View.GONE);
                // With no positive next start time there is no date to show, so the state line is
                // hidden.
                if (bean.getNextStartTime() > 0) {
                    holder.tvState.setVisibility(View.VISIBLE);
                    holder.tvState.setText(String.format("下节课(%s)", CommonUtils.formatDateTime(bean.getNextStartTime())));
                    holder.tvState.setTextColor(context.getResources().getColor(R.color.color_999999));
                } else {
                    holder.tvState.setVisibility(View.GONE);
                }
                break;
            case STATE_ENDED: // 已结束
                String label = context.getString(R.string.project_live_end);
                RoundBackgroundSpan span = new RoundBackgroundSpan(context, context.getResources().getColor(R.color.gray_99), context.getResources().getColor(R.color.white), label);
                span.setTextSize(context.getResources().getDimension(R.dimen.dp_15));
                span.setCornerRadius(5);
                String title = bean.getName();
                // A one-character placeholder goes first so the span, built with the end label,
                // covers only index 0 to 1 and the title text follows from index 1.
                SpannableString ss = new SpannableString("1" + title);
                ss.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvTitle.setText(ss);
                holder.tvTime.setVisibility(startTime > 0 && endTime > 0 ? View.VISIBLE : View.GONE);
                holder.tvState.setVisibility(View.VISIBLE);
                holder.tvState.setVisibility(View.GONE);
                break;
            // Unknown states show only the plain title.
            default:
                holder.tvTitle.setText(bean.getName());
                holder.tvTime.setVisibility(View.GONE);
                holder.tvState.setVisibility(View.GONE);

        }
    }

    /**
     * Not static, so the click handler can read the adapter's listener field.
     */
    public class ProjectLiveViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_image)
        public ImageView ivImage; // 缩略图
        @BindView(cn.jzvd.R.id.tv_title)
        public TextView tvTitle; // 标题
        @BindView(com.zalvodex.guorentong.buildingedu.R.id.tv_time)
        public TextView tvTime; // 时间
        @BindView(R.id.tv_study_time)
        public TextView tvStudyTime; // 学习时间
        @BindView(R.id.ll_study_info)
        public LinearLayout llStudyInfo; // 学习相关信息
        @BindView(R.id.rl_body)
        public RelativeLayout rlBody;
        @BindView(com.zalvodex.guorentong.buildingedu.R.id.tv_state)
        public TextView tvState; // 状态 直播中
        @BindView(R.id.tv_image_label)
        public TextView tvImageLabel;

        public ProjectLiveViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields; they are null until this runs.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after rows exist still gets
                    // clicks; with none set, the click is only tracked.
                    if (listener != null) {
                        listener.onItemClick(v, getPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Replaces only the reference; later clear calls act on this new list.
     */
    public void setDataList(List<ProjectLiveListBean.DataBean> dataList) {
        this.dataList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public ItemClickCallback itemClickCallback;

    public void setItemClickCallback(ItemClickCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    public interface ItemClickCallback {
        void onItemClick(View view, DailyRecordListBean.DataBean dataBean, int position);
    }
}
