/*
 * Lets a host store, retrieve and dismiss the clock-in dialog fragment it currently holds.
 */
package app.clockin;

import com.zalvodex.guorentong.myapplication.project.clockin.BaseClockInDialogFragment;

/**
 * 弹窗持有接口
 */
public interface DialogHost {

    void setClockInDialog(BaseClockInDialogFragment dialogFragment);

    BaseClockInDialogFragment getClockInDialog();

    /**
     * Stops what the host plays before a clock-in dialog shows. A video host's player is paused by
     * ClockInUtils itself, so by default there is nothing more to stop.
     */
    default void pauseVideoIfPlaying() {
    }

    default void dismissDialog() {
        BaseClockInDialogFragment dialogFragment = getClockInDialog();
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }

}
