/*
 * Shows a paged list of course materials for one class, with data flowing from
 * FaceCourseMeansListViewModel's LiveData into a SwipeRecyclerView backed by
 * FaceCourseMeansListAdapter. The class id arrives through arguments set by newInstance. It is
 * read on every onStart and sent with the URL to loadList, and any pending request is cancelled in
 * onStop, so each return to the foreground reloads the list. Pull-to-refresh and load-more
 * callbacks forward to the view model's refresh and loadMore. Results come back through
 * observeViewModel to onListLoaded or onLoadFailed. A separate helper folds long text by measuring
 * wrapped lines with StaticLayout.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.os.Build
import android.os.Bundle
import android.text.Layout
import android.text.StaticLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment
import com.zalvodex.guorentong.myapplication.bean.FaceProjectCourseMeansListData
import com.zalvodex.guorentong.myapplication.bean.FaceProjectTeacherListResponseData
import com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel.FaceCourseMeansListViewModel
import com.zalvodex.guorentong.myapplication.widget.recyclerview.LinearItemDecoration
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView
import api.PagedResult
import kotlinx.android.synthetic.main.fragment_face_course_means_list.*
import app.util.LogUtils2
import app.util.UrlConfig

class FaceCourseMeansListFragment : CommonBaseFragment() {
    /**
     * Created lazily on first access and kept in this fragment's ViewModelStore.
     * NewInstanceFactory requires the view model to have a no-argument constructor.
     */
    private val viewModel: FaceCourseMeansListViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(FaceCourseMeansListViewModel::class.java)
    }

    /**
     * lateinit, so it must be assigned in initView before onLoadFailed reaches setLoadState.
     */
    private lateinit var adapter: FaceCourseMeansListAdapter

    companion object {
        /**
         * Putting classesId in the arguments Bundle lets it survive the system recreating the
         * fragment, which a constructor parameter would not.
         */
        fun newInstance(classesId: String): FaceCourseMeansListFragment {
            val fragment = FaceCourseMeansListFragment()
            val bd = Bundle()
            bd.putString("classesId", classesId)
            fragment.arguments = bd
            return fragment
        }
    }

    override fun observeViewModels() {

        viewModel.getUiState().bind(this, this)

        // Both observers use the fragment as lifecycle owner, so updates are delivered only while
        // it is at least started.
        viewModel.getCourseMeansList().observe(this, {
            onListLoaded(it)
        })

        viewModel.getErrorMessage().observe(this, {
            onLoadFailed(it)
        })
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Empty until onStart reads the arguments; loadCourseMeans reuses whatever value was read
     * last.
     */
    private var classesId: String = ""
    override fun onStart() {
        super.onStart()

        // A missing argument falls back to an empty id rather than null.
        classesId = arguments?.getString("classesId") ?: ""

        var url = UrlConfig.getInstance().getFaceProjectCourseMeansListUrl(activity)
        viewModel.loadData(url, classesId)
    }

    override fun initData() {

    }

    override fun onStop() {
        super.onStop()
        // Pairs each load started in onStart with a cancel when the fragment stops.
        viewModel.cancelRequests()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_face_course_means_list
    }

    override fun initView() {
        activity?.let { activity ->
            adapter = FaceCourseMeansListAdapter(activity, mutableListOf())
            // Swiping starts disabled and is switched on in onListLoaded once a page has arrived.
            requireView().findViewById<SwipeRecyclerView>(R.id.rvFaceProjectCourseMeans).setSwipeFlag(false)
            requireView().findViewById<SwipeRecyclerView>(R.id.rvFaceProjectCourseMeans).setAdapter(adapter)

            LinearItemDecoration(activity)
                .setColor(activity.resources.getColor(R.color.color_d8d8d8))//设置分隔线颜色
                .setHeight(activity.resources.getDimensionPixelSize(R.dimen.dp_0_5))//分隔线高度
                .setMargin(
                    activity.resources.getDimensionPixelSize(R.dimen.dp_16),
                    activity.resources.getDimensionPixelSize(R.dimen.dp_16)
                )//设置分隔线左右边距
                .setShowLastLine(false)

            // The list counts as finished loading when a page comes back null or empty.
            requireView().findViewById<SwipeRecyclerView>(R.id.rvFaceProjectCourseMeans)
                .setOnJudgeLoadMoreFinishCondition { list, page ->
                    isListEmpty(list, page)
                }

            requireView().findViewById<SwipeRecyclerView>(R.id.rvFaceProjectCourseMeans).setOnSwipeRefreshListener {
                refreshData()
            }

            requireView().findViewById<SwipeRecyclerView>(R.id.rvFaceProjectCourseMeans).setOnLoadMoreListener { currentPage, totalPages ->
                loadMoreData(currentPage, totalPages)
            }
        }
    }


    /********************************加载课程资料数据*******************************/
    override fun onReload() {
        super.onReload()
        var url = UrlConfig.getInstance().getFaceProjectCourseMeansListUrl(activity)
        viewModel.loadData(url, classesId)
    }

    /********************************判断是不是最后一页 开始*******************************/
    private fun isListEmpty(list: List<*>?, page: Int): Boolean {
        if (list == null) return true
        if (list.isEmpty()) return true
        return false
    }
    /********************************判断是不是最后一页 结束*******************************/

    /********************************刷新列表数据 开始*******************************/
    private fun refreshData() {
        viewModel.refresh()
    }
    /********************************刷新列表数据 结束*******************************/


    /********************************加载更多列表数据 开始*******************************/
    private fun loadMoreData(currentPage: Int, toatalPages: Int) {
        viewModel.loadMore()
    }
    /********************************加载更多列表数据 结束*******************************/


    /********************************数据加载监听 开始*******************************/
    private fun onListLoaded(result: PagedResult<FaceProjectCourseMeansListData>?) {
        if (result == null) return
        // Enabled on every successful load, including the first one after initView turned it off.
        rvFaceProjectCourseMeans.setSwipeFlag(true)
        rvFaceProjectCourseMeans.setRefreshing(false)
        result.prepare()
        viewModel.handleListResult(rvFaceProjectCourseMeans, result)
    }

    private fun onLoadFailed(message: String?) {
        rvFaceProjectCourseMeans.setRefreshing(false)
        // State 3 is handed to the adapter after the refresh indicator stops; the error message
        // itself is not displayed here.
        adapter.setFooterState(3)

    }
    /********************************数据加载监听 结束*******************************/


    fun computeFoldText(tv: TextView, source: String, maxLines: Int, item: FaceProjectTeacherListResponseData) {
        // Finds the longest prefix of source that still fits in maxLines at tv's width once exStr
        // is appended, by dropping one trailing character at a time and laying the text out again.
        // Example: with maxLines 2 and a source that wraps to 3 lines, characters are removed
        // until prefix plus exStr fits 2 lines. Because source alone still exceeds 2 lines,
        // foldText becomes the prefix plus "..." and expandFlag becomes 2.
        var foldText = source
        val exStr = "..." + "展开展开"
        var text: String = source + exStr
        // Measured once before trimming, so both log lines report the untrimmed count.
        val lineCount: Int = buildStaticLayout(tv, text).lineCount
        while (foldText.isNotEmpty() && buildStaticLayout(tv, text).lineCount > maxLines) {
            foldText = foldText.substring(0, foldText.length - 1) //减去一个字符
            LogUtils2.e("FaceCourseTeacherListFragment", "caculateFoldText:111foldText:" + foldText + " --------lineCount:" + lineCount)
            text = foldText + exStr
        }
        // The decision uses the untrimmed source, so text that fits alone but not with exStr keeps
        // expandFlag 0 and its full text, even though the loop trimmed.
        if (buildStaticLayout(tv, source).lineCount > maxLines) {
            item.foldText = foldText + "..."
            item.expandFlag = 2
        } else {
            item.foldText = source
            item.expandFlag = 0
        }
        LogUtils2.e("FaceCourseTeacherListFragment", "caculateFoldText:" + "foldText:" + foldText + " --------lineCount:" + lineCount)
    }

    /**
     * Android6.0以上使用StaticLayout.Builder.obtain，然后build一个StaticLayout出来，低版本直接new一个StaticLayout就好啦
     * */
    private fun buildStaticLayout(tv: TextView, text: String): Layout {
        // Same layout rules as the adapter's helper, but for a String only; lineCount is
        // meaningful only once tv has a measured width.
        val layout: Layout
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layout = StaticLayout.Builder.obtain(text, 0, text.length, tv.paint, tv.measuredWidth)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setIncludePad(tv.includeFontPadding)
                .setLineSpacing(tv.lineSpacingExtra, tv.lineSpacingMultiplier)
                .build()
        } else{
            layout = StaticLayout(text, tv.paint, tv.measuredWidth, Layout.Alignment.ALIGN_NORMAL, tv.lineSpacingMultiplier, tv.lineSpacingExtra, tv.includeFontPadding)
        }
        return layout
    }
}
