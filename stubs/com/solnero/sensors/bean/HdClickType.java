// Stand-in for the analytics wrapper's click types.
package com.solnero.sensors.bean;

public enum HdClickType {
    Button
}
