/*
 * Plays the lessons of one project course in an embedded video player and keeps the server and the
 * analytics tracker informed about what is watched and for how long. Course data arrives through
 * intent extras, project and clock-in settings arrive through a ClockInUtils callback, and the
 * course menu fragment drives lesson selection through event-bus messages. Player callbacks (state
 * changes, tick dots, the study time keeper) and a repeating countdown heartbeat feed timing
 * requests, tracked play events and clock-ins. Clock-ins with type 1 or 2 first fetch a
 * face-compare config before submission; all others submit directly. While the player is in screen
 * 2 the code treats it as a pip window, so dialogs are deferred through pendingAction and replayed
 * when picture-in-picture ends.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.tjzj

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.NewInstanceFactory

import player.PausableActivity

import cn.jzvd.JZDataSource
import cn.jzvd.Jzvd
import cn.jzvd.custom.AGVideo
import cn.jzvd.custom.JzVideoListener
import cn.jzvd.custom.JzVideoStateListener

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.ClockInBean
import com.zalvodex.guorentong.myapplication.bean.ClockInStateBean
import com.zalvodex.guorentong.myapplication.bean.CourseMenuEventMessage
import com.zalvodex.guorentong.myapplication.bean.CreateByTjzjResponseData
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.LessonMenuListResponseData
import com.zalvodex.guorentong.myapplication.bean.ProjectParamsResponseBean
import com.zalvodex.guorentong.myapplication.bean.RequiredElectiveCourse
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.bean.VideoPlayEvent
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.openLesson.CourseClickVolumnViewModel
import com.zalvodex.guorentong.myapplication.project.clockin.BaseClockInDialogFragment
import com.zalvodex.guorentong.myapplication.project.clockin.ClockInUtils
import com.zalvodex.guorentong.myapplication.project.intermediary.CourseDetailAdapter
import com.zalvodex.guorentong.myapplication.project.mandatoryNotice.StudyPeriodViewModel
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import com.zalvodex.guorentong.myapplication.project.mediaplayer.FragmentCourseMenu
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.AddCoursewareMemTimeViewModel
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.CourseDescFragment
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.UpdateUserInfoUtils
import com.zalvodex.guorentong.myapplication.util.lifecycle.FullLifecycleObserverAdapter

import app.clockin.DialogHost

import tips.TipSnackbar

import org.greenrobot.eventbus.EventBus

import app.util.CommonUtils
import app.util.EventBusUtils
import app.util.JsonParser
import app.util.LogUtils2
import app.util.LoginDialogHelper
import util.VideoEventReporter
import config.StudyPeriodDialogHelper
import config.TimeLimitDialogHelper
import app.util.UrlConfig

import countdown.CountdownTimer

import kotlinx.android.synthetic.main.activity_project_course_study.*

import org.apache.http.Header
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registered on the event bus, which delivers the onEvent and onCloseActivityEvent subscriptions
 * below. Acts as clock-in dialog host, clock-in listener and both player listeners at once, so
 * nearly all state lives in the fields of this one instance and is shared by the player callbacks,
 * the LiveData observers and the heartbeat.
 */
@BindEventBus
class ProjectCourseStudyTJZJActivity : CommonBaseActivity(), DialogHost, ClockInUtils.CountdownListener,
    JzVideoListener, PausableActivity, JzVideoStateListener {

    /**
     * On entering picture-in-picture the player is stretched to all four parent edges and the tab
     * strip, divider and pager are hidden. On leaving, the fixed player height is restored, the
     * page may be relaunched, and any action deferred while in the small window is replayed.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration?
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        LogUtils2.e(
            logTag,
            "isInPictureInPictureMode: $isInPictureInPictureMode"
        )
        // The not-completed tip is hidden on every transition; gotoNormalScreen is the only place
        // that brings it back.
        snackbar?.dismiss()
        // Only read in onStop.
        inPictureInPicture = isInPictureInPictureMode
        videoView.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        if (isInPictureInPictureMode) {
            if (videoView.layoutParams is ConstraintLayout.LayoutParams) {
                val params = videoView.layoutParams as ConstraintLayout.LayoutParams
                params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                params.bottomToBottom =
                    ConstraintLayout.LayoutParams.PARENT_ID
                params.rightToRight =
                    ConstraintLayout.LayoutParams.PARENT_ID
                params.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                params.height = ConstraintLayout.LayoutParams.MATCH_PARENT
                videoView.layoutParams = params
            }
            slTab.visibility = View.GONE
            viewLine.visibility = View.GONE
            vp.visibility = View.GONE
        } else {
            if (videoView.layoutParams is ConstraintLayout.LayoutParams) {
                val params = videoView.layoutParams as ConstraintLayout.LayoutParams
                params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                // With the bottom constraint unset, the fixed height set below anchors the player
                // to the top edge instead of centering it between top and bottom.
                params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                params.rightToRight =
                    ConstraintLayout.LayoutParams.PARENT_ID
                params.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                params.height = resources.getDimensionPixelSize(R.dimen.dp_214)
                videoView.layoutParams = params
            }
            // Posted so the check runs after the window has been laid out at its new size.
            // decorViewWidth is the width captured after the first layout in onCreate or
            // onNewIntent. finish() runs before the null checks, so when either the course or the
            // response data is missing the page only closes and is not reopened.
            videoView.post {
                // 画中画退出后窗口宽度变化且页面已暂停时，重新打开本页
                if (decorViewWidth != window.decorView.width && lifecycleEvent == Lifecycle.Event.ON_PAUSE) {
                    finish()
                    mRequiredElectiveCourse?.let { course ->
                        mCreateByTjzjResponseData?.let { data ->
                            launch(this, type, sourceType, course, data)
                        }
                    }
                }
            }
            slTab.visibility = View.VISIBLE
            viewLine.visibility = View.VISIBLE
            vp.visibility = View.VISIBLE
            // Values come from showTinyClockInTips (1), the studyTiming observer (2) and the
            // errorResponse observer (3). Each branch resets the value to -1, so a deferred action
            // runs at most once per exit from picture-in-picture.
            when (pendingAction) {
                1 -> {
                    LogUtils2.e(
                        "onPictureInPictureModeChanged",
                        "clockin:"
                    )
                    // The saved countdown is cut by the whole seconds spent in the small window
                    // plus one. Example: clockInCountDown 60, tips stored 20 400 ms earlier gives
                    // 20400/1000 + 1 = 21, so the dialog opens with 39 seconds. The result is
                    // passed as is, even when it reaches zero or below.
                    val bean = tinyClockInBean
                    if (bean != null) {
                        // The player is paused inside the delayed block, right before the dialog
                        // opens, not when the window changes.
                        videoView.postDelayed(
                            {
                                videoView.pause()
                                ClockInUtils.getInstance(this)
                                    .scheduleClockInDialog(
                                        bean.mClockInRule,
                                        bean.mClockInType,
                                        bean.imageCode,
                                        bean.id,
                                        (bean.clockInCountDown - ((System.currentTimeMillis() - bean.originTimeMills) / 1000 + 1L)).toInt(),
                                        bean.spotCheckFlag,
                                        this
                                    )
                            },
                            500
                        )
                    }
                    // Reset even when no bean was stored, so a stale action cannot fire on a later
                    // exit.
                    pendingAction = -1
                }

                2 -> {
                    videoView.postDelayed({
                        videoView.pause()
                        showTimeLimitDialog()
                    }, 500)
                    pendingAction = -1
                }

                // resultCode was stored by the errorResponse observer when the relogin tip was
                // shown in the small window.
                3 -> {
                    videoView.postDelayed({
                        videoView.pause()
                        LoginDialogHelper.INSTANCE.showLoginDialog(this, resultCode)
                    }, 1000)
                    pendingAction = -1
                }
            }
        }
    }


    /**
     * True between entering and leaving picture-in-picture.
     */
    private var inPictureInPicture = false

    /**
     * Each ViewModel is created lazily through NewInstanceFactory with this activity as owner, so
     * it is built on first access and shared by every caller in this instance.
     */
    private val courseClickVolumnViewModel by lazy {
        ViewModelProvider(
            this,
            NewInstanceFactory()
        )[CourseClickVolumnViewModel::class.java]
    }

    /**
     * Carries all study timing requests; its studyTiming, errorResponse, requestResponse and
     * toastMessage LiveData drive clock-in prompts, time-limit prompts, relogin and the blocking
     * error dialog.
     */
    private val timingTjzjViewModel: TimingTjzjViewModel by lazy {
        ViewModelProvider(
            this,
            NewInstanceFactory()
        )[TimingTjzjViewModel::class.java]
    }

    /**
     * Only observed and used when the course data asks for real-name authentication.
     */
    private val tjzjCardAuthenticationViewModel: TjzjCardAuthenticationViewModel by lazy {
        ViewModelProvider(
            this,
            NewInstanceFactory()
        )[TjzjCardAuthenticationViewModel::class.java]
    }
    private
    /**
     * Receives a study request with flag "1" whenever a lesson is loaded and with flag "0" when
     * the time keeper reports the lesson finished.
     */
    val tjzjStudyViewModel: TjzjStudyViewModel by lazy {
        ViewModelProvider(
            this,
            NewInstanceFactory()
        )[TjzjStudyViewModel::class.java]
    }


    /**
     * A successful config result stores bizCode and expiresTime and then submits the pending
     * clock-in.
     */
    private val tjzjFaceCompareConfigModel: TjzjFaceCompareConfigModel by lazy {
        ViewModelProvider(
            this,
            NewInstanceFactory()
        )[TjzjFaceCompareConfigModel::class.java]
    }
    /**
     * Its answer decides whether playback may start or the study period dialog is shown instead.
     */
    private val studyPeriodViewModel by lazy {
        ViewModelProvider(
            this,
            NewInstanceFactory()
        )[StudyPeriodViewModel::class.java]
    }
    /**
     * Written to only when the study period dialog is confirmed; its responses are observed
     * without action.
     */
    private val addCoursewareMemTimeViewModel: AddCoursewareMemTimeViewModel by lazy {
        ViewModelProvider(
            this,
            NewInstanceFactory()
        )[AddCoursewareMemTimeViewModel::class.java]
    }

    /**
     * Set from the finish flag reported by the study time keeper.
     */
    private var keepAlive = false

    private var mLogoPath: String? = null

    /**
     * Filled by setLessonInfo for the current lesson; buildVideoPlayEvent parses each one to Long,
     * so non-blank values must be numeric.
     */
    private var videoId: String? = null
    private var duration: String? = null
    private var durationMillis: String? = null


    /**
     * Checked before playback is resumed from the time-limit and study-period dialogs, and
     * re-shown under a new tag after a change to portrait.
     */
    var clockInDialogFragment: BaseClockInDialogFragment? = null

    override fun getClockInDialog(): BaseClockInDialogFragment? = clockInDialogFragment

    override fun setClockInDialog(dialogFragment: BaseClockInDialogFragment?) {
        clockInDialogFragment = dialogFragment
    }

    /**
     * Holds the last not-completed tip so the fullscreen callbacks can hide and re-show the same
     * instance.
     */
    private var snackbar: TipSnackbar? = null

    /**
     * Maps a video id to its clock points; setClockListFor copies the entry for the loaded video
     * into clockList.
     */
    private var videosClockMap: Map<String, List<Int>>? = null

    /**
     * Stored from the clock-in config; not read elsewhere in this class.
     */
    private var forceClockState = -1

    /**
     * Copied into currentForceClock when the heartbeat reaches a clock point.
     */
    private var forceClock = -1

    /**
     * When 1, a failed clock-in record submission pauses the video and opens the retry dialog.
     */
    private var currentForceClock = 0


    /**
     * Filled from the course in initData; onNewIntent compares all three to decide whether a new
     * intent is the same course.
     */
    private var courseId: String? = null
    private var itemId = ""
    private var segmentId = ""

    /**
     * Exposes the player as required by PausableActivity.
     */
    fun getVideoPlayer(): AGVideo = videoView

    /**
     * Taken from the "type" extra, passed into every tracked event and reused when the page
     * relaunches itself.
     */
    private var type = ""
    private var mRequiredElectiveCourse: RequiredElectiveCourse? = null


    /**
     * Supplies the switches for real-name auth, start-of-video face verification, video play
     * records, tick-dot placement and recordVideoTime, which submitClockIn requires to be
     * non-null.
     */
    private var mCreateByTjzjResponseData: CreateByTjzjResponseData? = null


    /**
     * Set by the first loadLessonVideo; until then onBackPressed and onDestroy skip all player
     * work.
     */
    private var playerInitialized = false


    /**
     * Current study progress in seconds, taken from the lesson when it is chosen and from each
     * timing response; the heartbeat adds 60 to it when looking for a clock point.
     */
    private var studyProgressValue = 0


    private var pendingFlag = false
    /**
     * Captured in loadLessonVideo before setLessonInfo overwrites videoId, so the pause event
     * still names the video that was playing.
     */
    private var lastVideoId: String? = null

    /**
     * Last player state seen by onVideoState; also read by onStart, loadLessonVideo and the
     * heartbeat.
     */
    private var videoState = 0

    private lateinit var builder: CustomBVideoDialog.VideoDialogBuilder

    /**
     * Clock points of the current video, compared by whole minutes in the heartbeat.
     */
    private var clockList: List<Int>? = null

    // 画中画模式下延后执行的操作：1 打卡提示，2 学习时限提示，3 重新登录提示
    private var pendingAction = -1


    /**
     * Window width after the first layout; a different width after leaving picture-in-picture
     * while paused triggers a relaunch.
     */
    private var decorViewWidth: Int = 0


    private lateinit var unrealizedBuilder: CustomBVideoDialog.VideoDialogBuilder

    /**
     * Holds the arguments of a clock-in prompted in the small window, with the time it was stored,
     * until it can be shown as a full dialog.
     */
    private var tinyClockInBean: TinyClockInBean? = null

    /**
     * The full lesson menu delivered by event 29; nextClick scans it for the next playable lesson.
     */
    private var mLessonMenuListResponseDatas: List<LessonMenuListResponseData>? = null


    /**
     * True while the tip counts as active; the tip's own action clears it so gotoNormalScreen
     * stops re-showing it.
     */
    private var notCompletedTipShown = false
    /**
     * Set by event 22 and played by defaultClick.
     */
    private var selectedLesson: LessonMenuListResponseData? = null

    /**
     * clockInRule, clockInType, clockInCountDown and forceClock hold the project configuration;
     * the current* fields below describe the clock-in about to be sent and are set by the tick-dot
     * listener, the start-of-video face check or the heartbeat.
     */
    private var clockInRule = -1

    private var currentClockInRule = -1

    private var currentClockInType = -1

    /**
     * Index of the playing lesson in the menu list; nextClick starts its search just after it.
     */
    private var lessonIndex = -1

    /**
     * Derived in initData: 1 when sourceType is 0, otherwise 3, and sent with every click-count
     * request.
     */
    private var courseClickType = 1

    private var sourceType = -1

    /**
     * Set when a start-of-video face clock-in is dispatched; while true, event 45 is ignored.
     */
    private var startFaceVerify = false


    private var logTag = "ProjectCourseStudyTJZJActivity"

    /**
     * Mirrors the latest lifecycle callback; the picture-in-picture exit check relaunches only
     * when this is ON_PAUSE.
     */
    private var lifecycleEvent: Lifecycle.Event = Lifecycle.Event.ON_CREATE


    /**
     * Both come from the project params and are passed to the time-limit dialog; timeLimit also
     * travels in each video's extras.
     */
    private var timeLimitType = -1
    private var timeLimit = -1 //学习时限
    private var isFastForward = -1 //快进开关


    /**
     * Returned by the face-compare config and sent with the next clock-in submission.
     */
    private var bizCode: String = ""
    private var expiresTime: Int = -1
    /**
     * The lesson id, or the video id when the lesson has none; sent with study, timing and
     * face-config requests.
     */
    private var lessonId = ""
    private var videoType = -1

    private var clockInType = -1

    private var clockInCountDown = -1

    /**
     * "0" for tick-dot and start-of-video clock-ins; the heartbeat sets it to clockInRecordId.
     */
    private var clockFlag = "0"

    /**
     * Id of the clock-in record from the latest timing response that contained one.
     */
    private var clockInRecordId = "0"

    /**
     * Both read from User in initData; mOrganId is appended to several request URLs and sent in
     * their bodies.
     */
    private var mProjectId = ""

    private var mOrganId = ""


    /**
     * Reused list that never holds more than one tick position.
     */
    private val mTickDots: MutableList<Int> = mutableListOf()



    /**
     * Any earlier failed dialog is dismissed first so only one is open. Refresh resubmits with the
     * unchanged current* values and bizCode; close ends the page.
     */
    private fun showCheckInFailedDialog() {
        checkInFailedDialog?.dismiss()
        builder = CustomBVideoDialog.VideoDialogBuilder(this@ProjectCourseStudyTJZJActivity)
        builder.setTitle(getString(R.string.check_in_failed))
        builder.setPositiveButton(
            getString(
                R.string.refresh
            )
        ) { dialog, _ ->
            dialog.dismiss()
            submitClockIn()
        }
        builder.setNegativeButton(
            getString(
                R.string.close_page
            )
        ) { dialog, _ ->
            dialog.dismiss()
            finish()
        }
        checkInFailedDialog = builder.create(0)
        checkInFailedDialog?.setCanceledOnTouchOutside(false)
        checkInFailedDialog?.show()
    }

    /**
     * The action clears notCompletedTipShown, which stops gotoNormalScreen from bringing the tip
     * back later.
     */
    private fun showNotCompletedTip() {
        val snackbar =
            TipSnackbar.make(clMain, -2)

        snackbar.setText(getString(R.string.not_completed_learning))
        snackbar.setAction("不再提示", resources.getColor(R.color.color_3b70ff)) {
            snackbar.dismiss()
            notCompletedTipShown = false
        }

        snackbar.show()
        notCompletedTipShown = true
        this.snackbar = snackbar
    }

    /**
     * Second at which the pending clock-in is placed: the tick time, 0 for start-of-video, or
     * progress plus 60 for heartbeat clock points.
     */
    private var hotspotTime = -1L

    /**
     * Compared against state 5 so that a pause is reported only when the player actually leaves
     * the playing state.
     */
    private var lastVideoState = -1

    /**
     * Last duration reported by the player, used by the heartbeat events.
     */
    private var lastDuration: Long = -1

    /**
     * Set from clock-in events and tiny tips; clockInIdValue must be empty or numeric because it
     * is parsed to Long.
     */
    private var clockInState: Int = -1
    private var clockInIdValue: String = ""

    private var resultCode: Int = 0

    /**
     * Derived by updateActionCode from the current rule and type; values 7 and 8 pick the
     * verify-code tag when the clock-in dialog is re-shown.
     */
    private var dialogType = 1

    private var selectedIndex = -1

    private var unrealizedDialog: CustomBVideoDialog? = null

    private var checkInFailedDialog: CustomBVideoDialog? = null

    /**
     * Wraps the code in an event of type 12 on the shared bus.
     */
    override fun onTick(code: Int) {
        val eventMessage = EventMessage<Int>(
            12,
            code
        )
        EventBus.getDefault().post(eventMessage)
    }

    /**
     * Reports sign-in end for state 0 and sign-in start for state 1 to both the timing server and
     * the tracker; any other state, or an empty courseId, sends nothing.
     */
    private fun handleClockInState(clockInState: Int, clockInId: String) {
        if (!CommonUtils.isEmpty(courseId)) {
            try {
                java.lang.Long.valueOf(courseId!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Stays -1 when no clock-in id is known; a non-empty id must be numeric or toLong
            // throws.
            var actionTimeId = -1L
            if (!CommonUtils.isEmpty(clockInId)) {
                actionTimeId = clockInId.toLong()
            }
            if (clockInState == 0) {
                // The state argument only matters when it is 7, so both sign-in events carry the
                // current playing position.
                val event = buildVideoPlayEvent(
                    5,
                    videoView.duration
                ).apply {
                    this.eventType = "signin"
                    this.eventAction = "end"
                    this.actionTimeId = actionTimeId
                }
                // Ending a sign-in sends two timing requests in a row: the sign-in end itself,
                // then a regular timing event.
                requestTiming(TimingTjzjViewModel.CLOCK_END)
                requestTiming(TimingTjzjViewModel.STUDY)
                VideoEventReporter.getInstance().report(event)
                LogUtils2.e(
                    "SensorsDataUtils",
                    "----" + videoView.duration
                )
            } else if (clockInState == 1) {
                LogUtils2.e(
                    "ProjectCourseStudyTJZJActivity",
                    "onEvent:clockInState=$clockInState---clockInId=$clockInId"
                )
                val event = buildVideoPlayEvent(
                    6,
                    videoView.duration
                ).apply {
                    this.eventType = "signin"
                    this.eventAction = "start"
                    this.actionTimeId = actionTimeId
                }
                requestTiming(TimingTjzjViewModel.CLOCK_BEGIN)
                VideoEventReporter.getInstance().report(event)
            }
        }
    }

    /**
     * Builds the tracker payload for the current video. Its type and action start as "pip"/"start"
     * and callers overwrite them. Position is in whole seconds: 125 300 ms becomes 125. Blank ids
     * become null, while course id, video id and the durations fall back to -1 or 0.
     */
    private fun buildVideoPlayEvent(state: Int, duration: Long): VideoPlayEvent {
        var currentPositionWhenPlaying = videoView.currentPositionWhenPlaying
        // For state 7 the full duration stands in for the position, so the event reports the video
        // as watched to the end.
        if (state == 7) {
            currentPositionWhenPlaying = duration
        }
        // Every non-blank id and duration string must be numeric, since toLong throws on anything
        // else.
        val projectId = if (mProjectId.isNotBlank()) mProjectId.toLong() else null
        val segId = if (segmentId.isNotBlank()) segmentId.toLong() else null
        val itemIdValue = if (itemId.isNotBlank()) itemId.toLong() else null
        val courseIdValue = if (!courseId.isNullOrBlank()) courseId!!.toLong() else -1L
        val videoIdValue = if (!videoId.isNullOrBlank()) videoId!!.toLong() else null
        val durationValue = if (!this.duration.isNullOrBlank()) this.duration!!.toLong() else null
        val durationMillisValue = if (!durationMillis.isNullOrBlank()) durationMillis!!.toLong() else null
        return VideoPlayEvent(
            "pip",
            "start",
            courseIdValue,
            "video",
            type,
            videoIdValue ?: -1L,
            currentPositionWhenPlaying / 1000,
            null,
            projectId,
            segId,
            itemIdValue,
            durationValue ?: 0L,
            durationMillisValue ?: 0L,
            videoType
        )
    }

    /**
     * Saves the clock-in with the current time so the countdown can be shortened when the full
     * dialog appears after picture-in-picture ends. pendingAction 1 makes that exit replay it. The
     * clock-in is also marked as started.
     */
    private fun showTinyClockInTips(
        flag: Int,
        mClockInRule: Int,
        mClockInType: Int,
        imageCode: String?,
        id: String?,
        mClockInCountDown: Int,
        spotCheckFlag: Boolean
    ) {
        pendingAction = 1
        tinyClockInBean = TinyClockInBean(
            flag,
            mClockInRule,
            mClockInType,
            imageCode,
            id,
            mClockInCountDown,
            spotCheckFlag,
            System.currentTimeMillis()
        )
        clockInState = 1
        clockInIdValue = id ?: ""
        videoView.showTinyClockInTips()
    }

    /**
     * Connects three player callbacks to this activity; the video state and listener interfaces
     * are the activity itself.
     */
    override fun initListener() {
        videoView.setJzVideoListener(this)
        videoView.setJzVideoStateListener(this)
        // A tick dot starts a clock-in of rule 0 and type 2 at the tick's time, which
        // updateActionCode maps to dialogType 5. Type 2 sends it through the face-compare config
        // first, and currentForceClock 1 means a failed record submission pauses playback.
        videoView.setOnTickDotListener { _, time, _ ->
            LogUtils2.e("ScreenPlayerActivity", "onHotspot: $time")
            currentClockInRule = 0
            clockFlag = "0"
            currentClockInType = 2
            currentForceClock = 1
            hotspotTime = time
            updateActionCode()
            dispatchClockIn()
        }
        // The time keeper makes sure the heartbeat runs, then sends a timing request with the
        // progress it reports. When it reports the lesson finished, a study record with flag "0"
        // is sent too.
        videoView.setStudyTimeKeeperListener { source, progress, isFinish ->
            LogUtils2.e(logTag, "onTimeKeep: -----")
            val checkLoginStatusUrl = UrlConfig.getInstance().getCheckLoginStatusUrl(this)
            UrlConfig.getInstance().getCourseStudyProgressUrl(this)
            keepAlive = isFinish
            if (!CountdownTimer.isRunning()) {
                startHeartBeat()
            }
            // objects[0] is the extras map built in loadLessonVideo, so the casts below depend on
            // the key types set there.
            val videoParams = source.objects[0]
            if (videoParams is MutableMap<*, *>) {
                val timingUrl = UrlConfig.getInstance().getCourseStudyProgressUrl(this)
                val tjzjStudyHourUrl = UrlConfig.getInstance().getTjzjStudyHourUrl(this) + mOrganId
                timingTjzjViewModel.requestProjectTiming(
                    checkLoginStatusUrl,
                    timingUrl,
                    tjzjStudyHourUrl,
                    videoParams["courseId"] as String,
                    videoParams["itemId"] as String,
                    videoParams["segId"] as String,
                    videoParams["videoId"] as String,
                    isFinish,
                    progress / 1000,
                    videoParams["projectId"] as String,
                    videoParams["timeLimit"] as Int,
                    TimingTjzjViewModel.STUDY,
                    progress,
                    videoParams["clockInRule"] as Int,
                    lessonId,
                    mOrganId
                )
            }
            // courseId must be set by now, since it is force-unwrapped.
            if (isFinish) {
                val tjzjStudyUrl = UrlConfig.getInstance().getTjzjStudyUrl(this) + mOrganId
                tjzjStudyViewModel.requestTjzjStudy(
                    tjzjStudyUrl,
                    mOrganId,
                    courseId!!,
                    lessonId,
                    mProjectId,
                    "0",
                    null
                )
            }
        }
    }

    /**
     * Reads the project and organisation ids and the course ids, attaches every LiveData observer,
     * and sends the first timing request.
     */
    override fun initData() {
        mProjectId = User.getInstance().getProjectID(this).toString()

        mOrganId = User.getInstance().getProjectOrgId(this)

        if (mRequiredElectiveCourse != null) {
            courseId = mRequiredElectiveCourse!!.id
            mLogoPath = mRequiredElectiveCourse!!.logoPath
            segmentId = mRequiredElectiveCourse!!.examinationContent.segmentId.toString()
            itemId = mRequiredElectiveCourse!!.examinationContent.id.toString()
        }
        courseClickType =
            if (sourceType == 0) 1 else 3
        // A timing response updates study progress. It then either raises the time-limit prompt,
        // or, when it carries a record id, a clock-in prompt. Both pause playback first.
        timingTjzjViewModel.getStudyTiming.observe(this) { t ->
            if (t == null) {
                return@observe
            }
            val data = t.data ?: return@observe
            val videoProgress = data.videoProgress
            if (videoProgress != null) {
                val currentPosition = videoProgress.toInt()
                // Negative progress from the server is clamped to 0.
                studyProgressValue = if (currentPosition < 0) 0 else currentPosition
            }
            if (data.showTimeLimitFlag) {
                videoView.pause()
                // In screen 2 the dialog is deferred until picture-in-picture ends.
                if (videoView.screen != 2) {
                    showTimeLimitDialog()
                } else {
                    pendingAction = 2
                }
            } else {
                val id = data.id
                if (!id.isNullOrBlank()) {
                    // Saved so that a later heartbeat clock-in can send it as clockFlag.
                    clockInRecordId = id
                    val clockInBean = data.clockInBean
                    videoView.pause()
                    if (videoView.screen == 2) {
                        // In the small window only the tiny tips are shown. The flag is computed
                        // from the activity's own clockInCountDown, while the tip stores the
                        // countdown from the response.
                        showTinyClockInTips(
                            ClockInUtils.getInstance(this).computeClockInType(
                                clockInBean.getmClockInRule(),
                                clockInBean.getmClockInType(),
                                clockInCountDown
                            ),
                            clockInBean.getmClockInRule(),
                            clockInBean.getmClockInType(),
                            data.imageCode,
                            data.id,
                            clockInBean.getmClockInCountDown(),
                            true
                        )
                    } else {
                        ClockInUtils.getInstance(this@ProjectCourseStudyTJZJActivity)
                            .scheduleClockInDialog(
                                clockInBean.getmClockInRule(),
                                clockInBean.getmClockInType(),
                                data.imageCode,
                                data.id,
                                clockInBean.getmClockInCountDown(),
                                true,
                                this@ProjectCourseStudyTJZJActivity,
                            )
                    }
                }
            }
        }
        // Any timing error pauses playback and stops the heartbeat. The relogin prompt appears
        // only when the error carries a result code, and is deferred in screen 2.
        timingTjzjViewModel.getErrorResponse.observe(this) { t ->
            if (t == null) {
                return@observe
            }
            videoView.pause()
            CountdownTimer.stop()
            val code = t.resultCode
            if (code != null) {
                val intValue = code.toInt()
                resultCode = intValue
                if (videoView.screen == 2) {
                    pendingAction = 3
                    videoView.showTinyReloginTips(intValue)
                } else {
                    LoginDialogHelper.INSTANCE.showLoginDialog(
                        this@ProjectCourseStudyTJZJActivity,
                        intValue
                    )
                }
            }
        }
        timingTjzjViewModel.getMessage.observe(this) {
        }

        // A reply marked unsuccessful opens the blocking dialog, whose only button closes the
        // page.
        timingTjzjViewModel.getRequestResponse.observe(this) { t ->
            t?.let {
                if (t.isSuccess == false) {
                    t.message?.let { showUnrealizedDialog(it) }
                    LogUtils2.e(logTag, "111${t.message}")
                }
            }

        }
        timingTjzjViewModel.getToastMessage.observe(this) { t ->
            t?.let {
                showUnrealizedDialog(t)
                LogUtils2.e(logTag, "222$it")
            }
        }

        val checkLoginStatusUrl =
            UrlConfig.getInstance().getCheckLoginStatusUrl(this)
        // Sent before any lesson is loaded. Only the login-status URL is filled; every course
        // field is blank and the numeric ones are -1. Answers arrive through the observers
        // attached above.
        timingTjzjViewModel.requestProjectTiming(
            checkLoginStatusUrl,
            "",
            "",
            "",
            "",
            "",
            "",
            false,
            -1L,
            "",
            -1,
            "",
            -1L,
            currentClockInRule,
            "",
            "",
            false
        )

        // Study requests that fail, or that return an error message, end in the same blocking
        // dialog.
        tjzjStudyViewModel.response.observe(this) { t ->
            t?.let {
                if (t.isSuccess == false) {
                    t.message?.let { showUnrealizedDialog(it) }
                    LogUtils2.e(logTag, "333${t.message}")
                }
            }
        }
        tjzjStudyViewModel.message.observe(this) {

            it?.let {
                showUnrealizedDialog(it)
                LogUtils2.e(logTag, "444$it")
            }
        }
        // When the study record shows zero progress and the course asks for a face check at video
        // start, a clock-in of rule 0 and type 1 is sent at second 0 (dialogType 3).
        // mCreateByTjzjResponseData must be present, because its flag is force-unwrapped.
        tjzjStudyViewModel.lessonMenu.observe(this) {
            it?.let {
                val studyProgress = it.studyProgress
                if (studyProgress != null && studyProgress == 0) {
                    val videoStartFace = mCreateByTjzjResponseData?.videoStartFace
                    if (videoStartFace!! == 1) {
                        startFaceVerify = true
                        currentClockInRule = 0
                        hotspotTime = 0L
                        clockFlag = "0"
                        currentClockInType = 1
                        currentForceClock = 1
                        updateActionCode()
                        dispatchClockIn()
                    }
                }
            }
        }

        // Failures show the blocking dialog unless the result code is 11015, which is passed over
        // silently. Success stores bizCode and a non-null expiresTime, then submits the pending
        // clock-in.
        tjzjFaceCompareConfigModel.study.observe(this) { t ->

            t?.let {
                if (it.isSuccess == false) {
                    val code = it.resultCode
                    if (code == null || code != 11015) {

                        it.message?.let { showUnrealizedDialog(it) }
                        LogUtils2.e(logTag, "555${it.message}")
                    }
                } else {
                    val data = it.data
                    if (data != null) {
                        bizCode = data.bizCode.toString()
                        expiresTime = data.expiresTime!!
                        submitClockIn()
                    }
                }
            }

        }
        // On this error path code 11015 sends a regular timing request instead of showing a
        // dialog.
        tjzjFaceCompareConfigModel.error.observe(this) { t ->
            t?.let {
                val code = it.resultCode
                if (code == null || code != 11015) {

                    it.message?.let { showUnrealizedDialog(it) }
                    LogUtils2.e(logTag, "666${it.message}")
                } else {
                    requestTiming(TimingTjzjViewModel.STUDY)
                }
            }
        }
        // Compares the time in the response with the device clock. More than 60 s ahead, or more
        // than 5 minutes behind, shows the study period dialog and does not start playback.
        // Example: 90 s ahead opens the dialog; 3 minutes behind starts the video. A null time
        // does neither.
        studyPeriodViewModel.getStudyPeriod.observe(this) { t ->
            if (t == null) {
                return@observe
            }
            val curTime = System.currentTimeMillis()
            val time = t.data.time
            if (time != null) {
                if (time > curTime) {
                    if (time - curTime > 60 * 1000) {
                        showStudyPeriodDialog()
                        return@observe
                    }
                } else if (time < curTime && curTime - time > 5 * 60 * 1000) {
                    showStudyPeriodDialog()
                    return@observe
                }
                videoView.startVideo()
            }
        }

        // Any non-null result starts playback.
        studyPeriodViewModel.getStudyPeriodResult.observe(this) { t ->
            if (t == null) {
                return@observe
            }
            videoView.startVideo()
        }
        addCoursewareMemTimeViewModel.responseLiveData.observe(this) {
        }
        addCoursewareMemTimeViewModel.messageLiveData.observe(this) {
        }

    }

    /**
     * Reads the extras map of the current data source, the playing position and the finish flag,
     * and sends them with the given event type. A source must already be set by loadLessonVideo.
     */
    fun requestTiming(eventType: String) {
        LogUtils2.e(
            logTag,
            "initTimingTjzjViewModel: -----currentVideoState----$videoState"
        )
        val checkLoginStatusUrl = UrlConfig.getInstance().getCheckLoginStatusUrl(this)
        val courseStudyProgressUrl = UrlConfig.getInstance().getCourseStudyProgressUrl(
            this)
        val tjzjStudyHourUrl = UrlConfig.getInstance().getTjzjStudyHourUrl(this)+mOrganId
        keepAlive = keepAlive

        // Only a map-shaped source is sent; anything else makes the call do nothing.
        val videoParams = videoView.jzDataSource.objects[0]
        val videoProgress = videoView.currentPositionWhenPlaying
        val isFinish = videoView.videoFinishFlag

        if (videoParams is MutableMap<*, *>) {
            timingTjzjViewModel.requestProjectTiming(
                checkLoginStatusUrl,
                courseStudyProgressUrl,
                tjzjStudyHourUrl,
                videoParams["courseId"] as String,
                videoParams["itemId"] as String,
                videoParams["segId"] as String,
                videoParams["videoId"] as String,
                isFinish,
                videoProgress / 1000,
                videoParams["projectId"] as String,
                videoParams["timeLimit"] as Int,
                eventType,
                videoProgress,
                videoParams["clockInRule"] as Int,
                lessonId,
                mOrganId
            )
        }
    }

    /**
     * Confirming resumes playback unless a clock-in dialog is on screen, so the time-limit prompt
     * cannot bypass a pending clock-in.
     */
    private fun showTimeLimitDialog() {
        TimeLimitDialogHelper.showTimeLimitDialog(
            this@ProjectCourseStudyTJZJActivity,
            timeLimit,
            timeLimitType,
            object : TimeLimitDialogHelper.OnContinueListener {

                override fun onContinue() {
                    if (clockInDialogFragment != null && clockInDialogFragment!!.dialog != null) {
                        val dialog = clockInDialogFragment!!.dialog
                        if (dialog != null && dialog.isShowing) {
                            return
                        }
                    }
                    Jzvd.goOnPlayOnResume()
                }
            })
    }

    /**
     * Confirming resumes playback, unless a clock-in dialog is showing, and records the current
     * time for the course and video. Both courseId and videoId must be set.
     */
    private fun showStudyPeriodDialog() {
        StudyPeriodDialogHelper.showStudyPeriodDialog(
            this@ProjectCourseStudyTJZJActivity,
            object : StudyPeriodDialogHelper.OnContinueListener {

                override fun onContinue() {
                    if (clockInDialogFragment != null && clockInDialogFragment!!.dialog != null) {
                        val dialog = clockInDialogFragment!!.dialog
                        if (dialog != null && dialog.isShowing) {
                            return
                        }
                    }
                    Jzvd.goOnPlayOnResume()
                    val userId = User.getInstance().getId(this@ProjectCourseStudyTJZJActivity)
                    val currentTimeMillis = System.currentTimeMillis()
                    val addCoursewareMemTimeUrl =
                        UrlConfig.getInstance().getAddCoursewareMemTimeUrl(this@ProjectCourseStudyTJZJActivity)
                    addCoursewareMemTimeViewModel.requestAddCourseware(
                        addCoursewareMemTimeUrl,
                        userId,
                        courseId!!,
                        videoId!!,
                        1,
                        currentTimeMillis,
                        2
                    )
                }
            })
    }

    /**
     * Receives the project parameters and clock-in configuration that requestProjectParams asks
     * ClockInUtils for.
     */
    private val callback: ClockInUtils.ProjectParamsCallback =
        object : ClockInUtils.ProjectParamsCallback {
            override fun onFailure(
                statusCode: Int,
                headers: Array<Header>,
                responseBody: ByteArray,
                error: Throwable
            ) {
                try {
                    if (isFinishing || isDestroyed) {
                        return
                    }
                    hideLoading()
                    errorMessage = getString(R.string.network_fail)
                } catch (e: Exception) {
                    hideLoading()
                    e.printStackTrace()
                }
            }

            // Only stores the configuration; updateActionCode here still works from the current*
            // fields, which stay unchanged until a clock-in is actually triggered.
            override fun onClockInConfig(clockInBean: ClockInBean) {

                videosClockMap = clockInBean.videosClockMap
                forceClockState = clockInBean.getmClockIn()
                clockInRule = clockInBean.getmClockInRule()
                clockInType = clockInBean.getmClockInType()
                forceClock = clockInBean.getmForceClock()
                clockInCountDown = clockInBean.getmClockInCountDown()
                updateActionCode()
            }

            // Success sets the shared isReady flag that gates lesson playback; failure keeps the
            // message for the toast shown on a later play attempt. The data fields are applied
            // either way, and fast-forward flag 1 also shows the not-completed tip.
            override fun onSuccess(responseString: String?) {
                val projectParamsBean =
                    JsonParser.fromJson(responseString, ProjectParamsResponseBean::class.java)
                val isSuccess = projectParamsBean.isSuccess
                if (isSuccess) {
                    isReady = true
                } else {
                    errorMessage = projectParamsBean.message
                }
                timeLimitType = projectParamsBean.data.timeLimitType
                timeLimit = projectParamsBean.data.timeLimit
                isFastForward = projectParamsBean.data.isFastForward
                val characteristic: String = projectParamsBean.data.characteristic ?: ""
                videoView.setFastForwardFlag(isFastForward)
                if (isFastForward == 1) showNotCompletedTip()
                UpdateUserInfoUtils.getInstance().uploadUserInfoForProject(
                    this@ProjectCourseStudyTJZJActivity,
                    characteristic,
                    User.getInstance().getProjectID(
                        this@ProjectCourseStudyTJZJActivity).toString(),
                    mRequiredElectiveCourse?.name ?: ""
                )
            }


        }


    /**
     * Prepares the cover image, starts the project-params request, builds the menu and description
     * tabs and, where required, the card-authentication check.
     */
    override fun initView() {
        playerInitialized = false
        // onCloseActivityEvent ignores events that carry this class name, so this instance does
        // not close itself.
        CommonUtils.closeOtherActivities(ProjectCourseStudyTJZJActivity::class.java.name)
        videoView.defaultPlayFl.visibility = View.VISIBLE
        ImageLoader.getInstance().loadImage(
            this,
            mLogoPath,
            videoView.ivDefault,
            1
        )
        // Ties ClockInUtils to this activity's lifecycle through the adapter.
        lifecycle.addObserver(FullLifecycleObserverAdapter(this, ClockInUtils.getInstance(this)))

        requestProjectParams()


        val mFragments: MutableList<Fragment> = ArrayList()
        val fragmentCourseMenu = FragmentCourseMenu.newProjectInstance(courseId, segmentId, true)
        mFragments.add(fragmentCourseMenu)
        val fragmentCourseDesc = CourseDescFragment.newProjectCourseInstance(courseId, segmentId)
        mFragments.add(fragmentCourseDesc)
        val adapter = CourseDetailAdapter(
            supportFragmentManager,
            mFragments,
            this,
            68
        )
        vp.adapter = adapter
        slTab.setViewPager(vp)
        // Dots stay hidden; tiny mode is enabled so the player can enter screen 2.
        videoView.showDots(false)
        videoView.setTinyEnable(true)

        checkCardAuthentication()

    }




    /**
     * Runs only when realNameAuth is 1. The observers are attached before the request, and a
     * failure message leads to the blocking dialog.
     */
    private fun checkCardAuthentication() {
        if (mCreateByTjzjResponseData?.realNameAuth == 1) {
            tjzjCardAuthenticationViewModel.response.observe(
                this@ProjectCourseStudyTJZJActivity
            ) { t ->
                t?.let {
                    if (t.isSuccess == false) {
                        t.message?.let { showUnrealizedDialog(it) }
                    }
                    LogUtils2.e(logTag, "999${t.message}")
                }

            }
            tjzjCardAuthenticationViewModel.message.observe(this) {
                it?.let {
                    showUnrealizedDialog(it)
                    LogUtils2.e(logTag, "1000$it")
                }
            }
            // The project id is appended directly to the URL.
            val behaviorVerifyPicUrl = UrlConfig.getInstance().getBehaviorVerifyPicUrl(this@ProjectCourseStudyTJZJActivity)+ mProjectId
            tjzjCardAuthenticationViewModel.requestTjzjCardAuthentication(behaviorVerifyPicUrl)
        }
    }







    /**
     * Asks for the face-compare config of the current lesson; the configResult observer submits
     * the clock-in once it arrives.
     */
    fun requestFaceConfig() {
        val tjzjFaceCompareConfigUrl = UrlConfig.getInstance().getTjzjFaceCompareConfigUrl(this@ProjectCourseStudyTJZJActivity)+ mOrganId

        tjzjFaceCompareConfigModel.requestTjzjFaceCompareConfig(
            tjzjFaceCompareConfigUrl,
            mOrganId,
            mProjectId,
            lessonId
        )
    }



    /**
     * Common exit for server failures: playback and heartbeat stop and a single non-cancelable
     * dialog appears whose button ends the page. Any earlier dialog of this kind is dismissed
     * first.
     */
    fun showUnrealizedDialog(title: String) {
        videoView.pause()
        CountdownTimer.stop()
        unrealizedDialog?.dismiss()
        unrealizedBuilder = CustomBVideoDialog.VideoDialogBuilder(this@ProjectCourseStudyTJZJActivity)
        unrealizedBuilder.setTitle(title)
        unrealizedBuilder.setPositiveButton(getString(R.string.select_class_ok)) { dialog, _ ->
            dialog.dismiss()
            finish()
        }
        unrealizedDialog = unrealizedBuilder.create(1)
        unrealizedDialog?.apply {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            show()
        }
    }

    /**
     * The answer arrives in callback, which fills the project params and the clock-in
     * configuration.
     */
    private fun requestProjectParams() {
        ClockInUtils.getInstance(this).requestProjectParams(
            User.getInstance().getProjectID(
                this
            ), courseId,
            callback

            )
    }

    //1视频点播未打卡、2视频点播已打卡、3视频直播未打卡、4视频直播已打卡、5鼠标未打卡、6鼠标已打卡、7输入未打卡、8输入已打卡、9无打卡

    private fun updateActionCode() {
        // Example: a tick dot sets rule 0 and type 2, giving 5; a heartbeat clock-in with rule 1
        // and type 3 gives 8. With rule 0 and a type outside 0 to 3 the previous value is kept,
        // while any other rule falls back to 9.
        if (currentClockInRule == 0) {
            when (currentClockInType) {
                0 -> dialogType = 1
                1 -> dialogType = 3
                2 -> dialogType = 5
                3 -> dialogType = 7
            }
        } else {
            when (currentClockInType) {
                0 -> dialogType = 2
                1 -> dialogType = 4
                2 -> dialogType = 6
                3 -> dialogType = 8
                else -> dialogType = 9
            }
        }
    }

    override fun backClick() {
        onBackPressed()
    }

    /**
     * Plays the lesson chosen by event 22. Nothing happens until the project params have
     * succeeded, and a failure reason is shown as a toast instead. The choice is announced as
     * event 21 and a click is counted before loading.
     */
    override fun defaultClick() {
        if (!isReady) {
            CommonUtils.showToast(this@ProjectCourseStudyTJZJActivity, errorMessage)
            return
        }
        if (selectedLesson == null) {
            return
        }
        videoView.visibility = View.VISIBLE
        val eventMessage = EventMessage(
            21,
            selectedIndex
        )
        EventBusUtils.postEvent(eventMessage)

        mRequiredElectiveCourse?.let {
            courseClickVolumnViewModel.requestCourseClickVolumn(
        UrlConfig.getInstance().getCourseHits1Url(this, it.id),
        1,
        courseClickType
            )
        }

        // The selected lesson must carry a study progress, because it is force-unwrapped.
        studyProgressValue = selectedLesson?.studyProgress!!
        LogUtils2.e(logTag, "---333---$studyProgressValue")
        lessonIndex = selectedIndex
        loadLessonVideo(selectedLesson!!)
    }

    /**
     * Plays a lesson from its first URL, appending the token when there is one. Before switching
     * it reports a pause for the previous video if that one was in state 3 or 5. Then it sets the
     * source and tick dots, starts playback, stores the lesson info and checks the study period.
     */
    private fun loadLessonVideo(lesson: LessonMenuListResponseData) {
        val urls = lesson.urls

        // A lesson without URLs is ignored and the current video keeps playing.
        if (urls.isNullOrEmpty()
        ) {
            return
        }
        var videoUrl = urls[0]?.url
        if (!videoUrl.isNullOrBlank()) {
            // The token joins with "&" when the URL already has a query. Example: "v.mp4?a=1" with
            // token t becomes "v.mp4?a=1&token=t", while "v.mp4" becomes "v.mp4?token=t".
            val arg = videoUrl.contains("?")
            val token = lesson.token
            if (!token.isNullOrBlank()) {
                videoUrl = if (arg) {
                    "$videoUrl&token=$token"
                } else "$videoUrl?token=$token"
            }

            lastVideoId = videoId

            if (!videoId.isNullOrBlank()) {
                if (videoState == 3 ||
                    videoState == 5
                ) {
                    val event = buildVideoPlayEvent(6, videoView.duration)
                        .apply {
                            // The event is rebuilt with the id of the video being left, not the
                            // new one.
                            this.videoId = lastVideoId?.toLong() ?: 0L
                            this.eventType = "play"
                            this.eventAction = "pause"
                            this.actionTimeId = null
                        }
                    requestTiming(TimingTjzjViewModel.STUDY_PAUSE)
                    VideoEventReporter.getInstance().report(event)
                }
            }
            val videoProgress = lesson.progress ?: 0.0
            videoView.setFastForwardFlag(isFastForward)
            // Progress beyond this point is fixed at the studied seconds times 1000; a lesson
            // without study progress gives -1000.
            videoView.setFixProgressMaxMills((lesson.studyProgress ?: -1) * 1000L)

            // The player is added as a lifecycle observer only once per activity, however many
            // lessons are played.
            if (!playerInitialized) {
                lifecycle.addObserver(videoView)
                playerInitialized = true
            }

            // requestTiming and the study time keeper read these keys back with casts to String
            // and Int, so the types must stay as set here.
            val extra = mutableMapOf<String, Any>()
            extra["courseId"] = this.courseId ?: ""
            extra["itemId"] = itemId
            extra["segId"] = segmentId
            extra["videoId"] = lesson.videoId ?: ""
            extra["projectId"] = mProjectId
            extra["timeLimit"] = timeLimit
            extra["clockInRule"] = currentClockInRule
            // A fully watched lesson (progress of 1.0 or more) starts from the beginning;
            // otherwise playback resumes at the studied seconds, e.g. studyProgress 95 starts at
            // 95 000 ms.
            if (videoProgress >= 1.0) {
                videoView.setSource(
                    videoUrl,
                    lesson.name,
                    if (lesson.videoType == 0) 1 else 0,
                    extra
                )
            } else {
                videoView.setShowTimeSource(
                    videoUrl,
                    lesson.name,
                    (lesson.studyProgress ?: 0) * 1000L,
                    if (lesson.videoType == 0) 1 else 0,
                    extra
                )
            }
            val hintPoints = lesson.duration
            // When the clock map is null or empty, clockList keeps the list from the lesson played
            // before.
            lesson.videoId?.let { setClockListFor(it) }
            if (hintPoints != null) {
                updateTickDots(hintPoints)
            }
            // Playback starts here already; the study period observers may start it again or show
            // their dialog once the check returns.
            videoView.startVideo()

            // Must come after the source is set: it replaces videoId and lessonId, which the state
            // callbacks and timing requests read from then on.
            setLessonInfo(lesson)

            val url = UrlConfig.getInstance().getStudyPeriodUrl(this)
            studyPeriodViewModel.requestStudyPeriod(
                url,
                User.getInstance().getProjectID(
                    this
                )
            )
        }
        keepAlive = keepAlive
    }


    private fun setClockListFor(videoId: String) {
        val map = videosClockMap

        // Returns before assigning, so an empty map leaves clockList unchanged.
        if (map.isNullOrEmpty()) return
        clockList = videosClockMap!![videoId]
        LogUtils2.e(logTag, "---clockList---$clockList")
    }

    /**
     * Places a single tick dot when the course has video play records enabled. recordVideoState 1
     * puts it at 2, 2 at a quarter, 3 at a third and 4 at half of the duration. Example: duration
     * "600" gives 150, 200 or 300. State 0 or null adds no dot, and any other state puts it at 0.
     */
    private fun updateTickDots(duration: String) {
        if (mCreateByTjzjResponseData?.videoPlayRecord == 1) {
            val recordVideoState = mCreateByTjzjResponseData?.recordVideoState
            var position = 0
            if (duration.isEmpty()) {
                return
            }
            if (recordVideoState != null && recordVideoState != 0) {
                when (recordVideoState) {
                    1 -> position = 2
                    2 -> position = duration.toIntOrNull()?.div(4)!!
                    3 -> position = duration.toIntOrNull()?.div(3)!!
                    4 -> position = duration.toIntOrNull()?.div(2)!!
                }
                mTickDots.clear()
                mTickDots.add(position)
                videoView.setTickDotsPositions(mTickDots)
            }
        }

    }

    override fun speedClick(speed: Float) {
    }

    override fun selectPartsClick() {
    }

    override fun experienceEnd() {
    }


    /**
     * Searches forward from the lesson after lessonIndex for the first entry with type "3",
     * transState "2" and coursewareType 0. Example: with lessonIndex 2 in a list of 6 it checks 3,
     * 4 and 5. The first match is counted, announced as event 30 and loaded; no match shows a
     * toast.
     */
    override fun nextClick(screen: Int) {
        if (mLessonMenuListResponseDatas.isNullOrEmpty()) {
            return
        }
        if (lessonIndex < mLessonMenuListResponseDatas!!.size - 1) {
            var i = lessonIndex + 1
            val size = mLessonMenuListResponseDatas!!.size
            while (i < size) {
                if (mLessonMenuListResponseDatas!![i].type == "3") {
                    if ("2" == mLessonMenuListResponseDatas!![i].transState) {
                        val coursewareType = mLessonMenuListResponseDatas!![i].coursewareType
                        if (coursewareType != null && coursewareType == 0) {
                            val data = mLessonMenuListResponseDatas!![i]
                            mRequiredElectiveCourse?.let {
                                courseClickVolumnViewModel.requestCourseClickVolumn(
                                    UrlConfig.getInstance().getCourseHits1Url(this, it.id),
                                    1,
                                    courseClickType
                                )
                            }
                            lessonIndex = i
                            val eventMessage = EventMessage(30, i)
                            // The matching lesson must carry a study progress, since it is
                            // force-unwrapped.
                            studyProgressValue = data.studyProgress!!
                            LogUtils2.e(logTag, "---222---$studyProgressValue")
                            EventBusUtils.postEvent(eventMessage)
                            loadLessonVideo(data)
                            return
                        }
                    }
                }
                ++i
            }
            CommonUtils.showToast(this, "没有可播放的视频了")
        } else {
            CommonUtils.showToast(this, "没有可播放的视频了")
        }
    }

    /**
     * Pausing first means the state callbacks report the pause before onBackPressed reports the
     * end.
     */
    fun dispatchTouch() {
        videoView.pause()
        onBackPressed()
    }

    override fun onFinish() {
        val eventMessage = EventMessage<Boolean>(
            13,
            true
        )
        EventBus.getDefault().post(eventMessage)
    }

    override fun throwingScreenClick() {
    }

    override fun gotoFullscreen() {
        if (null != snackbar) {
            snackbar?.dismiss()
        }
    }

    override fun gotoNormalScreen() {
        // Only re-shows a tip that was shown and not cleared through its action, and only while
        // fast forward is 1.
        if (notCompletedTipShown && isFastForward == 1) {
            if (snackbar == null) {
                showNotCompletedTip()
            } else {
                snackbar?.show()
            }
        }
    }

    /**
     * Types 1 and 2 need a face-compare config first, and its observer calls submitClockIn when
     * the config arrives. All other types submit at once with the current bizCode and expiresTime.
     */
    fun dispatchClockIn() {
        if (currentClockInType != 1 && currentClockInType != 2) {
            submitClockIn()
        } else {
            requestFaceConfig()
        }
    }

    /**
     * Sends the pending clock-in built from the current* fields. In screen 2 it is a tiny
     * submission whose success shows the tiny tips. Otherwise the full record submission runs with
     * this activity as dialog host. The course and recordVideoTime must both be present.
     */
    fun submitClockIn() {
        val recordVideoTime = mCreateByTjzjResponseData?.recordVideoTime
        if (videoView.screen == 2) {
            ClockInUtils.getInstance(this)
                .submitClockInDotAlt(
                    "" + User.getInstance().getProjectID(
                        this
                    ),
                    mRequiredElectiveCourse!!.id,
                    videoId,
                    currentClockInRule,
                    hotspotTime,
                    clockFlag,
                    currentClockInType,
                    expiresTime,
                    lessonId,
                    bizCode,
                    recordVideoTime!!,
                    mOrganId,
                    object : ClockInUtils.ClockInDotCallback {
                        override fun onFailure(
                            statusCode: Int,
                            headers: Array<Header>?,
                            responseBody: ByteArray?,
                            throwable: Throwable?
                        ) {
                            showUnrealizedDialog(throwable.toString())
                            LogUtils2.e(logTag, "777${throwable}")
                        }

                        override fun onClockInDot(
                            flag: Int,
                            mClockInRule: Int,
                            mClockInType: Int,
                            imageCode: String?,
                            id: String?,
                            mClockInCountDown: Int,
                            spotCheckFlag: Boolean
                        ) {
                            // Stores the clock-in for replay and sets pendingAction 1, so the full
                            // dialog appears when picture-in-picture ends.
                            showTinyClockInTips(
                                flag,
                                mClockInRule,
                                mClockInType,
                                imageCode,
                                id,
                                mClockInCountDown,
                                spotCheckFlag
                            )
                        }

                        override fun onNoClockInDot() {
                            CommonUtils.showToast(
                                this@ProjectCourseStudyTJZJActivity,
                                getString(R.string.check_in_failed)
                            )
                        }
                    }
                )
        } else {
            ClockInUtils.getInstance(this)
                .submitClockInDot(
                    "" + User.getInstance().getProjectID(
                        this
                    ),
                    mRequiredElectiveCourse!!.id,
                    videoId,
                    currentClockInRule,
                    hotspotTime,
                    clockFlag,
                    currentClockInType,
                    expiresTime,
                    lessonId,
                    bizCode,
                    recordVideoTime!!,
                    mOrganId,
                    this,
                    object : ClockInUtils.ClockInCallback {
                        override fun onNoClockInDot() {
                            if (currentForceClock == 1) {
                                videoView.pause()
                                showCheckInFailedDialog()
                            }
                        }

                        override fun onClockInDot() {
                            TODO("Not yet implemented")
                        }

                        // Only forced clock-ins pause playback and offer the retry dialog; other
                        // failures leave the video running.
                        override fun onFailure() {
                            if (currentForceClock == 1) {
                                videoView.pause()
                                showCheckInFailedDialog()
                            }
                        }
                    })
        }
    }

    /**
     * Both duration fields receive the same string from the lesson. lessonId falls back to the
     * video id, so a lesson without an id must have one. The study request with flag "1" is
     * answered by the studyResponse observer, which may start a face clock-in.
     */
    fun setLessonInfo(lessonMenuListResponseData: LessonMenuListResponseData) {
        val id = lessonMenuListResponseData.id
        videoId = lessonMenuListResponseData.videoId
        duration = lessonMenuListResponseData.duration
        durationMillis = lessonMenuListResponseData.duration
        videoType = lessonMenuListResponseData.videoType ?: -1
        lessonId = if (!id.isNullOrEmpty()) {
            id
        } else {
            videoId!!
        }
        val tjzjStudyUrl = UrlConfig.getInstance().getTjzjStudyUrl(this) + mOrganId
        tjzjStudyViewModel.requestTjzjStudy(
            tjzjStudyUrl,
            mOrganId,
            courseId!!,
            lessonId,
            mProjectId,
            "1",
            lessonMenuListResponseData
        )
    }

    /**
     * Once a lesson has played, a back press first goes to the player; when it consumes it
     * (returns true), the page stays. Otherwise, if the player has left state 0, play end is
     * reported and the heartbeat stops, and then all videos are released.
     */
    override fun onBackPressed() {
        if (playerInitialized) {
            if (Jzvd.backPress()) {
                return
            }
            if (videoView.state > 0) {
                val event = buildVideoPlayEvent(6, videoView.duration)
                event.eventType = "play"
                event.eventAction = "end"
                event.actionTimeId = null
                requestTiming(TimingTjzjViewModel.STUDY_END)
                VideoEventReporter.getInstance().report(event)
                CountdownTimer.stop()
            }
            Jzvd.releaseAllVideos()
        }
        // On SDK 29 the page closes through finishAfterTransition instead of the default back
        // handling.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            finishAfterTransition()
        } else {
            super.onBackPressed()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseActivityEvent(eventMessage: EventMessage<String>) {
        // Every other open instance closes when a new one announces itself from initView; the
        // sender keeps running because its own class name is filtered out.
        if (eventMessage.eventType == 32
            && eventMessage.data != ProjectCourseStudyTJZJActivity::class.java.name
            && !isFinishing && !isDestroyed
        ) {
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventMessage<Any>) {
        // Messages from the course menu and the clock-in flow: 38 plays a lesson, 22 only selects
        // one for defaultClick, 29 delivers the lesson list, 44 and 45 report clock-in states, and
        // 48 carries a message for the blocking dialog.
        when (msg.eventType) {
            38 -> {
                // Playback from the menu is also held back until the project params have
                // succeeded.
                if (!isReady) {
                    CommonUtils.showToast(this@ProjectCourseStudyTJZJActivity, errorMessage)
                    return
                }
                val eventMessage = msg.data as CourseMenuEventMessage
                val data = eventMessage.lessonMenuListResponseData
                mRequiredElectiveCourse?.let {
                    courseClickVolumnViewModel.requestCourseClickVolumn(
                        UrlConfig.getInstance().getCourseHits1Url(this, it.id),
                        1,
                        courseClickType
                    )
                }
                // The chosen lesson must carry a study progress, because it is force-unwrapped.
                studyProgressValue = data.studyProgress!!
                LogUtils2.e(logTag, "---111---$studyProgressValue")
                lessonIndex = eventMessage.position
                loadLessonVideo(data)
            }
            22 -> {
                val eventMessage = msg.data as CourseMenuEventMessage
                selectedLesson = eventMessage.lessonMenuListResponseData
                selectedIndex = eventMessage.position
                lessonIndex = selectedIndex
                // Shows the cover image while the lesson waits for defaultClick.
                videoView.ivDefault.visibility = View.VISIBLE
            }
            29 -> {
                @Suppress("UNCHECKED_CAST")
                val data = msg.data as List<LessonMenuListResponseData>
                mLessonMenuListResponseDatas = data
            }

            44 -> {
                val bean = msg.data as ClockInStateBean
                clockInState = bean.state
                clockInIdValue = bean.id
                handleClockInState(clockInState, clockInIdValue)
            }

            45 -> {
                // Skipped while startFaceVerify is true; the previous clock-in id is reused with
                // the new state.
                if (!startFaceVerify) {
                    clockInState = msg.data as Int
                    handleClockInState(clockInState, clockInIdValue)
                }
                startFaceVerify = false
            }
            48 -> {
                val message = msg.data as String
                showUnrealizedDialog(message)
                LogUtils2.e(logTag, "888$message")
            }
        }
    }

    /**
     * isReady lives in the companion object and is shared by all instances, so it is reset before
     * the new project params arrive. The "type" extra is required. decorViewWidth is read after
     * the first layout pass.
     */
    override fun getVideoView(): AGVideo = findViewById(R.id.videoView)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isReady = false
        mRequiredElectiveCourse = intent.getParcelableExtra("requiredElectiveClicked")
        mCreateByTjzjResponseData = intent.getParcelableExtra("createByTjzjResponseData")
        type = intent.getStringExtra("type")!!
        sourceType = intent.getIntExtra("source", -1)
        setContentView(R.layout.activity_project_course_study)
        LogUtils2.e(logTag, "onCreate")
        clockInDialogFragment?.dismiss()
        videoView.post { decorViewWidth = window.decorView.width }
        lifecycleEvent = Lifecycle.Event.ON_CREATE
    }

    /**
     * Restarts the heartbeat when the page comes back while the last reported state was 5.
     */
    override fun onStart() {
        super.onStart()
        lifecycleEvent = Lifecycle.Event.ON_START
        if (videoState == 5) {
            CountdownTimer.stop()
            startHeartBeat()
        }
    }

    override fun onResume() {
        super.onResume()
        LogUtils2.e(logTag, "onResume:")
        lifecycleEvent = Lifecycle.Event.ON_RESUME
    }

    /**
     * The picture-in-picture exit check relaunches only when this is the last event.
     */
    override fun onPause() {
        super.onPause()
        LogUtils2.e(logTag, "onPause:")
        lifecycleEvent = Lifecycle.Event.ON_PAUSE
    }

    /**
     * The heartbeat is stopped whenever the page stops, including while it sits in
     * picture-in-picture.
     */
    override fun onStop() {
        super.onStop()
        LogUtils2.e(logTag, "onStop:")
        lifecycleEvent = Lifecycle.Event.ON_STOP
        CountdownTimer.stop()
        if (inPictureInPicture && !isFinishing && !isDestroyed) {
        }
    }

    override fun onTopResumedActivityChanged(isTopResumedActivity: Boolean) {
        super.onTopResumedActivityChanged(isTopResumedActivity)
        LogUtils2.e(logTag, "onTopResumedActivityChanged")
    }

    /**
     * An intent without a course or examination content closes the page. The same course only
     * refreshes the width and lifecycle markers. A different course reports play end, releases all
     * videos and relaunches with the new extras, which must include the response data.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtils2.e(logTag, "onNewIntent")
        val requiredElectiveCourse = intent?.getParcelableExtra<RequiredElectiveCourse>(
            "requiredElectiveClicked")
        val createByTjzjResponseData =
            intent?.getParcelableExtra<CreateByTjzjResponseData>(
                "createByTjzjResponseData")
        val sourceType = intent?.getIntExtra("source", -1) ?: -1
        val examinationContent = requiredElectiveCourse?.examinationContent
        if (requiredElectiveCourse == null) {
            finish()
            return
        }
        if (examinationContent == null) {
            finish()
            return
        }
        // Courses count as the same when course id, segment id and item id all match.
        if (courseId == requiredElectiveCourse.id && segmentId == examinationContent.segmentId
                .toString()
            && itemId == examinationContent.id.toString()
        ) {
            clockInDialogFragment?.dismiss()
            videoView.post { decorViewWidth = window.decorView.width }
            lifecycleEvent = Lifecycle.Event.ON_CREATE
            return
        }
        if (videoView.state > 0) {
            val event = buildVideoPlayEvent(6, videoView.duration)
            event.eventType = "play"
            event.eventAction = "end"
            event.actionTimeId = null
            requestTiming(TimingTjzjViewModel.STUDY_END)
            VideoEventReporter.getInstance().report(event)
        }
        Jzvd.releaseAllVideos()
        finish()
        launch(
            this,
            type,
            sourceType,
            requiredElectiveCourse,
            createByTjzjResponseData!!
        )
    }

    /**
     * Turning to portrait re-creates a showing clock-in dialog under the tag that fits dialogType:
     * 7 and 8 use the verify-code tag, all others the general one.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
            && clockInDialogFragment != null && clockInDialogFragment!!.dialog != null && clockInDialogFragment!!
                .dialog?.isShowing == true
        ) {
            clockInDialogFragment!!.dismissAllowingStateLoss()
            if (dialogType != 7 && dialogType != 8) {
                clockInDialogFragment!!.show(supportFragmentManager, "GeneralClockInDialog")
            } else {
                clockInDialogFragment!!.show(supportFragmentManager, "VerifyCodeClockInDialogFragment")
            }
        }
    }

    /**
     * The adapter is cleared so the pager releases its fragments, and the player is released only
     * if a lesson was ever loaded.
     */
    override fun onDestroy() {
        super.onDestroy()
        LogUtils2.e(logTag, "onDestroy:")
        lifecycleEvent = Lifecycle.Event.ON_DESTROY
        vp.adapter = null
        if (playerInitialized) videoView.release()
        lifecycle.removeObserver(videoView)
    }

    /**
     * originTimeMills is when the tip was stored; the picture-in-picture exit subtracts the
     * elapsed seconds from clockInCountDown.
     */
    data class TinyClockInBean(
        var flag: Int,
        var mClockInRule: Int,
        var mClockInType: Int,
        var imageCode: String?,
        var id: String?,
        var clockInCountDown: Int,
        val spotCheckFlag: Boolean,
        var originTimeMills: Long
    )

    /**
     * Shared by every instance of this activity; onCreate resets isReady.
     */
    companion object {
        var isReady = false

        var errorMessage = "视频播放错误"

        /**
         * The extra keys must match those read in onCreate and onNewIntent.
         */
        @JvmStatic
        fun launch(
            context: Context,
            type: String,
            sourceType: Int?,
            course: RequiredElectiveCourse,
            data: CreateByTjzjResponseData
        ) {
            val starter =
                Intent(context, ProjectCourseStudyTJZJActivity::class.java)
                    .putExtra("createByTjzjResponseData", data)
                    .putExtra(
                        "requiredElectiveClicked",
                        course
                    )
                    .putExtra("type", type)
                    .putExtra("source", sourceType)
            context.startActivity(starter)
        }
    }

    /**
     * Records the player state and turns each transition into tracked events, timing requests and
     * heartbeat control. objects[1], when present, is only logged. Without both a course id and a
     * video id it returns before tracking. videoState and lastDuration are already updated then,
     * while lastVideoState is not.
     */
    override fun onVideoState(
        jzDataSource: JZDataSource?,
        preScreen: Int,
        screen: Int,
        state: Int,
        progress: Float,
        position: Long,
        duration: Long
    ) {
        val flag: Boolean
        val currentUrl: String
        if (jzDataSource != null) {
            val objects = jzDataSource.objects
            flag = (if (objects.size > 1) objects[1] as Boolean? else null) ?: false
            currentUrl = jzDataSource.currentUrl as String
        } else {
            currentUrl = ""
            flag = false
        }
        LogUtils2.e(
            "ProjectCourseStudyTJZJActivity",
            "currentUrl=$currentUrl" +
                    "---preScreen=$preScreen" +
                    "---screen=$screen" +
                    "---state=$state" +
                    "---progress=$progress" +
                    "---position=$position" +
                    "---duration=$duration" +
                    "---experienceFlag=$flag"
        )
        videoState = state
        lastDuration = duration
        val event = buildVideoPlayEvent(state, duration)
        val actionTimeId: Long = if (clockInIdValue.isNotBlank()) {
            clockInIdValue.toLong()
        } else {
            -1
        }
        if (courseId.isNullOrBlank() || videoId.isNullOrBlank()) {
            return
        }
        // For screen 2 this is the only restart of the heartbeat on play; the state-5 branch below
        // restarts it as well for other screens.
        if (state == 5 && preScreen == screen) {
            startHeartBeat()
        }
        // In screen 2 only the first callback after entering it tracks a pip start, and only
        // pauses after play and the end are reported.
        if (screen == 2) {
            if (preScreen != 2) {
                event.eventType = "pip"
                event.eventAction = "start"
                event.actionTimeId = null
                VideoEventReporter.getInstance().report(event)
            }
            if (state == 1 || state == 2 || state == 3 || state == 4) {
                if (lastVideoState == 5) {
                    event.eventType = "play"
                    event.eventAction = "pause"
                    event.actionTimeId = null
                    requestTiming(TimingTjzjViewModel.STUDY_PAUSE)
                    VideoEventReporter.getInstance().report(event)
                    CountdownTimer.stop()
                }
            } else if (state == 7) {
                event.eventType = "play"
                event.eventAction = "end"
                event.actionTimeId = null
                requestTiming(TimingTjzjViewModel.STUDY_END)
                VideoEventReporter.getInstance().report(event)
                CountdownTimer.stop()
            }
        } else {
            when (state) {
                1, 2, 3, 4 -> {
                    if (lastVideoState == 5) {
                        event.eventType = "play"
                        event.eventAction = "pause"
                        event.actionTimeId = null
                        requestTiming(TimingTjzjViewModel.STUDY_PAUSE)
                        VideoEventReporter.getInstance().report(event)
                        CountdownTimer.stop()
                    }
                }
                5 -> {
                    // Leaving screen 2 for another screen is tracked as a pip end before the play
                    // event.
                    if (preScreen == 2 && screen != 2) {
                        event.eventType = "pip"
                        event.eventAction = "end"
                        event.actionTimeId = null
                        VideoEventReporter.getInstance().report(event)
                    }
                    event.eventType = "play"
                    event.eventAction = "start"
                    event.actionTimeId = null
                    // A state 5 caused by a screen change is tracked as a play start but does not
                    // send a timing request or restart the heartbeat.
                    if (preScreen == screen) {
                        startHeartBeat()
                        requestTiming(TimingTjzjViewModel.STUDY_BEGIN)
                    }
                    VideoEventReporter.getInstance().report(event)
                }
                6 -> {
                    if (preScreen == 2 && screen != 2) {
                        event.eventType = "pip"
                        event.eventAction = "end"
                        event.actionTimeId = null
                        VideoEventReporter.getInstance().report(event)
                    }
                    event.eventType = "play"
                    event.eventAction = "pause"
                    event.actionTimeId = null
                    requestTiming(TimingTjzjViewModel.STUDY_PAUSE)
                    VideoEventReporter.getInstance().report(event)
                    CountdownTimer.stop()
                }
                7 -> {
                    event.eventType = "play"
                    event.eventAction = "end"
                    event.actionTimeId = null
                    requestTiming(TimingTjzjViewModel.STUDY_END)
                    VideoEventReporter.getInstance().report(event)
                    CountdownTimer.stop()
                }
                // State 8 only stops the heartbeat, without any report.
                8 -> {
                    CountdownTimer.stop()
                }
            }
        }
        // Saved only on this path, so the next callback can tell whether the player has just left
        // state 5.
        lastVideoState = state
        lastVideoId = videoId
    }

    /**
     * 启动心跳倒计时：播放中上报心跳事件；
     * 到达打卡点时按打卡配置发起打卡，否则上报学习计时。
     */
    fun startHeartBeat() {
        // Any running countdown is stopped first, so repeated calls never leave two heartbeats
        // running.
        CountdownTimer.stop()
        CountdownTimer.start(this, {
            LogUtils2.e(logTag, "countDownlite111: -----currentVideoState----$videoState")
            // States 5 and 6, and 7 as well, send a heartbeat event with the last reported
            // duration; any other state sends nothing.
            when (videoState) {
                5, 6 -> {
                    val event = buildVideoPlayEvent(videoState, lastDuration)
                    event.eventType = "heartbeat"
                    event.eventAction = null
                    VideoEventReporter.getInstance().report(event)
                }
                7 -> {
                    val event = buildVideoPlayEvent(videoState, lastDuration)
                    event.eventType = "heartbeat"
                    event.eventAction = null
                    VideoEventReporter.getInstance().report(event)
                }
            }
        }, {
        }, {
            // Looks one minute ahead and compares whole minutes. Example: clockList [120, 300] and
            // progress 250 give (250+60)/60 = 5, and 300/60 = 5, so a clock-in starts at second
            // 310. Progress 200 gives 4, which matches nothing, so a timing request is sent
            // instead. No list at all always sends timing.
            val list = clockList
            val noClockPoint =
                list == null || list.none { it / 60 == (studyProgressValue + 60) / 60 }
            if (noClockPoint) {
                requestTiming(TimingTjzjViewModel.STUDY)
            } else {
                // A heartbeat clock-in takes the project's rule, type and force flag and the last
                // record id, so its dialogType follows the project configuration.
                currentClockInRule = clockInRule
                clockFlag = clockInRecordId
                currentClockInType = clockInType
                currentForceClock = forceClock
                hotspotTime = (studyProgressValue + 60).toLong()
                updateActionCode()
                dispatchClockIn()
            }
        })
    }
}
