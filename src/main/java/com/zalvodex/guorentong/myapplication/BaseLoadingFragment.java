/*
 * Gives fragments the same layout and state handling as the loading activity, built on the
 * fragment_base_loading shell. Its initViews inflates the subclass content into contentLayout and
 * adds the empty, network-failure and loading views. It also pads for the status bar, adds an
 * optional header and wires the title buttons. BaseFragment calls initViews from onCreateView, so
 * skipLoadingViews and skipStatusBarPadding must be set before the view is created. Every show and
 * hide method null-checks each view, so they do nothing for views that do not yet exist. Lazy
 * loading comes from BaseLazyFragment.
 */
package com.zalvodex.guorentong.myapplication;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.jetbrains.annotations.NotNull;

import app.util.ClickUtils;
import app.util.CommonUtils;

import mvp.BaseView;

//具备加载逻辑的Fragment基类
public abstract class BaseLoadingFragment extends BaseLazyFragment implements BaseView {

    /**
     * Read only in initViews; when true, the state views stay detached and addLoadingViews can
     * place them elsewhere.
     */
    public boolean skipLoadingViews = false;

    public boolean skipStatusBarPadding = false;
    public RelativeLayout rootLayout;

    /**
     * 状态栏的高度
     */
    public int statusBarHeight;

    public RelativeLayout settingTopLayout;

    public TextView titleText;

    public LinearLayout titleBackLayout;
    public RelativeLayout saveLayout;

    public TextView rightTopText;

    /**
     * 是否有头布局，
     */
    public boolean hasHeader = false;

    public FrameLayout contentHeadLayout;

    public FrameLayout contentLayout;

    public View contentView;

    public View headView;


    @Override
    public void showNetFailView() {
        // Unlike the activity version, there is no error view or refresh toggle here, and content
        // stays visible under the failure view.
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
        if (netFailView != null) {
            netFailView.setVisibility(View.VISIBLE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }

    }


    /**
     * Adds the views in the order network-failure, loading, empty, so in a FrameLayout the empty
     * view draws on top; null views are skipped.
     */
    public void addLoadingViews(ViewGroup viewGroup) {
        if (netFailView != null) {
            viewGroup.addView(netFailView);
        }
        if (loadingView != null) {
            viewGroup.addView(loadingView);
        }
        if (emptyView != null) {
            viewGroup.addView(emptyView);
        }
    }

    public void setSkipStatusBarPadding(boolean skip) {
        this.skipStatusBarPadding = skip;
    }

    /**
     * Content stays visible while loading, and the loading view, added last in initViews, draws
     * over it.
     */
    public void showLoading() {
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
        if (netFailView != null) {
            netFailView.setVisibility(View.GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }

    }

    @Override
    public void dismissLoading() {
        hideLoading();
    }

    public abstract int getContentLayoutId();

    public int getHeadLayoutId() {
        return 0;
    }

    @Override
    public void initViews() {
        // BaseFragment.onCreateView has already inflated rootView from fragment_base_loading when
        // this runs, and the ids must exist there.
        rootLayout = rootView.findViewById(R.id.ll_all);
        settingTopLayout = rootView.findViewById(R.id.setting_top);
        titleText = rootView.findViewById(R.id.title_name);
        titleBackLayout = rootView.findViewById(R.id.title_back);
        saveLayout = rootView.findViewById(R.id.save_layout);
        rightTopText = rootView.findViewById(R.id.right_top_textview);

        contentHeadLayout = rootView.findViewById(R.id.fl_content_head);
        contentLayout = rootView.findViewById(R.id.fl_content);

        // Added before the state views, so they draw over the content.
        contentView = LayoutInflater.from(getActivity()).inflate(getContentLayoutId(), null);
        contentLayout.addView(contentView);

        if (!skipLoadingViews) {
            contentLayout.addView(emptyView);
            contentLayout.addView(netFailView);
            contentLayout.addView(loadingView);
        }


        if (!skipStatusBarPadding) {
            // For example, a status bar height of 72 px gives a top padding of 72, pushing the
            // fragment's content below the status bar.
            statusBarHeight = CommonUtils.getStatusBarHeight(getActivity());
            rootLayout.setPadding(0, statusBarHeight, 0, 0);
        }

        // The default getHeadLayoutId of 0 hides the header container; any other id adds that
        // layout as the header.
        if (getHeadLayoutId() != 0) {
            headView = LayoutInflater.from(getActivity()).inflate(this.getHeadLayoutId(), null);
            contentHeadLayout.addView(headView);
            contentHeadLayout.setVisibility(View.VISIBLE);
            hasHeader = true;
        } else {
            contentHeadLayout.setVisibility(View.GONE);
            hasHeader = false;
        }

        // Needs title_back and save_layout in the layout, or setting the listeners throws.
        bindClickListeners();
        // Starts in the content state with every state view hidden.
        hideLoadingView();
    }

    @Override
    public void showEmptyView() {
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
        if (netFailView != null) {
            netFailView.setVisibility(View.GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void hideLoadingView() {
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
        if (netFailView != null) {
            netFailView.setVisibility(View.GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }

    }

    @Override
    public void showLoadingView() {
        showLoading();

    }

    @Override
    public void showToast(@NotNull String msg) {

    }

    public void hideLoading() {
        hideLoadingView();
    }

    public void bindClickListeners() {

        titleBackLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A fast repeat click is still reported to analytics but skips onBackClick.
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
                // The right button applies the same double-click guard before calling
                // onRightClick.
                if (ClickUtils.isFastClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                onRightClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_loading;
    }

    public boolean isSkipStatusBarPadding() {
        return skipStatusBarPadding;
    }

    public void setSkipLoadingViews(boolean skipLoadingViews) {
        this.skipLoadingViews = skipLoadingViews;
    }

    @Override
    public void onLoadingError() {

    }

    @Override
    public void onLoadingClosed() {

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

}
