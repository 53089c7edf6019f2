/*
 * Plays a single video file with the window in immersive full screen, offering share and edit
 * actions. initView takes the "videoPath" extra, decides whether the edit button shows, and hands
 * the path to playerView. It then wires share to IntentUtils.shareFile and edit to the RdSdkStart
 * editor, and the edit action also closes this screen. The share button is hidden after the
 * listener is set. Back presses go to the player first, and pausing resets its play state.
 */
package com.solnero.recorder.ui

import android.os.Bundle
import android.view.View
import com.welbetec.customview.VideoPlayerView
import com.welbetec.framekt.base.BaseViewModel
import com.solnero.recorder.MyApplication
import com.solnero.recorder.R
import com.solnero.recorder.base.BaseActivity
import com.solnero.recorder.databinding.ActivityPlayerBinding
import com.solnero.recorder.sdk.rd.RdSdkStart
import com.solnero.recorder.sdk.sensors.SCConfig
import com.solnero.recorder.util.IntentUtils
import java.io.File

class PlayerHorizontalActivity : BaseActivity<BaseViewModel, ActivityPlayerBinding>() {

    override fun createViewModel(): BaseViewModel? = null

    override fun getLayoutId(): Int? = R.layout.activity_player

    override fun getPageName(): String = "视频播放"

    /**
     * Stays empty when the intent carries no "videoPath" extra.
     */
    private var videoPath = ""

    override fun onBackPressed() {
        // The back click is reported on every press, even when the player consumes it.
        SCConfig.reportClick("播放器", "播放器-横屏", null, null, "返回")
        // Only when the player does not handle back does the activity close.
        val handleBackPressed = mBinding.playerView.handleBackPressed()
        if (handleBackPressed) return
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        mBinding.playerView.resetPlayState()
    }

    override fun initView(savedInstanceState: Bundle?) {
        videoPath = intent.getStringExtra("videoPath") ?: ""
        // Edit is offered only in the full version, and there it defaults to shown unless
        // "showEdit" is false.
        if (MyApplication.isFullVersion) {
            mBinding.playerView.setEditVisibility(intent.getBooleanExtra("showEdit", true))
        } else {
            mBinding.playerView.setEditVisibility(false)
        }
        mBinding.playerView.setVideoPath(videoPath)
        mBinding.playerView.setOnVideoPlayerViewListener(object :
            VideoPlayerView.OnVideoPlayerViewListener {
            override fun onVideoPrepared() {

            }

            override fun onShareClick() {
                SCConfig.reportClick("播放器", "播放器-横屏", null, null, "分享")
                IntentUtils.shareFile(
                    this@PlayerHorizontalActivity,
                    File(videoPath),
                    getString(R.string.share)
                )
            }

            override fun onEditClick() {
                SCConfig.reportClickAndSetFeature(
                    "播放器",
                    "播放器-横屏",
                    null,
                    null,
                    "编辑",
                    null
                )
                RdSdkStart.getOrCreate(this@PlayerHorizontalActivity).startVideo(videoPath)
                // Closes the player once the editor has been given the same path.
                finish()
            }
        })
        mBinding.playerView.setShareVisibility(false)
        // Hides the status and navigation bars; with the sticky flag they return only briefly
        // after a swipe.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    }
}
