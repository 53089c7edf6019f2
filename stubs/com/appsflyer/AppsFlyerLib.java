// Stand-in for the AppsFlyer attribution SDK (an ad service: not rebuilt). It keeps the call
// shapes, reports nothing and opens no connection.
package com.appsflyer;

import android.content.Context;

import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        return this;
    }

    public void setCustomerUserId(String id) {
    }

    public void startTracking(Context context) {
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> values) {
    }
}
