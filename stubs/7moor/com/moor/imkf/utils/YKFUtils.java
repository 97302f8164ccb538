// Stand-in for the 7moor SDK's YKFUtils (com.moor.imkf): keeps the application that the SDK runs in.
package com.moor.imkf.utils;

import android.app.Application;

public class YKFUtils {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }
}
