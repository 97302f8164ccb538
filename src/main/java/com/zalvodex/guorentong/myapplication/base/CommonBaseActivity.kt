package com.zalvodex.guorentong.myapplication.base

import android.app.ProgressDialog
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus

/**
 * The base of the newer screens: once the layout is set it runs initData, initView and
 * initListener; it draws the title bar in the action bar, shows the loading dialog and the empty
 * and network-error states for the view models' requests, registers screens marked
 * @BindEventBus, and disposes their subscriptions.
 */
abstract class CommonBaseActivity : AppCompatActivity() {
    private val compositeDisposable = CompositeDisposable()
    private var loadingDialog: ProgressDialog? = null
    private var titleView: TextView? = null
    private var rightContainer: FrameLayout? = null
    private var stateView: View? = null

    fun getCompositeDisposable(): CompositeDisposable = compositeDisposable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBaseSetup()
        if (javaClass.isAnnotationPresent(BindEventBus::class.java) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private var initialized = false

    /** The first layout the screen sets starts its hooks; later content changes don't rerun them. */
    override fun onContentChanged() {
        super.onContentChanged()
        if (initialized) return
        initialized = true
        initData()
        initView()
        initMap()
        initListener()
        bindTextWatcher()
        loadData()
    }

    /** Runs at the start of onCreate, before the screen sets its layout. */
    open fun onBaseSetup() {}

    open fun initView() {}

    open fun initData() {}

    open fun initListener() {}

    /** The screen's first request, after its views and listeners are set up. */
    open fun loadData() {}

    /** A screen with text fields watches them here, after its views and listeners. */
    open fun bindTextWatcher() {}

    /** The title bar's right text, once initTitleBar has shown one. */
    val rightTv: TextView
        get() = findViewById(R.id.rightTv)

    /** A screen with a map sets it up here, after its views. */
    open fun initMap() {}

    /** The title bar's back button. */
    open fun onBack() {
        finish()
    }

    /** The retry of the network-error state. */
    open fun onReload() {}

    /** A hook that screens may fill; the base does nothing here. */
    open fun onEmptyHook() {}

    /**
     * The title bar: a title, the back button, and on the right a text (colour as a colour or a
     * colour resource, size in pixels) or a view of the screen's own, which runs callBack when
     * tapped; showDivider draws the bar's shadow line.
     */
    fun initTitleBar(
        title: String? = null,
        isRightImage: Boolean = false,
        rightText: String? = null,
        rightTextColor: Int? = null,
        rightTextSize: Float? = null,
        isLoadingRightText: Boolean = false,
        isEnableRightText: Boolean = true,
        rightView: View? = null,
        showDivider: Boolean = true,
        showBackButton: Boolean = true,
        showRightView: Boolean = true,
        rightTextBold: Boolean = false,
        callBack: (() -> Unit)? = null
    ) {
        val bar = supportActionBar ?: return
        getTitleView().text = title ?: ""
        bar.setDisplayHomeAsUpEnabled(showBackButton)
        bar.elevation = if (showDivider) resources.displayMetrics.density * 2 else 0f
        val right = rightContainer!!
        right.removeAllViews()
        val shown = when {
            !showRightView -> null
            rightView != null -> rightView
            !isRightImage && !rightText.isNullOrEmpty() -> TextView(this).apply {
                id = R.id.rightTv
                text = rightText
                rightTextColor?.let { setTextColor(if (it ushr 24 == 0x7f) ContextCompat.getColor(context, it) else it) }
                rightTextSize?.let { setTextSize(TypedValue.COMPLEX_UNIT_PX, it) }
                if (rightTextBold) typeface = Typeface.DEFAULT_BOLD
                isEnabled = isEnableRightText && !isLoadingRightText
            }
            else -> null
        }
        if (shown != null) {
            (shown.parent as? ViewGroup)?.removeView(shown)
            right.addView(shown)
            shown.setOnClickListener { callBack?.invoke() }
        }
    }

    /** The title bar's title text. */
    fun getTitleView(): TextView {
        titleView?.let { return it }
        val bar = supportActionBar
        val title = TextView(this).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
            gravity = Gravity.CENTER_VERTICAL
        }
        val right = FrameLayout(this)
        if (bar != null) {
            val row = LinearLayout(this).apply {
                gravity = Gravity.CENTER_VERTICAL
                addView(title, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                addView(right, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
            bar.setDisplayShowTitleEnabled(false)
            bar.setDisplayShowCustomEnabled(true)
            bar.setCustomView(row, ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        titleView = title
        rightContainer = right
        return title
    }

    /** Shows or hides the whole title bar. */
    fun setTitleVisible(visible: Boolean) {
        if (visible) supportActionBar?.show() else supportActionBar?.hide()
    }

    fun hideBackButton() {
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    private var backEnabled = true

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

    /** The screen's own layout, the first view under the content frame. */
    fun getRootLayout(): View = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)

    private var loadingEnabled = true

    /** With false, the screen's requests show no loading dialog. */
    fun setLoadingEnabled(enabled: Boolean) {
        loadingEnabled = enabled
    }

    open fun showLoading() {
        if (!loadingEnabled || isFinishing || loadingDialog?.isShowing == true) return
        loadingDialog = ProgressDialog(this).apply {
            setCancelable(false)
            show()
        }
    }

    open fun hideLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    /** Ends the loading with the tip as a toast (when toast and the tip has text), then the empty or error state. */
    fun hideLoadingWithTip(tip: String, toast: Boolean = true, showEmpty: Boolean, showError: Boolean) {
        hideLoading()
        if (toast && tip.isNotEmpty()) Toast.makeText(this, tip, Toast.LENGTH_SHORT).show()
        if (showEmpty) showEmptyView() else if (showError) showNetErrorView()
    }

    /** The layout of the empty state. */
    open fun getEmptyLayoutId(): Int = R.layout.empty_view

    /** Covers the content with the empty state. */
    open fun showEmptyView() {
        showState(getEmptyLayoutId())
    }

    /** Covers the content with the network-error state, whose button retries with onReload. */
    open fun showNetErrorView() {
        showState(R.layout.net_fail_view).findViewById<View>(R.id.net_fresh).setOnClickListener {
            showContent()
            onReload()
        }
    }

    /** Takes the empty or error state away. */
    open fun showContent() {
        stateView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        stateView = null
    }

    private fun showState(layout: Int): View {
        showContent()
        val content = findViewById<FrameLayout>(android.R.id.content)
        val view = LayoutInflater.from(this).inflate(layout, content, false)
        view.isClickable = true
        view.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        content.addView(view)
        stateView = view
        return view
    }

    private var resumedBefore = false

    /** Runs when the screen comes back to the front, not when it first shows. */
    open fun reloadOnResume() {}

    override fun onResume() {
        super.onResume()
        if (resumedBefore) reloadOnResume()
        resumedBefore = true
    }

    override fun onDestroy() {
        hideLoading()
        compositeDisposable.clear()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }
}
