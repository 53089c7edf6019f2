/*
 * Shows the VIP purchase screen and starts a Google Play purchase for the chosen plan. initView
 * builds the UI, preselects the yearly plan (points 698, price 39.99), and calls initBilling. The
 * plan chips update monthlyPlan and the view model's points and price. The buy button either
 * purchases for a logged-in user or sets MyApplication.payNotLogin and opens LoginActivity; a
 * later "PAY_NOT_LOGIN" event resumes the purchase, or, for an existing VIP, starts recording or
 * shows a toast. A Success from resultLiveData shows a toast, starts recording when fromRecorder
 * is set, and closes the screen.
 */
package com.solnero.recorder.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.welbetec.framekt.network.ResultKT
import com.solnero.recorder.MyApplication
import com.solnero.recorder.R
import com.solnero.recorder.base.BaseActivity
import com.solnero.recorder.configs.GetLocalParam
import com.solnero.recorder.databinding.ActivityOpenVipBinding
import com.solnero.recorder.ktx.showToast
import com.solnero.recorder.model.UserLiveData
import com.solnero.recorder.model.entity.LiveDataBusEntity
import com.solnero.recorder.sdk.sensors.SCConfig
import com.solnero.recorder.service.NotificationTool
import com.solnero.recorder.service.ToolsDispense
import com.solnero.recorder.util.ProjectUtil
import com.solnero.recorder.viewmodel.OpenVIPViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Locale

class OpenVIPActivity : BaseActivity<OpenVIPViewModel, ActivityOpenVipBinding>() {

    private val bannerImages = arrayListOf(
        R.drawable.vip_banner01,
        R.drawable.vip_banner02,
        R.drawable.vip_banner03
    )
    /**
     * True selects the monthly plan, false the yearly one; it is passed to every prepareGooglePay
     * call and must match the chip the user picked.
     */
    private var monthlyPlan = false
    /**
     * Read from the launching intent; when true, a finished purchase or an already-VIP user after
     * login goes straight to recording.
     */
    private var fromRecorder = false

    override fun createViewModel(): OpenVIPViewModel {
        return ViewModelProvider(this).get(OpenVIPViewModel::class.java)
    }

    override fun getLayoutId() = R.layout.activity_open_vip

    fun onClickView(view: View) {
        when (view.id) {
            R.id.ll_open_vip -> {
                if (UserLiveData.getInstance().value.isLogin) {
                    mViewModel.prepareGooglePay(monthlyPlan)
                } else {
                    // The flag is set before LoginActivity opens; the follow-up after login
                    // arrives through payNotLoginObserver.
                    MyApplication.payNotLogin = true
                    LoginActivity.start(this)
                }
            }
            R.id.iv_back -> finish()
        }
    }

    override fun getPageName(): String {
        return "VIP页面"
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // When the existing instance receives a new intent, initView does not run again, so the
        // "notify" extra is checked here as well.
        if (intent?.getBooleanExtra("notify", false) == true) {
            NotificationTool.instance.rebindClickIntentsAndNotify(this)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        GetLocalParam.firstHomeVip = false
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        if (intent.getBooleanExtra("notify", false)) {
            NotificationTool.instance.rebindClickIntentsAndNotify(this)
        }
        // With a screen height of 1280 or less, textView17 is hidden; a height of 1920, for
        // example, keeps it visible.
        if (ProjectUtil.getScreenHeight(this) <= 1280) {
            mBinding.textView17.visibility = View.GONE
        } else {
            mBinding.textView17.visibility = View.VISIBLE
        }
        val locale = Locale.getDefault()
        if (locale.language == "zh") {
            Glide.with(this)
                .load(R.drawable.vip_top_banner)
                .into(mBinding.imageTopBanner)
        } else {
            Glide.with(this)
                .load(R.drawable.vip_top_banner_en)
                .into(mBinding.imageTopBanner)
        }
        fromRecorder = intent.getBooleanExtra("fromRecorder", false)

        mBinding.activity = this
        mBinding.viewModel = mViewModel
        mBinding.vipCustom.setOnChildClickListener(View.OnClickListener {
            when (it.id) {
                R.id.c_month1 -> {
                    monthlyPlan = true
                    mViewModel.setPoints(697)
                    mViewModel.setPrice(7.99f)
                }
                R.id.c_year2 -> {
                    monthlyPlan = false
                    mViewModel.setPoints(698)
                    mViewModel.setPrice(39.99f)
                }
            }
        })
        // The yearly chip is preselected, and its points and price are set directly so the view
        // model starts in the same state as a tap on c_year2.
        mBinding.vipCustom.selectViewId = R.id.c_year2
        mViewModel.setPoints(698)
        mViewModel.setPrice(39.99f)
        mBinding.banner.setImageList(bannerImages)
        mViewModel.initBilling(this)
        // With "needSensors", the cashier view is reported and a logged-in non-VIP user goes
        // straight to purchase; monthlyPlan is still false here, so that purchase is the yearly
        // plan.
        if (intent.getBooleanExtra("needSensors", false)) {
            SCConfig.reportCashierView("启动弹收银台")
            if (UserLiveData.getInstance().value.isLogin && !UserLiveData.getInstance().value
                    .isUserVip
            ) {
                mViewModel.prepareGooglePay(monthlyPlan)
            }
        }
    }

    override fun observeLoading() {
        super.observeLoading()
        UserLiveData.getInstance().observe(this) {
            mViewModel.userInfoLiveData.value = it
        }
        mViewModel.resultLiveData.observe(this) {
            when (it) {
                is ResultKT.Success -> {
                    showToast(this, getString(R.string.pay_success))
                    // Waits 100 ms after the success toast before optionally starting recording
                    // and closing the screen.
                    GlobalScope.launch {
                        delay(100)
                        if (fromRecorder) {
                            ToolsDispense.startRecording(this@OpenVIPActivity)
                        }
                        finish()
                    }
                }
                is ResultKT.Error -> {
                    showToast(this, it.errorMsg!!)
                }
            }
        }
        // observeForever is not tied to this activity's lifecycle, so it is removed in onDestroy.
        LiveEventBus.get<Any>("PAY_NOT_LOGIN").observeForever(payNotLoginObserver)
    }

    /**
     * Reacts only when the event value is the same object as LiveDataBusEntity.PAY_NOT_LOGIN; any
     * other value is ignored.
     */
    private val payNotLoginObserver = Observer<Any> {
        if (it === LiveDataBusEntity.PAY_NOT_LOGIN) {
            if (!UserLiveData.getInstance().value.isUserVip) {
                mViewModel.prepareGooglePay(monthlyPlan)
            } else {
                if (fromRecorder) {
                    ToolsDispense.startRecording(this)
                } else {
                    showToast(this, getString(R.string.you_are_vip))
                }
            }
        }
    }

    override fun onDestroy() {
        // Removes the observer before super.onDestroy so that the bus no longer holds this
        // activity.
        LiveEventBus.get<Any>("PAY_NOT_LOGIN").removeObserver(payNotLoginObserver)
        super.onDestroy()
    }

    override fun initData(savedInstanceState: Bundle?) {

    }
}
