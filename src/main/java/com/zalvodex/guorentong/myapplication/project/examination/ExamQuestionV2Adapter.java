/*
 * Feeds a ViewPager with one question fragment per page, choosing the fragment class from each
 * question's type code. Question data, mode, examType and the exam item are held in fields and
 * passed into every fragment getItem creates. setData and setDataWithItem replace them and call
 * notifyDataSetChanged. setPrimaryItem records the page being shown so callers can reach it
 * through getCurrentFragment.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalvodex.guorentong.myapplication.bean.AnswerFilesV2Bean;
import com.zalvodex.guorentong.myapplication.bean.ExamTodoV2Bean;
import com.zalvodex.guorentong.myapplication.bean.QuestionListV2Bean;

import java.util.ArrayList;
import java.util.List;

import app.util.CommonUtils;

public class ExamQuestionV2Adapter extends FragmentPagerAdapter {
    public List<QuestionListV2Bean> questions  = new ArrayList<>();
    public Context context;
    /**
     * examType is only assigned in setData, so with the five-argument constructor it stays 0 until
     * setData runs.
     */
    public int examType,mode;
    public Fragment currentFragment;
    public String label;
    public ExamTodoV2Bean.DataBean.ItemBean item;

    public ExamQuestionV2Adapter(Context context, FragmentManager fragmentManager, List<QuestionListV2Bean> questions, int mode, ExamTodoV2Bean.DataBean.ItemBean item) {
        super(fragmentManager);
        this.context = context;
        this.questions = questions;
        this.mode = mode;
        this.item = item;
    }

    /**
     * Starts with the empty list from the field initialiser, so getCount is 0 until setData or
     * setDataWithItem supplies questions.
     */
    public ExamQuestionV2Adapter(FragmentManager fm) {
        super(fm);
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }


    @Override
    public int getCount() {
        return questions.size();
    }

    /**
     * FragmentPagerAdapter calls this only for positions with no fragment yet, so fragments
     * already created keep the arguments they were built with after a data change.
     */
    @Override
    public Fragment getItem(int position) {
        int total = questions.size();
        QuestionListV2Bean questionListBean = questions.get(position);
        String questionType = questionListBean.getTypes();
        String myAnswer = questionListBean.getMyAnswer();
        double totalScore =questionListBean.getTypeTotalScore();
        String questionTypeName = questionListBean.getTypeName();
        ArrayList<AnswerFilesV2Bean> files = questionListBean.getMyAnswerFiles();
        boolean isTrue = questionListBean.isCorrectFlag();
        Fragment fragment;
        // The type code is first turned into a label and the label then picks the fragment. "0",
        // "1" and "2" get the single-choice, multiple-choice and true/false fragments with the
        // correctness flag. "3", any other code and an empty code all get the essay fragment,
        // which receives the answer files and the exam item instead.
        if (!CommonUtils.isEmpty(questionType)) {
            switch (questionType) {
                case "0":
                    questionType = "单选题";
                    break;
                case "1":
                    questionType = "多选题";
                    break;
                case "2":
                    questionType = "判断题";
                    break;
                case "3":
                    questionType = "回忆题";
                    break;
                default:
                    questionType = "错误";
                    break;
            }
            switch (questionType){
                case "单选题":
                    fragment = ExaminationSingleDescV2Fragment.newInstance(context,questionListBean,position,total,mode,totalScore,questionTypeName,myAnswer,isTrue,examType);
                    break;
                case "多选题":
                    fragment = ExaminationMultiDescV2Fragment.newInstance(context,questionListBean,position,total,mode,totalScore,questionTypeName,myAnswer,isTrue,examType);
                    break;
                case "判断题":
                    fragment = ExaminationJudgeDescV2Fragment.newInstance(context,questionListBean,position,total,mode,totalScore,questionTypeName,myAnswer,isTrue,examType);
                    break;
                case "错误":
                    fragment = ExaminationEssayQuestionDescV2Fragment.newInstance(context,questionListBean,position,total,mode,totalScore,questionTypeName,myAnswer,files,examType,item);
                    break;
                default:
                fragment = ExaminationEssayQuestionDescV2Fragment.newInstance(context,questionListBean,position,total,mode,totalScore,questionTypeName,myAnswer,files,examType,item);
                    break;
            }
        }else {
            fragment = ExaminationEssayQuestionDescV2Fragment.newInstance(context,questionListBean,position,total,mode,totalScore,questionTypeName,myAnswer,files,examType,item);

        }
        return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Stored before the superclass call; ViewPager calls this when it populates pages, passing
        // the fragment of the current page, so the field follows the visible question.
        currentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    public void setData(List<QuestionListV2Bean> questionList,int examType,int mode){
        this.questions = questionList;
        this.examType = examType;
        this.mode = mode;
        // The list is kept without copying, so later changes to questionList show up here on the
        // next count.
        notifyDataSetChanged();
    }

    public void setDataWithItem(List<QuestionListV2Bean> questionList,ExamTodoV2Bean.DataBean.ItemBean itemBean){
        this.questions = questionList;
        this.item = itemBean;
        notifyDataSetChanged();
    }
}
