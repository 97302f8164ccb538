/*
 * An open lesson's description page, which list pages, the studio page and the cart open with the
 * lesson's id (and the studio or unit it was found under): it fetches the lesson's detail and
 * shows its name and keywords, or the server's message when the lesson can't be had.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_open_course_desc)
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
