/*
 * Stand-in for the learning-behaviour tracker SDK's options (see tracker.Tracker): an app key and
 * a debug switch, kept as given.
 */
package options;

public class TrackerOptions {
    public final String appKey;
    public final boolean debug;

    public TrackerOptions(String appKey, boolean debug) {
        this.appKey = appKey;
        this.debug = debug;
    }
}
