/*
 * Shows the teacher list of one class in a swipe-refresh RecyclerView. onStart loads the list for
 * the classesId argument and onStop cancels the request. The list observer stops the refresh
 * spinner and computes each item's folded text and expandFlag. Only then does it hand the response
 * to the view model, so the adapter gets items that are ready to bind. initViews must run before
 * any error result arrives, because the error observer uses mAdapter.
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
import com.zalvodex.guorentong.myapplication.bean.FaceProjectTeacherListResponseData
import com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel.FaceCourseTeacherListViewModel
import com.zalvodex.guorentong.myapplication.widget.recyclerview.LinearItemDecoration
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView
import app.util.LogUtils2
import app.util.UrlConfig

class FaceCourseTeacherListFragment : CommonBaseFragment() {

    /**
     * Assigned in initViews; touching it earlier throws.
     */
    private lateinit var mAdapter: FaceCourseTeacherListAdapter
    private val mFaceCourseTeacherListViewModel by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(FaceCourseTeacherListViewModel::class.java) }

    companion object Factory {
         /**
          * Stores classesId in the arguments, which onStart reads on every start.
          */
         fun newInstance(classesId: String): FaceCourseTeacherListFragment {
             val args = Bundle()
             args.putString("classesId" , classesId)
             val fragment = FaceCourseTeacherListFragment()
             fragment.arguments = args
             return fragment
         }
     }

     /**
      * Builds a layout for a String with the view's measured width and text settings.
      * calculateFoldText uses it only to count lines.
      */
     private fun createStaticLayout(view: TextView, source: String): Layout {
         return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
             StaticLayout.Builder.obtain(source, 0, source.length, view.paint, view.measuredWidth)
                 .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                 .setIncludePad(view.includeFontPadding)
                 .setLineSpacing(view.lineSpacingExtra, view.lineSpacingMultiplier)
                 .build()
         } else {
             StaticLayout(
                 source, view.paint, view.measuredWidth, Layout.Alignment.ALIGN_NORMAL, view.lineSpacingMultiplier,
                 view.lineSpacingExtra, view.includeFontPadding
             )
         }
     }



     override fun observeViewModels() {
         mFaceCourseTeacherListViewModel.getUiState().bind(this , this)
         mFaceCourseTeacherListViewModel.getTeacherListLiveData().observe(this, { responseData ->
             if (null == responseData) {
                 return@observe
             }
             // 1.取消页面刷新
             requireView().findViewById<SwipeRecyclerView>(R.id.rvFaceProjectTeacher).setSwipeFlag(true)
             requireView().findViewById<SwipeRecyclerView>(R.id.rvFaceProjectTeacher).setRefreshing(false)
             // 2.处理返回值
             responseData.list?.forEach {
                 // A blank or null description gets flag 0 and "--". Any other description starts
                 // at flag 2, and calculateFoldText then decides between 2 and 0.
                 val description = it.description
                 if (description.isNullOrBlank()) {
                     it.foldText = "--"
                     it.expandText = "--"
                     it.expandFlag = 0
                 } else {
                     it.foldText = "--"
                     it.expandText = description
                     it.expandFlag = 2
                     // Lines are measured against the view with id tvExpandDesc found in this
                     // fragment's layout, using its current measured width.
                     var tvFoldDesc = requireView().findViewById<TextView>(R.id.tvExpandDesc)
                     calculateFoldText(tvFoldDesc, description ,2, it)
                 }
             }
             // 3.处理数据
             mFaceCourseTeacherListViewModel.handleListResult(requireView().findViewById(R.id.rvFaceProjectTeacher), responseData)
         })

         // 显示请求失败的情况
         mFaceCourseTeacherListViewModel.getErrorLiveData().observe(this, {
             requireView().findViewById<SwipeRecyclerView>(R.id.rvFaceProjectTeacher).setRefreshing(false)
             // After a failure the spinner stops and the adapter gets load status 3.
             mAdapter.setFooterState(3)
         })
     }

     override fun getLayoutId(): Int {
         return R.layout.fragment_face_teacher_list
     }


     override fun onResume() {
         super.onResume()
     }



     private var classesId: String = ""
     override fun onStart() {
         super.onStart()
         // Falls back to "" when there is no argument; the list is reloaded on every start.
         classesId = arguments?.getString("classesId") ?: ""
         val courseListUrl: String = UrlConfig.getInstance().getFaceProjectTeacherListUrl(activity)
         mFaceCourseTeacherListViewModel.loadData(courseListUrl, classesId)
     }

     override fun onStop() {
         super.onStop()
         // Paired with the load in onStart, so no request runs while the fragment is stopped.
         mFaceCourseTeacherListViewModel.cancelRequests()
     }



     /**
      * Creates the adapter with an empty list and adds a divider with 16dp side margins and no
      * line after the last row.
      */
     override fun initView() {
         activity?.apply { this.let {
             mAdapter = FaceCourseTeacherListAdapter(it , mutableListOf())
                 it.findViewById<SwipeRecyclerView>(R.id.rvFaceProjectTeacher).apply {
                     this.setSwipeFlag(false)
                     setAdapter(mAdapter)
                     addItemDecoration(
                         LinearItemDecoration(it)
                             .setColor(it.resources.getColor(R.color.color_d8d8d8))
                             .setHeight(it.resources.getDimensionPixelSize(R.dimen.dp_0_5))
                             .setMargin(it.resources.getDimensionPixelSize(R.dimen.dp_16) , it.resources.getDimensionPixelSize(R.dimen.dp_16)).setShowLastLine(
                                 false
                             )
                     )
                     setOnSwipeRefreshListener { mFaceCourseTeacherListViewModel.refresh() }
                     // The load-more arguments are not used; the view model decides the next page.
                     setOnLoadMoreListener { loadMoreEnable, pageSize -> mFaceCourseTeacherListViewModel.loadMore() }
                 }


         } }
     }

     override fun initListener() {
     }


    override fun onReload() {
        super.onReload()
        // Reuses the classesId read in onStart.
        val courseListUrl: String = UrlConfig.getInstance().getFaceProjectTeacherListUrl(activity)
        mFaceCourseTeacherListViewModel.loadData(courseListUrl, classesId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }



    /**
     * Finds the longest prefix of source that fits in i lines once "..." and four extra characters
     * are added after it. For example, with i = 2 and a description that takes 3 lines, characters
     * are dropped from the end until the prefix plus "...展开展开" fits in 2 lines. foldText then
     * becomes that prefix plus "..." and the flag is 2.
     */
    fun calculateFoldText(tv: TextView, source: String , i: Int, item: FaceProjectTeacherListResponseData) {
        var text = source
        var foldText = text + "..." + "展开展开"
        var financeTextLines = createStaticLayout(tv , foldText).lineCount
        // 逐字缩短文本，直到带上“...展开展开”后不超过 i 行
        while (text.isNotEmpty() && createStaticLayout(tv , foldText).lineCount > i) {
            text = text.substring(0, text.length - 1)
            LogUtils2.e("FaceCourseTeacherListFragment" , "caculateFoldText:111foldText:" + text + " --------lineCount:" + financeTextLines)
            foldText = text + "..." + "展开展开"
        }

        // The decision checks the whole source and not the shortened text. A source that fits in i
        // lines keeps its full text with flag 0, even if the loop above shortened the prefix.
        if (createStaticLayout(tv , source).lineCount > i) {
            item.foldText = text + "..."
            item.expandFlag = 2
        } else {
            item.foldText = source
            item.expandFlag = 0
        }
        LogUtils2.e("FaceCourseTeacherListFragment" , "caculateFoldText:foldText:" + text + " --------lineCount:" + financeTextLines)
    }


}
