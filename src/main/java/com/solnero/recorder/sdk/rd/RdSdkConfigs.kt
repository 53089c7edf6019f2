package com.solnero.recorder.sdk.rd

import com.solnero.recorder.configs.AppConfig

/**
 * Settings of the editor SDK for each way it is opened. The editor's screens, which read them, are
 * not in this build yet, so there is nothing to set for now.
 */
object RdSdkConfigs {

    fun initEditConfig(rdSdkStart: RdSdkStart) {
    }

    fun initMvEditConfig(rdSdkStart: RdSdkStart) {
    }

    fun initTrimConfig(rdSdkStart: RdSdkStart) {
    }

    /**
     * Where the editor's watermark image is kept (WatermarkUntil copies it there).
     */
    fun getWatermarkPath(): String = AppConfig.externalFilesPath + "/solneroNewWatermark.png"
}
