package com.dordavia

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.alvaza.recorder.api.RecorderCore
import com.dordavia.ae.model.AETemplateInfo
import com.dordavia.api.SdkEntry
import com.dordavia.ui.CustomMenuView
import com.dordavia.utils.AppConfiguration
import com.solnero.recorder.ServerRule
import com.solnero.recorder.sdk.rd.ActivityResultHandlerManager
import com.solnero.recorder.ui.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RecorderTemplateTest {

    @get:Rule
    val server = ServerRule()

    private val main by lazy { Robolectric.buildActivity(MainActivity::class.java).setup() }
    private lateinit var recorder: ActivityController<RecorderTemplateActivity>
    private val activity get() = recorder.get()

    @Before
    fun open() {
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        SdkEntry.record(main.get(), 100)
        val started = shadowOf(main.get()).nextStartedActivityForResult
        assertEquals(RecorderTemplateActivity::class.java.name, started.intent.component!!.className)
        assertEquals(100, started.requestCode)
        recorder = Robolectric.buildActivity(RecorderTemplateActivity::class.java, started.intent).setup()
        idle()
    }

    @After
    fun close() {
        recorder.pause().stop().destroy()
        main.pause().stop().destroy()
    }

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    private fun mode(index: Int) {
        (activity.findViewById<CustomMenuView>(R.id.cmv_rec_photo).getChildAt(index)).performClick()
        idle()
    }

    private fun field(owner: Any, name: String): Any? {
        var type: Class<*> = owner.javaClass
        while (type.declaredFields.none { it.name == name }) type = type.superclass
        return type.getDeclaredField(name).apply { isAccessible = true }.get(owner)
    }

    @Test
    fun theLicenceRefusalLeavesTheGateClosed() {
        // the engine asked the licence, which refused (-401): the gate never opened
        assertNull(activity.findViewById<View>(R.id.ivOpenCamAnimTop).animation)
        assertFalse(field(activity, "mCameraPrepared") as Boolean)
    }

    @Test
    fun modesCountdownSpeedFlashAndCameraDoWhatTheySay() {
        mode(2)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.menu_right_1).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_speed).visibility)
        assertTrue(RecorderCore.isMute())
        val speeds = activity.findViewById<RadioGroup>(R.id.mixRecorderSpeed)
        speeds.getChildAt(4).performClick()
        assertEquals(3.0, field(activity, "mRecordSpeed") as Double, 0.0)
        mode(0)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ll_speed).visibility)
        assertFalse(RecorderCore.isMute())

        // front camera: no flash; the rear one has it
        assertTrue(RecorderCore.isFaceFront())
        assertFalse(activity.findViewById<View>(R.id.btnRecorderFlash).isEnabled)
        click(R.id.btnRecorderSwitchCamera)
        assertFalse(RecorderCore.isFaceFront())
        assertTrue(activity.findViewById<View>(R.id.btnRecorderFlash).isEnabled)
        click(R.id.btnRecorderFlash)
        assertTrue(RecorderCore.getFlashMode())
        assertTrue(activity.findViewById<View>(R.id.btnRecorderFlash).isSelected)

        click(R.id.btnRecorderDelay)
        val waiting = activity.findViewById<TextView>(R.id.waiting_text)
        assertEquals(View.VISIBLE, waiting.visibility)
        assertEquals("5", waiting.text.toString())
        idle(6000)
        // the countdown ran out and pressed record: the recorder, not prepared, refused the take
        assertEquals(View.GONE, waiting.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tvTimer).visibility)
    }

    @Test
    fun theTemplateListLoadsFromTheServerAndOneIsChosen() {
        mode(2)
        click(R.id.aeTempletMenu)
        val sorts = activity.findViewById<RecyclerView>(R.id.rv_sort)
        server.waitFor { sorts.adapter!!.itemCount == 2 }
        lateinit var templates: RecyclerView
        server.waitFor {
            activity.supportFragmentManager.fragments.any { f ->
                (f.view as? RecyclerView)?.takeIf { it.adapter!!.itemCount == 2 && f.isVisible }?.also { templates = it } != null
            }
        }
        templates.measure(0, 0); templates.layout(0, 0, 1000, 400)
        templates.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val handler = field(activity, "mTemplateHandler")!!
        assertEquals("Party", (field(handler, "mCurrentAEInfo") as AETemplateInfo).name)
    }

    @Test
    fun albumModeAnswersTenAndTheAppOpensItsAlbum() {
        mode(3)
        idle(400)
        assertTrue(activity.isFinishing)
        assertEquals(10, shadowOf(activity).resultCode)
        ActivityResultHandlerManager().apply { registerAll() }
            .dispatchActivityResult(main.get(), 100, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        val album = shadowOf(main.get()).nextStartedActivityForResult
        assertEquals(116, album.requestCode)
        assertEquals("openAlbum", album.intent.getStringExtra(SdkScreenActivity.EXTRA_TOOL))
    }

    @Test
    fun aPhotoEndsInThePictureResult() {
        mode(1)
        click(R.id.btnSure)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(shadowOf(activity).resultIntent.hasExtra("intent_key_picture_path"))
    }

    @Test
    fun aPickedMusicIsWhatTheRecorderPlays() {
        val music = activity.getExternalFilesDir(Environment.DIRECTORY_MUSIC)!!.apply { mkdirs() }
        File(music, "song.mp3").writeBytes(ByteArray(100))
        click(R.id.tv_music_name)
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(1000, started.requestCode)
        val picker = Robolectric.buildActivity(MoreMusicActivity::class.java, started.intent).setup()
        val list = picker.get().findViewById<ListView>(R.id.lv_music)
        list.performItemClick(null, 0, 0)
        shadowOf(activity).receiveResult(started.intent, shadowOf(picker.get()).resultCode, shadowOf(picker.get()).resultIntent)
        assertEquals("song", activity.findViewById<TextView>(R.id.tv_music_name).text.toString())
        picker.destroy()
    }

    @Test
    fun acceptingThePreviewReturnsTheTake() {
        val preview = Robolectric.buildActivity(RecorderPreviewActivity::class.java,
            Intent(activity, RecorderPreviewActivity::class.java).putExtra("PATH", "/m/take.mp4")).setup()
        preview.get().findViewById<View>(R.id.btn_preview_sure).performClick()
        activity.onActivityResult(266, shadowOf(preview.get()).resultCode, shadowOf(preview.get()).resultIntent)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("/m/take.mp4", shadowOf(activity).resultIntent.getStringExtra("intent_key_video_path"))
        preview.destroy()
    }

    @Test
    fun theSettingsChangeTheRecordedSize() {
        click(R.id.btnRecorderSetting)
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(265, started.requestCode)
        val config = Robolectric.buildActivity(RecorderConfigActivity::class.java, started.intent).setup()
        config.get().findViewById<View>(R.id.rb_1080).performClick()
        assertEquals(1080, AppConfiguration.getRecorderSize(true).width)
        AppConfiguration.setDefinition(1)
        config.destroy()
    }

    @Test
    fun noFilterClearsTheLookup() {
        RecorderCore.setLookupFilter("warm.png")
        activity.changeFilterLookup(null, 0)
        assertNull(RecorderCore.getLookupFilter())
    }

    @Test
    fun backClosesTheScreen() {
        activity.onBackPressed()
        idle(400)
        assertTrue(activity.isFinishing)
        assertNull(ShadowToast.getLatestToast())
    }
}
