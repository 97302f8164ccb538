/*
 * attach supplies a DragListener and a bounds Rect, and deactivate ends that; DragListener takes
 * drag offsets, drag stop and fling velocities.
 */
package hover;

import android.graphics.Rect;

import androidx.annotation.NonNull;

public interface MenuPositioner {

    void attach(@NonNull DragListener dragListener, @NonNull Rect bounds);

    void deactivate();

    interface DragListener {
        void onDragStart(float dx, float dy);

        void onDragUpdate(float dx, float dy);

        void onDragStop();

        void onFlingStart(float vx, float vy);

        void onFlingUpdate(float vx, float vy);
    }
}
