/*
 * Drives a floating questionnaire entry inside a BaseLoadingFragment, attached as a lifecycle
 * observer through one shared instance. On start it binds to the fragment's views, wires click
 * handlers and LiveData observers, then fetches an information list. The first item's link,
 * extended with user parameters, becomes the questionnaire url and decides whether the float is
 * shown. Tapping the float requests the answer state. A non-null result opens the url in a web
 * page activity, while a returned message is only shown as a toast.
 */
package com.zalvodex.guorentong.myapplication.study

import android.net.Uri
import android.view.View
import android.widget.Checkable
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider

import api.ApiResponse

import app.util.CommonUtils
import app.util.LogUtils2
import app.util.UrlConfig

import com.zalvodex.guorentong.myapplication.BaseLoadingFragment
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity
import com.zalvodex.guorentong.myapplication.MyApplication
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.bean.InformationListResponseBean
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.util.lastClickTime
import com.zalvodex.guorentong.myapplication.util.lifecycle.FullLifecycleObserver

@BindEventBus
class QuestionnaireUtils : FullLifecycleObserver {
    companion object {
        /**
         * One synchronized lazy instance is shared, so its fields always describe the most
         * recently started fragment.
         */
        val instance: QuestionnaireUtils by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { QuestionnaireUtils() }
    }

    /**
     * Set in onStart; the lazy view models below dereference it with !!, so they must not be
     * touched before onStart has run.
     */
    private var fragment: Fragment? = null
    private var activity: FragmentActivity? = null
    private var layoutFloat: ConstraintLayout? = null
    private var floatLayout: ConstraintLayout? = null
    private var floatView: View? = null
    private var closeButton:ImageView? = null
    /**
     * Holds the link taken from the list response, later reassigned with query parameters
     * appended; it is the page opened when the state request returns a result.
     */
    private var url: String? = null
    private var appName:String = "学习公社云"//应用名


    /**
     * Created on first use and scoped to the fragment that was current at that moment; lazy caches
     * it, so fragments started later reuse this same instance.
     */
    private val informationListViewModel by lazy {
        ViewModelProvider(fragment!!, ViewModelProvider.NewInstanceFactory()).get(
            InformationListViewModel::class.java
        )
    }
    private val answerQuestionnaireStateViewModel by lazy {
        ViewModelProvider(fragment!!, ViewModelProvider.NewInstanceFactory()).get(
            AnswerQuestionnaireStateViewModel::class.java
        )
    }

    override fun onCreate(owner: LifecycleOwner?) {

    }

    override fun onStart(owner: LifecycleOwner?) {
        // The cast throws if this observer is attached to any owner that is not a
        // BaseLoadingFragment.
        val loadingFragment = owner as BaseLoadingFragment
        fragment = loadingFragment
        activity = loadingFragment.activity
        // Falls back to the default name when the activity or its resources are unavailable.
        appName = activity?.resources?.getString(R.string.app_name) ?: "学习公社云"
        LogUtils2.e("QuestionnaireUtils","onStart")
        layoutFloat = loadingFragment.rootView.findViewById<ConstraintLayout>(R.id.layoutFloat)
        floatLayout = loadingFragment.rootView.findViewById<ConstraintLayout?>(R.id.clFloat)
        closeButton = loadingFragment.rootView.findViewById(com.zalvodex.guorentong.buildingedu.R.id.ivClose)
        floatLayout?.let { clFloat ->
            clFloat.setOnClickListener {
                // 800ms 内的重复点击不响应
                val currentTimeMillis = System.currentTimeMillis()
                // Taps within 800 ms of the last accepted one are dropped: with an accepted tap at
                // 1000, a tap at 1500 is ignored and one at 1900 passes.
                if (currentTimeMillis - clFloat.lastClickTime > 800L || clFloat is Checkable) {
                    clFloat.lastClickTime = currentTimeMillis
                    User.getInstance().getAnswerQuestionnaireState(activity)
                    // The wjId query parameter of the current url is sent as the questionnaire
                    // id; an empty string is sent if it is absent.
                    val parse = Uri.parse(url)
                    answerQuestionnaireStateViewModel.requestAnswerQuestionnaire(UrlConfig.getInstance().getAnswerQuestionnaireStateUrl(activity),parse.getQueryParameter("wjId")?:"",System.currentTimeMillis().toString())
                }
            }
        }
        closeButton?.let { ivClose ->
            ivClose.setOnClickListener {
                // 800ms 内的重复点击不响应
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - ivClose.lastClickTime > 800L || ivClose is Checkable) {
                    ivClose.lastClickTime = currentTimeMillis
                    floatLayout?.visibility = View.GONE
                }
            }
        }

        // Observers are bound to the fragment's lifecycle and are registered before the request is
        // sent, so no reply is missed.
        informationListViewModel.listResult.observe(owner) {
            onInformationListResponse(it)
        }
        informationListViewModel.messageData.observe(owner) {
            onErrorMessage(it)
        }
        answerQuestionnaireStateViewModel.resultData.observeEvent(owner){
            onQuestionnaireStateChanged(it)
        }
        answerQuestionnaireStateViewModel.messageData.observeEvent(owner){
            onOpenUrl(it)
        }
        // Starts the fetch whose reply decides whether the float is shown.
        requestInformationList()
    }

    /**
     * 请求信息列表、标题、链接数据
     */
    fun requestInformationList(){
        informationListViewModel.requestInformationList(UrlConfig.getInstance().getInformationUrl(
            activity),"d2ViX2FwcF9jbXNfbmV3cw==","7C63C2BCA488D23C83E46C3BBC995B9C",1,1,1,1)
    }

    /**
     * Any message from the state request is only shown as a toast; null is ignored.
     */
    private fun onOpenUrl(message: String?){
        if(message==null)return
        CommonUtils.showToast(activity, message)
    }

    private fun onQuestionnaireStateChanged(result: ApiResponse?){
        if(result==null)return
        // Opens whatever url holds at this moment.
        Html5CurrencyActivity.launchWithUrl(activity,R.string.questionnaire_2022,url)
    }
    /**
     * A failed list request hides the float.
     */
    private fun onErrorMessage(message: String?){
        if(message==null)return
        floatLayout?.visibility = View.GONE
    }
    private fun onInformationListResponse(response: InformationListResponseBean?){
        if(response==null)return
        // Only the first item is used; a null or empty list, or a blank link, hides the float.
        val list = response.data?.list
        if(list==null || list.isEmpty()){
            floatLayout?.visibility = View.GONE
        }else{
            url = list[0].titleurl
            if(url.isNullOrBlank()){
                floatLayout?.visibility = View.GONE
            }else{
                // Visibility also depends on the application's showQuestionnaire flag, but the
                // parameters are appended either way.
                if ((activity?.application as MyApplication).showQuestionnaire) {
                    floatLayout?.visibility = View.VISIBLE
                } else {
                    floatLayout?.visibility = View.GONE
                }
                val params: String =
                    "userId=" + User.getInstance().getId(activity) + "&realName=" + User.getInstance()
                        .getRealName(activity) + "&dept=学习公社_App_Android_" + appName
                // Picks the separator: a link like a?x=1 becomes a?x=1&userId=..., while a plain a
                // becomes a?userId=....
                if(url!!.contains("?")){
                    url = url + "&" + params
                }else{
                    url = url + "?" + params
                }
            }
        }
    }

    override fun onPause(owner: LifecycleOwner?) {
    }

    override fun onResume(owner: LifecycleOwner?) {
    }

    override fun onStop(owner: LifecycleOwner?) {
    }

    override fun onDestroy(owner: LifecycleOwner?) {
        if (owner !== fragment) return
        fragment = null
        activity = null
        layoutFloat = null
        floatLayout = null
        floatView = null
        closeButton = null
    }
}
