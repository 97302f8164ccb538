/*
 * Shows one examination item's required or elective courses as a paged list, with filters,
 * progress figures and batch removal. onCreate registers LiveData observers on several view
 * models, then initView reads courseType and courseFilterType from the ExaminationContent passed
 * in the intent. onStart fetches filter data and study progress, and a successful progress
 * response triggers reloadCourses and loadCourseCount. Filter choices arrive through the
 * FilterMenu listener or a broadcast and are stored in currentClick, moduleId or categoryId before
 * the list reloads from page 1. Tapping a course checks stage and project state, then entrance and
 * basic info, before starting a study screen; in edit mode, taps toggle selection for deletion.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.CourseBasicBean;
import com.zalvodex.guorentong.myapplication.bean.CourseModuleData;
import com.zalvodex.guorentong.myapplication.bean.CourseVrUrlResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CreateByTjzjResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CreateByTjzjResponseData;
import com.zalvodex.guorentong.myapplication.bean.ElectiveCourseCategoryData;
import com.zalvodex.guorentong.myapplication.bean.EntranceStateBean;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.ProjectStage;
import com.zalvodex.guorentong.myapplication.bean.Request_Course_Module;
import com.zalvodex.guorentong.myapplication.bean.RequiredElectiveClick;
import com.zalvodex.guorentong.myapplication.bean.RequiredElectiveCourse;
import com.zalvodex.guorentong.myapplication.bean.SearchListBean;
import com.zalvodex.guorentong.myapplication.bean.StudyPeriodResponseBean;
import com.zalvodex.guorentong.myapplication.bean.StudyProgressBean;
import com.zalvodex.guorentong.myapplication.bean.ThreeLevelLinkageBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.bean.VideoTimingParamBean;
import com.zalvodex.guorentong.myapplication.project.CourseRemoveModel;
import com.zalvodex.guorentong.myapplication.project.CreateByTjzjViewModel;
import com.zalvodex.guorentong.myapplication.project.ICourseActivity;
import com.zalvodex.guorentong.myapplication.project.intermediary.RequiredElectiveIntermediary;
import com.zalvodex.guorentong.myapplication.project.mandatoryNotice.StudyPeriodViewModel;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.tjzj.ProjectCourseStudyTJZJActivity;
import com.zalvodex.guorentong.myapplication.widget.CustomDialog;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;
import com.zalvodex.guorentong.myapplication.widget.LoadingProgressBar2;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;
import com.zalvodex.guorentong.myapplication.widget.WrapContentLinearLayoutManager;
import com.zalvodex.guorentong.myapplication.widget.floatbutton.widget.FloatViewLayout;

import api.ApiResponse;
import api.HttpClientProvider;

import app.exam.PopupListDialog;

import comment.ApiCallback;
import comment.CommentApi;
import comment.CourseStatusBinder;

import app.util.ClickUtils;
import app.util.CommonUtils;
import app.util.JsonParser;
import app.util.LogUtils2;
import app.util.ResponseParser;
import app.util.UrlConfig;

import filter.FilterMenu;
import filter.FilterMenuAdapter;
import filter.FilterMenuItem;

import floatview.FloatViewCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import callback.JsonResponseHandler;
import callback.OnItemClickListener;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click, refresh and item-click listener, so one onClick switch routes
 * every header, filter and edit-bar tap by view id. onItemClick receives adapter positions from
 * RequiredElectiveIntermediary, which include header rows.
 */
public class RequiredElectiveCourseActivity extends BaseActivity implements View.OnClickListener, RecyclerView.RecyclerListener, SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {

    public static final String TAG = RequiredElectiveCourseActivity.class.getSimpleName();
    /**
     * Sent as pageSize on every course request. Paging ends when courses.size() reaches
     * totalCount, so the page size and the server total together decide how many pages are
     * fetched.
     */
    public static final int PAGE_SIZE = 10;
    /**
     * Maps a course id to whether it is currently ticked for deletion. Because the field is
     * static, every instance of this activity shares it, which is why toggleEditMode and
     * resetEditBar clear it before selection starts again.
     */
    public static Map<String, Boolean> selectedMap = new HashMap<>();
    /**
     * Holds the same selection as selectedMap, in the order items were ticked. Its size feeds the
     * delete-count label, and its ids become the comma-separated list that deleteSelectedCourses
     * sends.
     */
    public static List<RequiredElectiveCourse> selectedCourseList = new ArrayList<>();
    public Activity hostActivity;
    public LoadingProgressBar2 loadingDialog2;
    public LinearLayoutManager layoutManager;
    public int[] itemPositions;
    public FilterMenu pickerView;
    public LinearLayout courseChooseLayout;
    public RelativeLayout rootLayout;
    /**
     * Total number of matching courses reported by the last page response. The scroll listener
     * compares it with courses.size() to decide between loading the next page and showing the
     * no-more footer.
     */
    public int totalCount;
    /**
     * Numeric form of courseType, parsed in initView and passed to loadComments in
     * loadStudyProgress.
     */
    public long courseTypeId;
    public ProjectStage projectStage;
    public CreateByTjzjViewModel tjzjViewModel;
    /**
     * Data from the last successful TJZJ response. openCourse passes it to the TJZJ study screen
     * when tjzjResultFlag is set.
     */
    public CreateByTjzjResponseData tjzjData;
    @BindView(R.id.center_click_textView)
    public TextView centerClickTextView;
    /**
     * Module filter for the module course list. It is sent only when it is greater than 0, so the
     * "all" entry, whose code is "0", removes the filter.
     */
    public long moduleId;
    /**
     * Category filter for the elective course list. Like moduleId, it is sent only when it is
     * greater than 0.
     */
    public long categoryId;
    /**
     * Per the comment in initView, "1" selects the required path and "2" the elective path.
     * reloadCourses, loadNextPage and the retry button load nothing for any other value.
     */
    public String courseType;
    /**
     * When this is 0, filters come from the module list (moduleViewModel, showList) and courses
     * from the module course URL. Any other value uses the category linkage and the elective
     * course URL.
     */
    public int courseFilterType;
    @BindView(R.id.title_back)
    public View backView;
    @BindView(R.id.right_top_textview)
    public TextView rightTtextview;
    @BindView(R.id.title_name)
    public TextView courseTitleTextView;
    public RequiredElectiveIntermediary intermediary;
    public CourseBasicBean.DataBean.CourseBean course;
    public ExaminationContent examinationContent;
    public XxkCourseCategoryListViewModel categoryViewModel;
    public CourseModuleListViewModel moduleViewModel;
    public CourseVrUrlViewModel vrViewModel;
    public TextView requireTextView;
    public CustomProgressBar rateProgressBar;
    public TextView finishTextView;
    public TextView rateTextView;
    public TextView achieveTextView;
    public ImageView attentionButton;
    public StudyProgressBean studyProgress;
    public EntranceStateBean entranceState;
    public CourseRemoveModel removeModel;
    @BindView(R.id.right_click_textView)
    public TextView rightClickTextView;
    @BindView(R.id.left_click_textView)
    public TextView leftClickTextView;
    public String allCoursesLabel;
    public StudyPeriodViewModel studyPeriodViewModel;
    public boolean tjzjResultFlag = false;
    public CustomBVideoDialog tipDialog;
    public CustomBVideoDialog.VideoDialogBuilder tipDialogBuilder;
    /**
     * Set by the study-period error observer when the server returns code 3005. While it is true,
     * onItemClick shows examRestrictionTime in a tip dialog instead of opening the course.
     */
    public boolean examRestricted = false;
    public String examRestrictionTime;
    @BindView(R.id.save_layout)
    public View saceView;
    @BindView(R.id.tv_delete)
    public TextView tvDelete;
    @BindView(R.id.ll_delete)
    public LinearLayout llDelete;
    /**
     * When true, item taps select or deselect courses for deletion instead of opening them. Only
     * toggleEditMode flips it.
     */
    public boolean editMode = false;
    /**
     * Text for the title bar's right action. resetEditBar rewrites it, and toggleEditMode switches
     * it between the management label and the cancel label.
     */
    public String rightTitle = "";
    public View floatView;
    public View floatButtonView;
    public FloatViewLayout floatLayout;
    public RecyclerViewHeaderFooterAdapter adapter;
    /**
     * Module carried by the last broadcast click. The receiver uses its name for the right filter
     * label on the required path.
     */
    public Request_Course_Module selectedModule = null;
    @BindView(R.id.layout_abnormal)
    public RelativeLayout layoutAbnormal;
    @BindView(R.id.tv_abnormal)
    public TextView tvAbnormal;
    @BindView(R.id.setting_top)
    public View headerView;
    @BindView(R.id.course_choose)
    public View popView;
    @BindView(R.id.requiredElective_recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.requiredElective_swipeRefreshLayout)
    public SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.net_fresh)
    public Button net_freshButton;
    @BindView(R.id.pb_empty_loader)
    public ProgressBar mPbEmptyLoader;
    @BindView(R.id.vg_empty_container)
    public RelativeLayout mRlEmpty;
    @BindView(com.zalvodex.guorentong.buildingedu.R.id.tv_empty)
    public TextView mTvEmpty;
    public RelativeLayout footerLayout;
    @BindView(R.id.rela_background)
    public RelativeLayout back_layout;
    public View footerView;
    public TextView footerTextView;
    public ProgressBar footerProgressBar;
    public ListView dialogListView;
    public ImageView imageView;
    /**
     * Backing list for the course rows. Page 1 replaces the reference with the parsed list and
     * later pages append to it, so updateCourseList must hand the current object to the
     * intermediary again.
     */
    public List<RequiredElectiveCourse> courses = new ArrayList<RequiredElectiveCourse>();

    /**
     * One-based page index. reloadCourses and the receiver reset it to 1, and loadNextPage
     * increments it before the request is sent.
     */
    public int pageNum = 1;
    /**
     * Stops the scroll listener from starting a second page load while one is pending. Only
     * hideFooter sets it back to false, so every finished load that should allow further paging
     * must go through hideFooter.
     */
    public boolean loadingMore = false;
    /**
     * The active status and module filter. It stays null until reloadCourses builds a default or
     * the broadcast receiver replaces it, and openDefaultFilter and the right filter read it
     * without a null check.
     */
    public RequiredElectiveClick currentClick = null;
    /**
     * Modules returned by loadCourseCount. They feed the right filter's module list on the
     * required path and decide whether that filter is visible.
     */
    public List<Request_Course_Module> moduleList = new ArrayList<Request_Course_Module>();

    public List<ThreeLevelLinkageBean> categoryList = new ArrayList<>();
    /**
     * Entries for the module picker. The first entry is always a synthetic "all" item with code
     * "0", followed by the server's items.
     */
    public List<SearchListBean> searchModuleList = new ArrayList<>();
    public FrameLayout dialogFrame;
    public Toast toast;
    public CourseModuleReceiver courseModuleReceiver;
    public CustomDialog customDialog = null;
    public boolean loaded = false;


    /**
     * Shows a modal message dialog whose two buttons both only dismiss it. Touches outside do not
     * close it, and each button press is reported to the analytics helper.
     */
    public static void showMobileNetworkDialog(Context context) {
        CustomBVideoDialog.VideoDialogBuilder builder = new CustomBVideoDialog.VideoDialogBuilder(context);
        builder.setMessage(context.getString(R.string.caution_open_4G_changer));
        builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        builder.setNegativeButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        Dialog dialog = builder.create(0);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void reserved() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.requiredelective_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = this;
        examinationContent = getIntent().getParcelableExtra("ExaminationContent_Transmit");
        projectStage = getIntent().getParcelableExtra("projectStage");
        //课程筛选弹框列表
        categoryViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(XxkCourseCategoryListViewModel.class);
        // Stores the category tree. The picker opens only when operateState is 1: the left-filter
        // click requests with 1, while onStart requests with 0, so a background refresh fills the
        // list without popping it up.
        categoryViewModel.getGetCategories().observe(this, new Observer<ElectiveCourseCategoryData>() {
            @Override
            public void onChanged(@Nullable ElectiveCourseCategoryData electiveCourseCategoryData) {
                if (electiveCourseCategoryData == null) {
                    return;
                }

                categoryList = electiveCourseCategoryData.getXxkCourseCategoryList();

                if (electiveCourseCategoryData.getOperateState() == 1) {
                    showPickerPopup();
                }
            }
        });

        // On error, the previously cached categoryList is kept, and the picker still opens for a
        // user-initiated request.
        categoryViewModel.getGetFailedCategories().observe(this, new Observer<ElectiveCourseCategoryData>() {
            @Override
            public void onChanged(@Nullable ElectiveCourseCategoryData electiveCourseCategoryData) {
                if (electiveCourseCategoryData.getOperateState() == 1) {
                    showPickerPopup();
                }
            }
        });
        //课程筛选弹框列表
        moduleViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(CourseModuleListViewModel.class);
        // Rebuilds the module picker list from scratch so repeated loads do not duplicate entries.
        // The "all" entry goes first with code "0"; when it is chosen, onItemSelected parses it
        // into moduleId 0, which loadElectiveCourses then omits from its parameters.
        moduleViewModel.getModuleLiveData().observe(this, new Observer<CourseModuleData>() {
            @Override
            public void onChanged(@Nullable CourseModuleData electiveCourseCategoryData) {
                if (electiveCourseCategoryData == null) {
                    return;
                }
                searchModuleList.clear();
                SearchListBean allModulesItem = new SearchListBean();
                allModulesItem.setName(getString(R.string.all_textview));
                allModulesItem.setCode("0");
                searchModuleList.add(allModulesItem);
                searchModuleList.addAll(electiveCourseCategoryData.getSearchListBeanList());
                if (electiveCourseCategoryData.getOperateState() == 1) {
                    showPickerPopup();
                }
            }
        });

        // On error, the picker keeps only the "all" entry, so the user can still clear a module
        // filter.
        moduleViewModel.getEmptyLiveData().observe(this, new Observer<CourseModuleData>() {
            @Override
            public void onChanged(CourseModuleData electiveCourseCategoryData) {
                searchModuleList.clear();
                SearchListBean allModulesItem = new SearchListBean();
                allModulesItem.setName(getString(R.string.all_textview));
                allModulesItem.setCode("0");
                searchModuleList.add(allModulesItem);
                if (electiveCourseCategoryData.getOperateState() == 1) {
                    showPickerPopup();
                }
            }
        });


        //课程VR token
        vrViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(CourseVrUrlViewModel.class);
        // The loading dialog is dismissed before the null checks so it never stays open on an
        // empty response. The VR address is then handed to whatever app handles ACTION_VIEW for
        // that URI.
        vrViewModel.getVrUrlLiveData().observe(this, new Observer<CourseVrUrlResponseBean>() {
            @Override
            public void onChanged(@Nullable CourseVrUrlResponseBean courseVrUrlResponseBean) {
                dismissLoading();
                if (courseVrUrlResponseBean == null) {
                    return;
                }
                if (courseVrUrlResponseBean.getData() == null) {
                    return;
                }
                String vrUrl = courseVrUrlResponseBean.getData().getVrUrl();
                Intent yxIntent = new Intent();
                yxIntent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(vrUrl);
                yxIntent.setData(content_url);
                startActivity(yxIntent);
            }
        });

        // Shows the server's message, or a fixed fallback text when the error string is empty.
        vrViewModel.getMessageLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                dismissLoading();
                LogUtils2.e("mCourseVrTokenViewModel", "error:msg:" + s);
                if (TextUtils.isEmpty(s)) {
                    CommonUtils.showToast(RequiredElectiveCourseActivity.this, "VR课程获取失败");
                } else {
                    CommonUtils.showToast(RequiredElectiveCourseActivity.this, s);
                }
            }
        });

        tjzjViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(CreateByTjzjViewModel.class);
        // tjzjResultFlag becomes true only when the result string equals "1". Nothing in this
        // class sets it back to false, so once set it holds for the rest of this activity's life.
        tjzjViewModel.getResult().observe(this, new Observer<CreateByTjzjResponseBean>() {
            @Override
            public void onChanged(@Nullable CreateByTjzjResponseBean createByTjzjResponseBean) {
                if (createByTjzjResponseBean == null) {
                    return;
                }
                tjzjData = createByTjzjResponseBean.getData();
                String result = createByTjzjResponseBean.getData().getResult();
                if (result != null && !result.isEmpty() && result.equals("1")) {
                    tjzjResultFlag = true;
                }

            }
        });

        tjzjViewModel.getMessageText().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
            }
        });
        // The TJZJ check is requested once per onCreate, using the project's TJZJ URL with the
        // project id appended.
        String url = UrlConfig.getInstance().getTjzjCreateByTjzjUrl(this) + User.getInstance().getProjectID(hostActivity);
        tjzjViewModel.requestCreateByTjzj(url, "0");

        //考试规定学习期间
        studyPeriodViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(StudyPeriodViewModel.class);
        studyPeriodViewModel.getGetStudyPeriod().observe(this, new Observer<StudyPeriodResponseBean>() {

            @Override
            public void onChanged(@Nullable StudyPeriodResponseBean studyPeriodResponseBean) {

            }
        });

        // Only errors matter here. A failed response with code 3005 turns on the exam restriction
        // and keeps the server message as the time text; other codes are ignored.
        studyPeriodViewModel.getGetStudyPeriodResult().observe(this, new Observer<ApiResponse>() {
            @Override
            public void onChanged(@Nullable ApiResponse apiResponse) {
                if (apiResponse == null) {
                    return;
                }
                if (!apiResponse.isSuccess()) {
                    switch (apiResponse.getResultCode()) {
                        case 3005:
                            examRestricted = true;
                            examRestrictionTime = apiResponse.getMessage();
                            break;
                    }
                }
            }
        });
        //删除课程
        removeModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(CourseRemoveModel.class);
        // After a successful removal, resetEditBar clears the selection and reloadCourses fetches
        // page 1 again, so removed rows disappear from the list.
        removeModel.getResult().observe(this, new Observer<ApiResponse>() {
            @Override
            public void onChanged(ApiResponse apiResponse) {
                if (apiResponse == null) {
                    return;
                }
                if (apiResponse.isSuccess()) {
                    //更新列表/页面
                    resetEditBar();
                    CommonUtils.showToast(RequiredElectiveCourseActivity.this, "删除成功");
                    reloadCourses();
                }
            }
        });
        removeModel.getMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
            }
        });

        initView();
        init();
        // Paths other than required get the left filter menu, the floating select button and the
        // management title. pickerView and floatButtonView stay null on the required path.
        if (!"1".equals(courseType)) {
            showLeftiltershow();
            initFloatView();
            rightTitle = getString(R.string.pickerview_Administration);
        }
        initFooterView();
        initRecyclerView();
        bindListeners();
    }

    /**
     * The intermediary receives the current courses list and becomes the content of a
     * header/footer adapter; the footer view shows paging state below the last row.
     */
    private void initRecyclerView() {
        layoutManager = new WrapContentLinearLayoutManager(this, WrapContentLinearLayoutManager.VERTICAL, false);
        intermediary = new RequiredElectiveIntermediary(hostActivity, courses);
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
            swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        }

    }

    /**
     * Wires refresh, retry and paging listeners. This must run after initRecyclerView, because it
     * uses recyclerView's adapter and the intermediary created there.
     */
    private void bindListeners() {
        net_freshButton.setOnClickListener(this);
        recyclerView.setRecyclerListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        // 滚动到底部加载下一页
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 找到最后一个可见的Item
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // 页面上Item的总数
                int itemCount = adapter.getContentItemCount() + adapter.getHeaderCount();
                // A load starts only when all of these hold: scrolling stopped, the last visible
                // row is at or past the last content row, no load is pending, the server has more
                // rows, and the list is not empty. For example, with totalCount 23, 10 loaded rows
                // and no header, itemCount is 10, so seeing position 9 or the footer loads page 2;
                // at 23 of 23 the no-more footer shows instead.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition >= itemCount - 1
                        && !loadingMore && totalCount > courses.size() && courses.size() > 0) {
                    loadingMore = true;
                    loadNextPage();
                } else if (totalCount == courses.size()) {
                    showNoMoreFooter();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        intermediary.setOnItemClickListener(this);
    }


    /**
     * Closes any open filter overlay first. Reloading progress is enough, because its success
     * handler also reloads the course list from page 1.
     */
    @Override
    public void onRefresh() {
        if (dialogFrame.getVisibility() == View.VISIBLE) {
            dialogFrame.setVisibility(View.GONE);
            back_layout.setVisibility(View.GONE);
            swipeRefreshLayout.setEnabled(true);
        }

        loadStudyProgress();
    }

    /**
     * reloadCourses calls this when a reload starts, so the pull-to-refresh spinner stops as soon
     * as the request is sent.
     */
    private void stopRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
    }

    /**
     * Taps that ClickUtils reports as too fast are still reported to analytics but otherwise
     * ignored.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // 防止快速点击
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            case R.id.iv_attention:
                if (studyProgress.getData().getData() != null) {
                    CourseStatusBinder.getInstance().showAttention(this, studyProgress.getData().getData(), courseType);
                }
                break;
            // Highlights the left filter and resets the right one. The required path opens the
            // status list. Otherwise a cached category tree opens the picker at once, or the
            // module or category list is requested with operateState 1 so its observer opens the
            // picker when data arrives.
            case R.id.left_click_textView:
                if (dialogFrame.getVisibility() == View.VISIBLE) {
                    dialogFrame.setVisibility(View.GONE);
                    back_layout.setVisibility(View.GONE);
                    swipeRefreshLayout.setEnabled(true);
                }
                leftClickTextView.setTextColor(getResources().getColor(R.color.blue_4D83EF));
                leftClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.blue_arrow, 0);
                rightClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                rightClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
                if ("1".equals(courseType)) {
                    openDefaultFilter();
                    break;
                }
                // With courseFilterType 0, only the module observer runs, so categoryList stays
                // empty and each tap requests the module list again.
                if (categoryList != null && categoryList.size() != 0) {
                    showPickerPopup();
                    break;
                }
                if (courseFilterType == 0) {
                    moduleViewModel.requestElectiveCourses(UrlConfig.getInstance().getRequiredCourseModuleListUrl(this), "" + examinationContent.getId(), 1);
                    break;
                }
                categoryViewModel.requestCourseCategories(UrlConfig.getInstance().getElectiveCourseCatergoryListUrl(this), "" + examinationContent.getId(), "" + examinationContent.getSegmentId(), 1);
                break;
            // Retries the current page with the active filter after a failure, choosing the loader
            // by courseType.
            case R.id.net_fresh:
                if ("1".equals(courseType)) {
                    loadRequiredCourses(currentClick);
                    break;
                }
                if ("2".equals(courseType)) {
                    loadElectiveCourses(currentClick);
                }
                break;
            // A tap on the dimmed background closes the overlay and resets the arrows. The right
            // arrow is reset only on the required path.
            case R.id.rela_background:
                if (dialogFrame.getVisibility() == View.VISIBLE) {
                    dialogFrame.setVisibility(View.GONE);
                    back_layout.setVisibility(View.GONE);
                    swipeRefreshLayout.setEnabled(true);
                }
                leftClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                leftClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
                if ("1".equals(courseType)) {
                    rightClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                    rightClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
                }
                break;
            // The required path lists the modules fetched by loadCourseCount, keeping the current
            // status filter in types; nothing opens when moduleList is empty. The elective path
            // closes the category picker and opens the status list instead.
            case R.id.right_click_textView:
                if (pickerView != null) {
                    pickerView.dismiss();
                }
                if (dialogFrame.getVisibility() == View.VISIBLE) {
                    dialogFrame.setVisibility(View.GONE);
                    back_layout.setVisibility(View.GONE);
                    swipeRefreshLayout.setEnabled(true);
                }
                rightClickTextView.setTextColor(getResources().getColor(R.color.blue_4D83EF));
                rightClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.blue_arrow, 0);
                leftClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                leftClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
                if ("1".equals(courseType)) {
                    RequiredElectiveClick moduleClick = new RequiredElectiveClick();
                    if (moduleList != null && moduleList.size() > 0) {
                        moduleClick.setTypes(currentClick.getTypes());
                        moduleClick.setCourseOrModuleType("2");
                        moduleClick.setCompulsoryOrElective("1".equals(courseType) ? "1" : "2");
                        moduleClick.setList(moduleList);
                        showFilterList(moduleClick);
                    }
                    break;
                }
                if ("2".equals(courseType)) {
                    pickerView.dismiss();
                    openDefaultFilter();
                }
                break;
            case R.id.save_layout:
                toggleEditMode();
                break;
            case R.id.title_back:
                finish();
                break;
            case R.id.tv_delete:
                deleteSelectedCourses();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Adapter positions include header rows, so the header count is subtracted to index courses.
     */
    @Override
    public void onItemClick(View view, int position) {
        // 防止快速点击
        if (ClickUtils.isFastClick()) {
            return;
        }
        int pos = position - adapter.getHeaderCount();
        if (null == courses || courses.size() == 0) {
            return;
        }
        RequiredElectiveCourse course = courses.get(pos);
        // In edit mode, courses with any progress cannot be selected. A course missing from
        // selectedMap counts as unselected, so the first tap selects it, and the next tap flips
        // the stored value and adds or removes it from selectedCourseList.
        if (editMode) {
            if ((int) course.getProgress() > 0) {
                CommonUtils.showToast(this, "课程已学习，不可以删除");
            } else {
                if (null != selectedMap && selectedMap.get(course.getId()) != null) {
                    if (selectedMap.get(course.getId())) {
                        selectedMap.put(course.getId(), false);
                        selectedCourseList.remove(course);
                    } else {
                        selectedMap.put(course.getId(), true);
                        selectedCourseList.add(course);
                    }
                } else {
                    selectedMap.put(course.getId(), true);
                    selectedCourseList.add(course);
                }
                // Refreshes the delete counter from the list size. notifyDataSetChanged redraws
                // the rows so the intermediary can show the new selection.
                tvDelete.setText(String.format(hostActivity.getString(R.string.courses_delete_mun), String.valueOf(selectedCourseList.size())));
                adapter.notifyDataSetChanged();
            }
            return;
        }
        // An active exam restriction blocks every course, and the dialog shows the stored
        // restriction time text.
        if (examRestricted) {
            String alertMsg = getString(R.string.examination_restriction_period) + examRestrictionTime;
            showTipDialog(alertMsg);
            return;
        }
        // The item content is attached to the course because checkCourseEntrance and openCourse
        // read item and segment ids from it.
        course.setExaminationContent(examinationContent);
        int coursewareType = course.getCoursewareType();
        int coursewareCode = course.getCoursewareCode();
        String coursewareAddress = course.getCoursewareAddress();
        String segmentState = "";
        // Without a projectStage, segmentState stays empty, so the tap falls to the stage-ended
        // message.
        if (projectStage != null) {
            segmentState = projectStage.getProgressState();
        }
        // Only project state 1 proceeds. States 0 and 2 show their own messages, and any other
        // value does nothing.
        int projectState = User.getInstance().getProjectState(this);
        if ("1".equals(segmentState)) {
            if (1 == projectState) {
                User.getInstance().getVideoStatus(hostActivity);
                // Courseware type 1 with code 1 opens through a fetched VR URL handled by the
                // vrViewModel observer. Everything else goes through the entrance check, which
                // keeps the loading dialog open until a response arrives.
                if (coursewareType == 1 && coursewareCode == 1) {
                    //VR课程，请求VR token后跳转
                    showLoadingDialog2();
                    vrViewModel.requestCourseVrUrl(UrlConfig.getInstance().getCourseVrTokenUrl(this), coursewareAddress, "" + User.getInstance().getProjectID(hostActivity));
                } else {
                    showLoadingDialog2();
                    checkCourseEntrance(course);
                }
            } else if (projectState == 0) {
                CommonUtils.showToast(hostActivity, getString(R.string.project_no_start));
            } else if (2 == projectState) {
                CommonUtils.showToast(hostActivity, getString(R.string.exam_project_end));
            }
        } else {
            CommonUtils.showToast(hostActivity, getString(R.string.stage_end));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (courseFilterType == 0) {
            moduleViewModel.requestElectiveCourses(UrlConfig.getInstance().getRequiredCourseModuleListUrl(this), "" + examinationContent.getId(), 0);
        } else {
            categoryViewModel.requestCourseCategories(UrlConfig.getInstance().getElectiveCourseCatergoryListUrl(this), "" + examinationContent.getId(), examinationContent.getSegmentId() + "", 0);
        }
        loadStudyProgress();
    }

    @Override
    public void onResume() {
        super.onResume();
        //获取考试规定学习时间
        refreshStudyPeriod();
        if (!"1".equals(courseType)) {
            resetEditBar();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        back_layout.setVisibility(View.GONE);
        dialogFrame.setVisibility(View.GONE);
        if (null != pickerView) {
            pickerView.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (courseModuleReceiver != null) {
            hostActivity.unregisterReceiver(courseModuleReceiver);
        }
        if (pickerView != null) {
            pickerView.release();
        }
        CourseStatusBinder.getInstance().release();
    }

    /**
     * Pushes the header below the status bar, looks up the progress views and binds the attention
     * views to CourseStatusBinder. The attention icon starts hidden; loadStudyProgress shows it
     * when the user's score flag allows.
     */
    private void initView() {
        RelativeLayout.LayoutParams headerParams = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
        headerParams.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        headerView.setLayoutParams(headerParams);
        swipeRefreshLayout.setEnabled(true);
        rateProgressBar = (CustomProgressBar) findViewById(R.id.pb_rate);
        rateTextView = (TextView) findViewById(R.id.tv_rate);
        requireTextView = (TextView) findViewById(R.id.tv_require);
        finishTextView = (TextView) findViewById(R.id.tv_finish);
        achieveTextView = (TextView) findViewById(R.id.tv_achieve);
        attentionButton = (ImageView) findViewById(R.id.iv_attention);
        courseChooseLayout = (LinearLayout) findViewById(R.id.course_choose);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        dialogFrame = (FrameLayout) findViewById(R.id.dialog_fra_id);
        dialogListView = (ListView) findViewById(R.id.required_elective_courseDialog_listView);
        attentionButton.setVisibility(View.GONE);
        attentionButton.setOnClickListener(this);
        CourseStatusBinder.getInstance().bindAttentionViews(this, attentionButton, achieveTextView);
        // Everything that depends on the item, including courseType, is set only when the intent
        // carried an ExaminationContent; otherwise courseType stays null.
        if (examinationContent != null) {
            RelativeLayout.LayoutParams chooseParams = (RelativeLayout.LayoutParams) popView.getLayoutParams();
            // The filter bar height scales with the screen. For example, a 2660 px tall screen
            // gives 2660 * 80 / 1330 = 160 px.
            chooseParams.height = (CommonUtils.getScreenHeight(hostActivity) * 80) / 1330;

            popView.setLayoutParams(chooseParams);
            //课程类型 1必修 2选修
            courseType = examinationContent.getType();
            courseFilterType = examinationContent.getCourseType();
            leftClickTextView.setVisibility(View.VISIBLE);
            switch (courseFilterType) {
                case 0:
                    allCoursesLabel = getString(R.string.all_textview);
                    break;
                case 1:
                    allCoursesLabel = getString(R.string.all_course);
                    break;
                case 2:
                    allCoursesLabel = getString(R.string.all_textview);
                    break;
            }
            // Long.valueOf requires courseType to be a numeric string; a null or non-numeric value
            // throws NumberFormatException here.
            courseTypeId = Long.valueOf(courseType);
            examinationContent.getModelTile();
            String title = examinationContent.getTitle();
            if (!CommonUtils.isEmpty(title)) {
                String titleStr = String.format(getString(R.string.item_title), title);
                courseTitleTextView.setText(titleStr);
            } else {
                courseTitleTextView.setText("1".equals(courseType) ? "我的课堂-必修课" : "我的课堂-选修课");
            }
            // On the required path, the right module filter starts hidden until loadCourseCount
            // finds modules, and the center duration label is not used.
            if ("1".equals(courseType)) {
                leftClickTextView.setText("全部课程");
                rightClickTextView.setText("全部课程模块");
                centerClickTextView.setVisibility(View.INVISIBLE);
                rightClickTextView.setVisibility(View.GONE);
                rightClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                rightClickTextView.setCompoundDrawablePadding(CommonUtils.dp2px(5, hostActivity));
                rightClickTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_bottom), null);
            } else {
                leftClickTextView.setText(allCoursesLabel);
                //初始化已选课程时长
                centerClickTextView.setVisibility(View.VISIBLE);
                centerClickTextView.setText("(已选0分钟)");
                rightClickTextView.setVisibility(View.VISIBLE);
                rightClickTextView.setText("全部课程");
                rightClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                rightClickTextView.setCompoundDrawablePadding(CommonUtils.dp2px(5, hostActivity));
                rightClickTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_bottom), null);
            }
            leftClickTextView.setOnClickListener(this);
            rightClickTextView.setOnClickListener(this);
            backView.setOnClickListener(this);
            saceView.setOnClickListener(this);
            back_layout.setOnClickListener(this);
            tvDelete.setOnClickListener(this);
            // The status views start at zero and are filled later by bindStudyProgress in
            // loadStudyProgress.
            CourseStatusBinder.getInstance().bindStatusViews(this, courseType, 0, 0, 0, 0, 2, requireTextView, finishTextView, achieveTextView, rateProgressBar, rateTextView);
        }
    }

    /**
     * Builds the status-filter list from the current filter. A module whose name equals the "all
     * modules" label is dropped, so the list carries no module filter. This needs currentClick to
     * be set by an earlier reloadCourses.
     */
    private void openDefaultFilter() {
        RequiredElectiveClick request_Course_Module_click = new RequiredElectiveClick();
        Request_Course_Module module = currentClick.getRequest_Course_Module();
        if (module != null) {
            if (!"全部课程模块".equals(module.getName())) {
                request_Course_Module_click.setRequest_Course_Module(module);
            }
        }
        request_Course_Module_click.setCourseOrModuleType("1");
        request_Course_Module_click.setCompulsoryOrElective(!"1".equals(courseType) ? "2" : "1");
        showFilterList(request_Course_Module_click);

    }

    /**
     * The picker's onItemSelected receives the type string passed by showPickerPopup. "module"
     * items are SearchListBean, and anything else is treated as a ThreeLevelLinkageBean category.
     */
    private void showLeftiltershow() {
        pickerView = FilterMenu.create(this, new FilterMenu.FilterMenuListener() {

            @Override
            public void onDismiss() {
                "1".equals(courseType);
            }

            @Override
            public void onItemSelected(Object item, String type) {
                System.out.println("======" + item + "=========" + type);
                if (type.equals("module")) {
                    SearchListBean bean = (SearchListBean) item;
                    String name = bean.name;
                    if (null != name) {
                        // Labels longer than five characters are cut to fit the filter bar; for
                        // example, "ABCDEFG" becomes "ABCDE...".
                        if (name.length() > 5) {
                            leftClickTextView.setText(name.substring(0, 5) + "...");
                        } else {
                            leftClickTextView.setText(name);
                        }
                    }
                    // Long.parseLong requires a numeric code. The synthetic "all" entry has code
                    // "0", which gives moduleId 0 and therefore no module parameter.
                    moduleId = Long.parseLong(bean.code);
                    reloadCourses();
                } else {
                    ThreeLevelLinkageBean bean = (ThreeLevelLinkageBean) item;
                    if (bean == null) {
                        return;
                    }
                    String name = bean.name;
                    if (null != name) {
                        if (name.length() > 5) {
                            leftClickTextView.setText(name.substring(0, 5) + "...");
                        } else {
                            leftClickTextView.setText(name);
                        }
                    }
                    // A category entry with id 0 filters by its parentId instead of its own id.
                    if (bean.getId() == 0L) {
                        categoryId = bean.parentId;
                    } else {
                        categoryId = bean.id;
                    }
                    reloadCourses();
                }
            }

            @Override
            public void onItemClick(FilterMenuItem item, View view) {

            }

            @Override
            public void onShowChanged(String filterPath, boolean userAction) {

            }
        });
        // setNameKey and setCodeKey tell the picker which bean fields, name and code, supply each
        // item's label and value.
        pickerView.setBackgroundColor(R.color.white);
        pickerView.setSingleSelect(true);
        pickerView.setNameKey("name");
        pickerView.setCodeKey("code");
        pickerView.setTextColor(R.color.gray_353535);
        pickerView.setSelectedTextColor(R.color.blue_4D83EF);
        pickerView.setItemBackgroundColor(R.color.white);
    }

    /**
     * Opens the filter overlay and disables pull-to-refresh while it is shown; closing the overlay
     * elsewhere turns it back on. The list adapter depends on the click's courseOrModuleType: "1"
     * builds status entries and "2" builds module entries.
     */
    public void showFilterList(final RequiredElectiveClick request_Course_Module_click) {
        back_layout.setVisibility(View.VISIBLE);
        dialogFrame.setVisibility(View.VISIBLE);

        swipeRefreshLayout.setEnabled(false);

        dialogListView.setDivider(null);

        PopupListDialog popupListDialog = new PopupListDialog(hostActivity);
        // Makes one entry per string in course_click_left, with types set to index minus one.
        // Index 0 gives "-1", then "0", "1" and "2", which reloadCourses labels as all, in
        // progress, not studied and completed.
        if (request_Course_Module_click.getCourseOrModuleType().equals("1")) {
            List<RequiredElectiveClick> list = new ArrayList<>();
            String[] courseClick = hostActivity.getResources().getStringArray(R.array.course_click_left);
            for (int i = 0; i < courseClick.length; i++) {
                RequiredElectiveClick request_Course_Module_click_zero = new RequiredElectiveClick();
                request_Course_Module_click_zero.setCompulsoryOrElective(request_Course_Module_click.getCompulsoryOrElective());
                request_Course_Module_click_zero.setCourseOrModuleType(request_Course_Module_click.getCourseOrModuleType());
                request_Course_Module_click_zero.setStr(courseClick[i]);
                request_Course_Module_click_zero.setTypes(String.valueOf(i - 1));
                if (request_Course_Module_click.getRequest_Course_Module() != null) {
                    request_Course_Module_click_zero.setRequest_Course_Module(request_Course_Module_click.getRequest_Course_Module());
                }
                list.add(request_Course_Module_click_zero);
            }

            popupListDialog.setCustomDialog(customDialog);
            popupListDialog.setData(list);
            dialogListView.setAdapter(popupListDialog);
        } else if (request_Course_Module_click.getCourseOrModuleType().equals("2")) {
            List<Request_Course_Module> requestCourseModuleList = request_Course_Module_click.getList();
            List<RequiredElectiveClick> requiredElectiveClickList = new ArrayList<>();
            for (Request_Course_Module request_Course_Module : requestCourseModuleList) {
                RequiredElectiveClick electiveClick = new RequiredElectiveClick();
                electiveClick.setCompulsoryOrElective(request_Course_Module_click.getCompulsoryOrElective());
                electiveClick.setCourseOrModuleType(request_Course_Module_click.getCourseOrModuleType());
                electiveClick.setRequest_Course_Module(request_Course_Module);
                electiveClick.setTypes(request_Course_Module_click.getTypes());
                requiredElectiveClickList.add(electiveClick);
            }
            popupListDialog.setCustomDialog(customDialog);
            popupListDialog.setData(requiredElectiveClickList);
            dialogListView.setAdapter(popupListDialog);
        }

        // This listener only resets both filter arrows when the popup closes.
        popupListDialog.setOnItemClickListener(new PopupListDialog.PopupItemClickListener() {
            @Override
            public void onItemClick(View view) {

                leftClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                leftClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
                rightClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                rightClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);

            }
        });
    }

    /**
     * Resets the binder's state and fetches study progress for this item. On success it binds the
     * figures, then reloads courses and the module count, so refresh and onStart both reload the
     * list through here. On failure, a server message goes to the abnormal layout and anything
     * else shows the load-failure view.
     */
    private void loadStudyProgress() {
        httpClient = HttpClientProvider.getInstance(this).getClient();
        CourseStatusBinder.getInstance().release();
        CommentApi.getInstance().loadComments(this, httpClient, courseTypeId, examinationContent.getId(), new ApiCallback() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Callbacks can arrive after the activity has closed, so views are touched only
                // while it is alive.
                if (!isFinishing() && !isDestroyed()) {
                    stopRefreshing();
                    try {
                        String json = new String(responseBody);
                        BaseBean baseBean = JsonParser.fromJson(json, BaseBean.class);
                        if (!CommonUtils.isEmpty(baseBean.getMessage())) {
                            layoutAbnormal.setVisibility(View.VISIBLE);
                            tvAbnormal.setText(baseBean.getMessage());
                        } else {
                            showLoadFailure();
                            hideFooter();
                        }
                    } catch (Exception e) {
                        showLoadFailure();
                        hideFooter();
                    }
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (!isFinishing() && !isDestroyed()) {
                    String json = new String(responseBody);
                    Gson gson = new Gson();
                    studyProgress = gson.fromJson(json, StudyProgressBean.class);
                    // The attention icon appears only when the user's score flag is set.
                    if (User.getInstance().getShowScoreFlag(RequiredElectiveCourseActivity.this)) {
                        attentionButton.setVisibility(View.VISIBLE);
                    }
                    CourseStatusBinder.getInstance().updateStatusViews(RequiredElectiveCourseActivity.this, studyProgress.getData().getData(), courseType, requireTextView, finishTextView, achieveTextView, rateProgressBar, rateTextView);
                    reloadCourses();
                    loadCourseCount();
                }
            }
        });
    }

    /**
     * courses may now be a different list object from the one given to the intermediary in
     * initRecyclerView, so it is passed again before the redraw.
     */
    private void updateCourseList() {
        if (null != courses) {
            hideEmptyView();
            intermediary.setData(courses);
            adapter.notifyDataSetChanged();
        } else {
            showEmptyLayout();
        }
    }

    /**
     * The full-screen loader appears only when the list is empty, so paging does not hide rows
     * already shown. The request carries the page, the page size and the item and segment ids.
     */
    private void loadElectiveCourses(final RequiredElectiveClick request_Course_Module_click) {
        if (null == courses || courses.size() == 0) {
            showLoading();
        }
        httpClient = HttpClientProvider.getInstance(this).getClient();
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        if (null != examinationContent) {
            params.put("itemId", examinationContent.getId());
            params.put("segmentId", examinationContent.getSegmentId());
        }
        // Status "-1" means all statuses, so the types parameter is left out.
        if (!"-1".equals(request_Course_Module_click.getTypes()) && request_Course_Module_click.getTypes() != null) {
            params.put("types", request_Course_Module_click.getTypes());
        }
        String url = "";
        // Module filtering adds projectId and uses the module course URL; category filtering uses
        // the elective course URL. Each id is sent only when it is greater than 0.
        if (courseFilterType == 0) {
            params.put("projectId", User.getInstance().getProjectID(this));
            url = UrlConfig.getInstance().getModuleCourseListUrl(this);
            if (moduleId > 0) {
                params.put("moduleId", moduleId);
            }
        } else {
            url = UrlConfig.getInstance().getElectiveCourseListUrl(this);
            if (categoryId > 0) {
                params.put("categoryId", categoryId);
            }
        }
        httpClient.get(url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                if (!isFinishing() && !isDestroyed()) {
                    try {
                        layoutAbnormal.setVisibility(View.GONE);
                        String json = new String(response);
                        // totalCount is stored before the empty check, so an empty page still
                        // updates the paging limit.
                        totalCount = ResponseParser.parseTotalCount(json);
                        List<RequiredElectiveCourse> list = ResponseParser.parseCourseList(json);
                        String time = parseCourseTime(json);
                        // An empty first page shows the no-content view; any empty result leaves
                        // courses as they were.
                        if (list == null || list.size() == 0) {
                            hideFooter();
                            if (pageNum == 1) {
                                showEmptyView();
                            }
                            return;
                        }
                        hideLoading();
                        hideFooter();
                        if (null != courses) {
                            // Page 1 replaces the list and later pages append. For example, 10
                            // rows plus page 2's 10 rows gives 20, and page 3 with 3 rows reaches
                            // a total of 23.
                            if (pageNum == 1) {
                                courses = list;
                            } else {
                                courses.addAll(list);
                            }
                        }
                        // Only the elective path shows selected minutes. For example, an
                        // extra.courseTime of "45" gives "(已选45分钟)", and a missing value leaves
                        // the number blank.
                        if (courseType.equals("2")) {
                            centerClickTextView.setText("(已选" + time + "分钟)");
                        }
                        updateCourseList();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            // Shows the server's message in the abnormal layout when one can be parsed; otherwise
            // it shows the generic failure view with a retry button.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable) {
                if (!isFinishing() && !isDestroyed()) {
                    try {
                        String json = new String(response);
                        BaseBean baseBean = JsonParser.fromJson(json, BaseBean.class);
                        if (!CommonUtils.isEmpty(baseBean.getMessage())) {
                            layoutAbnormal.setVisibility(View.VISIBLE);
                            tvAbnormal.setText(baseBean.getMessage());
                        } else {
                            showLoadFailure();
                            hideFooter();
                        }
                    } catch (Exception e) {
                        showLoadFailure();
                        hideFooter();
                    }
                }
            }
        });
    }

    /**
     * Returns "" when extra or courseTime is missing or the JSON cannot be parsed, so callers
     * never receive null.
     */
    private String parseCourseTime(String json) {
        String courseTime = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (!jsonObject.isNull("extra")) {
                JSONObject jsonExtra = jsonObject.getJSONObject("extra");
                if (!jsonExtra.isNull("courseTime")) {
                    courseTime = jsonExtra.getString("courseTime");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return courseTime;
    }

    /**
     * Loads one page of required courses using the same paging and status rules as
     * loadElectiveCourses. A module id of -1 means no module filter, so moduleId is left out.
     */
    private void loadRequiredCourses(final RequiredElectiveClick request_Course_Module_click) {
        if (null == courses || courses.size() == 0) {
            showLoading();
        }
        Request_Course_Module requestCourseModule = request_Course_Module_click.getRequest_Course_Module();
        httpClient = HttpClientProvider.getInstance(this).getClient();
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        if (null != examinationContent) {
            params.put("itemId", examinationContent.getId());
            params.put("segmentId", examinationContent.getSegmentId());
        }
        if (!"-1".equals(request_Course_Module_click.getTypes()) && request_Course_Module_click.getTypes() != null) {
            params.put("types", request_Course_Module_click.getTypes());
        }
        if (requestCourseModule != null && requestCourseModule.getId() != -1) {
            params.put("moduleId", requestCourseModule.getId());
        }
        String url = "";
        url = UrlConfig.getInstance().getRequestCourseListUrl(this);
        httpClient.get(url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                if (!isFinishing() && !isDestroyed()) {
                    try {
                        layoutAbnormal.setVisibility(View.GONE);
                        String json = new String(response);
                        totalCount = ResponseParser.parseTotalCount(json);
                        List<RequiredElectiveCourse> list = ResponseParser.parseCourseList(json);
                        if (list == null || list.size() == 0) {
                            hideFooter();
                            if (pageNum == 1) {
                                showEmptyView();
                            }
                            return;
                        }
                        hideLoading();
                        hideFooter();
                        if (null != courses) {
                            if (pageNum == 1) {
                                courses = list;
                            } else {
                                courses.addAll(list);
                            }
                        }
                        updateCourseList();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable) {
                if (!isFinishing() && !isDestroyed()) {
                    try {
                        String json = new String(response);
                        BaseBean baseBean = JsonParser.fromJson(json, BaseBean.class);
                        if (!CommonUtils.isEmpty(baseBean.getMessage())) {
                            layoutAbnormal.setVisibility(View.VISIBLE);
                            tvAbnormal.setText(baseBean.getMessage());
                        } else {
                            showLoadFailure();
                            hideFooter();
                        }
                    } catch (Exception e) {
                        showLoadFailure();
                        hideFooter();
                    }
                }
            }
        });
    }

    /**
     * The page number is incremented before the request, and the footer switches to its loading
     * text while the next page is fetched.
     */
    private void loadNextPage() {
        pageNum++;
        updateFooter();
        if ("1".equals(courseType)) {
            loadRequiredCourses(currentClick);
        } else if ("2".equals(courseType)) {
            loadElectiveCourses(currentClick);
        }
    }

    /**
     * Fetches the item's module list for the right filter. The required path shows that filter
     * only when modules exist, while the elective path always shows it. Failures are ignored,
     * leaving moduleList as it was.
     */
    private void loadCourseCount() {
        httpClient = HttpClientProvider.getInstance(this).getClient();
        RequestParams params = new RequestParams();
        if (examinationContent != null) {
            params.put("itemId", examinationContent.getId());
        }
        httpClient.get(UrlConfig.getInstance().getAllCourseModuleUrl(hostActivity), params, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                if (!isFinishing() && !isDestroyed()) {
                    try {
                        String json = new String(response);
                        moduleList = ResponseParser.parseModuleList(json);
                        if (null != moduleList && moduleList.size() > 0) {
                            rightClickTextView.setVisibility(View.VISIBLE);
                        } else {
                            if ("1".equals(courseType)) {
                                rightClickTextView.setVisibility(View.GONE);
                            } else {
                                rightClickTextView.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The floating button is shown only on the elective path. It opens SelectiveChooseActivity for
     * this item unless the stage's progress state is "2", which shows the stage-ended message
     * instead.
     */
    private void initFloatView() {
        floatLayout = (FloatViewLayout) findViewById(R.id.layoutFloat);
        floatLayout.setmFloatView(new FloatViewCallback() {
            @Override
            public View createFloatView() {
                floatView = LayoutInflater.from(RequiredElectiveCourseActivity.this).inflate(R.layout.layout_select_elective_course_float_view, null);
                floatButtonView = floatView.findViewById(R.id.ivFloat);
                if ("1".equals(courseType)) {
                    floatButtonView.setVisibility(View.GONE);
                } else {
                    floatButtonView.setVisibility(View.VISIBLE);
                }
                return floatView;
            }

            @Override
            public void onFloatClick(View view) {
                if (projectStage == null || "2".equals(projectStage.getProgressState())) {
                    CommonUtils.showToast(RequiredElectiveCourseActivity.this, getString(R.string.stage_end));
                    return;
                }
                Intent selectIntent = new Intent(RequiredElectiveCourseActivity.this, SelectiveChooseActivity.class);
                selectIntent.putExtra("ExaminationContent_Transmit", examinationContent);
                startActivity(selectIntent);
            }

            // The button is not sticky, and it is placed with offsets of -50 on x and -10 on y.
            @Override
            public boolean isSticky() {
                return false;
            }

            @Override
            public int getOffsetY() {
                return -10;
            }

            @Override
            public int getOffsetX() {
                return -50;
            }
        });
    }


    /**
     * The footer is inflated without a parent because RecyclerViewHeaderFooterAdapter hosts it as
     * a row.
     */
    private void initFooterView() {
        footerView = LayoutInflater.from(hostActivity).inflate(R.layout.include_footer_view, null);
        footerLayout = (RelativeLayout) footerView.findViewById(R.id.footer_view);
        footerTextView = (TextView) footerView.findViewById(R.id.tv_foot_message);
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
    }

    /**
     * Shows the loading footer while the next page is requested. It stays invisible when every
     * item already fits on screen.
     */
    private void updateFooter() {
        if (null != footerLayout) {
            if (shouldShowFooter()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }

        if (null != footerTextView) {
            footerTextView.setText(R.string.loading);
        }

        if (null != footerProgressBar) {
            footerProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches the footer to the no-more-data text without a spinner, using the same visibility
     * rule as updateFooter.
     */
    private void showNoMoreFooter() {
        if (null != footerLayout) {
            if (shouldShowFooter()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (null != footerProgressBar) {
            footerProgressBar.setVisibility(View.GONE);
        }
        if (null != footerTextView) {
            footerTextView.setText(R.string.no_more_data);
        }
    }

    /**
     * This is the only place that clears loadingMore, which re-arms paging for the next scroll.
     */
    private void hideFooter() {
        loadingMore = false;
        if (null != footerLayout) {
            footerLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The footer is hidden when the visible row count equals all rows, headers and the footer
     * included. For example, with 3 courses, no header and one footer, rows 0 to 3 visible give 4,
     * which equals 3 + 0 + 1, so it is hidden. With 23 courses and 8 visible rows, 8 does not
     * equal 24, so it is shown.
     */
    private boolean shouldShowFooter() {
        return ((layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition()) + 1) != totalCount + adapter.getHeaderCount() + adapter.getFooterCount();
    }


    /**
     * The receiver gets "courseModuleClicked" only from senders holding "broadcast.permission". It
     * is unregistered in onDestroy.
     */
    private void init() {
        courseModuleReceiver = new CourseModuleReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("courseModuleClicked");
        hostActivity.registerReceiver(courseModuleReceiver, filter, "broadcast.permission", null);
    }

    /**
     * Replaces the empty area's content with the waiting text and spinner, and hides the retry
     * button during the load.
     */
    private void showLoading() {
        net_freshButton.setVisibility(View.GONE);
        showEmptyLayout();
        if (null != mTvEmpty) {
            mTvEmpty.setText(R.string.wait_for_loading);
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (null != mPbEmptyLoader) {
            mPbEmptyLoader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns early when the empty text view is missing, leaving the empty layout as it is.
     */
    private void hideLoading() {
        if (null == mTvEmpty) {
            return;
        }
        hideEmptyView();
        if (null != mPbEmptyLoader) {
            mPbEmptyLoader.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the retry button, whose click goes to the net_fresh case in onClick.
     */
    private void showLoadFailure() {
        if (null != mTvEmpty) {
            net_freshButton.setVisibility(View.VISIBLE);
            mTvEmpty.setText(R.string.load_fail);
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.offnet, 0, 0);
        }
        if (null != mPbEmptyLoader) {
            mPbEmptyLoader.setVisibility(View.GONE);
        }
    }

    private void showNoContentHint() {
        if (null == mTvEmpty) {
            return;
        }
        mTvEmpty.setText(getString(R.string.no_content_new));
        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_content, 0, 0);
        mTvEmpty.getVisibility();
    }

    /**
     * Shows the empty container with the no-content text and icon, and stops the spinner.
     */
    private void showEmptyView() {
        mRlEmpty.setVisibility(View.VISIBLE);
        mTvEmpty.setVisibility(View.VISIBLE);
        showNoContentHint();
        if (null != mPbEmptyLoader) {
            mPbEmptyLoader.setVisibility(View.GONE);
        }
    }

    private void dismissLoading() {
        if (loadingDialog2 != null && loadingDialog2.isShowing()) {
            loadingDialog2.dismiss();
        }
    }

    /**
     * The dialog is created on first use and reused afterwards. checkCourseEntrance, openCourse
     * and the VR observer close it when their responses arrive.
     */
    private void showLoadingDialog2() {
        if (loadingDialog2 == null) {
            loadingDialog2 = new LoadingProgressBar2(this, R.style.custom_dialog_style);
        }
        loadingDialog2.show();
    }

    /**
     * The response is handled by the studyPeriodViewModel observers in onCreate, which may switch
     * on examRestricted.
     */
    private void refreshStudyPeriod() {
        String url = UrlConfig.getInstance().getStudyPeriodUrl(this);
        studyPeriodViewModel.requestStudyPeriod(url, User.getInstance().getProjectID(hostActivity));
    }

    /**
     * Any previous tip dialog is dismissed first, so only one is shown at a time. Touches outside
     * do not close it.
     */
    private void showTipDialog(String msg) {
        if (tipDialog != null) {
            tipDialog.dismiss();
        }

        tipDialogBuilder = new CustomBVideoDialog.VideoDialogBuilder(hostActivity);
        tipDialogBuilder.setTitle("提示");
        tipDialogBuilder.setMessage(msg);
        tipDialogBuilder.setPositiveButton(getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);

                    }
                });

        tipDialog = tipDialogBuilder.create(1);
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.show();
    }


    /**
     * Asks the server whether the course may be entered, using the item, segment and project ids
     * together with the course id in the URL. Both callbacks close the loading dialog. A
     * resultCode of 0 continues to openCourse, and any other code shows the generic network
     * message.
     */
    private void checkCourseEntrance(final RequiredElectiveCourse course) {
        httpClient = HttpClientProvider.getInstance(this).getClient();
        RequestParams params = new RequestParams();
        ExaminationContent content = course.getExaminationContent();
        params.put("orgId", content.getId());
        params.put("projectId", User.getInstance().getProjectID(hostActivity));
        params.put("segId", content.getSegmentId());
        params.put("type", 1);
        String url = UrlConfig.getInstance().getCourseEntranceUrl(hostActivity, course.getId());
        httpClient.get(url, params, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (!isFinishing() && !isDestroyed()) {
                    dismissLoading();
                    try {
                        String json = new String(responseBody);
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(json, BaseBean.class);
                        CommonUtils.showToast(RequiredElectiveCourseActivity.this, baseBean.getMessage());
                    } catch (Exception e) {
                        CommonUtils.showToast(RequiredElectiveCourseActivity.this, getString(R.string.network_fail));
                    }
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (!isFinishing() && !isDestroyed()) {
                    dismissLoading();
                    try {
                        String json = new String(responseBody);
                        Gson gson = new Gson();
                        entranceState = gson.fromJson(json, EntranceStateBean.class);
                        if (entranceState.getResultCode() == 0) {
                            openCourse(course);
                        } else {
                            CommonUtils.showToast(RequiredElectiveCourseActivity.this, getString(R.string.network_fail));
                        }
                    } catch (Exception e) {
                        CommonUtils.showToast(RequiredElectiveCourseActivity.this, getString(R.string.network_fail));
                    }
                }
            }
        });
    }


    /**
     * Fetches the course's basic info and opens it only if it is published ("1") and not expired.
     * A third-party URL opens ICourseActivity; otherwise HTML courseware opens ICourseActivity,
     * and anything else opens the TJZJ or standard study screen.
     */
    private void openCourse(final RequiredElectiveCourse course) {
        httpClient = HttpClientProvider.getInstance(this).getClient();
        RequestParams params = new RequestParams();
        ExaminationContent content = course.getExaminationContent();
        params.put("segId", content.getSegmentId());
        String url = UrlConfig.getInstance().getCourseBasicUrl(hostActivity, course.getId());
        httpClient.get(url, params, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (!isFinishing() && !isDestroyed()) {
                    dismissLoading();
                    try {
                        String json = new String(responseBody);
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(json, BaseBean.class);
                        CommonUtils.showToast(RequiredElectiveCourseActivity.this, baseBean.getMessage());
                    } catch (Exception e) {
                        CommonUtils.showToast(RequiredElectiveCourseActivity.this, getString(R.string.network_fail));
                    }
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (!isFinishing() && !isDestroyed()) {
                    dismissLoading();
                    try {
                        String json = new String(responseBody);
                        Gson gson = new Gson();
                        CourseBasicBean basicBean = gson.fromJson(json, CourseBasicBean.class);
                        // The activity field course is replaced on every open. Inside this
                        // callback the bare name course means the list item parameter, so the
                        // basic info is read through RequiredElectiveCourseActivity.this.course.
                        RequiredElectiveCourseActivity.this.course = basicBean.getData().getCourse();
                        if (!RequiredElectiveCourseActivity.this.course.getPublishState().equals("1")) {
                            CommonUtils.showToast(RequiredElectiveCourseActivity.this, getString(R.string.no_publish_under_carriage));
                            return;
                        }
                        if (RequiredElectiveCourseActivity.this.course.isIsExpire()) {
                            CommonUtils.showToast(RequiredElectiveCourseActivity.this, getString(R.string.out_of_date));
                            return;
                        }
                        if (TextUtils.isEmpty(RequiredElectiveCourseActivity.this.course.getThirdCourseUrl())) {
                            // Courseware fields come from the tapped list item, not from the basic
                            // info. Type 1 with code 0 and a non-empty address opens as HTML.
                            int coursewareType = course.getCoursewareType();
                            int coursewareCode = course.getCoursewareCode();
                            String coursewareAddress = course.getCoursewareAddress();
                            if (coursewareType == 1 && coursewareCode == 0 && !TextUtils.isEmpty(coursewareAddress)) {
                                Intent intent = new Intent(hostActivity, ICourseActivity.class);
                                intent.putExtra("title", R.string.untitled);
                                intent.putExtra("type", courseType);
                                intent.putExtra("fromTag", 71);
                                intent.putExtra("htmlUrl", coursewareAddress);
                                intent.putExtra("courseName", course.getName());
                                intent.putExtra("courseDuration", course.getDuration());
                                ExaminationContent content = course.getExaminationContent();
                                // The timing parameters identify the course, item and segment for
                                // study-time tracking, with the video id set to 0.
                                VideoTimingParamBean timingParam = new VideoTimingParamBean();
                                timingParam.setCourseId(course.getId());
                                timingParam.setItemId(content.getId());
                                timingParam.setSegId(content.getSegmentId());
                                timingParam.setVideoIdLong(0L);
                                timingParam.setOpenClassTag(68);
                                intent.putExtra("aiCourseTimingParam", timingParam);
                                hostActivity.startActivity(intent);
                            } else {
                                // tjzjResultFlag, set by the TJZJ observer in onCreate, decides
                                // which study screen opens. The TJZJ screen also receives
                                // tjzjData.
                                if (tjzjResultFlag) {
                                    ProjectCourseStudyTJZJActivity.launch(RequiredElectiveCourseActivity.this, courseType, RequiredElectiveCourseActivity.this.course.getSource(), course, tjzjData);
                                } else {
                                    ProjectCourseStudyActivity.launch(RequiredElectiveCourseActivity.this, courseType, RequiredElectiveCourseActivity.this.course.getSource(), course);
                                }
                            }
                        } else {
                            // When basic info carries a third-party URL, it takes precedence over
                            // the courseware fields, and the course opens as a web page with the
                            // same timing parameters.
                            Intent intent = new Intent(hostActivity, ICourseActivity.class);
                            intent.putExtra("title", R.string.third_course);
                            intent.putExtra("type", courseType);
                            intent.putExtra("fromTag", 71);
                            intent.putExtra("htmlUrl", RequiredElectiveCourseActivity.this.course.getThirdCourseUrl());
                            intent.putExtra("courseName", course.getName());
                            intent.putExtra("courseDuration", course.getDuration());
                            ExaminationContent content = course.getExaminationContent();
                            VideoTimingParamBean timingParam = new VideoTimingParamBean();
                            timingParam.setCourseId(course.getId());
                            timingParam.setItemId(content.getId());
                            timingParam.setSegId(content.getSegmentId());
                            timingParam.setVideoIdLong(0L);
                            timingParam.setOpenClassTag(68);
                            intent.putExtra("aiCourseTimingParam", timingParam);
                            hostActivity.startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    private void showEmptyLayout() {
        if (null != mRlEmpty) {
            mRlEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void hideEmptyView() {
        if (null != mRlEmpty) {
            mRlEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates fresh layout views each time. The module path shows a flat list with type "module",
     * and the category path shows the linkage with type "category"; onItemSelected branches on
     * that type string.
     */
    private void showPickerPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.pup_selectlist, null);
        View indexView = LayoutInflater.from(this).inflate(R.layout.search_param_item, null);

        if (courseFilterType == 0) {

            pickerView.show(CommonUtils.getScreenWidth(this), CommonUtils.getScreenHeight(this), new FilterMenuAdapter(this, searchModuleList), view, indexView, courseChooseLayout, leftClickTextView, "module", true);

        } else {
            pickerView.showLinkage(CommonUtils.getScreenWidth(this), CommonUtils.getScreenHeight(this), categoryList, view, indexView, courseChooseLayout, leftClickTextView, "category", true);
        }
    }

    /**
     * Resets a filter label to the inactive colour with the downward arrow.
     */
    public void applyArrowStyle(TextView textView) {
        textView.setTextColor(getResources().getColor(R.color.h3_black));
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
    }

    /**
     * Hides the empty-state retry button, loader and text while keeping their container visible.
     */
    public void showContentState() {
        net_freshButton.setVisibility(View.GONE);
        mPbEmptyLoader.setVisibility(View.GONE);
        mTvEmpty.setVisibility(View.GONE);
        mRlEmpty.setVisibility(View.VISIBLE);
    }


    /**
     * The selection is cleared on every switch, so each edit session starts at zero. Entering edit
     * mode shows the delete bar and hides the floating button, and leaving reverses both; the
     * intermediary is told so rows can draw selection state.
     */
    private void toggleEditMode() {
        selectedCourseList.clear();
        selectedMap.clear();
        tvDelete.setText(String.format(hostActivity.getString(R.string.courses_delete_mun), String.valueOf(selectedCourseList.size())));
        if (editMode) {
            rightTitle = getString(R.string.pickerview_Administration);
            rightTtextview.setText(rightTitle);
            editMode = false;
            llDelete.setVisibility(View.GONE);
            floatButtonView.setVisibility(View.VISIBLE);
        } else {
            rightTitle = getString(R.string.pickerview_cancel);
            rightTtextview.setText(rightTitle);
            editMode = true;
            llDelete.setVisibility(View.VISIBLE);
            floatButtonView.setVisibility(View.GONE);
        }
        intermediary.setEditMode(editMode);
        adapter.notifyDataSetChanged();
    }

    /**
     * Restores the title action's text, size and colour, clears the shared selection and resets
     * the delete counter to zero. The editMode flag is left as it is.
     */
    private void resetEditBar() {
        rightTtextview.setText(rightTitle);
        rightTtextview.setTextSize(15);
        rightTtextview.setTextColor(getResources().getColor(R.color.main_color));
        saceView.setVisibility(View.VISIBLE);
        selectedMap.clear();
        selectedCourseList.clear();
        adapter.notifyDataSetChanged();
        tvDelete.setText(String.format(hostActivity.getString(R.string.courses_delete_mun), String.valueOf(selectedCourseList.size())));
    }

    /**
     * Joins the selected ids with commas; for example, ids 12 and 15 become "12,15". The request
     * goes through removeModel, whose success observer resets the bar and reloads the list.
     */
    private void deleteSelectedCourses() {
        if (null == selectedCourseList || selectedCourseList.size() == 0) {
            CommonUtils.showToast(this, "请选择要删除的课程");
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < selectedCourseList.size(); i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(selectedCourseList.get(i).getId());
        }
        String url = UrlConfig.getInstance().getCourseRemoveUrl(this);
        String itemId = String.valueOf(examinationContent.getId());
        removeModel.requestCourseRemove(url, itemId, sb.toString());
    }

    /**
     * Always restarts from page 1. When no filter exists yet, it creates a default with all
     * statuses ("-1") and stores it in currentClick; otherwise it relabels the status filter from
     * its types value.
     */
    private void reloadCourses() {
        stopRefreshing();
        pageNum = 1;
        RequiredElectiveClick requiredElectiveClick = currentClick;
        if (requiredElectiveClick == null) {
            requiredElectiveClick = new RequiredElectiveClick();
            requiredElectiveClick.setCompulsoryOrElective(courseType);
            requiredElectiveClick.setCourseOrModuleType("1");
            requiredElectiveClick.setTypes("-1");
            if ("1".equals(courseType)) {
                leftClickTextView.setText("全部课程");
            }
            currentClick = requiredElectiveClick;
        } else {
            String filterType = requiredElectiveClick.getTypes();
            if (filterType != null && !filterType.isEmpty()) {
                if ("1".equals(courseType)) {
                    String label = null;
                    // The required path shows the status on the left label. The elective path uses
                    // the right label, because its left label shows the chosen module or category.
                    // An unknown value is labelled as all courses.
                    switch (filterType) {
                        case "-1":
                            label = "全部课程";
                            break;
                        case "0":
                            label = "学习中";
                            break;
                        case "1":
                            label = "未学习";
                            break;
                        case "2":
                            label = "已完成";
                            break;
                        default:
                            label = "全部课程";
                            break;
                    }
                    leftClickTextView.setText(label);
                } else {
                    String label = null;
                    switch (filterType) {
                        case "-1":
                            label = "全部课程";
                            break;
                        case "0":
                            label = "学习中";
                            break;
                        case "1":
                            label = "未学习";
                            break;
                        case "2":
                            label = "已完成";
                            break;
                        default:
                            label = "全部课程";
                            break;
                    }
                    rightClickTextView.setText(label);
                }
            }
        }

        if ("1".equals(courseType)) {
            loadRequiredCourses(currentClick);
        } else if ("2".equals(courseType)) {
            loadElectiveCourses(currentClick);
        }
    }

    /**
     * Receives the filter chosen in the popup list, stores it in currentClick and updates the
     * label that belongs to the path. It then reloads from page 1, choosing the loader by the
     * click's compulsoryOrElective value rather than by courseType, and closes the overlay.
     */
    public class CourseModuleReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            currentClick = (RequiredElectiveClick) intent.getSerializableExtra("courseModuleClicked");
            String compulsoryOrElective = currentClick.getCompulsoryOrElective();
            String str = currentClick.getStr();
            selectedModule = currentClick.getRequest_Course_Module();
            String name = "";

            if ("1".equals(courseType)) {
                if (!TextUtils.isEmpty(str)) {
                    leftClickTextView.setText(str);
                }
                if (null != selectedModule) {
                    name = selectedModule.getName();
                    if (!TextUtils.isEmpty(name)) {
                        rightClickTextView.setText(name);
                    }
                }
            } else {
                if (!TextUtils.isEmpty(str)) {
                    rightClickTextView.setText(str);
                }
            }
            // Clearing the rows first makes the loaders show the full-screen waiting state, and
            // clearSelection resets the intermediary's selection before new data arrives.
            if (null != courses) {
                courses.clear();
            }
            intermediary.clearSelection();
            stopRefreshing();
            pageNum = 1;
            if ("1".equals(compulsoryOrElective)) {
                loadRequiredCourses(currentClick);
            } else if ("2".equals(compulsoryOrElective)) {
                loadElectiveCourses(currentClick);
            }
            back_layout.setVisibility(View.GONE);
            dialogFrame.setVisibility(View.GONE);
            swipeRefreshLayout.setEnabled(true);
        }
    }


}
