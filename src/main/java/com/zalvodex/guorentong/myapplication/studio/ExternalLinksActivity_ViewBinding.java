/*
 * Fills ExternalLinksActivity's @BindView fields from its views (what ButterKnife's processor generates), and
 * clears them on unbind.
 */
package com.zalvodex.guorentong.myapplication.studio;

import android.view.View;
import android.widget.TextView;
import com.zalvodex.guorentong.myapplication.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ExternalLinksActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null means the binding is spent.
     */
    private ExternalLinksActivity target;

    public ExternalLinksActivity_ViewBinding(ExternalLinksActivity target) {
        // Searches the window's decor view, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public ExternalLinksActivity_ViewBinding(ExternalLinksActivity target, View source) {
        // Lookups run in order; a missing id stops the constructor and leaves the later fields
        // unset.
        this.target = target;
        // backView is taken as any view at title_back. The other three must be TextViews, or the
        // lookup throws with the field name.
        target.backView = Utils.findRequiredView(source, R.id.title_back, "field 'backView'");
        target.titleNameTextView = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleNameTextView'", TextView.class);
        target.copyOutsideTheChain = Utils.findRequiredViewAsType(source, R.id.copy_outside_the_chain, "field 'copyOutsideTheChain'", TextView.class);
        target.urlOutsideTheChain = Utils.findRequiredViewAsType(source, R.id.url_outside_the_chain, "field 'urlOutsideTheChain'", TextView.class);
    }

    /**
     * A second call finds target null and throws. After the first call, the four fields are null.
     */
    @Override
    public void unbind() {
        ExternalLinksActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.backView = null;
        target.titleNameTextView = null;
        target.copyOutsideTheChain = null;
        target.urlOutsideTheChain = null;
    }
}
