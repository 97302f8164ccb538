/*
 * Runs the open-course study screen: a video player above a tab pager holding the lesson menu,
 * plus optional notice, requirement and article pages. initData attaches observers to every
 * ViewModel and sends the config and notice requests, and initView sends the detail, state and
 * like-count requests and builds the pager with the menu page only. refreshTabs rebuilds the tab
 * set only after the config, notice and detail callbacks have each arrived, whether they succeeded
 * or failed. Lessons come in over EventBus from the menu page and are started by playLesson.
 * onVideoState then reports play, pause, pip and end events and drives a countdown whose callbacks
 * send heartbeats and save study progress.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import player.PausableActivity

import cn.jzvd.JZDataSource
import cn.jzvd.Jzvd
import cn.jzvd.custom.AGVideo
import cn.jzvd.custom.JzVideoListener
import cn.jzvd.custom.JzVideoStateListener

import com.flyco.tablayout.SlidingTabLayout
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.CourseMenuEventMessage
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.LessonArticleContentBean
import com.zalvodex.guorentong.myapplication.bean.LessonArticleListData
import com.zalvodex.guorentong.myapplication.bean.LessonDetailStateCourse
import com.zalvodex.guorentong.myapplication.bean.LessonDetailStateResponseBean
import com.zalvodex.guorentong.myapplication.bean.LessonMenuListResponseData
import com.zalvodex.guorentong.myapplication.bean.OpenCourseNoticeListResponseData
import com.zalvodex.guorentong.myapplication.bean.OpenCourseRequireAndSituationResponseBean
import com.zalvodex.guorentong.myapplication.bean.OpenCourseRequireAndSituationResponseData
import com.zalvodex.guorentong.myapplication.bean.OpenLessonLikeResponseBean
import com.zalvodex.guorentong.myapplication.bean.OrgstudentInfoBean
import com.zalvodex.guorentong.myapplication.bean.StudyTimingResponseBean
import com.zalvodex.guorentong.myapplication.bean.TrainLessonDetailBean
import com.zalvodex.guorentong.myapplication.bean.TrainLessonDetailResponseBean
import com.zalvodex.guorentong.myapplication.bean.VideoPlayEvent
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.project.intermediary.CourseDetailAdapter
import com.zalvodex.guorentong.myapplication.project.mediaplayer.FragmentCourseMenu
import com.zalvodex.guorentong.myapplication.project.mediaplayer.LessonArticleContentViewMode
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.CourseAiCompanionFragment
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.CourseAiEasyLearnFragment
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.FragmentLessonArticle
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.OpenTimingViewModel
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.TimingViewModel
import com.zalvodex.guorentong.myapplication.util.live.NoScrollViewPager

import api.ApiResponse
import api.PagedResult

import es.voghdev.pdfviewpager.library.RemotePDFViewPager
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter
import es.voghdev.pdfviewpager.library.remote.DownloadFile
import es.voghdev.pdfviewpager.library.util.FileUtil

import tips.TipSnackbar

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.LinkedHashMap
import java.util.Locale

import countdown.CountdownTimer

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.util.BitmapUtil
import app.util.CommonUtils
import app.util.EventBusUtils
import app.util.CourseTypeKeys
import app.util.LogUtils2
import app.util.LoginDialogHelper
import app.util.UrlConfig
import util.VideoEventReporter

import imageload.ImageLoadListener

/**
 * 公开课学习页：视频播放器 + 课程目录/公告/要求与学情/相关文章。
 */
@BindEventBus
class OpenCourseStudyActivity : CommonBaseActivity(), JzVideoListener, PausableActivity,
    JzVideoStateListener, DownloadFile.Listener {
    /**
     * Saves study progress for a logged-in course member. Its error-message feed is sent to
     * onApiResponse, which pauses playback and asks the user to log in again.
     */
    private val timingViewModel by lazy {
        ViewModelProvider(
            this, ViewModelProvider.NewInstanceFactory()
        ).get(TimingViewModel::class.java)
    }

    /**
     * Loads the full course detail requested in initView. Its result sets the membership and
     * login-view flags and creates the article page.
     */
    private val openLessonDetailViewModel by lazy {
        ViewModelProvider(
            this, ViewModelProvider.NewInstanceFactory()
        ).get(OpenLessonDetailViewModel::class.java)
    }

    /**
     * Loads the course's publish, validity and study-time state, which onLessonDetailStateLoaded
     * turns into courseStatus and the header text.
     */
    private val lessonDetailStateViewModel by lazy {
        ViewModelProvider(
            this, ViewModelProvider.NewInstanceFactory()
        ).get(LessonDetailStateViewModel::class.java)
    }

    /**
     * Its result decides whether the requirement page joins the tabs. A success and an error both
     * mark the config as loaded.
     */
    private val openCourseConfigViewModel by lazy {
        ViewModelProvider(
            this, ViewModelProvider.NewInstanceFactory()
        ).get(OpenCourseConfigViewModel::class.java)
    }

    /**
     * Loads the first page of course notices. A non-empty list with state 1 adds the notice page.
     */
    private val openCourseNoticeListViewModel by lazy {
        ViewModelProvider(
            this, ViewModelProvider.NewInstanceFactory()
        ).get(OpenCourseNoticeListViewModel::class.java)
    }

    /**
     * Requested only when the course's watermarkState is 1. The student name and id it returns
     * become the player's marquee.
     */
    private val orgstudentInfoModel by lazy {
        ViewModelProvider(
            this, ViewModelProvider.NewInstanceFactory()
        ).get(OrgstudentInfoModel::class.java)
    }

    /**
     * Sends like toggles and returns the new count and liked flag. It is also exposed to other
     * classes through getLessonLikeViewModel.
     */
    private val openLessonLikeViewModel by lazy {
        ViewModelProvider(
            this, ViewModelProvider.NewInstanceFactory()
        ).get(OpenLessonLikeViewModel::class.java)
    }

    /**
     * Reads the like count and like state once when the page opens.
     */
    private val openLessonLikeNumViewModel by lazy {
        ViewModelProvider(
            this, ViewModelProvider.NewInstanceFactory()
        ).get(OpenLessonLikeNumViewModel::class.java)
    }

    /**
     * Saves progress for guests and non-members, always with the fixed value 60 and only the
     * course id.
     */
    private val openTimingViewModel by lazy {
        ViewModelProvider(
            this, ViewModelProvider.NewInstanceFactory()
        ).get(OpenTimingViewModel::class.java)
    }

    /**
     * Fetches one article's content when event 57 arrives.
     */
    private val lessonArticleContentViewMode by lazy {
        ViewModelProvider(
            this, ViewModelProvider.NewInstanceFactory()
        ).get(LessonArticleContentViewMode::class.java)
    }

    /**
     * Decor width read once right after the first layout. onWindowSizeChanged compares the current
     * width against it.
     */
    private var windowWidth: Int = 0
    /**
     * Last result code passed to onApiResponse. It is kept so the delayed dialog shown after
     * picture-in-picture gets the same code.
     */
    private var resultCode: Int = 0
    /**
     * Whole lesson menu, set by event 29. nextClick scans it for the next playable item.
     */
    private var lessonMenuList: List<LessonMenuListResponseData>? = null
    /**
     * Menu item chosen by event 22 but not yet played. defaultClick plays it.
     */
    private var currentLessonMenu: LessonMenuListResponseData? = null
    private var course: TrainLessonDetailBean.DataBean.CourseBean? = null
    /**
     * Compared with 1 in onTrainLessonDetailLoaded: value 1 together with a non-member hides the
     * intro header.
     */
    private var loginViewState: Int = 0
    /**
     * Value 1 means the user is a course member. With a login, that sends progress to
     * timingViewModel instead of openTimingViewModel.
     */
    private var isCourseMember: Int = 0

    //公开课的课程Id
    private var openClassId: String? = null

    private var isInPipMode = false // 标记是否处于画中画模式
    /**
     * Finish flag from the player's last study-time callback, forwarded to requestVideoTiming.
     */
    private var videoFinishFlag = false
    /**
     * Ids and durations of the current menu item, kept as text. buildVideoEvent parses them to
     * Long and falls back to defaults when blank, so non-blank values must be numeric.
     */
    private var videoId: String? = null
    private var duration: String? = null
    /**
     * Filled from the same data.duration as duration in playLesson.
     */
    private var totalDuration: String? = null
    /**
     * Replaced on every loadPdf call. It enters the layout only once its download succeeds.
     */
    private var remotePdfViewPager: RemotePDFViewPager? = null
    /**
     * Exposed through getSnackbar. This class itself only dismisses it.
     */
    private var bottomBar: TipSnackbar? = null
    private var pageTag: String? = null
    //配置完成标准
    private var isConfigLoaded = false
    /**
     * The three loaded flags gate refreshTabs. Each one is set on both the success and the error
     * path, so a failed request still lets the tabs be built.
     */
    private var isNoticeLoaded = false
    private var isCourseDetailLoaded = false

    /**
     * Set by the first playLesson, once the player is registered as a lifecycle observer. It also
     * gates back-press reporting and player release.
     */
    private var isVideoObserverAdded = false
    /**
     * videoId as of the end of the last onVideoState call. When the lesson switches, playLesson
     * reads it to send a pause event for the old video.
     */
    private var lastVideoId: String? = null

    //用在videoEvent中的
    private var currentState: Int = 0

    // 要求与学情Fragment
    private var requireAndSituationFragment: OpenCourseRequireAndSituationFragment? = null

    /**
     * Created only when the notice list is non-empty and its state is 1. When it stays null, the
     * notice tab is left out.
     */
    private var noticeListFragment: OpenCourseNoticeListFragment? = null

    private var requireAndSituationData: OpenCourseRequireAndSituationResponseData? =
        null

    // 相关文章Fragment
    private var lessonArticleFragment: FragmentLessonArticle? = null
    /**
     * Created in initView and reused by refreshTabs, which swaps its fragments and titles. This is
     * lateinit, so refreshTabs must not run before initView.
     */
    private lateinit var courseDetailAdapter: CourseDetailAdapter
    /**
     * Created in initView. Besides being the first tab, it receives the course status text from
     * onLessonDetailStateLoaded.
     */
    private lateinit var fragmentCourseMenu: FragmentCourseMenu
    /**
     * The same list instance goes to the adapter in initView. refreshTabs then clears and refills
     * it.
     */
    private lateinit var fragmentList: MutableList<Fragment>
    /**
     * Course logo converted to a bitmap once the intro image finishes loading.
     */
    private var defaultBitmap: Bitmap? = null
    /**
     * Only the value 1 makes onStop and onStart stop and restart the countdown. The field starts
     * at 2.
     */
    private var playerType: Int = 2
    /**
     * Starts at -1 before the first state callback. onVideoState compares it with STATE_PLAYING to
     * catch playback that was interrupted by a re-prepare.
     */
    private var previousState: Int = -1
    /**
     * Duration in milliseconds from the latest state callback, used by the heartbeat events.
     */
    private var videoDuration: Long = -1
    private var courseCode: String = ""
    /**
     * Empty means the course can be played. Any other text is shown as a toast that blocks event
     * 37 and is passed to the menu page.
     */
    private var courseStatus: String = ""
    private var courseName: String = ""
    private var courseKeywords: String = ""
    private var noticeList: List<OpenCourseNoticeListResponseData>? = listOf()
    /**
     * Index into lessonMenuList of the item that is playing. The starting value -1 makes nextClick
     * scan from index 0.
     */
    private var currentLessonIndex: Int = -1
    /**
     * Index that came with event 22. defaultClick copies it into currentLessonIndex when it plays
     * that item.
     */
    private var selectedLessonIndex: Int = -1
    private var trainLessonDetailUrl:String = ""
    /**
     * Copied from the menu item, or -1 when that is null. It is sent as the last field of every
     * VideoPlayEvent.
     */
    private var videoType: Int = -1

    companion object {
        /**
         * Set by event 22 and by playLesson. It is lateinit, so reading it before either has run
         * throws UninitializedPropertyAccessException.
         */
        lateinit var aiLessonMenuListResponseData: LessonMenuListResponseData //当前播放的课程菜单对象

        /**
         * The extra key must match the "openClassId" read in onCreate and onNewIntent.
         */
        @JvmStatic
        fun start(context: Context, openClassId: String) {
            val intent = Intent(context, OpenCourseStudyActivity::class.java).apply {
                putExtra("openClassId", openClassId)
            }
            context.startActivity(intent)
        }

        /**
         * Static accessors let fragments and click listeners reach this activity's private state.
         */
        @JvmStatic
        fun getSnackbar(activity: OpenCourseStudyActivity) = activity.bottomBar

        @JvmStatic
        fun getLessonId(activity: OpenCourseStudyActivity) = activity.openClassId

        @JvmStatic
        fun getCourseBean(activity: OpenCourseStudyActivity) = activity.course

        /**
         * Only restyles the two AI tabs. It does not change the AI pager's page.
         */
        @JvmStatic
        fun selectTab(activity: OpenCourseStudyActivity, index: Int) = activity.updateTabStyle(index)

        @JvmStatic
        fun getLessonLikeViewModel(activity: OpenCourseStudyActivity) = activity.openLessonLikeViewModel
    }

    /**
     * The course id is read before the layout is set, because the whole screen is keyed to it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        openClassId = intent.getStringExtra("openClassId")
        setContentView(R.layout.activity_open_course_study)
        // Deferred with post so the decor view has been laid out and its width is not zero yet.
        findViewById<AGVideo>(R.id.videoView).post { measureWindowWidth() }
        // Tracked by hand instead of through lifecycle.currentState, because onWindowSizeChanged
        // checks for ON_PAUSE.
        lifecycleEvent = Lifecycle.Event.ON_CREATE
    }

    /**
     * A new course is not loaded in place. Players are released, this instance finishes, and a
     * fresh one starts with the new id; if the new intent has no id, the activity only finishes.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        openClassId = intent?.getStringExtra("openClassId")
        Jzvd.releaseAllVideos()
        finish()
        openClassId?.let { start(this, it) }
    }

    /**
     * The player is looked up from the layout on every call instead of being cached.
     */
    override fun getVideoView(): AGVideo {
        return findViewById<AGVideo>(R.id.videoView)
    }

    /**
     * Observers are bound to this activity's lifecycle. The config and notice requests go out
     * here, and LiveData delivers its latest value once the observer becomes active.
     */
    override fun initData() {
        // Successful timing saves need no visible handling.
        timingViewModel.getSuccessLiveData().observe(this, ::onTimingData)
        timingViewModel.getErrorMessageLiveData().observe(this) {
            // A timing error carrying an ApiResponse starts the re-login flow.
            onApiResponse(it)
        }
        timingViewModel.getErrorLiveData().observe(this, ::onTimingResult)
        //课程基础信息
        with(openLessonDetailViewModel) {
            // The first argument is the lifecycle owner and the second the screen that shows the
            // loading and error state.
            getUiState().bind(this@OpenCourseStudyActivity, this@OpenCourseStudyActivity)
            result.observe(this@OpenCourseStudyActivity) { onTrainLessonDetailLoaded(it) }
            message.observe(this@OpenCourseStudyActivity) {onLessonDetailError(it)}
        }

        //要求与学情配置
        with(openCourseConfigViewModel) {
            // The config URL is built for this course id, and the request is sent before the
            // observers are attached.
            val configUrl = UrlConfig.getInstance().getOpenCourseRequireAndSituation1Url(this@OpenCourseStudyActivity, openClassId)
            requestOpenCourseConfig(configUrl)
            getUiState().bind(this@OpenCourseStudyActivity, this@OpenCourseStudyActivity)
            resultFlow.observe(this@OpenCourseStudyActivity) { onConfigLoaded(it) }
            errorMessageFlow.observe(this@OpenCourseStudyActivity) { onConfigError(it) }
        }

        //公告列表
        with(openCourseNoticeListViewModel) {
            val noticeUrl = UrlConfig.getInstance().getOpenClassNoticeListUrl(this@OpenCourseStudyActivity)
            // The notice request takes the URL and the course id as text.
            loadData(noticeUrl, openClassId.toString())
            getUiState().bind(this@OpenCourseStudyActivity, this@OpenCourseStudyActivity)
            getPageData().observe(this@OpenCourseStudyActivity) { onNoticeListLoaded(it) }
            getErrorMessage().observe(this@OpenCourseStudyActivity) { onNoticeListError(it) }
        }

        with(lessonDetailStateViewModel) {
            //课程下架判断
            resultFlow.observe(this@OpenCourseStudyActivity) {
                // Its result decides whether the course can play, and it also fills the header and
                // the watermark.
                onLessonDetailStateLoaded(it)
            }
            errorMessageFlow.observe(this@OpenCourseStudyActivity) { onLessonDetailStateError(it) }
        }

        //水印
        orgstudentInfoModel.result.observe(this, ::onStudentInfoLoaded)
        orgstudentInfoModel.message.observe(this, ::onStudentInfoError)

        //点赞
        openLessonLikeViewModel.result.observe(this) {
            (onLikeLoaded(it))
        }
        openLessonLikeViewModel.message.observe(this) {
            (onLikeError(it))
        }
        //点赞数量
        with(openLessonLikeNumViewModel) {
            // Passes the opening like count to updateLikeStatus.
            result.observe(this@OpenCourseStudyActivity) { onLikeNumLoaded(it) }
            message.observe(this@OpenCourseStudyActivity, ::onLikeNumError)

        }
        //文章
        with(lessonArticleContentViewMode) {
            // An article request is sent only on event 57. Its content fills the article panel.
            getContent.observe(this@OpenCourseStudyActivity) { onArticleLoaded(it) }
            getErrorMessage.observe(this@OpenCourseStudyActivity, ::onArticleError)
        }
    }

    override fun initView() {
        // The class name passed in is this activity's own, so other open activities close and this
        // one stays.
        CommonUtils.closeOtherActivities(OpenCourseStudyActivity::class.java.getName())

        // Reset so the next playLesson registers the player as a lifecycle observer again.
        isVideoObserverAdded = false

        //获取当前课程全部信息，课程名称、姓名、组织等
        trainLessonDetailUrl = UrlConfig.getInstance().getTrainLessonDetailUrl(this,openClassId)
        // The detail result sets the membership flags and creates the article page.
        openLessonDetailViewModel.requestOpenLessonDetail(trainLessonDetailUrl)
        //除菜单列表以外详情的查询
        lessonDetailStateViewModel.requestLessonDetailState(
            UrlConfig.getInstance().getLessonDetailStateUrl(this, openClassId)
        )
        //点赞状态与数量查询
        openLessonLikeNumViewModel.requestOpenLessonLikeNum(
            UrlConfig.getInstance().getOpenLessonLikeNumUrl(this, openClassId)
        )
        // The default cover stays over the player until a lesson starts.
        findViewById<AGVideo>(R.id.videoView).defaultPlayFl.visibility = View.VISIBLE
        ImageLoader.getInstance().loadDrawable(
            this@OpenCourseStudyActivity,
            R.drawable.play_video_default, findViewById<AGVideo>(R.id.videoView).ivDefault
        )
        //fragment、adapter
        fragmentList = ArrayList()
        // 添加第一个TabItem：课程目录
        fragmentCourseMenu = FragmentCourseMenu.newOpenClassInstance(12, openClassId, 0, 1)
        // Until refreshTabs runs, the menu is the only page.
        fragmentList.add(fragmentCourseMenu)

        // 创建适配器并绑定ViewPager
        courseDetailAdapter = CourseDetailAdapter(supportFragmentManager, fragmentList, this, 73)
        findViewById<ViewPager>(R.id.vp).setAdapter(courseDetailAdapter)
        findViewById<SlidingTabLayout>(R.id.slTab).setViewPager(findViewById<ViewPager>(R.id.vp))
        // There are at most four pages (course, notice, requirement, article), so a limit of 4
        // keeps every page alive while the user switches tabs.
        findViewById<ViewPager>(R.id.vp).setOffscreenPageLimit(4)
        //播放器设置
        findViewById<AGVideo>(R.id.videoView).showDots(false)
        findViewById<AGVideo>(R.id.videoView).setTinyEnable(true);
        findViewById<AGVideo>(R.id.videoView).setTickDotsPositions(ArrayList());


        // Shows the intro header, the player and the share button before any data has loaded.
        // onTrainLessonDetailLoaded may hide the header later.
        findViewById<RelativeLayout>(R.id.rlTopIntroduce).visibility = View.VISIBLE
        findViewById<AGVideo>(R.id.videoView).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvShare).visibility = View.VISIBLE
        // Builds the separate two-page AI pager.
        setupAiPager()

    }

    /**
     * Entering picture-in-picture stretches the player over the whole window and hides the tabs.
     * Leaving it restores a top-anchored, full-width player of dp_214 height, shows the tabs again
     * and runs any re-login that was deferred.
     */
    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration?
    ) {
        // The player gets the same callback, so it can adjust its own controls.
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // 传递画中画状态给播放器
        findViewById<AGVideo>(R.id.videoView).onPictureInPictureModeChanged(
            isInPictureInPictureMode,
            newConfig
        )
        // Updated before the layout changes.
        isInPipMode = isInPictureInPictureMode
        if (isInPictureInPictureMode) {
            // 进入画中画模式
            //视频全屏展示
            if (findViewById<AGVideo>(R.id.videoView).getLayoutParams() is ConstraintLayout.LayoutParams) {
                val params =
                    findViewById<AGVideo>(R.id.videoView).getLayoutParams() as ConstraintLayout.LayoutParams
                //左上角0,0
                params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                //右下角0,0
                params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                //宽高
                params.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                params.height = ConstraintLayout.LayoutParams.MATCH_PARENT
                // Setting the params again triggers a fresh layout.
                findViewById<AGVideo>(R.id.videoView).setLayoutParams(params)
            }

            // 隐藏非视频区域
            findViewById<SlidingTabLayout>(R.id.slTab).setVisibility(View.GONE)
            findViewById<View>(R.id.viewLine).setVisibility(View.GONE)
            findViewById<ViewPager>(R.id.vp).setVisibility(View.GONE)
        } else {
            // 退出画中画模式
            // 恢复视频区域原有布局
            if (findViewById<AGVideo>(R.id.videoView).getLayoutParams() is ConstraintLayout.LayoutParams) {
                val params =
                    findViewById<AGVideo>(R.id.videoView).getLayoutParams() as ConstraintLayout.LayoutParams
                // 左上角0,0
                params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                // Unsetting the bottom constraint matters here. With both top and bottom tied to
                // the parent and a fixed height, ConstraintLayout would center the player
                // vertically instead of pinning it to the top.
                params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                //右下角0,0
                params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID

                params.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                val defaultVideoHeight = resources.getDimensionPixelSize(R.dimen.dp_214)
                params.height = defaultVideoHeight
                // 应用布局参数
                findViewById<AGVideo>(R.id.videoView).setLayoutParams(params)
            }
            // 窗口宽度变化且页面处于暂停状态时重新打开页面
            findViewById<AGVideo>(R.id.videoView).post { onWindowSizeChanged() }
            findViewById<SlidingTabLayout>(R.id.slTab).setVisibility(View.VISIBLE)
            findViewById<View>(R.id.viewLine).setVisibility(View.VISIBLE)
            findViewById<ViewPager>(R.id.vp).setVisibility(View.VISIBLE)
            // Value 3 means onApiResponse asked for a re-login while the player was tiny. The
            // dialog waits one second after leaving picture-in-picture, and the value resets to -1
            // so it opens once.
            if (pendingReloginAction == 3) {
                findViewById<AGVideo>(R.id.videoView).postDelayed({ onReloginAfterPip() }, 1000)
                pendingReloginAction = -1
            }
        }

    }

    /**
     * Stores the width the activity started with.
     */
    private fun measureWindowWidth() {
        // 取window布局一开始的宽度
        windowWidth = window.decorView.width
    }

    /**
     * If the window width changed while the activity is paused, it restarts with the same course
     * id instead of relaying out. An example is returning from picture-in-picture at a different
     * width.
     */
    private fun onWindowSizeChanged() {
        if (windowWidth != window.decorView.width) {
            if (lifecycleEvent == Lifecycle.Event.ON_PAUSE) {
                finish()
                openClassId?.let { start(this, it) }
            }
        }
    }

    /**
     * 画中画模式下重新登录处理
     */
    private var pendingReloginAction = -1

    /**
     * pendingReloginAction is -1 when nothing is waiting and 3 after a re-login request while
     * tiny. This handler pauses the player first, so the login dialog does not open over a running
     * video.
     */
    private fun onReloginAfterPip() {
        //处理视频
        findViewById<AGVideo>(R.id.videoView).pause()
        LoginDialogHelper.INSTANCE.showLoginDialog(this, resultCode)
    }

    /**
     * This tag is used for every log line from this screen.
     */
    private var logTag: String = "ProjectCourseStudyActivity"
    /**
     * The countdown is stopped here only when playerType is 1.
     */
    override fun onStop() {
        super.onStop()
        LogUtils2.e(logTag, "onStop:")

        lifecycleEvent = Lifecycle.Event.ON_STOP

        if (playerType == 1) {
            //onStop暂停倒计时
            CountdownTimer.stop()
        }
    }

    /**
     * Holds the last lifecycle event seen by this class's own callbacks.
     */
    private var lifecycleEvent: Lifecycle.Event = Lifecycle.Event.ON_CREATE
    override fun onStart() {
        super.onStart()
        lifecycleEvent = Lifecycle.Event.ON_START
        // The countdown resumes only if the player was in the playing state when the activity
        // stopped.
        if (playerType == 1 && currentState == Jzvd.STATE_PLAYING) {
            CountdownTimer.stop()
            //重启倒计时
            startHeartBeat()
        }

    }

    override fun onResume() {
        super.onResume()
        LogUtils2.e(logTag, "onResume:")
        lifecycleEvent = Lifecycle.Event.ON_RESUME
    }

    override fun onPause() {
        super.onPause()
        LogUtils2.e(logTag, "onPause:")
        lifecycleEvent = Lifecycle.Event.ON_PAUSE
    }

    /**
     * Any running countdown is stopped before a new one starts, so repeated PLAYING callbacks
     * never stack timers. The first callback reports a heartbeat event, the second does nothing,
     * and the third saves study progress.
     */
    fun startHeartBeat() {
        CountdownTimer.stop()
        CountdownTimer.start(this, {
            LogUtils2.e(logTag, "countDownlite111: -----")

            // Heartbeats go out only while playing, paused or completed. Other states send
            // nothing.
            when (currentState) {
                Jzvd.STATE_PLAYING, Jzvd.STATE_PAUSE -> {
                    val videoPlayEvent = buildVideoEvent(currentState, videoDuration)
                    videoPlayEvent.eventType = "heartbeat"
                    videoPlayEvent.eventAction = null
                    VideoEventReporter.getInstance().report(videoPlayEvent)
                }

                // For a completed video, buildVideoEvent reports the full duration as the
                // position.
                Jzvd.STATE_AUTO_COMPLETE -> {
                    val videoPlayEvent = buildVideoEvent(currentState, videoDuration)
                    videoPlayEvent.eventType = "heartbeat"
                    videoPlayEvent.eventAction = null
                    VideoEventReporter.getInstance().report(videoPlayEvent)
                }
            }
        }, {
        }, {
            LogUtils2.e(logTag, "countDownlite222: -----")

            // 存学习记录
            if (CommonUtils.isLoggedIn(this) && isCourseMember == 1) {
                val checkLoginStatusUrl = UrlConfig.getInstance().getCheckLoginStatusUrl(this)
                val progressSaveUrl =
                    UrlConfig.getInstance().getCourseStudyProgressUrl(this)
                videoFinishFlag = videoFinishFlag
                // objects[0] is the LinkedHashMap built in playLesson. The type check skips the
                // save when the data source holds something else.
                val videoParams = findViewById<AGVideo>(R.id.videoView).jzDataSource.objects[0]
                val currentTime =
                    findViewById<AGVideo>(R.id.videoView).currentPositionWhenPlaying
                val currentVideoFinishFlag = findViewById<AGVideo>(R.id.videoView).videoFinishFlag
                if (videoParams is MutableMap<*, *>) {
                    // Arguments in order: two URLs, the course id twice (playLesson puts
                    // openClassId under "courseId"), the video id, the finish flag, the position
                    // in seconds and "-1" to match the map's projectId.
                    timingViewModel.requestVideoTiming(
                        checkLoginStatusUrl,
                        progressSaveUrl,
                        videoParams["courseId"] as String,
                        videoParams["courseId"] as String,
                        videoParams["videoId"] as String,
                        currentVideoFinishFlag,
                        currentTime / 1000,
                        "-1"
                    )
                }
            } else {
                val progressSaveUrl =
                    UrlConfig.getInstance().getCourseStudyProgressOpenUrl(this)
                val videoParams = findViewById<AGVideo>(R.id.videoView).jzDataSource.objects[0]
                if (videoParams is MutableMap<*, *>) {
                    // The open endpoint takes only the course id and the fixed value 60.
                    openTimingViewModel.requestOpenTiming(
                        progressSaveUrl,
                        videoParams["courseId"] as String,
                        60
                    )
                }
            }
        })
    }

    //观看记录相关开始
    private fun buildVideoEvent(playerState: Int, duration: Long): VideoPlayEvent {
        // Builds a VideoPlayEvent for the current player. The position is sent in seconds, and a
        // completed video uses its duration instead, so an end event for a 300000 ms video reports
        // 300. Blank ids and durations fall back to -1 or 0. The "pip"/"start" type and action are
        // defaults that callers overwrite.
        var currentPosition = findViewById<AGVideo>(R.id.videoView).currentPositionWhenPlaying

        if (playerState == Jzvd.STATE_AUTO_COMPLETE) {
            currentPosition = duration
        }
        // The course id is parsed straight from text, so it must be numeric when it is present.
        val projectCourseId = if (!openClassId.isNullOrBlank()) openClassId!!.toLong() else -1L
        val videoIdValue = if (!videoId.isNullOrBlank()) videoId!!.toLong() else null
        val durationValue = if (!this.duration.isNullOrBlank()) this.duration!!.toLong() else null
        val totalDurationValue = if (!totalDuration.isNullOrBlank()) totalDuration!!.toLong() else null
        //播放位置，单位是s,currentPosition是ms
        return VideoPlayEvent(
            "pip", "start", projectCourseId, "open_video", "",
            videoIdValue ?: -1L, currentPosition / 1000, null, null, null, null,
            durationValue ?: 0L, totalDurationValue ?: 0L, videoType
        )
    }

    /**
     * Called through the player's study-time listener. Guests and non-members save with the course
     * id and 60. Members store the finish flag for the heartbeat and send the given millisecond
     * time as seconds.
     */
    private fun onStudyTimeKeep(jZDataSource: JZDataSource, time: Long, videoFinishFlag: Boolean) {
        LogUtils2.e(logTag, "onTimeKeep: ")
        if (!CommonUtils.isLoggedIn(this) || isCourseMember != 1) {
            val studyProgressOpenUrl =
                UrlConfig.getInstance().getCourseStudyProgressOpenUrl(this)
            // Only the type of the data source is checked here. The course id comes from
            // openClassId.
            if (findViewById<AGVideo>(R.id.videoView).jzDataSource.objects[0] is MutableMap<*, *>) {
                openTimingViewModel.requestOpenTiming(
                    studyProgressOpenUrl,
                    openClassId ?: "",
                    60
                )
            }
        } else {
            val checkLoginStatusUrl =  UrlConfig.getInstance().getCheckLoginStatusUrl(this)
            val progressSaveUrl = UrlConfig.getInstance().getCourseStudyProgressUrl(this)
            //记录整体完成状态videoFinishFlag
            this.videoFinishFlag = videoFinishFlag
            // Reads the map from the data source passed in, not from the view.
            val videoParams = jZDataSource.objects[0]
            if (videoParams is MutableMap<*, *>) {
                timingViewModel.requestVideoTiming(
                    checkLoginStatusUrl, progressSaveUrl,
                    videoParams["courseId"] as String,
                    videoParams["courseId"] as String,
                    videoParams["videoId"] as String,
                    this.videoFinishFlag, time / 1000, "-1"
                )
            }
        }
    }

    private fun onTimingData(data: StudyTimingResponseBean) {
    }

    private fun onTimingResult(data: StudyTimingResponseBean) {
    }

    private fun onLikeNumError(s: String?) {

    }

    /**
     * On page open the liked flag comes from likeState. After a toggle, onLikeLoaded reads it from
     * liked.
     */
    private fun onLikeNumLoaded(bean: OpenLessonLikeResponseBean?) {
        if (bean == null) return
        updateLikeStatus(bean.getData().getLikeCount(), bean.getData().getLikeState())
    }

    private fun onLikeError(s: String?) {
        // A null message shows no toast.
        if (s == null) return
        CommonUtils.showToast(this, s)
    }

    private fun onLikeLoaded(bean: OpenLessonLikeResponseBean?) {
        if (bean == null) return
        updateLikeStatus(bean.getData().getLikeCount(), bean.getData().getLiked())
    }

    /**
     * Null or empty counts show "0", and counts of 10000 or more show "9999+". Text that is not a
     * number counts as 0 for the comparison and is shown as it is, so "12345" becomes "9999+" and
     * "42" stays "42".
     */
    private fun updateLikeStatus(likeCount: String?, isLiked: Boolean) {
        val likeCountText =
            if (likeCount == null || likeCount.isEmpty()) "0"
            else if ((likeCount.toIntOrNull() ?: 0) >= 10000) "9999+" else likeCount.toString()
        findViewById<TextView>(R.id.tvLikeStudy).text = likeCountText

        // A blue icon means liked and a white icon means not liked.
        if (isLiked) {
            findViewById<ImageView>(R.id.imgLikeStudy).setImageResource(R.drawable.icon_comment_like_blue)
        } else {
            findViewById<ImageView>(R.id.imgLikeStudy).setImageResource(R.drawable.icon_comment_like_white)
        }


    }

    /**
     * The marquee reads name-id-date, with the date as yyyy-MM-dd in the default locale. Nothing
     * is shown when the response has no student.
     */
    private fun onStudentInfoLoaded(bean: OrgstudentInfoBean?) {
        if (bean == null) return
        bean.getData()?.getStudent()?.let { student ->
            //设置跑马灯
            val calendar = Calendar.getInstance()
            val currentDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime())
            findViewById<AGVideo>(R.id.videoView)
                .showMarquee(student.getName() + "-" + student.getId() + "-" + currentDate)
        }
    }

    private fun onStudentInfoError(s: String?) {
    }

    /**
     * Puts the two AI fragments into the non-swipeable pager. Every page change restyles the
     * matching tab header.
     */
    private fun setupAiPager() {
        // 设置ViewPager
        val fragments = mutableListOf<Fragment>()
        fragments.add(CourseAiEasyLearnFragment.newInstance(CourseTypeKeys.TYPE_OPEN_COURSE_STUDY))
        fragments.add(CourseAiCompanionFragment.newInstance(CourseTypeKeys.TYPE_OPEN_COURSE_STUDY))
        findViewById<NoScrollViewPager>(R.id.vp_course_ai_open).adapter =
            CoursePagerAdapter(supportFragmentManager, fragments)
        findViewById<NoScrollViewPager>(R.id.vp_course_ai_open).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {
            }

            override fun onPageSelected(position: Int) {
                updateTabStyle(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }


    /**
     * A fixed-list adapter. FragmentPagerAdapter keeps each fragment it creates, and the list
     * length sets the page count.
     */
    class CoursePagerAdapter(
        fm: FragmentManager,
        private val fragments: List<Fragment>,
    ) : FragmentPagerAdapter(fm) {
        override fun getCount(): Int = fragments.size
        override fun getItem(position: Int): Fragment = fragments[position]
    }

    /**
     * Position 0 highlights the first AI tab. Any other position highlights the second, and the
     * other tab is dimmed.
     */
    private fun updateTabStyle(position: Int) {
        if (position == 0) {
            findViewById<TextView>(R.id.tv_yixue_open).setTextColor(resources.getColor(R.color.blue_3b70ff))
            findViewById<TextView>(R.id.tv_yixue_open).background = resources.getDrawable(R.drawable.bg_rect_round_solid_ffffff_4)
            findViewById<TextView>(R.id.tv_yixueleban_open).setTextColor(resources.getColor(R.color.black_33))
            findViewById<TextView>(R.id.tv_yixueleban_open).background = resources.getDrawable(R.drawable.bg_rect_round_solid_ebeef6_2)
        } else {
            findViewById<TextView>(R.id.tv_yixueleban_open).setTextColor(resources.getColor(R.color.blue_3b70ff))
            findViewById<TextView>(R.id.tv_yixueleban_open).background = resources.getDrawable(R.drawable.bg_rect_round_solid_ffffff_4)
            findViewById<TextView>(R.id.tv_yixue_open).setTextColor(resources.getColor(R.color.black_33))
            findViewById<TextView>(R.id.tv_yixue_open).background = resources.getDrawable(R.drawable.bg_rect_round_solid_ebeef6_2)
        }
    }

    /**
     * Each custom click listener receives the view, 800L and this activity.
     */
    override fun initListener() {
        findViewById<AGVideo>(R.id.videoView).setJzVideoListener(this)
        findViewById<AGVideo>(R.id.videoView).setJzVideoStateListener(this)
        // The player reports study time through this callback, which goes to onStudyTimeKeep.
        findViewById<AGVideo>(R.id.videoView).setStudyTimeKeeperListener { jzDataSource, needStudyTime, videoFinishFlag ->
            onStudyTimeKeep(jzDataSource, needStudyTime, videoFinishFlag)
        }
        //分享
        findViewById<TextView>(R.id.tvShare).let { it.setOnClickListener(CourseShareClickListener(it, 800L, this)) }
        findViewById<ImageView>(R.id.ivDescBack).setOnClickListener {
            onBackPressed()
        }
        // 点赞
        findViewById<LinearLayout>(R.id.llLikeStudy).let { it.setOnClickListener(LessonLikeClickListener(it, 800L, this)) }
        // AI图标
        findViewById<ImageView>(R.id.img_ai_open).setOnClickListener {
            // The AI listener runs first. The intro header and the AI icon are hidden afterwards,
            // so the AI layer takes their place.
            AiOpenClickListener(it, 800L, this).onClick(it)
            findViewById<RelativeLayout>(R.id.rlTopIntroduce).visibility = View.GONE
            findViewById<ImageView>(R.id.img_ai_open).visibility = View.GONE
        }
        //关闭AI浮层
        findViewById<ImageView>(R.id.img_ai_close_open).setOnClickListener {
            // Reverses the AI icon click and also hides the intro content block.
            AiCloseClickListener(it, 800L, this).onClick(it)
            findViewById<RelativeLayout>(R.id.rlTopIntroduce).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.img_ai_open).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_top_introduce_content).visibility = View.GONE
        }
        // 意学 tab, 意学乐伴 tab
        findViewById<TextView>(R.id.tv_yixue_open).let { it.setOnClickListener(FirstTabClickListener(it, 800L, this)) }
        findViewById<TextView>(R.id.tv_yixueleban_open).let { it.setOnClickListener(SecondTabClickListener(it, 800L, this)) }
        findViewById<TextView>(R.id.tv_article_close).let { it.setOnClickListener(ArticleHideClickListener(it, 800L, this)) }
        // The close area only dismisses the snackbar, if there is one.
        findViewById<RelativeLayout>(R.id.rl_guanbi).setOnClickListener {
            bottomBar?.dismiss()
        }
    }

    override fun backClick() {
        onBackPressed()
    }

    /**
     * Plays the item chosen by event 22 and announces its index as event 21. Nothing happens if no
     * item has been chosen.
     */
    override fun defaultClick() {

        LogUtils2.e(logTag, "点击默认播放")
        currentLessonMenu?.let { project ->
            findViewById<AGVideo>(R.id.videoView).visibility = View.VISIBLE
            EventBusUtils.postEvent(
                EventMessage<Int>(21, selectedLessonIndex)
            )
            currentLessonIndex = selectedLessonIndex
            playLesson(project)
        }



    }

    /**
     * The first URL of the item is used. If it is blank, the method returns after hiding the intro
     * and before any state changes. A token is appended with "&" when the URL already has a query,
     * so v.m3u8?a=1 becomes v.m3u8?a=1&token=T, and with "?" otherwise.
     */
    private fun playLesson(data: LessonMenuListResponseData) {
        findViewById<RelativeLayout>(R.id.rlTopIntroduce).visibility = View.GONE
        findViewById<AGVideo>(R.id.videoView).visibility = View.VISIBLE
        var url = data.urls?.getOrNull(0)?.url
        if (url.isNullOrBlank()) return
        val hasQuery = url.contains("?")
        if (!data.token.isNullOrBlank()) {
            url = if (hasQuery) {
                url + "&token=" + data.token
            } else {
                url + "?token=" + data.token
            }
        }
        // 切换视频前为上一个视频补发暂停事件
        if (!lastVideoId.isNullOrBlank()) {
            val videoPlayEvent = buildVideoEvent(Jzvd.STATE_PAUSE, findViewById<AGVideo>(R.id.videoView).duration)
            videoPlayEvent.videoId = lastVideoId?.toLong() ?: 0L
            videoPlayEvent.eventType = "play"
            videoPlayEvent.eventAction = "pause"
            videoPlayEvent.actionTimeId = null
            VideoEventReporter.getInstance().report(videoPlayEvent)
        }
        aiLessonMenuListResponseData = data
        videoId = data.videoId
        duration = data.duration
        totalDuration = data.duration
        videoType = data.videoType ?: -1
        // The player is added as a lifecycle observer only once, however many lessons play.
        if (!isVideoObserverAdded) {
            lifecycle.addObserver(findViewById<AGVideo>(R.id.videoView))
            isVideoObserverAdded = true
        }
        // startHeartBeat and onStudyTimeKeep read these keys back from objects[0], so they must
        // keep these names and hold text.
        val videoParams = LinkedHashMap<String, String>()
        videoParams["courseId"] = openClassId ?: ""
        videoParams["segId"] = openClassId ?: ""
        videoParams["videoId"] = data.videoId ?: ""
        videoParams["projectId"] = "-1"
        // A progress of 1.0 or more starts the video from the beginning. Otherwise it resumes at
        // studyProgress seconds, so 90 becomes 90000 ms. The third argument is 1 when videoType is
        // 0 and 0 otherwise.
        if ((data.progress ?: 0.0) >= 1.0) {
            findViewById<AGVideo>(R.id.videoView).setSource(
                url, data.name, if (data.videoType == 0) 1 else 0, videoParams
            )
        } else {
            findViewById<AGVideo>(R.id.videoView).setShowTimeSource(
                url, data.name, (data.studyProgress ?: 0) * 1000L,
                if (data.videoType == 0) 1 else 0, videoParams
            )
        }
        findViewById<AGVideo>(R.id.videoView).startVideo()
    }

    override fun throwingScreenClick() {


    }

    override fun speedClick(curSpeed: Float) {


    }

    override fun selectPartsClick() {


    }

    /**
     * Finds the first item after currentLessonIndex with type "3", transState "2" and
     * coursewareType 0. For example, from index 2 in a six-item list where only item 5 matches,
     * item 5 plays. An empty list returns silently, and no match shows a toast.
     */
    override fun nextClick(curScreen: Int) {
        // 检查 lessonMenuList 是否为空
        if (lessonMenuList.isNullOrEmpty()) {
            return
        }

        // 检查 currentLessonIndex 是否不是最后一个课程
        if (currentLessonIndex + 1 < lessonMenuList!!.size) {
            // 从当前索引之后寻找下一个可播放的课程
            for (i in currentLessonIndex + 1 until lessonMenuList!!.size) {
                val item = lessonMenuList!![i]
                if (item.type == "3" && "2" == item.transState && item.coursewareType == 0) {
                    val nextProject = item
                    currentLessonIndex = i
                    val eventMessage = EventMessage<Int>(30, i)
                    // The AI icon is hidden only when aiOpenState is exactly 0. A null value shows
                    // it.
                    if(nextProject.aiOpenState==null || nextProject.aiOpenState!=0 ) {
                        findViewById<ImageView>(R.id.img_ai_open).visibility = View.VISIBLE
                    }else{
                        findViewById<ImageView>(R.id.img_ai_open).visibility = View.GONE
                    }
                    // Event 30 is posted with the new index before playback starts.
                    EventBusUtils.postEvent(eventMessage)
                    // 播放下一个课程
                    playLesson(nextProject)
                    return
                }
            }
        }

        // 如果没有找到可播放的课程，显示播放完毕
        CommonUtils.showToast(this, "没有可播放的视频了")
    }

    /**
     * The snackbar is dismissed before the player goes fullscreen.
     */
    override fun gotoFullscreen() {
        bottomBar?.dismiss()
    }

    override fun gotoNormalScreen() {

    }

    /**
     * 处理异常重新登录
     */
    private fun onApiResponse(response: ApiResponse?) {
        // Playback and the countdown stop first, so nothing is saved while the login is invalid.
        // In the tiny window the player shows its own tip, and the dialog waits for the exit from
        // picture-in-picture. Otherwise the dialog opens at once with the response code.
        if (null == response) return

        // 1.播放状态要暂停住
        findViewById<AGVideo>(R.id.videoView).pause()
        CountdownTimer.stop()
        response.resultCode.also { code ->
            resultCode = code.toInt()
            if (findViewById<AGVideo>(R.id.videoView).screen == Jzvd.SCREEN_TINY) {
                // 画中画模式下：记录动作类型
                pendingReloginAction = 3
                findViewById<AGVideo>(R.id.videoView).showTinyReloginTips(code.toInt())
            } else {
                LoginDialogHelper.INSTANCE.showLoginDialog(this, code.toInt())
            }
        }

    }

    override fun experienceEnd() {

    }

    /**
     * Event 32 finishes this screen unless its data is this class's own name. A screen that is
     * already finishing or destroyed is left alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseActivityEvent(msg: EventMessage<String>) {
        if (msg.eventType == 32 && msg.data != OpenCourseStudyActivity::class.java.name
            && !isFinishing && !isDestroyed
        ) {
            finish()
        }
    }

    /**
     * The generic type is erased at runtime, so events 29 and 57 cast data to other types. Event
     * 37 plays the item sent with it unless courseStatus blocks playback. Event 22 only selects an
     * item and shows the cover. Event 29 stores the menu, and event 57 requests an article.
     */
    @Suppress("UNCHECKED_CAST")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventMessage<CourseMenuEventMessage>) {
        when (msg.eventType) {
            37 -> {
                // A non-empty status means the course cannot play now, so the toast replaces
                // playback.
                if (courseStatus.isNotBlank()) {
                    CommonUtils.showToast(this, courseStatus)
                    return
                }
                val data = msg.data
                val lessonMenuListResponseData = data.lessonMenuListResponseData
                currentLessonIndex = data.position
                if (lessonMenuListResponseData.aiOpenState == 0) {
                    findViewById<ImageView>(R.id.img_ai_open).visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.img_ai_open).visibility = View.VISIBLE
                }
                playLesson(lessonMenuListResponseData)
            }

            22 -> {
                LogUtils2.e(logTag, "courseDetailEvent222---$msg")
                val data = msg.data
                currentLessonMenu = data.lessonMenuListResponseData
                aiLessonMenuListResponseData = data.lessonMenuListResponseData
                selectedLessonIndex = data.position
                currentLessonIndex = selectedLessonIndex
                // The cover shows again until defaultClick plays the selection.
                findViewById<AGVideo>(R.id.videoView).ivDefault.visibility = View.VISIBLE
                if (currentLessonMenu?.aiOpenState == 0) {
                    findViewById<ImageView>(R.id.img_ai_open).visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.img_ai_open).visibility = View.VISIBLE
                }
            }

            29 -> {
                lessonMenuList = msg.data as List<LessonMenuListResponseData>
            }

            46 -> {
            }

            57 -> {
                val article = msg.data as LessonArticleListData
                val url = UrlConfig.getInstance().getLessonArticleContentUrl(this)
                lessonArticleContentViewMode.requestArticleContent(url, article.id.toString())
            }
        }
    }

    // JzVideoStateListener回调
    override fun onVideoState(
        jzDataSource: JZDataSource?,
        preScreen: Int,
        screen: Int,
        state: Int,
        progress: Float,
        position: Long,
        duration: Long,
    ) {
        // Called on every player state change. It stores the state and duration for the heartbeat,
        // and it returns early before any reporting when the course id or video id is blank. In
        // the tiny window each call first reports pip start. Leaving PLAYING for a prepare state
        // reports a pause, and completion reports an end.
        val currentUrl: String
        val experienceFlag: Boolean
        if (jzDataSource != null) {
            val objects = jzDataSource.objects
            // An optional Boolean in objects[1] is read only for the log line.
            experienceFlag = if (objects.size > 1) objects[1] as Boolean? ?: false else false
            currentUrl = jzDataSource.currentUrl as String
        } else {
            currentUrl = ""
            experienceFlag = false
        }
        LogUtils2.e(
            "ProjectCourseStudyActivity",
            "currentUrl=" + currentUrl + "screen=" + screen + "state=" + state + "progress=" + progress +
                    "---position=" + position + "---duration=" + duration + "---experienceFlag=" + experienceFlag
        )
        // Stored before the early returns, so the heartbeat and onStart see the newest state even
        // when nothing is reported.
        currentState = state
        videoDuration = duration
        val videoPlayEvent = buildVideoEvent(state, duration)
        if (openClassId.isNullOrBlank()) return
        if (videoId.isNullOrBlank()) return

        if (state == Jzvd.STATE_PLAYING) {
            // Every PLAYING callback restarts the countdown. startHeartBeat stops the old timer
            // first.
            startHeartBeat()
        }
        if (screen == Jzvd.SCREEN_TINY) {
            videoPlayEvent.eventType = "pip"
            videoPlayEvent.eventAction = "start"
            videoPlayEvent.actionTimeId = null
            VideoEventReporter.getInstance().report(videoPlayEvent)
            when (state) {
                // A re-prepare that interrupts playback counts as a pause for reporting.
                Jzvd.STATE_PREPARING, Jzvd.STATE_PREPARING_CHANGE_URL, Jzvd.STATE_PREPARING_PLAYING, Jzvd.STATE_PREPARED -> {
                    if (previousState == Jzvd.STATE_PLAYING) {
                        videoPlayEvent.eventType = "play"
                        videoPlayEvent.eventAction = "pause"
                        videoPlayEvent.actionTimeId = null
                        VideoEventReporter.getInstance().report(videoPlayEvent)
                        CountdownTimer.stop()
                    }
                }
                Jzvd.STATE_AUTO_COMPLETE -> {
                    videoPlayEvent.eventType = "play"
                    videoPlayEvent.eventAction = "end"
                    videoPlayEvent.actionTimeId = null
                    VideoEventReporter.getInstance().report(videoPlayEvent)
                    CountdownTimer.stop()
                }
            }
        } else {
            when (state) {
                Jzvd.STATE_PREPARING, Jzvd.STATE_PREPARING_CHANGE_URL, Jzvd.STATE_PREPARING_PLAYING, Jzvd.STATE_PREPARED -> {
                    if (previousState == Jzvd.STATE_PLAYING) {
                        videoPlayEvent.eventType = "play"
                        videoPlayEvent.eventAction = "pause"
                        videoPlayEvent.actionTimeId = null
                        VideoEventReporter.getInstance().report(videoPlayEvent)
                        CountdownTimer.stop()
                    }
                }
                Jzvd.STATE_PLAYING -> {
                    // 从画中画回到普通窗口
                    if (preScreen == Jzvd.SCREEN_TINY && screen != Jzvd.SCREEN_TINY) {
                        videoPlayEvent.eventType = "pip"
                        videoPlayEvent.eventAction = "end"
                        videoPlayEvent.actionTimeId = null
                        VideoEventReporter.getInstance().report(videoPlayEvent)
                    }
                    videoPlayEvent.eventType = "play"
                    videoPlayEvent.eventAction = "start"
                    videoPlayEvent.actionTimeId = null
                    VideoEventReporter.getInstance().report(videoPlayEvent)
                }
                Jzvd.STATE_PAUSE -> {
                    // Same pip end handling as for playing, followed by a pause event and a
                    // stopped countdown.
                    if (preScreen == Jzvd.SCREEN_TINY && screen != Jzvd.SCREEN_TINY) {
                        videoPlayEvent.eventType = "pip"
                        videoPlayEvent.eventAction = "end"
                        videoPlayEvent.actionTimeId = null
                        VideoEventReporter.getInstance().report(videoPlayEvent)
                    }
                    videoPlayEvent.eventType = "play"
                    videoPlayEvent.eventAction = "pause"
                    videoPlayEvent.actionTimeId = null
                    VideoEventReporter.getInstance().report(videoPlayEvent)
                    CountdownTimer.stop()
                }
                Jzvd.STATE_AUTO_COMPLETE -> {
                    videoPlayEvent.eventType = "play"
                    videoPlayEvent.eventAction = "end"
                    videoPlayEvent.actionTimeId = null
                    VideoEventReporter.getInstance().report(videoPlayEvent)
                    CountdownTimer.stop()
                }
                // An error stops the countdown without reporting any event.
                Jzvd.STATE_ERROR -> {
                    CountdownTimer.stop()
                }
            }
        }

        // Updated only when both ids are present, because of the early returns above.
        previousState = state
        lastVideoId = videoId

    }

    override fun onProgressUpdate(progress: Int, total: Int) {
    }

    /**
     * Called by the remote PDF download. The adapter opens the downloaded file by the name taken
     * from its URL, and the viewer is attached only now.
     */
    override fun onSuccess(url: String?, destinationPath: String?) {
        findViewById<ProgressBar>(R.id.pb_bar).visibility = View.GONE
        val adapter = PDFPagerAdapter(this, FileUtil.extractFileNameFromURL(url))
        remotePdfViewPager?.adapter = adapter
        attachPdfViewPager()
    }

    override fun onFailure(e: Exception?) {
        // The spinner is hidden and a toast is shown. The old viewer keeps its adapter set to
        // null.
        findViewById<ProgressBar>(R.id.pb_bar).visibility = View.GONE
        CommonUtils.showToast(this, getString(R.string.doc_loading_error))
    }

    /**
     * Called only from onSuccess, so the viewer joins the layout once its file is ready.
     */
    private fun attachPdfViewPager() {
        findViewById<RelativeLayout>(R.id.remote_pdf_root).removeAllViewsInLayout()
        // Earlier children are removed so that a reloaded article does not stack viewers.
        findViewById<RelativeLayout>(R.id.remote_pdf_root).addView(remotePdfViewPager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Jzvd.backPress takes the first back press when it applies, so the page stays open. Otherwise
     * a playing video reports an end event, every player is released, and the countdown stops. On
     * API 29 the activity closes through finishAfterTransition.
     */
    override fun onBackPressed() {
        if (isVideoObserverAdded) {
            if (Jzvd.backPress()) {
                return
            }
            // The end event is built as a pause state, so the position is the current playback
            // point and not the full duration.
            if (findViewById<AGVideo>(R.id.videoView).state == Jzvd.STATE_PLAYING) {
                val videoPlayEvent = buildVideoEvent(
                    Jzvd.STATE_PAUSE,
                    findViewById<AGVideo>(R.id.videoView).duration
                )
                videoPlayEvent.eventType = "play"
                videoPlayEvent.eventAction = "end"
                videoPlayEvent.actionTimeId = null
                VideoEventReporter.getInstance().report(videoPlayEvent)
            }
            Jzvd.releaseAllVideos()
        }
        CountdownTimer.stop()
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            finishAfterTransition()
        } else {
            super@OpenCourseStudyActivity.onBackPressed()
        }

    }

    /**
     * Stops the countdown and closes any PDF adapter. The player is released only if playLesson
     * ever registered it.
     */
    override fun onDestroy() {
        super.onDestroy()
        CountdownTimer.stop()
        (remotePdfViewPager?.adapter as? PDFPagerAdapter)?.close()
        if (isVideoObserverAdded) {

            // 释放视频播放器资源
            findViewById<AGVideo>(R.id.videoView).release()
        }

        // 移除生命周期观察者
        lifecycle.removeObserver(findViewById<AGVideo>(R.id.videoView))
    }

    /**
     * The article panel becomes visible only after its views have been filled.
     */
    private fun onArticleLoaded(article: LessonArticleContentBean?) {
        if (article == null) return
        bindArticle(article)
        findViewById<LinearLayout>(R.id.ll_lesson_article).visibility = View.VISIBLE
    }

    private fun onArticleError(error: String?) {
    }

    /**
     * newstime is parsed as a Long, so it must be numeric text. If the text left after stripHtml,
     * with &nbsp; entities replaced and spaces trimmed, is empty, the body counts as empty and the
     * PDF in files is shown instead. When both are missing, both views are hidden.
     */
    private fun bindArticle(article: LessonArticleContentBean) {
        // 处理标题、时间、来源
        val title = article.title
        val newsTime = article.newstime
        val befrom = article.befrom
        val writer = article.writer
        val webContent = article.newstext
        val files = article.files
        findViewById<TextView>(R.id.tv_content_title).text = title
        findViewById<TextView>(R.id.tv_content_time).apply {
            text = CommonUtils.formatTime(newsTime.toLong())
            visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.tv_content_befrom).apply {
            // The source is HTML and is rendered, and it is hidden when empty.
            text = if (!befrom.isNullOrEmpty()) Html.fromHtml(befrom) else ""
            visibility =
                if (!befrom.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
        findViewById<TextView>(R.id.tv_content_name).apply {
            text = if (!writer.isNullOrEmpty()) "作者$writer" else ""
            visibility = if (!writer.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
        //处理文章内容 优先处理WebView，content为空处理PDF
        val cleaned: String = CommonUtils.stripHtml(webContent)
        val plain = cleaned.replace("&nbsp;", " ").trim()
        if (!plain.isNullOrEmpty()) {
            //WebView加载数据
            val wb: WebView = findViewById(R.id.wb_content)
            // With a null base URL, relative links in the content do not resolve against any site.
            wb.loadDataWithBaseURL(null, webContent, "text/html", "utf-8", null)
            findViewById<WebView>(R.id.wb_content).visibility =View.VISIBLE
            findViewById<RelativeLayout>(R.id.remote_pdf_root).visibility =View.GONE
        } else if (!files.isNullOrEmpty()) {
            //加载pdf
            findViewById<WebView>(R.id.wb_content).visibility =View.GONE
            findViewById<RelativeLayout>(R.id.remote_pdf_root).visibility =View.VISIBLE
            // files is used as a single PDF URL.
            loadPdf(files)
        } else {
            findViewById<WebView>(R.id.wb_content).visibility =View.GONE
            findViewById<RelativeLayout>(R.id.remote_pdf_root).visibility =View.GONE
        }
    }

    /**
     * The new RemotePDFViewPager starts its download right away and reports back through onSuccess
     * or onFailure on this activity.
     */
    private fun loadPdf(pdfUrl: String) {
        // The old viewer stays on screen until the new file arrives, so it lets go of its adapter
        // before that is closed.
        val oldAdapter = remotePdfViewPager?.adapter as? PDFPagerAdapter
        remotePdfViewPager?.adapter = null
        oldAdapter?.close()
        remotePdfViewPager = RemotePDFViewPager(this, pdfUrl, this)
        remotePdfViewPager!!.id = R.id.pdfViewPager
    }

    private fun onNoticeListError(error: String?) {
        // The flag is set before the null check. A null result marks notices as loaded but returns
        // before refreshTabs.
        isNoticeLoaded = true
        refreshTabs()
    }

    /**
     * Notice results mark notices as loaded. A non-empty list with state 1 creates the notice
     * page, and then the tabs are rebuilt.
     */
    private fun onNoticeListLoaded(vmData: PagedResult<OpenCourseNoticeListResponseData>?) {
        isNoticeLoaded = true
        if (vmData == null) return
        if (!vmData.list.isNullOrEmpty()) {
            if (vmData.state == 1) {
                // 准备&添加公告页
                noticeListFragment =
                    OpenCourseNoticeListFragment.newInstance(openClassId.toString())
            }
        }
        refreshTabs()
    }

    /**
     * Stores the course and its flags, then marks the detail as loaded. For a logged-in member it
     * checks the login status, and it creates the article page with the course name and keywords
     * before rebuilding the tabs. After that it posts event 20 and loads the logo into the cover
     * and the intro image.
     */
    private fun onTrainLessonDetailLoaded(bean: TrainLessonDetailResponseBean?) {
        if (bean == null) return
        course = bean.getData().getCourse()
        isCourseDetailLoaded = true
        courseName = course?.name ?: ""
        courseKeywords = course?.keywords ?: ""
        loginViewState = course?.loginViewState ?: 0
        isCourseMember = course?.isCourseMember ?: 0
        if (CommonUtils.isLoggedIn(this) && isCourseMember == 1) {
            val loginUrl = UrlConfig.getInstance().getCheckLoginStatusUrl(this)
            // Only the login-status URL is set. The other arguments are blank or -1, so this call
            // checks the login without saving progress.
            timingViewModel.requestVideoTiming(loginUrl, "", "", "", "", false, -1, "-1", false)
        }
        // A course that needs a login to view, seen by a non-member, has no intro header.
        if (loginViewState == 1 && isCourseMember != 1) {
            findViewById<RelativeLayout>(R.id.rlTopIntroduce).visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.rlTopIntroduce).visibility = View.VISIBLE
        }
        lessonArticleFragment = FragmentLessonArticle.newInstance(openClassId, courseName, courseKeywords)
        refreshTabs()
        val detail = course ?: return
        // Event 20 is posted only when the course is present, after the tabs have been rebuilt; a
        // menu page set up later reads the course itself.
        EventBusUtils.postEvent(EventMessage(20, detail))
        // Passes 0 as the last argument, the spot where the second load passes a placeholder
        // drawable.
        ImageLoader.getInstance().loadImage(
            this, course?.logoPath ?: "",
            findViewById<AGVideo>(R.id.videoView).ivDefault, 0
        )
        // Once this image loads, defaultBitmap holds the logo.
        ImageLoader.getInstance().loadImage(
            this, course?.logoPath ?: "", findViewById<ImageView>(R.id.ivIntroduce),
            R.drawable.play_video_default, object : ImageLoadListener {
                override fun onLoadSuccess(url: String, drawable: Drawable, target: ImageView) {
                    defaultBitmap = BitmapUtil.drawableToBitmap(drawable)
                }

                override fun onLoadFailed(url: String, target: ImageView, exception: Exception) {
                }

                override fun onLoadStarted(url: String, target: ImageView) {
                }
            })
    }

    /**
     * The article page is still created, with blank keywords, so the tabs can be built.
     */
    private fun onLessonDetailError(msg: String?) {
        isCourseDetailLoaded = true
        lessonArticleFragment = FragmentLessonArticle.newInstance(openClassId, courseName, "")
        refreshTabs()
    }

    /**
     * No gate flag is set here, so the call rebuilds the tabs only when the other three results
     * have already arrived.
     */
    fun onLessonDetailStateError(msg: String?) {

        refreshTabs()
    }

    /**
     * Example: publishState 2 gives the takedown text. studyTimeState 1 with validityState 0 and
     * parentPublishState 1 gives "" (playable), and a different validity or parent state gives
     * lesson_error. studyTimeState 2 gives out_of_date, and any other value, including null, gives
     * course_no_start.
     */
    fun onLessonDetailStateLoaded(data: LessonDetailStateResponseBean?) {
        if (data == null) return
        val state = data.data
        val course = state?.course
        val orgId = course?.orgId ?: ""
        // A non-blank orgId is parsed as a Long and goes to the event reporter.
        if (!orgId.isBlank()) VideoEventReporter.getInstance().setOrgId(orgId.toLong())
        bindCourseHeader(course)
        val publishState = course?.publishState
        val publishStateFlag = course != null && publishState != null && publishState == 2
        courseStatus = if (publishStateFlag) getString(R.string.course_undercarriage)
        else when (course?.studyTimeState ?: -1) {
            1 -> {
                when (course?.validityState ?: -1) {
                    0 -> {
                        // The elvis operator binds tighter than ==, so a null parentPublishState
                        // becomes -1 and fails the check.
                        if (course?.parentPublishState ?: -1 == 1) ""
                        else getString(R.string.lesson_error)
                    }

                    else -> {
                        getString(R.string.lesson_error)
                    }
                }
            }

            2 -> {
                getString(R.string.out_of_date)
            }
            else -> {
                getString(R.string.course_no_start)
            }
        }
        // fragmentCourseMenu is lateinit and must exist before this result arrives.
        fragmentCourseMenu.setUnusualMsg(courseStatus)
        // 水印
        if ((course?.watermarkState ?: 0) == 1) {
            // The watermark request needs the course's orgId and is skipped when it is null.
            val orgstudentInfoUrl = UrlConfig.getInstance().getOrgStudentInfoUrl(this)
            course?.orgId?.let {
                orgstudentInfoModel.requestOrgstudentInfo(orgstudentInfoUrl, it)
            }
        }
    }


    /**
     * Fills the title and hides the organization and teacher lines when they are blank.
     * studyTimeConfig 0 shows no limit. Value 1 with an end time shows the end date, plus the
     * remaining days when remainDay is above 0, for example "... 5 day". Value 1 with an end time
     * of 0, or any other value, shows unknown.
     */
    private fun bindCourseHeader(course: LessonDetailStateCourse?) {
        if (null == course) return
        findViewById<TextView>(R.id.tvTitle).text = course.name
        if (course.orgName.isNullOrBlank()) {
            findViewById<TextView>(R.id.tvSecondLine).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvSecondLine).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvSecondLine).text = course.orgName
        }
        if (course.teachers.isNullOrBlank()) {
            findViewById<TextView>(R.id.tvThirdLine).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvThirdLine).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvThirdLine).text = course.teachers
        }

        if (course.studyTimeConfig == 0) {
            findViewById<TextView>(R.id.tvFourthLine).visibility = View.VISIBLE
            // 时间不限
            findViewById<TextView>(R.id.tvFourthLine).setText(R.string.out_of_date_no_limit)
            findViewById<TextView>(R.id.tvFourthLine).setTextColor(resources.getColor(R.color.color_ff8800))
        } else if (course.studyTimeConfig == 1) {// 有限
            findViewById<TextView>(R.id.tvFourthLine).visibility = View.VISIBLE
            if (course.studyEndTime != 0L) {
                val timeStr = CommonUtils.formatTime(course.studyEndTime)
                findViewById<TextView>(R.id.tvFourthLine).setTextColor(resources.getColor(R.color.color_ff8800))
                // The elvis operator binds tighter than <=, so a null remainDay counts as 0 and
                // only the end date is shown.
                if (course.remainDay ?: 0 <= 0) {
                    findViewById<TextView>(R.id.tvFourthLine).setText(getString(R.string.out_of_date_time) + timeStr)
                } else {
                    findViewById<TextView>(R.id.tvFourthLine).setText(
                        getString(R.string.out_of_date_time) + timeStr + "\t\t\t"
                                + getString(R.string.have_yet) + course.remainDay
                                + getString(R.string.day)
                    )
                }
            } else {
                findViewById<TextView>(R.id.tvFourthLine).setTextColor(resources.getColor(R.color.color_ff8800))
                findViewById<TextView>(R.id.tvFourthLine).setText(R.string.out_of_date_unknown)
            }
        } else {
            // 设置为未知类型
            findViewById<TextView>(R.id.tvFourthLine).setTextColor(resources.getColor(R.color.color_ff8800))
            findViewById<TextView>(R.id.tvFourthLine).setText(R.string.out_of_date_unknown)
        }
    }

    /**
     * The tabs always go in this order: course, notice, requirement and article, skipping null
     * pages. With no notice page, for example, the titles are 课程, 要求与学情 and 相关文章.
     */
    private fun refreshTabs() {
        // 检查是否满足标准
        if (!isConfigLoaded || !isNoticeLoaded || !isCourseDetailLoaded) return

        // The list is cleared and refilled, so each page appears once however often this runs.
        fragmentList.clear()
        val titles = mutableListOf<String>()

        fragmentList.add(fragmentCourseMenu)
        titles.add("课程")
        // 2. 添加公告Fragment（如果存在）
        noticeListFragment?.let {
            fragmentList.add(it)
            titles.add("公告")
        }
        // 3. 添加要求与学情Fragment（如果存在）
        requireAndSituationFragment?.let {
            fragmentList.add(it)
            titles.add("要求与学情")
        }

        // 4. 添加相关文章Fragment（如果存在）
        lessonArticleFragment?.let {
            fragmentList.add(it)
            titles.add("相关文章")
        }
        courseDetailAdapter.setTitles(titles.toTypedArray())
        courseDetailAdapter.fragments = fragmentList
        // The tab strip reads the new titles from the adapter.
        findViewById<SlidingTabLayout>(R.id.slTab).notifyDataSetChanged()
    }


    /**
     * 课程要求与学情
     */
    private fun onConfigLoaded(data: OpenCourseRequireAndSituationResponseBean?) {
        // Marks the config as loaded even when the result is null. A classHourConfig other than 1
        // creates the requirement page, and a missing value counts as 1, so the page is left out.
        isConfigLoaded = true
        if (data == null) {
            return
        }

        LogUtils2.e("OpenCourseStudyActivity", "mOpenCourseConfigViewModel.getOpenCourseConfigLD")
        // 根据配置决定是否显示要求与学情页面
        if ((data.getData()?.getClassHourConfig() ?: 1) != 1) {
            // 显示要求与学情页面
            requireAndSituationFragment =
                OpenCourseRequireAndSituationFragment.newInstance(openClassId.toString())
        }
        // 更新ViewPager和TabLayout
        refreshTabs()

    }

    /**
     * A failed config request still counts as loaded, so the tab set is built without the
     * requirement page.
     */
    private fun onConfigError(message: String?) {
        isConfigLoaded = true
        refreshTabs()
    }


}
