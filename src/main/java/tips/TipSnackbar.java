package tips;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/** A tip bar at the bottom of a screen, with one coloured action (Material's Snackbar). */
public class TipSnackbar {

    private final Snackbar snackbar;

    private TipSnackbar(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    /** duration: Snackbar's LENGTH_* (-2 stays until dismissed). */
    public static TipSnackbar make(View view, int duration) {
        return new TipSnackbar(Snackbar.make(view, "", duration));
    }

    public void setText(CharSequence text) {
        snackbar.setText(text);
    }

    public void setAction(CharSequence label, int color, final Runnable action) {
        snackbar.setActionTextColor(color);
        snackbar.setAction(label, v -> action.run());
    }

    public void show() {
        snackbar.show();
    }

    public void dismiss() {
        snackbar.dismiss();
    }
}
