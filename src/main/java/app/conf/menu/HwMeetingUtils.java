/*
 * Holds the meeting SDK setup and the login and join flows behind one shared instance, which
 * Companion.getInstance creates lazily under a double-checked lock. The toolbar and menu-item init
 * methods build an OpenSDKConfig, run HWMSdk.initAsync on a new thread, and report to a
 * MeetingSdkCallback. The login methods turn token data into an AppIdAuthParam, and their join
 * callbacks call back into joinConf. joinConf reads the instance's mic, camera and display-name
 * state, and its JoinConfCallback may leave a running conference and call joinConf again.
 */
package app.conf.menu;

import android.app.Activity;
import android.app.Application;

import app.util.LogUtils2;

import com.huawei.cloudlink.openapi.HWMSdk;
import com.huawei.cloudlink.openapi.OpenSDKConfig;
import com.huawei.cloudlink.openapi.api.param.PasswordJoinConfParam;
import com.huawei.hwmbiz.login.api.AppIdAuthParam;
import com.huawei.hwmconf.presentation.dependency.menu.v2.buildin.toolbar.ToolBarMenuProxy;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.SDKERR;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity;
import com.zalvodex.guorentong.myapplication.bean.AppAuthTokenResponseData;
import com.zalvodex.guorentong.myapplication.bean.User;

import java.util.UUID;

import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HwMeetingUtils {
    @NotNull
    public static final String logTag = "HwMeetingUtils";

    /**
     * Read without a lock on the fast path of Companion.getInstance, so it is volatile to make a
     * newly stored instance visible to other threads. setInstance can also replace it directly.
     */
    @Nullable
    public static volatile  HwMeetingUtils instance = null;

    @NotNull
    public static final Companion Companion = new Companion(null);
    /**
     * These are process-wide, not per instance, and both start empty.
     * loginAndJoinConfWithEvaluation overwrites both before logging in, and the static and
     * Companion setters change them too.
     */
    @NotNull
    public static String categoryId = "";
    @NotNull
    public static String evaluationId = "";
    /**
     * Both flags default to false and are copied into each PasswordJoinConfParam when joinConf
     * runs, so set them before joining.
     */
    public boolean micOn;
    public boolean cameraOn;


    /**
     * An empty string means unset: the auth callbacks test its length and then use the token's
     * user name instead.
     */
    @NotNull
    public String displayName = "";

    /**
     * Starts asynchronous SDK init and forwards the outcome. Success passes the integer result on
     * unchanged; failure logs the SDKERR description and passes the SDKERR on. It throws up front
     * if application or the callback is null, but openSDKConfig is not checked.
     */
    public static final void initSdkAndNotify(Application application, OpenSDKConfig openSDKConfig,
                                              MeetingSdkCallback hwMeetingSdkCallback) {
        Intrinsics.checkNotNullParameter(application, "$application");
        Intrinsics.checkNotNullParameter(hwMeetingSdkCallback, "$hwMeetingSdkCallback");

            HWMSdk.initAsync(application, openSDKConfig, new SdkCallback<Integer>() {
                @Override
                public void onSuccess(@Nullable Integer result) {
                    LogUtils2.e(logTag, "init success:" + result);
                    hwMeetingSdkCallback.onInitSuccess(result);
                }

                @Override
                public void onFailed(@NotNull SDKERR sdkerr) {
                    Intrinsics.checkNotNullParameter(sdkerr, "sdkerr");
                    LogUtils2.e(logTag, "init failed:" + sdkerr.getDescription());
                    hwMeetingSdkCallback.onFailed(sdkerr);
                }
            });

    }

    /**
     * Same body as initSdkAndNotify; initSdkWithMenuItem uses this one and initSdkWithToolbar uses
     * the other.
     */
    public static final void initSdkAndNotifyAgain(Application application, OpenSDKConfig openSDKConfig,
                                                   MeetingSdkCallback hwMeetingSdkCallback) {
        Intrinsics.checkNotNullParameter(application, "$application");
        Intrinsics.checkNotNullParameter(hwMeetingSdkCallback, "$hwMeetingSdkCallback");
        HWMSdk.initAsync(application, openSDKConfig, new SdkCallback<Integer>() {
            @Override
            public void onSuccess(@Nullable Integer result) {
                LogUtils2.e(logTag, "init success:" + result);
                hwMeetingSdkCallback.onInitSuccess(result);
            }

            @Override
            public void onFailed(@NotNull SDKERR sdkerr) {
                Intrinsics.checkNotNullParameter(sdkerr, "sdkerr");
                LogUtils2.e(logTag, "init failed:" + sdkerr.getDescription());
                hwMeetingSdkCallback.onFailed(sdkerr);
            }
        });
    }

    @NotNull
    public final String getDisplayName() {
        return this.displayName;
    }

    /**
     * Initialises the SDK synchronously with only an app ID: no toolbar proxy, notification
     * strategy or menu listener, and no callback to report the result. MeetingSdkPreparer.prepare
     * runs first, as in the other two init methods.
     */
    public final void initSdk(@NotNull Application application, @NotNull String appId) {
        Intrinsics.checkNotNullParameter(application, "application");

        Intrinsics.checkNotNullParameter(appId, "appId");

        MeetingSdkPreparer.prepare();
        OpenSDKConfig openSDKConfig = new OpenSDKConfig(application);
        HWMSdk.init(application, openSDKConfig.setAppId(appId));
    }

    /**
     * Builds a config with the default toolbar strategy, the default notification icon and a
     * CustomMenuClickListener bound to the given activity, then returns at once. The outcome
     * arrives later through hwMeetingSdkCallback.
     */
    public final void initSdkWithToolbar(@NotNull Application application,
                                         @NotNull Activity activity,
                                         @NotNull String appId,
                                         @NotNull MeetingSdkCallback hwMeetingSdkCallback) {


        Intrinsics.checkNotNullParameter(application, "application");
        Intrinsics.checkNotNullParameter(activity, "activity");

            Intrinsics.checkNotNullParameter(appId, "appId");
            Intrinsics.checkNotNullParameter(hwMeetingSdkCallback, "hwMeetingSdkCallback");
            MeetingSdkPreparer.prepare();
            ToolBarMenuProxy toolBarMenuProxy = new ToolBarMenuProxy();
            toolBarMenuProxy.setConfVideoToolbarHandle(new DefaultToolbarMenuStrategy());
            // The notification strategy is set in the builder chain, while the toolbar proxy and
            // menu listener are set on the built config. All three end up in the one OpenSDKConfig
            // that is passed to initAsync.
            OpenSDKConfig openSDKConfig = new OpenSDKConfig(application)
                    .setAppId(appId)
                    .setNotificationStrategy(new DefaultNotificationStrategy());
            openSDKConfig.setToolBarMenuProxy(toolBarMenuProxy)
                    .setOnMenuItemClickListener(new CustomMenuClickListener(activity));

            // The lambda captures openSDKConfig and the callback, and no handle to the thread is
            // kept.
            Thread thread = new Thread(() -> initSdkAndNotify(application, openSDKConfig, hwMeetingSdkCallback));
            thread.start();


    }

    /**
     * Same shape as initSdkWithToolbar, but with the share toolbar strategy, the conference
     * notification icon and a TeachingMenuClickListener. The categoryId and evaluationId arguments
     * go only to that listener; they shadow the static fields of the same names, which stay
     * untouched.
     */
    public final void initSdkWithMenuItem(@NotNull Application application,
                                          @NotNull Activity activity,
                                          @NotNull String appId,
                                          @Nullable String categoryId,
                                          @NotNull String evaluationId,
                                          @NotNull MeetingSdkCallback hwMeetingSdkCallback) {
        Intrinsics.checkNotNullParameter(application, "application");
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(appId, "appId");
        Intrinsics.checkNotNullParameter(evaluationId, "evaluationId");
        Intrinsics.checkNotNullParameter(hwMeetingSdkCallback, "hwMeetingSdkCallback");
        MeetingSdkPreparer.prepare();
        ToolBarMenuProxy toolBarMenuProxy = new ToolBarMenuProxy();
        toolBarMenuProxy.setConfVideoToolbarHandle(new ShareToolbarMenuStrategy());


        OpenSDKConfig openSDKConfig = new OpenSDKConfig(application).setAppId(appId).setNotificationStrategy(new ConfNotificationStrategy());
        openSDKConfig.setToolBarMenuProxy(toolBarMenuProxy)
                .setOnMenuItemClickListener(new TeachingMenuClickListener(categoryId, evaluationId));

        // As in initSdkWithToolbar, this returns before init completes; results arrive through
        // initSdkAndNotifyAgain.
        Thread thread = new Thread(() -> initSdkAndNotifyAgain(application, openSDKConfig, hwMeetingSdkCallback));
        thread.start();
    }


    public final boolean isCameraOn() {
        return this.cameraOn;
    }

    public final boolean isMicOn() {
        return this.micOn;
    }

    /**
     * Shows the activity's loading indicator, picks a nickname, and asks the SDK to join by
     * conference ID and password with the current camera and mic flags. JoinConfCallback hides the
     * indicator again on success, cancel or failure.
     */
    public final void joinConf(@NotNull Activity activity,
                               @NotNull String confId,
                               @NotNull String password,
                               @NotNull String name) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(confId, "confId");
        Intrinsics.checkNotNullParameter(password, "password");
        Intrinsics.checkNotNullParameter(name, "name");
        // Only the first matching activity type is used. Other activities show nothing, and the
        // callbacks' hide branches then match nothing either.
        if (activity instanceof CommonBaseActivity) {
            ((CommonBaseActivity) activity).showLoading();
        } else if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoadingDialog();
        } else if (activity instanceof MainActivity) {
            ((MainActivity) activity).showWaitDialog();
        }
        String userName = name;
        // The stored nickname is read on every call, even when a non-blank name was given and the
        // nickname goes unused.
        String nickName = User.getInstance().getNickName(activity.getApplication());

        // Without a given name fall back to nickname, account, mobile and finally a random id
        if (StringsKt.isBlank(userName)) {
            if (nickName != null && !StringsKt.isBlank(nickName)) {
                userName = nickName;
            } else {
                String account = User.getInstance().getAccount(activity.getApplication());
                if (account != null && !StringsKt.isBlank(account)) {
                    userName = account;
                } else {
                    String mobile = User.getInstance().getMobile(activity.getApplication());
                    if (mobile != null && !StringsKt.isBlank(mobile)) {
                        userName = mobile;
                    } else {
                        // The last resort is a random 36-character UUID string, so two joins with
                        // no usable name get different nicknames. For example, a name of " " with
                        // nickname, account and mobile all null or blank reaches this line.
                        userName = "" + UUID.randomUUID();
                    }
                }
            }
        }


        // cameraOn and micOn are read at this moment, so later changes do not affect a join that
        // has already been sent.
        PasswordJoinConfParam passwordJoinConfParam =
                new PasswordJoinConfParam().setConfId(confId)
                        .setPassword(password).setNickname(userName).setCameraOn(this.cameraOn).setMicOn(this.micOn);
        LogUtils2.e(logTag, "---passwordJoinConfParam:" + passwordJoinConfParam);
        // JoinConfCallback receives the name argument, not the resolved userName. A rejoin after
        // leaving a conference therefore repeats the fallback, and with a blank name that produces
        // a new random id.
        HWMSdk.getOpenApi(activity.getApplication())
                .joinConf(passwordJoinConfParam,


                        new JoinConfCallback (activity,
                                this,
                                confId,
                                password,
                                name));

    }

    /**
     * Logs in with token data only. LoginCallback reports the outcome by toast, no conference is
     * joined, and unlike the join flows no loading indicator is shown.
     */
    public final void loginByAppId(@NotNull Activity activity,
                                   @NotNull AppAuthTokenResponseData appAuthTokenResponseData) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(appAuthTokenResponseData, "appAuthTokenResponseData");
        AppIdAuthParam appIdAuthParam = new AppIdAuthParam();
        appIdAuthParam.toAppIdAuthorizeInfo();
        String expireTime = appAuthTokenResponseData.getExpireTime();
        // expireTime arrives as a string: "3600" becomes 3600L and null becomes 0. A non-numeric
        // value makes Long.parseLong throw NumberFormatException before any login call is made.
        appIdAuthParam.setExpireTime(expireTime != null ? Long.parseLong(expireTime) : 0);
        appIdAuthParam.setNonce(appAuthTokenResponseData.getNonce());
        appIdAuthParam.setSignature(appAuthTokenResponseData.getSignature());
        appIdAuthParam.setThirdUserId(appAuthTokenResponseData.getUserId());
        appIdAuthParam.setUserName(appAuthTokenResponseData.getUserName());
        appIdAuthParam.setUserEmail(appAuthTokenResponseData.getUserEmail());
        appIdAuthParam.setUserPhone(appAuthTokenResponseData.getUserPhone());
        HWMSdk.getOpenApi(activity.getApplication()).loginByAppId(appIdAuthParam, new LoginCallback(activity));
    }

    /**
     * First step of login-then-join. It shows the loading indicator, builds the same
     * AppIdAuthParam as loginByAppId, and hands the conference ID and password to
     * AuthJoinConfCallback to finish the join.
     */
    public final void loginAndJoinConf(@NotNull Activity activity,
                                       @NotNull AppAuthTokenResponseData appAuthTokenResponseData,
                                       @NotNull String confId,
                                       @NotNull String password) {

        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(appAuthTokenResponseData, "appAuthTokenResponseData");
        Intrinsics.checkNotNullParameter(confId, "confId");
        Intrinsics.checkNotNullParameter(password, "password");
        if (activity instanceof CommonBaseActivity) {
            ((CommonBaseActivity) activity).showLoading();
        } else if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoadingDialog();
        } else if (activity instanceof MainActivity) {
            ((MainActivity) activity).showWaitDialog();
        }
        AppIdAuthParam appIdAuthParam = new AppIdAuthParam();
        appIdAuthParam.toAppIdAuthorizeInfo();
        String expireTime = appAuthTokenResponseData.getExpireTime();
        appIdAuthParam.setExpireTime(expireTime != null ? Long.parseLong(expireTime) : 0);
        appIdAuthParam.setNonce(appAuthTokenResponseData.getNonce());
        appIdAuthParam.setSignature(appAuthTokenResponseData.getSignature());
        appIdAuthParam.setThirdUserId(appAuthTokenResponseData.getUserId());
        appIdAuthParam.setUserName(appAuthTokenResponseData.getUserName());
        appIdAuthParam.setUserEmail(appAuthTokenResponseData.getUserEmail());
        appIdAuthParam.setUserPhone(appAuthTokenResponseData.getUserPhone());
        LogUtils2.e(logTag, "---appIdAuthParam:" + appAuthTokenResponseData);
        // The callback keeps appAuthTokenResponseData so it can fall back to the token's user name
        // when displayName is empty.
        HWMSdk.getOpenApi(activity.getApplication()).loginByAppId(appIdAuthParam, new AuthJoinConfCallback(activity, this, appAuthTokenResponseData, confId, password));
    }

    /**
     * Same login-then-join as loginAndJoinConf, but it first stores categoryId and evaluationId in
     * the static fields and finishes through AuthJoinRetryCallback.
     */
    public final void loginAndJoinConfWithEvaluation(@NotNull Activity activity,
                                                     @NotNull AppAuthTokenResponseData appAuthTokenResponseData,
                                                     @NotNull String confId,
                                                     @NotNull String password,
                                                     @NotNull String categoryId,
                                                     @NotNull String evaluationId) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(appAuthTokenResponseData, "appAuthTokenResponseData");


        Intrinsics.checkNotNullParameter(confId, "confId");
        Intrinsics.checkNotNullParameter(password, "password");
        Intrinsics.checkNotNullParameter(categoryId, "categoryId");
        Intrinsics.checkNotNullParameter(evaluationId, "evaluationId");
        if (activity instanceof CommonBaseActivity) {
            ((CommonBaseActivity) activity).showLoading();
        } else if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoadingDialog();
        } else if (activity instanceof MainActivity) {
            ((MainActivity) activity).showWaitDialog();
        }
        // These are stored before the login call, so they are already set when the login result
        // arrives, whether the login succeeds or fails. A later call overwrites them for the whole
        // process.
        HwMeetingUtils.categoryId = categoryId;
        HwMeetingUtils.evaluationId = evaluationId;

        AppIdAuthParam appIdAuthParam = new AppIdAuthParam();
        appIdAuthParam.toAppIdAuthorizeInfo();
        String expireTime = appAuthTokenResponseData.getExpireTime();
        appIdAuthParam.setExpireTime(expireTime != null ? Long.parseLong(expireTime) : 0);
        appIdAuthParam.setNonce(appAuthTokenResponseData.getNonce());
        appIdAuthParam.setSignature(appAuthTokenResponseData.getSignature());
        appIdAuthParam.setThirdUserId(appAuthTokenResponseData.getUserId());
        appIdAuthParam.setUserName(appAuthTokenResponseData.getUserName());
        appIdAuthParam.setUserEmail(appAuthTokenResponseData.getUserEmail());
        appIdAuthParam.setUserPhone(appAuthTokenResponseData.getUserPhone());
        HWMSdk.getOpenApi(activity.getApplication()).loginByAppId(appIdAuthParam, new AuthJoinRetryCallback(activity,
                this,
                appAuthTokenResponseData,
                confId,
                password));
    }

    /**
     * Logs out through the SDK. LogoutCallback ignores both outcomes, so nothing is shown or
     * logged.
     */
    public final void logout(@NotNull Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        HWMSdk.getOpenApi(activity.getApplication()).logout(new LogoutCallback());
    }


    /**
     * setCameraOn and setCameraOnState make the same assignment, as do setMicOn and setMicOnState;
     * each value takes effect at the next joinConf.
     */
    public final void setCameraOn( boolean cameraOn) {
        this.cameraOn = cameraOn;
    }

    public final void setCameraOnState( boolean cameraOn) {
        this.cameraOn = cameraOn;
    }


    /**
     * setDisplayName and setDisplayNameValue both reject null and store the name. An empty string
     * sends the auth callbacks back to the token's user name.
     */
    public final void setDisplayName( @NotNull String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.displayName = name;
    }

    public final void setDisplayNameValue( @NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");


        this.displayName = value;
    }


    public final void setMicOn( boolean micOn) {
        this.micOn = micOn;
    }

    public final void setMicOnState( boolean micOn) {
        this.micOn = micOn;
    }


    /**
     * Delegates to Companion.getInstance, so both entry points return the same shared object.
     */
    @NotNull
    @JvmStatic
    public static final HwMeetingUtils getInstance() {
        return Companion.getInstance();
    }

    public static final String getCategoryId() {
        return categoryId;
    }

    public static final String getEvaluationId() {
       return evaluationId;
    }

    public static final HwMeetingUtils getCurrentInstance() {
       return instance;
    }

    public static final void setCategoryId(String categoryId) {
        HwMeetingUtils.categoryId = categoryId;
    }

    public static final void setEvaluationId(String evaluationId) {
        HwMeetingUtils.evaluationId = evaluationId;
    }

    /**
     * Replaces the shared instance without locking; passing null makes the next getInstance create
     * a new one.
     */
    public static final void setInstance(HwMeetingUtils hwMeetingUtils) {
        HwMeetingUtils.instance = hwMeetingUtils;
    }

    public static final class Companion {
        public Companion() {
        }


        @NotNull
        public final String getCategoryId() {
           return HwMeetingUtils.getCategoryId();
        }

        @NotNull
        public final String getEvaluationId() {
            return HwMeetingUtils.getEvaluationId();
        }

        /**
         * Double-checked lazy creation. The first call sees null, locks the Companion object, sees
         * null again, then creates and stores the instance. Every later call returns after the
         * unlocked read, and two threads racing on the first call create only one instance.
         */
        @NotNull
        @JvmStatic
        public final HwMeetingUtils getInstance() {
            HwMeetingUtils instance = getCurrentInstance();
            if (instance  == null) {
                synchronized (this) {
                    instance = HwMeetingUtils.getCurrentInstance();
                    if (instance == null) {
                        instance = new HwMeetingUtils();
                        HwMeetingUtils.setInstance(instance);
                    }
                }

            }
            return instance;
        }

        /**
         * These setters reject null before writing the static fields, unlike the outer static
         * setters, which accept any value.
         */
        public final void setCategoryId(@NotNull String categoryId) {
            Intrinsics.checkNotNullParameter(categoryId, "<set-?>");
            HwMeetingUtils.setCategoryId(categoryId);
        }

        public final void setEvaluationId(@NotNull String evaluationId) {
            Intrinsics.checkNotNullParameter(evaluationId, "<set-?>");
            HwMeetingUtils.setEvaluationId(evaluationId);
        }

        /**
         * The marker argument is ignored; this constructor only forwards to the no-argument one
         * and is the one the Companion field uses.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Implemented by callers of initSdkWithToolbar and initSdkWithMenuItem to learn how initAsync
     * ended: onInitSuccess carries its integer result and onFailed its SDKERR.
     */
    public interface MeetingSdkCallback {
        void onInitSuccess(@Nullable Integer result);

        void onFailed(@NotNull SDKERR sdkerr);
    }

}
