/*
 * Collects the learner's name for a project certificate and submits it, either as a new
 * application or as an update, depending on the certificateType extra. The companion's start packs
 * the project id, class id and type into the Intent, and initView and initData read them back. The
 * title bar's right action checks the name field and hands it to ProjectCertificationViewModel;
 * its responseLiveData, observed in initData, posts an EventBus event and closes the screen on
 * result code 0. For an update whose attest state is 0, CertificateInfoViewModel fetches the
 * stored name and overwrites the field. Back navigation leaves at once when the field is empty and
 * asks for confirmation otherwise.
 */
package com.zalvodex.guorentong.myapplication.project.studyrecord

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.util.CommonUtils
import app.util.EventBusUtils
import app.util.UrlConfig
import com.zalvodex.guorentong.myapplication.MyApplication
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import com.zalvodex.guorentong.myapplication.util.bindClearIcon
import utils.EmojiUtils
import filter.DictInputFilter
import filter.LengthInputFilter
import kotlinx.android.synthetic.main.activity_personal_information.*

/**
 * Personal information activity
 */
class PersonalInformationActivity : CommonBaseActivity() {

    /**
     * Static nested type companion object
     */
    companion object {
        @JvmStatic
        fun start(context: Context, projectId: String, classId: String, certificateType: Int) {
            // The extra keys "projectID", "classID" and "certificateType" must match the keys read
            // in initView and initData.
            val intent = Intent(context, PersonalInformationActivity::class.java)
            intent.putExtra("projectID", projectId)
            intent.putExtra("classID", classId)
            intent.putExtra("certificateType", certificateType)
            context.startActivity(intent)
        }

        /**
         * TYPE_NEW selects the apply URL on submit. TYPE_UPDATE selects the update URL and, while
         * the name is editable, also triggers a fetch of the existing certificate info.
         */
        const val TYPE_NEW: Int = 1
        const val TYPE_UPDATE: Int = 2

    }

    // certificateId is used only in submitStudentName, where it is compared with the field text.
    private var certificateId: String? = ""
    // classId and projectId are filled from the extras in initData, falling back to empty strings,
    // and are sent with every request.
    private var classId: String = ""
    private var projectId: String = ""
    // builder is assigned in showExitConfirmDialog before any use; reading it earlier would throw
    // UninitializedPropertyAccessException.
    private lateinit var builder: CustomBVideoDialog.VideoDialogBuilder
     // confirmDialog holds the last exit dialog that was shown, so that a new one can dismiss it
     // first.
     var confirmDialog: CustomBVideoDialog? = null
     var certificateType: Int = TYPE_NEW

    /**
     * Members for overall fields
     */
    private val mProjectCertificationViewModel by lazy {
        // NewInstanceFactory needs a no-argument constructor. Scoping the provider to this
        // activity returns the same instance across configuration changes.
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(ProjectCertificationViewModel::class.java)
    }

    /**
     * Members for overall fields
     */
    private val mCertificateInfoViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(CertificateInfoViewModel::class.java)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_information)
    }

    /**
     * Init view
     */
    public override fun initView() {

        // If the extra is missing, the type falls back to TYPE_NEW, so the submit action takes the
        // apply path.
        certificateType = intent.getIntExtra("certificateType", TYPE_NEW)

        val textDimension = resources.getDimension(R.dimen.sp_14)
        val rightColor = resources.getColor(R.color.color_3e7efe)
        // The left element is hidden and the right text is the submit action; onClick validates
        // the field before any request is sent.
        initTitleBar(
            "个人信息",
            rightText = "提交",
            rightTextColor = rightColor,
            rightTextSize = textDimension,
            showBackButton = false,
            showRightView = true,
            callBack = {
                if (TextUtils.isEmpty(etNameValue.text.toString())) {
                    // return@initTitleBar leaves only the click lambda, so an empty name shows a
                    // toast and sends nothing.
                    CommonUtils.showToast(this, "请输入姓名")
                    return@initTitleBar
                } else {

                    // The emoji check runs only after the emptiness check, so it always sees
                    // non-empty text.
                    if (EmojiUtils.containsEmoji(etNameValue.text.toString())) {
                        CommonUtils.showToast(this, resources.getString(R.string.no_support_emoji))
                        return@initTitleBar
                    }

                    // orgId is read at click time from User rather than cached.
                    val orgId = User.getInstance().getProjectOrgId(this)
                    // Both branches send identical arguments and differ only in the URL. The
                    // outcome arrives through responseLiveData, not as a return value.
                    if (certificateType == TYPE_NEW)
                        mProjectCertificationViewModel.requestProjectCertification(
                            UrlConfig.getInstance()
                                .getApplyForCertificateUrl(this),
                            orgId,
                            projectId,
                            classId,
                            etNameValue.text.toString()
                        ) else
                        mProjectCertificationViewModel.requestProjectCertification(
                            UrlConfig.getInstance()
                                .getUpdateCertificateInfoUrl(this),
                            orgId,
                            projectId,
                            classId,
                            etNameValue.text.toString()
                        )

                }

            }
        )

        // Ties ivDeleteName to the field; the trailing lambda calls submitStudentName.
        etNameValue.bindClearIcon(
            ivDeleteName
        ) {

            submitStudentName()

        }


        // Android applies InputFilters in array order, each on the previous filter's output, so
        // DictInputFilter runs before the length cap of 15.
        etNameValue.filters = arrayOf(

            DictInputFilter(
                this

            ),//字典过滤器
            LengthInputFilter(this, 15)

        )
        val realName = User.getInstance().getSpRealName(this)
        // The stored real name is a prefill; for updates the fetched studentName may replace it
        // later.
        etNameValue.setText(realName)
        // Attest state 0 makes the name editable. Any other value locks the field, hides the clear
        // button and greys the row, and no certificate info is fetched.
        if (User.getInstance().getAttestState(this) == 0) {
            etNameValue.isEnabled = true
            if (certificateType == TYPE_UPDATE) {
                val orgId = User.getInstance().getProjectOrgId(this)
                // The result lands in certificateInfoLiveData, whose observer in initData
                // overwrites the prefilled name.
                mCertificateInfoViewModel.requestCertificateInfo(
                    UrlConfig.getInstance()
                        .getCertificateInfoUrl(this),
                    orgId,
                    projectId,
                    classId
                )

            }
            clCertificationName.setBackgroundColor(resources.getColor(R.color.white))

        } else {
            etNameValue.isEnabled = false
            ivDeleteName.visibility = View.GONE
            clCertificationName.setBackgroundColor(resources.getColor(R.color.gray_f5))

        }


    }

    /**
     * Init data
     */
    public override fun initData() {
        //上个页面传递过来的数据
        projectId = intent.getStringExtra("projectID") ?: ""
        classId = intent.getStringExtra("classID") ?: ""

        // Observation follows the activity lifecycle. Only resultCode 0 is handled; other codes
        // leave the screen open with no feedback here.
        mProjectCertificationViewModel.responseLiveData.observe(this, { response ->

            if (response != null) {
                response.isSuccess
                when (response.resultCode) {
                    0 -> {
                        // The event with code 60 is posted before finish, so EventBus subscribers
                        // receive it while this screen is still closing.
                        EventBusUtils.postEvent(
                            EventMessage<Any>(60)
                        )
                        CommonUtils.showToast(this, "提交成功")
                        finish()
                    }


                }
            }
        })

        mProjectCertificationViewModel.messageLiveData.observe(this, { })

        // A null response or an empty studentName leaves the field unchanged.
        mCertificateInfoViewModel.getCertificateInfoLiveData().observe(this, { response ->

            if (null != response) {
                val studentName = response.data?.studentName
                if (!studentName.isNullOrEmpty())
                    etNameValue.setText(studentName)
            }


        })

        mCertificateInfoViewModel.getMessageLiveData().observe(this, { })


    }

    private fun showExitConfirmDialog() {
        // Dismissing any earlier dialog first keeps at most one confirmation on screen.
        confirmDialog?.dismiss()
        builder = CustomBVideoDialog.VideoDialogBuilder(this)
        builder.setMessage(getString(R.string.confirm_choose_save_back))
        builder.setPositiveButton(
            getString(R.string.ok),
            { dialog, _ ->
                dialog.dismiss()
                // Confirming leaves through the same path as a back press with an empty field.
                exitOrClearTask()
            })
        builder.setNegativeButton(getString(R.string.cancel), { dialog, _ ->
            dialog.dismiss()
        })
        confirmDialog = builder.create(0)
        // Touches outside the dialog are ignored, so only the two buttons can close it.
        confirmDialog?.setCanceledOnTouchOutside(false)
        confirmDialog?.show()

    }

    private fun exitOrClearTask() {
        val totalActivities =
            (application as MyApplication).getActivities()
        // With no tracked activities, only this screen finishes; otherwise MyApplication.finishAll
        // closes every activity in its list.
        if (null == totalActivities || totalActivities.isEmpty()) finish() else {
            (application as MyApplication).finishActivities()
        }

    }

    // super.onBackPressed is never called, so this rule fully replaces the default back behaviour.
    public override fun onBackPressed() {
        if (TextUtils.isEmpty(etNameValue.text.toString())) {
            exitOrClearTask()
        } else
            showExitConfirmDialog()

    }

    public override fun onBack() {
        // Routes the title bar's back action through the same empty-or-confirm rule.
        onBackPressed()

    }

    public override fun initListener() {
    }

    private fun submitStudentName() {

        certificateId.equals(
            etNameValue.text.toString()
        )

    }

}
