/*
 * Tracks the app's activities in two lists: all live ones in creation order, and the ones counted
 * as started. Lifecycle callbacks on the registered application keep both lists up to date. track
 * registers those callbacks and adds the calling activity at once, because it may already be past
 * onCreate and onStart. The started count follows counted exactly, so an activity cannot be
 * counted twice, and the count cannot drop for an activity that was never counted.
 */
package util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's live activities in the order they were created, and how many are started, so
 * that the app can tell the foreground activity and whether it is in the background.
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private static final ActivityTracker INSTANCE = new ActivityTracker();
    /**
     * Newest last, so getTopActivity gives the most recently created live activity, not the one
     * last resumed.
     */
    private static final List<Activity> activities = new ArrayList<>();
    /**
     * The membership check against this list keeps started equal to its size, even when track and
     * onActivityStarted both see the same activity.
     */
    private static final List<Activity> counted = new ArrayList<>();
    private static Application registeredOn;
    private static int started;

    private ActivityTracker() {
    }

    /** Starts tracking on the context's application; an activity is taken in at once. */
    public static synchronized void track(Context context) {
        Application application = (Application) context.getApplicationContext();
        // Moving to another application unregisters the old callbacks and clears all state, so
        // counts never mix across applications.
        if (registeredOn != application) {
            if (registeredOn != null) {
                registeredOn.unregisterActivityLifecycleCallbacks(INSTANCE);
            }
            activities.clear();
            counted.clear();
            started = 0;
            application.registerActivityLifecycleCallbacks(INSTANCE);
            registeredOn = application;
        }
        if (context instanceof Activity && !activities.contains(context)) {
            activities.add((Activity) context);
        }
        // The calling activity is counted as started whatever its state, since the callbacks were
        // not yet registered when it started.
        if (context instanceof Activity && !counted.contains(context)) {
            counted.add((Activity) context);
            started++;
        }
    }

    public static synchronized List<Activity> getActivities() {
        // A copy is returned, so callers can iterate over it while the lifecycle callbacks change
        // the list.
        return new ArrayList<>(activities);
    }

    public static synchronized Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public static synchronized boolean isBackground(Context context) {
        // The result is true when no tracked activity is between start and stop; the context is
        // not read.
        return started <= 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // This locks the class, the same lock that the static synchronized methods take.
        synchronized (ActivityTracker.class) {
            if (!activities.contains(activity)) {
                activities.add(activity);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        synchronized (ActivityTracker.class) {
            if (!counted.contains(activity)) {
                counted.add(activity);
                started++;
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        synchronized (ActivityTracker.class) {
            // remove returns false for an activity that was never counted, so started cannot go
            // below the true count.
            if (counted.remove(activity)) {
                started--;
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (ActivityTracker.class) {
            activities.remove(activity);
            // An activity destroyed without a stop being seen is uncounted here.
            if (counted.remove(activity)) {
                started--;
            }
        }
    }
}
