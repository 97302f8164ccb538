package config;

import android.app.Activity;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;

/**
 * Tells the user that today's study time has reached the project's limit (timeLimitType 1 counts
 * the limit in hours, any other in minutes) and that more study is not counted; continuing hands
 * on to the listener.
 */
public class TimeLimitDialogHelper {
    public interface OnContinueListener {
        void onContinue();
    }

    public static CustomBVideoDialog showTimeLimitDialog(Activity activity, int timeLimit, int timeLimitType, final OnContinueListener listener) {
        String unit = activity.getString(timeLimitType == 1 ? R.string.unit_hours : R.string.unit_minutes);
        CustomBVideoDialog.VideoDialogBuilder builder = new CustomBVideoDialog.VideoDialogBuilder(activity);
        builder.setMessage(activity.getString(R.string.study_time_limit_tip, timeLimit, unit));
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
