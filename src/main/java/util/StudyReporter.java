package util;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.bean.ClockInBean;
import com.zalvodex.guorentong.myapplication.bean.StudyTimingResponseBean;
import com.zalvodex.guorentong.myapplication.bean.User;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

import app.util.CommonUtils;
import app.util.JsonParser;
import app.util.LoginDialogHelper;
import app.util.ResponseParser;
import app.util.UrlConfig;
import callback.JsonResponseHandler;
import config.TimeLimitDialogHelper;

/**
 * Records the study time of a web courseware. reportClockEvent sends one study event (begin,
 * pause, end, clock-in begin and end) to the course's study progress; reportTimeKeep first checks
 * that the login still holds, then sends a minute of study ("study"). The server's answer may ask
 * for a clock-in (TimeKeepListener.onClockInResult) or say that the project's time limit is
 * reached (StudyListener.onStudyPause, then reportStudyPause shows the limit and continuing calls
 * onStudyStart); a login that no longer holds is handed to onKeepAliveResult with its code, and
 * reportKeepAlive shows the login dialog for it.
 */
public class StudyReporter {
    /** The reason onStudyPause gives when the project's study time limit is reached. */
    public static final int PAUSE_TIME_LIMIT = 1;

    public interface StudyListener {
        void onStudyStart();

        void onStudyPause(int reason, boolean qrCodeErr);
    }

    public interface TimeKeepListener {
        void onClockInResult(ClockInBean clockInBean, String activityId, String activityType, boolean firstRequest);

        void onKeepAliveResult(int duration);
    }

    private static StudyReporter instance;

    private AsyncHttpClient httpClient;
    private final List<StudyListener> studyListeners = new ArrayList<>();
    private final List<TimeKeepListener> timeKeepListeners = new ArrayList<>();
    private final List<TimeKeepListener> keepAliveListeners = new ArrayList<>();
    private boolean limitReached;
    private boolean limitShown;
    private boolean firstClockIn = true;

    public static synchronized StudyReporter getInstance(AsyncHttpClient httpClient) {
        if (instance == null) {
            instance = new StudyReporter();
        }
        if (httpClient != null) {
            instance.httpClient = httpClient;
        }
        return instance;
    }

    public void addStudyListener(StudyListener listener) {
        studyListeners.clear();
        studyListeners.add(listener);
        limitReached = false;
        limitShown = false;
        firstClockIn = true;
    }

    public void addTimeKeepListener(TimeKeepListener listener) {
        timeKeepListeners.clear();
        timeKeepListeners.add(listener);
    }

    public void addKeepAliveListener(TimeKeepListener listener) {
        keepAliveListeners.clear();
        keepAliveListeners.add(listener);
    }

    private RequestParams timing(int openClassTag, long videoId, long itemId, String courseId, long segId,
                                 boolean isFinish, int timeLimit, String eventType, long clockInDot, int clockInRule) {
        RequestParams params = new RequestParams();
        params.put("openClassTag", openClassTag);
        params.put("courseId", courseId);
        params.put("itemId", itemId);
        params.put("segId", segId);
        params.put("videoId", videoId);
        params.put("isFinish", isFinish);
        params.put("timeLimit", timeLimit);
        params.put("eventType", eventType);
        if (clockInDot != -1L) {
            params.put("clockInDot", clockInDot);
        }
        if (clockInRule != -1) {
            params.put("clockInRule", clockInRule);
        }
        return params;
    }

    /** Sends one study event as it happens; the answer is not needed. */
    public void reportClockEvent(Activity activity, int openClassTag, String courseId, long itemId, long segId,
                                 long videoId, long clockInDot, boolean isFinish, long projectId, int timeLimit,
                                 String eventType) {
        RequestParams params = timing(openClassTag, videoId, itemId, courseId, segId, isFinish, timeLimit, eventType, clockInDot, -1);
        params.put("sourceId", projectId);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(activity));
        httpClient.post(UrlConfig.getInstance().getCourseStudyProgressUrl(activity), params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    /**
     * Sends a minute of study once the login is confirmed. clockIn says whether the project's
     * clock-in is on, so that the answer may ask for one.
     */
    public void reportTimeKeep(final Activity activity, int openClassTag, long videoId, long itemId, String courseId,
                               long segId, int clockInState, boolean isFinish, final int timeLimit, final boolean clockIn,
                               String eventType, long clockInDot, int clockInRule) {
        final RequestParams params = timing(openClassTag, videoId, itemId, courseId, segId, isFinish, timeLimit, eventType, clockInDot, clockInRule);
        params.put("sourceId", User.getInstance().getProjectID(activity));
        params.put("clockInState", clockInState);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(activity));
        httpClient.get(UrlConfig.getInstance().getCheckLoginStatusUrl(activity), new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                int code = ResponseParser.getCode(new String(responseBody));
                if (code != 0) {
                    for (TimeKeepListener listener : new ArrayList<>(keepAliveListeners)) {
                        listener.onKeepAliveResult(code);
                    }
                    return;
                }
                submit(activity, params, timeLimit, clockIn);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    private void submit(final Activity activity, RequestParams params, final int timeLimit, final boolean clockIn) {
        httpClient.post(UrlConfig.getInstance().getCourseStudyProgressUrl(activity), params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                StudyTimingResponseBean bean = JsonParser.fromJson(new String(responseBody), StudyTimingResponseBean.class);
                if (bean == null || !bean.isSuccess() || bean.getData() == null) {
                    return;
                }
                StudyTimingResponseBean.DataBean data = bean.getData();
                if (clockIn && !CommonUtils.isEmpty(data.getId())) {
                    ClockInBean clockInBean = new ClockInBean();
                    clockInBean.setmClockInRule(1);
                    clockInBean.setmClockInType(data.getClockinType() == null ? 0 : data.getClockinType());
                    clockInBean.setmClockInCountDown(data.getCountDown() == null ? -1 : data.getCountDown() * 60);
                    boolean first = firstClockIn;
                    firstClockIn = false;
                    for (TimeKeepListener listener : new ArrayList<>(timeKeepListeners)) {
                        listener.onClockInResult(clockInBean, data.getId(), data.getImageCode(), first);
                    }
                }
                if (timeLimit != -1 && data.getValidProgress() != null && data.getValidProgress() == 1 && !limitReached) {
                    limitReached = true;
                    for (StudyListener listener : new ArrayList<>(studyListeners)) {
                        listener.onStudyPause(PAUSE_TIME_LIMIT, false);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    /** Once the time limit is reached, tells the user so; continuing starts the study again. */
    public void reportStudyPause(Activity activity, int timeLimit, int timeLimitType) {
        if (!limitReached || limitShown || activity.isFinishing()) {
            return;
        }
        limitShown = true;
        TimeLimitDialogHelper.showTimeLimitDialog(activity, timeLimit, timeLimitType, () -> {
            for (StudyListener listener : new ArrayList<>(studyListeners)) {
                listener.onStudyStart();
            }
        });
    }

    /** The login no longer holds (code from the login check): the user is asked to log in again. */
    public void reportKeepAlive(Activity activity, int duration) {
        if (!activity.isFinishing()) {
            LoginDialogHelper.INSTANCE.showLoginDialog(activity, duration);
        }
    }
}
