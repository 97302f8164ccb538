/*
 * Shows a bottom popup that offers a single phone call and places that call once the CALL_PHONE
 * permission is held. Showing dims the host activity's window, and every dismissal path restores
 * it through the dismiss listener. Tapping the call row closes the popup, then either requests the
 * permission at once or first shows an explanation dialog. askCallPermission requests CALL_PHONE
 * and hands a grant to dialPhone. A static instance lets callers share one popup through
 * getInstance and drop it with dismissInstance.
 */
package ui.callphone;

import android.Manifest;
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

import app.util.LogUtils2;
import app.util.ConfirmDialog;
import app.util.CommonUtils;

public class CallPhonePopupWindow extends PopupWindow {

    public Activity activity;
    /**
     * Created lazily on the first tap of the call row and reused for later taps.
     */
    public PermissionRequester permissions;
    /**
     * Set only by getInstance and cleared only by dismissInstance, so it stays bound to the
     * activity that first created it.
     */
    public static CallPhonePopupWindow instance;

    public CallPhonePopupWindow(final Activity activity) {
        super(activity);
        this.activity = activity;

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);
        // The empty background drawable, together with outside touchability, lets taps outside the
        // popup dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_window_call_phone, null, false);
        setContentView(view);
        setAnimationStyle(R.style.anim_menu_bottombar);
        ConstraintLayout clContainer = view.findViewById(R.id.clCallPhone);
        TextView tvCallPhone = view.findViewById(R.id.tvCallPhone);
        tvCallPhone.setText("呼叫 400 555 0100");
        TextView tvCancel = view.findViewById(R.id.tvCancel);

        clContainer.setOnClickListener(new View.OnClickListener(){
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Dismissing first runs the dismiss listener, so the dim is lifted before any
                // dialog or permission prompt appears.
                CallPhonePopupWindow.this.dismiss();

                // The requester is built here rather than in the constructor, so a popup that is
                // never used for a call never creates one.
                if (permissions == null){
                    permissions = new PermissionRequester(activity);
                }
                // 已授权则直接请求，否则先弹出权限说明
                if (permissions.isGranted(Manifest.permission.CALL_PHONE)){
                    askCallPermission();
                }else {
                    ConfirmDialog.show(activity, activity.getString(com.m7.imkfsdk.R.string.call_phone_permission_description), activity.getString(com.m7.imkfsdk.R.string.call_phone_permissions_description),
                            new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onPositiveButtonClick() {
                                    askCallPermission();
                                }
                            });
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Taps on the content outside the call row and the cancel button fall through to the root
        // view and just close the popup.
        view.setOnClickListener(new View.OnClickListener(){
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                CallPhonePopupWindow.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener(){
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                CallPhonePopupWindow.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Outside taps, the back key and both buttons all end here, undoing the 0.7 dim applied by
        // showAtBottom.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1);
            }
        });
    }

    /**
     * On a grant it dials. On a refusal it shows a toast asking the user to enable the permission
     * in system settings. On an error it only logs, and no call is placed.
     */
    private void askCallPermission(){
        permissions.request(Manifest.permission.CALL_PHONE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted){
                    dialPhone(activity);
                }else {
                    CommonUtils.showToast(activity, activity.getResources().getString(R.string.system_setting_open_permission));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils2.e("CallPhonePopupWindow", "accept: " + throwable.getMessage());
            }
        });
    }
    /**
     * Changes the alpha of the whole activity window, not the popup: 0.7 dims the page behind and
     * 1 restores it.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Anchors to the bottom of the window that holds view, with zero offsets; the dim is set
     * before showing so both appear together.
     */
    public void showAtBottom(View view, int gravity) {
        setWindowAlpha(0.7f);
        super.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * ACTION_CALL places the call directly instead of opening the dialer, which is why the
     * CALL_PHONE grant is checked before this runs.
     */
    private void dialPhone(Activity activity){
        // 意图：想干什么事
        Intent intent = new Intent();
        // 动作：打电话
        intent.setAction(Intent.ACTION_CALL);
        // 数据：输入电话号码
        intent.setData(Uri.parse("tel:4005550100"));
        // 开启打电话的意图
        activity.startActivity(intent);
    }

    /**
     * The field is cleared even when the popup is not showing, so the next getInstance builds a
     * fresh popup for the caller's activity.
     */
    public static void dismissInstance(){
        if (instance != null && instance.isShowing()){
            instance.dismiss();
        }
        instance = null;
    }

    /**
     * Returns the existing popup whatever activity is passed; the argument is used only when none
     * exists yet.
     */
    public static CallPhonePopupWindow getInstance(Activity activity){
        if (instance == null) {
            instance = new CallPhonePopupWindow(activity);
        }
        return instance;
    }
}
