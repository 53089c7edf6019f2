// Stand-in for the analytics wrapper's payment event bean.
package com.solnero.sensors.bean;

public class HdPayment {
    public String hd_order_id;
    public HdCurrency hd_currency;
    public float hd_paid_amount;
    public HdPaidPlatform hd_paid_platform;
    public HdPaymentResult hd_result;
    public String hd_cashier_name;
}
