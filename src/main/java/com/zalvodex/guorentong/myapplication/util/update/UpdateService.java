/*
 * Runs in the background to download an update package and install it. onStartCommand unpacks the
 * "update" bundle from the start intent, registers with the event bus, and builds an ApkDownloader
 * that shares the disposable set and downloadHandler, then starts the download. A handler message
 * with what 0 that carries a DownloadAppInfo makes the handler pass the local file to
 * ApkInstaller. onDestroy unregisters from the event bus, detaches the downloader's listener and
 * disposes every subscription.
 */
package com.zalvodex.guorentong.myapplication.util.update;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.zalvodex.guorentong.myapplication.bean.DownloadAppInfo;
import com.zalvodex.guorentong.myapplication.bean.VersionUpdateBean;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.io.File;

import app.update.download.ApkDownloader;
import app.update.download.ApkInstaller;

import app.util.EventBusUtils;
import app.util.UpdateChecker;

public class UpdateService extends Service {
    /**
     * The downloader adds its subscriptions to this set, and onDestroy disposes all of them in one
     * call.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public ApkDownloader downloader;
    public VersionUpdateBean versionBean;//当前版本信息
    @SuppressLint("HandlerLeak")
    public Handler downloadHandler = new Handler() {
        //重写handleMessage方法,根据msg中what的值判断是否执行后续操作
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Only what 0 is handled; any other message is ignored, and msg.obj must be a
                // DownloadAppInfo with a local path, or the cast fails.
                case 0: {//下载完后自动安装
                    DownloadAppInfo info = (DownloadAppInfo) msg.obj;
                    String apkFilePath = info.getLocalPath();
                    ApkInstaller installer = new ApkInstaller(UpdateService.this);
                    installer.install(new File(apkFilePath));
                    break;
                }
            }
        }
    };


    @Override
    public void onDestroy() {
        EventBusUtils.unregisterEventBus(this);
        super.onDestroy();
        if (downloader != null) {
            downloader.unregisterListener();
        }
        disposables.dispose();//解除订阅
    }

    @Override
    @SuppressLint("WrongConstant")
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("update");
            String downloadUrl = bundle.getString("downloadURL");
            VersionUpdateBean.DataBean.VoBean downloadBean = bundle.getParcelable("downloadApp");
            int forceType = bundle.getInt("forceType", -1);
            boolean ifFromMain = bundle.getBoolean("ifFromMain", false);
            UpdateChecker.isNetworkAvailable(this);
            EventBusUtils.registerEventBus(this);//注册事件
            // Each start command builds a new downloader and replaces the field, so onDestroy
            // detaches only the most recent one.
            downloader = new ApkDownloader(this, disposables, downloadHandler);
            downloader.startDownload(downloadBean);//开始下载
        }
        return super.onStartCommand(intent, Service.START_REDELIVER_INTENT, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }
}
