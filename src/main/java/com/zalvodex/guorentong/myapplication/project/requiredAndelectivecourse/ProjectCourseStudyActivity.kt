/*
 * Runs the study screen for one project course. It plays lesson videos in an AGVideo player and
 * shows a lesson article or a remote PDF, with pages for the course menu, the description, the
 * article and two AI helpers. Intent extras supply the course, type and source. The view-model
 * observers registered in initData handle network replies, and loadClockInState sets the clock-in,
 * fast-forward, speed and time-limit rules. Lessons reach playLesson from EventBus menu events or
 * nextClick, and onVideoState turns each player state change into play, pause, end or pip reports
 * plus a study-timing request. A CountdownTimer started by doHeartBeat reports heartbeats and,
 * when the next minute holds a clock point, starts a clock-in. While the player is in its tiny
 * screen, clock-in, time-limit and relogin prompts are held in pendingAction and replayed when
 * picture-in-picture ends.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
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
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import api.ApiResponse
import app.clockin.DialogHost
import cn.jzvd.JZDataSource
import cn.jzvd.Jzvd
import cn.jzvd.custom.AGVideo
import cn.jzvd.custom.JzVideoListener
import cn.jzvd.custom.JzVideoStateListener
import cn.jzvd.custom.seekbar.DotSeekBar
import com.flyco.tablayout.SlidingTabLayout
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.ClockInBean
import com.zalvodex.guorentong.myapplication.bean.ClockInStateBean
import com.zalvodex.guorentong.myapplication.bean.CourseBaseResponseBean
import com.zalvodex.guorentong.myapplication.bean.CourseMenuEventMessage
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.LessonArticleContentBean
import com.zalvodex.guorentong.myapplication.bean.LessonArticleListData
import com.zalvodex.guorentong.myapplication.bean.LessonMenuListResponseData
import com.zalvodex.guorentong.myapplication.bean.OrgstudentInfoBean
import com.zalvodex.guorentong.myapplication.bean.ProjectParamsResponseBean
import com.zalvodex.guorentong.myapplication.bean.RequiredElectiveCourse
import com.zalvodex.guorentong.myapplication.bean.StudyPeriodResponseBean
import com.zalvodex.guorentong.myapplication.bean.StudyTimingResponseBean
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.bean.VideoPlayEvent
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.openLesson.CourseBaseModel
import com.zalvodex.guorentong.myapplication.openLesson.CourseClickVolumnViewModel
import com.zalvodex.guorentong.myapplication.openLesson.OrgstudentInfoModel
import com.zalvodex.guorentong.myapplication.project.clockin.BaseClockInDialogFragment
import com.zalvodex.guorentong.myapplication.project.clockin.ClockInUtils
import com.zalvodex.guorentong.myapplication.project.intermediary.CourseDetailAdapter
import com.zalvodex.guorentong.myapplication.project.mandatoryNotice.StudyPeriodViewModel
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import com.zalvodex.guorentong.myapplication.project.mediaplayer.FragmentCourseMenu
import com.zalvodex.guorentong.myapplication.project.mediaplayer.LessonArticleContentViewMode
import com.zalvodex.guorentong.myapplication.util.lifecycle.FullLifecycleObserverAdapter
import com.zalvodex.guorentong.myapplication.util.live.NoScrollViewPager
import app.util.CommonUtils
import app.util.CourseTypeKeys
import app.util.EventBusUtils
import util.VideoEventReporter
import app.util.JsonParser
import app.util.LogUtils2
import app.util.LoginDialogHelper
import config.StudyPeriodDialogHelper
import config.TimeLimitDialogHelper
import app.util.UrlConfig
import es.voghdev.pdfviewpager.library.RemotePDFViewPager
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter
import es.voghdev.pdfviewpager.library.remote.DownloadFile
import es.voghdev.pdfviewpager.library.util.FileUtil
import kotlinx.android.synthetic.main.activity_project_course_study.*
import org.apache.http.Header
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import player.PausableActivity
import countdown.CountdownTimer
import tips.TipSnackbar
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@BindEventBus
//必修课选修课详情使用此页面
class ProjectCourseStudyActivity:CommonBaseActivity(),
    DialogHost,
    ClockInUtils.CountdownListener,
    JzVideoListener, PausableActivity, JzVideoStateListener,
    DownloadFile.Listener {

    /**
     * The not-completed tip bar, kept so gotoNormalScreen can show it again and the companion
     * getSnackbar can hand it out.
     */
    var snackbar:TipSnackbar?=null
    /**
     * Copied from the clock-in config; when it is 1, a clock-in submit that fails or finds no
     * clock point pauses the video and shows the check-in failed dialog.
     */
    var forceClock=0
    var logoPath:String?=null

    /**
     * Read from the "requiredElectiveClicked" extra in onCreate; initData copies its ids and names
     * into the fields below, and checkWindowResize relaunches with it.
     */
    var course:RequiredElectiveCourse?=null
    /**
     * Also decides whether onDestroy releases the player and whether onBackPressed sends the end
     * report and releases all videos.
     */
    var lifecycleObserved:Boolean=false//保证生命周期只addobserver一次
    /**
     * Set by playLesson from the lesson's studyProgress, or 0 when that is null.
     */
    var studyPercent=-1
    var lessonArticleFragment:FragmentLessonArticle?=null

    /**
     * Rebuilt by every loadPdf call; its adapter is closed before it is replaced and again in
     * onDestroy.
     */
    var pdfViewPager:RemotePDFViewPager?=null

    /**
     * Holds the previous video id while playLesson switches videos, so the pause report can name
     * the video that was playing.
     */
    var lastVideoId:String?=null

    /**
     * Clock point times, in seconds, for the current video, taken from videosClockMap; null means
     * doHeartBeat finds no clock point.
     */
    var clockTimes:List<Int>?=null

    /**
     * State from the previous onVideoState call, so that a pause is reported only when the player
     * leaves STATE_PLAYING.
     */
    var lastState:Int=-1

    private var playbackDuration:Long=-1//播放时长毫秒数

    private var currentVideoState:Int=0//当前播放状态

    /**
     * Set from clock-in events 44 and 45 and by setupTinyClockIn; reportTimingEvent acts only on 0
     * and 1.
     */
    private var clockInState=-1//当前打卡状态 0:打卡完成,1:打卡开始

    /**
     * Id of the current clock-in; event 44 and setupTinyClockIn set it, and event 45 reuses it
     * when reporting.
     */
    var clockInToken=""

    /**
     * Mirrors the last picture-in-picture change delivered to onPictureInPictureModeChanged.
     */
    var inPipMode=false

    /**
     * Decor view width measured after layout; checkWindowResize compares the current width against
     * it.
     */
    var windowWidth:Int=0

    /**
     * Result code kept for a relogin or restriction dialog that is postponed until
     * picture-in-picture ends.
     */
    private var resultCode=0

    /**
     * When non-null, pauseAndRelogin shows the restriction dialog with this text instead of the
     * login dialog.
     */
    private var restrictionMessage:String?=null

    /**
     * Snapshot of a clock-in prompt raised while in the tiny screen. originTimeMills is the moment
     * it was taken, so the countdown can be shortened by the time spent in picture-in-picture
     * before the dialog opens.
     */
    data class TinyClockInBean(
        var flag:Int,
        var mClockInRule:Int,
        var mClockInType:Int,
        var imageCode:String?,
        var id:String?,
        var clockInCountDown:Int,
        val spotCheckFlag:Boolean,
        var originTimeMills:Long
    )

    private var tinyClockIn:TinyClockInBean?=null

    /**
     * Lesson list delivered by event 29; nextClick scans it for the next playable entry.
     */
    private var menuList:List<LessonMenuListResponseData>?=null
    /**
     * Index of the playing or selected lesson in menuList; -1 makes nextClick start at index 0.
     */
    private var menuPosition:Int=-1
    /**
     * Derived from the clock-in rule and type in onClockInConfig; onConfigurationChanged uses 7 or
     * 8 to pick the verify-code dialog tag.
     */
    private var dialogType:Int=1
    /**
     * True while the not-completed tip should come back after leaving full screen; its action
     * button clears it.
     */
    private var showSnackbarForActivity:Boolean=false
    /**
     * Menu position of the lesson chosen by event 22, posted as event 21 when defaultClick starts
     * it.
     */
    private var lessonPosition:Int=-1
    /**
     * Lesson chosen by event 22 and started later by defaultClick; it stays null until that event
     * arrives.
     */
    private var selectedLesson: LessonMenuListResponseData?=null
    /**
     * Sent with every click-volume request; initData sets it to 1 when source is 0 and to 3
     * otherwise.
     */
    private var playMode=1
    /**
     * Read from the "source" extra with -1 as default, and passed on when the screen relaunches
     * itself.
     */
    private var source=-1

    private var type=""

    /**
     * Seconds already studied in the current video; doHeartBeat adds 60 to it when looking for the
     * next clock point.
     */
    private var studyProgress=0

    /**
     * Clock-in settings copied from ClockInBean in onClockInConfig; -1 until that callback runs.
     */
    private var clockInType=-1
    private var clockInRule=-1
    private var clockIn=-1
    private var clockInCountDown=-1

    /**
     * Time-limit settings from the project params; timeLimit is also packed into each video's
     * data-source map.
     */
    private var timeLimit=-1
    private var timeLimitType=-1
    private var itemId=""//资源ID
    private var segId=""//环节ID
    private var courseId:String?=null
    private var videoId:String?=null
    private var videoDuration:String?=null
    private var courseDuration:String?=null
    private var logTag="ProjectCourseStudyActivity"
    private var courseName:String?=null
    /**
     * The lesson's videoType, or -1; buildPlayEvent passes it as the last event field.
     */
    private var courseType=-1
    /**
     * Copied from the course type; initView turns on the default start view when it is 1.
     */
    private var courseCategory=0
    /**
     * Completion fraction of the current lesson. At 1.0 or more the video starts from the
     * beginning and the fast-forward check is switched off.
     */
    private var progress=0.0
    private var clockInId:String?=null
    /**
     * String form of the project id; buildPlayEvent parses it to Long when it is not blank.
     */
    private var projectId=""
    /**
     * Keep flag last delivered by the study time keeper callback in onTimeKeep.
     */
    private var timeKeepFlag=false
    /**
     * Clock-in dialog that is open, stored through the DialogHost setter; checked before resuming
     * after the time-limit or study-period dialogs.
     */
    private var clockInDialog:BaseClockInDialogFragment?=null


    /**
     * Each view model is created lazily on first use and scoped to this activity.
     * NewInstanceFactory builds it by reflection, so every one of these classes needs a public
     * no-argument constructor.
     */
    private val courseClickVolumnModel by lazy {
        ViewModelProvider(this,ViewModelProvider.NewInstanceFactory()).get(CourseClickVolumnViewModel::class.java)
    }
    private val timingModel by lazy {
        ViewModelProvider(this,ViewModelProvider.NewInstanceFactory()).get(TimingViewModel::class.java)
    }
    private val studyPeriodModel by lazy {
        ViewModelProvider(this,ViewModelProvider.NewInstanceFactory()).get(StudyPeriodViewModel::class.java)
    }

    private val addCoursewareMemTimeModel by lazy {
        ViewModelProvider(this,ViewModelProvider.NewInstanceFactory()).get(AddCoursewareMemTimeViewModel::class.java)
    }
    private val courseBaseModel by lazy {
        ViewModelProvider(this,ViewModelProvider.NewInstanceFactory()).get(CourseBaseModel::class.java)
    }
    private val orgstudentInfoModel by lazy {
        ViewModelProvider(this,ViewModelProvider.NewInstanceFactory()).get(OrgstudentInfoModel::class.java)
    }
    private val lessonArticleModel by lazy {
        ViewModelProvider(this,ViewModelProvider.NewInstanceFactory()).get(LessonArticleContentViewMode::class.java)
    }
    /**
     * performClockIn sends it as the clock point time; a player dot hit or the heartbeat's
     * computed next minute sets it.
     */
    private var hotspotTime=-1L//打点热点时间

    /**
     * Latest lifecycle callback seen; checkWindowResize relaunches only when this is ON_PAUSE.
     */
    private var lastLifecycleEvent: Lifecycle.Event = Lifecycle.Event.ON_CREATE

    // 小窗模式下延后到退出小窗时处理：-1 无, 1 打卡, 2 学习时限, 3 重新登录
    private var pendingAction: Int = -1

    /**
     * Handles each successful study-timing reply. It first updates studyProgress. A time-limit
     * flag then takes priority: the video pauses and the dialog opens at once, or waits as
     * pendingAction 2 in the tiny screen. Otherwise a non-blank clock-in id pauses the video and
     * either schedules the clock-in dialog or, in the tiny screen, stores the prompt through
     * setupTinyClockIn for later.
     */
    private fun onTimingData(bean: StudyTimingResponseBean?) {
        bean ?: return
        val data = bean.data ?: return
        data.validProgress
        val progressStr = data.videoProgress
        if (progressStr != null) {
            // Negative progress is clamped: "-5" gives 0, while "120" gives 120 seconds.
            val value = progressStr.toInt()
            studyProgress = if (value < 0) 0 else value
        }

        LogUtils2.e(logTag,"timeClockIn---000---$studyProgress")
        if (data.showTimeLimitFlag) {
            videoView.pause()
            if (videoView.screen != Jzvd.SCREEN_TINY) {
                showTimeLimitDialog()
            } else {
                pendingAction = 2
            }
        } else {
            val id = data.id
            if (!(id == null || id.isBlank())) {
                clockInId = data.id
                val clockInBean = data.clockInBean
                videoView.pause()
                // No dialog can show over the tiny player, so the prompt is saved and replayed
                // when picture-in-picture ends.
                if (videoView.screen == Jzvd.SCREEN_TINY) {
                    setupTinyClockIn(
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
                    // Passing this activity as host lets ClockInUtils store the dialog through
                    // setClockInDialog.
                    ClockInUtils.getInstance(this).scheduleClockInDialog(
                        clockInBean.getmClockInRule(),
                        clockInBean.getmClockInType(),
                        data.imageCode,
                        data.id,
                        clockInBean.getmClockInCountDown(),
                        true,
                        this
                    )
                }
            }

        }
    }

    /**
     * Run 500 ms after leaving picture-in-picture when pendingAction was 2.
     */
    private fun pauseAndShowTimeLimitDialog() {
        videoView.pause()
        showTimeLimitDialog()
    }

    /**
     * Handles the timing model's error reply. Playback and the heartbeat stop even when the result
     * code is missing. With a code, restrictionMessage is cleared so a postponed pauseAndRelogin
     * shows the plain login dialog, not the restriction dialog.
     */
    private fun onReloginEvent(e: ApiResponse?) {
        e ?: return

        videoView.pause()
        CountdownTimer.stop()

        val code = e.resultCode ?: return
        val intValue = code.toInt()
        resultCode = intValue
        restrictionMessage = null
        if (videoView.screen == Jzvd.SCREEN_TINY) {
            pendingAction = 3
            videoView.showTinyReloginTips(intValue)
        } else {
            LoginDialogHelper.INSTANCE.showLoginDialog(this, intValue)
        }
    }

    /**
     * Only result code 3005 is acted on; any other code, or a null bean or code, is ignored. In
     * the tiny screen the code and message are kept as pendingAction 3. In full view the
     * restriction dialog opens only when a message is present.
     */
    private fun onTimeRestricted(bean: StudyTimingResponseBean?) {
        bean ?: return
        val code = bean.resultCode ?: return
        val resultCode = code.toInt()
        if (resultCode == 3005) {
            videoView.pause()
            CountdownTimer.stop()

            val message = bean.message
            if (videoView.screen == Jzvd.SCREEN_TINY) {
                pendingAction = 3
                this.resultCode = resultCode
                restrictionMessage = message
                videoView.showTinyRestrictionTips(message)
            } else {
                if (message != null) {
                    LoginDialogHelper.INSTANCE.showRestrictionDialog(this, resultCode, message)
                }
            }
        }
    }

    /**
     * Fills the article header views and chooses between the HTML body, the PDF and neither.
     */
    private fun showArticle(bean: LessonArticleContentBean){
        val title: String? = bean.title
        val newstime: Int = bean.newstime
        val befrom: String? = bean.befrom//来源
        val writer: String? = bean.writer
        val newstext: String? = bean.newstext
        val files: String? = bean.files
        findViewById<TextView>(R.id.tv_content_title).text=title
        findViewById<TextView>(R.id.tv_content_time).let {
             // newstime is widened to Long before CommonUtils.formatTime formats it.
             it.text=CommonUtils.formatTime(newstime.toLong())
             it.visibility=View.VISIBLE
        }
        findViewById<TextView>(R.id.tv_content_befrom).let {
            // The source field is HTML, so Html.fromHtml renders it; an empty or null source hides
            // the view.
            it.text=if (befrom.isNullOrEmpty()) "" else Html.fromHtml(befrom)
            it.visibility=if (befrom.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        findViewById<TextView>(R.id.tv_content_name).let {
            it.text=if (writer.isNullOrEmpty()) "" else {
                "作者"+writer
            }
            it.visibility=if (writer.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        // Stripped text decides only whether the body is empty. The WebView still loads the
        // original markup. A body that is empty or only &nbsp; falls back to the PDF, and with no
        // files both views are hidden.
        val newstextString: String = CommonUtils.stripHtml(newstext)
        val content=newstextString.replace("&nbsp;"," ").trim()
        if(content.isNotEmpty()){
            findViewById<WebView>(R.id.wb_content).apply {
                loadDataWithBaseURL(null, newstext, "text/html", "utf-8", null)
            }

            findViewById<WebView>(R.id.wb_content).visibility=View.VISIBLE
            findViewById<RelativeLayout>(R.id.remote_pdf_root).visibility=View.GONE
        }else{
            if(files.isNullOrEmpty()){
                findViewById<WebView>(R.id.wb_content).visibility=View.GONE
                findViewById<RelativeLayout>(R.id.remote_pdf_root).visibility=View.GONE
            }else{
                findViewById<WebView>(R.id.wb_content).visibility=View.GONE
                findViewById<RelativeLayout>(R.id.remote_pdf_root).visibility=View.VISIBLE
                // The WebView stays hidden while the PDF downloads; onSuccess or onFailure in this
                // activity finishes the job.
                loadPdf(files)
            }
        }

    }

     /**
      * Player dot callback; only the hit time is kept, for the next performClockIn.
      */
     private fun onHotspotTick(seekBar: DotSeekBar?, hitTime: Long, dataSource: JZDataSource?) {
         LogUtils2.e("ScreenPlayerActivity", "onHotspot: $hitTime")
         hotspotTime=hitTime
     }

    /**
     * Flag 0 switches the check off. Any other flag turns it on only while the lesson is
     * unfinished. progress.toInt() truncates, so 0.99 becomes 0 and the check stays on, while 1.0
     * becomes 1 and turns it off.
     */
    private fun setFastForwardFlagFor(flag: Int) {
        when (flag) {
            0 -> videoView.setFastForwardFlag(0)
            else -> if (progress.toInt() >= 1) {
                videoView.setFastForwardFlag(0)
            } else {
                videoView.setFastForwardFlag(1)
            }
        }
    }

    /**
     * Called by the player's study time keeper. It restarts the heartbeat when the CountdownTimer
     * is not running, then sends a timing request built from the map in the data source's first
     * object. againstProgress is in milliseconds: 93500 is sent as 93 seconds and also passed raw.
     */
    private fun onTimeKeep(dataSource: JZDataSource, againstProgress: Long, keepFlag: Boolean) {
         LogUtils2.e(logTag, "onTimeKeep: -----")
         val checkLoginUrl = UrlConfig.getInstance().getCheckLoginStatusUrl(this)
         val studyProgressUrl = UrlConfig.getInstance().getCourseStudyProgressUrl(this)
         timeKeepFlag=keepFlag
         if(!CountdownTimer.isRunning()){
             doHeartBeat()
         }

        val dataSourceObj=dataSource.objects[0]
        // The keys read here are the ones playLesson puts in foodParams; the casts need those
        // value types, String for the ids and Int for timeLimit and clockInRule.
        if(dataSourceObj is MutableMap<*, *>){
            timingModel.requestStudyTiming(checkLoginUrl,
                studyProgressUrl,
                dataSourceObj["courseId"] as String,dataSourceObj["itemId"] as String,
                dataSourceObj["segId"] as String,dataSourceObj["videoId"] as String,
                keepFlag,
                againstProgress/1000,
                dataSourceObj["projectId"] as String,
                dataSourceObj["timeLimit"] as Int,
                TimingViewModel.getStudyEvent(),
                againstProgress,
                dataSourceObj["clockInRule"] as Int
            )
        }
     }

    /**
     * Stops any running CountdownTimer before starting a new one, so repeated calls never leave
     * two timers. The first callback reports a heartbeat event with the last known duration when
     * the player state is 5, 6 or 7. The third callback either sends a study-timing request or
     * starts a clock-in.
     */
    fun doHeartBeat(){
        CountdownTimer.stop()
        CountdownTimer.start(this, {
            LogUtils2.e(logTag, "countDownlite111: -----currentVideoState----$currentVideoState")
            when (currentVideoState) {
                5, 6 -> {
                    val event = buildPlayEvent(currentVideoState, playbackDuration)
                    event.setEventType("heartbeat")
                    event.setEventAction(null)
                    VideoEventReporter.instance.report(event)
                }
                7 -> {
                    val event = buildPlayEvent(currentVideoState, playbackDuration)
                    event.setEventType("heartbeat")
                    event.setEventAction(null)
                    VideoEventReporter.instance.report(event)
                }
            }
        }, {
        }, {
            LogUtils2.e(logTag, "timeClockIn----------:$studyProgress")
            LogUtils2.e(logTag, "clockList----------:$clockTimes")
            // 下一分钟没有打卡点时为 true
            val isClockIn = clockTimes?.none { it / 60 == (studyProgress + 60) / 60 } ?: true
            LogUtils2.e(logTag, "isClockIn----------$isClockIn")
            if (isClockIn) {
                showTimingTimeFor(TimingViewModel.getStudyEvent())
            } else {
                hotspotTime = (studyProgress + 60).toLong()
                performClockIn()
            }
        })
    }

    /**
     * Called through videoView.post from onCreate, after the first layout, so the decor width is
     * real.
     */
    private fun recordWindowWidth() {
        windowWidth = window.decorView.width
    }

    /**
     * Same measurement as recordWindowWidth, taken when onNewIntent reuses this screen.
     */
    private fun refreshWindowWidth() {
        windowWidth = window.decorView.width
    }
    /**
     * Runs after picture-in-picture ends. If the decor width changed while the last lifecycle
     * event is ON_PAUSE, the screen finishes and relaunches with the same course, type and source
     * so the layout is rebuilt for the new width.
     */
    private fun checkWindowResize() {
        if (windowWidth != window.decorView.width && lastLifecycleEvent == Lifecycle.Event.ON_PAUSE) {
            finish()
            course?.let {
                launch(this, type, source, it)
            }
        }
    }


    /**
     * Checks data.time, in milliseconds, against the device clock. The study-period dialog opens
     * when it is more than 60 s ahead or more than 5 min behind. Otherwise, or when time is null,
     * the video starts. Example: 90 s ahead opens the dialog, while 3 min behind starts the video.
     */
    private fun onStudyPeriod(bean: StudyPeriodResponseBean?) {
        bean ?: return


        val timestamp=System.currentTimeMillis()
        bean.data.time?.let {
            if(it>timestamp){
                if(it-timestamp>60*1000L){
                    showStudyPeriodDialog()
                    return
                }
            }else{
                if(it<timestamp && timestamp-it>5*60*1000L){
                    showStudyPeriodDialog()
                    return
                }
            }
        }
        videoView.startVideo()
    }

    /**
     * A failed study-period request still starts playback.
     */
    private fun onStudyPeriodError(e: ApiResponse?) {
        e ?: return

        videoView.startVideo()
    }

    /**
     * Builds the watermark marquee as name-id-date, using today's date in yyyy-MM-dd and the
     * default locale; nothing shows when student is null.
     */
    private fun onOrgstudentInfo(bean: OrgstudentInfoBean?) {
        bean ?: return

        bean.data?.let {
            val student = it.student
            if (student != null) {
                val c = Calendar.getInstance()
                val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                val createTime = dateFormat.format(c.time)
                videoView.showMarquee(student.name + "-" + student.id + "-" + createTime)
            }
        }
    }

    /**
     * Shows the article container only after showArticle has filled it.
     */
    private fun onLessonArticle(bean: LessonArticleContentBean?) {
        bean ?: return

         showArticle(bean)
         findViewById<LinearLayout>(R.id.ll_lesson_article).visibility = View.VISIBLE
    }

    /**
     * Requests student info only when watermarkState is 1, passing an empty org id when none is
     * set. The course keywords, or an empty string, are stored and posted as event 58.
     */
    private fun onCourseBase(bean: CourseBaseResponseBean?) {
        bean ?: return

        bean.data?.let {
            val course = it.course
            if (course != null) {
                if (course.watermarkState == 1) {
                    orgstudentInfoModel.requestOrgstudentInfo(
                        UrlConfig.getInstance().getOrgStudentInfoUrl(this),
                        course.orgId ?: "")
                }
                keywords = course.keywords ?: ""
                EventBusUtils.postEvent(EventMessage(58, keywords))
            }
        }
    }
    private fun onCourseBaseError(message: String?) {
        // no-op
    }

    private fun onOrgstudentError(message: String?) {
        // no-op
    }

    private fun onLessonArticleError(message: String?) {
        // no-op
    }

    /**
     * Run 1000 ms after picture-in-picture ends when pendingAction was 3, using the code and
     * message saved while in the tiny screen.
     */
    private fun pauseAndRelogin() {
        videoView.pause()
        val message = restrictionMessage
        if (message != null) {
            LoginDialogHelper.INSTANCE.showRestrictionDialog(this, resultCode, message)
            return
        }
        LoginDialogHelper.INSTANCE.showLoginDialog(this,resultCode)
    }

    /**
     * Loads the project params for this course. onClockInConfig copies the clock-in settings and
     * derives dialogType. onSuccess sets AI permission, the error text, the time limit, the
     * fast-forward check and the speed options.
     */
    private fun loadClockInState() {
        ClockInUtils.getInstance(this).requestProjectParams(
            User.getInstance().getProjectID(this),
            courseId,
            object : ClockInUtils.ProjectParamsCallback {
                override fun onClockInConfig(clockInBean: ClockInBean) {
                    videosClockMap = clockInBean.videosClockMap
                    clockIn = clockInBean.getmClockIn()
                    clockInRule = clockInBean.getmClockInRule()
                    clockInType = clockInBean.getmClockInType()
                    forceClock = clockInBean.getmForceClock()
                    clockInCountDown = clockInBean.getmClockInCountDown()
                    // 根据打卡规则和打卡类型确定弹窗类型
                    if (clockInRule == 0) {
                        when (clockInType) {
                            0 -> dialogType = 1
                            1 -> dialogType = 3
                            2 -> dialogType = 5
                            3 -> dialogType = 7
                        }
                    } else {
                        when (clockInType) {
                            0 -> dialogType = 2
                            1 -> dialogType = 4
                            2 -> dialogType = 6
                            3 -> dialogType = 8
                            else -> dialogType = 9
                        }
                    }
                }
                override fun onSuccess(response: String?) {

                    val projectParamsBean = JsonParser.fromJson(response, ProjectParamsResponseBean::class.java)
                    if (projectParamsBean.isSuccess) {
                        // aiPermitted lives in the companion and gates defaultClick and menu event
                        // 38; on failure those show videoErrorText instead of playing.
                        aiPermitted = true
                    }else{
                        videoErrorText=projectParamsBean.message
                    }
                    timeLimitType = projectParamsBean.data.timeLimitType
                    timeLimit = projectParamsBean.data.timeLimit

                    fastForwardFlag = projectParamsBean.data.isFastForward
                    val videoSpeedPlay=projectParamsBean.data.videoSpeedPlay
                    val videoSpeedItems=projectParamsBean.data.videoSpeedItems ?: ""
                    val characteristic=projectParamsBean.data.characteristic ?: ""
                    setFastForwardFlagFor(fastForwardFlag)
                    videoView.setVideoSpeedPlay(videoSpeedPlay, videoSpeedItems)
                    // With the fast-forward check on, the not-completed tip appears as soon as the
                    // params arrive.
                    if(fastForwardFlag==1){
                        showNotCompletedSnackbar()
                    }


                    UpdateUserInfoUtils.getInstance().uploadUserInfoForProject(this@ProjectCourseStudyActivity,characteristic,User.getInstance().getProjectID(this@ProjectCourseStudyActivity).toString(),
                        course?.name ?: "")

                }

                override fun onFailure(statusCode: Int, headers: Array<Header>, bytes: ByteArray, throwable: Throwable) {
                    try {
                        if (isFinishing || isDestroyed) {
                            return
                        }
                    } catch (e: Exception) {
                        hideLoading()
                        e.printStackTrace()
                    }
                }
            }
        )
    }

    /**
     * Replaces any open custom dialog with one that cannot be dismissed by an outside touch.
     * Refresh retries performClockIn, and close finishes the screen.
     */
    private fun showCheckInFailedDialog() {
        customDialog?.dismiss()
        builder = CustomBVideoDialog.VideoDialogBuilder(this)
        builder.setTitle(getString(R.string.check_in_failed))
        builder.setPositiveButton(getString(R.string.refresh)) { dialog, _ ->
            dialog.dismiss()
            performClockIn()
        }
        builder.setNegativeButton(getString(R.string.close_page)) { dialog, _ ->
            dialog.dismiss()
            finish()
        }
        customDialog = builder.create(0)
        customDialog?.setCanceledOnTouchOutside(false)
        customDialog?.show()
    }

    /**
     * These fields are static, so every instance shares them. onCreate resets aiPermitted, and
     * aiLessonMenuListResponseData must be assigned by playLesson or event 22 before anything
     * reads it.
     */
    companion object{

        lateinit var aiLessonMenuListResponseData:LessonMenuListResponseData
        var aiPermitted=false
        var videoErrorText="视频播放错误"

        /**
         * Static wrappers that let code outside this class switch the AI tab, read the tip bar or
         * show it.
         */
        @JvmStatic
        fun selectTab(activity: ProjectCourseStudyActivity, index: Int) = activity.setAiPermittedTabs(index)

        @JvmStatic
        fun getSnackbar(activity: ProjectCourseStudyActivity) = activity.snackbar

        @JvmStatic
        fun showSnackbarForActivity(activity: ProjectCourseStudyActivity) = activity.showNotCompletedSnackbar()

        /**
         * Builds the Intent with the three extras that onCreate and onNewIntent read back.
         */
        @JvmStatic
        fun launch(context: Context, type: String, source: Int?, requiredElectiveCourse: RequiredElectiveCourse){
            val i=Intent(context,ProjectCourseStudyActivity::class.java)
            i.putExtra("requiredElectiveClicked",requiredElectiveCourse)
            i.putExtra("type",type)
            i.putExtra("source",source)
            context.startActivity(i)
        }
    }

    /**
     * Closes the previous adapter before creating a new RemotePDFViewPager. That pager downloads
     * the file and reports to this activity through onSuccess or onFailure. The fixed id is set
     * before showPdfView adds the pager to the layout.
     */
    private fun loadPdf(url: String){
        (pdfViewPager?.adapter as? PDFPagerAdapter)?.close()
        pdfViewPager = RemotePDFViewPager(this,url,this)
        pdfViewPager!!.id= R.id.pdfViewPager
    }

    private var customDialog: CustomBVideoDialog? = null
    private lateinit var builder: CustomBVideoDialog.VideoDialogBuilder

    /**
     * Clock point lists keyed by video id, from the clock-in config.
     */
    private var videosClockMap:Map<String,List<Int>>?=null
    //是否启用快进检测
    private var fastForwardFlag=-1

    var keywords: String? = null
    /**
     * An empty or null map leaves clockTimes unchanged; a video id missing from the map gives
     * null.
     */
    private fun loadClockList(videoId:String){
        if(videosClockMap.isNullOrEmpty()){
            return
        }
        clockTimes=videosClockMap!![videoId]
        LogUtils2.e(logTag,"---clockList---$clockTimes")
     }

    /**
     * Index 0 highlights the first AI tab; any other index highlights the second and dims the
     * first.
     */
    private fun setAiPermittedTabs(index: Int) {
        if(index==0){
            findViewById<TextView>(R.id.tv_yixue).setTextColor(resources.getColor(R.color.blue_3b70ff))
            findViewById<TextView>(R.id.tv_yixue).background=resources.getDrawable(R.drawable.bg_rect_round_solid_ffffff_4)
            findViewById<TextView>(R.id.tv_yixueleban).setTextColor(resources.getColor(R.color.black_33))
            findViewById<TextView>(R.id.tv_yixueleban).background=resources.getDrawable(R.drawable.bg_rect_round_solid_ebeef6_2)
        }else{
            findViewById<TextView>(R.id.tv_yixueleban).setTextColor(resources.getColor(R.color.blue_3b70ff))
            findViewById<TextView>(R.id.tv_yixueleban).background=resources.getDrawable(R.drawable.bg_rect_round_solid_ffffff_4)
            findViewById<TextView>(R.id.tv_yixue).setTextColor(resources.getColor(R.color.black_33))
            findViewById<TextView>(R.id.tv_yixue).background=resources.getDrawable(R.drawable.bg_rect_round_solid_ebeef6_2)
        }
    }

    /**
     * Sets up two AI pages on a NoScrollViewPager. Page changes restyle the tabs, and the tab
     * clicks in initListener set the current page.
     */
    private fun initAiFragments() {
        val data= ArrayList<Fragment>()
        data.add(CourseAiEasyLearnFragment.newInstance(CourseTypeKeys.TYPE_PROJECT_COURSE))
        data.add(CourseAiCompanionFragment.newInstance(CourseTypeKeys.TYPE_PROJECT_COURSE))
        findViewById<NoScrollViewPager>(R.id.vp_course_ai).adapter = FragmentListAdapter(supportFragmentManager, data)
        findViewById<NoScrollViewPager>(R.id.vp_course_ai).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                setAiPermittedTabs(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    /**
     * Clears the PDF root before adding the current pager, so only one pager is shown.
     */
    private fun showPdfView(){
        findViewById<RelativeLayout>(R.id.remote_pdf_root).removeAllViewsInLayout()
        findViewById<RelativeLayout>(R.id.remote_pdf_root).addView(pdfViewPager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Continue resumes playback unless a clock-in dialog is showing, so the clock-in keeps the
     * video paused.
     */
    private fun showTimeLimitDialog() {
        TimeLimitDialogHelper.showTimeLimitDialog(this, timeLimit, timeLimitType, object : TimeLimitDialogHelper.OnContinueListener {
            override fun onContinue() {
                // 打卡弹窗正在显示时不继续播放
                if (clockInDialog != null && clockInDialog!!.dialog != null) {
                    if (clockInDialog!!.dialog?.isShowing == true) {
                        return
                    }
                }
                Jzvd.goOnPlayOnResume()
            }
        })
    }

    /**
     * Continue starts the video and records the study time with the current epoch milliseconds.
     * courseId and videoId must already be set here.
     */
    private fun showStudyPeriodDialog() {
        StudyPeriodDialogHelper.showStudyPeriodDialog(this, object : StudyPeriodDialogHelper.OnContinueListener {
            override fun onContinue() {
                if (clockInDialog != null && clockInDialog!!.dialog != null) {
                    if (clockInDialog!!.dialog?.isShowing == true) {
                        return
                    }
                }
                videoView.startVideo()
                val userId = User.getInstance().getId(this@ProjectCourseStudyActivity)
                val studyTime=System.currentTimeMillis()
                addCoursewareMemTimeModel.requestAddCourseware(
                    UrlConfig.getInstance().getAddCoursewareMemTimeUrl(this@ProjectCourseStudyActivity),
                    userId, courseId!!,
                    videoId!!,
                    1, studyTime,
                    2
                )
            }
        })
    }

    /**
     * Does nothing when courseId is empty. State 0 (clock-in done) reports a signin end event and
     * sends the clock-end and study timing requests. State 1 (clock-in start) reports a signin
     * start and sends the clock-begin request. An empty clock id is sent as -1.
     */
    private fun reportTimingEvent(clockInState: Int, clockInId: String?) {
        if(!CommonUtils.isEmpty(courseId)){
            var courseIdLong=-1L
            try {
                courseIdLong=courseId!!.toLong()
            }catch (e:Exception){
                e.printStackTrace()
            }
            var clockId=-1L
            if(!CommonUtils.isEmpty(clockInId)){
                clockId=clockInId!!.toLong()
            }
            when(clockInState){
                0->{
                //打卡完成
                val event: VideoPlayEvent = buildPlayEvent(
                    Jzvd.STATE_PLAYING,videoView.duration)
                event.setEventType("signin")
                event.setEventAction("end")
                event.setActionTimeId(clockId)
                showTimingTimeFor(TimingViewModel.getClockEndEvent())
                showTimingTimeFor(TimingViewModel.getStudyEvent())
                VideoEventReporter.instance.report(event)
                LogUtils2.e("SensorsDataUtils", "----" + videoView.duration)
            }
                1->{
                LogUtils2.e("ProjectCourseStudyActivity", "onEvent:clockInState=$clockInState---clockInId=$clockInId")
                //开始打卡
                val event: VideoPlayEvent = buildPlayEvent(
                    Jzvd.STATE_PAUSE,videoView.duration)
                event.setEventType("signin")
                event.setEventAction("start")
                event.setActionTimeId(clockId)
                showTimingTimeFor(TimingViewModel.getClockBeginEvent())
                VideoEventReporter.instance.report(event)
            }
            }
        }
    }

    /**
     * Fixed list of fragments for the AI pager; getCount follows the list size.
     */
    class FragmentListAdapter(fm: FragmentManager, fragments: List<Fragment>):
        FragmentPagerAdapter(fm) {
        private val fragments: List<Fragment>

        init {
            this.fragments=fragments
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

    }

    private fun onAddCoursewareResult(dataResponse: ApiResponse?) {
        // no-op
    }

    private fun onAddCoursewareError(message: String?) {
        // no-op
    }

    /**
     * Marks pendingAction 1 and stamps the prompt with the current time, so the countdown shown
     * later is reduced by the time spent in the tiny screen. The tiny player only shows a tip.
     */
    private fun setupTinyClockIn(flag: Int, mClockInRule: Int, mClockInType: Int, imageCode: String?, id: String?, clockInCountDown: Int, spotCheckFlag: Boolean) {
        pendingAction = 1
        tinyClockIn = TinyClockInBean(flag, mClockInRule, mClockInType, imageCode, id, clockInCountDown, spotCheckFlag, System.currentTimeMillis())
        clockInState = 1
        clockInToken = id ?: ""
        videoView.showTinyClockInTips()
    }

    /**
     * Switches playback to a lesson. It records the lesson for the AI pages, reports a pause for
     * the previous video, copies the lesson's fields and sets the fast-forward rule. It then loads
     * the source with a parameter map and requests the study period. onStudyPeriod or
     * onStudyPeriodError actually starts the video.
     */
    private fun playLesson(lessonData: LessonMenuListResponseData) {
        val urls = lessonData.urls
        aiLessonMenuListResponseData = lessonData
        if(urls.isNullOrEmpty()){
            return
        }

        // Only the first URL is used. A lesson token is appended: "a.mp4" with token t becomes
        // "a.mp4?token=t", and "a.mp4?x=1" becomes "a.mp4?x=1&token=t".
        var videoUrl=urls[0]?.url
        if(!(videoUrl == null || videoUrl.isBlank())){
            val hasQuery = videoUrl.contains("?")
            val token = lessonData.token
            if (!(token == null || token.isBlank())) {
                videoUrl = if (hasQuery) {
                    "$videoUrl&token=$token"
                } else {
                    "$videoUrl?token=$token"
                }
            }

            lastVideoId = videoId
            if(!(lastVideoId == null || lastVideoId!!.isBlank())){
                // A pause report for the outgoing video is sent only when the player state is 3 or
                // 5.
                if (currentVideoState == 3 || currentVideoState == 5) {
                    val epEnd = buildPlayEvent(
                        Jzvd.STATE_PAUSE,
                        videoView.duration
                    )
                    epEnd.setVideoId(lastVideoId?.toLong() ?: 0L)
                    epEnd.setEventType("play")
                    epEnd.setEventAction("pause")
                    epEnd.setActionTimeId(null)
                    showTimingTimeFor(TimingViewModel.getStudyPauseEvent())
                    VideoEventReporter.instance.report(epEnd)
                }
            }
            videoId=lessonData.videoId
            videoDuration=lessonData.duration
            studyPercent=lessonData.studyProgress ?: 0
            courseType=lessonData.videoType ?: -1
            progress=lessonData.progress ?: 0.0

            //快进播放或非快进播放
            setFastForwardFlagFor(fastForwardFlag)
            // Studied seconds become milliseconds, so 120 gives 120000; a null value gives -1000.
            videoView.setFixProgressMaxMills((lessonData.studyProgress ?: -1) * 1000L)
            // The player is added as a lifecycle observer only once per screen, however many
            // lessons play.
            if (!lifecycleObserved) {
                lifecycle.addObserver(videoView)
                lifecycleObserved = true
            }

            // These keys and types are exactly what onTimeKeep and showTimingTimeFor cast back
            // from the data source's first object.
            val foodParams = LinkedHashMap<String, Any>()
            foodParams.put("courseId", courseId ?: "")
            foodParams.put("itemId", itemId)
            foodParams.put("segId", segId)
            foodParams.put("videoId", lessonData.videoId ?: "")
            foodParams.put("projectId", projectId)
            foodParams.put("timeLimit", timeLimit)
            foodParams.put("clockInRule", clockInRule)
            if (!videoUrl.isNullOrEmpty()) {
                // A finished lesson starts from the beginning. Otherwise playback resumes at the
                // studied seconds times 1000. videoType 0 is passed as 1 and any other type as 0.
                if (progress >= 1.0) {
                    videoView.setSource(videoUrl,lessonData.name, if(lessonData.videoType==0) 1 else 0 ,foodParams)
                } else {
                    videoView.setShowTimeSource(videoUrl,lessonData.name,(lessonData.studyProgress?:0)*1000L,if(lessonData.videoType==0) 1 else 0 ,foodParams)
                }
                videoId?.let {
                    loadClockList(it)
                }

                studyPeriodModel.requestStudyPeriod(UrlConfig.getInstance().getStudyPeriodUrl(this),User.getInstance().getProjectID(this))
            }
            timeKeepFlag = timeKeepFlag
        }else{
            CommonUtils.showToast(this, "无可播放视频")
        }
    }

    /**
     * Builds a play event with the current position in seconds, or the full duration when the
     * state is STATE_AUTO_COMPLETE. Blank ids become null, or -1 for course and video, and blank
     * durations become 0. The "pip"/"start" pair is only a default that callers overwrite.
     * Example: 65432 ms becomes 65.
     */
    private fun buildPlayEvent(state: Int,duration:Long): VideoPlayEvent {
        var playTime = videoView.currentPositionWhenPlaying
        if (state == Jzvd.STATE_AUTO_COMPLETE) {
            playTime = duration // 完成时用总时长
        }

        val projectIdValue = if (projectId.isNotBlank()) projectId.toLong() else null
        val segIdValue = if (segId.isNotBlank()) segId.toLong() else null
        val itemIdValue = if (itemId.isNotBlank()) itemId.toLong() else null
        val coId = if (!(courseId == null || courseId!!.isBlank())) courseId!!.toLong() else -1L
        val videoIdValue = if (!(videoId == null || videoId!!.isBlank())) videoId!!.toLong() else null
        val durationValue = if (!(videoDuration == null || videoDuration!!.isBlank())) videoDuration!!.toLong() else null
        val courseTimeValue = if (!(courseDuration == null || courseDuration!!.isBlank())) courseDuration!!.toLong() else null

        return VideoPlayEvent(
            "pip",
            "start",
            coId,
            "video",
            type,
            videoIdValue ?: -1L,
            playTime / 1000,
            null,
            projectIdValue,
            segIdValue,
            itemIdValue,
            durationValue ?: 0L,
            courseTimeValue ?: 0L,
            courseType
        )
    }

    /**
     * Sends a study-timing request for the given event name, using the ids in the current data
     * source, the position in seconds and milliseconds, and the player's finish flag.
     */
    fun showTimingTimeFor(study:String) {
         LogUtils2.e(logTag, "initTimingViewModel: -----currentVideoState----$currentVideoState")
         val checkLoginUrl = UrlConfig.getInstance().getCheckLoginStatusUrl(this)
         val studyProgressUrl = UrlConfig.getInstance().getCourseStudyProgressUrl(this)
         timeKeepFlag = timeKeepFlag

         val dataSourceObj = videoView.jzDataSource.objects[0]
         val currentPosition = videoView.currentPositionWhenPlaying
         val videoFinishFlag=videoView.getVideoFinishFlag()

         if (dataSourceObj is MutableMap<*, *>) {
                 timingModel.requestStudyTiming(
                     checkLoginUrl,
                     studyProgressUrl,
                     dataSourceObj["courseId"] as String,
                     dataSourceObj["itemId"] as String,
                     dataSourceObj["segId"] as String,
                     dataSourceObj["videoId"] as String,
                     videoFinishFlag,
                     currentPosition/1000,
                     dataSourceObj["projectId"] as String,
                     dataSourceObj["timeLimit"] as Int,
                     study,
                     currentPosition,
                     dataSourceObj["clockInRule"] as Int
                 )
        }
    }

    /**
     * Both this override and the synthetic videoView property used elsewhere resolve
     * R.id.videoView.
     */
    override fun getVideoView(): AGVideo {
        return findViewById(R.id.videoView)
    }

    override fun getClockInDialog(): BaseClockInDialogFragment? {
        return clockInDialog
    }

    override fun setClockInDialog(dialog: BaseClockInDialogFragment?) {
        clockInDialog = dialog
    }

    override fun backClick() {
        onBackPressed()
    }

    /**
     * Countdown ticks are forwarded as event 12, and onFinish posts event 13 with true.
     */
    override fun onTick(value: Int) {
        EventBus.getDefault().post(EventMessage(12, value))
    }

     /**
      * Connects the player callbacks to this activity and wires the AI panel buttons. singleClick
      * ignores repeat taps within 800 ms.
      */
     override fun initListener() {
         videoView.setJzVideoListener(this)
         videoView.setJzVideoStateListener(this)
         videoView.setOnTickDotListener { seekBar, hitTime, dataSource -> onHotspotTick(seekBar, hitTime, dataSource) }
         videoView.setStudyTimeKeeperListener { dataSource, againstProgress, keepFlag -> onTimeKeep(dataSource, againstProgress, keepFlag) }
         findViewById<ImageView>(R.id.img_ai).singleClick(800L) {
             findViewById<View>(R.id.cl_course_ai).visibility = View.VISIBLE
         }
         findViewById<ImageView>(R.id.img_ai_close).singleClick(800L) {
             findViewById<View>(R.id.cl_course_ai).visibility = View.GONE
         }
         findViewById<TextView>(R.id.tv_yixue).singleClick(800L) {
             findViewById<NoScrollViewPager>(R.id.vp_course_ai).currentItem = 0
         }
         findViewById<TextView>(R.id.tv_yixueleban).singleClick(800L) {
             findViewById<NoScrollViewPager>(R.id.vp_course_ai).currentItem = 1
         }
         findViewById<RelativeLayout>(R.id.rl_guanbi).singleClick(800L) {
             findViewById<View>(R.id.cl_course_ai).visibility = View.GONE
         }
     }


    /**
     * Submits a clock point at hotspotTime for the current course and video. In the tiny screen
     * the Alt call returns the prompt data to setupTinyClockIn, and failures only show a toast. In
     * full view ClockInUtils gets this activity as host, and failures block playback only when
     * forceClock is 1.
     */
    fun performClockIn() {
         LogUtils2.e(logTag, "clockIn----------------")
         if (videoView.screen == Jzvd.SCREEN_TINY) {
             ClockInUtils.getInstance(this).submitCourseClockInDotAlt(
                 "" + User.getInstance().getProjectID(this),
                 course!!.id,
                 videoId,
                 hotspotTime,
                 0,
                 clockInId,
                 clockInType,
                 clockInCountDown,
                 object : ClockInUtils.ClockInDotCallback {
                     override fun onFailure(
                         statusCode: Int,
                         headers: Array<Header>?,
                         response: ByteArray?,
                         e: Throwable?
                     ) {
                         CommonUtils.showToast(
                             this@ProjectCourseStudyActivity, getString(R.string.check_in_failed)
                         )
                     }

                     override fun onClockInDot(
                         flag: Int,
                         mClockInRule: Int,
                         mClockInType: Int,
                         imageCode: String?,
                         id: String?,
                         clockInCountDown: Int,
                         spotCheckFlag: Boolean
                     ) {
                         setupTinyClockIn(
                             flag,
                             mClockInRule,
                             mClockInType,
                             imageCode,
                             id,
                             clockInCountDown,
                             spotCheckFlag
                         )
                     }

                     override fun onNoClockInDot() {
                         CommonUtils.showToast(
                             this@ProjectCourseStudyActivity, getString(R.string.check_in_failed)
                         )
                     }
                 })
         } else {
             ClockInUtils.getInstance(this).submitCourseClockInDot(
                 "" + User.getInstance().getProjectID(this),
                 course!!.id,
                 videoId,
                 hotspotTime,
                 0,
                 clockInId,
                 clockInType,
                 clockInCountDown,
                 this,
                 object : ClockInUtils.ClockInCallback {
                     override fun onNoClockInDot() {
                         if (forceClock == 1) {
                             videoView.pause()
                             showCheckInFailedDialog()
                         }
                     }

                     override fun onClockInDot() {
                         TODO("Not yet implemented")
                     }

                     override fun onFailure() {
                         if (forceClock == 1) {
                             videoView.pause()
                             showCheckInFailedDialog()
                         }
                     }
                 })
         }
     }

    override fun onFinish() {
        EventBus.getDefault().post(EventMessage(13, true))
    }

     /**
      * Starts the lesson chosen by event 22 when the default play area is tapped. Without AI
      * permission only the error text is shown. With no selected lesson nothing happens. The
      * lesson's studyProgress must be non-null here.
      */
     override fun defaultClick() {
         if(!aiPermitted){
             CommonUtils.showToast(this, videoErrorText)
             return
         }
         val lesson = selectedLesson
         if(lesson!=null){
             videoView.setdefaultPlayFlView(true)
             videoView.visibility=View.VISIBLE
             EventBusUtils.postEvent(EventMessage(21,lessonPosition))
             course?.let {
                 courseClickVolumnModel.requestCourseClickVolumn(
                     UrlConfig.getInstance().getCourseHits1Url(this,it.id), 1, playMode
                 )
             }
             studyProgress = selectedLesson?.studyProgress!!
             LogUtils2.e(logTag, "timeClockIn---333---$studyProgress")
             menuPosition=lessonPosition
             playLesson(lesson)
         }
      }

     /**
      * The CountdownTimer gets the same factor as the player; onDestroy sets it back to 1.
      */
     override fun speedClick(speed: Float) {
         videoView.speedChange(speed)
         CountdownTimer.applySpeedFactor(speed)
         val dataSource = videoView.jzDataSource
     }

     override fun selectPartsClick() {

     }

     override fun experienceEnd() {

     }

     override fun throwingScreenClick() {

     }

     fun pauseAndExit() {
         videoView.pause()
         onBackPressed()
     }

     override fun onProgressUpdate(progress: Int, total: Int) {

     }

     /**
      * The scan starts at menuPosition + 1 and plays the first entry with type "3", transState "2"
      * and coursewareType 0. It runs only when that start is below size. Example: with 5
      * entries and menuPosition 3, next is 4, which is below 5, so the last entry is checked.
      */
     override fun nextClick(screen: Int) {
         if(menuList.isNullOrEmpty()){
             return
         }

         val lessonList=menuList
         var next=menuPosition+1
         if(next<lessonList!!.size){
             next=menuPosition+1
             for(i in next..lessonList.size-1){
                 val lessonMenuListResponseData=lessonList[i]
                 // Entries that fail these checks are skipped and the scan continues.
                 if(lessonMenuListResponseData.type=="3" && "2"==lessonMenuListResponseData.transState ){
                     if(lessonMenuListResponseData.coursewareType==0){
                         course?.let {
                             courseClickVolumnModel.requestCourseClickVolumn(
                                 UrlConfig.getInstance().getCourseHits1Url(this,it.id), 1, playMode
                             )
                         }
                         menuPosition =i
                         // Event 30 tells other views which menu index is now playing.
                         val event = EventMessage(30, i)
                         //把学习进度存下次播放视频使用
                         studyProgress = lessonMenuListResponseData.studyProgress!!
                         LogUtils2.e(logTag,"timeClockIn---222---$studyProgress")
                        // aiOpenState 0 hides the AI button; any other value shows it.
                        if (lessonMenuListResponseData.aiOpenState == 0) {
                            findViewById<ImageView>(R.id.img_ai).visibility=View.GONE
                        }else{
                            findViewById<ImageView>(R.id.img_ai).visibility=View.VISIBLE
                        }
                         EventBusUtils.postEvent(event)
                         playLesson(lessonMenuListResponseData)
                         return
                     }

                 }
             }
             CommonUtils.showToast(this,"没有可播放的视频了")
         }else{
             CommonUtils.showToast(this,"没有可播放的视频了")

         }


     }

     /**
      * Only portrait changes are handled. A clock-in dialog that is showing is dismissed and shown
      * again under a tag chosen by dialogType, so it is rebuilt for the new orientation.
      */
     override fun onConfigurationChanged(newConfig: Configuration) {
         super.onConfigurationChanged(newConfig)
         when (newConfig.orientation) {
             Configuration.ORIENTATION_PORTRAIT -> {
                 clockInDialog?.let { dialog ->
                    dialog.takeIf { it.dialog!=null && it.dialog!!.isShowing }?.let {it2->
                        it2.dismissAllowingStateLoss()
                         if (dialogType == 7 || dialogType == 8) {
                             it2.show(
                                 this@ProjectCourseStudyActivity.supportFragmentManager,
                                 "VerifyCodeClockInDialogFragment"
                             )
                         } else {
                             it2.show(
                                 this@ProjectCourseStudyActivity.supportFragmentManager,
                                 "GeneralClockInDialog"
                             )
                         }
                     }
                 }

             }
         }
     }

    /**
     * Copies the course ids into fields, then registers LiveData observers for every view model.
     * Observers bound to this activity deliver replies only while it is at least started. The
     * first timing request is sent with blank ids and only the login-status URL; the course-base
     * request comes last.
     */
    override fun initData() {
        projectId = User.getInstance().getProjectID(this).toString()
        course?.let {
            courseId = it.id
            courseName = it.name
            logoPath = it.logoPath
            segId = it.examinationContent.segmentId.toString()
            itemId = it.examinationContent.id.toString()
            courseDuration = it.duration
            courseCategory = it.type
        }
        playMode = if (source == 0) 1 else 3
        timingModel.getSuccessLiveData().observe(this) { onTimingData(it) }
        timingModel.getErrorMessageLiveData().observe(this) { onReloginEvent(it) }
        timingModel.getErrorLiveData().observe(this) { onTimeRestricted(it) }
        val checkLoginUrl = UrlConfig.getInstance().getCheckLoginStatusUrl(this)
        timingModel.requestStudyTiming(checkLoginUrl, "", "", "", "", "", false, -1L, "", -1, TimingViewModel.getStudyEvent(), -1L, clockInRule, false)
        studyPeriodModel.getStudyPeriod.observe(this) { onStudyPeriod(it) }
        studyPeriodModel.getStudyPeriodResult.observe(this) { onStudyPeriodError(it) }
        addCoursewareMemTimeModel.responseLiveData.observe(this) { onAddCoursewareResult(it) }
        addCoursewareMemTimeModel.messageLiveData.observe(this) { onAddCoursewareError(it) }
        courseBaseModel.resultFlow.observe(this) { onCourseBase(it) }
        courseBaseModel.errorMessageFlow.observe(this) { onCourseBaseError(it) }
        orgstudentInfoModel.result.observe(this) { onOrgstudentInfo(it) }
        orgstudentInfoModel.message.observe(this) { onOrgstudentError(it) }
        lessonArticleModel.getContent.observe(this) { onLessonArticle(it) }
        lessonArticleModel.getErrorMessage.observe(this) { onLessonArticleError(it) }
        courseBaseModel.requestCourseBase(UrlConfig.getInstance().getCourseBaseUrl(this, courseId))
    }

    /**
     * Closes other activities by class name, shows the course logo, starts loading the clock-in
     * params and builds the three detail pages. offscreenPageLimit 3 keeps all three pages alive
     * while switching. The player starts with dots hidden and the tiny screen allowed.
     */
    override fun initView() {
        lifecycleObserved = false
        CommonUtils.closeOtherActivities(ProjectCourseStudyActivity::class.java.name)
        videoView.defaultPlayFl.visibility = View.VISIBLE
        if (courseCategory == 1) {
            videoView.setdefaultStartView(true)
        }
        ImageLoader.getInstance().loadImage(this, logoPath, videoView.ivDefault, 0)
        // ClockInUtils follows this activity's lifecycle through the adapter.
        lifecycle.addObserver(FullLifecycleObserverAdapter(this, ClockInUtils.getInstance(this)))
        loadClockInState()
        val fragments = ArrayList<Fragment>()
        fragments.add(FragmentCourseMenu.newProjectInstance(courseId, segId, false))
        fragments.add(CourseDescFragment.newProjectCourseInstance(courseId, segId))
        fragments.add(FragmentLessonArticle.newInstance(courseId, courseName, keywords))
        val adapter = CourseDetailAdapter(supportFragmentManager, fragments, this, 68)
        findViewById<ViewPager>(R.id.vp).adapter = adapter
        findViewById<ViewPager>(R.id.vp).offscreenPageLimit = 3
        findViewById<SlidingTabLayout>(R.id.slTab).setViewPager(findViewById<ViewPager>(R.id.vp))
        videoView.showDots(false)
        videoView.setTinyEnable(true)
        initAiFragments()
    }

    /**
     * Download finished: hides the progress bar, builds the page adapter from the file name taken
     * from the URL and puts the pager in the layout.
     */
    override fun onSuccess(url: String?, path: String?) {
        findViewById<ProgressBar>(R.id.pb_bar).visibility=View.GONE
        var fileName=FileUtil.extractFileNameFromURL(url)


        var adapter=PDFPagerAdapter(this,fileName)
        pdfViewPager?.adapter=adapter
        showPdfView()
    }

    override fun onFailure(e: Exception?) {
        findViewById<ProgressBar>(R.id.pb_bar).visibility=View.GONE
        CommonUtils.showToast(this,getString(R.string.doc_loading_error))
    }

    /**
     * Resets the shared aiPermitted flag, so a previous screen's permission is not reused, and
     * reads the three extras. The "type" extra must be present. The window width is measured in a
     * post so the decor view has been laid out.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        aiPermitted=false
        course = intent.getParcelableExtra<RequiredElectiveCourse>("requiredElectiveClicked")
        type=intent.getStringExtra("type")!!
        source=intent.getIntExtra("source", -1)
        setContentView(R.layout.activity_project_course_study)

        LogUtils2.e(logTag,"onCreate")

        clockInDialog?.dismiss()

        videoView.post {
            recordWindowWidth()
        }
        lastLifecycleEvent = Lifecycle.Event.ON_CREATE
    }

    /**
     * A null course or examination content closes the screen. The same course, segment and item
     * keeps the current screen and only refreshes its state. Any other course sends an end report
     * if the player has started, releases all videos, finishes and relaunches with the new extras.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtils2.e(logTag, "onNewIntent")
        val newCourse = intent?.getParcelableExtra<RequiredElectiveCourse>("requiredElectiveClicked")
        var newSource = -1
        if (intent != null) {
            newSource = intent.getIntExtra("source", -1)
        }
        val examinationContent = newCourse?.examinationContent
        if (newCourse == null) {
            finish()
            return
        }
        if (examinationContent == null) {
            finish()
            return
        }
        // 同一课程同一环节只刷新状态
        if (courseId == newCourse.id && segId == examinationContent.segmentId.toString()
            && itemId == examinationContent.id.toString()) {
            clockInDialog?.dismiss()
            videoView.post {
                refreshWindowWidth()
            }
            lastLifecycleEvent = Lifecycle.Event.ON_CREATE
            return
        }
        if (videoView.state > 0) {
            val epEnd = buildPlayEvent(Jzvd.STATE_PAUSE, videoView.duration)
            epEnd.setEventType("play")
            epEnd.setEventAction("end")
            epEnd.setActionTimeId(null)
            showTimingTimeFor(TimingViewModel.getStudyEndEvent())
            VideoEventReporter.instance.report(epEnd)
        }
        Jzvd.releaseAllVideos()
        finish()
        launch(this, type, newSource, newCourse)
    }

    /**
     * Shows the not-completed tip with duration -2 and a dismiss-forever action. The bar is kept
     * in snackbar for gotoNormalScreen.
     */
    private fun showNotCompletedSnackbar() {
        val view = findViewById<LinearLayout>(R.id.clMain)
        val bar = TipSnackbar.make(view, -2)

        bar.setText(getString(R.string.not_completed_learning))

        bar.setAction("不再提示",resources.getColor(R.color.color_3b70ff)) {
            bar.dismiss()
            showSnackbarForActivity = false
        }

        bar.show()
        showSnackbarForActivity = true
        snackbar = bar
    }

    /**
     * The tip bar is hidden in full screen; gotoNormalScreen brings it back if still wanted.
     */
    override fun gotoFullscreen() {
        snackbar?.dismiss()
    }

     override fun gotoNormalScreen() {
         // The tip returns only while the user has not dismissed it and the fast-forward check is
         // on.
         if (showSnackbarForActivity && fastForwardFlag == 1) {
             if(snackbar==null){
                 showNotCompletedSnackbar()
             }else{
                 snackbar?.show()

             }
         }
     }
    override fun onTopResumedActivityChanged(isTopResumedActivity: Boolean) {
        super.onTopResumedActivityChanged(isTopResumedActivity)
        LogUtils2.e(logTag,"onTopResumedActivityChanged")
    }
    /**
     * Entering picture-in-picture stretches the player to the whole window and hides the tabs and
     * pages. Leaving restores a 214 dp tall player, checks for a width change after layout and
     * replays any pending prompt after a short delay.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration?
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        LogUtils2.e(logTag,"isInPictureInPictureMode: $isInPictureInPictureMode")
        snackbar?.dismiss()
        inPipMode=isInPictureInPictureMode
        videoView.onPictureInPictureModeChanged(isInPictureInPictureMode,newConfig)
        if(isInPictureInPictureMode){
            if(videoView.layoutParams is ConstraintLayout.LayoutParams){
                val params= (videoView.layoutParams as ConstraintLayout.LayoutParams).apply vp@{
                    leftToLeft=ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop=ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom=ConstraintLayout.LayoutParams.PARENT_ID
                    rightToRight=ConstraintLayout.LayoutParams.PARENT_ID
                    width=ConstraintLayout.LayoutParams.MATCH_PARENT
                    height=ConstraintLayout.LayoutParams.MATCH_PARENT

                }
                videoView.layoutParams=params

            }
            //隐藏切换view
            findViewById<SlidingTabLayout>(R.id.slTab).visibility=View.GONE
            findViewById<View>(R.id.viewLine).visibility=View.GONE
            findViewById<ViewPager>(R.id.vp).visibility=View.GONE

        }else{
            if(videoView.layoutParams is ConstraintLayout.LayoutParams){
                val params= (videoView.layoutParams as ConstraintLayout.LayoutParams).apply vp@{
                    leftToLeft=ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom=ConstraintLayout.LayoutParams.UNSET
                    topToTop=ConstraintLayout.LayoutParams.PARENT_ID
                    rightToRight=ConstraintLayout.LayoutParams.PARENT_ID
                    width=ConstraintLayout.LayoutParams.MATCH_PARENT
                    height=resources.getDimensionPixelSize(R.dimen.dp_214)

                }
                videoView.layoutParams=params
            }
            // 宽度变化检测在 View 布局完成后进行
            videoView.post {
                checkWindowResize()
            }
            //显示切换view
            findViewById<SlidingTabLayout>(R.id.slTab).visibility=View.VISIBLE
            findViewById<View>(R.id.viewLine).visibility=View.VISIBLE
            findViewById<ViewPager>(R.id.vp).visibility=View.VISIBLE

            // 退出小窗口时，根据 pendingAction 处理后续逻辑
            when (pendingAction) {
                // The clock-in countdown is reduced by the seconds spent away plus one. With a
                // countdown of 30 and 12.4 s elapsed, 12400/1000 = 12, plus 1 is 13, so the dialog
                // opens with 17.
                1 -> {
                    LogUtils2.e("onPictureInPictureModeChanged", "clockin:")
                    val clockInBean = tinyClockIn
                    if (clockInBean != null) {
                        videoView.postDelayed({
                            videoView.pause()
                            ClockInUtils.getInstance(this).scheduleClockInDialog(
                                clockInBean.mClockInRule,
                                clockInBean.mClockInType,
                                clockInBean.imageCode,
                                clockInBean.id,
                                (clockInBean.clockInCountDown - ((System.currentTimeMillis() - clockInBean.originTimeMills) / 1000 + 1L)).toInt(),
                                clockInBean.spotCheckFlag,
                                this
                            )
                        }, 500)
                    }
                    // pendingAction is cleared right away, while the prompt runs only after the
                    // posted delay.
                    pendingAction = -1
                }
                2 -> {
                    videoView.postDelayed({
                        pauseAndShowTimeLimitDialog()
                    }, 500)
                    pendingAction = -1
                }
                3 -> {
                    videoView.postDelayed({
                        pauseAndRelogin()
                    }, 1000)
                    pendingAction = -1
                }
            }
        }
    }

    /**
     * When the screen becomes visible again while playing, the heartbeat restarts; onStop stops
     * it.
     */
    override fun onStart() {
        super.onStart()
        lastLifecycleEvent = Lifecycle.Event.ON_START
        if(currentVideoState==Jzvd.STATE_PLAYING){
            CountdownTimer.stop()
            doHeartBeat()
        }
    }

    override fun onResume() {
        super.onResume()
        LogUtils2.e(logTag,"onResume:")
        lastLifecycleEvent = Lifecycle.Event.ON_RESUME
    }

    override fun onPause() {
        super.onPause()
        LogUtils2.e(logTag,"onPause:")
        lastLifecycleEvent = Lifecycle.Event.ON_PAUSE
    }

    /**
     * The heartbeat never runs while the screen is stopped, including in picture-in-picture.
     */
    override fun onStop() {
        super.onStop()
        LogUtils2.e(logTag,"onStop:")
        lastLifecycleEvent = Lifecycle.Event.ON_STOP
        CountdownTimer.stop()
        if(inPipMode && !isFinishing && !isDestroyed){

        }
    }

    /**
     * Detaches the pager adapter, closes the PDF adapter, releases the player only if it was added
     * as an observer, and resets the countdown speed factor.
     */
    override fun onDestroy() {
        super.onDestroy()
        LogUtils2.e(logTag,"onDestroy:")
        lastLifecycleEvent = Lifecycle.Event.ON_DESTROY
        findViewById<ViewPager>(R.id.vp).adapter=null
        (pdfViewPager?.adapter as? PDFPagerAdapter)?.close()
        if (lifecycleObserved){
            videoView.release()
        }
        lifecycle.removeObserver(videoView)
        CountdownTimer.applySpeedFactor(1f)
    }

    /**
     * When the player uses the back press itself, nothing else happens. Otherwise a started player
     * sends an end report and all videos are released. On API 29 the screen closes with
     * finishAfterTransition instead of the default back handling.
     */
    override fun onBackPressed() {
        if(lifecycleObserved){
            if (Jzvd.backPress()) {
                return
            }
            if(videoView.state>0){
                val epEnd = buildPlayEvent(
                    Jzvd.STATE_PAUSE,videoView.duration
                )
                epEnd.setEventType("play")
                epEnd.setEventAction("end")
                epEnd.setActionTimeId(null)
                showTimingTimeFor(TimingViewModel.getStudyEndEvent())
                VideoEventReporter.instance.report(epEnd)
                CountdownTimer.stop()

            }
            Jzvd.releaseAllVideos()
        }

        if(Build.VERSION.SDK_INT==Build.VERSION_CODES.Q){
            finishAfterTransition()
        }else{
            super.onBackPressed()
        }
    }

    /**
     * Event 32 carries a class name; any name other than this class closes this screen if it is
     * still alive.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseActivityEvent(
        eventMessage: EventMessage<String>
    ) {
        if(eventMessage.eventType == 32 && eventMessage.data != ProjectCourseStudyActivity::class.java.name && !this.isFinishing && !this.isDestroyed){
            this.finish()
        }
    }

     /**
      * Dispatches menu events by type. 38 plays a lesson at once, 22 selects one for defaultClick,
      * and 29 replaces the menu list. 44 and 45 report the clock-in state, and 57 requests an
      * article's content.
      */
     @Subscribe(threadMode = ThreadMode.MAIN)
     fun onEvent(eventMessage: EventMessage<Any>) {
        if(eventMessage.eventType == 38){
            if(!aiPermitted){
                CommonUtils.showToast(this,videoErrorText)
                return
            }
            val lessonData=eventMessage.data as CourseMenuEventMessage
            val lessonMenuListResponseData=lessonData.lessonMenuListResponseData

            course?.let {
                courseClickVolumnModel.requestCourseClickVolumn(
                    UrlConfig.getInstance().getCourseHits1Url(this,it.id), 1, playMode
                )
            }
            // Lessons played from the menu must carry a non-null studyProgress.
            studyProgress = lessonMenuListResponseData.studyProgress!!
            LogUtils2.e(logTag,"timeClockIn---111---$studyProgress")
            menuPosition=lessonData.position
            if (lessonMenuListResponseData.aiOpenState == 0) {
                findViewById<ImageView>(R.id.img_ai).visibility=View.GONE
            }else{
                findViewById<ImageView>(R.id.img_ai).visibility=View.VISIBLE
            }
            playLesson(lessonMenuListResponseData)
        }else if(eventMessage.eventType == 22){
            val lessonData=eventMessage.data as CourseMenuEventMessage
            selectedLesson =lessonData.lessonMenuListResponseData
            aiLessonMenuListResponseData = lessonData.lessonMenuListResponseData
            lessonPosition=lessonData.position
            menuPosition=lessonPosition
            videoView.ivDefault.visibility=View.VISIBLE
            if (selectedLesson?.aiOpenState == 0) {
                findViewById<ImageView>(R.id.img_ai).visibility=View.GONE
            }else{
                findViewById<ImageView>(R.id.img_ai).visibility=View.VISIBLE
            }
        }else if(eventMessage.eventType == 29){
            //更新菜单列表
            @Suppress("UNCHECKED_CAST")
            menuList=eventMessage.data as List<LessonMenuListResponseData>
        }else if(eventMessage.eventType == 44){
            val clockInStateBean=eventMessage.data as ClockInStateBean
            clockInState=clockInStateBean.state
            clockInToken=clockInStateBean.id
            reportTimingEvent(clockInState,clockInToken)
        }else if(eventMessage.eventType == 45){
            // Event 45 carries only the state, so the clock-in id from the last event 44 or tiny
            // prompt is reused.
            clockInState=eventMessage.data as Int
            reportTimingEvent(clockInState,clockInToken)
        }else if(eventMessage.eventType == 57) {
            val lessonData = eventMessage.data as LessonArticleListData
            val url = UrlConfig.getInstance().getLessonArticleContentUrl(this)

            lessonArticleModel.requestArticleContent(url,lessonData.id.toString())

        }

    }

    /**
     * Called on every player state or screen change. It stores the state and duration and builds
     * one event. Nothing more happens without a course and video id. The tiny screen reports pip
     * start, pauses and ends. The normal screen reports pauses, starts (with pip end on leaving
     * the tiny screen), ends and errors, and each case adjusts the heartbeat and timing requests.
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
        val experienceFlag: Boolean
        val currentUrl: String
        if (jzDataSource != null) {
            val objects = jzDataSource.objects
            // A second data-source object, when present, is the experience flag; it is only
            // logged.
            experienceFlag = if (objects.size > 1) (objects[1] as Boolean?) ?: false else false
            currentUrl = jzDataSource.currentUrl as String
        } else {
            currentUrl = ""
            experienceFlag = false
        }
        // 地址中的 token 不写入日志
        LogUtils2.e(
            "ProjectCourseStudyActivity",
            "currentUrl=" + currentUrl.substringBefore("token=") + "---preScreen=" + preScreen + "---screen=" + screen + "---state=" + state
                    + "---progress=" + progress + "---position=" + position + "---duration=" + duration
                    + "---experienceFlag=" + experienceFlag
        )
        currentVideoState = state
        playbackDuration = duration
        val event = buildPlayEvent(state, duration)
        if (clockInToken.isNotBlank()) {
            clockInToken.toLong()
        }
        if (courseId.isNullOrBlank()) {
            return
        }
        if (videoId.isNullOrBlank()) {
            return
        }
        // Playing with no screen change restarts the heartbeat; a screen switch alone keeps the
        // timer that is running.
        if (state == Jzvd.STATE_PLAYING && preScreen == screen) {
            doHeartBeat()
        }
        if (screen == Jzvd.SCREEN_TINY) {
            if (preScreen != Jzvd.SCREEN_TINY) {
                event.setEventType("pip")
                event.setEventAction("start")
                event.setActionTimeId(null)
                VideoEventReporter.instance.report(event)
            }
            // In the tiny screen, states 1 to 4 count as a pause only when the previous state was
            // STATE_PLAYING.
            if (state == 1 || state == 2 || state == 3 || state == 4) {
                if (lastState == Jzvd.STATE_PLAYING) {
                    event.setEventType("play")
                    event.setEventAction("pause")
                    event.setActionTimeId(null)
                    showTimingTimeFor(TimingViewModel.getStudyPauseEvent())
                    VideoEventReporter.instance.report(event)
                    CountdownTimer.stop()
                }
            } else if (state == Jzvd.STATE_AUTO_COMPLETE) {
                event.setEventType("play")
                event.setEventAction("end")
                event.setActionTimeId(null)
                showTimingTimeFor(TimingViewModel.getStudyEndEvent())
                VideoEventReporter.instance.report(event)
                CountdownTimer.stop()
            }
        } else {
            when (state) {
                1, 2, 3, 4 -> {
                    if (lastState == Jzvd.STATE_PLAYING) {
                        event.setEventType("play")
                        event.setEventAction("pause")
                        event.setActionTimeId(null)
                        showTimingTimeFor(TimingViewModel.getStudyPauseEvent())
                        VideoEventReporter.instance.report(event)
                        CountdownTimer.stop()
                    }
                }
                Jzvd.STATE_PLAYING -> {
                    if (preScreen == Jzvd.SCREEN_TINY && screen != Jzvd.SCREEN_TINY) {
                        event.setEventType("pip")
                        event.setEventAction("end")
                        event.setActionTimeId(null)
                        VideoEventReporter.instance.report(event)
                    }
                    event.setEventType("play")
                    event.setEventAction("start")
                    event.setActionTimeId(null)
                    // Study-begin timing and a heartbeat restart happen only when the screen did
                    // not change, so entering or leaving full screen does not count as a new
                    // start.
                    if (preScreen == screen) {
                        doHeartBeat()
                        showTimingTimeFor(TimingViewModel.getStudyBeginEvent())
                    }
                    VideoEventReporter.instance.report(event)
                }
                Jzvd.STATE_PAUSE -> {
                    if (preScreen == Jzvd.SCREEN_TINY && screen != Jzvd.SCREEN_TINY) {
                        event.setEventType("pip")
                        event.setEventAction("end")
                        event.setActionTimeId(null)
                        VideoEventReporter.instance.report(event)
                    }
                    event.setEventType("play")
                    event.setEventAction("pause")
                    event.setActionTimeId(null)
                    showTimingTimeFor(TimingViewModel.getStudyPauseEvent())
                    VideoEventReporter.instance.report(event)
                    CountdownTimer.stop()
                }
                Jzvd.STATE_AUTO_COMPLETE -> {
                    event.setEventType("play")
                    event.setEventAction("end")
                    event.setActionTimeId(null)
                    showTimingTimeFor(TimingViewModel.getStudyEndEvent())
                    VideoEventReporter.instance.report(event)
                    CountdownTimer.stop()
                }
                Jzvd.STATE_ERROR -> {
                    CountdownTimer.stop()
                }
            }
        }
        // Saved for the next call, so that pause detection compares against this state.
        lastState = state
        lastVideoId = videoId
    }


}

// 防止重复点击：间隔内的再次点击被忽略
private inline fun <T : View> T.singleClick(interval: Long, crossinline onClick: (T) -> Unit) {
    setOnClickListener(object : View.OnClickListener {
        private var lastClickTime = 0L

        override fun onClick(v: View?) {
            val now = System.currentTimeMillis()
            // Each listener keeps its own last click time, starting at 0, so the first tap always
            // passes. With 800 ms, a tap 500 ms after an accepted one is ignored, and one 900 ms
            // after it is accepted.
            if (now - lastClickTime > interval) {
                lastClickTime = now
                onClick(this@singleClick)
            }
        }
    })
}
