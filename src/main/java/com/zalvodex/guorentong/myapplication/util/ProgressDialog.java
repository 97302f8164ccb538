/*
 * A dialog fragment that cannot be cancelled and shows progress as a bar, a percentage label and
 * an optional tip line. initView binds the three views from the layout that getLayoutId returns.
 * Callers then push values through setProgressValue and setTipText, which do nothing until that
 * binding has happened.
 */
package com.zalvodex.guorentong.myapplication.util;

import android.os.Bundle;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.BaseDialogFragment;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;

public class ProgressDialog extends BaseDialogFragment {
    public static final String TAG = "UpdateProgressDialog";

    public CustomProgressBar progressBar;
    public TextView loadingText;
    public TextView tipText;

    public static ProgressDialog create() {
        return new ProgressDialog();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // With both flags off, neither an outside touch nor the back key closes the dialog, so the
        // caller must dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        if (getAnimStyle() != 0) {
            dialog.getWindow().setWindowAnimations(getAnimStyle());
        }
        loadingText = rootView.findViewById(R.id.tvLoading);
        tipText = rootView.findViewById(R.id.tvLoadingTip);
        progressBar = rootView.findViewById(R.id.pb_rate);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.CustomDlg);
    }

    /**
     * Updates the bar and the label together; for a value of 42 the label reads "42%". No clamping
     * is done here, so out-of-range values reach the views unchanged.
     */
    public void setProgressValue(int value) {
        if (progressBar != null)
            progressBar.setProgress(value);
        if (loadingText != null)
            loadingText.setText(value + "%");
    }

    public void setTipText(String tip) {
        if (tipText != null)
            tipText.setText(tip);
    }

    @Override
    public int getAnimStyle() {
        return R.style.DialogAnimFade;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_progress;
    }
}
