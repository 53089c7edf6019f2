/*
 * Shows the app's about screen: the installed version label and two rows that open the privacy
 * policy and the user agreement in WebActivity. In initView the layout's data binding gets this
 * activity as its click listener, so taps on the bound rows reach onClick. No view model is used;
 * createViewModel returns null.
 */
package com.solnero.recorder.ui

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import com.welbetec.framekt.base.BaseViewModel
import com.solnero.recorder.MyApplication
import com.solnero.recorder.R
import com.solnero.recorder.base.BaseActivity
import com.solnero.recorder.databinding.ActivityAboutBinding
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.util.Locale

class AboutActivity : BaseActivity<BaseViewModel, ActivityAboutBinding>(), View.OnClickListener {

    override fun getLayoutId() = R.layout.activity_about

    override fun getPageName() = "关于我们"

    override fun createViewModel(): BaseViewModel? = null

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        when (v.id) {
            // Both branches build the same WebActivity intent with "web_title" and "url" extras.
            // Only the page address depends on MyApplication.isChinese().
            R.id.civ_privacy_policy -> {
                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra("web_title", getString(R.string.privacy_policy))
                if (MyApplication.isChinese()) {
                    // The Chinese page gets the app_name string resource as soft_name. The English
                    // pages below pass a fixed name instead.
                    intent.putExtra("url", "https://api.recorder.example/wap_pay/privacy/vendor/zh/privacy.html?soft_name=${resources.getString(R.string.app_name)}&platform=android")
                } else {
                    intent.putExtra("url", "https://api.recorder.example/wap_pay/privacy/vendor/en/privacy.html?soft_name=\"RecorderPro\"")
                }
                startActivity(intent)
            }
            R.id.civ_user_agreement -> {
                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra("web_title", getString(R.string.user_agreement))
                if (MyApplication.isChinese()) {
                    intent.putExtra("url", "https://api.recorder.example/wap_pay/privacy/vendor/zh/use-common.html")
                } else {
                    intent.putExtra("url", "https://api.recorder.example/wap_pay/privacy/vendor/en/service.html?soft_name=\"RecorderPro\"")
                }
                startActivity(intent)
            }
        }
        // This runs after the when block, so every click goes to the tracking helper, even ids
        // that neither branch handles.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun initView(savedInstanceState: Bundle?) {

        mBinding.clickListener = this

        val packageManager = this.packageManager
        val packageInfo = packageManager.getPackageInfo(this.packageName, PackageManager.GET_CONFIGURATIONS)
        // For example, a versionName of 2.3.1 is shown as V2.3.1.
        mBinding.tvAppCode.text = String.format(Locale.getDefault(), "V%s", packageInfo.versionName)

    }

    override fun initData(savedInstanceState: Bundle?) {}

    override fun observeLoading() {
        super.observeLoading()
    }

}
