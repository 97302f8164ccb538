package com.zalvodex.guorentong.myapplication.project.studyrecord

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.GestureDetector
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.ProjectCertificationStateResponseBean
import com.zalvodex.guorentong.myapplication.project.PhotoActivity
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import com.zalvodex.guorentong.myapplication.util.PictureMenuWindow
import com.zalvodex.guorentong.myapplication.util.lastClickTime
import permission.PermissionRequester
import app.util.ImageSaver
import app.util.CommonUtils
import app.util.LogUtils2
import app.util.UrlConfig
import app.util.UrlRouter
import kotlin.jvm.JvmStatic
import kotlinx.android.synthetic.main.activity_project_certification.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@BindEventBus
class ProjectCertificationActivity : CommonBaseActivity() {
    /**
     * Callers start the screen through launch. The extra keys "projectID" and "classID" must match
     * the keys initData reads, or both ids fall back to empty strings.
     */
    companion object Launcher {
        /**
         * Lets Java callers write ProjectCertificationActivity.launch(...) directly instead of
         * going through Launcher.
         */
        @JvmStatic
        fun launch(context: Context, projectId: String, classId: String) {
            val intent = Intent(context, ProjectCertificationActivity::class.java)
            // putExtra returns the same Intent, so the chained call adds classID to the intent
            // that is started below.
            intent.putExtra("projectID", projectId)
                .putExtra("classID", classId)
            context.startActivity(intent)
        }
    }

    /**
     * Created on first access, which is in initData. NewInstanceFactory builds the view model
     * through its no-argument constructor, and the provider keeps one instance per activity.
     */
    private val stateViewModel: ProjectCertificationStateViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            ProjectCertificationStateViewModel::class.java
        )
    }

    private var projectId: String = ""
    private var classId: String = ""

    /**
     * This default is what the audit-fail dialog shows when the response carries no reason. Every
     * state response overwrites it.
     */
    private var auditReason: String = "暂无"

    private var loader: PermissionRequester? = null

    var animator: ValueAnimator? = null
    //弹出窗口
    lateinit var popupWindow: PopupWindow

    /**
     * Holds the currently open audit-reason dialog, so showAuditFailDialog can dismiss it before
     * showing a new one.
     */
    private var dialog: CustomBVideoDialog? = null
    private var dialogBuilder: CustomBVideoDialog.VideoDialogBuilder? = null

    private var pendingTitle: String? = null

    private var pendingText: String? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        // 设置标题文字为 "项目证书"
        titleTv.text = "项目证书"
        // JavaScript is on so the certificate page can run its scripts. The three file-access
        // switches stop page scripts from reading local files or reaching other origins through
        // file URLs.
        mwv.settings.javaScriptEnabled = true
        mwv.settings.allowFileAccess = false
        mwv.settings.allowFileAccessFromFileURLs = false
        mwv.settings.allowUniversalAccessFromFileURLs = false
        mwv.progressbarVisible = true

        // 加载项目认证的 web 页面
        val url = UrlConfig.getInstance().getProjectCertificationWebUrl(this, projectId, classId)
        // Every loadUrl in this class is paired with JSHookAop.loadUrl on the same view and URL.
        // Keep the pair together when adding a new load.
        mwv.loadUrl(url)
        JSHookAop.loadUrl(mwv,url)
    }

    /**
     * Repeats both initial loads, the state request and the page. A retry after showNetFailView
     * therefore refreshes the native panels and the web content together.
     */
    override fun onReload() {
        super.onReload()
        stateViewModel.requestProjectCertificationState(UrlConfig.getInstance().getProjectCertificationStateUrl(this), projectId, classId)
        //加载 h5 页面
        val url = UrlConfig.getInstance().getProjectCertificationWebUrl(this, projectId, classId)
        mwv.loadUrl(url)
        JSHookAop.loadUrl(mwv,url)
    }

    override fun initData() {
        // 初始化数据
        projectId = intent.getStringExtra("projectID") ?: ""
        classId = intent.getStringExtra("classID") ?: ""
        stateViewModel.requestProjectCertificationState(UrlConfig.getInstance().getProjectCertificationStateUrl(this), projectId, classId)
        stateViewModel.getUiState().bind(this, this)
        // Each state response is applied to the views through LiveData while this activity is
        // active. A null response is ignored inside updateCertificationState.
        stateViewModel.responseLiveData.observe(this, Observer {
            updateCertificationState(this,it)
        })

        // Messages from the view model are observed only to be discarded. ignoreString does
        // nothing, so no message text reaches the user from this screen.
        stateViewModel.messageLiveData.observe(this, Observer {
            ignoreString(it)
        })
    }

    private fun ignoreString(str: String?) {
        //忽略其他的提示消息
    }

    /**
     * Maps certInfo.key, and for key 4 also auditState and auditResult, to the status text and
     * panel visibility. rlCertificate is hidden first and made visible only in the key 4 branch.
     * Any other key, or null data or certInfo, therefore leaves the panel hidden. Example: key 4,
     * auditState 1, auditResult 2 gives the "application rejected" text, shows the reason link and
     * the certificate row, and hides the modify row.
     */
    private fun updateCertificationState(activity : ProjectCertificationActivity, responseBean: ProjectCertificationStateResponseBean?){
        if(responseBean == null){
            return
        }
        val data = responseBean.data
        // Refreshed on every response. A reason from an earlier response is replaced, and a
        // missing one resets to the default.
        auditReason = data?.certInfo?.auditReason ?: "暂无"
        activity.findViewById<RelativeLayout>(R.id.rlCertificate).visibility = View.INVISIBLE
        // Stays empty when key is null or outside 1 to 4, which blanks tvCertificateState.
        var text = ""
        when (data?.certInfo?.key) {
            1 -> text = "证书已禁用 请联系培训负责人"
            2 -> text = "证书已归档 请联系培训负责人"
            3 -> text = "您未达到要求 暂不可获得"
            // Only key 4 reveals rlCertificate. The nested branches decide which of the reason
            // link, modify row and certificate row inside it are visible.
            4 -> {
                if (data?.certInfo?.auditState == 1) {
                    //有审核状态，显示信息框
                    activity.findViewById<LinearLayout>(R.id.clCertificate).visibility =
                        View.VISIBLE
                    // auditResult -1 and 2 show the certificate row, 1 shows the modify row, and 0
                    // hides all three. The else branch sets only the text, so the three views keep
                    // whatever visibility an earlier response or the layout gave them.
                    when (data?.certInfo?.auditResult) {
                        -1 -> {
                            text = "您已达到获证要求"
                            activity.findViewById<TextView>(R.id.tvReason).visibility = View.GONE
                            activity.findViewById<LinearLayout>(R.id.llllModify).visibility =
                                View.INVISIBLE
                            activity.findViewById<LinearLayout>(R.id.llCertificate).visibility =
                                View.VISIBLE
                        }
                        // While the application is under review, the reason link and both rows are
                        // hidden, leaving only the status text.
                        0 -> {
                            text = "证书申请审核中"
                            activity.findViewById<TextView>(R.id.tvReason).visibility = View.GONE
                            activity.findViewById<LinearLayout>(R.id.llllModify).visibility =
                                View.INVISIBLE
                            activity.findViewById<LinearLayout>(R.id.llCertificate).visibility =
                                View.INVISIBLE
                        }
                        1 -> {
                            text = "您已达到获证要求"
                            activity.findViewById<TextView>(R.id.tvReason).visibility = View.VISIBLE
                            activity.findViewById<LinearLayout>(R.id.llllModify).visibility =
                                View.VISIBLE
                            activity.findViewById<LinearLayout>(R.id.llCertificate).visibility =
                                View.INVISIBLE
                        }
                        2 -> {
                            text = "证书申请审核未通过"
                            activity.findViewById<TextView>(R.id.tvReason).visibility = View.VISIBLE
                            activity.findViewById<LinearLayout>(R.id.llllModify).visibility =
                                View.INVISIBLE
                            activity.findViewById<LinearLayout>(R.id.llCertificate).visibility =
                                View.VISIBLE
                        }
                        else -> text = "您已达到获证要求"
                    }
                } else {
                    //无审核状态，显示申请表
                    text = "您已达到获证要求"
                    // tvReason and clCertificate are not touched in this branch, so they keep
                    // their earlier visibility.
                    activity.findViewById<LinearLayout>(R.id.llllModify).visibility = View.VISIBLE
                    activity.findViewById<LinearLayout>(R.id.llCertificate).visibility = View.INVISIBLE
                }
                activity.findViewById<RelativeLayout>(R.id.rlCertificate).visibility = View.VISIBLE
            }
        }

        // Written after all branches, so every non-null response updates the status text, even to
        // an empty string.
        activity.findViewById<TextView>(R.id.tvCertificateState).text =
            text
    }

    /**
     * Each listener compares the current time with the time stored on the view by
     * setLastClickTime, and acts only when more than 800 ms have passed. Example: with taps at
     * 1000 ms, 1500 ms and 1900 ms, the second is ignored and the third goes through. The stamp is
     * set only when a click is accepted, so ignored taps do not extend the window.
     */
    override fun initListener() {
        // 各按钮 800ms 内只响应一次点击
        val backIv = findViewById<ImageView>(R.id.backIv)
        backIv.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - backIv.lastClickTime > 800L || backIv is Checkable) {
                backIv.lastClickTime = currentTimeMillis
                finish()
            }
        }

        val tvReadStudyRecord = findViewById<TextView>(R.id.tvReadStudyRecord)
        tvReadStudyRecord.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tvReadStudyRecord.lastClickTime > 800L || tvReadStudyRecord is Checkable) {
                tvReadStudyRecord.lastClickTime = currentTimeMillis
                //点击查看项目学习记录
                ProjectDetailActivity.launch(this, projectId, classId, "2")
            }
        }

        val tvReason = findViewById<TextView>(R.id.tvReason)
        tvReason.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tvReason.lastClickTime > 800L || tvReason is Checkable) {
                tvReason.lastClickTime = currentTimeMillis
                //点击查看未通过原因
                showAuditFailDialog(this,auditReason)
            }
        }


        //点击修改申请
        val tvModify = findViewById<TextView>(R.id.tvModify)
        tvModify.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tvModify.lastClickTime > 800L || tvModify is Checkable) {
                tvModify.lastClickTime = currentTimeMillis
                // tvModify passes 2 and tvAppForCertificate below passes 1.
                // PersonalInformationActivity tells the two buttons apart only by this last
                // argument.
                PersonalInformationActivity.start(this@ProjectCertificationActivity, projectId, classId, 2)
            }
        }

        //申请证书
        val tvAppForCertificate = findViewById<TextView>(R.id.tvAppForCertificate)
        tvAppForCertificate.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tvAppForCertificate.lastClickTime > 800L || tvAppForCertificate is Checkable) {
                tvAppForCertificate.lastClickTime = currentTimeMillis
                PersonalInformationActivity.start(this@ProjectCertificationActivity,projectId,classId,1)
            }
        }

        //复制，查看大图
        val gestureDetector: GestureDetector = GestureDetector(this, object : GestureDetector.OnGestureListener{
            override fun onDown(event: MotionEvent?): Boolean {
                    LogUtils2.e("ProjectCertificationActivity", "gestureDetector:onDown")
                    return false
                }

                override fun onShowPress(event: MotionEvent?) {
                    LogUtils2.e("ProjectCertificationActivity", "gestureDetector:onShowPress")
                }

                // Acts only when the WebView's last hit test is an image, or an image inside a
                // link, whose URL contains the certificate-image marker string. Tapping plain text
                // gives another hit type, so nothing opens. Returns true either way, consuming the
                // tap.
                override fun onSingleTapUp(event: MotionEvent?): Boolean {
                    LogUtils2.e("ProjectCertificationActivity", "gestureDetector:onSingleTapUp")
                    val hitTestResult = mwv?.hitTestResult
                    if (hitTestResult != null && (hitTestResult.type == WebView.HitTestResult.IMAGE_TYPE ||
                        hitTestResult.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                        // 获取图片的链接地址
                        if (hitTestResult.extra != null
                            && hitTestResult.extra!!.contains(getString(R.string.project_certification_pic_url))
                        ) {
                            //点击的是证书的图片
                            PhotoActivity.startWithClearFlag(this@ProjectCertificationActivity, hitTestResult.extra!!, true)
                            // Called right after starting PhotoActivity, so the fade replaces the
                            // default transition for that start.
                            overridePendingTransition(
                                android.R.anim.fade_in,
                                android.R.anim.fade_out
                            )
                        }
                    }
                    return true
                }

                override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
                    LogUtils2.e("ProjectCertificationActivity", "gestureDetector:onFling")
                    return false
                }

                override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
                    LogUtils2.e("ProjectCertificationActivity", "gestureDetector:onScroll")
                    return false
                }

                override fun onLongPress(event: MotionEvent?) {
                    LogUtils2.e("ProjectCertificationActivity", "gestureDetector:onLongPress")

                    // The haptic tick and attachActivity happen on any long press that has an
                    // event. The menu appears only for the certificate image. It uses raw screen
                    // coordinates, so it opens where the finger is, not relative to the WebView.
                    if(event != null) {
                        //震动效果
                        iv.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                        val instance = PictureMenuWindow.instance
                        instance.attachActivity(this@ProjectCertificationActivity)
                        val hitTestResult = mwv?.hitTestResult
                        if (hitTestResult != null && (hitTestResult.type == WebView.HitTestResult.IMAGE_TYPE ||
                            hitTestResult.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)
                        ){
                            if (hitTestResult.extra != null
                                && hitTestResult.extra!!.contains(getString(R.string.project_certification_pic_url))
                            ){
                                instance.showMenu(iv,event.rawX.toInt(),event.rawY.toInt(),hitTestResult.extra!!)
                            }
                        }
                    }

                }

        })
        mwv.setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
            false
        }

        // Both shouldOverrideUrlLoading overloads share the same routing and always return true,
        // so the WebView never navigates on its own. http(s) links load only through the explicit
        // loadUrl call. The String overload serves older systems; the request overload reads the
        // URL from the request.
        mwv.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String
            ): Boolean {
                LogUtils2.e("ProjectCertificationActivity", "url:$url")
                if (!CommonUtils.isEmpty(url)) {
                    if(url.startsWith("haleyaction://")) {
                        //特殊情况，加载项目认证相关
                        handleJsAction(url)
                    }
                    else{
                        if (url.startsWith("https://") || url.startsWith("http://")){
                            // Links containing /o/tplay go to the router together with this
                            // screen's certificate URL instead of loading here.
                            if (url.contains("/o/tplay")) {
                                //加载 h5
                                val rUrl =  UrlConfig.getInstance().getProjectCertificationWebUrl(this@ProjectCertificationActivity,projectId,classId)
                                UrlRouter.getInstance().route(rUrl,url,this@ProjectCertificationActivity)
                            }
                            else {
                                //加载普通 http 、https 的地址
                                view.loadUrl(url)
                                JSHookAop.loadUrl(view,url)
                            }
                        }
                        else{
                            //非 http、https 地址直接拦截
                            return true
                        }
                    }
                }
                // Returning true here also covers empty URLs, which are simply dropped.
                return true
            }

            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                // 在 API 级别 21 版本及以上，通过 request 对象获取 URL 进行处理
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val url = request.url.toString()
                    LogUtils2.e("ProjectCertificationActivity", "url:$url")
                    if (!CommonUtils.isEmpty(url)) {
                        if(url.startsWith("haleyaction://")) {
                            //特殊情况，加载项目认证相关
                            handleJsAction(url)
                        }
                        else{
                            if (url.startsWith("https://") || url.startsWith("http://")){
                                if (url.contains("/o/tplay")) {
                                    //加载 h5
                                    val rUrl =  UrlConfig.getInstance().getProjectCertificationWebUrl(this@ProjectCertificationActivity,projectId,classId)
                                    UrlRouter.getInstance().route(rUrl,url,this@ProjectCertificationActivity)
                                }
                                else {
                                    //加载普通 http 、https 的地址
                                    view.loadUrl(url)
                                    JSHookAop.loadUrl(view,url)
                                }
                            }
                            else{
                                //非 http、https 地址直接拦截
                                return true
                            }
                        }
                    }
                }
                return true
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
            }

            //兼容 android M以下系统
            override fun onReceivedError(
                view: WebView,
                errorCode: Int,
                description: String,
                failingUrl: String
            ) {
                // Shows the failure view only when the failing URL equals the certificate URL,
                // rebuilt here from the ids. Failures of images or other pages are only logged;
                // for example, a missing image does not swap the screen to the failure view.
                super.onReceivedError(view, errorCode, description, failingUrl)
                //大于 23 在 onReceivedError(@NonNull WebView view, WebResourceRequest request, WebResourceError error)中处理
                //小于23兼容处理
                LogUtils2.e("ProjectCertificationActivity", "onReceivedError:$failingUrl----errorCode:$errorCode")
                val rUrl =  UrlConfig.getInstance().getProjectCertificationWebUrl(this@ProjectCertificationActivity,projectId,classId)
                if(failingUrl == rUrl){
                    showNetErrorView()
                }
            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                // Any SSL error cancels the load. The page with the certificate problem never
                // displays, and no failure view is shown for it.
                handler.cancel()
            }

            // 在 API 级别 23 版本及以上处理加载错误
            @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                super.onReceivedError(view, request, error)
                // Applies the same certificate-URL comparison as the legacy callback, using the
                // URL taken from the request.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    LogUtils2.e("ProjectCertificationActivity", "new onReceivedError:${request.url}----errorCode:${error.errorCode}")
                    val url = request.url.toString()
                    val rUrl =  UrlConfig.getInstance().getProjectCertificationWebUrl(this@ProjectCertificationActivity,projectId,classId)
                    if(url == rUrl){
                        showNetErrorView()
                    }
                }
            }

            // 在 API 级别 21 版本及以上，当发生 HTTP 错误时将会调用此方法
            override fun onReceivedHttpError(
                view: WebView,
                request: WebResourceRequest,
                errorResponse: WebResourceResponse
            ) {
                // HTTP error statuses such as 404 or 500 are only logged. The page stays as
                // loaded, and no failure view is shown.
                super.onReceivedHttpError(view, request, errorResponse)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    LogUtils2.e("ProjectCertificationActivity", "onReceivedHttpError:${request.url}----errorCode:${errorResponse.statusCode}")
                }
            }
        }

    }

    /**
     * Both encodedText and secretKey must be non-blank, or the link is dropped before the action
     * is checked. Each value goes through Uri.encode before being put into the image URL; for
     * example, a space becomes %20 and & becomes %26. Actions other than clicksaveImage and
     * clickseeBigImage build the URL and then do nothing.
     */
    private fun handleJsAction(url : String) {
        val query = UrlRouter.getInstance().getParams(url)
        LogUtils2.e("ProjectCertificationActivity", "query:$query")
        val action = UrlRouter.getInstance().getAction(url)
        val hashMap = UrlRouter.getInstance().parseParams(query)

        if (hashMap["encodedText"].isNullOrBlank()) {
            return
        }

        if (hashMap["secretKey"].isNullOrBlank()) {
            return
        }
        val encodedText = Uri.encode(hashMap["encodedText"])
        val secretKey = Uri.encode(hashMap["secretKey"])
        val realUrl =
            UrlConfig.getInstance().getProjectCertificationPic2Url(this, encodedText, secretKey)
        //处理保存图片
        if (action == "clicksaveImage") {
            ImageSaver.saveImageFromUrl(this, realUrl) { runOnUiThread { CommonUtils.showToast(this, "已保存到相册") } }
        }
        //处理点击查看大图
        else if (action == "clickseeBigImage") {
            PhotoActivity.startWithClearFlag(this, realUrl, true)
            overridePendingTransition(
                android.R.anim.fade_in,
                android.R.anim.fade_out
            )
        }
    }

    /**
     * Only one audit dialog is kept: any earlier one is dismissed before a new one is built.
     * Touching outside does not close it. The OK button closes it through dialogDismiss.
     */
    fun showAuditFailDialog(activity: Activity?, str: String) {
        dialog?.dismiss()
        dialogBuilder = CustomBVideoDialog.VideoDialogBuilder(activity).apply {
            setTitle("审核未通过原因").setMessage(str)
            setPositiveButton(getString(R.string.ok)) { dialog: DialogInterface, which: Int ->
                dialogDismiss(dialog, which)
            }
        }

        dialog = dialogBuilder?.create(1)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The status bar color is set only on M and later, before super.onCreate and
        // setContentView run.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //将状态栏设置为指定颜色
            window.statusBarColor = resources.getColor(R.color.color_3b70ff)
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_project_certification)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Runs on the main thread because both actions touch the view model and the WebView. Event
     * types other than 60 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventMessage<String>){
        if (msg.eventType == 60){
            // Refreshes the native state panels and reloads the page in the same pass, so the two
            // stay in step.
            stateViewModel.requestProjectCertificationState(UrlConfig.getInstance().getProjectCertificationStateUrl(this), projectId, classId)
            mwv.reload()
        }
    }

    /**
     * dialog消失
     */
    private fun dialogDismiss(dialog: DialogInterface, which: Int){
        // The button index is not used, so any button wired to this method simply closes the
        // dialog it belongs to.
        dialog.dismiss()
    }
}
