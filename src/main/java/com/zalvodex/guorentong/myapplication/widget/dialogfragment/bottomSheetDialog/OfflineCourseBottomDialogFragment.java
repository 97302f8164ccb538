/*
 * Collects a typed reason in a content-height bottom sheet and, on submit, posts it over EventBus
 * under code 62. The sign type passed to newInstance is kept in the fragment arguments.
 */
package com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks for the reason of a late sign-in (sign type 0) or an early sign-out (1) of an offline
 * course and hands it to the course screen as event 62.
 */
public class OfflineCourseBottomDialogFragment extends BaseFullBottomSheetFragment {

    public static OfflineCourseBottomDialogFragment newInstance(int signType) {
        OfflineCourseBottomDialogFragment fragment = new OfflineCourseBottomDialogFragment();
        Bundle args = new Bundle();
        args.putInt("signType", signType);
        fragment.setArguments(args);
        fragment.setHeightMode(HEIGHT_WRAP);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_offline_course_reason, container, false);
        EditText reason = view.findViewById(R.id.et_offline_reason);
        view.findViewById(R.id.tv_offline_reason_submit).setOnClickListener(v -> {
            // The text is sent as typed, empty included, and the message goes out before the sheet
            // is dismissed.
            EventBus.getDefault().post(new EventMessage<>(62, reason.getText().toString()));
            dismiss();
        });
        return view;
    }
}
