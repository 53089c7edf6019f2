// Stand-in for the AppsFlyer SDK's event names (an ad service: not rebuilt).
package com.appsflyer;

public class AFInAppEventType {
    public static final String PURCHASE = "af_purchase";
}
