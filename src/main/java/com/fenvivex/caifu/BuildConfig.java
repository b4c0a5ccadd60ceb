package com.fenvivex.caifu;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.fenvivex.caifu";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "app_mi";
    public static final int VERSION_CODE = 5;
    public static final String VERSION_NAME = "1.01";
}
