/*
 * Runs the in-course clock-in flow: it fetches the project's clock-in configuration, asks the
 * server for a clock-in point, maps the rule and type to a dialog kind, shows that dialog, and
 * saves the user's answer. One static instance holds the host activity, the config fields filled
 * by requestProjectParams, and the clockinId and course fields set by the submit calls. Later
 * calls read that state, so requestProjectParams should run before the submit calls, and a submit
 * call before verifyAndSaveClockIn or saveClockIn. Showing a dialog pauses video or the study
 * meter and starts a shared countdown. The lifecycle callbacks set a stopped flag that response
 * handlers check, and onDestroy tears the singleton down.
 */
package com.zalvodex.guorentong.myapplication.project.clockin;

import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import player.PausableActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.ClockInBean;
import com.zalvodex.guorentong.myapplication.bean.ClockInStateBean;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.ProjectClockInDotResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectParamsResponseBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.ICourseActivity;
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.tjzj.ProjectCourseStudyTJZJActivity;
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.tjzj.TimingTjzjViewModel;
import com.zalvodex.guorentong.myapplication.util.countdown.CountdownUtil;
import com.zalvodex.guorentong.myapplication.util.lifecycle.FullLifecycleObserver;

import api.HttpClientProvider;

import app.clockin.DialogHost;

import callback.JsonResponseHandler;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import com.google.gson.JsonObject;

import org.apache.http.Header;

import app.util.CommonUtils;

import app.util.JsonParser;
import app.util.LogUtils2;
import app.util.MeterHelper;
import app.util.UrlConfig;

/**
 * The fields are public and are written from HTTP response handlers, so other classes can read the
 * last fetched config or clock-in id directly. Every cast to DialogHost assumes the activity
 * passed in implements that interface.
 */
public class ClockInUtils implements FullLifecycleObserver {
    /**
     * initClient fetches this again before each request rather than relying on the value from
     * construction.
     */
    public AsyncHttpClient httpClient;
    /**
     * Built lazily by getInstance and set back to null in onDestroy, so the next getInstance binds
     * a fresh helper to the new activity.
     */
    public static ClockInUtils instance;
    /**
     * True from onStop until the next onCreate or onStart. Several response handlers check it so
     * that results arriving while the screen is stopped are dropped.
     */
    public boolean stopped = false;

    /**
     * Set once in the constructor. Whether it is a PausableActivity or an ICourseActivity decides
     * whether video playback or the chronometer gets paused.
     */
    public AppCompatActivity activity;
    public ProjectParamsResponseBean paramsBean;
    public String clockinId;
    /**
     * Sorted ascending after each successful requestProjectParams.
     */
    public List<Integer> iCourseClockInList;
    /**
     * Built by parseVideoMap from the config's video object; it stays at its previous value when
     * that object is absent.
     */
    public HashMap<String, List<Integer>> videosClockMap;
    public int clockIn;
    public int clockInNum;
    public int clockInType;
    /**
     * Holds seconds after requestProjectParams (minutes × 60). computeClockInType overwrites it
     * with whatever countDown it is given, and saveClockIn sends this field.
     */
    public int countDown;
    public int timing;
    /**
     * Passed into the general, verify-code and out-of-date dialogs.
     */
    public int forceClock;
    /**
     * Filled from the config. The tjzj=1 submit calls send and map this field, not a parameter.
     */
    public int clockInRule;
    /**
     * Cached reference to the current clock-in dialog. Methods re-read it from the DialogHost
     * before deciding anything, because the host may have swapped it.
     */
    public BaseClockInDialogFragment dialogFragment;
    /**
     * 1 after the tjzj=1 submit calls and 0 after the tjzj=0 ones. In mode 0, verifyAndSaveClockIn
     * sends a verification request before saving.
     */
    public int clockInMode = 1;
    public int recordVideoTime = 0;

    /**
     * This field and the four after it are captured by the tjzj=0 submit calls and resent by
     * verifyAndSaveClockIn. videoStudyTime is the clockInDot value from that call.
     */
    public String bizCode = "";
    public String chapterId = "";
    public long videoStudyTime = 0;
    public String clockManageId = "";
    public String courseId = "";
    /**
     * Sent by saveClockIn. It is forced to 0 by the tjzj=0 submit calls.
     */
    public int thirdCourse;

    /**
     * Guards startCountdown so that only one countdown runs. It is cleared on finish and by
     * stopCountdown.
     */
    public boolean countingDown = false;

    /**
     * The activity argument is used only when no instance exists. Later calls return the helper
     * still bound to the earlier activity until onDestroy clears it.
     */
    public static ClockInUtils getInstance(AppCompatActivity activity) {
        if (instance == null) {
            instance = new ClockInUtils(activity);
        }
        return instance;
    }

    /**
     * Acts only on a dialog that is currently showing. It dismisses the dialog, registers it with
     * the host, and shows it again under the same tag used by showClockInDialog. A showing dialog
     * of any other subclass is dismissed but not shown again.
     */
    public void reshowDialog(AppCompatActivity activity, BaseClockInDialogFragment dialogFragment) {
        if (dialogFragment != null && dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing()) {
            dialogFragment.dismiss();
            ((DialogHost) activity).setClockInDialog(dialogFragment);
            if (dialogFragment instanceof VerifyCodeClockInDialogFragment) {
                dialogFragment.show(activity.getSupportFragmentManager(), "VerifyCodeClockInDialogFragment");
            } else if (dialogFragment instanceof GeneralClockInDialogFragment) {
                dialogFragment.show(activity.getSupportFragmentManager(), "GeneralClockInDialog");
            }
        }
    }

    public ClockInUtils(AppCompatActivity activity) {
        this.activity = activity;
        countingDown = false;
        // Adopts whatever dialog the host already holds, so a new helper keeps tracking an
        // existing dialog.
        dialogFragment = ((DialogHost) activity).getClockInDialog();
        initClient();
    }

    private void initClient() {
        httpClient = HttpClientProvider.getInstance(activity).getClient();
    }

    //根据打卡规则和打卡类型计算弹窗类型
    public int computeClockInType(int clockInRule, int clockInType, int countDown) {
        // These write the fields before the mapping. The parameter shadows the field, so the field
        // keeps the raw type (for example 1), which verifyAndSaveClockIn later checks.
        this.countDown = countDown;
        this.clockInType = clockInType;
        if (clockInRule == 0) {
            switch (clockInType) {
                case 1:
                    clockInType = 3;
                    break;
                case 2:
                    clockInType = 5;
                    break;
                case 3:
                    clockInType = 7;
                    break;
                default:
                    clockInType = 1;
                    break;
            }
        } else {
            switch (clockInType) {
                case 0:
                    clockInType = 2;
                    break;
                case 1:
                    clockInType = 4;
                    break;
                case 2:
                    clockInType = 6;
                    break;
                case 3:
                    clockInType = 8;
                    break;
                default:
                    clockInType = 9;
                    break;
            }
        }
        return clockInType;
    }

    /**
     * Turns a JSON object of key → integer array into a HashMap using Gson. Any exception returns
     * null, including a null result from fromJson, which fails at the toString log and is caught.
     */
    public HashMap<String, List<Integer>> parseVideoMap(JsonObject dataObj) {
        HashMap<String, List<Integer>> map = null;
        try {
            String jsonStr = dataObj.toString();
            // The anonymous TypeToken subclass keeps the generic HashMap<String, List<Integer>>
            // type available to Gson at runtime.
            map = JsonParser.fromJson(jsonStr, new com.google.gson.reflect.TypeToken<HashMap<String, List<Integer>>>() {
            }.getType());
            LogUtils2.e("parseVideoStr", "map---" + map.toString());
            LogUtils2.e("parseVideoStr", "map---" + map.size());
            HashMap<String, List<Integer>> map2 = new HashMap<>();
            // A second pass reads the same object as a generic map and prints each key with its
            // list. The method returns the Gson-built map.
            Map<String, Object> objectMap = JsonParser.toMap(dataObj);
            if (objectMap != null && objectMap.size() > 0) {
                for (Map.Entry<String, Object> entry : objectMap.entrySet()) {
                    // 获取key
                    String key = entry.getKey();
                    // 获取value
                    List<Integer> values = (List<Integer>) entry.getValue();
                    System.out.println(key + ":" + values);
                    map2.put(key, values);
                }
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Broadcasts event code 44 with the clock-in id and a state value. showClockInDialog sends
     * state 1 just before it shows a dialog.
     */
    private void postClockInState(int clockInState, String clockIn) {
        LogUtils2.e("ClockInUtils", "------------发送到页面打卡状态------------");
        EventMessage<ClockInStateBean> eventMessage = new EventMessage(44,
                new ClockInStateBean(clockIn, clockInState));
        EventBus.getDefault().post(eventMessage);
    }


    /**
     * Returns true when a dialog is already showing; in that case nothing new is shown and no
     * countdown starts. Returns false after showing a new dialog and starting the countdown. The
     * pause steps run before that check, so playback is paused in both cases.
     */
    private boolean showClockInDialog(final String verificationCode, final String clockinId,
                                      final int countDown, final boolean dismissible, final CountdownListener countdownListener,
                                      final int clockInType) {
        postClockInState(1, clockinId);
        // A PausableActivity gets its video paused. An ICourseActivity gets its chronometer paused
        // and its study monitor stopped.
        if (activity instanceof PausableActivity) {
            PausableActivity pausableActivity = (PausableActivity) activity;
            pausableActivity.getVideoView().pause();
        } else if (activity instanceof ICourseActivity) {
            ((ICourseActivity) activity).getChronometer().pauseMeter();
            stopStudyMonitor();
        }

        dialogFragment = ((DialogHost) activity).getClockInDialog();
        if (dialogFragment != null && dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing()) {
            return true;
        }
        //类型7、8弹出验证码打卡框
        if (clockInType != 7 && clockInType != 8) {
            dialogFragment = GeneralClockInDialogFragment.newInstance(clockInType, dismissible, countDown, clockinId, forceClock, recordVideoTime);
            ((DialogHost) activity).setClockInDialog((GeneralClockInDialogFragment) dialogFragment);
            dialogFragment.show(activity.getSupportFragmentManager(), "GeneralClockInDialog");
        } else {
            dialogFragment = VerifyCodeClockInDialogFragment.newInstance(7, dismissible, countDown,
                    clockinId, verificationCode, forceClock);
            ((DialogHost) activity).setClockInDialog((VerifyCodeClockInDialogFragment) dialogFragment);
            dialogFragment.show(activity.getSupportFragmentManager(), "VerifyCodeClockInDialogFragment");
        }

        // Only reached after a new dialog is shown, so a dialog that was already open does not
        // restart the timer.
        startCountdown(countDown, countdownListener);
        return false;
    }


    //请求项目课程打卡点（tjzj=1），成功后弹出打卡弹窗
    public void submitCourseClockInDot(String projectId, String courseId, String videoId, long clockInDot,
                                       int thirdCourse, String clockManageId, int clockInType, final int countDown, final CountdownListener countdownListener,
                                       final ClockInCallback callback) {
        LogUtils2.e("requestProjectCourseClockInDot", "123" + "-----");
        LogUtils2.e("requestProjectCourseClockInDot", "clickPositive----------123" + "-----");
        // Mode 1 makes verifyAndSaveClockIn go straight to saveClockIn.
        clockInMode = 1;

        initClient();

        final RequestParams params = new RequestParams();
        params.put("projectId", projectId);
        params.put("courseId", courseId);
        params.put("videoId", videoId);
        params.put("clockInDot", clockInDot);
        this.thirdCourse = thirdCourse;
        params.put("thirdCourse", thirdCourse);
        params.put("tjzj", 1);
        params.put("clockInRule", clockInRule);
        params.put("clockInType", clockInType);
        // An empty management id is sent as -1.
        if (!CommonUtils.isEmpty(clockManageId)) {
            params.put("clockManageId", clockManageId);//打卡管理ID
        } else {
            params.put("clockManageId", -1);
        }
        params.put("countDown", countDown);//倒计时
        String url = UrlConfig.getInstance().getProjectCourseClockInDotUrl(activity);
        LogUtils2.e("requestProjectCourseClockInDot", "456" + "-----");

        httpClient.post(url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    LogUtils2.e("requestProjectCourseClockInDot", "789" + "-----");
                    // Checked when the response arrives, not when the request was sent. The
                    // chronometer is resumed because no dialog will be shown to take over the
                    // pause.
                    if (isStopped()) {
                        if (getActivity() instanceof ICourseActivity) {
                            ((ICourseActivity) getActivity()).getChronometer().resumeMeter();
                        }
                        return;
                    }
                    String str = new String(bytes);
                    LogUtils2.e("requestProjectCourseClockInDot", "str-----" + str);
                    ProjectClockInDotResponseBean clockInDotResponseBean = JsonParser.fromJson(str, ProjectClockInDotResponseBean.class);
                    // A null body, null data or empty id all count as "no clock-in point here".
                    if (clockInDotResponseBean == null || clockInDotResponseBean.getData() == null
                            || CommonUtils.isEmpty(clockInDotResponseBean.getData().getId())) {
                        if (getActivity() instanceof ICourseActivity) {
                            ((ICourseActivity) getActivity()).getChronometer().resumeMeter();
                        }
                        callback.onNoClockInDot();
                        return;
                    }
                    ProjectClockInDotResponseBean.DataBean dataBean = clockInDotResponseBean.getData();
                    // Kept in the shared field as well as passed along, so later calls can use the
                    // last returned id.
                    clockinId = dataBean.getId();
                    scheduleClockInDialog(clockInRule, clockInType, dataBean.getImageCode(),
                            clockinId, countDown, false, countdownListener);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Failure only logs and calls the no-argument onFailure. The chronometer is not
                // touched here.
                LogUtils2.e("requestProjectCourseClockInDot", "throwable-----" + throwable.getMessage());
                LogUtils2.e("requestProjectCourseClockInDot", "i-----" + i);
                callback.onFailure();
            }
        });
    }


    //请求项目课程打卡点（tjzj=1），结果通过回调返回
    public void submitCourseClockInDotAlt(String projectId, String courseId, String videoId, long clockInDot,
                                          int thirdCourse, String clockManageId, int clockInType, final int countDown,
                                          final ClockInDotCallback callback) {
        LogUtils2.e("requestProjectCourseClockInDot", "123");
        LogUtils2.e("requestProjectCourseClockInDot", "clickPositive----------123");
        clockInMode = 1;

        initClient();

        final RequestParams params = new RequestParams();
        params.put("projectId", projectId);
        params.put("courseId", courseId);
        params.put("videoId", videoId);
        params.put("clockInDot", clockInDot);
        this.thirdCourse = thirdCourse;
        params.put("thirdCourse", thirdCourse);
        params.put("tjzj", 1);
        params.put("clockInRule", clockInRule);
        params.put("clockInType", clockInType);
        if (!CommonUtils.isEmpty(clockManageId)) {
            params.put("clockManageId", clockManageId);//打卡管理ID
        } else {
            params.put("clockManageId", -1);
        }
        params.put("countDown", countDown);//倒计时
        String url = UrlConfig.getInstance().getProjectCourseClockInDotUrl(activity);
        LogUtils2.e("requestProjectCourseClockInDot", "456");

        httpClient.post(url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    LogUtils2.e("requestProjectCourseClockInDot", "789");
                    String str = new String(bytes);
                    LogUtils2.e("requestProjectCourseClockInDot", "str-----" + str);
                    ProjectClockInDotResponseBean clockInDotResponseBean = JsonParser.fromJson(str, ProjectClockInDotResponseBean.class);
                    if (clockInDotResponseBean == null || clockInDotResponseBean.getData() == null
                            || CommonUtils.isEmpty(clockInDotResponseBean.getData().getId())) {
                        callback.onNoClockInDot();
                        return;
                    }
                    ProjectClockInDotResponseBean.DataBean dataBean = clockInDotResponseBean.getData();
                    clockinId = dataBean.getId();
                    // The type is computed from the clockInType parameter, which the callback also
                    // receives.
                    int type = computeClockInType(clockInRule, clockInType, countDown);
                    callback.onClockInDot(type, clockInRule, clockInType, dataBean.getImageCode(),
                            clockinId, countDown, false);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                callback.onFailure(i, headers, bytes, throwable);
            }
        });
    }

    /**
     * GETs the project's clock-in configuration. On success, the raw body goes to the callback
     * first; then the config is parsed into the shared fields and into a ClockInBean. Any
     * exception, such as missing data, is printed and ends the update. Fields assigned before the
     * failure keep their new values.
     */
    public void requestProjectParams(long projectId, String courseId, final ProjectParamsCallback callback) {
        initClient();

        RequestParams params = new RequestParams();
        params.put("projectId", projectId);
        params.put("courseId", courseId);//课程id

        String url = UrlConfig.getInstance().getProjectCourseParamsUrl(activity);

        httpClient.get(url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    // Responses that arrive while the screen is stopped are ignored completely,
                    // including the callbacks.
                    if (isStopped()) return;
                    String str = new String(bytes);
                    LogUtils2.e("ClockInUtils", "requestProjectCourseParams----" + str);
                    // Called before parsing, so the caller gets the raw string even if parsing
                    // later fails.
                    if (callback != null) callback.onSuccess(str);
                    paramsBean = JsonParser.fromJson(str, ProjectParamsResponseBean.class);
                    iCourseClockInList = paramsBean.getData().getICourse();
                    JsonObject dataObj = paramsBean.getData().getVideo();
                    if (dataObj != null) {
                        videosClockMap = parseVideoMap(dataObj);
                    }
                    // Sorting puts the course clock-in positions in ascending order, for example
                    // [30, 10, 20] becomes [10, 20, 30].
                    if (iCourseClockInList != null) Collections.sort(iCourseClockInList);
                    ProjectParamsResponseBean.DataBean.ClockInConfigBean clockInConfig =
                            paramsBean.getData().getClockInConfig();
                    clockIn = clockInConfig.getClockIn();
                    clockInNum = clockInConfig.getClockInNum();
                    clockInType = clockInConfig.getClockInType();
                    // The server gives minutes, which are stored as seconds: 5 becomes 300.
                    countDown = clockInConfig.getCountDown() * 60;
                    timing = clockInConfig.getTiming();
                    forceClock = clockInConfig.getForceClock();
                    clockInRule = clockInConfig.getClockInRule();


                    ClockInBean clockInBean = new ClockInBean();
                    clockInBean.setmClockIn(clockIn);
                    clockInBean.setmClockInCountDown(countDown);
                    clockInBean.setmClockInNum(clockInNum);
                    clockInBean.setmClockInRule(clockInRule);
                    clockInBean.setmForceClock(forceClock);
                    clockInBean.setmClockInTiming(timing);
                    clockInBean.setmClockInType(clockInType);
                    clockInBean.setmICourseClockInList(iCourseClockInList);
                    clockInBean.setVideosClockMap(videosClockMap);


                    // The bean is handed over only when clockIn is 0; for other values only
                    // onSuccess has fired.
                    if (clockIn == 0 && callback != null)
                        callback.onClockInConfig(clockInBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                try {
                    // Failures arriving while the screen is stopped are also dropped.
                    if (isStopped()) return;
                    if (callback != null)
                        callback.onFailure(i, headers, bytes, throwable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    //请求项目课程打卡点（tjzj=0），成功后弹出打卡弹窗
    public void submitClockInDot(final String projectId, String courseId, String videoId, final int clockInRule,
                                 long clockInDot, String clockManageId, final int clockInType, final int countDown,
                                 final String chapterId, final String bizCode, final int recordVideoTime,
                                 final String manageId, final CountdownListener countdownListener, final ClockInCallback callback) {
        LogUtils2.e("requestProjectCourseClockInDot", "123");
        LogUtils2.e("requestProjectCourseClockInDot", "clickPositive----------123");
        initClient();
        clockInMode = 0;
        // Forced to 0 for this request and for the later saveClockIn.
        thirdCourse = 0;
        this.clockManageId = manageId;
        this.bizCode = bizCode;
        this.courseId = courseId;
        this.chapterId = chapterId;
        this.videoStudyTime = clockInDot;
        this.recordVideoTime = recordVideoTime;

        final RequestParams params = new RequestParams();
        params.put("projectId", projectId);
        params.put("courseId", courseId);
        params.put("videoId", videoId);
        params.put("clockInDot", clockInDot);
        params.put("clockInRule", clockInRule);
        params.put("thirdCourse", thirdCourse);
        params.put("tjzj", 0);
        params.put("clockInType", clockInType);
        // Unlike the tjzj=1 path, an empty management id is sent as it is rather than replaced by
        // -1.
        params.put("clockManageId", clockManageId);//打卡管理ID
        params.put("countDown", countDown);
        params.put("chapterId", chapterId);
        params.put("bizCode", bizCode);
        params.put("recordVideoTime", recordVideoTime);
        String url = UrlConfig.getInstance().getProjectCourseClockInDotUrl(activity);
        LogUtils2.e("requestProjectCourseClockInDot", "456");
        httpClient.post(url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    LogUtils2.e("requestProjectCourseClockInDot", "789");
                    if (isStopped()) {
                        if (getActivity() instanceof ICourseActivity) {
                            ((ICourseActivity) getActivity()).getChronometer().resumeMeter();
                        }
                        return;
                    }
                    String str = new String(bytes);
                    LogUtils2.e("requestProjectCourseClockInDot", "str-----" + str);
                    ProjectClockInDotResponseBean clockInDotResponseBean = JsonParser.fromJson(str, ProjectClockInDotResponseBean.class);
                    if (clockInDotResponseBean == null || clockInDotResponseBean.getData() == null
                            || CommonUtils.isEmpty(clockInDotResponseBean.getData().getId())) {
                        // With no clock-in point, the TJZJ study screen is told to resume its
                        // study timing before the chronometer is resumed.
                        if (getActivity() instanceof ProjectCourseStudyTJZJActivity)
                            ((ProjectCourseStudyTJZJActivity) getActivity()).requestTiming(TimingTjzjViewModel.Companion.getSTUDY());

                        if (getActivity() instanceof ICourseActivity) {
                            ((ICourseActivity) getActivity()).getChronometer().resumeMeter();
                        }
                        callback.onNoClockInDot();
                        return;
                    }
                    ProjectClockInDotResponseBean.DataBean dataBean = clockInDotResponseBean.getData();
                    clockinId = dataBean.getId();

                    // The countdown is converted to seconds here: 2 becomes 120. The tjzj=1 path
                    // does no such conversion.
                    scheduleClockInDialog(clockInRule, clockInType, dataBean.getImageCode(),
                            clockinId, countDown * 60, false,
                            countdownListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                LogUtils2.e("requestProjectCourseClockInDot", "throwable-----" + throwable.getMessage());
                LogUtils2.e("requestProjectCourseClockInDot", "str-----" + i);
                callback.onFailure();
            }
        });
    }


    //请求项目课程打卡点（tjzj=0），结果通过回调返回
    public void submitClockInDotAlt(final String projectId, String courseId, String videoId, final int clockInRule,
                                    long clockInDot, String clockManageId, final int clockInType, final int countDown,
                                    final String chapterId, final String bizCode, final int recordVideoTime,
                                    final String manageId, final ClockInDotCallback callback) {
        LogUtils2.e("requestProjectCourseClockInDot", "123");
        LogUtils2.e("requestProjectCourseClockInDot", "clickPositive----------123");
        initClient();
        clockInMode = 0;
        thirdCourse = 0;
        this.clockManageId = manageId;
        this.bizCode = bizCode;
        this.courseId = courseId;
        this.chapterId = chapterId;
        this.videoStudyTime = clockInDot;
        this.recordVideoTime = recordVideoTime;

        final RequestParams params = new RequestParams();
        params.put("projectId", projectId);
        params.put("courseId", courseId);
        params.put("videoId", videoId);
        params.put("clockInDot", clockInDot);
        params.put("clockInRule", clockInRule);
        params.put("thirdCourse", thirdCourse);
        params.put("tjzj", 0);
        params.put("clockInType", clockInType);
        params.put("clockManageId", clockManageId);//打卡管理ID
        params.put("countDown", countDown);
        params.put("chapterId", chapterId);
        params.put("bizCode", bizCode);
        params.put("recordVideoTime", recordVideoTime);
        String url = UrlConfig.getInstance().getProjectCourseClockInDotUrl(activity);
        LogUtils2.e("requestProjectCourseClockInDot", "456");
        httpClient.post(url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    LogUtils2.e("requestProjectCourseClockInDot", "789");
                    String str = new String(bytes);
                    LogUtils2.e("requestProjectCourseClockInDot", "str-----" + str);
                    ProjectClockInDotResponseBean clockInDotResponseBean = JsonParser.fromJson(str, ProjectClockInDotResponseBean.class);
                    if (clockInDotResponseBean == null || clockInDotResponseBean.getData() == null
                            || CommonUtils.isEmpty(clockInDotResponseBean.getData().getId())) {
                        callback.onNoClockInDot();
                        return;
                    }
                    ProjectClockInDotResponseBean.DataBean dataBean = clockInDotResponseBean.getData();
                    clockinId = dataBean.getId();

                    // computeClockInType receives the unscaled countDown, so the countDown field
                    // holds that value (for example 2) while the callback receives 120.
                    int type = computeClockInType(clockInRule, clockInType, countDown);

                    callback.onClockInDot(type, clockInRule, clockInType, dataBean.getImageCode(),
                            clockinId, countDown * 60, false);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                callback.onFailure(i, headers, bytes, throwable);
            }
        });
    }


    //保存打卡情况
    public void saveClockIn(final Fragment dialogFragment, String clockinId, String imgCode, boolean isStudyFinish,
                            final SaveClockInCallback callback) {
        initClient();
        RequestParams params = new RequestParams();
        params.put("id", clockinId);//打卡id
        if (isStudyFinish) {
            params.put("clockinState", 1);
        } else {
            params.put("clockinState", 0);
        }
        // Any negative countdown is sent as -1, for example -5 → -1. Zero and positive values go
        // unchanged.
        if (countDown < 0) {
            params.put("countDown", -1);
        } else {
            params.put("countDown", countDown);
        }

        if (!CommonUtils.isEmpty(imgCode)) {
            params.put("photoPath", imgCode);
        }

        params.put("thirdCourse", thirdCourse);

        String url = UrlConfig.getInstance().getProjectCourseClockInUpdateUrl(activity);

        httpClient.post(url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (getActivity().isFinishing() || getActivity().isDestroyed()) {
                    return;
                }
                // Both conditions must hold to bail out. A fragment that is added but hidden still
                // gets the result.
                if (dialogFragment != null && !dialogFragment.isAdded() && !dialogFragment.isVisible()) {
                    return;
                }
                String str = new String(bytes);
                LogUtils2.e("ClockInUtils", "saveClockIn----" + str);
                if (callback != null) callback.onSuccess(str);

                // This local shadows the parameter and reads the host's current dialog, which is
                // what gets dismissed.
                BaseClockInDialogFragment dialogFragment =
                        ((DialogHost) getActivity()).getClockInDialog();
                if (dialogFragment != null && !dialogFragment.isHidden()) {
                    dialogFragment.dismiss();
                }
                // The running countdown is ended before the complete dialog replaces the clock-in
                // dialog.
                stopCountdown();
                // The new dialog is registered with the host so later lookups and reshowDialog see
                // it.
                BaseClockInDialogFragment fragment = CompleteClockInDialogFragment.newInstance();
                ((DialogHost) getActivity()).setClockInDialog(fragment);
                fragment.show(getActivity().getSupportFragmentManager(), "CompleteClockInDialogFragment");
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (getActivity().isFinishing() || getActivity().isDestroyed()) {
                    return;
                }
                if (dialogFragment != null && !dialogFragment.isAdded() && !dialogFragment.isVisible()) {
                    return;
                }
                try {
                    String str = new String(bytes);
                    // A failure with no body makes new String throw, which lands in the catch
                    // block and shows a toast instead.
                    BaseBean baseBean = JsonParser.fromJson(str, BaseBean.class);
                    int resultCode = baseBean.getResultCode();
                    // Result code 3014 swaps the dialog for the complete dialog, and 3015 swaps it
                    // for the out-of-date dialog. Both happen only when the passed fragment is a
                    // BaseClockInDialogFragment; other codes change nothing on screen.
                    if (resultCode == 3014) {//已打卡
                        if (dialogFragment instanceof BaseClockInDialogFragment) {
                            ((BaseClockInDialogFragment) dialogFragment).dismiss();
                            ((BaseClockInDialogFragment) dialogFragment).showReplacing(CompleteClockInDialogFragment.newInstance(),
                                    "CompleteClockInDialogFragment");
                        }
                    } else if (resultCode == 3015) {//过期
                        if (dialogFragment instanceof BaseClockInDialogFragment) {
                            ((BaseClockInDialogFragment) dialogFragment).dismiss();
                            ((BaseClockInDialogFragment) dialogFragment).showReplacing(OutDateClockInDialogFragment.newInstance(ClockInUtils.this.forceClock),
                                    "OutDateClockInDialogFragment");
                        }
                    }
                } catch (Exception e) {
                    // With no throwable message the first toast is shown; otherwise the network
                    // toast is shown.
                    if (throwable == null || CommonUtils.isEmpty(throwable.getMessage())) {
                        CommonUtils.showToast(getActivity(), "打卡失败");
                    } else {
                        CommonUtils.showToast(getActivity(), "网络异常");
                    }
                }
                // Reached for every failure that passed the early-return guards, whether or not a
                // dialog was swapped or a toast shown.
                if (callback != null) callback.onFailure(i, headers, bytes, throwable);
            }
        });
    }

    //clockInMode为0时先提交校验，成功后再保存打卡
    public void verifyAndSaveClockIn(final Fragment dialogFragment, String clockinId, String imgCode, String videoPath, boolean isStudyFinish,
                                     final SaveClockInCallback callback) {
        if (this.clockInMode == 0) {
            if (!CommonUtils.isEmpty(videoPath)) {
                initClient();

                // The user token header is added to the client before this request only.
                httpClient.addHeader("u-token", User.getInstance().getUserToken(activity));
                RequestParams params = new RequestParams();
                params.put("bizCode", bizCode);
                params.put("courseId", courseId);
                params.put("chapterId", chapterId);
                params.put("videoStudyTime", videoStudyTime);
                params.put("userId", User.getInstance().getId(activity));
                params.put("projectId", User.getInstance().getProjectID(activity));
                params.add("orgId", clockManageId);
                String url;
                // clockInType holds the raw type recorded by computeClockInType. Raw type 1 sends
                // imgCode as a face-compare target; any other value submits videoPath as a
                // recorded video. Both URLs end with the stored management id.
                if (clockInType == 1) {
                    params.put("target", imgCode);
                    url = UrlConfig.getInstance().getTjzjThirdFaceCompareUrl(activity) + clockManageId;
                } else {
                    params.put("recordVideoUrl", videoPath);
                    url = UrlConfig.getInstance().getTjzjSubmitRecordVideoUrl(activity) + clockManageId;
                }
                httpClient.post(url, params, new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        if (getActivity().isFinishing() || getActivity().isDestroyed()) {
                            return;
                        }
                        if (dialogFragment != null && !dialogFragment.isAdded() && !dialogFragment.isVisible()) {
                            return;
                        }
                        String str = new String(bytes);
                        LogUtils2.e("verificationCodeTjzj===", str);
                        BaseBean baseResponseBean = JsonParser.fromJson(str, BaseBean.class);
                        if (baseResponseBean.isSuccess()) {
                            // videoPath is passed in the imgCode position, so it is what
                            // saveClockIn sends as photoPath.
                            saveClockIn(dialogFragment, clockinId, videoPath, isStudyFinish, callback);
                        } else {
                            // On a rejected check, the host's current dialog is closed and the
                            // server message is broadcast as event 48.
                            BaseClockInDialogFragment dialogFragment =
                                    ((DialogHost) getActivity()).getClockInDialog();
                            if (dialogFragment != null && !dialogFragment.isHidden()) {
                                dialogFragment.dismiss();
                            }
                            EventMessage<String> eventMessage = new EventMessage(48, baseResponseBean.getMessage());
                            EventBus.getDefault().post(eventMessage);
                        }

                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        if (getActivity().isFinishing() || getActivity().isDestroyed()) {
                            return;
                        }
                        if (dialogFragment != null && !dialogFragment.isAdded() && !dialogFragment.isVisible()) {
                            return;
                        }

                        // The network-failure path closes the dialog the same way and broadcasts
                        // event 48 with one of the two failure texts.
                        BaseClockInDialogFragment dialogFragment =
                                ((DialogHost) getActivity()).getClockInDialog();
                        if (dialogFragment != null && !dialogFragment.isHidden()) {
                            dialogFragment.dismiss();
                        }

                        String msg;
                        if (throwable == null || CommonUtils.isEmpty(throwable.getMessage())) {
                            msg = "打卡失败";
                        } else {
                            msg = "网络异常";
                        }
                        EventMessage<String> eventMessage = new EventMessage(48, msg);
                        EventBus.getDefault().post(eventMessage);
                    }
                });
            }
        } else {
            // Mode 1 also passes videoPath as the photo, and imgCode is not sent.
            saveClockIn(dialogFragment, clockinId, videoPath, isStudyFinish, callback);
        }
    }

    //校验打卡验证码
    public void checkVerificationCode(String clockinId, String imgCode, final CheckCodeCallback callback) {
        initClient();

        RequestParams params = new RequestParams();
        params.put("clockinId", clockinId);
        params.put("imgCode", imgCode);
        params.put("projectId", User.getInstance().getProjectID(activity));
        params.put("tjzj", 1);

        String url = UrlConfig.getInstance().getClockInCheckVerificationCodeUrl(activity);

        httpClient.post(url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String str = new String(bytes);
                LogUtils2.e("ClockInUtils", "checkVerificationCode----" + str);
                if (callback != null) callback.onSuccess(str);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (callback != null) callback.onFailure(i, headers, bytes, throwable);
            }
        });
    }


    //刷新打卡验证码
    public void requestVerificationCode(String clockinId, final VerificationCodeCallback callback) {
        initClient();

        RequestParams params = new RequestParams();
        params.put("projectId", User.getInstance().getProjectID(activity));
        params.put("tjzj", 1);
        params.put("clockinId", clockinId);
        String url = UrlConfig.getInstance().getClockInRefreshVerificationCodeUrl(activity);

        httpClient.get(url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String str = new String(bytes);
                LogUtils2.e("verificationCode", str);
                if (callback != null) callback.onSuccess(str);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (callback != null) callback.onFailure(i, headers, bytes, throwable);
            }
        });
    }

    /**
     * The type is computed once, before any delay, so a delayed retry shows the same dialog type.
     * The computation also records the raw type and countdown in the fields. The boolean from
     * showClockInDialog is ignored.
     */
    public void scheduleClockInDialog(final int clockInRule, int clockInType, final String imageCode,
                                      final String clockinId, final int countDown, final boolean dismissible,
                                      final CountdownListener listener) {
        final int type = computeClockInType(clockInRule, clockInType, countDown);

        // If the activity is alive, the dialog is shown now. Otherwise there is one retry after
        // 1000 ms, which pauses the video and shows the dialog only if the activity is alive then.
        if (CommonUtils.isActivityAlive(activity)) {
            ((DialogHost) activity).pauseVideoIfPlaying();
            showClockInDialog(imageCode, clockinId, countDown,
                    dismissible, listener, type);
        } else {
            //尝试重新弹出
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (CommonUtils.isActivityAlive(activity)) {
                        ((DialogHost) activity).pauseVideoIfPlaying();
                        showClockInDialog(imageCode, clockinId, countDown, dismissible,
                                listener, type);
                    }
                }
            }, 1000);
        }
    }

    /**
     * Does nothing while a countdown is running or when countDown is 0 or less, so a zero
     * countdown leaves the dialog open with no timer. Each tick forwards the remaining seconds and
     * pauses playback or the meter again, so anything resumed while the dialog is up is paused on
     * the next tick.
     */
    public void startCountdown(int countDown, final CountdownListener listener) {
        if (countingDown || countDown <= 0) return;
        countingDown = true;
        CountdownUtil.INSTANCE.start(activity, countDown, new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer integer) {
                countingDown = true;
                listener.onTick(integer);
                if (activity instanceof PausableActivity) {
                    PausableActivity pausableActivity = (PausableActivity) activity;
                    pausableActivity.getVideoView().pause();
                } else if (activity instanceof ICourseActivity) {
                    ((ICourseActivity) activity).getChronometer().pauseMeter();
                    stopStudyMonitor();
                }
                return null;
            }
        }, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // The flag is cleared before onFinish so a listener may start a new countdown from
                // inside it.
                countingDown = false;
                listener.onFinish();
                return null;
            }
        });
    }


    /**
     * Clears the flag as well as stopping the timer, so the next startCountdown is not blocked.
     */
    public void stopCountdown() {
        countingDown = false;
        CountdownUtil.INSTANCE.stop();
    }

    /** Stops the study heartbeat of a web courseware host while a clock-in is pending. */
    private void stopStudyMonitor() {
        // The cast is reached only from branches that have already checked for ICourseActivity.
        MeterHelper studyMonitor = ((ICourseActivity) activity).studyMonitor;
        if (studyMonitor != null) {
            studyMonitor.stop();
        }
    }

    /**
     * Read inside response handlers, so a stop that happens after a request was sent still
     * suppresses its result.
     */
    private boolean isStopped() {
        return stopped;
    }

    private AppCompatActivity getActivity() {
        return activity;
    }

    /**
     * Receives the raw save response on success. On failure it is called after any dialog swap or
     * toast, with the original failure arguments.
     */
    public interface SaveClockInCallback {
        void onSuccess(String str);

        void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable);
    }

    public interface VerificationCodeCallback {
        void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable);

        void onSuccess(String str);
    }


    /**
     * The tjzj=1 request path and the tjzj=0 request path both deliver results here. onClockInDot
     * gets the mapped dialog type first, then the raw rule and type. countTime is in seconds for
     * the tjzj=0 variant and unchanged for the tjzj=1 variant.
     */
    public interface ClockInDotCallback {
        void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable);

        void onClockInDot(int clockType, int clockInRule, int clockInType, String imgCode, String clockId,
                          int countTime, boolean dismissible);

        void onNoClockInDot();
    }

    /**
     * A no-argument callback for the request paths that show the dialog themselves. They call
     * onNoClockInDot when the server returns no point and onFailure on request failure.
     */
    public interface ClockInCallback {
        void onNoClockInDot();

        void onClockInDot();

        void onFailure();
    }

    public interface CheckCodeCallback {
        void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable);

        void onSuccess(String str);
    }

    /**
     * onSuccess gets the raw body before parsing. onClockInConfig gets the parsed config only when
     * clockIn is 0.
     */
    public interface ProjectParamsCallback {
        void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable);

        void onClockInConfig(ClockInBean clockInBean);

        void onSuccess(String str);
    }

    /**
     * onTick receives the value CountdownUtil reports on each tick. onFinish runs once the
     * countdown ends without being stopped by this class.
     */
    public interface CountdownListener {
        void onTick(int seconds);

        void onFinish();
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        // Clearing the flag here and in onStart lets responses be handled again once the screen
        // comes back.
        stopped = false;
        LogUtils2.e("lifeclockIn", "onCreate: ");
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        this.stopped = false;
        LogUtils2.e("lifeclockIn", "onStart: ");
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        LogUtils2.e("lifeclockIn", "onResume: ");
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        LogUtils2.e("lifeclockIn", "onPause: ");
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        // From here on, responses to pending requests are ignored by the handlers that check the
        // flag.
        this.stopped = true;
        LogUtils2.e("lifeclockIn", "onStop: ");
    }

    /**
     * Pops each back-stack entry, clears the dialog reference here and in the host, and nulls the
     * singleton. The next getInstance then creates a helper bound to the new activity.
     */
    @Override
    public void onDestroy(LifecycleOwner owner) {
        LogUtils2.e("lifeclockIn", "onDestroy: ");
        FragmentManager fm = activity.getSupportFragmentManager();
        int backStackCount = fm.getBackStackEntryCount(); // 获取栈元素个数
        for (int i = 0; i < backStackCount; i++) {
            // popBackStack queues each pop on the fragment manager instead of popping at once, so
            // the loop uses the count read before it started.
            fm.popBackStack();
        }
        dialogFragment = null;
        ((DialogHost) activity).setClockInDialog(null);
        instance = null;
    }


}
