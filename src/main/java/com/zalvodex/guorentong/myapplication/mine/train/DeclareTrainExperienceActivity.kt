/*
 * start() puts the record id, declaration id, name and type into extras, and initView() reads them
 * back to choose a view model. A declareType of 1, which is also the default when the extra is
 * missing, loads the record together with the study-record categories; any other type loads it
 * with that type's own category list. Both view models bind their UI state to this screen for
 * loading, empty and error views. Their LiveData feeds the show methods, which append rows to
 * llDeclareInfo and refill the attachment list. Nothing in this screen clears those rows.
 */
package com.zalvodex.guorentong.myapplication.mine.train

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ad.SignUtils
import app.util.CommonUtils
import app.util.DateFormatUtils
import app.util.UrlConfig
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryCustomResponseBean
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryResponseData
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseBean
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseFileJson
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.ApplyTrainCustomExperienceDescViewModel
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.ApplyTrainExperienceDescViewModel

/**
 * A training-experience declaration as submitted, read-only: the standard form's fields and
 * dictionary choices (declareType 1) or the declaration type's own fields, and the attached files,
 * which open on a tap.
 */
class DeclareTrainExperienceActivity : CommonBaseActivity() {

    companion object {
        /**
         * The extra keys written here are the ones initView() reads back. The type is read with a
         * default of 1 and the declaration id with a fallback to an empty string.
         */
        fun start(context: Context, id: String, declareId: String, declareName: String, declareType: Int) {
            val intent = Intent(context, DeclareTrainExperienceActivity::class.java)
            intent.putExtra("trainExperienceId", id)
            intent.putExtra("trainExperienceDeclareId", declareId)
            intent.putExtra("trainExperienceDeclareName", declareName)
            intent.putExtra("trainExperienceDeclareType", declareType)
            context.startActivity(intent)
        }
    }

    /**
     * This is lazy, so it is first built in initData(). ViewModelProvider returns the same
     * instance for this activity across configuration changes.
     */
    private val applyExperienceDescViewModel by lazy {
        ViewModelProvider(this).get(ApplyTrainExperienceDescViewModel::class.java)
    }
    private val applyCustomExperienceDescViewModel by lazy {
        ViewModelProvider(this).get(ApplyTrainCustomExperienceDescViewModel::class.java)
    }
    /**
     * The adapter is given this same list. showFiles() clears and refills it in place and then
     * notifies the adapter.
     */
    private val fileJsonList = mutableListOf<TrainExperienceDescResponseFileJson>()
    /**
     * showFiles() calls notifyDataSetChanged on this adapter, so it must be set before any reply
     * reaches the observers.
     */
    private lateinit var annexAdapter: AnnexAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_declare_train_experience)
    }

    override fun initData() {
        applyExperienceDescViewModel.getUiState().bind(this, this)
        applyExperienceDescViewModel.descLiveData.observe(this) { showStandard(it) }
        applyCustomExperienceDescViewModel.getUiState().bind(this, this)
        // On the custom path the record reply supplies only the attachments. Its rows come from
        // categoryLiveData instead.
        applyCustomExperienceDescViewModel.descLiveData.observe(this) { showFiles(it) }
        applyCustomExperienceDescViewModel.categoryLiveData.observe(this) { showCustom(it) }
    }

    override fun initView() {
        initTitleBar(intent.getStringExtra("trainExperienceDeclareName"))
        // Passing FLAG_VIEW for both modes makes the attachment list read-only.
        annexAdapter = AnnexAdapter(this, fileJsonList, AnnexAdapter.FLAG_VIEW, AnnexAdapter.FLAG_VIEW)
        findViewById<RecyclerView>(R.id.rvAnnex).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvAnnex).adapter = annexAdapter
        annexAdapter.setOnItemClickListener(object : AnnexAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, item: TrainExperienceDescResponseFileJson?, i: Int) {
                // A null item or a blank fileId shows a toast and opens nothing, which is why the
                // item!! below cannot fail.
                if (item?.fileId.isNullOrBlank()) {
                    CommonUtils.showToast(this@DeclareTrainExperienceActivity, "文件不存在")
                    return
                }
                val account = User.getInstance().getAccount(this@DeclareTrainExperienceActivity)
                // The file URL carries a token made from the user's id and account joined by "#".
                val tempToken = SignUtils.encrypt("${User.getInstance().getId(this@DeclareTrainExperienceActivity)}#$account", "PLACEHOLDER_KEY_")
                CommonUtils.getInstance().openFile(this@DeclareTrainExperienceActivity,
                    UrlConfig.getInstance().getFileUrl(this@DeclareTrainExperienceActivity, item!!.fileId, tempToken))
            }
        })
        val descUrl = UrlConfig.getInstance().getTrainExperienceDescUrl(this, intent.getStringExtra("trainExperienceId"))
        // The type decides both the view model and the category URL. Type 1 also passes the level
        // value 1 and the user's root selection id.
        if (intent.getIntExtra("trainExperienceDeclareType", 1) == 1) {
            applyExperienceDescViewModel.loadExperienceDesc(descUrl, UrlConfig.getInstance().getStudyRecordCategoryUrl(this),
                1, User.getInstance().getRootSelId(this))
        } else {
            applyCustomExperienceDescViewModel.loadCustomExperienceDesc(descUrl,
                UrlConfig.getInstance().getStudyRecordCategoryPlusUrl(this), intent.getStringExtra("trainExperienceDeclareId") ?: "")
        }
    }

    private fun showStandard(bean: TrainExperienceDescResponseBean?) {
        // Without a train object no rows and no attachments are shown.
        val train = bean?.data?.train ?: return
        val business = bean.data?.dictBusinessList.orEmpty()
        addRow(getString(R.string.train_project_name), train.projectName)
        addRow(getString(R.string.train_year), train.trainingYear)
        // Each end of the period is formatted on its own, so a missing end date gives "start ~
        // --".
        addRow(getString(R.string.train_time), "${train.trainingStartTime?.let { DateFormatUtils.formatDate(it) } ?: "--"} ~ " +
                (train.trainingEndTime?.let { DateFormatUtils.formatDate(it) } ?: "--"))
        addRow(getString(R.string.train_work_unit), train.trainingWorkUnit)
        addRow(getString(R.string.train_place), train.trainingPlace)
        addRow(getString(R.string.train_study_hours), train.studyHours)
        addRow(getString(R.string.train_study_score), train.studyScore)
        addRow(getString(R.string.train_certificate_number), train.certificate?.certificateNumber)
        // These seven categories are listed in a fixed order, and their rows appear in that order
        // after the certificate row.
        val categories: List<StudyRecordCategoryResponseData?> = listOf(train.projectMode, train.projectLevel, train.projectFunction,
            train.projectCategory, train.projectContent, train.projectQuality, train.projectChannel)
        for (category in categories) {
            if (category == null || category.isShow != 1) continue
            // The chosen entries are those whose pid is the category's dictId. The second level is
            // the entries whose pid is one of those chosen dictIds. For example, a category with
            // dictId A and entries {B, pid A, "X"} and {C, pid B, "Y"} gives "X、Y". A third level
            // is not looked up.
            val chosen = business.filter { it.pid == category.dictId }
            val second = business.filter { entry -> chosen.any { it.dictId == entry.pid } }
            addRow(category.name, (chosen + second).joinToString("、") { it.name ?: "" })
        }
        addRow(getString(R.string.train_remark), train.remark)
        showFiles(bean)
    }

    private fun showCustom(bean: StudyRecordCategoryCustomResponseBean?) {
        for (category in bean?.data.orEmpty()) {
            // Type 7 is a range shown as "start ~ end", with "--" for a missing end. Every other
            // type shows its contents as they are.
            val value = if (category.dictType == 7) "${category.startTime ?: "--"} ~ ${category.endTime ?: "--"}" else category.contents
            addRow(category.name, value)
        }
    }

    private fun showFiles(bean: TrainExperienceDescResponseBean?) {
        fileJsonList.clear()
        fileJsonList.addAll(bean?.data?.train?.fileJson.orEmpty())
        annexAdapter.notifyDataSetChanged()
        // The empty-attachments text is visible only while the list holds no files.
        findViewById<TextView>(R.id.tvAnnexEmpty).visibility = if (fileJsonList.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun addRow(key: String?, value: String?) {
        // Passing the container lets the row take its layout params. attachToRoot is false because
        // addView below attaches it.
        val row = LayoutInflater.from(this).inflate(R.layout.item_declare_info, findViewById<LinearLayout>(R.id.llDeclareInfo), false)
        row.findViewById<TextView>(R.id.tvInfoKey).text = key
        // A null or blank value is shown as "--", so every row has visible text.
        row.findViewById<TextView>(R.id.tvInfoValue).text = if (value.isNullOrBlank()) "--" else value
        findViewById<LinearLayout>(R.id.llDeclareInfo).addView(row)
    }
}
