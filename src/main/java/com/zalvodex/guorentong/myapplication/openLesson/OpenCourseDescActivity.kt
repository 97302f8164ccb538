/*
 * An open lesson's description page, which list pages, the studio page and the cart open with the
 * lesson's id (and the studio or unit it was found under): it fetches the lesson's detail and
 * shows its name and keywords, or the server's message when the lesson can't be had. Its controls
 * are the listeners of this package: back, share, like or take the like back (after log-in), the AI panel, the two
 * pager tabs and "my open lessons", which opens the study tab's open-lesson page.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.util.CommonUtils
import app.util.LogUtils2
import api.HttpClientProvider
import app.util.JsonParser
import app.util.UrlConfig
import callback.JsonResponseHandler
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.TrainLessonDetailBean
import com.zalvodex.guorentong.myapplication.bean.User
import org.apache.http.Header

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

    fun getOpenClassId(): String? = intent.getStringExtra("courseId")

    fun getCourseBean(): TrainLessonDetailBean.DataBean.CourseBean? = currentCourse

    fun getLessonLikeModel(): OpenLessonLikeViewModel = likeModel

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
        ).forEach { (id, listener) -> findViewById<View>(id).let { it.setOnClickListener(listener(it)) } }
        likeModel.getUiState().bind(this, this)
        likeModel.result.observe(this) {
            findViewById<TextView>(R.id.tv_desc_like).text = if (it.data?.liked == true)
                getString(R.string.open_lesson_liked, it.data?.likeCount ?: "") else getString(R.string.open_lesson_like_text)
        }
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
                currentCourse = course
                findViewById<TextView>(R.id.tvCourseName).text = course.name
                findViewById<TextView>(R.id.tvCourseKeywords).text = course.keywords
            }

            override fun onFailure(statusCode: Int, headers: Array<Header>?, body: ByteArray?, error: Throwable?) {
                if (!isFinishing) {
                    findViewById<TextView>(R.id.tvCourseName).setText(R.string.net_abnormal)
                }
            }
        })
    }
}
