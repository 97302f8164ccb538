/*
 * Copies the row's title view into a CourseLessonViewHolder and later clears it again.
 * ButterKnife.bind in the holder's constructor creates this object from the holder and its view.
 */
package com.zalvodex.guorentong.myapplication.project.questionnaire;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class ProjectWjxIntermediary$CourseLessonViewHolder_ViewBinding implements Unbinder {
    public ProjectWjxIntermediary.CourseLessonViewHolder target;

    @UiThread
    public ProjectWjxIntermediary$CourseLessonViewHolder_ViewBinding(ProjectWjxIntermediary.CourseLessonViewHolder target, View source) {
        this.target = target;
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.project_wjx_title, "field 'titleTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProjectWjxIntermediary.CourseLessonViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTextView = null;
    }
}
