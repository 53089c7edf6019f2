// Stand-in for the analytics wrapper's payment results.
package com.solnero.sensors.bean;

public enum HdPaymentResult {
    Success, Fail
}
