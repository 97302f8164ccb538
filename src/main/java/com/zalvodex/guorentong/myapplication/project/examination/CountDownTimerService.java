/*
 * A bound service that counts down the time left to pay an order. The binding intent carries
 * "totalMillSec" (the time left) and "countDownMillStep" (the tick); each tick hands the time
 * left to the listener, and the end hands 0 with isFinish true. Unbinding stops the count.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.CountDownTimer;
import android.os.IBinder;

public class CountDownTimerService extends Service {
    private CountDownTimer timer;
    private CountDownListener countDownListener;

    public interface CountDownListener {
        void onCountDown(long millisUntilFinished, boolean isFinish);
    }

    public class CountDownBinder extends Binder {
        public CountDownTimerService getService() {
            return CountDownTimerService.this;
        }
    }

    public void setCountDownListener(CountDownListener listener) {
        this.countDownListener = listener;
    }

    @Override
    public IBinder onBind(Intent intent) {
        long total = intent.getLongExtra("totalMillSec", 0L);
        long step = intent.getLongExtra("countDownMillStep", 1000L);
        stopTimer();
        timer = new CountDownTimer(total, step) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (countDownListener != null) {
                    countDownListener.onCountDown(millisUntilFinished, false);
                }
            }

            @Override
            public void onFinish() {
                if (countDownListener != null) {
                    countDownListener.onCountDown(0L, true);
                }
            }
        }.start();
        return new CountDownBinder();
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        stopTimer();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        stopTimer();
        super.onDestroy();
    }
}
