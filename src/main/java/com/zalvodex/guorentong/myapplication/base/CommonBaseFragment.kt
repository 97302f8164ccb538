package com.zalvodex.guorentong.myapplication.base

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import org.greenrobot.eventbus.EventBus

/**
 * The base of the newer fragments: inflates getLayoutId(), then runs initView,
 * observeViewModels, initData and initListener; shows its view models' loading (through a
 * CommonBaseActivity host when there is one), empty and error states, and registers fragments
 * marked @BindEventBus.
 */
abstract class CommonBaseFragment : Fragment() {
    private var loadingDialog: ProgressDialog? = null
    private var stateView: View? = null
    private var resumedOnce = false

    abstract fun getLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (javaClass.isAnnotationPresent(BindEventBus::class.java) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initArguments()
        initView()
        observeViewModels()
        initData()
        initListener()
        loadData()
    }

    /** Reads the fragment's arguments, before initView. */
    open fun initArguments() {}

    open fun initView() {}

    open fun observeViewModels() {}

    open fun initData() {}

    open fun initListener() {}

    /** The page's first request, after its views and listeners are set up. */
    open fun loadData() {}

    open fun showLoading() {
        val host = activity
        if (host is CommonBaseActivity) {
            host.showLoading()
        } else if (host != null && loadingDialog?.isShowing != true) {
            loadingDialog = ProgressDialog(host).apply { setCancelable(false); show() }
        }
    }

    open fun hideLoading() {
        (activity as? CommonBaseActivity)?.hideLoading()
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    /** Covers the fragment's views with the network-error state, whose button retries with onReload. */
    open fun showErrorView() {
        showState(R.layout.net_fail_view)?.findViewById<View>(R.id.net_fresh)?.setOnClickListener {
            showContent()
            onReload()
        }
    }

    /** Covers the fragment's views with the empty state. */
    open fun showEmptyView() {
        showState(R.layout.empty_view)
    }

    /** Takes the empty or error state away. */
    open fun showContent() {
        stateView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        stateView = null
    }

    private fun showState(layout: Int): View? {
        showContent()
        val root = view as? ViewGroup ?: return null
        val state = layoutInflater.inflate(layout, root, false)
        state.isClickable = true
        state.setBackgroundColor(ContextCompat.getColor(root.context, R.color.white))
        root.addView(state, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        stateView = state
        return state
    }

    /** Called when the page shows again after its first showing, to load its data anew. */
    open fun onResumeRefresh() {}

    /** Called each time the page shows (a course pager resumes only the page it shows). */
    open fun onVisible() {}

    override fun onResume() {
        super.onResume()
        onVisible()
        if (resumedOnce) onResumeRefresh()
        resumedOnce = true
    }

    /** The retry of the error state. */
    open fun onReload() {}

    /** The view with this id in the fragment's layout, or null; a subclass may keep found views. */
    open fun findCachedView(id: Int): View? = view?.findViewById(id)

    /** Forgets the views that findCachedView kept. */
    open fun clearViewCache() {}

    override fun onDestroyView() {
        loadingDialog?.dismiss()
        loadingDialog = null
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroyView()
    }
}
