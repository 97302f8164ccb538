package hover;

import android.graphics.Rect;

import androidx.annotation.NonNull;

/** Where a pulled window ends, given where it starts. */
public interface EndRectProvider {
    @NonNull
    Rect computeEndRect(@NonNull Rect startRect);
}
