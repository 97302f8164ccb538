/*
 * Launches the in-meeting screen for each way of entering a call or conference. Most public
 * methods follow one path: they record the route in the static joinConfType and subJoinConfType
 * fields, set the conference type and role in ConfUIConfig, build an Intent for InMeetingActivity
 * whose action is one of the ACTION_ constants, add extras such as subject, isVideo, isOpenCamera
 * and isOpenMic, and start it from the current activity. Incoming-call and incoming-conference
 * routes fall back to the application context when no activity is current. The file also brings
 * the user back to an active conference through a one-shot PendingIntent, and builds the attendee
 * list for adding people to a call from the stored call record.
 */
package com.huawei.hwmconf.presentation.router;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.contact.api.impl.CorporateContactInfoImpl;
import com.huawei.hwmbiz.contact.cache.MyInfoCache;
import com.huawei.hwmbiz.contact.cache.model.MyInfoModel;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.eventbus.JoinConfFailedState;
import com.huawei.hwmconf.presentation.util.ForegroundServiceUtil;
import com.huawei.hwmconf.presentation.util.MediaUtil;
import com.huawei.hwmconf.presentation.view.activity.InMeetingActivity;
import com.huawei.hwmconf.sdk.model.conf.entity.AttendeeModel;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfType;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.AntiHijackingUtil;
import com.huawei.hwmfoundation.utils.DeviceUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.rom.MiuiUtils;
import com.huawei.hwmfoundation.utils.rom.RomUtils;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.ConfMediaType;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.model.result.AttendeeInfo;
import com.huawei.hwmsdk.model.result.ConfIncomingInfo;
import com.huawei.hwmsdk.model.result.JoinConfResultInfo;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 路由
 */
public class ConfRouter {
    /**
     * TAG also prefixes every action constant below, so each action string starts with
     * "ConfRouter.action.".
     */
    public static final String TAG = "ConfRouter";
    public static final String ACTION_JOIN_BY_ID = TAG + ".action.JOIN_BY_ID";
    public static final String ACTION_JOIN_BY_VMR = TAG + ".action.ACTION_JOIN_BY_VMR";
    public static final String ACTION_JOIN_BY_URL = TAG + ".action.JOIN_BY_URL";
    public static final String ACTION_START_CONF = TAG + ".action.ACTION_START_CONF";
    public static final String ACTION_START_CTD = TAG + ".action.ACTION_START_CTD";
    public static final String ACTION_START_CALL = TAG + ".action.ACTION_START_CALL";
    public static final String ACTION_RETURN_TO_CONF = TAG + ".action.RETURN_TO_CONF";
    public static final String ACTION_NEW_INCOMING_CALL = TAG + ".action.ACTION_NEW_INCOMING_CALL";
    public static final String ACTION_NEW_INCOMING_CONF = TAG + ".action.ACTION_NEW_INCOMING_CONF";
    public static final String ACTION_JOIN_CONF_ONE_KEY = TAG + ".action.ACTION_JOIN_CONF_ONE_KEY";
    public static final String ACTION_ANONYMOUS_JOIN_CONF = TAG + ".action.ACTION_ANONYMOUS_JOIN_CONF";
    public static final String ACTION_NONCE_JOIN_CONF = TAG + ".action.ACTION_NONCE_JOIN_CONF";
    public static final String ACTION_CREATE_CONF = TAG + ".action.ACTION_CREATE_CONF";
    /**
     * Shared static state holding the action of the latest route; it stays the empty string until
     * a route method runs and is only written through setJoinConfType.
     */
    public static String joinConfType = "";
    /**
     * Only the two-argument setJoinConfType sets a non-empty value, and only the nonce route uses
     * that overload; every other route clears it back to "".
     */
    public static String subJoinConfType = "";

    public static String getJoinConfType() {
        return joinConfType;
    }

    public static String getSubJoinConfType() {
        return subJoinConfType;
    }

    public static void actionAnonymousJoinConf(JoinConfResultInfo joinConfResultInfo) {
        // The intent action passed on is the just-written joinConfType, so it equals
        // ACTION_ANONYMOUS_JOIN_CONF.
        setJoinConfType(ACTION_ANONYMOUS_JOIN_CONF);
        actionJoinConf(joinConfType, joinConfResultInfo);
    }

    public static void actionNonceJoinConf(JoinConfResultInfo joinConfResultInfo) {
        // The main type and the intent action stay ACTION_ANONYMOUS_JOIN_CONF; the nonce variant
        // is told apart only through subJoinConfType.
        setJoinConfType(ACTION_ANONYMOUS_JOIN_CONF, ACTION_NONCE_JOIN_CONF);
        actionJoinConf(joinConfType, joinConfResultInfo);
    }

    /**
     * 一键入会
     *
     * @param joinConfResultInfo 进入会议所需参数以及属性
     */
    public static void actionJoinConfOneKey(JoinConfResultInfo joinConfResultInfo) {
        setJoinConfType(ACTION_JOIN_CONF_ONE_KEY);
        actionJoinConf(joinConfType, joinConfResultInfo);
    }

    /**
     * 通过会议ID入会路由
     *
     * @param joinConfResultInfo 进入会议所需参数以及属性
     */
    public static void actionJoinConfById(JoinConfResultInfo joinConfResultInfo) {
        setJoinConfType(ACTION_JOIN_BY_ID);
        actionJoinConf(joinConfType, joinConfResultInfo);
    }

    /**
     * 入会
     *
     * @param action             ACTION
     * @param joinConfResultInfo 入会的参数对象
     */
    public static void actionJoinConf(String action, JoinConfResultInfo joinConfResultInfo) {
        // There is no application-context fallback here, so with no current activity nothing is
        // launched, yet the join type set by the caller stays recorded.
        Activity activity = HCActivityManager.getInstance().getCurActivity();
        if (activity == null || joinConfResultInfo == null) {
            HCLog.e(TAG, "actionJoinConf activity or joinConfResultInfo is null ");
            return;
        }
        // Updates ConfUIConfig with the webinar type and own role before the activity is started.
        setConfUIConfig(joinConfResultInfo);
        Intent intent = new Intent(activity, InMeetingActivity.class);
        // NEW_TASK is set on every route in this class, including the incoming routes that may
        // start from the application context, where it is required.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(action);
        // The VMR id wins over the plain id. Example: vmrConfId "" and confId "123" give "123"; if
        // both are empty, no confId extra is added at all.
        String confId = TextUtils.isEmpty(joinConfResultInfo.getVmrConfId())
                ? joinConfResultInfo.getConfId() : joinConfResultInfo.getVmrConfId();
        if (!TextUtils.isEmpty(confId)) {
            intent.putExtra("confId", confId);
        }
        if (!TextUtils.isEmpty(joinConfResultInfo.getConfSubject())) {
            intent.putExtra("subject", joinConfResultInfo.getConfSubject());
        }
        intent.putExtra("isOpenCamera", joinConfResultInfo.getIsCamOn());
        // An audience member always joins with the mic off, whatever getIsMicOn returns; the
        // camera flag is passed through unchanged.
        if (joinConfResultInfo.getSelfConfRole() == ConfRole.ROLE_AUDIENCE) {
            intent.putExtra("isOpenMic", false);
        } else {
            intent.putExtra("isOpenMic", joinConfResultInfo.getIsMicOn());
        }
        // Only CONF_MEDIA_VIDEO counts as video; any other media type, or null, gives false.
        boolean isVideo = joinConfResultInfo.getMediaType() == ConfMediaType.CONF_MEDIA_VIDEO;
        intent.putExtra("isVideo", isVideo);
        activity.startActivity(intent);
    }

    /**
     * 发起会议
     *
     * @param subject       会议主题
     * @param isVideo       会议媒体类型
     * @param isOpenCamera  是否打开摄像头
     * @param isOpenMic     是否打开麦克风
     */
    public static void actionStartConf(String subject, boolean isVideo, boolean isOpenCamera, boolean isOpenMic) {
        Activity activity = HCActivityManager.getInstance().getCurActivity();
        if (activity == null) {
            HCLog.e(TAG, "actionStartConf activity is null ");
            return;
        }
        HCLog.i(TAG, " actionStartConf isVideo: " + isVideo + " isOpenCamera: "
                + isOpenCamera + " isOpenMic: " + isOpenMic);
        setJoinConfType(ACTION_START_CONF);
        // A null argument resets ConfUIConfig to a normal conference with the attendee role.
        setConfUIConfig(null);
        Intent intent = new Intent(activity, InMeetingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(ACTION_START_CONF);
        intent.putExtra("isVideo", isVideo);
        intent.putExtra("isOpenCamera", isOpenCamera);
        intent.putExtra("isOpenMic", isOpenMic);
        intent.putExtra("subject", subject);
        activity.startActivity(intent);
    }

    /**
     * 发起呼叫
     *
     * @param isVideo 是否是视频
     * @param subject 主题
     */
    public static void actionStartCall(boolean isVideo, String subject) {
        HCLog.i(TAG, " enter actionStartCall ");
        Activity activity = HCActivityManager.getInstance().getCurActivity();
        if (activity == null) {
            HCLog.e(TAG, "actionStartCall activity is null ");
            return;
        }
        // Drops any sticky JoinConfFailedState still held by EventBus, so a subscriber registering
        // for this new call does not get a failure posted earlier.
        EventBus.getDefault().removeStickyEvent(JoinConfFailedState.class);
        setConfUIConfig(null);
        setJoinConfType(ACTION_START_CALL);
        Intent intent = new Intent(activity, InMeetingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(ACTION_START_CALL);
        intent.putExtra("isVideo", isVideo);
        intent.putExtra("subject", subject);
        activity.startActivity(intent);
    }

    /**
     * Starts a CTD call; the CTD number is handed to InMeetingActivity as the ctdNumber extra and
     * the route resets the conference type and role like the other outgoing routes.
     */
    public static void actionStartCTDCall(String subject, String ctdNumber) {
        Activity activity = HCActivityManager.getInstance().getCurActivity();
        if (activity == null) {
            HCLog.e(TAG, "actionStartCall activity is null ");
            return;
        }
        setConfUIConfig(null);
        setJoinConfType(ACTION_START_CTD);
        Intent intent = new Intent(activity, InMeetingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(ACTION_START_CTD);
        intent.putExtra("subject", subject);
        intent.putExtra("ctdNumber", ctdNumber);
        activity.startActivity(intent);
    }

    /**
     * 来电
     *
     * @param subject      电话主题
     * @param isVideo      是否是视屏
     * @param isAutoAnswer 是否自动接听
     */
    public static void actionNewIncomingCall(String subject, boolean isVideo, boolean isAutoAnswer) {
        HCLog.i(TAG, " actionNewIncomingCall ");
        Context activity = HCActivityManager.getInstance().getCurActivity();
        setJoinConfType(ACTION_NEW_INCOMING_CALL);
        setConfUIConfig(null);
        // Unlike the outgoing routes, an incoming call is still shown when no activity is current,
        // by starting from the application context.
        Context context = activity == null ? Utils.getApp().getApplicationContext() : activity;
        Intent intent = new Intent(context, InMeetingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(ACTION_NEW_INCOMING_CALL);
        intent.putExtra("subject", subject);
        intent.putExtra("isVideo", isVideo);
        intent.putExtra("is_auto_answer", isAutoAnswer);
        // isPush is added only on that application-context path, telling the screen it was not
        // opened from a visible activity.
        if (activity == null) {
            HCLog.e(TAG, " actionNewIncomingCall activity is null ");
            intent.putExtra("isPush", true);
        }
        context.startActivity(intent);
    }

    /**
     * @param incomingInfo 来会信息
     * @param isAutoAnswer 是否自动接听，屏幕关闭时被设置为false
     */
    public static boolean actionNewIncomingConfEx(@NonNull ConfIncomingInfo incomingInfo, boolean isAutoAnswer) {
        // Returns false only when no conference is active; every other case returns true, even
        // when nothing is routed. Example: app in background, screen on and call notifications
        // allowed gives true with only the foreground service started, if enabled.
        if (AntiHijackingUtil.isReflectScreen(Utils.getApp())) {
            HCLog.i(TAG, "IncomingConf set isAutoAnswer false since screen off");
            isAutoAnswer = false;
        }
        // The invite is stale, so the incoming flag is cleared and the player is stopped before
        // returning.
        if (!NativeSDK.getConfMgrApi().isInConf()) {
            HCLog.i(TAG, "actionNewIncomingConf, conf has ended");
            ConfUIConfig.getInstance().setConfIncoming(false);
            MediaUtil.getInstance().stopPlayer();
            return false;
        }
        // The incoming info is stored before the foreground service starts.
        ConfUIConfig.getInstance().setConfIncomingInfo(incomingInfo);
        if (!ConfUI.isDisableIncomingNotification()) {
            ForegroundServiceUtil.startForegroundService(Utils.getApp());
        } else {
            HCLog.i(TAG, "won't show foreground service since it is disabled in config");
        }

        // In the foreground the screen is opened at once.
        if (ConfUIConfig.getInstance().isForeground()) {
            handleNewIncomingConfRouterEx(incomingInfo, isAutoAnswer);
            HCLog.i(TAG, "actionNewIncomingConf, isForeground");
        } else {
            boolean isScreenOff = AntiHijackingUtil.isReflectScreen(Utils.getApp());
            boolean isHaveCallPer = ForegroundServiceUtil.callNotificationEnable();
            HCLog.i(TAG, "actionNewIncomingConf, isHaveCallPer: " + isHaveCallPer + ", screenOff: " + isScreenOff);
            // In the background the screen is opened directly only when the screen is off or call
            // notifications are not allowed; otherwise this method opens nothing.
            if (isScreenOff || !isHaveCallPer) {
                boolean floatWindowPermissionStatus = MiuiUtils.checkFloatWindowPermission(Utils.getApp());
                // On MIUI with the float-window permission but without background pop-up
                // permission, the app task is first moved to the front before the activity is
                // started.
                if (RomUtils.checkIsMiuiRom() && floatWindowPermissionStatus &&
                        !MiuiUtils.checkBackgroundPopUpWinPermission(Utils.getApp())) {
                    HCLog.i(TAG, "actionNewIncomingConf, checkIsMiuiRom BackgroundPopUp permission not granted");
                    DeviceUtil.moveTaskToFront(Utils.getApp());
                }
                handleNewIncomingConfRouterEx(incomingInfo, isAutoAnswer);
            }
        }
        return true;
    }

    public static void handleNewIncomingConfRouterEx(
            @io.reactivex.rxjava3.annotations.NonNull ConfIncomingInfo incomingInfo, boolean isAutoAnswer) {
        // Unlike the other routes, this does not call setConfUIConfig; it passes the conference
        // handle from the incoming info as the confHandle extra.
        Context activity = HCActivityManager.getInstance().getCurActivity();
        setJoinConfType(ACTION_NEW_INCOMING_CONF);
        Context context = activity == null ? Utils.getApp().getApplicationContext() : activity;
        Intent intent = new Intent(context, InMeetingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(ACTION_NEW_INCOMING_CONF);
        intent.putExtra("subject", incomingInfo.getSubject());
        intent.putExtra("isVideo",
                ConfMediaType.CONF_MEDIA_VIDEO.equals(incomingInfo.getConfMediaType()));
        intent.putExtra("confHandle", incomingInfo.getConfHandle());
        intent.putExtra("is_auto_answer", isAutoAnswer);
        if (activity == null) {
            HCLog.e(TAG, " actionNewIncomingConf activity is null ");
            intent.putExtra("isPush", true);
        }
        HCLog.i(TAG, " actionNewIncomingConf context is " + context);
        context.startActivity(intent);
    }

    public static void returnToConf() {
        // Opens the in-meeting screen again by building a one-shot PendingIntent and sending it
        // right away instead of calling startActivity.
        SecureRandom random;
        try {
            // API 26 and later use the strong instance, older versions use SHA1PRNG, and a missing
            // algorithm falls back to the default SecureRandom.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                random = SecureRandom.getInstanceStrong();
            } else {
                random = SecureRandom.getInstance("SHA1PRNG");
            }
        } catch (NoSuchAlgorithmException e) {
            random = new SecureRandom();
            HCLog.e(TAG, " NoSuchAlgorithmException use default");
        }
        Intent intent = new Intent(Utils.getApp(), InMeetingActivity.class);
        intent.setAction(ACTION_RETURN_TO_CONF);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent;
        Application app = Utils.getApp();
        // The request code lies in 0 to 99 and is part of the PendingIntent identity together with
        // the intent.
        int requestCode = random.nextInt(100);
        // Apps targeting Android 12 or later must state mutability when creating a PendingIntent,
        // so FLAG_IMMUTABLE is added only in that case.
        if (Utils.getApp().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.S) {
            int flags = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE;
            // The analytics helper is notified before and after the PendingIntent is created; both
            // branches differ only in their flags.
            PushAutoTrackHelper.hookIntentGetActivity(app, requestCode, intent, flags);
            pendingIntent = PendingIntent.getActivity(app, requestCode, intent, flags);
            PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, app, requestCode, intent, flags);
        } else {
            int flags = PendingIntent.FLAG_ONE_SHOT;
            PushAutoTrackHelper.hookIntentGetActivity(app, requestCode, intent, flags);
            pendingIntent = PendingIntent.getActivity(app, requestCode, intent, flags);
            PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, app, requestCode, intent, flags);
        }
        try {
            // A cancelled PendingIntent is only logged, so the screen is then not opened.
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            HCLog.e(TAG, e.toString());
        }
    }

    /**
     * 跳转到添加与会者并决定是否返回结果
     *
     * @param activity         activity
     * @param attendeeCallBack 与会者结果回调
     */
    public static void goRouteAddAttendeesPageInCall(@NonNull Activity activity, HwmCallback<List<AttendeeModel>> attendeeCallBack) {
        // With a null callback nothing is looked up and no page is opened.
        if (attendeeCallBack == null) {
            HCLog.i(TAG, "callback is null");
            return;
        }
        // The attendee is filled from the stored call record; with no record it stays empty,
        // neither branch below runs, and the callback is never invoked.
        AttendeeModel attendeeModel = new AttendeeModel();
        if (ConfUIConfig.getInstance().getCallRecordModel() != null) {
            attendeeModel.setNumber(ConfUIConfig.getInstance().getCallRecordModel().getNumber());
            attendeeModel.setName(ConfUIConfig.getInstance().getCallRecordModel().getName());
            attendeeModel.setAccountId(ConfUIConfig.getInstance().getCallRecordModel().getCalleeUuid());
        }
        List<AttendeeModel> attendeeModelList = new ArrayList<>();
        // A third-party account id takes priority over a lookup by number.
        if (ConfUIConfig.getInstance().getCallRecordModel() != null &&
                !TextUtils.isEmpty(ConfUIConfig.getInstance().getCallRecordModel().getThirdAccountId())) {
            CorporateContactInfoImpl.getInstance(HWMBizSdk.getApplication())
                    .queryUserDetailByThirdAccount(ConfUIConfig.getInstance().getCallRecordModel().getThirdAccountId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(corporateContactInfoModel -> {
                        // The looked-up account replaces the callee UUID only when it is
                        // non-empty; otherwise the UUID from the call record stays.
                        if (StringUtil.isNotEmpty(corporateContactInfoModel.getAccount())) {
                            attendeeModel.setAccountId(corporateContactInfoModel.getAccount());
                        }
                        attendeeModelList.add(attendeeModel);
                        // The chain then switches to the user's own cached info, which
                        // handleGoRouteAddAttendeesPageInCall receives on the main thread.
                        return MyInfoCache.getInstance(Utils.getApp()).getCacheDataAsyncBlock();
                    })
                    .subscribe(it -> handleGoRouteAddAttendeesPageInCall(activity, attendeeModelList, it, attendeeCallBack),
                            t -> HCLog.e(TAG, t.toString()));
        } else if (!TextUtils.isEmpty(attendeeModel.getNumber())) {
            // Fallback lookup by the call record number, with the same account rule and
            // continuation as above.
            ConfUI.getInstance().getInMeetingDifferenceHandle().queryUserDetailByNumber(attendeeModel.getNumber())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(corporateContactInfoModel -> {
                        if (StringUtil.isNotEmpty(corporateContactInfoModel.getAccount())) {
                            attendeeModel.setAccountId(corporateContactInfoModel.getAccount());
                        }
                        attendeeModelList.add(attendeeModel);
                        return MyInfoCache.getInstance(Utils.getApp()).getCacheDataAsyncBlock();
                    })
                    .subscribe(it -> handleGoRouteAddAttendeesPageInCall(activity, attendeeModelList, it, attendeeCallBack),
                            t -> HCLog.e(TAG, t.toString()));
        }
    }

    /**
     * Adds the user as the last entry, then copies each entry keeping only account id and number,
     * so names are not passed on.
     */
    public static void handleGoRouteAddAttendeesPageInCall(@NonNull Activity activity, List<AttendeeModel> attendeeModelList, MyInfoModel myInfoModel, HwmCallback<List<AttendeeModel>> attendeeCallBack) {
        AttendeeModel myself = new AttendeeModel();
        myself.setAccountId(myInfoModel.getAccount());
        myself.setNumber(myInfoModel.getBindNum());
        attendeeModelList.add(myself);
        List<AttendeeModel> finalAttendeeModels = new ArrayList<>();
        for (int i = 0; i < attendeeModelList.size(); i++){
            AttendeeModel attendeeModel = new AttendeeModel();
            attendeeModel.setAccountId(attendeeModelList.get(i).getAccountId());
            attendeeModel.setNumber(attendeeModelList.get(i).getNumber());
            finalAttendeeModels.add(attendeeModel);
        }
        // The size is 1 only when the input list was empty; then the user's own entry is added a
        // second time, giving two entries.
        if (finalAttendeeModels.size() == 1){
            AttendeeModel attendeeModel = new AttendeeModel();
            attendeeModel.setAccountId(myInfoModel.getAccount());
            attendeeModel.setNumber(myInfoModel.getBindNum());
            finalAttendeeModels.add(attendeeModel);
        }
        // The add-attendees handler from ConfUI receives the copied list and the caller's
        // callback.
        ConfUI.getInstance().getAddAttendees().doAddAttendees(activity, finalAttendeeModels,"", false,attendeeCallBack);
    }


    /**
     * Delegates the profile page to the user-profile handle registered in ConfUI.
     */
    public static void goRouteUserProfile(AttendeeInfo attendeeInfo) {
        ConfUI.getUserProfileHandle().goRouteUserProfile(attendeeInfo);
    }

    public static void setJoinConfType(String type) {
        // Clearing the subtype here keeps a nonce subtype from an earlier route from leaking into
        // a later one.
        joinConfType = type;
        subJoinConfType = "";
    }

    public static void setJoinConfType(String type, String subType) {
        joinConfType = type;
        subJoinConfType = subType;
    }

    /**
     * Null resets to a normal conference with the attendee role; otherwise the webinar flag
     * selects WEBINAR or NORMAL and the role is copied from the join result.
     */
    public static void setConfUIConfig(JoinConfResultInfo info) {
        if (info == null) {
            ConfUIConfig.getInstance().setConfType(ConfType.NORMAL);
            ConfUIConfig.getInstance().setConfRole(ConfRole.ROLE_ATTENDEE);
        } else {
            HCLog.i(TAG, " setConfUIConfig confType: " + info.getIsWebinar() + " confRole: "
                    + info.getSelfConfRole());
            ConfUIConfig.getInstance().setConfType(info.getIsWebinar()
                    ? ConfType.WEBINAR : ConfType.NORMAL);
            ConfUIConfig.getInstance().setConfRole(info.getSelfConfRole());
        }
    }
}
