package com.zalvodex.guorentong.myapplication.widget.myWebView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * The app's WebView: a thin loading bar along its top edge that follows the page's progress,
 * listeners for progress, page title and scrolling, and control of a video that the page shows
 * full screen.
 */
public class MyWebView extends WebView {

    public interface ProgressListener2 {
        void onProgressChanged(WebView view, int newProgress);
    }

    public interface TitleListener {
        void onReceivedTitle(WebView view, String title);
    }

    /** Called whenever the page scrolls, so a pull-to-refresh parent can follow the scroll state. */
    public interface ChangeStatusListener {
        void onChangeStatus();
    }

    /** The video that the page plays full screen, if any. */
    public interface IVideo {
        boolean isPlaying();

        void pause();
    }

    private final ProgressBar progressbar;
    private ProgressListener2 progressListener;
    private TitleListener titleListener;
    private ChangeStatusListener changeStatusListener;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    private final IVideo mIVideo = new IVideo() {
        @Override
        public boolean isPlaying() {
            return customView != null;
        }

        @Override
        public void pause() {
            evaluateJavascript("document.querySelectorAll('video').forEach(function(v){v.pause();});", null);
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
            }
            customView = null;
            customViewCallback = null;
        }
    };

    public MyWebView(Context context) {
        this(context, null);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressbar.setMax(100);
        addView(progressbar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 6));
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressbar.setProgress(newProgress);
                // GONE is left to callers that switch the bar off; a finished load only hides it.
                if (newProgress >= 100) {
                    progressbar.setVisibility(INVISIBLE);
                } else if (progressbar.getVisibility() == INVISIBLE) {
                    progressbar.setVisibility(VISIBLE);
                }
                if (progressListener != null) {
                    progressListener.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (titleListener != null) {
                    titleListener.onReceivedTitle(view, title);
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                customView = view;
                customViewCallback = callback;
            }

            @Override
            public void onHideCustomView() {
                customView = null;
                customViewCallback = null;
            }
        });
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (changeStatusListener != null) {
            changeStatusListener.onChangeStatus();
        }
    }

    public ProgressBar getProgressbar() {
        return progressbar;
    }

    public boolean getProgressbarVisible() {
        return progressbar.getVisibility() == VISIBLE;
    }

    public void setProgressbarVisible(boolean visible) {
        progressbar.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setMyOnProgressChangListener(ProgressListener2 listener) {
        progressListener = listener;
    }

    public void setReceivedTitleListener(TitleListener listener) {
        titleListener = listener;
    }

    public void setChangeStatusListener(ChangeStatusListener listener) {
        changeStatusListener = listener;
    }

    public IVideo getmIVideo() {
        return mIVideo;
    }

    /** Loads {@code url} unless it is already shown; {@code force} loads it again anyway. */
    public void loadPage(String url, boolean force) {
        if (force || !url.equals(getUrl())) {
            loadUrl(url);
        }
    }

    /** After a log-in: lets the page's requests carry the cookies the app now holds. */
    public void syncCookie(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(this, true);
        cookieManager.flush();
    }

    /** Stops the page and frees the view; it is not used afterwards. */
    public void release() {
        stopLoading();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        destroy();
    }
}
