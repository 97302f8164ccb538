/*
 * A full-width dialog that tells the user a course's study record appears the next day and offers
 * one button. onCreate reads the aiCourseURL and Events arguments. onActivityCreated sizes the
 * window, fills the text and wires the button. A click opens the URL in Html5CurrencyActivity, or
 * shows a toast when there is no URL, and then closes the dialog.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.BaseDialogFragment;

import app.util.CommonUtils;

public class CourseRecordFragment extends BaseDialogFragment implements View.OnClickListener {

    public static final String TAG = CourseRecordFragment.class.getSimpleName();

    @BindView(cn.jzvd.R.id.tv_title)
    public TextView contentTextView;

    @BindView(R.id.btn_left)
    public Button btnLeft;

    @BindView(R.id.tv_tip)
    public TextView titleTextView;

    /**
     * Null when the arguments lack aiCourseURL, which sends a click to the toast path.
     */
    public String aiCourseUrl;
    /**
     * Defaults to 0 when the arguments carry no Events value.
     */
    public int events;

    private void openRecordPage() {
        if (aiCourseUrl != null) {
            Intent intent = new Intent(getActivity(), Html5CurrencyActivity.class);
            intent.putExtra("Events", events);
            intent.putExtra("LiveURL", aiCourseUrl);
            getActivity().startActivity(intent);
        } else {
            CommonUtils.showToast(getActivity(),"当前没有最近学习");
        }

        // Runs on both branches, so the dialog always closes after a click.
        dismiss();
    }

    public static CourseRecordFragment newInstance(Bundle bundle) {
        CourseRecordFragment fragment = new CourseRecordFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        // 设置dialog宽度
        DisplayMetrics dm = new DisplayMetrics();
        // Stretches the dialog window to the full screen width in pixels, read from the default
        // display.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = dm.widthPixels;
        dialog.getWindow().setAttributes(lp);

        btnLeft.setOnClickListener(this);

        titleTextView.setVisibility(View.GONE);
        contentTextView.setText("该课程学习记录将在第二天更新!");
        contentTextView.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    // 点击按钮事件
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        openRecordPage();
        // Reports the click to the analytics helper after the page has been opened and the dialog
        // dismissed.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are read here, before onActivityCreated wires the button, so the click handler
        // always sees them.
        setStyle(STYLE_NO_FRAME, R.style.CustomDlg);

        if (getArguments()!= null) {
            aiCourseUrl = getArguments().getString("aiCourseURL");
            events = getArguments().getInt("Events");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_circle_out_of_date;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }
}
