/*
 * Shows one project item's exams as a paged list, with the user's study progress for that item in
 * the header. Each load first runs loadStudyProgress, which stores progressState, updates the
 * title and header views and then calls loadExamList. loadExamList fetches five exams per page,
 * tags each one with a customItemType through assignItemTypes, then either replaces or extends
 * examItems before refreshList hands the list to the ExaminationIntermediary. The action code 7, 8
 * or 9 that is passed along this chain decides three things: whether the loading view shows,
 * whether the refresh spinner stops, and whether a page replaces or appends. Row clicks switch on
 * the stored customItemType to show a toast, open a dialog or start HomeworkDescActivity.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.ExaminationListBean;
import com.zalvodex.guorentong.myapplication.bean.StudyProgressBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.homework.HomeworkDescActivity;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import api.HttpClientProvider;

import comment.CommentApi;

import comment.ApiCallback;
import comment.CourseStatusBinder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import callback.JsonResponseHandler;

import app.util.ClickUtils;
import app.util.JsonParser;
import app.util.LogUtils2;
import app.util.CommonUtils;
import app.util.UrlConfig;

/**
 * Acts as its own click listener for the header attention icon. Row clicks go through the
 * intermediary's listener instead.
 */
public class ExaminationActivity extends BaseLoadingActivity implements View.OnClickListener{
    public ImageView leftIcon, rightIcon;
    @BindView(R.id.rv_discuss)
    public RecyclerView rvExamination;
    /**
     * Holds the rows that are shown. Actions 7 and 8 swap this for a new list object, so
     * refreshList must call setData again for the intermediary to see the new reference.
     */
    public List<ExaminationListBean.DataBean> examItems = new ArrayList<>();
    public ExaminationIntermediary intermediary;
    /**
     * projectId comes from User in onCreate. title starts from the intent and is overwritten by
     * the progress response.
     */
    public String projectId,title, formattedTitle;;
    /**
     * Both are read from ExaminationContent in onCreate. They are sent to the detail screen as
     * string extras, and itemId is also a request parameter for the exam list.
     */
    public long segmentId, itemId;
    public LinearLayoutManager layoutManager;
    public RecyclerViewHeaderFooterAdapter adapter;
    public ExaminationListBean examListBean;
    /**
     * pageNum is 1-based. It is reset by reloadFirstPage and raised by loadNextPage before the
     * request goes out. totalCount is parsed from the page block of each list response.
     */
    public int pageNum = 1, totalCount;
    /**
     * loadingMore is set when a next page is requested and cleared only in hideFooter. It keeps
     * repeated idle scroll events from firing duplicate requests.
     */
    public boolean loadingMore = false, firstLoad = true;
    /**
     * Footer views are inflated once in initFooter and attached to the adapter in
     * initRecyclerView.
     */
    public View footerView;
    public RelativeLayout footerLayout;
    public TextView footerText;
    public ProgressBar footerProgress;
    @BindView(R.id.iv_attention)
    public ImageView ivAttention;
    @BindView(R.id.tv_require)
    public TextView tvRequire;
    @BindView(R.id.tv_achieve)
    public TextView tvAchieve;
    @BindView(R.id.tv_finish)
    public TextView tvFinish;
    @BindView(R.id.pb_rate)
    public CustomProgressBar pbRate;
    @BindView(R.id.tv_rate)
    public TextView tvRate;
    /** The header's exam note, hidden when the list gives way to a message. */
    @BindView(R.id.tv_must_exam)
    public TextView must_examTextView;
    /**
     * Set on a successful progress response. onClick reads it to open the attention detail.
     */
    public StudyProgressBean progressBean;

    /**
     * progressState is compared with these in assignItemTypes, and only STATE_0, STATE_1 and
     * STATE_2 are tested there.
     */
    public static final int STATE_0 = 0;//未开始
    public static final int STATE_1 = 1;
    public static final int STATE_2 = 2;
    public static final int STATE_3 = 3;
    public static final int STATE_4 = 4;
    public static final int STATE_5 = 5;
    public static final int STATE_5_ALT = 5;

    /**
     * Compared with viewDetailsMode. A value of 0, MODE_1 and any other value each pick a
     * different item type.
     */
    public static final int MODE_1 = 1;//允许查看答案
    public static final int MODE_2 = 2;//允许查看答卷


    /**
     * assignItemTypes stores these values as the bean's customItemType. handleExamState and
     * handleFinalScoreClick then switch on the raw integers, so the numbers here must stay in step
     * with those case labels.
     */
    public static final int CUSTOM_TYPE_0 = 0;
    public static final int CUSTOM_TYPE_1 = 1;
    public static final int CUSTOM_TYPE_2 = 2;
    public static final int CUSTOM_TYPE_3 = 3;
    public static final int CUSTOM_TYPE_4 = 4;
    public static final int CUSTOM_TYPE_5 = 5;
    public static final int CUSTOM_TYPE_6 = 6;
    public static final int CUSTOM_TYPE_7 = 7;
    public static final int CUSTOM_TYPE_8 = 8;
    public static final int CUSTOM_TYPE_9 = 9;
    public static final int CUSTOM_TYPE_10 = 10;
    public static final int CUSTOM_TYPE_11 = 11;
    public static final int CUSTOM_TYPE_12 = 12;
    public static final int CUSTOM_TYPE_13 = 13;
    public static final int CUSTOM_TYPE_14 = 14;
    public static final int CUSTOM_TYPE_15 = 15;
    public static final int CUSTOM_TYPE_16 = 16;
    public static final int CUSTOM_TYPE_17 = 17;
    public static final int CUSTOM_TYPE_18 = 18;
    public static final int CUSTOM_TYPE_19 = 19;
    public static final int CUSTOM_TYPE_20 = 20;
    public static final int CUSTOM_TYPE_21 = 21;
    public static final int CUSTOM_TYPE_22 = 22;
    public static final int CUSTOM_TYPE_23 = 23;
    public static final int CUSTOM_TYPE_24 = 24;
    public static final int CUSTOM_TYPE_25 = 25;
    public static final int CUSTOM_TYPE_26 = 26;
    public ExaminationContent examContent;
    /**
     * Copied from the progress response before loadExamList runs, so that assignItemTypes tags
     * each page against the current progress.
     */
    public int progressState;
    /**
     * A fresh client is taken from HttpClientProvider for every request and stored here.
     */
    public AsyncHttpClient httpClient4;
    /**
     * Both dialog helpers dismiss the current dialog before building a new one, so only one is
     * ever showing.
     */
    public CustomBVideoDialog.VideoDialogBuilder dialogBuilder;
    public CustomBVideoDialog dialog;
    /**
     * type 0, 1 or 2 picks the word placed into exam_category_tips, and any other type leaves the
     * message unset. Confirming calls openExamDetail with the same type, so all three land in its
     * first branch, the one that sends the item id as submitExamId.
     */
    private void showExamConfirmDialog(final ExaminationListBean.DataBean bean, final int type){
        final int examType = bean.getExamType();
        if(dialog !=null){
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.VideoDialogBuilder(this);
        if(type ==0){
            dialogBuilder.setMessage(String.format(getString(R.string.exam_category_tips), "考试"));
        } else if (type==1) {
            dialogBuilder.setMessage(String.format(getString(R.string.exam_category_tips), "重考"));
        } else if (type==2) {
            dialogBuilder.setMessage(String.format(getString(R.string.exam_category_tips), "补考"));
        }

        dialogBuilder
                .setPositiveButton(getString(R.string.confirm),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int which) {
                                openExamDetail(bean, type);
                                dialog.dismiss();
                            }
                        }
                );
        dialogBuilder
                .setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        // The two dialog helpers pass different arguments to create: 0 here and 1 in
        // showExamInfoDialog.
        dialog = dialogBuilder.create(0);
        // The dialog can only be closed with its buttons, because touches outside it are ignored.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Inflates dialog_homework and fills its first line with examNum and memberNum. The tips line
     * is hidden when examNum is 1. Otherwise it is built by joining strings: resitMode 0 and
     * scoreMode 0 each pick one tip, and any other value picks the other. For example, examNum 3,
     * resitMode 0 and scoreMode 1 give important_tips, then no_pass_can_resit_exam, then
     * highest_score_act_as_final_score.
     */
    @SuppressLint("StringFormatMatches")
    private void showExamInfoDialog(int examNum, int memberNum, int resitMode, int scoreMode){
        if(dialog !=null){
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.VideoDialogBuilder(this);
        //基本信息设置
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.dialog_homework, null);
        TextView tvScore = (TextView) view.findViewById(R.id.tv_score_desc);
        TextView tvStudyTime = (TextView) view.findViewById(R.id.tv_study_time_desc);
        tvStudyTime.setVisibility(View.VISIBLE);
        tvScore.setText(String.format(getString(R.string.exam_time_attention), examNum, memberNum));
        if(examNum==1){
            tvStudyTime.setVisibility(View.GONE);
        }else{
            String text="";
            text+=getString(R.string.important_tips);
            if(resitMode==0){//不及格可补考
                text+=getString(R.string.no_pass_can_resit_exam);
            }else{//随机可重考
                text+=getString(R.string.random_can_resit_exam);
            }
            if(scoreMode==0){//最终成绩为最终得分
                text+=getString(R.string.final_score_act_as_final_score);
            }else{//最终成绩为最高得分
                text+=getString(R.string.highest_score_act_as_final_score);
            }
            tvStudyTime.setText(text);
            tvStudyTime.setVisibility(View.VISIBLE);
        }
        dialogBuilder.setContentView(view);
        dialogBuilder
                .setPositiveButton(getString(R.string.know),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int which) {
                                dialog.dismiss();
                            }
                        }
                );

        dialog = dialogBuilder.create(1);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Shows the spinner and the loading text. The footer row is made INVISIBLE rather than GONE
     * when needsMoreContent finds that everything already fits on screen. The null checks guard
     * against calls made before initFooter.
     */
    private void showLoadingFooter() {
        if (footerLayout != null) {
            if (needsMoreContent()){
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (footerText != null)
            footerText.setText(R.string.loading);
        if (footerProgress != null)
            footerProgress.setVisibility(View.VISIBLE);
    }
    /**
     * Same visibility rule as showLoadingFooter, but it hides the spinner and shows the
     * no-more-data text.
     */
    private void showNoMoreFooter() {
        if (footerLayout != null) {
            if (needsMoreContent()){
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (footerProgress != null)
            footerProgress.setVisibility(View.GONE);
        if (footerText != null)
            footerText.setText(R.string.no_more_data);
    }

    /**
     * Body layout handed to BaseLoadingActivity.
     */
    @Override
    public int getContentLayoutId() {
        return R.layout.activity_communication_discuss;
    }

    /**
     * Header layout handed to BaseLoadingActivity.
     */
    @Override
    public int getHeadLayoutId() {
        return R.layout.activity_course_header;
    }

    /**
     * Needs examContent to be set already, because examContent.getType() is dereferenced here. The
     * status views are bound with zero values first, and loadStudyProgress later fills them in
     * with updateStatusViews.
     */
    private void initView(){
        CourseStatusBinder.getInstance().bindAttentionViews(this,ivAttention,tvAchieve);
        lineView.setVisibility(View.GONE);
        if(!CommonUtils.isEmpty(title)){
            formattedTitle = String.format(getString(R.string.item_title), title);
            titleText.setText(formattedTitle);
        }else{
            titleText.setText(getString(R.string.course_title_exam));
        }

        CourseStatusBinder.getInstance().bindStatusViews(this, examContent.getType(), 0, 0, 0, 0, 2, tvRequire, tvFinish, tvAchieve,pbRate, tvRate);

    }
    /**
     * Must run after initRecyclerView, because the listeners use intermediary, layoutManager and
     * adapter.
     */
    private void initListeners() {
        ivAttention.setOnClickListener(this);
        //滑动事件
        rvExamination.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Besides the position check, a next page loads only when the scroll has settled,
                // no page is in flight, the list is not empty, and totalCount exceeds the rows
                // held. For example, with totalCount 12 and 10 rows held, page 3 is requested.
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();// 获取可显示的最后一个项的position
                int itemCount = examItems.size()+adapter.getHeaderCount()+adapter.getFooterCount();

                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastVisibleItemPosition >= itemCount - 1 && !loadingMore && totalCount>examItems.size() && examItems.size()>0) {
                    // Set before the request so later idle events are skipped until hideFooter
                    // clears it.
                    loadingMore = true;
                    loadNextPage();
                } else if (totalCount == examItems.size()){
                    showNoMoreFooter();
                }
            }
        });
        intermediary.setOnItemClickListener(new ExaminationIntermediary.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ExaminationListBean.DataBean item, int position) {
                // Drops a click that follows too closely on the previous one.
                if(ClickUtils.isFastClick()){
                    return;
                }
                int mode = item.getBtnDisplay();
                int state = item.getExamState();
                int examType = item.getExamType();
                int viewMode = item.getViewDetailsMode();

                int dataType = item.getCustomItemType();
                // The clicked child view picks the action. The time row opens the info dialog, the
                // title or status opens handleExamState, and the final score opens
                // handleFinalScoreClick. The last two are given the type that assignItemTypes
                // stored.
                switch (view.getId()){
                    case R.id.ll_exam_time://考试时间
                        showExamInfoDialog(item.getExamNum(),item.getMemberNum(),item.getResitMode(),item.getScoreMode());
                        break;
                    // This case is matched against a tv_title id from the cn.jzvd R class.
                    case cn.jzvd.R.id.tv_title://考试名称
                    case R.id.tv_big_operator://考试状态

                        handleExamState(item,dataType);
                        break;
                    case R.id.tv_final_score://最终得分
                        handleFinalScoreClick(item,dataType);
                        break;
                }
            }

        });
    }

    /**
     * Turns a customItemType into a toast, a confirm dialog or a detail screen. Types 2, 7/8 and
     * 16 open the dialog with types 0, 1 and 2. Types 3, 11 and 18 open detail index 3, and 6, 12,
     * 20, 24 and 25 open index 4. Type 22, which assignItemTypes uses as its fallback, has no case
     * and reaches the exam_unknow toast.
     */
    private void handleExamState(ExaminationListBean.DataBean itemBean, int dataType) {
        switch (dataType) {
            case 0://未到考试状态
                CommonUtils.showToast(this,getString(R.string.project_no_start));
                return;
            case 1://考试未开始
                CommonUtils.showToast(this,getString(R.string.exam_no_start));
                return;
            case 2:
                showExamConfirmDialog(itemBean,0);
                return;
            case 3:
                openExamDetail(itemBean, 3);
                return;
            case 4:
            case 5:
            case 10:
            case 13:
            case 17:
            case 19:
            case 23:
            case 26:
                CommonUtils.showToast(this,getString(R.string.exam_no_allow_look));
                return;
            case 6:
            case 12:
                openExamDetail(itemBean, 4);
                return;
            case 7:
            case 8:
                showExamConfirmDialog(itemBean,1);
                return;
            case 9:
                CommonUtils.showToast(this,getString(R.string.exam_end));
                return;
            case 11:
                openExamDetail(itemBean, 3);
                return;
            case 14://考试项目未在有效期内
                CommonUtils.showToast(this,getString(R.string.exam_project_end));
                return;
            case 15://补考未开始
                CommonUtils.showToast(this,getString(R.string.make_up_exam_no_start));
                return;
            case 16:
                showExamConfirmDialog(itemBean,2);
                return;
            case 18:
                openExamDetail(itemBean, 3);
                return;
            case 20:
                openExamDetail(itemBean, 4);
                return;
            case 21://补考已结束
                CommonUtils.showToast(this,getString(R.string.make_up_exam_end));
                return;
            case 24:
            case 25:
                openExamDetail(itemBean, 4);
                return;
            default:
                CommonUtils.showToast(this,getString(R.string.exam_unknow));
                return;
        }
    }

    /**
     * Hands the current list reference to the intermediary and redraws the adapter. If examItems
     * is null, the network error view shows instead.
     */
    private void refreshList() {

        if(examItems!=null){
            intermediary.setData(examItems);
            adapter.notifyDataSetChanged();
        }else{
            showNetFailView();
        }
    }

    /**
     * Clearing loadingMore here is what lets scrolling request the next page again.
     */
    private void hideFooter() {
        loadingMore = false;
        if (footerLayout != null) {
            footerLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Must run before initRecyclerView, which adds footerView to the adapter. onCreate keeps that
     * order.
     */
    private void initFooter() {
        footerView = LayoutInflater.from(this)
                .inflate(R.layout.include_footer_view, null);
        footerLayout = (RelativeLayout) footerView
                .findViewById(R.id.footer_view);
        footerText = (TextView) footerView
                .findViewById(R.id.tv_foot_message);
        footerProgress = (ProgressBar) footerView
                .findViewById(R.id.pb_foot_loader);
    }
    /**
     * The intermediary starts with the empty examItems list and is wrapped in the header/footer
     * adapter, which takes the single footer view.
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        intermediary = new ExaminationIntermediary(this,examItems);
        //初始化控件
        rvExamination.setLayoutManager(layoutManager);
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
        if (adapter != null)
            adapter.addFooterView(footerView);
        rvExamination.setAdapter(adapter);
    }

    /**
     * Counts the positions from the first completely visible one to the last visible one,
     * inclusive. It returns false when that span equals totalCount plus the footer and fixed
     * counts, meaning every row and the footer are on screen. For example, with 3 rows, 1 footer
     * and 0 fixed, positions 0 to 3 give 4 = 4, so the result is false.
     */
    private boolean needsMoreContent() {
        int firstCompletelyVisiblePosition = layoutManager
                .findLastVisibleItemPosition()
                - layoutManager.findFirstCompletelyVisibleItemPosition() + 1;
        return !(firstCompletelyVisiblePosition == totalCount
                + adapter.getFooterCount() + adapter.getHeaderCount());
    }

    /**
     * Puts the extras shared by all branches, then uses index to choose questionState and
     * submitExamId. Indexes 0 to 3 send the item id, while index 4 replaces submitExamId with
     * finalScoreId, since a repeated key overwrites the earlier extra. Any other index only shows
     * the out_date_no_response toast and starts nothing.
     */
    private void openExamDetail(ExaminationListBean.DataBean itemBean, int index) {
        Intent intent = new Intent(this, HomeworkDescActivity.class);
        intent.putExtra("fromTag", 45);
        intent.putExtra("itemType", this.examContent.getType());
        intent.putExtra("projectId", projectId);
        intent.putExtra("segId", "" + this.segmentId);
        intent.putExtra("itemId", "" + this.itemId);
        intent.putExtra("examItemBean", itemBean);
        intent.putExtra("examResourceId", itemBean.getExamResourceId());
        intent.putExtra("submitExamId", itemBean.getId());

        if(index==0||index==1||index==2){
                intent.putExtra("questionState", 48);
                intent.putExtra("submitExamId", itemBean.getId());
                intent.putExtra("examSubmitState", itemBean.getExamState());
                intent.putExtra("examType", itemBean.getExamType());
                startActivity(intent);

        } else {
            if (index == 3) {
                intent.putExtra("questionState", 49);
                intent.putExtra("submitExamId", itemBean.getId());
                intent.putExtra("examSubmitState", itemBean.getExamState());
                intent.putExtra("examType", itemBean.getExamType());
                startActivity(intent);
            }else if (index == 4) {
                intent.putExtra("questionState", 51);
                intent.putExtra("submitExamId", itemBean.getFinalScoreId());
                intent.putExtra("examSubmitState", itemBean.getExamState());
                intent.putExtra("examType", itemBean.getExamType());
                startActivity(intent);
            }else{
                CommonUtils.showToast(this, getString(R.string.out_date_no_response));
            }

        }
    }

    /**
     * Uses its own map for the final-score column, so a type can behave differently here than on
     * the status button. For example, type 7 shows the not-allowed toast here, and type 8 opens
     * detail index 4 with finalScoreId, while on the status button both show the confirm dialog.
     * Types that are not listed are ignored without a toast.
     */
    private void handleFinalScoreClick(ExaminationListBean.DataBean itemBean, int index) {
        switch (index) {
            case 4:
            case 5:
            case 7:
            case 10:
            case 13:
            case 17:
            case 19:
            case 23:
            case 26:
                CommonUtils.showToast(this,getString(R.string.exam_no_allow_look));
                return;
            case 6:
            case 8:
            case 12:
            case 20:
            case 24:
            case 25:
                openExamDetail(itemBean, 4);
                return;
            case 3:
            case 11:
            case 18:
                openExamDetail(itemBean, 3);
                return;

            default:
                return;
        }
    }

    /**
     * pageNum is raised before the request. Action 9 makes loadExamList append the page and skip
     * the full-screen failure view.
     */
    private void loadNextPage() {
        pageNum++;
        showLoadingFooter();
        loadExamList(9);
    }
    /**
     * Stops the swipe-refresh spinner if the base layout has one.
     */
    private void stopRefresh2() {
        if(swipeRefreshLayout!=null){
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Sets customItemType on each bean in place and returns the same list. An item with examType 2
     * is decided only by examState, btnDisplay, resitState and viewDetailsMode. Any other item is
     * decided first by the page-wide progressState. In most branches, viewMode 0 and MODE_1 pick a
     * pair of types and any other viewMode gives 22.
     */
    private List<ExaminationListBean.DataBean> assignItemTypes(List<ExaminationListBean.DataBean> datas, int progressState) {
        for (int i = 0; i < datas.size(); i++) {
            ExaminationListBean.DataBean itemBean = datas.get(i);
            int state = itemBean.getExamState();
            int examType = itemBean.getExamType();
            int mode = itemBean.getBtnDisplay();

            int viewMode = itemBean.getViewDetailsMode();
            int resitMode = itemBean.getResitMode();
            int resitState = itemBean.getResitState();
            // This branch never reads progressState. An examState other than 0, 1 or 2 leaves
            // customItemType as the bean already holds it.
            if (examType == 2) {//如果是考试
                // btnDisplay -1 or 0 gives 15. A value of 2 or 5 gives 24, 23 or 22 depending on
                // viewMode. Any other value gives 22.
                if(state==0){

                    switch (mode) {
                        case -1:
                        case 0:
                            datas.get(i).setCustomItemType(CUSTOM_TYPE_15);
                            break;

                        case 2:
                        case 5:
                            if(viewMode==0){
                                datas.get(i).setCustomItemType(CUSTOM_TYPE_24);
                            }else if(viewMode==MODE_1){
                                datas.get(i).setCustomItemType(CUSTOM_TYPE_23);
                            }else{
                                datas.get(i).setCustomItemType(CUSTOM_TYPE_22);
                            }
                            break;
                        default:
                            datas.get(i).setCustomItemType(CUSTOM_TYPE_22);
                    }
                }else
                if(state==1){

                    // With resitState 1, btnDisplay 4 gives 18 or 17, btnDisplay 5 gives 20 or 19,
                    // and any other value gives 16. Any other resitState always gives 16.
                    if (resitState == 1) {
                        switch (mode) {
                            case 4:
                                if(viewMode==0){
                                    datas.get(i).setCustomItemType(CUSTOM_TYPE_18);
                                }else if(viewMode==MODE_1){
                                    datas.get(i).setCustomItemType(CUSTOM_TYPE_17);
                                }else{
                                    datas.get(i).setCustomItemType(CUSTOM_TYPE_22);
                                }
                                break;
                            case 5:
                                if(viewMode==0){
                                    datas.get(i).setCustomItemType(CUSTOM_TYPE_20);
                                }else if(viewMode==MODE_1){
                                    datas.get(i).setCustomItemType(CUSTOM_TYPE_19);
                                }else{
                                    datas.get(i).setCustomItemType(CUSTOM_TYPE_22);
                                }
                                break;
                            default:
                                datas.get(i).setCustomItemType(CUSTOM_TYPE_16);
                        }
                    }else{
                        datas.get(i).setCustomItemType(CUSTOM_TYPE_16);
                    }
                }else
                if(state==2){
                    //考试已结束
                    if (resitState == 1) {
                    switch (mode) {
                        case 0:
                            datas.get(i).setCustomItemType(CUSTOM_TYPE_21);
                            break;
                        case 2:
                            if(viewMode==0){
                                datas.get(i).setCustomItemType(CUSTOM_TYPE_25);
                            }else if(viewMode==MODE_1){
                                datas.get(i).setCustomItemType(CUSTOM_TYPE_26);
                            }else{
                                datas.get(i).setCustomItemType(CUSTOM_TYPE_22);
                            }
                            break;
                        case 4:
                            if(viewMode==0){
                                datas.get(i).setCustomItemType(CUSTOM_TYPE_18);
                            }else if(viewMode==MODE_1){
                                datas.get(i).setCustomItemType(CUSTOM_TYPE_17);
                            }else{
                                datas.get(i).setCustomItemType(CUSTOM_TYPE_22);
                            }
                            break;
                        case 5:
                            if(viewMode==0){
                                datas.get(i).setCustomItemType(CUSTOM_TYPE_20);
                            }else if(viewMode==MODE_1){
                                datas.get(i).setCustomItemType(CUSTOM_TYPE_19);
                            }else{
                                datas.get(i).setCustomItemType(CUSTOM_TYPE_22);
                            }
                            break;
                         default:
                            datas.get(i).setCustomItemType(CUSTOM_TYPE_22);
                        }
                    }else {
                            switch (mode) {
                                case 0:
                                    datas.get(i).setCustomItemType(CUSTOM_TYPE_21);
                                    break;
                                case 2:
                                    if(viewMode==0){
                                        datas.get(i).setCustomItemType(CUSTOM_TYPE_25);
                                    }else if(viewMode==MODE_1){
                                        datas.get(i).setCustomItemType(CUSTOM_TYPE_26);
                                    }else{
                                        datas.get(i).setCustomItemType(CUSTOM_TYPE_22);
                                    }
                                    break;
                                case 4:
                                    if(viewMode==0){
                                        datas.get(i).setCustomItemType(CUSTOM_TYPE_18);
                                    }else if(viewMode==MODE_1){
                                        datas.get(i).setCustomItemType(CUSTOM_TYPE_17);
                                    }else{
                                        datas.get(i).setCustomItemType(CUSTOM_TYPE_22);
                                    }
                                    break;
                                case 5:
                                    if(viewMode==0){
                                        datas.get(i).setCustomItemType(CUSTOM_TYPE_25);
                                    }else if(viewMode==MODE_1){
                                        datas.get(i).setCustomItemType(CUSTOM_TYPE_26);
                                    }else{
                                        datas.get(i).setCustomItemType(CUSTOM_TYPE_22);
                                    }
                                    break;
                                default:
                                    datas.get(i).setCustomItemType(CUSTOM_TYPE_22);
                            }
                        }

                }
            } else if(progressState == STATE_0){
                datas.get(i).setCustomItemType(CUSTOM_TYPE_0);
            } else if(progressState == STATE_1){
          // Under STATE_1, examState 0 gives 1, examState 1 goes by btnDisplay below, examState 2
          // goes by btnDisplay further down, and any other value gives 22.
          if(state==0){
                datas.get(i).setCustomItemType(CUSTOM_TYPE_1);

            }else if(state==1){
                // In this switch a btnDisplay outside 0 to 2 sets nothing, so the bean keeps its
                // previous customItemType.
                switch (mode) {
                    case 0:
                        datas.get(i).setCustomItemType(CUSTOM_TYPE_2);
                        break;
                    case 1:
                        if(viewMode==0){
                            datas.get(i).setCustomItemType(CUSTOM_TYPE_3);
                        }else if(viewMode==MODE_1){
                            datas.get(i).setCustomItemType(CUSTOM_TYPE_4);
                        }else{
                            datas.get(i).setCustomItemType(CUSTOM_TYPE_22);
                        }
                        break;
                    case 2:
                        int examNum = itemBean.getExamNum();
                        int memberNum = itemBean.getMemberNum();
                        double finalScore = itemBean.getFinalScore();
                        String passScoreStr = itemBean.getPassScore();
                        // An empty passScore leaves the threshold at 0.0, so any finalScore of 0
                        // or more counts as passed. A non-numeric string makes Double.valueOf
                        // throw, and the catch in loadExamList's onSuccess then handles it as a
                        // failed load, so that page is never shown.
                        Double passScoreDouble=0.0;
                        if(!CommonUtils.isEmpty(passScoreStr)){
                            passScoreDouble = Double.valueOf(passScoreStr);
                        }
                        // resitMode 0 sends only failing scores to resitProcess, resitMode 1 sends
                        // every score there, and any other value gives 22. For example, finalScore
                        // 55, passScore "60", examNum 3, memberNum 1 and viewMode 0 go to
                        // resitProcess and get 8.
                        if(resitMode == 0){//有不及格才有补考

                            if (finalScore >= passScoreDouble){
                                if(viewMode==0){
                                    datas.get(i).setCustomItemType(CUSTOM_TYPE_6);
                                }else if(viewMode==MODE_1){
                                    datas.get(i).setCustomItemType(CUSTOM_TYPE_5);
                                }else{
                                    datas.get(i).setCustomItemType(CUSTOM_TYPE_22);
                                }
                            }else{
                                resitProcess(datas, i, mode, viewMode, examNum, memberNum);
                            }
                        }else if(resitMode == 1){
                            resitProcess(datas, i, mode, viewMode, examNum, memberNum);
                        }else{
                            datas.get(i).setCustomItemType(CUSTOM_TYPE_22);
                         }
                        break;
                    default:
                        break;
                }
            }else if(state==2){
                // Ended exams under STATE_1: btnDisplay 0 gives 9, 1 gives 11 or 10, 2 gives 12 or
                // 13, and anything else gives 22.
                switch (mode) {
                    case 0:
                        datas.get(i).setCustomItemType(CUSTOM_TYPE_9);
                        break;
                    case 1:
                        if(viewMode==0){
                            datas.get(i).setCustomItemType(CUSTOM_TYPE_11);
                        }else if(viewMode==MODE_1){
                            datas.get(i).setCustomItemType(CUSTOM_TYPE_10);
                        }else{
                            datas.get(i).setCustomItemType(CUSTOM_TYPE_22);
                        }
                        break;
                    case 2:
                        if(viewMode==0){
                            datas.get(i).setCustomItemType(CUSTOM_TYPE_12);
                        }else if(viewMode==MODE_1){
                            datas.get(i).setCustomItemType(CUSTOM_TYPE_13);
                        }else{
                            datas.get(i).setCustomItemType(CUSTOM_TYPE_22);
                        }
                        break;
                    default:
                        datas.get(i).setCustomItemType(CUSTOM_TYPE_22);
                }
            }
            else{
                datas.get(i).setCustomItemType(CUSTOM_TYPE_22);
            }
            } else if(progressState == STATE_2){
                // Under STATE_2, only btnDisplay and viewMode count: -1 or 0 gives 14, 1 gives 11
                // or 10, 2 gives 12 or 13, and anything else gives 22.
                switch (mode) {
                    case -1:
                    case 0:
                        datas.get(i).setCustomItemType(CUSTOM_TYPE_14);
                        break;
                    case 1:
                        if(viewMode==0){
                            datas.get(i).setCustomItemType(CUSTOM_TYPE_11);
                        }else if(viewMode==MODE_1){
                            datas.get(i).setCustomItemType(CUSTOM_TYPE_10);
                        }else{
                            datas.get(i).setCustomItemType(CUSTOM_TYPE_22);
                        }
                        break;
                    case 2:
                        if(viewMode==0){
                            datas.get(i).setCustomItemType(CUSTOM_TYPE_12);
                        }else if(viewMode==MODE_1){
                            datas.get(i).setCustomItemType(CUSTOM_TYPE_13);
                        }else{
                            datas.get(i).setCustomItemType(CUSTOM_TYPE_22);
                        }
                        break;
                    default:
                        datas.get(i).setCustomItemType(CUSTOM_TYPE_22);
                }
            }
            else{
                // A progressState other than STATE_0, STATE_1 or STATE_2 marks every item that is
                // not examType 2 as 22.
                datas.get(i).setCustomItemType(CUSTOM_TYPE_22);
            }
        }
        return datas;
    }

    /**
     * Both calls come from the btnDisplay 2 case, so only the 0/2 branch of the switch applies to
     * them. When examNum does not exceed memberNum, the item gets the same 6, 5 or 22 as a passing
     * score. For example, examNum 2, memberNum 2 and viewMode 0 give 6.
     */
    private void resitProcess(List<ExaminationListBean.DataBean> datas, int i, int mode, int viewMode, int examNum, int memberNum) {
        if (examNum > memberNum) {
            switch (mode) {
                case 0:
                case 2:
                    if(viewMode==0){
                        datas.get(i).setCustomItemType(CUSTOM_TYPE_8);
                    }else if(viewMode==MODE_1){
                        datas.get(i).setCustomItemType(CUSTOM_TYPE_7);
                    }else{
                        datas.get(i).setCustomItemType(CUSTOM_TYPE_22);
                    }
                    break;
                case 1:
                    if(viewMode==0){
                        datas.get(i).setCustomItemType(CUSTOM_TYPE_3);
                    }else if(viewMode==MODE_1){
                        datas.get(i).setCustomItemType(CUSTOM_TYPE_4);
                    }else{
                        datas.get(i).setCustomItemType(CUSTOM_TYPE_22);
                    }
                    break;
                default:
                    datas.get(i).setCustomItemType(CUSTOM_TYPE_22);

            }
        } else {
            if(viewMode==0){
                datas.get(i).setCustomItemType(CUSTOM_TYPE_6);
            }else if(viewMode==MODE_1){
                datas.get(i).setCustomItemType(CUSTOM_TYPE_5);
            }else{
                datas.get(i).setCustomItemType(CUSTOM_TYPE_22);
            }
        }

    }
    /**
     * Resets paging and restarts the whole chain at the progress request. With action 7 or 8 the
     * first page then replaces the old list.
     */
    private void reloadFirstPage(int action) {
        pageNum=1;

        loadStudyProgress(action);
    }

    /**
     * Action 7 shows the full loading view. The request carries pageNum, a fixed page size of 5,
     * projectId, itemId and the user's token header.
     */
    private void loadExamList(final int type) {
        if(type == 7){
            showLoading();
        }

        httpClient4 =  HttpClientProvider.getInstance(this).newClient();
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", 5);
        params.put("projectId", projectId);
        params.put("itemId", itemId);
        httpClient4.addHeader("u-token", User.getInstance().getUserToken(this));

        httpClient4.get(UrlConfig.getInstance().getProjectCenterExamUrl(this), params,
                new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        // Skips all UI work if the response arrives after the activity is
                        // finishing or destroyed.
                        if(ExaminationActivity.this.isFinishing()||ExaminationActivity.this.isDestroyed()){
                            return;
                        }
                        try{
                        // Loading and refresh indicators are cleared before parsing, so they stop
                        // even if parsing fails.
                        hideLoading();
                        stopRefresh();
                        String json = new String(responseBody);
                        LogUtils2.e("examination", "remoteProgress--" + json);
                            examListBean = JsonParser.fromJson(json, ExaminationListBean.class);
                            totalCount = Integer.parseInt(examListBean.getPage().getTotalCount());
                            List<ExaminationListBean.DataBean> newDiscussList = examListBean.getData();
                            // A null or empty page clears the paging state and returns before
                            // examItems changes; outside paging it also shows the error view.
                            if( newDiscussList == null  || newDiscussList.size() ==0 ){
                                if(type != 9){
                                    showNetFailView();
                                }
                                hideFooter();
                                return;
                            }else{
                                hideFooter();
                            }
                            if(examItems != null){
                                List<ExaminationListBean.DataBean>  discussItems = assignItemTypes(newDiscussList, progressState);
                                // Actions 7 and 8 replace the list reference, and any other
                                // action, such as 9 from paging, appends. refreshList pushes the
                                // reference either way.
                                if(type == 8||type == 7){
                                    examItems = discussItems;
                                }else{
                                    examItems.addAll(discussItems);
                                }
                            }
                           refreshList();
                    } catch (Exception e) {
                        e.printStackTrace();
                        if(type != 9){
                            showNetFailView();
                        }
                        hideFooter();
                    }}

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                        if(ExaminationActivity.this.isFinishing()||ExaminationActivity.this.isDestroyed()){
                            return;
                        }
                        if(type == 9){
                            pageNum--;
                        }
                        try {
                            // On failure only action 8 stops the refresh spinner. A message in the
                            // body replaces the screen with the empty view showing that message.
                            // Otherwise the network-fail view shows, except for action 9, which
                            // keeps the rows already loaded.
                            if(type == 8){
                                stopRefresh();
                            }
                            String json = new String(responseBody);
                            LogUtils2.e("examination", "remoteProgressfail--" + json);
                            BaseBean baseBean = JsonParser.fromJson(json, BaseBean.class);
                            if( !CommonUtils.isEmpty(baseBean.getMessage())){

                                showEmptyView();
                                errorTextView.setText(baseBean.getMessage());
                                must_examTextView.setVisibility(View.GONE);
                            }else{
                                if(type != 9){
                                    showNetFailView();
                                }
                                hideFooter();
                            }
                        } catch (Exception e) {
                            LogUtils2.e("examination", "remoteProgressfail--" + "arg0--"+statusCode);
                            LogUtils2.e("examination", "remoteProgressfail--" + "arg3--"+throwable);

                            if(type != 9){
                                showNetFailView();
                            }
                            hideFooter();
                        }
                    }
                });
    }
    /**
     * 加载学习进度数据
     */
    private void loadStudyProgress(final int action) {
        // Action 7 shows the loading view. The client allows 3 retries with a 20-second timeout,
        // and CourseStatusBinder is reset before the new progress arrives.
        if(action == 7){
            showLoading();
        }
        httpClient4 =  HttpClientProvider.getInstance(this).newClient();
        //设置超时时间20秒
        httpClient4.setMaxRetriesAndTimeout(3, 20 * 1000);
        CourseStatusBinder.getInstance().release();
        // Passes the content type, converted to Long, and the content id. The callback drives the
        // rest of the load.
        CommentApi.getInstance().loadComments(this,httpClient4, Long.valueOf(examContent.getType()),examContent.getId(),new ApiCallback() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if(ExaminationActivity.this.isFinishing()||ExaminationActivity.this.isDestroyed()){
                    return;
                }
                try{
                    String json = new String(responseBody);
                    LogUtils2.e("examination", "remoteProgress--" + json);
                    Gson gson = new Gson();
                    StudyProgressBean bean = gson.fromJson(json, StudyProgressBean.class);
                    // On success the title and header are refreshed, and progressState is stored
                    // and handed to the intermediary. Only then is the exam list requested, so
                    // assignItemTypes sees the new state. The attention icon is made visible when
                    // the user's show-score flag is set. An unsuccessful body keeps progressBean.
                    if (bean.isSuccess()) {
                        progressBean = bean;
                        {
                            title = progressBean.getData().getData().getTitle();
                            if(!CommonUtils.isEmpty(title)){
                                formattedTitle = String.format(getString(R.string.item_title), title);
                                titleText.setText(formattedTitle );
                            }else{
                                titleText.setText(getString(R.string.course_title_exam));
                            }
                        }
                        int userPercentage = progressBean.getData().getData().getUserPercentage();
                        if (User.getInstance().getShowScoreFlag(ExaminationActivity.this)) {
                            ivAttention.setVisibility(View.VISIBLE);
                        }
                        progressState = progressBean.getData().getData().getProgressState();
                        CourseStatusBinder.getInstance().updateStatusViews(ExaminationActivity.this,progressBean.getData().getData(), examContent.getType(),  tvRequire, tvFinish, tvAchieve, pbRate, tvRate);
                        intermediary.setProgressState(progressState);
                        loadExamList(action);
                    } else {
                        if(action == 8){
                            stopRefresh();
                        }
                        hideLoading();
                    }
                } catch (Exception e) {
                    if(action == 8){
                        stopRefresh();
                    }
                    hideLoading();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                if(ExaminationActivity.this.isFinishing()||ExaminationActivity.this.isDestroyed()){
                    return;
                }
                try {
                    // Failure handling follows the same rules as loadExamList: a server message
                    // shows the empty view, otherwise the fail view shows except for action 9.
                    if(action == 8){
                        stopRefresh();
                    }
                    String json = new String(responseBody);
                    LogUtils2.e("examination", "remoteProgressfail--" + json);
                    BaseBean baseBean = JsonParser.fromJson(json, BaseBean.class);
                    if( !CommonUtils.isEmpty(baseBean.getMessage())){
                        showEmptyView();
                        errorTextView.setText(baseBean.getMessage());
                        must_examTextView.setVisibility(View.GONE);
                    }else{
                        if(action != 9){
                            showNetFailView();
                        }
                        hideFooter();
                    }
                } catch (Exception e) {
                    LogUtils2.e("examination", "remoteProgressfail--" + "arg0--"+statusCode);
                    LogUtils2.e("examination", "remoteProgressfail--" + "arg3--"+throwable);

                    if(action != 9){
                        showNetFailView();
                    }
                    hideFooter();
                }
            }
        });




    }


    /**
     * Retry after a network error restarts from the first page with the full loading view.
     */
    @Override
    public void onNetRetry(View view) {
        super.onNetRetry(view);
        reloadFirstPage(7);
    }

    /**
     * Passes the header back button on to normal back navigation after the base handling.
     */
    @Override
    public void onBackClick() {
        super.onBackClick();
        this.onBackPressed();
    }

    /**
     * Swipe refresh reloads with action 8, which replaces the list and stops the spinner on
     * failure.
     */
    @Override
    public void onRefreshData() {
        super.onRefreshData();
        reloadFirstPage(8);
    }

    /**
     * Uses the same fast-click guard as the row listener. The attention icon opens the detail only
     * when the progress response held data.
     */
    @Override
    public void onClick(View v) {
        if(ClickUtils.isFastClick()){
            return;
        }
        switch (v.getId()) {
            case R.id.iv_attention://考试排行
                if(progressBean.getData().getData()!=null){
                    CourseStatusBinder.getInstance().showAttention(this, progressBean.getData().getData(), examContent.getType());
                }
                break;
            case R.id.tv_big_operator://考试指南
                Intent intent = new Intent(this, HomeworkDescActivity.class);
                intent.putExtra("fromTag", 45);
                startActivity(intent);
                break;
        }
    }

    /**
     * Layout and detail mode are set before super.onCreate. The intent must carry the
     * ExaminationContent parcelable, because initView and every request read examContent. The init
     * calls then run in the order their dependencies need.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setLayoutMode(0);
        setDetailMode(true);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        projectId = String.valueOf(User.getInstance().getProjectID(this));
        if (intent != null) {
            examContent = (ExaminationContent) getIntent().getParcelableExtra("ExaminationContent_Transmit");
            segmentId = examContent.getSegmentId();
            itemId = examContent.getId();
            title = examContent.getTitle();
        }
        initView();
        initFooter();
        initRecyclerView();
        initListeners();
    }

    /**
     * Runs on every return to the foreground, such as coming back from HomeworkDescActivity, so
     * progress and the first page are always fetched again.
     */
    @Override
    public void onStart() {
        super.onStart();
        reloadFirstPage(7);
    }
}
