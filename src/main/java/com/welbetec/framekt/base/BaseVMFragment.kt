/*
 * Base fragment that inflates its layout either through data binding or through a plain inflater,
 * chosen by the constructor flag. Once the view exists, onViewCreated takes the view model from
 * the subclass and makes the fragment the binding's lifecycle owner. It then calls initView,
 * initData and initListeners in that order. Subclasses supply the layout id, the view model and
 * the view setup, while the other two hooks do nothing by default.
 */
package com.welbetec.framekt.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel

/**
 * Fragment基础类
 */
abstract class BaseVMFragment<VM : ViewModel, DB : ViewDataBinding>(private val useDataBinding: Boolean = true) : Fragment() {

    /**
     * Set only when useDataBinding is true; reading it otherwise throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var binding: DB
    protected lateinit var viewModel: VM
    private var viewCache: HashMap<Any, Any>? = null

    open fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if(useDataBinding){
            binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
            return binding.root
        }else {
            return inflater.inflate(getLayoutId(), container, false)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A null result leaves viewModel uninitialized, so subclasses returning null must not read
        // it.
        if (createViewModel() != null) {
            viewModel = createViewModel()!!
        }

        if(useDataBinding){
            binding.apply {
                lifecycleOwner = this@BaseVMFragment
            }
        }

        initView(savedInstanceState)

        initData()

        initListeners()

        super.onViewCreated(view, savedInstanceState)
    }




    /**
     * [createViewModel] 初始化ViewModel
     *
     * @return ViewModel
     */
    abstract fun createViewModel(): VM?

    /**
     * [getLayoutId]
     *
     * @return layout ID
     */
    abstract fun getLayoutId(): Int

    /**
     * [initData] 主要用于实现业务数据逻辑操作，可以帮助我们更好地分清视图更新和数据更新
     */
    open fun initData() {

    }

    /**
     * [initView] 用于初始化视图
     */
    abstract fun initView(savedInstanceState: Bundle?)

    /**
     * [initListeners] 观察数据中心
     */
    open fun initListeners() {

    }


    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }


}
