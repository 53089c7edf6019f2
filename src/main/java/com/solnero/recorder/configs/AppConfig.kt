package com.solnero.recorder.configs

import com.solnero.recorder.MyApplication
import java.io.File

/**
 * Paths and settings of the app. The servers' addresses are settings (system properties) that
 * point at this machine unless set otherwise; the capture SDK's app id and licence key are
 * settings too, empty unless given.
 */
object AppConfig {

    private fun setting(name: String, default: String): String = System.getProperty(name) ?: default

    /** Base URL of the app's server. */
    val baseUrl: String
        get() = setting("recorder.baseUrl", "http://127.0.0.1:8321/")

    /** Base URL of the screen-cast server. */
    val screenCapUrl: String
        get() = setting("recorder.screenCapUrl", baseUrl)

    /** Sent as productinfo with every request. */
    val secretKey: String
        get() = setting("recorder.secretKey", "")

    /** Help page for MIUI's floating-window permission. */
    val abTestUrl: String
        get() = baseUrl + "help/miui.html"

    /** Help page for the click-track setting. */
    val showTrackUrl: String
        get() = baseUrl + "help/show_track.html"

    fun isTestMode(): Boolean = setting("recorder.testMode", "false").toBoolean()

    fun getAppId(): String = setting("recorder.appId", "")

    fun getPlaceholder(): String = setting("recorder.appSign", "")

    fun getLicenseKey(): String = setting("recorder.licenseKey", "")

    /** The app's own folder on external storage. */
    val externalFilesPath: String
        get() = dir(MyApplication.context.getExternalFilesDir(null)!!)

    /** Where recordings are saved. */
    val videoPath: String
        get() = dir(File(externalFilesPath, "Movies"))

    /** Where screenshots are saved. */
    val picturePath: String
        get() = dir(File(externalFilesPath, "Pictures"))

    private fun dir(file: File): String {
        file.mkdirs()
        return file.absolutePath
    }
}
