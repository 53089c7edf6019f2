/*
 * Hosts two fragments switched by a two-tab bar, opens other screens from the toolbar only while
 * AppSession.isLogin is true, and keeps a shared cache of video durations. setupViews builds the
 * fragments and tabs, registers with EventBus and a broadcast receiver, and starts a background
 * scan; onDestroy undoes both registrations, so they must stay paired. The scan thread and the
 * receiver both change the companion map durations, each under a lock on that map. A
 * REFURBISH_USER event triggers a network request whose "auth" field is handed to saveAuth.
 */
package com.solnero.recorder.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.solnero.recorder.R
import com.solnero.recorder.api.ApiClient
import com.solnero.recorder.base.BaseActivity
import com.solnero.recorder.model.EventBusEntity
import com.solnero.recorder.utiles.AppSession
import com.solnero.recorder.utiles.HttpClient
import com.solnero.recorder.view.fragment.PushScreenFragment
import com.solnero.recorder.view.fragment.RecordingScreenFragment
import kotlinx.android.synthetic.main.activity_home.*
import java.io.File
import java.io.IOException
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class HomeActivity : BaseActivity() {
    /**
     * Both fragment fields are set in setupFragments, either newly created or looked up by tag
     * after a restore; the nullable casts leave them null if the lookup finds nothing.
     */
    private var recordingFragment: RecordingScreenFragment? = null
    private var pushFragment: PushScreenFragment? = null


    override fun setupViews(savedInstanceState: Bundle?) {
        setupFragments(savedInstanceState)
        // This registration is paired with the unregister in onDestroy; without it refurbish never
        // receives events.
        EventBus.getDefault().register(this)
        app_toolbar.setRightButton(View.OnClickListener {
            // Taps on either toolbar button do nothing while the user is not logged in.
            if (AppSession.isLogin) {
                startActivity(Intent(this, VideoActivity::class.java))
            }
        })

        app_toolbar.setLeftButton(View.OnClickListener {
            if (AppSession.isLogin) {
                startActivity(Intent(this, MyActivity::class.java))
            }
        })

        setupTabs()
        select_tab.a(object : TabLayout.b {
            override fun c(tab: TabLayout.e?) {
            }

            override fun b(tab: TabLayout.e?) {
            }

            override fun a(tab: TabLayout.e?) {
                val supportFragmentManager = f().a()
                // Tab position 0 passes recordingFragment first and pushFragment second, and every
                // other position reverses the pair, mirroring the call made in setupFragments.
                if (tab?.c() == 0) {
                    supportFragmentManager?.c(recordingFragment)?.b(pushFragment)
                } else {
                    supportFragmentManager?.c(pushFragment)?.b(recordingFragment)
                }
                supportFragmentManager.c()
            }
        })

        // The scan runs on its own thread, so setupViews returns without waiting for the media
        // metadata reads.
        scanVideos()
        val filter = IntentFilter()
        // The receiver only gets this action and then switches on a separate "action" string
        // extra.
        filter.addAction("com.solnero.recorder.change.intercept_screen")
        // Stored in a field so onDestroy can unregister this same instance; the null check there
        // covers destruction before this line runs.
        receiver = MyBroadcastReceiver()
        registerReceiver(receiver, filter)
    }

    override fun getLayoutId(): Int = R.layout.activity_home

    private fun setupFragments(savedInstanceState: Bundle?) {
        val fm = f()
        val ft = fm.a()

        // Tags let the fragments be found again after the activity is recreated instead of adding
        // duplicate copies to the container.
        val mTag1 = "recordingScreenFragment"
        val mTag2 = "pushScreenFragment"
        if (savedInstanceState != null) {
            recordingFragment = fm.a(mTag1) as RecordingScreenFragment?
            pushFragment = fm.a(mTag2) as PushScreenFragment?
        } else {
            recordingFragment = RecordingScreenFragment()
            pushFragment = PushScreenFragment()
            ft?.a(R.id.frameLayout, recordingFragment, mTag1)
            ft?.a(R.id.frameLayout, pushFragment, mTag2)
        }
        // Both paths end with the same call chain, so restored and fresh fragments get the same
        // treatment as tab position 0.
        ft?.c(recordingFragment)?.b(pushFragment)?.b()
    }

    private fun setupTabs() {
        // Both tabs are built from the same tab_item layout and differ only in label text and
        // background drawable.
        val tabView1 = LinearLayout.inflate(this, R.layout.tab_item, null)
        val tab1 = select_tab.a().a(tabView1)
        val text1 = tabView1.findViewById<TextView>(R.id.tab_text)
        text1.text = "录屏"
        val image1 = tabView1.findViewById<ImageView>(R.id.tab_image)
        image1.setBackgroundResource(R.drawable.home_rs)
        select_tab.a(tab1)

        val tabView2 = LinearLayout.inflate(this, R.layout.tab_item, null)
        val tab2 = select_tab.a().a(tabView2)
        val text2 = tabView2.findViewById<TextView>(R.id.tab_text)
        text2.text = "投屏"
        val image2 = tabView2.findViewById<ImageView>(R.id.tab_image)
        image2.setBackgroundResource(R.drawable.home_ps)
        select_tab.a(tab2)
    }

    companion object {
        /**
         * Maps a video file name to its formatted duration; it is written by the scan thread and
         * cleared by the receiver, so every access goes through synchronized(durations), and being
         * in the companion it is shared by all instances.
         */
        val durations = HashMap<String, String>()
    }

    /**
     * Left empty so that Back does not run the default behaviour of finishing the activity.
     */
    override fun onBackPressed() {
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        if (receiver != null) {
            unregisterReceiver(receiver!!)
        }
        super.onDestroy()
    }

    // Any key press sends the app to the home screen instead of closing it.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val home = Intent()
        home.action = Intent.ACTION_MAIN
        home.addCategory(Intent.CATEGORY_HOME)
        startActivity(home)
        // Returning false reports the key as unhandled even though the home screen has already
        // been launched.
        return false
    }

    inner class MyBroadcastReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            // The intent's own action is not read here; a missing extra, or any value other than
            // the conservation one, leaves the cache untouched.
            val action = intent.getStringExtra("action")

            if (action == null) {
                return
            }
            when (action) {
                "com.solnero.recorder.change.conservation" -> {
                    // Clearing before the rescan drops entries for files that no longer exist; the
                    // new scan refills the map in the background, so readers may briefly see it
                    // empty.
                    synchronized(durations) { durations.clear() }
                    scanVideos()
                }
            }

        }

    }

    private var receiver: MyBroadcastReceiver? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refurbish(event: EventBusEntity) {
        // Only REFURBISH_USER is handled, and ThreadMode.MAIN delivers the event on the main
        // thread.
        if (event == EventBusEntity.REFURBISH_USER) {
            val httpClient = HttpClient(this)
            // A response that is not valid JSON or has no "auth" string throws inside the try and
            // is dropped, so saveAuth runs only with a real value; network failures are ignored as
            // well.
            httpClient.request(ApiClient.StoragePaths.getBaseUrl() + "/ver2/checkPayStatus/" + getUserId() + "/22/" + ApiClient.StoragePaths.getDeviceId(this), object : HttpClient.HttpCallback2() {
                override fun onSuccess(responseString: String) {
                    try {
                        val jsonObject = JSONObject(responseString)
                        val auth = jsonObject.getString("auth")
                        saveAuth(auth)
                    } catch (e: Exception) {

                    }

                }

                override fun onFailure(call: okhttp3.Call?, e: IOException) {
                }

            })
        }
    }

    private fun scanVideos() {
        val task = DurationScanTask()
        // Each call starts a new thread, so overlapping scans can both write the map, each write
        // made under the lock.
        val thread = Thread(task)
        thread.start()
    }

    // Caches the formatted duration of every non-empty mp4 in the video directory, keyed by file name.
    private class DurationScanTask() : Runnable {
        override fun run() {
            val path = ApiClient.StoragePaths.getVideoDir()
            val dir = File(path)
            // listFiles returns null when the directory is missing or unreadable, which ends the
            // scan without error.
            val list = dir.listFiles()
            if (list == null) {
                return
            }
            for (file in list) {
                val filePath = file.absolutePath
                // Takes everything after the last dot in the full path, e.g. "/videos/a.mp4"
                // gives "mp4".
                val ext = filePath.substring(filePath.lastIndexOf(".") + 1)
                // A path with no dot yields the whole path, since -1 + 1 is 0, so it never equals
                // "mp4"; the comparison is case-sensitive, so "clip.MP4" is skipped.
                if (ext == "mp4" && file.length() > 0) {
                    try {
                        val retriever = MediaMetadataRetriever()
                        try {
                            retriever.setDataSource(file.absolutePath)
                            val metaData = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                            // The duration metadata is a millisecond string; a null or non-numeric
                            // value throws, and the outer catch skips only that file.
                            val duration = AppSession.formatDuration(metaData.toLong())
                            synchronized(durations) { durations[file.name] = duration }
                        } finally {
                            // Release sits in finally, so the retriever is freed even when
                            // setDataSource or parsing throws.
                            retriever.release()
                        }
                    } catch (e: Exception) {
                    }

                }
            }
        }
    }
}
