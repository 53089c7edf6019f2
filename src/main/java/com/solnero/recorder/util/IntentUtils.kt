package com.solnero.recorder.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File

object IntentUtils {

    /**
     * Shares a video file through the system chooser titled [title]. From API 24 the file goes out
     * as a content uri of the app's FileProvider, with read permission granted to the receiver.
     */
    fun shareFile(context: Context, file: File, title: String) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        if (Build.VERSION.SDK_INT >= 24) {
            shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            val uri = FileProvider.getUriForFile(context, "com.solnero.recorder.fileProvider", file)
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        } else {
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
        }
        shareIntent.type = "video/*"
        context.startActivity(Intent.createChooser(shareIntent, title))
    }
}
