/*
 * Plain holder of a server category's fields, all kept as strings, the update time included. Only
 * id and name can be read back; the others are only ever set.
 */
package com.dordavia.model;

/**
 * A resource category from the server.
 */
public class ISortApi {

    /**
     * All nine fields start null and stay null until their own setter runs.
     */
    private String id, name, nameEn, appkey, type, icon, iconChecked, iconUnchecked, updatetime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconChecked(String iconChecked) {
        this.iconChecked = iconChecked;
    }

    public void setIconUnchecked(String iconUnchecked) {
        this.iconUnchecked = iconUnchecked;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
}
