/*
 * Fills OpenStudioIntermediary.OpenStudioViewHolder's @BindView fields from its views (what ButterKnife's processor generates), and
 * clears them on unbind.
 */
package com.zalvodex.guorentong.myapplication.studio;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.zalvodex.guorentong.myapplication.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds one holder's seven views. The caller passes source, the root the ids are searched under,
 * since a holder has no window to fall back on.
 */
public class OpenStudioIntermediary$OpenStudioViewHolder_ViewBinding implements Unbinder {
    private OpenStudioIntermediary.OpenStudioViewHolder target;

    public OpenStudioIntermediary$OpenStudioViewHolder_ViewBinding(OpenStudioIntermediary.OpenStudioViewHolder target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing or the view has a different type, naming the
        // field. A throw leaves the later fields unset.
        target.rlMainItem = Utils.findRequiredViewAsType(source, R.id.rl_main_item, "field 'rlMainItem'", RelativeLayout.class);
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvSupportNum = Utils.findRequiredViewAsType(source, R.id.tv_support_num, "field 'tvSupportNum'", TextView.class);
        // tvSupportNum, ivSupport and flSupport are three separate lookups; none is derived from
        // another.
        target.ivSupport = Utils.findRequiredViewAsType(source, R.id.iv_support, "field 'ivSupport'", ImageView.class);
        target.tvJoinInNum = Utils.findRequiredViewAsType(source, R.id.tv_join_in_num, "field 'tvJoinInNum'", TextView.class);
        target.flSupport = Utils.findRequiredViewAsType(source, R.id.fl_support, "field 'flSupport'", FrameLayout.class);
    }

    /**
     * Runs once per binding: target is cleared before the fields, so a second call throws.
     * Afterwards all seven holder fields are null.
     */
    @Override
    public void unbind() {
        OpenStudioIntermediary.OpenStudioViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.rlMainItem = null;
        target.ivImage = null;
        target.tvTitle = null;
        target.tvSupportNum = null;
        target.ivSupport = null;
        target.tvJoinInNum = null;
        target.flSupport = null;
    }
}
