package com.zalvodex.guorentong.myapplication;

/** The build's identity (a Gradle build generates this class): the buildingedu flavour. */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.zalvodex.guorentong.buildingedu";
    public static final String FLAVOR = "buildingedu";

    private BuildConfig() {
    }
}
