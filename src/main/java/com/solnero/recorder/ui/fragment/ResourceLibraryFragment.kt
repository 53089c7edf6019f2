/*
 * Hosts a video list and a picture list as two child fragments in one container, with a radio
 * group choosing which one is shown. A three-state counter in the view model drives the toolbar.
 * Right-text taps cycle the counter and the cancel text resets it to 0. The counter's observer
 * restyles the toolbar, pushes an item mode to the visible list and tells MainActivity how to show
 * its delete bar. Listeners, observers and the public methods dereference both child fields with
 * !!, so initFragments must have run before any of them fire.
 */
package com.solnero.recorder.ui.fragment

import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.welbetec.framekt.util.FormatUtil
import com.solnero.recorder.MyApplication
import com.solnero.recorder.R
import com.solnero.recorder.base.BaseFragment
import com.solnero.recorder.databinding.FragmentResourceLibraryBinding
import com.solnero.recorder.sdk.sensors.SCConfig
import com.solnero.recorder.ui.MainActivity
import com.solnero.recorder.util.ShowDialog
import com.solnero.recorder.view.binding.setNotQuickClickListener
import com.solnero.recorder.viewmodel.fragment.ResourceLibraryViewModel
import com.qiyukf.unicorn.api.Unicorn

class ResourceLibraryFragment : BaseFragment<ResourceLibraryViewModel, FragmentResourceLibraryBinding>() {

    /**
     * Set only in initFragments: newly created on first start, or looked up by tag after
     * recreation. Any use of the !! accesses before initView runs would throw.
     */
    private var videoListFragment: VideoListFragment? = null
    private var pictureListFragment: PictureListFragment? = null

    override fun getLayoutId() = R.layout.fragment_resource_library

    override fun getPageName() = "视频库"

    override fun createViewModel() = ViewModelProvider(this).get(ResourceLibraryViewModel::class.java)

    override fun initView(savedInstanceState: Bundle?) {
        // The customer-service icon is re-shown only under this same flag, here and in
        // refreshToolbar and the counter-0 branch, so it stays hidden whenever the flag is false.
        if (!MyApplication.isShowCustomerService()) {
            mBinding.appToolbar.left_image.visibility = View.GONE
        }
        initFragments(savedInstanceState)
        // refreshToolbar runs before this transaction is committed, so isVisible would still
        // report the old tab. The tab is therefore passed explicitly: 1 for videos, 2 for
        // pictures.
        mBinding.rgResourceTab.setOnCheckedChangeListener { group, checkedId ->
            val transaction = childFragmentManager.beginTransaction()
            when (checkedId) {
                R.id.rb_picture -> {
                    transaction.show(pictureListFragment!!).hide(videoListFragment!!)
                    refreshToolbar(2)
                }
                R.id.rb_video -> {
                    transaction.show(videoListFragment!!).hide(pictureListFragment!!)
                    refreshToolbar(1)
                }
            }
            // Unlike commit, this does not throw if the state has already been saved; the
            // show/hide change may then be lost on restoration.
            transaction.commitAllowingStateLoss()
        }

        mBinding.appToolbar.right_text.setNotQuickClickListener(
            onNotQuickClickListener = View.OnClickListener {
                // From browsing, taps give 1, 2, 1, 2…, so inside selection mode the button
                // toggles between select-all and select-none. Only the 0 → 1 step reports a click.
                // A null counter matches no branch and does nothing.
                when (mViewModel.counter.value) {
                    0 -> {
                        // The report's module label follows the visible list; when the video list
                        // is not visible, the picture list is assumed.
                        if (videoListFragment!!.isVisible) {
                            SCConfig.reportClick(hd_title = "视频库", hd_module = "本地相册", hd_name = "选择")
                        } else {
                            SCConfig.reportClick(hd_title = "视频库", hd_module = "我的截图", hd_name = "选择")
                        }
                        mViewModel.counter.value = 1
                    }
                    1 -> {
                        mViewModel.counter.value = 2
                    }
                    2 -> {
                        mViewModel.counter.value = 1
                    }
                }
            }
        )

        mBinding.appToolbar.left_image.setNotQuickClickListener(
            onNotQuickClickListener = View.OnClickListener {
                // The result comes back through consultSource, whose observer opens the service
                // screen.
                mViewModel.refreshConsultSource()
            }
        )

        mBinding.appToolbar.left_text.setNotQuickClickListener(
            onNotQuickClickListener = View.OnClickListener {
                // The observer restyles for state 0 but does not restore the tab group.
                // refreshToolbar() with its default of 0 restores it and re-checks whether the
                // visible list has content for the right text.
                mViewModel.counter.value = 0
                refreshToolbar()
            }
        )
    }

    override fun initObservers() {
        super.initObservers()
        // Every emitted value is passed as the source to Unicorn.openServiceActivity, and each
        // emission opens the screen again.
        mViewModel.consultSource.observe(this, Observer {
            Unicorn.openServiceActivity(context, "客服咨询", it)
        })
        // 0: normal browsing, 1: selecting, 2: everything selected
        mViewModel.counter.observe(this, Observer {
            // Each branch restyles the toolbar and the lists' text views. For each visible child
            // it calls setAllItemType with the counter's own value, then passes that child's
            // selection state to MainActivity.toggleDeleteBar. The first argument is false for 0
            // and true for 1 and 2. The host must be MainActivity or the cast throws.
            when (it) {
                0 -> {
                    mBinding.appToolbar.setRight_title(activity?.resources?.getString(R.string.choose))
                    if (MyApplication.isShowCustomerService()) {
                        mBinding.appToolbar.left_image.visibility = View.VISIBLE
                    }
                    mBinding.appToolbar.left_text.visibility = View.GONE
                    mBinding.appToolbar.app_title.setTextColor(resources.getColor(R.color.white))
                    mBinding.appToolbar.setBGDrawable(resources.getDrawable(R.drawable.app_theme))
                    videoListFragment?.setTextViewVisible(true)
                    pictureListFragment?.setTextViewVisible(true)
                    if (videoListFragment!!.isVisible) {
                        videoListFragment?.setAllItemType(0)
                        if (videoListFragment != null) {
                            val hasSelectedItems = videoListFragment!!.hasSelectedItems()
                            (activity as MainActivity).toggleDeleteBar(false, hasSelectedItems)
                        }
                    }
                    if (pictureListFragment!!.isVisible) {
                        pictureListFragment?.setAllItemType(0)

                        if (pictureListFragment != null) {
                            val hasSelectedItem = pictureListFragment!!.hasSelectedItem()
                            (activity as MainActivity).toggleDeleteBar(false, hasSelectedItem)
                        }
                    }
                }
                1 -> {
                    mBinding.appToolbar.setRight_title(activity?.resources?.getString(R.string.choose_all))
                    mBinding.appToolbar.left_image.visibility = View.GONE
                    mBinding.appToolbar.left_text.visibility = View.VISIBLE
                    mBinding.appToolbar.app_title.setTextColor(resources.getColor(R.color.title))
                    mBinding.appToolbar.left_text.text = activity?.resources?.getString(R.string.cancel)
                    mBinding.appToolbar.setBackgroundColor("#FFFFFF")
                    mBinding.appToolbar.right_text.setTextColor(resources.getColor(R.color.app_theme_color))
                    mBinding.appToolbar.left_text.setTextColor(resources.getColor(R.color.brush_grey))

                    // The tabs are hidden while selecting, so the list cannot change
                    // mid-selection. The 0 branch does not show them again; refreshToolbar and the
                    // delete dialog's reset callback do.
                    mBinding.rgResourceTab.visibility = View.GONE
                    videoListFragment?.setTextViewVisible(false)
                    pictureListFragment?.setTextViewVisible(false)
                    if (videoListFragment!!.isVisible) {
                        videoListFragment?.setAllItemType(1)
                        if (videoListFragment != null) {
                            val hasSelectedItems = videoListFragment!!.hasSelectedItems()
                            (activity as MainActivity).toggleDeleteBar(true, hasSelectedItems)
                        }
                    }
                    if (pictureListFragment!!.isVisible) {
                        pictureListFragment?.setAllItemType(1)
                        if (pictureListFragment != null) {
                            val hasSelectedItem = pictureListFragment!!.hasSelectedItem()
                            (activity as MainActivity).toggleDeleteBar(true, hasSelectedItem)
                        }
                    }
                }
                2 -> {
                    // Same styling as state 1, except the right title and the item type 2 pushed
                    // to the visible list.
                    mBinding.appToolbar.setRight_title(activity?.resources?.getString(R.string.choose_none))
                    mBinding.rgResourceTab.visibility = View.GONE
                    mBinding.appToolbar.left_image.visibility = View.GONE
                    mBinding.appToolbar.left_text.visibility = View.VISIBLE
                    mBinding.appToolbar.setBackgroundColor("#FFFFFF")
                    mBinding.appToolbar.right_text.setTextColor(resources.getColor(R.color.app_theme_color))
                    mBinding.appToolbar.app_title.setTextColor(resources.getColor(R.color.title))
                    mBinding.appToolbar.left_text.text = activity?.resources?.getString(R.string.cancel)
                    mBinding.appToolbar.left_text.setTextColor(resources.getColor(R.color.brush_grey))
                    videoListFragment?.setTextViewVisible(false)
                    pictureListFragment?.setTextViewVisible(false)
                    if (videoListFragment!!.isVisible) {
                        videoListFragment?.setAllItemType(2)
                        if (videoListFragment != null) {
                            val hasSelectedItems = videoListFragment!!.hasSelectedItems()
                            (activity as MainActivity).toggleDeleteBar(true, hasSelectedItems)
                        }
                    }
                    if (pictureListFragment!!.isVisible) {
                        pictureListFragment?.setAllItemType(2)
                        if (pictureListFragment != null) {
                            val hasSelectedItem = pictureListFragment!!.hasSelectedItem()
                            (activity as MainActivity).toggleDeleteBar(true, hasSelectedItem)
                        }
                    }
                }
            }
        })
    }

    private fun initFragments(savedInstanceState: Bundle?) {
        val transaction = childFragmentManager.beginTransaction()
        // After recreation, the FragmentManager has already restored the children, so they are
        // found by the tags used in add below. A missing tag yields null, and the non-null cast
        // then throws.
        if (savedInstanceState != null) {
            videoListFragment =
                childFragmentManager.findFragmentByTag("recordingScreenFragment") as VideoListFragment
            pictureListFragment =
                childFragmentManager.findFragmentByTag("pictureListFragment") as PictureListFragment
        } else {
            videoListFragment = VideoListFragment.newInstance()
            pictureListFragment = PictureListFragment.newInstance()
        }
        // Restored children are already added, so this transaction is skipped and they keep their
        // restored show/hide state. On a first start both are added and the picture list is
        // hidden.
        if (!videoListFragment!!.isAdded) {
            transaction
                .add(R.id.frame_resource, videoListFragment!!, "recordingScreenFragment")
                .add(R.id.frame_resource, pictureListFragment!!, "pictureListFragment")
                .show(videoListFragment!!).hide(pictureListFragment!!).commit()
        }
        // The group's change listener is registered only after initFragments returns, so this
        // check does not run the tab-switch code or refreshToolbar.
        mBinding.rbVideo.isChecked = true
    }

    /**
     * Resets the toolbar to its browsing look. The selected value picks which list decides whether
     * "choose" stays visible: 1 for videos, 2 for pictures, 0 for whichever is visible. For
     * example, refreshToolbar(2) with no pictures hides the right text. Any other value leaves it
     * visible.
     */
    fun refreshToolbar(selected: Int = 0) {
        mBinding.appToolbar.right_text.text = resources.getString(R.string.choose)
        mBinding.appToolbar.right_text.visibility = View.VISIBLE
        mBinding.rgResourceTab.visibility = View.VISIBLE
        if (MyApplication.isShowCustomerService()) {
            mBinding.appToolbar.left_image.visibility = View.VISIBLE
        }
        mBinding.appToolbar.left_text.visibility = View.GONE
        mBinding.appToolbar.right_text.setTextColor(resources.getColor(R.color.white))
        mBinding.appToolbar.app_title.setTextColor(resources.getColor(R.color.white))
        mBinding.appToolbar.setBGDrawable(resources.getDrawable(R.drawable.app_theme))
        videoListFragment?.setTextViewVisible(true)
        pictureListFragment?.setTextViewVisible(true)
        when (selected) {
            1 -> {
                if (!videoListFragment!!.hasVideos()) {
                    mBinding.appToolbar.right_text.visibility = View.GONE
                } else {
                    mBinding.appToolbar.right_text.visibility = View.VISIBLE
                }
            }
            2 -> {
                if (!pictureListFragment!!.hasPictures()) {
                    mBinding.appToolbar.right_text.visibility = View.GONE
                } else {
                    mBinding.appToolbar.right_text.visibility = View.VISIBLE
                }
            }
            0 -> {
                // Both checks are independent. If neither child is visible, the right text keeps
                // the VISIBLE state set above.
                if (videoListFragment!!.isVisible) {
                    if (!videoListFragment!!.hasVideos()) {
                        mBinding.appToolbar.right_text.visibility = View.GONE
                    } else {
                        mBinding.appToolbar.right_text.visibility = View.VISIBLE
                    }
                }
                if (pictureListFragment!!.isVisible) {
                    if (!pictureListFragment!!.hasPictures()) {
                        mBinding.appToolbar.right_text.visibility = View.GONE
                    } else {
                        mBinding.appToolbar.right_text.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * If hasRecording is true, the counter goes to 2 whatever editMode is. If hasRecording is
     * false and editMode is false, it goes to 1. If hasRecording is false and editMode is true,
     * the counter is left unchanged.
     */
    fun updateMode(hasRecording: Boolean, editMode: Boolean) {
        if (hasRecording) {
            mViewModel.counter.value = 2
        } else if (!editMode) {
            mViewModel.counter.value = 1
        }
    }

    /**
     * Opens one confirmation per visible list. The first callback returns to browsing. The second
     * reports the click with that list's module label and calls its deleteSelected.
     */
    fun showDeleteDialog() {

        if (videoListFragment!!.isVisible) {
            activity?.let {
                ShowDialog.showDeleteConfirm(it, resources.getString(R.string.is_delete_video),
                    {
                        // Setting 0 restyles through the observer. The next lines restore the
                        // toolbar, the tabs and the white right text, which the 0 branch does not
                        // fully cover.
                        mViewModel.counter.value = 0
                        mBinding.appToolbar.visibility = View.VISIBLE
                        mBinding.rgResourceTab.visibility = View.VISIBLE
                        mBinding.appToolbar.right_text.setTextColor(resources.getColor(R.color.white))
                    },
                    {
                        SCConfig.reportClick(hd_title = "视频库", hd_module = "本地相册", hd_name = "批量删除")
                        videoListFragment?.deleteSelected()
                    })
            }
        }
        // Not an else: if both children were visible, both dialogs would open. Tab switching keeps
        // only one shown.
        if (pictureListFragment!!.isVisible) {
            activity?.let {
                ShowDialog.showDeleteConfirm(it, resources.getString(R.string.is_delete_picture),
                    {
                        mViewModel.counter.value = 0
                        mBinding.appToolbar.visibility = View.VISIBLE
                        mBinding.rgResourceTab.visibility = View.VISIBLE
                        mBinding.appToolbar.right_text.setTextColor(resources.getColor(R.color.white))
                    },
                    {
                        SCConfig.reportClick(hd_title = "视频库", hd_module = "我的截图", hd_name = "批量删除")
                        pictureListFragment?.deleteSelected()
                    })
            }
        }
    }

    override fun initData() {
        super.initData()
        // StatFs reports byte counts for the path. Both are formatted and fed to storage_param in
        // the order total, then available. Within this class, the text is set only here, so
        // deletions do not update it until initData runs again.
        val sdcardDir = Environment.getExternalStorageDirectory()
        val sf = StatFs(sdcardDir.path)
        val totalSize = sf.totalBytes
        val availableSize = sf.availableBytes
        mBinding.tvStorage.text =
            getString(
                R.string.storage_param,
                FormatUtil.formatFileSize(totalSize),
                FormatUtil.formatFileSize(availableSize)
            )
        // This triggers the observer's browsing styling, which dereferences both children with !!.
        // It relies on initFragments having already run.
        mViewModel.counter.value = 0
    }

    companion object {
        /**
         * Takes no arguments; the child list fragments are created or recovered in initFragments,
         * not here.
         */
        fun newInstance() = ResourceLibraryFragment()
    }
}
