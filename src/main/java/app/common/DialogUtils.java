/*
 * Builds and immediately shows simple alert dialogs and short toasts for a given Context; the
 * confirm dialog is returned already showing so callers can dismiss it later.
 */
package app.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class DialogUtils {

    /**
     * 显示确认对话框
     *
     * @param onOkListener ok按钮监听器
     */
    public static AlertDialog showConfirmDialog(Context context, String message, DialogInterface.OnClickListener onOkListener, DialogInterface.OnClickListener onCancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message);
        // A null listener leaves that button out, so passing null for both gives a dialog with
        // only the message and no buttons.
        if (onOkListener != null) {
            builder.setPositiveButton("确定", onOkListener);
        }
        if (onCancelListener != null) {
            builder.setNegativeButton("取消", onCancelListener);
        }
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        return alertDialog;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
    
}
