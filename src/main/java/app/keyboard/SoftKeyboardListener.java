package app.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Tells an activity when the soft keyboard comes up or goes, with its height: the visible part of
 * the window shrinks or grows by more than a fifth of the screen.
 */
public class SoftKeyboardListener {

    public interface OnSoftKeyboardChangeListener {
        default void keyBoardShow(int height) {
            onKeyboardChanged(true, height);
        }

        default void keyBoardHide(int height) {
            onKeyboardChanged(false, height);
        }

        default void onKeyboardChanged(boolean visible, int keyboardHeight) {
        }
    }

    public static void setListener(Activity activity, final OnSoftKeyboardChangeListener listener) {
        final View root = activity.getWindow().getDecorView();
        final int[] visibleHeight = {0};
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect frame = new Rect();
            root.getWindowVisibleDisplayFrame(frame);
            int height = frame.height();
            int before = visibleHeight[0];
            visibleHeight[0] = height;
            int threshold = root.getHeight() / 5;
            if (before == 0 || before == height) {
                return;
            }
            if (before - height > threshold) {
                listener.keyBoardShow(before - height);
            } else if (height - before > threshold) {
                listener.keyBoardHide(height - before);
            }
        });
    }
}
