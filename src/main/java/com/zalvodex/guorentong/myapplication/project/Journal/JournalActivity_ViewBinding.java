/*
 * Looks up each view the journal screen needs inside a source view and stores it in the matching
 * field of a JournalActivity, then clears those fields again on unbind. All lookups happen at
 * construction, so every listed id must exist in the layout. Unbind is the only way to release the
 * references, and it may run only once per binding.
 */
package com.zalvodex.guorentong.myapplication.project.Journal;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class JournalActivity_ViewBinding implements Unbinder {
    /**
     * Set only between construction and unbind; unbind treats null here as the sign that the
     * fields were already cleared.
     */
    public JournalActivity activity;

    @UiThread
    public JournalActivity_ViewBinding(JournalActivity activity) {
        // Uses the window's decor view as the search root, so views anywhere in the activity's
        // content hierarchy can be found.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public JournalActivity_ViewBinding(JournalActivity activity, View source) {
        this.activity = activity;
        // Each lookup passes a description of the target field, which the library puts into its
        // error if the id is not found; a missing view therefore fails the whole construction
        // instead of leaving a null field.
        activity.headerView = Utils.findRequiredView(source, R.id.setting_top, "field 'headerView'");
        activity.courseProgressView = Utils.findRequiredView(source, R.id.blue_course_layout, "field 'courseProgressView'");
        activity.popView = Utils.findRequiredView(source, R.id.course_choose, "field 'popView'");
        activity.backView = Utils.findRequiredView(source, R.id.title_back, "field 'backView'");
        // The typed variant also casts the found view, so a view of another class at this id fails
        // here rather than at first use.
        activity.courseTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'courseTitleTextView'", TextView.class);
        activity.current_progress_textview = Utils.findRequiredViewAsType(source, R.id.current_progress_textview, "field 'current_progress_textview'", TextView.class);
        activity.assessment_requirementsTextView = Utils.findRequiredViewAsType(source, R.id.assessment_requirements, "field 'assessment_requirementsTextView'", TextView.class);
        activity.leftClickTextView = Utils.findRequiredViewAsType(source, R.id.left_click_textView, "field 'leftClickTextView'", TextView.class);
        activity.centerClickTextView = Utils.findRequiredViewAsType(source, R.id.center_click_textView, "field 'centerClickTextView'", TextView.class);
        activity.rightClickTextView = Utils.findRequiredViewAsType(source, R.id.right_click_textView, "field 'rightClickTextView'", TextView.class);
        activity.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_id, "field 'progressBar'", ProgressBar.class);
        activity.back_layout = Utils.findRequiredViewAsType(source, R.id.rela_background, "field 'back_layout'", RelativeLayout.class);
        activity.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.requiredElective_swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.requiredElective_recyclerView, "field 'recyclerView'", RecyclerView.class);
        activity.mRlEmpty = Utils.findRequiredViewAsType(source, R.id.vg_empty_container, "field 'mRlEmpty'", RelativeLayout.class);
        activity.mPbEmptyLoader = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'mPbEmptyLoader'", ProgressBar.class);
        // Unlike the other lookups, this id comes from the R class of the buildingedu package, so
        // that id must resolve within the inflated layout.
        activity.mTvEmpty = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.buildingedu.R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
        activity.net_freshButton = Utils.findRequiredViewAsType(source, R.id.net_fresh, "field 'net_freshButton'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        JournalActivity activity = this.activity;
        // A second call to unbind ends here with an exception instead of doing nothing.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields are nulled, so this binding counts as cleared
        // from this point on.
        this.activity = null;
        // Nulls every field the constructor set, so the activity no longer holds views after
        // unbinding; any field added to the constructor must also be cleared here.
        activity.headerView = null;
        activity.courseProgressView = null;
        activity.popView = null;
        activity.backView = null;
        activity.courseTitleTextView = null;
        activity.current_progress_textview = null;
        activity.assessment_requirementsTextView = null;
        activity.leftClickTextView = null;
        activity.centerClickTextView = null;
        activity.rightClickTextView = null;
        activity.progressBar = null;
        activity.back_layout = null;
        activity.swipeRefreshLayout = null;
        activity.recyclerView = null;
        activity.mRlEmpty = null;
        activity.mPbEmptyLoader = null;
        activity.mTvEmpty = null;
        activity.net_freshButton = null;
    }
}
