/*
 * Provides the JavaScript bridge methods that the web page calls: one opens this app's system
 * details settings, the other opens a customer-service screen through Unicorn. The object observes
 * its activity's lifecycle, so after the settings screen has been opened, each resume checks the
 * permission through MiuiUtils and closes the activity while it is still missing.
 */
package com.solnero.recorder.ui

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.webkit.JavascriptInterface
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.solnero.recorder.model.repository.local.QiYuRepository
import com.solnero.recorder.permission.rom.MiuiUtils
import com.qiyukf.unicorn.api.Unicorn

class WebJavascript(private val activity: AppCompatActivity): LifecycleObserver{
    /**
     * Set only by fdGoDevTool and never cleared, so every later resume repeats the permission
     * check.
     */
    private var openedSettings = false

    init {
        // Registering in the constructor ties onResume below to the activity that owns the bridge.
        activity.lifecycle.addObserver(this)
    }

    /**
     * 去开权限，跳权限的设置
     */
    @JavascriptInterface
    fun fdGoDevTool() {
        // The "package:" scheme with this app's own package name points the settings screen at
        // this app.
        val packageURI: Uri = Uri.parse("package:"+activity.packageName)
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI)
        activity.startActivity(intent)
        openedSettings = true
    }

    /**
     * 去客服
     */
    @JavascriptInterface
    fun fdUserAccountLoginOut() {
        Unicorn.openServiceActivity(activity, "客服咨询", QiYuRepository().createConsultSource())
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume(){
        if(openedSettings){
            if (!MiuiUtils.checkPermission(activity)) {
                activity.finish()
            }
        }
    }
}
