/*
 * A one-shot global-layout listener that starts answer-box measurement after a layout pass in
 * editable states, and otherwise hides the full-screen icon.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.view.View;
import android.view.ViewTreeObserver;

public class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ExaminationEssayQuestionDescV2Fragment fragment;
    public final boolean collapsed;

    public GlobalLayoutListener(ExaminationEssayQuestionDescV2Fragment fragment, boolean collapsed) {
        this.fragment = fragment;
        this.collapsed = collapsed;
    }

    @Override
    public void onGlobalLayout() {
        try {
            // Removes itself first, so each waitForLayout call triggers this work once.
            fragment.contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            if (fragment.questionState == 48 || fragment.questionState == 53) {
                // Measurement is posted to run after the edit box's own layout.
                fragment.etAnswer.post(new LayoutAdjustRunnable(this));
                fragment.nsvEssay.postDelayed(new DelayedLayoutRunnable(this), 200);
            } else {
                fragment.ivFullScreen.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }
}
