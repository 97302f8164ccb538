/*
 * A bound service that periodically asks the server for the login status through RemoteApi.
 * Binding starts a Timer, and unbinding or destruction stops it. Each tick's request observer is
 * added to a shared CompositeDisposable. When a response carries a non-zero result code, an
 * optional ErrorHandler may claim it. Otherwise a modal dialog on the current Activity clears the
 * user token, opens the register option and then notifies the LogoutListener.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.app.Activity;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.account.LoginUtilsKt;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;

import api.ApiResponse;
import api.RemoteApi;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.observers.DisposableObserver;

import java.util.Timer;
import java.util.TimerTask;

import app.util.CacheUtils;
import app.util.LogUtils2;
import app.util.UrlConfig;

public class TimingService extends Service {
    public Timer timer;
    public TimeKeeperTask timerTask;
    /**
     * Created in the constructor. Every status request is added here, and onDestroy clears it,
     * which disposes any request still pending.
     */
    public CompositeDisposable disposables;
    public CustomBVideoDialog.VideoDialogBuilder dialogBuilder;
    public CustomBVideoDialog dialog;
    public LogoutListener logoutListener;
    public ErrorHandler errorHandler;

    public TimingService() {
        disposables = new CompositeDisposable();
    }

    /**
     * Returns early while a dialog is already showing, so repeated failed checks do not stack
     * dialogs. It also returns when there is no current Activity to show on.
     */
    private void showLoginDialog(int code) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        final Activity activity = CacheUtils.getCurrentActivity();
        if (activity == null) {
            return;
        }
        dialogBuilder = new CustomBVideoDialog.VideoDialogBuilder(activity);
        // Code 1102 picks the outdated-login message; any other code gets the invalid-login
        // message.
        if (code == 1102) {
            dialogBuilder.setMessage(getString(R.string.my_login_outdate));
        } else {
            dialogBuilder.setMessage(getString(R.string.my_login_invalid));
        }
        dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clears the token and opens the register option before dismissing, and notifies
                // the listener last.
                User.getInstance().clearUserToken(activity);
                LoginUtilsKt.launchRegisterOption(activity);
                dialog.dismiss();
                if (logoutListener != null) {
                    logoutListener.onLogout();
                }
            }
        });

        dialog = dialogBuilder.create(0x01);
        // With both cancel paths off, the OK button is the only way to close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * run executes on the Timer's own background thread, not the main thread.
     */
    public class TimeKeeperTask extends TimerTask {
        @Override
        public void run() {
            LogUtils2.e("TimingService", "TimeKeeperTask:Thread:" + Thread.currentThread().getName());

            disposables.add(RemoteApi.deleteRecordPair(UrlConfig.getInstance().getCheckLoginStatusUrl(getApplicationContext()), "13145854983311",
                    new DisposableObserver<ApiResponse>() {
                        @Override
                        public void onNext(ApiResponse value) {
                            LogUtils2.e("TimingService", "TimeKeeperTask:Thread:" + Thread.currentThread().getName());
                            Integer resultCode = value.getResultCode();

                            // A missing result code or a result code of 0 needs no action.
                            if (resultCode == null || resultCode.intValue() == 0) {

                            } else {
                                // A handler returning true suppresses the dialog; false, or no
                                // handler at all, shows it.
                                if (errorHandler != null) {
                                    if (!errorHandler.handleError(resultCode.intValue())) {
                                        showLoginDialog(resultCode);
                                    }
                                } else {
                                    showLoginDialog(resultCode);
                                }

                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            disposables.delete(this);

                        }

                        @Override
                        public void onComplete() {
                            disposables.delete(this);

                        }
                    }));
        }

    }

    /**
     * Both are cancelled and set to null, because a cancelled Timer cannot schedule again. Calling
     * this when nothing is running does nothing harmful.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }

        if (timerTask != null) {
            timerTask.cancel();
        }

        timer = null;
        timerTask = null;
    }

    public void setLogoutListener(LogoutListener logoutListener) {
        this.logoutListener = logoutListener;
    }

    public void setErrorHandler(ErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    /**
     * Stopping first keeps at most one timer alive. A delay of 0 runs the first check at once,
     * then repeats with a fixed delay of 3*60*1000 = 180000 ms, which is three minutes.
     */
    public void startTimer() {
        stopTimer();
        timer = new Timer();
        timerTask = new TimeKeeperTask();
        timer.schedule(timerTask, 0, 3 * 60 * 1000);
    }

    /**
     * Lets a client in the same process get this service instance and set its listeners.
     */
    public class LocalBinder extends Binder {
        public TimingService getService() {
            return TimingService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The check starts as soon as a client binds.
        startTimer();
        return new LocalBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTimer();
        disposables.clear();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // The check stops when clients unbind, so it only runs while the service is bound.
        stopTimer();
        return super.onUnbind(intent);
    }

    public interface LogoutListener {
        void onLogout();
    }

    /**
     * Return true when the code is handled, to stop the default login dialog.
     */
    public interface ErrorHandler {
        boolean handleError(int code);
    }
}
