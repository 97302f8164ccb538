/*
 * Shows a reason text, and optionally a title, in a bottom sheet sized to its content. Both values
 * travel in the fragment arguments set by newInstance and are read back in onCreateView, so they
 * survive the fragment being recreated. The close button only dismisses the sheet.
 */
package com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.R;

/** A bottom sheet that shows why something was sent back or failed, with a close button. */
public class BackReasonBottomSheetDialogFragment2 extends BaseFullBottomSheetFragment {

    private static final String KEY_REASON = "reason";
    private static final String KEY_TITLE = "title";

    public static BackReasonBottomSheetDialogFragment2 newInstance(String reason) {
        return newInstance(reason, null);
    }

    /** {@code title} null keeps the default title. */
    public static BackReasonBottomSheetDialogFragment2 newInstance(String reason, String title) {
        BackReasonBottomSheetDialogFragment2 fragment = new BackReasonBottomSheetDialogFragment2();
        Bundle args = new Bundle();
        args.putString(KEY_REASON, reason);
        // A null title is stored as-is; getString then returns null, and onCreateView leaves the
        // layout's own title.
        args.putString(KEY_TITLE, title);
        fragment.setArguments(args);
        // The sheet's height follows its content rather than the screen.
        fragment.setHeightMode(HEIGHT_WRAP);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_back_reason, container, false);
        // Arguments are always set by newInstance; requireArguments throws if the fragment was
        // built some other way.
        Bundle args = requireArguments();
        if (args.getString(KEY_TITLE) != null) {
            ((TextView) view.findViewById(R.id.tv_back_reason_title)).setText(args.getString(KEY_TITLE));
        }
        ((TextView) view.findViewById(R.id.tv_back_reason)).setText(args.getString(KEY_REASON));
        view.findViewById(R.id.tv_back_reason_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
