package app.ui;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A like's floating text ("+1"): it appears over the tapped view, rises and fades out, then goes
 * away.
 */
public class PraiseAnimHelper {
    private final TextView textView;
    private final PopupWindow popup;

    public PraiseAnimHelper(Activity activity) {
        textView = new TextView(activity);
        popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setTouchable(false);
    }

    /** The text, its colour and its size in pixels. */
    public void showText(String text, int color, int textSizePx) {
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
    }

    public void animateFrom(View view) {
        textView.setAlpha(1f);
        textView.setTranslationY(0f);
        popup.showAsDropDown(view, 0, -2 * view.getHeight());
        textView.animate().translationY(-view.getHeight()).alpha(0f).setDuration(800)
                .withEndAction(popup::dismiss).start();
    }
}
