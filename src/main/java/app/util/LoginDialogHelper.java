/*
 * Shows one non-cancelable, single-button dialog, either for a login failure or for an exam
 * restriction period, and keeps it in the static dialog field shared by both show methods. Each
 * show call first dismisses any dialog that is still showing, then rebuilds builder for the new
 * activity, sets the message and OK button, and shows the result. The OK handlers pass the click
 * to a registered listener when one is set; otherwise they apply a default action. All state is
 * static, so every caller shares the listeners and the current dialog.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.buildingedu.R;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LoginDialogHelper {
    
    /**
     * Receives the login dialog's OK click along with the code given to showLoginDialog; because
     * the handler does not dismiss when a listener is set, the implementer must close the dialog
     * if needed.
     */
    public interface ItemClickListener {
        void onItemClick(@NotNull Activity activity, int code, @NotNull DialogInterface dialog, int which);
    }
    
    /**
     * Same contract as ItemClickListener, for the restriction dialog's OK button.
     */
    public interface RestrictionClickListener {
        void onRestrictionClick(@NotNull Activity activity, int code, @NotNull DialogInterface dialog, int which);
    }
    
    /**
     * Static, so setting a listener replaces any earlier one for the whole app until it is
     * overwritten; while it is null, the default dismiss-and-finish path runs.
     */
    @Nullable
    public static ItemClickListener itemClickListener;
    @Nullable
    public static RestrictionClickListener restrictionClickListener;
    @NotNull
    public static final LoginDialogHelper INSTANCE = new LoginDialogHelper();
    @Nullable
    public static CustomBVideoDialog dialog;
    /**
     * Recreated on every show call for the activity passed in, and read back immediately after
     * being assigned.
     */
    public static CustomBVideoDialog.VideoDialogBuilder builder;

    public final void setItemClickListener(@NotNull ItemClickListener onItemClickListener) {
        Intrinsics.checkNotNullParameter(onItemClickListener, "onItemClickListener");
        itemClickListener = onItemClickListener;
    }

    
    public final void setRestrictionClickListener(@NotNull RestrictionClickListener onItemClickListenerRestriction) {
        Intrinsics.checkNotNullParameter(onItemClickListenerRestriction, "onItemClickListenerRestriction");
        restrictionClickListener = onItemClickListenerRestriction;
    }

    /**
     * The code chooses the message: the value checked below gives the outdated text and every
     * other value gives the invalid text. The same code is then forwarded to onLoginOutdatedClick.
     */
    public final void showLoginDialog(@NotNull Activity activity, int code) {
        Intrinsics.checkNotNullParameter(activity, "context");

        if (dialog != null) {
            CustomBVideoDialog existingDialog = dialog;
            Intrinsics.checkNotNull(existingDialog);
            if (existingDialog.isShowing()) {
                CustomBVideoDialog currentDialog = dialog;
                Intrinsics.checkNotNull(currentDialog);
                // The cast throws if the dialog's context is not a ContextWrapper; the base
                // context is unwrapped so that the hosting activity's state can be checked.
                Context dialogContext = ((ContextWrapper) currentDialog.getContext()).getBaseContext();

                // Only dismiss while the hosting activity is still alive
                dismissIfAlive:
                {
                    // A base context that is not an activity skips the check and is dismissed; a
                    // finishing or destroyed activity breaks out without dismissing, so its window
                    // is not touched.
                    if (dialogContext instanceof Activity) {
                        if (!((Activity)dialogContext).isFinishing() && !((Activity)dialogContext).isDestroyed()) {
                        } else {
                            break dismissIfAlive;
                        }
                    }

                    currentDialog = dialog;
                    Intrinsics.checkNotNull(currentDialog);
                    currentDialog.dismiss();
                }

                // Cleared whether or not dismiss ran, so the old dialog is forgotten before the
                // new one is built.
                dialog = null;
            } else {
                dialog = null;
            }
        }

        builder = new CustomBVideoDialog.VideoDialogBuilder(activity);
        // 1102: login has expired
        if (code == 1102) {
            String message = activity.getString(R.string.my_login_outdate);
            CustomBVideoDialog.VideoDialogBuilder outdateBuilder = builder;
            if (builder == null) {
                Intrinsics.throwUninitializedPropertyAccessException("builder");
                outdateBuilder = null;
            }

            outdateBuilder.setMessage(message);
        } else {
            String message = activity.getString(R.string.my_login_invalid);
            CustomBVideoDialog.VideoDialogBuilder invalidBuilder = builder;
            if (builder == null) {
                Intrinsics.throwUninitializedPropertyAccessException("builder");
                invalidBuilder = null;
            }

            invalidBuilder.setMessage(message);
        }

        int okText = R.string.ok;
        CustomBVideoDialog.VideoDialogBuilder okBuilder = builder;
        if (builder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("builder");
            okBuilder = null;
        }

        // The lambda captures activity and code, so the click handler knows which screen and which
        // code produced this dialog.
        okBuilder.setPositiveButton(okText, (dialog, which) -> LoginDialogHelper.onLoginOutdatedClick(activity, code, dialog, which));
        CustomBVideoDialog.VideoDialogBuilder createBuilder = builder;
        if (builder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("builder");
            createBuilder = null;
        }

        dialog = createBuilder.create(1);
        CustomBVideoDialog createdDialog = dialog;
        if (dialog != null) {
            // With outside-touch and back-key cancel both disabled, the user can close the dialog
            // only through the OK button, so the click handler cannot be skipped.
            createdDialog.setCanceledOnTouchOutside(false);
        }

        createdDialog = dialog;
        if (dialog != null) {
            createdDialog.setCancelable(false);
        }

        createdDialog = dialog;
        if (dialog != null) {
            createdDialog.show();
        }

    }

    /**
     * Uses the same replace-then-show sequence as showLoginDialog, but builds the text from
     * message; code is used only by the click handler.
     */
    public final void showRestrictionDialog(@NotNull Activity activity, int code, @NotNull String message) {
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter(message, "message");

        if (dialog != null) {
            CustomBVideoDialog existingDialog = dialog;
            Intrinsics.checkNotNull(existingDialog);
            if (existingDialog.isShowing()) {
                CustomBVideoDialog currentDialog = dialog;
                Intrinsics.checkNotNull(currentDialog);
                Context dialogContext = ((ContextWrapper) currentDialog.getContext()).getBaseContext();

                // Only dismiss while the hosting activity is still alive
                dismissIfAlive:
                {
                    if (dialogContext instanceof Activity) {
                        if (!((Activity)dialogContext).isFinishing() && !((Activity)dialogContext).isDestroyed()) {
                        } else {
                            break dismissIfAlive;
                        }
                    }

                    currentDialog = dialog;
                    Intrinsics.checkNotNull(currentDialog);
                    currentDialog.dismiss();
                }

                dialog = null;
            } else {
                dialog = null;
            }
        }

        builder = new CustomBVideoDialog.VideoDialogBuilder(activity);
        // The message follows the localized prefix directly, with no separator; for example, a
        // prefix P and the message "3 days" display as P immediately followed by "3 days".
        String restrictionMessage = activity.getString(R.string.examination_restriction_period) + message;
        CustomBVideoDialog.VideoDialogBuilder messageBuilder = builder;
        if (builder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("builder");
            messageBuilder = null;
        }

        messageBuilder.setMessage(restrictionMessage);
        int okText = R.string.ok;
        CustomBVideoDialog.VideoDialogBuilder okBuilder = builder;
        if (builder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("builder");
            okBuilder = null;
        }

        okBuilder.setPositiveButton(okText, (dialog, which) -> LoginDialogHelper.onRestrictionOkClick(activity, code, dialog, which));
        CustomBVideoDialog.VideoDialogBuilder createBuilder = builder;
        if (builder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("builder");
            createBuilder = null;
        }

        dialog = createBuilder.create(1);
        CustomBVideoDialog createdDialog = dialog;
        if (dialog != null) {
            createdDialog.setCanceledOnTouchOutside(false);
        }

        createdDialog = dialog;
        if (dialog != null) {
            createdDialog.setCancelable(false);
        }

        createdDialog = dialog;
        if (dialog != null) {
            createdDialog.show();
        }

    }

    @SensorsDataInstrumented
    public static final void onLoginOutdatedClick( Activity activity, int  code, DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(activity, "$context");

        if (itemClickListener != null) {
            ItemClickListener listener = itemClickListener;
            if (itemClickListener != null) {
                Intrinsics.checkNotNullExpressionValue(dialog, "dialog");
                listener.onItemClick(activity, code, dialog, which);
            }
        } else {
            dialog.dismiss();
            activity.finish();
            User.getInstance().signOutPerson(activity, -1);
        }
     SensorsDataAutoTrackHelper.trackDialog(dialog,which);
    }

    @SensorsDataInstrumented
    public static final void onRestrictionOkClick( Activity activity, int  code, DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(activity, "$context");

        if (restrictionClickListener != null) {
            RestrictionClickListener listener = restrictionClickListener;
            if (restrictionClickListener != null) {
                Intrinsics.checkNotNullExpressionValue(dialog, "dialog");
                listener.onRestrictionClick(activity, code, dialog, which);
            }
        } else {
            dialog.dismiss();
            activity.finish();
        }
        SensorsDataAutoTrackHelper.trackDialog(dialog,which);
    }
}
