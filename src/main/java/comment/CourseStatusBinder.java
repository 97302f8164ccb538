package comment;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.bean.StudyProgressBean;
import com.zalvodex.guorentong.myapplication.bean.User;

/**
 * The study-status header of a project item's screen (course, exam, homework, journal, live...):
 * the required and finished counts, whether the item is passed, the progress bar with its
 * percentage, and the detail shown from the header's icon.
 */
public class CourseStatusBinder {

    private static final CourseStatusBinder INSTANCE = new CourseStatusBinder();
    private View attentionView;
    private TextView achieveView;
    private AlertDialog detailDialog;

    public static CourseStatusBinder getInstance() {
        return INSTANCE;
    }

    /** The detail icon shows only to members whose project shows scores. */
    public void bindAttentionViews(Activity activity, View ivAttention, TextView tvAchieve) {
        attentionView = ivAttention;
        achieveView = tvAchieve;
        ivAttention.setVisibility(User.getInstance().getShowScoreFlag(activity) ? View.VISIBLE : View.GONE);
    }

    /** The header before the progress is loaded, or from counts the screen has. state 1 is passed. */
    public void bindStatusViews(Activity activity, String type, int required, int finished, int hours, int percentage, int state,
                                TextView tvRequire, TextView tvFinish, TextView tvAchieve, ProgressBar pbRate, TextView tvRate) {
        tvRequire.setText("考核要求：" + required);
        tvFinish.setText("已完成：" + finished);
        tvAchieve.setText(state == 1 ? "已达标" : "未达标");
        updateRate(percentage, pbRate, tvRate);
    }

    public void bindStatusViews(Activity activity, int required, int finished, int percentage,
                                TextView tvRequire, TextView tvFinish, TextView tvAchieve, ProgressBar pbRate, TextView tvRate) {
        bindStatusViews(activity, null, required, finished, 0, percentage, 2, tvRequire, tvFinish, tvAchieve, pbRate, tvRate);
    }

    /** The header from the member's loaded progress: passed once it reaches 100% (progressState is the stage's state). */
    public void updateStatusViews(Activity activity, StudyProgressBean.DataDTO.ProgressDTO progress, String type,
                                  TextView tvRequire, TextView tvFinish, TextView tvAchieve, ProgressBar pbRate, TextView tvRate) {
        if (progress == null) {
            return;
        }
        tvRequire.setText("考核要求：" + text(progress.getAssessNumTimes()));
        tvFinish.setText("已完成：" + text(progress.getUserFinishNum()));
        tvAchieve.setText(progress.getUserPercentage() >= 100 ? "已达标" : "未达标");
        updateRate(progress.getUserPercentage(), pbRate, tvRate);
    }

    public void updateRate(int percentage, ProgressBar pbRate, TextView tvRate) {
        int rate = Math.max(0, Math.min(100, percentage));
        pbRate.setMax(100);
        pbRate.setProgress(rate);
        tvRate.setText(rate + "%");
    }

    /** The member's progress in this item, from the header's icon. */
    public void showAttention(Activity activity, StudyProgressBean.DataDTO.ProgressDTO progress, String type) {
        if (progress == null || activity.isFinishing()) {
            return;
        }
        String message = "学习进度：" + progress.getUserPercentage() + "%\n"
                + "已完成：" + text(progress.getUserFinishNum()) + "\n"
                + "学时：" + text(progress.getUserHour()) + "\n"
                + (progress.getUserPercentage() >= 100 ? "已达标" : "未达标");
        show(activity, text(progress.getTitle()), message);
    }

    /** How an item is assessed: its hours, the progress needed and the credit rule. */
    public void showAssessmentTips(Activity activity, String hourConfig, Integer percentage, Integer checkAssessment,
                                   Integer creditRule, Integer cumulativeHour) {
        String message = "学时：" + text(hourConfig) + "\n"
                + "进度达到" + (percentage == null ? 0 : percentage) + "%视为完成\n"
                + (checkAssessment != null && checkAssessment == 1 ? "需要考核" : "无需考核") + "\n"
                + (creditRule != null && creditRule == 1 ? "累计学时：" + (cumulativeHour == null ? 0 : cumulativeHour) : "");
        show(activity, "考核说明", message.trim());
    }

    private void show(Activity activity, String title, String message) {
        release();
        detailDialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /** Lets go of the screen's views and dialog when the screen goes. */
    public void release() {
        if (detailDialog != null && detailDialog.isShowing()) {
            detailDialog.dismiss();
        }
        detailDialog = null;
        attentionView = null;
        achieveView = null;
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
