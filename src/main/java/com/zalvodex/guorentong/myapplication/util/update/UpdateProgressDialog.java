/*
 * Shows download progress in a dialog that cannot be dismissed by an outside tap or the back key,
 * with a progress bar and a percent label. initView looks up both views, and updateProgress then
 * writes each new value into them.
 */
package com.zalvodex.guorentong.myapplication.util.update;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.BaseDialogFragment;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;

public class UpdateProgressDialog extends BaseDialogFragment {
    public static final String TAG = "UpdateProgressDialog";

    public TextView titleView;
    public CustomProgressBar progressBar;

    public static UpdateProgressDialog newInstance() {
        return new UpdateProgressDialog();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_update_version_progress;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        if (getAnimStyle() != 0) {
            dialog.getWindow().setWindowAnimations(getAnimStyle());
        }

        titleView = rootView.findViewById(R.id.tvLoading);
        progressBar = rootView.findViewById(R.id.pb_rate);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CustomDlg);
    }

    @Override
    public int getAnimStyle() {
        return R.style.DialogAnimFade;
    }

    /**
     * Views not yet bound are skipped, so a call made before initView is silently dropped; a value
     * of 42 sets the bar to 42 and the label to "42%", with no clamping.
     */
    public void updateProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
        if (titleView != null) {
            titleView.setText(progress + "%");
        }
    }
}
