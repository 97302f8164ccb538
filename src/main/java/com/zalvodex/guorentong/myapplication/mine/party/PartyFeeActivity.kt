/*
 * Hosts the party-fee list as three tabbed pages that share one selected year, and lets the user
 * change that year through PartyFeeFilterActivity. The year starts as the current calendar year,
 * and a filter result replaces it. The activity broadcasts the year through EventBusUtils as an
 * EventMessage with code 11. onStart posts it as a plain event every time the screen starts, while
 * a filter result or a new intent posts it as a sticky event. initView builds the pages, and each
 * page is created with the year in force at that moment.
 */
package com.zalvodex.guorentong.myapplication.mine.party

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.EventMessage

import app.util.EventBusUtils

import java.util.Calendar

class PartyFeeActivity : CommonBaseActivity() {

    private var year: Int = Calendar.getInstance().get(Calendar.YEAR)
    /**
     * This is set only in initView, and reading it before then throws.
     */
    lateinit var pagerAdapter: PartyFeeListVpAdapter
    private var jumpRefresh: Boolean = false

    companion object Navigator {
        fun launch(context: Context) {
            val intent = Intent(context, PartyFeeActivity::class.java)
            context.startActivity(intent)
        }

        fun launchWithRefresh(context: Activity, refresh: Boolean) {
            val intent = Intent(context, PartyFeeActivity::class.java)
            intent.putExtra("jumpRefreshFlag", refresh)
            context.startActivity(intent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 15 with data is handled. If the result lacks "searchYear", year becomes
        // -1 and that value is broadcast.
        if (resultCode == 15 && data != null) {
            year = data.getIntExtra("searchYear", -1)
            EventBusUtils.postStickyEvent(EventMessage(11, year))
        }
    }

    override fun onStart() {
        super.onStart()
        EventBusUtils.postEvent(EventMessage(11, year))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_party_fee)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        jumpRefresh = intent?.getBooleanExtra("jumpRefreshFlag", false) ?: false
        EventBusUtils.postStickyEvent(EventMessage(11, year))
    }

    override fun initView() {
        val headTitle = resources.getString(R.string.party_fee_manager)

        val layoutInflater = LayoutInflater.from(this)
        val filterView = layoutInflater.inflate(R.layout.filter_click_view, null)
        initTitleBar(headTitle, showDivider = false, showRightView = true, callBack = {
            PartyFeeFilterActivity.launchForResult(this, year)
            }, rightView = filterView)
        // This reads the flag on the first launch. onNewIntent reads the same key when the
        // activity is reused.
        jumpRefresh = intent.getBooleanExtra("jumpRefreshFlag", false)

        val fragments = mutableListOf<Fragment>()

        // The pages are told apart by the values 1, 2 and 3, in the same order as the tabs.
        val dueList1 = PartyFeeListFragment.newInstance(1, year)
        val dueList2 = PartyFeeListFragment.newInstance(2, year)
        val dueList3 = PartyFeeListFragment.newInstance(3, year)
        fragments.add(dueList1)
        fragments.add(dueList2)
        fragments.add(dueList3)

        pagerAdapter =
            PartyFeeListVpAdapter(supportFragmentManager, fragments, this)
        findViewById<ViewPager>(R.id.vpPartyFeeList).adapter = pagerAdapter
        // A limit of 3 keeps all three pages alive instead of recreating them while swiping.
        findViewById<ViewPager>(R.id.vpPartyFeeList).offscreenPageLimit = 3

        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById(R.id.vpPartyFeeList))
        findViewById<ViewPager>(R.id.vpPartyFeeList).currentItem = 0
    }

    override fun initData() {
    }




    override fun initListener() {
    }


}
