package com.zalvodex.guorentong.myapplication.base

import android.app.ProgressDialog
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.ActionBar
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

    private var backEnabled = true

    /**
     * The title bar (the action bar): its title, the back button, and an optional text action on
     * the right; showDivider false drops the bar's shadow.
     */
    fun initTitleBar(
        title: String?, rightText: String? = null, rightTextColor: Int = 0, rightTextSize: Float = 0f,
        showDivider: Boolean = true, rightClick: (() -> Unit)? = null
    ) {
        val bar = supportActionBar ?: return
        bar.title = title ?: ""
        bar.setDisplayHomeAsUpEnabled(true)
        if (!showDivider) bar.elevation = 0f
        if (rightText != null) {
            val action = TextView(this).apply {
                text = rightText
                if (rightTextColor != 0) setTextColor(rightTextColor)
                if (rightTextSize > 0) setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize)
                setPadding(32, 0, 32, 0)
                gravity = Gravity.CENTER
                setOnClickListener { rightClick?.invoke() }
            }
            bar.setDisplayShowCustomEnabled(true)
            bar.setCustomView(action, ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.MATCH_PARENT, Gravity.END or Gravity.CENTER_VERTICAL))
        }
    }

    fun hideBackButton() {
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    /** With false, system back does nothing on this screen. */
    fun setBackEnabled(enabled: Boolean) {
        backEnabled = enabled
    }

    override fun onBackPressed() {
        if (backEnabled) super.onBackPressed()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBack()
        return true
    }

    private var statusBarDarkMode = true

    /** Dark status-bar icons (for a light bar) or light ones, applied by initStatusBar. */
    fun setStatusBarDarkMode(dark: Boolean) {
        statusBarDarkMode = dark
    }

    fun initStatusBar() {
        val flags = window.decorView.systemUiVisibility
        window.decorView.systemUiVisibility = if (statusBarDarkMode) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }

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
