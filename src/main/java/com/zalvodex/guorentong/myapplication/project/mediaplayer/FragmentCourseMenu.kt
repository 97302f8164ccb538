/*
 * Shows a course's lesson directory in a pull-to-refresh list and turns lesson taps into EventBus
 * messages that tell the hosting player which lesson to play. The "Events" argument picks the
 * mode: 13 loads an open-course menu directly, 12 first checks whether the course is an AI course
 * and shows a launch panel instead of the list if so, and any other value loads a project segment
 * menu. When a menu arrives, its list is posted except in mode 13, and the first playable video is
 * announced with event 22. Course state from event 20 gates taps in modes 12 and 13, and
 * currentVideoId stops a repeat tap on the same video from posting again.
 */
package com.zalvodex.guorentong.myapplication.project.mediaplayer

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.View.VISIBLE
import android.widget.Checkable
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment
import com.zalvodex.guorentong.myapplication.bean.CourseMenuEventMessage
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.LessonMenuListResponseData
import com.zalvodex.guorentong.myapplication.bean.OpenCourseStudyMinutesCourse
import com.zalvodex.guorentong.myapplication.bean.TrainLessonDetailBean
import com.zalvodex.guorentong.myapplication.bean.VideoProgressChangeBean
import com.zalvodex.guorentong.myapplication.bean.VideoTimingParamBean
import com.zalvodex.guorentong.myapplication.openLesson.JudgeAiCourseViewModel
import com.zalvodex.guorentong.myapplication.openLesson.OpenCourseStudyActivity
import com.zalvodex.guorentong.myapplication.openLesson.OpenCourseStudyMinuteViewModel
import com.zalvodex.guorentong.myapplication.openLesson.PDFLookUpActivity
import com.zalvodex.guorentong.myapplication.project.ICourseActivity
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.ProjectCourseStudyActivity
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.tjzj.ProjectCourseStudyTJZJActivity
import com.zalvodex.guorentong.myapplication.util.lastClickTime
import countdown.CountdownTimer
import app.util.ClickUtils
import app.util.CommonUtils
import app.util.EventBusUtils
import app.util.LogUtils2
import app.util.UrlConfig
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@BindEventBus
class FragmentCourseMenu : CommonBaseFragment() {
    /**
     * Each of the three ViewModels is scoped to this fragment through NewInstanceFactory and is
     * created on first use.
     */
    private val lessonMenuViewModel: LessonMenuListViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            LessonMenuListViewModel::class.java
        )
    }
    private val studyMinuteViewModel: OpenCourseStudyMinuteViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            OpenCourseStudyMinuteViewModel::class.java
        )
    }
    private val judgeAiViewModel: JudgeAiCourseViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            JudgeAiCourseViewModel::class.java
        )
    }
    /**
     * Latest course returned by the study-minutes request, kept so updateStudyMinutesText can
     * build its text from it.
     */
    private var course: OpenCourseStudyMinutesCourse?=null
    /**
     * Only one error dialog is kept at a time, because showErrorDialog dismisses the previous one
     * before it builds the next.
     */
    private var dialog: CustomBVideoDialog?=null
    private var dialogBuilder: CustomBVideoDialog.VideoDialogBuilder? = null

    private var adapter: CourseMenuAdapter? = null

    private var menuUrl: String? = null

    private var openCourseUrl: String? = null

    /**
     * Mode read from the arguments: 12 or 13 for open classes, 14 from newProjectInstance. Almost
     * every branch in this class switches on it.
     */
    private var events: Int = 0
    /**
     * Set by event 20. A value of 0 selects the open study-minutes URL and total-only text, and
     * any other value selects the member URL and adds completed minutes.
     */
    private var courseMember = 0
    private var openClassId: String? = null
    private var isTJZJ: Boolean = false

    private var validityState: Int = 0
    private var parentPublishState: Int = 0
    /**
     * videoId last posted for playback or selected through event 21 or 30. postVideoPlayEvent does
     * nothing when the tapped lesson has the same id.
     */
    private var currentVideoId:String?=null

    /**
     * While non-blank, every lesson tap shows this text as a toast instead of opening the lesson.
     * It is set through setUnusualMsg.
     */
    private var unusualMsg = ""
    /**
     * Filled by the AI-course check. A non-blank value means the third-course panel is shown, and
     * it is passed on as htmlUrl when that panel is tapped.
     */
    private var icourseUrl = ""
    private var lessonList: List<LessonMenuListResponseData>? = emptyList()
    /**
     * Sent with the open-course menu request: 1 in mode 12 and 0 in mode 13.
     */
    private var openClassMode = 1
    /**
     * Stays -1 in project mode. Only a value of 1 selects adapter style 1 in initView.
     */
    private var auditionTag = -1
    private var studyProgressTag = -1
    private var courseId = ""
    private var segmentId = ""

    override fun initArguments() {
        // Reset so the first playable tap after the arguments are read always posts, even for the
        // video chosen before.
        currentVideoId = null
        events = requireArguments().getInt("Events")
        // Modes 12 and 13 read the same keys and differ only in openClassMode. Every other value
        // reads the project keys, with missing strings becoming "".
        if (events == 12) {
            openClassId = requireArguments().getString("openClassId")
            auditionTag = requireArguments().getInt("auditionTag")
            studyProgressTag = requireArguments().getInt("studyProgressTag")
            openClassMode = 1
        } else if (events == 13) {  //公开课
            openClassId = requireArguments().getString("openClassId")
            auditionTag = requireArguments().getInt("auditionTag")
            studyProgressTag = requireArguments().getInt("studyProgressTag")
            openClassMode = 0
        } else { //培训项目
            courseId = requireArguments().getString("courseId")?:""
            segmentId = requireArguments().getString("segmentId")?:""
            isTJZJ = requireArguments().getBoolean("isTJZJ")
        }
        lessonMenuViewModel.getUiState().bind(this, this)
        //目录列表返回
        lessonMenuViewModel.getMenuResponse.observe(this) {
            // The spinner is stopped before the null check, so a null response still ends a
            // pull-to-refresh.
            requireView().findViewById<SwipeRefreshLayout>(R.id.srl_course_comment).isRefreshing =
                false
            if (it == null) return@observe
            lessonList = it.data
            // The list goes out as event 29 for other listeners, but never in mode 13 and never
            // when it is empty.
            if (events != 13&& !lessonList.isNullOrEmpty()) {
                // 通过 eventbus 发送目录列表
                EventBusUtils.postEvent(EventMessage(29, it.data))
            }
            adapter?.setNewData(lessonList)

            //找到第一个可播放的视频
            if (lessonList.isNullOrEmpty()) {
                showEmptyView()
                return@observe
            }
            // Finds the first lesson with type "3", transState "2" and coursewareType 0. In mode
            // 13 the lesson also needs opencourseFreetime above 0, and null counts as -1. For
            // example, with videos whose free times are [0, 120] in mode 13, index 1 is sent as
            // event 22, while other modes pick index 0. If no lesson matches, nothing is posted.
            for (index in lessonList!!.indices) {
                if (lessonList!![index].type == "3" && "2" == lessonList!![index].transState) {
                    if ((lessonList!![index].opencourseFreetime?:-1) > 0&&events==13){
                        if (lessonList!![index].coursewareType == 0) {
                            EventBusUtils.postEvent(
                                EventMessage(
                                    22,
                                    CourseMenuEventMessage(index, lessonList!![index])
                                )
                            )
                            return@observe
                        }
                    }
                }
                // This check is skipped in mode 13, so the free-time rule above cannot be bypassed
                // there.
                if (lessonList!![index].type == "3" && "2" == lessonList!![index].transState&&events!=13) {
                    if (lessonList!![index].coursewareType == 0) {
                        EventBusUtils.postEvent(
                            EventMessage(
                                22,
                                CourseMenuEventMessage(index, lessonList!![index])
                            )
                        )
                        return@observe
                    }
                }
            }

        }
        lessonMenuViewModel.getErrorMessage.observe(this) {}

        //公开课学习分钟数返回
        studyMinuteViewModel.minutesResultLiveData.observe(this) {
            if (null == it) {
                return@observe
            }

            course = it.data.course
            updateStudyMinutesText()
        }
        studyMinuteViewModel.minutesMessageLiveData.observe(this) {
            if (null == it) {
                return@observe
            }
            // If the minutes request reports a message, the minutes line is hidden instead of
            // showing stale text.
            requireView().findViewById<TextView>(R.id.tvMinutes).visibility = View.GONE
        }
        //判断AI课程返回
        judgeAiViewModel.resultFlow.observe(this) {
            if (null == it) {
                return@observe
            }
            // When data or its url is null, the result becomes an empty string and is treated as a
            // normal course.
            icourseUrl = it.data?.icourseUrl?:""
            // For a normal course the list is shown and the open-course menu is requested. In mode
            // 12 this is the only place the menu gets loaded.
            if (icourseUrl.isNullOrBlank()) {
                requireView().findViewById<RecyclerView>(R.id.rv_lesson_menu).visibility = VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.clThirdCourse).visibility =
                    View.GONE
                openCourseUrl = UrlConfig.getInstance().getOpenCourseLessonMenuUrl(
                    context,
                    openClassId
                )
                lessonMenuViewModel.requestMenuList(
                    openCourseUrl!!,
                    openClassMode,
                    auditionTag,
                    studyProgressTag
                )
            } else {
                // For an AI course no menu is requested, and the panel, through
                // ThrottledClickListener, is the only way in.
                requireView().findViewById<RecyclerView>(R.id.rv_lesson_menu).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.clThirdCourse).visibility =
                    VISIBLE
            }
        }
        judgeAiViewModel.errorMessageFlow.observe(this) {}
    }

    override fun initListener() {
        // Rapid repeat taps are dropped. The adapter's own data is passed, so the position always
        // indexes the list currently shown.
        adapter?.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            if (ClickUtils.isFastClick()) {
                return@setOnItemClickListener
            }
            if (!unusualMsg.isBlank()) {
                CommonUtils.showToast(activity, unusualMsg)
            } else {
                onItemClick(position, adapter.data as List<LessonMenuListResponseData>)
            }
        }
        // Taps on the third-course panel are accepted at most once per 800 ms.
        requireView().findViewById<ConstraintLayout>(R.id.clThirdCourse).setOnClickListener(
            ThrottledClickListener(
                requireView().findViewById<ConstraintLayout>(R.id.clThirdCourse),
                800L, this))  //防抖
    }

    override fun initView() {
        // Loads data before the adapter exists. The responses arrive through LiveData and are
        // applied to the adapter later.
        refreshLessonData()
        requireView().findViewById<RecyclerView>(R.id.rv_lesson_menu).layoutManager =
            LinearLayoutManager(context)
        // Reads auditionTag from initArguments, so the arguments must already have been read when
        // this runs.
        adapter = if(auditionTag==1)CourseMenuAdapter(lessonList, context, 1,events) else CourseMenuAdapter(lessonList, context, 2,events)
        requireView().findViewById<RecyclerView>(R.id.rv_lesson_menu).adapter = adapter
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_course_comment)
            .setColorSchemeResources(R.color.colorPrimary)
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_course_comment)
            .setOnRefreshListener { refreshLessonData() }
        // The study screen may have posted its course (event 20) before this page listened.
        (activity as? OpenCourseStudyActivity)?.let { OpenCourseStudyActivity.getCourseBean(it) }
            ?.let { courseDetailEvent(EventMessage<Any>(20, it)) }
    }

    override fun onResumeRefresh() {
        refreshLessonData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int = R.layout.fragment_course_menu

    class ThrottledClickListener internal constructor(
        private var view: View,
        private var intervalMillis: Long,
        private val menu: FragmentCourseMenu
    ): View.OnClickListener {
        override fun onClick(v: View) {
            val currentClickTime = System.currentTimeMillis()
            // A click counts only when more than intervalMillis have passed since the last
            // accepted click on this view, and Checkable views always count. With 800 ms and an
            // accepted click at 1000, a click at 1500 is ignored (500 ≤ 800) and one at 1900
            // passes.
            if (currentClickTime - view.lastClickTime > intervalMillis || view is Checkable) {
                view.lastClickTime = currentClickTime
                //关闭倒计时
                CountdownTimer.stop()
                val intent = Intent(menu.activity, ICourseActivity::class.java)
                // The title is passed as a string resource id, not as text.
                intent.putExtra("title", R.string.third_course)
                intent.putExtra("fromTag", 71)
                intent.putExtra("htmlUrl", menu.icourseUrl)
                // Timing parameters use openClassId as the course id and, parsed to a Long, as the
                // segment id, falling back to 0 when it is null. The item and video ids are 0 and
                // the open-class tag is 12.
                val aiCourseTimingParamBean = VideoTimingParamBean()
                aiCourseTimingParamBean.setCourseId(menu.openClassId)
                aiCourseTimingParamBean.setItemId(0)
                aiCourseTimingParamBean.setSegId(menu.openClassId?.toLong()?:0L)
                aiCourseTimingParamBean.setVideoIdLong(0)
                aiCourseTimingParamBean.setOpenClassTag(12)
                intent.putExtra("aiCourseTimingParam", aiCourseTimingParamBean)
                menu.startActivity(intent)
            }
        }
    }

    private fun onItemClick(
        position: Int,
        lessonList: List<LessonMenuListResponseData>
    ) {
        val bean = lessonList[position]
        if ((bean.coursewareType) == 1) { //课件类型(0：视频，1：PDF)
            // A PDF opens only once transState is "2", and otherwise a transcoding toast appears.
            if ("2" == bean.transState) {
                PDFLookUpActivity.start(context, bean.fileUrl)
            } else {
                CommonUtils.showToast(context, "转码中，请稍后")
            }
        } else {
            // In mode 13 a video with no free time (null counts as 0) is ignored without any
            // feedback or selection.
            if (events == 13 && (bean.opencourseFreetime ?: 0) <= 0) {
                return
            }

            // In these transcoding states the row is still highlighted, but no play event is
            // posted, so the player keeps its current lesson.
            if ("0" == bean.transState || "1" == bean.transState || "3" == bean.transState) {
                CommonUtils.showToast(context, "转码中，请稍后")
                adapter?.setSelectedPosition(position, lessonList)
            } else {
                // A lesson with a blank duration is ignored silently.
                if (bean.duration.isNullOrBlank())return
                if (events == 13||events==12) {  //公开课
                    // validityState and parentPublishState come from event 20 (or, on the study
                    // screen, its course once this page is set up) and default to 0.
                    if (validityState != 0) {
                        showErrorDialog(activity, R.string.lesson_error)
                        return
                    }
                    // Only parentPublishState 1 plays. A value of 0 or any other value shows the
                    // same error dialog.
                    when (parentPublishState) {
                        0 -> {
                            showErrorDialog(activity, R.string.lesson_error)
                            return
                        }
                        1 -> {
                            adapter?.setSelectedPosition(position, lessonList)
                            postVideoPlayEvent(position, bean)
                            LogUtils2.d("OpenCourseMediaPlayerActivity","onItemClick(BaseQuickAdapter adapter, View view, int position)-----2")
                        }
                        else -> {
                            showErrorDialog(activity, R.string.lesson_error)
                            return
                        }
                    }
                } else {  //培训项目
                    // Project mode does no state checks here. The host screen's readiness is
                    // checked in postVideoPlayEvent.
                    adapter?.setSelectedPosition(position, lessonList)
                    postVideoPlayEvent(position, bean)
                    LogUtils2.d("OpenCourseMediaPlayerActivity","onItemClick(BaseQuickAdapter adapter, View view, int position)-----3")
                }
            }
        }
    }

    /**
     * Sends the lesson to the player with an event id chosen by mode: 12 gives 37, 13 gives 36 and
     * 14 gives 38, while other modes send nothing. currentVideoId is recorded only when an event
     * is actually posted.
     */
    private fun postVideoPlayEvent(
        position: Int,
        bean: LessonMenuListResponseData
    ) {
        when (events) {
            12,->{
                if(currentVideoId == bean.videoId)return
                currentVideoId = bean.videoId
                EventBusUtils.postEvent(
                    EventMessage(
                        37,
                        CourseMenuEventMessage(position, bean)
                    )
                )
            }
            13 -> {
                if(currentVideoId == bean.videoId)return
                currentVideoId = bean.videoId
                EventBusUtils.postEvent(
                    EventMessage(
                        36,
                        CourseMenuEventMessage(position, bean)
                    )
                )
            }
            14 -> {
                // Companion flags on the hosting study screen decide whether playback may start.
                // When they block it, that screen's message is toasted, and the id is not
                // recorded, so a later tap can try again.
                if (isTJZJ) {
                    if (!ProjectCourseStudyTJZJActivity.isReady) {
                        CommonUtils.showToast(
                            context,
                            ProjectCourseStudyTJZJActivity.errorMessage
                        )
                        return
                    }
                } else {
                    if (!ProjectCourseStudyActivity.aiPermitted
                    ) {
                        CommonUtils.showToast(
                            context,
                            ProjectCourseStudyActivity.videoErrorText
                        )
                        return
                    }
                }
                if(currentVideoId == bean.videoId)return
                currentVideoId = bean.videoId
                EventBusUtils.postEvent(
                    EventMessage(
                        38,
                        CourseMenuEventMessage(position, bean)
                    )
                )
            }
            else -> {}
        }
    }

    /**
     * Shows a modal dialog with the given string resource and an OK button that only dismisses it.
     * Touching outside the dialog does not close it.
     */
    fun showErrorDialog(activity: Activity?, msgId: Int) {
        if(dialog != null)dialog?.dismiss()
        dialogBuilder = CustomBVideoDialog.VideoDialogBuilder(activity)
        val message = resources.getString(msgId)
        dialogBuilder!!.setMessage(message)
        dialogBuilder!!.setPositiveButton(getString(R.string.ok)) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
        dialog = dialogBuilder!!.create(1)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.show()
    }

    /**
     * Lets the host block lesson taps. A blank message restores normal tap handling.
     */
    fun setUnusualMsg(unusualMsg: String) {
        this.unusualMsg = unusualMsg
    }

    /**
     * Pull-to-refresh, initView and onResumeRefresh all reload through this method. It needs the
     * view to exist, because it calls requireView.
     */
    private fun refreshLessonData() {
        requireView().findViewById<RecyclerView>(R.id.rv_lesson_menu).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvMinutes).visibility = View.GONE
        when (events) {
            13 -> {
                openCourseUrl = UrlConfig.getInstance().getOpenCourseLessonMenuUrl(
                    context,
                    openClassId
                )
                lessonMenuViewModel.requestMenuList(
                    openCourseUrl!!,
                    openClassMode,
                    auditionTag,
                    studyProgressTag
                )
            }
            12 -> {
                // The minutes line is shown only in mode 12.
                requireView().findViewById<TextView>(R.id.tvMinutes).visibility = View.VISIBLE
                // The AI check runs first, and its result decides whether the menu is requested.
                judgeAiViewModel.requestJudgeAiCourse(UrlConfig.getInstance().getJudgeAiCourseUrl(context, openClassId))
                // courseMember may still be 0 here. The event 20 handler requests the minutes
                // again once membership is known.
                val studyMinuteUrl = if (courseMember == 0) {
                    UrlConfig.getInstance().getOpenClassOpenStudyTotalMinuteUrl(activity) + openClassId
                } else {
                    UrlConfig.getInstance().getOpenClassStudyTotalMinuteUrl(activity) + openClassId
                }
                studyMinuteViewModel.requestOpenCourseStudyMinutes(studyMinuteUrl)
            }
            else -> {
                // The project menu URL gets courseId appended, and segmentId is sent separately.
                menuUrl = UrlConfig.getInstance().getCourseLessonMenuUrl(activity) + courseId
                lessonMenuViewModel.requestSegmentMenuList(menuUrl!!,segmentId)
            }
        }
    }

    private fun updateStudyMinutesText() {
        if (events == 12) {
            requireView().findViewById<TextView>(R.id.tvMinutes).visibility = View.VISIBLE
            // An empty totalNum, or one starting with "0", shows document-only text instead of a
            // duration.
            if (course?.totalNum.isNullOrEmpty() || course?.totalNum.orEmpty()
                    .startsWith("0")
            ) {
                requireView().findViewById<TextView>(R.id.tvMinutes).text =
                    "仅文档，无进度"
            } else {
                // The values are divided by 60 with integer division. totalNum "3600" gives 60 and
                // finishNum "150" gives 2, and non-members see only the total.
                val totalMinutes = (course?.totalNum?: "0").toLong() / 60
                val studyMinutes = (course?.finishNum?: "0").toLong() / 60
                if (courseMember == 0) {
                    requireView().findViewById<TextView>(R.id.tvMinutes).text =
                        "课程时长${totalMinutes}分钟"
                } else {
                    requireView().findViewById<TextView>(R.id.tvMinutes).text =
                        "课程时长${totalMinutes}分钟,已完成${studyMinutes}分钟"
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun courseDetailEvent(msg: EventMessage<Any>) {
        // Event 20 carries the course bean, whose states gate taps in onItemClick.
        if (msg.eventType == 20) {
            val bean = msg.data as TrainLessonDetailBean.DataBean.CourseBean
            validityState = bean.validityState
            parentPublishState = bean.parentPublishState
            courseMember = bean.isCourseMember
            // In mode 12 the adapter learns the membership, and the minutes are requested again
            // with the URL for that membership.
            if (events == 12) {
                adapter?.setCourseMember(courseMember)
                val studyMinuteUrl = if (courseMember == 0) {
                    UrlConfig.getInstance().getOpenClassOpenStudyTotalMinuteUrl(activity) + openClassId
                } else {
                    UrlConfig.getInstance().getOpenClassStudyTotalMinuteUrl(activity) + openClassId
                }
                studyMinuteViewModel.requestOpenCourseStudyMinutes(studyMinuteUrl)
            }
        } else if (msg.eventType == 21 || msg.eventType == 30) {
            LogUtils2.d("courseDetailEvent", "msg.eventType:" + msg.eventType)
            // Events 21 and 30 carry an index into lessonList. Recording its videoId makes a later
            // tap on that lesson post nothing.
            val position = msg.data as Int
            currentVideoId = lessonList?.get(position)?.videoId
            adapter?.setSelectedPosition(position, lessonList)
        } else if (msg.eventType == 15) { //更新列表的播放进度
            // Event 15 updates every lesson whose videoId matches, not just the first, and redraws
            // each matching row.
            val bean: VideoProgressChangeBean = msg.data as VideoProgressChangeBean
            val (videoId, progress, studyProgress) = bean
            lessonList?.let {
                for (index in it.indices) {
                    if (CommonUtils.isEqual(videoId, it[index].videoId)) {
                        it[index].studyProgress = progress.toInt()
                        it[index].progress = studyProgress
                        //更新这个列表
                        adapter?.notifyItemChanged(index)
                    }
                }
            }
        }

    }
    /**
     * Every instance is built here so that the mode and ids travel in the arguments Bundle.
     */
    companion object Factory {

    /**
     * events is expected to be 12 or 13, since initArguments reads these keys only for those
     * values.
     */
    fun newOpenClassInstance(
        events: Int,
        openClassId: String?,
        auditionTag: Int,
        studyProgressTag: Int
    ): FragmentCourseMenu {
        val bundle = Bundle()
        bundle.putInt("Events", events)
        bundle.putString("openClassId", openClassId)
        bundle.putInt("auditionTag", auditionTag)
        bundle.putInt("studyProgressTag", studyProgressTag)
        val fragment = FragmentCourseMenu()
        fragment.arguments = bundle
        return fragment
    }

    /**
     * Always uses mode 14. isTJZJ decides which host screen's readiness flags postVideoPlayEvent
     * checks.
     */
    fun newProjectInstance(courseId: String?, segmentId: String?, isTJZJ: Boolean): FragmentCourseMenu {
        val bundle = Bundle()
        bundle.putInt("Events", 14)
        bundle.putString("courseId", courseId)
        bundle.putString("segmentId", segmentId)
        bundle.putBoolean("isTJZJ", isTJZJ)
        val fragment = FragmentCourseMenu()
        fragment.arguments = bundle
        return fragment
    }
    }
}
