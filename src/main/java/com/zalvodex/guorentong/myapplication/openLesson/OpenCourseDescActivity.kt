/*
 * An open lesson's description page, which list pages, the studio page and the cart open with the
 * lesson's id (and the studio or unit it was found under): it fetches the lesson's detail and
 * shows its name and keywords, or the server's message when the lesson can't be had, with the
 * lesson menu (FragmentCourseMenu's preview mode). Its controls are the listeners of this package:
 * back, share, like or take the like back (after log-in), the AI panel, the two pager tabs, "my
 * open lessons", which opens the study tab's open-lesson page, the preview of the menu's lesson,
 * and "go to study" (a member) or "open the course" (a non-member, who is enrolled first).
 */
package com.zalvodex.guorentong.myapplication.openLesson

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.util.EventBusUtils
import app.util.LogUtils2
import api.HttpClientProvider
import app.util.JsonParser
import app.util.UrlConfig
import callback.JsonResponseHandler
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.bean.CourseMenuEventMessage
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.LessonMenuListResponseData
import com.zalvodex.guorentong.myapplication.bean.TrainLessonDetailBean
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.project.mediaplayer.FragmentCourseMenu
import org.apache.http.Header
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@BindEventBus
class OpenCourseDescActivity : AppCompatActivity() {

    companion object {
        /** The lesson this page shows, once its detail has arrived. */
        @JvmField
        var currentCourse: TrainLessonDetailBean.DataBean.CourseBean? = null

        @JvmStatic
        @JvmOverloads
        fun start(context: Context?, courseId: String?, orgId: String? = null) {
            val intent = Intent(context ?: return, OpenCourseDescActivity::class.java)
            intent.putExtra("courseId", courseId)
            intent.putExtra("orgId", orgId)
            context.startActivity(intent)
        }
    }

    private val likeModel by lazy { ViewModelProvider(this)[OpenLessonLikeViewModel::class.java] }

    private val likeNumModel by lazy { ViewModelProvider(this)[OpenLessonLikeNumViewModel::class.java] }

    fun getOpenClassId(): String? = intent.getStringExtra("courseId")

    private var shownCourse: TrainLessonDetailBean.DataBean.CourseBean? = null

    fun getCourseBean(): TrainLessonDetailBean.DataBean.CourseBean? = shownCourse

    fun getLessonLikeModel(): OpenLessonLikeViewModel = likeModel

    private val enrollModel by lazy { ViewModelProvider(this)[EnrollLessonViewModel::class.java] }
    private var continueOrder = false
    private var stateRequested = false
    private var lessonMenuData: LessonMenuListResponseData? = null
    private var menuPosition = 0
    private var videoStarted = false

    /** 1 when the lesson is shown only after a log-in. */
    fun getLoginViewState(): Int = shownCourse?.loginViewState ?: 0

    fun getCourseMemberState(): Int = shownCourse?.isCourseMember ?: 0

    /** Whether the preview needs a log-in: the lesson's login-view state. */
    fun getNeedLoginState(): Int = getLoginViewState()

    fun setContinueOrder(continueOrder: Boolean) {
        this.continueOrder = continueOrder
    }

    /** The lesson that the menu offers for a preview (its first with free time, or the one tapped), and its place. */
    fun getLessonMenuData(): LessonMenuListResponseData? = lessonMenuData

    fun getMenuPosition(): Int = menuPosition

    fun isVideoStarted(): Boolean = videoStarted

    fun setVideoStarted(started: Boolean) {
        videoStarted = started
    }

    /**
     * Asks for the lesson's state again: a member then goes on to study it, and a non-member whose
     * tap set the continue-order flag is enrolled, then asked for again.
     */
    fun refreshCourseState() {
        stateRequested = true
        loadCourse()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMenuEvent(msg: EventMessage<Any>) {
        val item = msg.data as? CourseMenuEventMessage ?: return
        if (msg.eventType == 22 || msg.eventType == 36) {
            lessonMenuData = item.lessonMenuListResponseData
            menuPosition = item.position
            if (msg.eventType == 36) findViewById<View>(R.id.tv_desc_play).performClick()
        }
    }

    override fun onResume() {
        super.onResume()
        currentCourse = shownCourse
    }

    override fun onDestroy() {
        EventBusUtils.unregisterEventBus(this)
        super.onDestroy()
    }

    /** Notes the lesson a signed-out user tried to use before the log-in screen opens. */
    fun reportResource(openClassId: String) {
        LogUtils2.d("OpenCourseDesc", "open lesson $openClassId needs a log-in")
    }

    /** Marks the tab of the pager's page shown. */
    fun onTabSelected(position: Int) {
        findViewById<View>(R.id.tv_desc_tab_first).isSelected = position == 0
        findViewById<View>(R.id.tv_desc_tab_second).isSelected = position == 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_open_course_desc)
        val courseId = intent.getStringExtra("courseId") ?: ""
        currentCourse = null
        listOf<Pair<Int, (View) -> View.OnClickListener>>(
            R.id.iv_desc_back to { v: View -> BackClickListener(v, 800L, this) },
            R.id.tv_desc_share to { v: View -> ShareCourseClickListener(v, 800L, this) },
            R.id.tv_desc_like to { v: View -> LikeCourseClickListener(v, 800L, this) },
            R.id.tv_desc_my_lessons to { v: View -> GoToMainTabClickListener(v, 800L, this) },
            R.id.iv_ai_open_desc to { v: View -> ShowAiPanelClickListener(v, 800L, this) },
            R.id.iv_ai_close_desc to { v: View -> HideAiPanelClickListener(v, 800L, this) },
            R.id.tv_desc_tab_first to { v: View -> SwitchToFirstTabClickListener(v, 800L, this) },
            R.id.tv_desc_tab_second to { v: View -> SwitchToSecondTabClickListener(v, 800L, this) },
            R.id.tv_desc_play to { v: View -> PlayVideoClickListener(v, 800L, this) },
            R.id.tv_desc_enter to { v: View -> EnterCourseClickListener(v, 800L, this) },
            R.id.tv_desc_open to { v: View -> OpenCourseStudyClickListener(v, 800L, this) },
        ).forEach { (id, listener) -> findViewById<View>(id).let { it.setOnClickListener(listener(it)) } }
        likeModel.getUiState().bind(this, this)
        likeModel.result.observe(this) { showLike(it.data?.liked == true, it.data?.likeCount) }
        // the like kept from before: the count query answers likeState
        likeNumModel.result.observe(this) { showLike(it.data?.likeState == true, it.data?.likeCount) }
        likeNumModel.requestOpenLessonLikeNum(UrlConfig.getInstance().getOpenLessonLikeNumUrl(this, courseId))
        enrollModel.getUiState().bind(this, this)
        enrollModel.resultFlow.observe(this) { refreshCourseState() }
        EventBusUtils.registerEventBus(this)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_desc_menu, FragmentCourseMenu.newOpenClassInstance(13, courseId, 1, 0)).commit()
        }
        loadCourse()
    }

    private fun showLike(liked: Boolean, likeCount: String?) {
        findViewById<TextView>(R.id.tv_desc_like).text = if (liked)
            getString(R.string.open_lesson_liked, likeCount ?: "") else getString(R.string.open_lesson_like_text)
    }

    private fun loadCourse() {
        val courseId = intent.getStringExtra("courseId") ?: ""
        val client = HttpClientProvider.getInstance(application).client
        client.addHeader("u-token", User.getInstance().getUserToken(this))
        client.get(UrlConfig.getInstance().getTrainLessonDetailUrl(this, courseId), object : JsonResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>?, body: ByteArray?) {
                if (isFinishing) return
                val bean = JsonParser.fromJson(String(body ?: ByteArray(0)), TrainLessonDetailBean::class.java)
                val course = bean?.data?.course
                if (course == null) {
                    findViewById<TextView>(R.id.tvCourseName).text = bean?.message ?: getString(R.string.net_abnormal)
                    return
                }
                shownCourse = course
                currentCourse = course
                findViewById<TextView>(R.id.tvCourseName).text = course.name
                findViewById<TextView>(R.id.tvCourseKeywords).text = course.keywords
                findViewById<View>(R.id.tv_desc_enter).visibility = if (course.isCourseMember == 1) View.VISIBLE else View.GONE
                findViewById<View>(R.id.tv_desc_open).visibility = if (course.isCourseMember == 1) View.GONE else View.VISIBLE
                EventBusUtils.postEvent(EventMessage(20, course))
                if (stateRequested) {
                    stateRequested = false
                    if (course.isCourseMember == 1) {
                        OpenCourseStudyActivity.start(this@OpenCourseDescActivity, course.id)
                    } else if (continueOrder) {
                        enrollModel.requestEnrollLesson(
                            UrlConfig.getInstance().getOpenCourseBuyUrl(this@OpenCourseDescActivity, course.id), course.id)
                    }
                }
            }

            override fun onFailure(statusCode: Int, headers: Array<Header>?, body: ByteArray?, error: Throwable?) {
                if (!isFinishing) {
                    findViewById<TextView>(R.id.tvCourseName).setText(R.string.net_abnormal)
                }
            }
        })
    }
}
