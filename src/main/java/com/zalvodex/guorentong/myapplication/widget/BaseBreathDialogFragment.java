/*
 * Base class for two-button dialogs. A subclass supplies the content layout, and the positive
 * button's background pulses between two colors. initView binds the shared frame views, inflates
 * the subclass content, routes the positive, negative and close taps through a fast-click check to
 * hooks that subclasses can override, and starts a color animator that repeats without end until
 * onDestroyView cancels it. onStart makes the window transparent, centers it, and sets its width
 * to the screen width less a margin on each side. Showing and dismissing use transactions that
 * tolerate state loss, and show first removes any fragment already held under the same tag. The
 * BaseView callbacks are all left empty.
 */
package com.zalvodex.guorentong.myapplication.widget;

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
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.buildingedu.R;
import com.zalvodex.guorentong.myapplication.mine.BaseDialogFragment;

import org.jetbrains.annotations.NotNull;

import app.util.ClickUtils;
import app.util.CommonUtils;

import mvp.BaseView;

public abstract class BaseBreathDialogFragment extends BaseDialogFragment implements BaseView {
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;
    public static final int MODE_4 = 4;
    public static final int MODE_5 = 5;
    public static final int MODE_6 = 6;
    public static final int MODE_7 = 7;
    public static final int MODE_8 = 8;
    public static final int MODE_9 = 9;

    public TextView titleView;
    public FrameLayout contentContainer;
    public RelativeLayout positiveLayout, positiveAnimLayout;
    public TextView positiveView;
    public TextView negativeView;
    public ImageView closeView;

    public View contentView;
    public FragmentActivity activity;
    /**
     * Created in initView and cancelled in onDestroyView, so its update callback stops writing to
     * the button background once the view is gone.
     */
    private ValueAnimator animator;


    @Override
    public int getLayoutId() {
        return com.zalvodex.guorentong.myapplication.R.layout.fragment_dialog_base_check_in;
    }

    /**
     * Inflated with the content container as root, so the layout is attached to the container, and
     * the contentView field receives the container itself rather than the inflated child.
     */
    public abstract int getContentLayoutId();

    /**
     * Does nothing by default, so negative and positive taps have no effect unless a subclass
     * overrides these hooks; close dismisses by default.
     */
    public void onNegativeClick(View view) {
    }

    public void onPositiveClick(View view) {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        activity = getActivity();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        if (getAnimStyle() != 0) {
            dialog.getWindow().setWindowAnimations(getAnimStyle());
        }

        titleView = rootView.findViewById(R.id.tvTitle);
        contentContainer = rootView.findViewById(com.zalvodex.guorentong.myapplication.R.id.flContent);
        positiveLayout = rootView.findViewById(com.zalvodex.guorentong.myapplication.R.id.rlPositive);
        positiveAnimLayout = rootView.findViewById(com.live.genseelib.R.id.rlPositiveAnim);
        positiveView = rootView.findViewById(R.id.tvPositive);
        negativeView = rootView.findViewById(com.zalvodex.guorentong.myapplication.R.id.tvNegative);
        closeView = rootView.findViewById(R.id.ivClose);

        contentView = LayoutInflater.from(getActivity()).inflate(getContentLayoutId(), contentContainer);

        positiveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // When ClickUtils.isFastClick reports a repeated tap, the tap is still tracked but
                // the hook is skipped; the close and negative listeners follow the same pattern.
                if (ClickUtils.isFastClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                onPositiveClick(view);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                onCloseClick(view);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        negativeView.setOnClickListener(new View.OnClickListener() {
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

        // 获取颜色渐变之前的颜色 和颜色渐变之后的颜色
        int colorStart = getActivity().getResources().getColor(com.zalvodex.guorentong.myapplication.R.color.color_4d3b70ff);
        // The animator runs from colorStart to colorEnd in 2000 ms and then back in reverse, so
        // one full pulse takes 4 seconds and repeats for as long as the view exists.
        int colorEnd = getActivity().getResources().getColor(com.zalvodex.guorentong.myapplication.R.color.color_003b70ff);
        // 设置动画
        animator = ValueAnimator.ofObject(new ArgbEvaluator(), colorStart, colorEnd);
        animator.setDuration(2000);
        animator.setEvaluator(new ArgbEvaluator());
        //设置动画重复执行的次数  -1代表不断重复执行，0代表动画只执行1次，n(n>0)代表执行n+1次
        animator.setRepeatCount(ValueAnimator.INFINITE);

        //设置动画的变化模式，
        //ValueAnimator.RESTART表示重新开始执行,
        //ValueAnimator.REVERSE表示倒序执行
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The cast requires the background of positiveAnimLayout to be a GradientDrawable,
                // such as a shape drawable; any other background type throws a ClassCastException
                // on the first frame.
                int color = (int) animation.getAnimatedValue();
                // 注意这里传递的是一个Drawable对象。
                GradientDrawable drawable = (GradientDrawable) positiveAnimLayout.getBackground();
                // 设置颜色
                drawable.setColor(color);
                // 把修改后的值设置给当前控件的背景板
                positiveAnimLayout.setBackground(drawable);
            }
        });

        //开始执行动画
        animator.start();
    }

    /**
     * Subclasses can override this to react to the close icon; by default it only dismisses the
     * dialog.
     */
    public void onCloseClick(View view) {
        dismiss();
    }

    @Override
    public void dismiss() {
        // Dismissing with state loss allowed means a call made after the activity has saved its
        // state does not throw.
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, com.zalvodex.guorentong.myapplication.R.style.CustomDlg);
    }

    @Override
    public void onDestroyView() {
        // The field is cleared after cancelling, so a second call to onDestroyView passes the null
        // check and does nothing.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDestroyView();
    }

    @Override
    public int getAnimStyle() {
        return com.zalvodex.guorentong.myapplication.R.style.DialogAnimFade;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showEmptyView() {
    }

    @Override
    public void showErrorView() {
    }

    @Override
    public void showNoNetworkView() {
    }

    @Override
    public void showContentView() {
    }

    @Override
    public void showProgressDialog() {
    }

    @Override
    public void hideProgressDialog() {
    }

    @Override
    public void onRequestFinished() {
    }

    @Override
    public void showToast(@NotNull String msg) {
        
    }

    @Override
    public void onStart() {
        //去除边框
        super.onStart();
        // onStart runs after the dialog has been created, so getDialog returns it here.
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm); // 获取屏幕分辨率
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        //设置dialog的宽和高
        lp.width = CommonUtils.getScreenWidth(getActivity()) - getResources().getDimensionPixelSize(com.zalvodex.guorentong.myapplication.R.dimen.dp_48) * 2;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Uses the activity field set in initView, so call this only after the view is built; this
     * dialog is dismissed unless it is hidden, and the new dialog is then shown.
     */
    public void showDialogFragment(DialogFragment fragment, String dialogTag) {
        if (!isHidden()) {
            dismiss();
        }
        fragment.show(activity.getSupportFragmentManager(), dialogTag);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Removing any fragment under the same tag first keeps two dialogs with that tag from
        // stacking. If the add throws an IllegalStateException, the exception is printed and the
        // dialog is not shown.
        Fragment fragmentByTag = manager.findFragmentByTag(tag);
        if (fragmentByTag != null) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(fragmentByTag);
            transaction.commitAllowingStateLoss();
        }
        try {
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
