/*
 * Runs one shared countdown held in static fields. start resets the counters, disposes any earlier
 * interval and subscribes a new one that ticks every 250 ms. Each tick scales tickCount by
 * speedFactor and adds originalTime; when that reaches 120 it wraps to zero and calls onPeriod,
 * and every second wrap also calls onSecondPeriod. A lifecycle observer ties the subscription to
 * the given owner, and the singleton's getters and setters act on the same static state.
 */
package countdown;

import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.util.LogUtils2;

/**
 * Singleton CountdownTimer using RxJava3 + gestione lifecycle.
 */
public final class CountdownTimer {

    @NotNull
    public static final CountdownTimer instance = new CountdownTimer();

    /**
     * Holds the one live interval; start disposes it before subscribing again, so a restart does
     * not leave two intervals ticking the shared counters.
     */
    @Nullable
    public static Disposable subscription;
    public static long tickCount = 0;
    /**
     * Counts wraps since onSecondPeriod last ran; it goes 0, then 1, and is set back to 0 on
     * reaching 2.
     */
    public static long timeFlag;
    public static long originalTime = 0;
    public static long totalTime;
    public static float speedFactor = 1.0f;
    public static boolean running = false;
    @Nullable
    private static LifecycleOwner currentOwner;


    /**
     * Resets the counters but keeps speedFactor, then ticks every 250 ms. An originalTime set
     * before this call is zeroed. onPeriod runs on each wrap, onSecondPeriod on every second wrap,
     * and onFinish on completion.
     */
    public static void start(
            @NotNull LifecycleOwner lifecycleOwner,
            @Nullable Function0<Unit> onPeriod,
            @Nullable Function0<Unit> onFinish,
            @Nullable Function0<Unit> onSecondPeriod
    ) {
        // Resetta timer
        timeFlag = 0;
        tickCount = 0;
        totalTime = 0;
        originalTime = 0;
        running = true;

        // Removing it from the previous owner keeps that owner's destroy from stopping this
        // countdown, and removing it here keeps it from being added twice to the same lifecycle.
        if (currentOwner != null && currentOwner != lifecycleOwner) {
            currentOwner.getLifecycle().removeObserver(lifecycleObserver);
        }
        lifecycleOwner.getLifecycle().removeObserver(lifecycleObserver);

        // The old interval is disposed before the field is replaced; otherwise it would keep
        // calling onTick with its own callbacks on the same counters.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }

        // The first emission comes at 0 ms, then one every 250 ms; observeOn delivers onTick,
        // onError and onComplete on the Android main thread.
        subscription = Observable
                .interval(0, 250, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        tick -> onTick(onPeriod, onSecondPeriod, tick),
                        (throwable) -> onError(throwable),
                        () -> onComplete(onFinish)
                );

        lifecycleOwner.getLifecycle().addObserver(lifecycleObserver);
        currentOwner = lifecycleOwner;
    }

    public float getSpeedFactor() {
        return speedFactor;
    }


    public long getOriginalTime() {
        return originalTime;
    }

    public static boolean isRunning() {
        return running;
    }

    public long getTimeFlag() {
        return timeFlag;
    }

    public long getTickCount() {
        return tickCount;
    }

    public long getTotalTime() {
        return totalTime;
    }

    /**
     * Unlike applySpeedFactor, this does not rebase, so ticks already counted are rescaled: with
     * tickCount 40, a factor of 2 gives 80 instead of 40 on the next tick.
     */
    public void setSpeedFactor(float speedFactor) {
        CountdownTimer.speedFactor = speedFactor;
    }

    public void setOriginalTime(long originalTime) {
        CountdownTimer.originalTime = originalTime;
    }

    public void setRunning(boolean running) {
        CountdownTimer.running = running;
    }

    /**
     * Folds progress so far into originalTime and restarts tickCount, so the new speed applies
     * only to later ticks: totalTime 60 and newSpeed 2 give 60, 62, 64 and so on, reaching 120
     * when tickCount hits 30, about 7.5 s later.
     */
    public static void applySpeedFactor(float newSpeed) {
        speedFactor = newSpeed;
        originalTime = totalTime;
        tickCount = 0;
    }

    public void setTimeFlag(long timeFlag) {
        CountdownTimer.timeFlag = timeFlag;
    }

    public void setTickCount(long tickCount) {
        CountdownTimer.tickCount = tickCount;
    }

    public void setTotalTime(long totalTime) {
        CountdownTimer.totalTime = totalTime;
    }

    /**
     * Ferma il timer e rilascia la sottoscrizione attiva.
     */
    public static void stop() {
        running = false;
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
        }
    }

    // --------------------------------------------------------
    //   Callback interni per la Observable
    // --------------------------------------------------------

    public static void onTick(Function0<Unit> onPeriod, Function0<Unit> onSecondPeriod, Long tick) {
        running = true;

        // Progress is derived from tickCount each tick, not accumulated, so float error does not
        // build up; the cast truncates, so speed 1.5 with tickCount 3 gives 4.5, stored as 4.
        totalTime = (long) (tickCount * speedFactor + originalTime);
        LogUtils2.e("TAG", "countDownlite---totalTime----" + totalTime);
        LogUtils2.e("TAG", "countDownlite---originalTime----" + originalTime);
        // At speed 1 this is 120 ticks of 250 ms, so the first wrap comes 30 s after start, since
        // the tick at 0 ms computes 0.
        if (totalTime >= 120.0) {
            // tickCount is set to 0 here and raised to 1 at the end of this tick, so the next wrap
            // again takes 120 ticks at speed 1.
            tickCount = 0;
            totalTime = 0L;
            originalTime = 0L;
            timeFlag = timeFlag + 1;
            if (onPeriod != null) {
                onPeriod.invoke();
            }

            LogUtils2.e("TAG", "countDownlite---timeFlag  / 4---- 30");
        }

        LogUtils2.e("TAG", "countDownlite---timeFlag----" + timeFlag);
        // On every second wrap (60 s at speed 1), onSecondPeriod runs on the same tick as onPeriod.
        if (timeFlag >= 2) {
            if (onSecondPeriod != null) {
                onSecondPeriod.invoke();
            }
            timeFlag = 0L;
            LogUtils2.e("TAG", "countDownlite---timeFlag  / 4---- 60");
        }
        tickCount += 1;
    }

    /**
     * An error ends the interval; running is cleared and the trace printed, but none of the
     * callbacks run.
     */
    public static void onError(Throwable t) {
        running = false;
        t.printStackTrace();
    }

    public static void onComplete(Function0<Unit> onFinish) {
        running = false;
        if (onFinish != null) {
            onFinish.invoke();
        }
    }

    // --------------------------------------------------------
    //   Listener di Lifecycle per dispose automatico
    // --------------------------------------------------------
    @NotNull
    public static final GenericLifecycleObserver lifecycleObserver =
            (LifecycleOwner source, Lifecycle.Event event) -> {
                // The subscription is disposed whichever owner sent ON_DESTROY, while currentOwner
                // is cleared only when it is that owner; running is not changed here.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    if (source == currentOwner) {
                        currentOwner = null;
                    }
                    if (subscription != null && !subscription.isDisposed()) {
                        subscription.dispose();
                        subscription = null;
                    }
                }
            };
}
