/*
 * Shows a help screen whose SwipeWebView loads the common-problem URL from UrlConfig, with three
 * rows wired to click listeners throttled at 800 ms. The common-problem row reloads that page, and
 * the online-service row asks MineOrgsViewModel to fetch org data. The service-phone row opens a
 * call popup at the bottom of the screen. Fetched org data comes back through LiveData observed in
 * initData, and a non-null response starts a chat with the response's org when a chat helper can
 * be created.
 */
package com.zalvodex.guorentong.myapplication.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.util.lastClickTime
import com.zalvodex.guorentong.myapplication.widget.myWebView.SwipeWebView
import app.util.KfChatManager
import app.util.UrlConfig
import ui.callphone.CallPhonePopupWindow

class HelpCenterActivity : CommonBaseActivity() {
    private var unitNames:String? = null
    companion object {
        /**
         * Passes unitNames as an extra under the key "unitNames", which initData reads back with
         * the same key.
         */
        fun start(context: Context,unitNames: String){
            val intent: Intent = Intent(context, HelpCenterActivity::class.java)
            intent.putExtra("unitNames", unitNames)
            context.startActivity(intent)
        }
    }

    /**
     * Built lazily on first use with NewInstanceFactory, which needs a no-argument constructor,
     * and scoped to this activity as its ViewModelStoreOwner.
     */
    private val viewModel:MineOrgsViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[MineOrgsViewModel::class.java]
    }
    /**
     * Each row gets its own listener instance, and each listener holds the activity so it can
     * reach the web view or the view model.
     */
    override fun initListener() {
       val llCommonProblem = findViewById<LinearLayout>(R.id.llCommonProblem)
       llCommonProblem.setOnClickListener(CommonProblemClickListener(llCommonProblem,800,this@HelpCenterActivity))
       val llOnlineService = findViewById<LinearLayout>(R.id.llOnlineService)
       llOnlineService.setOnClickListener(OnlineServiceClickListener(llOnlineService,800,this@HelpCenterActivity))
       val llServicePhone = findViewById<LinearLayout>(R.id.llServicePhone)
       llServicePhone.setOnClickListener(ServicePhoneClickListener(llServicePhone,800,this@HelpCenterActivity))
    }

    override fun initData() {
            unitNames = intent.getStringExtra("unitNames")
            // The observer is tied to this activity's lifecycle, so it only receives values while
            // the activity is active, and null values are skipped.
            viewModel.getOrgsData().observe(this){
                if(it == null){
                    return@observe
                }
                // If no helper can be created, the org response is dropped and no chat starts.
                val kfStartHelper = KfChatManager.instance.createKfStartHelper()
                if(kfStartHelper != null){
                    KfChatManager.instance.startChat(kfStartHelper, this, it.data.org)
                }
            }
        viewModel.getMessageData().observe(this){
        }
    }

    override fun initView() {
        initTitleBar(title = "帮助中心")
        // The refresh callback reloads the same URL as the first load, and the loading and error
        // callbacks do nothing.
        findViewById<SwipeWebView>(R.id.swipeWebView)
            .setOnWebViewLoadingStateListener(object : SwipeWebView.OnWebViewLoadingStateListener{
               override fun showLoading() {
               }
               override fun hideLoading() {
               }
                override fun onRefresh() {
                    findViewById<SwipeWebView>(R.id.swipeWebView)
                        .loadUrl(UrlConfig.getInstance().getCommonProblemUrl(this@HelpCenterActivity)
                        )
                }

                override fun onLoadError() {

                }

            })
        findViewById<SwipeWebView>(R.id.swipeWebView)
            .loadUrl(
            url = UrlConfig.getInstance().getCommonProblemUrl(this)
            )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help_center)
    }


    /**
     * The three listeners share a throttle: a click is accepted when more than interval ms have
     * passed since the last accepted click stored on the view, or always if the view is Checkable.
     * With interval 800 and a last click at 1000, a click at 1500 gives 500 and is ignored, while
     * one at 1900 gives 900 and is accepted.
     */
    class CommonProblemClickListener(
        private val targetView: LinearLayout,
        private val interval: Long,
        private val activity: HelpCenterActivity) : View.OnClickListener{

        override fun onClick(v: View?) {
            val currentTime = System.currentTimeMillis()
            if ((currentTime - targetView.lastClickTime) > interval || targetView is Checkable) {
                // The time is stored only for accepted clicks, so rapid ignored taps don't push
                // the window forward.
                targetView.lastClickTime = currentTime
                activity.findViewById<SwipeWebView>(R.id.swipeWebView)
                    .loadUrl(UrlConfig.getInstance().getCommonProblemUrl(activity)
                    )
            }
        }
    }

    class OnlineServiceClickListener(
        private val targetView: LinearLayout,
        private val interval: Long,
        private val activity: HelpCenterActivity
    ) : View.OnClickListener{

        override fun onClick(v: View?) {
            val currentTime = System.currentTimeMillis()
            if ((currentTime - targetView.lastClickTime) > interval || targetView is Checkable) {
                targetView.lastClickTime = currentTime
              // The result comes back asynchronously through the orgsData observer in initData,
              // not here.
              activity.viewModel.requestMineOrgs("")
            }
        }
    }

    class ServicePhoneClickListener(
        private val targetView: LinearLayout,
        private val interval: Long,
        private val activity: HelpCenterActivity
    ) : View.OnClickListener{

        override fun onClick(v: View?) {
            val currentTime = System.currentTimeMillis()
            if ((currentTime - targetView.lastClickTime) > interval || targetView is Checkable) {
                targetView.lastClickTime = currentTime
                // The popup is anchored to the tapped row.
                CallPhonePopupWindow.getInstance(activity)
                    .showAtBottom(targetView, Gravity.BOTTOM)
            }
        }
    }
}
