/*
 * Shows a project's H5 info page in a web view. newInstance stores projectId and rootSelId as
 * arguments. initView reads them back, turning null into an empty string, and loads the page built
 * from them once per initView call. No ViewModels or listeners are used.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.os.Bundle
import app.util.LogUtils2
import app.util.UrlConfig
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView

class ProjectInfoFragment : CommonBaseFragment() {

    var projectId: String = ""

    var rootSelId: String = ""

    companion object {
        fun newInstance(projectId: String? = null, rootSelId: String? = null): ProjectInfoFragment {
            val fragment = ProjectInfoFragment()
            val bundle = Bundle()
            bundle.putString("projectId", projectId)
            bundle.putString("rootSelId", rootSelId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }



    override fun initView() {
        // A missing argument leaves the field as "", which is still passed into the URL builder.
        projectId = arguments?.getString("projectId")?:""
        rootSelId = arguments?.getString("rootSelId")?:""

        LogUtils2.e("initView", "load")
        // The URL builder takes rootSelId before projectId, which is the reverse of the order
        // newInstance uses.
        requireView().findViewById<MyWebView>(R.id.mwv).loadUrl(
                UrlConfig.getInstance()
                        .getProjectInfoH5UrlTwo(activity, rootSelId, projectId)
        )
    }

    override fun observeViewModels() {

    }

    override fun initListener() {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_project_info
    }
}
