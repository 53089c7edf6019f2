/*
 * Shows the camera preview in a floating window whose position and size come from one of two
 * stored parameter sets, chosen by whether the real display is wider than tall. show() picks the
 * set, adds the view, wires its drag, resize, flip and close callbacks, and opens the camera once
 * the view's surface is created. refresh() later re-picks the set and reopens the camera on the
 * same holder, so it needs show() to have run first. Each move or resize rewrites the shared
 * direction object, rebuilds the window parameters, pushes them to the window manager and saves
 * direction back to the set for the current orientation.
 */
package com.solnero.recorder.service.floating

import android.content.Context
import android.graphics.PixelFormat
import android.util.DisplayMetrics
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.ViewGroup
import android.view.WindowManager
import com.welbetec.framekt.util.DensityUtil
import com.solnero.recorder.configs.GetLocalParam
import com.solnero.recorder.model.entity.CameraDirection
import com.solnero.recorder.sdk.sensors.SCConfig
import com.solnero.recorder.service.ToolsDispense
import com.solnero.recorder.util.CameraManage
import com.solnero.recorder.view.FloatingCameraSurfaceView

/**
 * 摄像头悬浮窗
 */
class FloatingCamera(context: Context, windowManager: WindowManager) :
    BaseFloating(context, windowManager) {

    /**
     * Rebuilt from direction on every layout change and first assigned inside checkOrientation, so
     * it can only be read after show() or refresh().
     */
    private lateinit var floatCameraLayoutParams: WindowManager.LayoutParams
    private val cameraView = FloatingCameraSurfaceView(context)
    private val cameraManage = CameraManage(windowManager)
    /**
     * Assigned in show(); refresh() reuses it to reopen the camera, so refresh() must not run
     * before show().
     */
    private lateinit var surfaceHolder: SurfaceHolder
    private lateinit var surfaceView: SurfaceView

    //0横向，1纵向
    private var orientation:Int = 0
    private var direction = CameraDirection()
    /**
     * Flipped before each switchCamera call, so the first flip passes false.
     */
    private var reversal = true

    //根据横竖屏进行适配
    private fun checkOrientation(){
        val metric = DisplayMetrics()
        windowManager.defaultDisplay.getRealMetrics(metric)
        val width = metric.widthPixels
        val height = metric.heightPixels
        // A square or portrait display counts as vertical: 2340 by 1080 gives orientation 0 and
        // the horizontal set, while 1080 by 1080 gives 1 and the vertical set.
        if (width > height){
            //是横向
            orientation = 0
            direction = GetLocalParam.horizontalCameraParam
        }else{
            orientation = 1
            direction = GetLocalParam.verticalCameraParam
        }
        //更新摄像头展示的布局
        cameraView.layoutParams =  ViewGroup.LayoutParams(direction.width,direction.height)
        // Built only after direction is replaced, so the window takes the position and size of the
        // chosen set.
        floatCameraLayoutParams = buildLayoutParams()
    }

    private fun buildLayoutParams(): WindowManager.LayoutParams {
        val params = createLayoutParams()
        params.x = direction.x
        params.y = direction.y
        params.width = direction.width
        params.height = direction.height
        return params
    }

    override fun show() {
        //判断横竖屏
        checkOrientation()
        windowManager.addView(cameraView, floatCameraLayoutParams)
        cameraView.setOnFloatingSurfaceViewListener(object : FloatingCameraSurfaceView.OnFloatingSurfaceViewListener {
            override fun onZoom(width: Int, height: Int) {
                direction.width = width
                // Height takes the width, so a resize reported as 300 by 200 yields a 300 by 300
                // window.
                direction.height = width
                //需要保持比例为1 否则画面会拉伸
                cameraView.layoutParams =  ViewGroup.LayoutParams(direction.width,direction.height)
                floatCameraLayoutParams = buildLayoutParams()
                windowManager.updateViewLayout(cameraView, floatCameraLayoutParams)
                //保存至本地
                if (orientation == 0){
                    // The set for the orientation picked at the last checkOrientation is
                    // overwritten, so the next show() or refresh() in that orientation starts from
                    // this size.
                    GetLocalParam.horizontalCameraParam = direction
                }else{
                    GetLocalParam.verticalCameraParam = direction
                }
            }

            override fun onReverse() {
                //切换摄像头
                reversal = !reversal
                cameraManage.switchCamera(reversal)
                //埋点
                SCConfig.reportClick("切换前后摄像头", "摄像头", null, null, "切换前后摄像头")
            }

            override fun onClose() {
                //关闭
                ToolsDispense.closeCamera()
                SCConfig.reportClick("关闭摄像头", "悬浮窗", null, null, "关闭摄像头")
            }

            override fun onMove(x: Int, y: Int) {
                direction.x = x
                direction.y = y;
                floatCameraLayoutParams = buildLayoutParams()
                windowManager.updateViewLayout(cameraView, floatCameraLayoutParams)
                //保存至本地
                if (orientation == 0){
                    GetLocalParam.horizontalCameraParam = direction
                }else{
                    GetLocalParam.verticalCameraParam = direction
                }
            }

            override fun onDragEnd() {
                SCConfig.reportClick("移动位置", "悬浮窗", null, null, "移动位置")
            }

            override fun onResizeEnd() {
                SCConfig.reportClick("调整大小", "悬浮窗", null, null, "调整大小")
            }
        })
        surfaceView = cameraView
        surfaceHolder = surfaceView.holder
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT) // 设置Surface背景透明
        surfaceHolder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder?) {
                // The camera opens only once the surface exists, with a requested size of 160 dp
                // on each side whatever the window's size.
                cameraManage.openCamera(
                    context,
                    holder,
                    DensityUtil.dpToPxInt(160f),
                    DensityUtil.dpToPxInt(160f)
                )
                surfaceView.setWillNotDraw(false)
            }

            override fun surfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {
            }

            // A hidden view loses its surface, and the camera is let go until the next one.
            override fun surfaceDestroyed(holder: SurfaceHolder?) {
                cameraManage.releaseCamera()
            }

        })
    }

    override fun refresh() {
        checkOrientation()
        // Re-applies the newly chosen set after a rotation, then opens the camera again on the
        // holder kept from show().
        windowManager.updateViewLayout(cameraView, floatCameraLayoutParams)
        cameraManage.openCamera(
            context,
            surfaceHolder,
            DensityUtil.dpToPxInt(160f),
            DensityUtil.dpToPxInt(160f)
        )
    }

    override fun removeView() {
        windowManager.removeViewImmediate(cameraView)
    }

    fun applyVisibility(visibility: Int) {
        cameraView.visibility = visibility
        // Passes true whatever visibility value is given.
        cameraView.setIsShowTool(true)
    }

}
