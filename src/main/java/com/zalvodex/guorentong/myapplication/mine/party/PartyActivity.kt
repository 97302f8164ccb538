/*
 * Shows the party-function menu, revealing the membership-dues and party-life entries only when
 * the PartyFunctionResponseData passed to launch enables them. launch stores that data as an extra
 * under the key "partyFunction", and initData reads it back with the same key, so the two places
 * must agree. setupListeners gives each entry its own click listener.
 */
package com.zalvodex.guorentong.myapplication.mine.party

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.PartyFunctionResponseData

class PartyActivity : CommonBaseActivity() {


    private var partyFunction: PartyFunctionResponseData? = null

    companion object Navigator {
        fun launch(context: Context, partyFunctionResponseData: PartyFunctionResponseData) {
            val intent = Intent(context, PartyActivity::class.java)
            intent.putExtra("partyFunction", partyFunctionResponseData)
            context.startActivity(intent)
        }
    }


    override fun initListener() {
        val clPartyMembershipDues = findViewById<ConstraintLayout>(R.id.clPartyMembershipDues)
        // The row wired here is the same view that initData shows or hides, so a hidden row never
        // receives clicks.
        clPartyMembershipDues.setOnClickListener(MembershipDuesClickListener(clPartyMembershipDues, 800L, this))

        val clPartyLife = findViewById<ConstraintLayout>(R.id.clPartyLife)
        clPartyLife.setOnClickListener(PartyLifeClickListener(clPartyLife, 800L, this))
    }

    override fun initData() {
        try {
            partyFunction = intent.getParcelableExtra<PartyFunctionResponseData>("partyFunction")
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
        }
        // A missing extra or a missing state counts as 0, so only an explicit 1 shows an entry.
        // For example, a null partyFunction hides both rows.
        val commyDuesEnableState = partyFunction?.commyDuesEnableState ?: 0
        val commyLifeEnableState = partyFunction?.commyLifeEnableState ?: 0
        if (commyDuesEnableState == 1) findViewById<ConstraintLayout>(R.id.clPartyMembershipDues).visibility = View.VISIBLE
        else findViewById<ConstraintLayout>(R.id.clPartyMembershipDues).visibility = View.GONE
        if (commyLifeEnableState == 1) findViewById<ConstraintLayout>(R.id.clPartyLife).visibility = View.VISIBLE
        else findViewById<ConstraintLayout>(R.id.clPartyLife).visibility = View.GONE
    }

    override fun initView() {
        initTitleBar(resources.getString(R.string.apply_party_organization))
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_party)
    }


}
