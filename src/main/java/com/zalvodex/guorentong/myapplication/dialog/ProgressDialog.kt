package com.zalvodex.guorentong.myapplication.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment

/**
 * The loading dialog of the older screens (BaseLoadingActivity): a spinner that the user can't
 * cancel while a request runs.
 */
class ProgressDialog : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        isCancelable = false
        return ProgressBar(inflater.context)
    }

    companion object {
        fun newInstance(): ProgressDialog = ProgressDialog()
    }
}
