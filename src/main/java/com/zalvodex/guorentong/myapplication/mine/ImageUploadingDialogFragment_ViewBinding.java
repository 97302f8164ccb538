/*
 * Fills the upload dialog's bound view fields (the message text and the spinner) by looking up
 * each id under the dialog's root view, and clears them again on unbind.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class ImageUploadingDialogFragment_ViewBinding implements Unbinder {
    private ImageUploadingDialogFragment target;

    @UiThread
    public ImageUploadingDialogFragment_ViewBinding(ImageUploadingDialogFragment target, View source) {
        this.target = target;
        target.mStringValue = Utils.findRequiredViewAsType(source, R.id.stringValue,
                "field 'mStringValue'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_load,
                "field 'mProgressBar'", ProgressBar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ImageUploadingDialogFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mStringValue = null;
        target.mProgressBar = null;
    }
}
