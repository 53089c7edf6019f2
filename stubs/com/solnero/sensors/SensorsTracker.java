// Stand-in for the analytics wrapper's tracker: every track call does nothing (no network).
package com.solnero.sensors;

import android.content.Context;

import com.solnero.sensors.bean.HdCashier;
import com.solnero.sensors.bean.HdClick;
import com.solnero.sensors.bean.HdContextProperties;
import com.solnero.sensors.bean.HdLoginResult;
import com.solnero.sensors.bean.HdLoginType;
import com.solnero.sensors.bean.HdOrder;
import com.solnero.sensors.bean.HdPayment;
import com.solnero.sensors.bean.HdTaskResult;
import com.solnero.sensors.bean.HdView;
import com.solnero.sensors.bean.SensorsUserProfile;

/**
 * All methods, both trackTask overloads included, have empty bodies and never read their
 * arguments, so null beans or properties pass here without error.
 */
public class SensorsTracker {

    public void isOpenAdsAnalysMode(boolean open) {
    }

    public void trackLaunch(Context context, HdContextProperties properties) {
    }

    public void trackActivity(String name, HdContextProperties properties) {
    }

    public void trackOAID(String oaid) {
    }

    public void trackTask(String name, float elapsed, HdTaskResult result, HdContextProperties properties) {
    }

    public void trackTask(String name, String aname, float elapsed, HdTaskResult result, HdContextProperties properties) {
    }

    public void trackHdEventClick(HdClick click, HdContextProperties properties) {
    }

    public void trackHdEventView(HdView view, HdContextProperties properties) {
    }

    public void trackHdEventCashier(HdCashier cashier, HdContextProperties properties) {
    }

    public void trackPayment(HdPayment payment, HdContextProperties properties) {
    }

    public void trackOrder(HdOrder order, HdContextProperties properties) {
    }

    public void trackLogin(SensorsUserProfile profile, HdLoginType type, String loginId, String reason,
                           HdLoginResult result, HdContextProperties properties) {
    }
}
