package com.solnero.recorder.sdk.rd

import com.dordavia.api.SdkEntry
import com.solnero.recorder.configs.AppConfig

/**
 * Settings of the editor SDK for each way it is opened: plain edit, MV edit, or trim with cropping;
 * each with the app's watermark.
 */
object RdSdkConfigs {

    fun initEditConfig(rdSdkStart: RdSdkStart) {
        SdkEntry.initConfig("edit", getWatermarkPath())
    }

    fun initMvEditConfig(rdSdkStart: RdSdkStart) {
        SdkEntry.initConfig("mv", getWatermarkPath())
    }

    fun initTrimConfig(rdSdkStart: RdSdkStart) {
        SdkEntry.initConfig("trim", getWatermarkPath())
    }

    /**
     * Where the editor's watermark image is kept (WatermarkUntil copies it there).
     */
    fun getWatermarkPath(): String = AppConfig.externalFilesPath + "/solneroNewWatermark.png"
}
