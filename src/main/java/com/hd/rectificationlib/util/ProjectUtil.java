package com.hd.rectificationlib.util;

import com.hd.rectificationlib.config.AppConfig;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class ProjectUtil {

    private static long lastClickTime;

    /**
     * False for a click less than 500 ms after the last accepted one.
     */
    public static boolean isValidClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 500) return false;
        lastClickTime = now;
        return true;
    }

    /**
     * The request's parameters with the app name and the server-corrected time, signed with the
     * app key over the sorted key=value pairs.
     */
    public static Map<String, String> buildParams(Map<String, String> params) {
        TreeMap<String, String> map = new TreeMap<>(params);
        map.put("appname", AppConfig.getAppName());
        map.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000 + AppConfig.getTimeOffset()));
        StringBuilder keys = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (keys.length() > 0) keys.append('&');
            keys.append(entry.getKey()).append('=').append(entry.getValue());
        }
        map.put("datasign", md5(keys + String.valueOf(AppConfig.getAppKey())));
        return map;
    }

    private static String md5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            String hex = new BigInteger(1, md.digest(text.getBytes("UTF-8"))).toString(16);
            while (hex.length() < 32) hex = "0" + hex;
            return hex;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
