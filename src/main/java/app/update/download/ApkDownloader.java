/*
 * Downloads an update APK through the Aria download library, mirroring progress in a system
 * notification and as event-bus messages that carry one shared DownloadAppInfo. startDownload must
 * run first: it announces the start by broadcast, builds the notification manager and builder that
 * the callbacks reuse, clears any earlier file and Aria record, then creates the task. Aria then
 * drives the registered listener methods: onTaskRunning updates notification 1 and posts event 5,
 * and onTaskComplete makes the notification open the installer, starts the install, posts event 6
 * and unregisters.
 */
package app.update.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import cn.jzvd.R;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadTaskListener;
import com.arialyy.aria.core.task.DownloadTask;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.zalvodex.guorentong.myapplication.MyApplication;
import com.zalvodex.guorentong.myapplication.bean.DownloadAppInfo;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.VersionUpdateBean;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.io.File;

import app.util.CommonUtils;
import app.util.EventBusUtils;
import app.util.FileUtils;
import app.util.LogUtils2;

public class ApkDownloader implements DownloadTaskListener {

    public static final String TAG = "b";
    public final CompositeDisposable disposables;
    public Handler handler;
    public NotificationManager notificationManager;
    public NotificationCompat.Builder notificationBuilder;
    public RemoteViews remoteViews;
    public Context context;
    public String apkName = "";
    public Intent broadcastIntent;
    /**
     * One instance is mutated and posted with every event, so all subscribers hold the same object
     * and see its later changes.
     */
    public final DownloadAppInfo appInfo;

    /**
     * Registering here, before any download starts, is what routes Aria's task callbacks to this
     * object; onTaskComplete or unregisterListener undoes it.
     */
    public ApkDownloader(Context context, CompositeDisposable disposables, Handler handler) {
        this.disposables = disposables;
        this.handler = handler;
        this.context = context;

        Aria.download(this).register();
        appInfo = new DownloadAppInfo();
    }

    /**
     * Builds a separate custom-layout notification whose id is the layout resource id, so it never
     * replaces notification 1; the bar is flagged indeterminate, so it animates instead of showing
     * a fill, and both long values are cast to int.
     */
    private void showProgressNotification(long progress, long length) {
        this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        this.remoteViews = new RemoteViews(this.context.getPackageName(),
                com.zalvodex.guorentong.buildingedu.R.layout.common_progress_dialog);
        this.remoteViews.setProgressBar(com.zalvodex.guorentong.buildingedu.R.id.progress, (int) progress, (int) length, true);
        //设置不可滑动
        builder.setOngoing(true);
        Notification notification = builder.build();
        notification.contentView = this.remoteViews;

        notificationManager.notify(com.zalvodex.guorentong.buildingedu.R.layout.common_progress_dialog, notification);
        PushAutoTrackHelper.onNotify(notificationManager, com.zalvodex.guorentong.buildingedu.R.layout.common_progress_dialog, notification);
    }

    public void startDownload(VersionUpdateBean.DataBean.VoBean item) {
        String url = item.getDownloadUrl();
        // Receivers get progress and length both zero, only within this package, and only if they
        // hold the "broadcast.permission" permission.
        broadcastIntent = new Intent(DownloadActions.START_DOWNLOAD_ACTION);
        broadcastIntent.putExtra("progress", 0);
        broadcastIntent.putExtra("downloadLength", 0);
        broadcastIntent.setPackage(CommonUtils.getPackageName(context));
        context.sendBroadcast(broadcastIntent, "broadcast.permission");
        //系统通知
        this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        Bitmap largeIcon = BitmapFactory.decodeResource(this.context.getResources(),
                com.zalvodex.guorentong.buildingedu.R.drawable.logo);
        // From Android O a channel is required; channel "1" is high importance with lights,
        // vibration and sound off, and the notification is shown through startForeground, so
        // context must be a Service here or the cast throws ClassCastException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "1";
            String name = "Channel1";
            NotificationChannel notificationChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(false);
            //如果使用中的设备支持通知灯，则说明此通知通道是否应显示灯
            notificationChannel.enableVibration(false);
            //设置是否应该振动。
            notificationChannel.setSound(null, null);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationBuilder = new NotificationCompat.Builder(context, id);
            notificationBuilder
                    .setSmallIcon(com.zalvodex.guorentong.buildingedu.R.drawable.ic_notifications_black_24dp)
                    .setLargeIcon(largeIcon)
                    .setTicker("正在下载")
                    .setContentTitle(context.getString(com.umeng.umzid.R.string.app_name))
                    .setAutoCancel(true)
                    .setOngoing(false).build();
            ((Service) context).startForeground(1, notificationBuilder.build());
        } else {
            // Before O the same id 1 is posted directly; onTaskRunning and onTaskComplete reuse id
            // 1, so their updates replace this notification.
            notificationBuilder = new NotificationCompat.Builder(this.context);
            notificationBuilder.setSmallIcon(com.zalvodex.guorentong.buildingedu.R.drawable.ic_notifications_black_24dp)
                    .setLargeIcon(largeIcon)
                    .setTicker("正在下载")
                    .setContentTitle(context.getString(com.umeng.umzid.R.string.app_name))
                    .setAutoCancel(true)
                    .build();
            Notification notification = notificationBuilder.build();
            notificationManager.notify(1, notification);
            PushAutoTrackHelper.onNotify(notificationManager, 1, notification);
        }

        // The file name is everything after the last slash, e.g. a URL ending in /dl/app-v2.apk
        // gives app-v2.apk; a URL with no slash is used whole, because lastIndexOf returns -1.
        apkName = url.substring(url.lastIndexOf("/") + 1);
        LogUtils2.e("appname", "apkName" + "------" + apkName);
        FileUtils.initMediaDir(context);
        String fileName = FileUtils.getMediaFile(apkName).getAbsolutePath();
        try {//将要下载的apk文件先删除，然后下载
            // Deletion runs only when FileUtils.rootPath exists, and any exception is printed and
            // ignored so the download still starts.
            boolean fileExists = FileUtils.fileExists(FileUtils.rootPath);
            if (fileExists) {
                FileUtils.deleteFile(fileName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        appInfo.setVersionCode(item.getVersionNum());
        appInfo.setVersionName(item.getVersionName());
        appInfo.setLocalPath(fileName);
        appInfo.setPath(url);
        try {//清除该路径已有的下载记录
            // A failure here is only printed; the download proceeds regardless.
            Aria.get(context).delRecord(1, fileName, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // create() returns at once; progress and completion arrive later through the callbacks
        // below, which use the notification builder set up above.
        Aria.download(this)
                .load(url)     //读取下载地址
                .setFilePath(fileName) //设置文件保存的完整路径
                .create();   //创建并启动下载
        // Event 4 with progress 0 marks the start; onTaskStart posts the same event again once
        // Aria begins the task.
        appInfo.setProgress(0f);
        EventBusUtils.postEvent(new EventMessage<>(4, appInfo));
    }

    @Override
    public void onPre(DownloadTask task) {

    }

    @Override
    public void onTaskPre(DownloadTask task) {

    }

    @Override
    public void onTaskStart(DownloadTask task) {
        LogUtils2.e(TAG, "onTaskStart");
        appInfo.setProgress(0f);
        EventBusUtils.postEvent(new EventMessage<>(4, appInfo));
    }

    @Override
    public void onTaskRunning(DownloadTask task) {
        long len = task.getFileSize();//文件总大小
        // Percent is truncated integer math, e.g. 5,242,880 of 20,971,520 bytes gives 524,288,000
        // / 20,971,520 = 25; an unknown or zero size yields 0 instead of dividing by zero.
        int p = len > 0 ? (int) (task.getCurrentProgress() * 100 / len) : 0;//计算当前下载进度
        LogUtils2.e(TAG, "onTaskRunning: downloadProgress---" + p + "" + "---------filePath===" + task.getFilePath());
        //系统通知
        notificationBuilder.setContentText("下载进度：" + p + "%");
        // A determinate bar out of 100, matching the percentage computed above.
        notificationBuilder.setProgress(100, p, false);
        Notification notification = notificationBuilder.build();

        notificationManager.notify(1, notification);

        PushAutoTrackHelper.onNotify(notificationManager, 1, notification);
        // Here progress is stored as a 0 to 100 percentage, while onTaskStart and onTaskComplete
        // store 0f and 1f.
        appInfo.setProgress(p);
        EventBusUtils.postEvent(new EventMessage<>(5, appInfo));
    }

    @Override
    public void onTaskResume(DownloadTask task) {

    }

    @Override
    public void onTaskStop(DownloadTask task) {

    }

    @Override
    public void onTaskCancel(DownloadTask task) {

    }

    @Override
    public void onTaskFail(DownloadTask task, Exception e) {
        // Only a toast is shown: the notification keeps its last state and this object stays
        // registered with Aria.
        CommonUtils.showToast(MyApplication.appContext, "升级失败");
    }

    @Override
    public void onTaskComplete(DownloadTask task) {
        LogUtils2.e(TAG, "onTaskComplete: " + task.getDownloadEntity().getFileName() + "，下载完成");

        //系统通知
        notificationBuilder.setProgress(100, 100, false);
        notificationBuilder.setContentText("已经下载完成");
        // Tapping the finished notification opens the install intent for the downloaded file; the
        // PushAutoTrackHelper calls take the same arguments as the PendingIntent creation they
        // surround.
        ApkInstaller installer = new ApkInstaller(context);

        Intent installIntent = installer.getInstallIntent(new File(task.getFilePath()));

        PushAutoTrackHelper.hookIntentGetActivity(this.context, 0, installIntent, 0);
        PendingIntent contentIntent = PendingIntent.getActivity(this.context, 0, installIntent, 0);
        PushAutoTrackHelper.hookPendingIntentGetActivity(contentIntent, this.context, 0, installIntent, 0);
        notificationBuilder.setContentIntent(contentIntent);
        notificationBuilder.setAutoCancel(true);
        Notification notification = notificationBuilder.build();

        notificationManager.notify(1, notification);

        PushAutoTrackHelper.onNotify(notificationManager, 1, notification);

        appInfo.setProgress(1f);
        // Besides the tap action, installation starts right away from the path stored in
        // startDownload, which is the same path given to Aria.
        ApkInstaller installUtils = new ApkInstaller(MyApplication.appContext);
        installUtils.install(new File(appInfo.getLocalPath()));
        // Event 6 signals completion, after which this object stops receiving Aria callbacks.
        EventBusUtils.postEvent(new EventMessage<>(6, appInfo));
        //取消下载器注册
        Aria.download(this).unRegister();
    }

    /**
     * Lets the owner stop callbacks when a download is abandoned before onTaskComplete unregisters
     * on its own.
     */
    public void unregisterListener() {

        Aria.download(this).unRegister();
    }

    @Override
    public void onNoSupportBreakPoint(DownloadTask task) {

    }

    @Override
    public void onWait(DownloadTask task) {

    }
}
