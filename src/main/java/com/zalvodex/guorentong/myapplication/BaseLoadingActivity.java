/*
 * Builds a standard activity screen from the activity_base_loading shell. The shell holds a title
 * bar with back and right buttons, an optional header, a content area with the subclass layout,
 * and a SwipeRefreshLayout. onInitViews inflates the content and places the inherited empty,
 * network-failure and loading views into contentLayout or detailContainer; the flags that choose
 * this must be set before it runs. The show methods, which act as the BaseView callbacks, then
 * switch which view is visible and whether pull-to-refresh is allowed. The class also manages a
 * fragment-based progress dialog and builds image display options.
 */
package com.zalvodex.guorentong.myapplication;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.dialog.ProgressDialog;

import org.jetbrains.annotations.NotNull;

import app.util.ClickUtils;
import app.util.CommonUtils;
import app.util.LogUtils2;

import mvp.BaseView;

/**
 * <pre>
 *     desc   : 具备加载逻辑的Activity基类
 * </pre>
 */
public abstract class BaseLoadingActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseView {


    /**
     * Set in onPause and cleared in onResume; showProgressDialog refuses to show while paused,
     * since committing a fragment transaction after state is saved can throw.
     */
    public boolean paused;

    public RelativeLayout rootLayout;

    public RelativeLayout settingTopLayout;

    public TextView titleText;

    public LinearLayout backLayout;
    public RelativeLayout saveLayout;

    public TextView rightTopText;

    /** The form's own submit button at the bottom, hidden unless a screen shows it. */
    public TextView submitButton;

    public FrameLayout contentHeadLayout;

    public FrameLayout contentLayout;

    public SwipeRefreshLayout swipeRefreshLayout;

    public View contentView;

    public FrameLayout detailContainer;

    public RelativeLayout detailLayout;

    public View headView;

    /**
     * 是否有头布局，
     */
    public boolean hasHeader = false;

    /**
     * While true, the next showLoading captures the refresh layout's current enabled state into
     * refreshEnabled; onInitViews re-arms it at its end.
     */
    public boolean firstLoading = true;

    /**
     * The pull-to-refresh state that every view switch restores, except showNetFailView, which
     * always turns refresh off.
     */
    public boolean refreshEnabled = true;

    /**
     * Must be set before onInitViews; when true, the state views are added nowhere, and the
     * subclass can place them with addLoadingViews.
     */
    public boolean skipLoadingViews = false;

    public View lineView;

    /**
     * -- 默认模式，内容都在FL_CONTENT下面，
     * -- 详情模式，内容在FL_CONTENT和RL_DETAIL下面
     */
    public boolean detailMode = false;

    /**
     * A value of 1 places the state views in detailContainer and any other value places them in
     * contentLayout; it is read only during onInitViews.
     */
    public int layoutMode = 0;

    public boolean skipStatusBarPadding = false;


    /**
     * 状态栏的高度
     */
    public int statusBarHeight;

    /**
     * 加载对话框显示状态
     */
    public boolean dialogShowing;

    /**
     * Holds the instance created by the most recent showProgressDialog call, which is the one
     * dismissProgressDialog acts on.
     */
    public ProgressDialog progressDialog;

    /**
     * Shows the content and hides every state view; hideLoadingView and hideLoading both end here.
     */
    public void showContentView() {
        swipeRefreshLayout.setEnabled(refreshEnabled);
        emptyView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingView() {
        showLoading();
    }

    @Override
    public void hideLoadingView() {
        showContentView();
    }

    @Override
    public void showEmptyView() {
        swipeRefreshLayout.setEnabled(refreshEnabled);
        // Content stays visible in the empty and network-failure states; in the default layout
        // mode the state views were added to contentLayout after contentView, so they draw over
        // it.
        contentView.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void showNetFailView() {
        // refreshEnabled is left untouched, so the next other state switch turns refresh back on
        // as configured.
        swipeRefreshLayout.setEnabled(false);
        contentView.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    public void showErrorView() {
        swipeRefreshLayout.setEnabled(refreshEnabled);
        // The error and loading states are the only ones that hide contentView.
        contentView.setVisibility(View.GONE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissProgressDialog() {
        // Returns early when the activity is finishing or when showProgressDialog did not mark a
        // dialog as showing.
        if (isFinishing() || !dialogShowing) {
            return;
        }
        if (progressDialog != null) {
            progressDialog.dismissAllowingStateLoss();
        }
        dialogShowing = false;
    }

    @Override
    public void showProgressDialog() {
        if (dialogShowing && progressDialog != null) {
            progressDialog.dismissAllowingStateLoss();
            dialogShowing = false;
        }
        // Each call creates a new instance, even when the checks below then skip showing it.
        progressDialog = ProgressDialog.Companion.newInstance();
        if (isFinishing() || progressDialog == null || paused) {
            return;
        }
        // An instance that is already added is removed first, because adding the same fragment
        // twice throws.
        if (progressDialog.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(progressDialog).commit();
        }
        progressDialog.show(getSupportFragmentManager(), "progressDialog");
        dialogShowing = true;
    }


    /** A screen's flag for its loading indicator; StudentInfoPublishActivity clears it as an upload starts. */
    public boolean dismissLoading = true;

    @Override
    public void dismissLoading() {
        hideLoading();
    }

    @Override
    public void onLoadingError() {

    }

    @Override
    public void onLoadingClosed() {

    }

    public void showLoading() {
        // Example: a subclass disables swipeRefreshLayout after onInitViews, so the first
        // showLoading records false, and every later switch keeps refresh off.
        if (firstLoading) {
            firstLoading = false;
            refreshEnabled = swipeRefreshLayout.isEnabled();
        }
        swipeRefreshLayout.setEnabled(refreshEnabled);
        contentView.setVisibility(View.GONE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    public void hideLoading() {
        showContentView();
    }

    @Override
    public void showToast(@NotNull String msg) {
        if (!CommonUtils.isEmpty(msg)) {
            CommonUtils.showToast(this, msg);
        }
    }

    @Override
    public void onInitViews() {
        super.onInitViews();
        // These ids come from activity_base_loading, which getLayoutId returns; a subclass that
        // replaces getLayoutId must provide them, or later calls on the missing views fail.
        rootLayout = findViewById(R.id.ll_all);
        settingTopLayout = findViewById(R.id.setting_top);
        titleText = findViewById(R.id.title_name);
        backLayout = findViewById(R.id.title_back);
        saveLayout = findViewById(R.id.save_layout);
        rightTopText = findViewById(R.id.right_top_textview);
        submitButton = findViewById(R.id.submit_button);

        detailLayout = findViewById(R.id.rl_detail);
        contentHeadLayout = findViewById(R.id.fl_content_head);
        contentLayout = findViewById(R.id.fl_content);
        swipeRefreshLayout = findViewById(R.id.srl_base);

        detailContainer = findViewById(R.id.fl_detail);
        lineView = findViewById(R.id.view_line);

        // Inflated with no parent and added first, so the state views added afterwards draw on top
        // of it.
        contentView = LayoutInflater.from(this).inflate(getContentLayoutId(), null);
        contentLayout.addView(contentView);


        // The error view goes into detailContainer in detail mode and over the content otherwise.
        if (detailMode) {
            detailContainer.addView(errorView);
        } else {
            contentLayout.addView(errorView);
        }


        if (!skipLoadingViews) {
            if (layoutMode == 1) {
                detailContainer.addView(emptyView);
                detailContainer.addView(netFailView);
                detailContainer.addView(loadingView);
            } else {
                contentLayout.addView(emptyView);
                contentLayout.addView(netFailView);
                contentLayout.addView(loadingView);
            }
        }

        // Pads the whole screen by the status bar height; for example, a 72 px status bar gives a
        // top padding of 72.
        if (!skipStatusBarPadding) {
            statusBarHeight = CommonUtils.getStatusBarHeight(this);
            rootLayout.setPadding(0, statusBarHeight, 0, 0);
        }

        // A non-zero id from getHeadLayoutId adds a header above the content; 0, the default,
        // hides the header container.
        if (getHeadLayoutId() != 0) {
            headView = LayoutInflater.from(this).inflate(this.getHeadLayoutId(), null);
            contentHeadLayout.addView(headView);
            contentHeadLayout.setVisibility(View.VISIBLE);
            hasHeader = true;
        } else {
            contentHeadLayout.setVisibility(View.GONE);
            hasHeader = false;
        }

        // Needs backLayout and saveLayout found above; if either id is missing, setting the
        // listeners throws.
        bindClickListeners();

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Ends in the content state and re-arms firstLoading, so refresh state is captured after
        // the subclass's own setup.
        showContentView();
        firstLoading = true;
    }

    public void stopRefresh() {
        // Does nothing until onInitViews has found the layout.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }


    public int getHeadLayoutId() {
        return 0;
    }

    public abstract int getContentLayoutId();

    public void onRefreshData() {

    }


    /**
     * 设置页面的子View所在的ViewGroup
     */
    public void addLoadingViews(ViewGroup viewGroup) {
        viewGroup.addView(emptyView);
        viewGroup.addView(netFailView);
        viewGroup.addView(loadingView);
    }


    public boolean isSkipLoadingViews() {
        return skipLoadingViews;
    }

    public void setSkipLoadingViews(boolean skipLoadingViews) {
        this.skipLoadingViews = skipLoadingViews;
    }

    public void setDetailMode(boolean detailMode) {
        this.detailMode = detailMode;
    }

    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    public void setSkipStatusBarPadding(boolean skipStatusBarPadding) {
        this.skipStatusBarPadding = skipStatusBarPadding;
    }


    public boolean isSkipStatusBarPadding() {
        return skipStatusBarPadding;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_loading;
    }

    /** Leaves the screen; a subclass may add its own way out. */
    public void closeActivity() {
        finish();
    }

    /**
     * 左上角按钮
     */
    public void onBackClick() {

    }

    /**
     * 右上角按钮
     */
    public void onRightClick() {

    }


    /**
     * Every type decodes as RGB_565 with memory and disk caching; the type only picks the
     * placeholder shown for an empty URI or a failed load. Types 0, 1 and 2 use
     * play_video_default, project_default and live_default, while 3, 4 and any other value use
     * bg_default_common.
     */
    public DisplayImageOptions createImageOptions(int imageType) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        switch (imageType) {

            case 4:
                return builder.bitmapConfig(Bitmap.Config.RGB_565)
                        .showImageForEmptyUri(R.drawable.bg_default_common).showImageOnFail
                                (R.drawable.bg_default_common).cacheInMemory(true)
                        .cacheOnDisk(true).build();
            case 3:
                return builder.bitmapConfig(Bitmap.Config.RGB_565)
                        .showImageForEmptyUri(R.drawable.bg_default_common).showImageOnFail
                                (R.drawable.bg_default_common).cacheInMemory(true)
                        .cacheOnDisk(true).build();

            case 2:

                return builder.bitmapConfig(Bitmap.Config.RGB_565)
                        .showImageForEmptyUri(R.drawable.live_default).showImageOnFail
                                (R.drawable.live_default).cacheInMemory(true)
                        .cacheOnDisk(true).build();
            case 1:

                return builder.bitmapConfig(Bitmap.Config.RGB_565)
                        .showImageForEmptyUri(R.drawable.project_default).showImageOnFail
                                (R.drawable.project_default).cacheInMemory(true)
                        .cacheOnDisk(true).build();

            case 0:
                return builder.bitmapConfig(Bitmap.Config.RGB_565)
                        .showImageForEmptyUri(R.drawable.play_video_default).showImageOnFail
                                (R.drawable.play_video_default).cacheInMemory(true)
                        .cacheOnDisk(true).build();

            default:
                break;
        }
        return builder.bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.bg_default_common).showImageOnFail
                        (R.drawable.bg_default_common).cacheInMemory(true)
                .cacheOnDisk(true).build();
    }


    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    public void bindClickListeners() {

        backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A fast repeat click is still reported to analytics but does not call
                // onBackClick.
                if (ClickUtils.isFastClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                onBackClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        saveLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                LogUtils2.e("right", "-------------");
                onRightClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onRefresh() {
        // The refresh spinner keeps running until the subclass calls stopRefresh.
        onRefreshData();
    }




}
