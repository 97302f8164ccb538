/*
 * Runs the clock-in check of a course player screen. requestProjectParams loads the clock-in
 * configuration into the plugin's fields. postClockInDot registers a clock-in point and stores the
 * returned id. startClockIn picks a dialog from rule and type, pauses playback, shows the dialog
 * and starts a countdown. submitClockIn sends the result and swaps in a completion or outdated
 * dialog. Later calls read fields filled by earlier ones, such as clockInRule, countDown,
 * thirdCourse and forceClock. The lifecycle callbacks flip the stopped flag that some response
 * handlers check, and the host activity must implement DialogHost, because it is cast to it
 * throughout.
 */
package com.zalvodex.guorentong.myapplication.project.clockin;

import android.hardware.SensorManager;
import android.os.Handler;
import android.view.OrientationEventListener;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import player.PausableActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.ClockInBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectClockInDotResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectParamsResponseBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.ICourseActivity;
import com.zalvodex.guorentong.myapplication.util.countdown.CountdownUtil;
import com.zalvodex.guorentong.myapplication.util.lifecycle.FullLifecycleObserver;

import api.HttpClientProvider;

import app.clockin.DialogHost;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

import callback.JsonResponseHandler;

import app.util.CommonUtils;

import app.util.JsonParser;
import app.util.LogUtils2;
import app.util.MeterHelper;
import app.util.UrlConfig;

/**
 * Lifecycle observer that holds one screen's clock-in session. Its fields are public and are
 * rewritten from HTTP response handlers, so values read at any point are whatever the most recent
 * response or startClockIn call left.
 */
public class ClockInPlugin implements FullLifecycleObserver {

    public static final String TAG = "ClockInPlugin";

    /**
     * Host screen. Its fragment manager shows the dialogs, and it is cast to DialogHost,
     * PausableActivity or ICourseActivity depending on the step.
     */
    public AppCompatActivity activity;
    /**
     * Reassigned by initHttpClient at the start of every request method.
     */
    public AsyncHttpClient httpClient;

    /**
     * Copied from the server's clockInConfig in requestProjectParams. A value of 0 is the only
     * case in which onClockInLoaded is delivered.
     */
    public int clockIn;
    public int clockInNum;
    public int clockInType;
    /**
     * Multiplied by 60 before reaching the dialog and the countdown, e.g. 2 becomes 120.
     * Overwritten by startClockIn and sent again in submitClockIn.
     */
    public int countDown;
    public int timing;
    /**
     * Passed to every clock-in dialog and to the outdated-result dialog.
     */
    public int forceClock;

    /**
     * Selects the dialog type family in startClockIn (0 gives odd types, anything else even types)
     * and is sent with each clock-in dot. It stays 0 until requestProjectParams succeeds.
     */
    public int clockInRule;

    /**
     * Keyed lists from the configuration's video object. Replaced only when that object is
     * present, and set to null when parsing fails.
     */
    public HashMap<String, List<Integer>> videosClockMap;

    /**
     * Sorted ascending in place after loading, and the same list is handed to the ClockInBean.
     */
    public List<Integer> iCourseClockInList;

    /**
     * True between onStop and the next onCreate or onStart. Checked by the response handlers of
     * requestProjectParams and by the success handler of postClockInDot.
     */
    public boolean stopped = false;
    /**
     * Guards startCountdown so a second start is ignored while one countdown is active.
     */
    public boolean countdownRunning = false;

    /**
     * Remembered from the last postClockInDot so that submitClockIn can send the same value.
     */
    public int thirdCourse;

    public ProjectParamsResponseBean projectParams;

    /**
     * Server id of the current clock-in, taken from the clock-in dot response.
     */
    public String clockInId;

    public BaseClockInDialogFragment dialogFragment;

    /**
     * Process-wide singleton slot. onDestroy resets it to null.
     */
    public static ClockInPlugin instance;

    /**
     * Creates the plugin only on the first call. Later calls ignore their argument and return the
     * plugin bound to the first activity, until onDestroy clears the slot.
     */
    public static ClockInPlugin getInstance(AppCompatActivity activity) {
        if (instance == null) {
            instance = new ClockInPlugin(activity);
        }
        return instance;
    }


    /**
     * Fails with a ClassCastException unless the activity implements DialogHost. The order is:
     * read the hosted dialog, create and enable the orientation listener (which only logs), then
     * fetch the HTTP client.
     */
    public ClockInPlugin(AppCompatActivity activity) {
        this.activity = activity;

        this.countdownRunning = false;
        dialogFragment = ((DialogHost) activity).getClockInDialog();

        // 创建一个新的 OrientationEventListener
        orientationListener = new OrientationEventListener(activity, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                // 处理方向变化的方法
                LogUtils2.e(TAG, "onOrientationChanged: " + orientation);
            }
        };

        // 检查是否可以检测方向变化
        if (orientationListener.canDetectOrientation()) { // 启用方向变化检测
            LogUtils2.e(TAG, "Can detect orientation");
            // Enabled listeners keep receiving sensor updates until disable() is called, which
            // onDestroy does.
            orientationListener.enable();
        } else {
            LogUtils2.e(TAG, "Cannot detect orientation");
            orientationListener.disable();
        }

        initHttpClient();
    }

    /**
     * Every request method calls this first, so each request uses whatever client the provider
     * returns at that moment.
     */
    private void initHttpClient() {
        httpClient = HttpClientProvider.getInstance(activity).getClient();
    }

    /**
     * Final field assigned once in the constructor, before initHttpClient runs.
     */
    public final OrientationEventListener orientationListener;

    /**
     * onProjectLoaded receives the freshly parsed bean before any config fields are derived from
     * it. onClockInLoaded receives a snapshot of those fields and fires only when clockIn is 0.
     */
    public interface ProjectParamsCallback {

        void onProjectLoaded(ProjectParamsResponseBean bean);

        void onClockInLoaded(ClockInBean clockInBean);

        void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable);
    }

    public interface VerifyCodeCallback {

        void onSuccess(String response);

        void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable);
    }

    public interface ClockInResultCallback {

        void onSuccess(String response);

        void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable);
    }

    public interface ClockInDialogCallback {
        void onSuccess(String response);

        void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable);
    }

    /**
     * onTick receives each progress value that CountdownUtil reports. onFinish runs when it
     * completes, after countdownRunning has been cleared.
     */
    public interface CountdownCallback {
        void onTick(int millis);

        void onFinish();
    }

    /**
     * Does nothing unless the given dialog is currently showing. It is dismissed, registered with
     * the new activity's DialogHost and shown again on that activity's fragment manager. A
     * fragment that is neither verify-code nor general is dismissed but not shown again.
     */
    public void reattachDialog(AppCompatActivity activity, BaseClockInDialogFragment dialogFragment) {
        if (dialogFragment == null || dialogFragment.getDialog() == null || !dialogFragment.getDialog().isShowing()) return;
        dialogFragment.dismiss();
        ((DialogHost) activity).setClockInDialog(dialogFragment);
        if (dialogFragment instanceof VerifyCodeClockInDialogFragment) {
            dialogFragment.show(activity.getSupportFragmentManager(), "VerifyCodeClockInDialogFragment");
        } else if (dialogFragment instanceof GeneralClockInDialogFragment) {
            dialogFragment.show(activity.getSupportFragmentManager(), "GeneralClockInDialog");
        }
    }
    /**
     * Returns the Gson-typed map. Any exception returns null, including a null parse result, which
     * throws at map.toString().
     */
    public HashMap<String, List<Integer>> parseVideoMap(com.google.gson.JsonObject videoJson) {
        HashMap<String, List<Integer>> map;

        try {
            // 方式1：直接反序列化为 HashMap<String, List<Integer>>
            java.lang.reflect.Type typeOfHashMap = new com.google.gson.reflect.TypeToken<HashMap<String, List<Integer>>>(){}.getType();
            map = (HashMap<String, List<Integer>>) JsonParser.fromJson(videoJson.toString(), typeOfHashMap);
            LogUtils2.e("parseVideoStr","map---"+ map.toString());
            LogUtils2.e("parseVideoStr","map---"+ map.size());


            HashMap<String, List<Integer>> videosClockMap = new HashMap<>();
            // 或方式2：反序列化为 Map<String, Object>
            java.util.Map<String, Object> map2 = JsonParser.toMap(videoJson);
            if (map2 != null && map2.size() > 0) {
                for (java.util.Map.Entry<String, Object> entry : map2.entrySet()) {
                    String key = entry.getKey();
                    List<Integer> values = (List<Integer>) entry.getValue();
                    System.out.println(key + ":" + values);
                    videosClockMap.put(key, values);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }


        return map;
    }

    /**
     * GET with the current project id, the tjzj flag and the clock-in id. The raw body is passed
     * as a string. Unlike other requests, nothing here checks stopped, so the callback fires even
     * after onStop.
     */
    public void requestVerificationCode(String clockInId, VerifyCodeCallback callback) {
        initHttpClient();

        RequestParams params = new RequestParams();
        params.put("projectId", User.getInstance().getProjectID(activity));
        params.put("tjzj", 1);
        params.put("clockinId", clockInId);
        String url = UrlConfig.getInstance().getClockInRefreshVerificationCodeUrl(activity);
        httpClient.get(url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // The bytes are decoded with the platform default charset.
                String str = new String(response);
                LogUtils2.e("verificationCode", str);
                if (callback != null) {
                    callback.onSuccess(str);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errResponse, Throwable throwable) {
                if (callback != null) {
                    callback.onFailure(statusCode, headers, errResponse, throwable);
                }
            }
        });
    }

    private static boolean isStopped(ClockInPlugin plugin) {
        return plugin.stopped;
    }

    /**
     * Failures are only logged and reach no callback. On success with a non-empty id, the clock-in
     * starts using the plugin's clockInRule field together with this call's clockInType and
     * countDown.
     */
    public void postClockInDot(String projectId, String courseId, String videoId, long clockInDot, int thirdCourse, String clockManageId, final int clockInType, final int countDown, final CountdownCallback callback) {
        LogUtils2.e("requestProjectCourseClockInDot", "123");
        LogUtils2.e("requestProjectCourseClockInDot", "clickPositive----------123");
        initHttpClient();

        RequestParams params = new RequestParams();
        params.put("projectId", projectId);
        params.put("courseId", courseId);
        params.put("videoId", videoId);
        params.put("clockInDot", clockInDot);
        // Stored so that submitClockIn later sends the same value.
        this.thirdCourse = thirdCourse;
        params.put("thirdCourse", thirdCourse);
        params.put("tjzj", 1);
        // Read from the field, so requestProjectParams has to complete first or the default 0 is
        // sent.
        params.put("clockInRule", clockInRule);
        params.put("clockInType", clockInType);
        // An empty or null manage id is sent as -1.
        if (!CommonUtils.isEmpty(clockManageId)) {
            params.put("clockManageId", clockManageId);
        } else {
            params.put("clockManageId", -1);
        }
        params.put("countDown", countDown);

        String url = UrlConfig.getInstance().getProjectCourseClockInDotUrl(activity);
        LogUtils2.e("requestProjectCourseClockInDot", "456");
        httpClient.post(url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    LogUtils2.e("requestProjectCourseClockInDot", "789");
                    // A response arriving after onStop is dropped, so no dialog or countdown
                    // starts for it.
                    if (isStopped(ClockInPlugin.this)) return;

                    String str = new String(response);
                    LogUtils2.e("requestProjectCourseClockInDot", "str-----" + str);

                    ProjectClockInDotResponseBean clockInDotResponse = JsonParser.fromJson(str, ProjectClockInDotResponseBean.class);
                    // All three must hold: a parsed body, a data object and a non-empty id.
                    // Otherwise nothing happens.
                    if (clockInDotResponse != null && clockInDotResponse.getData() != null && !CommonUtils.isEmpty(clockInDotResponse.getData().getId())) {

                        ProjectClockInDotResponseBean.DataBean dataBean = clockInDotResponse.getData();
                        setClockInId(ClockInPlugin.this, dataBean.getId());
                        startClockIn(getClockInRule(ClockInPlugin.this), clockInType, dataBean.getImageCode(), getClockInId(ClockInPlugin.this), countDown, false, callback);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errResponse, Throwable throwable) {
                LogUtils2.e("requestProjectCourseClockInDot", "throwable-----" + throwable.getMessage());
                LogUtils2.e("requestProjectCourseClockInDot", "str-----" + statusCode);
            }
        });
    }

    /**
     * Any exception in the success path, for example null data or a null clockInConfig, is
     * swallowed after onProjectLoaded has already fired, and onClockInLoaded is then skipped.
     */
    public void requestProjectParams(long projectId, String courseId, final ProjectParamsCallback callback) {
        initHttpClient();

        RequestParams params = new RequestParams();
        params.put("projectId", projectId);
        params.put("courseId", courseId);

        String url = UrlConfig.getInstance().getProjectCourseParamsUrl(activity);
        httpClient.get(url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    if (isStopped(ClockInPlugin.this)) return;
                    String str = new String(response);
                    projectParams = JsonParser.fromJson(str, ProjectParamsResponseBean.class);

                    if (callback != null) {
                        // The callback sees the new bean while the fields below still hold their
                        // previous values.
                        callback.onProjectLoaded(getProjectParams(ClockInPlugin.this));
                    }

                    iCourseClockInList = getProjectParams(ClockInPlugin.this).getData().getICourse();
                    com.google.gson.JsonObject video = getProjectParams(ClockInPlugin.this).getData().getVideo();
                    if (video != null) {
                        // A missing video object keeps the previous map instead of clearing it.
                        videosClockMap = parseVideoMap(video);
                    }

                    if (iCourseClockInList != null) {
                        // Sorts the server's list in place, e.g. [30, 10, 20] becomes [10, 20,
                        // 30].
                        Collections.sort(iCourseClockInList);
                    }
                    ProjectParamsResponseBean.DataBean.ClockInConfigBean clockInConfig = getProjectParams(ClockInPlugin.this).getData().getClockInConfig();
                    clockIn = clockInConfig.getClockIn();
                    clockInNum = clockInConfig.getClockInNum();
                    clockInType = clockInConfig.getClockInType();
                    countDown = clockInConfig.getCountDown();
                    timing = clockInConfig.getTiming();
                    forceClock = clockInConfig.getForceClock();


                    clockInRule = clockInConfig.getClockInRule();


                    // Snapshot handed to the caller. It shares the list and map objects with the
                    // plugin fields.
                    ClockInBean clockInBean = new ClockInBean();
                    clockInBean.setmClockIn(getClockIn(ClockInPlugin.this));
                    clockInBean.setmClockInCountDown(getCountDown(ClockInPlugin.this));
                    clockInBean.setmClockInNum(getClockInNum(ClockInPlugin.this));
                    clockInBean.setmClockInRule(getClockInRule(ClockInPlugin.this));
                    clockInBean.setmForceClock(getForceClock(ClockInPlugin.this));
                    clockInBean.setmClockInTiming(getTiming(ClockInPlugin.this));
                    clockInBean.setmClockInType(getClockInType(ClockInPlugin.this));
                    clockInBean.setmICourseClockInList(getICourseClockInList(ClockInPlugin.this));
                    clockInBean.setVideosClockMap(getVideosClockMap(ClockInPlugin.this));


                    // When clockIn is anything other than 0, the caller gets no config callback at
                    // all.
                    if (getClockIn(ClockInPlugin.this) == 0) {
                        if (callback != null) {
                            callback.onClockInLoaded(clockInBean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errResponse, Throwable throwable) {
                try {
                    // Failures after onStop are dropped without reaching the callback.
                    if (isStopped(ClockInPlugin.this)) return;

                    if (callback != null) {
                        callback.onFailure(statusCode, headers, errResponse, throwable);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The response is handled only while the activity is alive. The countDown and thirdCourse sent
     * are the plugin fields last set by startClockIn, requestProjectParams or postClockInDot.
     */
    public void submitClockIn(final Fragment fragment, final String clockInId, String photoPath, boolean clockInState, final ClockInDialogCallback callback) {
        initHttpClient();

        RequestParams params = new RequestParams();
        params.put("id", clockInId);
        if (clockInState) {
            params.put("clockinState", 1);
        } else {
            params.put("clockinState", 0);
        }
        params.put("countDown", countDown);
        if (!CommonUtils.isEmpty(photoPath)) {
            params.put("photoPath", photoPath);
        }
        params.put("thirdCourse", thirdCourse);

        String url = UrlConfig.getInstance().getProjectCourseClockInUpdateUrl(activity);
        httpClient.post(url, params, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errResponse, Throwable throwable) {
                // Skips all UI work and the callback once the activity is finishing or destroyed.
                if (getActivity(ClockInPlugin.this).isFinishing() || getActivity(ClockInPlugin.this).isDestroyed()) {
                    return;
                }
                // Returns only when a non-null fragment is neither added nor visible. A null
                // fragment passes through.
                if (fragment != null && (!fragment.isAdded() && !fragment.isVisible())) {
                    return;
                }
                try {
                    // A null or unparseable error body throws and ends in the catch block's toast.
                    // Result code 3014 switches to the completion dialog and 3015 to the outdated
                    // dialog. Other codes change no UI.
                    String str = new String(errResponse);
                    BaseBean baseBean = JsonParser.fromJson(str, BaseBean.class);
                    int resultCode = baseBean.getResultCode();
                    if (resultCode == 3014) {
                        if (fragment instanceof BaseClockInDialogFragment) {
                            ((BaseClockInDialogFragment) fragment).dismiss();
                            ((BaseClockInDialogFragment) fragment).showReplacing(CompleteClockInDialogFragment.newInstance(), "CompleteClockInDialogFragment");
                        }
                    } else if (resultCode == 3015) {
                        if (fragment instanceof BaseClockInDialogFragment) {
                            ((BaseClockInDialogFragment) fragment).dismiss();
                            ((BaseClockInDialogFragment) fragment).showReplacing(OutDateClockInDialogFragment.newInstance(getForceClock(ClockInPlugin.this)), "OutDateClockInDialogFragment");
                        }
                    }
                } catch (Exception e) {
                    // A throwable with a message shows the network toast, and anything else shows
                    // the failure toast.
                    if (throwable != null && !CommonUtils.isEmpty(throwable.getMessage())) {
                        CommonUtils.showToast(getActivity(ClockInPlugin.this), "网络异常");
                    } else {
                        CommonUtils.showToast(getActivity(ClockInPlugin.this), "打卡失败");
                    }
                }
                // Reached after either branch, so the caller's onFailure runs even when a toast or
                // a dialog swap already happened.
                if (callback != null) {
                    callback.onFailure(statusCode, headers, errResponse, throwable);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                if (getActivity(ClockInPlugin.this).isFinishing() || getActivity(ClockInPlugin.this).isDestroyed()) {
                    return;
                }
                if (fragment != null && (!fragment.isAdded() && !fragment.isVisible())) {
                    return;
                }
                String str = new String(response);
                LogUtils2.e("verificationCode", str);
                if (callback != null) {
                    callback.onSuccess(str);
                }

                AppCompatActivity activity = getActivity(ClockInPlugin.this);
                BaseClockInDialogFragment dialogFragment = ((DialogHost) activity).getClockInDialog();
                if (dialogFragment != null && !dialogFragment.isHidden()) {
                    dialogFragment.dismiss();
                }

                // Clearing countdownRunning here lets the next startCountdown pass its guard.
                ClockInPlugin.this.stopCountdown();
                BaseClockInDialogFragment completeDialogFragment = CompleteClockInDialogFragment.newInstance();
                ((DialogHost) activity).setClockInDialog(completeDialogFragment);
                completeDialogFragment.show(activity.getSupportFragmentManager(), "CompleteClockInDialogFragment");
            }
        });
    }

    private static AppCompatActivity getActivity(ClockInPlugin plugin) {
        return plugin.activity;
    }
    private static ProjectParamsResponseBean getProjectParams(ClockInPlugin plugin) {
        return plugin.projectParams;
    }

    private static int getClockInRule(ClockInPlugin plugin) {
        return plugin.clockInRule;
    }

    /**
     * Maps rule and type to a dialog type, e.g. rule 0 with type 2 gives 5, and rule 1 with type 3
     * gives 8. An unknown type gives 1 under rule 0 and 9 otherwise. The clockInRule parameter
     * shadows the field, and the countDown and clockInType fields are overwritten.
     */
    public void startClockIn(int clockInRule, int clockInType, String imageCode, String clockInId, int countDown, boolean isSpeedOfProgress, final CountdownCallback callback) {
        int type;
        this.countDown = countDown;
        this.clockInType = clockInType;

        if (clockInRule == 0) {
            if (clockInType == 0) {
                type = 1;
            } else if (clockInType == 1) {
                type = 3;
            } else if (clockInType == 2) {
                type = 5;
            } else if (clockInType == 3) {
                type = 7;
            } else {
                type = 1;
            }
        } else {
            if (clockInType == 0) {
                type = 2;
            } else if (clockInType == 1) {
                type = 4;
            } else if (clockInType == 2) {
                type = 6;
            } else if (clockInType == 3) {
                type = 8;
            } else {
                type = 9;
            }
        }
        // When the activity is not alive, one retry runs 500 ms later. If it is still not alive
        // then, the clock-in is silently skipped.
        if (CommonUtils.isActivityAlive(activity)) {
            ((DialogHost) activity).pauseVideoIfPlaying();
            showClockInDialog(imageCode, clockInId, countDown, isSpeedOfProgress, callback, type);
        } else {
            // type is assigned in several branches and so is not effectively final. The copy lets
            // the anonymous Runnable capture it.
            int type123 = type;
            // Retry after a short delay when the activity is not ready yet
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (CommonUtils.isActivityAlive(activity)) {
                        ((DialogHost) activity).pauseVideoIfPlaying();
                        showClockInDialog(imageCode, clockInId, countDown, isSpeedOfProgress, callback, type123);
                    }
                }
            }, 500);
        }
    }

    /**
     * Pauses the video, or the chronometer and study monitor, even when it then returns early.
     * Returns true when a showing dialog is left in place and false after a new dialog and
     * countdown are started.
     */
    private boolean showClockInDialog(String imageCode, String clockInId, int countDown, boolean isSpeedOfProgress, CountdownCallback callback, int type) {
        if (activity instanceof PausableActivity) {
            ((PausableActivity) activity).getVideoView().pause();
        } else if (activity instanceof ICourseActivity) {
            ((ICourseActivity) activity).getChronometer().pauseMeter();
            MeterHelper meterHelper = ((ICourseActivity) activity).studyMonitor;
            if (meterHelper != null) {
                meterHelper.stop();
            }
        }

        // Re-reads the host's dialog, because another code path may have replaced it since
        // construction.
        dialogFragment = ((DialogHost) activity).getClockInDialog();
        // 正在显示
        if (dialogFragment != null && dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing()) {
            return true;
        }

        // Types 7 and 8 both open the verify-code dialog, which receives 7 in either case. All
        // other types open the general dialog with their own type.
        if (type == 7 || type == 8) {
            dialogFragment = VerifyCodeClockInDialogFragment.newInstance(7, isSpeedOfProgress, countDown * 60, clockInId, imageCode, forceClock);
            ((DialogHost) activity).setClockInDialog(dialogFragment);
            dialogFragment.show(activity.getSupportFragmentManager(), "VerifyCodeClockInDialogFragment");
        } else {
            dialogFragment = GeneralClockInDialogFragment.newInstance(type, isSpeedOfProgress, countDown * 60, clockInId, forceClock, 0);
            ((DialogHost) activity).setClockInDialog(dialogFragment);
            dialogFragment.show(activity.getSupportFragmentManager(), "GeneralClockInDialog");
        }

        // The countdown is given countDown * 60, e.g. 3 becomes 180. A countDown of 0 or less
        // starts no countdown.
        startCountdown(countDown * 60, callback);
        return false;
    }

    private static List getICourseClockInList(ClockInPlugin plugin) {
        return plugin.iCourseClockInList;
    }

    private static int getCountDown(ClockInPlugin plugin) {
        return plugin.countDown;
    }

    private static HashMap getVideosClockMap(ClockInPlugin plugin) {
        return plugin.videosClockMap;
    }

    /**
     * Stores the id and returns the newly stored value.
     */
    private static String setClockInId(ClockInPlugin plugin, String clockInId) {
        plugin.clockInId = clockInId;
        return plugin.clockInId;
    }


    private static int getClockIn(ClockInPlugin plugin) {
        return plugin.clockIn;
    }

    private static String getClockInId(ClockInPlugin plugin) {
        return plugin.clockInId;
    }

    private static int getClockInNum(ClockInPlugin plugin) {
        return plugin.clockInNum;
    }

    private static int getClockInType(ClockInPlugin plugin) {
        return plugin.clockInType;
    }

    private static int getForceClock(ClockInPlugin plugin) {
        return plugin.forceClock;
    }

    private static int getTiming(ClockInPlugin plugin) {
        return plugin.timing;
    }

    /**
     * callback must be non-null, because both lambdas call it directly. A countdown already
     * running, or a length of 0 or less, returns without starting anything.
     */
    public void startCountdown(int countdownTime, final CountdownCallback callback) {
        if (countdownRunning) return;
        if (countdownTime <= 0) {
            return;
        }
        countdownRunning = true;

        // Both lambdas return null because the callbacks CountdownUtil takes must return a value.
        // The tick lambda sets the running flag again on each tick.
        CountdownUtil.INSTANCE.start(activity, countdownTime, progress -> {
            countdownRunning = true;
            callback.onTick(progress);
            return null;
        }, () -> {
            countdownRunning = false;
            callback.onFinish();
            return null;
        });
    }

    /**
     * Clears the flag before stopping the shared CountdownUtil, so the next startCountdown is not
     * blocked.
     */
    public void stopCountdown() {
        countdownRunning = false;

        CountdownUtil.INSTANCE.stop();
    }

    /**
     * POST with clock-in id, typed code, project id and the tjzj flag. The raw body is relayed as
     * a string, and there is no stopped check.
     */
    public void postVerifyCode(String clockInId, String imageCode, ClockInResultCallback callback) {
        initHttpClient();
        RequestParams params = new RequestParams();
        params.put("clockinId", clockInId);
        params.put("imgCode", imageCode);
        params.put("projectId", User.getInstance().getProjectID(activity));
        params.put("tjzj", 1);

        String url = UrlConfig.getInstance().getClockInCheckVerificationCodeUrl(activity);
        httpClient.post(url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String str = new String(response);
                LogUtils2.e("verificationCode", str);
                if (callback != null) {
                    callback.onSuccess(str);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errResponse, Throwable throwable) {
                if (callback != null) {
                    callback.onFailure(statusCode, headers, errResponse, throwable);
                }
            }
        });
    }

    /**
     * onCreate and onStart both clear stopped, so responses are handled again after the screen
     * returns.
     */
    @Override
    public void onCreate(LifecycleOwner owner) {
        stopped = false;
        LogUtils2.e("lifeclockIn","onCreate: ");
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        stopped = false;
        LogUtils2.e("lifeclockIn","onStart: ");
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        LogUtils2.e("lifeclockIn","onResume: ");
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        LogUtils2.e("lifeclockIn","onPause: ");
    }

    /**
     * After this, the requestProjectParams handlers and the postClockInDot success handler return
     * early. The other requests still deliver their results.
     */
    @Override
    public void onStop(LifecycleOwner owner) {
        stopped = true;
        LogUtils2.e("lifeclockIn","onStop: ");
    }

    /**
     * Pops back-stack entries, drops both dialog references, disables the orientation listener and
     * clears the singleton, so the next getInstance builds a plugin for the new activity.
     */
    @Override
    public void onDestroy(LifecycleOwner owner) {
        LogUtils2.e("lifeclockIn","onDestroy: ");

        FragmentManager fm = activity.getSupportFragmentManager();

        int backStackEntryCount = fm.getBackStackEntryCount();
        // 遍历所有后退栈条目并执行弹出操作，直到栈为空
        for (int i = 0; i < backStackEntryCount; i++) {
            // popBackStack only enqueues an asynchronous pop, so the count is captured once before
            // the loop and one pop is queued per entry.
            fm.popBackStack();
        }
        dialogFragment = null;
        ((DialogHost) activity).setClockInDialog(null);
        orientationListener.disable();
        instance = null;
    }
}
