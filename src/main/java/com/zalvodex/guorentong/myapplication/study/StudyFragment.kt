/*
 * A tab whose pager builds its study pages from a fixed list of code, title and factory. Whenever
 * the tab comes into view (onResume while not hidden, or onHiddenChanged to shown), it moves the
 * pager to the page whose code equals currentPageCode and requests the newest to-do from the
 * server. The view model's result is shown in a popup anchored below the tabs. Hiding the tab
 * dismisses the popup, and destroying the view dismisses it and clears its held instance.
 */
package com.zalvodex.guorentong.myapplication.study

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.TodoThingResponseData
import app.todo.popup.TodoNoticePopup
import app.util.UrlConfig

/**
 * The study tab of MainActivity: a pager of the study pages, each known by its page code. A page
 * sets currentPageCode when it shows, and other screens set it before they open this tab, so the
 * tab opens on that page.
 */
class StudyFragment : Fragment() {

    /**
     * code is matched against currentPageCode, title is a string resource used as the tab label,
     * and create is called by the adapter whenever it needs a new fragment for the position.
     */
    private class Page(val code: Int, val title: Int, val create: () -> Fragment)

    /**
     * List order is tab order, and the codes are not ascending, so pages are found by code. For
     * example, currentPageCode 64 selects index 4.
     */
    private val pages: List<Page> = listOf(
        Page(58, R.string.main_tab_project) { com.zalvodex.guorentong.myapplication.project.ProjectListFragment() },
        Page(59, R.string.open_lesson_page) { com.zalvodex.guorentong.myapplication.openLesson.MyOpenLessonFragment() },
        Page(74, R.string.live) { com.zalvodex.guorentong.myapplication.live.LiveListFragment() },
        Page(75, R.string.questionnaire) { com.zalvodex.guorentong.myapplication.questionnaire.QuestionnaireListFragment() },
        Page(64, R.string.my_studio) { com.zalvodex.guorentong.myapplication.studio.MyStudioListFragment() },
    )

    /**
     * Set in onCreateView; onResume and onHiddenChanged use it afterwards.
     */
    private lateinit var viewPager: ViewPager
    private lateinit var tabLayout: TabLayout

    /** The user's newest unread to-do, shown in TodoNoticePopup below the page tabs. */
    private val todoThingViewModel by lazy { ViewModelProvider(this)[TodoThingViewModel::class.java] }

    companion object {
        /** The page code of the study page to show: 58 project, 59 open lesson, 64 studio, 74 live, 75 questionnaire. */
        @JvmField
        var currentPageCode: Int = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_study, container, false)
        viewPager = view.findViewById<ViewPager>(R.id.vpStudy)!!
        // FragmentPagerAdapter calls getItem only when the child fragment manager holds no
        // fragment for that position, so create runs once per position while those fragments are
        // kept.
        viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager, FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            override fun getCount() = pages.size
            override fun getItem(position: Int) = pages[position].create()
            override fun getPageTitle(position: Int): CharSequence = getString(pages[position].title)
        }
        tabLayout = view.findViewById<TabLayout>(R.id.tlStudy)!!
        // Builds one tab per page, labelled by getPageTitle.
        tabLayout.setupWithViewPager(viewPager)
        // Observing with viewLifecycleOwner removes the observer with the view, so a recreated
        // view does not add a second one.
        todoThingViewModel.resultData.observe(viewLifecycleOwner) { showTodo(it.data) }
        return view
    }

    override fun onResume() {
        super.onResume()
        // The page is selected even when hidden. The to-do request below runs only when visible,
        // so no popup appears over another tab.
        selectCurrentPage()
        if (!isHidden) {
            todoThingViewModel.requestTodoThing(UrlConfig.getInstance().getTodoThingUrl(requireContext()))
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            selectCurrentPage()
            todoThingViewModel.requestTodoThing(UrlConfig.getInstance().getTodoThingUrl(requireContext()))
        } else {
            // Hiding the tab dismisses a popup if one exists.
            TodoNoticePopup.instance?.dismiss()
        }
    }

    override fun onDestroyView() {
        // The popup was made for this activity and anchored on this view's tabs, so it is
        // dismissed and its instance cleared before the view goes.
        TodoNoticePopup.instance?.run {
            dismiss()
            clearInstance()
        }
        super.onDestroyView()
    }

    private fun showTodo(todo: TodoThingResponseData?) {
        val popup = TodoNoticePopup.companion.getInstance(requireActivity())
        // A null to-do, or a result that arrives after the tab was hidden, dismisses the popup
        // instead of showing it.
        if (todo == null || isHidden) {
            popup.dismiss()
            return
        }
        popup.bindData(todo)
        // A popup that is already showing is only rebound with the new data, not shown a second
        // time.
        if (!popup.isShowing) {
            popup.showAsDropDown(tabLayout)
        }
    }

    private fun selectCurrentPage() {
        // indexOfFirst gives -1 when no page has the code, for example the default 0. In that case
        // the pager keeps its current page.
        val index = pages.indexOfFirst { it.code == currentPageCode }
        if (index >= 0) {
            viewPager.currentItem = index
        }
    }
}
