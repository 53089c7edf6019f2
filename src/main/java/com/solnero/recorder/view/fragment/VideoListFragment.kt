/*
 * Lists the mp4 recordings in the video directory and lets the user delete the checked ones.
 * loadVideoFiles fills videoList, newest first, with non-empty mp4 files whose name is a key in
 * HomeActivity.scannedFiles(). A PictureAdapter over that list backs the recycler. EventBus events
 * turn checkbox mode on or off or reload the list, and the delete button reloads the list,
 * rebuilds the adapter and posts events that close manage mode. The fragment registers on the bus
 * in onViewCreated and unregisters in onDestroy.
 */
package com.solnero.recorder.view.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.solnero.recorder.R
import com.solnero.recorder.api.ApiClient.StoragePaths
import com.solnero.recorder.base.BaseFragment
import com.solnero.recorder.model.EventBusEntity
import com.solnero.recorder.model.PictureItem
import com.solnero.recorder.myview.PictureAdapter
import com.solnero.recorder.utiles.AppSession
import com.solnero.recorder.utiles.FileOperations
import com.solnero.recorder.view.HomeActivity
import java.io.File
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Comparator
import java.util.Date
import kotlinx.android.synthetic.main.fragment_video_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoListFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_video_list;
    }

    /**
     * Shared by loadVideoFiles and each adapter built over it; it is cleared before every reload
     * so entries are not added twice.
     */
    private var videoList = ArrayList<PictureItem>()
    private var videoAdapter: PictureAdapter? = null
    /**
     * Reset on each delete click: hasDeleted turns true if any file was removed, and allDeleted
     * turns false if any removal failed.
     */
    private var hasDeleted = false
    private var allDeleted = true
    private fun loadVideoFiles() {
        // listFiles returns null when the directory is missing or unreadable, so the sort and the
        // loop are skipped and the list stays empty.
        val files = File(StoragePaths.videoDirectory()).listFiles()
        // newest files first
        files?.let { Arrays.sort(it, FileComparator()) }
        files?.forEach {
            // Takes the text after the last dot; a path with no dot yields the whole path, which
            // then fails the mp4 check.
            var suffix1 = it.absolutePath.substring(it.absolutePath.lastIndexOf(".") + 1)
            if (suffix1 == "mp4" && it.length() > 0) {
                val date = SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date(it.lastModified()))
                // Valid mp4 files are shown only if this map has an entry for their name.
                if (HomeActivity.scannedFiles()[it.name] != null) {
                    videoList?.add(PictureItem(it.name, it.absolutePath, date, AppSession.formatSize(it.length())))
                }
            }
        }
    }


    override fun onViewCreated(savedInstanceState: Bundle?, view: View?) {
        EventBus.getDefault().register(this)

        loadVideoFiles()
        video_recycler.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        videoAdapter = PictureAdapter(context!!, videoList)
        video_recycler.adapter = videoAdapter
        delete_video_text.setOnClickListener {
            hasDeleted = false
            allDeleted = true
            val items = videoAdapter!!.getItems()
            // Each checked index is deleted; the result only sets the two flags.
            items.indices.filter { items[it].checked }.forEach {
                var isDeleted = FileOperations.deleteFile(videoList.get(it).path!!)
                if (isDeleted) {
                    hasDeleted = true
                } else {
                    allDeleted = false
                }
            }
            // Success needs at least one deletion and no failure; a click with nothing checked
            // leaves hasDeleted false and takes the other branch.
            if (hasDeleted && allDeleted) {
                showMessage("删除成功")
                // Both branches reload from disk and replace the adapter, so the list shows what
                // is left on disk.
                videoList?.clear()
                loadVideoFiles()
                videoAdapter = PictureAdapter(context!!, videoList)
                video_recycler.adapter = videoAdapter
            }else{
                showMessage("删除失败")
                videoList?.clear()
                loadVideoFiles()
                videoAdapter = PictureAdapter(context!!, videoList)
                video_recycler.adapter = videoAdapter
            }
            videoAdapter!!.refresh()
            videoAdapter?.hideCheckBoxes()
            delete_video_text.visibility = View.GONE
            // CLOSE_VIDEO_MANAGE also reaches this fragment's own openCheck, which hides the
            // checkboxes and the delete button again.
            EventBus.getDefault().post(EventBusEntity.CLOSE_VIDEO_MANAGE_FRAGMENT)
            EventBus.getDefault().post(EventBusEntity.CLOSE_VIDEO_MANAGE)

        }
    }


    class FileComparator : Comparator<File> {
        override fun compare(f1: File, f2: File): Int {
            // Example: f1 modified at 2000 ms and f2 at 1000 ms give diff 1000 and a result of -1,
            // so f1 sorts first, newest first.
            val diff = f1.lastModified() - f2.lastModified()
            return when {
                diff > 0 -> -1
                diff == 0L -> 0
                else -> 1
            }
        }

        override fun equals(other: Any?): Boolean {
            return true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }


    /**
     * Runs on the main thread, so the views below can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun openCheck(entity: EventBusEntity) {
        when (entity) {
            EventBusEntity.OPEN_VIDEO_MANAGE -> {
                videoAdapter?.showCheckBoxes()
                // Clearing checks each time manage mode opens keeps earlier selections out of a
                // new delete.
                videoAdapter?.clearChecks()
                delete_video_text.visibility = View.VISIBLE
            }


            EventBusEntity.CLOSE_VIDEO_MANAGE -> {
                videoAdapter?.hideCheckBoxes()
                delete_video_text.visibility = View.GONE
            }

            // Same reload as after a delete, without the message or the posted events.
            EventBusEntity.RENOVATE_LIST_VIDEO -> {
                videoList?.clear()
                loadVideoFiles()
                videoAdapter = PictureAdapter(context!!, videoList)
                video_recycler.adapter = videoAdapter
                videoAdapter!!.refresh()
            }

            else -> {
            }

        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

}
