/*
 * Static helpers that return the device model and Android release string straight from
 * android.os.Build fields.
 */
package com.welbetec.framekt.util;

import android.os.Build;

/**
 * Note =======================
 * 功能描述：系统相关信息工具类
 * =======================
 */
public class SystemUtil {

  /**
   * 获取设备型号
   */
  public static String getDeviceModel() {
    return Build.MODEL;
  }

  /**
   * 获取Android系统版本号
   */
  public static String getSystemVersion() {
    return Build.VERSION.RELEASE;
  }
}
