package util;

import android.app.Activity;

import app.util.CommonUtils;

/**
 * Runs a step that needs a logged-in user: with a login the callback goes on at once, without one
 * the user is sent to log in.
 */
public class LoginChecker {
    public interface Callback {
        void onChecked();

        static void check(Activity activity, Callback callback) {
            if (CommonUtils.isLoggedIn(activity)) {
                callback.onChecked();
            } else {
                CommonUtils.getInstance().goToLogin(activity);
            }
        }
    }
}
