/*
 * The information record (信息采集) of the learner in the current unit: basic information, the
 * unit's business information fields, and each long-text field of its own. Each row opens its
 * editor; an editor that saved (result code 11) makes the hub read everything back from the server.
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.util.UrlConfig
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.BusinessInfoResponseData
import com.zalvodex.guorentong.myapplication.bean.GetStudentInfoResponseUser
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.mine.infoRecode.viewmodel.BusinessInfoViewModel
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.TrainUserInfoViewModel

class InfoRecodeActivity : CommonBaseActivity() {

    companion object {
        /**
         * All three editors share this request code, so only the result code tells the hub to
         * reload.
         */
        private const val REQUEST_EDIT = 1

        fun start(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, InfoRecodeActivity::class.java))
        }
    }

    /**
     * Created on first use and kept in the activity's ViewModel store, so the observers and the
     * requests share one instance.
     */
    private val userInfoViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(TrainUserInfoViewModel::class.java)
    }
    private val businessInfoViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(BusinessInfoViewModel::class.java)
    }
    /**
     * Null until the student info arrives. The base-info row and studentId both depend on it.
     */
    private var user: GetStudentInfoResponseUser? = null
    /**
     * Holds every business field from the last load, long-text fields included, and is split by
     * dictType where it is used.
     */
    private var businessFields: List<BusinessInfoResponseData> = emptyList()
    /**
     * Holds the value view of each long-text row, so showOtherFields can find and remove the rows
     * it added before.
     */
    private val otherRows = mutableListOf<TextView>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_info_recode)
    }

    override fun initView() {
        initTitleBar(getString(R.string.apply_info_record), showRightView = false)
    }

    override fun initListener() {
        findViewById<LinearLayout>(R.id.llBaseInfo).setOnClickListener {
            // A tap before the user has loaded does nothing.
            user?.let { BaseInfoActivity.startForResult(this, it, REQUEST_EDIT) }
        }
        findViewById<LinearLayout>(R.id.llBusinessInfo).setOnClickListener {
            // Long-text fields (dictType 3) are left out because each one has its own row. The
            // filtered list is copied into an ArrayList for the intent, and studentId is empty if
            // the user has not loaded yet.
            BusinessInfoActivity.startForResult(this, studentId(), ArrayList(businessFields.filter { it.dictType != 3 }), REQUEST_EDIT)
        }
    }

    override fun initData() {
        userInfoViewModel.getUiState().bind(this, this)
        businessInfoViewModel.getUiState().bind(this, this)
        userInfoViewModel.getStudentInfoLiveData().observe(this) {
            // A response without a user clears user, so the base-info row stops opening and the
            // name shows empty.
            user = it.data?.user
            findViewById<TextView>(R.id.tvBaseInfoValue).text = user?.realname ?: ""
        }
        businessInfoViewModel.getResult().observe(this) {
            // A null list is treated as no fields, which removes every long-text row.
            businessFields = it.data ?: emptyList()
            showOtherFields()
        }
    }

    /**
     * Runs again after an editor saves, so both requests repeat and both observers redraw.
     */
    override fun loadData() {
        userInfoViewModel.requestUserInfo(UrlConfig.getInstance().getUserInfoUrl(this), User.getInstance().getRootSelId(this))
        businessInfoViewModel.requestBusinessInfo(UrlConfig.getInstance().getDictSelBusinessListUrl(this))
    }

    /** One row a long-text field (dictType 3), edited on its own in OtherInfoActivity. */
    private fun showOtherFields() {
        val list = findViewById<LinearLayout>(R.id.llInfoRecode)
        // Removes each stored value view's parent from the list. This clears the previous rows
        // only while the value view sits directly in the inflated row. Without this step each
        // reload would stack another set of rows.
        otherRows.forEach { list.removeView(it.parent as LinearLayout) }
        otherRows.clear()
        for (field in businessFields.filter { it.dictType == 3 }) {
            val row = LayoutInflater.from(this).inflate(R.layout.item_info_recode_other, list, false) as LinearLayout
            row.findViewById<TextView>(R.id.tvOtherKey).text = field.name
            val value = row.findViewById<TextView>(R.id.tvOtherValue)
            value.text = field.contents ?: ""
            // field is the loop's own value, so each row opens the editor for its own field.
            row.setOnClickListener { OtherInfoActivity.startForResult(this, studentId(), field, REQUEST_EDIT) }
            list.addView(row)
            otherRows.add(value)
        }
    }

    /**
     * Empty until the student info has loaded.
     */
    private fun studentId(): String = user?.studentId ?: ""

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result, including back, leaves the screen as it is.
        if (requestCode == REQUEST_EDIT && resultCode == 11) {
            loadData()
        }
    }
}
