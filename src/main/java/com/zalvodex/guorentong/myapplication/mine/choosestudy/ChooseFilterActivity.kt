/*
 * Edits the enrollment list's filter and returns it to the launching activity as its result. In
 * both directions, -1 stands for no year, and a blank name comes back as null.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity

/**
 * The filter of the choose-study enrollment list: a project name and a year. Confirming returns
 * them with result code 9; resetting returns code 11 (no filter).
 */
class ChooseFilterActivity : CommonBaseActivity() {

    companion object {
        /**
         * Uses request code 9. A null year is sent as -1 because the int extra has no null.
         */
        fun launch(activity: Activity, searchName: String?, searchYear: Int?) {
            val intent = Intent(activity, ChooseFilterActivity::class.java)
            intent.putExtra("searchName", searchName)
            intent.putExtra("searchYear", searchYear ?: -1)
            activity.startActivityForResult(intent, 9)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_filter)
    }

    override fun initView() {
        initTitleBar(getString(R.string.choose_filter))
        val name = findViewById<EditText>(R.id.etFilterName)
        val year = findViewById<EditText>(R.id.etFilterYear)
        name.setText(intent.getStringExtra("searchName"))
        // A year of -1 leaves the year field empty.
        intent.getIntExtra("searchYear", -1).takeIf { it != -1 }?.let { year.setText(it.toString()) }
        findViewById<TextView>(R.id.tvFilterConfirm).setOnClickListener {
            val result = Intent()
            result.putExtra("searchName", name.text.toString().trim().ifEmpty { null })
            // An empty or non-numeric year, such as "20a4", comes back as -1.
            result.putExtra("searchYear", year.text.toString().trim().toIntOrNull() ?: -1)
            setResult(9, result)
            finish()
        }
        findViewById<TextView>(R.id.tvFilterReset).setOnClickListener {
            // Reset sends no data intent, so the caller gets code 11 with null data. Leaving with
            // back returns neither 9 nor 11.
            setResult(11)
            finish()
        }
    }
}
