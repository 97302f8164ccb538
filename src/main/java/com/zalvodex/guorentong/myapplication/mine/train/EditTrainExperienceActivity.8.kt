/*
 * Backs the screen for editing one training-experience record. It keeps the record, its category
 * definitions and dictionary options in fields, and binds the form inputs, option pickers, date
 * pickers and picture upload in initListener. Any text change re-evaluates canSubmit to enable or
 * disable the submit button. validateForm checks categoryDataList against the dictionary ids
 * chosen so far in customDictIdMap. Picked images go to the picture or the file upload ViewModel,
 * depending on selectedYearIndex. refreshPicViews redraws the certificate images from train, so it
 * must not run before train is assigned.
 */
package com.zalvodex.guorentong.myapplication.mine.train

import android.graphics.Bitmap
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseBean
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseData
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryCustomResponseData
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryResponseData
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseFileJson
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseTrain
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.UpdateFileViewModel
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.UpdatePicViewModel
import com.zalvodex.guorentong.myapplication.mine.infoRecode.viewmodel.DicsAllChildrenViewModel
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import com.zalvodex.guorentong.myapplication.util.CustomClickListener
import com.zalvodex.guorentong.myapplication.util.bindClearIcon
import com.zalvodex.guorentong.myapplication.widget.LoadingButton
import filter.DictInputFilter
import input.InputWatcher
import filter.LengthInputFilter
import app.util.CommonUtils
import app.util.LogUtils2
import app.util.UrlConfig

/**
 * 培训经历编辑页面Activity
 */
class EditTrainExperienceActivity : CommonBaseActivity() {
    // region 核心参数与状态
    private var trainId: String? = null
    /**
     * The loaded record. refreshPicViews dereferences it with !!, so it must be non-null before
     * that method runs.
     */
    private var train: TrainExperienceDescResponseTrain? = null
    private var experienceContent: String? = null

    // 标签分类数据
    private var studyRecordCategories: List<StudyRecordCategoryResponseData> = arrayListOf()
    /**
     * Category definitions that validateForm walks. Each entry's isRequired, engName, dictType and
     * start/end times drive the checks.
     */
    private var categoryDataList: List<StudyRecordCategoryCustomResponseData> = arrayListOf()

    // 字典数据
    private var dicsAllChildren: List<DicsAllChildrenResponseData> = arrayListOf()
    /**
     * Mutable map kept across the activity's life. It starts empty and is filled elsewhere.
     */
    private val selectedValues = mutableMapOf<String, String>()

    // 映射关系
    private var dicsBeanMap: Map<String, DicsAllChildrenResponseBean> = mutableMapOf()
    /**
     * Keyed by a category's engName and holding the chosen dictionary id. A missing key or an
     * empty value counts as unfilled for a required category in validateForm.
     */
    private var customDictIdMap: Map<String, String> = mutableMapOf()
    private var channelOneDictId: String? = null
    private var channelDictId: String? = null
    // 为1时上传图片，否则上传文件
    private var selectedYearIndex = 1
    // endregion

    // region 文件与图片相关
    private var picPaths: List<String> = arrayListOf()
    /**
     * Attachment descriptors kept separately from picPaths, which holds only the certificate image
     * paths.
     */
    private var fileJsonList: List<TrainExperienceDescResponseFileJson> = arrayListOf()
    /**
     * lateinit, so reading it before assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var qualityAdapter: TrainQualityAdapter
    private var certificationPicAdapter: CertificationPicAdapter? = null
    private var annexAdapter: AnnexAdapter? = null
    // endregion

    // region ViewModel & Adapter 委托
    private val dicsAllChildrenViewModel by lazy {
        // Created on first access and scoped to this activity through ViewModelProvider(this), so
        // the same instance survives configuration changes. The two upload ViewModels below follow
        // the same rule.
        ViewModelProvider(this)[DicsAllChildrenViewModel::class.java]
    }
    private val updateFileViewModel by lazy {
        ViewModelProvider(this)[UpdateFileViewModel::class.java]
    }
    private val updatePicViewModel by lazy {
        ViewModelProvider(this)[UpdatePicViewModel::class.java]
    }
    /**
     * initAdapters runs once, on the first access to adapterDelegate. The first click on a date,
     * year or picture control triggers it, unless earlier code touches it.
     */
    private val adapterDelegate by lazy {
        AdapterDelegate(this).apply { initAdapters() }
    }
    // endregion

    // region UI与渲染
    private lateinit var builder: CustomBVideoDialog.VideoDialogBuilder
    /**
     * Holds the last confirm-back dialog so that showConfirmBackDialog can dismiss it before
     * building a new one.
     */
    private var videoDialog: CustomBVideoDialog? = null
    /**
     * Assigned in initListener. The two length filters below are also assigned there, so they
     * exist only after listeners are set up.
     */
    private lateinit var emojiFilter: DictInputFilter
    private lateinit var length100Filter:LengthInputFilter
    private lateinit var length50Filter:LengthInputFilter
    private var TAG  = "EditTrainExperienceActivity"
    // endregion

    // region 数据处理
    // 检测是否具备下一步的条件（所有必选字段已填写）
    private fun validateForm(showToast: Boolean = false): Boolean {
        // Returns true only if every category passes both checks; the first failure returns false
        // at once. If showToast is false it checks silently, and any exception thrown while
        // checking also yields false.
        try {
            // 检查必填字段
            for (categoryData in categoryDataList) {
            // Only categories flagged isRequired == 1 need a non-empty entry in customDictIdMap.
            // The date rule below applies to every category whose dictType is 7, required or not.
            if (categoryData.isRequired == 1) {
                if (!customDictIdMap.containsKey(categoryData.engName) || customDictIdMap[categoryData.engName].isNullOrEmpty()) {
                    if(showToast)
                        CommonUtils.showToast(this, getString(R.string.required_fields_cannot_be_empty))
                    return false
                }
            }

        // 输入日期，要有起止时间，而且结束时间不能早于开始时间
            val startDate = categoryData.startTime
            val endDate = categoryData.endTime
            if (categoryData.dictType != null && categoryData.dictType == 7) {
                // Fails when exactly one of start and end is filled. When both are empty, both
                // become 0L below and the range check passes, so an optional date range may be
                // left blank.
                if (startDate.isNullOrEmpty() != endDate.isNullOrEmpty()) {
                    if(showToast)
                        CommonUtils.showToast(this, getString(R.string.no_empty))
                    return false
                } else {
                    val startDateLong = CommonUtils.parseDateToMillis(startDate)
                    val endDateLong = CommonUtils.parseDateToMillis(endDate)
                    // Equal start and end pass; only an end strictly earlier than the start is
                    // rejected.
                    if (endDateLong < startDateLong) {
                        if(showToast)
                            CommonUtils.showToast(this, getString(R.string.not_startDate_endDate))
                        return false
                    }
                }
            }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }
    // 处理文件上传
    private fun onPicSelected(bitmap: Bitmap, path: String) {
        // Receives the path from the picture selector. With selectedYearIndex at its default of 1,
        // the image goes to the picture-upload endpoint; any other value sends it to the
        // file-upload endpoint. Both calls take the stored account and user id.
        LogUtils2.e("editTrain", path)
        val account = User.getInstance().getAccount(this)
        val userId = User.getInstance().getId(this)
        if (selectedYearIndex == 1) {
            updatePicViewModel.requestUpdatePic(UrlConfig.getInstance().getUpdatePicUrl(this), account, userId, path)
        } else {
            updateFileViewModel.requestUpdateFile(UrlConfig.getInstance().getUpdateFileUrl(this), account, userId, path)
        }
    }

    /**
     * 显示确认返回对话框
     */
    private fun showConfirmBackDialog() {
        // Dismisses any dialog still showing so that repeated back presses do not stack dialogs.
        if (videoDialog != null) {
            videoDialog?.dismiss()
        }

        // The builder is rebuilt on every call, which also initializes the lateinit field here.
        builder = CustomBVideoDialog.VideoDialogBuilder(this)
        builder.setMessage(getString(R.string.confirm_choose_save_back))
        // OK closes the dialog and finishes the activity without saving; Cancel only closes the
        // dialog.
        builder.setPositiveButton(getString(R.string.ok)) { dialog, _ ->
            dialog.dismiss()
            finish()
        }
        builder.setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
            dialog.dismiss()
        }

        videoDialog = builder.create(0)
        // Touching outside cannot dismiss the dialog, so the user must choose OK or Cancel.
        videoDialog?.setCanceledOnTouchOutside(false)
        videoDialog?.show()
    }

    /**
     * 刷新图片显示
     */
    private fun refreshPicViews() {
        // The !! throws if train is still null.
        val certificate = train!!.certificate
        val picsStr = certificate?.certificateImagePath?.trim()
        // Splits the stored comma-separated image paths, so "a.jpg,b.jpg" becomes two entries. A
        // blank string still splits into one empty entry, which is why the next check also tests
        // picsStr for blankness.
        picPaths = picsStr?.split(",")?.toList() ?: arrayListOf()
        if (!picsStr.isNullOrBlank() && picPaths.isNotEmpty()) {
            findViewById<RecyclerView>(R.id.rvPic).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvPicTips).visibility = View.VISIBLE
            // z receives the new path list, and notifyDataSetChanged then redraws the whole list.
            certificationPicAdapter?.z(picPaths)
            certificationPicAdapter?.notifyDataSetChanged()
        } else {
            // The tip text stays visible in both branches; only the picture list is hidden when
            // there are no paths.
            findViewById<TextView>(R.id.tvPicTips).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rvPic).visibility = View.GONE
        }
    }

    /**
     * 显示选择器
     */
    private fun showOptionsPicker(dictId: String) {
        // Hides the keyboard before the picker opens so that it does not cover the picker.
        CommonUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this)
        // An unknown key such as a misspelled dictId returns silently, while a known key with no
        // options shows a toast instead.
        val dicsBean = dicsBeanMap[dictId] ?: return
        if (dicsBean.data.isNullOrEmpty()) {
            CommonUtils.showToast(this, "暂无选项内容，不可点击")
            return
        }
        // The picker passes the selected indexes and the clicked view back to
        // onDicsChannelSelected, together with the dictId and bean it was opened for.
        val pickerView: OptionsPickerView<DicsAllChildrenResponseData> = OptionsPickerBuilder(this, OnOptionsSelectListener { options1: Int, options2: Int, options3: Int, v: View? ->
            onDicsChannelSelected(
                dictId,
                dicsBean,
                options1,
                options2,
                options3,
                v)
        }).setEllipsizeFlag(false).build<DicsAllChildrenResponseData>()
        pickerView.setPicker(dicsBean.data)
        pickerView.show()
    }

    /**
     * 停止Loading状态时，同时停止提交按钮的Loading
     */
    override fun hideLoading() {
        // Also ends the submit button's loading state whenever the base class stops loading.
        super.hideLoading()
        findViewById<LoadingButton>(R.id.lbSubmit).stopLoading()
    }

    /**
     * 设置监听器
     */
    override fun initListener() {
        // Shared by the six text fields below. Every text change re-runs canSubmit and sets the
        // submit button's enabled state from the result.
        val textListener = {
            findViewById<LoadingButton>(R.id.lbSubmit).setmBtnEnabled(canSubmit())
        }
        findViewById<EditText>(R.id.etProjectValue).bindClearIcon(
            findViewById<ImageView>(R.id.ivProjectClear),
            listener = textListener)
        findViewById<EditText>(R.id.etSponsorValue).bindClearIcon(
            findViewById<ImageView>(R.id.ivSponsorClear),
            listener = textListener)
        findViewById<EditText>(R.id.etClassHourValue).bindClearIcon(
            findViewById<ImageView>(R.id.ivClassHourClear),
            listener = textListener)
        findViewById<EditText>(R.id.etClassScoreValue).bindClearIcon(
            findViewById<ImageView>(R.id.ivClassScoreClear),
            listener = textListener)
        findViewById<EditText>(R.id.etCertificateNumValue).bindClearIcon(
            findViewById<ImageView>(R.id.ivCertificateNumClear),
            listener = textListener)

        findViewById<EditText>(R.id.etTrainPlaceValue).bindClearIcon(
            findViewById<ImageView>(R.id.ivTrainPlaceClear),
            listener = textListener)

      // Tapping the blank form area hides the soft keyboard.
      findViewById<LinearLayout>(R.id.llFormValue).setOnClickListener(object :
          CustomClickListener(800  ) {
          override fun singleClick(v: View) {
              CommonUtils.hideKeyboard(v, this@EditTrainExperienceActivity)
          }
      })
        // Each field's filters run in array order: the dictionary filter first, then the length
        // cap. Project and place are capped at 100 characters, sponsor at 50 and remark at 200.
        emojiFilter = DictInputFilter(this)
        length100Filter = LengthInputFilter(this, 100, "最多输入100字")
        length50Filter = LengthInputFilter(this, 50, "最多输入50字")
        findViewById<EditText>(R.id.etProjectValue).filters = arrayOf(emojiFilter, length100Filter)
        findViewById<EditText>(R.id.etSponsorValue).filters = arrayOf(emojiFilter, length50Filter)
        findViewById<EditText>(R.id.etTrainPlaceValue).filters = arrayOf(emojiFilter, length100Filter)
        findViewById<EditText>(R.id.etRemarkContent).filters = arrayOf(emojiFilter, LengthInputFilter(this, 200, "最多输入200字"))

        // Class hours and class score get an InputWatcher bound to their own EditText instead of a
        // length filter.
        findViewById<EditText>(R.id.etClassHourValue).addTextChangedListener(InputWatcher(findViewById<EditText>(R.id.etClassHourValue)))
        findViewById<EditText>(R.id.etClassScoreValue).addTextChangedListener(InputWatcher(findViewById<EditText>(R.id.etClassScoreValue)))

      // Each dictionary row opens the picker with a fixed key. The key must match an entry in
      // dicsBeanMap, or the click does nothing.
      findViewById<LinearLayout>(R.id.llLevelValue).setOnClickListener(object : CustomClickListener(800) {
          override fun singleClick(v: View) {
              showOptionsPicker("level")
          }
      })
      findViewById<LinearLayout>(R.id.llTrainFunctionValue).setOnClickListener(object :
          CustomClickListener(800) {
          override fun singleClick(v: View) {
              showOptionsPicker("function")
          }
      })

      findViewById<LinearLayout>(R.id.llTrainCategoryValue).setOnClickListener(object : CustomClickListener(800) {
          override fun singleClick(v: View) {
              showOptionsPicker("category")
          }
      })

      findViewById<LinearLayout>(R.id.llTrainContentValue).setOnClickListener(object : CustomClickListener(800) {
          override fun singleClick(v: View) {
              showOptionsPicker("content")
          }
      })

      findViewById<LinearLayout>(R.id.llTrainChannelOneValue).setOnClickListener(object : CustomClickListener(800) {
          override fun singleClick(v: View) {
              showOptionsPicker("channel_1")
          }
      })

      findViewById<LinearLayout>(R.id.llTrainChannelTwoValue).setOnClickListener(object : CustomClickListener(800) {
          override fun singleClick(v: View) {
              showOptionsPicker("channel_2")
          }
      })

      // The three date rows share showTimePickerView and differ only in the TextView they pass in
      // as the target.
      findViewById<LinearLayout>(R.id.llStartTimeValue).setOnClickListener(object : CustomClickListener(800) {
          override fun singleClick(v: View) {
              CommonUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this@EditTrainExperienceActivity)
              adapterDelegate.showTimePickerView(findViewById(R.id.tvStartTimeValue))
          }
      })

      findViewById<LinearLayout>(R.id.llEndTimeValue).setOnClickListener(object : CustomClickListener(800) {
          override fun singleClick(v: View) {
              CommonUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this@EditTrainExperienceActivity)
              adapterDelegate.showTimePickerView(findViewById(R.id.tvEndTimeValue))
          }
      })

      findViewById<LinearLayout>(R.id.llCertificationTimeValue).setOnClickListener(object : CustomClickListener(800) {
          override fun singleClick(v: View) {
              // On this row alone, an exception from hiding the keyboard is caught and ignored, so
              // the date picker still opens.
              try {
                  CommonUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this@EditTrainExperienceActivity)
              } catch (e: Exception) {
              }
              adapterDelegate.showTimePickerView(findViewById(R.id.tvCertificationTimeValue))
          }
      })

      findViewById<LinearLayout>(R.id.llYearValue).setOnClickListener(object : CustomClickListener(800) {
          override fun singleClick(v: View) {
              CommonUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this@EditTrainExperienceActivity)
              adapterDelegate.showPickerView(findViewById(R.id.tvYearValue))
          }
      })

      // The loading button's click calls submit(0).
      findViewById<LoadingButton>(R.id.lbSubmit).setOnLoadingClickListener { submit(0) }
      // The upload text and the add-photo icon open the same picture selector. Both route the
      // chosen path through onPicSelected, so selectedYearIndex decides the upload type for either
      // one.
      findViewById<TextView>(R.id.tvUpdatePic).setOnClickListener(object : CustomClickListener(800) {
          override fun singleClick(v: View) {
              adapterDelegate.showPictureSelector(onPicSelected = { bitmap, imagePath ->
                  onPicSelected(bitmap, imagePath)
              })
          }
      })
      findViewById<ImageView>(R.id.ivCustomAddPhoto).setOnClickListener(object :
          CustomClickListener(800) {
          override fun singleClick(v: View) {
              adapterDelegate.showPictureSelector(onPicSelected = { bitmap, imagePath ->
                  onPicSelected(bitmap, imagePath)
              })
          }
      })
    }

  
}
