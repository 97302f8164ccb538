/*
 * Gives every fragment a shared view and lifecycle scaffold. onCreateView inflates the subclass
 * layout from getLayoutId, along with an empty view, a loading view and a network-failure view. It
 * then calls initViews, registers with the event bus, binds ButterKnife, and prepares request
 * headers and an HTTP client. Subclasses hook in through initViews and onNetFreshClick, and
 * onDestroy undoes the registrations and cancels requests. The remaining lifecycle overrides call
 * super and then report the event to the analytics fragment tracker.
 */
package com.zalvodex.guorentong.myapplication;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.widget.LoadingProgressBar2;

import api.DisposableManager;
import api.HttpClientProvider;

import app.util.EventBusUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {

    public ImageLoader imageLoader;
    public Unbinder unbinder;
    /**
     * Distinct state codes; nothing in this class reads them.
     */
    public static final int STATE_EMPTY = 7;
    public static final int STATE_LOADING = 8;
    public static final int STATE_NET_FAIL = 9;
    public View emptyView;
    public View loadingView;
    public Button retryButton;
    public View netFailView;
    /**
     * Built anew in each onCreateView from the current user's token, id and account plus fixed
     * client identifiers; null before then.
     */
    public Map<String, String> headers;
    /**
     * Set to the host activity in onCreateView only after initViews has run, so it is still null
     * inside initViews.
     */
    public Context context;
    public AsyncHttpClient httpClient;
    /**
     * 当前Fragment的rootView
     */
    public View rootView;

    /**
     * Set true at the end of view setup and cleared only in onDestroy; onDestroyView does not
     * reset it.
     */
    public boolean viewCreated = false;
    /**
     * Starts true and changes only through setVisibleHint; onDestroy clears the image loader
     * caches only while it is true.
     */
    public boolean visibleHint = true;
    /**
     * Disposed in onDestroy, ending every subscription added to it during the fragment's life.
     */
    public DisposableManager subscriptions = new DisposableManager();

    /**
     * Created lazily by showProgressDialog and nulled after a successful dismiss, so a show after
     * a dismiss builds a new dialog.
     */
    public LoadingProgressBar2 progressDialog;

    /**
     * [显示加载进度]
     */
    public void showProgressDialog() {
        // The dialog is built once; the owner is set only when context is an Activity, and context
        // is null before onCreateView, leaving the dialog without an owner.
        if (progressDialog == null) {
            progressDialog = new LoadingProgressBar2(getActivity(), R.style.progress_loading_dialog_style);
            if (context instanceof Activity) {
                progressDialog.setOwnerActivity(getActivity());
            }
        }
        if (progressDialog != null) {
            Activity ownerActivity = progressDialog.getOwnerActivity();
            // A dialog without an owner, or whose owner is finishing, is never shown, because
            // showing on a finishing activity's window can fail.
            if (ownerActivity != null && !ownerActivity.isFinishing()) {
                progressDialog.show();
            }
        }
    }

    public boolean isVisibleHint() {
        return visibleHint;
    }

    public void setVisibleHint(boolean visibleHint) {
        this.visibleHint = visibleHint;
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            Activity ownerActivity = progressDialog.getOwnerActivity();
            // When the owner is gone or finishing, the reference is kept, so a later call can
            // still dismiss the same dialog.
            if (ownerActivity != null && !ownerActivity.isFinishing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the view is not attached here; the framework attaches
        // the returned rootView.
        rootView = inflater.inflate(this.getLayoutId(), null);
        emptyView = inflater.inflate(R.layout.empty_view, null);
        loadingView = inflater.inflate(R.layout.loading_view, null);
        netFailView = inflater.inflate(R.layout.net_fail_view, null);
        // The net_fail_view layout must contain net_fresh, or the listener call below throws a
        // NullPointerException.
        retryButton = netFailView.findViewById(R.id.net_fresh);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onNetFreshClick(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // initViews runs before ButterKnife.bind and before context, headers and httpClient are
        // set, so inside it only rootView and the state views can be used.
        initViews();
        // Paired with the unregister call in onDestroy, not onDestroyView.
        EventBusUtils.registerEventBus(BaseFragment.this);
        unbinder = ButterKnife.bind(this, rootView);
        viewCreated = true;
        context = getActivity();

        // User reads through context, so the headers can only be built after context is assigned
        // above.
        headers = new HashMap<>();
        headers.put("u-token", User.getInstance().getUserToken(context));
        headers.put("ufo-id", User.getInstance().getId(context));
        headers.put("ufo-un", User.getInstance().getAccount(context));
        headers.put("ufo-src", "grtapp");
        headers.put("platformId", "13145854983311");
        headers.put("User-Agent", "grtapp,android-V1.0.0");

        httpClient = HttpClientProvider.getInstance(MyApplication.getInstance()).getClient();

        // The null check matters because onDestroy sets the field to null; getInstance returns the
        // library's shared singleton.
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
        }
        return rootView;
    }

    /**
     * [网络请求重试]
     *
     * @param view
     */
    public void onNetFreshClick(View view) {

    }

    /**
     * 获取当前Fragment的布局id
     *
     * @return 布局ID
     */
    public abstract int getLayoutId();

    /**
     * 初始化视图
     */
    public void initViews() {
    }

    @Override
    public void onDestroy() {
        // unbinder is assigned only in onCreateView, so this teardown assumes the view was created
        // at least once.
        subscriptions.dispose();
        EventBusUtils.unregisterEventBus(BaseFragment.this);
        unbinder.unbind();
        if (httpClient != null) {
            // Cancels every request on this client, with mayInterruptIfRunning set to true.
            httpClient.cancelAllRequests(true);
        }
        httpClient = null;
        // ImageLoader is a singleton, so clearing its caches and stopping it affects every screen
        // that uses it.
        if (imageLoader != null && visibleHint) {
            imageLoader.clearMemoryCache();
            imageLoader.clearDiskCache();
            imageLoader.stop();
        }
        imageLoader = null;
        viewCreated = false;
        super.onDestroy();
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
