/*
 * Shows a paged, filterable list of daily records for one course item, under a header with course
 * progress, and lets the user add, edit, open or delete records. onCreate reads the
 * ExaminationContent extra and builds the header, filter data, footer and list. onStart then calls
 * loadCourseInfo, which fetches the course status, updates the title and progress widgets, and
 * only on success chains into reloadFirstPage and loadRecords for page 1. A preStatus code travels
 * along that chain. It decides which loading indicator is shown and cleared, and whether a page
 * replaces recordList or is appended to it. pageNum, loadingMore, totalCount, recordList,
 * recordType and categoryId are shared by the scroll listener, the filters and every reload path.
 */
package com.zalvodex.guorentong.myapplication.project.Journal;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.BaseBean2;
import com.zalvodex.guorentong.myapplication.bean.DailyDescBean;
import com.zalvodex.guorentong.myapplication.bean.DailyRecordListBean;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.SearchListBean;
import com.zalvodex.guorentong.myapplication.bean.StudyProgressBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.project.offlineclasses.OfflineAssessmentDescriptionActivity;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import api.HttpClientProvider;

import comment.ApiCallback;
import comment.CommentApi;
import comment.CourseStatusBinder;

import app.util.ClickUtils;
import app.util.CommonUtils;
import app.util.JsonParser;
import app.util.ResponseParser;
import app.util.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import filter.FilterMenu;
import filter.FilterMenuAdapter;
import filter.FilterMenuItem;

import org.apache.http.Header;

import callback.JsonResponseHandler;
import callback.OnItemClickListener;

/**
 * Implements View.OnClickListener so that the attention icon, both filter frames and the
 * assessment description row all route their clicks into onClick.
 */
public class DailyRecordActivity extends BaseLoadingActivity implements View.OnClickListener {

    @BindView(R.id.rv_discuss)
    RecyclerView rvDiscuss;

    private RecyclerViewHeaderFooterAdapter headerFooterAdapter;
    /**
     * Wrapped by headerFooterAdapter. It receives rows through setDataList and the project state
     * through setDiaryType, and it reports row taps and edit or delete taps back through the
     * listeners set in initList.
     */
    private DailyRecordIntermediary intermediary;//daily record 中介者

    private LinearLayoutManager layoutManager;
    private View footerView;

    private StudyProgressBean progressBean;//课程状态信息
    /**
     * Filled by initCategories from a string array, and each entry's code is its index as a
     * string. onItemSelected parses that code back into recordType.
     */
    private List<SearchListBean> dailyTypeList = new ArrayList<>();//日志类型集合
    /**
     * Seeded in initHeader with a single all-categories entry whose code is "-1". When
     * loadCategories succeeds, the whole list is replaced by the parsed server list.
     */
    private List<SearchListBean> categoryList = new ArrayList<>();//日志学习分类

    private FilterMenu filterMenu;//配置过滤器
    /**
     * categoryPopupView and searchItemView are inflated once in initHeader and reused by every
     * filterMenu.show call.
     */
    private View categoryPopupView;
    private View searchItemView;

    @BindView(R.id.ll_fliter_menu)
    public LinearLayout llFliterMenu;//过滤容器

    /**
     * Stays null until an item title is known. It is also passed to DailyRecordDescActivity as the
     * "title" extra.
     */
    private String displayTitle;

    @BindView(R.id.iv_attention)
    ImageView ivAttention;

    @BindView(R.id.view_height_line)
    View viewHeightLine;

    @BindView(R.id.tv_rate)
    TextView tvRate;    //进度率

    @BindView(R.id.tv_require)
    TextView tvRequire;

    @BindView(R.id.tv_finish)
    TextView tvFinish;

    @BindView(R.id.tv_achieve)
    TextView tvAchieve;

    @BindView(R.id.pb_rate)
    CustomProgressBar pbRate;//进度条

    @BindView(R.id.fl_daily_menu)
    FrameLayout flDailyMenu;

    @BindView(R.id.fl_category_menu)
    FrameLayout flCategoryMenu;

    @BindView(R.id.tv_daily_menu)
    TextView tvDailyMenu;

    @BindView(R.id.tv_category_menu)
    TextView tvCategoryMenu;

    @BindView(R.id.ll_assessment_description)
    LinearLayout ll_assessment_description;

    /**
     * Filled by initFooter. The footer helpers null-check these fields before use.
     */
    private RelativeLayout footerContainer;
    private TextView footerMessage;
    private ProgressBar footerProgress;

    private ExaminationContent examinationContent;//选课实体
    private DailyDescBean dailyDesc;//日志
    /**
     * segmentId and itemId are copied from examinationContent in onCreate. They are sent to
     * AddDailyRecordActivity and OfflineAssessmentDescriptionActivity.
     */
    private long segmentId;
    private long itemId;


    /**
     * Holds the last parsed page response. Only its page total and its data list are read.
     */
    private DailyRecordListBean listBean;//分页集合

    /**
     * One-based page index. reloadFirstPage resets it to 1, loadNextPage increments it, and
     * loadRecords reads it when it builds the request.
     */
    private int pageNum = 1;

    /**
     * Set to true by the scroll listener before loadNextPage and cleared by resetLoadingState.
     * While it is true, further scroll-end events do not request another page.
     */
    private boolean loadingMore = false;

    /**
     * Parsed from the server's page totalCount string, and 0 when that string is empty. The scroll
     * listener compares it with recordList.size() to decide whether more pages exist.
     */
    private int totalCount;

    private String itemTitle;
    /**
     * The same instance is handed to the intermediary in initList. loadRecords may later assign a
     * new list to this field, so renderRecords pushes the current one again through setDataList.
     */
    private List<DailyRecordListBean.DataBean> recordList = new ArrayList<>();

    /**
     * Index of the chosen entry in dailyTypeList, sent as the "type" parameter.
     */
    private int recordType = 0;
    private String categoryId = "-1";//学习分类(-1为全部分类)

    /**
     * Starts as the intent's "projectState" string. loadCourseInfo overwrites it with the progress
     * state turned into a string, and onRightClick blocks adding a record when it equals "2".
     */
    private String projectState;//项目进度
    CustomBVideoDialog.VideoDialogBuilder dialogBuilder;
    /**
     * Kept in a field so that confirmDelete can dismiss a previous dialog before it shows a new
     * one.
     */
    CustomBVideoDialog dialog;    //弹窗

    /**
     * 通过状态码来刷新数据
     */
    private void refreshData(int preStatus) {
        // Every refresh goes through the course status first. The record list is reloaded only
        // when that request succeeds and reports isSuccess.
        loadCourseInfo(preStatus);
    }

    /**
     * 重置第一页
     */
    private void reloadFirstPage(int preStatus) {
        // pageNum must be reset before loadRecords, because loadRecords reads it while building
        // the request parameters.
        pageNum = 1;
        loadRecords(preStatus);
    }

    /**
     * Fetches the learning categories for the item. A non-empty result shows and enables the
     * category menu. An empty result hides it with INVISIBLE, which keeps its layout space, and
     * disables it. A failure is ignored, so the seeded list stays in place.
     */
    private void loadCategories() {
        httpClient = HttpClientProvider.getInstance(this).getClient();
        RequestParams params = new RequestParams();
        params.put("itemId", examinationContent.getId());//课程项目Id

        String url = UrlConfig.getInstance().getDiaryOnWebUrl(this);
        httpClient.get(url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The response can arrive after the activity has closed. In that case the views
                // are not touched.
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                try {
                    String responseData = new String(responseBody);
                    categoryList = ResponseParser.parseList(responseData);
                    if (categoryList != null && categoryList.size() > 0) {
                        flCategoryMenu.setVisibility(View.VISIBLE);
                        flCategoryMenu.setEnabled(true);
                    } else {
                        flCategoryMenu.setVisibility(View.INVISIBLE);
                        flCategoryMenu.setEnabled(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    /**
     * 编辑
     */
    private void editRecord(DailyRecordListBean.DataBean dataBean){
        // Loads the record's full detail from the server before the editor opens. The editor
        // receives the server entity as dailyRecordBeanFlag, not the list row.
        showLoadingDialog();
        httpClient = HttpClientProvider.getInstance(this).getClient();
        String url = UrlConfig.getInstance().getDailyReplyDescUrl(this, dataBean.getId());
        httpClient.get(url, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] rawJsonResponse) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    // The dialog is dismissed before parsing, so it closes even when parsing
                    // throws.
                    dismissLoadingDialog();
                    String resultData = new String(rawJsonResponse);
                    dailyDesc = JsonParser.fromJson(resultData, DailyDescBean.class);
                    DailyDescBean.DataBean.EntityBean dailyRecordBeanFlag = dailyDesc.getData().getEntity();
                    Intent intent = new Intent(DailyRecordActivity.this, AddDailyRecordActivity.class);
                    // Request code 55 is matched in onActivityResult, so a RESULT_OK return from
                    // the editor reloads page 1. The "categoryId" extra carries the row's
                    // temAssessLogId.
                    intent.putExtra("fromTag", 55);
                    intent.putExtra("segId", segmentId);
                    intent.putExtra("itemId", itemId);
                    intent.putExtra("bbsId", dataBean.getId());
                    intent.putExtra("categoryId", dataBean.getTemAssessLogId());
                    intent.putExtra("dailyRecordBeanFlag", dailyRecordBeanFlag);
                    startActivityForResult(intent, 55);
                    DailyRecordActivity.this.overridePendingTransition(R.anim.bottom_enter, R.anim.no_anim);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] rawJsonData, Throwable throwable) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                dismissLoadingDialog();
                // The error body is read for a server message. If the body is null or not JSON,
                // new String or the parse throws, and the network failure view is shown instead.
                try {
                    String responseData = new String(rawJsonData);
                    Gson gson = new Gson();
                    BaseBean baseBean = gson.fromJson(responseData, BaseBean.class);
                    CommonUtils.showToast(DailyRecordActivity.this,baseBean.getMessage());

                } catch (Exception exception) {
                    showNetFailView();
                }
            }
        });
    }

    /**
     * 加载分页数据
     * preStatus: 7 首次加载, 8 下拉刷新, 9 加载更多, 10 删除后刷新
     */
    private void loadRecords(final int preStatus) {
        // Clears any leftover dialog before choosing an indicator. Status 7 uses the full-page
        // loader and 10 uses the dialog. Status 8 relies on the pull-to-refresh spinner, which
        // stopRefresh clears, and 9 relies on the footer that loadNextPage showed.
        dismissLoadingDialog();
        if (preStatus == 7) {
            showLoading();
        } else if (preStatus == 10) {
            showLoadingDialog();
        }
        httpClient = HttpClientProvider.getInstance(this).getClient();
        RequestParams params = new RequestParams();
        // The literal 10 sent here sets the page size. It equals PAGE_SIZE but does not read it.
        params.put("pageNum", pageNum);
        params.put("pageSize", 10);
        params.put("projectId", User.getInstance().getProjectID(DailyRecordActivity.this));
        // The project id is always sent. segmentId and itemId are sent only when an
        // ExaminationContent was received.
        if (examinationContent != null) {
            params.put("segmentId", examinationContent.getSegmentId());
            params.put("itemId", examinationContent.getId());
        }
        // "-1" is the all-categories value, and for it no temAssessLogId is sent. Any other code
        // must parse as a long, or Long.parseLong throws before the request goes out.
        if (!CommonUtils.isEqual(categoryId, "-1")) {
            params.put("temAssessLogId", Long.parseLong(categoryId));
        }
        params.put("type", recordType);
        String url = UrlConfig.getInstance().getJournalListUrl(this);
        httpClient.get(url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    hideLoading();
                    dismissLoadingDialog();
                    saveLayout.setVisibility(View.VISIBLE);
                    String responseData = new String(responseBody);
                    listBean = JsonParser.fromJson(responseData, DailyRecordListBean.class);
                    // For example, a totalCount of "23" gives 23, and an empty string gives 0.
                    String count = listBean.getPage().getTotalCount();
                    if (!CommonUtils.isEmpty(count)) {
                        totalCount = Integer.parseInt(count);
                    } else {
                        totalCount = 0;
                    }
                    stopRefresh();
                    List<DailyRecordListBean.DataBean> dataBeans = listBean.getData();
                    // An empty page returns before recordList is touched; an empty next page
                    // keeps the loaded rows, any other shows the no-data view.
                    if (dataBeans == null || dataBeans.size() == 0) {
                        resetLoadingState();
                        if (preStatus != 9) {
                            showEmptyView();
                        }
                        return;
                    }
                    resetLoadingState();
                    if (recordList != null) {
                        // Statuses 7, 8 and 10 replace the list, and 9 appends to it. Example with
                        // totalCount 23: page 1 sets 10 rows, page 2 appends to reach 20, and page
                        // 3 appends 3 to reach 23. After that the scroll listener shows the
                        // no-more footer.
                        if (preStatus == 8 || preStatus == 7 || preStatus == 10) {
                            recordList = dataBeans;
                        } else {
                            recordList.addAll(dataBeans);
                        }
                    }
                    renderRecords();//渲染分页数据

                } catch (Exception e) {
                    e.printStackTrace();
                    stopRefresh();
                    if (preStatus != 9) {
                        showNetFailView();
                    } else {
                        pageNum--;
                    }
                    resetLoadingState();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                // Only the indicator that this status started is stopped here: the refresh spinner
                // for 8 and the dialog for 10. For 7, the full-page loader is replaced by the
                // empty view or the failure view.
                if (preStatus == 8) {
                    stopRefresh();
                }
                if (preStatus == 10) {
                    dismissLoadingDialog();
                }
                // A failed next page is asked for again by the next scroll.
                if (preStatus == 9) {
                    pageNum--;
                }
                try {
                    String responseData = new String(responseBody);
                    BaseBean baseBean = JsonParser.fromJson(responseData, BaseBean.class);
                    // A server message is shown in the empty view, and saveLayout is hidden.
                    // Without a message, every status except 9 shows the network failure view. A
                    // failed next page therefore leaves the rows already loaded on screen.
                    if (!CommonUtils.isEmpty(baseBean.getMessage())) {
                        showEmptyView();
                        errorTextView.setText(baseBean.getMessage());
                        saveLayout.setVisibility(View.GONE);
                    } else {
                        if (preStatus != 9) {
                            showNetFailView();
                        }
                        resetLoadingState();
                    }
                } catch (Exception exception) {
                    if (preStatus != 9) {
                        showNetFailView();
                    }
                    resetLoadingState();
                }
            }
        });
    }

    /**
     * Releases the shared CourseStatusBinder, then requests the course status through
     * CommentApi.loadComments using the content's type and id. On success it updates the title,
     * the attention icon, projectState and the intermediary, binds the progress widgets, and
     * reloads page 1 with the same preStatus. The failure path mirrors the failure handling in
     * loadRecords.
     */
    private void loadCourseInfo(final int preStatus) {
        dismissLoadingDialog();
        httpClient = HttpClientProvider.getInstance(this).getClient();
        CourseStatusBinder.getInstance().release();
        CommentApi.getInstance().loadComments(this, httpClient,
                Long.valueOf(examinationContent.getType()), examinationContent.getId(), new ApiCallback() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] rawJsonResponse) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        try {
                            String responseData = new String(rawJsonResponse);
                            Gson gson = new Gson();
                            progressBean = gson.fromJson(responseData, StudyProgressBean.class);
                            // When isSuccess is false, nothing else runs. The header keeps its old
                            // values and the list is not reloaded.
                            if (progressBean.isSuccess()) {
                                itemTitle = progressBean.getData().getData().getTitle();
                                // initHeader hides the attention icon. It becomes visible only
                                // here, after progressBean is set, and only when the user's score
                                // flag is on.
                                if (User.getInstance().getShowScoreFlag(DailyRecordActivity.this)) {
                                    ivAttention.setVisibility(View.VISIBLE);
                                }
                                if (!CommonUtils.isEmpty(itemTitle)) {
                                    displayTitle = String.format(getString(R.string.item_title), itemTitle);
                                    titleText.setText(displayTitle);
                                } else {
                                    titleText.setText(getString(R.string.course_title_daily));
                                }

                                // The numeric progress state is turned into a string so that
                                // string comparisons such as the "2" check in onRightClick work.
                                // The intermediary gets the new state before the rows are redrawn.
                                projectState = progressBean.getData().getData().getProgressState() + "";
                                intermediary.setDiaryType(projectState);
                                if (recordList != null) {
                                    headerFooterAdapter.notifyDataSetChanged();//重新刷新
                                }
                                CourseStatusBinder.getInstance().updateStatusViews(DailyRecordActivity.this, progressBean.getData().getData(),
                                        examinationContent.getType(), tvRequire, tvFinish, tvAchieve, pbRate, tvRate);
                                // The same preStatus is passed on, so that loadRecords clears the
                                // indicator this refresh started.
                                reloadFirstPage(preStatus);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (preStatus == 8) {
                                stopRefresh();
                            }
                            if (preStatus != 9) {
                                showNetFailView();
                            }
                            resetLoadingState();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        try {
                            // A pull-to-refresh spinner is stopped even when the status request
                            // fails, because the list request will not run.
                            if (preStatus == 8) {
                                stopRefresh();
                            }
                            String responseData = new String(responseBody);
                            BaseBean baseBean = JsonParser.fromJson(responseData, BaseBean.class);
                            if (!CommonUtils.isEmpty(baseBean.getMessage())) {
                                showEmptyView();
                                errorTextView.setText(baseBean.getMessage());
                                saveLayout.setVisibility(View.GONE);
                            } else {
                                if (preStatus != 9) {
                                    showNetFailView();
                                }
                                resetLoadingState();
                            }
                        } catch (Exception exception) {
                            if (preStatus != 9) {
                                showNetFailView();
                            }
                            resetLoadingState();
                        }
                    }
                });
    }

    /**
     * Fills the header counts. finishHour drives the progress bar and rate text through
     * CourseStatusBinder.updateRate, and the other three values each fill one integer slot in a
     * format string resource. The lint suppression covers format argument checks on those
     * resources.
     */
    @SuppressLint("StringFormatMatches")
    private void updateStats(int finishHour, int examCount, int achieveHour, int studyCount) {
        CourseStatusBinder.getInstance().updateRate(finishHour, pbRate, tvRate);

        tvRequire.setText(String.format(getString(R.string.exam_count), examCount));

        tvFinish.setText(String.format(getString(R.string.finish_count), studyCount));

        tvAchieve.setText(String.format(getString(R.string.achieve_hour), achieveHour));
    }


    /**
     * 删除弹窗
     */
    private void confirmDelete(final int position, final DailyRecordListBean.DataBean dailyDiscuss) {
        // Only one delete dialog exists at a time, and a new builder is made on every call.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.VideoDialogBuilder(this);
        dialogBuilder.setMessage(getString(R.string.confirm_delete_daily_record));
        dialogBuilder.setPositiveButton(getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // Inside these listeners, dialog is the listener parameter (the clicked
                        // dialog), not the field. The delete request starts before the dialog
                        // closes.
                        deleteRecord(position, dailyDiscuss);
                        dialog.dismiss();
                        // Reports the button click to the Sensors analytics SDK, which the
                        // @SensorsDataInstrumented annotation also marks.
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
        dialogBuilder.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
        dialog = dialogBuilder.create(0);
        // Taps outside the dialog do not close it, so the user must choose confirm or cancel.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Shows the "loading" text and spinner. The container is visible only when needsFooter finds
     * that the on-screen rows differ from the full item count. Otherwise it stays INVISIBLE, which
     * keeps its space.
     */
    private void showLoadingFooter() {
        if (footerContainer != null) {
            if (needsFooter()) {
                footerContainer.setVisibility(View.VISIBLE);
            } else {
                footerContainer.setVisibility(View.INVISIBLE);
            }
        }
        if (footerMessage != null) {
            footerMessage.setText(R.string.loading);
        }
        if (footerProgress != null) {
            footerProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示无更多数据的底部状态
     */
    private void showNoMoreFooter() {
        // Uses the same visibility rule as showLoadingFooter, but hides the spinner and shows the
        // "no more data" text.
        if (footerContainer != null) {
            if (needsFooter()) {
                footerContainer.setVisibility(View.VISIBLE);
            } else {
                footerContainer.setVisibility(View.INVISIBLE);
            }
        }
        if (footerProgress != null) {
            footerProgress.setVisibility(View.GONE);
        }
        if (footerMessage != null) {
            footerMessage.setText(R.string.no_more_data);
        }
    }

    /**
     * 删除日志
     */
    private void deleteRecord(final int position, final DailyRecordListBean.DataBean dailyDiscuss) {
        // Sends a POST to the delete URL, with the record id put into it through String.format and
        // with segmentId and itemId as parameters. On success, a toast appears when the server
        // reports failure, and the list reloads in either case. On HTTP failure, the server
        // message or a default toast is shown.
        showLoadingDialog();
        httpClient = HttpClientProvider.getInstance(this).getClient();

        RequestParams params = new RequestParams();
        params.put("segmentId", examinationContent.getSegmentId());

        params.put("itemId", examinationContent.getId());
        String url = String.format(UrlConfig.getInstance().getDeleteDiaryUrl(this), dailyDiscuss.getId());
        httpClient.post(url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    dismissLoadingDialog();
                    String responseData = new String(responseBody);
                    BaseBean2 result = JsonParser.fromJson(responseData, BaseBean2.class);
                    if (!result.isSuccess()) {
                        CommonUtils.showToast(DailyRecordActivity.this, "删除失败");
                    }
                    // The reload runs whether or not the server reported success, so the list
                    // matches what the server holds.
                    reloadRecords();
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(DailyRecordActivity.this, "删除失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                dismissLoadingDialog();
                try {
                    String responseData = new String(responseBody);
                    BaseBean baseBean = JsonParser.fromJson(responseData, BaseBean.class);
                    if (!CommonUtils.isEmpty(baseBean.getMessage())) {
                        CommonUtils.showToast(DailyRecordActivity.this, baseBean.getMessage());
                    } else {
                        CommonUtils.showToast(DailyRecordActivity.this, "删除失败");
                    }
                    // The list reloads here only when the error body parsed. If parsing throws,
                    // only the toast is shown.
                    reloadRecords();
                } catch (Exception exception) {
                    CommonUtils.showToast(DailyRecordActivity.this, "删除失败");
                }
            }
        });
    }

    /**
     * Uses status 10, so the course status and progress refresh first and the list reload shows
     * the loading dialog.
     */
    private void reloadRecords() {
        refreshData(10);
    }

    /**
     * Pushes the current recordList into the intermediary again, because loadRecords may have
     * assigned a new list instance, and then redraws the rows.
     */
    private void renderRecords() {
        if (recordList != null) {
            hideLoading();
            intermediary.setDataList(recordList);
            headerFooterAdapter.notifyDataSetChanged();
        } else {
            showEmptyView();
        }
    }

    /**
     * Clears loadingMore so that the next scroll to the end can request another page, and hides
     * the footer.
     */
    private void resetLoadingState() {
        loadingMore = false;
        if (footerContainer != null) {
            footerContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds the record type filter from a string array. For example, the third entry gets code
     * "2", which becomes recordType 2 when it is chosen. It then starts the asynchronous category
     * fetch.
     */
    private void initCategories() {
        String[] dailyList = getResources().getStringArray(R.array.daily_record_category);
        for (int i = 0; i < dailyList.length; i++) {
            SearchListBean bean = new SearchListBean();
            bean.setName(dailyList[i]);
            bean.setCode(i + "");
            dailyTypeList.add(bean);
        }
        loadCategories();

    }

    /**
     * 过滤器监听
     */
    private void initFilterMenu() {
        // s is the tag passed to filterMenu.show, and it tells which menu fired. Both choices
        // restart from page 1 with status 7 and do not fetch the course status again. A type code
        // is parsed to an int, while a category code is kept as a string.
        filterMenu = FilterMenu.create(this, new FilterMenu.FilterMenuListener() {
            @Override
            public void onItemSelected(Object o, String s) {
                System.out.println("======" + o + "=========" + s);
                if (s.equals("dailyMenu")) {
                    SearchListBean bean = (SearchListBean) o;
                    recordType = Integer.parseInt(bean.code);
                    reloadFirstPage(7);//重新加载第一页的数据
                } else if (s.equals("dailyCategoryMenu")) {
                    SearchListBean bean = (SearchListBean) o;
                    categoryId = bean.getCode();
                    reloadFirstPage(7);//重新加载第一页的数据

                }
            }

            @Override
            public void onItemClick(FilterMenuItem filterMenuItem, View view) {
            }

            @Override
            public void onShowChanged(String s, boolean b) {
            }

            @Override
            public void onDismiss() {
            }
        });
        filterMenu.setBackgroundColor(R.color.white);
        filterMenu.setSingleSelect(true);
        filterMenu.setNameKey("name");
        filterMenu.setCodeKey("code");
        filterMenu.setTextColor(R.color.project_text_color_black_2);
        filterMenu.setSelectedTextColor(R.color.project_page_text_color_colorful);
        filterMenu.setItemBackgroundColor(R.color.white);

    }

    /**
     * 尾部recyclerview(loadMoreView)
     */
    private void initFooter() {
        // Inflated without a parent. initFooter must run before initList, because initList adds
        // footerView to the adapter.
        footerView = LayoutInflater.from(this).inflate(R.layout.include_footer_view, null);
        footerContainer = (RelativeLayout) footerView.findViewById(R.id.footer_view);
        footerMessage = (TextView) footerView.findViewById(R.id.tv_foot_message);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
    }

    private void initList() {
        layoutManager = new LinearLayoutManager(this);
        intermediary = new DailyRecordIntermediary(this, recordList, projectState);
        rvDiscuss.setLayoutManager(layoutManager);
        headerFooterAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
        // footerView is registered through addFooterView, so it is counted by getFooterCount.
        headerFooterAdapter.addFooterView(footerView);
        rvDiscuss.setAdapter(headerFooterAdapter);
        rvDiscuss.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // A new page is requested when the list is idle (state 0), the last visible
                // position reaches the end, no load is in flight, the server has more rows and at
                // least one row is loaded. Example: with no header and 10 rows, itemCount is 10, so
                // a last visible position of 9 triggers page 2 when totalCount is 23.
                int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                int itemCount = headerFooterAdapter.getContentItemCount() + headerFooterAdapter.getHeaderCount();
                if (newState == 0 && (lastItemPosition >= itemCount - 1) && !loadingMore &&
                        totalCount > recordList.size() && recordList.size() > 0) {
                    loadingMore = true;
                    loadNextPage();
                } else if (totalCount == recordList.size()) {
                    showNoMoreFooter();
                }

            }
        });
        intermediary.setActionListener(new DailyRecordIntermediary.OnActionListener() {
            @Override
            public void onAction(View targetView, DailyRecordListBean.DataBean dailyDiscuss, int position) {
                // isFastClick drops repeated taps that come in quick succession.
                if (ClickUtils.isFastClick()) return;
                switch (targetView.getId()) {
                    case R.id.fl_delete:
                        confirmDelete(position, dailyDiscuss);
                        break;
                    case R.id.fl_edit:
                        editRecord(dailyDiscuss);
                    default:
                        break;
                }

            }
        });
        intermediary.setItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(View v, int position) {
                if (ClickUtils.isFastClick()) return;

                // The adapter position includes the header views, so the header count is
                // subtracted to index recordList. With no header, tapping position 3 opens
                // recordList.get(3).
                DailyRecordListBean.DataBean dailyDiscuss = recordList.get(position - headerFooterAdapter.getHeaderCount());
                Intent intent = new Intent(DailyRecordActivity.this,DailyRecordDescActivity.class);
                intent.putExtra("fromTag", 44);
                intent.putExtra("dailyDiscuss",dailyDiscuss);
                intent.putExtra("segId", examinationContent.getSegmentId());
                intent.putExtra("itemId", examinationContent.getId());
                intent.putExtra("title",displayTitle);
                startActivity(intent);

            }
        });
    }

    /**
     * Runs before any network data arrives. The title comes from the intent's itemTitle, the
     * attention icon is hidden, and the progress widgets are bound with placeholder counts until
     * loadCourseInfo fills them.
     */
    private void initHeader() {
        CourseStatusBinder.getInstance().bindAttentionViews(this, ivAttention,tvAchieve);
        lineView.setVisibility(View.GONE);

        categoryPopupView = LayoutInflater.from(this).inflate(
                R.layout.pup_selectlist, null);
        searchItemView = LayoutInflater.from(this).inflate(
                R.layout.search_param_item,
                null);
        if (!CommonUtils.isEmpty(itemTitle)) {
            displayTitle = String.format(getString(R.string.item_title), itemTitle);
            titleText.setText(displayTitle);
        } else {
            titleText.setText(getString(R.string.course_title_daily));
        }
        ivAttention.setVisibility(View.GONE);
        ivAttention.setOnClickListener(this);
        flDailyMenu.setOnClickListener(this);
        flCategoryMenu.setOnClickListener(this);
        CourseStatusBinder.getInstance().bindStatusViews(this, examinationContent.getType(), 0, 0, 0, 0, 2,
                tvRequire, tvFinish, tvAchieve, pbRate, tvRate);
        saveLayout.setVisibility(View.VISIBLE);
        ll_assessment_description.setOnClickListener(this);
        ll_assessment_description.setVisibility(View.VISIBLE);
        // The right-hand title text becomes an add icon with no text. Taps on it go to
        // onRightClick.
        rightTopText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add, 0, 0, 0);
        rightTopText.setText("");
        // Because this entry is added first, the check below always finds a non-empty list here.
        categoryList.add(new SearchListBean("全部分类", "-1"));
        if (categoryList != null && categoryList.size() > 0) {
            flCategoryMenu.setVisibility(View.VISIBLE);
            flCategoryMenu.setEnabled(true);
        } else {
            flCategoryMenu.setVisibility(View.INVISIBLE);
            flCategoryMenu.setEnabled(false);
        }
    }

    /**
     * 是否显示footer
     */
    private boolean needsFooter() {
        // Counts the rows on screen as last visible minus first completely visible plus one, and
        // compares that with totalCount plus the header and footer counts. Example: with
        // totalCount 3, no header and 1 footer, the total is 4. If exactly 4 rows are on screen,
        // no footer is needed.
        return (layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition()
                + 1) != (totalCount +
                headerFooterAdapter.getHeaderCount() + headerFooterAdapter.getFooterCount());
    }

    private void loadNextPage() {
        // The page number goes up before the request, and status 9 makes the result append to
        // recordList.
        pageNum++;
        showLoadingFooter();
        loadRecords(9);
    }

    /**
     * Equals the pageSize that loadRecords sends.
     */
    public static final int PAGE_SIZE = 10;

    @Override
    public int getContentLayoutId() {
        // The base class builds its content and header areas from these two layout ids.
        return R.layout.activity_communication_discuss;//通用View
    }

    @Override
    public int getHeadLayoutId() {
        return R.layout.activity_daily_record_header;
    }

    @Override
    public void onNetRetry(View view) {
        super.onNetRetry(view);
        // A retry after a network failure restarts the full load with status 7, which brings back
        // the full-page loader.
        refreshData(7);
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        onBackPressed();
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        // Two states are checked. The course progress state "2" blocks adding a record. Otherwise
        // the user's project state decides: 1 opens the editor, 0 and 2 show a toast, and any
        // other value does nothing. The local variable hides the field of the same name.
        if (CommonUtils.isEqual(projectState, "2")) {
            CommonUtils.showToast(this, getString(R.string.stage_end));
        } else {
            int projectState = User.getInstance().getProjectState(this);
            if (1 == projectState) {
                Intent intent = new Intent(this, AddDailyRecordActivity.class);
                intent.putExtra("fromTag", 44);
                intent.putExtra("segId", segmentId);
                intent.putExtra("itemId", itemId);
                // Request code 54 is matched in onActivityResult.
                startActivityForResult(intent, 54);
                this.overridePendingTransition(R.anim.bottom_enter, R.anim.no_anim);
            } else if (projectState == 0) {
                CommonUtils.showToast(this, getString(R.string.project_no_start));
            } else if (2 == projectState) {
                CommonUtils.showToast(this, getString(R.string.exam_project_end));
            }
        }
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        // Pull-to-refresh uses status 8, so loadRecords replaces the list and stops the refresh
        // spinner.
        refreshData(8);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the add or edit screens reloads page 1, and only the list
        // is reloaded, not the course status.
        if (resultCode == RESULT_OK && (requestCode == 54 || requestCode == 55)) {
            reloadFirstPage(7);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A fast repeat tap is still reported to analytics before it is dropped.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.iv_attention:
                // The attention icon becomes visible only after loadCourseInfo has set
                // progressBean.
                if (progressBean.getData().getData() != null) {
                    CourseStatusBinder.getInstance().showAttention(this, progressBean.getData().getData(),
                            examinationContent.getType());
                }
                break;
            case R.id.fl_daily_menu:
                filterMenu.show(CommonUtils.getScreenWidth(DailyRecordActivity.this),
                        CommonUtils.getScreenHeight(DailyRecordActivity.this),
                        new FilterMenuAdapter(DailyRecordActivity.this, dailyTypeList), categoryPopupView,
                        searchItemView, llFliterMenu, tvDailyMenu, "dailyMenu", true);
                break;
            case R.id.fl_category_menu:
                // The category menu is shown as a grid when there are 6 or fewer categories, and
                // as a list otherwise.
                boolean showGrid = categoryList.size() > 6 ? false : true;
                filterMenu.show(CommonUtils.getScreenWidth(DailyRecordActivity.this),
                        CommonUtils.getScreenHeight(DailyRecordActivity.this),
                        new FilterMenuAdapter(DailyRecordActivity.this, categoryList), categoryPopupView,
                        searchItemView, llFliterMenu, tvCategoryMenu, "dailyCategoryMenu", showGrid);
                break;
            case R.id.ll_assessment_description:
                OfflineAssessmentDescriptionActivity.Companion.start(this, String.valueOf(itemId));
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setLayoutMode(0);
        setDetailMode(true);
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // The intent must carry an ExaminationContent under this key, because the next lines
            // dereference it directly.
            examinationContent = getIntent().getParcelableExtra("ExaminationContent_Transmit");
            segmentId = examinationContent.getSegmentId();
            itemId = examinationContent.getId();
            itemTitle=examinationContent.getTitle();
            projectState = getIntent().getStringExtra("projectState");//项目状态
        }
        // Order matters here. initHeader seeds categoryList before the fetch in initCategories can
        // replace it, initFooter creates footerView before initList adds it, and initList creates
        // the intermediary and adapter that loadCourseInfo uses in onStart.
        initHeader();//添加头部
        initCategories();//加载分类数据
        initFilterMenu();//加载过滤器
        initFooter();//加载底部
        initList();//加载数据

    }

    @Override
    public void onDestroy() {
        // The shared binder is released after the base teardown. Network callbacks that arrive
        // later return early because of their isDestroyed checks.
        filterMenu = null;
        super.onDestroy();
        CourseStatusBinder.getInstance().release();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible, including on return from the editor. It
        // reloads the course status, and after that page 1, with status 7.
        loadCourseInfo(7);
    }

}
