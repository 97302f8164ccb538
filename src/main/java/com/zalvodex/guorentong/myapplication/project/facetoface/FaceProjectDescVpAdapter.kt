/*
 * Feeds a fixed list of fragments and tab titles to a ViewPager. The page count comes from the
 * fragment list, so titles must hold at least as many entries or getPageTitle throws.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * 面授项目页面的 ViewPager 适配器
 */
class FaceProjectDescVpAdapter(fm : FragmentManager, fragmentList: List<Fragment>, context : Context, tbs : List<String>)
    : FragmentStatePagerAdapter(fm){
    val fragments = fragmentList
    val context = context
    val titles = tbs
    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }

    /**
     * Indexes the list directly, so an out-of-range index throws instead of returning null.
     */
    fun getFragment(index : Int): Fragment? = fragments[index]
}
