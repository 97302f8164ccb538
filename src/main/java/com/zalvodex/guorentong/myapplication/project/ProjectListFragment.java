/*
 * Shows a paged, pull-to-refresh list of projects in one of two modes. In listMode 0 it loads the
 * user's joined projects through loadMyProjects; in mode 1 it loads team projects through
 * loadTeamProjects, and stateFilter narrows either list by state. Reloads, pull-to-refresh, retry
 * and scroll paging all set pageNum and call one of those loaders. Their callbacks build a Project
 * list, replace or extend `projects`, and pass it to ProjectLessonIntermediary through refreshList
 * so the header/footer adapter redraws. Choices in the filter popup rewrite stateFilter or
 * listMode and reload. Item clicks are first checked against restrictedOrgIds, which onStart
 * fetches, and are then routed through checkProjectEntrance or to a training detail screen.
 */
package com.zalvodex.guorentong.myapplication.project;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.BaseLoadingFragment;
import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.ExOrgBean;
import com.zalvodex.guorentong.myapplication.bean.JoinedUnitsResponseBean;
import com.zalvodex.guorentong.myapplication.bean.MyProjectListBean;
import com.zalvodex.guorentong.myapplication.bean.Project;
import com.zalvodex.guorentong.myapplication.bean.ProjectEntranceStateBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectTeamListBean;
import com.zalvodex.guorentong.myapplication.bean.SearchListBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver;
import com.zalvodex.guorentong.myapplication.common.network.GrtException;
import com.zalvodex.guorentong.myapplication.mine.pay.ShoppingCartActivity;
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.CartAddCommodityViewModel;
import com.zalvodex.guorentong.myapplication.openProject.ProjectDetailH5Activity;
import com.zalvodex.guorentong.myapplication.openProject.ProjectInfoActivity;
import com.zalvodex.guorentong.myapplication.openProject.SelectClassActivity;
import com.zalvodex.guorentong.myapplication.project.intermediary.ProjectLessonIntermediary;
import com.zalvodex.guorentong.myapplication.project.facetoface.FaceProjectActivity;
import com.zalvodex.guorentong.myapplication.study.StudyFragment;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import api.ApiResponse;
import api.RemoteApi;

import app.util.CommonUtils;
import app.util.EventBusUtils;
import app.util.JsonParser;
import app.util.LogUtils2;
import app.util.ResponseParser;
import app.util.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import filter.FilterMenu;
import filter.FilterMenuAdapter;
import filter.FilterMenuItem;

import org.apache.http.Header;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import callback.JsonResponseHandler;
import callback.OnItemClickListener;

/**
 * Implements its own click, refresh, recycler and item-click listener interfaces so setup code can
 * register `this` directly; onEvent receives bus messages on the main thread.
 */
@BindEventBus
public class ProjectListFragment extends BaseLoadingFragment implements View.OnClickListener, RecyclerView.RecyclerListener, SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {
    /**
     * Used as the log tag by loadExOrgList.
     */
    private String logTag = "ProjectListFragment";
    /**
     * Sent as pageSize on every list request; together with pageNum (counted from 1) it selects
     * which slice of the server list is returned.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Inflated in initFooterView and attached to the adapter in initRecyclerView, so
     * initFooterView has to run first.
     */
    private View footerRootView;

    // <editor-fold defaultstate="collapsed" desc="界面控件">
    private SwipeRefreshLayout refreshLayout;
    /**
     * Footer text is switched between the loading and no-more-data strings; the footer widgets are
     * null-checked because they exist only after initFooterView.
     */
    private TextView footerMessage;
    private ProgressBar footerLoader;
    private RecyclerView recyclerView;
    /**
     * Wraps lessonIntermediary with header and footer rows, so adapter positions include the
     * header count that onItemClick subtracts.
     */
    private RecyclerViewHeaderFooterAdapter adapter;
    /**
     * Visibility is toggled by showNoMoreData, showFooterLoading and hideFooter; it is hidden with
     * INVISIBLE, so its space stays in the layout.
     */
    private RelativeLayout footerView;

    private LinearLayout extraLayout;
    /**
     * Created in initFilterPopup and cleared in onDestroyView; onLazyVisibilityChanged null-checks
     * it before dismissing.
     */
    private FilterMenu filterPopup;
    /**
     * Shows the current list mode and opens the "teamBy" menu when tapped.
     */
    private TextView modeText;
    private RadioGroup radioGroup;
    private RadioButton firstRadioButton, secondRadioButton, thirdRadioButton;
    private CheckBox checkBox;
    // </editor-fold>
    private FrameLayout listFrame;
    private View extraView;
    private RelativeLayout recycleViewLayout;
    private RelativeLayout filterLayout;
    /**
     * Entries of the state menu; each code string is parsed into stateFilter when picked.
     */
    private ArrayList<SearchListBean> searchItems;
    private ArrayList<SearchListBean> orderItems;
    /**
     * Entries of the mode menu; code "0" or "1" is parsed into listMode when picked.
     */
    private ArrayList<SearchListBean> categoryItems;
    /**
     * Organisation ids from loadExOrgList; while it is null or empty, onItemClick skips the
     * organisation check.
     */
    private List<String> restrictedOrgIds;
    private TextView categoryText;
    private ItemActionListener actionListener;
    /**
     * Indexed 0..3 by initOrderItems and onEvent, so the array needs at least four entries;
     * stateFilter 1 shows entry 0 and 0 shows entry 1.
     */
    private String[] orderTitles;
    private String[] categoryTitles;
    private ViewGroup rootGroup;
    /**
     * Total from the last response; the scroll listener asks for another page only while
     * projects.size() is below it.
     */
    private int totalCount;
    /**
     * Backing list of the adapter. Load types 7 and 8 replace it with the new page and other types
     * append to it. refreshList passes the current reference to the intermediary, so a replacement
     * is picked up there.
     */
    private List<Project> projects = new ArrayList<>();
    private ProjectLessonIntermediary lessonIntermediary;
    private LinearLayoutManager layoutManager;
    /**
     * Page to request next; reset to 1 by every reload path and incremented only by loadNextPage.
     */
    private int pageNum = 1;
    /**
     * Any result it publishes opens the shopping cart, as wired in findViews.
     */
    private CartAddCommodityViewModel cartViewModel;
    /**
     * Stops the scroll listener from starting a second next-page request; it is set before
     * loadNextPage and cleared in hideFooter.
     */
    private boolean loadingMore = false;
    private static String DEFAULT_STATE_CODE="0";
    /**
     * Current state filter, starting at 1; the value -1 makes both loaders omit the state
     * parameter.
     */
    private int stateFilter =1;

    /**
     * Also passed to the intermediary as 0 or 1 on each refreshList.
     */
    private int listMode= 0;//默认列表是我参加的项目

    /**
     * Last tapped item. The success handler in checkProjectEntrance reads it for entrance types
     * 10, 1 and default, so it has to be set before that call, as onItemClick does.
     */
    private Project project;

    /**
     * Starts again from page 1 in the current mode. Load type 7 shows the full-page loading view
     * and replaces the list. The method also refreshes the stored unit and posts an EventMessage
     * of type 43.
     */
    public void reloadProjects(int loadType) {
        pageNum = 1;
        if(listMode ==0) {
            loadMyProjects(loadType);
        }else{
            loadTeamProjects(loadType);
        }
        // Runs alongside the list request; its result does not feed into this load.
        loadJoinedUnits();
        EventBusUtils.postEvent(new EventMessage<>(43));
    }

    //获取用户已加入的机构
    private void loadJoinedUnits() {
        // Without a user token no request is made, so nothing is stored.
        if (CommonUtils.isEmpty(User.getInstance().getUserToken(getActivity()))) {
            return;
        }
        String httpUrl;
        // Headers are added to the shared httpClient; with this async client they stay on it and
        // go out with later requests made through it.
        httpClient.addHeader("X-Grt-UserToken", User.getInstance().getUserToken(getActivity()));
        httpClient.addHeader("X-Grt-rootSelId", User.getInstance().getRootSelId(getActivity()));
        httpClient.addHeader("platformId", "YOUR_PLATFORM_ID");
        httpClient.addHeader("u-industryId", "411708562724286464");
        httpClient.addHeader("User-Agent", "grtapp,android-V1.0.0");
        httpClient.addHeader("source-domain", "training.example");
        httpUrl = UrlConfig.getInstance().getJoinedUnitsUrl(getActivity());
        httpClient.get(httpUrl, new JsonResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The response can arrive after the fragment is detached; returning early avoids
                // calling getActivity and touching views then.
                if (!isAdded()) {
                    return;
                }
                try {
                    String str = new String(bytes);
                    JoinedUnitsResponseBean joinedUnitsResponseBean = new Gson().fromJson(str, JoinedUnitsResponseBean.class);
                    // Fills the stored unit only when none is stored yet, and takes the first
                    // joined unit. An empty data list throws inside the try, so nothing is stored.
                    if (User.getInstance().getUnitId(getActivity()).isEmpty()) {
                        // The stored rootSelId is what the X-Grt-rootSelId header above sends on
                        // the next call.
                        User.getInstance().storeRootSelId(getActivity(), joinedUnitsResponseBean.getData().get(0).getRootSelId());

                        User.getInstance().storeUnitId(getActivity(), joinedUnitsResponseBean.getData().get(0).getUnitId());
                        User.getInstance().storeUnitName(getActivity(), joinedUnitsResponseBean.getData().get(0).getUnitName());
                        User.getInstance().storeUnitCategoryId(getActivity(), joinedUnitsResponseBean.getData().get(0).getCategoryId());
                        User.getInstance().storeUnitDomain(getActivity(), joinedUnitsResponseBean.getData().get(0).getDomain());
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            }
        });
    }



    /**
     * Loads one page of joined projects. Type 7 shows the loading view first; types 7 and 8
     * replace the list; any other type (9 from scrolling) appends the page. On failure, type 9
     * keeps the list that is already on screen.
     */
    private void loadMyProjects(final int loadType) {
        if (loadType==7) {
            showLoadingView();
        }
        // Closes a progress dialog that may still be showing, for example the one from
        // checkProjectEntrance.
        dismissProgressDialog();
        // Re-enabled here because a failed load other than type 9 disables pull-to-refresh.
        if (refreshLayout != null)
            refreshLayout.setEnabled(true);

        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        // With stateFilter -1 the state parameter is left out, so the request has no state
        // constraint.
        if(stateFilter!=-1) {
            params.put("state", stateFilter);
        }
        params.add("platformId", "YOUR_PLATFORM_ID");
        httpClient.addHeader("u-token", User.getInstance().getUserToken(getActivity()));

        String httpUrl = UrlConfig.getInstance().getProjectSelectUrl(getActivity());
        httpClient.get(httpUrl, params, new JsonResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                // Drops the response if the fragment was detached while the request was running.
                if (!isAdded()) {
                    return;
                }
                try {
                    hideLoadingView();
                    String responseString = new String(responseBytes);
                    recycleViewLayout.setVisibility(View.VISIBLE);
                    // The total is parsed before the page is merged, so the scroll listener
                    // compares against the latest total.
                    totalCount = ResponseParser.parseTotalCount(responseString);
                    List<Project> temProjects = ResponseParser.parseProjects(responseString);
                    hideRefresh();
                    // An empty or unparsable page shows the empty view unless it is a scroll page
                    // (type 9), and leaves projects untouched.
                    if (temProjects == null || temProjects.size() == 0) {
                        hideFooter();
                        if (loadType != 9) {
                            showEmptyView();
                        }
                    } else {
                        hideFooter();
                        if (projects != null) {
                            // Example: a refresh (8) that returns 10 items replaces the list with
                            // those 10; a scroll load (9) of page 2 with 10 more appends them,
                            // giving 20.
                            if ((loadType == 8) || (loadType == 7)) {
                                projects = temProjects;
                            } else {
                                projects.addAll(temProjects);
                            }
                        }
                        refreshList();
                    }
                } catch (Exception e) {
                    hideRefresh();
                    hideFooter();
                    if (loadType != 9) {
                        showNetFailView();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                if (!isAdded()) {
                    return;
                }
                try {
                    hideRefresh();
                    if (loadType == 9) {
                        pageNum--;
                    }

                    // A failed scroll page keeps the current rows. Other types swap in the
                    // network-failure view and disable pull-to-refresh until the next load
                    // re-enables it.
                    if (loadType != 9) {
                        showNetFailView();
                        refreshLayout.setEnabled(false);
                    }
                    // Also clears loadingMore, so a later scroll can try again.
                    hideFooter();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Same paging and merge rules as loadMyProjects, but for team projects. Each
     * ProjectTeamListBean entry is converted into a Project by hand.
     */
    private void loadTeamProjects(final int loadType) {
        if (loadType==7) {
            showLoadingView();
        }
        dismissProgressDialog();
        if (refreshLayout != null)
            refreshLayout.setEnabled(true);

        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        // the filter codes of this list map onto different server-side state values
        if(stateFilter!=-1) {
            // Example: the default stateFilter 1 sends projectState=0 and filter 0 sends 1, while
            // 2 and 3 pass through unchanged; any other value sends no projectState.
            switch (stateFilter) {
                case 0:
                    params.put("projectState", 1);
                    break;
                case 1:
                    params.put("projectState", 0);
                    break;
                case 2:
                    params.put("projectState", 2);
                    break;
                case 3:
                    params.put("projectState", 3);
                    break;
            }
        }
        // This endpoint takes the token in X-Grt-UserToken, where loadMyProjects uses u-token.
        httpClient.addHeader("X-Grt-UserToken", User.getInstance().getUserToken(getActivity()));
        httpClient.addHeader("source-domain", "training.example");
        String httpUrl = UrlConfig.getInstance().getTeamMyProjectListUrl(getActivity());
        LogUtils2.e("ProjectListFragment","url-----"+httpUrl);
        httpClient.get(httpUrl, params, new JsonResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                if (!isAdded()) {
                    return;
                }
                try {
                    hideLoadingView();
                    String responseString = new String(responseBytes);
                    recycleViewLayout.setVisibility(View.VISIBLE);
                    // Starts empty, so a null bean or null data ends in the empty view below.
                    List<Project> temProjects = new ArrayList<>();
                    ProjectTeamListBean projectListBean = JsonParser.fromJson(responseString, ProjectTeamListBean.class);
                    if (projectListBean != null) {
                        int resultCode = projectListBean.getResultCode();
                        // A non-numeric total throws, and the handler's catch then drops the whole
                        // page.
                        totalCount= Integer.parseInt(projectListBean.getPage().getTotalCount());
                        List<ProjectTeamListBean.DataBean> data = projectListBean.getData();
                        if(data!=null&&data.size()>0){
                            for (int i = 0; i < data.size(); i++) {
                                ProjectTeamListBean.DataBean dataBean = data.get(i);
                                // Both ids come from getProjectId; an empty id becomes -1 for
                                // each.
                                long dataId;
                                if (CommonUtils.isEmpty(dataBean.getProjectId())) {
                                    dataId = -1L;
                                } else {
                                    dataId = Long.parseLong(dataBean.getProjectId());
                                }
                                long projectId;
                                if (CommonUtils.isEmpty(dataBean.getProjectId())) {
                                    projectId = -1L;
                                } else {
                                    projectId = Long.parseLong(dataBean.getProjectId());
                                }
                                String name = dataBean.getProjectName();
                                String orgName = dataBean.getOrgName();
                                long startTime = dataBean.getProjectStartTime();
                                long endTime = dataBean.getProjectEndTime();
                                int faceTeachingEnableState = dataBean.getFaceTeachingEnableState();
                                String auditFail=dataBean.getCheckFailReason();
                                String imagePath = dataBean.getLogoImage();
                                String orgId = dataBean.getOrgId();
                                // Defaults to empty, which only the default branch of the switch
                                // below leaves unchanged.
                                String giveState = "";
                                String publishState = dataBean.getProjectPublishState().getCode()+"";
                                String maxPersonNum = "";
                                final int listType;
                                // The progress code picks listType and giveState: 0→(1,"1"),
                                // 1→(1,"0"), 2→(1,"2"), 3→(0,"0"), 4→(2,"0"), and any other code
                                // gives (0,"").
                                switch (dataBean.getProjectProgressState().getCode()) {
                                    case 0: {
                                        listType = 1;
                                        giveState = "1";
                                        break;
                                    }
                                    case 1: {
                                        listType = 1;
                                        giveState = "0";
                                        break;
                                    }
                                    case 2: {
                                        listType = 1;
                                        giveState = "2";
                                        break;
                                    }
                                    case 3: {
                                        listType = 0;
                                        giveState = "0";
                                        break;
                                    }
                                    case 4: {
                                        listType = 2;
                                        giveState = "0";
                                        break;
                                    }
                                    default: {
                                        listType = 0;
                                        break;
                                    }
                                }
                                // listType is passed to Project as its audit state.
                                int auditState = listType;
                                String reason = "";
                                // Team items have no class, reason or maximum-person count, so
                                // these are passed as -1 and empty strings.
                                Project myProject = new Project(dataId, projectId, name, orgName, startTime, endTime,
                            giveState, imagePath, maxPersonNum, resultCode, -1L, publishState,reason,auditState,auditFail,orgId);
                                myProject.setProjectYear(dataBean.getProjectYear());
                                myProject.setFaceTeachingEnableState(faceTeachingEnableState);
                                // Keeps the raw DataBean on the Project alongside the converted
                                // fields.
                                myProject.setObj(dataBean);
                                temProjects.add(myProject);
                            }
                        }

                    }

                    hideRefresh();
                    // Only the built list decides between the empty view and a merge, with the
                    // same replace-or-append rule as loadMyProjects.
                    if (temProjects.size() == 0) {
                        hideFooter();
                        if (loadType != 9) {
                            showEmptyView();
                        }
                    } else {
                        hideFooter();
                        if (projects != null) {
                            if ((loadType == 8) || (loadType == 7)) {
                                projects = temProjects;
                            } else {
                                projects.addAll(temProjects);
                            }
                        }
                        refreshList();
                    }
                } catch (Exception e) {
                    hideRefresh();
                    hideFooter();
                    if (loadType != 9) {
                        showNetFailView();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                if (!isAdded()) {
                    return;
                }
                try {
                    hideRefresh();

                    if (loadType != 9) {
                        showNetFailView();
                        refreshLayout.setEnabled(false);
                    } else {
                        pageNum--;
                    }
                    hideFooter();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Loads joined projects through RemoteApi and a BaseObserver subscription, which is tracked in
     * disposables. Only load type 7 gets the layout loading style; merge rules match
     * loadMyProjects.
     */
    private void fetchProjects(final int loadType) {
        String httpUrl = UrlConfig.getInstance().getProjectSelectUrl(getActivity());
        BaseObserver.LOADING_STYLE layoutStyle = BaseObserver.LOADING_STYLE.LAYOUT;
        // Types other than 7 load without a loading indicator from the observer.
        BaseObserver.LOADING_STYLE loadingStyle = loadType != 7 ? BaseObserver.LOADING_STYLE.NONE : layoutStyle;
        subscriptions.addDisposable(RemoteApi.getMyProjectList(pageNum, PAGE_SIZE, stateFilter, "YOUR_PLATFORM_ID", "YOUR_PLATFORM_ID", httpUrl,
                new BaseObserver<MyProjectListBean>(this, BaseObserver.ERROR_MODEL.LAYOUT, loadingStyle) {
            @Override
            public boolean isEmptyResult(@NotNull MyProjectListBean bean) {
                List<MyProjectListBean.DataBean> data = bean.getData();
                // Only an empty first page counts as empty data, so an empty later page merges
                // nothing.
                return pageNum == 1 && (data == null || data.isEmpty());
            }

            @Override
            public void onSuccess(@NotNull MyProjectListBean bean) throws GrtException {
                super.onSuccess(bean);
                LogUtils2.e("newRefresh", "success: " + bean.toString());
                recycleViewLayout.setVisibility(View.VISIBLE);
                // A non-numeric total throws inside onSuccess before any row is built.
                totalCount = Integer.parseInt(bean.getPage().getTotalCount());
                List<Project> temProjects = new ArrayList<>();
                int resultCode = bean.getResultCode();
                List<MyProjectListBean.DataBean> data = bean.getData();
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        MyProjectListBean.DataBean dataBean = data.get(i);
                        long classId = -1L;
                        // Empty ids become -1; classId stays -1 unless a class id is present.
                        long dataId = CommonUtils.isEmpty(dataBean.getId()) ? -1L : Long.parseLong(dataBean.getId());
                        long projectId = CommonUtils.isEmpty(dataBean.getCourseProjectId()) ? -1L : Long.parseLong(dataBean.getCourseProjectId());
                        if (!CommonUtils.isEmpty(dataBean.getClassId())) {
                            classId = Long.parseLong(dataBean.getClassId());
                        }
                        String name = dataBean.getName();
                        String orgName = dataBean.getOrgName();
                        long startTime = dataBean.getStartTime();
                        long endTime = dataBean.getEndTime();
                        String studyState = dataBean.getStudyState();
                        String imagePath = dataBean.getImagePath();
                        String giveState = dataBean.getGiveState();
                        String publishState = dataBean.getPublishState();
                        String maxPersonNum = dataBean.getMaxPersonNum();
                        int auditState = dataBean.getAuditState();
                        String reason = dataBean.getReason();
                        String orgId = dataBean.getOrgId();
                        temProjects.add(new Project(dataId, projectId, name, orgName, startTime, endTime, studyState, imagePath,
                                giveState, resultCode, classId, publishState, maxPersonNum, auditState, reason, orgId));
                    }
                }
                // Clears the refresh spinner and the footer before merging, which also resets
                // loadingMore.
                hideRefresh();
                hideFooter();
                if (projects != null) {
                    if ((loadType == 8) || (loadType == 7)) {
                        projects = temProjects;
                    } else {
                        projects.addAll(temProjects);
                    }
                }
                refreshList();
            }

            @Override
            public void onError(@NotNull Throwable e) {
                super.onError(e);
                LogUtils2.e("newRefresh", "onError: " + e.getMessage());
            }
        }));
    }

    /**
     * Shows the "no more data" text in the footer and hides its spinner; the footer itself appears
     * only if shouldShowFooter allows it.
     */
    private void showNoMoreData() {
        if (footerView != null) {
            if (shouldShowFooter()) {
                footerView.setVisibility(View.VISIBLE);
            } else {
                footerView.setVisibility(View.INVISIBLE);
            }
        }
        if (footerLoader != null)
            footerLoader.setVisibility(View.GONE);
        if (footerMessage != null)
            footerMessage.setText(R.string.no_more_data);
    }

    /**
     * Puts the footer into its loading state while a next page is requested.
     */
    private void showFooterLoading() {
        if (footerView != null) {
            if (shouldShowFooter()) {
                footerView.setVisibility(View.VISIBLE);
            } else {
                footerView.setVisibility(View.INVISIBLE);
            }
        }
        if (footerMessage != null)
            footerMessage.setText(R.string.loading);
        if (footerLoader != null)
            footerLoader.setVisibility(View.VISIBLE);
    }

    /**
     * Every load outcome ends here, so clearing loadingMore here allows the next scroll-triggered
     * page.
     */
    private void hideFooter() {
        loadingMore = false;
        if (footerView != null) {
            footerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 判断哪个情况下需要显示底部区域，正常情况下显示
     * 返回true表示需要显示
     */
    private boolean shouldShowFooter() {
        // Counts visible rows. Example: last visible 9 and first fully visible 0 give 10; with
        // totalCount 9, no header and one footer, 9+0+1 = 10 matches, so the footer is hidden.
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        int firstCompletedVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
        int visibilityCount = lastVisibleItem - firstCompletedVisibleItem + 1;
        return visibilityCount != (totalCount + adapter.getHeaderCount() + adapter.getFooterCount());
    }

    /**
     * Rebuilds the state menu for the current mode and sets categoryText to the title that matches
     * stateFilter.
     */
    private void initOrderItems() {
        orderItems = new ArrayList<>();

        SearchListBean bean1 = new SearchListBean();
        bean1.setName(orderTitles[0]);
        bean1.setCode("1");
        SearchListBean bean2 = new SearchListBean();
        bean2.setName(orderTitles[1]);
        bean2.setCode("0");
        SearchListBean bean3 = new SearchListBean();
        bean3.setName(orderTitles[2]);
        bean3.setCode("2");
         orderItems.add(bean1);
         orderItems.add(bean2);
         orderItems.add(bean3);
         // Only mode 0 offers the fourth entry, code "3".
         if(listMode==0){
             SearchListBean bean4 = new SearchListBean();
             bean4.setName(orderTitles[3]);
             bean4.setCode("3");
              orderItems.add(bean4);
         }

        // Maps the filter to a title: 1→0, 0→1, 2→2, 3→3; any other value leaves the label
        // unchanged.
        switch (stateFilter) {
            case 0:{
                categoryText.setText(orderTitles[1]);

                break;
            }
            case 1: {
                categoryText.setText(orderTitles[0]);
                break;
            }
            case 2: {
                categoryText.setText(orderTitles[2]);
                break;
            }
            case 3: {
                categoryText.setText(orderTitles[3]);
                break;
            }
        }
    }
    /**
     * Builds the two-entry mode menu and labels modeText after listMode; any mode other than 0
     * or 1 keeps the current label.
     */
    private void initCategoryItems() {
        categoryItems = new ArrayList<>();
        SearchListBean bean1 = new SearchListBean();
        bean1.setName(categoryTitles[0]);
        bean1.setCode("0");
        SearchListBean bean2 = new SearchListBean();
        bean2.setName(categoryTitles[1]);
        bean2.setCode("1");
        categoryItems.add(bean1);
        categoryItems.add(bean2);
        if(listMode ==0){
            modeText.setText(categoryTitles[0]);
        }else if(listMode ==1){
            modeText.setText(categoryTitles[1]);
        }
    }


    /**
     * Type 4 passes the project id; types 3 and 5 pass a message string instead; the type itself
     * is always sent as selectClassTag.
     */
    private void openSelectClass(int type, long projectId) {
        Intent intent = new Intent(getActivity(), SelectClassActivity.class);

        if (type == 4) {
            intent.putExtra("projectID", projectId);
        } else if (type == 3) {
            intent.putExtra("projectValue", getString(R.string.no_create_class));
        } else if (type == 5) {
            intent.putExtra("projectValue", getString(R.string.no_divide_class));
        }
        intent.putExtra("selectClassTag", type);
        startActivity(intent);
    }

    /**
     * Copies courseProjectId into id before reading it, so the detail screen receives the course
     * project id.
     */
    private void openProjectDetail(int position) {
        Project bean = projects.get(position);
        bean.setId(bean.getCourseProjectId());
        Intent intent = new Intent(getActivity(), ProjectDetailH5Activity.class);
        intent.putExtra("openProjectId", bean.getId() + "");//项目Id
        intent.putExtra("fromMyProjectList", true);//标识是我的项目列表(参加的项目列表)跳转
        startActivity(intent);
    }

    /**
     * Advances pageNum before requesting, so the loader asks for the next slice. The scroll
     * listener passes type 9, which appends.
     */
    private void loadNextPage(final int loadType) {
        pageNum++;
        showFooterLoading();
        if(listMode ==0) {
            loadMyProjects(loadType);
        }else{
            loadTeamProjects(loadType);
        }
    }


    /**
     * Null-checked because loads can finish before findViews has run.
     */
    private void hideRefresh() {
        if (refreshLayout != null)
            refreshLayout.setRefreshing(false);
    }

    /**
     * Hands the current list, the filter as a string and the mode as 0 or 1 to the intermediary,
     * then redraws every row.
     */
    private void refreshList() {
        if (projects != null) {

            if(listMode==0){
                lessonIntermediary.setData(projects, "" + stateFilter, 0);
            }else{
                lessonIntermediary.setData(projects, "" + stateFilter, 1);
            }
            adapter.notifyDataSetChanged();
        } else {
            showEmptyView();
        }
    }

    /**
     * Asks the server how the user may enter a project; the data type in the response picks the
     * action. A requestType of 2, as sent by item clicks, opens the study or class flows, while
     * other values open the detail page.
     */
    private void checkProjectEntrance(final long projectId,final int position,final int requestType) {
        showProgressDialog();
        RequestParams params = new RequestParams();
        params.put("platformId", "YOUR_PLATFORM_ID");
        params.put("projectId", projectId);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(getActivity()));
        String httpUrl = UrlConfig.getInstance().getProjectEnrollIndexHandleUrl(getActivity()) ;
        // projectId fills the placeholder in the URL template.
        httpUrl=String.format(httpUrl,projectId+"");
        httpClient.get(httpUrl, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                // Ignores the answer if the fragment is detached, or if MainActivity.selectedTab
                // is not 1 when it arrives, so no screen opens from an outdated request.
                if (!isAdded() || MainActivity.selectedTab != 1) {
                    return;
                }
                try {
                    dismissProgressDialog();
                    String responseString = new String(responseBytes);
                    recycleViewLayout.setVisibility(View.VISIBLE);
                    ProjectEntranceStateBean stateBean = new Gson().fromJson(responseString, ProjectEntranceStateBean.class);
                    // Without data nothing happens beyond closing the progress dialog.
                    if (stateBean.getData() != null) {
                        int type = stateBean.getData().getType();
                        // Types 6 and 7 only show a message, type 8 always opens details, type 10
                        // opens ProjectInfoActivity, and 1 or unknown types open ProjectActivity
                        // when requestType is 2.
                        switch (type) {
                            case 0:
                                if (requestType == 2) {
                                    CommonUtils.showToast(getActivity(), "处理失败");
                                } else {
                                    openProjectDetail(position);
                                }
                                break;
                            case 2:
                                if (requestType == 2) {
                                    CommonUtils.showToast(getActivity(), "您不是项目所属机构学员，或已被该机构屏蔽，不能参加此项目学习");
                                } else {
                                    openProjectDetail(position);
                                }
                                break;
                            case 3:
                            case 4:
                            case 5:
                                if (requestType == 2) {
                                    openSelectClass(type, projectId);
                                } else {
                                    openProjectDetail(position);
                                }
                                break;
                            case 6:
                                CommonUtils.showToast(getActivity(), "项目已删除");
                                break;
                            case 7:
                                CommonUtils.showToast(getActivity(), getString(R.string.project_under_carriage));
                                break;
                            case 8:
                                openProjectDetail(position);
                                break;
                            case 9:
                                if (requestType == 2) {
                                    CommonUtils.showToast(getActivity(), "您不是项目学员，还不能参加此项目进行学习");
                                } else {
                                    openProjectDetail(position);
                                }
                                break;
                            case 10:
                                // Uses the field `project`, set by the click that started this
                                // request, rather than the position.
                                ProjectInfoActivity.openProjectInfo(getActivity(), project.getCourseProjectId(),
                                        "" + project.getClassId(), stateBean.getData().getId(), stateBean.getData().getName());
                                break;
                            case 1:
                            default:
                                if (requestType == 2) {
                                    // Stores the tapped project first so that ProjectActivity can
                                    // find it once started.
                                    User.getInstance().storeProject(getActivity(), project);
                                    if (project.getFaceTeachingEnableState() == 1) {
                                        FaceProjectActivity.start(getActivity(), project.getCourseProjectId() + "",
                                                stateBean.getData().getClassId(), stateBean.getData().getId(), stateBean.getData().getName());
                                        break;
                                    }
                                    Intent intent = new Intent(getActivity(), ProjectActivity.class);
                                    startActivity(intent);
                                } else {
                                    openProjectDetail(position);
                                }
                                break;
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                if (!isAdded()) {
                    return;
                }
                try {
                    dismissProgressDialog();
                    // Shows the server's failure message when one can be parsed; a parse error is
                    // caught and the dialog closed.
                    String failStr=ResponseParser.parseMessage(new String(responseBytes));
                    if(failStr!=null&&!failStr.isEmpty()){
                        CommonUtils.showToast(getActivity(),failStr);
                    }
                } catch (Exception e) {
                    dismissProgressDialog();
                }
            }
        });
    }

    @Override
    public void onItemClick(View v, int position) {
        // Adapter positions count header rows; subtracting them gives the index into projects.
        // Example: with one header, adapter position 3 is projects[2].
        int location = position-adapter.getHeaderCount();
        project = projects.get(location);
        project.getId();
        project.getPublishState();
        String itemBlockadeOrgId=project.getOrgId();
        // Taps on projects from a restricted organisation stop here with a message, before any
        // navigation.
        if(restrictedOrgIds!=null&&restrictedOrgIds.size()>0){
            boolean blockade =false;
            if(restrictedOrgIds.contains(itemBlockadeOrgId)){
                blockade = true;
            }
            if(blockade){
                CommonUtils.showToast(getActivity(), "不支持进入，请进入PC端进行学习");
                return;
            }
        }
        // The enroll view opens the detail page; any other view is handled by mode.
        switch (v.getId()) {
            case R.id.tv_enroll:
                openProjectDetail(position);
                break;
            default:
                if(listMode ==0){
                    int auditState = project.getAuditState();
                    // Mode 0 checks entrance with requestType 2, so the reply can open study or
                    // class selection.
                    checkProjectEntrance(project.getCourseProjectId(),location,2);
                }else{
                    if(project!=null){
                        // Mode 1 opens the training detail screen directly, passing the project id
                        // and the stored rootSelId.
                        TrainLearnDetailActivity.Companion.start(getActivity(),project.getCourseProjectId()+"",User.getInstance().getRootSelId(getActivity()));
                    }else{
                        CommonUtils.showToast(getActivity(), "项目异常");
                    }
                }

                break;
        }

    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        if (listMode == 0) {
            loadMyProjects(8);
        }else{
            loadTeamProjects(8);
        }
        EventBusUtils.postEvent(new EventMessage<>(43));
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
    }

    public interface ItemActionListener {
        void onAction(View v, Object data);
    }

    /**
     * Content layout that the base fragment inflates and that findViews searches.
     */
    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_project_list;
    }

    @Override
    public int getHeadLayoutId() {
        return R.layout.fragment_project_list_header;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both flags are set before super.onCreateView, so they apply when the base builds the
        // view.
        setSkipStatusBarPadding(true);
        setSkipLoadingViews(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onNetFreshClick(View view) {
        super.onNetFreshClick(view);
        pageNum = 1;
        if (listMode == 0) {
            loadMyProjects(7);
        } else {
            loadTeamProjects(7);
        }
        loadJoinedUnits();
        EventBusUtils.postEvent(new EventMessage<>(43));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Setup order matters: views first, then loading views on listFrame, titles and menus,
        // footer, adapter, and finally the listeners that use the adapter and intermediary.
        super.onActivityCreated(savedInstanceState);

        settingTopLayout.setVisibility(View.GONE);
        orderTitles = getResources().getStringArray(R.array.my_project_title);
        categoryTitles = getResources().getStringArray(R.array.my_project_category_title);
        // The mode resets to joined projects whenever the activity is created.
        listMode = 0;
        findViews();
        // Requires listFrame, which findViews found.
        addLoadingViews(listFrame);
        // Needs the title arrays loaded above and the label views from findViews.
        initFilterData();
        initFilterPopup();
        initFooterView();
        // Needs footerRootView from initFooterView.
        initRecyclerView();
        // Needs lessonIntermediary and layoutManager from initRecyclerView.
        initListeners();
    }


    /**
     * Wires refresh and recycling to this fragment, adds end-of-list paging and routes item clicks
     * to onItemClick.
     */
    private void initListeners() {
        recyclerView.setRecyclerListener(this);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // When scrolling stops on the last row and more rows remain, the next page is
                // loaded. Example: totalCount 25 with 10 loaded requests page 2, and loadingMore
                // blocks repeats until hideFooter runs.
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int itemCount = adapter.getContentItemCount() + adapter.getHeaderCount();
                if (newState == 0 && lastVisibleItemPosition >= itemCount - 1 && !loadingMore
                        && totalCount > projects.size() && projects.size() > 0) {
                    loadingMore = true;
                    loadNextPage(9);
                } else if (totalCount == projects.size()) {
                    showNoMoreData();
                }
            }
        });
        lessonIntermediary.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.net_fresh:
                reloadProjects(7);
                break;
            case R.id.tv_live_category: {
                // Screen width and height are passed to the popup as its offsets.
                int xOffset = CommonUtils.getScreenWidth(getActivity());
                int yOffset = CommonUtils.getScreenHeight(getActivity());
                FilterMenuAdapter filterMenuAdapter = new FilterMenuAdapter(getActivity(), orderItems);

                View filterMenuView = LayoutInflater.from(getActivity()).inflate(R.layout.pup_selectlist, null);
                View filterMenuItemView = LayoutInflater.from(getActivity()).inflate(R.layout.search_param_item, null);
                filterPopup.show(xOffset, yOffset, filterMenuAdapter, filterMenuView, filterMenuItemView, filterLayout, categoryText, "orderBy", true);

                break;
            }
            case cn.jzvd.R.id.tv_title:{
                int xOffset = CommonUtils.getScreenWidth(getActivity());
                int yOffset = CommonUtils.getScreenHeight(getActivity());
                FilterMenuAdapter filterMenuAdapter = new FilterMenuAdapter(getActivity(), categoryItems);

                View filterMenuView = LayoutInflater.from(getActivity()).inflate(R.layout.pup_selectlist, null);
                View filterMenuItemView = LayoutInflater.from(getActivity()).inflate(R.layout.search_param_item, null);
                filterPopup.show(xOffset, yOffset, filterMenuAdapter, filterMenuView, filterMenuItemView, filterLayout, modeText, "teamBy", true);
                break;
            }
        }
    }

    /**
     * The intermediary starts with the current list, filter and mode; the adapter wraps it and
     * gets the footer row.
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        lessonIntermediary = new ProjectLessonIntermediary(getActivity(), projects,stateFilter+"",listMode);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, lessonIntermediary);
        if (adapter != null) {
            adapter.addFooterView(footerRootView);
        }
        if (recyclerView != null)
            recyclerView.setAdapter(adapter);
        if (refreshLayout != null)
            refreshLayout.setColorSchemeResources(R.color.colorPrimary);
    }

    private void initFooterView() {
        // Inflated without a parent; the adapter inserts it later as the footer row.
        footerRootView = LayoutInflater.from(getActivity()).inflate(R.layout.include_footer_view, null);
        footerMessage = (TextView) footerRootView.findViewById(R.id.tv_foot_message);
        footerLoader = (ProgressBar) footerRootView.findViewById(R.id.pb_foot_loader);
        footerView = (RelativeLayout) footerRootView.findViewById(R.id.footer_view);
    }

    @Override
    public void onDestroyView() {
        filterPopup = null;
        super.onDestroyView();
    }



        /**
         * Finds the views, makes both labels open their menus and sets up the cart ViewModel. Load
         * state is observed for the fragment's lifetime with the fragment itself as observer,
         * while results are observed for the view's lifetime and open the shopping cart.
         */
        private void findViews() {
            listFrame = (FrameLayout) rootView.findViewById(R.id.fl_list);
            categoryText = (TextView) rootView.findViewById(R.id.tv_live_category);
            refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_lesson);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_lesson);
            recycleViewLayout = (RelativeLayout) rootView.findViewById(R.id.recycle_view_layoutid);
            filterLayout = (RelativeLayout) rootView.findViewById(R.id.rl_filter);
            modeText = (TextView) rootView.findViewById(cn.jzvd.R.id.tv_title);
            // Initial label, which initCategoryItems overwrites right after.
            modeText.setText(R.string.join_in_project);
            categoryText.setOnClickListener(this);
            modeText.setOnClickListener(this);
            cartViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(CartAddCommodityViewModel.class);
            cartViewModel.getUiState().bind(this, this);
            cartViewModel.getResultData().observe(getViewLifecycleOwner(), new Observer<ApiResponse>() {
                @Override
                public void onChanged(@Nullable ApiResponse response) {
                    ShoppingCartActivity.Companion.start(getActivity());
                }
            });
    }

    /**
     * Builds both menus; initOrderItems also sets the state label.
     */
    private void initFilterData() {
        initOrderItems();
        initCategoryItems();
    }

    /**
     * Creates the filter menu whose selection drives stateFilter and listMode. The only active
     * callback is onItemSelected, which tells the menus apart by the key passed to show.
     */
    private void initFilterPopup() {
        filterPopup = FilterMenu.create(getActivity(), new FilterMenu.FilterMenuListener() {
            @Override
            public void onItemClick(FilterMenuItem item, View view) {

            }

            @Override
            public void onShowChanged(String key, boolean check) {

            }

            @Override
            public void onDismiss() {

            }

            @Override
            public void onItemSelected(Object bean, String key) {
                System.out.println("======"+bean+"========="+key);
                // Example: picking the entry with code "0" sets stateFilter 0, which in mode 1
                // sends projectState=1, and reloads with the loading view.
                if (key.equals("orderBy")) {
                    SearchListBean bean2 = (SearchListBean) bean;
                    String code = bean2.code;
                    stateFilter = Integer.parseInt(code);
                    reloadProjects(7);
                } else if (key.equals("teamBy")) {
                    SearchListBean bean2 = (SearchListBean) bean;
                    String code = bean2.code;
                    listMode = Integer.parseInt(code);
                    stateFilter = 1;
                    initOrderItems();
                    reloadProjects(7);
                }
            }

        });
        // Colours and field names tell the menu which properties of SearchListBean to show and
        // return.
        filterPopup.setBackgroundColor(R.color.white);
        filterPopup.setSingleSelect(true);
        filterPopup.setNameKey("name");
        filterPopup.setCodeKey("code");
        filterPopup.setTextColor(R.color.gray_353535);
        filterPopup.setSelectedTextColor(R.color.blue_4D83EF);
        filterPopup.setItemBackgroundColor(R.color.white);

    }

    @Override
    public void onStart() {
        super.onStart();

        if (getUserVisibleHint()) {
            reloadProjects(7);
        }
        loadExOrgList();
    }

    /**
     * Replaces restrictedOrgIds with the server list; a failed request or a null bean leaves the
     * previous value in place.
     */
    private void loadExOrgList() {
       String  httpUrl = UrlConfig.getInstance().getExOrgUrl(getActivity());
       httpClient.get(httpUrl, new JsonResponseHandler() {
           @Override
           public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
               if (!isAdded()) {
                   return;
               }
               try {
                   String str = new String(responseBytes);
                   LogUtils2.e(logTag,"str-----"+str);
                   ExOrgBean orgBean = JsonParser.fromJson(str, ExOrgBean.class);
                   if(orgBean!=null){
                       // The new list is used by the next item click.
                       restrictedOrgIds = orgBean.getData();
                   }
               } catch (Exception e) {
               }
           }

           @Override
           public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {

           }
       });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
    }

    @Override
    public void onLazyVisibilityChanged(boolean isVisibleToUser) {

        if (!isVisibleToUser) {
            if (filterPopup != null) {
                filterPopup.dismiss();
            }
            dismissProgressDialog();
        }
        if (isVisibleToUser) {
            try {
                StudyFragment parent = (StudyFragment) getParentFragment();
                StudyFragment.currentPageCode = 58;
                EventBusUtils.postEvent(new EventMessage<>(43));
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    /**
     * Handles type-18 messages, whose data is a new state filter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<Integer> message) {
        int messageType = message.getEventType();
        switch (messageType) {
            case 18: {
                int itemCode = message.getData();
                stateFilter = itemCode;
                // Uses the same filter-to-title mapping as initOrderItems; other codes leave the
                // label as it is.
                switch (itemCode) {
                    case 0:
                        categoryText.setText(orderTitles[1]);
                        break;
                    case 1:
                        categoryText.setText(orderTitles[0]);
                        break;
                    case 2:
                        categoryText.setText(orderTitles[2]);
                        break;
                    case 3:
                        categoryText.setText(orderTitles[3]);
                        break;
                }
                // Reloads from page 1 with type 7 through the loader for the current listMode.
                pageNum = 1;
                if (listMode == 0) {
                    loadMyProjects(7);
                } else {
                    loadTeamProjects(7);
                }
                break;
            }
        }
    }

}
