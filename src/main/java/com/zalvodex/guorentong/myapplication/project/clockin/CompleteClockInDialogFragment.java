/*
 * Shows the clock-in success dialog, which has only a positive button, and resumes study in the
 * host activity when that button is tapped. initView stops the shared CountdownUtil countdown.
 * onPositiveClick handles two kinds of host. For a PausableActivity it resumes the video player.
 * For an ICourseActivity it restarts the meter and the study monitor. Each branch that resumes
 * posts an EventMessage with code 45 on the default EventBus.
 */
package com.zalvodex.guorentong.myapplication.project.clockin;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import player.PausableActivity;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.project.ICourseActivity;
import com.zalvodex.guorentong.myapplication.util.countdown.CountdownUtil;

import org.greenrobot.eventbus.EventBus;

import app.util.LogUtils2;
import app.util.LoginDialogHelper;
import app.util.MeterHelper;

/**
 * 打卡完成提示界面
 */
public class CompleteClockInDialogFragment extends BaseClockInDialogFragment {
    public static final String TAG = "CompleteClockInDialogFragment";

    /**
     * 创建CompleteClockInDialogFragment实例
     *
     * @return CompleteClockInDialogFragment实例
     */
    public static CompleteClockInDialogFragment newInstance() {
        CompleteClockInDialogFragment fragment = new CompleteClockInDialogFragment();
        Bundle             args     = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        //初始化视图
        ImageView completeIcon = contentView.findViewById(R.id.ivComplete);
        TextView  completeText = contentView.findViewById(R.id.tvCompleteKey);

        negativeText.setVisibility(View.GONE);
        positiveText.setVisibility(View.VISIBLE);

        positiveText.setText("继续学习");

        // Runs as soon as the view is built, so the singleton countdown stops before the user taps
        // anything.
        CountdownUtil.INSTANCE.stop();
    }

    @Override
    public void onNegativeClick(View v) {
        super.onNegativeClick(v);
    }

    @Override
    public void onPositiveClick(View v) {
        super.onPositiveClick(v);

        // The dialog is dismissed before the resume checks. Playback resumes only when the player
        // state is 6 and the login prompt (LoginDialogHelper.dialog) is not showing, so that prompt keeps
        // the video paused.
        dismiss();

        LogUtils2.e(TAG, "clickPositive----------");
        // PausableActivity is tested first. A host that is both types only takes this branch, so
        // its meter and study monitor are not restarted here.
        if (hostActivity instanceof PausableActivity) {
            LogUtils2.e(TAG, "clickPositive---IPlayer-------");
            //播放器处于暂停状态时继续播放
            if (((PausableActivity) hostActivity).getVideoView().state == 6) {
                //判断弹框是否全部消失后再继续播放
                Dialog dialog = LoginDialogHelper.dialog;
                if (null == dialog || !dialog.isShowing()) {
                    ((PausableActivity) hostActivity).getVideoView().playOnResume();

                    // The event is posted only when playback actually resumes. If the state is not
                    // 6, or the login prompt is up, nothing is posted.
                    postEvent(0);
                }
            }
        } else if (hostActivity instanceof ICourseActivity) {
            ((ICourseActivity) hostActivity).getChronometer().resumeMeter();
            //启动计时
            ((ICourseActivity) hostActivity).studyMonitor.start();

            postEvent(0);
        }
    }

    /**
     * Wraps battleLeft in an EventMessage with code 45 and posts it on the default EventBus. Both
     * callers pass 0.
     */
    private void postEvent(int battleLeft) {
        EventMessage<Integer> windowEvent = new EventMessage<>(45, battleLeft);
        EventBus.getDefault().post(windowEvent);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.framelayout_clock_in_complete;
    }
}
