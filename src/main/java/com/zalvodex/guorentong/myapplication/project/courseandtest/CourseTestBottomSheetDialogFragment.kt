package com.zalvodex.guorentong.myapplication.project.courseandtest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.util.CommonUtils
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.CourseTestExamInfoExam
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BaseFullBottomSheetFragment

/**
 * A course's post-course test: its name, the member's attempts with their scores, a way to the
 * last answered paper, and the start of a new attempt, which the course-and-test page runs
 * (joinExam) while the project and its stage are going on.
 */
class CourseTestBottomSheetDialogFragment : BaseFullBottomSheetFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHeightMode(HEIGHT_WRAP)
        val view = inflater.inflate(R.layout.dialog_course_test_bottom_sheet, container, false)
        val exam = requireArguments().getParcelable<CourseTestExamInfoExam>(KEY_EXAM)!!
        view.findViewById<TextView>(R.id.tv_test_name).text = exam.courseName
        view.findViewById<TextView>(R.id.tv_test_scores).text = exam.memberScoreList.orEmpty()
            .mapIndexed { index, score -> getString(R.string.course_test_attempt, index + 1, score.memberScoreStr ?: score.memberScore ?: "--") }
            .joinToString("\n")
        val detail = view.findViewById<TextView>(R.id.tv_test_detail)
        detail.visibility = if (exam.memberScoreList.isNullOrEmpty()) View.GONE else View.VISIBLE
        detail.setOnClickListener { (activity as? CourseAndTestActivity)?.openExamDetail(exam, exam.realExamPaperId) }
        view.findViewById<TextView>(R.id.tv_test_start).setOnClickListener {
            when {
                exam.projectState != 1 -> CommonUtils.showToast(activity, getString(R.string.segment_no_start))
                exam.segmentState == 2 -> CommonUtils.showToast(activity, getString(R.string.stage_end))
                else -> (activity as? CourseAndTestActivity)?.joinExam(exam)
            }
        }
        return view
    }

    companion object {
        private const val KEY_EXAM = "exam"
        private const val KEY_NOW = "now"

        /** now is the server's time, for the exam's time window. */
        @JvmStatic
        fun newInstance(exam: CourseTestExamInfoExam, now: Long): CourseTestBottomSheetDialogFragment {
            val fragment = CourseTestBottomSheetDialogFragment()
            fragment.arguments = Bundle().apply {
                putParcelable(KEY_EXAM, exam)
                putLong(KEY_NOW, now)
            }
            return fragment
        }
    }
}
