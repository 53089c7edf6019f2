// Stand-in for the analytics wrapper's login types.
package com.solnero.sensors.bean;

public enum HdLoginType {
    Mobilephone, Weixin, QQ, OneKeyLogin, Email
}
