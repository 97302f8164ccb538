package floatview;

import android.view.View;

/** What a FloatViewLayout floats: the view, what a tap does, and where the view starts. */
public interface FloatViewCallback {
    View createFloatView();

    void onFloatClick(View view);

    /** Whether the view snaps to the nearer side edge after a drag. */
    boolean isSticky();

    /** Offset of the start position from the bottom-right corner, in dp (negative moves it in). */
    int getOffsetX();

    int getOffsetY();
}
