// Stand-in for the analytics wrapper's pay platforms.
package com.solnero.sensors.bean;

public enum HdPaidPlatform {
    GooglePay
}
