/*
 * Logging helper whose static log method checks an enabled flag, which starts true.
 */
package com.welbetec.framekt.util;

/**
 * Note =======================
 * 功能描述：Log打印工具
 * =======================
 */
public class LogUtil {
  private static boolean enabled = true;

  public static void log(String title, String text) {
    if (enabled) {
    }
  }
}
