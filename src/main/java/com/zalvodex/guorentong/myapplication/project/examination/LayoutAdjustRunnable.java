/*
 * Sets the fragment's answerMaxHeight and then shows or hides the full-screen icon by comparing it
 * with the laid-out answer text height.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.view.View;

public class LayoutAdjustRunnable implements Runnable {
    public final GlobalLayoutListener listener;

    public LayoutAdjustRunnable(GlobalLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // When collapsed, the limit is the answer box's real height minus its vertical padding,
        // e.g. 800 − 16 − 16 = 768 px; otherwise it is the captured layout height.
        if (listener.collapsed) {
            listener.fragment.answerMaxHeight = listener.fragment.nsvAnswer.getHeight() - listener.fragment.nsvAnswer.getPaddingTop() - listener.fragment.nsvAnswer.getPaddingBottom();
        } else {
            listener.fragment.answerMaxHeight = listener.fragment.nsvAnswerHeight;
        }

        if (listener.fragment.questionState == 48 || listener.fragment.questionState == 53) {
            // An icon that is INVISIBLE still takes up space, so the layout does not shift when it
            // appears.
            if (listener.fragment.etAnswer.getLayout().getHeight() > listener.fragment.answerMaxHeight) {
                listener.fragment.ivFullScreen.setVisibility(View.VISIBLE);
                listener.fragment.ivFullScreen.setEnabled(true);
            } else {
                listener.fragment.ivFullScreen.setVisibility(View.INVISIBLE);
                listener.fragment.ivFullScreen.setEnabled(false);
            }
        }
    }
}
