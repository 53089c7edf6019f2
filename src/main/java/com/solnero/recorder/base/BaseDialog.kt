/*
 * A dialog base that owns its view model store and ties the view model to each showing. onCreate
 * inflates the bound layout with the activity as lifecycle owner, then creates the view model,
 * sets up the window and registers observers. onStop clears the store and drops the view model,
 * and the next onStart makes a new one and observes it again.
 */
package com.solnero.recorder.base

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.welbetec.customview.LoadingDialog
import com.welbetec.framekt.base.BaseViewModel

/**
 * Dialog base with its own view model store: [layoutId] is inflated with data binding, then the
 * view model is taken and setupWindow and observeViewModel run.
 */
abstract class BaseDialog<VM : BaseViewModel, DB : ViewDataBinding?>(
    private val activity: AppCompatActivity?,
    themeResId: Int
) : Dialog(activity, themeResId), ViewModelStoreOwner {

    var binding: DB? = null
    var viewModel: VM? = null

    protected val loadingDialog by lazy { LoadingDialog(activity!!) }

    override val viewModelStore = ViewModelStore()

    private var storeCleared = false

    abstract val layoutId: Int

    abstract fun setupWindow(savedInstanceState: Bundle?)

    abstract fun observeViewModel()

    abstract fun createViewModel(): VM?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.inflate(layoutInflater, layoutId, null, false)
        // Binding observers follow the activity's lifecycle, as a plain Dialog is not a lifecycle
        // owner.
        binding!!.lifecycleOwner = activity
        setContentView(binding!!.root)
        viewModel = createViewModel()
        setupWindow(savedInstanceState)
        observeViewModel()
    }

    override fun onStart() {
        super.onStart()
        // False on the first start, when onCreate has just made the view model.
        if (storeCleared) {
            storeCleared = false
            viewModel = createViewModel()
            observeViewModel()
        }
    }

    override fun onStop() {
        viewModelStore.clear()
        viewModel = null
        storeCleared = true
        super.onStop()
    }
}
