package live;

import android.content.Context;

/** Holds the application context and the listener told when a live room is left. */
public class LiveRoomManager {

    public static Context appContext;
    public static LiveExitListener exitListener;

    public static void init(Context context, LiveExitListener listener) {
        appContext = context.getApplicationContext();
        exitListener = listener;
    }
}
