/*
 * Forwards the confirm dialog's positive-button press to the fragment's triggerStoragePermissions
 * and handles no other button.
 */
package com.zalvodex.guorentong.myapplication.mine

import app.util.ConfirmDialog

class ConfirmDialogListener(private val fragment: PersonCenterFragment) : ConfirmDialog.ConfirmListener {
    override fun onPositiveButtonClick() {
        fragment.triggerStoragePermissions()
    }
}
