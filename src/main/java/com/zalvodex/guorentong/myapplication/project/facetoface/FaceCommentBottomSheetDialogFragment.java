/*
 * Shows a bottom sheet with a face-to-face exam's score or grade and the teacher's written
 * comment. newInstance stores the remark, the result text and reviewType in the arguments. It also
 * picks a height mode depending on whether the remark is empty. onCreateView inflates the layout
 * and looks up the views by id. onActivityCreated then reads the arguments and fills those views,
 * with reviewType choosing the labels and the styling of the score box. The close button is the
 * only interactive control, and it dismisses the sheet.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BaseFullBottomSheetFragment;

import app.util.CommonUtils;

/**
 * 面授评语的弹窗
 */
public class FaceCommentBottomSheetDialogFragment extends BaseFullBottomSheetFragment implements View.OnClickListener {

    /**
     * The host activity is cached in onActivityCreated and used only to load dimensions and
     * drawables.
     */
    public FragmentActivity activity;

    public View rootView;
    public RelativeLayout closeButton;
    public TextView commentText;
    public TextView scoreText;
    public TextView teacherCommentText;
    public TextView titleText;

    /**
     * examRemark, reviewResult and reviewType are filled from the arguments in onActivityCreated;
     * reviewType stays 0 if there is no bundle.
     */
    public String examRemark;
    public String reviewResult;
    public int reviewType;
    public TextView scoreKeyText;
    public RelativeLayout scoreLayout;
    public String reviewNote;

    /**
     * This depends on onCreateView having run first, because it uses the views found there.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // examRemark has no default, so it can be null; CommonUtils.isEmpty below handles that
            // case.
            examRemark = bundle.getString("examRemark");
            reviewResult = bundle.getString("reviewResult", "");
            reviewType = bundle.getInt("reviewType", 0);
        }
        // Type 0 shrinks the score box to dp_93 and gives it a stroked background, and type 1
        // stretches it to full width with no background. Any other value, for example 2, sets only
        // type 0's labels and keeps the layout's own width and background.
        if (reviewType == 0) {
            titleText.setText("得分及评语");
            scoreKeyText.setText("总得分");

            ViewGroup.LayoutParams layoutParams = scoreLayout.getLayoutParams();
            layoutParams.width = activity.getResources().getDimensionPixelOffset(R.dimen.dp_93);
            scoreLayout.setLayoutParams(layoutParams);
            scoreLayout.setBackground(activity.getResources().getDrawable(R.drawable.bg_round_stroke_1_4d83ef_solid_f2f5fd));
        } else if (reviewType == 1) {
            titleText.setText("等级及评语");
            scoreKeyText.setText("成绩");

            ViewGroup.LayoutParams layoutParams = scoreLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            scoreLayout.setLayoutParams(layoutParams);
            scoreLayout.setBackground(null);
        } else {
            titleText.setText("得分及评语");
            scoreKeyText.setText("总得分");
        }
        scoreText.setText(reviewResult);
        // With an empty remark, the label turns INVISIBLE and keeps its space, while the comment
        // turns GONE and gives its space up.
        if (CommonUtils.isEmpty(examRemark)) {
            teacherCommentText.setVisibility(View.INVISIBLE);
            commentText.setVisibility(View.GONE);
        } else {
            teacherCommentText.setVisibility(View.VISIBLE);
            commentText.setVisibility(View.VISIBLE);
            commentText.setText(examRemark);
        }

        closeButton.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Only rl_close is handled; taps on other views are still tracked.
        int id = view.getId();
        switch (id) {
            case R.id.rl_close:
                closeDialog();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The height mode follows the same emptiness test on examRemark that later hides the comment,
     * so the sheet's height matches its content.
     */
    public static FaceCommentBottomSheetDialogFragment newInstance(String examRemark, String reviewResult, int reviewType){
        Bundle args = new Bundle();
        FaceCommentBottomSheetDialogFragment fragment = new FaceCommentBottomSheetDialogFragment();
        args.putString("examRemark", examRemark);
        args.putString("reviewResult", reviewResult);
        args.putInt("reviewType", reviewType);
        fragment.setArguments(args);
        fragment.setInitialState(3);
        if (CommonUtils.isEmpty(examRemark)) {
            fragment.setHeightMode(2);
        } else {
            fragment.setHeightMode(0);
        }
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_face_teacher_comment, container, false);

        closeButton = rootView.findViewById(R.id.rl_close);
        scoreText = rootView.findViewById(R.id.tv_score);
        commentText = rootView.findViewById(R.id.tv_comment);
        teacherCommentText = rootView.findViewById(R.id.tv_teacher_comment);
        // The title id comes from the cn.jzvd resource class rather than the app's own R.
        titleText = rootView.findViewById(cn.jzvd.R.id.tv_title);
        scoreKeyText = rootView.findViewById(R.id.tv_score_key);
        scoreLayout = rootView.findViewById(R.id.rl_user_score);


        return rootView;
    }

    private void closeDialog() {
        dismiss();
    }
}
