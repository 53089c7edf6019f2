/*
 * Base for views that float above other apps through a WindowManager. Subclasses override the
 * empty show, hide, refresh, initView and removeView hooks, and build their window settings from
 * createLayoutParams before they add a view.
 */
package com.solnero.recorder.service.floating

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.WindowManager
import com.solnero.recorder.util.ProjectUtil

abstract class BaseFloating(
    protected val context: Context,
    protected val windowManager: WindowManager
) {
    /**
     * 获取屏幕的宽度
     */
    fun getScreenWidth(): Int {
        return ProjectUtil.getScreenHeight(context)
    }

    /**
     * 获取屏幕的高度
     */
    fun getScreenHeight(): Int {
        return ProjectUtil.getScreenWidth(context)
    }

    open fun initView() {}

    open fun show() {}

    open fun hide() {}

    open fun refresh() {}

    open fun removeView() {}

    /**
     * 创建浮动窗口配置
     */
    fun createLayoutParams(): WindowManager.LayoutParams {
        val layoutParams = WindowManager.LayoutParams()
        // 指定在系统层面弹窗
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8.0 (API 26), overlay windows from apps must use
            // TYPE_APPLICATION_OVERLAY. Older releases fall back to a system-level window type.
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR
        }
        // 透明显示
        layoutParams.format = PixelFormat.RGBA_8888
        // 不抢夺焦点，布局铺满屏幕
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        //设置开始的屏幕位置
        layoutParams.gravity = Gravity.START or Gravity.TOP
        // With START|TOP gravity, x and y are offsets from the top-left corner, so 0,0 puts the
        // window there until a subclass moves it.
        layoutParams.x = 0
        layoutParams.y = 0
        // Each call returns a new object, so subclasses can replace these sizes afterwards, for
        // example with MATCH_PARENT.
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        return layoutParams
    }
}
