/*
 * Shows a two-tab screen that switches between a video list and a picture list, both held in the
 * same container, and runs a manage mode for them. Both fragments are added once and afterwards
 * only shown or hidden, so each keeps its state across tab switches. The toolbar's right button
 * toggles manage mode by posting open or close events on EventBus, and tab clicks are disabled
 * while it is on. The back key and a CLOSE_VIDEO_MANAGE_FRAGMENT event also leave manage mode. The
 * right button's text, "管理" or "取消", is the only record of the current mode.
 */
package com.solnero.recorder.view

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.view.View
import android.widget.LinearLayout

import com.solnero.recorder.R
import com.solnero.recorder.base.BaseActivity
import com.solnero.recorder.model.EventBusEntity
import com.solnero.recorder.view.fragment.PictureListFragment
import com.solnero.recorder.view.fragment.VideoListFragment

import kotlinx.android.synthetic.main.activity_video.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoActivity : BaseActivity() {

    /**
     * Null until setupFragments runs; after a restore these hold whatever the fragment manager has
     * under their tags.
     */
    private var videoFragment: VideoListFragment? = null
    private var pictureFragment: PictureListFragment? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_video
    }

    override fun initView(savedInstanceState: Bundle?) {
        app_toolbar.setLeftButton(View.OnClickListener {
            finish()
        })

        // Must run before the tab listener can fire, because the listener shows and hides these
        // fields.
        setupFragments(savedInstanceState)

        EventBus.getDefault().register(this)

        video_tabLayout.a(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val beginTransaction = supportFragmentManager.beginTransaction()
                // A null tab does not equal 0, so it shows the picture list.
                if (tab?.position == 0) {
                    beginTransaction?.show(videoFragment)
                        ?.hide(pictureFragment)
                } else {
                    beginTransaction?.show(pictureFragment)
                        ?.hide(videoFragment)
                }
                beginTransaction.c()
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }
        })

        app_toolbar.setRightButton(View.OnClickListener {
            // The right text doubles as the mode flag; any other text makes the tap do nothing.
            if (app_toolbar.right_text == "管理") {
                EventBus.getDefault().post(EventBusEntity.OPEN_VIDEO_MANAGE)
                app_toolbar.right_text = "取消"
                // The tab layout's first child holds one view per tab, so making each one
                // unclickable stops tab switching while manage mode is on.
                val linearlayout = video_tabLayout.getChildAt(0) as LinearLayout
                for (i in 0 until linearlayout.childCount) {
                    linearlayout.getChildAt(i)?.setClickable(false)
                }
            } else if (app_toolbar.right_text == "取消") {
                EventBus.getDefault().post(EventBusEntity.CLOSE_VIDEO_MANAGE)
                app_toolbar.right_text = "管理"
                val linearlayout = video_tabLayout.getChildAt(0) as LinearLayout
                for (i in 0 until linearlayout.childCount) {
                    linearlayout.getChildAt(i)?.setClickable(true)
                }
            }
        })


    }

    private fun setupFragments(savedInstanceState: Bundle?) {
        val beginTransaction = supportFragmentManager.beginTransaction()
        // After a restore the fragments are found by the tags used when they were first added, so
        // these strings must match the add calls below.
        if (savedInstanceState != null) {
            videoFragment = supportFragmentManager.findFragmentByTag("recordingScreenFragment") as VideoListFragment?
            pictureFragment = supportFragmentManager.findFragmentByTag("pushScreenFragment") as PictureListFragment?
        } else {
            videoFragment = VideoListFragment()
            pictureFragment = PictureListFragment()
        }

        // A restored manager has added both fragments again already.
        if (savedInstanceState == null) {
            beginTransaction?.add(R.id.video_frame, videoFragment, "recordingScreenFragment")
            beginTransaction?.add(R.id.video_frame, pictureFragment, "pushScreenFragment")
        }

        // The video tab is shown first on every setup, including after a restore.
        beginTransaction?.show(videoFragment)?.hide(pictureFragment)?.b()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun openCheck(e: EventBusEntity) {
        when (e) {
            // Resets the toolbar text and tab clicks without posting CLOSE_VIDEO_MANAGE.
            EventBusEntity.CLOSE_VIDEO_MANAGE_FRAGMENT -> {
                app_toolbar.right_text = "管理"
                val linearlayout = video_tabLayout.getChildAt(0) as LinearLayout
                for (i in 0 until linearlayout.childCount) {
                    linearlayout.getChildAt(i)?.setClickable(true)
                }
            }
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onBackPressed() {
        // In manage mode, back only leaves manage mode and the activity stays open.
        if (app_toolbar.right_text == "取消"){
            EventBus.getDefault().post(EventBusEntity.CLOSE_VIDEO_MANAGE)
            app_toolbar.right_text = "管理"
            val linearlayout = video_tabLayout.getChildAt(0) as LinearLayout
            for (i in 0 until linearlayout.childCount) {
                linearlayout.getChildAt(i)?.setClickable(true)
            }
        }else{
            super.onBackPressed()
        }
    }

}
