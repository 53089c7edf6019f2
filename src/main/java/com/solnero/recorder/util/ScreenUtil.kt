package com.solnero.recorder.util

import android.media.MediaCodecInfo
import android.media.MediaCodecList

object ScreenUtil {

    /**
     * The video capabilities of the first encoder for [mime], or null when the device has none.
     */
    fun getVideoCapabilities(mime: String): MediaCodecInfo.VideoCapabilities? {
        return MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos
            .firstOrNull { it.isEncoder && it.supportedTypes.any { t -> t.equals(mime, true) } }
            ?.getCapabilitiesForType(mime)?.videoCapabilities
    }
}
