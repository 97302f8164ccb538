package callback;

/** Told when the app moves between foreground and background. */
public interface AppStateCallback {
    void onForegroundChanged(boolean foreground);
}
