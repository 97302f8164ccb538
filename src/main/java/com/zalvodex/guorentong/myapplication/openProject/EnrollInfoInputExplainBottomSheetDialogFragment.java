/*
 * Bottom sheet with what the enrolment form (CompleteInfoActivity) asks to be filled in, the
 * server's infoDesc. It shows as the fee description sheet does; reading it only closes it.
 */
package com.zalvodex.guorentong.myapplication.openProject;

public class EnrollInfoInputExplainBottomSheetDialogFragment extends EnrollExplainBottomSheetDialogFragment {

    public static EnrollInfoInputExplainBottomSheetDialogFragment newInstance(String description) {
        return withDescription(new EnrollInfoInputExplainBottomSheetDialogFragment(), description);
    }
}
