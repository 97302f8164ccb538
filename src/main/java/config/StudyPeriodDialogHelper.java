package config;

import android.app.Activity;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;

/**
 * Tells the user that the device clock is off the server's, so study time may not be counted;
 * continuing hands on to the listener.
 */
public class StudyPeriodDialogHelper {
    public interface OnContinueListener {
        void onContinue();
    }

    public static CustomBVideoDialog showStudyPeriodDialog(Activity activity, final OnContinueListener listener) {
        CustomBVideoDialog.VideoDialogBuilder builder = new CustomBVideoDialog.VideoDialogBuilder(activity);
        builder.setMessage(activity.getString(R.string.study_period_tip));
        builder.setPositiveButton(activity.getString(R.string.continue_study), (dialog, which) -> {
            dialog.dismiss();
            listener.onContinue();
        });
        CustomBVideoDialog dialog = builder.create(1);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }
}
