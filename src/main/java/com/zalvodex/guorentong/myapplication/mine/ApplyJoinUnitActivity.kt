/*
 * Drives a three-step flow for joining a unit: entering a unit code, confirming the user's details
 * and applying, then a review notice before the screen closes. The click handler on the single
 * LoadingButton acts according to currentStep. It calls the unit-info view model in the code step
 * and the apply view model in the apply step. Each view model's LiveData observers advance
 * currentStep and call setStep, which picks one of three show methods that restyle the shared step
 * indicator. Back navigation and onStop reset the flow or cancel requests.
 */
package com.zalvodex.guorentong.myapplication.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.util.CommonUtils
import app.util.UrlConfig
import util.StringUtils
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.ApplyJoinUnitResponseBean
import com.zalvodex.guorentong.myapplication.bean.UnitInfoResponseBean
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.mine.viewmodel.ApplyJoinUnitViewModel
import com.zalvodex.guorentong.myapplication.mine.viewmodel.UnitInfoViewModel
import com.zalvodex.guorentong.myapplication.util.bindClearIcon
import com.zalvodex.guorentong.myapplication.widget.LoadingButton

class ApplyJoinUnitActivity : CommonBaseActivity() {

    /**
     * The step constants are the only values currentStep and setStep handle; any other value
     * leaves the view unchanged.
     */
    companion object {
        const val STEP_VERIFY_CODE = 0
        const val STEP_APPLY = 1
        const val STEP_REVIEW = 2

        fun start(context: Context) {
            context.startActivity(Intent(context, ApplyJoinUnitActivity::class.java))
        }
    }

    /**
     * Read by the click handler, onBackPressed and the text-change callback. It must be updated
     * together with each setStep call so the button acts on the panel being shown.
     */
    private var currentStep = STEP_VERIFY_CODE
    /**
     * Filled only from a successful unit-info response. The apply step sends it only when it is
     * non-null, so a null unitId from the server makes the apply click do nothing.
     */
    private var unitId: String? = ""
    private var unitName: String? = ""
    /**
     * Holds the raw text of etCode as it was at the last verify click, even when that text fails
     * validation.
     */
    private var inputCode: String = ""
    private val reviewHandler = Handler()

    /**
     * Created lazily with NewInstanceFactory, so the first access in initData both builds the view
     * model and ties it to this activity's ViewModelStore.
     */
    private val unitInfoViewModel: UnitInfoViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(UnitInfoViewModel::class.java)
    }
    private val applyJoinUnitViewModel: ApplyJoinUnitViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(ApplyJoinUnitViewModel::class.java)
    }

    /**
     * Code step: the first circle is highlighted with its number, the second is grey, and only the
     * code panel clFirst is visible. The two short connector views replace the full-width one.
     */
    private fun showCodeStep() {
        this.findViewById<FrameLayout>(R.id.flFirst).background = resources.getDrawable(R.drawable.circle_3e7efe)
        this.findViewById<TextView>(R.id.tvFirst).visibility = View.VISIBLE
        this.findViewById<ImageView>(R.id.ivFirst).visibility = View.GONE
        this.findViewById<TextView>(R.id.tvTestCode).setTextColor(resources.getColor(R.color.color_3e7efe))
        this.findViewById<View>(R.id.viewFirst).visibility = View.VISIBLE
        this.findViewById<View>(R.id.viewSecond).visibility = View.VISIBLE
        this.findViewById<View>(R.id.viewAll).visibility = View.INVISIBLE
        this.findViewById<View>(R.id.viewFirst).background = resources.getDrawable(R.drawable.rect_4d83ef)
        this.findViewById<View>(R.id.viewSecond).background = resources.getDrawable(R.drawable.rect_e9e9e9)

        this.findViewById<FrameLayout>(R.id.flSecond).background = resources.getDrawable(R.drawable.circle_e9e9e9)
        this.findViewById<TextView>(R.id.tvSecond).visibility = View.VISIBLE
        this.findViewById<ImageView>(R.id.ivSecond).visibility = View.GONE

        this.findViewById<TextView>(R.id.tvSubmitExam).setTextColor(resources.getColor(R.color.color_e9e9e9))

        this.findViewById<LoadingButton>(R.id.loadingButtonVerify).setmBtnText(resources.getString(R.string.join_unit_verify))

        this.findViewById<ConstraintLayout>(R.id.clFirst).visibility = View.VISIBLE
        this.findViewById<ConstraintLayout>(R.id.clSecond).visibility = View.GONE

        this.findViewById<TextView>(R.id.tvReview).visibility =View.GONE
    }

    /**
     * Apply step: the first circle swaps its number for the check icon, the second circle turns
     * active, and the connector becomes the single full-width viewAll. The form panel clSecond and
     * tvReview are shown.
     */
    private fun showApplyStep() {
        this.findViewById<FrameLayout>(R.id.flFirst).background = resources.getDrawable(R.drawable.circle_3e7efe)
        this.findViewById<TextView>(R.id.tvFirst).visibility = View.GONE
        this.findViewById<ImageView>(R.id.ivFirst).visibility = View.VISIBLE
        this.findViewById<TextView>(R.id.tvTestCode).setTextColor(resources.getColor(R.color.color_3e7efe))
        this.findViewById<View>(R.id.viewFirst).visibility = View.INVISIBLE
        this.findViewById<View>(R.id.viewSecond).visibility = View.INVISIBLE
        this.findViewById<View>(R.id.viewAll).visibility = View.VISIBLE
        this.findViewById<View>(R.id.viewFirst).background = resources.getDrawable(R.drawable.rect_4d83ef)
        this.findViewById<View>(R.id.viewSecond).background = resources.getDrawable(R.drawable.rect_4d83ef)

        this.findViewById<FrameLayout>(R.id.flSecond).background = resources.getDrawable(R.drawable.circle_1155de)
        this.findViewById<TextView>(R.id.tvSecond).visibility = View.VISIBLE
        this.findViewById<ImageView>(R.id.ivSecond).visibility = View.GONE

        this.findViewById<TextView>(R.id.tvSubmitExam).setTextColor(resources.getColor(R.color.color_3e7efe))

        this.findViewById<LoadingButton>(R.id.loadingButtonVerify).setmBtnText(resources.getString(R.string.join_unit_submit_apply))

        this.findViewById<ConstraintLayout>(R.id.clFirst).visibility = View.GONE
        this.findViewById<ConstraintLayout>(R.id.clSecond).visibility = View.VISIBLE

        this.findViewById<TextView>(R.id.tvReview).visibility =View.VISIBLE
    }

    /**
     * Same as the apply step except the second circle also shows its check icon. The button text
     * stays on the submit label, but the click handler has no branch for STEP_REVIEW, so pressing
     * it does nothing.
     */
    private fun showReviewStep() {
        this.findViewById<FrameLayout>(R.id.flFirst).background = resources.getDrawable(R.drawable.circle_3e7efe)
        this.findViewById<TextView>(R.id.tvFirst).visibility = View.GONE
        this.findViewById<ImageView>(R.id.ivFirst).visibility = View.VISIBLE
        this.findViewById<TextView>(R.id.tvTestCode).setTextColor(resources.getColor(R.color.color_3e7efe))
        this.findViewById<View>(R.id.viewFirst).visibility = View.INVISIBLE
        this.findViewById<View>(R.id.viewSecond).visibility = View.INVISIBLE
        this.findViewById<View>(R.id.viewAll).visibility = View.VISIBLE
        this.findViewById<View>(R.id.viewFirst).background = resources.getDrawable(R.drawable.rect_4d83ef)
        this.findViewById<View>(R.id.viewSecond).background = resources.getDrawable(R.drawable.rect_4d83ef)

        this.findViewById<FrameLayout>(R.id.flSecond).background = resources.getDrawable(R.drawable.circle_1155de)
        this.findViewById<TextView>(R.id.tvSecond).visibility = View.GONE
        this.findViewById<ImageView>(R.id.ivSecond).visibility = View.VISIBLE

        this.findViewById<TextView>(R.id.tvSubmitExam).setTextColor(resources.getColor(R.color.color_3e7efe))

        this.findViewById<LoadingButton>(R.id.loadingButtonVerify).setmBtnText(resources.getString(R.string.join_unit_submit_apply))

        this.findViewById<ConstraintLayout>(R.id.clFirst).visibility = View.GONE
        this.findViewById<ConstraintLayout>(R.id.clSecond).visibility = View.VISIBLE

        this.findViewById<TextView>(R.id.tvReview).visibility = View.VISIBLE

        // Close the screen shortly after the review step has been shown
        reviewHandler.postDelayed(Runnable {
            // finishActivity only calls finish, so the review state stays on screen for 3500 ms
            // before the activity closes.
            finishActivity()
        }, 3500)
    }

    private fun finishActivity() {
        finish()
    }

    /**
     * Adds the button spinner on top of the base loading behaviour; hideLoading below stops it.
     */
    override fun showLoading() {
        super.showLoading()
        this.findViewById<LoadingButton>(R.id.loadingButtonVerify).startLoading()
    }

    /**
     * Wires the code field and the single action button. The button's meaning depends on
     * currentStep at the moment of the click, not at the moment the listener is set.
     */
    override fun initListener() {

        var etCode = this.findViewById<EditText>(R.id.etCode)
        var ivCodeClear = this.findViewById<ImageView>(R.id.ivCodeClear)
        // The callback re-evaluates the button's enabled state through updateVerifyButton. In the
        // code step an empty field disables the button.
        etCode.bindClearIcon(ivCodeClear) {
            updateVerifyButton(currentStep)
        }
        this.findViewById<LoadingButton>(R.id.loadingButtonVerify).setOnLoadingClickListener {
            when (currentStep) {
                STEP_VERIFY_CODE -> {
                    // Hides the keyboard before validating so the error tip or the next panel is
                    // not covered.
                    CommonUtils.showSoftInput(this.findViewById<EditText>(R.id.etCode), false, this)
                    inputCode = this.findViewById<EditText>(R.id.etCode).text.toString()
                    // Only a code that passes TextUtil.isValidCode reaches the network. Otherwise
                    // the inline tip shows the fixed hint and the step stays unchanged.
                    if (StringUtils.isValidCode(this.findViewById<EditText>(R.id.etCode).text.toString())) {
                        this.findViewById<TextView>(R.id.tvAbnormalTips).visibility = View.GONE
                        unitInfoViewModel.loadUnitInfo(UrlConfig.getInstance().getUnitInfoUrl(this), inputCode)
                    }
                    else
                    {
                        this.findViewById<TextView>(R.id.tvAbnormalTips).visibility = View.VISIBLE
                        this.findViewById<TextView>(R.id.tvAbnormalTips).text = getString(R.string.input_right_unit_code)
                    }

                }
                STEP_APPLY -> {
                    // The request uses the unitId saved by onUnitInfoLoaded. The step moves only
                    // when the result observer receives a non-null bean.
                    unitId?.let {
                        applyJoinUnitViewModel.requestApplyJoinUnit(UrlConfig.getInstance().getApplyJoinUnitUrl(this), it)
                    }
                }
            }
        }
    }

    override fun onBack() {
        onBackPressed()
    }

    /**
     * Observers are attached with this activity as lifecycle owner, so callbacks arrive only while
     * it is at least started. Both view models' loading state is bound to the activity.
     */
    override fun initData() {
        unitInfoViewModel.getUiState().bind(this, this)
        unitInfoViewModel.getUnitInfo().observe(this, Observer { responseBean -> onUnitInfoLoaded(responseBean) })
        unitInfoViewModel.getMessage().observe(this, Observer { message -> showUnitError(message) })

        applyJoinUnitViewModel.getUiState().bind(this, this)
        applyJoinUnitViewModel.result.observe(this, Observer { responseBean -> onApplySubmitted(responseBean) })
        applyJoinUnitViewModel.message.observe(this, Observer { message -> showMessage(message) })
    }

    override fun initView() {
        initTitleBar(getString(R.string.apply_join_unit), showDivider = false, showBackButton = true)
        this.findViewById<TextView>(R.id.tvAbnormalTips).visibility = View.GONE
        // Builds the code label from the title and a tips string, with the tips span coloured grey
        // (999999).
        this.findViewById<TextView>(R.id.tvUnitCodeTitle).setText(CommonUtils.highlight(getString(R.string.unit_code_title) + getString(R.string.unit_code_tips), resources.getColor(R.color.color_999999), getString(R.string.unit_code_tips)))
        // Forces the code step on every initView call, so the indicator always starts from the
        // first step.
        currentStep = STEP_VERIFY_CODE
        setStep(currentStep)
    }

    override fun hideLoading() {
        super.hideLoading()
        this.findViewById<LoadingButton>(R.id.loadingButtonVerify).stopLoading()
    }

    /**
     * Back from the apply or review step returns to the code panel instead of leaving. The entered
     * code stays in etCode, because showCodeStep does not clear it. Only back from the code step
     * closes the screen.
     */
    override fun onBackPressed() {
        if (currentStep == STEP_VERIFY_CODE) {
            super.onBackPressed()
        } else {
            reviewHandler.removeCallbacksAndMessages(null)
            setStep(STEP_VERIFY_CODE)
            currentStep = STEP_VERIFY_CODE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_apply_join_unit)
    }

    /**
     * Cancelling on stop means a reply that has not arrived when the screen leaves the foreground
     * never advances the step.
     */
    override fun onStop() {
        super.onStop()
        unitInfoViewModel.release()
        applyJoinUnitViewModel.release()
    }

    /**
     * A null bean, or a bean with null data, is ignored for the step change, so the apply step is
     * never shown with a previous or empty unitId.
     */
    private fun onUnitInfoLoaded(responseBean: UnitInfoResponseBean?) {
        if (responseBean == null) return
        this.findViewById<TextView>(R.id.tvAbnormalTips).visibility = View.GONE
        this.findViewById<TextView>(R.id.tvAbnormalTips).text = getString(R.string.input_right_unit_code)
        val data = responseBean.data ?: return
        currentStep = STEP_APPLY
        setStep(currentStep)

        unitName = data.unitName
        unitId = data.unitId

        this.findViewById<TextView>(R.id.tvUnitValue).text = unitName

        // A null or blank real name is shown as "--". For example, a name of "  " is blank and
        // also shows "--".
        val userName = User.getInstance().getRealName(this)
        if (userName == null || userName.isBlank()) {
            this.findViewById<TextView>(R.id.tvNameValue).text = "--"
        } else {
            this.findViewById<TextView>(R.id.tvNameValue).text = userName
        }

        val mobileState = User.getInstance().getMobileState(this)
        // Only a mobile state of exactly "0" shows the stored mobile and enables submission. Any
        // other value, including null, shows "--", shows a toast and disables the button.
        if (mobileState == "0") {
            this.findViewById<TextView>(R.id.tvMobileValue).text = User.getInstance().getMobile(this)
            this.findViewById<LoadingButton>(R.id.loadingButtonVerify).setmBtnEnabled(true)
        } else {
            this.findViewById<TextView>(R.id.tvMobileValue).text = "--"
            CommonUtils.showToast(this, "请前往个人绑定手机，才能申请加入单位")
            this.findViewById<LoadingButton>(R.id.loadingButtonVerify).setmBtnEnabled(false)
        }

        // A null or blank ID card value is shown as "--", the same way as the name.
        val idCard = User.getInstance().getIdCard(this)
        if (idCard == null || idCard.isBlank()) {
            this.findViewById<TextView>(R.id.tvIdCardValue).text = "--"
        } else {
            this.findViewById<TextView>(R.id.tvIdCardValue).text = idCard
        }
    }

    /**
     * Shows the unit-info error inline under the code field without changing the step, so the user
     * can correct the code and retry.
     */
    private fun showUnitError(message: String?) {
        this.findViewById<TextView>(R.id.tvAbnormalTips).visibility = View.VISIBLE
        this.findViewById<TextView>(R.id.tvAbnormalTips).text = message
    }

    /**
     * Any non-null result counts as success here. A toast is shown and the review step starts its
     * delayed close.
     */
    private fun onApplySubmitted(responseBean: ApplyJoinUnitResponseBean?) {
        if (responseBean == null) return
        CommonUtils.showToast(this, "提交成功，请等待单位审核。")
        currentStep = STEP_REVIEW
        setStep(currentStep)
    }

    private fun showMessage(message: String?) {
        if (message == null) return
        // Passes a duration argument of 1 to CommonUtils instead of using the plain showToast used
        // elsewhere.
        CommonUtils.showToast(this, message, 1)
    }

    /**
     * In the code step the button is enabled only when etCode has at least one character. For
     * example, "" disables it and "abc" (length 3) enables it. Other steps always enable it.
     */
    private fun updateVerifyButton(step: Int) {
        if (step == STEP_VERIFY_CODE) {
            this.findViewById<LoadingButton>(R.id.loadingButtonVerify).setmBtnEnabled(this.findViewById<EditText>(R.id.etCode).text.length > 0)
        } else {
            this.findViewById<LoadingButton>(R.id.loadingButtonVerify).setmBtnEnabled(true)
        }
    }

    /**
     * The single entry point for restyling the step view. Callers set currentStep themselves,
     * because this method does not store the step.
     */
    private fun setStep(step: Int) {
        when (step) {
            STEP_VERIFY_CODE -> showCodeStep()
            STEP_APPLY -> showApplyStep()
            STEP_REVIEW -> showReviewStep()
        }
    }
}
