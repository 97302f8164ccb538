/*
 * A screen for editing one text field of a student's business info and saving it. initView reads
 * the field bean from the intent and builds the title bar with a save action, input filters and
 * the starting text. The text watcher keeps currentContent in step with the editor and greys the
 * save label when a required field is blank. Saving stores the text in updatedValues under dictId
 * and submits it through UpdateBusinessInfoViewModel. initData reacts to the result by showing a
 * toast, setting result code 11 and closing. Leaving with changed text asks for confirmation
 * first.
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.BusinessInfoResponseData
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseBean
import com.zalvodex.guorentong.myapplication.mine.infoRecode.viewmodel.UpdateBusinessInfoViewModel
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import app.util.CommonUtils
import app.util.UrlConfig
import filter.DictInputFilter
import filter.LengthInputFilter
import kotlinx.android.synthetic.main.activity_other_info.*

class OtherInfoActivity : CommonBaseActivity() {


    lateinit var titleValue: String

    // The text as loaded; onBackPressed compares it with currentContent to decide whether to
    // confirm before leaving.
    var originalContent: String? = null

    // The latest editor text, kept current by the text watcher and read by the save action.
    var currentContent: String? = null

    // The key the text is submitted under; it stays empty when the bean has no dictId.
    var dictId: String = ""

    lateinit var lengthFilter: LengthInputFilter

    lateinit var emojiFilter: DictInputFilter

    var businessInfo: BusinessInfoResponseData? = null

    // Kept so that any earlier confirmation dialog is dismissed before a new one is shown.
    var dialog: CustomBVideoDialog? = null

    lateinit var builder: CustomBVideoDialog.VideoDialogBuilder


    override fun initView() {
        setImmersive(false)
        // Set before anything reads it; reading the lateinit studentId earlier would throw.
        studentId = intent.getStringExtra("studentId") ?: ""
        businessInfo = intent.getParcelableExtra("businessInfoBean")
        titleValue = businessInfo?.name ?: resources.getString(R.string.business_info_title)
        initTitleBar(
            titleValue,
            rightText = "保存",
            rightTextColor = resources.getColor(R.color.color_ff3e7efe),
            rightTextSize = resources.getDimension(R.dimen.sp_14),
            showDivider = false,
            showRightView = true,
            callBack = {
                val isTextEmpty =
                    required == 1 && currentContent.isNullOrBlank()
                if (isTextEmpty.not()) {
                    // Skipped only when the field is required and blank; otherwise the current
                    // text, null included, goes into the map and the whole map is submitted.
                    updatedValues[dictId] = currentContent
                    mUpdateBusinessInfoViewModel.submitFields(UrlConfig.getInstance().getUpdateBusinessUrl(this), studentId, updatedValues)
                }
            }
        )
        // Assigned after the title bar is built, which works because the save listener reads
        // dictId only when it is tapped.
        dictId = businessInfo?.dictId ?: ""
        originalContent = businessInfo?.contents
        currentContent = originalContent
        emojiFilter = DictInputFilter(this)
        // Stays null without a bean, and every check against 1 treats that as not required.
        required = businessInfo?.isRequired
        // A missing or zero length installs only the emoji filter. For example, 50 gives the hint
        // "最多输入50字" and a LengthInputFilter built with 50 and that hint.
        val length: Int = businessInfo?.dictLength ?: 0
        val hint = "最多输入" + length + "字"
        if (length > 0) etContent.hint = hint
        // The text is set before the filters are installed, so the loaded content is not run
        // through them.
        etContent.setText(currentContent)
        etContent.let {
            it.isFocusable = true
            it.isFocusableInTouchMode = true   //设置触摸聚焦
            it.requestFocus() //请求焦点
        }
        if (length > 0) {
            lengthFilter = LengthInputFilter(this, length, hint)
            etContent.filters = arrayOf<InputFilter>(emojiFilter, lengthFilter)
        } else {
            etContent.filters = arrayOf<InputFilter>(emojiFilter)
        }

        // 必填且内容为空时，保存按钮置灰
        if (required == 1 && originalContent.isNullOrBlank()) {
            rightTv.setTextColor(resources.getColor(R.color.color_999999))
        } else {
            rightTv.setTextColor(resources.getColor(R.color.color_ff3e7efe))

        }
    }

    // Starts as 0 at construction, before initView replaces it with the bean's value.
    var required: Int? = 0

    // Every edit updates currentContent, which both the save action and the back check read. It
    // also recolours the save label by the same rule initView applies to the loaded text.
    override fun bindTextWatcher() {
        etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                currentContent = s.toString()
                if (required == 1 && currentContent.isNullOrBlank()) {
                    rightTv.setTextColor(resources.getColor(R.color.color_999999))
                } else {
                    rightTv.setTextColor(resources.getColor(R.color.color_ff3e7efe))

                }

            }

        })
    }

    // Plays the slide-out animation on every close, including the one after a successful save.
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_to_right)
    }

    companion object Navigator {
        /**
         * The fourth argument is used as the request code; a successful save answers with result
         * code 11.
         */
        fun startForResult(
            context: AppCompatActivity,
            studentId: String,
            businessInfoBean: BusinessInfoResponseData?,
            resultCode: Int
        ) {
            val intent = Intent(context, OtherInfoActivity::class.java).also {
                it.putExtra("studentId", studentId)
                it.putExtra("businessInfoBean", businessInfoBean)

            }
            context.startActivityForResult(intent, resultCode)
            context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.no_anim)
        }
        fun startWithBusinessList(
            context: AppCompatActivity,
            studentId: String,
            list: List<BusinessInfoResponseData>?,
        ) {
            val intent = Intent(context, OtherInfoActivity::class.java).also {
                it.putExtra("studentId", studentId)

                // The list is copied into an ArrayList. This key differs from the one initView
                // reads, so businessInfo stays null and the title falls back to the default
                // string.
                it.putParcelableArrayListExtra("businessInfoListBean", list?.let { l -> ArrayList(l) })

            }
            context.startActivity(intent)
            context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.no_anim)
        }
    }


    lateinit var studentId: String

    var childrenDictMap = mutableMapOf<String, DicsAllChildrenResponseBean>()

    // Entries stay between save taps, and each tap submits the whole map.
    val updatedValues = mutableMapOf<String, String?>()
    // Created on first use with NewInstanceFactory, so UpdateBusinessInfoViewModel needs a
    // no-argument constructor.
    private val mUpdateBusinessInfoViewModel: UpdateBusinessInfoViewModel by lazy {
        ViewModelProvider(
            this, ViewModelProvider.NewInstanceFactory()
        ).get(UpdateBusinessInfoViewModel::class.java)
    }
    override fun initData() {
        mUpdateBusinessInfoViewModel.getUiState().bind(this, this)
        mUpdateBusinessInfoViewModel.result.observe(this) { result ->

            if (result == null) return@observe

            CommonUtils.showToast(this, "保存成功")
            // Result code 11 tells a caller that started this screen through startForResult that
            // the field was saved.
            setResult(11)
            finish()

        }
    }

    override fun onBack() {
        onBackPressed()
    }

    override fun onBackPressed() {
        // Unchanged text, including both values being null, closes at once; otherwise the user
        // must confirm before the edit is discarded without saving.
        if (currentContent == originalContent) {
            finish()
            return
        }
        dialog?.dismiss()
        builder = CustomBVideoDialog.VideoDialogBuilder(this).apply {
            setMessage(getString(R.string.confirm_choose_save_back))
            setPositiveButton(getString(R.string.ok)) { dialogInterface, _ ->
                dialogInterface.dismiss()
                finish()
            }
            setNegativeButton(getString(R.string.cancel)) { dialogInterface, _ -> dialogInterface.dismiss() }
        }
        dialog = builder.create(0)
        // Tapping outside does not close the dialog, so leaving needs an explicit choice.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflates the layout that the synthetic references etContent and rightTv resolve against.
        setContentView(R.layout.activity_other_info)
    }

}
