/*
 * Drives the app's MainActivity and checks which SdkScreenActivity it starts, with what request
 * code, tool, mode, paths and watermark. Each start is read from Robolectric's queue of activities
 * started for result. Activity results reach main in one of two ways: they are built by hand and
 * routed through ActivityResultHandlerManager, or a real SDK screen is set up from the captured
 * intent, Done is tapped on it, and its result is fed back to main. Other tests cover what the
 * save page does on back, and check that the watermark asset ends up as a file at the editor's
 * watermark path.
 */
package com.solnero.recorder.sdk.rd

import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import com.dordavia.SdkScreenActivity
import com.solnero.recorder.R
import com.solnero.recorder.sdk.WatermarkUntil
import com.solnero.recorder.ui.MainActivity
import com.solnero.recorder.ui.SaveActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity.IntentForResult
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class EditorBridgeTest {

    /**
     * Built lazily, on first use, and then shared by every helper in the same test. The draft-only
     * back test never touches it.
     */
    private val main by lazy { Robolectric.buildActivity(MainActivity::class.java).setup() }

    /** The next SDK screen the activity started, with its request code. */
    private fun sdkScreen(activity: Activity): IntentForResult {
        // Started activities that are not SDK screens are skipped. Once the queue is empty,
        // nextStartedActivityForResult gives null, and reading its intent throws, which ends the
        // test rather than spinning.
        while (true) {
            val next = shadowOf(activity).nextStartedActivityForResult
            if (next.intent.component!!.className == SdkScreenActivity::class.java.name) return next
        }
    }

    /** Taps Done on the screen and hands its result to the main activity; returns the screen. */
    private fun done(screen: IntentForResult): Activity {
        // Built from the captured intent, so the screen sees exactly the extras main sent.
        val activity = Robolectric.buildActivity(SdkScreenActivity::class.java, screen.intent).setup().get()
        activity.findViewById<View>(R.id.sdk_done).performClick()
        // Robolectric does not carry a finished activity's result back by itself. The original
        // intent is passed so the shadow can match it to the request code main used.
        shadowOf(main.get()).receiveResult(screen.intent, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        return activity
    }

    /**
     * A fresh manager with every handler registered handles each call. The result code is always
     * RESULT_OK, so only the request code and the data decide the route.
     */
    private fun dispatch(requestCode: Int, data: Intent) =
        ActivityResultHandlerManager().apply { registerAll() }.dispatchActivityResult(main.get(), requestCode, Activity.RESULT_OK, data)

    /**
     * Album answers carry their paths under "album_result". With no arguments the list is empty,
     * which the empty-answer test relies on.
     */
    private fun album(vararg paths: String) = Intent().putStringArrayListExtra("album_result", arrayListOf(*paths))

    @Test
    fun editFromTheAppOpensTheEditorOnThatFile() {
        // Type 1 with a movie path asks main to edit that file. It should open the editMedia tool
        // under request code 102, with the watermark path attached.
        main.newIntent(Intent().putExtra("type", 1).putExtra("nameMoviePath", "/m/a.mp4"))
        val screen = sdkScreen(main.get())
        assertEquals(102, screen.requestCode)
        assertEquals("editMedia", screen.intent.getStringExtra(SdkScreenActivity.EXTRA_TOOL))
        assertEquals(arrayListOf("/m/a.mp4"), screen.intent.getStringArrayListExtra(SdkScreenActivity.EXTRA_PATHS))
        assertEquals(RdSdkConfigs.getWatermarkPath(), screen.intent.getStringExtra(SdkScreenActivity.EXTRA_WATERMARK))
    }

    @Test
    fun aScreenAnswersWithItsPathsAndTheResultRoutesOn() {
        // An album answer to request 104 should open the trim screen under request 103. Tapping
        // Done there sends the path back, and the toast it produces ends with that path.
        dispatch(104, album("/m/v.mp4"))
        val trim = sdkScreen(main.get())
        assertEquals(103, trim.requestCode)
        assertEquals("trim", trim.intent.getStringExtra(SdkScreenActivity.EXTRA_MODE))
        done(trim)
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("/m/v.mp4"))
    }

    @Test
    fun anExportOpensTheSavePageAndRegistersTheEdit() {
        // Gives the shadow retriever a 720x1280, 3000 ms video at the export path, so code reading
        // its metadata gets values.
        ShadowMediaMetadataRetriever.addMetadata("/m/out.mp4", MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720")
        ShadowMediaMetadataRetriever.addMetadata("/m/out.mp4", MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280")
        ShadowMediaMetadataRetriever.addMetadata("/m/out.mp4", MediaMetadataRetriever.METADATA_KEY_DURATION, "3000")
        RdSdkStart.getOrCreate(main.get()).startVideo("/m/out.mp4")
        val screen = done(sdkScreen(main.get()))
        // The save page is started by the SDK screen itself, not by main, so it is read from the
        // screen's shadow.
        val save = shadowOf(screen).nextStartedActivity
        assertEquals(SaveActivity::class.java.name, save.component!!.className)
        assertEquals("/m/out.mp4", save.getStringExtra("videoPath"))
        // The last content-resolver insert is the media-store entry for the export, named after
        // the file.
        val insert = shadowOf(main.get().contentResolver).insertStatements.last()
        assertEquals("out.mp4", insert.contentValues.getAsString(MediaStore.Video.Media.DISPLAY_NAME))
    }

    @Test
    fun backOnTheSavePageOpensTheLibraryTab() {
        // Back on a save page showing a video starts main again. The intent is delivered with
        // newIntent, and the looper is idled so the fragment change commits before visibility is
        // checked.
        val save = Robolectric.buildActivity(SaveActivity::class.java, Intent().putExtra("videoPath", "/m/out.mp4")).setup().get()
        save.onBackPressed()
        main.newIntent(shadowOf(save).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.get().supportFragmentManager.findFragmentByTag("resourceLibraryFragment")!!.isVisible)
    }

    @Test
    fun backOnTheSavePageOfADraftOnlyCloses() {
        // With the drafts flag, back only finishes the page and starts nothing.
        val save = Robolectric.buildActivity(SaveActivity::class.java, Intent().putExtra("drafts", true)).setup().get()
        save.onBackPressed()
        assertTrue(save.isFinishing)
        assertNull(shadowOf(save).nextStartedActivity)
    }

    @Test
    fun aPlayerResultPlaysThroughTheSdkPlayer() {
        // Request 1012 should send the picked path to the SDK's playVideo tool.
        dispatch(1012, album("/m/p.mp4"))
        val player = sdkScreen(main.get())
        assertEquals("playVideo", player.intent.getStringExtra(SdkScreenActivity.EXTRA_TOOL))
        assertEquals(arrayListOf("/m/p.mp4"), player.intent.getStringArrayListExtra(SdkScreenActivity.EXTRA_PATHS))
    }

    @Test
    fun aResultOfAnUnknownRequestIsPassedOver() {
        // No handler is registered for 4242, so nothing should be started.
        dispatch(4242, album("/m/p.mp4"))
        assertNull(shadowOf(main.get()).nextStartedActivityForResult)
    }

    @Test
    fun anEmptyAlbumAnswerToTheTrimOrShortVideoRequestIsPassedOver() {
        // An empty path list under request 104 or 111 must start no screen.
        dispatch(104, album())
        dispatch(111, album())
        assertNull(shadowOf(main.get()).nextStartedActivityForResult)
    }

    @Test
    fun aRecordedVideoWinsOverItsClipsAndTheMvFlagPicksTheMvEditor() {
        // The screen this opens is drained here, so the next sdkScreen call returns the one the
        // dispatch below starts.
        RdSdkStart.getOrCreate(main.get()).startVideo("/m/a.mp4")
        sdkScreen(main.get())
        // Both a single video path and a clip list are sent. The editor should get only the single
        // path, and the MV flag should select mode "mv".
        dispatch(100, Intent().putExtra("intent_key_video_path", "/m/v.mp4").putExtra("intent_key_use_mv_edit", true)
            .putStringArrayListExtra("intent_key_video_list_path", arrayListOf("/m/c1.mp4", "/m/c2.mp4")))
        val editor = sdkScreen(main.get())
        assertEquals(arrayListOf("/m/v.mp4"), editor.intent.getStringArrayListExtra(SdkScreenActivity.EXTRA_PATHS))
        assertEquals("mv", editor.intent.getStringExtra(SdkScreenActivity.EXTRA_MODE))
    }

    @Test
    fun theWatermarkIsCopiedToTheEditorsPath() {
        // The file is deleted first, so a matching length afterwards can only come from a new
        // copy.
        val watermark = File(RdSdkConfigs.getWatermarkPath()).apply { delete() }
        var done = false
        WatermarkUntil.initWatermark(main.get()) { done = true }
        // The copy reports back through the callback. This waits up to 100 rounds of 20 ms, idling
        // the main looper each round so work posted there can run.
        repeat(100) {
            if (!done) Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(done)
        // The copied file must have the same byte length as the bundled asset.
        assertEquals(main.get().assets.open("solneroNewWatermark.png").available().toLong(), watermark.length())
    }
}
