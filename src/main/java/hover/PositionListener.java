/*
 * Single callback that gets each new Point, as WindowSidePuller sends per frame.
 */
package hover;

import android.graphics.Point;

import androidx.annotation.NonNull;

public interface PositionListener {
    void onPositionChanged(@NonNull Point position);
}
