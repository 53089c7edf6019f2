/*
 * Static, process-wide settings for the library: theme colour, login type, app identity, server
 * base URL, the signed-in account and token, and the server clock offset. Callers read every value
 * through a static getter. timeOffset is the only one with a setter here, and
 * UserRepository.syncUtcTime calls it.
 */
package com.hd.rectificationlib.config;

import android.graphics.Color;

public class AppConfig {


    /**
     * Default theme colour, parsed once from a hex string when the class loads.
     */
    private static  int themeColor = Color.parseColor("#393939");
    private static RectificationConfig.LoginType loginType = RectificationConfig.LoginType.PHONE_NUMBER;
    private static String appName;
    private static String appKey;
    /**
     * The app's server: the recorder.baseUrl setting, this machine unless set.
     */
    private static String baseUrl = System.getProperty("recorder.baseUrl", "http://127.0.0.1:8321/");

    private static String account;
    private static String userToken;
    /**
     * Server time minus local time, in whole seconds. For example, a server reading of 1000
     * against a local 990 gives 10.
     */
    private static long timeOffset;

    public static String getAccount() {
        return account;
    }

    /**
     * NewApiService appends paths that have no leading slash, so this value needs a trailing one.
     */
    public static String getBaseUrl() {
        return baseUrl;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static RectificationConfig.LoginType getLoginType() {
        return loginType;
    }

    public static String getAppName() {
        return appName;
    }

    public static int getThemeColor() {
        return themeColor;
    }

    public static long getTimeOffset() {
        return timeOffset;
    }

    public static String getUserToken() {
        return userToken;
    }

    public static void setTimeOffset(long timeOffset) {
        AppConfig.timeOffset = timeOffset;
    }
}
