package com.zalvodex.guorentong.myapplication.base

import android.app.ProgressDialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus

/**
 * The base of the newer screens: once the layout is set it runs initView, initData and
 * initListener; it shows the loading dialog and the network-error state for the view models'
 * requests, registers screens marked @BindEventBus, and disposes their subscriptions.
 */
abstract class CommonBaseActivity : AppCompatActivity() {
    private val compositeDisposable = CompositeDisposable()
    private var loadingDialog: ProgressDialog? = null

    fun getCompositeDisposable(): CompositeDisposable = compositeDisposable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (javaClass.isAnnotationPresent(BindEventBus::class.java) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onContentChanged() {
        super.onContentChanged()
        initView()
        initData()
        initListener()
    }

    open fun initView() {}

    open fun initData() {}

    open fun initListener() {}

    /** The title bar's back button. */
    open fun onBack() {
        finish()
    }

    /** The retry of the network-error state. */
    open fun onReload() {}

    open fun showLoading() {
        if (isFinishing || loadingDialog?.isShowing == true) return
        loadingDialog = ProgressDialog(this).apply {
            setCancelable(false)
            show()
        }
    }

    open fun hideLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    open fun showNetErrorView() {}

    override fun onDestroy() {
        hideLoading()
        compositeDisposable.clear()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }
}
