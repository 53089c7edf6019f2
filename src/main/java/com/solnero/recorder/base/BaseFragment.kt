package com.solnero.recorder.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.solnero.recorder.sdk.sensors.SCConfig

/**
 * Fragment base, laid out like framekt's BaseVMFragment: the layout is inflated with data binding,
 * then the view model is taken and initView, initData and initObservers run in that order.
 */
abstract class BaseFragment<VM : ViewModel, DB : ViewDataBinding> : Fragment() {

    protected lateinit var mBinding: DB
    protected lateinit var mViewModel: VM

    abstract fun getLayoutId(): Int

    /**
     * The page's name in the analytics reports.
     */
    abstract fun getPageName(): String

    /**
     * null means the page has no view model, and mViewModel stays unset.
     */
    abstract fun createViewModel(): VM?

    abstract fun initView(savedInstanceState: Bundle?)

    open fun initData() {}

    /**
     * Registers the page's LiveData observers.
     */
    open fun initObservers() {}

    open fun clearViewCache() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Not attached here because the fragment manager adds the returned view itself.
        mBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        createViewModel()?.let { mViewModel = it }
        mBinding.lifecycleOwner = viewLifecycleOwner
        initView(savedInstanceState)
        initData()
        initObservers()
    }

    override fun onResume() {
        super.onResume()
        SCConfig.reportView(hd_title = getPageName())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
