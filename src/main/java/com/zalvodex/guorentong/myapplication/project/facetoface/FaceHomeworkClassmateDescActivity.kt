/*
 * Shows one classmate's homework detail. start packs the identifiers into intent extras, and
 * initData reads them back under the same keys, wires the view model's LiveData to handlers and
 * requests the detail by task member id. When the detail arrives, onDescChanged refreshes the
 * cached class and course fields and adds the essay fragment in classmate mode. The title bar's
 * right button opens FaceHomeworkDescActivity with the values cached at click time.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.util.UrlConfig
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.FaceHomeworkDescData
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel.FaceHomeworkDescViewModel

class FaceHomeworkClassmateDescActivity:CommonBaseActivity(){


    companion object {
        /**
         * Extra keys here, including homeworkYemplateId and classesId as spelled, must match those
         * read in initData, or the values arrive as defaults.
         */
        fun start(context: Activity,homeworkUserId:String?,templateId: String?,projectID: String?,classId:String?,classNome:String?,
                  courseId:String?,courseName:String?,submitStatus:Int,reviewState:Int,viewFlag:Int,task_member_id:String?){
            val intent = Intent(context,FaceHomeworkClassmateDescActivity::class.java)
            intent.putExtra("homeworkUserId",homeworkUserId)
            intent.putExtra("homeworkYemplateId",templateId)
            intent.putExtra("projectID",projectID)
            intent.putExtra("classesId",classId)
            intent.putExtra("className",classNome)
            intent.putExtra("courseId",courseId)
            intent.putExtra("courseName",courseName)
            intent.putExtra("submitStatus",submitStatus)
            intent.putExtra("reviewState",reviewState)
            intent.putExtra("viewFlag",viewFlag)
            intent.putExtra("task_member_id",task_member_id)

            context.startActivity(intent)
        }
    }

    /**
     * Created on first access. NewInstanceFactory builds the view model through its no-argument
     * constructor, and the provider keeps one instance for this activity.
     */
    private val viewModel by lazy {
        ViewModelProvider(this,ViewModelProvider.NewInstanceFactory()).get(FaceHomeworkDescViewModel::class.java)
    }

    private var descData:FaceHomeworkDescData? = null
    private var reviewState = -1
    private var viewFlag = -1
    private var score = "0"
    private var classCourseId = ""
    var reviewResult = ""
    var comment = ""




    private var homeworkUserId:String = ""
    private var templateId:String = ""

    private var projectId:String = ""
    private var classId:String = ""
    private var className:String = ""
    private var courseId:String = ""
    private var courseName:String=""
    private var submitStatus = -1
    private var taskMemberId = ""
    //标题名
    private var titleName:String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_face_homework_classmate_desc)
    }
    override fun initData() {
        // A missing string extra becomes an empty string, so these fields are never null.
        homeworkUserId = intent.getStringExtra("homeworkUserId") ?: ""
        templateId = intent.getStringExtra("homeworkYemplateId") ?: ""
        projectId = intent.getStringExtra("projectID")?:""
        classId = intent.getStringExtra("classesId")?:""
        className = intent.getStringExtra("className") ?: ""
        courseId = intent.getStringExtra("courseId") ?: ""
        courseName = intent.getStringExtra("courseName") ?:""
        submitStatus = intent.getIntExtra("submitStatus",-1)
        submitStatus = intent.getIntExtra("submitStatus",-1)
        reviewState = intent.getIntExtra("reviewState",-1)
        viewFlag = intent.getIntExtra("viewFlag",-1)
        taskMemberId = intent.getStringExtra("task_member_id")?:""



        viewModel.getUiState().bind(this, this)
        viewModel.descData.observe(this, Observer {
            onDescChanged(it)
        })
        viewModel.message.observe(this, Observer {
            onLoadFailed(it)
        })
        // The request is keyed only by taskMemberId. The other extras are carried to the button in
        // initView, unless onDescChanged replaces them first.
        viewModel.requestUserDesc(UrlConfig.getInstance().getFaceHomeworkUserDescUrl(this), taskMemberId)
    }

    private fun onDescChanged(v: FaceHomeworkDescData?) {
        // A null emission is ignored and earlier values stay in place.
        v ?: return
        descData = v
        // submitStatus is always replaced by the loaded value. The class and course fields below
        // change only when the loaded value is non-null, and score falls back to "0".
        submitStatus = descData!!.submitStatus
        score = descData!!.score ?: "0"
        descData!!.classId?.let {
            classId = it
        }
        descData!!.className?.let {
            className = it
        }
        descData!!.courseId?.let{
            courseId = it
        }
        descData!!.courseName?.let {
            courseName = it
        }
        classCourseId = descData!!.classCourseId ?: ""
        showEssayFragment(v)
        comment = v.comment ?: ""
        reviewResult = v.reviewResult ?:""
    }

    /**
     * 显示作业
     */
    private fun showEssayFragment(data: FaceHomeworkDescData) {

        var fragmentManager = supportFragmentManager

        var fragmentTransaction = fragmentManager.beginTransaction()


        // Each call replaces the fragment in fragment_container without a back-stack entry, so
        // every non-null detail emission swaps in a single fresh instance.
        fragmentTransaction.replace(R.id.fragment_container,
            FaceExaminationEssayQuestionDescFragment.newInstance(
                data,
               FaceExaminationEssayQuestionDescFragment.CLASSMATE_HOMEWORK_TYPE
            ),
            FaceExaminationEssayQuestionDescFragment.TAG)


        fragmentTransaction.disallowAddToBackStack()
        fragmentTransaction.commit()
    }
    private fun onLoadFailed(message:String){

    }

    override fun initView() {

        // Title name: real name, else nick name, else account name
        val nickName = User.getInstance().getNickName(this)
        val realName = User.getInstance().getRealName(this)
        val name = User.getInstance().getName(this)
        // Example: a realName of "  " counts as blank, so a nickName of "Lee" is used; if both are
        // blank, name is used.
        if (realName == null || realName.isBlank()) {
            if (nickName == null || nickName.isBlank()) {
                titleName = name
            } else {
                titleName = nickName
            }
        } else {
            titleName = realName
        }

        val title_right_view = LayoutInflater.from(this).inflate(R.layout.face_homework_title_right_view, null)

        initTitleBar("同学作业", true, "", R.color.color_3b70ff, null, false, true,title_right_view) {}

        // The right view's label becomes a link to the user's own homework, and the comment icon
        // is hidden.
        findViewById<TextView>(R.id.tvMutualViewing).text = "我的作业"
        findViewById<ImageView>(R.id.ivShowComment).visibility = View.GONE
        findViewById<TextView>(R.id.tvMutualViewing).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvMutualViewing).setOnClickListener {
            // The values are read at click time, so they include any class, course and
            // submitStatus updates from onDescChanged; taskMemberId is not passed on.
            FaceHomeworkDescActivity.start(this,homeworkUserId,templateId,projectId,classId,className,courseId,courseName,submitStatus,reviewState,viewFlag)
        }
    }





    /**
     * Back from the title bar closes this screen directly.
     */
    override fun onBack() {
        finish()
    }

    fun onTitleBarReady() {

    }
}
