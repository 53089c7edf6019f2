// Stand-in for the analytics wrapper's tracker factory: one tracker that sends nothing.
package com.solnero.sensors;

import android.content.Context;

public class SensorsTrackerFactory {

    private static final SensorsTracker sTracker = new SensorsTracker();

    public static void createInstance(Context context, boolean debug, String serverUrl) {
    }

    public static SensorsTracker getSensorsTracker() {
        return sTracker;
    }
}
