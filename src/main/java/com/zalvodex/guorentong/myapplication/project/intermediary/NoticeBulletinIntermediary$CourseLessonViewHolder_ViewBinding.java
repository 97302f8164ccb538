/*
 * Fills NoticeBulletinIntermediary.CourseLessonViewHolder's @BindView fields from its views (what ButterKnife's processor generates), and
 * clears them on unbind.
 */
package com.zalvodex.guorentong.myapplication.project.intermediary;

import android.view.View;
import android.widget.TextView;
import com.zalvodex.guorentong.myapplication.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NoticeBulletinIntermediary$CourseLessonViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; that null state is what makes a repeated unbind
     * throw.
     */
    private NoticeBulletinIntermediary.CourseLessonViewHolder target;

    public NoticeBulletinIntermediary$CourseLessonViewHolder_ViewBinding(NoticeBulletinIntermediary.CourseLessonViewHolder target, View source) {
        this.target = target;
        // The lookup fails construction, naming the field, when the id is missing from the row or
        // is not a TextView.
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.noticeBulletin_title, "field 'titleTextView'", TextView.class);
        target.timeTextView = Utils.findRequiredViewAsType(source, R.id.noticeBulletin_time, "field 'timeTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        NoticeBulletinIntermediary.CourseLessonViewHolder target = this.target;
        // Stops a second unbind.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so this binding no longer holds the holder.
        this.target = null;
        target.titleTextView = null;
        target.timeTextView = null;
    }
}
