package com.zalvodex.guorentong.myapplication.util.countdown

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * One countdown at a time, in whole seconds: onTick gets the seconds left (seconds, seconds - 1,
 * ... 1) once a second on the main thread, then onFinish. It stops with stop(), a new start(), or
 * when the owner is destroyed.
 */
object CountdownUtil {

    private var running: Disposable? = null

    fun start(owner: LifecycleOwner, seconds: Int, onTick: (Int) -> Unit, onFinish: () -> Unit) {
        stop()
        val current = Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(seconds.toLong())
            .map { seconds - it.toInt() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onTick(it) }, {}, { running = null; onFinish() })
        running = current
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                current.dispose()
                if (running === current) running = null
            }
        })
    }

    fun stop() {
        running?.dispose()
        running = null
    }
}
