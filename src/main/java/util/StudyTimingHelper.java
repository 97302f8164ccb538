package util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ClockInBean;
import com.zalvodex.guorentong.myapplication.bean.User;

import org.apache.http.Header;

import app.util.CommonUtils;
import app.util.ResponseParser;
import app.util.UrlConfig;
import callback.JsonResponseHandler;

/**
 * Records the time spent watching a live or replay: each submitTiming sends the seconds of one
 * interval to the live timing address, which answers the user's total on the course. A reply that
 * names another interval hands it to onIntervalReceived; restart then keeps submitting at that
 * interval itself. checkTimeLimit tells the user when the total reaches a project's limit.
 */
public class StudyTimingHelper {
    public interface TimingCallback {
        void onTimingResult(int type, boolean showClockDialog);

        void onIntervalReceived(int interval);

        void onClockIn(ClockInBean log, String phone, String timezone, boolean isCheated);
    }

    private static StudyTimingHelper instance;

    private AsyncHttpClient httpClient;
    private TimingCallback callback;
    /** Seconds that one submission stands for. */
    private int interval = 60;
    /** The user's total seconds on the course, as the last reply gave it. */
    private long totalTime;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable repeat;
    private Object[] lastTiming;

    public static synchronized StudyTimingHelper getInstance(AsyncHttpClient httpClient) {
        if (instance == null) {
            instance = new StudyTimingHelper();
        }
        if (httpClient != null) {
            instance.httpClient = httpClient;
        }
        return instance;
    }

    public void setCallback(TimingCallback callback) {
        this.callback = callback;
    }

    public void submitTiming(final Activity activity, int openClassTag, String courseId, String sourceId, String sourceType, long itemId) {
        lastTiming = new Object[]{openClassTag, courseId, sourceId, sourceType, itemId};
        RequestParams params = new RequestParams();
        params.put("openClassTag", openClassTag);
        params.put("sourceId", sourceId);
        params.put("sourceType", sourceType);
        params.put("itemId", itemId);
        params.put("studyTime", interval);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(activity));
        httpClient.post(UrlConfig.getInstance().getLiveTimingUrl(activity, courseId), params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                if (ResponseParser.getCode(response) != 0) {
                    return;
                }
                com.google.gson.JsonObject data = com.google.gson.JsonParser.parseString(response).getAsJsonObject().getAsJsonObject("data");
                totalTime = data.get("totalTime").getAsLong();
                if (callback == null) {
                    return;
                }
                if (data.has("interval") && data.get("interval").getAsInt() != interval) {
                    callback.onIntervalReceived(data.get("interval").getAsInt());
                } else {
                    callback.onTimingResult(0, false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    /** A limit of 0 is none; timeLimitType 1 counts the limit in hours, any other in minutes. */
    public void checkTimeLimit(Activity activity, int timeLimit, int timeLimitType) {
        long limitSeconds = timeLimit * (timeLimitType == 1 ? 3600L : 60L);
        if (limitSeconds > 0 && totalTime >= limitSeconds) {
            CommonUtils.showToast(activity, activity.getString(R.string.study_time_limit_reached));
        }
    }

    /** Submits the last timing again every interval seconds from now on. */
    public void restart(final Activity activity, int interval) {
        this.interval = interval;
        if (repeat != null) {
            handler.removeCallbacks(repeat);
        }
        repeat = new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing() || activity.isDestroyed() || lastTiming == null) {
                    return;
                }
                submitTiming(activity, (Integer) lastTiming[0], (String) lastTiming[1], (String) lastTiming[2], (String) lastTiming[3], (Long) lastTiming[4]);
                handler.postDelayed(this, StudyTimingHelper.this.interval * 1000L);
            }
        };
        handler.postDelayed(repeat, interval * 1000L);
    }
}
