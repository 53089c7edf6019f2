// Stand-in for the analytics wrapper's task results.
package com.solnero.sensors.bean;

public enum HdTaskResult {
    Success
}
