/*
 * Runs the login chooser screen: it shows or hides the sign-in options by build flavor and
 * application ID, gives each option a click listener, and keeps a scaled background image
 * scrolling one pixel every 10 ms. The scroll loop runs on a Handler that holds the activity
 * weakly. setupBackground starts it in onStart and onStop clears its queue, so each return to the
 * foreground rebuilds the bitmap and restarts the scroll from the top. Login outcomes arrive
 * through LiveData on the two ViewModels, observed in initData, and through a main-thread EventBus
 * subscriber. The companion routes them to saveLoginAndEnter, the account-binding screen or
 * a toast, and it owns the Launcher that builds every entry intent.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider

import cn.jiguang.verifysdk.api.JVerificationInterface

import com.zalvodex.guorentong.myapplication.BuildConfig
import com.zalvodex.guorentong.myapplication.MainActivity
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.OneKeyLoginResponseBean
import com.zalvodex.guorentong.myapplication.bean.ThirdParams
import com.zalvodex.guorentong.myapplication.bean.WangYuanLoginInfoBean
import com.zalvodex.guorentong.myapplication.bean.WeChatLoginResponseBean
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.OneKeyLoginViewModel
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.WechatLoginViewModel

import app.util.LogUtils2
import app.util.CacheUtils
import app.util.CommonUtils
import app.keyboard.SoftKeyboardListener

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Views are looked up with findViewById each time rather than cached, so every lookup depends on
 * the layout set in onCreate.
 */
@BindEventBus
class LoginSelectActivity : CommonBaseActivity() {

    /**
     * Checkbox state for the secret tips. onStart hands it to setupSecretTips and the callback
     * writes it back through the companion, so the value persists across repeated onStart calls.
     */
    var secretTipsChecked: Boolean = false

    private var loginFlag: Int = 0

    /**
     * Half of the scaled bitmap height minus the status bar, and the scroll runs from -scrollRange
     * to +scrollRange. It stays 0 until setupBackground runs.
     */
    private var scrollRange = 0

    /**
     * Scaled bitmap shown in ivBg. handleScrollMessage reads its height with !!, so the loop must
     * only run after setupBackground has assigned it.
     */
    private var backgroundBitmap: Bitmap? = null

    private  var statusBarHeight: Int = 0
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always falls into the toast branch.
     */
    private var lastBackPressTime: Long = 0

    /**
     * Set for one tick after the scroll reaches its end, telling the next tick to jump back to the
     * start.
     */
    var scrollReversed: Boolean = false
    /**
     * This is 0 at construction because scrollRange is still 0 then; setupBackground sets the real
     * start value.
     */
    var scrollPosition: Int = -scrollRange
    /**
     * Lazy, so the ViewModel is built only on first access, after the activity exists.
     * NewInstanceFactory needs a no-argument constructor.
     */
    private val wechatLoginViewModelLazy = lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(WechatLoginViewModel::class.java)
    }

    private val oneKeyLoginViewModelLazy = lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(OneKeyLoginViewModel::class.java)
    }

    private val wechatLoginViewModel: WechatLoginViewModel
        get() = wechatLoginViewModelLazy.value

    private val oneKeyLoginViewModel: OneKeyLoginViewModel
        get() = oneKeyLoginViewModelLazy.value

    /**
     * Created during construction, so it binds to the looper of the thread building the activity.
     * Every scroll tick is posted here.
     */
    val scrollHandler: Handler = WeakActivityHandler(this)

    /**
     * Holds the activity only weakly, so delayed messages still in the queue do not keep a
     * finished activity reachable. Once the activity is collected, a message is dropped, nothing
     * re-posts, and the loop ends.
     */
    class WeakActivityHandler(activity: LoginSelectActivity) : Handler() {
        private val activityRef = WeakReference(activity)
        override fun handleMessage(msg: Message) {
            activityRef.get()?.handleScrollMessage(this, msg)
        }

    }

    /**
     * Passes the bean and its thirdPackageName to handleThirdLogin, then changes the window's soft
     * input mode.
     */
    private fun loginWithWangYuan(data: WangYuanLoginInfoBean) {
        handleThirdLogin(this, data, data.thirdPackageName)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    /**
     * Scales the login background to the screen width and starts the auto-scroll loop.
     */
    private fun setupBackground() {

        val sourceBitmap = BitmapFactory.decodeResource(resources, R.drawable.login_bg)
        val screenHeight = resources.displayMetrics.heightPixels

        // createDoubledBitmap gets the decoded resource and the screen height. Everything after
        // this works on its result, not on the source.
        val doubledBitmap = createDoubledBitmap(sourceBitmap, screenHeight)

        val rawHeight = doubledBitmap.height
        val rawWidth = doubledBitmap.width

        statusBarHeight = CommonUtils.getStatusBarHeight(this)
        val screenWidth = resources.displayMetrics.widthPixels
        // This factor makes the bitmap exactly screen-wide and is applied to both axes to keep the
        // aspect ratio. For a 720 px wide bitmap on a 1080 px screen the factor is 1.5, so a 2400
        // px tall bitmap becomes 3600 px tall.
        val scaleFactor = screenWidth.toFloat() / rawWidth

        val matrix = Matrix()
        matrix.postScale(scaleFactor, scaleFactor)

        backgroundBitmap = Bitmap.createBitmap(
            doubledBitmap, 0, 0,
            rawWidth, rawHeight,
            matrix, true
        )
        findViewById<ImageView>(R.id.ivBg).setImageBitmap(backgroundBitmap)
        LogUtils2.e("AutoScrollBackgroun", "onCreate: getHeight-----" + backgroundBitmap!!.height)
        // With that 3600 px bitmap and an 80 px status bar, scrollRange is (3600 - 80) / 2 = 1760,
        // and integer division drops any half pixel.
        scrollRange = (backgroundBitmap!!.height - statusBarHeight) / 2
        scrollRange = (backgroundBitmap!!.height - statusBarHeight) / 2
        // Starts at the low end of the range. scrollTo with a negative y shifts the content down,
        // so the image begins offset by scrollRange.
        scrollPosition = -scrollRange
        findViewById<ImageView>(R.id.ivBg).scrollTo(0, -scrollRange)
        // Starts the loop at once, and each tick re-posts itself from here on. Because onStart
        // calls this every time, onStop must clear the queue, or the old and new messages would
        // both keep re-posting and the scroll would run twice as fast.
        scrollHandler.sendEmptyMessage(HANDLER_WHAT_SCROLL)

    }

    // Moves the background one pixel per tick and jumps back to the start once the end is reached.
    fun handleScrollMessage(myHandler: WeakActivityHandler, msg: Message) {
        // Other message codes are ignored and not re-posted.
        if (msg.what == HANDLER_WHAT_SCROLL) {
            if (scrollReversed) {
                findViewById<ImageView>(R.id.ivBg).scrollTo(0, -scrollRange)
                scrollPosition = -scrollRange
                scrollReversed = false
            } else {
                // The end test recomputes the same value as scrollRange. With scrollRange 1760 the
                // position climbs from -1760 to 1760, which is 3520 steps of at least 10 ms, about
                // 35 seconds per pass.
                if (scrollPosition >= (backgroundBitmap!!.height - statusBarHeight) / 2) {
                    scrollReversed = true
                    // This tick does not scroll. The view stays at the end for one more tick
                    // before the reset branch above jumps it back.
                    scrollPosition = scrollRange
                } else {
                    scrollPosition++
                    findViewById<ImageView>(R.id.ivBg).scrollTo(0, scrollPosition)
                }
            }
            // Re-posted after every handled tick, so the loop stops only when onStop clears the
            // queue or the activity is collected.
            myHandler.sendEmptyMessageDelayed(HANDLER_WHAT_SCROLL, 10L)
        }
    }

    companion object {
        /**
         * Message code for scroll ticks; the handler acts only on this value.
         */
        private const val HANDLER_WHAT_SCROLL: Int = 291

        /**
         * Holds no state; every start method delegates to it.
         */
        private val launcher = Launcher()

        private fun wechatViewModelOf(activity: LoginSelectActivity): WechatLoginViewModel {
            return activity.wechatLoginViewModel
        }

        private fun setSecretTipsChecked(activity: LoginSelectActivity, checked: Boolean) {
            activity.secretTipsChecked = checked
        }


        /**
         * A null bean is ignored. Otherwise the userId, account and token from its data go to
         * saveLoginAndEnter (which stores them), and onOneKeyLoginResult does the same for the one-key result.
         */
        private fun onWechatLoginResult(activity: LoginSelectActivity, bean: WeChatLoginResponseBean?) {
            if (bean == null) {
                return
            }
            saveLoginAndEnter(
                activity,
                bean.data.userId,
                bean.data.account,
                bean.data.token
            )
        }

        private fun onThirdLoginResult(activity: LoginSelectActivity, params: ThirdParams?) {
            if (params == null) {
                return
            }
            // Only code 1000 opens the binding screen. Any other code shows a fixed toast and does
            // nothing else.
            if (params.code == 1000) {
                onWechatSuccess(activity, params)
            } else {
                CommonUtils.showToast(activity, "授权失败")
            }
        }

        /**
         * Opens WechatBindAccountActivity with 1 as its second argument, followed by the unionid,
         * thirdName and thirdHeadimgurl from the params.
         */
        private fun onWechatSuccess(activity: LoginSelectActivity, params: ThirdParams) {
            WechatBindAccountActivity.start(
                activity,
                1,
                params.unionid,
                params.thirdName,
                params.thirdHeadimgurl,
            )
        }

        private fun onOneKeyLoginResult(activity: LoginSelectActivity, bean: OneKeyLoginResponseBean?) {
            if (bean == null) {
                return
            }
            saveLoginAndEnter(
                activity,
                bean.data.userId,
                bean.data.account,
                bean.data.token
            )
        }

        /**
         * Null messages are skipped, and any other text is shown as a toast unchanged.
         */
        private fun onLoginError(activity: LoginSelectActivity, message: String?) {
            if (message == null) {
                return
            }
            CommonUtils.showToast(activity, message)
        }

        /**
         * Receives oneKeyLoginViewModel status values so the observer has a target; nothing is
         * done with them.
         */
        private fun ignoreLoginMessage(message: String?) {
            // Status updates need no handling on this screen.
        }

        @JvmStatic
        fun start(context: Context) {
            launcher.launch(context)
        }

        @JvmStatic
        fun startWithOneKey(context: Context, enableOneKey: Boolean) {
            launcher.launchWithOneKey(context, enableOneKey)
        }

        @JvmStatic
        fun startClearTop(context: Context) {
            launcher.launchClearTop(context)
        }

        @JvmStatic
        fun startClearTopWithOneKey(context: Context, enableOneKey: Boolean) {
            launcher.launchClearTopWithOneKey(context, enableOneKey)
        }
    }

    /**
     * Builds the entry intents. The two plain variants start a new task and clear the existing
     * one, so the login screen ends up alone in its task, while the clear-top variants only remove
     * activities above an existing instance. Each variant writes a loginSelectLaunchFlag of 1, 3
     * or 2.
     */
    private class Launcher {
        fun launch(context: Context) {
            val intent = Intent(context, LoginSelectActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                putExtra("loginSelectLaunchFlag", 1)
            }
            context.startActivity(intent)
            // overridePendingTransition exists only on Activity, so a non-activity context starts
            // the screen without the fade-out override.
            if (context is Activity) {
                context.overridePendingTransition(-1, R.anim.fade_out)
            }
        }

        fun launchWithOneKey(context: Context, enableOneKey: Boolean) {
            val intent = Intent(context, LoginSelectActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                putExtra("loginSelectLaunchFlag", 3)
                // Read back in initData, where a missing extra counts as false.
                putExtra("isOpenOneKeyLogin", enableOneKey)
            }
            context.startActivity(intent)
            if (context is Activity) {
                context.overridePendingTransition(-1, R.anim.fade_out)
            }
        }

        fun launchClearTop(context: Context) {
            val intent = Intent(context, LoginSelectActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra("loginSelectLaunchFlag", 2)
            }
            context.startActivity(intent)
        }

        fun launchClearTopWithOneKey(context: Context, enableOneKey: Boolean) {
            val intent = Intent(context, LoginSelectActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra("loginSelectLaunchFlag", 2)
                putExtra("isOpenOneKeyLogin", enableOneKey)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_select)
    }

    override fun initView() {
        // These two application IDs hide the back button. Every other build shows it, pushed down
        // by the top margin from ToastUtil.getTopMargin.
        if (BuildConfig.APPLICATION_ID == "com.zalvodex.guorentong.studyhome" || BuildConfig.APPLICATION_ID == "com.zalvodex.guorentong.bjteacher") {
            findViewById<ImageView>(R.id.ivBack).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.ivBack).visibility = View.VISIBLE
            val layoutParams = findViewById<ImageView>(R.id.ivBack).layoutParams
            (layoutParams as ConstraintLayout.LayoutParams).topMargin =
                CommonUtils.getStatusBarHeight(this)
            findViewById<ImageView>(R.id.ivBack).setOnClickListener(BackClickListener(findViewById<ImageView>(R.id.ivBack), 800L, this))
        }

        findViewById<TextView>(R.id.tvSecretTips).setTextColor(resources.getColor(R.color.color_bfbfbf))
        findViewById<ImageView>(R.id.ivWangyuan).setImageResource(R.drawable.wangyuan_black)
        findViewById<ImageView>(R.id.ivCounsellorSchool).setImageResource(R.drawable.counsellor_school_black)
        findViewById<ImageView>(R.id.ivCollegePartySchool).setImageResource(R.drawable.college_party_school_black)
        findViewById<ImageView>(R.id.ivMiddleSchoolPartySchool).setImageResource(R.drawable.middle_school_party_school_black)
        findViewById<ImageView>(R.id.ivIdeology).setImageResource(R.drawable.ideology_black)
        findViewById<TextView>(R.id.tvThirdLab).setTextColor(resources.getColor(R.color.color_bfbfbf))

        // Lifts llSelectThirdLogin by the keyboard height while the keyboard is showing and sets
        // the margin back to 0 when it hides. Assigning the params back makes the view lay out
        // again.
        SoftKeyboardListener.setListener(this, object : SoftKeyboardListener.OnSoftKeyboardChangeListener {
            override fun onKeyboardChanged(visible: Boolean, keyboardHeight: Int) {
                if (visible) {
                    val layoutParams = findViewById<View>(R.id.llSelectThirdLogin).layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.bottomMargin = keyboardHeight
                    findViewById<View>(R.id.llSelectThirdLogin).layoutParams = layoutParams
                } else {
                    val layoutParams = findViewById<View>(R.id.llSelectThirdLogin).layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.bottomMargin = 0
                    findViewById<View>(R.id.llSelectThirdLogin).layoutParams = layoutParams
                }
            }
        })

        findViewById<View>(R.id.viewLineRight).setBackgroundColor(resources.getColor(R.color.color_4c000000))
        findViewById<View>(R.id.viewLineLeft).setBackgroundColor(resources.getColor(R.color.color_4c000000))
        findViewById<ImageView>(R.id.ivWangyuan).setOnClickListener(WangyuanClickListener(findViewById<ImageView>(R.id.ivWangyuan), 800L, this))
        findViewById<ImageView>(R.id.ivCounsellorSchool).setOnClickListener(CounsellorSchoolClickListener(findViewById<ImageView>(R.id.ivCounsellorSchool), 800L, this))
        findViewById<ImageView>(R.id.ivCollegePartySchool).setOnClickListener(CollegePartySchoolClickListener(findViewById<ImageView>(R.id.ivCollegePartySchool), 800L, this))
        findViewById<ImageView>(R.id.ivMiddleSchoolPartySchool).setOnClickListener(MiddleSchoolPartySchoolClickListener(findViewById<ImageView>(R.id.ivMiddleSchoolPartySchool), 800L, this))
        findViewById<ImageView>(R.id.ivIdeology).setOnClickListener(IdeologyClickListener(findViewById<ImageView>(R.id.ivIdeology), 800L, this))

        // Only the teach flavor shows organizational login, and bjteacher also hides sign-in.
        // Every other flavor, listed or not, shows sign-in only.
        if (BuildConfig.FLAVOR == "teach") {
            findViewById<TextView>(R.id.tvSignIn).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvOrganizationalLogin).visibility = View.VISIBLE
        } else if (BuildConfig.FLAVOR == "minzheng") {
            findViewById<TextView>(R.id.tvSignIn).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvOrganizationalLogin).visibility = View.GONE
        } else if (BuildConfig.FLAVOR == "buildingedu") {
            findViewById<TextView>(R.id.tvSignIn).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvOrganizationalLogin).visibility = View.GONE
        } else if (BuildConfig.FLAVOR == "partybuilding") {
            findViewById<TextView>(R.id.tvSignIn).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvOrganizationalLogin).visibility = View.GONE
        } else if (BuildConfig.FLAVOR == "teachcommune") {
            findViewById<TextView>(R.id.tvSignIn).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvOrganizationalLogin).visibility = View.GONE
        } else if (BuildConfig.FLAVOR == "bbmg") {
            findViewById<TextView>(R.id.tvSignIn).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvOrganizationalLogin).visibility = View.GONE
        } else if (BuildConfig.FLAVOR == "eduparty") {
            findViewById<TextView>(R.id.tvSignIn).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvOrganizationalLogin).visibility = View.GONE
        } else if (BuildConfig.FLAVOR == "nce") {
            findViewById<TextView>(R.id.tvSignIn).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvOrganizationalLogin).visibility = View.GONE
        } else if (BuildConfig.FLAVOR == "parentsnetschool") {
            findViewById<TextView>(R.id.tvSignIn).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvOrganizationalLogin).visibility = View.GONE
        } else if (BuildConfig.FLAVOR == "studyhome") {
            findViewById<TextView>(R.id.tvSignIn).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvOrganizationalLogin).visibility = View.GONE
        } else if (BuildConfig.FLAVOR == "bjteacher") {
            findViewById<TextView>(R.id.tvSignIn).visibility = View.GONE
            findViewById<TextView>(R.id.tvOrganizationalLogin).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvSignIn).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvOrganizationalLogin).visibility = View.GONE
        }

        val loginbtn: ConstraintLayout = findViewById(R.id.llThirdLoginBtn)
        val clOneKeyAndWeChat: ConstraintLayout = findViewById(R.id.clOneKeyAndWeChat)
        val ivOneKeyLogin: ImageView = findViewById(R.id.ivOneKeyLogin)
        val ivWechat: ImageView = findViewById(R.id.ivWechat)
        val clThird: ConstraintLayout = findViewById(R.id.clThird)
        // The five containers go to updateLoginViewVisibility only after the flavor-specific
        // visibility above has been set.
        setupThirdLoginViews(
            loginbtn,
            clOneKeyAndWeChat,
            ivOneKeyLogin,
            ivWechat,
            clThird
        )

    }

    override fun onStart() {
        super.onStart()

        // Runs on every onStart with the current secretTipsChecked, and the lambda stores each
        // change back into the field.
        val clSecretTips = findViewById<LinearLayout>(R.id.llSecretTips)
        setupSecretTips(
            this, clSecretTips, secretTipsChecked
        ) { checked: Boolean -> setSecretTipsChecked(this, checked) }

        // Rebuilds and rescales the bitmap on each start and restarts the scroll from the top
        // after onStop has cleared the previous loop.
        setupBackground()
    }

    override fun onBackPressed() {
        if (BuildConfig.FLAVOR == "bjteacher" || BuildConfig.FLAVOR == "studyhome") {
            // A first press, or one more than 2000 ms after the last recorded press, shows the
            // toast and records its time. Presses at t and t+1500 ms exit, while presses at t and
            // t+2500 ms show the toast twice. super is never called, and other flavors open
            // MainActivity instead.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                CommonUtils.showToast(this, resources.getString(R.string.msg_exit_app))
                lastBackPressTime = System.currentTimeMillis()
            } else {
                CacheUtils.exitApp()
            }
        } else {
            MainActivity.start(this, 0)
        }
    }

    override fun onStop() {
        super.onStop()
        // Drops pending scroll ticks, which stops the loop until the next onStart.
        scrollHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Main-thread EventBus subscriber. Only event type 1 whose bean has thirdLoginFlag 1 starts
     * the third-party login; everything else is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMessage: EventMessage<WangYuanLoginInfoBean>) {
        if (eventMessage.eventType == 1) {
            val wangYuanLoginInfo = eventMessage.data
            if (wangYuanLoginInfo.thirdLoginFlag == 1) {
                loginWithWangYuan(wangYuanLoginInfo)
            }
        }
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tvPhoneLogin).setOnClickListener(PhoneLoginClickListener(findViewById<TextView>(R.id.tvPhoneLogin), 800L, this))
        findViewById<TextView>(R.id.tvPasswordLogin).setOnClickListener(PasswordLoginClickListener(findViewById<TextView>(R.id.tvPasswordLogin), 800L, this))
        findViewById<TextView>(R.id.tvOrganizationalLogin).setOnClickListener(OrganizationalLoginClickListener(findViewById<TextView>(R.id.tvOrganizationalLogin), 800L, this))
        findViewById<TextView>(R.id.tvSignIn).setOnClickListener(SignInClickListener(findViewById<TextView>(R.id.tvSignIn), 800L, this))
        findViewById<ImageView>(R.id.ivWechat).setOnClickListener(WechatClickListener(findViewById<ImageView>(R.id.ivWechat), 800L, this))
        findViewById<ImageView>(R.id.ivOneKeyLogin).setOnClickListener(OneKeyLoginClickListener(findViewById<ImageView>(R.id.ivOneKeyLogin), 800L, this))
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // intent!! throws on a null intent. A new intent carrying FLAG_ACTIVITY_CLEAR_TOP, which
        // the clear-top launcher variants set, closes this instance.
        if (intent!!.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0) {
            finish()
        }
    }

    override fun initData() {
        val isOpenOneKeyLogin = intent.getBooleanExtra("isOpenOneKeyLogin", false)
        // One-key login opens at once only when all three conditions hold: the bjteacher flavor,
        // JVerificationInterface reporting verification as available, and the extra set by a
        // one-key launcher variant.
        if (BuildConfig.FLAVOR == "bjteacher" &&
            JVerificationInterface.checkVerifyEnable(this) &&
            isOpenOneKeyLogin) {
            openOneKeyLogin(this, 1)
        }


        // The observers are tied to this activity's lifecycle, so results are delivered only while
        // it is started.
        wechatViewModelOf(this).getUiState().bind(this, this)
        wechatViewModelOf(this).loginResult.observe(this) { bean ->
            onWechatLoginResult(this, bean)
        }
        wechatViewModelOf(this).thirdParams.observe(this) { params ->
            onThirdLoginResult(this, params)
        }
        oneKeyLoginViewModel.getUiState().bind(this, this)
        oneKeyLoginViewModel.result.observe(this) { loginData ->
            onOneKeyLoginResult(this, loginData)
        }
        oneKeyLoginViewModel.getMessage.observe(this) { message ->
            onLoginError(this, message)
        }
        oneKeyLoginViewModel.status.observe(this) { status ->
            ignoreLoginMessage(status)
        }
    }
}
