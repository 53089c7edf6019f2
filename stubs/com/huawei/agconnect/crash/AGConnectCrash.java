// Stand-in for Huawei AppGallery Connect crash reporting: nothing is collected.
package com.huawei.agconnect.crash;

public class AGConnectCrash {

    private static final AGConnectCrash sInstance = new AGConnectCrash();

    public static AGConnectCrash getInstance() {
        return sInstance;
    }

    public void enableCrashCollection(boolean enable) {
    }
}
