/*
 * Shows a roll-call prompt during a live session with a per-second countdown and reports the
 * user's answer through the Player's rollCallAck. The remaining seconds come from the fragment
 * arguments set in newInstance, while the Player is passed to the constructor. initView starts a
 * one-second SessionCleaner tick that lowers checkInTime. When the count reaches zero, the tick
 * sends a negative acknowledgement and replaces this dialog with an expiry notice. The positive
 * button sends a positive acknowledgement. Closing the dialog or destroying its view cancels the
 * tick.
 */
package com.zalvodex.guorentong.myapplication.util.live;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.gensee.player.Player;
import com.gensee.taskret.OnTaskRet;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.BaseBreathDialogFragment;
import com.live.genseelib.glivesdk.util.TimeView;

import app.util.CommonUtils;
import app.util.LogUtils2;
import app.util.SessionCleaner;

@SuppressLint("ValidFragment")
public class CheckInDialog extends BaseBreathDialogFragment {

    public static final String TAG = "CheckInDialog";
    /**
     * Set only through the constructor; every acknowledgement sent by submitCheckIn goes through
     * it.
     */
    public final Player player;
    /**
     * Seconds left; read from the arguments in initView, then lowered by one on each tick.
     */
    public int checkInTime;
    public TimeView tipsView;
    public CustomBVideoDialog.VideoDialogBuilder dialogBuilder;

    @SuppressLint("ValidFragment")
    public CheckInDialog(Player player) {
        this.player = player;
    }

    public static CheckInDialog newInstance(int checkInTime, Player player) {
        CheckInDialog fragment = new CheckInDialog(player);
        Bundle args = new Bundle();
        args.putInt("checkInTime", checkInTime);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // A missing key yields 0, so the first tick makes it -1 and ends the countdown at
            // once.
            checkInTime = args.getInt("checkInTime", 0);
        }
        titleView.setText("开始点名");
        closeView.setVisibility(View.VISIBLE);
        tipsView = rootView.findViewById(R.id.tvCheckInTips);
        tipsView.setTime("请在%s完成点名签到", checkInTime);
        positiveView.setText("签到");
        negativeView.setVisibility(View.GONE);
        // Ticks every 1000 ms. Starting from 30, the text shows 29, 28 and so on, and at 0 the
        // timer is cancelled and the expiry path runs.
        SessionCleaner.interval(1000L, new SessionCleaner.TickListener() {
            @Override
            public void onTick(long number) {
                checkInTime--;
                tipsView.setTime("请在%s完成点名签到", checkInTime);
                LogUtils2.e(TAG, "checkInTime:" + checkInTime + "----number:" + number);
                if (checkInTime <= 0) {
                    SessionCleaner.cancel();
                    submitCheckIn(false);
                    showExpiredDialog();
                }
            }
        });
    }

    /**
     * Cancels the tick first so the countdown cannot run out while the request is pending. The
     * result is handed to the UI thread and dropped when getActivity returns null, as happens once
     * the fragment is detached.
     */
    private void submitCheckIn(Boolean checkIn) {
        SessionCleaner.cancel();
        player.rollCallAck(checkIn, new OnTaskRet() {
            @Override
            public void onTaskRet(final boolean success, int code, String message) {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If success is false, the message is "operation failed" whatever checkIn is.
                        // Only a successful positive check-in closes the dialog.
                        String tips = success ? (checkIn ? "签到成功" : "签到失败") : "操作失败";
                        CommonUtils.showToast(activity, tips);
                        if (success && checkIn) {
                            dismiss();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onCloseClick(View view) {
        SessionCleaner.cancel();
        super.onCloseClick(view);
    }

    @Override
    public void onDestroyView() {
        // Stops ticks that would otherwise keep updating tipsView after the view is gone.
        SessionCleaner.cancel();
        super.onDestroyView();
    }

    @Override
    public void onPositiveClick(View view) {
        // The base handler runs first, then a positive acknowledgement is sent; the dialog stays
        // open unless that acknowledgement succeeds.
        super.onPositiveClick(view);
        submitCheckIn(true);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.framelayout_check_in_general;
    }

    /**
     * Dismisses the current dialog and reuses the inherited dialog field for a one-button notice
     * that the roll call has ended; touching outside does not close the notice.
     */
    private void showExpiredDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.VideoDialogBuilder(getContext());
        dialogBuilder.setTitle("提示");
        dialogBuilder.setMessage("点名已经结束了，请关注下次点名");
        dialogBuilder.setPositiveButton(getContext().getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        dialog = dialogBuilder.create(1);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
