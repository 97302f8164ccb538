// Stand-in for the JVerification SDK's JVerifyUIClickCallback (cn.jiguang.verifysdk): a click on a
// view added to the one-key login page.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;

public interface JVerifyUIClickCallback {
    void onClicked(Context context, View view);
}
