/*
 * Shows a project questionnaire prompt inside a ProjectActivity. onCreate looks up the dialog
 * views and observes QuestionnaireViewModel, loadQuestionnaire starts the request, and the
 * observers then fill in or hide the dialog as data or messages arrive. One process-wide instance
 * holds the activity, the view references and the source ids in mutable fields. onCreate must
 * therefore run before loadQuestionnaire, because the lazily created view model dereferences
 * owner. Tapping enter rebuilds the survey URL when needed and opens it in Html5CurrencyActivity.
 */
package com.zalvodex.guorentong.myapplication.project.questionnaire

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.Checkable
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider

import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.bean.ProjectQuestionnaireBean
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.project.ProjectActivity
import com.zalvodex.guorentong.myapplication.util.lastClickTime
import com.zalvodex.guorentong.myapplication.util.lifecycle.FullLifecycleObserver

import app.util.UrlConfig

@BindEventBus
class ProjectQuestionnaireUtils : FullLifecycleObserver {
    companion object {
        /**
         * Synchronized lazy creation makes concurrent first calls to getInstance share one object.
         */
        private val sharedInstance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ProjectQuestionnaireUtils()
        }
        fun getInstance(): ProjectQuestionnaireUtils {
            return sharedInstance
        }
    }
    private var sourceId: String? = null
    private var sourceTag: String? = null
    private var owner: ProjectActivity? = null
    private var nameView: TextView? = null
    private var promptView: TextView? = null
    private var contentView: TextView? = null
    private var closeButton: Button? = null
    private var enterButton: Button? = null
    private var dialogView: View? = null
    //ViewModel特别类，只要activity不会回收，就会一直保存
    private val questionnaireModel by lazy {
        // The view model is created on first access from whichever ProjectActivity is owner at
        // that moment, and is kept for the singleton's lifetime. If owner is still null at that
        // point, this throws.
        ViewModelProvider(owner!!, ViewModelProvider.NewInstanceFactory())[QuestionnaireViewModel::class.java]
    }
    private fun getQuestionnaireViewModel(): QuestionnaireViewModel {
        return questionnaireModel
    }

    private fun onQuestionnaireChanged(owner: LifecycleOwner, t: ProjectQuestionnaireBean?) {
        // A null bean is ignored and leaves the dialog as it was.
        if (t == null) {
            return
        }
        // Only a true flag shows the dialog. A false flag or missing data hides it.
        if (t.data?.flag == true) {
            val name = t.data?.memWjxInfo?.name ?: ""
            val content = t.data?.memWjxInfo?.content ?: ""
            var url = t.data?.memWjxInfo?.url ?: ""
            val partakeState = t.data?.memWjxInfo?.partakeState
            val wjId = t.data?.memWjxInfo?.wjId
            var types = t.data?.memWjxInfo?.types
            val itemId = t.data?.memWjxInfo?.itemId
            val scopeType = t.data?.memWjxInfo?.scopeType
            var targetId = t.data?.memWjxInfo?.targetId
            nameView?.text = name
            contentView?.text = content
            // A partakeState of 0 hides the close button and shows the prompt, so enter is the
            // only visible action. Any other value, null included, shows close and hides the
            // prompt.
            if (partakeState == 0) {
                closeButton?.visibility = View.GONE
                promptView?.visibility = View.VISIBLE
            } else {
                closeButton?.visibility = View.VISIBLE
                promptView?.visibility = View.GONE
            }
            dialogView?.visibility = View.VISIBLE
            closeButton?.setOnClickListener {
                // 防止重复点击
                val currentTime=System.currentTimeMillis()
                // Debounce: with a last click at 1000 ms, a tap at 1500 ms (gap 500) is ignored
                // and a tap at 1900 ms passes. Checkable views always pass.
                if (currentTime-it.lastClickTime>800||it is Checkable) {
                    it.lastClickTime = currentTime
                    dialogView?.visibility = View.GONE
                }
            }
            enterButton?.setOnClickListener {
                val currentTime=System.currentTimeMillis()
                if (currentTime-it.lastClickTime>800||it is Checkable) {
                    it.lastClickTime = currentTime
                    val user = User.getInstance().getId(owner as Context)
                    val realName = User.getInstance().getSpRealName(owner as Context)
                    // A missing or empty targetId falls back to the questionnaire id wjId.
                    if (targetId.isNullOrEmpty()) {
                        targetId = wjId
                    }
                    // A types of 0, or a missing types or scopeType, keeps the URL sent by the
                    // server. Other values rebuild it, with 2 sent as 0. Because types and url
                    // are captured vars, after a first click with 2, a second click sees 0 and
                    // reuses the URL built the first time.
                    if (types != 0 && types != null && scopeType != null) {
                        if (types == 2) {
                            types = 0
                        }
                        url = UrlConfig.getInstance().getStudyQuestionUrl(owner,
                            wjId, // 问卷id
                            wjId, // 问卷id
                            sourceId,
                            user, // userId
                            realName, // userRealName
                            sourceTag,
                            "2",
                            targetId,
                            "411708562724286464",
                            "13145854983311",
                            "",
                            4,
                            types!!,
                            (scopeType)!!
                        )
                    }
                    // Opens the chosen URL under the questionnaire title, then hides the dialog.
                    Html5CurrencyActivity.launchWithUrl(owner as Context,
                        R.string.project_questionnaire,
                        url
                    )
                    dialogView?.visibility = View.GONE
                }
            }
        } else {
            dialogView?.visibility = View.GONE
        }
    }

    private fun onMessageChanged(s: String?) {
        if (s == null) {
            return
        }
        // Any non-null message, even an empty one, hides the dialog.
        dialogView?.visibility = View.GONE
    }

    /**
     * The stored ids are read later by the enter button's URL builder.
     */
    fun setIds(sourceId: String?, sourceTag: String?) {
        this.sourceId = sourceId
        this.sourceTag = sourceTag
    }

    fun loadQuestionnaire(
        owner: ProjectActivity,
        projectId: String?,
        projectName: String?
    ) {
        // Nulls are stored as they are but sent as "0". For example, a null projectName stays null
        // in sourceTag yet is requested as "0".
        setIds(projectId, projectName)
        val projectQuestionnaireUrl = UrlConfig.getInstance().getProjectQuestionnaireUrl(owner)
        questionnaireModel.requestQuestionnaire(
            projectQuestionnaireUrl,
            projectId ?: "0",
            projectName ?: "0"
        )
    }

    override fun onCreate(owner: LifecycleOwner?) {
        // This throws if owner is null or is not a ProjectActivity.
        this.owner = owner as ProjectActivity
        val _nameView = this.owner!!.findViewById<View>(R.id.tv_qh_name)
        // Nullable casts leave a missing view as null, and the later ?. calls simply skip it.
        nameView = _nameView as TextView?
        val _promptView = this.owner!!.findViewById<View>(R.id.tv_qh_prompt)
        promptView = _promptView as TextView?
        val _contentView = this.owner!!.findViewById<View>(R.id.tv_qh_content)
        contentView = _contentView as TextView?
        val _closeButton = this.owner!!.findViewById<View>(R.id.bt_qh_close)
        closeButton = _closeButton as Button?
        val _enterButton = this.owner!!.findViewById<View>(R.id.bt_qh_enter)
        enterButton = _enterButton as Button?
        val _dialogView = this.owner!!.findViewById<View>(R.id.ll_project_questionnaire_dialog)
        dialogView = if (_dialogView is View) _dialogView else null
            // The observers are bound to the activity's lifecycle. Each onCreate call registers
            // another pair on the same view model.
            getQuestionnaireViewModel().beanLiveData.observe(
                owner
            ) {
                onQuestionnaireChanged(owner, it)
            }
            getQuestionnaireViewModel().messageLiveData.observe(
                owner
            ) {
                onMessageChanged(it)
            }
    }

    /**
     * onStart to onStop do nothing; all wiring happens in onCreate.
     */
    override fun onStart(owner: LifecycleOwner?) {

    }

    override fun onResume(owner: LifecycleOwner?) {

    }

    override fun onPause(owner: LifecycleOwner?) {

    }

    override fun onStop(owner: LifecycleOwner?) {

    }

    override fun onDestroy(owner: LifecycleOwner?) {
        if (this.owner !== owner) {
            return
        }
        this.owner = null
        nameView = null
        promptView = null
        contentView = null
        closeButton = null
        enterButton = null
        dialogView = null
    }

}
