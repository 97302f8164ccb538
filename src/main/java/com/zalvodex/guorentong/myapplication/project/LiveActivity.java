package com.zalvodex.guorentong.myapplication.project;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.bean.ClockInBean;
import com.zalvodex.guorentong.myapplication.bean.LiveTimingParamBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectParamsResponseBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.bean.VideoTimingParamBean;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

import bridge.JsBridge;

import org.apache.http.Header;

import app.util.JsonParser;
import app.util.UrlRouter;
import app.util.LogUtils2;
import app.util.MeterHelper;
import util.StudyTimingHelper;
import app.util.CommonUtils;
import app.util.ApiConstants;
import app.util.UrlConfig;
import callback.JsonResponseHandler;

public class LiveActivity extends BaseLoadingActivity implements StudyTimingHelper.TimingCallback, MeterHelper.TimeKeepListener {
    public FrameLayout flContainer;
    public MyWebView webView;
    public RelativeLayout emptyLayout;
    public TextView emptyDetailText;
    public String htmlUrl;
    /**
     * Read from the intent with a default of 56; after onCreate it is only compared against 71, in
     * the scroll listener.
     */
    public int fromTag;
    /**
     * Selects the onCreate branch (69, 70 or 71). Any other value matches none of them, so
     * timingHelper and heartbeatHelper are never created.
     */
    public int liveTag;
    public int titleResId;

    public StudyTimingHelper timingHelper;

    public LiveTimingParamBean liveTimingParam;
    public String courseId;
    public String sourceId;
    public String sourceType;
    public int openClassTag;
    /**
     * Filled from the parcel only when sourceType is "1", or from the video bean for liveTag 71.
     * Otherwise it stays 0, and 0 is what submitTiming and the replay URL receive.
     */
    public long itemId;

    public AudioManager audioManager;
    public AudioManager.OnAudioFocusChangeListener audioFocusListener;
    public ProjectParamsResponseBean projectParams;
    /**
     * Set only by a successful loadProjectParams response, which only liveTag 71 requests; until
     * then both this and timeLimit are 0.
     */
    public int timeLimitType;
    public int timeLimit;
    public MeterHelper heartbeatHelper;
    public VideoTimingParamBean videoTimingParam;
    public long segId;
    public int playbackMode;

    @Override
    public int getContentLayoutId() {
        return com.zalvodex.guorentong.myapplication.R.layout.activity_icourse_and_live;
    }

    private void bindViews(){
        flContainer = (FrameLayout)findViewById(com.zalvodex.guorentong.myapplication.R.id.fl_container);
        webView = (MyWebView)findViewById(com.zalvodex.guorentong.buildingedu.R.id.mwv);
        emptyLayout = (RelativeLayout)findViewById(com.zalvodex.guorentong.myapplication.R.id.rl_empty);
        emptyDetailText = (TextView)findViewById(com.zalvodex.guorentong.myapplication.R.id.tv_empty_detail);
    }
    private void initHelpers() {
        // setCallback routes onTimingResult, onIntervalReceived and onClockIn back to this
        // activity. The MeterHelper listener drives onTimeKeep.
        timingHelper = StudyTimingHelper.getInstance(httpClient);
        timingHelper.setCallback(this);
        heartbeatHelper = MeterHelper.create(this);
        heartbeatHelper.setListener(this);
    }

    /**
     * 网页地址为空时隐藏webview ,显示无内容页面
     */
    private void loadPage(String pageUrl) {
        // A null or empty URL shows the empty layout; no bridge is added and nothing is loaded.
        if (pageUrl == null || pageUrl.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            flContainer.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            flContainer.setVisibility(View.VISIBLE);
           // The bridge is re-added under the same name AndroidLiveDetail on every call, including
           // each refresh. Page script that calls transmitAndroid passes its URL to UrlRouter
           // together with htmlUrl.
           webView.addJavascriptInterface(new JsBridge() {
                @Override
                @JavascriptInterface
                public void transmitAndroid(final String sourceUrl) {
                    UrlRouter.getInstance().route(htmlUrl, sourceUrl, LiveActivity.this);
                }
            }, "AndroidLiveDetail");
            webView.loadUrl(pageUrl);
            // JSHookAop.loadUrl gets the same view and URL right after the real load; in-page
            // navigations below use the same pairing.
            JSHookAop.loadUrl(webView, pageUrl);
        }
    }

    /**
     * Ids travel as strings here; onCreate parses itemId with Long.parseLong only when sourceType
     * is "1". Example: fromTag 80 gives sourceId = project id, sourceType "4" and openClassTag 80.
     * Because the type is not "1", onCreate ignores the stored itemId.
     */
    public static void startLiveActivity(Context context,String htmlUrl,String courseId,
                                         String itemId,int fromTag,int liveTag){
        Intent intent=new Intent(context,LiveActivity.class);
        // The title travels as an int resource id and is read back with getIntExtra("title", -1).
        intent.putExtra("title",com.zalvodex.guorentong.myapplication.R.string.project_live_reply);
        intent.putExtra("htmlUrl",htmlUrl);
        intent.putExtra("fromTag",fromTag);
        intent.putExtra("liveTag",liveTag);
        LiveTimingParamBean timingParam=new LiveTimingParamBean();
        timingParam.setCourseId(courseId);
        if(fromTag==56){
            timingParam.setSourceId(User.getInstance().getProjectID(context)+"");
            timingParam.setSourceType("1");
            timingParam.setOpenClassTag(56);
            timingParam.setItemId(itemId);
        }else if(fromTag==80){
            //定时器相关的课程id,项目id
            timingParam.setSourceId(User.getInstance().getProjectID(context)+"");
            timingParam.setSourceType("4");
            timingParam.setOpenClassTag(80);
            timingParam.setItemId(itemId);
        }else{
            // Any other fromTag uses the course id as the source id, sourceType "0" and
            // openClassTag 57, and sets no item id.
            timingParam.setSourceId(courseId);
            timingParam.setSourceType("0");
            timingParam.setOpenClassTag(57);
        }
        intent.putExtra("livingTimingParam",timingParam);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        htmlUrl = getIntent().getStringExtra("htmlUrl");
        titleResId = getIntent().getIntExtra("title", -1);
        fromTag = getIntent().getIntExtra("fromTag", 56);
        liveTag=getIntent().getIntExtra("liveTag", 69);
        // Cases 69 and 70 read the same LiveTimingParamBean, and 70 also replaces htmlUrl with a
        // replay URL built from those fields. Case 71 reads a VideoTimingParamBean from a
        // different extra and fetches the project limits.
        switch (liveTag){
            case 69:
                titleText.setVisibility(View.GONE);
                liveTimingParam=getIntent().getParcelableExtra("livingTimingParam");
                courseId=liveTimingParam.getCourseId();
                sourceId=liveTimingParam.getSourceId();
                sourceType=liveTimingParam.getSourceType();
                if(CommonUtils.isEqual(sourceType,"1")){
                    // Only sourceType "1", which startLiveActivity sets for fromTag 56, carries an
                    // item id to parse here.
                    itemId=Long.parseLong(liveTimingParam.getItemId());
                }
                openClassTag=liveTimingParam.getOpenClassTag();
                //初始化计时帮助类
                initHelpers();
                //设置swiperefresh无效
                swipeRefreshLayout.setEnabled(false);
                break;
            case 70:
                titleText.setVisibility(View.GONE);
                liveTimingParam=getIntent().getParcelableExtra("livingTimingParam");
                courseId=liveTimingParam.getCourseId();
                sourceId=liveTimingParam.getSourceId();
                sourceType=liveTimingParam.getSourceType();
                if(CommonUtils.isEqual(sourceType,"1")){
                    itemId=Long.parseLong(liveTimingParam.getItemId());
                }
                openClassTag=liveTimingParam.getOpenClassTag();
                //初始化计时帮助类
                initHelpers();
                //设置swiperefresh无效
                swipeRefreshLayout.setEnabled(false);
                // Built after itemId is settled. For any sourceType other than "1", the item id
                // argument is "0".
                htmlUrl = UrlConfig.getInstance().getLiveReplayUrl(LiveActivity.this,sourceId,courseId,"",String.valueOf(itemId),sourceType);
                break;
            case 71:
                videoTimingParam=getIntent().getParcelableExtra("aiCourseTimingParam");
                courseId=videoTimingParam.getCourseId();
                itemId=videoTimingParam.getItemId();
                segId=videoTimingParam.getSegId();
                openClassTag=videoTimingParam.getOpenClassTag();
                playbackMode=0;

                initHelpers();
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(titleResId);
                swipeRefreshLayout.setEnabled(false);
                // Fills timeLimit and timeLimitType asynchronously; onTimingResult uses whatever
                // values are present when it fires.
                loadProjectParams(User.getInstance().getProjectID(LiveActivity.this),courseId);
                break;
        }
        webView.setChangeStatusListener(new MyWebView.ChangeStatusListener() {
            @Override
            public void onChangeStatus() {
                // While the page sits at scroll position 0, pull-to-refresh is re-enabled even for
                // liveTag 69 and 70, where onCreate turned it off. Only fromTag 71 leaves it
                // untouched.
                if(fromTag != 71) {
                    if (webView.getScrollY() == 0) {
                        swipeRefreshLayout.setEnabled(true);
                    } else {
                        swipeRefreshLayout.setEnabled(false);
                    }
                }
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setDomStorageEnabled(true);

        webView.setMyOnProgressChangListener(new MyWebView.ProgressListener2() {
            @Override
            public void onProgressChanged(WebView webview, int newProgress) {
                LogUtils2.e("myOnProgressChanged", "---------" + newProgress + "----------");
                // Progress 100 stops the spinner that a pull-to-refresh started.
                if (newProgress == 100) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so the page does not display.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("haleyaction://")) {
                    UrlRouter.getInstance().route(htmlUrl, url, LiveActivity.this);

                    return true;
                } else if (url.startsWith("https://") || url.startsWith("http://")) {
                    if (url.contains("/o/tplay")) {
                        UrlRouter.getInstance().route(htmlUrl, url, LiveActivity.this);
                    } else {
                        view.loadUrl(url);
                        JSHookAop.loadUrl(view, url);
                    }
                    return true;
                } else {
                    return true;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Applies the same routing as the string overload when SDK_INT is at least 21;
                // otherwise it returns false and leaves loading to the WebView.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String url = request.getUrl().toString();
                    if (url.startsWith("haleyaction://")) {
                        UrlRouter.getInstance().route(htmlUrl, url, LiveActivity.this);
                        return true;
                    } else if (url.startsWith("https://") || url.startsWith("http://")) {
                        if (url.contains("/o/tplay")) {
                            UrlRouter.getInstance().route(htmlUrl, url, LiveActivity.this);
                        } else {
                            view.loadUrl(url);
                            JSHookAop.loadUrl(view, url);
                        }
                        return true;
                    } else {
                        return true;
                    }
                } else {
                    return false;
                }
            }
        });

        loadPage(htmlUrl);
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        // The synthetic back key-down reaches onKeyDown, which steps back through the WebView
        // history when there is any.
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        // Reloads htmlUrl, which for liveTag 70 is the replay URL computed in onCreate.
        loadPage(htmlUrl);
    }

    @Override
    public void onDestroy() {
        // The WebView is torn down first, then pending requests are cancelled with interruption
        // allowed, which also abandons a running loadProjectParams, then the heartbeat is destroyed
        // and the audio focus that onPause took is abandoned.
        if (webView != null) {
            webView.setWebChromeClient(null);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearCache(true);
            webView.destroy();
        }
        if (httpClient != null) {
            httpClient.cancelAllRequests(true);
        }
        httpClient = null;
        if(heartbeatHelper != null) {
            heartbeatHelper.destroy();
        }
        if(audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
            audioManager = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history; the activity handles it only when no earlier page
        // remains.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    //停止播放音乐
    @Override
    public void onPause() {
        // Requesting transient focus on the music stream asks other audio to pause while the
        // activity is paused. The listener ignores focus changes, and onResume hands the focus
        // back.
        audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        audioFocusListener=new AudioManager.OnAudioFocusChangeListener(){
            @Override
            public void onAudioFocusChange(int focusChange) {
            }
        };
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        // Focus is abandoned only if onPause requested it. Clearing audioManager makes a second
        // onResume skip this step.
        if(audioManager !=null){
            audioManager.abandonAudioFocus(audioFocusListener);
            audioManager = null;
        }
        super.onResume();
        if (webView != null) {
            webView.onResume();
            // resumeTimers restarts JavaScript timers, which are shared by all WebViews in the
            // process.
            webView.resumeTimers();
        }
    }

    private void loadProjectParams(long projectId, String courseId){
        RequestParams params = new RequestParams();
        params.put("projectId" , projectId);
        params.put("courseId" , courseId);
        // addHeader sets these headers on the shared httpClient, so later requests from that
        // client carry them too.
        httpClient.addHeader("u-token" , User.getInstance().getUserToken(LiveActivity.this));
        httpClient.addHeader("User-Agent" , ApiConstants.getAppAgent(this));
        String url = UrlConfig.getInstance().getProjectParamsUrl(LiveActivity.this);
        httpClient.get(url, params, new JsonResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                try {
                    // Responses that arrive after the activity is finishing or destroyed are
                    // ignored.
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    String responseStr = new String(bytes);
                    showNetFailView();
                } catch (Exception e) {
                    showNetFailView();
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    String responseStr = new String(bytes);
                    projectParams = JsonParser.fromJson(responseStr, ProjectParamsResponseBean.class);
                    // If the response has no data object, the call throws inside the try, and
                    // timeLimitType and timeLimit keep their previous values.
                    timeLimitType = projectParams.getData().getTimeLimitType();
                    timeLimit = projectParams.getData().getTimeLimit();

                  } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The heartbeat runs only while the activity is started and only for liveTag 69 and 70.
        // liveTag 71 creates it but never starts it here.
        if (liveTag == 69 || liveTag == 70) {
            heartbeatHelper.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (liveTag == 69 || liveTag == 70) {
            heartbeatHelper.stop();
        }
    }

    @Override
    public void onTimeKeep() {
        LogUtils2.e("onTimeKeep", "onTimeKeep---------------------------------");
        if(liveTag == 69 || liveTag == 70) {
            // Each tick submits the fields read in onCreate; any other liveTag shows a toast
            // instead.
            timingHelper.submitTiming(LiveActivity.this, openClassTag, courseId, sourceId, sourceType, itemId);
        }else{
            CommonUtils.showToast(this,getString(com.zalvodex.guorentong.myapplication.R.string.time_keep_alnormal));
        }
    }

    @Override
    public void onTimingResult(int type, boolean showClockDialog) {
        // Uses the limits fetched by loadProjectParams. For liveTag 69 and 70 these are never
        // fetched, so both stay 0.
        timingHelper.checkTimeLimit(this, timeLimit, timeLimitType);
    }

    @Override
    public void onIntervalReceived(int interval) {
        // The heartbeat stops and the timing helper restarts at the server-supplied interval. The
        // helper is fetched again through getInstance with the current httpClient.
        if (liveTag == 69 || liveTag == 70) {
            heartbeatHelper.stop();
        }
        StudyTimingHelper.getInstance(httpClient).restart(this, interval);
    }

    @Override
    public void onClockIn(ClockInBean log, String phone, String timezone, boolean isCheated) {

    }
}
