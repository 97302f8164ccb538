/*
 * Gives clock-in dialogs a shared shell. It inflates a common frame and places a content layout
 * chosen by the subclass inside it. It routes the positive and negative buttons to overridable
 * hooks and makes the positive button background pulse with a looping color animation. While its
 * view exists it listens on the EventBus: type 12 events carry remaining seconds that refresh the
 * countdown text and call onCountdownTick, and a type 13 event triggers onExpired, dismisses the
 * dialog and swaps in an out-of-date dialog. The host activity, cast to DialogHost, records the
 * current clock-in dialog, and dismiss and showReplacing keep that record up to date.
 */
package com.zalvodex.guorentong.myapplication.project.clockin;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.buildingedu.R;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.mine.BaseDialogFragment;
import com.live.genseelib.glivesdk.util.TimeView;

import app.clockin.DialogHost;
import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import app.util.ClickUtils;
import app.util.CommonUtils;
import app.util.LogUtils2;

import mvp.BaseView;

public abstract class BaseClockInDialogFragment extends BaseDialogFragment implements BaseView {

    public TextView titleView;
    public FrameLayout contentFrame;
    public RelativeLayout positiveLayout,positiveAnimLayout;
    public TextView positiveText;
    public TextView negativeText;
    public View contentView;

    public FragmentActivity hostActivity;
    public int status;
    public String hintText = "请录制15-60秒学习影像，用于监管学习情况。";
    public boolean spotCheck;//true-抽查
    /**
     * Stays null until showCountdown assigns it, and onEvent only rewrites its text once it is
     * set.
     */
    public TimeView timeView;//打卡剩余倒计时
    /**
     * Holds the seconds value from the most recent type 12 event.
     */
    public int countdown;//记录倒计时
    public int lastCount=0;
    private ValueAnimator positiveAnim;



    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;
    public static final int TYPE_9 = 9;
    /**
     * The layout returned here is inflated by initView into contentFrame, below the shared title
     * and above the buttons.
     */
    public abstract int getContentLayoutId();
    /**
     * showCountdown and every type 12 event reset this to false, and a type 13 event sets it to
     * true just before the dialog is replaced.
     */
    public boolean outDated = false;
    public int clockInId;

    @Override
    public int getAnimStyle() {
        return com.zalvodex.guorentong.myapplication.R.style.DialogAnimFade;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        hostActivity = getActivity();
        // Registered here and unregistered in onDestroyView, so each created view gets exactly one
        // matching registration.
        EventBus.getDefault().register(this);
        dialog.setCanceledOnTouchOutside(false);
        // Neither the back key nor an outside touch can close the dialog, so only the buttons or
        // expiry end it.
        dialog.setCancelable(false);
        if (getAnimStyle() != 0) {
            dialog.getWindow().setWindowAnimations(getAnimStyle());
        }

        titleView = rootView.findViewById(R.id.tvTitle);
        contentFrame = rootView.findViewById(com.zalvodex.guorentong.myapplication.R.id.flContent);
        positiveLayout = rootView.findViewById(com.zalvodex.guorentong.myapplication.R.id.rlPositive);
        positiveAnimLayout = rootView.findViewById(com.live.genseelib.R.id.rlPositiveAnim);
        positiveText = rootView.findViewById(R.id.tvPositive);
        negativeText = rootView.findViewById(com.zalvodex.guorentong.myapplication.R.id.tvNegative);

        // Because contentFrame is passed as the root, the layout is attached to it and the
        // returned view is contentFrame itself, not the inflated child.
        contentView = LayoutInflater.from(getActivity()).inflate(getContentLayoutId(), contentFrame);

        positiveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                //防止重复点击
                if (ClickUtils.isFastClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                onPositiveClick(view);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        negativeText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                onNegativeClick(view);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });


        //属性动画改变背景的颜色
        ValueAnimator anim = ValueAnimator.ofObject(new ArgbEvaluator(), getActivity().getResources().getColor(com.zalvodex.guorentong.myapplication.R.color.color_4d3b70ff),
                getActivity().getResources().getColor(com.zalvodex.guorentong.myapplication.R.color.color_003b70ff));
        // Each pass lasts 2 seconds and REVERSE mode plays every other pass backwards, so one full
        // fade out and back in takes 4 seconds and repeats until it is cancelled.
        anim.setDuration(2 * 1000);
        anim.setEvaluator(new ArgbEvaluator());
        anim.setRepeatCount(ValueAnimator.INFINITE);//无限循环
        anim.setRepeatMode(ValueAnimator.REVERSE);//倒序播放
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //获取当前动画的颜色值
                int currentValue = (Integer) animation.getAnimatedValue();
                // The background in the layout must be a GradientDrawable, otherwise this cast
                // throws on the first frame.
                GradientDrawable back = (GradientDrawable) positiveAnimLayout.getBackground();
                back.setColor(currentValue);
                positiveAnimLayout.setBackground(back);
            }
        });
        // A reference is kept so onDestroyView can cancel the infinite loop, which would otherwise
        // keep updating a view that no longer exists.
        positiveAnim = anim;
        anim.start();

    }

    @Override
    public void dismiss() {
        // Clearing the host's record first means a later showReplacing will not try to dismiss
        // this dialog a second time.
        if (hostActivity != null) {
            ((DialogHost) hostActivity).setClockInDialog(null);
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtils2.e("fragmentsSize","fragments-2----");
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, com.zalvodex.guorentong.myapplication.R.style.CustomDlg);
        LogUtils2.e("fragmentsSize","fragments-5----");
    }

    @Override
    public void onDestroyView() {
        if (positiveAnim != null) {
            positiveAnim.cancel();
            positiveAnim = null;
        }
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage msg) {
        // Type 12 data is the remaining seconds as an int. The hook runs before the countdown
        // field is updated, so inside onCountdownTick the field still holds the previous value and
        // the argument holds the new one.
        if (msg.getEventType() == 12) {//打卡超时倒计时
            LogUtils2.e("onEvent","countdown----"+(int) msg.getData());
            if (timeView != null) {
                if (spotCheck) {
                    timeView.setTime("请在%s完成抽查打卡", (int) msg.getData());
                } else {
                    timeView.setTime("请在%s完成课程打卡", (int) msg.getData());
                }
            }

            onCountdownTick((int) msg.getData());
            countdown = (int) msg.getData();
            outDated = false;
        } else if (msg.getEventType() == 13) {//打卡超时结束
            // The order matters here: dismiss clears the host record, so showReplacing then finds
            // no current dialog and simply registers and shows the out-of-date dialog for the same
            // clockInId.
            onExpired();
            outDated = true;
            dismiss();

            showReplacing(OutDateClockInDialogFragment.newInstance(clockInId), OutDateClockInDialogFragment.class.getSimpleName());
        }

    }

    /**
     * Empty by default, and subclasses override it to react to each tick or to expiry.
     */
    public void onCountdownTick(int countdown) {

    }

    public void onExpired() {

    }

    public void onPositiveClick(View v) {
    }

    public void onNegativeClick(View v) {
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // The transparent window background leaves only the layout's own drawable visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // The width is the screen width minus 48dp on each side. For example, a 1080px screen at
        // density 3 loses 2×144px and gives a 792px wide dialog.
        layoutParams.width = CommonUtils.getScreenWidth(getActivity()) - getResources().getDimensionPixelSize(com.zalvodex.guorentong.myapplication.R.dimen.dp_48) * 2;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Removing any fragment that already uses this tag means one tag never holds two dialogs
        // at once.
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment != null) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.remove(fragment);
            ft.commitAllowingStateLoss();
        }
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    //显示剩余打卡倒计时
    public void showCountdown(TimeView tvCountdown, int countdown, boolean spotCheck) {
        // Keeps the view so later type 12 events can refresh it. The spotCheck argument picks the
        // wording only for this call, while events use the spotCheck field.
        outDated = false;
        timeView = tvCountdown;
        // A positive count shows a timed prompt that TimeView fills from the seconds. Zero or a
        // negative count shows a plain prompt with no time.
        if (countdown > 0) {
            if (spotCheck) {
                tvCountdown.setTime("请在%s完成抽查打卡", countdown);
            } else {
                tvCountdown.setTime("请在%s完成课程打卡", countdown);
            }
        } else {
            if (spotCheck) {
                tvCountdown.setText("请完成抽查打卡");
            } else {
                tvCountdown.setText("请完成课程打卡");
            }
        }


    }

    public void showReplacing(BaseClockInDialogFragment dialogFragment, String tag) {
        // Any visible dialog the host currently tracks is closed before the new one becomes the
        // tracked dialog and is shown under the tag.
        BaseClockInDialogFragment fragment = ((DialogHost) hostActivity).getClockInDialog();
        if (fragment != null && !fragment.isHidden()) {
            fragment.dismiss();
        }
        ((DialogHost) hostActivity).setClockInDialog(dialogFragment);
        dialogFragment.show(hostActivity.getSupportFragmentManager(), tag);
    }

    @Override
    public int getLayoutId() {
        return com.zalvodex.guorentong.myapplication.R.layout.fragment_dialog_base_clock_in;
    }

    @Override
    public void onLoadSuccess() {

    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showToast(@NotNull String s) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onNetworkError() {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onComplete() {

    }
}
