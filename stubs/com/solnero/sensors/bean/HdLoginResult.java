// Stand-in for the analytics wrapper's login results.
package com.solnero.sensors.bean;

public enum HdLoginResult {
    Success
}
