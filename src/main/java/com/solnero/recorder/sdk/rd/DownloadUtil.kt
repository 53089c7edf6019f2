/*
 * Fetches an archive into the app's external files folder, unless it is already there, and unpacks
 * it into the asset path while a progress dialog tracks the work. The download path starts the
 * download, reports progress, and on finish hands the same file, dialog and callback to the unzip
 * step. The unzip step extracts the files, closes the dialog and then runs the caller's callback.
 */
package com.solnero.recorder.sdk.rd

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Toast

import com.welbetec.framekt.util.FileUtil
import com.solnero.recorder.R
import com.solnero.recorder.configs.AppConfig
import com.dordavia.utils.PathUtils
import com.alvaza.base.downfile.utils.DownLoadUtils
import com.alvaza.base.downfile.utils.IDownFileListener

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 下载工具类
 */
object DownloadUtil {

    /**
     * Runs as a flow in a GlobalScope coroutine. Any exception from extracting or moving is
     * caught, and the failure message is shown instead of running the callback.
     */
    @SuppressLint("CheckResult")
    private fun unzip(
        context: Context,
        file: File,
        function: () -> Unit,
        dialog: DownloadDialog,
    ) {
        GlobalScope.launch {
            try {
                flowOf(file)
                    .map { FileUtil.unzip(it, PathUtils.getAssetPath()) }
                    .map {
                        // When extraction yields a directory, its children move up one level. For
                        // example, pack/a.png ends up as a.png in the asset path; a single file is
                        // moved as it is.
                        if (it.exists() && it.isDirectory) {
                            it.listFiles()
                        } else {
                            arrayOf(it)
                        }
                    }
                    .map { files ->
                        // move the extracted entries into the asset directory
                        for (file1 in files) {
                            val name: String = file1.name
                            file1.renameTo(File(PathUtils.getAssetPath(), name))
                        }
                        true
                    }
                    .collect {
                        // Progress reaches 100 only here, after the files are moved, because the
                        // download itself stops at 99.
                        dialog.setProgress(100)
                        dialog.dismissDialog()
                        function()
                    }
            } catch (e: Exception) {
                e.printStackTrace()
                // Toasts must be shown on the main thread.
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, (context.getString(R.string.init_res_fail)), Toast.LENGTH_SHORT).show()
                }
            }
        }.start()

    }

    fun download(context: Context, url: String, s: String?, completeRunnable: () -> Unit) {
        val dialog = DownloadDialog(context)
        dialog.setFileName(s)
        dialog.setProgress(0)
        dialog.showDialog()
        val file = File(AppConfig.externalFilesPath, s)
        // A file left by an earlier run skips the network and is unzipped directly.
        if (file.exists()) {
            unzip(context, file, completeRunnable, dialog)
            return
        }
        // The id comes from the URL's hash, so the same URL always maps to the same id.
        val downloadUtil = DownLoadUtils(context, url.hashCode().toLong(), url, file.absolutePath)
        dialog.setCancelAction {
            downloadUtil.setCancel()
        }

        downloadUtil.DownFile(object : IDownFileListener {
            override fun onProgress(l: Long, i: Int) {
                // With a value of 100, the dialog still shows 99.
                if (i >= 99) dialog.setProgress(99) else dialog.setProgress(i)
            }

            override fun Finished(l: Long, s: String) {
                unzip(context, file, completeRunnable, dialog)
            }

            override fun Canceled(l: Long) {
                val message = "Canceled() called with: l = [" + l + "]"
                // Cancelling shows the same message as an initialisation failure.
                Toast.makeText(context, (context.getString(R.string.init_res_fail)), Toast.LENGTH_SHORT)
                    .show()
            }
        })
    }
}
