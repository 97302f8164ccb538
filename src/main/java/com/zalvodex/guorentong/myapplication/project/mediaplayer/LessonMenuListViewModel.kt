/*
 * Fetches a course menu, either by plan with paging or by segment, and flattens its parent-linked
 * items into one display order before publishing them. Both request methods route a successful
 * response through buildMenuTree. That method groups items into up to three levels by parentId,
 * then reorders the bean's data so each item is followed by its children. Results write a message
 * to getErrorMessage. The two requests differ only in endpoint and in showing loading as a layout
 * or as a dialog.
 */
package com.zalvodex.guorentong.myapplication.project.mediaplayer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import app.util.CommonUtils
import com.zalvodex.guorentong.myapplication.bean.LessonMenuListResponseBean
import com.zalvodex.guorentong.myapplication.bean.LessonMenuListResponseData
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class LessonMenuListViewModel : BaseNetViewModel(){
    private val errorMessage = MutableLiveData<String>()
    val getErrorMessage: LiveData<String>
        get() = errorMessage
    private val menuResponse = MutableLiveData<LessonMenuListResponseBean>()

    val getMenuResponse: LiveData<LessonMenuListResponseBean>
        get() = menuResponse

    fun requestMenuList(url: String,planId: Int,pageSize: Int,nowPage: Int) {
        addDisposable(
            RemoteApi.getLessonMenuList(url,planId,pageSize,nowPage,object : BaseObserver<LessonMenuListResponseBean>(
                getUiState(),BaseObserver.ERROR_MODEL.LAYOUT,BaseObserver.LOADING_STYLE.LAYOUT) {
                override fun onSuccess(t: LessonMenuListResponseBean) {
                    super.onSuccess(t)
                    buildMenuTree(t)
                }

                override fun onFailure(bean: LessonMenuListResponseBean?, e: Throwable?) {
                    super.onFailure(bean, e)
                    // The bean's own message is preferred; a throwable's message is used only when
                    // it is a GrtException, and any other case gives an empty string.
                    val msg = if (bean != null) bean.message else if (e is GrtException) e.message else ""
                    errorMessage.value = msg
                }
            })
        )
    }

    fun requestSegmentMenuList(url: String,segmentId: String) {
        addDisposable(
            RemoteApi.getLessonMenuListByTwo(url,segmentId,object : BaseObserver<LessonMenuListResponseBean>(
                getUiState(),BaseObserver.ERROR_MODEL.LAYOUT,BaseObserver.LOADING_STYLE.DIALOG) {
                override fun onSuccess(t: LessonMenuListResponseBean) {
                    super.onSuccess(t)
                    buildMenuTree(t)
                }

                override fun onFailure(bean: LessonMenuListResponseBean?, e: Throwable?) {
                    super.onFailure(bean, e)
                    val msg = if (bean != null) bean.message else if (e is GrtException) e.message else ""
                    errorMessage.value = msg
                }
            })
        )
    }

    /**
     * Requires data to be non-null, since it is read with !!. Level one is every item with
     * parentId "0"; the level-two map holds each level-one id's children, and the level-three map
     * holds each level-two id's children. Items nested deeper than three levels, or whose parent
     * is not in those levels, are left out of the rebuilt list.
     */
    fun buildMenuTree(lessonMenuListResponseBean: LessonMenuListResponseBean) {

        val cooperationCourseBeans: List<LessonMenuListResponseData> = lessonMenuListResponseBean.data!!

        //一级目录
        val oneLevelContentList = ArrayList<LessonMenuListResponseData>()
        //二级目录
        val twoLevelMap = HashMap<String?, List<LessonMenuListResponseData>>()
        //三级目录
        val threeLevelMap = HashMap<String, List<LessonMenuListResponseData>>()

        //找到一级菜单
        run {
            var i = 0
            val size = cooperationCourseBeans.size
            while (i < size) {
                if (cooperationCourseBeans[i].coursewareType == 0) {
                    if (CommonUtils.isEqual(cooperationCourseBeans[i].type, "3")) {
                        lessonMenuListResponseBean.hasPlayableVideo = true
                    }
                }
                //获取一级目录
                if (cooperationCourseBeans[i].parentId == "0") {
                    oneLevelContentList.add(cooperationCourseBeans[i])
                }
                i++
            }
        }

        //找到二级菜单

        var j = 0
        //一级条目的数量
        val oneLevelContentListSize = oneLevelContentList.size
        while (j < oneLevelContentListSize) {
            //二级目录列表
            val twoLevelsList = ArrayList<LessonMenuListResponseData>()
            for (k in cooperationCourseBeans.indices) {
                //二级的parentId=一级的id
                if (cooperationCourseBeans[k].parentId == oneLevelContentList[j].id) {
                    twoLevelsList.add(cooperationCourseBeans[k])
                }
            }
            // A level-one item with a null id is stored under the empty string, so the null-id
            // lookup in the sort step finds no children for it.
            twoLevelMap[if (oneLevelContentList[j].id != null) oneLevelContentList[j].id else ""] = twoLevelsList
            j++
        }

        //找到三级菜单
        for (s in twoLevelMap.keys) {
            var a = 0
            val size = twoLevelMap[s]!!.size
            while (a < size) {
                //三级目录列表
                val threeLevelsList = ArrayList<LessonMenuListResponseData>()
                for (i in cooperationCourseBeans.indices) {
                    //三级的parentId=二级的id
                    if (cooperationCourseBeans[i].parentId == twoLevelMap[s]!![a].id) {
                        threeLevelsList.add(cooperationCourseBeans[i])
                    }
                }
                // Keyed by each level-two id, or the empty string when that id is null; items with
                // no children map to an empty list.
                threeLevelMap[if (twoLevelMap[s]?.get(a)?.id != null) twoLevelMap[s]?.get(a)?.id ?: "" else ""] = threeLevelsList
                a++
            }
        }

        //排序
        val oneSize = oneLevelContentList.size
        // Starts as the level-one items in server order. Each group of children is then spliced in
        // right after its parent, which is found with indexOf.
        val firstSortList = ArrayList<LessonMenuListResponseData>()//排序后的目录列表
        firstSortList.addAll(oneLevelContentList)
        var k = 0
        //一级
        while (k < oneSize) {
            val levelOneList = twoLevelMap!![oneLevelContentList[k].id]
            if (levelOneList == null || levelOneList.isEmpty()) {
                k++
                continue
            }
            val item = oneLevelContentList[k]
            //排序列表中当前item的索引
            val indexOfFirst = firstSortList.indexOf(item)
            //排序列表最后一个
            if (indexOfFirst == firstSortList.size - 1) {
                // Appending at the end and inserting at index+1 put the group in the same place.
                // For example, level one [A, B] with C under A gives [A, C, B].
                firstSortList.addAll(levelOneList)
            } else {
                firstSortList.addAll(indexOfFirst + 1,levelOneList)
            }
            k++
        }

        //将顶层的先清了，排序后的数据更换为源数据进行二级的遍历


        //一级+二级的小排序
        oneLevelContentList.clear()
        oneLevelContentList.addAll(firstSortList)

        val mapSize = oneLevelContentList.size
        var h = 0
        //一级+二级元素的个数
        while (h < mapSize) {
            // A level-one item has no entry here unless its id is also a level-two id, so normally
            // only level-two rows gain children. Continuing the example, D under C gives [A, C, D,
            // B].
            val twoList = threeLevelMap!![oneLevelContentList[h].id]
            if (twoList == null || twoList.isEmpty()) {
                h++
                continue
            }
            val item = oneLevelContentList[h]
            //排序列表中当前item的索引
            val indexOfFirst = firstSortList.indexOf(item)
            //排序列表最后一个
            if (indexOfFirst == firstSortList.size - 1) {
                firstSortList.addAll(twoList)
            } else {

                firstSortList.addAll(indexOfFirst + 1,twoList)
            }
            h++
        }
        // The bean's data is replaced with the flattened list before the bean is posted to
        // getMenuResponse.
        lessonMenuListResponseBean.data = firstSortList
        menuResponse.setValue(lessonMenuListResponseBean)
    }
}
