package util;

import app.util.LogUtils2;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/**
 * What the app sets up before its first screen: a request that fails after its screen has gone
 * (its observer disposed) is logged instead of ending the process. Safe to run again.
 */
public class AppBootstrap {

    public static final AppBootstrap instance = new AppBootstrap();

    public void initialize() {
        if (RxJavaPlugins.getErrorHandler() == null) {
            RxJavaPlugins.setErrorHandler(error -> LogUtils2.e("AppBootstrap", "undelivered: " + error));
        }
    }
}
