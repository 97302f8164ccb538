/*
 * Fills StudentGroupHtml5Activity's @BindView fields from its views (what ButterKnife's processor generates), and
 * clears them on unbind.
 */
package com.zalvodex.guorentong.myapplication.project.studentgroup;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class StudentGroupHtml5Activity_ViewBinding implements Unbinder {
    /**
     * Private and cleared by unbind; a null here means this binding was already unbound.
     */
    private StudentGroupHtml5Activity target;

    public StudentGroupHtml5Activity_ViewBinding(StudentGroupHtml5Activity target) {
        // Looks views up under the window's decor view, so setContentView must have run before
        // this constructor.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Fields are filled in the order written. If an early id is missing, the constructor throws
     * and the later fields stay unset.
     */
    public StudentGroupHtml5Activity_ViewBinding(StudentGroupHtml5Activity target, View source) {
        this.target = target;
        // Each lookup throws if its id is missing from source, with the field name in the message,
        // or if the view is not of the given class.
        target.webView = Utils.findRequiredViewAsType(source, R.id.html5_currency_webview, "field 'webView'", MyWebView.class);
        target.editLayout = Utils.findRequiredViewAsType(source, R.id.editTextLayoutID, "field 'editLayout'", LinearLayout.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.editTextid, "field 'editText'", EditText.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.rootViewid, "field 'rootView'", RelativeLayout.class);
        // title_backView takes whatever view sits at title_back, without a cast.
        target.title_backView = Utils.findRequiredView(source, R.id.title_back, "field 'title_backView'");
        target.titleNameTextView = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleNameTextView'", TextView.class);
        target.sendButton = Utils.findRequiredViewAsType(source, R.id.sendButton, "field 'sendButton'", Button.class);
    }

    /**
     * Runs once: target is cleared before the seven fields, so a repeated call throws. Afterwards
     * the activity's fields, the web view among them, are null.
     */
    @Override
    public void unbind() {
        StudentGroupHtml5Activity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.webView = null;
        target.editLayout = null;
        target.editText = null;
        target.rootView = null;
        target.title_backView = null;
        target.titleNameTextView = null;
        target.sendButton = null;
    }
}
