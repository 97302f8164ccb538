/*
 * One-shot global layout callback created by listenForLayout: it unregisters itself from the root
 * view, so it fires once per registration. For non-editable states it hides the full-screen
 * button. For editable states it posts LayoutAdjustTask to the editor, so measuring waits until
 * the editor is laid out, and posts a DelayedTask to the outer scroll view after 200 ms. Any
 * exception thrown is caught and ignored.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

import android.view.View;
import android.view.ViewTreeObserver;

public class ExaminationEssayQuestionDescFragment$GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ExaminationEssayQuestionDescFragment fragment;
    public final boolean fullScreen;

    public ExaminationEssayQuestionDescFragment$GlobalLayoutListener(ExaminationEssayQuestionDescFragment fragment, boolean fullScreen) {
        this.fragment = fragment;
        this.fullScreen = fullScreen;
    }

    @Override
    public void onGlobalLayout() {

        try {
            // Removing the listener first stops repeated measurements on every later layout pass,
            // such as each keystroke that resizes the editor.
            fragment.getRootView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
            if (fragment.getQuestionState() != 48 && fragment.getQuestionState() != 53) {
                fragment.ivFullScreen.setVisibility(View.GONE);
            } else {
                fragment.etAnswer.post(new ExaminationEssayQuestionDescFragment$GlobalLayoutListener$LayoutAdjustTask(this));
                fragment.nsvEssay.postDelayed(new ExaminationEssayQuestionDescFragment$GlobalLayoutListener$DelayedTask(this), 200);
            }
        } catch (Exception e) {
        }
    }

}
