package com.solnero.recorder.service

import android.app.Service
import android.view.View
import android.view.WindowManagerGlobal
import com.solnero.recorder.host.Device
import com.solnero.recorder.model.entity.ToolsDispenseEnum
import com.solnero.recorder.ui.WindowPermissionActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSettings

/** The overlay windows on screen, newest last. */
fun windows(): List<View> = WindowManagerGlobal.getInstance().windowViews

/** The shown view with this id in the newest window that has one. */
fun <T : View> shown(id: Int): T = windows().reversed().mapNotNull { it.findViewById<T>(id) }.first { it.isShown }

/**
 * Starts the floating controls as the program does (the control notification is up from launch;
 * overlay allowed: WindowPermissionActivity starts the service), and lists the service as running,
 * as the device does.
 */
fun startFloating(type: ToolsDispenseEnum): ServiceController<FloatingControlService> {
    val app = RuntimeEnvironment.getApplication()
    NotificationTool.instance.start(app)
    ShadowSettings.setCanDrawOverlays(true)
    WindowPermissionActivity.start(app, type)
    val controller = Robolectric.buildService(FloatingControlService::class.java, shadowOf(app).nextStartedService)
        .create().startCommand(0, 1)
    Device.setRunning(app, listOf<Service>(controller.get()))
    ShadowLooper.idleMainLooper()
    return controller
}
