/*
 * Fills StudyTalkGroupIntermediary.CourseLessonViewHolder's @BindView fields from its views (what ButterKnife's processor generates), and
 * clears them on unbind.
 */
package com.zalvodex.guorentong.myapplication.firstPage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.zalvodex.guorentong.myapplication.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class StudyTalkGroupIntermediary$CourseLessonViewHolder_ViewBinding implements Unbinder {
    private StudyTalkGroupIntermediary.CourseLessonViewHolder target;

    /**
     * Looks up each of the holder's four views in source by id. findRequiredViewAsType fails with
     * an error naming the field if an id is missing or the view has another type, so a layout
     * change surfaces here.
     */
    public StudyTalkGroupIntermediary$CourseLessonViewHolder_ViewBinding(StudyTalkGroupIntermediary.CourseLessonViewHolder target, View source) {
        this.target = target;
        target.imageView = Utils.findRequiredViewAsType(source, R.id.study_talk_imageviewid, "field 'imageView'", ImageView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.study_talk_name, "field 'titleTextView'", TextView.class);
        target.personCountTextView = Utils.findRequiredViewAsType(source, R.id.study_talk_personnum, "field 'personCountTextView'", TextView.class);
        target.time_TextView = Utils.findRequiredViewAsType(source, R.id.study_talk_time, "field 'time_TextView'", TextView.class);
    }

    @Override
    public void unbind() {
        StudyTalkGroupIntermediary.CourseLessonViewHolder target = this.target;
        // A second unbind throws, since the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared so the binding no longer refers to the holder, and the fields are then
        // nulled so the holder no longer keeps its views.
        this.target = null;
        target.imageView = null;
        target.titleTextView = null;
        target.personCountTextView = null;
        target.time_TextView = null;
    }
}
