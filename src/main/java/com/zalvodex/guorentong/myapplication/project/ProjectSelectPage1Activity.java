/*
 * Shows a paged, pull-to-refresh list of projects fetched from the server, filtered by a state
 * code picked from a popup menu, and sends a tapped project to a detail, class-selection or main
 * screen depending on an entrance-state check. onCreate reads the "hotPorject" extra, which picks
 * the title, the menu titles, the starting stateFilter and which list URL is used; the init
 * methods then build views, order options, popup, footer and adapter in that order. onStart,
 * pull-to-refresh, the retry button and a menu choice all reset pageNum to 1 and call
 * loadProjects. Scrolling to the end raises pageNum instead, and each response replaces or extends
 * the shared projects list before it is pushed to lessonIntermediary. A tap runs through
 * requestEnterProject or requestEnterProjectDetail, and the returned type code picks the next
 * screen.
 */
package com.zalvodex.guorentong.myapplication.project;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity;
import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.Project;
import com.zalvodex.guorentong.myapplication.bean.ProjectEntranceStateBean;
import com.zalvodex.guorentong.myapplication.bean.SearchListBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.openProject.CompleteInfoActivity;
import com.zalvodex.guorentong.myapplication.openProject.ProjectDetailH5Activity;
import com.zalvodex.guorentong.myapplication.openProject.ProjectInfoActivity;
import com.zalvodex.guorentong.myapplication.openProject.SelectClassActivity;
import com.zalvodex.guorentong.myapplication.project.intermediary.ProjectLessonIntermediary;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

import filter.FilterMenu;
import filter.FilterMenuAdapter;
import filter.FilterMenuItem;

import org.apache.http.Header;

import callback.JsonResponseHandler;
import callback.OnItemClickListener;

import app.util.ClickUtils;
import app.util.CommonUtils;
import app.util.CourseTypeKeys;
import app.util.ResponseParser;
import app.util.UrlConfig;

public class ProjectSelectPage1Activity extends BaseActivity implements View.OnClickListener, RecyclerView.RecyclerListener, SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {
    public LinearLayout titleBack;
    public TextView titleName;
    public TextView categoryView;
    public TextView filterView;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    /**
     * Row binder for the list; it receives the projects and stateFilter as a string, and it is
     * where item clicks are registered.
     */
    public ProjectLessonIntermediary lessonIntermediary;
    public View footerView;
    public ProgressBar emptyLoader;
    public TextView emptyText;
    public TextView footerText;
    public ProgressBar footerLoader;
    /**
     * Wraps lessonIntermediary and adds the footer row, so adapter positions include any header
     * rows and onItemClick subtracts getHeaderCount to index projects.
     */
    public RecyclerViewHeaderFooterAdapter adapter;
    public LinearLayoutManager layoutManager;
    public Button netFreshButton;
    public RelativeLayout recycleLayout;
    public RelativeLayout topLoginLayout;
    public RelativeLayout emptyContainer;
    public RelativeLayout footerContainer;
    public LinearLayout filterLayout;
    /**
     * Backing list for the rows. On page 1 the field is replaced by the response list, and on
     * later pages that list is appended to, so its size is what gets compared with totalCount.
     */
    public List<Project> projects = new ArrayList<>();
    /**
     * 1-based page index sent as pageNum; nextPage increments it before requesting, and every
     * reload sets it back to 1.
     */
    public int pageNum = 1;//加载第几页
    public static final int PAGE_SIZE = 10;//一页多少条数据
    /**
     * Overwritten in onCreate by the intent extra before any code reads it; a non-empty value
     * selects the hot-project title, menu and list URL, while a missing extra gives null and the
     * my-project branch.
     */
    public String hotProjectExtra = "1";
    public boolean isHotProject;
    /**
     * Total reported by the server; when it exceeds projects.size() the scroll listener may
     * request another page, and when they are equal the footer shows no more data.
     */
    public int totalCount;//项目总数
    /**
     * Guards against requesting the same next page twice; set before nextPage and cleared by
     * resetLoadingState once a page with items arrives or the request fails.
     */
    public boolean loadingMore = false;//标志位：是否加载更多
    /**
     * Shared popup used by both the order menu and the state filter; its listener turns an
     * "orderBy" selection into a new stateFilter and a reload.
     */
    public FilterMenu filterDialog;
    public ViewGroup rootLayout;//popwindow根布局
    public View filterAnchor;
    /**
     * Rebuilt from string resources every time showStateOption runs.
     */
    public ArrayList<SearchListBean> stateOptions;
    /**
     * Choices for the order popup; the code of the picked entry is parsed with Integer.parseInt
     * into stateFilter, so every code here has to be numeric.
     */
    public ArrayList<SearchListBean> orderOptions;

    public LinearLayout filterContainer;
    public CheckBox stateCheckBox;

    public RadioGroup  radioGroup;
    public RadioButton radioOption1;
    public RadioButton radioOption2;
    public RadioButton radioOption3;
    public static String DEFAULT_FILTER_CODE = "0";

    // 弹出菜单数组
    public String[] menuTitles;
    //项目列表筛选状态，默认1
    public int stateFilter = 1;

    /**
     * Switches the screen to the failed state: hides the list, shows the retry button and the
     * load-fail text with the offline icon, and stops the spinner.
     */
    private void showLoadFailure() {
        if (emptyText != null) {
            recycleLayout.setVisibility(View.GONE);
            netFreshButton.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.load_fail);
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.offnet, 0, 0);
        }
        if (emptyLoader != null)
            emptyLoader.setVisibility(View.GONE);
    }



    /**
     * Clears loadingMore so the scroll listener can ask for another page, and hides the footer
     * row.
     */
    private void resetLoadingState() {
        loadingMore = false;
        if (footerContainer != null) {
            footerContainer.setVisibility(View.INVISIBLE);
        }
    }

    private void hideEmptyContainer() {
        if (emptyContainer != null)
            emptyContainer.setVisibility(View.GONE);
    }

    private void showEmptyContainer() {
        if (emptyContainer != null)
            emptyContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Used when a response carries no items: shows the empty container with the no-content text
     * and icon, and stops the spinner.
     */
    private void showEmptyState() {
        emptyContainer.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.VISIBLE);
        setEmptyText();
        if (emptyLoader != null)
            emptyLoader.setVisibility(View.GONE);
    }

    /**
     * Reuses the empty container as a loading overlay: hides the retry button, sets the waiting
     * text without an icon and shows the spinner. loadProjects calls it only while the list is
     * empty, and both enter requests always call it.
     */
    private void showLoading() {
        netFreshButton.setVisibility(View.GONE);
        showEmptyContainer();
        if (emptyText != null) {
            emptyText.setText(R.string.wait_for_loading);
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (emptyLoader != null)
            emptyLoader.setVisibility(View.VISIBLE);
    }

    // 延迟隐藏加载中的空布局
    private void hideLoading() {
        // The no-argument Handler posts to the Looper of the calling thread; the 300 ms delay
        // keeps the overlay visible briefly after the data arrives, and the emptyText check skips
        // the work if the views were never found.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (emptyText == null)
                    return;
                hideEmptyContainer();
                if (emptyLoader != null)
                    emptyLoader.setVisibility(View.GONE);
            }
        }, 300L);
    }


    /**
     * Builds the popup once. Only selections tagged "orderBy" do anything: for example, picking
     * the entry with code "2" sets stateFilter to 2 and reloads from page 1. The other callbacks
     * are left empty.
     */
    private void initOrderDialog(){
        filterDialog = FilterMenu.create(this, new FilterMenu.FilterMenuListener() {

            @Override
            public void onItemSelected(Object selectedObj, String tag) {
                System.out.println("======" + selectedObj + "=========" + tag);
                if (tag.equals("orderBy")) {
                    stateFilter = Integer.parseInt(((SearchListBean) selectedObj).code);
                    reloadProjects();
                }
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onItemClick(FilterMenuItem item, View view) {
            }

            @Override
            public void onShowChanged(String id, boolean isChecked) {}
        });
        // Single-menu mode, with the name and code keys matching the name and code fields that the
        // option beans fill; the remaining calls set plain and selected text and background
        // colours.
        filterDialog.setBackgroundColor(R.color.white);
        filterDialog.setSingleSelect(true);
        filterDialog.setNameKey("name");
        filterDialog.setCodeKey("code");
        filterDialog.setTextColor(R.color.gray_353535);
        filterDialog.setSelectedTextColor(R.color.blue_4D83EF);
        filterDialog.setSelectedBackgroundColor(R.color.white);
    }

    /**
     * Builds the three state entries (going, not started, finished), each with code "-1".
     */
    private void initStateOptions() {
        stateOptions = new ArrayList<>();

        SearchListBean item1 = new SearchListBean();
        item1.name = getString(R.string.going);
        item1.code = "-1";
        SearchListBean item2 = new SearchListBean();
        item2.name = getString(R.string.no_start);
        item2.code = "-1";
        SearchListBean item3 = new SearchListBean();
        item3.name = getString(R.string.finish);
        item3.code = "-1";

        stateOptions.add(item1);
        stateOptions.add(item2);
        stateOptions.add(item3);
    }

    /**
     * Inflated without a parent; this has to run before initAdapter, which adds footerView to the
     * adapter, and footerContainer is what resetLoadingState, updateFooterState and showNoMore
     * toggle.
     */
    private void initFooterView() {
        footerView = LayoutInflater.from(this).inflate(R.layout.include_footer_view, null);
        footerText = (TextView) footerView.findViewById(R.id.tv_foot_message);
        footerLoader = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
        footerContainer = (RelativeLayout) footerView.findViewById(R.id.footer_view);
    }

    /**
     * Needs menuTitles from initView with at least four entries. In hot mode the codes map titles
     * 0,1,2,3 to -1,1,0,2 and title 0 is listed first; otherwise titles 0,1,2,3 map to 1,0,2,3.
     * These pairs match the title that initView shows for each starting stateFilter.
     */
    private void initOrderOptions() {
        orderOptions = new ArrayList<>();
        if(!TextUtils.isEmpty(hotProjectExtra)) {
            SearchListBean item1 = new SearchListBean();
            item1.setName(menuTitles[1]);
            item1.setCode("1");

            SearchListBean item2 = new SearchListBean();
            item2.setName(menuTitles[2]);
            item2.setCode("0");

            SearchListBean item3 = new SearchListBean();
            item3.setName(menuTitles[3]);
            item3.setCode("2");

            SearchListBean item4 = new SearchListBean();
            item4.setName(menuTitles[0]);
            item4.setCode("-1");

            orderOptions.add(item4);
            orderOptions.add(item1);
            orderOptions.add(item2);
            orderOptions.add(item3);
        }else{
            SearchListBean item1 = new SearchListBean();
            item1.setName(menuTitles[0]);
            item1.setCode("1");

            SearchListBean item2 = new SearchListBean();
            item2.setName(menuTitles[1]);
            item2.setCode("0");

            SearchListBean item3 = new SearchListBean();
            item3.setName(menuTitles[2]);
            item3.setCode("2");

            SearchListBean item4 = new SearchListBean();
            item4.setName(menuTitles[3]);
            item4.setCode("3");

            orderOptions.add(item1);
            orderOptions.add(item2);
            orderOptions.add(item3);
            orderOptions.add(item4);
        }
    }

    /**
     * Links the projects list and the starting stateFilter to the intermediary, wraps it in the
     * header/footer adapter with the footer row added, and sets the refresh spinner colour.
     */
    private void initAdapter() {
        layoutManager = new LinearLayoutManager(this);
        lessonIntermediary = new ProjectLessonIntermediary(this, projects, stateFilter + "");
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, lessonIntermediary);
        if (adapter != null)
            adapter.addFooterView(footerView);
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        }
    }

    /**
     * Must run after initAdapter, because it registers the item click listener on
     * lessonIntermediary and the scroll listener reads adapter and layoutManager.
     */
    private void initListeners() {
        netFreshButton.setOnClickListener(this);
        recyclerView.setRecyclerListener(this);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Paging check when scrolling settles. Example: totalCount 25, 10 projects loaded,
                // no header, so totalItemCount is 10; once the last visible position reaches 9 and
                // no load is running, page 2 is requested. When projects.size() equals totalCount
                // the footer switches to no more data instead, on any scroll state.
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                final int totalItemCount = adapter.getContentItemCount() + adapter.getHeaderCount();
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem >= totalItemCount - 1
                        && !loadingMore
                        && totalCount > projects.size() && projects.size() > 0) {
                    loadingMore = true;
                    nextPage();

                } else if (totalCount == projects.size()) {
                    showNoMore();
                }
            }

        });

        lessonIntermediary.setOnItemClickListener(this);
        emptyText.setOnClickListener(this);
    }

    /**
     * Compares how many positions are on screen (last visible minus first completely visible, plus
     * one) with header, footer and totalCount rows together. Example: positions 0 to 5 visible
     * gives 6, while 0 headers, 1 footer and 25 total gives 26, so it returns true and the footer
     * is shown; with 5 projects and all 6 rows visible it returns false.
     */
    private boolean hasMoreItems() {
        return (layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition() + 1)
                != (adapter.getHeaderCount() + adapter.getFooterCount() + totalCount);
    }

    /**
     * Required by RecyclerView.RecyclerListener; nothing is released when a row is recycled.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
    }

    /**
     * Indexes projects directly with the given position and copies courseProjectId into the
     * project's id before passing it as the string extra "openProjectId", along with the
     * fromMyProjectList flag.
     */
    private void openProjectDetail(int position) {
        Project project = projects.get(position);
        project.setId(project.getCourseProjectId());
        Intent intent = new Intent(this, ProjectDetailH5Activity.class);
        intent.putExtra("openProjectId", project.getId() + "");
        intent.putExtra("fromMyProjectList", true);
        startActivity(intent);
    }

    /**
     * Opens the enrol screen (the enrolment form) with the id as the extra "projectID".
     */
    private void openEnrollInfo(long  id) {
        Intent intent = new Intent(this, CompleteInfoActivity.class);
        intent.putExtra("projectID", String.valueOf(id));
        startActivity(intent);
    }

    /**
     * The fast-click guard drops repeated taps. A publish state of "1" or empty counts as
     * available; anything else only shows the off-shelf toast.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (ClickUtils.isFastClick())
            return;
        // Header rows come before the data rows in adapter positions, so they are subtracted
        // before indexing projects.
        int realPosition = position - adapter.getHeaderCount();//position减去头部view数量，才是真实的点击列表位置

        Project project = projects.get(realPosition);
        long id = project.getId();
        String status = project.getPublishState();
        if ("1".equals(status) || TextUtils.isEmpty(status)) {
            // In hot mode a project with an id other than -1 opens the generic HTML5 screen with
            // the project id and the simple-detail event resource.
            if(isHotProject && id != -1) {
                Intent intent = new Intent(this, Html5CurrencyActivity.class);
                intent.putExtra("projectID", id);
                intent.putExtra("Events", R.string.project_simple_detail);
                startActivity(intent);
            }else{
                project.getAuditState();
                long projectId = project.getCourseProjectId();
                boolean flag = false;
                // Scans the whole PROJECT_IDS table without stopping early; flag ends true if any
                // entry equals the course project id, which routes the tap to
                // requestEnterProjectDetail.
                int len = CourseTypeKeys.PROJECT_IDS.length;
                for (int i = 0; i < len; i++) {
                    if (CourseTypeKeys.PROJECT_IDS[i] == projectId) {
                        flag = true;
                    }
                }

                // mode 2 acts on the entrance result (store the project, pick a class, or show why
                // entry is refused), while mode 1, used only when stateFilter is 3, mostly just
                // opens the detail page. Example: stateFilter 1 with an unlisted id calls
                // requestEnterProject(id, position, 2).
                if (stateFilter != 3) {
                    if (flag) {
                        requestEnterProjectDetail(projectId, position, 2);
                    } else {
                        requestEnterProject(projectId, position, 2);
                    }
                } else {
                    if (flag) {
                        requestEnterProjectDetail(projectId, position, 1);
                    } else {
                        requestEnterProject(projectId, position, 1);
                    }
                }
            }
        } else {
            CommonUtils.showToast(this,getString(R.string.project_under_carriage));
        }

    }

    /**
     * Shows the loading overlay, then fills the enrol-index URL template with projectId through
     * String.format, so the template needs one string placeholder. The u-token header is added to
     * the shared client, so it also goes with later requests from it.
     */
    private void requestEnterProject(long projectId, int  position, int mode){
        showLoading();
        RequestParams params = new RequestParams();
        params.put("platformId", "13145854983311");
        params.put("projectId",projectId);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String url = UrlConfig.getInstance().getProjectEnrollIndexHandleUrl(this);
        url = String.format(url, projectId + "");

        httpClient.get(url, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable) {
                // Callbacks can arrive after the screen has closed; touching views or starting
                // activities then is skipped.
                if (isFinishing() || isDestroyed())
                    return;
                // The server's error message is toasted only when one could be extracted and it is
                // not empty.
                hideLoading();
                String errorMsg = response == null ? null : ResponseParser.parseMessage(new String(response));
                if (errorMsg != null && !errorMsg.isEmpty())
                    CommonUtils.showToast(ProjectSelectPage1Activity.this, errorMsg);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    if (isFinishing() || isDestroyed())
                        return;
                    String source = new String(response);
                    recycleLayout.setVisibility(View.VISIBLE);
                    ProjectEntranceStateBean projectEntranceStateBean = new Gson().fromJson(source, ProjectEntranceStateBean.class);
                    // The type code in data decides what happens next. Codes 6 and 7 always toast,
                    // 8 always opens the detail page, and every other code opens the detail page
                    // in mode 1 but takes its own action in mode 2. Unknown codes behave like 1.
                    if (projectEntranceStateBean.getData() != null) {
                        int type = projectEntranceStateBean.getData().getType();
                        switch (type) {
                            case 0:
                                if(mode == 2){
                                    CommonUtils.showToast(ProjectSelectPage1Activity.this,"处理失败");
                                }else{
                                    openProjectDetail(position);
                                }
                                break;
                            case 1:
                                if(mode == 2){
                                    //存储当前登录用户的 项目id、班级
                                    User.getInstance().storeProject(ProjectSelectPage1Activity.this, projectId, Long.valueOf(projectEntranceStateBean.getData().getClassId()));
                                    //启动主页面 跳转到项目，编号为2
                                    Intent intentPro = new Intent(ProjectSelectPage1Activity.this,MainActivity.class);
                                    // Tells MainActivity to select tab 2 and names the page it
                                    // should jump to after the project and class have been stored
                                    // for the user.
                                    intentPro.putExtra("currCheckedId",2);
                                    intentPro.putExtra("jumpLocation","ProjectDetailH5Activity");
                                    startActivity(intentPro);
                                }else{
                                    openProjectDetail(position);
                                }
                                break;
                            case 2://您不是项目所属机构学员，或已被该机构屏蔽，不能参加此项目学习
                                if(mode == 2){
                                    CommonUtils.showToast(ProjectSelectPage1Activity.this,"您不是项目所属机构学员，或已被该机构屏蔽，不能参加此项目学习");
                                }else{
                                    openProjectDetail(position);
                                }
                                break;
                            case 3://暂无班级
                                if(mode == 2){
                                    openSelectClass(type,projectId);
                                }else{
                                    openProjectDetail(position);
                                }
                                break;
                            case 4://请选择班级
                                if(mode == 2){
                                    openSelectClass(type,projectId);
                                }else{
                                    openProjectDetail(position);
                                }
                                break;
                            case 5://暂无分班
                                if(mode == 2){
                                    openSelectClass(type,projectId);
                                }else{
                                    openProjectDetail(position);
                                }
                                break;
                            case 6://项目删除
                                CommonUtils.showToast(ProjectSelectPage1Activity.this,"项目已删除");
                                break;
                            case 7://项目下架
                                CommonUtils.showToast(ProjectSelectPage1Activity.this,getString(R.string.project_under_carriage));
                                break;
                            case 8:
                                openProjectDetail(position);
                                break;
                            case 9://不是项目学员
                                if(mode == 2){
                                    CommonUtils.showToast(ProjectSelectPage1Activity.this,"您不是项目学员，还不能参加此项目进行学习");
                                }else{
                                    openProjectDetail(position);
                                }
                                break;
                            default:
                                if(mode == 2){
                                    //存储当前登录用户的 项目id、班级
                                    User.getInstance().storeProject(ProjectSelectPage1Activity.this, projectId, Long.valueOf(projectEntranceStateBean.getData().getClassId()));
                                    //启动主页面 跳转到项目，编号为2
                                    Intent intentPro = new Intent(ProjectSelectPage1Activity.this,MainActivity.class);
                                    intentPro.putExtra("currCheckedId",2);
                                    intentPro.putExtra("jumpLocation","ProjectDetailH5Activity");
                                    startActivity(intentPro);
                                }else{
                                    openProjectDetail(position);
                                }
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after a parse exception as well, because it sits outside the try; the
                // early return for a finished screen skips it.
                hideLoading();
            }
        });
    }


    /**
     * Tag 4 passes the project id so a class can be chosen; tags 3 and 5 pass the no-class or
     * not-divided message instead. The tag itself is always passed.
     */
    private void openSelectClass(int selectClassTag,long courseProjectId) {
        Intent intent = new Intent(this, SelectClassActivity.class);
        if (selectClassTag == 4) {
            intent.putExtra("projectID", courseProjectId);
        } else if (selectClassTag == 3) {
            intent.putExtra("projectValue", getString(R.string.no_create_class));
        } else if (selectClassTag == 5) {
            intent.putExtra("projectValue", getString(R.string.no_divide_class));
        }
        intent.putExtra("selectClassTag", selectClassTag);
        startActivity(intent);
    }

    /**
     * Increments first so loadProjects asks for the following page, and shows the footer with the
     * loading text before the request goes out.
     */
    private void nextPage() {
        ++pageNum;
        updateFooterState();
        loadProjects();
    }

    @Override
    public void onRefresh() {
        // The pull spinner is stopped right away; while rows are already on screen no loading
        // overlay appears, because loadProjects shows one only for an empty list.
        stopRefreshing();
        pageNum = 1;
        loadProjects();

    }

    private void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Same reset as onRefresh; used by onStart, the retry button and a new order selection.
     */
    private void reloadProjects() {
        stopRefreshing();
        pageNum = 1;
        loadProjects();
    }

    /**
     * Example: pageNum 2 with stateFilter 1 sends pageNum=2, pageSize=10, state=1. A stateFilter
     * of -1 omits state, so the server applies no state filter. Hot mode uses the first-page URL
     * and the other mode the select URL.
     */
    private void loadProjects() {
        if (projects == null || projects.size() == 0)
            showLoading();
        if (httpClient == null) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        if (stateFilter != -1) {
            params.put("state", stateFilter);
        }
        params.add("platformId", "13145854983311");
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));

        String url = isHotProject ? UrlConfig.getInstance().getProjectSelectFirstPageUrl(this)
                : UrlConfig.getInstance().getProjectSelectUrl(this);

        httpClient.get(url, params, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable) {
                // On failure the list is hidden behind the retry button, and loadingMore is
                // cleared so scrolling can try the next page again.
                if (isFinishing() || isDestroyed())
                    return;
                try {
                    showLoadFailure();
                    resetLoadingState();
                } catch (Exception e) {
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                if (isFinishing() || isDestroyed())
                    return;
                try {
                    String source = new String(response);
                    recycleLayout.setVisibility(View.VISIBLE);
                    // Stored before the list is checked, so the paging checks use the latest total
                    // even when this page is empty.
                    totalCount = ResponseParser.parseTotalCount(source);
                    // This local list shadows the field, which is why the field is reached through
                    // ProjectSelectPage1Activity.this below.
                    List<Project> projects = ResponseParser.parseProjects(source);

                    // An empty page clears the list on page 1, shows the empty state and returns
                    // before hideLoading, so the empty view stays on screen.
                    if (projects == null || projects.size() == 0) {
                        resetLoadingState();
                        if (pageNum == 1 && ProjectSelectPage1Activity.this.projects != null) {
                            ProjectSelectPage1Activity.this.projects.clear();
                            refreshProjectList();
                        }
                        showEmptyState();
                        return;
                    } else {
                        resetLoadingState();


                        if (ProjectSelectPage1Activity.this.projects != null) {
                            // Page 1 replaces the field with the response list, whose reference
                            // differs from the one given to the intermediary in initAdapter;
                            // refreshProjectList hands the current list over with setData.
                            if (pageNum == 1) {
                                ProjectSelectPage1Activity.this.projects = projects;
                            } else {
                                ProjectSelectPage1Activity.this.projects.addAll(projects);
                            }
                        }

                        refreshProjectList();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hideLoading();
            }
        });
    }

    /**
     * Pushes the current list and stateFilter into the intermediary and redraws every row; a null
     * list shows the empty container instead.
     */
    private void refreshProjectList() {
        if (projects != null) {
            hideEmptyContainer();
            lessonIntermediary.setData(projects, stateFilter + "");
            adapter.notifyDataSetChanged();
        } else {
            showEmptyContainer();
        }
    }

    private void setEmptyText() {
        if (emptyText != null) {
            emptyText.setText(getString( R.string.no_content_new));
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_content, 0, 0);
        }
    }

    /**
     * Shown at the start of each next-page load: the footer is visible only if hasMoreItems says
     * the rows overflow the screen, and it shows the loading text and spinner.
     */
    private void updateFooterState() {
        if (footerContainer != null) {
            if (hasMoreItems()) {
                footerContainer.setVisibility(View.VISIBLE);
            } else {
                footerContainer.setVisibility(View.INVISIBLE);
            }
        }
        if (footerText != null) {
            footerText.setText(R.string.loading);
        }

        if (footerLoader != null) {
            footerLoader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same visibility rule as updateFooterState, but with the spinner hidden and the no-more-data
     * text.
     */
    private void showNoMore() {
        if (footerContainer != null) {
            if (hasMoreItems()) {
                footerContainer.setVisibility(View.VISIBLE);
            } else {
                footerContainer.setVisibility(View.INVISIBLE);
            }
        }
        if (footerLoader != null) {
            footerLoader.setVisibility(View.GONE);
        }
        if (footerText != null) {
            footerText.setText(R.string.no_more_data);
        }
    }

    /**
     * Pushes the top bar down by the status bar height, finds the views, and sets the title,
     * menuTitles and the starting stateFilter from the mode; menuTitles here replaces the array
     * that onCreate loaded.
     */
    private void initView() {
        topLoginLayout = (RelativeLayout) findViewById(R.id.top_relative_login);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topLoginLayout
                .getLayoutParams();
        layoutParams.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        topLoginLayout.setLayoutParams(layoutParams);

        titleBack = (LinearLayout) findViewById(R.id.title_back);
        titleBack.setVisibility(View.VISIBLE);
        titleName = findViewById(R.id.title_name);
        categoryView = findViewById(R.id.tv_live_category);
        filterView = findViewById(R.id.tv_filter);
        filterView.setVisibility(View.GONE);
        refreshLayout = findViewById(R.id.srl_lesson);
        recyclerView = findViewById(R.id.rv_lesson);


        netFreshButton = findViewById(R.id.net_fresh);
        // This id is taken from the com.zalvodex.guorentong.buildingedu R class, not this package's
        // R.
        emptyText = findViewById(com.zalvodex.guorentong.buildingedu.R.id.tv_empty);
        emptyLoader = findViewById(R.id.pb_empty_loader);


        recycleLayout = findViewById(R.id.recycle_view_layoutid);
        emptyContainer = (RelativeLayout) findViewById(R.id.vg_empty_container);

        filterLayout = findViewById(R.id.ll_filter);

        if (!TextUtils.isEmpty(hotProjectExtra)) {
            titleName.setText(R.string.project_name);
            menuTitles = getResources().getStringArray(R.array.live_title);
            // stateFilter becomes -1, so no state is sent. The nested checks map -1 to title 0, 1
            // to title 1, 0 to title 2 and 2 to title 3, matching initOrderOptions; with -1 fixed,
            // title 0 is always the one shown.
            int projectId = -1;
            stateFilter = projectId;
            if(projectId != 0) {
                if(projectId != 1){
                    if(projectId != 2){
                        categoryView.setText(menuTitles[0]);
                    }else{
                        categoryView.setText(menuTitles[3]);
                    }
                }else {
                    categoryView.setText(menuTitles[1]);
                }
            }else {
                categoryView.setText(menuTitles[2]);
            }
        } else {
            // My-project mode starts on state 1, which the switch maps to title 0, the same
            // pairing initOrderOptions gives code "1".
            stateFilter = 1;
            titleName.setText(R.string.my_project);
            menuTitles = getResources().getStringArray(R.array.my_project_title);
            switch (stateFilter) {
                case 0:
                    categoryView.setText(menuTitles[1]);
                    break;
                case 1:
                    categoryView.setText(menuTitles[0]);
                    break;
                case 2:
                    categoryView.setText(menuTitles[2]);
                    break;
                case 3:
                    categoryView.setText(menuTitles[3]);
                    break;
                default:
            }
        }

        categoryView.setOnClickListener(this);
        filterView.setOnClickListener(this);
        titleBack.setOnClickListener(this);
    }

    /**
     * Routes clicks by view id: back closes the screen, the category text opens the order popup,
     * the filter text opens the state popup, retry reloads, and the ok and reset ids confirm or
     * clear the popup. Every click is then reported to the Sensors Data tracker.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.tv_live_category:
                showOrderOption();
                break;
            case R.id.tv_filter:
                showStateOption();
                break;
            case R.id.net_fresh:
                reloadProjects();
                break;
            case R.id.tv_ok:
                filterDialog.dismiss();
                break;
            case R.id.tv_reset:
                resetFilter();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Unchecks the state box and clears the radio group selection.
     */
    private void resetFilter(){
        stateCheckBox.setChecked(false);
        radioGroup.clearCheck();
    }

    /**
     * Inflates fresh popup and anchor views on each open and passes the "orderBy" tag, which is
     * the only tag the popup listener acts on.
     */
    private void showOrderOption(){
        View popView = LayoutInflater.from(this).inflate(R.layout.pup_selectlist, null);
        View anchor = LayoutInflater.from(this).inflate(R.layout.search_param_item, null);
        filterDialog.show(CommonUtils.getScreenWidth(this),
                CommonUtils.getScreenHeight(this), new FilterMenuAdapter(this, orderOptions), popView, anchor, filterLayout, categoryView,
                "orderBy", true);
    }

    /**
     * Rebuilds the state entries and then opens the filter popup tagged "filter", a tag the
     * selection listener ignores.
     */
    private void showStateOption(){
        initStateOptions();
        filterDialog.showView(CommonUtils.getScreenWidth(this),
                CommonUtils.getScreenHeight(this),
                rootLayout, filterAnchor,filterLayout, filterView, "filter", true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The extra key is read exactly as "hotPorject"; isHotProject is derived from it once, and
        // the init calls that follow depend on both.
        hotProjectExtra = intent.getStringExtra("hotPorject");
        menuTitles = getResources().getStringArray(R.array.my_project_title);

        isHotProject = !TextUtils.isEmpty(hotProjectExtra);
        // Order matters: initView sets menuTitles and stateFilter, which initOrderOptions reads;
        // the footer must exist before initAdapter; and initListeners needs the adapter and
        // intermediary.
        initView();
        initOrderOptions();
        initOrderDialog();
        initFooterView();
        initAdapter();
        initListeners();
    }

    /**
     * Reloads from page 1 every time the screen becomes visible, including when returning from a
     * detail screen, so the list scrolls back to fresh first-page data.
     */
    @Override
    public void onStart() {
        super.onStart();
        reloadProjects();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live;
    }

    /**
     * Same request and guards as requestEnterProject. The differences are that code 1 in mode 2
     * opens ProjectActivity instead of MainActivity, and code 10 opens ProjectInfoActivity with
     * the class id, data id and name in either mode.
     */
    private void requestEnterProjectDetail(long projectId, int  position, int mode){
        showLoading();
        RequestParams params = new RequestParams();
        params.put("platformId", "13145854983311");
        params.put("projectId",projectId);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String url = UrlConfig.getInstance().getProjectEnrollIndexHandleUrl(this);
        url = String.format(url, projectId + "");

        httpClient.get(url, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable) {
                if (isFinishing() || isDestroyed())
                    return;
                hideLoading();
                String errorMsg = response == null ? null : ResponseParser.parseMessage(new String(response));
                if (errorMsg != null && !errorMsg.isEmpty())
                    CommonUtils.showToast(ProjectSelectPage1Activity.this, errorMsg);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    if (isFinishing() || isDestroyed())
                        return;
                    String source = new String(response);
                    recycleLayout.setVisibility(View.VISIBLE);
                    ProjectEntranceStateBean projectEntranceStateBean = new Gson().fromJson(source, ProjectEntranceStateBean.class);
                    if (projectEntranceStateBean.getData() != null) {
                        int type = projectEntranceStateBean.getData().getType();
                        switch (type) {
                            case 0:
                                if(mode == 2){
                                    CommonUtils.showToast(ProjectSelectPage1Activity.this,"处理失败");
                                }else{
                                    openProjectDetail(position);
                                }
                                break;
                            case 1:
                                if(mode == 2){
                                    //存储当前登录用户的 项目id、班级
                                    User.getInstance().storeProject(ProjectSelectPage1Activity.this, projectId, Long.valueOf(projectEntranceStateBean.getData().getClassId()));
                                    Intent intent = new Intent(ProjectSelectPage1Activity.this,ProjectActivity.class);
                                    startActivity(intent);
                                }else{
                                    openProjectDetail(position);
                                }
                                break;
                            case 2:
                                if(mode == 2){
                                    CommonUtils.showToast(ProjectSelectPage1Activity.this,"您不是项目所属机构学员，或已被该机构屏蔽，不能参加此项目学习");
                                }else{
                                    openProjectDetail(position);
                                }
                                break;
                            case 3://暂无班级
                                if(mode == 2){
                                    openSelectClass(type,projectId);
                                }else{
                                    openProjectDetail(position);
                                }
                                break;
                            case 4://请选择班级
                                if(mode == 2){
                                    openSelectClass(type,projectId);
                                }else{
                                    openProjectDetail(position);
                                }
                                break;
                            case 5://暂无分班
                                if(mode == 2){
                                    openSelectClass(type,projectId);
                                }else{
                                    openProjectDetail(position);
                                }
                                break;
                            case 6://项目删除
                                CommonUtils.showToast(ProjectSelectPage1Activity.this,"项目已删除");
                                break;
                            case 7://项目下架
                                CommonUtils.showToast(ProjectSelectPage1Activity.this,getString(R.string.project_under_carriage));
                                break;
                            case 8:
                                openProjectDetail(position);
                                break;
                            case 9://不是项目学员
                                if(mode == 2){
                                    CommonUtils.showToast(ProjectSelectPage1Activity.this,"您不是项目学员，还不能参加此项目进行学习");
                                }else{
                                    openProjectDetail(position);
                                }
                                break;
                            case 10:
                                ProjectInfoActivity.openProjectInfo(ProjectSelectPage1Activity.this,projectId,projectEntranceStateBean.getData().getClassId(),projectEntranceStateBean.getData().getId(),projectEntranceStateBean.getData().getName());
                                break;
                            default:
                                if(mode == 2){
                                    //存储当前登录用户的 项目id、班级
                                    User.getInstance().storeProject(ProjectSelectPage1Activity.this, projectId, Long.valueOf(projectEntranceStateBean.getData().getClassId()));
                                    //启动主页面 跳转到项目，编号为2
                                    Intent intentPro = new Intent(ProjectSelectPage1Activity.this,MainActivity.class);
                                    intentPro.putExtra("currCheckedId",2);
                                    intentPro.putExtra("jumpLocation","ProjectDetailH5Activity");
                                    startActivity(intentPro);
                                }else{
                                    openProjectDetail(position);
                                }
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hideLoading();
            }
        });
    }
}
