/*
 * Bottom sheet with a project's enrolment fee description, which ProjectDetailH5Activity shows
 * while the description is unread (readDescFlag 0). Closing it leaves enrolment where it was;
 * "read" tells the host page (a Host), which marks the description read and goes on with its
 * enrolment.
 */
package com.zalvodex.guorentong.myapplication.openProject;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BaseFullBottomSheetFragment;

public class EnrollExplainBottomSheetDialogFragment extends BaseFullBottomSheetFragment {

    /** The page that shows the sheet and goes on once its description is read. */
    public interface Host {
        void onEnrollExplainRead();
    }

    public static EnrollExplainBottomSheetDialogFragment newInstance(String description) {
        return withDescription(new EnrollExplainBottomSheetDialogFragment(), description);
    }

    static <T extends EnrollExplainBottomSheetDialogFragment> T withDescription(T sheet, String description) {
        Bundle args = new Bundle();
        args.putString("description", description);
        sheet.setArguments(args);
        sheet.setHeightMode(HEIGHT_WRAP);
        return sheet;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_enroll_explain, container, false);
        ((TextView) rootView.findViewById(R.id.tv_content)).setText(requireArguments().getString("description"));
        rootView.findViewById(R.id.rl_close).setOnClickListener(v -> dismiss());
        rootView.findViewById(R.id.tv_got_it).setOnClickListener(v -> {
            dismiss();
            if (getActivity() instanceof Host) {
                ((Host) getActivity()).onEnrollExplainRead();
            }
        });
        return rootView;
    }
}
