// Stand-in for the analytics wrapper's event kinds.
package com.solnero.sensors.bean;

public enum HdEvent {
    HdEventCashier, Order, Payment
}
