package com.dordavia.demo

import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.os.Looper
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvaza.VirtualVideoView
import com.dordavia.ExportHandler
import com.dordavia.R
import com.dordavia.adapter.MediaCheckedAdapter
import com.solnero.recorder.model.UserLiveData
import com.solnero.recorder.model.entity.UserInfo
import com.solnero.recorder.sdk.rd.ActivityResultHandlerManager
import com.solnero.recorder.ui.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GIFActivityTest {

    private val main by lazy { Robolectric.buildActivity(MainActivity::class.java).setup() }
    private var gif: ActivityController<GIFActivity>? = null

    @After
    fun tearDown() {
        gif?.pause()?.stop()?.destroy()
        main.pause().stop().destroy()
        UserLiveData.getInstance().value = UserInfo()
    }

    /** The GIF tool picked in the album with these files: the GIF maker MainActivity opens. */
    private fun openGif(vararg paths: String): GIFActivity {
        ActivityResultHandlerManager().apply { registerAll() }.dispatchActivityResult(main.get(), 2021, Activity.RESULT_OK,
            Intent().putStringArrayListExtra("album_result", arrayListOf(*paths)))
        val started = shadowOf(main.get()).nextStartedActivityForResult
        assertEquals(102, started.requestCode)
        gif = Robolectric.buildActivity(GIFActivity::class.java, started.intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        return gif!!.get()
    }

    private fun total(activity: GIFActivity) = activity.findViewById<TextView>(R.id.tvTotalTime).text.toString()

    private fun release(bar: SeekBar, progress: Int) {
        bar.progress = progress
        shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun picturesPlayForTheirDurationsInTheOrderDraggedTo() {
        val activity = openGif("/p/a.png", "/p/b.png", "/p/c.png")
        assertEquals("00:01.5", total(activity))
        release(activity.findViewById(R.id.sb_time), 50)
        assertEquals("00:04.0", total(activity))
        release(activity.findViewById(R.id.sb_time), 0)
        activity.findViewById<View>(R.id.btn_all).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("00:00.3", total(activity))
        val adapter = activity.findViewById<RecyclerView>(R.id.rv_data).adapter as MediaCheckedAdapter
        adapter.onMove(0, 1)
        adapter.onMove(1, 2)
        adapter.onDrop()
        assertEquals(listOf("/p/b.png", "/p/c.png", "/p/a.png"), adapter.list.map { it.mediaPath })
    }

    @Test
    fun anExportIsScannedAndCarriesTheWatermarkUnlessTheUserIsVip() {
        val activity = openGif("/p/a.png", "/p/b.png")
        activity.findViewById<View>(R.id.btnRight).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.save_2_sys_gallery), ShadowToast.getTextOfLatestToast())
        val scan = shadowOf(activity).broadcastIntents.last()
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.action)
        assertTrue(scan.data!!.path!!.endsWith(".gif"))
        assertTrue(ExportHandler.getLastExport().endsWith(" watermark") && ExportHandler.getLastExport().startsWith("480x"))

        UserLiveData.getInstance().value = UserInfo().apply { vip.add(Vip().apply { auth_value = System.currentTimeMillis() / 1000 + 3600 }) }
        activity.findViewById<View>(R.id.btnRight).performClick()
        assertTrue(ExportHandler.getLastExport().endsWith("no watermark"))
    }

    @Test
    fun aVideoShowsItsFramesAndExportsAtItsRatio() {
        ShadowMediaMetadataRetriever.addMetadata("/m/v.mp4", MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280")
        ShadowMediaMetadataRetriever.addMetadata("/m/v.mp4", MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720")
        ShadowMediaMetadataRetriever.addMetadata("/m/v.mp4", MediaMetadataRetriever.METADATA_KEY_DURATION, "6500")
        val activity = openGif("/m/v.mp4")
        assertEquals("00:06.5", total(activity))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_video).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.rl_time).visibility)
        activity.findViewById<View>(R.id.btnRight).performClick()
        assertTrue(ExportHandler.getLastExport().startsWith("480x270 12fps"))
    }

    @Test
    fun leavingTheGifMakerStopsItsPreview() {
        val preview = openGif("/p/a.png", "/p/b.png").findViewById<VirtualVideoView>(R.id.epvPreview)
        preview.performClick()
        assertTrue(preview.isPlaying)
        gif!!.pause().stop().destroy()
        gif = null
        assertFalse(preview.isPlaying)
    }
}
