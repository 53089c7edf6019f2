/*
 * Drives the screen-recording home page: it shows the saved recording parameters, lets the user
 * change them through dialogs or another activity, and starts, pauses, resumes and stops recording
 * through ToolsDispense. Progress comes back as LiveDataBusEntity constants on the "RecorderCode"
 * LiveEventBus channel, and one forever-observer uses them to switch the button set, timer,
 * floating-window switch and loading dialog. Parameters live in GetLocalParam.recordModelEntity:
 * each editor reads it, mutates it and writes it back, then refreshRecordParams redraws the row.
 * The permission banner is rebuilt by checkAuthPermissions on resume and on each floating-window
 * event, and a one-time overlay guide runs on first launch.
 */
package com.solnero.recorder.ui.fragment

import android.Manifest
import android.content.Intent
import android.graphics.RectF
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.welbetec.customview.LoadingDialog
import com.welbetec.framekt.util.DensityUtil
import com.welbetec.framekt.util.FormatUtil
import com.welbetec.framekt.util.PermissionUtils
import com.solnero.recorder.MyApplication
import com.solnero.recorder.R
import com.solnero.recorder.base.BaseFragment
import com.solnero.recorder.configs.AppConfig
import com.solnero.recorder.configs.GetLocalParam
import com.solnero.recorder.databinding.FragmentRecordingScreenBinding
import com.solnero.recorder.ktx.showToast
import com.solnero.recorder.ktx.showToastFrom
import com.solnero.recorder.model.UserLiveData
import com.solnero.recorder.model.entity.LiveDataBusEntity
import com.solnero.recorder.model.entity.RecordModelEntity
import com.solnero.recorder.model.entity.ToolsDispenseEnum
import com.solnero.recorder.model.entity.UserInfo
import com.solnero.recorder.observer.Observer
import com.solnero.recorder.permission.FloatWindowManagerNoDialog
import com.solnero.recorder.permission.rom.MiuiUtils
import com.solnero.recorder.sdk.sensors.SCConfig
import com.solnero.recorder.service.NotificationTool
import com.solnero.recorder.service.RecorderService
import com.solnero.recorder.service.RunTimerOb
import com.solnero.recorder.service.ToolsDispense
import com.solnero.recorder.ui.MainActivity
import com.solnero.recorder.ui.OpenVIPActivity
import com.solnero.recorder.ui.RecordingModeActivity
import com.solnero.recorder.ui.AuthorityMindActivity
import com.solnero.recorder.ui.WebActivity
import com.solnero.recorder.ui.WindowPermissionActivity
import com.solnero.recorder.ui.view.RecorderParamDialog
import com.solnero.recorder.util.NotificationUtil
import com.solnero.recorder.util.ProjectPermission
import com.solnero.recorder.util.ProjectUtil
import com.solnero.recorder.util.ShowDialog
import com.solnero.recorder.view.PartTransparencyView
import com.solnero.recorder.view.binding.setNotQuickClickListener
import com.solnero.recorder.viewmodel.fragment.RecordingScreenViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.qiyukf.unicorn.api.ConsultSource
import com.qiyukf.unicorn.api.Unicorn

import java.util.Locale

class RecordingScreenFragment : BaseFragment<RecordingScreenViewModel,FragmentRecordingScreenBinding>() {


    /**
     * Loaded lazily and reused; updateFloatSwitch is the only reader, and the first read needs the
     * fragment attached because context!! throws otherwise.
     */
    private val floatCloseDrawable by lazy {
        ContextCompat.getDrawable(context!!, R.drawable.switch_float_close)
    }

    private val floatOpenDrawable by lazy {
        ContextCompat.getDrawable(context!!, R.drawable.switch_float_open)
    }

    /**
     * The last RecorderParamDialog opened by onRecordParamClick, kept so its selection listener
     * and a RECORDER_BEGIN event can dismiss it; each new dialog replaces the reference.
     */
    private var paramDialog: RecorderParamDialog? = null
    /**
     * Created on RECORDER_STOP and dismissed on RECORDER_STOP_SUCCESS, both only below API 24 (N).
     */
    private var loadingDialog : LoadingDialog? = null
    /**
     * Handle to the observer registered with observeForever on the "RecorderCode" channel. That
     * registration is not tied to a lifecycle, so this handle is the only way to remove it in
     * initObservers and onDestroy.
     */
    private var recorderCodeObserver: androidx.lifecycle.Observer<Any>? = null


    override fun getLayoutId(): Int = R.layout.fragment_recording_screen

    override fun getPageName(): String ="录屏页面"

    /**
     * Scoped to this fragment, so the ViewModel survives configuration changes and is cleared with
     * the fragment.
     */
    override fun createViewModel(): RecordingScreenViewModel {
        return ViewModelProvider(this).get(RecordingScreenViewModel::class.java)
    }

    override fun initView(view: Bundle?) {

        // Hides the left toolbar button, whose click leads to the consult screen, when
        // MyApplication.isShowCustomerService returns false.
        if (!MyApplication.isShowCustomerService()) {
            mBinding.appToolbar.left_image.visibility = View.GONE
        }
        mBinding.radarView.start()
        // Exposes this fragment to the data-binding layout as its fragment variable.
        mBinding.setFragment(this)

        // When overlay permission is granted and all four runtime permissions are already granted,
        // the floating-switch click is replayed programmatically. Its outcome depends on the
        // switch tag, as in onRecorderControlClick.
        if (FloatWindowManagerNoDialog.getInstance().checkPermission(context)) {
            val checkPermissions = PermissionUtils.checkPermissions(
                context, arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                )
            )
            if (checkPermissions) {
                onRecorderControlClick(mBinding.switchOpenFloating)
            }
        }

        //首次引导
        if (GetLocalParam.firstGuideJson) {
            // Posted so the guide runs after the first layout pass; before that, the bottom tool
            // row has no screen position or size to highlight.
            mBinding.clBottomTool.post(object : Runnable {
                override fun run() {
                    showGuide()
                }
            })
            // On first launch the watermark value is seeded from VIP status, 1 for a VIP and 0
            // otherwise. It is then written back, because refreshRecordParams reads the entity
            // again from GetLocalParam.
            val recordModelEntity = GetLocalParam.recordModelEntity
            if (UserLiveData.getInstance().value.isUserVip) {
                recordModelEntity.watermark = 1
            } else {
                recordModelEntity.watermark = 0
            }
            GetLocalParam.recordModelEntity = recordModelEntity
            refreshRecordParams()
        }

        // Opens the web notice at AppConfig.abTestUrl and reports the click. checkAuthPermissions
        // may later replace this listener, depending on which permission is missing.
        mBinding.tvXiaomi.setOnClickListener { v: View? ->
            val intent = Intent(context!!, WebActivity::class.java)
            intent.putExtra("web_title", getString(R.string.floating_window_notice))
            intent.putExtra("url", AppConfig.abTestUrl)
            startActivity(intent)
            SCConfig.reportClick(
                null,
                "示例应用",
                null,
                null,
                "小米提示"
            )
        }

        // For a non-VIP, clearing firstHomeVip and reassigning the same UserLiveData value makes
        // it emit again. The observer in initObservers then swaps the dotted VIP icon for the
        // plain one before the VIP page opens.
        mBinding.appToolbar.right_image.setNotQuickClickListener(View.OnClickListener {
            if (!UserLiveData.getInstance().value.isUserVip) {
                GetLocalParam.firstHomeVip = false
                UserLiveData.getInstance().value = UserLiveData.getInstance().value
            }
            startActivity(
                Intent(
                    context!!,
                    OpenVIPActivity::class.java
                )
            )
            SCConfig.reportCashierView("示例应用_VIP")
        })
        mBinding.appToolbar.left_image.setNotQuickClickListener(View.OnClickListener {
            // Only asks the ViewModel; the consult screen opens when consultSource emits, in
            // initObservers.
            mViewModel.refreshConsultSource()
        })
    }

    override fun initObservers() {
        super.initObservers()
        // Each consultSource emission opens the service screen with that source, titled with the
        // literal string.
        mViewModel.consultSource.observe(this, androidx.lifecycle.Observer { consultSource: ConsultSource? ->
            Unicorn.openServiceActivity(
                context,
                "客服咨询",
                consultSource
            )
        })
        // Runs on each user change while the fragment is at least started. It picks the toolbar
        // VIP icon from firstHomeVip and hides the icon for VIPs; this path never sets it back to
        // visible.
        UserLiveData.getInstance().observe(this, androidx.lifecycle.Observer<UserInfo> { it ->
            if (GetLocalParam.firstHomeVip) {
                Glide.with(this@RecordingScreenFragment)
                    .load(R.drawable.home_vip_dot)
                    .into(mBinding.appToolbar.right_image)
            } else {
                Glide.with(this@RecordingScreenFragment)
                    .load(R.drawable.home_vip)
                    .into(mBinding.appToolbar.right_image)
            }
            if (UserLiveData.getInstance().value.isUserVip) {
                mBinding.appToolbar.right_image.visibility = View.GONE
            }

            // Forces watermark value 1 for VIP users until they pick a watermark themselves in the
            // watermark dialog, which clears vipNotChooseWatermark.
            if (it.isUserVip && GetLocalParam.vipNotChooseWatermark) {
                val recordModelEntity = GetLocalParam.recordModelEntity
                recordModelEntity.watermark = 1
                GetLocalParam.recordModelEntity = recordModelEntity
                refreshRecordParams()
            }
        })

        // Drops an observer left by an earlier initObservers call before adding a new one, so each
        // bus event is handled once even if this method runs again.
        recorderCodeObserver?.let { LiveEventBus.get<Any>("RecorderCode").removeObserver(it) }
        // Matching uses identity (===), so only the exact LiveDataBusEntity constants are
        // recognised; any other posted object falls through every branch.
        val codeObserver = androidx.lifecycle.Observer<Any> { object1: Any ->
            if (object1 === LiveDataBusEntity.RECORDER_BEGIN) {
                // Any running RecorderService is stopped before checkAndStartRecording decides
                // whether, and how, a new start happens.
                if (ProjectUtil.isServiceRunning(
                        context!!,
                        "com.solnero.recorder.service.RecorderService"
                    )
                ) {
                    context!!.stopService(
                        Intent(
                            context!!,
                            RecorderService::class.java
                        )
                    )
                }
                // May end with the VIP page instead of a recording, depending on the checks
                // inside.
                checkAndStartRecording()
                // Closes a parameter dialog still showing when recording begins.
                if (paramDialog != null) {
                    paramDialog!!.dismiss()
                }
            } else if (object1 === LiveDataBusEntity.RECORDER_COUNTDOWN) {
                // Both start controls stay disabled during the countdown. BEGIN_SUCCESS, or a
                // failed start's STOP_ACCIDENT, enables them again.
                mBinding.tvRecordBegin.isEnabled = false
                mBinding.switchOpenFloating.isEnabled = false
            } else if (object1 === LiveDataBusEntity.RECORDER_BEGIN_SUCCESS) {
                // Recording has started, so the start controls disabled at countdown are enabled
                // again. The idle begin button and radar hide, pause and stop appear, and the
                // timer observer is attached. resetRecordingViews undoes each of these steps.
                mBinding.tvRecordBegin.isEnabled = true
                mBinding.switchOpenFloating.isEnabled = true

                mBinding.tvRecordBegin.visibility = View.INVISIBLE
                mBinding.radarView.visibility = View.INVISIBLE
                mBinding.radarView.stop()

                mBinding.tvRecordStart.visibility = View.VISIBLE
                mBinding.tvRecordStop.visibility = View.VISIBLE
                // Registered here and unregistered in resetRecordingViews; while registered,
                // RunTimerOb feeds onUpdate the time value shown in tvTimer.
                RunTimerOb.registerObserver(recorderTimeObserver)
            } else if (object1 === LiveDataBusEntity.RECORDER_START_SUCCESS) {
                // The middle button's label doubles as its state. onRecorderControlClick compares
                // the text with pause_record to choose between pause and resume.
                mBinding.tvRecordStart.text = getString(R.string.pause_record)
                mBinding.tvRecordStart.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    ContextCompat.getDrawable(context!!, R.drawable.record_pause),
                    null,
                    null
                )
            } else if (object1 === LiveDataBusEntity.RECORDER_PAUSE_SUCCESS) {
                // With the go_on_record label, the next tap on this button resumes.
                mBinding.tvRecordStart.text = getString(R.string.go_on_record)
                mBinding.tvRecordStart.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    ContextCompat.getDrawable(context!!, R.drawable.record_start),
                    null,
                    null
                )
            } else if (object1 === LiveDataBusEntity.RECORDER_STOP) {
                // Below API 24 (N) a LoadingDialog with the video_merge text covers the wait until
                // RECORDER_STOP_SUCCESS; from N up no dialog is created.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    loadingDialog = LoadingDialog(activity!!, context!!.getString(R.string.video_merge))
                    loadingDialog!!.show()
                }
            } else if (object1 === LiveDataBusEntity.RECORDER_STOP_SUCCESS) {


                // Restores the idle layout before the version-specific dialog is closed.
                resetRecordingViews()

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    // Uses the same version check as the creation above, so the dialog is
                    // dismissed only where it could exist.
                    loadingDialog?.dismiss()
                }
            } else if (object1 === LiveDataBusEntity.RECORDER_STOP_ACCIDENT) {
                // Shares resetRecordingViews with the normal stop, so an accidental stop leaves
                // the same idle screen.
                resetRecordingViews()
                // After an accidental stop the video list is asked to reload, since a file may
                // have been saved without the normal stop path. Posted after this delivery, so the
                // observers after this one still hear the stop.
                LiveEventBus.get<Any>("RecorderCode").postDelay(LiveDataBusEntity.REFRESH_LIST_VIDEO, 0)
            } else if (object1 === LiveDataBusEntity.SHOW_FLOATING) {
                // SHOW_FLOATING sets the switch tag to "close", so the next tap hides the window,
                // while HIDE_FLOATING and CLOSE_FLOATING set "open". The banner is rechecked on
                // each of the three events.
                updateFloatSwitch(true)
                checkAuthPermissions()
            } else if (object1 === LiveDataBusEntity.HIDE_FLOATING) {
                updateFloatSwitch(false)
                checkAuthPermissions()
            } else if (object1 === LiveDataBusEntity.CLOSE_FLOATING) {
                updateFloatSwitch(false)
                checkAuthPermissions()
            } else if (object1 === LiveDataBusEntity.BEGIN_RECORDER_FROM_LIBRARY) {
                // Starts recording directly, without the begin-button analytics report.
                ToolsDispense.startRecording(context!!)
            }
        }
        recorderCodeObserver = codeObserver
        // observeForever delivers even while the fragment is stopped; the observer is removed in
        // onDestroy.
        LiveEventBus.get<Any>("RecorderCode").observeForever(codeObserver)
    }

    /**
     * Decides how a begin request proceeds, with the checks in this order. If PushService is
     * running, it toasts and refreshes the notification without recording. A VIP records. A
     * non-VIP whose saved parameters need VIP goes to the VIP page. Otherwise recording starts,
     * and when recorderNotVipCount is still 0 the notification intents are rebound first.
     */
    private fun checkAndStartRecording()  {
        val recordModelEntity = GetLocalParam.recordModelEntity
        if (ProjectUtil.isServiceRunning(context!!, "com.solnero.recorder.service.PushService")){
            context!!.showToast(getString(R.string.the_screen_is_running))
            NotificationTool.instance.rebindClickIntentsAndNotify(context!!)
        }else if (UserLiveData.getInstance().value.isUserVip) {
            //会员用户
            startRecorderService()
        } else if (recordModelEntity.isVipRecord) {
            // No recording starts on this path; the user must begin again after the VIP page.
            openVipWithParams(recordModelEntity)
        } else if (GetLocalParam.recorderNotVipCount == 0){
            NotificationTool.instance.rebindClickIntentsAndNotify(context!!)
           startRecorderService()
        } else {
            //普通录制
            startRecorderService()
        }
    }

    /**
     * 打开会员页面并上报所用的会员参数
     */
    fun openVipWithParams(recordModelEntity: RecordModelEntity) {
        startActivity(
            Intent(
                context!!,
                OpenVIPActivity::class.java
            ).putExtra("notify", true)
                .putExtra("fromRecorder", true)
        )
        // The four checks run in a fixed order, so the label order is definition, frame rate, bit
        // rate, watermark.
        val stringBuffer = StringBuffer()
        stringBuffer.append("录屏_")
        if (recordModelEntity.recordParamDefinition.isShowVip) {
            stringBuffer.append(getString(recordModelEntity.recordParamDefinition.title))
                .append("，")
        }
        if (recordModelEntity.recordParamFps.isShowVip) {
            stringBuffer.append(getString(recordModelEntity.recordParamFps.title))
                .append("，")
        }
        if (recordModelEntity.recordParamBit.isShowVip) {
            stringBuffer.append(getString(recordModelEntity.recordParamBit.title))
                .append("，")
        }
        if (recordModelEntity.recordParamWatermark.isShowVip) {
            stringBuffer.append(getString(recordModelEntity.recordParamWatermark.title))
                .append("，")
        }
        SCConfig.reportCashierView(stringBuffer.toString())
    }


    /**
     * Blocks every edit with a toast while RecorderService is running. Each dialog branch writes
     * the chosen value into the entity, saves it back, dismisses the dialog and redraws. The
     * definition branch instead opens RecordingModeActivity, and its result appears through
     * refreshRecordParams in onResume.
     */
    fun onRecordParamClick(v: View) {
        if (ProjectUtil.isServiceRunning(
                context!!,
                "com.solnero.recorder.service.RecorderService"
            )
        ) {
            showToastFrom(
                context!!,
                getString(R.string.is_record_toast)
            )
            return
        }
        // Read once at click time; each selection listener mutates this same instance and saves
        // it, so the saved entity starts from the values read here.
        val recordModelEntity = GetLocalParam.recordModelEntity
        when (v.id) {
            R.id.ll_video_definition -> {
                startActivity(
                    Intent(
                        context!!,
                        RecordingModeActivity::class.java
                    )
                )
                SCConfig
                    .reportClick(null, "示例应用", null, null, "录屏效果")
            }
            R.id.ll_video_orientation -> {
                    // The dialog gets the current value and the option list; the selection
                    // callback receives the chosen value and its RecordParam.
                    val dialog = RecorderParamDialog(
                        activity!!,
                        getString(
                            R.string.video_orientation
                        ),
                        recordModelEntity.orientation,
                        RecordModelEntity.orientationList
                    )
                    // Stored so the listener and a RECORDER_BEGIN event can dismiss this dialog.
                    paramDialog = dialog
                    dialog.show()
                    dialog.setOnParamSelectedListener { value: Int, _: RecordModelEntity.RecordParam ->
                        recordModelEntity.orientation = value
                        GetLocalParam.recordModelEntity =
                            recordModelEntity
                        // Dismisses through the field, which at this point still refers to the
                        // dialog that fired the callback.
                        paramDialog!!.dismiss()
                        refreshRecordParams()
                    }
                    SCConfig.reportClick(null, "示例应用", null, null, "屏幕方向")
            }

            R.id.ll_video_record -> {
                    val dialog =
                        RecorderParamDialog(
                            activity!!,
                            getString(
                                R.string.recording_setting_window
                            ),
                            recordModelEntity.microphone,
                            RecordModelEntity.microphoneList,
                            getString(R.string.recording_setting_toast)
                        )
                    paramDialog = dialog
                    dialog.show()
                    dialog.setOnParamSelectedListener { value: Int, _: RecordModelEntity.RecordParam ->
                        recordModelEntity.microphone = value
                        GetLocalParam.recordModelEntity =
                            recordModelEntity
                        paramDialog!!.dismiss()
                        refreshRecordParams()
                    }
                    SCConfig.reportClick(null, "示例应用", null, null, "录音设置")
            }

            R.id.ll_video_watermark -> {
                    // Only the watermark dialog passes the trailing true flag, with no hint text.
                    val dialog = RecorderParamDialog(
                        activity!!,
                        getString(
                            R.string.record_the_screen_watermark
                        ),
                        recordModelEntity.watermark,
                        RecordModelEntity.watermarkList,
                        null,
                        true
                    )
                    paramDialog = dialog
                    dialog.show()
                    dialog.setOnParamSelectedListener { value: Int, _: RecordModelEntity.RecordParam ->
                        recordModelEntity.watermark = value
                        GetLocalParam.recordModelEntity =
                            recordModelEntity
                        paramDialog!!.dismiss()
                        refreshRecordParams()
                        // Any choice clears vipNotChooseWatermark, so later UserLiveData
                        // emissions keep the chosen value.
                        GetLocalParam.vipNotChooseWatermark = false
                    }
                    SCConfig.reportClick(null, "示例应用", null, null, "录屏水印")
            }
        }
    }


    /**
     * Dispatches the four recording controls by view id. The floating switch acts only inside
     * ProjectPermission's callback, and the tag set by updateFloatSwitch picks the action. "open"
     * routes through WindowPermissionActivity to show the window, and "close" posts HIDE_FLOATING,
     * whose handler flips the tag back.
     */
    fun onRecorderControlClick(v: View) {
        when (v.id) {
            R.id.switch_open_floating -> {
                ProjectPermission.requestPermissions(activity!!, {
                    // Any tag value other than "open" or "close" does nothing beyond the
                    // permission request.
                    val openFloatTag = mBinding.ivFloatSwitch.tag
                    if (openFloatTag == "open") {
                        WindowPermissionActivity.start(
                            activity!!,
                            ToolsDispenseEnum.FLOATING
                        )
                        SCConfig.reportClick(
                            null,
                            "示例应用",
                            null,
                            null,
                            "打开录屏悬浮窗"
                        )
                    } else if (openFloatTag == "close") {
                        // Hiding goes through the bus, so this fragment's own observer and any
                        // other listener on the channel react the same way.
                        LiveEventBus.get<Any>("RecorderCode").post(LiveDataBusEntity.HIDE_FLOATING)
                        SCConfig.reportClick(
                            null,
                            "示例应用",
                            null,
                            null,
                            "关闭录屏悬浮窗"
                        )
                    }
                }).requestPermissions(
                    activity!!, arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                    )
                )
            }
            R.id.tv_record_begin -> {
                    // The UI changes only when bus events such as RECORDER_COUNTDOWN and
                    // RECORDER_BEGIN_SUCCESS arrive.
                    ToolsDispense.startRecording(context!!)
                    SCConfig.reportStartRecording("示例应用")

            }
            R.id.tv_record_start -> {
                // The label is the state: pause_record means recording is running, so a tap
                // pauses, and any other text resumes. Example: after RECORDER_PAUSE_SUCCESS the
                // label is go_on_record, so the next tap resumes.
                if (mBinding.tvRecordStart.text == getString(R.string.pause_record)) {
                    ToolsDispense.pauseRecording(context!!)
                    SCConfig.reportClick(null, "示例应用", null, null, "暂停录制")
                } else {
                    ToolsDispense.resumeRecording(context!!)
                }
            }
            R.id.tv_record_stop -> {
                // The UI resets only when RECORDER_STOP_SUCCESS or RECORDER_STOP_ACCIDENT arrives
                // on the bus.
                ToolsDispense.stopRecording(context!!)
                SCConfig.reportStopRecording("示例应用")
            }
        }
    }


    /**
     * 首次引导
     */
    private fun showGuide() {
        // Adds a full-screen overlay to the activity's content view, and each tap advances one of
        // four steps. The steps highlight the bottom tool row with image_first, highlight the
        // floating switch with image_second, play the third animation with no cut-out, then play
        // the fourth. A tap on the last step, or on tv_break, removes the overlay and clears
        // firstGuideJson, so initView does not show it again.
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.dialog_guide_record_model, null)
        // 注意：R.id.content是一个常量，常代表xml里setContentView这个layout
        val root = activity!!.findViewById<View>(android.R.id.content) as ViewGroup
        // The -1, -1 sizes are MATCH_PARENT, so the overlay covers the whole content area and
        // intercepts taps.
        root.addView(inflate, ViewGroup.LayoutParams(-1, -1))
        val partTransparencyView =
            inflate.findViewById<PartTransparencyView>(R.id.partTransparencyView)
        val image_first = inflate.findViewById<ImageView>(R.id.image_first)
        val tv_break = inflate.findViewById<TextView>(R.id.tv_break)
        val image_second = inflate.findViewById<ImageView>(R.id.image_second)
        val image_thirdly = inflate.findViewById<LottieAnimationView>(R.id.image_thirdly)
        val image_fourthly_background = inflate.findViewById<ImageView>(R.id.image_fourthly_background)
        val image_fourthly = inflate.findViewById<LottieAnimationView>(R.id.image_fourthly)
        val locale = Locale.getDefault()

        // For the zh language code the two animations and the skip text are set from literals;
        // other locales keep what the layout defines.
        if (locale.language.equals("zh")){
            image_thirdly.setAnimation("05.json")
            image_fourthly.setAnimation("06.json")
            tv_break.text = "跳过"
        }
        tv_break.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                root.removeView(inflate)
                GetLocalParam.firstGuideJson = false
            }
        })

        //录屏效果
        val screenloc = IntArray(2)
        // The position is captured now in screen coordinates; the cut-out is applied in a post
        // once the overlay has a size.
        mBinding.clBottomTool.getLocationOnScreen(screenloc)
        val x = screenloc[0].toFloat()
        val y = screenloc[1].toFloat()
        partTransparencyView.post(object : Runnable {
            override fun run() {
                val screenRect = RectF(
                    x,
                    y,
                    x + mBinding.clBottomTool.width,
                    y + mBinding.clBottomTool.height
                )
                partTransparencyView.setTransparentRect(
                    screenRect,
                    DensityUtil.dpToPxInt(7f)
                )
            }
        })
        // Right-aligns image_first with a 4dp gap and places its bottom 5dp above the tool row.
        // Example: overlay width 1080, image width 400 and 4dp = 12px at 3x density give a left
        // margin of 1080 - 400 - 12 = 668.
        image_first.post(object : Runnable {
            override fun run() {
                val layoutParams =
                    (image_first.getLayoutParams()) as FrameLayout.LayoutParams
                layoutParams.setMargins(
                    partTransparencyView.width - image_first.width - DensityUtil.dpToPxInt(4f),
                    (y - image_first.height - DensityUtil.dpToPxInt(5f)).toInt(),
                    0,
                    0
                )
                image_first.layoutParams = layoutParams
                image_first.visibility = View.VISIBLE
            }
        })

        //悬浮打开
        val locationView = IntArray(2)
        mBinding.switchOpenFloating.getLocationOnScreen(locationView)
        val xView = locationView[0].toFloat()
        val yView = locationView[1].toFloat()
        // Same right alignment, but 5dp below the floating switch. It stays hidden until the first
        // tap.
        image_second.post(object : Runnable {
            override fun run() {
                val layoutParams =
                    (image_second.getLayoutParams()) as FrameLayout.LayoutParams
                layoutParams.setMargins(
                    partTransparencyView.width - image_second.width - DensityUtil.dpToPxInt(
                        4f
                    ),
                    (yView + mBinding.switchOpenFloating.height + DensityUtil.dpToPxInt(5f)).toInt(),
                    0,
                    0
                )
                image_second.layoutParams = layoutParams
            }
        })
        // The step is chosen by whichever image is visible, tested in order. The empty RectF at
        // the third step clears the cut-out, and the fourth step keeps it cleared.
        inflate.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (image_first.getVisibility() == View.VISIBLE) {
                    image_first.visibility = View.GONE
                    image_second.visibility = View.VISIBLE
                    partTransparencyView.setTransparentRect(
                        RectF(
                            xView,
                            yView,
                            xView + mBinding.switchOpenFloating.width,
                            yView + mBinding.switchOpenFloating.height
                        ), DensityUtil.dpToPxInt(7f)
                    )
                } else if (image_second.getVisibility() == View.VISIBLE) {
                    image_second.visibility = View.GONE
                    image_thirdly.visibility = View.VISIBLE
                    image_thirdly.playAnimation()
                    partTransparencyView.setTransparentRect(
                        RectF(0f, 0f, 0f, 0f), DensityUtil.dpToPxInt(7f)
                    )
                } else if (image_thirdly.getVisibility() == View.VISIBLE) {
                    image_thirdly.visibility = View.GONE
                    image_fourthly_background.visibility = View.VISIBLE
                    image_fourthly.visibility = View.VISIBLE
                    image_fourthly.playAnimation()
                } else if (image_fourthly.getVisibility() == View.VISIBLE) {
                    root.removeView(inflate)
                    GetLocalParam.firstGuideJson = false
                }
            }
        })
    }

    /**
     * Timer watchdog. It shows the formatted time, and when two consecutive updates differ by more
     * than 60 000 while FloatingControlService is not running, it posts RECORDER_STOP_ACCIDENT and
     * shows the saved toast. Example: lastTime 120 000 then time 185 000 gives 65 000, which
     * fires, while a gap of exactly 60 000 does not. lastTime lives as long as the fragment, and a
     * smaller new time gives a negative gap, which never fires.
     */
    private val recorderTimeObserver: Observer = object : Observer {
        var lastTime: Long = 0
        override fun onUpdate(time: Long) {
            mBinding.tvTimer.text = FormatUtil.formatDuration(time)
            if (time - lastTime > 60 * 1000) {
                if (!ProjectUtil.isServiceRunning(
                        context!!,
                        "com.solnero.recorder.service.FloatingControlService"
                    )
                ) {
                    LiveEventBus.get<Any>("RecorderCode")
                        .post(LiveDataBusEntity.RECORDER_STOP_ACCIDENT)
                    context!!.showToast(
                        getString(R.string.screen_save_toast)
                    )
                }
            }
            // Updated on every tick, so the gap is always measured from the previous update, not
            // from the start.
            lastTime = time
        }
    }

    /**
     * Counts every service start, VIP or not; checkAndStartRecording treats a zero count as the
     * first start.
     */
    private fun startRecorderService() {
        GetLocalParam.recorderNotVipCount = GetLocalParam.recorderNotVipCount+1
        RecorderService.startService(context!!, Intent(context, RecorderService::class.java))
    }

    /**
     * 显示确认参数
     */
    private fun showFirstConfirmParameter() {
        ShowDialog.showFirstConfirmParameter(
            activity!!,
            {
                if (UserLiveData.getInstance().value.isLogin && UserLiveData.getInstance().value.isUserVip) {
                    refreshRecordParams()
                } else {
                    val it1 = Intent(context!!, OpenVIPActivity::class.java)
                    it1.putExtra("fromRecorder", true)
                    startActivity(it1)
                }
            },
            {
                refreshRecordParams()
                ToolsDispense.startRecording(context!!)
            },
            {
                refreshRecordParams()
                ToolsDispense.startRecording(context!!)
            },
            {
                refreshRecordParams()

                ShowDialog.showFirstCustomParameter(
                    activity!!,{
                        showFirstConfirmParameter()
                    },{
                        val recordModelEntity =
                            GetLocalParam.recordModelEntity
                        if (recordModelEntity.isVipRecordParam) {
                            //vip参数
                            if (UserLiveData.getInstance().value.isLogin && UserLiveData.getInstance().value.isUserVip) {
                                //会员用户
                                refreshRecordParams()
                                ToolsDispense.startRecording(context!!)
                            } else {
                                val intent = Intent(context!!, OpenVIPActivity::class.java)
                                intent.putExtra("fromRecorder", true)
                                startActivity(intent)
                            }
                        } else {
                            //普通参数
                            refreshRecordParams()
                            ToolsDispense.startRecording(context!!)
                        }
                    }
                )
            },
            {
                val it1 = Intent(context!!, OpenVIPActivity::class.java)
                it1.putExtra("fromRecorder", true)
                startActivity(it1)
            }
        )
    }


    /**
     * 停止录屏后反馈UI
     */
    private fun resetRecordingViews() {
        // Restores the idle state. It re-enables the controls disabled at countdown, shows the
        // begin button, restarts the radar and hides pause and stop. The middle label returns to
        // pause_record so the next recording starts with the pause action, and the timer text is
        // zeroed.
        mBinding.tvRecordBegin.isEnabled = true
        mBinding.switchOpenFloating.isEnabled = true
        mBinding.tvRecordBegin.setVisibility(View.VISIBLE)
        mBinding.radarView.setVisibility(View.VISIBLE)
        mBinding.radarView.start()

        mBinding.tvRecordStart.visibility = View.GONE
        mBinding.tvRecordStart.text = getString(R.string.pause_record)
        mBinding.tvRecordStart.setCompoundDrawablesWithIntrinsicBounds(
            null,
            ContextCompat.getDrawable(context!!, R.drawable.record_pause),
            null,
            null
        )

        mBinding.tvRecordStop.visibility = View.GONE

        mBinding.tvTimer.text = getString(R.string._00_00_00)
        // Once detached, the watchdog in recorderTimeObserver stops checking gaps until the next
        // RECORDER_BEGIN_SUCCESS.
        RunTimerOb.unregisterObserver(recorderTimeObserver)
    }

    override fun onDestroy() {
        // Removes the forever-observer and clears the handle; otherwise the bus would keep
        // delivering to this fragment after destruction.
        recorderCodeObserver?.let { LiveEventBus.get<Any>("RecorderCode").removeObserver(it) }
        recorderCodeObserver = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Re-reads permissions and parameters each time the page returns, which picks up changes
        // made in system settings, WindowPermissionActivity or RecordingModeActivity.
        checkAuthPermissions()
        refreshRecordParams()
    }

    /**
     * The tag names the action the next tap performs, not the current state: a shown window gets
     * the open icon and the tag "close".
     */
    private fun updateFloatSwitch(float: Boolean) {
        if (float) {
            mBinding.ivFloatSwitch.setImageDrawable(floatOpenDrawable)
            mBinding.ivFloatSwitch.tag = "close"
        } else {
            mBinding.ivFloatSwitch.setImageDrawable(floatCloseDrawable)
            mBinding.ivFloatSwitch.tag = "open"
        }
    }


    /**
     * Rebuilds the banner tvXiaomi and its tvAuth text from three checks: notifications enabled,
     * overlay permission, and MiuiUtils.isFloatWindowRestricted. Each branch replaces the banner's
     * click listener, including the one set in initView.
     */
    private fun checkAuthPermissions() {
        val isNotificationEnabled = NotificationUtil.isNotificationEnabled(
            context!!
        )
        val isFloat = FloatWindowManagerNoDialog.getInstance().checkPermission(context)
        val isMiui = MiuiUtils.isFloatWindowRestricted(context)
        // Counts failing checks, 0 to 3. Example: notifications off and overlay granted on a
        // restricted device gives 2.
        var notOpenArray = 0
        if (!isNotificationEnabled) {
            notOpenArray++
        }
        if (!isFloat) {
            notOpenArray++
        }
        if (isMiui) {
            notOpenArray++
        }

        // When MiuiUtils.isMiui is false the restriction check is ignored. Both granted hides the
        // banner, both missing opens AuthorityMindActivity, and a single missing item gets its own
        // action.
        if (!MiuiUtils.isMiui(context)) {
            //非小米

            if (isNotificationEnabled && isFloat) {
                //打开权限
                mBinding.tvXiaomi.visibility = View.GONE
            } else {
                mBinding.tvXiaomi.visibility = View.VISIBLE
                if (!isNotificationEnabled && !isFloat) {
                    mBinding.tvXiaomi.setOnClickListener(View.OnClickListener {
                        startActivity(
                            Intent(
                                context!!,
                                AuthorityMindActivity::class.java
                            )
                        )
                    })

                    mBinding.tvAuth.text = resources.getString(R.string.auth_more)
                } else if (!isFloat) {
                    mBinding.tvAuth.text = resources.getString(R.string.open_float)
                    mBinding.tvXiaomi
                        .setOnClickListener(View.OnClickListener {

                            WindowPermissionActivity.start(
                                context!!,
                                ToolsDispenseEnum.FLOATING
                            )
                        })
                } else if (!isNotificationEnabled) {
                    mBinding.tvAuth.text = resources.getString(R.string.open_notice)
                    mBinding.tvXiaomi.setOnClickListener(View.OnClickListener {
                        // Requires the host activity to be MainActivity, since context is cast to
                        // it.
                        NotificationUtil.openAppSettings(
                            context as MainActivity
                        )
                    })
                }
            }


        } else {
            //小米手机

            if (notOpenArray == 0) {
                mBinding.tvXiaomi.visibility = View.GONE
            } else {
                mBinding.tvXiaomi.visibility = View.VISIBLE
                if (notOpenArray >= 2) {
                    mBinding.tvXiaomi.setOnClickListener(View.OnClickListener {
                        startActivity(
                            Intent(
                                context!!,
                                AuthorityMindActivity::class.java
                            )
                        )
                    })

                    mBinding.tvAuth.text = resources.getString(R.string.auth_more)
                } else if (!isFloat) {
                    mBinding.tvAuth.text = resources.getString(R.string.open_float_h5)
                    mBinding.tvXiaomi.setOnClickListener(View.OnClickListener {
                        WindowPermissionActivity.start(
                            context!!,
                            ToolsDispenseEnum.FLOATING
                        )
                    })
                } else if (!isNotificationEnabled) {
                    mBinding.tvAuth.text = resources.getString(R.string.open_notice)
                    mBinding.tvXiaomi
                        .setOnClickListener(View.OnClickListener {
                            NotificationUtil.openAppSettings(
                                context as MainActivity
                            )
                        })
                } else if (isMiui) {
                    mBinding.tvAuth.text =
                        resources.getString(R.string.float_not_use_content_fix)
                    mBinding.tvXiaomi.setOnClickListener(View.OnClickListener {
                        // Same target and click report as the banner listener set in initView.
                        val intent =
                            Intent(
                                context,
                                WebActivity::class.java
                            )
                        intent.putExtra(
                            "web_title",
                            getString(R.string.floating_window_notice)
                        )
                        intent.putExtra("url", AppConfig.abTestUrl)
                        startActivity(intent)
                        SCConfig
                            .reportClick(
                                null,
                                "示例应用",
                                null,
                                null,
                                "小米提示"
                            )
                    })
                }
            }
        }
    }


    /**
     * 刷新录屏参数
     */
    private fun refreshRecordParams() {
        // Redraws the parameter row from the saved entity. The microphone entry updates only its
        // icon, while orientation, recording mode and watermark update both icon and title.
        val recordModelEntity = GetLocalParam.recordModelEntity
        mBinding.ivVideoOrientation.setImageDrawable(
            ContextCompat.getDrawable(
                context!!,
                recordModelEntity.recordParamOrientation.iconId
            )
        )
        mBinding.tvVideoOrientation.text = getString(recordModelEntity.recordParamOrientation.title)
        mBinding.ivVideoDefinition.setImageDrawable(
            ContextCompat.getDrawable(
                context!!,
                recordModelEntity.recordParamRecordingMode.iconId
            )
        )
        mBinding.tvVideoDefinition.text = getString(recordModelEntity.recordParamRecordingMode.title)
        mBinding.ivVideoRecord.setImageDrawable(
            ContextCompat.getDrawable(
                context!!,
                recordModelEntity.recordParamMicrophone.iconId
            )
        )
        mBinding.tvVideoWatermark.text = getString(recordModelEntity.recordParamWatermark.title)
        mBinding.ivVideoWatermark.setImageDrawable(
            ContextCompat.getDrawable(
                context!!,
                recordModelEntity.recordParamWatermark.iconId
            )
        )

        // The definition badge follows isVipRecordParam for the whole entity, while the watermark
        // badge follows only the watermark parameter's isShowVip.
        if (recordModelEntity.isVipRecordParam) {
            mBinding.ivVideoDefinitionVip.visibility = View.VISIBLE
        } else {
            mBinding.ivVideoDefinitionVip.visibility = View.GONE
        }

        if (recordModelEntity.recordParamWatermark.isShowVip) {
            mBinding.ivVideoWatermarkVip.visibility = View.VISIBLE
        } else {
            mBinding.ivVideoWatermarkVip.visibility = View.GONE
        }
    }

    companion object {

        /**
         * Plain factory; the fragment takes no arguments.
         */
        fun newInstance(): RecordingScreenFragment {
            return RecordingScreenFragment()
        }

    }



}
