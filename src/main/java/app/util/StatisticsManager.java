package app.util;

import android.app.Application;

/** The app's analytics entry point; the analytics service itself can't be reached here, so it only keeps the application. */
public class StatisticsManager {

    private static final StatisticsManager INSTANCE = new StatisticsManager();

    public Application application;

    public static StatisticsManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }
}
