/*
 * Shows an open course's class-hour requirement and the user's progress against it, driven
 * entirely by the result LiveData of an OpenCourseConfigViewModel shared through the hosting
 * activity. The fragment issues no request itself; it only observes. When classHourConfig is 0,
 * the open-config container is shown and filled with total hours, finished and remaining durations
 * and earned hours. Any other value, including a missing one, shows the closed container with a
 * notice that no requirement was published.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import app.util.LogUtils2

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment
import com.zalvodex.guorentong.myapplication.bean.OpenCourseRequireAndSituationResponseBean

import kotlinx.android.synthetic.main.fragment_open_course_require_and_situation.*

import app.util.CommonUtils

class OpenCourseRequireAndSituationFragment : CommonBaseFragment() {

    companion object {
        fun newInstance(openCourseId: String): OpenCourseRequireAndSituationFragment {
            val fragment = OpenCourseRequireAndSituationFragment()
            val bundle = Bundle()
            bundle.putString("openCourseId", openCourseId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Shares the config result already held for OpenCourseStudyActivity; hosting this fragment in
     * any other activity makes the cast fail.
     */
    private val viewModel: OpenCourseConfigViewModel by lazy {
        with(activity as OpenCourseStudyActivity) {
            ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[OpenCourseConfigViewModel::class.java]
        }
    }
    private var openCourseId: String? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_open_course_require_and_situation
    }

    override fun initData() {
        openCourseId = arguments?.getString("openCourseId")
        viewModel.resultFlow.observe(this, object : Observer<OpenCourseRequireAndSituationResponseBean?> {
            override fun onChanged(responseBean: OpenCourseRequireAndSituationResponseBean?) {
                // Null results are ignored, leaving both containers in their layout defaults.
                if (responseBean == null) {
                    return
                }
                LogUtils2.e(
                    "OpenCourseRequireAndSituationFragment",
                    "mOpenCourseConfigViewModel.getOpenCourseConfigLD"
                )
                val data = responseBean.data
                // A missing config counts as "no course requirements published"
                val openClassConfig = data?.classHourConfig ?: 1
                // Example: a classHourConfig of 0 takes this branch, while 1, 2 or null fall to
                // the else branch.
                if (openClassConfig == 0) {
                    clCloseConfig.visibility = View.GONE
                    clOpenConfig.visibility = View.VISIBLE
                    tvRequireHour.text =
                        "课程总学时:" + (data?.classHour ?: 0) + "学时"
                    // Durations default to 0 when absent and are converted to Long before
                    // CommonUtils.formatDuration formats them.
                    val finishDuration = data?.finishDuration?.toLong() ?: 0L
                    tvFinishedTime.text =
                        "已完成课程时长：" + CommonUtils.formatDuration(finishDuration)
                    val remainDuration = data?.remainDuration?.toLong() ?: 0L
                    tvUnFinishedTime.text =
                        "未完成课程时长：" + CommonUtils.formatDuration(remainDuration)
                    val userHour = data?.userHour ?: 0
                    // A missing or non-positive userHour shows a fixed placeholder instead of a
                    // number, so 0 earned hours is never printed as 0.
                    tvGetStudyHour.text =
                        "所获学时：" + if (userHour > 0) userHour.toString() else "无"
                } else {
                    clCloseConfig.visibility = View.VISIBLE
                    clOpenConfig.visibility = View.GONE
                    tvCloseConfigTips.text =
                        "老师没有发布课程要求"
                }
            }
        })
    }

    /**
     * Nothing to set up here; every view is filled from the observer in initData.
     */
    override fun initView() {

    }

    override fun initListener() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
