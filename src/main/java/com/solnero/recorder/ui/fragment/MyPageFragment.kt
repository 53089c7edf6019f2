/*
 * Runs the personal page: loading and refreshing the user, showing VIP status and handling taps on
 * the page. initData asks the view model to load, and initView binds this fragment as click
 * listener and the view model into the layout. Pull-to-refresh calls refreshUser with a callback
 * that stops the spinner. The observer copies each UserLiveData value into the view model and
 * derives the VIP status text. onClick routes taps by view id to login, VIP purchase, clipboard
 * copies, settings or the about screen.
 */
package com.solnero.recorder.ui.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.solnero.recorder.R
import com.solnero.recorder.base.BaseFragment
import com.solnero.recorder.databinding.FragmentMyPageBinding
import com.solnero.recorder.ktx.showToastFrom
import com.solnero.recorder.model.UserLiveData
import com.solnero.recorder.model.entity.UserInfo
import com.solnero.recorder.sdk.sensors.SCConfig
import com.solnero.recorder.ui.AboutActivity
import com.solnero.recorder.ui.LoginActivity
import com.solnero.recorder.ui.OpenVIPActivity
import com.solnero.recorder.ui.SettingActivity
import com.solnero.recorder.util.ProjectUtil
import com.solnero.recorder.viewmodel.fragment.MyPageViewModel

/**
 * *******************************************
 * @package：com.solnero.recorder.ui.fragment.
 * @className：MyPageFragment.
 * 文件描述：个人页面Fragment
 * *******************************************
 */
class MyPageFragment : BaseFragment<MyPageViewModel, FragmentMyPageBinding>(), View.OnClickListener {

    companion object {
        fun newInstance(): MyPageFragment {
            return MyPageFragment()
        }
    }

    private var viewCache: HashMap<Int, View>? = null

    override fun initData() {
        mViewModel.loadData()
    }


    override fun initView(bundle: Bundle?) {
        mBinding.clickListener = this
        mBinding.viewModel = mViewModel
        // The spinner is cleared only inside the refreshUser callback, so it keeps spinning until
        // the view model invokes that callback.
        mBinding.swipeRefreshMyPage.setOnRefreshListener {
            mViewModel.refreshUser {
                mBinding.swipeRefreshMyPage.isRefreshing = false
            }
        }
    }

    override fun initObservers() {
        super.initObservers()
        // Observing with the fragment as lifecycle owner ties the subscription to the fragment's
        // lifecycle.
        UserLiveData.getInstance().observe(this, Observer<UserInfo> {
            mViewModel.userInfo.value = it
            // The checks run in order, so a VIP user gets the expiry-time text even if
            // isVipOverdue is also true. A user who is neither VIP nor overdue gets the not-opened
            // text.
            mViewModel.userShowTime.value = if (it.isUserVip) {
                getString(R.string.expiration_time, it.vipTime)
            } else if (it.isVipOverdue) {
                getString(R.string.vip_overdue)
            } else {
                getString(R.string.not_open_vip)
            }
        })
    }

    override fun createViewModel(): MyPageViewModel? {
        val vm = ViewModelProvider(this).get(MyPageViewModel::class.java)
        return vm
    }

    /**
     * 处理页面内各控件的点击
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_head -> {
                // Tapping the avatar opens login only for a logged-out user, while tapping the
                // name always opens login.
                if (!UserLiveData.getInstance().value.isLogin) {
                    LoginActivity.start(context!!)
                }
            }
            R.id.tv_name_or_login -> {
                LoginActivity.start(context!!)
            }
            // Both VIP entries open the purchase screen and report the same cashier-view source
            // label.
            R.id.ll_vip,
            R.id.tv_open_vip -> {
                startActivity(Intent(context!!, OpenVIPActivity::class.java))
                SCConfig.reportCashierView("我的_开通VIP")
            }
            R.id.tv_user_id -> {
                val cmb = context!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // If userInfo is still null, the safe call produces null and toString() turns it
                // into the text "null", which is what lands on the clipboard.
                val clip = ClipData.newPlainText("Label", mViewModel.userInfo.value?.uid.toString())
                cmb.setPrimaryClip(clip)
                showToastFrom(context!!, getString(R.string.replicated))
                SCConfig.reportClick(hd_title = "我的", hd_name = "复制ID")
            }
            R.id.civ_setting -> {
                // Settings are blocked while the named recorder service is running. In that case a
                // toast is shown instead of opening the screen.
                if (ProjectUtil.isServiceRunning(
                        context!!,
                        "com.solnero.recorder.service.RecorderService"
                    )
                ) {
                    showToastFrom(context!!, getString(R.string.is_record_setting_toast))
                } else {
                    startActivity(Intent(context, SettingActivity::class.java))
                }
            }
            R.id.civ_contact_service -> {//复制邮箱地址
                val cmb = context!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("Label", resources.getString(R.string.email))
                cmb.setPrimaryClip(clip)
                showToastFrom(context!!, getString(R.string.copy_email))
            }
            R.id.civ_about_us -> {
                startActivity(Intent(context, AboutActivity::class.java))

            }
        }
    }


    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_page
    }

    override fun getPageName(): String {
        return "我的页面"
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super.onDestroyView so any cached views are dropped together with the
        // destroyed view hierarchy.
        clearViewCache()
    }
}
