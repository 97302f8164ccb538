/*
 * A full-width, frameless notice dialog with one button, telling the user that the course's study
 * record updates on the next day. The views come from @BindView fields. onActivityCreated sizes
 * the window to the screen width, hides the tip view, fills the content text and wires the button,
 * whose click closes the dialog.
 */
package com.zalvodex.guorentong.myapplication.util.live;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.BaseDialogFragment;

public class LiveTipsDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    public static final String TAG = LiveTipsDialogFragment.class.getSimpleName();

    // Content View Elements


    @BindView(R.id.btn_left)
    public Button btnLeft;

    @BindView(R.id.tv_tip)
    public TextView titleTextView;

    @BindView(cn.jzvd.R.id.tv_title)
    public TextView contentTextView;

    public static LiveTipsDialogFragment newInstance(Bundle args) {
        return new LiveTipsDialogFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // Only the width is changed; the height keeps the window's current value.
        params.width = displayMetrics.widthPixels;
        dialog.getWindow().setAttributes(params);
        btnLeft.setOnClickListener(this);
        titleTextView.setVisibility(View.GONE);
        contentTextView.setText("该课程学习记录将在第二天更新!");
        contentTextView.setGravity(Gravity.CENTER_HORIZONTAL);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Dismisses first, then reports the click to the analytics helper.
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_circle_out_of_date_live;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.CustomDlg);
        getArguments();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }
}
