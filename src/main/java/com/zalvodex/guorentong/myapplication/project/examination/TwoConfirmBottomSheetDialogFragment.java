/*
 * Presents the same end-of-exam confirmation as a bottom sheet, but instead of sending requests it
 * reports the user's choice to a ConfirmListener set by the host. newInstance stores examFlag in
 * the arguments, onCreateDialog applies the sheet style, and onCreateView inflates and binds the
 * views. onActivityCreated then styles the window, reads examFlag and calls initView, which relies
 * on that binding having already run. The withdraw button closes the sheet and then calls onSubmit
 * or onConfirm according to the flag, the go-on button only closes, and onDestroyView releases the
 * bindings.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BaseFullBottomSheetFragment;

import callback.ConfirmListener;

import app.util.CommonUtils;

public class TwoConfirmBottomSheetDialogFragment extends BaseFullBottomSheetFragment implements View.OnClickListener {
    @BindView(R.id.tv_famous_remark)
    public TextView tvFamousRemark;
    @BindView(R.id.rl_famous_remark)
    public RelativeLayout rlFamousRemark;
    @BindView(R.id.tv_go_on)
    public TextView tvGoOn;
    @BindView(R.id.tv_withdraw)
    public TextView tvWithdraw;
    @BindView(com.zalvodex.guorentong.buildingedu.R.id.tv_tips)
    public TextView tvTips;
    @BindView(R.id.ll_bottom_tips)
    public LinearLayout llBottomTips;
    public View rootView;
    public Unbinder unbinder;
    /**
     * Optional; when it is null the withdraw button and the tips text do nothing, not even dismiss
     * the sheet.
     */
    public ConfirmListener listener;
    public int examFlag;
    public int extraFlag;
    public int extraState;

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Only examFlag travels through the arguments Bundle, so it survives fragment re-creation,
     * while the listener field does not and must be set again by the host.
     */
    public static TwoConfirmBottomSheetDialogFragment newInstance(int flag) {
        Bundle args = new Bundle();
        TwoConfirmBottomSheetDialogFragment instance = new TwoConfirmBottomSheetDialogFragment();
        args.putInt("examFlag", flag);
        instance.setArguments(args);
        instance.setInitialState(3);
        instance.setHeightMode(1);
        return instance;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //动画
        getDialog().getWindow().getAttributes().windowAnimations = R.style.BottomSheetNoExitAnimDialogAnim;
        WindowManager.LayoutParams windowParams = getDialog().getWindow().getAttributes();
        windowParams.dimAmount = 0.3f;
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        getDialog().getWindow().setAttributes(windowParams);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The default of 9 matches the activity's default and gives a plain Submit button.
            examFlag = bundle.getInt("examFlag", 9);
        }

        initView();
    }

    private void initView() {
        tvGoOn.setOnClickListener(this);
        tvWithdraw.setOnClickListener(this);

        // Unlike the activity, 10 here shows save-and-continue rather than Submit, and flags 21
        // and 28 are also handled, with 28 relabelling both buttons for revoking homework; 11
        // disables the withdraw button and shows only the tips, while 12 shows both.
        switch (examFlag) {
            case 9:
                tvWithdraw.setVisibility(View.VISIBLE);
                tvWithdraw.setEnabled(true);
                tvWithdraw.setText(R.string.exam_submit);
                tvTips.setVisibility(View.GONE);
                break;
            case 10:
                tvWithdraw.setVisibility(View.VISIBLE);
                tvWithdraw.setEnabled(true);
                tvWithdraw.setText(R.string.save_next_go_on);
                tvTips.setVisibility(View.GONE);
                break;
            case 13:
            case 14:
                tvWithdraw.setVisibility(View.VISIBLE);
                tvWithdraw.setEnabled(true);
                tvWithdraw.setText(R.string.save_next_go_on);
                tvGoOn.setVisibility(View.VISIBLE);
                tvTips.setVisibility(View.GONE);
                break;
            case 21:
                tvWithdraw.setVisibility(View.VISIBLE);
                tvWithdraw.setEnabled(true);
                tvWithdraw.setText(R.string.save_next_go_on);
                tvGoOn.setVisibility(View.VISIBLE);
                tvTips.setVisibility(View.GONE);
                break;
            case 28:
                tvWithdraw.setVisibility(View.VISIBLE);
                tvWithdraw.setEnabled(true);
                tvWithdraw.setText(R.string.revocation_homework);
                tvGoOn.setVisibility(View.VISIBLE);
                tvGoOn.setText(R.string.give_on_revocation_homework);
                tvTips.setVisibility(View.GONE);
                break;
            case 11:
                tvWithdraw.setVisibility(View.INVISIBLE);
                tvWithdraw.setEnabled(false);
                tvTips.setVisibility(View.VISIBLE);
                showSubmitTips();
                break;
            case 12:
                tvWithdraw.setVisibility(View.VISIBLE);
                tvWithdraw.setEnabled(true);
                tvWithdraw.setText(R.string.save_next_go_on);
                tvTips.setVisibility(View.VISIBLE);
                showSubmitTips();
                break;
        }
    }

    private void showSubmitTips() {
        SpannableString spannableString = CommonUtils.getInstance().buildClickableText(getActivity(), getString(R.string.exam_submit_tips),
                getString(R.string.exam_no_finish_tips) + getString(R.string.exam_submit_tips),
                new CommonUtils.OnTextClickListener() {
                    @Override
                    public void onTextClick(View view) {
                        // The tips text reports onSubmit without dismissing the sheet, unlike the
                        // withdraw button.
                        if (listener != null) {
                            listener.onSubmit();
                        }
                    }
                });
        tvTips.setMovementMethod(LinkMovementMethod.getInstance());
        tvTips.setText(spannableString);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.tv_go_on) {
            close();
        } else if (v.getId() == R.id.tv_withdraw) {
            if (listener != null) {
                // Each handled flag dismisses first and then calls back, so the host acts while
                // the sheet is closing; 9 maps to onSubmit, 10, 12, 13, 14, 21 and 28 map to
                // onConfirm, and 11 or an unknown flag does nothing.
                switch (examFlag) {
                    case 9:
                        close();
                        listener.onSubmit();
                        break;
                    case 10:
                    case 12:
                        close();
                        listener.onConfirm();
                        break;
                    case 28:
                        close();
                        listener.onConfirm();
                        break;
                    case 13:
                        close();
                        listener.onConfirm();
                        break;
                    case 14:
                        close();
                        listener.onConfirm();
                        break;
                    case 21:
                        close();
                        listener.onConfirm();
                        break;
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void close() {
        dismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style is set before super.onCreateDialog builds the dialog so that the dialog is
        // created with it.
        setDialogStyle(R.style.NoExitAnimBottomSheetStyle);
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_two_confirm, container, false);
        // The Unbinder is kept for onDestroyView, and binding has to happen here so the view
        // fields exist before onActivityCreated reaches initView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, so nothing may touch them after this point; it also
        // requires that onCreateView ran and set unbinder.
        unbinder.unbind();
    }
}
