/*
 * Binds the view fields of CommunicationAndDiaryIntermediary.CourseLessonViewHolder to its views by id and clears them
 * again on unbind, as ButterKnife's generated bindings do.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.zalvodex.guorentong.myapplication.R;

public class CommunicationAndDiaryIntermediary$CourseLessonViewHolder_ViewBinding implements Unbinder {
    /**
     * The view holder being bound; unbind nulls it and then refuses a second call.
     */
    public CommunicationAndDiaryIntermediary.CourseLessonViewHolder target;

    @UiThread
    public CommunicationAndDiaryIntermediary$CourseLessonViewHolder_ViewBinding(CommunicationAndDiaryIntermediary.CourseLessonViewHolder target, View source) {
        this.target = target;
        target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
        target.com_diary_status_textView = Utils.findRequiredViewAsType(source, R.id.com_diary_status, "field 'com_diary_status_textView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommunicationAndDiaryIntermediary.CourseLessonViewHolder target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the holder's text views are null, so any use of them throws
        // NullPointerException.
        target.titleName = null;
        target.com_diary_status_textView = null;
    }
}
