package com.solnero.recorder.base

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.welbetec.customview.LoadingDialog
import com.welbetec.framekt.base.BaseViewModel
import com.solnero.recorder.sdk.sensors.SCConfig

/**
 * Activity base: inflates [getLayoutId] (with data binding when [useDataBinding]), takes the view
 * model from [createViewModel], then runs the hooks in the order handleWechatIntent,
 * registerTimeReceiver, initView, initData, observeLoading. [lightStatusBar] gives a white status
 * bar with dark icons from API 23; dialog-like pages pass false.
 */
abstract class BaseActivity<VM : BaseViewModel, DB : ViewDataBinding>(
    private val useDataBinding: Boolean = true,
    private val lightStatusBar: Boolean = true
) : AppCompatActivity() {

    protected lateinit var mBinding: DB
    protected lateinit var mViewModel: VM

    private val loadingDialog by lazy { LoadingDialog(this) }

    /**
     * null means the page shows no layout.
     */
    abstract fun getLayoutId(): Int?

    /**
     * The page's name in the analytics reports.
     */
    abstract fun getPageName(): String

    /**
     * null means the page has no view model, and mViewModel stays unset.
     */
    abstract fun createViewModel(): VM?

    open fun initView(savedInstanceState: Bundle?) {}

    open fun initData(savedInstanceState: Bundle?) {}

    /**
     * Shows the loading dialog while the view model's loading is true.
     */
    open fun observeLoading() {
        if (::mViewModel.isInitialized) {
            mViewModel.loading.observe(this) { loadingDialog.setVisible(it) }
        }
    }

    open fun registerTimeReceiver(savedInstanceState: Bundle?) {}

    open fun handleWechatIntent(savedInstanceState: Bundle?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (lightStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.statusBarColor = Color.WHITE
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        getLayoutId()?.let {
            if (useDataBinding) {
                mBinding = DataBindingUtil.setContentView(this, it)
                mBinding.lifecycleOwner = this
            } else {
                setContentView(it)
            }
        }
        createViewModel()?.let { mViewModel = it }
        handleWechatIntent(savedInstanceState)
        registerTimeReceiver(savedInstanceState)
        initView(savedInstanceState)
        initData(savedInstanceState)
        observeLoading()
    }

    override fun onResume() {
        super.onResume()
        SCConfig.reportView(hd_title = getPageName())
    }
}
