// Stand-in for the analytics wrapper's click event bean.
package com.solnero.sensors.bean;

public class HdClick {
    public String hd_aname;
    public String hd_title;
    public String hd_tab_name;
    public String hd_module;
    public String hd_position;
    public String hd_name;
    public HdClickType hd_click_type;
}
