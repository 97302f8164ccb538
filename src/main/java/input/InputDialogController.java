package input;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.live.genseelib.glivesdk.view.ResizeLayout;

/**
 * Runs the live room's input dialog over its layout: each time the dialog starts, the first text
 * field of the layout takes the focus with the soft keyboard up.
 */
public class InputDialogController {
    private final ResizeLayout layout;
    private final Dialog dialog;

    public InputDialogController(ResizeLayout layout, Dialog dialog) {
        this.layout = layout;
        this.dialog = dialog;
    }

    public void onDialogStart() {
        EditText field = firstField(layout);
        if (field != null) {
            field.requestFocus();
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    static EditText firstField(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = firstField(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
