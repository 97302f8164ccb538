/*
 * Splash screen that gates startup on privacy consent, runs the update check, then either routes a
 * link that launched the app or opens MainActivity. onCreate records the launch Uri through
 * handleLaunchIntent and observes the merchant LiveData. Each onStart either installs a finished
 * APK download or calls checkSecretAndStart, which shows SecretDialog until consent is stored and
 * then initializes SDKs and starts UpdateChecker with this activity as callback. Download progress
 * arrives as EventBus events that drive the progress dialog and the downloadInProgress,
 * downloadComplete and downloadLocalPath fields that onStart reads. An event of type 33, or an
 * empty merchant list, ends in routeLaunch.
 */
package com.zalvodex.guorentong.myapplication;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatformConfig;

import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus;
import com.zalvodex.guorentong.myapplication.bean.DownloadAppInfo;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.MerchantManagerBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.bean.VersionUpdateBean;
import com.zalvodex.guorentong.myapplication.mine.points.MainMerchantActivity;
import com.zalvodex.guorentong.myapplication.mine.points.MerchantManagerModel;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.util.ProgressDialog;
import com.zalvodex.guorentong.myapplication.util.update.UpdateProgressDialog;
import com.zalvodex.guorentong.myapplication.util.update.UpdateService;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.update.download.ApkInstaller;

import org.apache.http.Header;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import callback.JsonResponseHandler;

import util.AppBootstrap;
import util.ActivityTracker;
import app.util.FileUtils;
import util.LinkRouter;
import app.util.LogUtils2;
import app.util.CommonUtils;
import app.util.ResponseParser;
import util.SdkManager;
import app.util.UrlConfig;
import app.util.UpdateChecker;
import app.util.ApiConstants;

/**
 * Implements UpdateChecker.UpdateCallback so the update check can hand back the version data that
 * onRequestPermissionsResult later passes to UpdateService.
 */
@BindEventBus
public class Appstart extends BaseActivity implements UpdateChecker.UpdateCallback {
    @BindView(R.id.iv_splash)
    public ImageView ivSplash;
    /**
     * Set to this in onCreate and used as the Context and Activity for navigation, request headers
     * and the update check, so it is null before onCreate runs.
     */
    public AppCompatActivity activity;
    /**
     * Filled only by onUpdateFound; while it is null, a granted permission result starts no
     * download.
     */
    public VersionUpdateBean versionUpdate;
    public String downloadUrl;
    public DownloadReceiver downloadReceiver;
    public UpdateProgressDialog updateProgressDialog;
    /**
     * forceType and ifFromMain are copied from onUpdateFound and passed unchanged into the
     * UpdateService bundle.
     */
    public int forceType;
    public boolean ifFromMain;
    /**
     * The last dialog built by showLoginOutdateDialog; it is also handed to the update check and
     * dismissed in onDestroy.
     */
    public CustomBVideoDialog dialog;
    public CustomBVideoDialog.VideoDialogBuilder dialogBuilder;
    /**
     * Set by the download-complete event and reset to null by onStart after the file is handed to
     * ApkInstaller.
     */
    public String downloadLocalPath;
    public SecretDialog secretDialog;
    public boolean downloadInProgress = false; // 标记是否正在下载
    public boolean downloadComplete = false; // 标记下载是否已完成
    public MerchantManagerModel merchantModel;
    public ProgressDialog progressDialog;

    // 78：由外部链接拉起，79：正常启动
    public int launchFlag = 79;

    public int retryCount;
    public int lastErrorCode;

    /**
     * Data Uri of the latest launch or new intent, mirrored into MyApplication.uri and cleared by
     * routeLaunch once it has been routed.
     */
    public Uri launchIntentData;


    /**
     * BaseActivity.onCreate sets this layout as the content view before the body of
     * Appstart.onCreate runs.
     */
    @Override
    public int getLayoutId() {
        return R.layout.appstart_layout;
    }

    /**
     * Configures JShare with the WeChat platform, starts the application's SDKs and registers this
     * activity with SdkManager. It runs on every onStart once consent is stored, and again from
     * the consent dialog's confirm, so these calls repeat each time the screen comes back.
     */
    private void init() {
        PlatformConfig platformConfig = new PlatformConfig();
        platformConfig.setWechat("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        JShareInterface.init(getApplicationContext(), platformConfig);
        MyApplication appRef = (MyApplication) getApplication();
        appRef.initSdks();
        SdkManager.get().register(this);
    }

    /**
     * Replaces any earlier dialog with one titled with the login-outdated text that outside
     * touches can't close. The negative button only dismisses it; the positive one dismisses it
     * and starts the update check again through showAdvertisement.
     */
    private void showLoginOutdateDialog(Context context) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.VideoDialogBuilder(context);
        dialogBuilder.setTitle(R.string.my_login_outdate);
        dialogBuilder.setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int dialogId) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, dialogId);

            }
        });

        dialogBuilder.setPositiveButton(getString(R.string.update_immediately), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int dialogId) {
                dialog.dismiss();
                showAdvertisement();
                SensorsDataAutoTrackHelper.trackDialog(dialog, dialogId);

            }
        });
        dialog = dialogBuilder.create(1);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * A null or zero-length token counts as logged out.
     */
    private boolean isLoggedIn() {
        String token = User.getInstance().getUserToken(activity);
        return !TextUtils.isEmpty(token);
    }

    /**
     * Called from each onStart that isn't installing an APK. With consent stored it initializes
     * SDKs and, unless a download event has already arrived, starts the update check; without
     * consent it shows the privacy dialog. No code here sets downloadInProgress back to false, so
     * once any download event has set it, later starts skip the update check.
     */
    private void checkSecretAndStart() {
        boolean isAgreeSecret = User.getInstance().getSecretFlag(this);
        if (isAgreeSecret) {
            init();
            if (!downloadInProgress) {
                showAdvertisement();
            }
        } else {
            showSecretDialog(this, SecretDialog.TYPE_LINK);
        }
    }

    /**
     * Both observers are tied to this activity's lifecycle, so they fire only while it is at least
     * started. A non-null state with a non-empty list opens MainMerchantActivity with that list;
     * an empty or missing list falls through to routeLaunch; a null state is ignored.
     */
    private void observeMerchants() {
        ViewModelProvider viewModelProvider = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory());
        merchantModel = viewModelProvider.get(MerchantManagerModel.class);
        merchantModel.getMerchantManagerState().observe(this, new Observer<MerchantManagerBean>() {
            @Override
            public void onChanged(MerchantManagerBean merchantManagerBean) {
                if (merchantManagerBean != null) {
                    List merchantList = merchantManagerBean.getData();
                    if (merchantList != null && merchantList.size() > 0) {
                        LogUtils2.e("TAG", "merchantManagerBean---" + merchantList.toString());
                        MainMerchantActivity.Launcher.start(activity, merchantList);
                    } else {
                        routeLaunch();
                    }
                }
            }
        });

        merchantModel.getMessageLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String popText) {

            }
        });
    }

    /**
     * Asks the login-status endpoint whether the stored token is still valid. After a one-second
     * delay it opens MainActivity on result code 0, or signs the user out with the returned code
     * otherwise.
     */
    private void fetchStartupInfo() {
        RequestParams params = new RequestParams();
        params.put("platformId", "13145854983311");
        // addHeader sets these headers on the client itself, so User-Agent and u-token also go out
        // with later requests made through this httpClient.
        httpClient.addHeader("User-Agent", ApiConstants.getAppAgent(activity));
        httpClient.addHeader("u-token", User.getInstance().getUserToken(activity));
        httpClient.get(UrlConfig.getInstance().getCheckLoginStatusUrl(activity), params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] data) {
                try {
                    int result = ResponseParser.getCode(new String(data));
                    // Code 0 is the only success. If the body can't be parsed, the exception lands
                    // in the catch and nothing is scheduled.
                    if (result == 0) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(Appstart.this, MainActivity.class);
                                startActivity(intent);
                                Appstart.this.overridePendingTransition(-1,
                                        R.anim.fade_out);
                                finish();
                            }
                        }, 1000);
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                User.getInstance().signOutPerson(Appstart.this, result);
                            }
                        }, 1000);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable throwable) {
                try {
                    // Stays -1 unless the server answered 400 with a body, whose code is then
                    // parsed instead. For example, a 500 response or a timeout with no body signs
                    // out with -1.
                    int result = -1;
                    if (data != null && data.length > 0) {
                        if (statusCode == 400) {
                            result = ResponseParser.getCode(new String(data));
                        }
                    }
                    // Copied into an effectively final local so the Runnable can capture it.
                    int finalResult = result;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            User.getInstance().signOutPerson(Appstart.this, finalResult);
                        }
                    }, 1000);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * With a pending link, it is handed to LinkRouter and MainActivity is not opened. The local
     * Uri is nulled first and then copied, so MyApplication.uri is cleared too. launchFlag
     * returns to 79, so a later call opens MainActivity.
     */
    private void routeLaunch() {
        if (launchIntentData != null) {
            LogUtils2.e("AppStart", "launchFlag"+launchFlag+ "---intentData:" + launchIntentData.toString());
            LinkRouter.get(Appstart.this).route(launchIntentData);
            launchIntentData = null;
            ((MyApplication)getApplication()).uri = launchIntentData;
            launchFlag = 79;
            return;
        }else{
            LogUtils2.e("AppStart", "launchFlag"+launchFlag);
        }
        // Without a pending link, MainActivity opens with a fade-out transition and the splash
        // finishes, so Back doesn't return to it.
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(-1, R.anim.fade_out);
        activity.finish();
    }

    /**
     * Called from onCreate and onNewIntent; the latest intent's data replaces any earlier Uri,
     * even when the new value is null. launchFlag becomes 78 with data and 79 without, and
     * showAdvertisement passes that value to the update check.
     */
    private void handleLaunchIntent(Intent launchIntent) {
        launchIntentData = launchIntent.getData();
        ((MyApplication)getApplication()).uri = launchIntentData;
        if (launchIntentData != null) {
            LogUtils2.e("AppStart", "webLaunchActivityIntentData:" + launchIntentData.toString());
            String email = "webLaunchActivityIntentData: " + launchIntentData.toString();
        } else {
            LogUtils2.e("AppStart", "webLaunchActivityIntentData:");
        }
        if (launchIntentData != null) {
            launchFlag = 78;
        } else {
            launchFlag = 79;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate (BaseActivity) has already set the content view, bound the views and
        // registered with EventBus before the code below runs.
        super.onCreate(savedInstanceState);

        AppBootstrap.instance.initialize();
        // When activities already sit below this one in its task, a plain launcher start (MAIN
        // action with the LAUNCHER category) finishes this splash at once. The activity below then
        // shows instead of the startup flow running again.
        if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            if (mainIntent != null) {
                String action = mainIntent.getAction();
                if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
        setContentView(R.layout.appstart_layout);
        ButterKnife.bind(this);

        ivSplash.setScaleType(ImageView.ScaleType.FIT_CENTER);
        activity = this;
        // Registered here and unregistered in onDestroy, so the two must stay paired.
        downloadReceiver = new DownloadReceiver();
        IntentFilter downloadFilter = new IntentFilter();
        downloadFilter.addAction("apk.service.start.download");
        downloadFilter.addAction("apk.service.finish.download");
        downloadFilter.addAction("apk.service.downloading");
        registerReceiver(downloadReceiver, downloadFilter);
        // The launch Uri is read before the first onStart, so launchFlag is already set when
        // checkSecretAndStart starts the update check.
        handleLaunchIntent(getIntent());
        observeMerchants();
    }

    /**
     * Clears the UpdateChecker callback so the shared checker no longer calls into this destroyed
     * activity. The receiver is nulled so it is never unregistered twice, and super.onDestroy then
     * runs BaseActivity's cleanup.
     */
    @Override
    public void onDestroy() {
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        UpdateChecker.getOrCreateInstance().setCallback(null);
        super.onDestroy();
    }

    /**
     * Runs on the main thread for download events. Type 4 resets the download state and shows a
     * fresh progress dialog, type 5 updates it, type 6 records the finished file's path for
     * onStart to install, and type 33 calls routeLaunch. Every download type leaves
     * downloadInProgress true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final EventMessage<DownloadAppInfo> eventMessage) {
        if (eventMessage.getEventType() == 5) {
            // 下载中
            downloadInProgress = true;
            DownloadAppInfo downloadAppInfo = eventMessage.getData();
            float progress = downloadAppInfo.getProgress();
            LogUtils2.e("DownFileHelper", "onEvent: progress:" + progress);
            downloadComplete = false;
            // Progress reaches the dialog only while it is visible. A fractional value is
            // truncated, so 37.8 shows as 37, and zero or a negative value shows 0.
            if (updateProgressDialog != null && updateProgressDialog.isVisible()) {
                // 更新进度
                if (progress > 0) {
                    updateProgressDialog.updateProgress((int) progress);
                } else {
                    updateProgressDialog.updateProgress(0);
                }
            }
        } else if (eventMessage.getEventType() == 6) {
            // 下载完成
            downloadInProgress = true;
            DownloadAppInfo downloadAppInfo = eventMessage.getData();
            // The install waits for the next onStart, which checks this flag, the path and that
            // the file exists.
            downloadComplete = true;
            downloadLocalPath = downloadAppInfo.getLocalPath();
            LogUtils2.e("update", "qweqwe---------");
            if (updateProgressDialog != null) {
                updateProgressDialog.updateProgress(100);
            }
        } else if (eventMessage.getEventType() == 4) {
            // 开始下载
            downloadInProgress = true;
            downloadComplete = false;
            downloadLocalPath = null;
            // Each start event creates a new dialog instance, and updateProgressDialog then points
            // to it.
            updateProgressDialog = UpdateProgressDialog.newInstance();
            updateProgressDialog.show(getSupportFragmentManager(), "UpdateProgressDialog");
        } else if (eventMessage.getEventType() == 33) {
            LogUtils2.e("appstart", "launchFlag=" + launchFlag);
            routeLaunch();
        }
    }

    /**
     * A link that arrives while this splash is already running replaces the stored Uri and
     * launchFlag; it is routed only when routeLaunch runs later.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleLaunchIntent(intent);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> deniedPermission = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                deniedPermission.add(permissions[i]);
            }
        }
        if (deniedPermission.size() == 0) {
            Intent service = new Intent(activity, UpdateService.class);
            Bundle bundle = new Bundle();
            // Without data from onUpdateFound there is nothing to download, so the result is
            // dropped.
            if (versionUpdate == null) {
                return;
            }
            bundle.putString("downloadURL", versionUpdate.getData().getVo().getDownloadUrl());
            bundle.putParcelable("downloadApp", versionUpdate.getData().getVo());
            bundle.putInt("forceType", forceType);
            bundle.putBoolean("ifFromMain", ifFromMain);
            service.putExtra("update", bundle);
            activity.startService(service);
        } else {
            showAuthorizeDialog();
        }
    }

    /**
     * A finished download whose file still exists is installed and its path cleared, so the next
     * start goes back to checkSecretAndStart. Every other start runs the consent and update flow
     * again.
     */
    @Override
    public void onStart() {
        super.onStart();
        ActivityTracker.track(this);

        CommonUtils.refresh();
        if (downloadLocalPath != null && downloadComplete && FileUtils.fileExists(downloadLocalPath)) {
            ApkInstaller installer = new ApkInstaller(this);
            installer.install(new File(downloadLocalPath));
            downloadLocalPath = null;
        } else {
            checkSecretAndStart();
        }
    }

    /**
     * Asks the user to grant permissions and offers to open this app's details page in system
     * settings; the Uri is the package_header string followed by the package name. The flags open
     * settings in its own task and keep it out of history and recents. Cancel only closes the
     * dialog.
     */
    public void showAuthorizeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.authorize_msg);
        builder.setPositiveButton(
                R.string.handle_authorize,
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(
                            DialogInterface dialogInterface,
                            int i
                    ) {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.addCategory("android.intent.category.DEFAULT");
                        intent.setData(
                                Uri.parse(
                                        getString(R.string.package_header)
                                                + getPackageName()
                                )
                        );
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        startActivity(intent);
                        SensorsDataAutoTrackHelper.trackDialog(
                                dialogInterface,
                                i
                        );
                    }
                }
        );
        builder.setNegativeButton(R.string.cancle, null);
        builder.show();
    }

    /**
     * Only stores the update data; the download starts from onRequestPermissionsResult once
     * permissions are granted.
     */
    @Override
    public void onUpdateFound(VersionUpdateBean updateData, int forceType, boolean ifFromMain) {
        this.versionUpdate = updateData;
        this.forceType = forceType;
        this.ifFromMain = ifFromMain;
    }

    @Override
    public void onError() {

    }

    /**
     * Shows a consent dialog that neither Back nor an outside touch can close, so one of its
     * callbacks must end it. Any earlier instance is dismissed first.
     */
    public void showSecretDialog(final Context context, int tipType) {
        if (secretDialog != null) {
            secretDialog.dismiss();
        }
        SecretDialog.Builder builder = new SecretDialog.Builder(context);
        builder.setContent(String.format(getString(R.string.secret_tips_1), getString(R.string.app_name)));
        builder.setType(tipType);
        secretDialog = builder.build();
        builder.setCallback(new SecretDialog.DialogCallback() {
            @Override
            public void onAction(int tipType) {
                secretDialog.dismiss();
                if (tipType == SecretDialog.TYPE_SERVICE_AGREEMENT) {
                    Intent intent = new Intent(context, Html5CurrencyActivity.class);
                    intent.putExtra("Events", R.string.server_agreement);
                    startActivityForResult(intent, 31);
                } else if (tipType == SecretDialog.TYPE_PRIVACY_POLICY) {
                    Intent intent = new Intent(context, Html5CurrencyActivity.class);
                    intent.putExtra("Events", R.string.privacy_policy);
                    startActivityForResult(intent, 31);
                }
            }

            @Override
            public void onConfirm() {
                secretDialog.dismiss();
                User.getInstance().storeSecretFlag(Appstart.this, true);
                init();
                UMConfigure.init(Appstart.this,
                        "YOUR_UMENG_APP_KEY",
                        "release",
                        UMConfigure.DEVICE_TYPE_PHONE,
                        null);
                showAdvertisement();
            }

            @Override
            public void doCancel() {
                Process.killProcess(Process.myPid());
            }
        });
        secretDialog.setCanceledOnTouchOutside(false);
        secretDialog.setCancelable(false);
        secretDialog.show();
    }

    /**
     * Starts UpdateChecker's check with the current dialog and launchFlag, then registers this
     * activity as its callback; onDestroy clears that callback.
     */
    private void showAdvertisement() {
        UpdateChecker.getOrCreateInstance().checkUpdateInternal(activity, true, dialog, launchFlag);

        // 初始化更新监听
        UpdateChecker.getOrCreateInstance().setCallback(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Forwards each of the three registered download broadcasts to the push analytics helper
     * before matching its action.
     */
    public class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (intent.getAction().equals("apk.service.start.download")) {
            } else if (intent.getAction().equals("apk.service.downloading")) {
            } else if (intent.getAction().equals("apk.service.finish.download")) {
            }
        }
    }

}
