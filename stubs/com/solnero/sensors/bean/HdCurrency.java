// Stand-in for the analytics wrapper's currencies.
package com.solnero.sensors.bean;

public enum HdCurrency {
    CNY
}
