/*
 * Holds one screen-recording setup as small integer indexes and resolves each index to a
 * RecordParam from lookup tables in the companion object. Preset modes 0 to 2 fix resolution,
 * frame rate and bit rate, while mode 3 reads the custom definition, frameRate and bitRate
 * indexes. Derived flags report whether any resolved entry is marked VIP, and two helpers compare
 * the setup with the defaults or with another instance. The resolution tier changes only through
 * setDefinition, which also copies the pixel sizes into width, height and dpi. The tables live in
 * the companion object, so they are static and not part of the serialized state.
 */
package com.solnero.recorder.model.entity

import com.solnero.recorder.R

import java.io.Serializable

/**
 * 录屏参数entity
 */
class RecordModelEntity : Serializable {
    /**
     * Index into microphoneList: 0 resolves to the "open" entry and 1 to "off".
     */
    var microphone = 0//麦克风开关

    //----4 录屏时才有些互斥模式
    var recordingMode = 0//录屏模式:默认 0.超清 1.高清 2.标准 3.自定义

    //录屏参数
    var width = 720
    /**
     * width, height and dpi start at the 720 tier but are overwritten whenever setDefinition runs.
     */
    var height = 1280
    var dpi = 720
    var orientation = 0//屏幕方向:默认0.自动, 1.横屏 2.竖屏
    /**
     * Index into watermarkList; entry 1 is VIP-flagged, which isVipRecord checks and
     * isVipRecordParam does not.
     */
    var watermark = 0

    /**
     * =============================================自定义参数
     * 屏幕分辨率档位:默认 0.标清480P, 1.高清720P, 2.超清1080P
     */
    var definition = 2
        /**
         * The setter is private so the tier cannot change without width, height and dpi being
         * updated alongside it.
         */
        private set

    /**
     * 录制帧率:默认 0,低,1 中 2 高
     */
    var frameRate = 1

    /**
     * 录屏码率:默认
     */
    var bitRate = 2

    /**
     * =============================================倒计时参数
     * 录屏倒计时:默认 0.不倒计时 1.3秒倒计时 2.5秒倒计时 3.10秒倒计时
     */
    var countdown = 1

    /**
     * 点击开启录屏关闭悬浮窗,默认false
     */
    var isRecordCloseFloat = false

    /**
     * 是否摇一摇停止录屏,默认false
     */
    var isShakeCloseRecord = false

    /**
     * 只判断有没有设置屏幕分辨率，录屏帧率，H264码率默认值
     */
    fun equalsDefaultParam(): Boolean {
        // The list always holds three entries, so this returns true only when definition is 2,
        // frameRate is 1 and bitRate is 2.
        val list: MutableList<Boolean> = ArrayList()
        list.add(definition == 2) //自定义
        list.add(frameRate == 1) //录制帧率
        list.add(bitRate == 2) //码率
        return list.isEmpty() || !list.contains(false)
    }
    /**
     * Indexes the table directly, so a recordingMode outside 0..3 throws IndexOutOfBoundsException
     * here, unlike the when-based getters below.
     */
    val recordParamRecordingMode: RecordParam
        get() = recordingModeList[recordingMode]
    val recordParamDefinition: RecordParam
        get() = when (recordingMode) {
            0 -> definitionList[2] //超清1080P
            1 -> definitionList[1] //高清720P
            2 -> definitionList[0] //标清480P
            3 -> definitionList[definition]
            else -> definitionList[2]
        }
    /**
     * Ignores recordingMode and always returns the custom choice, so the UI can show it even while
     * a preset is active.
     */
    val recordParamCustomDefinition: RecordParam
        get() = definitionList[definition]
    val recordParamCustomFps: RecordParam
        get() = fpsList[frameRate]
    val recordParamCustomBit: RecordParam
        get() = bitRateList[bitRate]
    val recordParamFps: RecordParam
        get() = when (recordingMode) {
            0 -> fpsList[1] //30帧
            1 -> fpsList[1] //30帧
            2 -> fpsList[0] //20帧
            3 -> fpsList[frameRate]
            else -> fpsList[1]
        }
    val recordParamBit: RecordParam
        get() = when (recordingMode) {
            0 -> bitRateList[2] //8M
            1 -> bitRateList[1] //4M
            2 -> bitRateList[0] //2M
            3 -> bitRateList[bitRate]
            else -> bitRateList[2]
        }
    val recordParamOrientation: RecordParam
        get() = orientationList[orientation]
    val recordParamWatermark: RecordParam
        get() = watermarkList[watermark]
    val recordParamMicrophone: RecordParam
        get() = microphoneList[microphone]

    /**
     * 录屏参数是否超清
     */
    val isVipRecordParam: Boolean
        get() = recordParamDefinition.isShowVip || recordParamFps.isShowVip || recordParamBit.isShowVip

    /**
     * 屏幕设置是否为默认值
     */
    val isDefaultParam: Boolean
        get() = microphone == 0 && recordingMode == 0 && orientation == 0 && watermark == 0

    /**
     * 录屏互斥参数是否超清
     */
    val isVipRecord: Boolean
        get() = recordParamDefinition.isShowVip || recordParamFps.isShowVip || recordParamBit.isShowVip || recordParamWatermark.isShowVip

    /**
     * Compares twelve fields; watermark is not among them, so two setups that differ only in
     * watermark count as equal.
     */
    fun equalsParam(recordModel: RecordModelEntity): Boolean {
        val list: MutableList<Boolean> = ArrayList()
        list.add(width == recordModel.width)
        list.add(height == recordModel.height)
        list.add(dpi == recordModel.dpi)
        list.add(orientation == recordModel.orientation)
        list.add(recordingMode == recordModel.recordingMode)
        list.add(definition == recordModel.definition)
        list.add(microphone == recordModel.microphone)
        list.add(frameRate == recordModel.frameRate)
        list.add(bitRate == recordModel.bitRate)
        list.add(countdown == recordModel.countdown)
        list.add(isRecordCloseFloat == recordModel.isRecordCloseFloat)
        list.add(isShakeCloseRecord == recordModel.isShakeCloseRecord)
        return list.isEmpty() || !list.contains(false)
    }

    /**
     * Returns a string resource id; for example, countdown 1 gives the countdown3 title.
     */
    val titleCountdown: Int
        get() = countdownList[countdown].title
    /**
     * Returns seconds; for example, countdown 2 gives 5.
     */
    val valueCountdown: Int
        get() = countdownList[countdown].value

    /**
     * 屏幕分辨率参数
     */
    fun setDefinition(value: Int) {
        // Example: value 2 sets width and dpi to 1080 and height to 1920; a value outside 0..2
        // throws before any field changes.
        val param = definitionList[value]
        dpi = param.value
        width = param.value
        height = param.height
        definition = value
    }

    /**
     * 设置默认分辨率，录制帧率，录屏码率
     */
    fun setDefaultParam() {
        // Afterwards equalsDefaultParam returns true, and width, height and dpi hold the 1080 tier
        // sizes.
        setDefinition(2)
        frameRate = 1
        bitRate = 2
    }

    /**
     * value holds the numeric setting (pixels, fps, bits per second or seconds); title, titleToast
     * and iconId hold resource ids, and height is set only in definitionList.
     */
    data class RecordParam(
        //属性值
        //显示
        //toast 显示
        //是否需要显示超清标签
        //高度
        //显示icon
        var value: Int,
        var title: Int,
        var titleToast: Int = 0,
        var isShowVip: Boolean = false,
        var height: Int = 0,
        var iconId: Int = 0
    )

    companion object {
        /**
         * A fixed serialVersionUID keeps older serialized instances readable while the fields stay
         * compatible.
         */
        private const val serialVersionUID = 6177678648805464587L

        /**
         * 屏幕方向
         */
        var orientationList = arrayListOf(
            RecordParam(
                0,
                R.string.automatic_direction,
                R.string.automatic_direction_toast,
                false,
                0,
                R.drawable.ico_home_automatic_direction
            ),
            RecordParam(
                1,
                R.string.horizontal_direction,
                0,
                false,
                0,
                R.drawable.ico_home_horizontal_direction
            ),
            RecordParam(
                2,
                R.string.vertical_direction,
                0,
                false,
                0,
                R.drawable.ico_home_vertical_direction
            )
        )
        /**
         * 录屏模式
         */
        var recordingModeList = arrayListOf(
            RecordParam(
                0,
                R.string.supers,
                0,
                true,
                0,
                R.drawable.ico_super_definition
            ),
            RecordParam(
                1,
                R.string.high,
                0,
                false,
                0,
                R.drawable.ico_high_definition
            ),
            RecordParam(
                2,
                R.string.standard,
                0,
                false,
                0,
                R.drawable.ico_standard_definition
            ),
            RecordParam(
                3,
                R.string.customize,
                0,
                false,
                0,
                R.drawable.ico_customize
            )
        )
        /**
         * 分辨率
         */
        var definitionList = arrayListOf(
            RecordParam(480, R.string.standard_definition_480, 0, false, 640, 0),
            RecordParam(720, R.string.high_definition_720, 0, false, 1280, 0),
            RecordParam(1080, R.string.super_definition_1080, 0, true, 1920, 0)
        )
        /**
         * 帧率
         */
        var fpsList = arrayListOf(
            RecordParam(20, R.string.frame20, 0, false, 0, 0),
            RecordParam(30, R.string.frame30, 0, false, 0, 0),
            RecordParam(50, R.string.frame50, 0, true, 0, 0),
            RecordParam(60, R.string.frame60, 0, true, 0, 0)
        )

        /**
         * 码率
         */
        var bitRateList = arrayListOf(
            RecordParam(2000000, R.string.bit2, 0, false, 0, 0),
            RecordParam(4000000, R.string.bit4, 0, false, 0, 0),
            RecordParam(8000000, R.string.bit8, 0, true, 0, 0),
            RecordParam(12000000, R.string.bit12, 0, true, 0, 0)
        )

        /**
         * 倒计时
         */
        var countdownList = arrayListOf(
            RecordParam(0, R.string.countdown0, 0, false, 0, 0),
            RecordParam(3, R.string.countdown3, 0, false, 0, 0),
            RecordParam(5, R.string.countdown5, 0, false, 0, 0),
            RecordParam(10, R.string.countdown10, 0, false, 0, 0)
        )

        /**
         * 麦克风
         */
        var microphoneList = arrayListOf(
            RecordParam(0, R.string.open, 0, false, 0, R.drawable.ico_microphone_on),
            RecordParam(
                1,
                R.string.off,
                0,
                false,
                0,
                R.drawable.ico_microphone_off
            )
        )
        /**
         * 水印
         */
        var watermarkList = arrayListOf(
            RecordParam(0, R.string.watermark_off, 0, false, 0, R.drawable.ico_mark_on),
            RecordParam(
                1,
                R.string.watermark_on,
                0,
                true,
                0,
                R.drawable.ico_mark_off
            )
        )
    }
}
