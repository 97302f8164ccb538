package gesture;

import android.view.MotionEvent;
import android.view.View;

/** A long press on a zoomable photo; true when it was handled. */
public interface OnPhotoLongPressListener {
    boolean onLongPress(View view, MotionEvent event);
}
