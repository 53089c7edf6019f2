// Stand-in for the analytics wrapper's order event bean.
package com.solnero.sensors.bean;

public class HdOrder {
    public String hd_order_id;
    public String hd_suit_id;
    public HdCurrency hd_currency;
    public float hd_original_amount;
    public float hd_paid_amount;
    public String hd_cashier_name;
}
