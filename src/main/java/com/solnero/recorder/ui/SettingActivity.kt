/*
 * Shows the stored recording settings and writes the user's changes back, and also handles logging
 * out and reaching the account-cancellation and click-track pages. Settings live in
 * GetLocalParam.recordModelEntity. Each handler changes that entity and then assigns the whole
 * entity back, and refreshSettings copies the stored values into the countdown label and the two
 * switches. The activity closes itself when the "RecorderCode" bus posts RECORDER_BEGIN. That bus
 * observer is added in observeLoading and must be removed in onDestroy.
 */
package com.solnero.recorder.ui

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.solnero.recorder.MyApplication
import com.solnero.recorder.R
import com.solnero.recorder.base.BaseActivity
import com.solnero.recorder.configs.AppConfig
import com.solnero.recorder.configs.GetLocalParam
import com.solnero.recorder.databinding.ActivitySettingBinding
import com.solnero.recorder.ktx.showToast
import com.solnero.recorder.model.UserLiveData
import com.solnero.recorder.model.entity.LiveDataBusEntity
import com.solnero.recorder.model.entity.RecordModelEntity
import com.solnero.recorder.model.entity.UserInfo
import com.solnero.recorder.sdk.sensors.SCConfig
import com.solnero.recorder.ui.view.RecorderParamDialog
import com.solnero.recorder.util.ShowDialog
import com.solnero.recorder.view.binding.setNotQuickClickListener
import com.solnero.recorder.viewmodel.SettingViewModel
import com.jeremyliao.liveeventbus.LiveEventBus

class SettingActivity : BaseActivity<SettingViewModel, ActivitySettingBinding>(){
    override fun getPageName(): String {
        return "设置"
    }

    override fun getLayoutId() = R.layout.activity_setting

    override fun createViewModel(): SettingViewModel? = ViewModelProvider(this).get(SettingViewModel::class.java)

    override fun initView(savedInstanceState: Bundle?) {
        mBinding.lifecycleOwner = this
        mBinding.settingActivity = this
        with(mBinding.appToolbar) {
            val clickListener = View.OnClickListener{
                onClickView(it)
            }
            right_text.setNotQuickClickListener(clickListener)
        }

        // The cancel-account entry shows only when privacy is agreed and the user is logged in.
        // Because && short-circuits, the non-null assertion on the user value runs only after
        // privacy is agreed, and it throws if UserLiveData holds null.
        mBinding.tvCancelAccount.visibility = if (MyApplication.isAgreedPrivacy() && UserLiveData.getInstance().value!!.isLogin){
            View.VISIBLE
        }else{
            View.GONE
        }
    }
    /**
     * Dispatches clicks by view id; initView sets it as the toolbar right text's listener. Each
     * branch works on the single entity instance read below.
     */
    fun onClickView(v:View){
        val recordModelEntity = GetLocalParam.recordModelEntity
        when(v.id){
            R.id.rl_video_countdown->{
                with(recordModelEntity){
                    // The dialog gets the current countdown as the selected index and
                    // countdownList as its options.
                    RecorderParamDialog(this@SettingActivity,getString(R.string.video_countdown),countdown, RecordModelEntity.countdownList).apply {
                        show()
                        setOnParamSelectedListener { position, item ->
                            recordModelEntity.countdown = position
                            GetLocalParam.recordModelEntity = recordModelEntity
                            dismiss()
                            refreshSettings()
                            // This runs after countdown is updated, so titleCountdown reports the
                            // newly chosen option.
                            SCConfig.reportClick(hd_title = getPageName(), hd_module = mBinding.toolsVideoCountdown.text.toString(), hd_name = getString(titleCountdown))
                        }
                    }
                    // Reports that the dialog was opened, separately from the selection report
                    // above.
                    SCConfig.reportClick(hd_title ="设置", hd_name ="开始录屏倒计时")
                }

            }
            R.id.rl_video_track->{
                // Below API 23 the URL opens in an external viewer and the method returns early,
                // so no click is reported in that case.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    val uri = Uri.parse(AppConfig.showTrackUrl)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                    return
                }
                startActivity(Intent(this,WebActivity::class.java).apply {
                    putExtra("web_title",getString(R.string.video_track))
                    putExtra("url", AppConfig.showTrackUrl)})
                SCConfig.reportClick(hd_title ="设置", hd_name ="显示点击轨迹")
            }
            R.id.sw_video_floating->{
                with(recordModelEntity){
                    // A CompoundButton toggles before its click listener runs, so isChecked is
                    // already the new state. Only turning the switch on is reported.
                    isRecordCloseFloat = mBinding.swVideoFloating.isChecked
                    GetLocalParam.recordModelEntity = this
                }
                if (mBinding.swVideoFloating.isChecked) {
                    SCConfig.reportClick(hd_title = getPageName(), hd_module = mBinding.toolsVideoFloating.text.toString(), hd_name = "打开")
                }

            }
            R.id.sw_video_shake->{
                with(recordModelEntity){
                    isShakeCloseRecord = mBinding.swVideoShake.isChecked
                    GetLocalParam.recordModelEntity = this
                }
                if (mBinding.swVideoShake.isChecked) {
                    SCConfig.reportClick(hd_title = getPageName(), hd_module = mBinding.toolsVideoShake.text.toString(), hd_name = "打开")
                }

            }
            R.id.close_login->{
                val message = getString(R.string.close_toast)
                val cancel = getString(R.string.cancel)
                val sure = getString(R.string.confirm)
                // The lambda replaces the user with an empty UserInfo, sets recorderNotVipCount to
                // 0 and restores a default RecordModelEntity. It then refreshes the views so the
                // switches show the defaults.
                ShowDialog.showPrompt(this,message,cancel,sure,null,{
                    UserLiveData.getInstance().value = UserInfo()
                    GetLocalParam.recorderNotVipCount = 0
                    showToast(getString(R.string.log_out))
                    GetLocalParam.recordModelEntity = RecordModelEntity()
                    refreshSettings()
                    mBinding.tvCancelAccount.visibility = View.GONE
                })
            }
            R.id.tv_cancel_account -> {
                val content = getString(R.string.confirm_logout)
                val title = getString(R.string.confirm_logout_title)
                val hint1 = getString(R.string.confirm)
                val hint2 = getString(R.string.cancel)
                // The page opens with only the url extra and no web_title.
                ShowDialog.showVipPrompt(this@SettingActivity, title, content, hint1, hint2, {
                    startActivity(Intent(this@SettingActivity, WebActivity::class.java).apply {
                        putExtra("url", "https://api.appservice.example/user/account_login_out.html")
                    })
                })
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // mBinding.userInfo follows every UserLiveData change while this activity is active.
        UserLiveData.getInstance().observe(this,object : Observer<UserInfo>{
            override fun onChanged(userInfo: UserInfo) {
                mBinding.userInfo = userInfo
            }
        })
        refreshSettings()

    }

    /**
     * Kept in a field so that the same instance can be removed in onDestroy.
     */
    private val recorderCodeObserver = Observer<Any> {
        if (it == LiveDataBusEntity.RECORDER_BEGIN) {
            this@SettingActivity.finish()
        }
    }

    override fun observeLoading() {
        super.observeLoading()

        // observeForever is not tied to the lifecycle, so without the removal in onDestroy this
        // activity would stay referenced and keep receiving events.
        LiveEventBus.get<Any>("RecorderCode").observeForever(recorderCodeObserver)
    }

    override fun onDestroy() {
        LiveEventBus.get<Any>("RecorderCode").removeObserver(recorderCodeObserver)
        super.onDestroy()
    }

    /**
     * Called from initData, after a countdown selection and after logout. Setting isChecked in
     * code does not fire the click listener, so this does not write the entity again.
     */
    private fun refreshSettings() {
        with(GetLocalParam.recordModelEntity) {
            mBinding.tvVideoCountdown.text = getString(titleCountdown)
            mBinding.swVideoFloating.isChecked = isRecordCloseFloat
            mBinding.swVideoShake.isChecked = isShakeCloseRecord
        }
    }
}
