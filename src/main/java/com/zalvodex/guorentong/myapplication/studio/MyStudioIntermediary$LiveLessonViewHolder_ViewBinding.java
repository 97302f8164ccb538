/*
 * Copies the row views into the public fields of a LiveLessonViewHolder and later clears those
 * fields again. ButterKnife.bind in the holder's constructor creates this object from the holder
 * and its item view.
 */
package com.zalvodex.guorentong.myapplication.studio;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class MyStudioIntermediary$LiveLessonViewHolder_ViewBinding implements Unbinder {
    public MyStudioIntermediary.LiveLessonViewHolder target;

    @UiThread
    public MyStudioIntermediary$LiveLessonViewHolder_ViewBinding(MyStudioIntermediary.LiveLessonViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has a different type, and the quoted
        // field name appears in the error message.
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.rlMainItem = Utils.findRequiredViewAsType(source, R.id.rl_main_item, "field 'rlMainItem'", RelativeLayout.class);
        target.tvReviewState = Utils.findRequiredViewAsType(source, R.id.tv_review_state, "field 'tvReviewState'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyStudioIntermediary.LiveLessonViewHolder target = this.target;
        // Calling unbind a second time fails here because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields is what makes a repeated call detectable.
        this.target = null;

        target.ivImage = null;
        target.tvTitle = null;
        target.tvTime = null;
        target.rlMainItem = null;
        target.tvReviewState = null;
    }
}
