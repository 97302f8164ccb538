/*
 * Hosts a course page in a WebView and times how long the user studies it, reporting study
 * progress and clock-ins to the server while the page runs. When fromTag is 71, onCreate reads the
 * course ids from the intent and sets up the study reporters, then requests the project and
 * clock-in settings. The clock-in settings start the on-screen chronometer, whose ticks drive
 * clock-ins by fixed seconds or by interval. Lifecycle callbacks send start, end and heartbeat
 * events, while EventBus messages carry sign-in and countdown state between this activity and the
 * clock-in dialogs. A back press first moves through the WebView history before closing.
 */
package com.zalvodex.guorentong.myapplication.project;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus;
import com.zalvodex.guorentong.myapplication.bean.ClockInBean;
import com.zalvodex.guorentong.myapplication.bean.ClockInStateBean;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.LiveTimingParamBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectClockInDotResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectParamsResponseBean;
import com.zalvodex.guorentong.myapplication.bean.StudyPeriodResponseBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.bean.VideoPlayEvent;
import com.zalvodex.guorentong.myapplication.bean.VideoTimingParamBean;
import com.zalvodex.guorentong.myapplication.project.clockin.BaseClockInDialogFragment;
import com.zalvodex.guorentong.myapplication.project.clockin.ClockInUtils;
import com.zalvodex.guorentong.myapplication.project.mandatoryNotice.StudyPeriodViewModel;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.AddCoursewareMemTimeViewModel;
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.UpdateUserInfoUtils;
import com.zalvodex.guorentong.myapplication.util.lifecycle.FullLifecycleObserverAdapter;
import com.zalvodex.guorentong.myapplication.widget.MyLifeChronometer;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

import api.ApiResponse;

import bridge.JsBridge;

import app.clockin.DialogHost;

import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import countdown.CountdownTimer;

import app.util.JsonParser;
import util.VideoEventReporter;
import app.util.UrlRouter;
import app.util.ObsUploader;
import app.util.LogUtils2;
import util.LoginChecker;
import app.util.MeterHelper;
import util.StudyReporter;
import app.util.CommonUtils;
import app.util.UrlConfig;

import org.greenrobot.eventbus.EventBus;

/**
 * The annotation marks this activity for EventBus registration, which onEvent needs to receive
 * sign-in state. The activity implements the reporter, meter and countdown listener interfaces
 * itself, so each helper calls back into this instance.
 */
@BindEventBus
public class ICourseActivity extends BaseLoadingActivity
        implements StudyReporter.StudyListener, MeterHelper.TimeKeepListener,
        DialogHost, StudyReporter.TimeKeepListener
        , ClockInUtils.CountdownListener {

    public MyWebView webView;
    public String htmlUrl;
    /**
     * Timing parameters from the intent extra "aiCourseTimingParam", which supply courseId,
     * itemId, segId and openClassTag; they are read only when fromTag is 71.
     */
    public VideoTimingParamBean timingParam;
    public long itemId;
    /**
     * Set to 0 in the fromTag 71 branch and sent unchanged with every clock-in and time-keep
     * report.
     */
    public int clockInState;
    /**
     * 学习计时
     */
    public MyLifeChronometer chronometer;
    /**
     * Read from the intent with 71 as the default, so a missing extra takes the full timing and
     * reporting path.
     */
    public int fromTag;

    public String courseId;
    /**
     * Numeric form of courseId, left at -1 when the id is empty or not a number. Start, pause and
     * end events are sent only while it is above 0.
     */
    public long courseIdLong = -1L;
    public long segId;
    public long projectId;
    /**
     * Passed to titleText.setText as an int, so it is treated as a string resource id.
     */
    public int title;
    public int openClassTag;
    public String courseType;
    public LiveTimingParamBean liveTimingParam;

    public String courseName;
    public long courseDuration;
    public MeterHelper studyMonitor;
    public RelativeLayout emptyLayout;
    public FrameLayout containerLayout;
    public TextView emptyDetailText;
    public String liveUrl;

    public StudyReporter studyReporter;
    public int eventState;
    public String eventId;

    public AudioManager audioManager;
    public AudioManager.OnAudioFocusChangeListener audioFocusListener;
    public ProjectParamsResponseBean projectParams;


    public StudyPeriodViewModel studyPeriodViewModel;
    public AddCoursewareMemTimeViewModel memTimeViewModel;

    public int timeLimitType;
    /**
     * -1 until the project params request succeeds; it is sent with every clock event and
     * time-keep report.
     */
    public int timeLimit = -1;
    public boolean hasClockedIn = false;
    /**
     * Elapsed study time in milliseconds, restored from the "ChronometerBase" key that
     * onSaveInstanceState writes.
     */
    public long elapsedTime = 0;
    public String pendingUrl;
    public String logTag = "ICourseActivity";

    /**
     * 点位打卡相关参数 时间单位"秒"
     */
    public int currentHotspotSec;
    public List<Integer> clockInList;//点位列表
    public ProjectClockInDotResponseBean clockInDotResponse;
    public BaseClockInDialogFragment clockInDialog;
    public int clockInType;
    /**
     * Dialog countdown length from the clock-in settings, passed to ClockInUtils when a clock-in
     * is submitted.
     */
    public int clockInCountDown;
    /**
     * When 1, a failed clock-in, or one with no matching dot, pauses the page and shows a dialog
     * that blocks it.
     */
    public int forceClock;
    public int clockInNum;
    public int clockInRule;
    public String clockInRemark;
    /**
     * When 0, time-keep reports send clockInRule and the true flag; any other value sends -1 and
     * false.
     */
    public int clockIn;
    public int clockInTiming;//时间打卡，每隔多少分钟触发一次打卡


    @Override
    public int getContentLayoutId() {
        return com.zalvodex.guorentong.myapplication.R.layout.activity_icourse;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The value must be read before super.onCreate runs, because the call below passes
            // null instead of the bundle.
            elapsedTime = savedInstanceState.getLong("ChronometerBase", 0);
        }
        LogUtils2.e("elapsedTime", "elapsedTime------" + elapsedTime);

        //不恢复系统保存的状态
        super.onCreate(null);
        // Must run before any use of chronometer, webView or the layouts, since it is the only
        // place those fields get their values.
        initViews();

        htmlUrl = getIntent().getStringExtra("htmlUrl");
        title = getIntent().getIntExtra("title", -1);
        courseType = getIntent().getStringExtra("type");
        courseName = getIntent().getStringExtra("courseName");
        String courseDurationStr = getIntent().getStringExtra("courseDuration");
        // Long.parseLong needs a numeric "courseDuration" string extra; the value is passed as the
        // duration in every VideoPlayEvent.
        courseDuration = Long.parseLong(courseDurationStr);
        if (courseName == null) {
            courseName = "";
        }

        fromTag = getIntent().getIntExtra("fromTag", 71);
        projectId = User.getInstance().getProjectID(this);

        ObsUploader.getInstance().initClient();
        ClockInUtils.getInstance(this);
        chronometer.setElapsedTime(elapsedTime);

        initViewModels();
        // The chronometer asks this listener before it resumes counting, so study time stays
        // paused while a clock-in dialog is on screen.
        chronometer.setResumeChronometerConditionListener(new MyLifeChronometer.ResumeConditionListener() {
            @Override
            public boolean canResume() {
                FragmentManager fm = getSupportFragmentManager();
                //目前没有弹打卡窗则可以开启计时
                List<Fragment> fragments = fm.getFragments();
                int size = fragments.size();
                //没有fragment
                if (size == 0) {
                    return true;
                }
                //是否有打卡窗
                int hasClockInDialog = 0;
                // Counts each BaseClockInDialogFragment whose dialog is showing. For example, one
                // visible clock-in dialog among three fragments gives a count of 1, and canResume
                // returns false.
                for (int i = size - 1; i >= 0; i--) {
                    Fragment tempFrag = fragments.get(i);
                    if (tempFrag instanceof BaseClockInDialogFragment) {
                        if (((BaseClockInDialogFragment) tempFrag).getDialog() != null) {
                            Dialog clockInDialog = ((BaseClockInDialogFragment) tempFrag).getDialog();
                            boolean showing = clockInDialog.isShowing();
                            if (showing) {
                                hasClockInDialog++;
                            }
                        }
                    }
                }

                if (hasClockInDialog != 0) {
                    return false;
                }
                return true;
            }
        });
        // Ties ClockInUtils to this activity's lifecycle through the adapter, so it gets the
        // lifecycle events as they happen.
        getLifecycle().addObserver(new FullLifecycleObserverAdapter(this, ClockInUtils.getInstance(this)));
        if (fromTag == 71) {
            timingParam = getIntent().getParcelableExtra("aiCourseTimingParam");
            courseId = timingParam.getCourseId();
            if (!CommonUtils.isEmpty(courseId)) {
                courseIdLong = -1L;
                try {
                    // A non-numeric id throws here, and the catch keeps courseIdLong at -1, which
                    // turns off the numeric event reports.
                    courseIdLong = Long.valueOf(courseId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            itemId = timingParam.getItemId();
            segId = timingParam.getSegId();
            openClassTag = timingParam.getOpenClassTag();
            clockInState = 0;
            //上报时长
            initStudyHelpers();

            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
            swipeRefreshLayout.setEnabled(false);
            // One request delivers two callbacks: onClockInConfig fills the clock-in fields and
            // starts the chronometer, and onSuccess fills the time limits and uploads user info.
            ClockInUtils.getInstance(this).requestProjectParams(User.getInstance().getProjectID(this), courseId, new ClockInUtils.ProjectParamsCallback() {
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable t) {
                    try {
                        // Skips the failure view when the callback arrives after the activity has
                        // begun finishing or has been destroyed.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        String errorStr = new String(errorResponse);
                        showNetFailView();
                    } catch (Exception e) {
                        showNetFailView();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onClockInConfig(ClockInBean clockInBean) {
                    clockIn = clockInBean.getmClockIn();
                    clockInNum = clockInBean.getmClockInNum();
                    clockInType = clockInBean.getmClockInType();
                    clockInCountDown = clockInBean.getmClockInCountDown();
                    clockInTiming = clockInBean.getmClockInTiming();
                    forceClock = clockInBean.getmForceClock();
                    clockInRule = clockInBean.getmClockInRule();
                    clockInList = clockInBean.getmICourseClockInList();
                    // The chronometer tick listener is installed only here, so no clock-in checks
                    // run until the clock-in settings arrive.
                    initChronometer();
                }

                @Override
                public void onSuccess(String projectParamsStr) {
                    projectParams = JsonParser.fromJson(projectParamsStr, ProjectParamsResponseBean.class);
                    timeLimitType = projectParams.getData().getTimeLimitType();
                    // Replaces the initial -1 of timeLimit; reports sent before this callback
                    // carry -1.
                    timeLimit = projectParams.getData().getTimeLimit();
                    String characteristic = projectParams.getData().getCharacteristic();
                    if (characteristic == null) {
                        characteristic = "";
                    }
                    UpdateUserInfoUtils.getInstance().uploadUserInfoForProject(ICourseActivity.this, characteristic, User.getInstance().getProjectID(ICourseActivity.this) + "", courseName);
                }
            });

        }
        // Pull-to-refresh is turned on only when the page is scrolled to the top, and only for
        // fromTag values other than 71, which keep it off.
        webView.setChangeStatusListener(new MyWebView.ChangeStatusListener() {
            @Override
            public void onChangeStatus() {
                if (fromTag == 71) {
                    //此类型不支持下拉刷新
                } else {
                    if (webView.getScrollY() == 0) {
                        swipeRefreshLayout.setEnabled(true);
                    } else {
                        swipeRefreshLayout.setEnabled(false);
                    }
                }
            }
        });

        WebSettings setting = webView.getSettings();
        // JavaScript is needed for the AndroidLiveDetail bridge added in loadPage, while all
        // file-URL access stays turned off.
        setting.setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        setting.setUseWideViewPort(false);

        setting.setDomStorageEnabled(true);

        webView.setMyOnProgressChangListener(new MyWebView.ProgressListener2() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                LogUtils2.e("myOnProgressChanged", "---------" + newProgress + "----------");
                if (newProgress == 100) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancels the load on every SSL error, so pages with certificate problems are
                // never shown.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("haleyaction://")) {
                    UrlRouter.getInstance().route(htmlUrl, url, ICourseActivity.this);
                    return false;
                } else if (url.startsWith("https://") || url.startsWith("http://")) {
                    // HTTP(S) links containing "/o/tplay" are handed to UrlRouter instead of
                    // loading. Other HTTP(S) links load in this same WebView, and any other scheme
                    // is consumed without loading.
                    if (url.contains("/o/tplay")) {
                        UrlRouter.getInstance().route(htmlUrl, url, ICourseActivity.this);
                    } else {
                        view.loadUrl(url);
                        JSHookAop.loadUrl(view, url);
                    }
                    return true;
                }
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String url = request.getUrl().toString();
                    if (url.startsWith("haleyaction://")) {
                        UrlRouter.getInstance().route(htmlUrl, url, ICourseActivity.this);
                        return true;
                    } else if (url.startsWith("https://") || url.startsWith("http://")) {
                        if (url.contains("/o/tplay")) {
                            UrlRouter.getInstance().route(htmlUrl, url, ICourseActivity.this);
                        } else {
                            view.loadUrl(url);
                            JSHookAop.loadUrl(view, url);
                        }
                        return true;
                    } else {
                        return true;
                    }
                }
                return false;
            }
        });

        loadPage(htmlUrl);
    }

    private void initViews() {
        containerLayout = (FrameLayout) findViewById(R.id.fl_container);
        chronometer = (MyLifeChronometer) findViewById(R.id.record_time);
        webView = (MyWebView) findViewById(com.zalvodex.guorentong.buildingedu.R.id.mwv);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty);
        emptyDetailText = (TextView) findViewById(R.id.tv_empty_detail);
    }

    @Override
    public BaseClockInDialogFragment getClockInDialog() {
        return clockInDialog;
    }

    @Override
    public void setClockInDialog(BaseClockInDialogFragment clockInDialog) {
        this.clockInDialog = clockInDialog;
    }

    public int currHotspotSec;

    /**
     * * 卡点时间单位：秒
     */
    public void checkClockInTrigger() {
        // With rule 0, a clock-in fires when the current second is one of the listed points. For
        // example, the list [300, 900] fires at seconds 300 and 900, and second 0 never fires.
        if (clockInRule == 0) {//0:卡点打卡、1:时间打卡
            if (clockInList != null && clockInList.size() > 0) {//设置了时间点
                boolean contains = clockInList.contains(currentHotspotSec);
                if (contains && currentHotspotSec > 0) {
                    performClockIn();
                }
            }
        } else {
            //时间打卡
            LogUtils2.e("ICourseActivity", "mClockInTiming * 60----" + clockInTiming * 60 + "----currHotspotSec % (mClockInTiming * 60)----" + (currentHotspotSec % (clockInTiming * 60)));
            // Interval rule: clockInTiming is in minutes. For 5 the period is 300 seconds, so a
            // clock-in fires at 300, 600 and so on. The value must be nonzero, because it is the
            // divisor.
            if (currentHotspotSec % (clockInTiming * 60) == 0 && currentHotspotSec > 0) {
                performClockIn();
            }
        }
    }

    @Override
    public void onTick(int clockInSecCountDown) {
        LogUtils2.e("onEvent", "onClockInTime----" + clockInSecCountDown);
        // Sends the remaining countdown seconds over EventBus as message type 12 for subscribers
        // such as the clock-in dialog.
        EventMessage<Integer> countdownMessage = new EventMessage<>(12, clockInSecCountDown);
        EventBus.getDefault().post(countdownMessage);
    }

    @Override
    public void onFinish() {
        // Sends message type 13 with true when the clock-in countdown ends.
        EventMessage cancelMsg = new EventMessage<>(13, true);
        EventBus.getDefault().post(cancelMsg);
    }

    public MyLifeChronometer getChronometer() {
        return chronometer;
    }

    private void initChronometer() {
        // Registering the chronometer as a lifecycle observer lets it react to activity lifecycle
        // changes once the clock-in settings have loaded.
        getLifecycle().addObserver(chronometer);
        chronometer.setFormat("%s");

        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                LogUtils2.e("initChronometer", "start111111111111111");
                // Truncates to whole seconds. For example, 125,900 ms since the base gives
                // currentHotspotSec 125, and the check runs on that value each tick.
                long time = SystemClock.elapsedRealtime() - chronometer.getBase();
                long difference = time / 1000;
                LogUtils2.e("initChronometer", "difference---" + difference);
                currentHotspotSec = (int) (difference);
                checkClockInTrigger();
            }
        });
    }

    private void initStudyHelpers() {
        // The reporter is a shared instance built on this activity's httpClient. This activity
        // registers as its study, time-keep and keep-alive listener.
        studyReporter = StudyReporter.getInstance(httpClient);
        studyReporter.addStudyListener(this);
        studyReporter.addTimeKeepListener(this);
        studyMonitor = MeterHelper.create(this);
        studyMonitor.setListener(this);
        studyReporter.addKeepAliveListener(this);
    }

    @Override
    public void onStudyStart() {
        // Resumes the study timer, then sends a start event and a "studyBegin" clock event when
        // the course id is numeric.
        chronometer.resumeMeter();
        if (courseIdLong > 0) {
            VideoPlayEvent startEvent;
            // openClassTag 68 sends type "video" with projectId, segId and itemId. Any other value
            // sends "open_video" with those three set to null. The same split repeats in the other
            // event builders below.
            if (openClassTag == 68) {
                startEvent = new VideoPlayEvent("play",
                        "start", courseIdLong, "video", courseType, 0L, -1L, null, projectId, segId, itemId, 0L, courseDuration, -1);
            } else {
                startEvent = new VideoPlayEvent("play",
                        "start", courseIdLong, "open_video", courseType, 0L, -1L, null, null, null, null, 0L, courseDuration, -1);
            }
            studyReporter.reportClockEvent(ICourseActivity.this, openClassTag, courseId, itemId, segId, 0L, -1L,
                    false, User.getInstance().getProjectID(this), timeLimit, "studyBegin");

            VideoEventReporter.getInstance().report(startEvent);
        }
    }

    @Override
    public void onStudyPause(int reason, boolean qrCodeErr) {
        // The pause report runs whether or not the course id is numeric. Only the play event and
        // the "studyPause" clock event depend on courseIdLong.
        chronometer.pauseMeter();
        studyReporter.reportStudyPause(this, timeLimit, timeLimitType);
        if (courseIdLong > 0) {
            VideoPlayEvent pauseEvent;
            if (openClassTag == 68) {
                pauseEvent = new VideoPlayEvent("play",
                        "pause", courseIdLong, "video", courseType, 0L, -1L, null, projectId, segId, itemId, 0L, courseDuration, -1);
            } else {
                pauseEvent = new VideoPlayEvent("play",
                        "pause", courseIdLong, "open_video", courseType, 0L, -1L, null, null, null, null, 0L, courseDuration, -1);

            }
            studyReporter.reportClockEvent(ICourseActivity.this, openClassTag, courseId, itemId, segId, 0L, -1L,
                    false, User.getInstance().getProjectID(this), timeLimit, "studyPause");

            VideoEventReporter.getInstance().report(pauseEvent);
        }
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        // Simulates a back key press, so the bar's back button follows the same WebView-history
        // logic as onKeyDown.
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }


    public void performClockIn() {
        // Stops the study timer before submitting, so time does not build up while the clock-in is
        // in progress.
        chronometer.pauseMeter();
        // Sends the current second as the clock-in position, together with the configured type and
        // countdown.
        ClockInUtils.getInstance(this).submitCourseClockInDot(projectId + "", courseId, clockInState + "",
                currentHotspotSec, 1, clockInRemark, clockInType, clockInCountDown, this, new ClockInUtils.ClockInCallback() {
                    @Override
                    public void onClockInDot() {
                    }

                    @Override
                    public void onFailure() {
                        if (forceClock == 1) {
                            // When forceClock is 1, the page is paused and the failure dialog
                            // blocks further study until the user retries or leaves.
                            webView.onPause();
                            showCheckInFailedDialog();
                        }
                    }

                    @Override
                    public void onNoClockInDot() {
                        if (forceClock == 1) {
                            webView.onPause();
                            showCheckInFailedDialog();
                        }
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every return to the foreground when fromTag is 71: it restarts monitoring, sends
        // start events and restarts the heartbeat.
        if (fromTag == 71) {
            studyMonitor.start();
            //上课
            if (courseIdLong > 0) {
                VideoPlayEvent playStartEvent;
                if (openClassTag == 68) {
                    playStartEvent = new VideoPlayEvent("play",
                            "start", courseIdLong, "video", courseType, 0L, -1L, null, projectId, segId, itemId, 0L, courseDuration, -1);

                } else {
                    playStartEvent = new VideoPlayEvent("play",
                            "start", courseIdLong, "open_video", courseType, 0L, -1L, null, null, null, null, 0L, courseDuration, -1);
                }
                VideoEventReporter.getInstance().report(playStartEvent);

                studyReporter.reportClockEvent(ICourseActivity.this, openClassTag, courseId, itemId, segId, 0L, -1L,
                        false, User.getInstance().getProjectID(this), timeLimit, "studyBegin");
            }
            startHeartbeat();
        }
    }

    private void startHeartbeat() {
        // The shared CountdownTimer instance is stopped before it starts, because onStart can run
        // many times in this activity's life.
        CountdownTimer.instance.stop();
        CountdownTimer.instance.start(ICourseActivity.this, () -> {
            //心跳上报
            LogUtils2.e(logTag, "countDownlite111: -----");
            // The check requires only a non-empty courseId. A non-numeric id still sends a
            // heartbeat, with course id -1, unlike the play events, which need courseIdLong above
            // 0.
            if (!CommonUtils.isEmpty(courseId)) {
                VideoPlayEvent heartBeatEvent;
                long courseIdLong = -1;
                try {
                    courseIdLong = Long.valueOf(courseId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (openClassTag == 68) {
                    heartBeatEvent = new VideoPlayEvent("heartbeat",
                            null, courseIdLong, "video", courseType, 0L, -1L, null, projectId, segId, itemId, 0L, courseDuration, -1);
                } else {
                    heartBeatEvent = new VideoPlayEvent("heartbeat",
                            null, courseIdLong, "open_video", courseType, 0L, -1L, null, null, null, null, 0L, courseDuration, -1);
                }
                VideoEventReporter.getInstance().report(heartBeatEvent);
            }
            return null;
        }, null, () -> {
            return null;
        });
    }

    @Override
    public void onResume() {
        // Releases the audio focus taken in onPause. The manager is cleared, so onDestroy does not
        // release it twice.
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
            audioManager = null;
        }
        super.onResume();
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
    }


    @Override
    public void onPause() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {

            }
        };

        // Requests transient audio focus with a listener that does nothing while the activity is
        // paused. onResume or onDestroy gives it back.
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops monitoring and the heartbeat for fromTag 71, 69 or 70. Only the 71 path sets
        // courseIdLong, so the end events are sent only for fromTag 71.
        if (fromTag == 71 || fromTag == 69
                || fromTag == 70) {
            if (studyMonitor != null) {
                studyMonitor.stop();
            }
            CountdownTimer.instance.stop();
            //下课
            if (courseIdLong > 0) {
                VideoPlayEvent endEvent;
                if (openClassTag == 68) {
                    endEvent = new VideoPlayEvent("play",
                            "end", courseIdLong, "video", courseType, 0L, -1L, null, projectId, segId, itemId, 0L, courseDuration, -1);
                } else {
                    endEvent = new VideoPlayEvent("play",
                            "end", courseIdLong, "open_video", courseType, 0L, -1L, null, null, null, null, 0L, courseDuration, -1);
                }
                VideoEventReporter.getInstance().report(endEvent);

                studyReporter.reportClockEvent(ICourseActivity.this, openClassTag, courseId, itemId, segId, 0L, -1L,
                        false, User.getInstance().getProjectID(this), timeLimit, "studyEnd");
            }
        }
    }

    @Override
    public void onTimeKeep() {
        LogUtils2.e("onTimeKeep", "onTimeKeep---------------------------------");
        if (fromTag == 71) {
            // With clockIn 0, the report carries clockInRule and the true flag. Otherwise it sends
            // -1 and false, with the same course ids.
            if (clockIn == 0) {
                studyReporter.reportTimeKeep(this, openClassTag, -1L, itemId, courseId, segId, clockInState,
                        false, timeLimit, true, "study", -1L, clockInRule);
            } else {
                studyReporter.reportTimeKeep(this, openClassTag, -1L, itemId, courseId, segId, clockInState,
                        false, timeLimit, false, "study", -1L, -1);
            }
        } else {
            // The time-keep callback is expected only for fromTag 71; any other value shows a
            // warning toast instead of reporting.
            CommonUtils.showToast(this, getString(R.string.time_keep_alnormal));
        }
    }

    @Override
    public void onClockInResult(ClockInBean clockInBean, String activityId, String activityType, boolean firstRequest) {
        long time = SystemClock.elapsedRealtime() - chronometer.getBase();
        long difference = time / 1000;

        // Schedules the clock-in dialog from the returned rule, type and countdown, along with the
        // activity id and type, using this activity as the host.
        ClockInUtils.getInstance(this).scheduleClockInDialog(clockInBean.getmClockInRule(), clockInBean.getmClockInType(), activityType, activityId, clockInBean.getmClockInCountDown(), true, ICourseActivity.this);
    }

    @Override
    public void onKeepAliveResult(int duration) {
        if (fromTag == 71) {
            // studyMonitor exists only for fromTag 71. The heartbeat stops either way before the
            // keep-alive duration is reported.
            studyMonitor.stop();
        }
        CountdownTimer.instance.stop();
        StudyReporter.getInstance(httpClient).reportKeepAlive(this, duration);
    }

    @Override
    public void pauseVideoIfPlaying() {
        // Pauses the video player held by the WebView, and only when it is already playing.
        if (webView.getmIVideo().isPlaying()) {
            webView.getmIVideo().pause();
        }
    }


    public CustomBVideoDialog.VideoDialogBuilder videoDialogBuilder;
    public CustomBVideoDialog videoDialog;

    private void showCheckInFailedDialog() {
        // Dismisses any earlier failure dialog first, so at most one is on screen.
        if (videoDialog != null) {
            videoDialog.dismiss();
        }
        videoDialogBuilder = new CustomBVideoDialog.VideoDialogBuilder(this);
        videoDialogBuilder.setTitle(getString(R.string.check_in_failed)); //设置提示信息
        videoDialogBuilder.setPositiveButton(getString(R.string.refresh), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The refresh button runs the trigger check again with the unchanged
                // currentHotspotSec. If that second still matches a clock-in point or interval,
                // another submission is sent.
                checkClockInTrigger();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);

            }
        });
        videoDialogBuilder.setNegativeButton(getString(R.string.close_page), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);

            }
        });
        videoDialog = videoDialogBuilder.create(0);
        // Touching outside does not close the dialog, so the user must pick refresh or close.
        videoDialog.setCanceledOnTouchOutside(false);
        videoDialog.show();
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the chronometer's elapsed time under the key that onCreate reads back. It is saved
        // in place of a base value, since elapsedRealtime bases do not survive a process restart.
        outState.putLong("ChronometerBase", chronometer.getElapsedTime());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Turns off JavaScript and clears the cache before destroying the WebView, so no
            // bridge calls run on a destroyed view.
            webView.setWebChromeClient(null);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearCache(true);

            webView.destroy();
        }
        if (httpClient != null) {
            // Cancels pending requests, then clears the field so no late callback can issue new
            // requests through it.
            httpClient.cancelAllRequests(true);
        }
        httpClient = null;
        if (studyMonitor != null) {
            studyMonitor.destroy();
        }
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
            audioManager = null;
        }
        chronometer.stop();
        super.onDestroy();
    }

    @SuppressLint("NewApi")
    private void submitClockIn() {
        // The request runs only after the login check passes. It first closes any open clock-in
        // dialog and then sends the current time in milliseconds.
        LoginChecker.Callback.check(this, new LoginChecker.Callback() {
            @Override
            public void onChecked() {

                if (clockInDialog != null) {
                    clockInDialog.dismiss();
                }
                String userId = User.getInstance().getId(ICourseActivity.this);
                long nowTime = System.currentTimeMillis();
                String addCoursewareMemTimeUrl = UrlConfig.getInstance().getAddCoursewareMemTimeUrl(ICourseActivity.this);
                memTimeViewModel.requestAddCourseware(addCoursewareMemTimeUrl, userId, courseId, "", 1, nowTime, 2);
            }
        });
    }

    /**
     * 法定学时接口数据加载
     */
    private void initViewModels() {

        //法定学时数据加载
        String studyPeriodUrl = UrlConfig.getInstance().getStudyPeriodUrl(this);
        studyPeriodViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(StudyPeriodViewModel.class);
        // The study period request starts here, and the result comes back through the observer
        // below, tied to this activity's lifecycle.
        studyPeriodViewModel.requestStudyPeriod(studyPeriodUrl, User.getInstance().getProjectID(this));
        studyPeriodViewModel.getGetStudyPeriod().observe(this, new Observer<StudyPeriodResponseBean>() {
            @Override
            public void onChanged(StudyPeriodResponseBean response) {
                long nowTime = System.currentTimeMillis();
                Long time = response.getData().getTime();
                if (time == null) {
                    return;
                }
                // Compares the server time with the device clock. A server time more than 60 s
                // ahead triggers submitClockIn, and so does one more than 300 s behind. For
                // example, 90 s ahead gives 90000 > 60000, so it submits; equal times submit
                // nothing.
                if (time > nowTime) {//时间差大于1分钟时提交
                    long offset = time - nowTime;
                    if (offset > 60 * 1000) {
                        submitClockIn();
                    }
                } else if (time < nowTime) {//时间差大于5分钟时提交
                    long offset = nowTime - time;
                    if (offset > 5 * 60 * 1000) {
                        submitClockIn();
                    }
                }
            }
        });
        studyPeriodViewModel.getGetStudyPeriodResult().observe(this, new Observer<ApiResponse>() {
            @Override
            public void onChanged(ApiResponse apiResponse) {
            }
        });


        memTimeViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(AddCoursewareMemTimeViewModel.class);
        memTimeViewModel.getResponseLiveData().observe(this, new Observer<ApiResponse>() {
            @Override
            public void onChanged(ApiResponse response) {
            }
        });
        memTimeViewModel.getMessageLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String errorMsg) {
            }
        });
    }

    private void reportSignIn(int reportState, String id) {
        if (!CommonUtils.isEmpty(courseId)) {
            long courseIdLong = -1;
            try {
                courseIdLong = Long.valueOf(courseId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            long signInId = -1;
            // A non-empty id must be numeric, since parseLong throws on any other value. An empty
            // id sends -1 as the sign-in id.
            if (!CommonUtils.isEmpty(id)) {
                signInId = Long.parseLong(id);
            }
            VideoPlayEvent signInEvent;
            // State 1 sends a sign-in start event and a "clockBegin" event, and state 0 sends an
            // end event and a "clockEnd" event. Any other state sends nothing.
            if (reportState == 1) {

                signInEvent = new VideoPlayEvent("signin",
                        "start", courseIdLong, "video", courseType, 0L, -1L, signInId, projectId, segId, itemId, 0L, courseDuration, -1);
                VideoEventReporter.getInstance().report(signInEvent);
                studyReporter.reportClockEvent(ICourseActivity.this, openClassTag, courseId, itemId, segId, 0L, -1L,
                        false, User.getInstance().getProjectID(this), timeLimit, "clockBegin");
            } else if (reportState == 0) {
                signInEvent = new VideoPlayEvent("signin",
                        "end", courseIdLong, "video", courseType, 0L, -1L, signInId, projectId, segId, itemId, 0L, courseDuration, -1);
                VideoEventReporter.getInstance().report(signInEvent);
                studyReporter.reportClockEvent(ICourseActivity.this, openClassTag, courseId, itemId, segId, 0L, -1L,
                        false, User.getInstance().getProjectID(this), timeLimit, "clockEnd");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage message) {
        // Type 44 carries a ClockInStateBean with a state and id. Type 45 carries only an int that
        // replaces the state and reuses the last id, so it is reported only when it equals 0 or 1.
        if (message.getEventType() == 44) {
            ClockInStateBean stateData = (ClockInStateBean) message.getData();
            eventState = stateData.getState();
            eventId = stateData.getId();
            if (openClassTag == 68) {
                reportSignIn(eventState, eventId);
            }
        } else if (message.getEventType() == 45) {
            int countDown = (int) message.getData();
            eventState = countDown;
            if (openClassTag == 68) {
                reportSignIn(eventState, eventId);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first steps through the WebView history. At the first page it calls finish and
            // still passes the key to the superclass.
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Reloads the same URL from the intent, which also adds the JavaScript bridge again under
        // the same name.
        loadPage(htmlUrl);
    }

    private void loadPage(String htmlUrl) {
        if (htmlUrl != null && !htmlUrl.isEmpty()) {
            emptyLayout.setVisibility(View.GONE);
            containerLayout.setVisibility(View.VISIBLE);
            // Exposes a bridge named "AndroidLiveDetail" to page scripts. Each transmitAndroid
            // call passes its JSON string, along with the page URL, to UrlRouter.
            webView.addJavascriptInterface(new JsBridge() {
                @Override
                @JavascriptInterface
                public void transmitAndroid(String paramJson) {
                    UrlRouter.getInstance().route(ICourseActivity.this.htmlUrl, paramJson, ICourseActivity.this);
                }
            }, "AndroidLiveDetail");
            webView.loadUrl(htmlUrl);
            JSHookAop.loadUrl(webView, htmlUrl);
        } else {
            // A null or empty URL shows the empty layout instead of the WebView container.
            emptyLayout.setVisibility(View.VISIBLE);
            containerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils2.e("onConfigurationChanged", "--newConfig--" + newConfig.orientation);
        // After a rotation or other configuration change, asks ClockInUtils to show the current
        // clock-in dialog again for the new configuration.
        ClockInUtils.getInstance(this).reshowDialog(ICourseActivity.this, clockInDialog);
    }

}
