package com.zalvodex.guorentong.myapplication;

/**
 * The build's constants, as the Android Gradle plugin would generate them for this flavour: the
 * BuildingEdu app.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.zalvodex.guorentong.buildingedu";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "buildingedu";
}
