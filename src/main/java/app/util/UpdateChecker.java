/*
 * Asks the server whether a newer app version exists and guides the user through updating.
 * checkUpdateInternal fetches the version data, stores it in the static versionBean, notifies the
 * optional callback and shows an UpdateDialog. Agreeing starts the download at once on Wi-Fi or
 * after a network warning otherwise; the download path then checks storage permissions before
 * starting UpdateService with a bundle built from versionBean. When ifFromMain is true, errors, an
 * already-current version and a postponed update continue into jumpByLogin, which either checks
 * the saved token with the server or routes to a login screen. The static httpClient and
 * versionBean are shared between the version check, the login check and the download.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.buildingedu.R;
import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.MyApplication;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.bean.VersionUpdateBean;
import com.zalvodex.guorentong.myapplication.mine.account.LoginUtilsKt;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.util.net.NetStateManager;
import com.zalvodex.guorentong.myapplication.util.update.UpdateDialog;
import com.zalvodex.guorentong.myapplication.util.update.UpdateService;

import api.HttpClientProvider;

import org.apache.http.Header;

import callback.JsonResponseHandler;

public class UpdateChecker {
    /**
     * Kept so that stopUpdateService can stop the same service that startDownload or
     * startDownloadCompat started; it is null until a download starts.
     */
    public Intent serviceIntent;
    public static final String TAG = "y2";
    /**
     * Assigned on each checkUpdateInternal call and reused by fetchUserInfo, so fetchUserInfo
     * depends on a version check having run first.
     */
    public static AsyncHttpClient httpClient;
    public UpdateDialog updateDialog;
    public UpdateCallback callback;
    public CustomBVideoDialog dialog;
    /**
     * Holds the last parsed response; the download methods read the version data from here, not
     * from the bean passed to downloadUpdate.
     */
    public static VersionUpdateBean versionBean;
    /**
     * Both permissions must be granted before the download service starts; the same array is
     * passed to the permission request.
     */
    public String[] storagePermissions = {
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * volatile works with the double-checked lock in getOrCreateInstance, so other threads see a
     * fully built instance.
     */
    public static volatile UpdateChecker instance;

    /**
     * Returns null until getOrCreateInstance has run; the dialog buttons call downloadUpdate
     * through this method, so the instance must be created first.
     */
    public static UpdateChecker getInstance() {
        return instance;
    }

    public static UpdateChecker getOrCreateInstance() {
        if (instance == null) {
            synchronized (UpdateChecker.class) {
                if (instance == null) {
                    instance = new UpdateChecker();
                }
            }
        }
        return instance;
    }


    /**
     * onUpdateFound receives the parsed bean, its updateInstall value as forceType, and the
     * caller's ifFromMain flag.
     */
    public interface UpdateCallback {
        void onUpdateFound(VersionUpdateBean bean, int forceType, boolean ifFromMain);

        void onError();
    }

    public void setCallback(UpdateCallback callback) {
        this.callback = callback;
    }

    public UpdateCallback getUpdateCallback() {
        return callback;
    }

    public void checkUpdate(final AppCompatActivity activity, final boolean ifFromMain, final CustomBVideoDialog dialog) {
        checkUpdateInternal(activity, ifFromMain, dialog, 0x4f);
    }

    /**
     * The request is asynchronous; both callbacks do nothing once the activity is finishing or
     * destroyed, so nothing is shown on a closed screen and jumpByLogin is not reached.
     */
    public void checkUpdateInternal(final AppCompatActivity activity, final boolean ifFromMain, final CustomBVideoDialog dialog, int requestCode) {
        httpClient = HttpClientProvider.getInstance(activity).getClient();
        if (!CommonUtils.isEmpty("411708562724286464")) {
            httpClient.addHeader("u-industryId", "411708562724286464");
        } else if (!CommonUtils.isEmpty("")) {
            httpClient.addHeader("u-industryId", "");
        }

        RequestParams params = new RequestParams();
        // Sends the installed version number together with a fixed platform id.
        params.put("versionNum", CommonUtils.getVersionNum(activity));
        params.put("platformId", "13145854983311");

        if (!CommonUtils.isEmpty("411708562724286464")) {
            httpClient.addHeader("u-industryId", "411708562724286464");
        } else if (!CommonUtils.isEmpty("")) {
            httpClient.addHeader("u-industryId", "");
        }

        httpClient.get(UrlConfig.getInstance().getVersionUpdateUrl(activity), params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        if (!activity.isDestroyed() && !activity.isFinishing()) {
                            String result = new String(responseBody);
                            Gson gson = new Gson();

                            try {
                                // The parsed result is stored before any check runs, so even a
                                // failed response or one without a vo replaces the previous bean.
                                UpdateChecker.setVersionBean(gson.fromJson(result, VersionUpdateBean.class));

                                if (UpdateChecker.getVersionBean() != null) {
                                    if (UpdateChecker.getVersionBean().isSuccess()) {
                                        // A successful response without a vo means there is no
                                        // newer version: a manual check shows the "already the
                                        // latest version" toast, while a check from the main
                                        // screen goes straight to jumpByLogin. If data is null,
                                        // this call throws and the catch below handles it.
                                        if (UpdateChecker.getVersionBean().getData().getVo() == null) {
                                            if (!ifFromMain) {
                                                CommonUtils.showToast(activity, "当前已是最新版本");
                                            } else {
                                                UpdateChecker.jumpByLogin(activity);
                                            }
                                            return;
                                        }

                                        // forceType is passed on to the network warning dialog,
                                        // where 0 makes Exit kill the process and any other value
                                        // continues to login.
                                        int forceType = UpdateChecker.getVersionBean().getData().getVo().getUpdateInstall();

// 通知回调
                                        if (getCallback(UpdateChecker.this) != null) {
                                            getCallback(UpdateChecker.this).onUpdateFound(UpdateChecker.getVersionBean(), forceType, ifFromMain);
                                        }

                                        // The update dialog is shown whether or not a callback is
                                        // registered.
                                        UpdateChecker.showUpdateDialogStatic(UpdateChecker.this, activity, UpdateChecker.getVersionBean(), dialog, forceType, ifFromMain);
                                    } else {
                                        // Both branches show the server-error toast; only the
                                        // main-screen path then continues to jumpByLogin.
                                        if (!ifFromMain) {
                                            CommonUtils.showToast(activity, "服务器出错");
                                        } else {
                                            CommonUtils.showToast(activity, "服务器出错");
                                            UpdateChecker.jumpByLogin(activity);
                                        }
                                    }
                                } else {
                                    if (!ifFromMain) {
                                        CommonUtils.showToast(activity, "服务器出错");
                                    } else {
                                        CommonUtils.showToast(activity, "服务器出错");
                                        UpdateChecker.jumpByLogin(activity);
                                    }
                                }
                            } catch (Exception ex) {
                                // Any exception from parsing or handling, such as a null data
                                // object, shows the server-error toast.
                                CommonUtils.showToast(activity, "服务器出错");
                                if (ifFromMain) {
                                    UpdateChecker.jumpByLogin(activity);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // A failed request shows the network-error toast; any exception from the
                        // toast or from jumpByLogin is swallowed.
                        if (!activity.isDestroyed() && !activity.isFinishing()) {
                            try {
                                CommonUtils.showToast(activity, "网络异常");
                                if (ifFromMain) {
                                    UpdateChecker.jumpByLogin(activity);
                                }
                            } catch (Exception ex) {
                            }
                        }
                    }
                });
    }

    public static UpdateCallback getCallback(UpdateChecker checker) {
        return checker.callback;
    }

    /**
     * Replaces the update dialog and wires its two buttons. Agree downloads at once on Wi-Fi and
     * otherwise warns first; in both cases the update dialog is then dismissed. Later dismisses it
     * and, when ifFromMain is true, continues to jumpByLogin.
     */
    private void showUpdateDialog(final AppCompatActivity activity, final VersionUpdateBean bean, final CustomBVideoDialog dialog, final int forceType, final boolean ifFromMain) {

        // The old dialog is dismissed only while the activity is not finishing; the field is
        // replaced either way.
        if (!activity.isFinishing()) {
            if (updateDialog != null && updateDialog.getDialog() != null && updateDialog.getDialog().isShowing()) {
                updateDialog.dismiss();
            }
        }

        updateDialog = UpdateDialog.newInstance(bean.getData());

        updateDialog.setListener(new UpdateDialog.UpdateActionListener() {
            @Override
            public void onAgree(View view) {
                if (!isNetworkAvailable(activity)) {
                    // Passes the static versionBean, which is the same object as bean when the
                    // call comes from checkUpdateInternal.
                    showNetWarningDialog(activity, getVersionBean(), forceType, ifFromMain);
                } else {
                    getInstance().downloadUpdate(bean, activity, forceType, ifFromMain);
                }
                getUpdateDialog(UpdateChecker.this).dismiss();
            }

            @Override
            public void onLater(View view) {
                getUpdateDialog(UpdateChecker.this).dismiss();

                if (ifFromMain) {
                    jumpByLogin(activity);
                }
            }
        });
        updateDialog.show(activity.getSupportFragmentManager(), "UpdateDialog");
    }

    /**
     * Returns true only when a network is connected and Wi-Fi is connected; mobile data alone and
     * no connection both return false, so false here means "warn before downloading" rather than
     * "offline".
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // 获取移动数据网络信息
        connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // 获取Wi-Fi网络信息
        connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (NetStateManager.isNetworkConnected() && !NetStateManager.isWifiConnected()) {
            return false;
        } else if (NetStateManager.isNetworkConnected() && NetStateManager.isWifiConnected()) {
            return true;
        } else {
            NetStateManager.isNetworkConnected();
            return false;
        }
    }

    /**
     * Continue dismisses the dialog and downloads through the shared instance. Exit dismisses it
     * and, when ifFromMain is true, either finishes the activity and kills the process (forceType
     * 0) or continues to jumpByLogin for any other value; a manual check just closes. The Exit
     * path casts context to Activity, so it must be one.
     */
    public static void showNetWarningDialog(final Context context, final VersionUpdateBean bean, final int forceType, final boolean ifFromMain) {
        CustomBVideoDialog.VideoDialogBuilder builder = new CustomBVideoDialog.VideoDialogBuilder(context);
        String message = context.getString(R.string.caution_net);
        builder.setMessage(message);

        builder.setNegativeButton(context.getString(com.live.genseelib.R.string.exit), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (ifFromMain) {
                    if (forceType == 0) {
                        ((Activity) context).finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    } else {
                        jumpByLogin((Activity) context);
                    }
                }
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });

        builder.setPositiveButton(context.getString(R.string.go_on), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                UpdateChecker.getInstance().downloadUpdate(bean, context, forceType, ifFromMain);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });

        CustomBVideoDialog dialog = builder.create(CustomBVideoDialog.MODE_TWO_BUTTONS);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    public static UpdateDialog getUpdateDialog(UpdateChecker checker) {
        return checker.updateDialog;
    }

    public static String[] getStoragePermissions(UpdateChecker checker) {
        return checker.storagePermissions;
    }

    public static void showUpdateDialogStatic(UpdateChecker checker, AppCompatActivity activity, VersionUpdateBean bean, CustomBVideoDialog dialog, int forceType, boolean ifFromMain) {
        checker.showUpdateDialog(activity, bean, dialog, forceType, ifFromMain);
    }

    public static VersionUpdateBean getVersionBean() {
        return versionBean;
    }

    public static VersionUpdateBean setVersionBean(VersionUpdateBean bean) {
        versionBean = bean;
        return versionBean;
    }

    /**
     * With no connection it only shows a toast and stops. With a saved token it asks the server
     * whether the login is still valid. Without a token it waits 1000 ms, then opens the
     * configured login option or MainActivity and finishes the current activity.
     */
    public static void jumpByLogin(Activity activity) {
        final boolean hasLogin = isLoggedIn(activity);
        if (!NetStateManager.isNetworkConnected()) {
            CommonUtils.showToast(activity, "网络请求失败，请检查网络设置");
            return;
        }

        if (hasLogin) {
            fetchUserInfo(activity);
        } else {
            // The no-argument Handler binds to the calling thread's Looper, so this must run on a
            // thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (((MyApplication) activity.getApplication()).loginOption != null) {
                        LoginUtilsKt.launchLoginOption(activity);
                        activity.finish();
                    } else {
                        MainActivity.start(activity);
                        activity.finish();
                    }
                }
            }, 1000);
        }
    }

    /**
     * Adds the user agent and token headers to the shared httpClient. A response code of 0 posts
     * EventMessage 33 after 1000 ms; any other code, and any failure, signs the user out after
     * 1000 ms.
     */
    public static void fetchUserInfo(final Activity activity) {
        RequestParams params = new RequestParams();
        params.put("platformId", "13145854983311");

        httpClient.addHeader("User-Agent", ApiConstants.getAppAgent(activity));
        httpClient.addHeader("u-token", User.getInstance().getUserToken(activity));

        httpClient.get(UrlConfig.getInstance().getCheckLoginStatusUrl(activity), params, new JsonResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    try {
                        int code = ResponseParser.getCode(new String(responseBody));
                        if (code == 0) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    EventBusUtils.postEvent(new EventMessage<>(33));
                                }
                            }, 1000);
                        } else {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    User.getInstance().signOutPerson(activity, code);
                                }
                            }, 1000);
                        }
                    } catch (Exception e) {
                        // A body that ResponseParser cannot parse is only logged, so neither an
                        // event nor a sign-out follows.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    try {
                        int code = -1;
                        // Only a 400 with a non-empty body is parsed for a server code; for
                        // example, a 500 or an empty 400 signs out with -1.
                        if (responseBody != null && responseBody.length > 0 && statusCode == 400) {
                            code = ResponseParser.getCode(new String(responseBody));
                        }

                        final int finalCode = code;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                User.getInstance().signOutPerson(activity, finalCode);
                            }
                        }, 1000);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    public static boolean isLoggedIn(Activity activity) {
        // TextUtils.isEmpty treats both a null and an empty token as logged out.
        return !TextUtils.isEmpty(User.getInstance().getUserToken(activity));
    }

    /**
     * If starting the download throws, the URL is handed to the system as an ACTION_VIEW intent so
     * that another app can fetch it. A null data or vo in bean throws before the try is reached.
     */
    public void downloadUpdate(VersionUpdateBean bean, Context context, int forceType, boolean ifFromMain) {
        String downloadURL = bean.getData().getVo().getDownloadUrl();

        try {
            startDownloadCompat(context, downloadURL, forceType, ifFromMain);
        } catch (Exception ex) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(downloadURL));
            context.startActivity(intent);
        }
    }

    /**
     * Without both storage permissions it shows an explanation and requests them on confirm, and
     * this call does not retry the download. With them, it starts UpdateService with the extras
     * bundled under "update".
     */
    private void startDownload(Context context, int forceType, boolean ifFromMain) {
        if (!hasPermissions(storagePermissions, context)) {
            String title = context.getString(R.string.storage_permission_description);
            String message = context.getString(R.string.storage_permissions_description);

            ConfirmDialog.show(context, title, message, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onPositiveButtonClick() {
                    // The cast requires an Activity context; the result comes back to that
                    // activity with request code 1.
                    ActivityCompat.requestPermissions((Activity) context, UpdateChecker.getStoragePermissions(UpdateChecker.this), 1);
                }
            });
        } else {
            serviceIntent = new Intent(context, UpdateService.class);

            Bundle bundle = new Bundle();
            bundle.putString("downloadURL", versionBean.getData().getVo().getDownloadUrl());
            bundle.putParcelable("downloadApp", versionBean.getData().getVo());
            bundle.putInt("forceType", forceType);
            bundle.putBoolean("ifFromMain", ifFromMain);

            serviceIntent.putExtra("update", bundle);

            // A service started with startForegroundService must call startForeground shortly
            // after it starts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(serviceIntent);
            } else {
                context.startService(serviceIntent);
            }
        }
    }

    /**
     * Returns false at the first permission that is not granted; an empty array gives true.
     */
    private boolean hasPermissions(String[] permissions, Context context) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    /**
     * Below Android M, storage permissions are granted at install, so the check is skipped and the
     * service starts directly with the given URL.
     */
    private void startDownloadCompat(Context context, String downloadURL, int forceType, boolean ifFromMain) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            startDownload(context, forceType, ifFromMain);
        } else {
            serviceIntent = new Intent(context, UpdateService.class);

            Bundle bundle = new Bundle();
            bundle.putString("downloadURL", downloadURL);
            bundle.putParcelable("downloadApp", versionBean.getData().getVo());
            bundle.putInt("forceType", forceType);
            bundle.putBoolean("ifFromMain", ifFromMain);

            serviceIntent.putExtra("update", bundle);

            context.startService(serviceIntent);
        }
    }


    public void stopUpdateService(Context context) {
        // Does nothing if this instance has not started a download.
        if (serviceIntent != null) {
            context.stopService(serviceIntent);
        }
    }
}
