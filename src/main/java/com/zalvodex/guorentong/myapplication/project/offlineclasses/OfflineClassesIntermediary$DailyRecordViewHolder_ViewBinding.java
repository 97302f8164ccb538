/*
 * Binds DailyRecordViewHolder through ButterKnife. The constructor finds each of the seven text
 * views by id in the row view and assigns it to the matching holder field, and it fails with the
 * quoted field name if a view is missing or has another type. unbind nulls those fields and the
 * target, so a binding can be released only once.
 */
package com.zalvodex.guorentong.myapplication.project.offlineclasses;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.buildingedu.R;

public class OfflineClassesIntermediary$DailyRecordViewHolder_ViewBinding implements Unbinder
{
    public OfflineClassesIntermediary.DailyRecordViewHolder target;

    @UiThread
    public OfflineClassesIntermediary$DailyRecordViewHolder_ViewBinding(OfflineClassesIntermediary.DailyRecordViewHolder target, View source)
    {
        this.target = target;

        target.tvItemTitle = Utils.findRequiredViewAsType(source, R.id.tvItemTitle, "field 'tvItemTitle'", TextView.class);
        target.tvItemTime = Utils.findRequiredViewAsType(source, R.id.tvItemTime, "field 'tvItemTime'", TextView.class);
        // These three ids come from the myapplication R class, matching the holder's own
        // annotations for the same fields.
        target.tvPosition = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tvPosition, "field 'tvPosition'", TextView.class);
        target.tvLearningHours = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tvLearningHours, "field 'tvLearningHours'", TextView.class);
        target.tvAskforleave = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tvAskforleave, "field 'tvAskforleave'", TextView.class);
        target.tvSignIn = Utils.findRequiredViewAsType(source, R.id.tvSignIn, "field 'tvSignIn'", TextView.class);
        target.tvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'tvState'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        OfflineClassesIntermediary.DailyRecordViewHolder target = this.target;
        if (target == null)
        {
            // A second unbind throws, because the first unbind already set the target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvItemTitle = null;
        target.tvItemTime = null;
        target.tvPosition = null;
        target.tvLearningHours = null;
        target.tvAskforleave = null;
        target.tvSignIn = null;
        target.tvState = null;
    }
}
