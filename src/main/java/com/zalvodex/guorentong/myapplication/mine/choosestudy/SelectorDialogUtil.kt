package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.app.Activity
import android.app.AlertDialog
import com.zalvodex.guorentong.myapplication.bean.SignupconfigSstudentChildren

/** The enrollment form's choosers: a list of training roles or subjects, and the unit search. */
object SelectorDialogUtil {

    /** Lists the options by name; a choice goes to onSelected with its position. */
    fun showTrainRoleSelectorDialog(
        activity: Activity,
        options: List<SignupconfigSstudentChildren>,
        onSelected: (position: Int, selectedItem: SignupconfigSstudentChildren) -> Unit
    ) {
        AlertDialog.Builder(activity)
            .setItems(options.map { it.dictName ?: "" }.toTypedArray()) { dialog, which ->
                onSelected(which, options[which])
                dialog.dismiss()
            }
            .show()
    }

    /** Opens the unit search within the category; the chosen unit comes back as event 59. */
    fun chooseUnitRange(activity: Activity, title: String, category: CategoryData) {
        SelectUnitActivity.launch(activity, category.id)
    }
}

/** The range a unit is searched in: the selection (root) id the user studies under. */
data class CategoryData(val id: String)
