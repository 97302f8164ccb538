/*
 * Builds a themed dialog whose content is a frame holding one centred spinner, and keeps touches
 * outside the dialog from closing it.
 */
package com.zalvodex.guorentong.myapplication.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** The spinner dialog that screens show while they load. */
public class LoadingProgressBar2 extends Dialog {

    public LoadingProgressBar2(Context context, int themeResId) {
        super(context, themeResId);
        FrameLayout layout = new FrameLayout(context);
        ProgressBar progressBar = new ProgressBar(context);
        layout.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(layout);
        // The back key can still cancel it, since only closing on an outside touch is turned off
        // here.
        setCanceledOnTouchOutside(false);
    }
}
