/*
 * Forwards the floating view's gestures to a FloatingCameraX by changing its fields directly.
 * camera must be assigned before the first move, zoom or flip, since those handlers read it. Move
 * and zoom rewrite the shared direction, rebuild and apply the window parameters, then save
 * direction into the stored set for the camera's orientation. Flip toggles reversal and rebinds
 * the camera, and the remaining handlers only report events or close the camera.
 */
package com.solnero.recorder.service.floating

import android.view.ViewGroup
import com.solnero.recorder.configs.GetLocalParam
import com.solnero.recorder.sdk.sensors.SCConfig
import com.solnero.recorder.service.ToolsDispense
import com.solnero.recorder.view.FloatingCameraXView

class FloatingCameraXListener : FloatingCameraXView.OnFloatingSurfaceViewListener {

        lateinit var camera: FloatingCameraX

    override fun onZoom(width: Int, height: Int) {
            camera.direction.width = width
            // Width is copied into height so the preview stays square: 400 by 250 becomes 400 by
            // 400.
            camera.direction.height = width
            //需要保持比例为1 否则画面会拉伸
            camera.cameraView.layoutParams =  ViewGroup.LayoutParams(camera.direction.width,camera.direction.height)
            camera.floatCameraLayoutParams = camera.buildLayoutParams()
            camera.windowManager.updateViewLayout(camera.cameraView, camera.floatCameraLayoutParams)
            //保存至本地
            if (camera.orientation == 0){
                GetLocalParam.horizontalCameraParam = camera.direction
            }else{
                GetLocalParam.verticalCameraParam = camera.direction
            }
        }

    override fun onReverse() {
            //切换摄像头
            camera.reversal = !camera.reversal
            // bindCamera unbinds every use case before binding, so the new selector replaces the
            // old preview instead of adding a second one.
            camera. bindCamera()
            //埋点

            SCConfig.reportClick("切换前后摄像头", "摄像头", null, null, "切换前后摄像头")
        }

    override fun onClose() {
            //关闭
            ToolsDispense.closeCamera()
            SCConfig.reportClick("关闭摄像头", "悬浮窗", null, null, "关闭摄像头")
        }

    override fun onMove(x: Int, y: Int) {
            camera.direction.x = x
            // Only the position changes here; the size in direction stays as the last zoom left
            // it.
            camera.direction.y = y;
            camera.floatCameraLayoutParams = camera.buildLayoutParams()
            camera.windowManager.updateViewLayout(camera.cameraView, camera.floatCameraLayoutParams)
            //保存至本地
            if (camera.orientation == 0){
                GetLocalParam.horizontalCameraParam = camera.direction
            }else{
                GetLocalParam.verticalCameraParam = camera.direction
            }
        }

    override fun onDragEnd() {
            SCConfig.reportClick("移动位置", "悬浮窗", null, null, "移动位置")
        }

    override fun onResizeEnd() {
            SCConfig.reportClick("调整大小", "悬浮窗", null, null, "调整大小")
        }
}
