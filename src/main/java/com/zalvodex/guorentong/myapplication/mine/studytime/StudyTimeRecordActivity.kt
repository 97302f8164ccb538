/*
 * Asks DeclareTypeListModel for the declaration types, using the id from User's getRootSelId. When
 * they arrive, it builds one tab and one page per type. The filter in the title bar opens a wheel
 * picker over the last ten years. A choice is broadcast through EventBusUtils rather than handed
 * to a page, so it reaches whichever pages listen for it.
 */
package com.zalvodex.guorentong.myapplication.mine.studytime

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.util.EventBusUtils
import app.util.UrlConfig
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.google.android.material.tabs.TabLayout
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.DeclareTypeListBean
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.StudyRecordFilterBean
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.mine.viewmodel.DeclareTypeListModel
import java.util.Calendar

/**
 * The study-hour records (学时记录): one page per declaration type of the user's unit, each a
 * StudyTimeRecordVpFragment; the title bar's filter picks the training year, which goes to the
 * pages as a filter event (type 55).
 */
class StudyTimeRecordActivity : CommonBaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, StudyTimeRecordActivity::class.java))
        }
    }

    private val declareTypeListModel by lazy {
        // Created on first use and scoped to this activity. NewInstanceFactory needs the model to
        // have a no-argument constructor.
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(DeclareTypeListModel::class.java)
    }

    private val years = mutableListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_study_time_record)
    }

    override fun initData() {
        val year = Calendar.getInstance().get(Calendar.YEAR)
        // Ten entries, newest first: a current year Y gives Y, Y-1, down to Y-9. The picker's
        // index maps straight back into this list.
        for (i in 0 until 10) years.add("${year - i}")
        // Observed with the activity as owner, so results stop once it is destroyed; each emission
        // rebuilds the pager.
        declareTypeListModel.resultLiveData.observe(this) { bean -> showTypes(bean) }
    }

    override fun initView() {
        val filterView = LayoutInflater.from(this).inflate(R.layout.filter_click_view, null)
        initTitleBar(getString(R.string.study_time_record), showDivider = false, showRightView = true,
            callBack = { showYearPicker() }, rightView = filterView)
        declareTypeListModel.requestDeclareTypeList(
            UrlConfig.getInstance().getDeclareTypeListUrl(this),
            User.getInstance().getRootSelId(this)
        )
    }

    private fun showTypes(bean: DeclareTypeListBean?) {
        // A null bean or a null type list leaves the pager untouched.
        val types = bean?.data ?: return
        val fragments = types.map {
            // The alias wins unless it is null or empty; otherwise the name is used, and failing
            // that an empty title.
            val name = if (it.aliasName.isNullOrEmpty()) it.name ?: "" else it.aliasName!!
            StudyTimeRecordVpFragment.newInstance(it.id ?: "", it.type, name) to name
        }
        val pager = findViewById<ViewPager>(R.id.vpStudyRecord)
        // Under this behaviour only the visible page reaches RESUMED, and the others stop at
        // STARTED.
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = fragments.size
            override fun getItem(position: Int): Fragment = fragments[position].first
            override fun getPageTitle(position: Int): CharSequence = fragments[position].second
        }
        // Keeps every page's fragment alive instead of tearing down off-screen ones. ViewPager
        // raises values below 1 to 1, which covers an empty type list.
        pager.offscreenPageLimit = fragments.size
        findViewById<TabLayout>(R.id.tabStudyRecord).setupWithViewPager(pager)
    }

    private fun showYearPicker() {
        val picker = OptionsPickerBuilder(this) { options1, _, _, _ ->
            EventBusUtils.postEvent(EventMessage(55, StudyRecordFilterBean(years[options1], "", "", "", "")))
        }.build<String>()
        picker.setPicker(years)
        picker.show()
    }
}
