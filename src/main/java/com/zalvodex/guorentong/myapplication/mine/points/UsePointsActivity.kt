/*
 * Lets the user spend part of a points balance. The amount typed, limited by a range filter, goes
 * to useCreditsModel. Its reply gives an order id and a QR code, which the activity shows in a
 * dialog while a countdown polls the merchant order state. Each state reply from
 * creditsMerchantStateModel either switches between the input, complete and fail panels or, when
 * pollingActive is false, shows the QR code again with a fresh countdown. initView reads
 * pointsNum, which only initData fills from the intent, so it has to run after initData.
 */
package com.zalvodex.guorentong.myapplication.mine.points

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.util.bindClearIcon
import com.zalvodex.guorentong.myapplication.util.countdown.CountdownUtil
import com.zalvodex.guorentong.myapplication.widget.LoadingButton
import app.util.LogUtils2
import filter.RangeInputFilter
import app.util.UrlConfig

class UsePointsActivity : CommonBaseActivity() {

    val TAG: String = "UsePointsActivity"
    /**
     * Balance as a string, default "0"; it must be a decimal integer because initView parses it
     * with toInt, which throws otherwise.
     */
    private var pointsNum: String = "0"
    /**
     * True means a state reply is a poll result that may change the panels. False, set by a reload
     * or the end of the countdown, means the reply only carries a QR code to show again.
     */
    private var pollingActive = true
    private var qrCodeDialog: QRCodeDialog? = null
    /**
     * Empty until a useCredits reply arrives; every state request sends it.
     */
    private var orderId: String = ""
    private val useCreditsModel: UseCreditsModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[UseCreditsModel::class.java]
    }
    private val creditsMerchantStateModel: CreditsMerchantStateModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[CreditsMerchantStateModel::class.java]
    }

    companion object Navigator {
        /**
         * Passes the balance under the "pointsNum" key, which initData reads back.
         */
        fun start(context: Context, pointsNum: String) {
            Intent(context, UsePointsActivity::class.java).apply {
                putExtra("pointsNum", pointsNum)
                context.startActivity(this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_use_points)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so its ticks make no state requests after the activity is gone, then
        // drops the dialog.
        CountdownUtil.stop()
        qrCodeDialog?.dismiss()
        qrCodeDialog = null
    }

    private fun showQrCodeDialog(code: String) {
        // Dismisses any earlier dialog first, so only one QR dialog is showing at a time.
        qrCodeDialog?.dismiss()
        qrCodeDialog = QRCodeDialog(this, code, object : QRCodeDialog.RetryListener {
            override fun onReload() {
                // Clears the flag so the state reply takes the re-show branch: a new QR code and a
                // restarted countdown rather than a panel change.
                pollingActive = false
                val url = UrlConfig.getInstance().getCreditsMerchantStateUrl(this@UsePointsActivity)
                creditsMerchantStateModel.requestCreditsMerchantState(url, orderId)
            }
            override fun onDismiss() {
                CountdownUtil.stop()
            }
        }).apply {
            // Only the listener callbacks or code paths here close the dialog; an outside touch
            // does not.
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    private fun requestUseCredits() {
        val useCreditsDataUrl = UrlConfig.getInstance().getLearnHistoryUsingCredits(this)
        // Sends the trimmed input as the amount; the button that calls this is enabled only when
        // the field is not empty.
        useCreditsModel.useCredits(useCreditsDataUrl, findViewById<EditText>(R.id.etPleaseEnterPoints).text.toString().trim())
    }

    /**
     * Stopping first keeps a single countdown running when it is restarted for a new or reloaded
     * code.
     */
    private fun startCountDown(seconds: Int = 180) {
        CountdownUtil.stop()
        CountdownUtil.start(this, seconds, { remaining ->
            if (remaining % 5 == 0) {
                LogUtils2.e(TAG, "剩余时间：${remaining} 秒")
                // Each tick whose remaining count is a multiple of 5 polls with the flag set. For
                // example, 175 and 170 poll, while 173 does not.
                pollingActive = true
                val url = UrlConfig.getInstance().getCreditsMerchantStateUrl(this)
                creditsMerchantStateModel.requestCreditsMerchantState(url, orderId)
            }
        }, {
            LogUtils2.e(TAG, "倒计时结束！")
            // With the flag cleared, the last reply re-shows the QR code and starts another
            // 180-second countdown.
            pollingActive = false
            val url = UrlConfig.getInstance().getCreditsMerchantStateUrl(this)
            creditsMerchantStateModel.requestCreditsMerchantState(url, orderId)
        })
    }

    override fun initListener() {
        // The clear-icon callback keeps the button's enabled state in step with whether the field
        // has text.
        findViewById<EditText>(R.id.etPleaseEnterPoints).bindClearIcon(findViewById<ImageView>(R.id.ivProjectClear),
            listener = {
                findViewById<LoadingButton>(R.id.lbCode).setmBtnEnabled(
                    !findViewById<EditText>(R.id.etPleaseEnterPoints).text.isNullOrEmpty()
                )
            })
        findViewById<LoadingButton>(R.id.lbCode).setOnLoadingClickListener {
            requestUseCredits()
        }
        findViewById<TextView>(R.id.tvComplete).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvRefresh).setOnClickListener {
            // Returns from the complete or fail panel to the input panel for another try.
            findViewById<LinearLayout>(R.id.llFail).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llComplete).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rlPleaseEnterPoints).visibility = View.VISIBLE
        }
    }

    override fun initData() {
        initTitleBar(
            resources.getString(R.string.points_ues))
        // With no extra, pointsNum keeps "0".
        intent.getStringExtra("pointsNum")?.let {
            pointsNum = it
        }
    }

    override fun initView() {
        findViewById<TextView>(R.id.tvMyPoints).text = pointsNum
        // The parsed balance is passed as the second filter argument; with the default "0" that
        // argument is 0.
        val rangeFilter = RangeInputFilter(1, pointsNum.toInt(), 0)
        findViewById<EditText>(R.id.etPleaseEnterPoints).filters = arrayOf(rangeFilter)
        // 使用 observe 监听 LiveData
        useCreditsModel.useCreditsLiveData.observe(this) { response ->
            response?.run {
                data?.let {
                    // Stored before startCountDown because the tick requests send orderId.
                    orderId = it.id
                    startCountDown()
                    qrCodeDialog?.setLoading(true)
                    showQrCodeDialog(it.qrCode)
                }
            }
        }
        useCreditsModel.messageLiveData.observe(this) { error ->
            error?.let {
                // On a request error, only the loading state of the current dialog is cleared.
                qrCodeDialog?.setLoading(false)
            }
        }
        creditsMerchantStateModel.creditsMerchantState.observe(this) { response ->
            response?.run {
                data?.let {
                    // A true flag treats the reply as a poll result; a false flag takes the
                    // re-show branch below.
                    if (pollingActive) {
                        val state = it.merchantOrder.state
                        LogUtils2.e(TAG, "state----$state")
                        when (state) {
                            // State 3 shows the credited amount in the complete panel and ends
                            // both the dialog and the countdown.
                            3 -> {
                                findViewById<TextView>(R.id.tvCredit).text = it.merchantOrder.credit
                                qrCodeDialog?.dismiss()
                                CountdownUtil.stop()
                                findViewById<LinearLayout>(R.id.llFail).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.llComplete).visibility = View.VISIBLE
                                findViewById<RelativeLayout>(R.id.rlPleaseEnterPoints).visibility = View.GONE
                            }

                            // States 4 and 2 lead to the same result: the fail panel, with the
                            // dialog and the countdown ended.
                            4 -> {
                                qrCodeDialog?.dismiss()
                                CountdownUtil.stop()
                                findViewById<LinearLayout>(R.id.llFail).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.llComplete).visibility = View.GONE
                                findViewById<RelativeLayout>(R.id.rlPleaseEnterPoints).visibility = View.GONE
                            }

                            2 -> {
                                qrCodeDialog?.dismiss()
                                CountdownUtil.stop()
                                findViewById<LinearLayout>(R.id.llFail).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.llComplete).visibility = View.GONE
                                findViewById<RelativeLayout>(R.id.rlPleaseEnterPoints).visibility = View.GONE
                            }

                            // State 1 changes nothing, so polling goes on while the countdown
                            // runs.
                            1 -> {
                            }

                            else -> {
                                // Any other state, for example 0 or 5, ends the dialog and the
                                // countdown and shows the input panel again.
                                qrCodeDialog?.dismiss()
                                CountdownUtil.stop()
                                findViewById<LinearLayout>(R.id.llFail).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.llComplete).visibility = View.GONE
                                findViewById<RelativeLayout>(R.id.rlPleaseEnterPoints).visibility = View.VISIBLE
                            }
                        }
                    } else {
                        // Reload path: a new countdown, then a dialog for the QR code from this
                        // reply.
                        val qrCode = it.merchantOrder.qrCode
                        startCountDown()
                        qrCodeDialog?.setLoading(true)
                        showQrCodeDialog(qrCode)
                    }
                }
            }
        }
        creditsMerchantStateModel.messageLiveData.observe(this) { error ->
            error?.let {
                qrCodeDialog?.setLoading(false)
            }
        }
    }
}
