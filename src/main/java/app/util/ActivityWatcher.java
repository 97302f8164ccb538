package app.util;

import android.app.Application;

/** Counts the activities the application has created. */
public class ActivityWatcher {

    public static final ActivityWatcher instance = new ActivityWatcher();

    public Application application;
    public int createdCount;

    public void onActivityCreated(Application application) {
        this.application = application;
        createdCount++;
    }
}
