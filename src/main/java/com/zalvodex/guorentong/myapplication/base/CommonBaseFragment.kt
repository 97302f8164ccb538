package com.zalvodex.guorentong.myapplication.base

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import org.greenrobot.eventbus.EventBus

/**
 * The base of the newer fragments: inflates getLayoutId(), then runs initView,
 * observeViewModels, initData and initListener; shows its view models' loading and error states (through a CommonBaseActivity
 * host when there is one), and registers fragments marked @BindEventBus.
 */
abstract class CommonBaseFragment : Fragment() {
    private var loadingDialog: ProgressDialog? = null

    abstract fun getLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (javaClass.isAnnotationPresent(BindEventBus::class.java) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initView()
        observeViewModels()
        initData()
        initListener()
    }

    open fun initView() {}

    open fun observeViewModels() {}

    open fun initData() {}

    open fun initListener() {}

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

    open fun showErrorView() {}

    /** The retry of the error state. */
    open fun onReload() {}

    override fun onDestroyView() {
        loadingDialog?.dismiss()
        loadingDialog = null
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroyView()
    }
}
