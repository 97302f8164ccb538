/*
 * Binds the view fields of SingleAnswerIntermediary.SingleAnswerViewHolder to its views by id and clears them
 * again on unbind, as ButterKnife's generated bindings do.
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
import com.zalvodex.guorentong.myapplication.widget.richtext.HtmlTextView;

public class SingleAnswerIntermediary$SingleAnswerViewHolder_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind, so a null here means the bindings are already
     * gone.
     */
    public SingleAnswerIntermediary.SingleAnswerViewHolder target;

    @UiThread
    public SingleAnswerIntermediary$SingleAnswerViewHolder_ViewBinding(SingleAnswerIntermediary.SingleAnswerViewHolder target, View source) {
        this.target = target;
        // Each lookup searches source by id and casts the view to the field's type; the quoted
        // field name is what the error shows if the id is missing or holds another kind of view.
        target.llOption = Utils.findRequiredViewAsType(source, R.id.ll_option, "field 'llOption'", LinearLayout.class);
        target.tvOption = Utils.findRequiredViewAsType(source, R.id.tv_option, "field 'tvOption'", TextView.class);
        target.tvQuestionDesc = Utils.findRequiredViewAsType(source, R.id.tv_question_desc, "field 'tvQuestionDesc'", HtmlTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SingleAnswerIntermediary.SingleAnswerViewHolder target = this.target;
        // A second unbind throws instead of doing nothing, because the first one left target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the holder's references to its views, so they can be freed once
        // the row's layout goes.
        target.llOption = null;
        target.tvOption = null;
        target.tvQuestionDesc = null;
    }
}
