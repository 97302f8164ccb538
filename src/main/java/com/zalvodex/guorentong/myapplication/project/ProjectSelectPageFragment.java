/*
 * Shows one paged list of projects filtered by state and reacts to a tap either by opening a
 * detail page or by broadcasting the project to the hosting activity. onActivityCreated builds the
 * footer, the RecyclerView with its header/footer adapter and ProjectLessonIntermediary, wires
 * listeners and calls reload, which resets to page 1 and calls requestData. requestData sends
 * pageNum, PAGE_SIZE and, unless state is -1, the state to one of two URLs chosen by isPersonal;
 * the success handler stores totalCount and replaces or extends projects. Scrolling to the last
 * row advances pageNum and fetches the next page, with isLoading blocking overlapping requests;
 * state and isPersonal must be set before onActivityCreated.
 */
package com.zalvodex.guorentong.myapplication.project;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseFragment;
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.Project;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.intermediary.ProjectLessonIntermediary;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import callback.JsonResponseHandler;
import callback.OnItemClickListener;

import app.util.ClickUtils;
import app.util.ResponseParser;
import app.util.CommonUtils;
import app.util.UrlConfig;

public class ProjectSelectPageFragment extends BaseFragment implements View.OnClickListener,
        RecyclerView.RecyclerListener, SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {

    /**
     * Sent with every request; with totalCount 25 the list is complete after pages 1, 2 and 3 (10
     * + 10 + 5).
     */
    public static final int PAGE_SIZE = 10;
    @BindView(R.id.pb_empty_loader)
    public ProgressBar mPbEmptyLoader;
    @BindView(com.zalvodex.guorentong.buildingedu.R.id.tv_empty)
    public TextView mTvEmpty;
    @BindView(R.id.vg_empty_container)
    public RelativeLayout mRlEmpty;
    @BindView(R.id.net_fresh)
    public Button net_freshButton;
    @BindView(R.id.rv_lesson)
    public RecyclerView recyclerView;
    @BindView(R.id.srl_lesson)
    public SwipeRefreshLayout swipeRefreshLayout;
    //底部加载更多的布局
    public View footerView;

    public TextView footerMessage;
    public ProgressBar footerLoader;
    public RelativeLayout footerContainer;
    public RecyclerViewHeaderFooterAdapter adapter;
    public LinearLayoutManager layoutManager;

    public Context context;
    /**
     * Handed to the intermediary in initRecyclerView; page 1 replaces this reference, and
     * refreshData passes the new list on through updateData.
     */
    public List<Project> projects = new ArrayList<>();
    public ProjectLessonIntermediary intermediary;

    /**
     * Total reported by the server; compared with projects.size() to decide whether another page
     * exists.
     */
    public int totalCount;
    /**
     * Starts at 1, is reset to 1 by reload and onRefresh, and is raised by loadMore before each
     * further request.
     */
    public int pageNum = 1;
    /**
     * -1 means all states and leaves the state parameter out; other values are sent as they are
     * and also given as text to the intermediary.
     */
    public int state;

    /**
     * Set just before loadMore and cleared in onLoadFinished, so scrolling during a request does
     * not start a second page fetch.
     */
    public boolean isLoading = false;
    /**
     * Set by the activity; picks the first-page URL and makes taps open the detail page instead of
     * returning the project.
     */
    public boolean isPersonal = false;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        initFooter();
        initRecyclerView();
        initListeners();
        reload();
    }

    @Override
    public int getLayoutId() {
        return R.layout.project_select_layout;
    }

    //设置列表项点击事件的执行的动作
    @Override
    public void onItemClick(View view, int position) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Adapter positions count header rows, so subtracting getHeaderCount maps to the projects
        // index; with one header, position 3 reads projects[2].
        Project project = projects.get(position - adapter.getHeaderCount());
        long projectId = project.getId();
        String publishState = project.getPublishState();
        // Only a publishState of "1" or an empty one counts as available; any other value shows
        // the project_under_carriage toast.
        if ("1".equals(publishState) || TextUtils.isEmpty(publishState)) {
            // A projectId of -1 goes down the broadcast path even in personal mode.
            if (isPersonal && projectId != -1) {
                Intent intent = new Intent(getActivity(), Html5CurrencyActivity.class);
                intent.putExtra("projectID", projectId);
                intent.putExtra("Events", R.string.project_simple_detail);
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setAction("PROJECT_CLICKED");
                intent.putExtra("project", project);
                // Limiting the package and requiring "broadcast.permission" keeps delivery to this
                // app's receiver, which ProjectSelectPageActivity registers.
                intent.setPackage(CommonUtils.getPackageName(getActivity()));
                getActivity().sendBroadcast(intent, "broadcast.permission");
            }
        } else {
            CommonUtils.showToast(getActivity(),getString(R.string.project_under_carriage));
        }
    }

    private void initListeners() {
        net_freshButton.setOnClickListener(this);
        recyclerView.setRecyclerListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                int itemCount = adapter.getContentItemCount() + adapter.getHeaderCount();
                // Pages only when scrolling has stopped (state 0), the last content row is
                // visible, no request is running, fewer items than totalCount are held and the
                // list is not empty; e.g. totalCount 25, 10 held, no header, last visible row 9
                // makes loadMore fetch page 2.
                if (newState == 0 && lastPosition >= itemCount - 1 && !isLoading && totalCount > projects.size() && projects.size() > 0) {
                    isLoading = true;
                    loadMore();
                } else if (totalCount == projects.size()) {
                    showNoMoreFooter();
                }
            }
        });
        // intermediary is created in initRecyclerView, so initListeners has to run after it.
        intermediary.setOnItemClickListener(this);
    }

    private void hideEmptyView() {
        if (mRlEmpty != null) {
            mRlEmpty.setVisibility(View.GONE);
        }
    }

    private void initFooter() {
        // Inflated with no parent; initRecyclerView adds it as the adapter footer, so this must
        // run first.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.include_footer_view, null);
        footerMessage = (TextView) footerView.findViewById(R.id.tv_foot_message);
        footerLoader = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
        footerContainer = (RelativeLayout) footerView.findViewById(R.id.footer_view);
    }

    private void onLoadFinished() {
        isLoading = false;
        if (footerContainer != null)
            footerContainer.setVisibility(View.INVISIBLE);
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(context);
        //使用intermediary来管理RecyclerView的展示样式内容以及交互
        intermediary = new ProjectLessonIntermediary(context, projects, state + "");
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
        if (adapter != null) {
            adapter.addFooterView(footerView);
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
        if (swipeRefreshLayout != null) {
            //设置下来刷新时动画的颜色
            swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        }
    }

    //判断recyclerView 中填充满item
    private boolean isListFull() {
        // Counts the rows on screen from the first fully visible to the last visible and compares
        // that with every row the full data set needs, header and footer included; e.g. rows 0 to
        // 5 visible gives 6, against 25 items plus one footer gives 26, so it returns true and the
        // footer shows.
        return (layoutManager.findLastVisibleItemPosition() -
                layoutManager.findFirstCompletelyVisibleItemPosition() + 1) !=
                (totalCount + adapter.getHeaderCount() + adapter.getFooterCount());
    }

    //上拉加载更多
    private void loadMore() {
        // The page number advances before the request, so requestData asks for the next page.
        pageNum++;
        showLoadingFooter();
        requestData();
    }

    //错误信息的提示
    private void showLoadError() {
        if (mTvEmpty != null) {
            // The retry button appears only with this error state; showLoadingEmpty hides it
            // again.
            net_freshButton.setVisibility(View.VISIBLE);
            mTvEmpty.setText(R.string.load_fail);
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.offnet, 0, 0);
        }
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

    }

    /**
     * Pushes the current list into the intermediary and redraws the whole adapter, hiding the
     * empty view whenever a list is present.
     */
    private void refreshData() {
        if (projects != null) {
            hideEmptyView();
            intermediary.updateData(projects, state + "");
            adapter.notifyDataSetChanged();
        } else {
            showEmptyView();
        }
    }

    //设置RecyclerView 的下拉刷新的动画不显示
    private void stopRefresh() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void showEmptyView() {
        if (mRlEmpty != null) {
            mRlEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Waits 300 ms before hiding the empty view and its spinner; if mTvEmpty is null by then,
     * nothing is changed.
     */
    private void hideEmptyDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mTvEmpty == null) {
                    return;
                }
                hideEmptyView();
                if (mPbEmptyLoader != null) {
                    mPbEmptyLoader.setVisibility(View.GONE);
                }
            }
        }, 300);
    }

    /**
     * Changes only the text, icon and spinner; the container stays as the loading state left it.
     */
    private void showNoContent() {
        showNoContentView();
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.GONE);
        }
    }

    private void showNoContentView() {
        if (mTvEmpty != null) {
            mTvEmpty.setText(getString(R.string.no_content_new));
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_content, 0, 0);
        }
    }

    /**
     * The footer row is visible only when isListFull reports true; otherwise it is invisible but
     * still takes its place.
     */
    private void showLoadingFooter() {
        if (footerContainer != null) {
            if (isListFull()) {
                footerContainer.setVisibility(View.VISIBLE);
            } else {
                footerContainer.setVisibility(View.INVISIBLE);
            }
        }
        if (footerMessage != null) {
            footerMessage.setText(R.string.loading);
        }
        if (footerLoader != null) {
            footerLoader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reached only for an empty list, so a spinner stands in for rows during the first load.
     */
    private void showLoadingEmpty() {
        net_freshButton.setVisibility(View.GONE);
        showEmptyView();
        if (mTvEmpty != null) {
            mTvEmpty.setText(R.string.wait_for_loading);
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.VISIBLE);
        }
    }

    private void showNoMoreFooter() {
        if (footerContainer != null) {
            if (isListFull()) {
                footerContainer.setVisibility(View.VISIBLE);
            } else {
                footerContainer.setVisibility(View.INVISIBLE);
            }
        }
        if (footerLoader != null) {
            footerLoader.setVisibility(View.GONE);
        }
        if (footerMessage != null) {
            footerMessage.setText(R.string.no_more_data);
        }
    }

    private void requestData() {
        // The full-screen loading state is used only while no projects are held; later pages rely
        // on the footer.
        if (projects == null || projects.size() == 0) {
            showLoadingEmpty();
        }
        // Without httpClient nothing is sent and the loading state stays on screen.
        if (null == httpClient) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        // state -1 leaves out the filter so the server returns projects of every state.
        if (state != -1) {
            params.put("state", state);
        }
        // A fixed platformId and the user's token go with every request.
        params.add("platformId", "13145854983311");
        httpClient.addHeader("u-token", User.getInstance().getUserToken(context));
        String url;
        if (isPersonal) {
            url = UrlConfig.getInstance().getProjectSelectFirstPageUrl(context);
        } else {
            url = UrlConfig.getInstance().getProjectSelectUrl(context);
        }
        httpClient.get(url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseString) {
                try {
                    String response = new String(responseString);
                    // totalCount is updated even when the page turns out to hold no projects.
                    totalCount = ResponseParser.parseTotalCount(response);
                    List<Project> projectList = ResponseParser.parseProjects(response);
                    // An empty or unparsable page ends the load, clears the list when it is page 1,
                    // shows the no-content view and returns before hideEmptyDelayed.
                    if (projectList == null || projectList.size() == 0) {
                        onLoadFinished();
                        if (pageNum == 1) {
                            projects = new ArrayList<>();
                            refreshData();
                            showEmptyView();
                        }
                        showNoContent();
                        return;
                    }
                    onLoadFinished();
                    if (projects != null) {
                        // Page 1 replaces the list, so retry and pull-to-refresh drop earlier
                        // pages; later pages append, e.g. 20 held plus a page 3 of 5 gives 25.
                        if (pageNum == 1) {
                            projects = projectList;
                        } else
                            projects.addAll(projectList);
                    }
                    refreshData();
                } catch (Exception e) {
                    // A parse or view error is printed and the handler still goes on to
                    // hideEmptyDelayed.
                    e.printStackTrace();
                }
                hideEmptyDelayed();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                if (errorResponse != null) {
                    int length = errorResponse.length;
                }
                if (pageNum > 1) {
                    pageNum--;
                }
                try {
                    // On failure the error view and retry button appear and isLoading is cleared
                    // so scrolling can try again.
                    showLoadError();
                    onLoadFinished();
                } catch (Exception e1) {
                }
            }
        });
    }

    /**
     * Stops any refresh animation first, then fetches page 1.
     */
    private void reload() {
        stopRefresh();
        pageNum = 1;
        requestData();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.net_fresh://刷新网络，重新加载数据
                reload();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onRefresh() {
        // The pull-to-refresh spinner is stopped at once rather than when data arrives, so
        // progress shows only through the empty or footer views.
        stopRefresh();
        pageNum = 1;
        requestData();
    }
}
