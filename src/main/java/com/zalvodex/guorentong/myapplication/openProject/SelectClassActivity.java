/*
 * Shows a paged list of classes that the user can join for a project, or only an empty-state
 * message, depending on the "selectClassTag" intent extra. With tag 4 it fetches pages from the
 * class-list endpoint, sending a "u-token" header. Pull-to-refresh and the retry button reload
 * page 1, and scrolling to the end appends the next page; the requested page is captured so that
 * stale responses are dropped. Tapping a row stores its id and opens a confirm dialog, and
 * confirming posts a join request. On success, an entrance-state call then opens ProjectActivity
 * or ProjectInfoActivity, or shows a toast. One empty container serves as loading indicator, error
 * panel and empty message, so several helpers switch the same views.
 */
package com.zalvodex.guorentong.myapplication.openProject;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.JoinClassResultBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectEntranceStateBean;
import com.zalvodex.guorentong.myapplication.bean.SelectClassListBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.openProject.adapter.SelectClassIntermediary;
import com.zalvodex.guorentong.myapplication.project.ProjectActivity;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import callback.JsonResponseHandler;
import callback.OnItemClickListener;

import app.util.CourseTypeKeys;
import app.util.ClickUtils;
import app.util.ResponseParser;
import app.util.CommonUtils;
import app.util.UrlConfig;

/*选择班级*/
public class SelectClassActivity extends BaseActivity implements View.OnClickListener, RecyclerView.RecyclerListener, SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {
    private LinearLayout titleBack;
    private TextView titleName;

    /**
     * Sent as "pageSize" on every list request; whether more pages exist is decided from the
     * server's totalCount, not from this size.
     */
    public static final int PAGE_SIZE = 10;
    /**
     * Raised before a next-page request and reset to 1 on reload, so it always names the newest
     * page asked for; each response is checked against it.
     */
    private int pageNum = 1; //当前是第几页
    private View footerView;
    private TextView footerTextView;
    private ProgressBar footerProgressBar;
    private RelativeLayout footerContainer;
    /**
     * Blocks a second next-page request while one is in flight; every response path clears it
     * through resetLoadingState.
     */
    private boolean loadingMore = false; //正在上啦加载更多
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private RecyclerViewHeaderFooterAdapter adapter;
    private Button retryButton;
    private SwipeRefreshLayout refreshLayout;
    private TextView emptyText;
    private ProgressBar emptyProgressBar;
    private RelativeLayout emptyContainer;
    private RelativeLayout recycleViewLayout;

    private SelectClassIntermediary intermediary;

    private SelectClassListBean classListBean;
    /**
     * Parsed from page.totalCount in the latest response and compared with classList.size() to
     * decide between loading more and showing the no-more footer.
     */
    private int totalCount;

    /**
     * Read from the "selectClassTag" extra; only 4 sets up the list and loads data, and 3, 5 or
     * any other value only picks an empty-state text.
     */
    private int selectTag = -1; //选择班级标签
    /**
     * Stays -1 when the extra is absent; the list request omits it then, but the join and entrance
     * calls send it as it is.
     */
    private long projectId = -1;//课程id

    private CustomBVideoDialog dialog;
    private CustomBVideoDialog.VideoDialogBuilder dialogBuilder;

    /**
     * Page 1 replaces this reference with the parsed list and later pages append to it; the same
     * list is handed to the intermediary through setData.
     */
    private List<SelectClassListBean.DataBean> classList = new ArrayList<>();
    /**
     * Row id kept from the last tapped row; Long.valueOf parses it in the join request and in
     * storeProject, so it must be numeric.
     */
    private String selectedClassId;

    /**
     * Starts at 0 when the intermediary is built, then is overwritten from the response extra and
     * pushed to the intermediary on each refresh.
     */
    private int cardRestrict = 0; //添加班级数量的限制
    private RelativeLayout headerLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read before any view setup because the branch below depends on selectTag.
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        //班级状态标签
        selectTag = intent.getIntExtra("selectClassTag", -1);
        //如果是加入其他课程
        if (selectTag == 4) {
            projectId = intent.getLongExtra("projectID", -1);
        }

        // Both branches need the views bound here, since showEmptyForStatus also uses the empty
        // container and text.
        initView();

        // For tags other than 4 no adapter, listeners or request are set up, so refresh and retry
        // do nothing on this screen.
        if (selectTag != 4) {
            showEmptyForStatus(selectTag);
        } else {
            // The order matters: the footer must exist before initRecyclerView adds it, and the
            // intermediary must exist before initListeners registers the item click on it.
            initFooterView();
            initRecyclerView();
            initListeners();
            reloadFirstPage();
        }
    }

    private void initView() {
        headerLayout = findViewById(R.id.top_relative_header);
        // 改变头的间距
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
        // Pushes the header down by the status bar height while keeping its other margins at zero.
        params.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        headerLayout.setLayoutParams(params);

        titleName = findViewById(R.id.title_name);
        titleBack = findViewById(R.id.title_back);
        recycleViewLayout = findViewById(R.id.recycle_view_layoutid);
        refreshLayout = findViewById(R.id.srl_class);
        recyclerView = findViewById(R.id.rv_class);
        retryButton = findViewById(R.id.net_fresh);
        emptyText = findViewById(com.zalvodex.guorentong.buildingedu.R.id.tv_empty);
        emptyProgressBar = findViewById(R.id.pb_empty_loader);
        emptyContainer = findViewById(R.id.vg_empty_container);

        titleName.setText(R.string.select_class);

        titleBack.setOnClickListener(this);
    }

    private void initFooterView() {
        //加载更多布局
        footerView = LayoutInflater.from(this).inflate(R.layout.include_footer_view, null);
        footerTextView = footerView.findViewById(R.id.tv_foot_message);
        footerProgressBar = footerView.findViewById(R.id.pb_foot_loader);
        footerContainer = footerView.findViewById(R.id.footer_view);
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        // cardRestrict is still 0 at this point; the real limit reaches the intermediary later
        // through setData in refreshList.
        intermediary = new SelectClassIntermediary(this, classList, cardRestrict);

        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }

        // The wrapper adds header and footer rows around the intermediary's rows, and the scroll
        // and footer math uses its header and footer counts.
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
        if (adapter != null) {
            adapter.addFooterView(footerView);
        }

        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }

        if (refreshLayout != null) {
            refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        }
    }

    private void initListeners() {
        retryButton.setOnClickListener(this);
        recyclerView.setRecyclerListener(this);
        refreshLayout.setOnRefreshListener(this);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The check runs only when the scroll state changes, so a fling that stops at the
                // end triggers it once it becomes idle.
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = adapter.getContentItemCount() + adapter.getHeaderCount();

                // Example with no header and 10 of 25 classes loaded: the last visible position 9
                // is at least 10 - 1, nothing is loading, and 25 > 10, so page 2 is requested. The
                // footer row is left out of the total, so reaching the last class row is enough.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem >= totalItemCount - 1
                        && !loadingMore
                        && totalCount > classList.size()
                        && classList.size() > 0) {

                    loadingMore = true;
                    loadNextPage();
                } else if (totalCount == classList.size()) {
                    showFooterNoMore();
                }
            }
        });

        intermediary.setOnItemClickListener(this);
        emptyText.setOnClickListener(this);
    }

    private boolean canShowFooter() {
        // Compares the rows on screen with all rows. Example: 3 classes, no header and 1 footer
        // give 4 rows; if positions 0 to 3 are shown, 4 equals 4 and false is returned, so the
        // footer stays invisible when everything already fits.
        return (layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition()) + 1 != totalCount + adapter.getHeaderCount() + adapter.getFooterCount();
    }

    private void reloadFirstPage() {
        // Stops the swipe spinner at once, without waiting for the response; the loading state is
        // shown through the empty container.
        stopRefreshing();
        // Resetting to 1 also makes any later-page response still in flight fail the page check
        // and be ignored.
        pageNum = 1;
        requestClassList();
    }

    private void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    private void requestClassList() {
        // The full-screen loader appears only when no rows exist, so paging and refresh keep the
        // current rows visible.
        if (classList == null || classList.size() == 0) {
            showLoading();
        }

        if (httpClient == null) {
            return;
        }

        // Captured page for the stale check. Example: page 2 is in flight when a refresh sets
        // pageNum back to 1; the page-2 response sees 2 != 1 and returns without touching the
        // list.
        final int requestedPage = pageNum;
        RequestParams getRequestParams = new RequestParams();
        getRequestParams.put("pageNum", pageNum);
        getRequestParams.put("pageSize", PAGE_SIZE);
        if (selectTag == 4 && projectId != -1) {
            getRequestParams.put("projectId", projectId);
        }

        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.get(UrlConfig.getInstance().getProjectClassListUrl(this), getRequestParams, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] responseHeaders, byte[] responseBody) {
                try {
                    // The callback can arrive after the activity is closing, and touching its
                    // views then is skipped.
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }

                    // A response for a page other than the current one is outdated and ignored.
                    if (requestedPage != pageNum) {
                        return;
                    }

                    final String responseString = new String(responseBody);
                    recycleViewLayout.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    // A malformed body or a missing page object throws here or below and ends in
                    // the catch, which shows the failure panel.
                    classListBean = gson.fromJson(responseString, SelectClassListBean.class);
                    SelectClassListBean.ExtraBean extra = classListBean.getExtra();
                    if (extra != null) {
                        cardRestrict = extra.getCardRestrict();
                    }

                    // The total comes as a string and Integer.valueOf parses it; a non-numeric
                    // value throws and goes to the failure path.
                    totalCount = Integer.valueOf(classListBean.getPage().getTotalCount());
                    List<SelectClassListBean.DataBean> tempClassList = classListBean.getData();

                    if (tempClassList != null && tempClassList.size() != 0) {
                        // 重置加载状态
                        resetLoadingState();

                        if (classList != null) {
                            // Page 1 replaces the whole list, so a refresh drops the old rows
                            // instead of appending duplicates.
                            if (pageNum == 1) {
                                classList = tempClassList;
                            } else {
                                classList.addAll(tempClassList);
                            }
                        }

                        // 刷新Adapter
                        refreshList();
                        hideLoading();
                    } else {
                        // An empty later page only ends the paging request; the rows stay.
                        resetLoadingState();
                        // 显示排序列表为空或者已创建班级为空
                        if (pageNum == 1) {
                            showCreateClassEmpty();
                        }
                    }
                } catch (Exception e) {
                    // Any exception in parsing or updating turns into the failure panel with the
                    // retry button, and the paging guard is cleared so scrolling can try again.
                    e.printStackTrace();
                    showLoadFailure();
                    showEmptyContainer();
                    resetLoadingState();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable throwable) {
                try {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }

                    // Network or HTTP errors get the same failure panel, which hides the list
                    // layout until a later success shows it again.
                    showLoadFailure();
                    showEmptyContainer();
                    resetLoadingState();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void refreshList() {
        // Hands the list and the latest cardRestrict to the intermediary, then redraws all rows
        // through the wrapper adapter.
        if (classList != null) {
            hideEmptyContainer();
            intermediary.setData(classList, cardRestrict);
            adapter.notifyDataSetChanged();
        } else {
            showEmptyContainer();
        }
    }

    private void loadNextPage() {
        // Incremented before the request so requestClassList sends the new page and captures it
        // for the stale check.
        pageNum++;
        showFooterLoading();
        requestClassList();
    }

    /**
     * 显示已创建班级为空
     */
    private void showCreateClassEmpty() {
        // Unlike showLoadFailure, this leaves the retry button and the list layout unchanged.
        emptyContainer.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.VISIBLE);
        showNoCreateClassText();

        if (emptyProgressBar != null) {
            emptyProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * 显示为空时的提示语句
     */
    private void showNoCreateClassText() {
        if (emptyText != null) {
            emptyText.setText(getString(R.string.no_create_class));
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_content, 0, 0);
        }
    }

    /**
     * 显示班级状态为其他时的
     */
    private void showEmptyForStatus(int status) {
        emptyContainer.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.VISIBLE);
        if (emptyText != null) {
            // 3 gives no_create_class, 5 gives no_divide_class, and any other tag gives
            // no_content_new; no drawable is set on this path.
            if (status == 3) {
                emptyText.setText(getString(R.string.no_create_class));
            } else if (status == 5) {
                emptyText.setText(getString(R.string.no_divide_class));
            } else {
                emptyText.setText(getString(R.string.no_content_new));
            }
        }

        if (emptyProgressBar != null) {
            emptyProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * 显示下啦刷新发生错误的界面
     */
    private void showLoadFailure() {
        if (emptyText != null) {
            // Hiding the list layout here is undone only in the success callbacks of the list and
            // join requests.
            recycleViewLayout.setVisibility(View.GONE);
            retryButton.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.load_fail);
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.offnet, 0, 0);
        }

        if (emptyProgressBar != null) {
            emptyProgressBar.setVisibility(View.GONE);
        }
    }

    private void hideEmptyContainer() {
        if (emptyContainer != null) {
            emptyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 重置加载状态
     */
    private void resetLoadingState() {
        loadingMore = false;

        if (footerContainer != null) {
            // INVISIBLE rather than GONE, so the footer row keeps its height while empty.
            footerContainer.setVisibility(View.INVISIBLE);
        }
    }

    private void showFooterLoading() {
        if (footerContainer != null) {
            // The footer is shown only when the list is longer than the screen; see canShowFooter.
            if (canShowFooter()) {
                footerContainer.setVisibility(View.VISIBLE);
            } else {
                footerContainer.setVisibility(View.INVISIBLE);
            }
        }

        if (footerTextView != null) {
            footerTextView.setText(R.string.loading);
        }

        if (footerProgressBar != null) {
            footerProgressBar.setVisibility(View.VISIBLE);
        }
    }

    private void showFooterNoMore() {
        if (footerContainer != null) {
            if (canShowFooter()) {
                footerContainer.setVisibility(View.VISIBLE);
            } else {
                footerContainer.setVisibility(View.INVISIBLE);
            }
        }

        if (footerProgressBar != null) {
            footerProgressBar.setVisibility(View.GONE);
        }

        if (footerTextView != null) {
            footerTextView.setText(R.string.no_more_data);
        }
    }

    /**
     * 加入课程
     */
    private void requestJoinClass(long projectId, String classId) {
        // The join call does not check pageNum; it reuses the full-screen loader and the failure
        // panel of the list.
        showLoading();

        RequestParams postParams = new RequestParams();
        postParams.put("projectId", projectId);
        // The string id from the tapped row is sent as a long.
        postParams.put("classId", Long.valueOf(classId));

        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        // 添加用户项目接口
        httpClient.post(UrlConfig.getInstance().getProjectClassJoinUrl(this), postParams, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] responseHeaders, byte[] responseBody) {
                try {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }

                    final String responseString = new String(responseBody);
                    recycleViewLayout.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    JoinClassResultBean joinClassResultBean = gson.fromJson(responseString, JoinClassResultBean.class);
                    // Only a true success flag moves on; a false flag just hides the loader, with
                    // no message.
                    if (joinClassResultBean.isSuccess()) {
                        CommonUtils.showToast(SelectClassActivity.this, getString(R.string.join_class_success));

                        boolean existCourse = false;
                        // When the project id appears in CourseTypeKeys.PROJECT_IDS the detail
                        // path runs, which also handles entrance type 10; otherwise the basic path
                        // runs.
                        for (int i = 0, size = CourseTypeKeys.PROJECT_IDS.length; i < size; i++) {
                            if (CourseTypeKeys.PROJECT_IDS[i] == projectId) {
                                existCourse = true;
                            }
                        }

                        if (existCourse) {
                            enterProjectDetail();
                        } else {
                            enterProjectBasic();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after a handled success or a caught exception, but not after the early
                // return for a closing activity.
                hideLoading();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable throwable) {
                try {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }

                    // On a join failure the list is hidden and the retry button shown; retry
                    // reloads the class list and does not repeat the join.
                    showLoadFailure();
                    resetLoadingState();
                } catch (Exception e) {
                }
            }
        });
    }

    private void enterProjectDetail() {
        showLoading();

        RequestParams postParams = new RequestParams();
        postParams.put("platformId", "PLATFORM_ID_PLACEHOLDER");
        postParams.put("projectId", projectId);

        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        // The project id, as text, fills the format slot in the entrance URL template, and the GET
        // is sent with no request parameters.
        String url = String.format(UrlConfig.getInstance().getProjectEnrollIndexHandleUrl(this), "" + projectId);
        // 用户项目验证
        httpClient.get(url, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] responseHeaders, byte[] responseBody) {
                try {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }

                    // The loader is hidden before parsing, so a parse error caught below leaves no
                    // loader and shows no message.
                    hideLoading();

                    final String responseString = new String(responseBody);
                    Gson gson = new Gson();
                    ProjectEntranceStateBean stateBean = gson.fromJson(responseString, ProjectEntranceStateBean.class);
                    if (stateBean.getData() != null) {
                        int status = stateBean.getData().getType();
                        // Types 1, 3, 4 and 5 store the project and class and open
                        // ProjectActivity, type 10 opens ProjectInfoActivity with the server's id
                        // and name, and every other type shows a toast, with 0 and unknown values
                        // sharing process_fault.
                        switch (status) {
                            case 0:
                                CommonUtils.showToast(SelectClassActivity.this, getString(R.string.process_fault));
                                break;
                            case 1:
                            case 3:
                            case 4:
                            case 5:
                                // Project and class are stored before ProjectActivity starts, and
                                // Long.valueOf parses the class id again here.
                                User.getInstance().storeProject(SelectClassActivity.this, projectId, Long.valueOf(selectedClassId));
                                Intent intent = new Intent(SelectClassActivity.this, ProjectActivity.class);
                                startActivity(intent);
                                break;
                            case 2:
                                CommonUtils.showToast(SelectClassActivity.this, getString(R.string.dont_join_item));
                                break;
                            case 6:
                                CommonUtils.showToast(SelectClassActivity.this, getString(R.string.item_delete));
                                break;
                            case 7:
                                CommonUtils.showToast(SelectClassActivity.this, getString(R.string.project_under_carriage));
                                break;
                            case 9:
                                CommonUtils.showToast(SelectClassActivity.this, getString(R.string.no_item_student));
                                break;
                            case 10:
                                ProjectInfoActivity.openProjectInfo(SelectClassActivity.this, projectId, selectedClassId,
                                        stateBean.getData().getId(), stateBean.getData().getName());
                                break;
                            default:
                                CommonUtils.showToast(SelectClassActivity.this, getString(R.string.process_fault));
                                break;
                        }
                    }
                } catch (Exception e) {
                }
            }

            /**
             * @param responseString 返回的string数据
             */
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable throwable) {
                try {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }

                    hideLoading();
                    // Any server message in the error body is shown as a toast; a null body throws
                    // in new String and is swallowed by the empty catch.
                    String object = ResponseParser.parseMessage(new String(responseString));
                    if (object != null && !object.isEmpty()) {
                        CommonUtils.showToast(SelectClassActivity.this, object);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Same flow as enterProjectDetail, except that it has no case 10, so that type falls to the
     * default process_fault toast.
     */
    private void enterProjectBasic() {
        showLoading();

        RequestParams postParams = new RequestParams();
        postParams.put("platformId", "PLATFORM_ID_PLACEHOLDER");
        postParams.put("projectId", projectId);

        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String url = String.format(UrlConfig.getInstance().getProjectEnrollIndexHandleUrl(this), "" + projectId);
        // 用户项目验证
        httpClient.get(url, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] responseHeaders, byte[] responseBody) {
                try {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }

                    hideLoading();

                    final String responseString = new String(responseBody);
                    Gson gson = new Gson();
                    ProjectEntranceStateBean stateBean = gson.fromJson(responseString, ProjectEntranceStateBean.class);
                    if (stateBean.getData() != null) {
                        int status = stateBean.getData().getType();
                        switch (status) {
                            case 0:
                                CommonUtils.showToast(SelectClassActivity.this, getString(R.string.process_fault));
                                break;
                            case 1:
                            case 3:
                            case 4:
                            case 5:
                                User.getInstance().storeProject(SelectClassActivity.this, projectId, Long.valueOf(selectedClassId));
                                Intent intent = new Intent(SelectClassActivity.this, ProjectActivity.class);
                                startActivity(intent);
                                break;
                            case 2:
                                CommonUtils.showToast(SelectClassActivity.this, getString(R.string.dont_join_item));
                                break;
                            case 6:
                                CommonUtils.showToast(SelectClassActivity.this, getString(R.string.item_delete));
                                break;
                            case 7:
                                CommonUtils.showToast(SelectClassActivity.this, getString(R.string.project_under_carriage));
                                break;
                            case 9:
                                CommonUtils.showToast(SelectClassActivity.this, getString(R.string.no_item_student));
                                break;
                            default:
                                CommonUtils.showToast(SelectClassActivity.this, getString(R.string.process_fault));
                                break;
                        }
                    }
                } catch (Exception e) {
                }
            }

            /**
             * @param responseString 返回的string数据
             */
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable throwable) {
                try {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }

                    hideLoading();
                    String object = ResponseParser.parseMessage(new String(responseString));
                    if (object != null && !object.isEmpty()) {
                        CommonUtils.showToast(SelectClassActivity.this, object);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        // Rapid repeat taps are dropped before any state changes, so a double tap opens only one
        // dialog.
        if (ClickUtils.isFastClick()) {
            return;
        }

        // The click position indexes classList directly.
        selectedClassId = classList.get(position).getId();
        showJoinDialog();
    }

    // 提示是否加入
    public void showJoinDialog() {
        // An earlier dialog is dismissed first, so only one confirm dialog is on screen at a time.
        if (dialog != null) {
            dialog.dismiss();
        }

        dialogBuilder = new CustomBVideoDialog.VideoDialogBuilder(this);
        dialogBuilder.setMessage(getString(R.string.entrance_class));
        dialogBuilder.setPositiveButton(getString(R.string.select_class_ok), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                // projectId and selectedClassId are read from the fields when the button is
                // pressed, not when the dialog is built.
                requestJoinClass(projectId, selectedClassId);
                dialogInterface.dismiss();
                // The click is reported to the analytics helper after the dialog is closed.
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
            }
        });

        dialogBuilder.setNegativeButton(getString(R.string.select_class_cancel), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
            }
        });

        dialog = dialogBuilder.create(0);
        // A tap outside the dialog does not close it; it closes only through its two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the back arrow and the retry button are handled here; a click on the empty text
        // reaches this method but only gets tracked.
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.net_fresh:
                reloadFirstPage();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh goes through the same reset as the retry button, so it always reloads
        // from page 1.
        reloadFirstPage();
    }

    private void showLoading() {
        // The retry button is hidden while loading, and showLoadFailure shows it again if the
        // request fails.
        retryButton.setVisibility(View.GONE);
        showEmptyContainer();
        if (emptyText != null) {
            emptyText.setText(R.string.wait_for_loading);
            // Clears any offline or no-content drawable left by an earlier failure or empty state.
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        if (emptyProgressBar != null) {
            emptyProgressBar.setVisibility(View.VISIBLE);
        }
    }

    private void showEmptyContainer() {
        if (emptyContainer != null) {
            emptyContainer.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading() {
        // The Handler is bound to the calling thread's Looper; the container and spinner stay
        // visible for 300 ms after data arrives before they are hidden.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (emptyText == null) {
                    return;
                }

                hideEmptyContainer();
                if (emptyProgressBar != null) {
                    emptyProgressBar.setVisibility(View.GONE);
                }
            }
        }, 300);
    }
}
