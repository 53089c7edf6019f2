// Stand-in for the Sensors Analytics SDK's entry point: no events are sent.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;

public class SensorsDataAPI {

    private static final SensorsDataAPI sInstance = new SensorsDataAPI();

    public static SensorsDataAPI sharedInstance() {
        return sInstance;
    }

    public static SensorsDataAPI sharedInstance(Context context) {
        return sInstance;
    }

    public boolean isDebugMode() {
        return false;
    }

    public String getDistinctId() {
        return "";
    }
}
