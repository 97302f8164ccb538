/*
 * Lets a host store, retrieve and dismiss the clock-in dialog fragment it currently holds.
 */
package app.clockin;

import com.zalvodex.guorentong.myapplication.project.clockin.BaseClockInDialogFragment;

/**
 * 弹窗持有接口
 */
public interface DialogHost {

    void setDialogFragment(BaseClockInDialogFragment dialogFragment);

    BaseClockInDialogFragment getDialogFragment();

    void dismissDialog();

}
