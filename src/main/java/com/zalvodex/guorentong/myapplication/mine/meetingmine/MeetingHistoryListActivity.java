/*
 * Shows a paged list of meetings fetched from the server, grouped into sections by the formatted
 * date of each meeting's start time. onCreate sets up the title bar, footer and RecyclerView, then
 * reloadPage requests page one. When scrolling stops at the end, requestNextPage moves to the next
 * page and its results are appended. Each successful response replaces or extends dataList, and
 * buildGroups rebuilds groupList from all of dataList, sorts it and hands it to the adapter. The
 * fields loading, pageNum, total and dataList are shared between the scroll listener and the
 * response handlers.
 */
package com.zalvodex.guorentong.myapplication.mine.meetingmine;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.MeetingCourseBean;
import com.zalvodex.guorentong.myapplication.bean.MeetingHistoryListBean;
import com.zalvodex.guorentong.myapplication.project.facetoface.FaceProjectDiscussDetailH5Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

import callback.JsonResponseHandler;

import api.HttpClientProvider;

import app.util.ClickUtils;
import app.util.CommonUtils;
import app.util.JsonParser;
import config.StatusBarUtils;
import app.util.UrlConfig;

/**
 * 会议列表
 */
public class MeetingHistoryListActivity extends BaseLoadingActivity implements View.OnClickListener {
    /**
     * Starts this screen with no extras; everything it shows comes from its own request.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MeetingHistoryListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These flags are set before super.onCreate so they are in place while the base class's
        // onCreate runs.
        setLayoutMode(0);
        setDetailMode(true);
        setSkipStatusBarPadding(true);
        super.onCreate(savedInstanceState);
        // The init calls follow super.onCreate because they use the @BindView fields. The adapter
        // must exist before initData, since a response calls buildGroups, which writes to the
        // adapter.
        initTitleBar();
        initFooterView();
        initRecyclerView();
        initData();
    }

    private void initData() {
        // INIT mode is the only mode that shows the full loading view.
        reloadPage(LoadMode.INIT);
    }

    @Override
    public void onNetRetry(View v) {
        super.onNetRetry(v);
        // A retry restarts from page 1 in INIT mode, so the loading view appears again and the
        // response replaces dataList.
        reloadPage(LoadMode.INIT);
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        // A refresh also restarts at page 1, and its response replaces dataList instead of
        // appending to it.
        reloadPage(LoadMode.DOWNLOAD_REFRESH);
    }

    private void initStatusBar() {
        StatusBarUtils.setFitsSystemWindows(this, false);
        StatusBarUtils.setTranslucentStatus(this);
        // 无法设置深色状态栏文字时改用半透明黑色状态栏
        if (!StatusBarUtils.setStatusBarDarkTheme(this, true)) {
            StatusBarUtils.setStatusBarColor(this, 0x55000000);
        }
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23. The flags let content draw behind
        // the status bar with dark icons.
        if (Build.VERSION.SDK_INT >= 23) {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Content now draws under the status bar, so clTitle's top margin is set to the bar's
        // height to keep the title clear of it; the other margins are kept.
        int barHeight = CommonUtils.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams clTitleParams = (ViewGroup.MarginLayoutParams)clTitle.getLayoutParams();
        clTitleParams.setMargins(
                clTitleParams.leftMargin
                , barHeight
                , clTitleParams.rightMargin
                , clTitleParams.bottomMargin);
        clTitle.setLayoutParams(clTitleParams);
    }

    private void initTitleBar() {
        initStatusBar();
        // The pull-to-refresh gesture is disabled here. Two title bars are wired: backIv/titleTv
        // and title_back/title_name. Both get the same text, and both back controls finish the
        // activity in onClick.
        swipeRefreshLayout.setEnabled(false);
        settingTopLayout.setVisibility(View.GONE);
        titleTv.setText(R.string.mine_meeting_history);
        backIv.setOnClickListener(this);

        tvTitleName.setText(R.string.mine_meeting_history);
        llTitleBack.setOnClickListener(this);
    }



    /**
     * Showing settingTopLayout pads rootLayout by the status bar height; hiding it removes the
     * padding. It is called with true after an empty or failed response, and with false in
     * buildGroups.
     */
    private void setFooterVisible(boolean show) {
        if (show) {
            int height = CommonUtils.getStatusBarHeight(this);
            rootLayout.setPadding(0, height, 0, 0);
            settingTopLayout.setVisibility(View.VISIBLE);
        } else {
            settingTopLayout.setVisibility(View.GONE);
            rootLayout.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * 当分页数据加载结束时隐藏
     */
    private void hideFooter() {
        // Clearing loading lets the scroll listener ask for another page.
        loading = false;
        if (footerLayout != null) {
            footerLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void reloadPage(int loadMode) {
        // Every full reload starts paging over at page 1; requestNextPage is the only place
        // pageNum grows.
        pageNum = 1;
        requestMeetings(loadMode);
    }


    /**
     * 初始化分页脚
     */
    private void initFooterView() {
        // The view is inflated with no parent; footerLayout is the part that hideFooter hides.
        footerView = LayoutInflater.from(this).inflate(R.layout.include_footer_view, null);
        footerLayout = footerView.findViewById(R.id.footer_view);
        footerMessage = footerView.findViewById(R.id.tv_foot_message);
        footerProgress = footerView.findViewById(R.id.pb_foot_loader);
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        rvMeetingHistory.setLayoutManager(layoutManager);
        adapter = new MeetingHistoryListAdapter(this,groupList);
        rvMeetingHistory.setAdapter(adapter);
        rvMeetingHistory.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // A page is requested only when all of these hold: scrolling has stopped, the last
                // visible position is at or past the adapter's last item, no page load is in
                // flight, the server total is above dataList's size, and dataList is not empty.
                // Example: total 23 with 20 meetings held calls requestNextPage for page 3.
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int itemCount = adapter.getItemCount();
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItemPosition >= itemCount - 1
                        && !loading
                        && total > dataList.size()
                        && dataList.size() > 0) {
                    loading = true;
                    requestNextPage();
                } else if (total == dataList.size()) {
                    adapter.setLoadMoreState(true, false);
                }
            }
        });
        // 设置ItemClickListener监听
        adapter.setOnItemClickListener(new MeetingHistoryListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int blockPosition, MeetingCourseBean.DataDTO courseItem) {
                // The tapped meeting's id opens the discussion detail screen through its shared
                // launcher, with an empty second argument and the launcher's default mode.
                String id = courseItem.getId();

                final FaceProjectDiscussDetailH5Activity.Companion launcher = FaceProjectDiscussDetailH5Activity.Companion;
                launcher.start(MeetingHistoryListActivity.this, id, "",launcher.getDefaultType());
            }
        });
    }

    /**
     * 加载下一页分页数据
     */
    private void requestNextPage() {
        // pageNum is incremented before the request, so the request carries the new page number.
        pageNum++;
        adapter.setLoadMoreState(true, true);
        requestMeetings(LoadMode.DOWNLOAD_MORE);
    }

    /**
     * @param loadMode {@link LoadMode}
     */
    private void requestMeetings(final int loadMode) {
        if (loadMode == LoadMode.INIT) {
            showLoading();
        }
        // Every request sends the current pageNum, a page size of 10 and sourceType.
        httpClient = HttpClientProvider.getInstance(this).getClient();
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        params.put("sourceType", sourceType);

        httpClient.get(UrlConfig.getInstance().getHwMeetingListUrl(this), params, new JsonResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseString) {
                // A response that arrives after the activity is finishing or destroyed is dropped,
                // so no views are touched.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    hideLoading();
                    // The body is decoded with the platform default charset. An empty totalCount
                    // sets total to 0; a non-numeric one throws, and the catch below skips the
                    // rest of this handler.
                    String responseResult = new String(responseString);
                    meetingCourse = JsonParser.fromJson(responseResult, MeetingCourseBean.class);
                    String totalCount = meetingCourse.getPage().getTotalCount();
                    if (!CommonUtils.isEmpty(totalCount)) {
                        total = Integer.parseInt(totalCount);
                    } else {
                        total = 0;
                    }
                    stopRefresh();
                    List<MeetingCourseBean.DataDTO> data = meetingCourse.getData();
                    // An empty or missing page shows the error view and returns before dataList is
                    // changed, so earlier pages stay loaded.
                    if (data == null || data.size() == 0) {
                        showNetFailView();
                        if (dataList == null || dataList.size() == 0) {
                            setFooterVisible(true);
                        }
                        return;
                    }
                    hideFooter();
                    if (dataList != null) {
                        // INIT and DOWNLOAD_REFRESH replace dataList with this page's list;
                        // DOWNLOAD_MORE appends to it. After three pages of 10, dataList holds 30
                        // meetings for buildGroups to regroup.
                        if (loadMode == LoadMode.DOWNLOAD_REFRESH || loadMode == LoadMode.INIT) {
                            dataList = data;
                        } else {
                            dataList.addAll(data);
                        }
                    }
                    buildGroups();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loadMode != LoadMode.DOWNLOAD_MORE) {
                        showNetFailView();
                    }
                    hideFooter();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable throwable) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // On failure, only a refresh stops the refresh indicator here.
                if (loadMode == LoadMode.DOWNLOAD_REFRESH) {
                    stopRefresh();
                }
                if (loadMode == LoadMode.DOWNLOAD_MORE) {
                    pageNum--;
                }
                try {
                    if (dataList == null || dataList.size() == 0) {
                        setFooterVisible(true);
                    }
                    // The error body is parsed for a message. With no message, the network failure
                    // view is shown (except on load-more, which keeps the current list) and the
                    // footer is hidden. With a message, the empty view shows that text and
                    // saveLayout is hidden. A parse failure, including a null body, takes the
                    // no-message path.
                    String responseResult = new String(responseString);
                    BaseBean base = JsonParser.fromJson(responseResult, BaseBean.class);
                    if (CommonUtils.isEmpty(base.getMessage())) {
                        if (loadMode != LoadMode.DOWNLOAD_MORE) {
                            showNetFailView();
                        }
                        hideFooter();
                    } else {
                        showEmptyView();
                        errorTextView.setText(base.getMessage());
                        saveLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    if (loadMode != LoadMode.DOWNLOAD_MORE) {
                        showNetFailView();
                    }
                    hideFooter();
                }
            }
        });
    }



    public LinearLayoutManager layoutManager;
    public MeetingHistoryListAdapter adapter;

    @BindView(R.id.rv_meeting_history)
    public RecyclerView rvMeetingHistory;
    @BindView(com.zalvodex.guorentong.buildingedu.R.id.clTitle)
    public ConstraintLayout clTitle;
    @BindView(com.zalvodex.guorentong.buildingedu.R.id.backIv)
    public ImageView backIv;
    @BindView(com.zalvodex.guorentong.buildingedu.R.id.titleTv)
    public TextView titleTv;

    @BindView(R.id.title_back)
    public LinearLayout llTitleBack;
    @BindView(R.id.title_name)
    public TextView tvTitleName;

    public View footerView;
    public ProgressBar footerProgress;
    public TextView footerMessage;
    /**
     * 分页容器
     */
    public RelativeLayout footerLayout;
    /**
     * The adapter gets this same list instance; buildGroups clears and refills it rather than
     * replacing it.
     */
    public List<MeetingHistoryListBean> groupList = new ArrayList<>();
    public MeetingCourseBean meetingCourse;
    public static final int PAGE_SIZE = 10;
    public int pageNum = 1;
    /**
     * Set by the scroll listener and cleared by hideFooter, so only one page load runs at a time.
     */
    public boolean loading = false; // 上拉加载流程标志
    /**
     * The meeting count reported by the server, overwritten on each successful response and
     * compared with dataList's size.
     */
    public int total = 50;

    /**
     * All meetings loaded so far, across pages, in server order.
     */
    public List<MeetingCourseBean.DataDTO> dataList = new ArrayList<>();

    /**
     * Meetings are grouped by the string CommonUtils.formatDate returns for their startTime. Each
     * group takes its startTime from its first meeting in dataList order. Groups are then sorted
     * by that time, and so are the meetings inside each group. Example: A(300, day1), B(100,
     * day1), C(200, day2) gives day2 (200) then day1 (300), with B before A inside day1.
     */
    private void buildGroups() {
        if (dataList != null) {
            groupList.clear();
            setFooterVisible(false);
            adapter.setLoadMoreState(false, true);

            // 分组
            Map<String, List<MeetingCourseBean.DataDTO>> dataMap = new HashMap<>();
            for (int i = 0; i < dataList.size(); i++) {
                MeetingCourseBean.DataDTO item = dataList.get(i);
                String formattedDate = CommonUtils.formatDate(item.getStartTime());


                if (!dataMap.containsKey(formattedDate)) {
                    dataMap.put(formattedDate, new ArrayList<>());
                }

                dataMap.get(formattedDate).add(item);
            }

            for (Map.Entry<String, List<MeetingCourseBean.DataDTO>> entry : dataMap.entrySet()) {
                String formattedDate = entry.getKey();
                List<MeetingCourseBean.DataDTO> meetings = entry.getValue();

                long startTime = meetings.get(0).getStartTime();

                MeetingHistoryListBean meetingHistoryListBean = new MeetingHistoryListBean(formattedDate, startTime, meetings);
                groupList.add(meetingHistoryListBean);
            }

            // 按日期升序排序
            Collections.sort(groupList, new GroupStartTimeComparator());

            // 组内排序
            for (int i = 0; i < groupList.size(); i++) {
                MeetingHistoryListBean item = groupList.get(i);
                List<MeetingCourseBean.DataDTO> data = item.getMeetings();
                Collections.sort(data, new DataStartTimeComparator());

            }

            hideLoading();
            adapter.setData(groupList);
            adapter.notifyDataSetChanged();
        } else {
            showNetFailView();
        }
    }

    /**
     * It compares explicitly instead of subtracting, so long start times never overflow an int
     * result.
     */
    public static class GroupStartTimeComparator implements Comparator<MeetingHistoryListBean> {
        @Override
        public int compare(MeetingHistoryListBean m1, MeetingHistoryListBean m2) {
            long time1 = m1.getStartTime();
            long time2 = m2.getStartTime();
            if (time1 < time2) {
                return -1;
            } else if (time1 > time2) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * It orders meetings within a group by ascending startTime, using the same overflow-free
     * comparison.
     */
    public static class DataStartTimeComparator implements Comparator<MeetingCourseBean.DataDTO> {
        @Override
        public int compare(MeetingCourseBean.DataDTO m1, MeetingCourseBean.DataDTO m2) {
            long time1 = m1.getStartTime();
            long time2 = m2.getStartTime();

            if (time1 < time2) {
                return -1;
            } else if (time1 > time2) {
                return 1;
            } else {
                return 0;
            }
        }
    }
    @Override
    public int getContentLayoutId() {
        return R.layout.activity_meeting_history_list1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    public String defaultType = "0";

    /**
     * Sent as the sourceType parameter on every list request.
     */
    public String sourceType = "1";

    @Override
    public void onClick(View v) {
        // ClickUtils.isFastClick drops rapid repeat taps, so finish is not called twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.title_back) { //标题左侧返回
            finish();
        } else if (id == com.zalvodex.guorentong.buildingedu.R.id.backIv) {
            finish();
        }
    }

    /**
     * Plain int codes rather than an enum. requestMeetings only compares them for equality, so
     * they only need to be distinct.
     */
    public static class LoadMode {
        public static final int INIT = 7;

        public static final int DOWNLOAD_REFRESH = 8;

        public static final int DOWNLOAD_MORE = 9;
    }
}
