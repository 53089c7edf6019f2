/*
 * Holds the app's login-type choices and one static listener slot that callers set and read
 * directly.
 */
package com.hd.rectificationlib.config;

public class RectificationConfig {
    public interface RectificationListener {
        void onRectified();
    }

    /**
     * app登录方式
     * 三种类型
     */
    public enum LoginType {
        WE_CHAT,
        PHONE_NUMBER,
        QQ
    }




    public static RectificationListener listener;
}
