/*
 * Shows a bottom sheet with an exam, homework or training score and an optional teacher remark.
 * newInstance packs the inputs into the fragment arguments and picks the dialog style and state.
 * onCreateView inflates the layout and caches its views in fields. onActivityCreated runs after
 * onCreateView, so those fields are set by then; it reads the arguments back and fills the views.
 * The close area is the only click target and dismisses the sheet.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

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
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BaseFullBottomSheetFragment;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BottomSheetDialogFragmentListView;

import java.util.ArrayList;

import app.util.CommonUtils;

public class CommentBottomSheetDialogFragment extends BaseFullBottomSheetFragment implements View.OnClickListener{
    public View rootView;
    public RelativeLayout closeLayout;
    public TextView tvTitle,tvScore,tvTotalScore,tvComment;
    public ArrayList<String> items;
    public BottomSheetDialogFragmentListView listView;
    public RelativeLayout examHomeworkLayout,trainingLayout;
    public TextView tvTrainingScore,tvTrainingGrade;
    public String examRemark;
    public double examScore;
    public String scoreText;
    /**
     * Holds either a single value or a score and a grade joined by the first comma, as parsed in
     * onActivityCreated.
     */
    public String levelScore; //实训 分数,等级
    public int fromTag,scorePublishState;
    public TextView teacherCommentView;

    /**
     * Arguments go through a Bundle rather than fields so they survive the fragment being
     * recreated; the dialog state depends only on the remark, 2 when it is empty and 0 otherwise.
     */
    public static CommentBottomSheetDialogFragment newInstance(String examRemark, double examScore,int fromTag,int scorePublishState,String levelJson) {
        //实例化BottomSheetFragment
        Bundle bundle = new Bundle();
        CommentBottomSheetDialogFragment myBottomSheetDialogFragment=new CommentBottomSheetDialogFragment();
        bundle.putString("examRemark",examRemark);
        bundle.putDouble("examScore",examScore);
        bundle.putInt("fromTag",fromTag);
        bundle.putInt("scorePublishState",scorePublishState);
        bundle.putString("levelScore",levelJson);
        myBottomSheetDialogFragment.setArguments(bundle);
        //给dialog设置不同的样式，以达到不同的显示效果
        myBottomSheetDialogFragment.setInitialState(3);
        if (CommonUtils.isEmpty(examRemark))
            myBottomSheetDialogFragment.setHeightMode(2);
        else
            myBottomSheetDialogFragment.setHeightMode(0);
        return myBottomSheetDialogFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null){
            examRemark = bundle.getString("examRemark");
            examScore = bundle.getDouble("examScore",0);
            fromTag = bundle.getInt("fromTag",0);
            // When no value is stored the sheet treats the score as published; newInstance always
            // stores one.
            scorePublishState = bundle.getInt("scorePublishState",1);//0:未公布，1：已公布
            levelScore = bundle.getString("levelScore");
        }
        scoreText = CommonUtils.formatScore(examScore);
        tvScore.setText(""+scoreText);
        // For fromTag 45 the total score is hidden, and an unpublished score replaces the number
        // with a not-published label.
        if (fromTag == 45){
            if (scorePublishState == 0)
                tvScore.setText("未公布");
            tvTotalScore.setVisibility(View.GONE);
        }
        // For fromTag 61 the training layout replaces the exam layout. A non-empty levelScore is
        // split at its first comma: "85,A" shows score 85 and grade A, "85,A,B" shows grade "A,B",
        // and "A" with no comma shows only the grade. An empty or null levelScore falls back to
        // the formatted examScore with the grade hidden.
        if (fromTag == 61){
            examHomeworkLayout.setVisibility(View.GONE);
            trainingLayout.setVisibility(View.VISIBLE);
            if (levelScore != null && !levelScore.isEmpty()){
                if (levelScore.contains(",")){
                    String score = levelScore.substring(0, levelScore.indexOf(","));
                    String grade = levelScore.substring(levelScore.indexOf(",") + 1);
                    tvTrainingScore.setText(score);
                    tvTrainingGrade.setText(grade);
                    tvTrainingGrade.setVisibility(View.VISIBLE);
                }else {
                    tvTrainingGrade.setText(levelScore);
                    tvTrainingScore.setVisibility(View.GONE);
                }
            }else {
                tvTrainingScore.setText(""+scoreText);
                tvTrainingGrade.setVisibility(View.GONE);
            }

        }
        if(CommonUtils.isEmpty(examRemark)){
            // INVISIBLE keeps the heading's space in the layout while the comment body collapses
            // with GONE.
            teacherCommentView.setVisibility(View.INVISIBLE);
            tvComment.setVisibility(View.GONE);
        }else {
            teacherCommentView.setVisibility(View.VISIBLE);
            tvComment.setVisibility(View.VISIBLE);
            tvComment.setText(examRemark);
        }

        closeLayout.setOnClickListener(this);
    }
    //设置dialog的内容，相当于activity的OnCreateView
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false, since the dialog fragment attaches the returned view
        // itself.
        rootView = inflater.inflate(R.layout.dialog_teacher_comment,container,false);
        closeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_close);
        tvScore = (TextView) rootView.findViewById(R.id.tv_score);
        tvTotalScore = (TextView) rootView.findViewById(R.id.tv_total_score);
        examHomeworkLayout = (RelativeLayout) rootView.findViewById(R.id.rv_exam_homewoek);
        trainingLayout = (RelativeLayout) rootView.findViewById(R.id.rv_training);
        tvTrainingGrade = (TextView) rootView.findViewById(R.id.tv_training_grade);
        tvTrainingScore = (TextView) rootView.findViewById(R.id.tv_training_score);
        tvComment = (TextView) rootView.findViewById(R.id.tv_comment);
        teacherCommentView = (TextView) rootView.findViewById(R.id.tv_teacher_comment);
        return rootView;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the close area closes the sheet; the tracking call below runs for every click,
        // after any dismiss.
        if(v.getId()==R.id.rl_close){//判断是哪个按钮
            close();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void close(){
        dismiss();
    }

}
