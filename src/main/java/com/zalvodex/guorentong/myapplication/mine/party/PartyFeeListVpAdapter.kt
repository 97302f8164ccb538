/*
 * Hands the given fragments to the pager and reads the titles once at construction; with
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the shown page is resumed.
 */
package com.zalvodex.guorentong.myapplication.mine.party

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.zalvodex.guorentong.myapplication.R

/** The dues pages (unpaid, paid, all), titled in that order from party_fee_tabs. */
class PartyFeeListVpAdapter(fm: FragmentManager, private val fragments: List<Fragment>, context: Context) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val titles = context.resources.getStringArray(R.array.party_fee_tabs)

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position]

    /**
     * party_fee_tabs needs an entry for every fragment, or this index throws.
     */
    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
