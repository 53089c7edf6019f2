// Stand-in for the analytics wrapper's user profile bean.
package com.solnero.sensors.bean;

/**
 * Only setters are defined, so nothing stored in this profile can be read back through this class.
 */
public class SensorsUserProfile {
    private String uid;
    private String username;
    private int user_type;
    private String nickname;
    private String head_portrait;
    private String bindMobile;
    private String bindEmail;
    private long createTime;
    private String lastLoginIp;
    private long lastLoginTime;
    private long nowTime;
    private boolean vip;
    private long vipEndTime;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }

    public void setBindMobile(String bindMobile) {
        this.bindMobile = bindMobile;
    }

    public void setBindEmail(String bindEmail) {
        this.bindEmail = bindEmail;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setLastLoginIp(String lastLoginIp) {
        this.lastLoginIp = lastLoginIp;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setNowTime(long nowTime) {
        this.nowTime = nowTime;
    }

    public void setVIP(boolean vip) {
        this.vip = vip;
    }

    public void setVipEndTime(long vipEndTime) {
        this.vipEndTime = vipEndTime;
    }
}
