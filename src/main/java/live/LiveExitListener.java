package live;

import android.content.Context;

/** Called when the user leaves a live room. */
public interface LiveExitListener {
    void onExit(Context context);
}
