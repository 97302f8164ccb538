/*
 * Shows a paged, swipe-refreshable list of lesson articles for one course, filled by
 * LessonArticleListViewMode. The arguments give the course id and name. Keywords come from the
 * study activity, the arguments, or event 58, and are combined into the request query. The view
 * model's page data and error LiveData feed handleListData and handleListState. Clicking an item
 * posts event 57 carrying that item. No request is made until keywords are known. Views are looked
 * up through a per-fragment cache, which is cleared when the view is destroyed.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import api.PagedResult
import app.util.LogUtils2
import app.util.UrlConfig
import app.util.EventBusUtils
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.LessonArticleListData
import com.zalvodex.guorentong.myapplication.project.mediaplayer.LessonArticleListAdapter
import com.zalvodex.guorentong.myapplication.project.mediaplayer.LessonArticleListViewMode
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@BindEventBus
class FragmentLessonArticle : CommonBaseFragment() {
    companion object {
        /**
         * Each value is stored in the arguments Bundle under its own name, and initData reads
         * courseId and courseName back from there.
         */
        fun newInstance(courseId: String?, courseName: String?, keywords: String?): FragmentLessonArticle {
            val args = Bundle()
            args.putString("courseId", courseId)
            args.putString("courseName", courseName)
            args.putString("keywords", keywords)
            val fragment = FragmentLessonArticle()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var mAdapter: LessonArticleListAdapter
    private var courseId: String? = null
    private var courseName: String? = null
    private var searchName: String? = null
    private var keywords: String? = null
    private lateinit var url: String
    private var query: String = ""
    /**
     * Caches views by id for findCachedView. It is emptied in onDestroyView so that views from a
     * destroyed hierarchy are not returned.
     */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * The view model is created lazily with NewInstanceFactory and scoped to this fragment, so it
     * survives configuration changes only as long as the fragment's store does.
     */
    private val viewModel: LessonArticleListViewMode by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            LessonArticleListViewMode::class.java
        )
    }


    private fun refreshList() {
        viewModel.refresh()
    }

    private fun loadMore(pageNo: Int, count: Int) {
        viewModel.loadMore()
    }

    /**
     * 处理列表数据
     * @param listData 列表数据
     */
    private fun handleListData(listData: PagedResult<LessonArticleListData>?) {
        // A null page is ignored. Otherwise refreshing stops, swiping is re-enabled, and the view
        // model applies the page to the list.
        listData ?: return
        (findCachedView(R.id.srv_lesson_article) as SwipeRecyclerView).setSwipeFlag(true)
        (findCachedView(R.id.srv_lesson_article) as SwipeRecyclerView).setRefreshing(false)
        viewModel.handleListResult(findCachedView(R.id.srv_lesson_article) as SwipeRecyclerView, listData)
    }

    /**
     * 处理列表状态
     * @param state 当前状态
     */
    private fun handleListState(state: String?) {
        (findCachedView(R.id.srv_lesson_article) as SwipeRecyclerView).setRefreshing(false)
        // Load type 1 shows the page-level error view. Any other load type only sets the adapter
        // footer to state 3 and keeps the rows already loaded.
        if (viewModel.getLoadType() == 1) {
            showErrorView()
        } else {
            mAdapter.setFooterState(3)
        }
    }

    class ItemClickListener : LessonArticleListAdapter.OnItemClickListener {
        override fun onItemClick(view: View?, data: LessonArticleListData?, position: Int) {
            if(data != null){
                // A null item is ignored. Otherwise the item is broadcast as event 57 for other
                // subscribers.
                val eventMessage = EventMessage<Any>(57, data)
                EventBusUtils.postEvent(eventMessage)
            }
        }
    }

    private fun buildQuery(keywords: String?) {
        // A null or empty keyword leaves only the course name. For example, course "Math" with
        // keywords "algebra" gives searchName "Math,algebra" and query
        // "classids=<courseId>&keywords=Math,algebra".
        searchName = if (keywords == null||keywords.isEmpty()) {
            courseName
        } else {
            "$courseName,$keywords"
        }
        query = "classids=$courseId&keywords=$searchName"
    }
    override fun initData() {
       courseId = requireArguments().getString("courseId")
        courseName = requireArguments().getString("courseName")
        // The study screen may have posted its course's keywords (event 58) before this page listened;
        // while its course is not answered yet (null) the event brings them, so only one list is asked.
        keywords = (activity as? ProjectCourseStudyActivity)?.keywords ?: requireArguments().getString("keywords")
        url = UrlConfig.getInstance().getLessonArticleListUrl(activity)
        // With no keywords yet, nothing is loaded here and the first request waits for event 58.
        // The observers are still attached below, and LiveData hands them the latest value once
        // they observe.
        if (keywords != null) {
            buildQuery(keywords!!)
            viewModel.loadData(url, query)
        }
        //获取状态
        viewModel.getUiState().bind(this, this)
        //获取数据
        viewModel.getPageData.observe(this) { t: PagedResult<LessonArticleListData>? -> handleListData(t) }
        //获取刷新，加载更多状态
        viewModel.getErrorMessage.observe(this) { state: String? -> handleListState(state) }
    }


    override fun initListener() {
        // mAdapter is lateinit, so initView must have run before this, or the access throws.
        mAdapter.setOnItemClickListener(ItemClickListener())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventMessage<Any?>) {
        LogUtils2.e("FragmentLessonArticle", "msg.eventType---" + msg.getEventType())
        when (msg.getEventType()) {
            58 -> {
                // Each event 58 replaces the keywords, rebuilds the query and reloads the list
                // from the first request again.
                keywords = msg.getData() as String
                buildQuery(keywords!!)
                viewModel.loadData(url, query)
            }
        }
    }

    /**
     * Pending view-model requests are cleared once the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Requests still in flight are cancelled after the fragment is destroyed, so their results
        // do not arrive at a dead fragment.
        viewModel.cancelRequests()
    }

    /**
     * 初始化View
     * activity不为空
     */
    override fun initView(
    ) {
        activity?.let {
            // Views are looked up through the activity, not the fragment's own view. The list
            // starts at page 0, asks for 10 items per page, and routes swipe and load-more
            // gestures to the view model.
            it.findViewById<SwipeRecyclerView>(R.id.srv_lesson_article)
                .setTextContent(it.getString(R.string.no_content_new))
            it.findViewById<SwipeRecyclerView>(R.id.srv_lesson_article).setBackgroundColor(Color.TRANSPARENT)
            mAdapter = LessonArticleListAdapter(it, emptyList<LessonArticleListData>().toMutableList())
            it.findViewById<SwipeRecyclerView>(R.id.srv_lesson_article).setFirstPageNo(0)
            it.findViewById<SwipeRecyclerView>(R.id.srv_lesson_article).setPageSize(10)
            it.findViewById<SwipeRecyclerView>(R.id.srv_lesson_article).setAdapter(mAdapter)
            it.findViewById<SwipeRecyclerView>(R.id.srv_lesson_article).setOnSwipeRefreshListener { refreshList() }
            it.findViewById<SwipeRecyclerView>(R.id.srv_lesson_article).setOnLoadMoreListener { pageNo: Int, countPerPage: Int ->
                loadMore(pageNo, countPerPage)
            }
        }
    }

    override fun onReload() {
        super.onReload()
        // Repeats the last request. If no keywords have arrived yet, query is still its initial
        // value.
        viewModel.loadData(url, query)
    }

    /**
     * 根据id从缓存中取View
     * @param id 控件Id
     */
    override fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view != null) {
            return view
        }
        // A view that is not found is not cached, so a later call looks it up again.
        view = this.view?.findViewById<View>(id)
        if (view != null) {
            viewCache[id] = view
        }
        return view
    }

    /** 清除缓存  */
    override fun clearViewCache() {
        viewCache.clear()
    }


    /**
     * 销毁View的时候
     * 清除缓存View
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_lesson_article
    }
}
