/*
 * Base for the app's activities. onCreate makes the status bar transparent, builds request headers
 * from the stored user, sets the subclass layout, registers with EventBus and inflates detached
 * loading, error, empty and network-failure views. Subclasses supply getLayoutId and may override
 * onInitViews, called before ButterKnife binds, and onNetRetry, called when the network-failure
 * refresh view is tapped. httpClient is fetched from HttpClientProvider in onCreate, onStart and
 * onResume and nulled in onDestroy, which also disposes Rx subscriptions, unregisters EventBus and
 * can clear the shared ImageLoader caches.
 */
package com.zalvodex.guorentong.myapplication;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.widget.LoadingProgressBar2;
import com.umeng.analytics.MobclickAgent;

import api.HttpClientProvider;
import api.DisposableManager;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.Map;

import util.StatusBarTinter;
import app.util.CacheUtils;
import app.util.CommonUtils;
import app.util.EventBusUtils;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * View-state codes chained by increments: CONTENT 0, LOADING 1, ERROR 1 + 6 = 7, EMPTY 8,
     * NET_FAIL 9.
     */
    public static final int VIEW_TYPE_CONTENT = 0;
    public static final int VIEW_TYPE_LOADING = VIEW_TYPE_CONTENT + 1;
    public static final int VIEW_TYPE_ERROR = VIEW_TYPE_LOADING + 6;
    public static final int VIEW_TYPE_EMPTY = VIEW_TYPE_ERROR + 1;
    public static final int VIEW_TYPE_NET_FAIL = VIEW_TYPE_EMPTY + 1;

    /**
     * Page codes continue the chain from NET_FAIL: 10, 11, 12.
     */
    public static final int PAGE_FIRST=VIEW_TYPE_NET_FAIL + 1;
    public static final int PAGE_SECOND=PAGE_FIRST + 1;
    public static final int PAGE_THIRD=PAGE_SECOND + 1;

    /**
     * Result codes run from 0 through 4.
     */
    public static final int RESULT_NONE=0;
    public static final int RESULT_ONE=RESULT_NONE + 1;
    public static final int RESULT_TWO=RESULT_ONE + 1;
    public static final int RESULT_THREE=RESULT_TWO + 1;
    public static final int RESULT_FOUR=RESULT_THREE +1;

    /**
     * Assigned only in onCreate on API 21 and above; clearStatusBarColor and resetStatusBarColor
     * use it under the same API check.
     */
    public Window window;
    public AsyncHttpClient httpClient;
    public ImageLoader imageLoader;
    /**
     * Built once in onCreate from the user stored at that moment; a later login or logout doesn't
     * change it.
     */
    public Map<String, String> headers;
    public Context context;

    /**
     * Both are disposed in onDestroy; a disposed CompositeDisposable disposes anything added to it
     * afterwards at once.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public DisposableManager requestTracker = new DisposableManager();
    /**
     * Created lazily by showLoadingDialog and reset to null only after a successful dismiss.
     */
    public Dialog loadingDialog;
    public boolean swipeEnabled=true;

    public TextView loadingTextView;
    public TextView errorTextView;
    public TextView emptyTextView;

    /**
     * Inflated with no parent, so a subclass must attach one to its own layout to show that state.
     */
    public View loadingView;
    public View errorView;
    public View emptyView;
    public View netFailView;
    public View netFreshView;

    public StatusBarTinter statusBarTint = null;


    /**
     * Read inside BaseActivity.onCreate, so a subclass must set it before calling super.onCreate
     * (or in a field initializer) for it to take effect.
     */
    public boolean lightStatusBar = true;
    public boolean statusBarPadding = false;
    /**
     * When true, onDestroy clears the shared ImageLoader's memory and disk caches and stops it.
     */
    public boolean imageCacheEnabled = true;

    /**
     * Hook called from onCreate after the state views exist and before ButterKnife binds.
     */
    public void onInitViews() {

    }

    public abstract int getLayoutId();

    /**
     * Sets or clears only the translucent-status bit and leaves the other window flags as they
     * are.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public void onNetRetry(View view) {

    }

    /**
     * Dismisses only when the dialog is showing and its owner activity is known and not finishing.
     * Otherwise the reference stays, so a later call can still dismiss it.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            Activity ownerActivity = loadingDialog.getOwnerActivity();
            if (ownerActivity != null && !ownerActivity.isFinishing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    public boolean isImageCacheEnabled() {
        return imageCacheEnabled;
    }

    public boolean isStatusBarPadding() {
        return statusBarPadding;
    }

    public boolean isLightStatusBar() {
        return lightStatusBar;
    }

    public void setImageCacheEnabled(boolean imageCacheEnabled) {
        this.imageCacheEnabled = imageCacheEnabled;
    }

    public void setLightStatusBar(boolean lightStatusBar) {
        this.lightStatusBar = lightStatusBar;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    public void setStatusBarPadding(boolean statusBarPadding) {
        this.statusBarPadding = statusBarPadding;
    }

    /**
     * Takes a color resource id, not a color value, and does nothing below API 21.
     */
    public void setStatusBarColor(int color) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();

            // 需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // 设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(color));
        }
    }

    /**
     * Creates the tinter on first use and reuses it afterwards.
     */
    public void applyStatusBarTint(int color) {
        if (statusBarTint == null) {
            statusBarTint = new StatusBarTinter(this);
        }
        statusBarTint.setTint(color);
    }

    public void clearStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public void resetStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.white));
        }
    }



    /**
     * context is assigned in onCreate, so before then the owner isn't set and the owner check
     * keeps the dialog hidden. One dialog instance is reused across calls.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingProgressBar2(this, R.style.progress_loading_dialog_style);
            if (context instanceof Activity) {
                loadingDialog.setOwnerActivity(this);
            }
        }
        if (loadingDialog != null) {
            Activity ownerActivity = loadingDialog.getOwnerActivity();
            if (ownerActivity != null && !ownerActivity.isFinishing()) {
                loadingDialog.show();
            }
        }
    }

    /**
     * requestWindowFeature must run before any content view is set, which is why it comes ahead of
     * super.onCreate and setContentView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 5.0
            window = getWindow();
            View decorView = window.getDecorView();
            // LAYOUT_FULLSCREEN lets content draw under the transparent status bar.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // 将状态栏设置为透明
            window.setStatusBarColor(Color.TRANSPARENT);

        } else {// 5.0以下，透明状态栏
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            win.setAttributes(winParams);
        }
        super.onCreate(savedInstanceState);
        context = this;
        headers = new HashMap<>();
        headers.put("u-token", User.getInstance().getUserToken(context));
        headers.put("ufo-id", User.getInstance().getId(context));
        headers.put("ufo-un", User.getInstance().getAccount(context));
        headers.put("ufo-src", "grtapp");
        headers.put("platformId", "13145854983311");
        headers.put("User-Agent", "grtapp,android-V1.0.0");

        // The layout is set before EventBus registration and the state-view setup, so the subclass
        // views exist by the time onInitViews runs.
        setContentView(getLayoutId());
        EventBusUtils.registerEventBus(this);

        emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        errorView = LayoutInflater.from(this).inflate(R.layout.error_view, null);
        loadingView = LayoutInflater.from(this).inflate(R.layout.loading_view, null);
        netFailView = LayoutInflater.from(this).inflate(R.layout.net_fail_view, null);

        loadingTextView = loadingView.findViewById(R.id.tv_loading);
        errorTextView = errorView.findViewById(R.id.tv_error);
        emptyTextView = emptyView.findViewById(com.zalvodex.guorentong.buildingedu.R.id.tv_empty);

        netFreshView = netFailView.findViewById(R.id.net_fresh);
        netFreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                onNetRetry(view);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });
        onInitViews();
        ButterKnife.bind(this);
        httpClient = HttpClientProvider.getInstance(getApplication()).getClient();
        if (imageLoader == null) imageLoader = ImageLoader.getInstance();

        // setSystemUiVisibility replaces the whole flag set, so LAYOUT_STABLE from above is no
        // longer set. Without lightStatusBar, LAYOUT_FULLSCREEN is gone as well and content stops
        // drawing under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (lightStatusBar) {
                this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        CacheUtils.register(this);
    }

    /**
     * Runs super first, then disposes Rx work and cancels in-flight HTTP requests with
     * interruption. CommonUtils.currentActivity is cleared whichever activity it held.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        requestTracker.dispose();
        disposables.dispose();
        CommonUtils.currentActivity = null;
        EventBusUtils.unregisterEventBus(this);

        if (httpClient != null) httpClient.cancelAllRequests(true);
        httpClient = null;

        if (imageLoader != null && imageCacheEnabled) {
            imageLoader.clearMemoryCache();
            imageLoader.clearDiskCache();
            imageLoader.stop();
        }
        imageLoader = null;

        CacheUtils.unregister(this);
    }

    /**
     * Paired with MobclickAgent.onResume for Umeng page and session statistics.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    /**
     * Fetches the client from HttpClientProvider again on each resume, as onStart also does, so
     * httpClient follows whatever the provider currently returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        httpClient = HttpClientProvider.getInstance(getApplication()).getClient();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        httpClient = HttpClientProvider.getInstance(getApplication()).getClient();
    }

}
