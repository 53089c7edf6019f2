/*
 * Holds the state for a CameraX-based floating preview and serves as the lifecycle owner its
 * preview is bound to. Other classes in the package set the layout parameters, view, direction,
 * reversal and orientation fields directly, and buildLayoutParams turns direction into window
 * parameters. bindCamera asks for the process camera provider; once the provider is ready on the
 * main thread, it attaches a new preview to the view and binds it for the front or back camera
 * chosen by reversal.
 */
package com.solnero.recorder.service.floating

import android.util.Log
import android.view.WindowManager
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.solnero.recorder.model.entity.CameraDirection
import com.solnero.recorder.view.FloatingCameraXView

/**
 * 基于CameraX的摄像头悬浮窗
 */
class FloatingCameraX protected constructor() :
    BaseFloating(null, null), LifecycleOwner  {

    /**
     * Created with the window, so bindCamera and getLifecycle can use it at any time.
     */
    private var lifecycleRegistry: LifecycleRegistry = LifecycleRegistry(this)

    internal lateinit var floatCameraLayoutParams: WindowManager.LayoutParams
    internal lateinit var cameraView:FloatingCameraXView


    internal lateinit var direction: CameraDirection
    /**
     * False selects the default front camera and true the default back camera, so a new window
     * starts on the front camera.
     */
    internal var reversal = false

    //0横向，1纵向
    internal var orientation:Int = 0

    internal fun buildLayoutParams(): WindowManager.LayoutParams {
        val params = createLayoutParams()
        params.x = direction.x
        params.y = direction.y
        params.width = direction.width
        params.height = direction.height
        return params
    }

    internal fun bindCamera(){
        val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
        cameraProviderFuture.addListener(Runnable {
            // The listener runs only after the future completes, so get() returns the provider
            // here without waiting.
            val cameraProvider = cameraProviderFuture.get()

            val preview = Preview.Builder().build().also {
                it.setSurfaceProvider(cameraView.previewView.createSurfaceProvider())
            }

            val cameraSelector1 = if (reversal) CameraSelector.DEFAULT_BACK_CAMERA else CameraSelector.DEFAULT_FRONT_CAMERA

            // Any binding failure is only logged, and because unbindAll runs first the preview
            // stays unbound.
            try {
                // Must unbind the use-cases before rebinding them.
                cameraProvider.unbindAll()
                // A variable number of use-cases can be passed here -
                // camera provides access to CameraControl & CameraInfo
                cameraProvider.bindToLifecycle(this, cameraSelector1, preview)
            } catch(exc : Exception) {
                Log.e("FloatingCameraX", "Camera use case binding failed", exc)
            }
        }, ContextCompat.getMainExecutor(context))
        // Moves the lifecycle to resumed when the listener is registered, so the preview later
        // bound to this owner starts straight away.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)

    }



    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }
}
