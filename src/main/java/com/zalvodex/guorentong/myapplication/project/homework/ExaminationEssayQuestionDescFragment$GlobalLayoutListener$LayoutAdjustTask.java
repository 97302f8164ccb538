/*
 * Runs on the answer editor's queue after a global layout, setting the fragment's full-screen
 * threshold and then showing or hiding the full-screen button. In full-screen mode the threshold
 * is the answer scroll area's height minus its vertical padding, e.g. 800 - 16 - 16 = 768;
 * otherwise it is the captured answerHeight. The button is enabled only when the editor text's
 * layout is taller than that threshold, and it is touched only in the editable states 48 and 53.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

import android.view.View;

public class ExaminationEssayQuestionDescFragment$GlobalLayoutListener$LayoutAdjustTask implements Runnable {

    /**
     * The listener carries the fragment and the full-screen mode chosen by listenForLayout.
     */
    public final ExaminationEssayQuestionDescFragment$GlobalLayoutListener listener;

    public ExaminationEssayQuestionDescFragment$GlobalLayoutListener$LayoutAdjustTask(ExaminationEssayQuestionDescFragment$GlobalLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // 到此才是控件整体布局完毕时刻
        ExaminationEssayQuestionDescFragment fragment = listener.fragment;
        if (listener.fullScreen) {
            fragment.setFullScreenHeight(fragment.nsvAnswer.getHeight() - listener.fragment.nsvAnswer.getPaddingTop() - listener.fragment.nsvAnswer.getPaddingBottom());
        } else {
            fragment.setFullScreenHeight(fragment.getAnswerHeight());
        }
        // Read-only states are left alone here, because GlobalLayoutListener already hid the
        // button and never posts this task for them.
        if ((fragment.getQuestionState() == 48 || fragment.getQuestionState() == 53)) {
            if (listener.fragment.etAnswer.getLayout().getHeight() > fragment.getFullScreenHeight()) {
                fragment.ivFullScreen.setVisibility(View.VISIBLE);
                fragment.ivFullScreen.setEnabled(true);
            } else {
                fragment.ivFullScreen.setVisibility(View.INVISIBLE);
                fragment.ivFullScreen.setEnabled(false);
            }
        }
    }
}
