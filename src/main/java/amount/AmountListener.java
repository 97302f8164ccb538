package amount;

import android.app.Dialog;

/** Fills the reward's custom-amount dialog: it gets the dialog and each orientation it is shown in. */
public interface AmountListener {
    void attachDialog(Dialog dialog);

    void onOrientationChanged(int orientation);
}
