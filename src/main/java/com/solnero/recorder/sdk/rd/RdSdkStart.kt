package com.solnero.recorder.sdk.rd

import android.content.Context
import com.alvaza.exception.InvalidArgumentException
import com.dordavia.api.SdkEntry
import com.solnero.recorder.sdk.WatermarkUntil
import java.lang.ref.WeakReference

/**
 * The app's way into the editor SDK: opens the editor on a recording or a screenshot. Its result
 * comes back to MainActivity under request code 102.
 */
class RdSdkStart private constructor() {

    private var context = WeakReference<Context>(null)

    /**
     * What was handed to the editor: 1 a video, 2 a picture, 0 nothing yet.
     */
    var mediaType = 0
        private set

    fun startVideo(path: String) {
        val context = context.get() ?: return
        mediaType = 1
        RdSdkConfigs.initEditConfig(this)
        try {
            SdkEntry.editMedia(context, arrayListOf(path), 102)
        } catch (e: InvalidArgumentException) {
            mediaType = 0
            e.printStackTrace()
        }
    }

    fun startPicture(path: String) {
        val context = context.get() ?: return
        mediaType = 2
        RdSdkConfigs.initEditConfig(this)
        try {
            SdkEntry.editPicture(context, path, 102)
        } catch (e: InvalidArgumentException) {
            mediaType = 0
            e.printStackTrace()
        }
    }

    companion object {
        private var instance: RdSdkStart? = null

        /**
         * The one instance, which then opens the editor from the given context. Made on the first
         * call, which sets the SDK up: the app's callback and the watermark its exports lay on.
         */
        fun getOrCreate(context: Context): RdSdkStart {
            val sdk = instance ?: RdSdkStart().also {
                instance = it
                SdkEntry.registerCallBack(SdkHandler().callback)
                WatermarkUntil.initWatermark(context, null)
            }
            sdk.context = WeakReference(context)
            return sdk
        }
    }
}
