package hover;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * getView is annotated non-null, so implementations must always return a view.
 */
public interface HoverMenu {

    /**
     * Returns the view to position
     **/
    @NonNull
    public View getView();

    /**
     * Callback interface for the state of the menu
     */
    void setListener(@NonNull HoverMenuListener listener);

    /**
     * Checks if hover menu is currently visible
     */
    boolean isVisible();

    /**
     * Hides the hover menu
     */
    void hide();
}
