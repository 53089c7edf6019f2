package com.welbetec.framekt.util;

/**
 * Note =======================
 * 功能描述：弹窗工具类
 * =======================
 */
public class PopupWindowUtil {
}
