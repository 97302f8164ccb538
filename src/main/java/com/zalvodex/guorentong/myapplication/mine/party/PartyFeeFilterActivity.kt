/*
 * Lets the user pick a year from a grid. The screen is started for result with request code 14 and
 * slides in from the right. initData builds the year list and reads the preselected year, initView
 * hands both to ChooseFilterYearAdapter, and setupListeners wires the grid and the filter button.
 * initData must therefore run before initView, and initView before setupListeners, or the lateinit
 * fields throw.
 */
package com.zalvodex.guorentong.myapplication.mine.party

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.mine.choosestudy.ChooseFilterYearAdapter

import java.util.Calendar

class PartyFeeFilterActivity : CommonBaseActivity() {

    var currentYear: Int = 2021
    private var maxYear: Int = 2021
    private lateinit var yearList: MutableList<Int>
    lateinit var yearAdapter: ChooseFilterYearAdapter
    private var selectedYear = -1

    companion object Navigator {
        fun launchForResult(context: Activity, searchYear: Int? = null) {
            val intent = Intent(context, PartyFeeFilterActivity::class.java)
            intent.putExtra("searchYear", searchYear)
            context.startActivityForResult(intent, 14)
            context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.no_anim)
        }
    }

    override fun initListener() {

        findViewById<Button>(R.id.btnFilter).setOnClickListener(FilterClickListener(findViewById(R.id.btnFilter),
            800L, this))

        yearAdapter.setOnItemClickListener { _, position ->
            yearAdapter.setSelectPosition(position)
            // This keeps the chosen year in step with the highlighted cell, since grid positions
            // index straight into yearList.
            selectedYear = yearList[position]
        }
    }

    override fun finish() {
        // Pairs this exit slide-out with the slide-in set by launchForResult, whichever way the
        // screen closes.
        super.finish()
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_to_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_party_fee_filter)

    }

    override fun initData() {
        // When no year is passed, this stays -1, which matches no entry in the list.
        selectedYear = intent.getIntExtra("searchYear", -1)
        currentYear = Calendar.getInstance().get(Calendar.YEAR)
        // For example, in 2024 the grid runs from 2029 down to 2019.
        maxYear = currentYear + 5
        yearList = mutableListOf()
        // Eleven years, counting down from five years after the current one
        for (i in 0..10) {
            yearList.add(maxYear - i)
        }
    }

    override fun initView() {
        initTitleBar(resources.getString(R.string.filter), showDivider = false, showRightView = true)
        val textListener = {
        }
        // Four columns lay the eleven years out in rows of 4, 4 and 3.
        findViewById<RecyclerView>(R.id.rvYear).layoutManager = GridLayoutManager(this, 4)
        yearAdapter = ChooseFilterYearAdapter(this, yearList, selectedYear)
        findViewById<RecyclerView>(R.id.rvYear).adapter = yearAdapter
        findViewById<Button>(R.id.btnFilter).isEnabled = true
    }
}
