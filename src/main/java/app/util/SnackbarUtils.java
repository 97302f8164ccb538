/*
 * Shows a long-duration Snackbar with its own look stripped away and replaced by an inflated
 * title-and-tip layout. The bar is placed at the top of the screen, just below the status bar. Any
 * exception during setup or show is caught and ignored, so a failure simply shows nothing.
 */
package app.util;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.m7.imkfsdk.utils.statusbar.StatusBarUtils;
import com.zalvodex.guorentong.buildingedu.R;

public class SnackbarUtils {
    /**
     * layoutView is the view Snackbar.make searches from to find a parent for the bar.
     */
    public static  void showCustomSnackbar(Activity activity, View layoutView, String title, String tip) {
        try {
            int snackbarDuration = Snackbar.LENGTH_LONG;//停留时长
            // The text is empty because the inflated layout carries the content.
            Snackbar snackbar = Snackbar.make(layoutView, "", snackbarDuration);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                snackbar.getView().setElevation(0f);//去除阴影
            }
            snackbar.getView().setBackgroundColor(android.graphics.Color.TRANSPARENT);//背景颜色透明
            snackbar.getView().setPadding(0, 0, 0, 0);//去除默认的内边距
            // The cast assumes the Snackbar's view is a SnackbarLayout; if it is not, the
            // ClassCastException is swallowed below.
            Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
            // Replaces the bar's layout params: full width, pinned to the top centre instead of
            // the default bottom position.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            // A top margin equal to the status bar height places the bar just below the status
            // bar.
            params.topMargin = StatusBarUtils.getHeight(activity);
            snackbarLayout.setLayoutParams(params);
            // Inflated with a null parent, so the root's layout_ attributes in the XML are not
            // applied when the view is added below.
            View snackView = LayoutInflater.from(activity).inflate(R.layout.snack_bar_layout, null);
            TextView titleView = snackView.findViewById(R.id.snacl_bar_title);//标题
            titleView.setText(title);
            TextView tipView = snackView.findViewById(R.id.snacl_bar_tip);//描述
            tipView.setText(tip);
            snackbarLayout.addView(snackView);

            if("huawei".equals(Build.MANUFACTURER.toLowerCase())){//华为专用
            }
            // Shown only after the custom view is attached; any exception above means show is
            // never reached.
            snackbar.show();
        } catch (Exception ignored) {
        }
    }
}
