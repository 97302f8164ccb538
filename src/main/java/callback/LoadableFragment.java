package callback;

/** A screen whose content can be loaded again, from its error or empty view. */
public interface LoadableFragment {
    void onReload();
}
