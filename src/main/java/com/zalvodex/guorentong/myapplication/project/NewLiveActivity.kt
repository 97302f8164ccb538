/*
 * Live-player screen that checks whether the login token is still valid while it plays.
 * Launcher.start packs the launch values into an Intent, and initData reads them back, creates the
 * MeterHelper timer and subscribes to TokenCheckViewModel's three LiveData streams. The timer runs
 * only between onStart and onStop and is released in onDestroy. Each timer tick requests a token
 * check, and an error response carrying a resultCode stops playback and opens the login dialog.
 */
package com.zalvodex.guorentong.myapplication.project

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.zalvodex.guorentong.myapplication.util.live.PlayerActivity
import app.util.LogUtils2
import app.util.LoginDialogHelper
import app.util.MeterHelper
import app.util.UrlConfig
import api.ApiResponse

class NewLiveActivity : PlayerActivity(), MeterHelper.TimeKeepListener {
  companion object Launcher {
    /**启动直播页面**/
    fun start(
      context: Context,
      domain: String,
      liveId: String,
      command: String,
      courseId: String,
      scene: String? = null,
      sourceType: String,
      itemId: String? = null,
      userTye: Int = 1,
      limitTime: Long
    ){
      val intent = Intent(context, NewLiveActivity::class.java)
      // The shared player extras go through PlayerActivity.putExtras, and only the page-specific
      // values are added under their own keys below.
      PlayerActivity.putExtras(context, intent, domain, liveId, command, userTye, limitTime)
      intent.putExtra("courseId", courseId)
      // The scene argument is stored under the "sourceId" key, and initData reads it back into
      // sourceId.
      intent.putExtra("sourceId", scene)
      intent.putExtra("sourceType", sourceType)
      intent.putExtra("itemId", itemId)
      context.startActivity(intent)
    }

  }
  private var courseId: String? = null
  private var sourceId: String? = null
  private var sourceType: String? = null
  private var itemId: String? = null
  private var helper: MeterHelper? = null

  /**
   * Lazy creation builds the ViewModel on first use in initData and ties it to this activity's
   * scope, so all observers and token requests share one instance.
   */
  private val tokenViewModel by lazy {
    ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(TokenCheckViewModel::class.java)
  }
  @JvmName("tokenCheckViewModel") private fun getTokenViewModel() = tokenViewModel

  private fun bindHelper() {
    helper = MeterHelper.create(this)
    helper?.setListener(this)
  }

  override fun initData() {
    super.initData()
    courseId = intent.getStringExtra("courseId")
    sourceId = intent.getStringExtra("sourceId")
    sourceType = intent.getStringExtra("sourceType")
    itemId = intent.getStringExtra("itemId")
    bindHelper()

    // The observers are bound to this activity's lifecycle, so results posted after the screen is
    // destroyed are not delivered.
    getTokenViewModel().getSuccessData().observe(this) {
      onInitResult(it)
    }
    getTokenViewModel().getErrorData().observe(this) {
      //输出异常就弹窗，其他特殊的不处理
      handleResultCode(this, it)
    }
    getTokenViewModel().getToastData().observe(this) {
      onErrorMessage(it)
    }
  }
  private fun onInitResult(responsePair: ApiResponse?) {


  }

  override fun onDestroy() {
    // The timer is released before the base teardown, so no tick can fire a token check into a
    // dying activity.
    helper?.destroy()
    super.onDestroy()
  }

  override fun onStart() {
    super.onStart()
    helper?.start()
  }

  override fun onStop() {
    super.onStop()
    helper?.stop()
  }

 private fun onErrorMessage(message: String?) {

  }

  /**
   * 收到异常提示
   */
  private fun handleResultCode(activity: NewLiveActivity, responsePair: ApiResponse?){
    // A null response or a null resultCode returns early, so playback keeps running and no dialog
    // is shown.
    responsePair?:return
    val resultCode = responsePair.resultCode?:return
    activity.stopPlay()
    LoginDialogHelper.INSTANCE.showLoginDialog(activity, resultCode)
  }


  /**计时器回调**/
  override fun onTimeKeep() {
    LogUtils2.e("NewLiveActivity", "onTimeKeep")
    // The check URL is rebuilt on every tick, so it reflects the current UrlConfig state.
    val url = UrlConfig.getInstance().getCheckLoginStatusUrl(this)
    getTokenViewModel().requestTokenCheck(url)
  }
}
