package com.mirevia.ziksa;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.mirevia.ziksa";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String VERSION_NAME = "1.0.6";
    public static final int VERSION_CODE = 9;
}
