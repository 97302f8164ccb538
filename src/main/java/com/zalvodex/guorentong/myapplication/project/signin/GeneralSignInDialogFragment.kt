/*
 * Shows a dialog that signs the user in to a project, either directly or after face verification,
 * depending on the status passed in the arguments. initView reads the arguments, sets the button
 * text and installs the SignIn callback. onPositiveClick then starts either signIn.startSignIn or
 * the face flow, whose check-success callback calls signIn.faceSignIn. The lazy helpers read
 * projectId and orgId on first access, so they must not be touched before initView has read the
 * arguments. Both helpers are attached to the fragment lifecycle through
 * FullLifecycleObserverAdapter and detached in onDestroyView, and results leave through Listener.
 */
package com.zalvodex.guorentong.myapplication.project.signin

import android.os.Bundle
import android.view.View
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.AliTokenResponseBean
import com.zalvodex.guorentong.myapplication.bean.CheckFacialResultResponseBean
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.project.clockin.BaseClockInDialogFragment
import com.zalvodex.guorentong.myapplication.util.FaceRecognizedUtils
import com.zalvodex.guorentong.myapplication.util.lifecycle.FullLifecycleObserverAdapter
import com.live.genseelib.glivesdk.util.TimeView
import api.ApiResponse
import app.util.CommonUtils
import app.util.LogUtils2

/**
 * 项目的签到相关布局(人脸识别相关的布局)
 */
class GeneralSignInDialogFragment : BaseClockInDialogFragment() {

    /**
     * userBizId
     */
    private var userBizId = ""

    /**
     * projectId
     */
    private var projectId: String? = null

    /**
     * orgId
     */
    private var orgId: String? = null

    /**
     * workId
     */
    private var workId: String? = null

    /**
     * 签到的规则
     */
    private var punchRule = 1

    /**
     * Created on the first face-verification click and reused on later clicks, so the
     * FaceRecognizedUtils callback is set only once.
     */
    private var faceLifecycleObserver: FullLifecycleObserverAdapter? = null

    /**
     * Created once in initView; the null check stops a second adapter if initView runs again on
     * the same instance.
     */
    private var signInLifecycleObserver: FullLifecycleObserverAdapter? = null

    /**
     * Built on first access with projectId and orgId, with empty strings when they are null; first
     * accessed in initView after the arguments are read.
     */
    private val signIn: SignIn by lazy {
        val signIn = SignIn(hostActivity, this)
        signIn.setProjectInfo(projectId ?: "", orgId ?: "")
        signIn
    }

    /**
     * Gets only orgId; projectId and workId are passed later in startFaceRecognize.
     */
    private val faceRecognizedUtils: FaceRecognizedUtils by lazy {
        val faceRecognizedUtils = FaceRecognizedUtils(hostActivity, this)
        faceRecognizedUtils.requestConfig(orgId ?: "")
        faceRecognizedUtils
    }

    /**
     * Set by the host and may be null, in which case outcomes only dismiss the dialog and show
     * toasts.
     */
    var signInListener: Listener? = null

    /**
     * 因为需要人脸识别等耗时操作，所以在点击的时候需要进行防抖动处理
     */
    private var submitting = false

    /**
     * 签到
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        arguments?.apply {
            //签到的状态
            status = getInt("projectSignInFlag")
            //项目id
            projectId = getString("projectID")
            orgId = getString("orgId")
            //工种id
            workId = getString("workId")

            // Defaults to 1 when the key is missing; with 1, showSignInResult dismisses on every
            // failure.
            punchRule = getInt("punchRule", 1)
        }

        userBizId = User.getInstance().getUserBizId(hostActivity)

        (contentView.findViewById<View>(R.id.tvSignInTips) as TimeView).text = "按照培训要求，每天开始学习前必须进行签到"
        titleView.text = "签到"
        negativeText.visibility = View.GONE
        positiveText.visibility = View.VISIBLE
        // Any status other than the two flags leaves the positive button with its default text,
        // and clicks on it do nothing.
        when (status) {
            FLAG_SIGN_IN ->
                positiveText.text = "签到"
            FLAG_FACE_RECOGNIZE ->
                positiveText.text = "人脸验证"
            else -> {}
        }

        // Both success callbacks dismiss, toast and clear submitting; both failure callbacks go
        // through showSignInResult, which also clears it.
        signIn.setCallback(object : SignIn.Callback {
            override fun onSignInSucceeded(baseResponse: ApiResponse) {
                signInListener?.onSucceeded(baseResponse)
                dismiss()
                CommonUtils.showToast(hostActivity, "今日签到成功")
                submitting = false
            }

            override fun onFaceSignInSucceeded(baseResponse: ApiResponse) {
                signInListener?.onSucceeded(baseResponse)
                dismiss()
                CommonUtils.showToast(hostActivity, "今日签到成功")
                submitting = false
            }

            override fun onFaceSignInFailed(s: String?) {
                showSignInResult(s)
            }

            override fun onSignInFailed(s: String?) {
                showSignInResult(s)
            }
        })

        // 添加生命周期
        if (signInLifecycleObserver == null) {
            signInLifecycleObserver = FullLifecycleObserverAdapter(this, signIn)
            lifecycle.addObserver(signInLifecycleObserver!!)
        }
    }

    /**
     * 显示签到结果
     */
    private fun showSignInResult(s: String?) {
        // Example: with punchRule 2 and the message "今日已签到", the dialog closes and onSucceeded
        // gets a response with success false and code 400. With punchRule 2 and any other message,
        // the dialog stays open and only onFailed fires. With punchRule 1, every failure closes
        // the dialog.
        if (s == "项目未开启签到" || punchRule == 1) {
            dismiss()
            signInListener?.onFailed(s)
        } else if (s == "今日已签到") {
            dismiss()
            val baseResponse = ApiResponse()
            baseResponse.setSuccess(false)
            baseResponse.setResultCode(400)
            baseResponse.setMessage(s)
            signInListener?.onSucceeded(baseResponse)
        } else {
            signInListener?.onFailed(s)
        }
        // The toast shows in every branch, so the message is visible even when the dialog stays
        // open.
        CommonUtils.showToast(hostActivity, s)
        submitting = false
    }

    override fun dismiss() {
        // dismissAllowingStateLoss avoids the IllegalStateException that dismiss throws after the
        // state has been saved, which matters because callbacks arrive asynchronously.
        dismissAllowingStateLoss()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.framelayout_sign_in_project
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both observers are removed here; faceLifecycleObserver is null when face verification
        // was never started.
        signInLifecycleObserver?.let { lifecycle.removeObserver(it) }
        faceLifecycleObserver?.apply { lifecycle.removeObserver(this) }
    }


    override fun onPositiveClick(view: View?) {
        // submitting stays true until a callback clears it, so taps made while a request is
        // running are ignored.
        if (submitting) {
            return
        }
        submitting = true
        when (status) {
            FLAG_SIGN_IN -> {
                signIn.startSignIn()
            }
            FLAG_FACE_RECOGNIZE -> {
                // After a passed check, submitting stays true until the SignIn callback clears it.
                // A failed token or check, or a received token, clears it at once so the user can
                // tap again.
                if (faceLifecycleObserver == null) {
                    faceRecognizedUtils.setCallback(object : FaceRecognizedUtils.Callback {
                        override fun onFailure(s: String?) {
                            submitting = false
                        }

                        override fun onError(s: String?) {
                            submitting = false
                        }

                        override fun onCheckResult(checkFacialResultResponseBean: CheckFacialResultResponseBean) {
                            LogUtils2.e("qiandao", "人脸识别阿里完成")
                            signInListener?.onFaceVerified()
                            signIn.faceSignIn(workId ?: "")
                        }

                        override fun onCancel() {
                        }

                        override fun onAliToken(aliTokenResponseBean: AliTokenResponseBean) {
                            submitting = false
                        }

                    })
                    faceLifecycleObserver =
                        FullLifecycleObserverAdapter(this, faceRecognizedUtils)
                }
                // Runs on every click, but Lifecycle ignores an observer that is already added, so
                // it is registered only once.
                faceLifecycleObserver?.apply {
                    //添加人脸识别生命周期
                    lifecycle.addObserver(this)
                }

                //调用人脸识别的业务
                faceRecognizedUtils.startVerify(
                    workId ?: "", 2
                    , projectId ?: "", 2
                )
            }
            else -> {}
        }

    }

    /**
     * onFaceVerified fires when the face check passes, before faceSignIn runs; onSucceeded can
     * also carry the "今日已签到" response with success false.
     */
    interface Listener {
        fun onFaceVerified()
        fun onSucceeded(response: ApiResponse);
        fun onFailed(message: String?)
    }

    companion object {
        const val TAG = "GeneralSignInDialogFragment"

        /**
         * Matches the projectSignInFlag argument that initView stores in status.
         */
        const val FLAG_SIGN_IN = 1

        const val FLAG_FACE_RECOGNIZE = 2

        /**
         *
         * @param status 项目的状态
         * @param projectId 项目id
         * @param orgId 组织id
         * @param workId 工种id
         */
        @JvmStatic
        fun newInstance(
            status: Int, projectId: String, orgId: String, workId: String, punchRule: Int
        ): GeneralSignInDialogFragment? {
            // The bundle keys must match those read in initView; punchRule is stored even when it
            // equals the default 1.
            val fragment = GeneralSignInDialogFragment()
            val bundle = Bundle()
            bundle.putInt("projectSignInFlag", status)
            //项目id
            bundle.putString("projectID", projectId)
            bundle.putString("orgId", orgId)
            //工种id:
            bundle.putString("workId", workId)

            bundle.putInt("punchRule", punchRule)

            fragment.arguments = bundle
            return fragment
        }
    }
}
