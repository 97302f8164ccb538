/*
 * Adapts a map entry's callback. Whatever value arrives is ignored, and the callback stored in the
 * entry receives the source object c instead.
 */
package com.uc.webview.export.business.setup;

import android.webkit.ValueCallback;

import com.uc.webview.export.utility.SetupTask;

import java.util.Map;

public final class p_2 implements ValueCallback {
    public final Map.Entry b;
    public final ValueCallback<SetupTask> a;
    public final o c;

    public p_2(o source, Map.Entry entry) {
        this.c = source;
        this.b = entry;
        this.a = (ValueCallback)entry.getValue();
    }

    @Override
    public final void onReceiveValue(Object value) {
        this.a.onReceiveValue(this.c);
    }
}
