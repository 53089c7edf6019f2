/*
 * Lets the user pick one of three preset recording qualities or open a dialog to set resolution,
 * frame rate and bit rate separately. Every choice is read from and written back to
 * GetLocalParam.recordModelEntity, which is the only state the screen and the dialog share. Preset
 * clicks set recordingMode to 0, 1 or 2 directly. Custom values are edited in the dialog, and its
 * dismiss handler then sets the mode to 3. The summary text is rebuilt at start and after each
 * confirm, and the screen closes itself when the "RecorderCode" bus reports that recording has
 * begun.
 */
package com.solnero.recorder.ui

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.welbetec.framekt.base.BaseViewModel
import com.welbetec.framekt.view.SafeDialog
import com.solnero.recorder.R
import com.solnero.recorder.base.BaseActivity
import com.solnero.recorder.configs.GetLocalParam
import com.solnero.recorder.databinding.ActivityRecordingModeBinding
import com.solnero.recorder.model.entity.LiveDataBusEntity
import com.solnero.recorder.model.entity.RecordModelEntity
import com.solnero.recorder.sdk.sensors.SCConfig
import com.solnero.recorder.view.SlideTab
import com.jeremyliao.liveeventbus.LiveEventBus
import androidx.lifecycle.Observer

class RecordingModeActivity : BaseActivity<BaseViewModel, ActivityRecordingModeBinding>() {

    override fun getLayoutId(): Int? {
        return R.layout.activity_recording_mode
    }

    override fun initView(savedInstanceState: Bundle?) {
        if (Build.VERSION.SDK_INT in 21..22) {
            val window = window
            window.statusBarColor = Color.BLACK
        }
        // The stored mode value is used directly as a child index, so the order of the group's
        // children must match the mode numbers; selection is set once here from the saved entity.
        mBinding.customOptionsGroup.getChildAt(GetLocalParam.recordModelEntity.recordParamRecordingMode.value).isSelected = true
        updateCustomParamText()
        mBinding.customOptionsGroup.setOnChildClickListener(View.OnClickListener {
            // The entity is read once, changed in place and then assigned back, so GetLocalParam
            // receives the updated object for each preset.
            with(GetLocalParam.recordModelEntity) {
                when (it.id) {
                    R.id.cl_custom_pattern -> {
                        // No mode number is set here; the custom mode value 3 is written by the
                        // dialog's dismiss listener instead.
                        showCustomDialog(this)
                        SCConfig.reportClick(null, "录屏效果", null, null, "自定义模式")
                    }
                    R.id.cl_super_definition -> {
                        recordingMode = 0
                        GetLocalParam.recordModelEntity = this
                        SCConfig.reportClick(null, "录屏效果", null, null, "超清模式")
                    }
                    R.id.cl_high_definition -> {
                        recordingMode = 1
                        GetLocalParam.recordModelEntity = this
                        SCConfig.reportClick(null, "录屏效果", null, null, "高清模式")
                    }
                    R.id.cl_standard_definition -> {
                        recordingMode = 2
                        GetLocalParam.recordModelEntity = this
                        SCConfig.reportClick(null, "录屏效果", null, null, "标清模式")
                    }
                }
            }
        })
    }

    /**
     * The three titles are joined with three tabs each, then placed into one of two format strings
     * depending on whether the entity still matches its defaults. Called at start and after the
     * dialog is confirmed.
     */
    private fun updateCustomParamText() {
        val recordModelEntity = GetLocalParam.recordModelEntity
        val mStringBuffer = StringBuffer()
        mStringBuffer.append(getString(recordModelEntity.recordParamCustomDefinition.title))
                .append("\t\t\t")
                .append(getString(recordModelEntity.recordParamCustomFps.title))
                .append("\t\t\t")
                .append(getString(recordModelEntity.recordParamCustomBit.title))
        if (recordModelEntity.equalsDefaultParam()) {
            mBinding.tvCustomParam.text = String.format(getString(R.string.default_mode), mStringBuffer.toString())
        } else {
            mBinding.tvCustomParam.text = String.format(getString(R.string.at_present_mode), mStringBuffer.toString())
        }
    }

    /**
     * Each slide tab writes its index into the passed entity as soon as it changes, so the entity
     * reflects the dialog's live state before confirm. The reset button is enabled only while the
     * values differ from the defaults.
     */
    private fun showCustomDialog(recordModelEntity: RecordModelEntity) {
        val dialog = SafeDialog(this@RecordingModeActivity, R.style.dialog_style_bottom)
        val view = LayoutInflater.from(this@RecordingModeActivity).inflate(R.layout.dialog_parameter_setting, null)
        val tvRest = view.findViewById<TextView>(R.id.tv_rest)
        val stResolution = view.findViewById<SlideTab>(R.id.st_resolution)
        val stFps = view.findViewById<SlideTab>(R.id.st_fps)
        val stMbps = view.findViewById<SlideTab>(R.id.st_mbps)
        val tvConfirm = view.findViewById<TextView>(R.id.tv_confirm)
        stResolution.setSelectLocation(recordModelEntity.definition)
        stFps.setSelectLocation(recordModelEntity.frameRate)
        stMbps.setSelectLocation(recordModelEntity.bitRate)
        tvRest.isEnabled = !recordModelEntity.equalsDefaultParam()
        stResolution.setSlideTabListener { index: Int ->
            recordModelEntity.setDefinition(index)
            tvRest.isEnabled = !recordModelEntity.equalsDefaultParam()
            SCConfig.reportClick(null, "参数设置", null, "分辨率", getString(recordModelEntity.recordParamCustomDefinition.title))
        }
        stFps.setSlideTabListener { index: Int ->
            recordModelEntity.frameRate = index
            tvRest.isEnabled = !recordModelEntity.equalsDefaultParam()
            SCConfig.reportClick(null, "参数设置", null, "帧数", getString(recordModelEntity.recordParamCustomFps.title))
        }
        stMbps.setSlideTabListener { index: Int ->
            recordModelEntity.bitRate = index
            tvRest.isEnabled = !recordModelEntity.equalsDefaultParam()
            SCConfig.reportClick(null, "参数设置", null, "码率", getString(recordModelEntity.recordParamCustomBit.title))
        }
        // Restores the defaults and moves all three tabs back to match them; reset is disabled
        // because the values now equal the defaults.
        tvRest.setOnClickListener {
            recordModelEntity.setDefaultParam()
            stResolution.setSelectLocation(recordModelEntity.definition)
            stFps.setSelectLocation(recordModelEntity.frameRate)
            stMbps.setSelectLocation(recordModelEntity.bitRate)
            tvRest.isEnabled = false
        }
        // Copies the final tab indices again before storing the entity, then refreshes the summary
        // text, which otherwise only updates at start.
        tvConfirm.setOnClickListener {
            recordModelEntity.setDefinition(stResolution.selectIndex)
            recordModelEntity.frameRate = stFps.selectIndex
            recordModelEntity.bitRate = stMbps.selectIndex
            GetLocalParam.recordModelEntity = recordModelEntity
            updateCustomParamText()
            dialog.dismiss()
        }
        // Runs on every dismissal, including after confirm. It re-reads the stored entity rather
        // than the dialog's copy and marks the mode as custom (3), whether or not confirm was
        // pressed.
        dialog.setOnDismissListener {
            val recordModelEntity1 = GetLocalParam.recordModelEntity
            recordModelEntity1.recordingMode = 3
            GetLocalParam.recordModelEntity = recordModelEntity1
        }
        dialog.setContentView(view)
        dialog.show()
        // Gravity and width are applied after show(), and the width is set to the display width so
        // the bottom sheet spans the screen.
        dialog.window!!.setGravity(Gravity.BOTTOM)
        val display = windowManager.defaultDisplay
        val lp = dialog.window!!.attributes
        lp.width = display.width
        dialog.window!!.attributes = lp
    }

    override fun createViewModel(): BaseViewModel? {
        return null
    }

    /**
     * Only RECORDER_BEGIN is acted on; any other value posted to the bus is ignored.
     */
    private val recorderCodeObserver = Observer<Any> {
        when (it) {
            LiveDataBusEntity.RECORDER_BEGIN -> {
                finish()
            }
        }
    }

    override fun observeLoading() {
        super.observeLoading()
        // observeForever is not tied to this activity's lifecycle, so it is removed in onDestroy.
        // It closes this screen once recording begins.
        LiveEventBus.get<Any>("RecorderCode").observeForever(recorderCodeObserver)
    }

    override fun onDestroy() {
        LiveEventBus.get<Any>("RecorderCode").removeObserver(recorderCodeObserver)
        super.onDestroy()
    }

    override fun getPageName(): String {
        return getString(R.string.recording_mode)
    }
}
