/*
 * The essay page's second look at its answer box, 200 ms after a global layout, once the outer
 * scroll view has settled: the same measuring as LayoutAdjustTask.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

public class ExaminationEssayQuestionDescFragment$GlobalLayoutListener$DelayedTask implements Runnable {
    public final ExaminationEssayQuestionDescFragment$GlobalLayoutListener listener;

    public ExaminationEssayQuestionDescFragment$GlobalLayoutListener$DelayedTask(ExaminationEssayQuestionDescFragment$GlobalLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        new ExaminationEssayQuestionDescFragment$GlobalLayoutListener$LayoutAdjustTask(listener).run();
    }
}
