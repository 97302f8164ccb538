/*
 * Fills the edit form for a training experience from a loaded response. The response parts are
 * stored in fields. Each field row and its required marker are shown or hidden from that field's
 * isShow and isRequired flags, and the field's name and parent dict id are written onto its views.
 * The business dictionary entries are then matched by pid against those parent ids, which fills
 * the chosen values and records them in selectedValues; the channel field also gets a second-level
 * lookup, and quality entries go to the adapter. Last, child dictionaries are requested for every
 * non-blank field id and the submit button state is set.
 */
package com.zalvodex.guorentong.myapplication.mine.train

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.R.id.lbSubmit
import com.zalvodex.guorentong.myapplication.R.id.llForm
import com.zalvodex.guorentong.myapplication.R.id.llLevel
import com.zalvodex.guorentong.myapplication.R.id.llTrainCategory
import com.zalvodex.guorentong.myapplication.R.id.llTrainChannel
import com.zalvodex.guorentong.myapplication.R.id.llTrainChannelTwo
import com.zalvodex.guorentong.myapplication.R.id.llTrainContent
import com.zalvodex.guorentong.myapplication.R.id.llTrainFunction
import com.zalvodex.guorentong.myapplication.R.id.llTrainQuality
import com.zalvodex.guorentong.myapplication.R.id.tvFormKey
import com.zalvodex.guorentong.myapplication.R.id.tvFormTag
import com.zalvodex.guorentong.myapplication.R.id.tvFormValue
import com.zalvodex.guorentong.myapplication.R.id.tvLevelKey
import com.zalvodex.guorentong.myapplication.R.id.tvLevelTag
import com.zalvodex.guorentong.myapplication.R.id.tvLevelValue
import com.zalvodex.guorentong.myapplication.R.id.tvTrainCategoryKey
import com.zalvodex.guorentong.myapplication.R.id.tvTrainCategoryTag
import com.zalvodex.guorentong.myapplication.R.id.tvTrainCategoryValue
import com.zalvodex.guorentong.myapplication.R.id.tvTrainChannelOneValue
import com.zalvodex.guorentong.myapplication.R.id.tvTrainChannelTag
import com.zalvodex.guorentong.myapplication.R.id.tvTrainChannelTitle
import com.zalvodex.guorentong.myapplication.R.id.tvTrainChannelTwoValue
import com.zalvodex.guorentong.myapplication.R.id.tvTrainContentKey
import com.zalvodex.guorentong.myapplication.R.id.tvTrainContentTag
import com.zalvodex.guorentong.myapplication.R.id.tvTrainContentValue
import com.zalvodex.guorentong.myapplication.R.id.tvTrainFunctionKey
import com.zalvodex.guorentong.myapplication.R.id.tvTrainFunctionTag
import com.zalvodex.guorentong.myapplication.R.id.tvTrainFunctionValue
import com.zalvodex.guorentong.myapplication.R.id.tvTrainQualityTag
import com.zalvodex.guorentong.myapplication.R.id.tvTrainQualityTitle
import com.zalvodex.guorentong.myapplication.R.id.viewLevel
import com.zalvodex.guorentong.myapplication.R.id.viewTrainChannelTwo
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseBean
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseData
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseBean
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseFlowApply
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseTrain
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseTrainingRecord
import com.zalvodex.guorentong.myapplication.widget.LoadingButton
import app.util.UrlConfig

/**
 * Form state is shared between the loaded response, the dictionary matching loop and the submit
 * button; trainQualityAdapter must be initialized before handleTrainExperienceDescLoaded runs,
 * since that method always calls notifyDataSetChanged on it when data is present.
 */
class EditTrainExperienceActivity : CommonBaseActivity(R.layout.activity_edit_train_experience) {

    companion object {
        const val DEFAULT_ROW_TYPE = 2

    }
    /**
     * Parent dictionary node ids for each form field, copied from train when data loads; they are
     * matched against each business dict entry's pid and become keys in selectedValues.
     */
    var levelDictId: String? = null
    var modeDictId: String? = null
    var train: TrainExperienceDescResponseTrain? = null

    var businessDicts: List<DicsAllChildrenResponseData>? = null
    var flowApply: TrainExperienceDescResponseFlowApply? = null

    /**
     * English names of each field's dictionary node, copied from train on load; the method below
     * only stores them.
     */
    var channelEngName: String? = null
    var levelEngName: String? = null
    var modeEngName: String? = null
    var functionEngName: String? = null
    var categoryEngName: String? = null
    var qualityEngName: String? = null
    var contentEngName: String? = null
    lateinit var trainQualityAdapter: TrainQualityAdapter
    /**
     * Dict id of the chosen first-level channel entry; second-level channel entries are the
     * business dicts whose pid equals this id.
     */
    var channelOneDictId: String? = null
    var channelDictId: String? = null
    var qualityDictId: String? = null
    var contentDictId: String? = null
    var categoryDictId: String? = null
    var functionDictId: String? = null

    /**
     * Assigning replaces the contents of the existing list rather than the list object, so any
     * holder of the old reference sees the new entries.
     */
    var dicsChildrenList = mutableListOf<DicsAllChildrenResponseData>()
        set(value) {
            field.clear()
            field.addAll(value)
        }
    /**
     * Same copy-into-place setter as dicsChildrenList; quality entries found while loading are
     * appended here.
     */
    private var dicsAllChildren = mutableListOf<DicsAllChildrenResponseData>()
        set(value) {
            field.clear()
            field.addAll(value)
        }
    /**
     * Maps a parent dict id to the dict id of the chosen child, e.g. mode node "A" with chosen
     * entry "B" stores A to B; a null pid or dictId is stored as an empty string.
     */
    private val selectedValues = mutableMapOf<String, String>()
    var trainingRecordList: List<TrainExperienceDescResponseTrainingRecord> = ArrayList()
    var dicsBeanMap: MutableMap<String, DicsAllChildrenResponseBean> = mutableMapOf()
    /**
     * Order matters: the dict ids must be set before the matching loop, because each entry is
     * routed by comparing its pid to them, and selectedValues must be filled before the submit
     * button state is computed at the end.
     */
    fun handleTrainExperienceDescLoaded(bean: TrainExperienceDescResponseBean?) {
        // A null response returns at once, leaving every field and view as it was.
        if (bean == null) {
            return
        }


        // A null data block likewise changes nothing, including the submit button.
        bean.data?.also {

            flowApply = it.flowApply
            businessDicts = it.dictBusinessList
            // Copies the record list; a null list becomes an empty one.
            trainingRecordList = it.trainingRecordList?.toList() ?: ArrayList()
            train = it.train
            // fillForm runs after the response parts are stored but before the dict-id fields
            // below are refreshed, so those fields still hold their previous values (null on the
            // first load) while it runs.
            fillForm()


            // These ids and names are copied once here; each field's block below sets its id again
            // right before tagging its view.
            modeDictId = train?.projectMode?.dictId
            levelDictId = train?.projectLevel?.dictId
            functionDictId = train?.projectFunction?.dictId
            categoryDictId = train?.projectCategory?.dictId
            contentDictId = train?.projectContent?.dictId
            qualityDictId = train?.projectQuality?.dictId
            channelDictId = train?.projectChannel?.dictId
            modeEngName = train?.projectMode?.engName
            levelEngName = train?.projectLevel?.engName
            functionEngName = train?.projectFunction?.engName
            categoryEngName = train?.projectCategory?.engName
            contentEngName = train?.projectContent?.engName
            qualityEngName = train?.projectQuality?.engName
            channelEngName = train?.projectChannel?.engName
            // Only an isShow of exactly 1 shows the row; 0, any other value, or a null field
            // (through the safe calls) hides it with GONE.
            if (train?.projectMode?.isShow==1){
                V<LinearLayout>(llForm).visibility=View.VISIBLE
            }else{
                V<LinearLayout>(llForm).visibility=View.GONE
            }
            if (train?.projectMode?.isRequired==1){
                V<TextView>(tvFormTag).visibility=View.VISIBLE
            }else{
                // The required marker uses INVISIBLE rather than GONE, so it keeps its space and
                // the row layout stays the same whether or not the field is required.
                V<TextView>(tvFormTag).visibility=View.INVISIBLE
            }
            // 模式
            modeDictId = train?.projectMode?.dictId
            // The value view carries the parent dict id as its tag, and its text is filled later
            // by the matching loop.
            V<TextView>(tvFormValue).tag = modeDictId
            V<TextView>(tvFormKey).text = train?.projectMode?.name


            if (train?.projectFunction?.isShow==1){
                V<LinearLayout>(llTrainFunction).visibility=View.VISIBLE
            }else{
                V<LinearLayout>(llTrainFunction).visibility=View.GONE
            }
            if (train?.projectFunction?.isRequired==1){
                V<TextView>(tvTrainFunctionTag).visibility=View.VISIBLE
            }else{
                V<TextView>(tvTrainFunctionTag).visibility=View.INVISIBLE
            }
            // 功能
            functionDictId = train?.projectFunction?.dictId
            V<TextView>(tvTrainFunctionValue).tag = functionDictId
            V<TextView>(tvTrainFunctionKey).text = train?.projectFunction?.name
            if (train?.projectCategory?.isShow==1){
                V<LinearLayout>(llTrainCategory).visibility=View.VISIBLE
            }else{
                V<LinearLayout>(llTrainCategory).visibility=View.GONE
            }
            if (train?.projectCategory?.isRequired==1){
                V<TextView>(tvTrainCategoryTag).visibility=View.VISIBLE
            }else{
                V<TextView>(tvTrainCategoryTag).visibility=View.INVISIBLE
            }
            // 类别
            categoryDictId = train?.projectCategory?.dictId
            V<TextView>(tvTrainCategoryValue).tag = categoryDictId
            V<TextView>(tvTrainCategoryKey).text = train?.projectCategory?.name

            if (train?.projectQuality?.isShow==1){
                V<LinearLayout>(llTrainQuality).visibility=View.VISIBLE
            }else{
                V<LinearLayout>(llTrainQuality).visibility=View.GONE
            }
            if (train?.projectQuality?.isRequired==1){
                V<TextView>(tvTrainQualityTag).visibility=View.VISIBLE
            }else{
                V<TextView>(tvTrainQualityTag).visibility=View.INVISIBLE
            }
            qualityDictId = train?.projectQuality?.dictId

            // Quality gets only its title here; its chosen entries go to the adapter list in the
            // loop below.
            V<TextView>(tvTrainQualityTitle).text = train?.projectQuality?.name
            if (train?.projectContent?.isShow==1){
                V<LinearLayout>(llTrainContent).visibility=View.VISIBLE
            }else{
                V<LinearLayout>(llTrainContent).visibility=View.GONE
            }
            if (train?.projectContent?.isRequired==1){
                V<TextView>(tvTrainContentTag).visibility=View.VISIBLE
            }else{
                V<TextView>(tvTrainContentTag).visibility=View.INVISIBLE
            }
            contentDictId = train?.projectContent?.dictId

            V<TextView>(tvTrainContentValue).tag = contentDictId
            V<TextView>(tvTrainContentKey).text = train?.projectContent?.name
            if (train?.projectChannel?.isShow==1){
                V<LinearLayout>(llTrainChannel).visibility=View.VISIBLE
            }else{
                V<LinearLayout>(llTrainChannel).visibility=View.GONE
            }
            if (train?.projectChannel?.isRequired==1){
                V<TextView>(tvTrainChannelTag).visibility=View.VISIBLE
            }else{
                V<TextView>(tvTrainChannelTag).visibility=View.INVISIBLE
            }
            // 渠道
            channelDictId = train?.projectChannel?.dictId

            // The first-level channel value view is tagged with the channel's parent dict id, like
            // the other fields.
            V<TextView>(tvTrainChannelOneValue).tag = channelDictId
            V<TextView>(tvTrainChannelTitle).text = train?.projectChannel?.name

            // The level row also has a separate view that is shown or hidden together with it.
            if (train?.projectLevel?.isShow==1){
                V<LinearLayout>(llLevel).visibility=View.VISIBLE
                V<View>(viewLevel).visibility=View.VISIBLE
            }else{
                V<LinearLayout>(llLevel).visibility=View.GONE
                V<View>(viewLevel).visibility=View.GONE
            }
            if (train?.projectLevel?.isRequired==1){
                V<TextView>(tvLevelTag).visibility=View.VISIBLE
            }else{
                V<TextView>(tvLevelTag).visibility=View.INVISIBLE
            }
            // 级别
            levelDictId = train?.projectLevel?.dictId
            V<TextView>(tvLevelValue).tag = levelDictId
            V<TextView>(tvLevelKey).text = train?.projectLevel?.name

            // dicsChildrenList is emptied on every load; dicsAllChildren is not, so quality
            // entries are appended to whatever it already holds.
            dicsChildrenList.clear()
            // A null or empty business list skips matching, leaving the value views as they were
            // and selectedValues unchanged.
            businessDicts?.takeIf { it.isNotEmpty() }?.forEach {data->
                           when (data.pid) {
                              // Kotlin tries the branches in order and takes only the first match,
                              // so if two fields share a parent id, only the earlier branch
                              // handles the entry. A null pid matches the first branch whose id is
                              // also null. An entry whose pid matches no field is ignored.
                              modeDictId -> {
                                V<TextView>(tvFormValue).text = data.name ?: "--"
                               selectedValues[data.pid?:""] = data.dictId?:""

                               }
                              levelDictId -> {
                                V<TextView>(tvLevelValue).text = data.name ?: "--"
                                selectedValues[data.pid?:""] = data.dictId?:""

                               }
                            // Quality can hold several chosen entries: each match is flagged
                            // selected and added to the adapter's list, but selectedValues keeps
                            // only the last one for that parent id.
                            qualityDictId -> {
                                data.selected=true
                                dicsAllChildren.add(data)
                                selectedValues[data.pid?:""] = data.dictId?:""
                            }
                              // Besides filling the first-level value, this records the chosen
                              // channel id so its own children can be found among the same
                              // business entries.
                              channelDictId -> {
                                V<TextView>(tvTrainChannelOneValue).text = data.name ?: "--"
                                selectedValues[data.pid?:""] = data.dictId?:""
                                channelOneDictId = data.dictId
                                // 查找渠道的二级选项
                                businessDicts?.forEach{
                                    // If several business entries have the chosen channel as their
                                    // pid, each overwrites the last, so the final one in the list
                                    // is shown. If none match, the second-level row's visibility
                                    // is left unchanged.
                                    if (channelOneDictId == it.pid){
                                        V<TextView>(tvTrainChannelTwoValue).text=it.name?:"--"
                                        // The second-level view's tag is the first-level channel
                                        // id, i.e. its parent, and selectedValues maps that parent
                                        // to this entry's dict id.
                                        V<TextView>(tvTrainChannelTwoValue).tag=it.pid
                                        selectedValues[it.pid?:""] = it.dictId?:""
                                        V<LinearLayout>(llTrainChannelTwo).visibility=View.VISIBLE
                                        V<View>(viewTrainChannelTwo).visibility=View.VISIBLE
                                    }
                                }

                               }

                              categoryDictId -> {
                                V<TextView>(tvTrainCategoryValue).text = data.name ?: "--"
                                selectedValues[data.pid?:""] = data.dictId?:""
                               }
                              contentDictId -> {
                                V<TextView>(tvTrainContentValue).text = data.name ?: "--"
                                selectedValues[data.pid?:""] = data.dictId?:""
                               }
                              functionDictId -> {
                                V<TextView>(tvTrainFunctionValue).text = data.name ?: "--"
                                selectedValues[data.pid?:""] = data.dictId?:""
                               }

                           }

                       }
            // Called once after the loop so the quality list shows every entry flagged selected
            // above.
            trainQualityAdapter.notifyDataSetChanged()

             // 加载已选字典项的子项
             if (modeDictId?.isNotBlank() == true) {
                 // Each non-blank field id leads to a separate request for that node's children,
                 // sent in the order mode, level, function, category, content, quality, channel;
                 // null or blank ids send nothing.
                 getDicsAllChildrenViewModel().loadDicsAllChildren(
                         UrlConfig.getInstance().getDicsAllChildrenByIdUrl(this@EditTrainExperienceActivity, modeDictId),
                         modeDictId ?: "", false)
             }
             if (levelDictId?.isNotBlank() == true) {
                 getDicsAllChildrenViewModel().loadDicsAllChildren(
                         UrlConfig.getInstance().getDicsAllChildrenByIdUrl(this@EditTrainExperienceActivity, levelDictId), levelDictId ?: "", false)
             }
             if (functionDictId?.isNotBlank() == true) {
                 getDicsAllChildrenViewModel().loadDicsAllChildren(
                         UrlConfig.getInstance().getDicsAllChildrenByIdUrl(this@EditTrainExperienceActivity, functionDictId),
                         functionDictId ?: "", false)
             }
             if (categoryDictId?.isNotBlank() == true) {
                 getDicsAllChildrenViewModel().loadDicsAllChildren(
                         UrlConfig.getInstance().getDicsAllChildrenByIdUrl(this@EditTrainExperienceActivity, categoryDictId), categoryDictId?:"", false)
             }
             if (contentDictId?.isNotBlank() == true) {
                 getDicsAllChildrenViewModel().loadDicsAllChildren(
                         UrlConfig.getInstance().getDicsAllChildrenByIdUrl(this@EditTrainExperienceActivity, contentDictId),
                         contentDictId ?: "", false)
             }
             if (qualityDictId?.isNotBlank() == true) {
                 getDicsAllChildrenViewModel().loadDicsAllChildren(
                         UrlConfig.getInstance().getDicsAllChildrenByIdUrl(this@EditTrainExperienceActivity, qualityDictId),
                         qualityDictId ?: "", false)
             }
             if (channelDictId?.isNotBlank() == true) {
                 getDicsAllChildrenViewModel().loadDicsAllChildren(
                         UrlConfig.getInstance().getDicsAllChildrenByIdUrl(this@EditTrainExperienceActivity, channelDictId),
                         channelDictId ?: "", false)
             }


            // The button state comes from isFormIncomplete() evaluated after selectedValues and
            // the views were filled above.
            V<LoadingButton>(lbSubmit).setmBtnEnabled(isFormIncomplete())
        }
    }
}
