/*
 * Fills Html5CurrencyActivity's bound view fields by looking up each id under a root view and casting it
 * to the field's type, and clears them again on unbind.
 */
package com.zalvodex.guorentong.myapplication;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

public class Html5CurrencyActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind and is null afterwards, which is how a second unbind
     * is detected.
     */
    public Html5CurrencyActivity activity;

    @UiThread
    public Html5CurrencyActivity_ViewBinding(Html5CurrencyActivity activity) {
        // This form searches the window's whole decor view, so it must run after the content view
        // is set.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public Html5CurrencyActivity_ViewBinding(Html5CurrencyActivity target, View source) {
        this.activity = target;
        // findRequiredViewAsType throws, naming the field, when the id is missing or the view is
        // of another type; each lookup is independent, so their order doesn't matter.
        target.webView = Utils.findRequiredViewAsType(source, R.id.html5_currency_webview, "field 'webView'", MyWebView.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.rootViewid, "field 'rootView'", RelativeLayout.class);
        // These four fields are filled by findRequiredView, which returns a plain View with no
        // cast; a missing id still throws.
        target.ivH5Back = Utils.findRequiredView(source, R.id.iv_h5_back, "field 'ivH5Back'");
        target.tvShare = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare'");
        target.title_backView = Utils.findRequiredView(source, R.id.title_back, "field 'title_backView'");
        target.html5CurrencyTop = Utils.findRequiredView(source, R.id.html5_currency_top, "field 'html5CurrencyTop'");
        target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
        target.titleNameTextView = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleNameTextView'", TextView.class);
        target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        Html5CurrencyActivity target = this.activity;
        // A second unbind throws rather than quietly doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The activity reference and every field are cleared, so any use of these fields after
        // unbind sees null.
        this.activity = null;
        target.webView = null;
        target.rootView = null;
        target.ivH5Back = null;
        target.tvShare = null;
        target.title_backView = null;
        target.html5CurrencyTop = null;
        target.rlTop = null;
        target.titleNameTextView = null;
        target.fragmentContainer = null;
    }
}
