// Stand-in for the analytics wrapper's view event bean.
package com.solnero.sensors.bean;

public class HdView {
    public String hd_aname;
    public String hd_title;
    public String hd_name;
    public String hd_position;
}
