/*
 * Stand-in for the learning-behaviour tracker SDK (tracker.Tracker, options.TrackerOptions) that
 * the course pages hand the learner's details to; an analytics service that can't be had here. It
 * keeps the options and each page source's user-info callback, and sends nothing.
 */
package tracker;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import options.TrackerOptions;

public class Tracker {
    /** Gives the tracker the details of the learner a page reports for. */
    public interface UserInfoCallback {
        Map<String, String> userInfo();
    }

    public TrackerOptions options;
    public final Map<String, UserInfoCallback> callbacks = new HashMap<>();

    public void initialize(Context context, TrackerOptions options) {
        this.options = options;
    }

    public void register(Object owner, String source, UserInfoCallback callback) {
        callbacks.put(source, callback);
    }
}
