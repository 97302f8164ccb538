/*
 * Callbacks for a HoverMenu attaching and hiding, plus the listener's view.
 */
package hover;

import android.view.View;

import androidx.annotation.NonNull;

public interface HoverMenuListener {
    void onMenuAttached(@NonNull HoverMenu menu);

    void onHidden();

    @NonNull
    View getView();
}
