/*
 * Keeps one process-wide MediaProjection built from the screen-capture permission result passed in
 * the start intent, and announces on the "RecorderCode" bus which capture may begin. Callers start
 * it through start(), which picks a foreground or plain start by API level. onStartCommand goes
 * foreground, reads the requestCode, resultCode and data extras, builds the projection and posts
 * one of three ready events chosen by requestCode. It then observes the bus so that a video or
 * picture *_FAIL event rebuilds the projection from the saved result and posts the ready event
 * again. Assigning to mediaProjection stops a replaced instance, so setting it to null, as
 * onDestroy does, ends capture.
 */
package com.solnero.recorder.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Binder
import android.os.Build
import android.os.IBinder
import androidx.annotation.RequiresApi
import androidx.lifecycle.Observer
import com.solnero.recorder.R
import com.solnero.recorder.ktx.showToast
import com.solnero.recorder.model.entity.LiveDataBusEntity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jeremyliao.liveeventbus.core.Observable

class MediaProjectionService : Service() {
    /**
     * Same "RecorderCode" channel the posts below use; held in a field so onDestroy removes the
     * observer from the same Observable it was added to.
     */
    private val recorderCodeBus: Observable<Any> = LiveEventBus.get("RecorderCode")


    /**
     * These three are saved from the start intent so the observer can request a fresh projection
     * later with the same result.
     */
    private var requestCode: Int? = null
    private var resultCode: Int? = null
    private var data: Intent? = null

    companion object {
        /**
         * Shared by the whole process. The setter calls stop() on the old projection before
         * replacing the reference. From API 34 a projection needs a callback before it makes
         * a virtual display, so the setter registers one.
         */
        private var sMediaProjection: MediaProjection? = null

        /**
         * Other classes read the projection here, and clear it by assigning null, which stops it
         * through the setter.
         */
        var mediaProjection: MediaProjection?
            get() {
                return sMediaProjection
            }
            set(projection) {
                // The identity check (!==) keeps a re-assignment of the same instance from
                // stopping it.
                if (sMediaProjection !== projection) sMediaProjection?.stop()
                projection?.registerCallback(object : MediaProjection.Callback() {}, null)
                sMediaProjection = projection
            }

        /**
         * From Android O, a service started with startForegroundService must call startForeground
         * soon after, which onStartCommand does first.
         */
        fun start(context: Context, intent: Intent) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }

        fun stopProjectionService(context: Context) {
            val intent = Intent(context, MediaProjectionService::class.java)
            context.stopService(intent)
        }
    }

    /**
     * MyBinder has no methods, so binding gives a client only the connection.
     */
    override fun onBind(intent: Intent): IBinder {
        return MyBinder()
    }

    /**
     * The observer goes first so a late *_FAIL event cannot rebuild a projection after the service
     * ends; the null assignment then stops the current projection.
     */
    override fun onDestroy() {
        super.onDestroy()
        recorderCodeBus.removeObserver(screenshotObserver)
        mediaProjection = null
        NotificationTool.instance.refreshNotification()
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Runs before the projection setup, so the foreground requirement is met even when that
        // setup fails.
        NotificationTool.instance.startForeground(this)

        // With a null intent all three fields become null; with missing extras the codes fall back
        // to -1.
        requestCode = intent?.getIntExtra("requestCode", -1)
        resultCode = intent?.getIntExtra("resultCode", -1)
        data = intent?.getParcelableExtra("data")
        try {
            // The !! operators throw when resultCode or data is null, and the catch below turns
            // that into a toast and a stop of this service.
            mediaProjection = (getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager).getMediaProjection(resultCode!!, data!!)
            // Example: requestCode 201 posts GET_SCREENSHOT_MEDIA_PICTURE; any value other than
            // 200, 201 or 202 posts nothing, but the projection is still kept.
            if (requestCode == 200) {
                LiveEventBus.get<Any>("RecorderCode")
                    .post(LiveDataBusEntity.GET_SCREENSHOT_MEDIA_VIDEO)
            } else if (requestCode == 201) {
                LiveEventBus.get<Any>("RecorderCode")
                    .post(LiveDataBusEntity.GET_SCREENSHOT_MEDIA_PICTURE)
            } else if (requestCode == 202) {
                LiveEventBus.get<Any>("RecorderCode")
                    .post(LiveDataBusEntity.GET_SCREENSHOT_MEDIA_PUSH)
            }

            // observeForever is not bound to a lifecycle, so only the removeObserver call in
            // onDestroy detaches it.
            recorderCodeBus.observeForever(screenshotObserver)
        } catch (e: Exception) {
            e.printStackTrace()
            showToast(getString(R.string.screen_permissions_toast))
            val intent =
                Intent(this, MediaProjectionService::class.java)
            // Stopping the service leads to onDestroy, which clears the projection and the
            // observer.
            stopService(intent)
        }

        // START_NOT_STICKY means the system does not recreate the service after killing it, so no
        // restart arrives without the permission extras.
        return START_NOT_STICKY
    }

    private val screenshotObserver = object : Observer<Any> {
        override fun onChanged(o: Any) {
            // MediaProjection does not exist below API 21, so the observer ignores every event
            // there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return
            }
            try {
                // Example: GET_SCREENSHOT_MEDIA_VIDEO_FAIL builds a new projection (the setter
                // stops the old one), then posts GET_SCREENSHOT_MEDIA_VIDEO. Any other value,
                // including the ready events this service posts itself, is ignored.
                if (o == LiveDataBusEntity.GET_SCREENSHOT_MEDIA_VIDEO_FAIL) {
                    mediaProjection =
                        (getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager).getMediaProjection(resultCode!!, data!!)
                    LiveEventBus.get<Any>("RecorderCode")
                        .post(LiveDataBusEntity.GET_SCREENSHOT_MEDIA_VIDEO)
                } else if (o == LiveDataBusEntity.GET_SCREENSHOT_MEDIA_PICTURE_FAIL) {
                    mediaProjection =
                        (getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager).getMediaProjection(resultCode!!, data!!)
                    LiveEventBus.get<Any>("RecorderCode")
                        .post(LiveDataBusEntity.GET_SCREENSHOT_MEDIA_PICTURE)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                showToast(getString(R.string.screen_permissions_toast))
            }
        }
    }


    inner class MyBinder : Binder() {}
}
