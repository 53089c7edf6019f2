/*
 * Shows a thumbnail of a just-saved video and offers share and play actions for the file path
 * passed in the "videoPath" extra. The layout calls onClickView through data binding once the
 * activity is assigned to the binding. Both toolbar buttons go through onBackPressed, which
 * returns to MainActivity unless the screen was opened with a true "drafts" extra. Each action is
 * also reported to SCConfig.
 */
package com.solnero.recorder.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.welbetec.framekt.base.BaseViewModel
import com.solnero.recorder.R
import com.solnero.recorder.base.BaseActivity
import com.solnero.recorder.databinding.ActivitySaveBinding
import com.solnero.recorder.sdk.sensors.SCConfig
import com.solnero.recorder.util.IntentUtils
import com.solnero.recorder.util.MediaUtil
import com.solnero.recorder.view.binding.setNotQuickClickListener
import java.io.File

class SaveActivity : BaseActivity<BaseViewModel, ActivitySaveBinding>() {

    override fun getLayoutId(): Int? {
        return R.layout.activity_save
    }

    /**
     * Finishes first, then opens MainActivity with "type" 4. When opened from drafts, it simply
     * closes without starting anything.
     */
    override fun onBackPressed() {
        finish()
        if (!intent.getBooleanExtra("drafts", false)) {
            val intent = Intent(this@SaveActivity, MainActivity::class.java)
            intent.putExtra("type", 4)
            startActivity(intent)
        }
    }

    /**
     * Stays empty if the extra is missing; share and play then receive an empty path.
     */
    private var videoPath: String = ""
    fun onClickView(view: View) {
        when (view.id) {
            R.id.share -> {
                IntentUtils.shareFile(this, File(videoPath), getString(R.string.share))
                SCConfig.reportClick(null, "视频已保存至相册", null, null, "分享")
            }
            R.id.img_player -> {
                MediaUtil.playVideo(this@SaveActivity, videoPath, false)
                SCConfig.reportClick(null, "视频已保存至相册", null, null, "播放")
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        val window = window
        val decorView = window.decorView
        // These flags let the content draw behind the status bar while keeping layout insets
        // stable.
        val option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        decorView.systemUiVisibility = option
        videoPath = intent.getStringExtra("videoPath") ?: ""
        mBinding.toolbar.right_image.setNotQuickClickListener {
            onBackPressed()
            SCConfig.reportClick(null, "视频已保存至相册", null, null, "返回")
        }
        mBinding.toolbar.left_image.setNotQuickClickListener {
            onBackPressed()
            SCConfig.reportClick(null, "视频已保存至相册", null, null, "主页")
        }
        SCConfig.reportPublishTask()
        // Glide decodes a bitmap frame from the video file to use as the preview.
        Glide.with(this).asBitmap()
            .load(videoPath)
            .into(mBinding.ivLeft)
        // Makes onClickView reachable from the layout's click bindings.
        mBinding.activity = this
    }

    override fun createViewModel(): BaseViewModel? {
        return null
    }

    override fun getPageName(): String {
        return "编辑后导出"
    }
}
