/*
 * Turns two requests into callback calls. startSignIn and faceSignIn both post to the project
 * sign-in URL from UrlConfig through a SignInViewModel scoped to the owner fragment. The view
 * model's result and error streams are mapped onto the four Callback methods. setProjectInfo and
 * setCallback should run first, since each request reads projectId as it stands and results reach
 * only the callback set at that time. onDestroy drops the callback, so any result arriving after
 * it goes nowhere.
 */
package com.zalvodex.guorentong.myapplication.project.signin

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import api.ApiResponse
import app.util.UrlConfig
import com.zalvodex.guorentong.myapplication.util.lifecycle.FullLifecycleObserver

/**
 * Signs the user in to a project for today, plainly (startSignIn) or after a passed face check
 * (faceSignIn, with the work the check was for), through SignInViewModel; each outcome goes to the
 * Callback. The owner is the page that shows the sign-in; the requests end with it.
 */
class SignIn(private val activity: Activity, private val owner: Fragment) : FullLifecycleObserver {

    interface Callback {
        fun onSignInSucceeded(baseResponse: ApiResponse)
        fun onFaceSignInSucceeded(baseResponse: ApiResponse)
        fun onFaceSignInFailed(s: String?)
        fun onSignInFailed(s: String?)
    }

    private var projectId = ""
    private var orgId = ""
    private var callback: Callback? = null

    /**
     * Built on the first request, which is when the observers are attached. They follow owner's
     * lifecycle, so results are delivered only while the fragment is at least started.
     */
    private val viewModel: SignInViewModel by lazy {
        val model = ViewModelProvider(owner, ViewModelProvider.NewInstanceFactory()).get(SignInViewModel::class.java)
        model.getUiState().bind(owner, activity)
        // A response whose isSuccess is false or null counts as a failure, and its message goes to
        // the matching failure method.
        model.getSignInResult().observe(owner) { response ->
            if (response.isSuccess == true) callback?.onSignInSucceeded(response) else callback?.onSignInFailed(response.message)
        }
        model.getSignInError().observe(owner) { callback?.onSignInFailed(it) }
        model.getFaceResult().observe(owner) { response ->
            if (response.isSuccess == true) callback?.onFaceSignInSucceeded(response) else callback?.onFaceSignInFailed(response.message)
        }
        model.getFaceError().observe(owner) { callback?.onFaceSignInFailed(it) }
        model
    }

    fun setProjectInfo(projectId: String, orgId: String) {
        this.projectId = projectId
        this.orgId = orgId
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    fun startSignIn() {
        viewModel.requestSignIn(UrlConfig.getInstance().getProjectSignInUrl(activity), projectId)
    }

    fun faceSignIn(workId: String) {
        viewModel.requestFaceResult(UrlConfig.getInstance().getProjectSignInUrl(activity), projectId, workId)
    }

    override fun onCreate(owner: LifecycleOwner) {}

    override fun onStart(owner: LifecycleOwner) {}

    override fun onResume(owner: LifecycleOwner) {}

    override fun onPause(owner: LifecycleOwner) {}

    override fun onStop(owner: LifecycleOwner) {}

    override fun onDestroy(owner: LifecycleOwner) {
        callback = null
    }
}
