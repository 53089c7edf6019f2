// Stand-in for the analytics wrapper's context property keys.
package com.solnero.sensors.bean;

public enum ContextProperty {
    AB
}
