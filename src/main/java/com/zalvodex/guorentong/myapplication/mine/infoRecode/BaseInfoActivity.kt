/*
 * Shows and edits a learner's basic profile. The record passed in the launching Intent fills the
 * form, while diploma, political status, ethnicity and degree lists come from bundled JSON assets.
 * Position and job-title lists come from requests made through EngNameViewModel. Every field's
 * value is kept as a string in formValues: pickers write to it directly, and text fields are
 * copied in by collectNameField. Saving runs UpdateBaseInfoViewModel.checkParams and then
 * updateBaseInfo. Back navigation compares formValues with the launch record and asks before
 * discarding edits.
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import api.ApiResponse
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.DicBean
import com.zalvodex.guorentong.myapplication.bean.EngNameResponseBean
import com.zalvodex.guorentong.myapplication.bean.EngNameResponseData
import com.zalvodex.guorentong.myapplication.bean.GetStudentInfoResponseUser
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel.EngNameViewModel
import com.zalvodex.guorentong.myapplication.mine.infoRecode.viewmodel.UpdateBaseInfoViewModel
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import com.zalvodex.guorentong.myapplication.util.bindClearIcon
import config.AssetJsonUtils
import app.util.CommonUtils
import app.util.UrlConfig
import filter.DictInputFilter

/**
 * 基础信息记录 Activity
 * 用于显示和修改用户基础信息，包括姓名、性别、民族等信息
 */
class BaseInfoActivity : CommonBaseActivity() {
 
     /**
      * Kept so showDiscardDialog can dismiss an earlier dialog before it builds a new one.
      */
     private var dialog: CustomBVideoDialog? = null
     private lateinit var builder: CustomBVideoDialog.VideoDialogBuilder
     /**
      * Assigned in initView and applied to the name field in initListener. Being lateinit, it must
      * be set before initListener reads it.
      */
     private lateinit var emojiFilter: DictInputFilter
     /**
      * The record read from the userBean Intent extra. When the activity is started without it,
      * this is null and every form field keeps its default value.
      */
     private var userBean: GetStudentInfoResponseUser? = null
     /**
      * Public because the click and picker listeners replace and index these lists. The picker
      * listeners expect the list to be non-null when a selection arrives.
      */
     var diplomaList: List<DicBean.DataBean>? = null
     var politicalStatusList: List<DicBean.DataBean>? = null
     var ethnicityList: List<DicBean.DataBean>? = null
     var degreeList: List<DicBean.DataBean>? = null
     /**
      * Filled only by onEngNameResponse, and null or empty until the matching request answers.
      */
     var jobTitleList: List<EngNameResponseData>? = null
     var positionList: List<EngNameResponseData>? = null
 
     /**
      * Copies of each response's clickFlag; when true, the matching picker opens as soon as the
      * list arrives.
      */
     private var positionClickFlag = false
     private var jobTitleClickFlag = false
 
     /** 记录原始值 */
     private var originalRealname: String = ""
     private var originalEmail: String = ""
     private var originalPostalAddress: String = ""
 
    /**
     * Public so PositionClickListener and JobTitleClickListener can request the lists again.
     * NewInstanceFactory builds the instance without constructor arguments, scoped to this
     * activity.
     */
    val engNameViewModel: EngNameViewModel by lazy {
         ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(EngNameViewModel::class.java)
     }
    private val updateBaseInfoViewModel: UpdateBaseInfoViewModel by lazy {
         ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(UpdateBaseInfoViewModel::class.java)
     }
     /**
      * Sent as the request key and compared with a response's engName to decide which list the
      * response fills. They also equal the formValues keys for those two fields.
      */
     val dutiesKey = "duties"
     val rankKey = "rank"
 
     /** 提交给接口的表单字段 */
     val formValues = mutableMapOf<String, String>()
 
     /**
      * Reads the four asset dictionaries, attaches observers to both view models, and only then
      * sends the two list requests. Both requests pass false as the last argument.
      */
     override fun initData() {
         diplomaList = AssetJsonUtils.readDicList(this, "diploma.json")
         politicalStatusList = AssetJsonUtils.readDicList(this, "politicalStatus.json")
         ethnicityList = AssetJsonUtils.readDicList(this, "ethnicities.json")
         degreeList = AssetJsonUtils.readDicList(this, "degree.json")
         engNameViewModel.getUiState().bind(this, this)
         engNameViewModel.responseLiveData.observe(this) { bean ->
             onEngNameResponse(bean)
         }
         updateBaseInfoViewModel.getUiState().bind(this, this)
         updateBaseInfoViewModel.updateResultLiveData.observe(this) { entity ->
             onSaveResult(entity)
         }
         // Loading positions and job titles at start lets their pickers open from the cached
         // lists, without waiting on a tap-time request.
         engNameViewModel.requestEngName(UrlConfig.getInstance().getEngNameUrl(this), dutiesKey, User.getInstance().getRootSelId(this), false)
         engNameViewModel.requestEngName(UrlConfig.getInstance().getEngNameUrl(this), rankKey, User.getInstance().getRootSelId(this), false)
     }
 
     override fun initView() {
         setImmersive(false)
         userBean = intent.getParcelableExtra("userBean")
        // The save action first copies the text fields into formValues and then validates them.
        // checkParams is told whether the original name was empty, and a null record or null name
        // counts as empty. A non-empty message is shown as a toast and nothing is sent.
        initTitleBar(
             resources.getString(R.string.base_info_title),
             rightText = "保存",
             rightTextColor = resources.getColor(R.color.color_999999),
             rightTextSize = resources.getDimension(R.dimen.sp_14),
             rightTextBold = false,
             showRightView = true,
             callBack = {
                 collectNameField()
                 val errorMsg = updateBaseInfoViewModel.checkParams(
                     formValues,
                     userBean?.realname?.isEmpty() ?: true
                 )
                 if (errorMsg.isNotEmpty()) {
                     CommonUtils.showToast(this, errorMsg)
                 } else {
                     // An empty student id is sent when no record was passed in.
                     val studentId = userBean?.studentId ?: ""
                     updateBaseInfoViewModel.updateBaseInfo(
                         UrlConfig.getInstance().getUpdateBaseInfoUrl(this),
                         studentId,
                         formValues
                     )
                 }
             }
         )
         // Read once here: a value of 1 makes the name read-only, and any other value leaves it
         // editable.
         val attestState = User.getInstance().getAttestState(this)
         // Defaults for every submitted field: "" for free text, duties and rank, and "-1" for
         // coded selections not yet made. isChanged substitutes the same defaults when the record
         // lacks a value, so an untouched empty form counts as unchanged.
         formValues["realname"] = ""
         formValues["gender"] = "-1"
         formValues["nation"] = ""
         formValues["politicalStatus"] = "-1"
         formValues["duties"] = ""
         formValues["rank"] = ""
         formValues["diploma"] = "-1"
         formValues["degree"] = "-1"
         formValues["email"] = ""
         formValues["postalAddress"] = ""
         userBean?.also { entity ->
             originalRealname = entity.realname ?: ""
             findViewById<EditText>(R.id.etNameValue).setText(entity.realname)
             findViewById<TextView>(R.id.tvNameValue).setText(entity.realname)
             val realname = entity.realname
             // A blank name leaves realname at "", which keeps the save button disabled until a
             // name is typed.
             if (realname != null && !CommonUtils.isEmpty(realname)) {
                 formValues["realname"] = realname
             }
             // With state 1, the edit field is hidden and stripped of input, and the name shows as
             // plain text. Otherwise the edit field is shown and focused, and the keyboard is
             // opened.
             if (attestState == 1) {
                 findViewById<EditText>(R.id.etNameValue).isFocusableInTouchMode = false
                 findViewById<EditText>(R.id.etNameValue).keyListener = null
                 findViewById<EditText>(R.id.etNameValue).isClickable = false
                 findViewById<EditText>(R.id.etNameValue).isFocusable = false
                 findViewById<ImageView>(R.id.ivNameClear).visibility = View.GONE
                 findViewById<EditText>(R.id.etNameValue).visibility = View.GONE
                 findViewById<TextView>(R.id.tvNameValue).visibility = View.VISIBLE
             } else {
                 findViewById<EditText>(R.id.etNameValue).isFocusable = true
                 findViewById<EditText>(R.id.etNameValue).isFocusableInTouchMode = true
                 findViewById<EditText>(R.id.etNameValue).requestFocus()
                 findViewById<ImageView>(R.id.ivNameClear).visibility = View.GONE
                 findViewById<EditText>(R.id.etNameValue).visibility = View.VISIBLE
                 findViewById<TextView>(R.id.tvNameValue).visibility = View.GONE
                 CommonUtils.showSoftInput(findViewById<EditText>(R.id.etNameValue), true, this)
             }
             // Each block overwrites its default only when the record has a non-empty value,
             // storing the code alongside the displayed name. Gender is coded from the shown text:
             // "男" gives "1" and any other text gives "0".
             entity.gender?.value?.takeIf { it.isNotEmpty() }?.let {
                 findViewById<TextView>(R.id.tvGenderValue).text = entity.gender?.value
                 formValues["gender"] = if (findViewById<TextView>(R.id.tvGenderValue).text == "男") "1" else "0"
             }
             entity.nation?.takeIf { it.isNotEmpty() }?.let {
                 findViewById<TextView>(R.id.tvEthnicitiesValue).text = entity.nation
                 formValues["nation"] = entity.nation ?: ""
             }
             entity.politicalStatusName?.takeIf { it.isNotEmpty() }?.let {
                 findViewById<TextView>(R.id.tvPoliticalValue).text = entity.politicalStatusName
                 formValues["politicalStatus"] = "${entity.politicalStatus}"
             }
             entity.dutiesName?.takeIf { it.isNotEmpty() }?.let {
                 findViewById<TextView>(R.id.tvPositionValue).text = entity.dutiesName
                 formValues["duties"] = "${entity.duties}"
             }
             // Rank is tested on its code rather than on rankName, so a code can be stored while
             // the label stays empty.
             entity.rank?.takeIf { it.isNotEmpty() }?.let {
                 findViewById<TextView>(R.id.tvJobTitleValue).text = entity.rankName
                 formValues["rank"] = "${entity.rank}"
             }
             entity.diplomaName?.takeIf { it.isNotEmpty() }?.let {
                 findViewById<TextView>(R.id.tvDiplomaValue).text = entity.diplomaName
                 formValues["diploma"] = "${entity.diploma}"
             }
             entity.degreeName?.takeIf { it.isNotEmpty() }?.let {
                 findViewById<TextView>(R.id.tvDegreeValue).text = entity.degreeName
                 formValues["degree"] = "${entity.degree}"
             }
             // The mobile number is display-only and never enters formValues.
             entity.mobile?.takeIf { it.isNotEmpty() }?.let {
                 findViewById<TextView>(R.id.tvMobileValue).text = it
             }
             // Email and address seed both the edit fields and formValues. collectContactFields
             // later overwrites them with whatever the fields hold.
             entity.email?.takeIf { it.isNotEmpty() }?.let {
                 findViewById<EditText>(R.id.etEmailValue).setText(it)
                 originalEmail = it
                 formValues["email"] = "${it}"
             }
             entity.postalAddress?.takeIf { it.isNotEmpty() }?.let {
                 findViewById<EditText>(R.id.etAddressValue).setText(it)
                 originalPostalAddress = it
                 formValues["postalAddress"] = it
             }
         }
         emojiFilter = DictInputFilter(this)
         // Sets the save button's initial state from the name just filled in.
         updateConfirmButton()
     }
 
     /**
      * Copies the three free-text fields into formValues. Pickers write formValues directly, but
      * text fields are read only here, so this must run before validating, change-checking or
      * saving.
      */
     private fun collectNameField() {
         formValues["realname"] = findViewById<EditText>(R.id.etNameValue).text.toString()
         collectContactFields()
     }
 
     private fun collectContactFields() {
         formValues["email"] = findViewById<EditText>(R.id.etEmailValue).text.toString()
         formValues["postalAddress"] = findViewById<EditText>(R.id.etAddressValue).text.toString()
     }
 
     /**
      * Reports whether any submitted field differs from the launch record, using initView's
      * defaults when the record or a value is missing. For example, with no record and no edits,
      * every key matches and the result is false. Choosing a diploma with id "3" makes "3" differ
      * from "-1", so the result is true.
      */
     private fun isChanged(): Boolean {
         if (formValues["realname"] != (userBean?.realname ?: "")) return true
         if (formValues["gender"] != (userBean?.gender?.code ?: -1).toString()) return true
         if (formValues["nation"] != (userBean?.nation ?: "")) return true
         if (formValues["politicalStatus"] != (userBean?.politicalStatus ?: -1).toString()) return true
         if (formValues["duties"] != (userBean?.duties ?: "")) return true
         if (formValues["rank"] != (userBean?.rank ?: "")) return true
         if (formValues["diploma"] != (userBean?.diploma ?: -1).toString()) return true
         if (formValues["degree"] != (userBean?.degree ?: -1).toString()) return true
         if (formValues["email"] != (userBean?.email ?: "")) return true
         if (formValues["postalAddress"] != (userBean?.postalAddress ?: "")) return true
         return false
     }
 
     /**
      * OK closes the dialog and finishes the activity; Cancel only closes the dialog. Touching
      * outside does not dismiss it, so one of the two buttons must be pressed.
      */
     private fun showDiscardDialog() {
         dialog?.dismiss()
         builder = CustomBVideoDialog.VideoDialogBuilder(this)
         builder.setMessage(getString(R.string.confirm_choose_save_back))
         builder.setPositiveButton(getString(R.string.ok)) { dialogInterface, which ->
             dialogInterface.dismiss()
             finish()
             SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which)
         }
         builder.setNegativeButton(getString(R.string.cancel)) { dialogInterface, which ->
             dialogInterface.dismiss()
             SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which)
         }
         dialog = builder.create(0)
         dialog?.setCanceledOnTouchOutside(false)
         dialog?.show()
     }
 
    /**
     * Hides the keyboard, then opens the job-title wheel from the cached list; with no list it
     * only shows a toast. A selection always updates the label, but it stores the rank only when
     * the item's id is non-null, so otherwise the previous code stays.
     */
    fun showJobTitlePicker() {
        CommonUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this)
         if (jobTitleList == null || jobTitleList!!.isEmpty()) {
             CommonUtils.showToast(this, "暂无选项内容，不可点击")
             return
         }
         val pvOptions = OptionsPickerBuilder(
             this,
             OnOptionsSelectListener { options1, options2, options3, v ->
                 findViewById<TextView>(R.id.tvJobTitleValue).text = jobTitleList!![options1].name
                 jobTitleList!![options1].id?.let { formValues["rank"] = it }
             }
         ).setEllipsizeFlag(false).build<EngNameResponseData>()
         pvOptions.setPicker(jobTitleList)
         pvOptions.show()
     }
 
    /**
     * Works like showJobTitlePicker, but for positions and the duties key.
     */
    fun showPositionPicker() {
        CommonUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this)
         if (positionList == null || positionList!!.isEmpty()) {
             CommonUtils.showToast(this, "暂无选项内容，不可点击")
             return
         }
         val pvOptions = OptionsPickerBuilder(
             this,
             OnOptionsSelectListener { options1, options2, options3, v ->
                 findViewById<TextView>(R.id.tvPositionValue).text = positionList!![options1].name
                 positionList!![options1].id?.let { formValues["duties"] = it }
             }
         ).setEllipsizeFlag(false).build<EngNameResponseData>()
         pvOptions.setPicker(positionList)
         pvOptions.show()
     }
 
     /**
      * Enables and highlights the save text only when the name is non-blank, and greys it out
      * otherwise. Because it goes through collectNameField, it also refreshes email and address in
      * formValues.
      */
     fun updateConfirmButton() {
         collectNameField()
         val realname = formValues["realname"]
         if (realname == null || CommonUtils.isEmpty(realname)) {
             findViewById<TextView>(R.id.rightTv).setTextColor(resources.getColor(R.color.color_999999))
             findViewById<TextView>(R.id.rightTv).isEnabled = false
             findViewById<TextView>(R.id.rightTv).isClickable = false
         } else {
             findViewById<TextView>(R.id.rightTv).setTextColor(resources.getColor(R.color.color_ff3e7efe))
             findViewById<TextView>(R.id.rightTv).isEnabled = true
             findViewById<TextView>(R.id.rightTv).isClickable = true
         }
     }
 
     /**
      * Routes a list response by its engName: dutiesKey fills positions, and any other value fills
      * job titles. A null clickFlag counts as false, so the list is only cached; true opens the
      * matching picker at once. A null response is ignored.
      */
     private fun onEngNameResponse(bean: EngNameResponseBean?) {
         bean?.let {
             if (it.engName == dutiesKey) {
                 positionList = it.data
                 positionClickFlag = it.clickFlag ?: false
                 if (positionClickFlag) {
                     showPositionPicker()
                 }
             } else {
                 jobTitleList = it.data
                 jobTitleClickFlag = it.clickFlag ?: false
                 if (jobTitleClickFlag) {
                     showJobTitlePicker()
                 }
             }
         }
     }
 
     /**
      * Any non-null response is treated as success. It shows a toast, sets result code 11 for a
      * caller that used startForResult, and finishes.
      */
     private fun onSaveResult(e: ApiResponse?) {
         e?.let {
             CommonUtils.showToast(this, "保存成功")
             setResult(11)
             finish()
         }
     }
 
     /**
      * Only attest state 0 gets the clear icon, the input filter and the name-change callback that
      * keeps the save button in step with the text. Each selection row gets its own listener with
      * an 800 ms repeat-tap interval.
      */
     override fun initListener() {
         if (User.getInstance().getAttestState(this) == 0) {
             findViewById<EditText>(R.id.etNameValue).bindClearIcon(findViewById<ImageView>(R.id.ivNameClear)) { updateConfirmButton() }
             findViewById<EditText>(R.id.etNameValue).filters = arrayOf<InputFilter>(emojiFilter)
             findViewById<EditText>(R.id.etNameValue).isFocusable = true
             findViewById<EditText>(R.id.etNameValue).isFocusableInTouchMode = true
             findViewById<EditText>(R.id.etNameValue).requestFocus()
             CommonUtils.showSoftInput(findViewById<EditText>(R.id.etNameValue), true, this)
         }
        findViewById<EditText>(R.id.etEmailValue).bindClearIcon(findViewById<ImageView>(R.id.ivEmailClear))
        findViewById<EditText>(R.id.etAddressValue).bindClearIcon(findViewById<ImageView>(R.id.ivAddressClear))
         findViewById<LinearLayout>(R.id.llGenderValue).setOnClickListener(GenderClickListener(
                 findViewById<LinearLayout>(R.id.llGenderValue),
                 800L, this
         ))
         findViewById<LinearLayout>(R.id.llDiplomaValue).setOnClickListener(DiplomaClickListener(
                 findViewById<LinearLayout>(R.id.llDiplomaValue),
                 800L, this
         ))
         findViewById<LinearLayout>(R.id.llDegreeValue).setOnClickListener(DegreeClickListener(
                 findViewById<LinearLayout>(R.id.llDegreeValue),
                 800L, this
         ))
         findViewById<LinearLayout>(R.id.llEthnicitiesValue).setOnClickListener(EthnicityClickListener(
                 findViewById<LinearLayout>(R.id.llEthnicitiesValue),
                 800L, this
         ))
         findViewById<LinearLayout>(R.id.llPoliticalValue).setOnClickListener(PoliticalClickListener(
                 findViewById<LinearLayout>(R.id.llPoliticalValue),
                 800L, this
         ))
         findViewById<LinearLayout>(R.id.llPositionValue).setOnClickListener(PositionClickListener(
                 findViewById<LinearLayout>(R.id.llPositionValue),
                 800L, this
         ))
         findViewById<LinearLayout>(R.id.llJobTitleValue).setOnClickListener(JobTitleClickListener(
                 findViewById<LinearLayout>(R.id.llJobTitleValue),
                 800L, this
         ))
     }
 
     override fun onCreate(savedInstanceState: Bundle?) {
         super.onCreate(savedInstanceState)
         setContentView(R.layout.activity_base_info)
     }
 
     /**
      * Collects the text fields first so isChanged sees typed edits. With no changes it leaves at
      * once; otherwise it asks through the discard dialog.
      */
     override fun onBackPressed() {
         collectNameField()
         isChanged()
         if (!isChanged()) {
             finish()
         } else {
             showDiscardDialog()
         }
     }

     /**
      * Sends the title bar's back action through the same change check.
      */
     override fun onBack() {
         onBackPressed()
     }

     /**
      * Every exit path, including save and the discard dialog, plays the slide-out animation that
      * pairs with the slide-in used by start and startForResult.
      */
     override fun finish() {
         super.finish()
         overridePendingTransition(R.anim.no_anim, R.anim.slide_out_to_right)
     }
 
    companion object {
        /**
         * Passes the record under the userBean key that initView reads back. No result reaches the
         * caller this way.
         */
        fun start(context: AppCompatActivity, user: GetStudentInfoResponseUser) {
            val intent = Intent(context, BaseInfoActivity::class.java)
            intent.putExtra("userBean", user)
            context.startActivity(intent)
            context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.no_anim)
        }

        /**
         * Same launch with a request code, so the caller receives result 11 after a successful
         * save.
         */
        fun startForResult(
            context: AppCompatActivity,
            user: GetStudentInfoResponseUser,
            requestCode: Int,
        ) {
            val intent = Intent(context, BaseInfoActivity::class.java)
            intent.putExtra("userBean", user)
            context.startActivityForResult(intent, requestCode)
            context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.no_anim)
        }
    }
 }
