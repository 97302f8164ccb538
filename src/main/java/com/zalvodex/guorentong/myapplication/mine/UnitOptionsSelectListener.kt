package com.zalvodex.guorentong.myapplication.mine

import android.view.View
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.zalvodex.guorentong.myapplication.bean.User
import app.util.LogUtils2
import app.util.UrlConfig

class UnitOptionsSelectListener(private val fragment: PersonCenterFragment) : OnOptionsSelectListener {
    /**
     * options1 is the row index in the picker's single column. The other indices and the view are not
     * used.
     */
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        LogUtils2.e("PersonCenterFragment", "onOptionsSelect: $options1")
        // joinedUnitsResponseDataList is non-null here because the picker is only shown when it is set.
        fragment.selectedUnitData = fragment.joinedUnitsResponseDataList!![options1]
        if (null != fragment.selectedUnitData) {
            fragment.unitName = fragment.selectedUnitData!!.pickerViewText
            // The exist check runs with type 0, and only when the unit has an id.
            fragment.selectedUnitData!!.unitId?.let {
                fragment.existInUnitViewModel.requestExistInUnit(UrlConfig.getInstance().getExistInUnitUrl(fragment.context), it, 0)
            }
            fragment.unitCategoryId = fragment.selectedUnitData!!.categoryId
            // These values are stored even when unitId is null.
            User.getInstance().storeUnitId(fragment.activity, fragment.selectedUnitData!!.unitId)
            User.getInstance().storeUnitName(fragment.activity, fragment.selectedUnitData!!.unitName)
            User.getInstance().storeRootSelId(fragment.context, fragment.selectedUnitData!!.rootSelId)
            User.getInstance().storeUnitCategoryId(fragment.context, fragment.selectedUnitData!!.categoryId)
            User.getInstance().storeUnitDomain(fragment.context, fragment.selectedUnitData!!.domain)
        }
    }
}
