/*
 * Shows the current user's face-to-face homework detail and lets them save, submit or resubmit it.
 * initData reads the launch extras that Launcher.start writes, binds the two view models and
 * requests the homework. onDescLoaded then stores the result in fields, adds the description
 * fragment and refreshes the action buttons. submitStatus and reviewStatus, first from the intent
 * and then from the loaded data, decide which buttons show, what back does and which dialogs open.
 * Save and submit clicks post EventBus events; submitAnswers sends the answers, creating a record
 * when homeworkUserId is blank and updating it otherwise.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.MainActivity
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.FaceHomeworkAttachmentInfo
import com.zalvodex.guorentong.myapplication.bean.FaceHomeworkDescData
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.project.examination.TwoConfirmBottomSheetDialogFragment
import com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel.FaceHomeworkDescViewModel
import com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel.SaveFaceHomeworkViewModel
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BackReasonBottomSheetDialogFragment2
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import com.zalvodex.guorentong.myapplication.util.lastClickTime
import api.ApiResponse
import kotlinx.android.synthetic.main.activity_face_homework_desc.*
import callback.ConfirmListener
import callback.LoadableFragment
import app.util.CommonUtils
import app.util.EventBusUtils
import app.util.UrlConfig

@Suppress("UNUSED_PARAMETER")
class FaceHomeworkDescActivity : CommonBaseActivity(), LoadableFragment, ConfirmListener {
    /**
     * Filled in initView from resolveDisplayName and sent as a parameter when a new homework
     * record is created.
     */
    private var userName = ""
    /**
     * Stays null until the first successful load, so readers use safe calls and get null or "" for
     * taskName, title and returnReason before then.
     */
    private var homeworkDesc: FaceHomeworkDescData? = null
    private var templateId = ""
    /**
     * A blank value means no user record exists yet, which makes submitAnswers call
     * createFaceHomework instead of updateFaceHomework.
     */
    private var homeworkUserId = ""
    /**
     * Created on first access, which is in initData; NewInstanceFactory builds it with its
     * no-argument constructor, scoped to this activity.
     */
    private val faceHomeworkViewModel: FaceHomeworkDescViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(FaceHomeworkDescViewModel::class.java)
    }
    private val saveFaceHomeworkViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(SaveFaceHomeworkViewModel::class.java)
    }
    /**
     * Kept as a string; defaults to "0" and falls back to "0" when the loaded score is null. It is
     * sent only on create.
     */
    private var score = "0"
    private var classCourseId = ""
    private var backReasonDialog: BackReasonBottomSheetDialogFragment2? = null
    /**
     * Taken from the loaded data; a value of 2 makes submitAnswers set saveStatus to 3, and it is
     * passed to the comment dialog.
     */
    private var reviewType = -1
    /**
     * Starts as -1 when the "reviewState" extra is absent; updateActionButtons also treats 3 like
     * 0 and 1 for a submitted homework.
     */
    private var reviewStatus = -1//0：未批改，1：已批改，2：退回
    private var saveStatus = -1
    /**
     * Only 1 shows the mutual viewing button in initView; -1 when the extra is absent.
     */
    private var viewFlag = -1
    /**
     * 1 and 0 choose the submitted and unsubmitted layouts; any other value, such as -1 from a
     * missing extra, hides all action buttons.
     */
    private var submitStatus = -1
    private var courseName = ""
    private var courseId = ""
    private var className = ""
    private var classId = ""
    private var projectId = ""

    private var reviewResult = ""//总评
    private var comment = ""//评语

    private var confirmDialog: TwoConfirmBottomSheetDialogFragment? = null

    /**
     * Picks the real name first, then the nickname, then the account name; blank counts as
     * missing. Example: realName " " and nickName "Li" give "Li".
     */
    private fun resolveDisplayName(): String {
        val nickName = User.getInstance().getNickName(this)
        val realName = User.getInstance().getRealName(this)
        val name = User.getInstance().getName(this)
        return if (!realName.isNullOrBlank()) {
            realName
        } else if (!nickName.isNullOrBlank()) {
            nickName
        } else {
            name
        }
    }

    /**
     * A null emission is ignored, so earlier state stays. classId, className, courseId and
     * courseName only replace the intent values when non-null, while classCourseId, comment and
     * reviewResult fall back to "".
     */
    private fun onDescLoaded(data: FaceHomeworkDescData?) {
        if (data == null) {
            return
        }
        homeworkDesc = data
        submitStatus = data.submitStatus
        reviewStatus = data.reviewStatus
        score = data.score ?: "0"
        data.classId?.also { classId = it }
        data.className?.also { className = it }
        data.courseId?.also { courseId = it }
        data.courseName?.also { courseName = it }
        classCourseId = data.classCourseId ?: ""
        // The description fragment is added only when none is present, such as one restored with
        // the activity.
        if (supportFragmentManager.findFragmentByTag(FaceExaminationEssayQuestionDescFragment.TAG) == null) {
            addDescFragment(data)
        }
        comment = data.comment ?: ""
        reviewResult = data.reviewResult ?: ""
        reviewType = data.reviewType
        // A reviewed homework opens the comment sheet at once; the keyboard is hidden first so it
        // does not cover the sheet.
        if (reviewStatus == 1 && supportFragmentManager.findFragmentByTag("FaceCommentDialog") == null) {
            currentFocus?.let { CommonUtils.hideKeyboard(it, this) }
            showCommentDialog()
        }
        // Runs last so the buttons reflect the statuses from the data rather than the launch
        // extras.
        updateActionButtons()
    }

    /**
     * Receives message updates; the body is empty, so they change nothing.
     */
    private fun onTemplateChanged(title: String?) {
    }

    /**
     * Observed on saveResult. Any non-null response shows its message and closes the activity,
     * whatever its result code.
     */
    private fun onSaveFailed(message: ApiResponse?) {
        if (message == null) {
            return
        }
        CommonUtils.showToast(this, message.message)
        finish()
    }

    /**
     * Observed on errorResult. Only result code 888 opens MainActivity and closes this screen;
     * null or any other code just shows the message.
     */
    private fun onSaveResult(message: ApiResponse?) {
        if (message == null) {
            return
        }
        val saveMsg = message.message
        val statusCode = message.resultCode
        if (statusCode == null || statusCode != 888) {
            CommonUtils.showToast(this, saveMsg)
        } else {
            CommonUtils.showToast(this, saveMsg)
            startActivity(Intent(this, MainActivity::class.java))
            // Leaves with the fade_out animation for this screen.
            overridePendingTransition(-1, R.anim.fade_out)
            finish()
        }
    }

    /**
     * Passes the current ids and statuses to the class list; taskName is null if the homework has
     * not loaded yet.
     */
    @SensorsDataInstrumented
    fun onMutualViewClick(view: View?) {
        HomeworkClassListActivity.start(
            this,
            homeworkUserId,
            templateId,
            projectId,
            classId,
            className,
            courseId,
            courseName,
            submitStatus,
            reviewStatus,
            viewFlag,
            homeworkDesc?.taskName
        )
        // Tracking is reported after the navigation call.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    fun onShowCommentClick(view: View?) {
        currentFocus?.let { CommonUtils.hideKeyboard(it, this) }
        //显示评语
        showCommentDialog()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * 显示二级确定弹窗
     */
    private fun showConfirmDialog() {
        // The activity is the dialog's listener. This dialog is what back shows when leaving needs
        // confirmation.
        confirmDialog = TwoConfirmBottomSheetDialogFragment.newInstance(
            21
        )
        confirmDialog?.setListener(this)
        confirmDialog?.show(supportFragmentManager, "Dialog")
    }

    /**
     * 点击显示评语
     */
    private fun showCommentDialog() {
        // A new sheet is built on every call from the last loaded comment, reviewResult and
        // reviewType; before any load these are "", "" and -1.
        FaceCommentBottomSheetDialogFragment.newInstance(comment, reviewResult, reviewType)
            .show(supportFragmentManager, "FaceCommentDialog")
    }

    /**
     * Adds, rather than replaces, the description fragment in fragment_container in
     * MY_HOMEWORK_TYPE mode. Because onBackPressed never calls super, the back key does not pop
     * the back stack entry this creates.
     */
    private fun addDescFragment(data: FaceHomeworkDescData) {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(
            R.id.fragment_container, FaceExaminationEssayQuestionDescFragment.newInstance(
                data,
                FaceExaminationEssayQuestionDescFragment.MY_HOMEWORK_TYPE
            ), FaceExaminationEssayQuestionDescFragment.TAG
        )
        transaction.addToBackStack("")
        transaction.commit()
    }

    //防止多次点击
    private class DebouncedClickListener(
        private val target: View,
        private val intervalMillis: Long,
        private val activity: FaceHomeworkDescActivity
    ) : View.OnClickListener {
        /**
         * Ignores a click that comes within intervalMillis of the last recorded one unless the
         * view is Checkable. Example: interval 800, last click at 1000, a click at 1500 gives 500,
         * not more than 800, so it is dropped; one at 1900 passes. In both status branches it
         * posts event 40 only when reviewStatus is 2.
         */
        @SensorsDataInstrumented
        override fun onClick(v: View) {
            val now = System.currentTimeMillis()
            if (now - target.lastClickTime > intervalMillis || target is Checkable) {
                target.lastClickTime = now
                val btn = target as TextView
                if (activity.submitStatus == 1) {
                    //已提交
                    if (activity.reviewStatus == 2) {//退回状态//作业退回，学生再次编辑并提交
                        EventBusUtils.postEvent(EventMessage<Any>(40))
                    }
                } else {//未提交
                    if (activity.reviewStatus == 2) {//退回状态//作业退回，学生再次编辑并提交
                        EventBusUtils.postEvent(EventMessage<Any>(40))
                    }
                }
            }
            // Tracking runs for dropped clicks too, since it sits outside the time check.
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * 弹窗提交按钮
     */
    @SensorsDataInstrumented
    fun onSubmitConfirm(dialog: DialogInterface?, which: Int) {
        //提交试卷
        EventBusUtils.postEvent(EventMessage<Any>(41))
        // Event 41 has already been posted to EventBus subscribers when the dialog closes here.
        dialog?.dismiss()
        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
    }

    /**
     * 弹窗取消按钮
     */
    @SensorsDataInstrumented
    fun onSubmitCancel(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
    }

    /**
     * Used by the tip link of a submitted but returned homework; builds a new sheet each time with
     * the loaded return reason, null before loading.
     */
    fun showReturnReasonFromLink(view: View) {
        backReasonDialog = BackReasonBottomSheetDialogFragment2.newInstance(
            homeworkDesc?.returnReason
        )
        backReasonDialog?.show(supportFragmentManager, "Dialog")
    }

    /**
     * Same as showReturnReasonFromLink, used by the tip of an unsubmitted returned homework.
     */
    fun showReturnReasonFromTip(view: View) {
        backReasonDialog = BackReasonBottomSheetDialogFragment2.newInstance(
            homeworkDesc?.returnReason
        )
        backReasonDialog?.show(supportFragmentManager, "Dialog")
    }

    /**
     * Reached from the "先保存" link in the tip and posts the same event 40 as the save button.
     */
    fun onSaveFirstClick(v: View) {
        //先保存按钮
        EventBusUtils.postEvent(EventMessage<Any>(40))
    }

    /**
     * 提交
     */
    fun onSubmitClick() {
        // Submitting always goes through the confirmation dialog; only its positive button posts
        // event 41.
        showSubmitDialog()
    }

    /**
     * 保存
     */
    override fun onConfirm() {
        EventBusUtils.postEvent(EventMessage<Any>(40))
    }

    /**
     * Called with the answers to send. The create call sends "" for taskName and title when
     * nothing has loaded, and two null arguments; only the update call passes time and
     * excludesStr, keyed by homeworkUserId.
     */
    fun submitAnswers(
        myAnswersStr: String,
        status: Int,
        time: String?,
        excludesStr: String?,
        attachmentInfoList: MutableList<FaceHomeworkAttachmentInfo>?
    ) {
        //提交试卷
        saveStatus = if (reviewType == 2) 3 else reviewStatus
        if (homeworkUserId.isBlank()) {//作业创建url
            saveFaceHomeworkViewModel.createFaceHomework(
                UrlConfig.getInstance().getCreateFaceHomeworkUrl(this),
                classCourseId,
                myAnswersStr,
                templateId,
                status,
                User.getInstance().getId(this),
                homeworkDesc?.taskName ?: "",
                projectId,
                userName,
                User.getInstance().getName(this),
                User.getInstance().getMobile(this),
                courseId,
                courseName,
                classId,
                className,
                null,
                null,
                score,
                homeworkDesc?.title ?: "",
                attachmentInfoList,
                reviewType
            )
        } else {
            saveFaceHomeworkViewModel.updateFaceHomework(
                UrlConfig.getInstance().getFaceHomeworkSaveUrl(this),
                myAnswersStr, status, time, homeworkUserId, excludesStr, attachmentInfoList, reviewType
            )
        }
    }

    /**
     * Required by LoadableFragment; a retry does nothing here.
     */
    override fun onReload() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_face_homework_desc)
    }

    /**
     * Only a submitted homework that is not returned closes at once. An unsubmitted or returned
     * one, or any status from a missing extra such as -1, asks through the confirm dialog. super
     * is never called, so back never closes the screen by itself.
     */
    override fun onBackPressed() {
        if (submitStatus == 1) {
            if (reviewStatus == 2) {//退回状态//作业退回，学生再次编辑并提交
                showConfirmDialog()
            } else {
                finish()
            }
        } else {//未提交
            showConfirmDialog()
        }
    }

    override fun onBack() {
        // Makes the title bar's back action follow the same rules as the system back key.
        onBackPressed()
    }

    /**
     * Reads submitStatus, reviewStatus and viewFlag, so its visibility choices depend on what
     * those hold when it runs.
     */
    override fun initView() {
        userName = resolveDisplayName()
        // Inflated with no parent and handed to the title bar as its right-hand view.
        val rightView = LayoutInflater.from(this).inflate(R.layout.face_homework_title_right_view, null)
        initTitleBar(
            "我的作业", true, "", R.color.color_3b70ff, null, false, true, rightView
        ) { }
        // The comment icon shows only when submitted with reviewStatus 1; mutual viewing only when
        // submitted, reviewStatus is 0, 1 or 3 and viewFlag is 1. A submitted returned homework
        // leaves tvMutualViewing as the layout sets it.
        if (submitStatus == 1) {//已提交
            if (reviewStatus == 0 || reviewStatus == 1 || reviewStatus == 3) {
                if (reviewStatus == 1) {//已批改有评语
                    ivShowComment.visibility = View.VISIBLE
                } else {
                    ivShowComment.visibility = View.GONE
                }
                if (viewFlag == 1) {
                    tvMutualViewing.visibility = View.VISIBLE
                } else {
                    tvMutualViewing.visibility = View.GONE
                }
            } else {
                ivShowComment.visibility = View.GONE
            }
        } else {
            ivShowComment.visibility = View.GONE
            tvMutualViewing.visibility = View.GONE
        }
        tvMutualViewing.setOnClickListener { v -> onMutualViewClick(v) }
        ivShowComment.setOnClickListener { v -> onShowCommentClick(v) }
    }

    /**
     * The keys, including the spelling "homeworkYemplateId", must match Launcher.start. Missing
     * strings become "" and missing ints -1.
     */
    override fun initData() {
        homeworkUserId = intent.getStringExtra("homeworkUserId") ?: ""
        templateId = intent.getStringExtra("homeworkYemplateId") ?: ""
        projectId = intent.getStringExtra("projectID") ?: ""
        classId = intent.getStringExtra("classesId") ?: ""
        className = intent.getStringExtra("className") ?: ""
        courseId = intent.getStringExtra("courseId") ?: ""
        courseName = intent.getStringExtra("courseName") ?: ""
        submitStatus = intent.getIntExtra("submitStatus", -1)
        reviewStatus = intent.getIntExtra("reviewState", -1)
        viewFlag = intent.getIntExtra("viewFlag", -1)
        // The loading state is bound before the request is made, so the request's loading is
        // shown.
        faceHomeworkViewModel.getUiState().bind(this, this)
        faceHomeworkViewModel.descData.observe(this, Observer { onDescLoaded(it) })
        faceHomeworkViewModel.message.observe(this, Observer { onTemplateChanged(it) })
        saveFaceHomeworkViewModel.getUiState().bind(this, this)
        saveFaceHomeworkViewModel.saveResult.observe(this, Observer { it -> onSaveFailed(it) })
        saveFaceHomeworkViewModel.errorResult.observe(this, Observer { it -> onSaveResult(it) })
        // classCourseId is still "" here, because only onDescLoaded sets it.
        faceHomeworkViewModel.requestHomework(
            UrlConfig.getInstance().getFaceHomeworkTemplateDescUrl(this),
            UrlConfig.getInstance().getFaceHomeworkUserDescUrl(this),
            submitStatus,
            homeworkUserId,
            templateId,
            projectId,
            classCourseId
        )
    }

    /**
     * Picks button visibility and tip text from the two statuses. Example: submitStatus 1 and
     * reviewStatus 3 hide save and next and show face_homework_state_review_tips1.
     */
    fun updateActionButtons() {
        if (submitStatus == 1) {//已提交
            when (reviewStatus) {
                0, 1, 3 -> {
                    tv_save.visibility = View.GONE
                    tv_question_next.visibility = View.GONE
                    tv_tips.visibility = View.VISIBLE
                    if (reviewStatus == 0) {//未批改
                        tv_tips.setText(R.string.face_homework_no_review_tips)
                    } else if (reviewStatus == 1) {//已批改
                        tv_tips.setText(R.string.face_homework_state_review_tips)
                    } else {
                        tv_tips.setText(R.string.face_homework_state_review_tips1)
                    }
                }

                2 -> {
                    tv_save.visibility = View.VISIBLE
                    tv_question_next.visibility = View.VISIBLE
                    tv_tips.visibility = View.VISIBLE
                    tv_question_next.setText(R.string.exam_again_submit)
                    // The "退回原因" part of the tip becomes a tappable span that opens the return
                    // reason sheet.
                    val spannableString = CommonUtils.getInstance().buildClickableText(
                        this,
                        "退回原因",
                        getString(R.string.face_homework_give_back_tips)
                    ) {
                        showReturnReasonFromLink(
                            it
                        )
                    }
                    // LinkMovementMethod lets the span receive taps; without it the text shows but
                    // clicks do nothing.
                    tv_tips.movementMethod = LinkMovementMethod.getInstance()
                    tv_tips.text = spannableString
                }

                else -> {
                    tv_save.visibility = View.GONE
                    tv_question_next.visibility = View.GONE
                    tv_tips.visibility = View.GONE
                }
            }
        } else if (submitStatus == 0) {//未提交
            if (reviewStatus == 2) {//退回状态//作业退回，学生再次编辑并提交
                tv_save.visibility = View.VISIBLE
                tv_question_next.visibility = View.VISIBLE
                tv_tips.visibility = View.VISIBLE
                tv_question_next.setText(R.string.exam_again_submit)
                val spannableString = CommonUtils.getInstance().buildClickableText(
                    this, "退回原因", getString(R.string.face_homework_give_back_tips)
                ) { showReturnReasonFromTip(it) }
                tv_tips.movementMethod = LinkMovementMethod.getInstance()
                tv_tips.text = spannableString
            } else {
                tv_question_next.visibility = View.VISIBLE
                tv_save.visibility = View.GONE
                tv_tips.visibility = View.VISIBLE
                // The only button text here set from a literal instead of a string resource.
                tv_question_next.text = "提交"
                val spannableString = CommonUtils.getInstance().buildClickableText(
                    this, "先保存", getString(R.string.face_homework_state_no_answer_tips)
                ) { onSaveFirstClick(it) }
                tv_tips.movementMethod = LinkMovementMethod.getInstance()
                tv_tips.text = spannableString
            }
        } else {
            tv_save.visibility = View.GONE
            tv_question_next.visibility = View.GONE
            tv_tips.visibility = View.GONE
        }
    }

    /**
     * Both buttons share an 800 ms gap between accepted clicks, kept per view through
     * getLastClickTime and setLastClickTime.
     */
    override fun initListener() {
        tv_question_next.setOnClickListener(NextClickListener(tv_question_next, 800, this))
        tv_save.setOnClickListener(DebouncedClickListener(tv_save, 800, this))
    }

    /**
     * Same time check as DebouncedClickListener; every status branch calls onSubmitClick, so the
     * result depends only on whether the click passes the check.
     */
    private class NextClickListener(
        private val target: View, private val intervalMillis: Long, private val activity: FaceHomeworkDescActivity
    ) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(v: View) {
            val now = System.currentTimeMillis()
            if (now - target.lastClickTime > intervalMillis || target is Checkable) {
                target.lastClickTime = now
                val btn = target as TextView
                if (activity.submitStatus == 1) {//已提交
                    if (activity.reviewStatus == 2) {//退回状态//作业退回，学生再次编辑并提交
                        activity.onSubmitClick()
                    } else {
                        activity.onSubmitClick()
                    }
                } else {//未提交
                    if (activity.reviewStatus == 2) {//退回状态//作业退回，学生再次编辑并提交
                        activity.onSubmitClick()
                    } else {
                        activity.onSubmitClick()
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    //弹出Dialog提交
    private var dialog: CustomBVideoDialog? = null
    /**
     * The builder and last dialog are kept so a new submit prompt can dismiss the previous one
     * first.
     */
    private var dialogBuilder: CustomBVideoDialog.VideoDialogBuilder? = null

    /**
     * Dismisses any earlier prompt, then builds a fresh one. Touches outside are disabled, so only
     * the confirm or cancel button closes it.
     */
    fun showSubmitDialog() {
        if (dialog != null) {
            dialog!!.dismiss()
        }
        dialogBuilder = CustomBVideoDialog.VideoDialogBuilder(this)
        dialogBuilder?.setTitle(getString(R.string.confirm_submit_homework))
        //设置正面按钮
        dialogBuilder?.setPositiveButton(getString(R.string.confirm)) { dialog, which ->
            onSubmitConfirm(
                dialog, which
            )
        }
        dialogBuilder?.setNegativeButton(getString(R.string.cancel)) { dialog, which ->
            onSubmitCancel(
                dialog, which
            )
        }
        dialog = dialogBuilder?.create(0)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.show()
    }

    /**
     * Writes the extras initData reads; null strings arrive there as "" and the three ints are
     * passed unchanged.
     */
    companion object Launcher {
        fun start(
            context: Activity,
            userId: String?,
            homeworkTemplateId: String?,
            projectId: String?,
            classId: String?,
            className: String?,
            courseId: String?,
            courseName: String?,
            submitStatus: Int,
            reviewState: Int,
            viewFlag: Int
        ) {
            val intent = Intent(context, FaceHomeworkDescActivity::class.java)
            intent.putExtra("homeworkUserId", userId)
            intent.putExtra("homeworkYemplateId", homeworkTemplateId)
            intent.putExtra("projectID", projectId)
            intent.putExtra("classesId", classId)
            intent.putExtra("className", className)
            intent.putExtra("courseId", courseId)
            intent.putExtra("courseName", courseName)
            intent.putExtra("submitStatus", submitStatus)
            intent.putExtra("reviewState", reviewState)
            intent.putExtra("viewFlag", viewFlag)
            context.startActivity(intent)
        }
    }
}
