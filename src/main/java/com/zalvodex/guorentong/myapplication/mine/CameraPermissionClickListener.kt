/*
 * Handles a click that needs camera and storage access. It first applies the per-view time
 * throttle, then makes sure the fragment holds a PermissionRequester, and checks both permissions
 * with it. If both are granted, control goes back to the fragment's storage step; otherwise a
 * confirm dialog shows four description strings. The dialog's listener is bound to the same
 * fragment, so whatever follows the user's answer runs there.
 */
package com.zalvodex.guorentong.myapplication.mine

import android.Manifest
import android.view.View
import android.widget.Checkable
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import app.util.ConfirmDialog
import com.zalvodex.guorentong.myapplication.util.lastClickTime
import permission.PermissionRequester

class CameraPermissionClickListener(private val targetView: View, private val interval: Long, private val fragment: PersonCenterFragment) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val currentClickTime = System.currentTimeMillis()
        // Checkable views skip the time check; other views need more than interval ms since the
        // stamp set on the next line.
        if (currentClickTime - targetView.lastClickTime > interval || targetView is Checkable) {
            targetView.lastClickTime = currentClickTime
            // The requester is built lazily and kept on the fragment, so later clicks reuse it; it
            // stays null while the fragment has no activity.
            if (fragment.permissionRequester == null) {
                fragment.permissionRequester = if (fragment.activity != null) PermissionRequester(fragment.activity!!) else null
            }
            // Both permissions must be granted. A null requester counts as not granted, so a
            // detached fragment falls through to the dialog branch.
            val perms = fragment.permissionRequester?.isGranted(Manifest.permission.CAMERA) ?: false
                    && fragment.permissionRequester?.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) ?: false
            if (perms) {
                fragment.triggerStoragePermissions()
            } else {
                // Each of these strings is null when the fragment has no activity.
                val cameraPermissionDescription = fragment.activity?.getString(R.string.camera_permission_description)
                val cameraPermissionsDescription = fragment.activity?.getString(R.string.camera_permissions_description)
                val storagePermissionDescription = fragment.activity?.getString(R.string.storage_permission_description)
                val storagePermissionsDescription = fragment.activity?.getString(R.string.storage_permissions_description)
                ConfirmDialog.show(fragment.activity, cameraPermissionDescription, cameraPermissionsDescription,
                        storagePermissionDescription, storagePermissionsDescription, ConfirmDialogListener(fragment))
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
