// Stand-in for the Sensors Analytics SDK's event store: it holds no events.
package com.sensorsdata.analytics.android.sdk.data;

public class DbAdapter {

    private static final DbAdapter sInstance = new DbAdapter();

    public static DbAdapter getInstance() {
        return sInstance;
    }

    public String[] generateDataString(String tableName, int limit) {
        return null;
    }
}
