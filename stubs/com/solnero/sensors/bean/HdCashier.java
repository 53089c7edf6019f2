// Stand-in for the analytics wrapper's cashier event bean.
package com.solnero.sensors.bean;

public class HdCashier {
    public String hd_name;
}
