/*
 * Bottom sheet that prompts the user to go to certification. It inflates a fixed layout with a
 * close area and a confirm button, and either closes itself or starts CertificationActivity and
 * then closes. newInstance sets the sheet state flags and a height ratio of 0.579 on the
 * BaseFullBottomSheetFragment base. Click listeners are attached in onActivityCreated, after
 * onCreateView has found the views.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.account.CertificationActivity;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BaseFullBottomSheetFragment;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BottomSheetDialogFragmentListView;

import java.util.ArrayList;

public class CertificationBottomSheetDialogFragment extends BaseFullBottomSheetFragment implements View.OnClickListener {
    public TextView titleView;
    public BottomSheetDialogFragmentListView listView;
    public RelativeLayout rlClose;
    public TextView tvComment;
    public TextView tvGotIt;
    public View rootView;
    public TextView tvHint;
    public ArrayList<String> options;


    private void closeDialog() {
        dismiss();
    }

    public static CertificationBottomSheetDialogFragment newInstance() {
        CertificationBottomSheetDialogFragment fragment = new CertificationBottomSheetDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        // Combines bits 0 and 1 into the value 3; the base class decides what each bit does.
        fragment.setInitialState(1 | 1 << 1);
        fragment.setHeightRatio(0.579);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates against the container without attaching to it, so the sheet's parent supplies
        // the final placement.
        rootView = inflater.inflate(R.layout.dialog_go_certification, container, false);
        rlClose = (RelativeLayout) rootView.findViewById(R.id.rl_close);
        tvComment = (TextView) rootView.findViewById(R.id.tv_comment);
        tvGotIt = (TextView) rootView.findViewById(R.id.tv_got_it);
        return rootView;

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rlClose.setOnClickListener(this);
        tvGotIt.setOnClickListener(this);
        getArguments();
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Clicks are not throttled here, and each click is passed to the analytics tracker after
        // it is handled.
        int id = v.getId();
        if (R.id.rl_close == id) {
            closeDialog();
        } else if (R.id.tv_got_it == id) {
            // Starts CertificationActivity through its companion with the fixed arguments 1, three
            // empty strings and 2, then closes the sheet.
            CertificationActivity.Companion.start(getActivity(), 1, "", "", "", 2);
            closeDialog();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
