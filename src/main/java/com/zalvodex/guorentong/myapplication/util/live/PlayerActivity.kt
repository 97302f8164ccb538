/*
 * Hosts a live class: reads room parameters from the launching intent, joins the room through a
 * LivePlayer, and shows a video fragment above a tab pager of document, chat and Q&A fragments.
 * The activity is the player's play and vote listener, so SDK callbacks land here and reach the
 * views either through runOnUiThread or as numbered messages to UiHandler. Shared fields such as
 * isJoined, isPublishing, pageState, inviteMask and the single tipDialog tie those callbacks to
 * the back button, the dialogs and the mic and camera invitation flow. Setup creates the handler,
 * then the player, then joins and adds fragments, and releaseResources undoes this on destroy.
 */
package com.zalvodex.guorentong.myapplication.util.live

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import cn.jzvd.JZUtils
import com.gensee.common.ServiceType
import com.gensee.entity.BroadCastMsg
import com.gensee.entity.InitParam
import com.gensee.entity.LiveInfo
import com.gensee.entity.MedalPraiseResult
import com.gensee.entity.PayInfo
import com.gensee.entity.PingEntity
import com.gensee.entity.RewardResult
import com.gensee.player.OnPlayListener
import com.gensee.room.RtSimpleImpl
import com.gensee.routine.UserInfo
import com.gensee.utils.GenseeLog
import com.gensee.vote.OnVoteListener
import com.gensee.vote.VotePlayerGroup
import com.live.genseelib.fragement.ChatFragment
import com.live.genseelib.fragement.DocFragment
import com.live.genseelib.fragement.QaFragment
import com.live.genseelib.fragement.ThirdVoteDialogFragment
import com.live.genseelib.fragement.VideoFragment
import com.live.genseelib.fragement.VoteDialogFragment
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import app.util.CommonUtils
import app.util.ConfirmDialog
import app.util.LogUtils2
import app.util.SessionCleaner
import kotlinx.android.synthetic.main.activity_player.*
import livesdk.LivePlayer

import livesdk.VoteStore
import permission.PermissionRequester
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import java.util.UUID

/**
 * Also implements both vote dialog listeners, so dismissing either vote dialog clears the matching
 * field and the next push builds a new dialog.
 */
open class PlayerActivity : CommonBaseActivity(), OnPlayListener,
    OnVoteListener, VoteDialogFragment.VoteDialogListener,
    ThirdVoteDialogFragment.ThirdVoteDialogListener {

    private var docFragment: DocFragment? = null
    private var qaFragment: QaFragment? = null
    private var docFragmentBackup: DocFragment? = null


    private var isJoined = false
    private var command: String? = null
    private var nickName: String? = null
    private var serviceType: ServiceType = ServiceType.TRAINING
    private var liveId: String? = null
    private var domain: String? = null
    private lateinit var player: LivePlayer

    //userid 必须是long型
    private var userId: Long = -1

    private var rtRoom: RtSimpleImpl? = null
    var videoFragment: VideoFragment? = null
    private lateinit var tipLayout: RelativeLayout
    private lateinit var tipText: TextView
    private lateinit var handler: UiHandler
    val voteIds: List<String> = ArrayList()

    /**
     * Watches connectivity broadcasts and compares each with the cached wifiConnected, so repeated
     * broadcasts with no real change do nothing. A warning shows only on a move off Wi-Fi while
     * canLeave is false; canLeave becomes true once the user picks the continue button in
     * showDataWarning, after which later drops stay silent.
     */
    var receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
            LogUtils2.e(tag, "onReceive: ")
            val action = intent.action
            if ("android.net.conn.CONNECTIVITY_CHANGE" == action) {
                val isWifiConnected = JZUtils.isWifiConnected(context)
                if (wifiConnected == isWifiConnected) {
                    return
                }
                wifiConnected = isWifiConnected
                if (!wifiConnected && !canLeave) {
                    showDataWarning()
                }
            }
        }
    }
    private var permissionRequester: PermissionRequester? = null


    override fun onBack() {
        onBackPressed()
    }

    private var isPublishing: Boolean = false
    private var thirdVoteFragment: ThirdVoteDialogFragment? = null

    /**
     * Passed through showConfirmExit to its OK button: backCode runs the framework back action,
     * leaveCode just finishes.
     */
    private val backCode = 0x01
    private val leaveCode = 0x02

    /**
     * Set by the continue button of the data warning and read by the connectivity receiver to
     * suppress further warnings.
     */
    private var canLeave = false
    /**
     * 0 is the normal layout, 1 is set by video full screen and STATE_DOC_FULL by document full
     * screen; onBackPressed branches on it.
     */
    private var pageState = 0
    /**
     * Last known Wi-Fi state. It is seeded before the receiver is registered so only real changes
     * trigger the warning.
     */
    private var wifiConnected = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the screen on for as long as the room window is shown.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        setContentView(R.layout.activity_player)
    }

    /**
     * Order matters: the handler must exist before joinLive because join callbacks post to it, and
     * the player must exist before setupFragments because every fragment is built with it.
     */
    override fun initView() {
        initTitleBar("", showRightView = false, showDivider = false)
        tipLayout = findViewById<RelativeLayout>(R.id.rlTip)
        tipText = findViewById<TextView>(R.id.tvTip)
        domain = intent.getStringExtra(EXTRA_DOMAIN)
        liveId = intent.getStringExtra(EXTRA_LIVE_ID)
        nickName = intent.getStringExtra(EXTRA_NICK_NAME)
        command = intent.getStringExtra(EXTRA_COMMAND)
        // Falls back to -1 when the extra is missing.
        userId = intent.getLongExtra(EXTRA_USER_ID, -1)
        // Read under the literal key "serviceType", the same key putExtras writes. A missing extra
        // gives SERVICE_TYPE_DEFAULT (1), so the room is treated as training. Only 2 selects
        // webcast; 1 or any other value, e.g. 0 or 5, gives training.
        when (intent.getIntExtra("serviceType", SERVICE_TYPE_DEFAULT)) {
            1 ->                 //培训
                serviceType = ServiceType.TRAINING
            2 ->                 //网络直播
                serviceType = ServiceType.WEBCAST
            else ->                 //默认培训
                serviceType = ServiceType.TRAINING
        }
        handler = UiHandler(this)
        player = LivePlayer()
        //初始化参数
        val param = InitParam()
        param.setDomain(domain)
        param.setNumber(liveId)
        param.setNickName(nickName)
        param.setJoinPwd(command)
        param.setServiceType(serviceType)
        param.setUserId(userId)
        //加入服务器
        joinLive(param)

        setupFragments()
    }

    override fun initData() {

    }

    /**
     * Runs on the main looper and holds the activity weakly, so queued messages neither outlive it
     * nor keep it in memory. Codes: 1 marks the video as started, 2 shows the loading view, 3
     * hides it, 4 is accepted and ignored.
     */
    class UiHandler(activity: PlayerActivity) : Handler(Looper.getMainLooper()) {
        private val activityRef: WeakReference<PlayerActivity> = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // If the activity has been collected the message is dropped; releaseResources also
            // clears the queue on destroy.
            if (activityRef.get() == null) {
                return
            }
            val activity = activityRef.get()
            val what = msg.what
            LogUtils2.e("livestate", "handleMessage: what:$what")
            when (what) {
                1 ->                 // 开始播放
                    activity?.videoFragment?.setVideoStarted(true)

                2 ->                 // 正在缓冲
                    activity?.setLoadingState(true, "正在缓冲...")

                3 ->                 // 停止播放
                    activity?.setLoadingState(false, "")

                4 -> {
                }
            }
        }
    }

    override fun onVideoEnd() {
        LogUtils2.e(tag, "onVideoEnd: ")
        LogUtils2.e(tag, "linshicaozuo onVideoEnd")
        // Code 3 hides the loading view once the stream ends.
        handler.sendEmptyMessage(3)
    }

    override fun onGotoPay(payInfo: PayInfo?) {
        LogUtils2.e(tag, "onGotoPay: $payInfo")
    }

    override fun onPublicMsg(msg: BroadCastMsg?) {
        LogUtils2.e(tag, "onPublicMsg: $msg")
        if (msg == null) return

        runOnUiThread {
            CommonUtils.showToast(this, msg.content)
        }

    }

    override fun onReconnecting() {
        LogUtils2.e(tag, "onReconnecting: ")
        // Code 4 is handled as a no-op, so reconnecting leaves the current loading state as it is.
        handler.sendEmptyMessage(4)
    }

    override fun onRosterTotal(total: Int) {
        LogUtils2.e(tag, "onRosterTotal: 在线人数：$total")
    }

    override fun onVoteSubmitRet(result: Int) {
        LogUtils2.e(tag, "onVoteSubmitRet: p0:$result")
    }

    override fun onMicNotify(notify: Int) {
        LogUtils2.e(tag, "onMicNotify: notify:$notify")
        // Notify values 2 and 3 clear the loading view through code 3; other values are only
        // logged.
        if (notify == 2 || notify == 3) {
            handler.sendEmptyMessage(3)
        }
    }

    override fun onDoubleTeacherStatusChange(status: Int) {
        LogUtils2.e(tag, "onDoubleTeacherStatusChange: $status")
    }

    override fun onVotePublish(group: VotePlayerGroup?) {
        LogUtils2.e("PlayerActivity111111", "onVotePublish:  p0:" + group?.getM_strText())
        // Vote handling touches fragments and dialogs, so it is moved to the UI thread.
        runOnUiThread {
            handleVotePublish(group)
        }
    }

    override fun onFileShare(cmd: Int, fileName: String?, fileUrl: String?) {
        LogUtils2.e(tag, "onFileShare: ")
    }

    /**
     * Sizes the local preview from its current layout width. Landscape uses height = width * 3 / 4
     * with zero margins, e.g. width 400 gives 300. Portrait uses height = width * 4 / 3 and sets
     * both vertical margins to (width - height) / 2, which is negative: width 300 gives height 400
     * and margins of -50 each.
     */
    private fun adjustLocalVideoLayout(isLandscape: Boolean) {
        val localVideo = localvideoview
        val localParam = localVideo.layoutParams as RelativeLayout.LayoutParams

        if (isLandscape) {
            // 横屏模式，8:6的比例
            localParam.height = localParam.width * 3 / 4
            localParam.topMargin = 0
            localParam.bottomMargin = 0
        } else {
            // 竖屏模式，6:8的比例
            localParam.height = localParam.width * 4 / 3
            localParam.topMargin = (localParam.width - localParam.height) / 2
            localParam.bottomMargin = (localParam.width - localParam.height) / 2
        }
        localVideo.layoutParams = localParam
    }

    override fun onUserJoin(info: UserInfo?) {
        LogUtils2.e(tag, "onUserJoin: $info")
    }

    override fun onCameraNotify(notify: Int) {
        LogUtils2.e(tag, "onCameraNotify: notify:$notify")
        if (notify == 2 || notify == 3) {
            handler.sendEmptyMessage(3)
        }
    }

    override fun onAudioLevel(level: Int) {

    }

    override fun onDocSwitch(pageId: Int, url: String?) {

    }

    override fun onFileShareDl(cmd: Int, fileName: String?, fileUrl: String?) {

    }

    override fun onVideoDataNotify() {

    }

    override fun onUserLeave(info: UserInfo?) {
        LogUtils2.e(tag, "onUserLeave: $info")
    }

    override fun onVotePublishResult(group: VotePlayerGroup?) {
        LogUtils2.e("PlayerActivity111111", "onVotePublishResult: p0:" + group?.getM_strText())
        // Shares the same duplicate filter as onVotePublish, so a result already recorded in
        // VoteStore is not shown again.
        handleVotePublish(group)
    }

    override fun onScreenStatus(isAs: Boolean) {
        LogUtils2.e(tag, "onScreenStatus: isAs:$isAs")
    }

    override fun onMedalPraise(medalPraiseResult: MedalPraiseResult?) {
        LogUtils2.e(tag, "onMedalPraise: $medalPraiseResult")
    }

    override fun onIdcList(list: MutableList<PingEntity>?) {
        LogUtils2.e(tag, "onIdcList: $list")
    }

    override fun onVideoBegin() {
        LogUtils2.e(tag, "onVideoBegin: ")
        handler.sendEmptyMessage(1)
    }

    override fun onVotePostUrl(url: String?, userId: Long) {
        LogUtils2.e(tag, "onVotePostUrl: p0:$url---p1:$userId")
    }

    override fun onLiveText(language: String?, text: String?) {
        LogUtils2.e(tag, "onLiveText: language：$language,text:$text")
    }

    override fun onCaching(isCaching: Boolean) {
        LogUtils2.e(tag, "onCaching: $isCaching")
        // Buffering shows the loading view only while the stream is published. For example,
        // onCaching(true) with isPublishing false sends 3 and hides the view, and onCaching(false)
        // always hides it.
        handler.sendEmptyMessage(if (isCaching && isPublishing) 2 else 3)
    }

    override fun onHongbaoEnable(enable: Boolean) {
        LogUtils2.e(tag, "onHongbaoEnable: $enable")
    }

    override fun onRewordEnable(isRewardEnable: Boolean, isRedBagEnable: Boolean) {
        LogUtils2.e(tag, "onRewordEnable: $isRewardEnable;$isRedBagEnable")
    }

    override fun onLiveInfo(liveInfo: LiveInfo?) {
        LogUtils2.e(tag, "onLiveInfo: $liveInfo")
    }

    override fun onModuleFocus(layout: Int) {
        // The label is used only in the log. Layouts 1 to 3 get their own label and any other
        // value, including 0, keeps the default.
        var msg = "文档为主"
        when (layout) {
            1 -> msg = "视频最大化"
            2 -> msg = "文档最大化"
            3 -> msg = "视频为主"
        }
        LogUtils2.e(tag, "onModuleFocus: layout:$layout,msg:$msg")
    }

    /**
     * A null url is ignored. When a third-party vote dialog is already visible, it only gets the
     * new url. Otherwise a new dialog is created and shown; onThirdVoteDialogDismiss clears the
     * reference when it closes.
     */
    override fun onThirdVote(url: String?) {
        LogUtils2.e(tag, "onThirdVote: url:$url")
        runOnUiThread {
            if (url != null) {
                if (thirdVoteFragment != null && thirdVoteFragment!!.isVisible) {
                    thirdVoteFragment!!.setUrl(url)
                    return@runOnUiThread
                }

                thirdVoteFragment = ThirdVoteDialogFragment.newInstance()
                thirdVoteFragment?.setUrl(url)
                thirdVoteFragment?.show(supportFragmentManager, "ThirdVoteDialogFragment")
            }
        }
    }

    override fun onUserUpdate(info: UserInfo?) {
        LogUtils2.e(tag, "onUserUpdate: $info")
    }

    override fun onDestroy() {
        // Resources are released before super.onDestroy so the player and receiver are detached
        // while the activity is still intact.
        releaseResources()
        super.onDestroy()
    }

    override fun onRedBagTip(result: RewardResult?) {
        LogUtils2.e(tag, "onRedBagTip: $result")
    }

    /**
     * Codes 0, 3, 4, 5, 6, 8, -109, -108 and -102 open the blocking tip dialog, whose OK button
     * finishes the activity. Codes -107, -106, -104, -103, -101 and -100, and any unlisted code,
     * only toast. Every path then hides the loading view.
     */
    override fun onErr(errCode: Int) {
        LogUtils2.e(tag, "linshicaozuo onErr: $errCode")
        runOnUiThread {
            val msg: String
            when (errCode) {
                0 -> {
                    msg = "该直播间不存在，请联系管理员"
                    showErrorTip(msg)
                }

                8 -> {
                    msg = "该直播间不可用"
                    showErrorTip(msg)
                }

                3 -> {
                    msg = "直播间id或编号不正确"
                    showErrorTip(msg)
                }

                4 -> {
                    msg = "口令错误，请联系管理员"
                    showErrorTip(msg)
                }

                5 -> {
                    msg = "站点用户名或密码错误"
                    showErrorTip(msg)
                }

                6 -> {
                    msg = "该直播间已过期"
                    showErrorTip(msg)
                }

                -109 -> {
                    msg = "无法连接，请检查网络"
                    showErrorTip(msg)
                }

                -108 -> {
                    msg = "第三方认证（用户权限校验）失败"
                    showErrorTip(msg)
                }

                -107 -> {
                    msg = "参数不正确"
                    CommonUtils.showToast(this, msg)
                }

                -106 -> {
                    msg = "服务不正确"
                    CommonUtils.showToast(this, msg)
                }

                -104 -> {
                    msg = "网络不可用，请检查网络连接正常后再试"
                    CommonUtils.showToast(this, msg)
                }

                -103 -> {
                    msg = "该站点不可用"
                    CommonUtils.showToast(this, msg)
                }

                -102 -> {
                    msg = "发生未知错误"
                    showErrorTip(msg)
                }

                -101 -> {
                    msg = "请求超时，稍后重试"
                    CommonUtils.showToast(this, msg)
                }

                -100 -> {
                    msg = "域名domain不正确"
                    CommonUtils.showToast(this, msg)
                }

                else -> {
                    msg = "错误：errCode = $errCode"
                    CommonUtils.showToast(this, msg)
                }
            }
            LogUtils2.e(tag, "onErr: errCode:$errCode---$msg")
            setLoadingState(false, "")
        }
    }

    override fun onGetUserInfo(infos: Array<out UserInfo>?) {
        LogUtils2.e(tag, "onGetUserInfo: $infos")
    }

    override fun onPublish(isPlaying: Boolean) {
        // Remembered so onCaching can tell buffering during a live stream from buffering with
        // nothing published.
        isPublishing = isPlaying
        LogUtils2.e(tag, "onPublish: $isPlaying")
    }

    override fun onPageSize(pos: Int, w: Int, h: Int) {
        LogUtils2.e(tag, "onPageSize: pos:$pos,w:$w;h:$h")
    }

    override fun onLottery(cmd: Int, info: String?) {
        LogUtils2.e(tag, "onLottery: cmd：$cmd,info:$info")
    }

    /**
     * Every result ends by hiding the loading view shown by joinLive. Only result 6 marks the room
     * as joined, which later lets releasePlayer call leave. Result 16 also opens the tip dialog
     * that finishes on OK; the other results only toast.
     */
    override fun onJoin(result: Int) {
        runOnUiThread {
            val msg: String
            when (result) {
                16 -> {
                    msg = "您已通过其他客户端进入该直播间"
                    CommonUtils.showToast(this, msg)
                    showErrorTip(msg)
                }

                17 -> {
                    msg = "抱歉，您的ip已被封禁"
                    CommonUtils.showToast(this, msg)
                }

                6 -> {
                    msg = "加入成功"
                    isJoined = true
                    CommonUtils.showToast(this, msg)
                    CommonUtils.showToast(this, msg)
                }

                7 -> {
                    msg = "正在加入"
                    CommonUtils.showToast(this, msg)
                }

                8 -> {
                    msg = "连接失败，请重新尝试"
                    CommonUtils.showToast(this, msg)
                }

                9 -> {
                    msg = "连接服务器超时，请重新尝试"
                    CommonUtils.showToast(this, msg)
                }

                10 -> {
                    msg = "连接服务器失败"
                    CommonUtils.showToast(this, msg)
                }

                11 -> {
                    msg = "直播还未开始"
                    CommonUtils.showToast(this, msg)
                }

                12 -> {
                    msg = "直播间人数已满，无法进入"
                    CommonUtils.showToast(this, msg)
                }

                else -> {
                    msg = "加入返回错误$result"
                    CommonUtils.showToast(this, msg)
                }
            }
            LogUtils2.e(tag, "onJoin: $msg")
            setLoadingState(false, "")
        }
    }

    override fun onInvite(type: Int, isOpen: Boolean) {
        LogUtils2.e(tag, "onInvite: type:$type,isOpen:$isOpen")
        runOnUiThread {
            handleInvite(type, isOpen)
        }
    }

    /**
     * Reason 1 asks for confirmation before finishing. Reasons 2 and 14 toast and finish at once.
     * Reasons 3 to 5 open the tip dialog that finishes on OK. Any other reason is only logged.
     */
    override fun onLeave(reason: Int) {
        LogUtils2.e(tag, "onLeave: reason：$reason-----thread:${Thread.currentThread().name}")
        runOnUiThread {
            when (reason) {
                1 -> showConfirmExit("确定要退出该直播吗？", leaveCode)

                2 -> {
                    CommonUtils.showToast(this, "抱歉，您已被踢出")
                    finish()
                }

                3 -> showErrorTip("页面超时或直播已经结束!请重新进入")

                4 -> showErrorTip("本次直播已结束，谢谢观看")

                5 -> showErrorTip("您退出直播间，请重新尝试进入")

                14 -> {
                    CommonUtils.showToast(this, "您已被踢出")
                    finish()
                }
            }
        }
    }

    override fun onVideoSize(width: Int, height: Int, isAs: Boolean) {
        LogUtils2.e(tag, "onVideoSize: ")
    }

    override fun onRollcall(timeOut: Int) {
        LogUtils2.e(tag, "onRollcall: timeout：$timeOut")

        // Each roll call restarts the countdown, and any earlier check-in dialog is dismissed
        // before a new one is shown, so at most one is open.
        startCountdown(timeOut)
        runOnUiThread {
            if (checkInDialog != null) {
                // dismissAllowingStateLoss is used so the old dialog can be closed even after the
                // activity state has been saved.
                checkInDialog?.dismissAllowingStateLoss()
            }
            checkInDialog = CheckInDialog.newInstance(timeOut, player)
            checkInDialog?.show(supportFragmentManager, "CheckInDialog")
        }
    }

    override fun onSubject(subject: String?) {
        runOnUiThread {
            // A null or blank subject leaves the current title untouched.
            if (!subject.isNullOrBlank()) {
                getTitleView().visibility = View.VISIBLE
                getTitleView().text = subject
            }
        }
    }

    /**
     * In the normal layout, back asks for confirmation, and the dialog's OK runs the framework
     * back action. State 1 leaves video full screen. Any other value, in practice STATE_DOC_FULL,
     * leaves document full screen. So back never closes the page directly from a full-screen view.
     */
    override fun onBackPressed() {
        when (pageState) {
            0 -> {
                showConfirmExit("确定要退出该直播吗？", backCode)
            }

            1 -> {
                videoFragment?.exitFullScreen()  //视频放大全屏返回
            }

            else -> {
                docFragment?.exitFullScreen()  //文档放大全屏返回
            }
        }
    }

    private fun setupFragments() {
        // The video fragment goes into the top frame in its own transaction; the pager fragments
        // are handed to the adapter instead.
        val transaction = supportFragmentManager.beginTransaction()
        addVideoFragment(transaction)
        transaction.commit()

        val fragments: MutableList<Fragment> = ArrayList()
        docFragment = DocFragment(player)
        // Entering full screen gives the pager the whole height and hides the top frame, tabs,
        // divider, action bar and title. Exiting sets its height back to 0 and shows them again.
        // Each branch also updates pageState so the back button knows which mode to leave.
        docFragment?.setFullScreenListener(object : DocFragment.FullScreenListener {
            override fun onExitFullScreen() {
                val layoutParams = vp.layoutParams
                layoutParams.height = 0
                topFramelayout.visibility = View.VISIBLE
                slTab.visibility = View.VISIBLE
                viewLine.visibility = View.VISIBLE
                vp.layoutParams = layoutParams
                supportActionBar?.show()
                getTitleView().visibility = View.VISIBLE
                pageState = 0
            }

            override fun onEnterFullScreen() {
                val layoutParams = vp.layoutParams
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                topFramelayout.visibility = View.GONE
                slTab.visibility = View.GONE
                viewLine.visibility = View.GONE
                vp.layoutParams = layoutParams
                supportActionBar?.hide()
                getTitleView().visibility = View.GONE
                pageState = STATE_DOC_FULL
            }
        })
        // Tab order in the pager is document, chat, then Q&A.
        fragments.add(docFragment as DocFragment)
        fragments.add(ChatFragment(player))
        fragments.add(QaFragment(player))
        vp.adapter = LivePageFragmentAdapter(supportFragmentManager, fragments, this)
        vp.setNoScroll(true)
        slTab.setViewPager(vp)
    }

    private fun addVideoFragment(transaction: FragmentTransaction) {
        // A second call reuses the existing fragment and only shows it, but the full-screen
        // listener below is set again in both cases.
        if (videoFragment == null) {
            videoFragment = VideoFragment(player)
            transaction.add(com.zalvodex.guorentong.buildingedu.R.id.topFramelayout, videoFragment!!)
        } else {
            transaction.show(videoFragment!!)
        }

        videoFragment?.setFullScreenListener(object : VideoFragment.FullScreenListener {
            // Restores the top frame to the dp_200 height and brings back the tabs, divider,
            // pager, action bar and title; entering full screen does the reverse and sets
            // pageState to 1.
            override fun onExitFullScreen() {
                val layoutParams = topFramelayout.layoutParams
                layoutParams.height = resources.getDimensionPixelSize(R.dimen.dp_200)
                topFramelayout.layoutParams = layoutParams
                slTab.visibility = View.VISIBLE
                viewLine.visibility = View.VISIBLE
                vp.visibility = View.VISIBLE
                supportActionBar?.show()
                getTitleView().visibility = View.VISIBLE
                pageState = 0
            }

            override fun onEnterFullScreen() {
                val layoutParams = topFramelayout.layoutParams
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                topFramelayout.layoutParams = layoutParams
                slTab.visibility = View.GONE
                viewLine.visibility = View.GONE
                vp.visibility = View.GONE
                supportActionBar?.hide()
                getTitleView().visibility = View.GONE
                pageState = 1
            }
        })
    }

    fun joinLive(param: InitParam?) {
        // A null param does nothing. Once onJoin has reported success, further calls are ignored,
        // so the player is never joined twice.
        if (param == null) return

        if (!isJoined) {
            setLoadingState(true, "正在玩命加入...")
            // The application context is passed to join, while this activity receives the play
            // callbacks. The local preview view and vote listener are attached right after the
            // join request.
            player.join(applicationContext, param, this)
            player.setLocalVideoView(localvideoview)
            player.setOnVoteListener(this)
        }
    }

    /** Stops the stream by leaving the room, as a refused token asks before the login dialog. */
    fun stopPlay() {
        player.leave()
        setLoadingState(false, "")
    }

    /**
     * Leaves the room only if onJoin reported success and clears the flag so it is not done twice;
     * release runs in every case.
     */
    private fun releasePlayer() {
        if (isJoined) {
            player.leave()
            isJoined = false
        }
        player.release(this)
    }

    /**
     * Order of teardown: session data, the roll-call timer, the player, then any queued UiHandler
     * messages, so nothing touches views after destroy. Last, the connectivity receiver is
     * unregistered from the same application context it was registered on.
     */
    fun releaseResources() {
        SessionCleaner.clear()
        cancelCountdown()
        releasePlayer()
        handler.removeCallbacksAndMessages(null)
        unregisterConnectivityReceiver(applicationContext)
    }

    override fun onStop() {
        super.onStop()
        // onStart passes false and onStop passes true to the same two player calls, so the video
        // and audio settings flip with each visible period.
        player.videoSet(true)
        player.audioSet(true)
    }

    override fun onStart() {
        super.onStart()
        player.videoSet(false)
        player.audioSet(false)
    }

    private var voteDialogFragment: VoteDialogFragment? = null

    /**
     * VoteStore keeps vote ids across sessions. A result push is skipped when the key looked up
     * for its id matches a stored result id; otherwise its id is saved and the dialog shown. A
     * start push is skipped on a match with stored start ids and saves nothing here. A null key
     * matches no stored id, so the dialog still shows.
     */
    private fun handleVotePublish(voteInfo: VotePlayerGroup?) {
        if (voteInfo != null) {
            val voteId: String = voteInfo.getM_strId()
            val voteKey: String? = VoteStore.getInstance().getVoteKey(this, voteId)
            if (voteInfo.isM_bPublishResult()) {  //结果推送
                val resultVoteIds: Set<String> = VoteStore.getInstance().getResultVoteIds(this)
                if (resultVoteIds.isNotEmpty()) {
                    for (resultVoteId in resultVoteIds) {
                        //已经进入过结果页面
                        if (voteKey == resultVoteId) {
                            return
                        }
                    }
                }

                VoteStore.getInstance().saveResultVoteId(this, voteId)
            } else {//开始推送
                val startVoteIds = VoteStore.getInstance().getStartVoteIds(this)
                if (startVoteIds.isNotEmpty()) {
                    for (startVoteId in startVoteIds) {
                        //已经进入过投票页面
                        if (voteKey == startVoteId) {
                            return
                        }
                    }
                }
            }
            showVoteDialog(voteInfo)
        }
    }

    /**
     * The first push creates and shows the dialog. While that dialog is on screen, a push only
     * updates it in place: a result push shows the result, any other push refreshes the vote. If
     * the fragment exists but its dialog is not showing, it is shown again and rebound to the new
     * vote.
     */
    private fun showVoteDialog(voteInfo: VotePlayerGroup?) {
        if (voteDialogFragment == null) {
            voteDialogFragment = VoteDialogFragment.newInstance(player, voteInfo)
            voteDialogFragment?.show(supportFragmentManager, "voteDialogFragment")
        } else {
            // 投票弹窗正在显示时只刷新内容
            if (voteDialogFragment!!.dialog != null && voteDialogFragment!!.dialog?.isShowing == true) {
                if (voteInfo != null) {
                    if (voteInfo.isM_bPublishResult()) {
                        voteDialogFragment?.showVoteResult(voteInfo)
                    } else {
                        voteDialogFragment?.refreshVote(voteInfo)
                    }
                }
                return
            }
            voteDialogFragment?.show(supportFragmentManager, "voteDialogFragment")
            voteDialogFragment?.bindVote(voteInfo)
        }
    }

    /**
     * Uses the requester created by requestCameraAccess, so if it was never created nothing
     * happens. On grant, the camera is opened with the given flag; on denial, a toast points to
     * the system settings. Stream errors are only logged.
     */
    private fun requestCameraPermission(openVideo: Boolean) {
        permissionRequester
            ?.request(Manifest.permission.CAMERA)
            ?.subscribe({ granted ->
                if (granted) {
                    player.openCamera(this, openVideo, null)
                } else {
                    CommonUtils.showToast(
                        this,
                        this.resources.getString(R.string.system_setting_open_permission)
                    )
                }
            }, { e -> LogUtils2.e("PlayerActivity", "accept: " + e.message) })
    }

    /**
     * Same flow as the camera request, for RECORD_AUDIO and player.openMic.
     */
    private fun requestMicPermission(openAudio: Boolean) {
        permissionRequester
            ?.request(Manifest.permission.RECORD_AUDIO)
            ?.subscribe({ granted ->
                if (granted) {
                    player.openMic(this, openAudio, null)
                } else {
                    CommonUtils.showToast(
                        this,
                        this.resources.getString(R.string.system_setting_open_permission)
                    )
                }
            }, { e -> LogUtils2.e("PlayerActivity", "accept: " + e.message) })
    }

    private var tipDialog: CustomBVideoDialog? = null
    private var dialogBuilder: CustomBVideoDialog.VideoDialogBuilder? = null

    /**
     * Only one tip dialog exists at a time: any earlier one is dismissed first. The OK button for
     * backCode calls the superclass back action, which avoids this class's override reopening the
     * same prompt; any other code finishes the activity.
     */
    private fun showConfirmExit(msg: String, code: Int) {
        if (tipDialog != null) {
            tipDialog?.dismiss()
        }
        var builder: CustomBVideoDialog.VideoDialogBuilder = CustomBVideoDialog.VideoDialogBuilder(this)
        builder.setTitle(msg)
        builder.setNegativeButton(resources.getString(R.string.cancel)) { dialog, _ ->
            dialog.dismiss()
        }
        builder.setPositiveButton(resources.getString(R.string.ok)) { dialog, _ ->
            dialog.dismiss()
            if (code == backCode) {
                super@PlayerActivity.onBackPressed()
            } else {
                finish()
            }
        }
        builder.setTextColor(resources.getColor(R.color.color_323233))
        dialogBuilder = builder
        var dialog: CustomBVideoDialog? = builder.create(0)
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        }
        tipDialog = dialog
    }

    /**
     * The single button dismisses the dialog and finishes the activity, and the dialog cannot be
     * cancelled by touching outside it, so every error shown here ends the page.
     */
    private fun showErrorTip(msg: String) {
        if (tipDialog != null) {
            tipDialog?.dismiss()
        }
        var builder: CustomBVideoDialog.VideoDialogBuilder = CustomBVideoDialog.VideoDialogBuilder(this)
        builder.setTitle("提示")
        builder.setMessage(msg)
        builder.setNegativeButton(resources.getString(R.string.ok)) { dialog, _ ->
            dialog.dismiss()
            finish()
        }
        dialogBuilder = builder
        var dialog: CustomBVideoDialog? = builder.create(1)
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        }
        tipDialog = dialog
    }

    /**
     * The button labelled to continue sets canLeave, which stops further warnings from the
     * receiver. The cancel-labelled button finishes the activity.
     */
    private fun showDataWarning() {
        if (tipDialog != null) {
            tipDialog?.dismiss()
        }
        var builder: CustomBVideoDialog.VideoDialogBuilder = CustomBVideoDialog.VideoDialogBuilder(this)
        builder.setTitle("流量提醒")
        builder.setMessage("当前处于非wifi网络，观看将消耗大量流量。")
        builder.setNegativeButton(resources.getString(R.string.go_on_live)) { dialog, _ ->
            canLeave = true
            dialog.dismiss()
        }
        builder.setPositiveButton(resources.getString(R.string.cancel)) { dialog, _ ->
            dialog.dismiss()
            finish()
        }
        dialogBuilder = builder
        var dialog: CustomBVideoDialog? = builder.create(0)
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        }
        tipDialog = dialog
    }

    /**
     * Safe to call from any thread. Only show decides whether the loading view shows.
     */
    fun setLoadingState(show: Boolean, tip: String) {// 显示或隐藏加载状态
        runOnUiThread {
            if (show) {
                showLoading()
            } else {
                hideLoading()
            }
        }
    }

    /**
     * 取消倒计时任务
     */
    private fun cancelCountdown() {
        // A cancelled Timer cannot schedule again, which is why startCountdown always builds a new
        // one.
        if (countdownTimer != null) {
            countdownTimer?.cancel()
        }

        if (countdownTask != null) {
            countdownTask?.cancel()
        }
    }

    private var countdownTimer: Timer? = null
    private var countdownTask: CountdownTask? = null

    /**
     * 开始倒计时
     *
     * @param time 倒计时时间（秒）
     */
    private fun startCountdown(time: Int) {
        // Any earlier countdown is dropped first, so only the latest roll call is timed. The delay
        // is in seconds: a timeOut of 30 schedules the task after 30000 ms.
        cancelCountdown()
        countdownTimer = Timer()
        countdownTask = CountdownTask(this)
        countdownTimer?.schedule(countdownTask, time * 1000L)
    }

    private var checkInDialog: CheckInDialog? = null


    /**
     * 倒计时功能
     */
    internal class CountdownTask(private val activity: Activity) : TimerTask() {
        /**
         * Runs on the timer thread and hops to the UI thread, where it only logs the end of the
         * countdown.
         */
        override fun run() {
            activity.runOnUiThread {
                LogUtils2.e("PlayerActivity", "倒计时结束")
            }
        }
    }

    private var videoInviteDialog: CustomBVideoDialog? = null
    private var audioInviteDialog: CustomBVideoDialog? = null
    /**
     * Bit mask of the invitation types the user has accepted: 1 is audio, 2 is video, 3 is both.
     */
    private var inviteMask = 0

    /**
     * Type is a bit mask handled per bit. An open request is ignored when every requested bit is
     * already accepted, e.g. mask 3 with type 1; mask 1 with type 3 gives 1 & 3 = 1, which is not
     * 3, so the dialogs are shown again. A close request dismisses the matching dialogs, closes
     * those devices and clears the bits from inviteMask.
     */
    private fun handleInvite(type: Int, isOpen: Boolean) {
        if (isOpen) {
            if (inviteMask and type == type) {
                GenseeLog.w("postInvite two times same type = $type isOpen = $isOpen")
                return
            }

            if (type and 1 == 1) {
                // An existing dialog is reused and shown again. Its buttons acknowledge the
                // invite, set or clear the audio bit, and drop the dialog so the next invite
                // builds a new one.
                if (audioInviteDialog == null) {
                    audioInviteDialog?.dismiss()
                    var builder: CustomBVideoDialog.VideoDialogBuilder = CustomBVideoDialog.VideoDialogBuilder(this)
                    builder.setTitle("老师邀请你打开" + "音频")
                    builder.setPositiveButton(R.string.ok) { _, _ ->
                        applyInvite(1, true)
                        inviteMask = inviteMask or 1
                        dismissAudioDialog()
                    }
                    builder.setNegativeButton(R.string.cancel) { _, _ ->
                        applyInvite(1, false)
                        inviteMask = inviteMask and 1.inv()
                        dismissAudioDialog()
                    }
                    var dialog: CustomBVideoDialog? = builder.create(0)
                    if (dialog != null) {
                        dialog.setCanceledOnTouchOutside(false)
                        audioInviteDialog = dialog
                    } else {
                        audioInviteDialog = null
                    }
                }

                audioInviteDialog?.show()
            }

            if (type and 2 == 2) {
                if (videoInviteDialog == null) {
                    videoInviteDialog?.dismiss()
                    var builder: CustomBVideoDialog.VideoDialogBuilder = CustomBVideoDialog.VideoDialogBuilder(this)
                    builder.setTitle("老师邀请你打开" + "视频")
                    builder.setPositiveButton(R.string.ok) { _, _ ->
                        applyInvite(2, true)
                        inviteMask = inviteMask or 2
                        dismissVideoDialog()
                    }
                    builder.setNegativeButton(R.string.cancel) { _, _ ->
                        applyInvite(2, false)
                        inviteMask = inviteMask and 2.inv()
                        dismissVideoDialog()
                    }
                    var dialog: CustomBVideoDialog? = builder.create(0)
                    if (dialog != null) {
                        dialog.setCanceledOnTouchOutside(false)
                        videoInviteDialog = dialog
                    } else {
                        videoInviteDialog = null
                    }
                }

                videoInviteDialog?.show()
            }
        } else {
            if (type and 1 == 1) {
                dismissAudioDialog()
            }

            if (type and 2 == 2) {
                dismissVideoDialog()
            }
            // Only the exact values 1, 2 and 3 close anything; other values are logged by
            // closeInviteType.
            closeInviteType(type)
            inviteMask = inviteMask and type.inv()
        }
    }

    private fun dismissAudioDialog() {
        if (audioInviteDialog != null) {
            audioInviteDialog?.dismiss()
            audioInviteDialog = null
        }
    }

    private fun dismissVideoDialog() {
        if (videoInviteDialog != null) {
            videoInviteDialog?.dismiss()
            videoInviteDialog = null
        }
    }

    /**
     * Closing goes through the same permission path as opening, with false as the open flag. Video
     * closes also hide the local preview group.
     */
    private fun closeInviteType(type: Int) {
        when (type) {
            1 -> requestMicAccess(false)

            2 -> {
                locVideoGroup.visibility = View.GONE
                requestCameraAccess(false)
            }

            3 -> {
                requestMicAccess(false)
                locVideoGroup.visibility = View.GONE
                requestCameraAccess(false)
            }

            else -> GenseeLog.d("close invalid type = $type")
        }
    }

    @SuppressLint("CheckResult")
    private fun requestCameraAccess(openVideo: Boolean) {
        // The requester is created lazily and shared by the camera and microphone paths.
        if (permissionRequester == null) {
            permissionRequester = PermissionRequester(this)
        }

        // With the permission already held, the request runs at once; otherwise an explanation
        // dialog is shown first and its confirm action starts the request.
        if (permissionRequester?.isGranted(Manifest.permission.CAMERA) == true) {
            requestCameraPermission(openVideo)
        } else {
            ConfirmDialog.show(this,
                getString(R.string.camera_permission_description),
                getString(R.string.camera_permissions_description)) {
                requestCameraPermission(openVideo)
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun requestMicAccess(openAudio: Boolean) {
        if (permissionRequester == null) {
            permissionRequester = PermissionRequester(this)
        }

        if (permissionRequester?.isGranted(Manifest.permission.RECORD_AUDIO) == true) {
            requestMicPermission(openAudio)
        } else {
            ConfirmDialog.show(this,
                getString(R.string.microphone_permission_description),
                getString(R.string.microphone_permissions_description)) {
                requestMicPermission(openAudio)
            }
        }
    }

    private fun applyInvite(type: Int, accept: Boolean) {
        // The answer goes back to the room before any device is opened, including when the user
        // declines.
        player.inviteAck(type, accept, null)
        if (accept) {
            when (type) {
                1 -> requestMicAccess(true)

                2 -> {
                    locVideoGroup.visibility = View.VISIBLE
                    // The preview is made visible before its size is adjusted for the requested
                    // orientation, and only then is the camera requested.
                    adjustLocalVideoLayout(requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                    requestCameraAccess(true)
                }

                3 -> {
                    locVideoGroup.visibility = View.VISIBLE
                    requestMicAccess(true)
                    requestCameraAccess(true)
                    adjustLocalVideoLayout(requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                }
            }
        }
    }

    override fun onVoteDialogDismiss(dialog: DialogInterface?) {
        // Clearing the field makes the next vote push create a new dialog; the activity is then
        // made the player's vote listener again.
        voteDialogFragment = null
        player.setOnVoteListener(this)
    }

    override fun onThirdVoteDialogDismiss(dialog: DialogInterface?) {
        thirdVoteFragment = null
    }

    override fun initListener() {
        registerConnectivityReceiver(applicationContext)
        // Stores the current Wi-Fi state and shows the data warning at once if the page opens off
        // Wi-Fi, since no broadcast may arrive until the network changes.
        if (!JZUtils.isWifiConnected(this).also { wifiConnected = it }) {
            showDataWarning()
        }

        btnCloseLocalVideo.setOnClickListener(
            ThrottledClickListener(
                view = btnCloseLocalVideo,
                interval = 800,
                activity = this
            )
        )
    }

    /**
     * unregisterReceiver throws IllegalArgumentException when the receiver is not registered; that
     * case is caught and printed.
     */
    fun unregisterConnectivityReceiver(context: Context?) {
        if (context == null) return
        try {
            context.unregisterReceiver(receiver)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    fun registerConnectivityReceiver(context: Context?) {
        if (context == null) return
        wifiConnected = JZUtils.isWifiConnected(context)

        // 动态注册
        val filter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        context.registerReceiver(receiver, filter)
    }

    /**
     * 关闭本地音视频按钮的点击监听，点击后在 interval 毫秒内禁用按钮以防重复点击
     */
    private class ThrottledClickListener(
        private val view: View,
        private val interval: Long,
        private val activity: PlayerActivity
    ) : View.OnClickListener {
        /**
         * Disables the button and re-enables it after interval ms (800 from initListener), then
         * closes every accepted type and resets the mask. With mask 3 both mic and camera close;
         * with mask 0 closeInviteType only logs.
         */
        override fun onClick(v: View?) {
            view.isEnabled = false
            view.postDelayed({ view.isEnabled = true }, interval)
            activity.closeInviteType(activity.inviteMask)
            activity.inviteMask = 0
        }
    }

    companion object {
        const val EXTRA_DOMAIN = "domain"
        const val EXTRA_LIVE_ID = "liveId"
        const val EXTRA_NICK_NAME = "nickName"
        const val EXTRA_COMMAND = "command"
        const val EXTRA_USER_ID = "userId"
        const val SERVICE_TYPE_DEFAULT = 1
        /**
         * STATE_DOC_FULL is the value document full screen writes into pageState; video full
         * screen writes 1.
         */
        const val STATE_DOC_FULL = 2
        const val STATE_VIDEO_FULL = 3
        const val STATE_NORMAL = 4

        /**
         * Builds the intent through putExtras, so callers and initView agree on the keys, then
         * starts the activity from the given context.
         */
        fun start(
            context: Context,
            domain: String,
            liveId: String,
            command: String,
            serviceType: Int,
            userId: Long,
            nickName: String? = null,
        ) {

            val intent = Intent(context, PlayerActivity::class.java)
            putExtras(
                context,
                intent,
                domain,
                liveId,
                command,
                serviceType,
                userId,
                nickName)
            context.startActivity(intent)
        }

        fun putExtras(
            context: Context,
            intent: Intent,
            domain: String,
            liveId: String,
            command: String,
            serviceType: Int,
            userId: Long,
            nickName: String? = null,
        ) {

            // A non-null nickName, even a blank one, is used as is. For null the chain is stored
            // nickname, then account, then mobile, then a fixed prefix plus a random UUID, so the
            // extra is never null or blank. E.g. blank nickname and account with a stored mobile
            // give the mobile.
            var userNickName = nickName
            if (nickName == null) {
                userNickName = User.getInstance().getNickName(context)
                if (userNickName.isNullOrBlank()) {
                    userNickName = User.getInstance().getAccount(context)
                    if (userNickName.isNullOrBlank()) {
                        userNickName = User.getInstance().getMobile(context)
                        if (userNickName.isNullOrBlank()) {
                            userNickName = "学生" + UUID.randomUUID()
                        }
                    }
                }
            }
            intent.putExtra(EXTRA_DOMAIN, domain)
            intent.putExtra(EXTRA_LIVE_ID, liveId)
            intent.putExtra(EXTRA_NICK_NAME, userNickName)
            intent.putExtra(EXTRA_COMMAND, command)
            // Written under the literal "serviceType" key that initView reads.
            intent.putExtra("serviceType", serviceType)
            intent.putExtra(EXTRA_USER_ID, userId)

        }
    }

    private var tag = "PlayerActivity"
}
