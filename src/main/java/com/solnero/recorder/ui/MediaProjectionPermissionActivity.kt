/*
 * Asks the user for screen-capture consent and passes the outcome to MediaProjectionService.
 * initView reads the "requestCode" extra and hands it to requestScreenCapture, which opens the
 * system consent screen with that code. onActivityResult then either forwards the result to the
 * service or, on refusal, shows a toast and for code 200 also stops RecorderService. The
 * overridden finish refreshes the notification's click intents through NotificationTool each time
 * the activity closes.
 */
package com.solnero.recorder.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Bundle
import androidx.databinding.ViewDataBinding
import com.welbetec.framekt.base.BaseViewModel
import com.solnero.recorder.R
import com.solnero.recorder.base.BaseActivity
import com.solnero.recorder.ktx.showToast
import com.solnero.recorder.service.MediaProjectionService
import com.solnero.recorder.service.NotificationTool
import com.solnero.recorder.service.RecorderService

class MediaProjectionPermissionActivity : BaseActivity<BaseViewModel, ViewDataBinding>(false, false) {

    override fun createViewModel(): BaseViewModel? = null

    override fun getLayoutId(): Int? = null

    override fun getPageName(): String = "获取屏幕权限"

    private var projectionManager: MediaProjectionManager? = null

    //Now request the screen capture permission.
    private fun requestScreenCapture(requestCode: Int) {
        // Below API 21 nothing is requested, so no result comes back and the activity stays open.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                projectionManager =
                    getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
                // Initialize projection properties.
                // Start the intent for the permission screen capture.
                startActivityForResult(
                    projectionManager!!.createScreenCaptureIntent(),
                    requestCode
                )
            } catch (e: Exception) {
                // If creating or launching the consent intent fails, a toast is shown and the
                // activity is finished.
                showToast(this, getString(R.string.permission_acquisition_failed_toast))
                finish()
            }
        }
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish on every close, including the failure path in
        // requestScreenCapture and the result path in onActivityResult.
        NotificationTool.instance.rebindClickIntentsAndNotify(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only codes 200, 201 and 202 are handled; any other code is ignored and this method does
        // not finish the activity.
        if (requestCode == 200 || requestCode == 201
            || requestCode == 202
        ) {
            if (resultCode != Activity.RESULT_OK) {
                showToast(this, getString(R.string.screen_permission_toast))

                // On refusal only code 200 stops RecorderService; 201 and 202 just show the toast.
                if (requestCode == 200) {
                    val intent = Intent(this, RecorderService::class.java)
                    stopService(intent)
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val mediaProjectionService =
                        Intent(this, MediaProjectionService::class.java)
                    // The service gets the consent result under these keys; the data intent is
                    // what the system needs to create a MediaProjection.
                    mediaProjectionService.putExtra("resultCode", resultCode)
                    mediaProjectionService.putExtra("requestCode", requestCode)
                    mediaProjectionService.putExtra("data", data)
                    MediaProjectionService.start(this, mediaProjectionService)
                }
            }
            finish()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = Color.TRANSPARENT
        }
        // A missing extra yields -1, which is then used as the request code.
        requestScreenCapture(intent.getIntExtra("requestCode", -1))
    }
}
