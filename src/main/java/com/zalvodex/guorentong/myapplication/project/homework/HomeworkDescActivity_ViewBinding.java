/*
 * Binds HomeworkDescActivity's seven view fields to views found by id and clears them again on
 * unbind, using the same ButterKnife pattern as the homework list binding. Construction must
 * follow the activity's setContentView, and unbind() may be called once.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.superViewPager.SuperViewPager;

public class HomeworkDescActivity_ViewBinding implements Unbinder {
    public HomeworkDescActivity target;
    
    @UiThread
    public HomeworkDescActivity_ViewBinding(HomeworkDescActivity target) {
        // Searches from the window's decor view, which covers the activity's entire view
        // hierarchy.
        this(target, target.getWindow().getDecorView());
    }
    
    @UiThread
    public HomeworkDescActivity_ViewBinding(HomeworkDescActivity target, View source) {
        this.target = target;
    
        // A missing id, or a view of another class, stops binding with an error that names the
        // quoted field.
        target.vpExamination = Utils.findRequiredViewAsType(source, R.id.vp_examination, "field 'vpExamination'", SuperViewPager.class);
        // The next, tips and save text views take their ids from the buildingedu R class; the rest
        // use this package's R.
        target.tvQuestionNext = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.buildingedu.R.id.tv_question_next, "field 'tvQuestionNext'", TextView.class);
        target.tvTips = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.buildingedu.R.id.tv_tips, "field 'tvTips'", TextView.class);
        target.tvSave = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.buildingedu.R.id.tv_save, "field 'tvSave'", TextView.class);
        target.llOption = Utils.findRequiredViewAsType(source, R.id.ll_option, "field 'llOption'", LinearLayout.class);
        target.llBottomOption = Utils.findRequiredViewAsType(source, R.id.ll_bottom_option, "field 'llBottomOption'", LinearLayout.class);
        target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'llMain'", LinearLayout.class);
    }
    
    @Override
    @CallSuper
    public void unbind() {
        HomeworkDescActivity target = this.target;
        // A null target means unbind() already ran, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
    
        target.vpExamination = null;
        target.tvQuestionNext = null;
        target.tvTips = null;
        target.tvSave = null;
        target.llOption = null;
        target.llBottomOption = null;
        target.llMain = null;
    }
}
