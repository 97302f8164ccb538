/*
 * Shows the signed-in user's own open courses as a paged list that can be filtered by study state,
 * and routes taps to a study or course-detail screen. Lesson pages are fetched with pageNum,
 * PAGE_SIZE and studyState, and lessonList is either replaced or appended depending on the load
 * mode. studyState is shared by the filter popup, the event handler, the list adapter and the
 * click handlers, so it decides both the query and the action taken on a tap. Views must be bound
 * in onActivityCreated before any load runs, and onStart reloads page one every time the fragment
 * starts.
 */
package com.zalvodex.guorentong.myapplication.openLesson;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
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
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.LessonStateBean;
import com.zalvodex.guorentong.myapplication.bean.MyOpenLessonListBean;
import com.zalvodex.guorentong.myapplication.bean.SearchListBean;
import com.zalvodex.guorentong.myapplication.bean.TrainLessonDetailBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.pay.ShoppingCartActivity;
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.CartAddCommodityViewModel;
import com.zalvodex.guorentong.myapplication.openLesson.adapter.OpenClassMyCourseIntermediary;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.study.StudyFragment;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import api.ApiResponse;

import app.util.ClickUtils;
import app.util.CommonUtils;
import app.util.EventBusUtils;
import app.util.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import filter.FilterMenu;
import filter.FilterMenuAdapter;
import filter.FilterMenuItem;

import org.apache.http.Header;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import callback.JsonResponseHandler;
import callback.OnItemClickListener;

/**
 * 我的公开课
 */

@BindEventBus
public class MyOpenLessonFragment extends BaseLoadingFragment implements View.OnClickListener,
        RecyclerView.RecyclerListener,
        SwipeRefreshLayout.OnRefreshListener,
        OnItemClickListener {

    public TextView titleText2;
    public CheckBox checkBox;
    public RadioGroup radioGroup;
    public RadioButton radioButtonFirst;
    public RadioButton radioButtonSecond;
    public RadioButton radioButtonThird;
    public LinearLayout contentLayout3;

    /**
     * Sent as pageSize on every list request, so each page returns at most 10 lessons.
     */
    public static final int PAGE_SIZE = 10;
    public LinearLayoutManager layoutManager;
    public RecyclerViewHeaderFooterAdapter headerFooterAdapter;
    public OpenClassMyCourseIntermediary courseAdapter;
    public View footerView;
    public CartAddCommodityViewModel cartViewModel;
    public TextView footerMessage;
    public ProgressBar footerProgress;
    public String[] filterTitles;
    public View includeBottomLayout;
    public ArrayList<SearchListBean> filterOptions;
    public RelativeLayout footerLayout;
    public ArrayList<SearchListBean> previousFilterOptions;

    /**
     * Backing list for the adapter; a first load or a refresh replaces the reference, while a
     * load-more appends to it.
     */
    public List<MyOpenLessonListBean.DataBean> lessonList = new ArrayList<>();
    // 当前页码
    public int pageNum = 1;
    public FilterMenu filterPopup;
    public TextView categoryText;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public RelativeLayout filterLayout;
    public ViewGroup containerView;

    /**
     * Filter code sent as studyState. Codes 1, 3, 2 and 4 map in that order to filterTitles
     * entries 0 to 3; 2 and 4 also enable the enroll button actions.
     */
    public int studyState = 1;

    // 是否正在加载更多
    public boolean loadingMore = false;
    public RelativeLayout headerLayout;
    //dialog
    public CustomBVideoDialog.VideoDialogBuilder dialogBuilder;
    public CustomBVideoDialog messageDialog;

    /**
     * Server-reported total row count, parsed from each response; the scroll listener compares it
     * with lessonList.size() to decide between loading more and showing the no-more footer.
     */
    public int totalCount;

    public RelativeLayout recycleViewLayout;

    /**
     * Resets the page before loading so the request asks for page 1, whatever page load-more had
     * reached.
     */
    private void reloadFirstPage(int state) {
        pageNum = 1;
        loadLessons(state);
    }

    public FrameLayout listContainer;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_project_list;
    }

    @Override
    public int getHeadLayoutId() {
        return R.layout.fragment_project_list_header;
    }


    public MyOpenLessonListBean lessonListBean;

    @Override
    public void onNetFreshClick(View v) {
        super.onNetFreshClick(v);
        pageNum = 1;
        loadLessons(7);
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        settingTopLayout.setVisibility(View.GONE);
        findContentViews();
        addLoadingViews(listContainer);
        initViewModels();
        setupFilterPopup();
        initFooterView();
        initRecyclerView();
        // Listeners go last because the scroll listener reads layoutManager and
        // headerFooterAdapter, which initRecyclerView creates.
        setupListeners();
    }

    private void findContentViews() {
        // Binds views from rootView, so the base class must already have built the layout; also
        // loads filterTitles, which every label switch indexes.
        listContainer = rootView.findViewById(R.id.fl_list);
        filterTitles = getResources().getStringArray(R.array.open_class_title);
        categoryText = rootView.findViewById(R.id.tv_live_category);
        refreshLayout = rootView.findViewById(R.id.srl_lesson);
        recyclerView = rootView.findViewById(R.id.rv_lesson);
        recycleViewLayout= rootView.findViewById(R.id.recycle_view_layoutid);
        filterLayout = rootView.findViewById(R.id.rl_filter);
        titleText2 = rootView.findViewById(cn.jzvd.R.id.tv_title);

        titleText2.setText(R.string.join_in_course);
        titleText2.setText("我的课程");
        titleText2.setCompoundDrawables(null, null, null, null);

        categoryText.setOnClickListener(this);

        // Shows the label for the current code; for example the default studyState 1 shows
        // filterTitles[0] and code 3 shows filterTitles[1]. Any other code leaves the text
        // unchanged.
        switch (studyState) {
            case 1:
                categoryText.setText(filterTitles[0]);
                break;
            case 3:
                categoryText.setText(filterTitles[1]);
                break;
            case 2:
                categoryText.setText(filterTitles[2]);
                break;
            case 4:
                categoryText.setText(filterTitles[3]);
                break;
        }

    }

    //初始化数据源
    private void initViewModels() {
        // Builds the four filter options; each name comes from filterTitles and each code string
        // is what onSelected later parses back into studyState.
        filterOptions = new ArrayList<>();
        SearchListBean studying = new SearchListBean();
        studying.setName(filterTitles[0]);
        studying.setCode("1");
        SearchListBean finished = new SearchListBean();
        finished.setName(filterTitles[1]);
        finished.setCode("3");
        SearchListBean expired = new SearchListBean();
        expired.setName(filterTitles[2]);
        expired.setCode("2");
        SearchListBean enrollRecords = new SearchListBean();
        enrollRecords.setName(filterTitles[3]);
        enrollRecords.setCode("4");

        filterOptions.add(studying);
        filterOptions.add(finished);
        filterOptions.add(expired);
        filterOptions.add(enrollRecords);

        // A new-instance factory scoped to this fragment, so the view model lives as long as the
        // fragment.
        cartViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(CartAddCommodityViewModel.class);
        // Binds the cart request's loading and errors to this fragment, passed for both arguments.
        cartViewModel.getUiState()
                .bind(this, this);

        //监听结果返回，跳转到购物车界面
        cartViewModel.getResultData().observe(getViewLifecycleOwner(), new Observer<ApiResponse>() {
            @Override
            public void onChanged(@Nullable ApiResponse apiResponse) {
                ShoppingCartActivity.Companion.start(getActivity());
            }
        });

        // Messages from the cart view model are observed but ignored.
        cartViewModel.getMessageData().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String message) {
            }
        });
    }

    private void resetFilterChecks() {
        checkBox.setChecked(false);
        radioGroup.clearCheck();
    }

    private void setupListeners() {
        recyclerView.setRecyclerListener(this);
        refreshLayout.setOnRefreshListener(this);
        // 创建滑动监听者
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 获取最后一个可见的ItemPosition
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                // 底部与头部视图的数量之和
                int visibleIdemCount = headerFooterAdapter.getFooterCount() + headerFooterAdapter.getHeaderCount();
                // 判断是否滚动到底、是否在加载更多、以及看过的数据是否达到了总数
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem >= layoutManager.getItemCount() - 1
                        && !loadingMore
                        && totalCount > lessonList.size()
                        && lessonList.size() > 0) {

                    // Set before the request so further idle events cannot start a second page
                    // load; hideFooter clears it when the response arrives.
                    loadingMore = true;

                    loadNextPage(9);
                } else if (totalCount == lessonList.size()) {
                    showFooterNoMore();
                }
            }
        });
    }

    // 检测列表内容是否需要底部提示
    private boolean shouldShowFooter() {
        // Counts the rows on screen, from the first fully visible to the last visible, and
        // compares that with every row the wrapper holds. Example: totalCount 3, one header, no
        // extras gives 4; if positions 0 to 3 all fit, the counts match and the footer stays
        // hidden.
        return (layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition() + 1)
                != totalCount + headerFooterAdapter.getHeaderCount() + headerFooterAdapter.getFooterCount();
    }

    private void initRecyclerView() {
        // 列表中引入的是线性布局
        layoutManager = new LinearLayoutManager(getActivity());
        // The adapter gets the same lessonList reference and the current studyState;
        // refreshListDelayed later passes it the replaced list and the new state.
        courseAdapter = new OpenClassMyCourseIntermediary(getActivity(), lessonList, studyState);

        courseAdapter.setOnItemClickListener(this);
        courseAdapter.setOnEnrollClickListener(new OpenClassMyCourseIntermediary.OnEnrollClickListener() {
            @Override
            public void onEnrollClick(View view, MyOpenLessonListBean.DataBean dataBean) {
                // Only the enroll view reacts; state 2 always checks the course, state 4 only when
                // auditState is 1 or 2, and any other state or audit value does nothing.
                if (view.getId() == R.id.tv_enroll) {
                    if (studyState == 2) {
                        checkCourseAndOpenDesc(dataBean);
                    } else if (studyState == 4) {
                        int auditState = dataBean.getAuditState();

                        switch (auditState) {
                            case 1:
                                checkCourseAndOpenDesc(dataBean);

                                break;
                            case 2:
                                checkCourseAndOpenDesc(dataBean);

                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        });
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
        // The wrapper owns header and extra rows, so adapter positions are offset by
        // getHeaderCount(), which handleItemClick subtracts.
        headerFooterAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, courseAdapter);
        // 添加头部或底部，不调用则不添加
        if (headerFooterAdapter != null) {
            // footerView is registered through addHeaderView, so it is counted by
            // getHeaderCount().
            headerFooterAdapter.addHeaderView(footerView);
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(headerFooterAdapter);
        }
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        }
    }

    private void initFooterView() {
        // Inflated with no parent; the view is bound to the wrapper adapter rather than to this
        // fragment's layout.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.include_footer_view, null);
        footerMessage = footerView.findViewById(R.id.tv_foot_message);
        footerProgress = footerView.findViewById(R.id.pb_foot_loader);
        footerLayout = footerView.findViewById(R.id.footer_view);
    }

    private void setupFilterPopup() {
        filterPopup = FilterMenu.create(getActivity(), new FilterMenu.FilterMenuListener() {
            @Override
            public void onItemSelected(Object item, String key) {
                // 点击列表回调
                System.out.println("======" + item + "=========" + key);
                // "orderBy" is the key passed to show() in onClick, so only this popup's
                // selections are handled. Example: picking the second option parses code "3", sets
                // studyState 3 and reloads page 1 as a first load.
                if (key.equals("orderBy")) {
                    SearchListBean paramBean = (SearchListBean) item;
                    studyState = Integer.parseInt(paramBean.code);
                    reloadFirstPage(7);
                }
            }

            @Override
            public void onItemClick(FilterMenuItem item, View view) {
                // 加载完毕回调

            }

            @Override
            public void onShowChanged(String key, boolean isShow) {
                // 显示或隐藏回调

            }

            @Override
            public void onDismiss() {
                // 显示消失回调

            }
        });
        filterPopup.setBackgroundColor(R.color.white);
        filterPopup.setSingleSelect(true);
        // The label and value keys name the SearchListBean fields set in initViewModels, so the
        // adapter shows name and returns code.
        filterPopup.setNameKey("name");
        filterPopup.setCodeKey("code");
        filterPopup.setTextColor(R.color.gray_353535);
        filterPopup.setSelectedTextColor(R.color.blue_4D83EF);
        filterPopup.setItemBackgroundColor(R.color.white);

    }

    @Override
    public void onClick(View v) {
        // Inflates a fresh popup layout and row template on each tap and shows the popup at full
        // screen size, anchored to filterLayout with categoryText as the title view.
        if (v.getId() == R.id.tv_live_category) {

            View idView = LayoutInflater.from(getActivity()).inflate(R.layout.pup_selectlist, null);
            View listView = LayoutInflater.from(getActivity()).inflate(R.layout.search_param_item, null);
            filterPopup.show(CommonUtils.getScreenWidth(getActivity()),
                    CommonUtils.getScreenHeight(getActivity()),
                    new FilterMenuAdapter(getActivity(), filterOptions),
                    idView, listView, filterLayout, categoryText, "orderBy", true);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Both flags are set before super.onCreateView builds the view; loading views are added
        // later to listContainer in onActivityCreated.
        setSkipStatusBarPadding(true);
        setSkipLoadingViews(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onDestroyView() {
        // Cleared with the view, so onLazyVisibilityChanged checks for null before dismissing.
        filterPopup = null;
        super.onDestroyView();
    }

    /**
     * Runs on the main thread, so the label can be set directly. Only event type 19 is handled;
     * its integer payload becomes the new studyState, which also drives the label switch and a
     * first-load request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<Integer> message) {
        if (message.getEventType() == 19) {
            studyState = message.getData().intValue();

            switch (studyState) {
                case 1:
                    categoryText.setText(filterTitles[0]);
                    break;
                case 3:
                    categoryText.setText(filterTitles[1]);
                    break;
                case 2:
                    categoryText.setText(filterTitles[2]);
                    break;
                case 4:
                    categoryText.setText(filterTitles[3]);
                    break;
            }

            reloadFirstPage(7);
        }
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // 快速点击屏蔽
        if (ClickUtils.isFastClick()) {
            return;
        }

        handleItemClick(position);
    }

    private void checkCourseAndOpenDesc(MyOpenLessonListBean.DataBean courseBean) {
        // Shows the loading view while the course detail is fetched; both callbacks hide it once
        // the fragment is still added.
        showLoadingView();
        new RequestParams().put("courseId", courseBean.getCourseId());
        // Each request re-adds the user token header on the shared client before sending.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(getActivity()));
        String url = UrlConfig.getInstance().getTrainLessonDetailUrl(getActivity(), courseBean.getCourseId());
        httpClient.get(url, new JsonResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Returns early when the fragment is detached, since getActivity() and getString
                // need a host.
                if (!isAdded()) return;
                hideLoadingView();
                try {
                    // The error body is parsed as BaseBean and its message shown; a missing or
                    // non-JSON body throws and is swallowed, so nothing is shown.
                    String jsonStr = new String(bytes);
                    BaseBean baseBean = new Gson().fromJson(jsonStr, BaseBean.class);
                    CommonUtils.showToast(getActivity(), baseBean.getMessage());
                } catch (Exception e) {
                }
            }

            @Override
            public void onSuccess(int code, Header[] headers, byte[] responseString) {
                if (!isAdded()) return;
                hideLoadingView();
                try {
                    String jsonStr = new String(responseString);
                    // 课程已停课时只提示
                    if (new Gson().fromJson(jsonStr, TrainLessonDetailBean.class).getData().getCourse().getState() == 1) {
                        CommonUtils.showToast(getActivity(), getString(R.string.suspend_classes_dialog_str));
                        return;
                    }
                    OpenCourseDescActivity.Companion.start(getActivity(), courseBean.getCourseId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void handleItemClick(int position) {
        // Converts an adapter position into a lessonList index; with one header row, adapter
        // position 3 becomes index 2.
        position = position - headerFooterAdapter.getHeaderCount();
        MyOpenLessonListBean.DataBean courseBean = lessonList.get(position);
        // State 4 opens the course description straight away, with no status checks.
        if (studyState == 4) {
            //课程详情
            OpenCourseDescActivity.Companion.start(getActivity(), courseBean.getCourseId());
        } else {

            // For other states a course must have state 0, publishState 1 and auditState 1 before
            // its live status is fetched; any other publish state or course state only shows a
            // toast.
            if (courseBean.getState() == 0) {

                if (courseBean.getPublishState() == 1) {
                    if (courseBean.getAuditState() == 1) {
                        showLoadingView();

                        httpClient.addHeader("u-token", User.getInstance().getUserToken(getActivity()));
                        String url = UrlConfig.getInstance().getLessonDetailStateUrl(getActivity(), courseBean.getCourseId());
                        httpClient.get(url, new JsonResponseHandler() {
                            @Override
                            public void onSuccess(int code, Header[] headers, byte[] responseString) {
                                if (!isAdded()) return;
                                try {
                                    String jsonStr = new String(responseString);

                                    // Reads the live publish state from the server instead of
                                    // trusting the list row, since it may have changed after the
                                    // list was loaded.
                                    recycleViewLayout.setVisibility(View.VISIBLE);
                                    Gson gson = new Gson();
                                    LessonStateBean lessonDetailStateBean = gson.fromJson(jsonStr, LessonStateBean.class);

                                    // publishState 2 in the fresh response means the course was
                                    // taken down, so a toast replaces the study screen.
                                    if (lessonDetailStateBean.getData().getCourse().getPublishState() == 2) {

                                        CommonUtils.showToast(getActivity(), getActivity().getString(R.string.course_undercarriage));

                                    } else {
                                        OpenCourseStudyActivity.start(getActivity(), courseBean.getCourseId());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    CommonUtils.showToast(getActivity(), "数据异常");
                                }

                                // Runs after the try block, so the loading view is hidden on both
                                // the parse-error path and the normal path.
                                hideLoadingView();
                            }

                            @Override
                            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                                if (!isAdded()) return;
                                hideLoadingView();
                                try {
                                    String jsonStr = new String(bytes);
                                    Gson gson = new Gson();
                                    BaseBean baseBean = gson.fromJson(jsonStr, BaseBean.class);
                                    CommonUtils.showToast(getActivity(), baseBean.getMessage());
                                } catch (Exception e) {
                                    // When the error body cannot be parsed, the network failure
                                    // view is shown instead of a toast.
                                    showNetFailView();
                                }
                            }
                        });
                    } else {
                        // Published but not audited with value 1: the course is checked and its
                        // description opened, as for enroll taps.
                        checkCourseAndOpenDesc(courseBean);
                    }
                } else if (courseBean.getPublishState() == 0) {
                    CommonUtils.showToast(getActivity(), getString(R.string.lesson_not_publish));
                } else {
                    CommonUtils.showToast(getActivity(), getString(R.string.lesson_under_carriage));
                }
            } else {
                CommonUtils.showToast(getActivity(), getString(R.string.stop_study_tips));
            }
        }
    }

    private void openLessonByState(MyOpenLessonListBean.DataBean courseBean) {
        // Same decision tree as handleItemClick, but audited courses open the study screen at
        // once, with no live status request.
        if (courseBean.getState() == 0) {
            if (courseBean.getPublishState() == 1) {
                if (courseBean.getAuditState() == 1) {
                    OpenCourseStudyActivity.start(getActivity(), courseBean.getCourseId());
                } else {
                    //进入课程详情
                    OpenCourseDescActivity.Companion.start(getActivity(), courseBean.getCourseId());
                }
            } else if (courseBean.getPublishState() == 0) {
                CommonUtils.showToast(getActivity(), getString(R.string.lesson_not_publish));
            } else {
                CommonUtils.showToast(getActivity(), getString(R.string.lesson_under_carriage));
            }
        } else {
            CommonUtils.showToast(getActivity(), getString(R.string.stop_study_tips));
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
    }

    @Override
    public void onRefresh() {
        // Pull-down refresh restarts at page 1; mode 8 replaces the list and also posts event 43.
        pageNum = 1;

        loadLessons(8);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so returning from a study or detail screen reloads page 1 with the
        // full loading view.
        reloadFirstPage(7);
    }

    private void loadNextPage(int state) {
        // 页码递增
        pageNum++;
        showFooterLoading();
        loadLessons(state);
    }

    private void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }


    // state: 7 首次加载, 8 下拉刷新, 9 加载更多
    private void loadLessons(int state) {

        if (state == 8) {
            // Refresh mode broadcasts event 43, the same event posted when the fragment becomes
            // visible.
            EventBusUtils.postEvent(new EventMessage<>(43));
        }

        if (state == 7) {
            showLoadingView();
        }
        // Any progress dialog is closed before each request.
        dismissProgressDialog();

        // Re-enabled on every load because a failed first load or refresh disables
        // pull-to-refresh.
        refreshLayout.setEnabled(true);

        RequestParams params = new RequestParams();
        // The query sends the current page, the fixed page size and the active filter code.
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        params.put("studyState", studyState);

        if (httpClient == null) return;

        httpClient.addHeader("u-token", User.getInstance().getUserToken(getActivity()));
        httpClient.get(UrlConfig.getInstance().getOpenCourseMyLessonMenuUrl(getActivity()), params,
                new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        try {

                            // Checked inside the try so a detached fragment does not touch its
                            // views.
                            if (!isAdded()) return;

                            hideLoadingView();

                            String jsonStr = new String(response);
                            recycleViewLayout.setVisibility(View.VISIBLE);
                            Gson gson = new Gson();
                            lessonListBean = gson.fromJson(jsonStr, MyOpenLessonListBean.class);
                            // totalCount arrives as a string; a non-numeric value throws and the
                            // catch block ends the update, leaving the list unchanged.
                            totalCount = Integer.parseInt(lessonListBean.getPage().getTotalCount());
                            List<MyOpenLessonListBean.DataBean> list = lessonListBean.getData();

                            stopRefreshing();
                            // An empty page ends a load-more and keeps its rows; a first load or
                            // refresh shows the empty view.
                            if (list == null || list.size() == 0) {
                                hideFooter();
                                if (state != 9) {
                                    showEmptyView();
                                }
                            } else {
                                // Clears loadingMore and hides the footer before the new rows are
                                // applied.
                                hideFooter();
                                if (lessonList != null)
                                    //刷新
                                    if (state == 8 || state == 7)
                                        lessonList = list;
                                        //加载更多
                                    else
                                        lessonList.addAll(list);
                                // The adapter is updated later in refreshListDelayed, not here.
                                refreshListDelayed();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errResponse, Throwable t) {
                        try {
                            if (!isAdded()) return;
                            stopRefreshing();

                            // A failed load-more keeps the current rows, steps the page back and
                            // hides the footer; a failed first load or refresh shows the failure
                            // view and turns off pull-to-refresh.
                            if (state != 9) {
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

    private void refreshListDelayed() {
        if (lessonList != null) {
            // 延迟500毫秒后执行
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    hideLoadingView();
                    courseAdapter.setData(lessonList, studyState);
                    headerFooterAdapter.notifyDataSetChanged();
                }
            }, 500);
        } else {
            showEmptyView();
        }
    }

    private void showFooterNoMore() {
        if (footerLayout != null) {
            // The footer shows only when shouldShowFooter finds the list taller than the screen,
            // so a short list has no "no more" line.
            footerLayout.setVisibility(shouldShowFooter() ? View.VISIBLE : View.INVISIBLE);
        }
        if (footerProgress != null) {
            footerProgress.setVisibility(View.GONE);
        }
        if (footerMessage != null) {
            footerMessage.setText(R.string.no_more_data);
        }
    }

    private void showFooterLoading() {
        if (footerLayout != null) {
            // Same visibility rule as showFooterNoMore, but with the loading text and a visible
            // progress bar.
            footerLayout.setVisibility(shouldShowFooter() ? View.VISIBLE : View.INVISIBLE);
        }
        if (footerMessage != null) {
            footerMessage.setText(R.string.loading);
        }
        if (footerProgress != null) {
            footerProgress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLazyVisibilityChanged(boolean isVisibleToUser) {
        // When hidden, closes the filter popup and any progress dialog so neither outlives the
        // visible page.
        if (!isVisibleToUser) {
            if (filterPopup != null) {
                filterPopup.dismiss();
            }
            dismissProgressDialog();
        }

        if (isVisibleToUser) {
            StudyFragment parentFragment = (StudyFragment) getParentFragment();
            // Visibility sets the shared page code on StudyFragment to 59 and posts event 43.
            StudyFragment.currentPageCode = 59;
            EventBusUtils.postEvent(new EventMessage<Object>(43));
        }
    }

    private void hideFooter() {
        // Resetting loadingMore here lets the next idle scroll request another page.
        loadingMore = false;
        if (footerLayout != null)
            footerLayout.setVisibility(View.INVISIBLE);
    }

    public void showMessageDialog(final Activity context, int messageId) {
        // Dismisses any earlier dialog so only one message dialog is shown at a time.
        if (messageDialog != null) {
            messageDialog.dismiss();
        }


        dialogBuilder = new CustomBVideoDialog.VideoDialogBuilder(context);
        dialogBuilder.setMessage(getResources().getString(messageId));

        //确定按钮文字内容
        dialogBuilder.setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The only button closes the dialog and does nothing else.
                        dialog.dismiss();


                    }


                });

        messageDialog = dialogBuilder.create(1);
        // Touching outside does not close it, so the dialog closes only through its button.
        messageDialog.setCanceledOnTouchOutside(false);
        messageDialog.show();


    }


}
