package focus;

/** Told how a manual camera focus goes: focusing, focused, failed, or cleared. */
public interface FocusListener {
    void showFocusing();

    void showFocused();

    void showFailed();

    void clear();
}
