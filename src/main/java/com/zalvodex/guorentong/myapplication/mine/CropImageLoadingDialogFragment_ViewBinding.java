/*
 * Fills the crop dialog's bound message text by looking up its id under the dialog's root view,
 * and clears it again on unbind.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class CropImageLoadingDialogFragment_ViewBinding implements Unbinder {
    private CropImageLoadingDialogFragment target;

    @UiThread
    public CropImageLoadingDialogFragment_ViewBinding(CropImageLoadingDialogFragment target, View source) {
        this.target = target;
        target.mStringValue = Utils.findRequiredViewAsType(source, R.id.stringValue,
                "field 'mStringValue'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CropImageLoadingDialogFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mStringValue = null;
    }
}
