/*
 * Makes sure the bundled watermark image is on disk before running an optional callback. When the
 * file at the SDK watermark path has zero length and the asset's size differs, it copies the asset
 * to the external files path on a worker thread behind a loading dialog. The callback then runs on
 * the main thread. Otherwise the callback runs at once on the calling thread.
 */
package com.solnero.recorder.sdk

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.welbetec.customview.LoadingDialog
import com.solnero.recorder.configs.AppConfig
import com.solnero.recorder.sdk.rd.RdSdkConfigs
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

object WatermarkUntil {
    fun initWatermark(context: Context, function: (() -> Unit)?) {
        val watermark = "solneroNewWatermark.png"
        val open = context.resources.assets.open(watermark)
        val sloganFile = File(RdSdkConfigs.getWatermarkPath())
        val sloganSize: Long = sloganFile.length()
        val size = open.available().toLong()
        open.close()
        if (sloganSize <= 0 && sloganSize != size) {
            // This path needs an Activity context, or the cast throws.
            var dialog = LoadingDialog(context as Activity)
            dialog.show()
            var thread = Thread {
                val baos = ByteArrayOutputStream()
                val fos = FileOutputStream(AppConfig.externalFilesPath + "/" + watermark)
                try {
                    // If the resource is absent, input!! throws inside the try, and the catch only
                    // logs it.
                    val input = javaClass.getResourceAsStream("/assets/$watermark")
                    var c: Int
                    input!!.use { stream ->
                        while (stream.read().also { c = it } != -1) {
                            baos.write(c)
                        }
                    }
                    fos.write(baos.toByteArray())
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // Posted from finally, so the dialog closes and the callback runs even when
                    // the copy fails.
                    Handler(Looper.getMainLooper()).post {
                        dialog.dismiss()
                        if (function != null) {
                            function()
                        }
                    }
                    baos.close()
                    fos.close()
                }
            }
            thread!!.start()
        } else {
            if (function != null) {
                function()
            }
        }
    }
}
