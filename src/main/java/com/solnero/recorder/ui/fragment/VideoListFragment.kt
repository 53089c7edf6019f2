/*
 * Shows the locally stored recordings as a list and handles single-item actions (play, edit, copy,
 * rename, share, delete) as well as a multi-select delete mode. Data comes from calling
 * mViewModel.refreshData(), which emits a new list on mViewModel.videos. The observer replaces the
 * contents of videos, rebuilds selects whenever its length no longer matches, and then redraws the
 * adapter and the empty placeholder. videos and selects are read by index together, so every
 * change that adds or removes a video has to keep the two lists aligned. Selection changes are
 * reported to the parent ResourceLibraryFragment and to MainActivity, and a LiveEventBus message
 * can also trigger a reload.
 */
package com.solnero.recorder.ui.fragment

import android.Manifest
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welbetec.customview.LoadingDialog
import com.welbetec.framekt.util.FileUtil
import com.solnero.recorder.R
import com.solnero.recorder.base.BaseFragment
import com.solnero.recorder.databinding.FragmentVideoListBinding
import com.solnero.recorder.db.AppDatabase
import com.solnero.recorder.ktx.showToast
import com.solnero.recorder.ktx.showToastResourceFrom
import com.solnero.recorder.model.entity.LiveDataBusEntity
import com.solnero.recorder.model.entity.Video
import com.solnero.recorder.model.entity.VideoSelect
import com.solnero.recorder.sdk.rd.RdSdkStart
import com.solnero.recorder.sdk.sensors.SCConfig
import com.solnero.recorder.ui.MainActivity
import com.solnero.recorder.ui.adapter.OnItemClickListener
import com.solnero.recorder.ui.adapter.VideoAdapter
import com.solnero.recorder.ui.adapter.VideoSelectListener
import com.solnero.recorder.ui.view.ResourceMenuDialog
import com.solnero.recorder.util.IntentUtils
import com.solnero.recorder.util.MediaUtil
import com.solnero.recorder.util.ProjectPermission
import com.solnero.recorder.util.ProjectUtil
import com.solnero.recorder.util.ShowDialog
import com.solnero.recorder.viewmodel.fragment.VideoListViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import java.io.File

/**
 * Relies on its host being a MainActivity and its parent being a ResourceLibraryFragment, because
 * several handlers cast activity and parentFragment to these types without checking.
 */
class VideoListFragment : BaseFragment<VideoListViewModel, FragmentVideoListBinding>() {

    companion object {
        fun newInstance() = VideoListFragment()
    }


    /**
     * Set by setAllItemType and deleteSelected, and reset to 0 whenever a reload returns an empty
     * list.
     */
    private var selectMode = 0

    /**
     * Both lists are passed to the adapter when it is built and are only changed in place, never
     * reassigned. The adapter is notified after each change.
     */
    private val videos = ArrayList<Video>()
    private var selects = ArrayList<VideoSelect>()


    /**
     * Created on first use in initView, so the fragment must already be attached for context!! to
     * succeed.
     */
    private val videoAdapter: VideoAdapter by lazy {
        VideoAdapter(context!!, videos, selects)
    }

    /**
     * When there are no videos, the list is hidden and nested scrolling is turned off, so the
     * placeholder layout takes over the area.
     */
    private fun updateEmptyView() {
        if (videos.isEmpty()) {
            mBinding.rlNullList.visibility = View.VISIBLE
            mBinding.recyclerVideo.visibility = View.GONE
            mBinding.recyclerVideo.isNestedScrollingEnabled = false
        } else {
            mBinding.rlNullList.visibility = View.GONE
            mBinding.recyclerVideo.visibility = View.VISIBLE
            mBinding.recyclerVideo.isNestedScrollingEnabled = true
        }
    }

    /**
     * A single dialog instance is reused for every item. Each menu click replaces its listener, so
     * the callbacks always act on the item most recently tapped.
     */
    private val resourceMenuDialog: ResourceMenuDialog by lazy {
        ResourceMenuDialog(activity!! as AppCompatActivity)
    }


    fun hasVideos(): Boolean {
        return if (videos.size > 0) true else false
    }

    /**
     * Returns true when no entry is in state 0 or 1. For example, types [2, 2] give true, [2, 1]
     * gives false, and an empty selects list also gives true.
     */
    fun isNoneNormal(): Boolean {
        var id = true
        for (select in selects) {
            if (select.itemType == 1 || select.itemType == 0) {
                id = false
            }
        }
        return id
    }

    /**
     * Scans the whole list and reports whether at least one entry is in the selected state 2.
     */
    fun hasSelectedItems(): Boolean {
        var id = false
        for (select in selects) {
            if (select.itemType == 2) {
                id = true
            }
        }
        return id
    }

    /**
     * Lets an outside caller switch every row at once. For example, setAllItemType(2) selects
     * everything, and setAllItemType(0) leaves selection mode.
     */
    fun setAllItemType(type: Int) {
        for (select in selects) {
            select.itemType = type
        }
        // selectMode follows the applied type, so a later rebuild of selects seeds entries with it.
        selectMode = type
        videoAdapter.notifyDataSetChanged()
    }

    fun deleteSelected() {
        val paths = ArrayList<String>()
        // Only entries with itemType 2 are collected. Their database rows are removed after the
        // files are deleted, and only for files that are gone.
        for (select in selects) {
            if (select.itemType == 2) {
                paths.add(select.path)
            }
        }

        // The boolean result decides between reloading and showing a failure toast. The cleanup of
        // database rows below does not use this result.
        val deleted = FileUtil.deleteFiles(paths, 0)
        // Each path is checked on disk on its own, so when some files are deleted and others are
        // not, the rows for the deleted files are still removed.
        for (path in paths) {
            if (!File(path).exists()) {
                AppDatabase.getInstance(context).videoDao.deleteByPath(path)
            }
        }
        // After clearing selects, the next emission rebuilds it with type 1. If that emission is
        // empty, both sizes are 0, so no rebuild happens and selectMode is reset to 0 further
        // down.
        if (deleted) {
            selects.clear()
            selectMode = 1
            mViewModel.refreshData()
        } else {
            context!!.showToast(getString(R.string.delete_failed))
        }
    }

    /**
     * Shows or hides the textView in the layout. The choice is left to outside callers.
     */
    fun setTextViewVisible(isVisible: Boolean) {
        if (isVisible) {
            mBinding.textView.visibility = View.VISIBLE
        } else {
            mBinding.textView.visibility = View.GONE
        }
    }



    /**
     * Starts the first load and wires up the record button.
     */
    override fun initData() {

        mViewModel.refreshData()

        mBinding.recordButton.setOnClickListener {
            // Checks by class name whether the recording service is running. If it is, the click
            // ends with a toast and recording is not started a second time.
            if (ProjectUtil.isServiceRunning(
                    context!!,
                    "com.solnero.recorder.service.RecorderService"
                )
            ) {
                showToastResourceFrom(
                    context!!,
                    R.string.the_recording_screen_is_running
                )
                return@setOnClickListener
            }
            // Reports the click for analytics, then passes control to MainActivity to start
            // recording.
            SCConfig.reportClick(
                "", "视频库", "本地相册", hd_name = "开始录制"
            )
            (activity as MainActivity).selectRecord()
        }
    }


    /**
     * Sets up the list, pull-to-refresh and the two adapter listeners.
     */
    override fun initView(savedInstanceState: Bundle?) {

        mBinding.recyclerVideo.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mBinding.recyclerVideo.adapter = videoAdapter

        mBinding.swipeRefreshVideo.setOnRefreshListener {
            // Asks for storage permissions, then reloads straight away rather than waiting for the
            // user's answer.
            ProjectPermission.requestPermissions(activity!!)
                .requestPermissions(
                    activity, arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                )
            mViewModel.refreshData()
        }

        videoAdapter.setVideoSelectListener(object : VideoSelectListener {
            // The adapter reports a row's new state and path. After storing them, both the parent
            // toolbar and the delete bar are updated from the recomputed selection flags.
            override fun onVideoSelected(position: Int, type: Int, path: String) {
                selects[position].itemType = type
                selects[position].path = path
                videoAdapter.notifyItemChanged(position)
                (parentFragment as ResourceLibraryFragment).updateMode(
                    isNoneNormal(),
                    hasSelectedItems()
                )
                (activity as MainActivity).toggleDeleteBar(true, hasSelectedItems())
            }
        })

        videoAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemMenuClick(position: Int) {
                SCConfig.reportClick(
                    "视频操作", "视频库", "本地相册", hd_name = "视频操作"
                )
                // The video and the position are captured when the menu opens, and every dialog
                // callback below works on these captured values.
                val video = videos[position]
                resourceMenuDialog.setOnClickResourceMenuDialog(object : ResourceMenuDialog.OnClickResourceMenuDialog {
                    override fun onEdit() {
                        SCConfig.reportClickAndSetFeature(
                            "编辑", "视频库", "本地相册", "本地相册", "编辑", "本地相册_编辑"
                        )
                        //跳转到编辑页面
                        RdSdkStart.getOrCreate(context!!)
                            .startVideo(video.path)
                    }

                    override fun onCreateCopy() {
                        SCConfig.reportClick(
                            "创建副本", "视频库", "本地相册", hd_name = "创建副本"
                        )
                        // The loading dialog stays up for the whole copy and is dismissed on every
                        // path of the posted callback.
                        val dialog = LoadingDialog(
                            requireActivity(),
                            context!!.getString(R.string.establish_toast)
                        )
                        dialog.show()
                        // The file copy runs on a plain background thread, and its result is
                        // posted back to the main looper before any UI is touched.
                        Thread {
                            val result = FileUtil.copyFile(video.path)
                            Handler(Looper.getMainLooper()).post {
                                // The fragment or its view may be gone by the time the copy
                                // finishes. In that case only the dialog is dismissed, because
                                // mBinding and the activity cannot be used.
                                if (!isAdded || view == null) {
                                    dialog.dismiss()
                                    return@post
                                }
                                if (result) {
                                    // Reloads the list and scrolls to the top so the user sees the
                                    // list refresh.
                                    mViewModel.refreshData()
                                    mBinding.recyclerVideo.smoothScrollToPosition(0)
                                    activity!!.showToast(
                                        getString(R.string.establish_a_successful)
                                    )
                                } else {
                                    activity!!.showToast(
                                        getString(R.string.establish_failure)
                                    )
                                }
                                dialog.dismiss()
                            }
                        }.start()
                    }

                    override fun onRename() {
                        SCConfig.reportClick(
                            "重命名", "视频库", "本地相册", hd_name = "重命名"
                        )
                        ShowDialog.showFileRename(activity!!, video.name) {
                            val path = video.path
                            // Keeps the original extension, dot included. For example, path
                            // "/d/clip.mp4" with input "trip" gives lastName ".mp4" and newName
                            // "trip.mp4".
                            val i = path.lastIndexOf(".")
                            val lastName = path.substring(i, path.length)
                            val newName = "$it$lastName"

                            // Duplicate names are checked only against the videos currently
                            // loaded. The loop variable shadows the outer video.
                            var isRepeat = false
                            for (video in videos) {
                                if (video.name == newName) {
                                    isRepeat = true
                                    break
                                }
                            }

                            if (isRepeat) {
                                activity!!.showToast(
                                    getString(R.string.after_repeat)
                                )
                            } else {
                                // renameFile is given only the base name, without the extension,
                                // while the stored name and path are rebuilt with the extension.
                                if (FileUtil.renameFile(video.path, it)) {
                                    activity!!.showToast(
                                        getString(R.string.after_a_successful)
                                    )
                                    video.name = newName
                                    // Keeps the directory part. For example, "/d/clip.mp4" becomes
                                    // "/d/trip.mp4", and selects gets the same path so bulk delete
                                    // uses the renamed file.
                                    val end = path.lastIndexOf("/") + 1
                                    val newPath = path.substring(0, end) + newName
                                    video.path = newPath
                                    selects[position].path = newPath

                                    // The database row, the list entry and the visible row are
                                    // updated in place, and no reload is triggered.
                                    AppDatabase.getInstance(context).videoDao.update(video)
                                    videos[position] = video
                                    videoAdapter.notifyItemChanged(position)
                                } else {
                                    activity!!.showToast(
                                        getString(R.string.after_failure)
                                    )
                                }
                            }
                        }
                    }

                    override fun onShare() {
                        SCConfig.reportClick(
                            "分享", "视频库", "本地相册", hd_name = "分享"
                        )
                        IntentUtils.shareFile(
                            requireActivity(),
                            File(video.path),
                            getString(R.string.share)
                        )
                    }

                    override fun onDelete() {
                        // Nothing is deleted until the user confirms in the prompt. The cancel
                        // button does nothing.
                        ShowDialog.showPrompt(
                            activity!!,
                            getString(R.string.draft_dialog_title),
                            getString(R.string.cancel),
                            getString(R.string.confirm),
                            rightCallback = {
                                if (FileUtil.deleteFile(video.path)) {
                                    // The database row is removed only after the file itself is
                                    // deleted.
                                    AppDatabase.getInstance(context).videoDao.delete(video)
                                    // The video is removed by object, its select entry at the
                                    // position captured when the menu was opened, and the adapter
                                    // is told about that position.
                                    videos.remove(video)
                                    selects.removeAt(position)
                                    videoAdapter.notifyItemRemoved(position)
                                    updateEmptyView()
                                    // When the last video is removed, the parent toolbar is
                                    // refreshed so it can reflect the empty library.
                                    if (videos.size <= 0) {
                                        (parentFragment as ResourceLibraryFragment).refreshToolbar()
                                    }
                                } else {
                                    context!!.showToast(
                                        getString(R.string.delete_failed)
                                    )
                                }
                            }
                        )
                    }

                    override fun onClose() {
                        SCConfig.reportClick(
                            "关闭视频操作", "视频库", "本地相册", hd_name = "关闭视频操作"
                        )
                    }

                    override fun onExport() {

                    }

                })
                resourceMenuDialog.show()
            }

            // A plain tap plays the video at that position.
            override fun onItemClick(position: Int) {
                SCConfig.reportClick(
                    "视频", "视频库", "本地相册", hd_name = "视频"
                )
                val video = videos[position]
                MediaUtil.playVideo(context!!, video.path)
            }
        })
    }

    /**
     * Scoped to this fragment, so the view model lives as long as the fragment does.
     */
    override fun createViewModel(): VideoListViewModel? =
        ViewModelProvider(this).get(VideoListViewModel::class.java)

    override fun initObservers() {
        super.initObservers()
        // Observed with the fragment as lifecycle owner, so updates arrive only while it is
        // active.
        mViewModel.videos.observe(this, Observer {
            // Every emission ends the refresh spinner, whether it was started by a swipe or by the
            // bus event.
            mBinding.swipeRefreshVideo.isRefreshing = false
            // Captured before the list is replaced, so it describes the previous contents. The
            // toolbar refresh below therefore runs when the list was empty before this emission.
            val isEmpty = if (videos.size <= 0) true else false
            videos.clear()
            videos.addAll(it)

            // selects is rebuilt whenever the new list differs in length from selects, so entries
            // stay matched to videos by index. Each new entry takes the current selectMode as its
            // itemType: 0 normal, 1 selectable but unselected, 2 selected.
            if (videos.size != selects.size) {
                selects.clear()
                if (selectMode == 1) {
                    for (video in videos) {
                        selects.add(VideoSelect(video.path, 1))
                    }
                    (activity as MainActivity).toggleDeleteBar(true, hasSelectedItems())
                } else if (selectMode == 0) {
                    for (video in videos) {
                        selects.add(VideoSelect(video.path, 0))
                    }
                } else if (selectMode == 2) {
                    for (video in videos) {
                        selects.add(VideoSelect(video.path, 2))
                    }
                    (activity as MainActivity).toggleDeleteBar(true, hasSelectedItems())
                }
            }

            // An empty result hides the delete bar and returns the fragment to normal mode.
            if (videos.size == 0) {
                (activity as MainActivity).toggleDeleteBar(false, false)
                (parentFragment as ResourceLibraryFragment).refreshToolbar()
                selectMode = 0
            }

            if (isEmpty) {
                (parentFragment as ResourceLibraryFragment).refreshToolbar()
            }

            // Notifies the adapter about the whole list at once, because both lists may have been
            // rebuilt.
            videoAdapter.notifyDataSetChanged()
            updateEmptyView()
        })


        // Listens for app-wide messages on this key. Any value other than REFRESH_LIST_VIDEO is
        // ignored. The spinner shown here is cleared by the videos observer when the reload
        // arrives.
        val key = "RecorderCode"
        LiveEventBus.get<Any>(key)
            .observe(this) {
                if (it == LiveDataBusEntity.REFRESH_LIST_VIDEO) {
                    mBinding.swipeRefreshVideo.isRefreshing = true
                    mViewModel.refreshData()
                }
            }
    }


    /**
     * Only calls the base class, and no extra teardown is done here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int = R.layout.fragment_video_list

    /**
     * Returns the same page label that the reportClick calls in this fragment pass as their third
     * argument.
     */
    override fun getPageName(): String {
        return "本地相册"
    }
}
