/*
 * Shows a bottom sheet that offers to call a fixed number, then runs the call through a permission
 * check. The constructor inflates the layout and wires the clicks. A tap on the call row dismisses
 * the sheet, shows an explanation when checkPermission is false, and then requests CALL_PHONE,
 * dialing only if the request reports true. showAtBottom dims the host window and the dismiss
 * listener restores full alpha, so every way of closing the sheet undoes the dimming. A static
 * instance lets getInstance reuse one popup until dismissInstance clears it.
 */
package app.popup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.buildingedu.R;

import permission.PermissionRequester;

import io.reactivex.rxjava3.functions.Consumer;

import app.util.CommonUtils;
import app.util.ConfirmDialog;
import app.util.LogUtils2;

/**
 * 拨打电话的底部popup
 */
public class CallPhonePopupWindow extends PopupWindow {
    /**
     * Host activity used for window dimming, permission requests and the dial intent; the popup
     * holds this reference for its whole lifetime.
     */
    public Activity activity;
    public PermissionRequester permissionHelper;
    public static CallPhonePopupWindow instance;

    public CallPhonePopupWindow(final Activity activity) {
        super(activity);
        this.activity = activity;

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);
        // A non-null background is set together with outside-touchable and focusable so that
        // touches outside the sheet and the back key dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        //填充布局
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.pop_window_call_phone, null, false);
        setContentView(view);
        //设置动画
        setAnimationStyle(R.style.anim_menu_bottombar);
        //设置控件
        ConstraintLayout clCallPhone = view.findViewById(R.id.clCallPhone);
        TextView tvCallPhone = view.findViewById(R.id.tvCallPhone);
        tvCallPhone.setText("呼叫 400 000 0000");
        TextView tvCancel = view.findViewById(R.id.tvCancel);

        clCallPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                dismiss();
                // The helper is created on the first tap and reused on later taps;
                // requestCallPermission depends on it being non-null.
                if (permissionHelper == null) {
                    permissionHelper = new PermissionRequester(activity);
                }
                // When checkPermission returns true the request runs at once; otherwise the
                // explanation dialog comes first and the request runs only from its positive
                // button.
                if (permissionHelper.isGranted(android.Manifest.permission.CALL_PHONE)) {
                    requestCallPermission();
                } else {
                    ConfirmDialog.show(activity, activity.getString(com.m7.imkfsdk.R.string.call_phone_permission_description), activity.getString(com.m7.imkfsdk.R.string.call_phone_permissions_description), new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onPositiveButtonClick() {
                            requestCallPermission();
                        }
                    });
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });


        // A tap on the root view, outside the call and cancel controls, also closes the sheet.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        //设置消失监听
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });

    }

    /**
     * Dismisses the cached popup if it is showing and always drops the reference, so the next
     * getInstance builds a new popup for whatever activity it is given.
     */
    public static void dismissInstance() {
        if (instance != null && instance.isShowing()) {
            instance.dismiss();
        }
        instance = null;
    }

    /**
     * The activity argument is used only when no instance is cached; a later call with a different
     * activity still returns the popup bound to the first activity.
     */
    public static CallPhonePopupWindow getInstance(Activity activity) {
        if (instance == null) {
            instance = new CallPhonePopupWindow(activity);
        }
        return instance;
    }

    private void requestCallPermission() {
        permissionHelper.request(android.Manifest.permission.CALL_PHONE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {

                        // A false result skips the call and shows a hint that points the user to
                        // system settings; an error from the request is only logged.
                        if (granted) {
                            startDialIntent(activity);
                        } else {
                            CommonUtils.showToast(activity, activity.getResources().getString(R.string.system_setting_open_permission));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils2.e("CallPhonePopupWindow", "accept: " + throwable.getMessage());
                    }
                });
    }

    private void startDialIntent(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        // ACTION_CALL places the call directly instead of opening the dialer, which is why the
        // CALL_PHONE grant has to come first.
        intent.setData(Uri.parse("tel:" + "4000000000"));
        activity.startActivity(intent);
    }

    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = alpha;
        activity.getWindow().setAttributes(layoutParams);
    }

    /**
     * Dims the host to 0.7 alpha, then anchors the sheet at the bottom of the window that holds
     * view, with zero offsets.
     */
    public void showAtBottom(View view, int gravity) {
        setWindowAlpha(0.7f);
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

}
