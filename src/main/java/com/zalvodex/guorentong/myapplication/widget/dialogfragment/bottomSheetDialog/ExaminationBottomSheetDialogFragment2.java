/*
 * Shows an exam's instructions and remark in a content-height bottom sheet that opens expanded.
 * Both texts come from the fragment arguments. An empty instructions text shows a fallback string
 * instead, and an empty remark hides its view. The go-on button closes the sheet and then posts an
 * EventBus message with the code 61 for its subscribers to act on.
 */
package com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;

import org.greenrobot.eventbus.EventBus;

import app.util.CommonUtils;

/**
 * The instructions sheet shown before an exam starts: the exam's instructions and remark. Going on
 * posts event 61, on which the exam list asks which kind of attempt this is.
 */
public class ExaminationBottomSheetDialogFragment2 extends BaseFullBottomSheetFragment {

    public static ExaminationBottomSheetDialogFragment2 newInstance(String instructions, String remark) {
        Bundle args = new Bundle();
        args.putString("instructions", instructions);
        args.putString("remark", remark);
        ExaminationBottomSheetDialogFragment2 fragment = new ExaminationBottomSheetDialogFragment2();
        fragment.setArguments(args);
        fragment.setInitialState(BottomSheetBehavior.STATE_EXPANDED);
        fragment.setHeightMode(HEIGHT_WRAP);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style has to be set before super.onCreateDialog builds the dialog, since
        // DialogFragment applies it there.
        setDialogStyle(R.style.NoExitAnimBottomSheetStyle);
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_exam_instructions, container, false);
        Bundle args = getArguments();
        // Missing arguments leave both texts null and take the same path as empty ones.
        String instructions = args == null ? null : args.getString("instructions");
        String remark = args == null ? null : args.getString("remark");
        ((TextView) view.findViewById(R.id.tv_exam_instructions)).setText(CommonUtils.isEmpty(instructions) ? getString(R.string.exam_no_instructions) : instructions);
        TextView tvRemark = view.findViewById(R.id.tv_exam_remark);
        tvRemark.setText(remark);
        tvRemark.setVisibility(CommonUtils.isEmpty(remark) ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.tv_exam_go_on).setOnClickListener(v -> {
            // The sheet is dismissed first; the message is then posted with just the code 61.
            dismiss();
            EventBus.getDefault().post(new EventMessage<String>(61));
        });
        return view;
    }
}
