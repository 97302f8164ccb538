/*
 * Shows the out-of-date clock-in prompt with a single button whose text and action depend on
 * clockInId. A value of 1 means clock in again, and any other value means continue studying.
 * onPositiveClick dismisses the dialog and then checks the host type in a fixed order:
 * ProjectCourseStudyActivity, ProjectCourseStudyTJZJActivity, any other PausableActivity, then
 * ICourseActivity. Only the first match acts. Resuming playback also requires player state 6 and
 * no showing login prompt (LoginDialogHelper.dialog).
 */
package com.zalvodex.guorentong.myapplication.project.clockin;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import player.PausableActivity;

import cn.jzvd.custom.AGVideo;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.project.ICourseActivity;
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.ProjectCourseStudyActivity;
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.TimingViewModel;
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.tjzj.ProjectCourseStudyTJZJActivity;
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.tjzj.TimingTjzjViewModel;

import app.util.CourseTypeKeys;
import app.util.LoginDialogHelper;
import app.util.MeterHelper;

/**
 * 超时打卡提示界面
 */
public class OutDateClockInDialogFragment extends BaseClockInDialogFragment {

    public static final String TAG = "OutDateClockInDialogFragment";

    /**
     * 创建OutDateClockInDialogFragment实例
     *
     * @param clockInId 打卡标识值，为1时需要重新打卡
     * @return OutDateClockInDialogFragment实例
     */
    public static OutDateClockInDialogFragment newInstance(int clockInId) {
        OutDateClockInDialogFragment fragment = new OutDateClockInDialogFragment();
        Bundle                       args     = new Bundle();
        args.putInt(CourseTypeKeys.KEY_CLOCK_IN_ID, clockInId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        //初始化数据
        Bundle arguments = getArguments();
        if (arguments != null) {
            clockInId = arguments.getInt(CourseTypeKeys.KEY_CLOCK_IN_ID, 0);
        }
        //初始化视图
        ImageView errorIcon = contentView.findViewById(R.id.ivError);
        TextView  errorText = contentView.findViewById(R.id.tvError);

        negativeText.setVisibility(View.GONE);
        positiveText.setVisibility(View.VISIBLE);



        // Button text only, and the same clockInId check decides the action in onPositiveClick.
        if (clockInId == 1) {
            positiveText.setText("重新打卡");

        } else {
            positiveText.setText("继续学习");

        }
    }

    @Override
    public void onPositiveClick(View v) {
        super.onPositiveClick(v);

        //关闭该弹框
        dismiss();

        //这种状态需要由 hostActivity 决定后续动作
        if (hostActivity instanceof ProjectCourseStudyActivity) {
            if (clockInId == 1) {//需要重新打卡
                ((ProjectCourseStudyActivity) hostActivity).performClockIn();
            } else {//继续学习
                AGVideo jzvd = ((PausableActivity) hostActivity).getVideoView();
                if (jzvd.state == 6) {//开始播放
                    //判断弹框是否全部消失后再继续播放
                    Dialog dialog = LoginDialogHelper.dialog;
                    if (null == dialog || !dialog.isShowing()) {
                        ((ProjectCourseStudyActivity) hostActivity).showTimingTimeFor(TimingViewModel.Companion.getStudyBeginEvent());

                        jzvd.playOnResume();
                    }
                }
            }
        } else if (hostActivity instanceof ProjectCourseStudyTJZJActivity) {
            if (clockInId == 1) {//需要重新打卡
                ((ProjectCourseStudyTJZJActivity) hostActivity).dispatchClockIn();
            } else {//继续学习
                AGVideo jzvd = ((PausableActivity) hostActivity).getVideoView();
                if (jzvd.state == 6) {//开始播放
                    //判断弹框是否全部消失后再继续播放
                    Dialog dialog = LoginDialogHelper.dialog;
                    if (null == dialog || !dialog.isShowing()) {
                        ((ProjectCourseStudyTJZJActivity) hostActivity).requestTiming(TimingTjzjViewModel.Companion.getSTUDY_BEGIN());

                        jzvd.playOnResume();
                    }
                }
            }
        } else if (hostActivity instanceof PausableActivity) {
            AGVideo jzvd = ((PausableActivity) hostActivity).getVideoView();
            if (jzvd.state == 6) {//开始播放
                //判断弹框是否全部消失后再继续播放
                Dialog dialog = LoginDialogHelper.dialog;
                if (null == dialog || !dialog.isShowing()) {
                    jzvd.playOnResume();
                }
            }
        } else if (hostActivity instanceof ICourseActivity) {
            if (clockInId == 1) {//需要重新打卡
                ((ICourseActivity) hostActivity).performClockIn();
            } else {
                //继续播放
                ((ICourseActivity) hostActivity).getChronometer().resumeMeter();
                //启动计时
                ((ICourseActivity) hostActivity).studyMonitor.start();
            }
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.framelayout_clock_in_out_date;
    }
}
