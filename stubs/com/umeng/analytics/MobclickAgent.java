// Stand-in for the Umeng analytics agent: no events are sent.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * All four methods have empty bodies, so every setting is ignored.
 */
public class MobclickAgent {

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static void openActivityDurationTrack(boolean open) {
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
    }
}
