/*
 * Lists the PNG files in the picture directory, newest first, in a RecyclerView and lets the user
 * delete the selected ones. pictureList is the shared backing list: loadPictures appends to it,
 * each PictureAdapter is built over it, and every refresh clears it, rescans the folder and
 * attaches a new adapter. EventBus drives manage mode. The fragment registers in initViews and
 * unregisters in onDestroy, and openCheck shows or hides the delete button and reloads the list on
 * the matching events. After a delete the fragment posts the close events itself, so its own
 * subscriber receives CLOSE_VIDEO_MANAGE as well.
 */
package com.solnero.recorder.view.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView
import com.solnero.recorder.R
import com.solnero.recorder.ViewIds
import com.solnero.recorder.api.ApiClient.StoragePaths
import com.solnero.recorder.base.BaseFragment
import com.solnero.recorder.model.EventBusEntity
import com.solnero.recorder.model.PictureItem
import com.solnero.recorder.myview.MyRecyclerView
import com.solnero.recorder.myview.PictureAdapter
import com.solnero.recorder.utiles.AppSession
import com.solnero.recorder.utiles.FileOperations
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Comparator
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PictureListFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_picture_list
    }

    /**
     * Only cleared and refilled, never reassigned here, so the adapters built over it and
     * getPictureList() refer to the same list.
     */
    private var pictureList = arrayListOf<PictureItem>()
    private var pictureAdapter: PictureAdapter? = null
    /**
     * Reset before each delete: anyDeleted turns true when at least one deletion succeeds, and
     * allDeleted turns false when any deletion fails.
     */
    private var anyDeleted = false
    private var allDeleted = true

    /**
     * Appends without clearing, so callers clear pictureList first. If the folder is missing or
     * unreadable, listFiles() returns null and nothing is added.
     */
    private fun loadPictures() {
        val folder = File(StoragePaths.getPictureDir())
        val files = folder.listFiles()
        files?.sortWith(ModifiedTimeComparator())
        if (files != null) {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")        //声明时间格式yyyy-MM-dd HH:mm
            var i = 0
            while (i < files.size) {
                val file = files[i]

                val filePath = file.absolutePath //文件的绝对路径

                // Takes everything after the last dot of the full path, e.g. /a/b/shot.png gives
                // "png". A path with no dot yields the whole path, which never equals "png", and
                // "shot.PNG" is skipped because the match is case-sensitive.
                val fileName =
                    filePath.substring(file.absolutePath.lastIndexOf(".") + 1)            //得到该文件的扩展名
                if (fileName == "png") {        //判断当文件的扩展名为“png”时

                    val date = Date(file.lastModified())                    //声明最新修改时间

                    val pictureName = file.name

                    val pictureTime = sdf.format(date)                //格式化时间内容

                    val pictureSize = AppSession.formatSize(file.length())        //格式化文件的大小

                    pictureList.add(
                        PictureItem(
                            pictureName,
                            file.absolutePath,
                            pictureTime,
                            pictureSize
                        )
                    )
                }

                i++
            }
        }
    }

    override fun initViews(savedInstanceState: Bundle?, view: View) {
        EventBus.getDefault().register(this@PictureListFragment)
        loadPictures()
        requireView().findViewById<MyRecyclerView>(ViewIds.id.picture_recycler).layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        pictureAdapter = PictureAdapter(context!!, pictureList)
        requireView().findViewById<MyRecyclerView>(ViewIds.id.picture_recycler).adapter =
            pictureAdapter
        requireView().findViewById<TextView>(ViewIds.id.delete_picture_text).setOnClickListener {
            // Positions are read from the adapter's dataList and then used to index
            // getPictureList(), so both lists must be in the same order.
            val selectArr: ArrayList<Int> = arrayListOf()
            for ((pos, dataBean) in pictureAdapter!!.dataList.withIndex()) {
                if (dataBean.isSelected) selectArr.add(pos)
            }
            anyDeleted = false
            allDeleted = true
            for (c in selectArr) {
                // Example: if three files are selected and one deletion fails, anyDeleted ends
                // true and allDeleted false, so the failure toast shows. An empty selection leaves
                // anyDeleted false and also lands in the failure branch.
                if (FileOperations.deleteFile(getPictureList()[c].path!!)) anyDeleted =
                    true else allDeleted = false
            }
            if (anyDeleted && allDeleted) {
                showToast("删除成功")
                // Both branches rebuild the list from disk, so deleted files disappear and any
                // that failed to delete stay listed.
                getPictureList().clear()
                loadPictures()
                pictureAdapter = PictureAdapter(context!!, getPictureList())
                requireView().findViewById<MyRecyclerView>(ViewIds.id.picture_recycler).adapter =
                    pictureAdapter
            } else {
                showToast("删除失败")
                getPictureList().clear()
                loadPictures()
                pictureAdapter = PictureAdapter(context!!, getPictureList())
                requireView().findViewById<MyRecyclerView>(ViewIds.id.picture_recycler).adapter =
                    pictureAdapter
            }
            // Manage mode is then closed and the close events are posted, so this fragment's
            // openCheck and other subscribers leave manage mode too.
            pictureAdapter!!.notifyDataSetChanged()
            pictureAdapter?.exitManageMode()
            requireView().findViewById<TextView>(ViewIds.id.delete_picture_text).visibility = View.GONE
            EventBus.getDefault().post(EventBusEntity.CLOSE_VIDEO_MANAGE_FRAGMENT)
            EventBus.getDefault().post(EventBusEntity.CLOSE_VIDEO_MANAGE)
        }
    }

    class ModifiedTimeComparator : Comparator<File> {
        override fun compare(f1: File, f2: File): Int {
            // Newer files compare as smaller, so sorting puts the most recently modified first;
            // only the sign of the difference is used.
            val l = f1.lastModified() - f2.lastModified()
            return when {
                l > 0 -> -1
                l == 0L -> 0
                else -> 1
            }
        }

        override fun equals(other: Any?): Boolean {
            return true
        }
    }

    override fun onDestroy() {
        // Pairs with the register call in initViews so the bus stops delivering to this fragment.
        EventBus.getDefault().unregister(this@PictureListFragment)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun openCheck(entity: EventBusEntity) {
        when (entity) {
            EventBusEntity.OPEN_VIDEO_MANAGE -> {
                pictureAdapter?.enterManageMode()
                pictureAdapter?.resetSelection()
                requireView().findViewById<TextView>(ViewIds.id.delete_picture_text).visibility = View.VISIBLE
            }
            EventBusEntity.CLOSE_VIDEO_MANAGE -> {
                pictureAdapter?.exitManageMode()
                requireView().findViewById<TextView>(ViewIds.id.delete_picture_text).visibility = View.GONE

            }
            EventBusEntity.RENOVATE_LIST_PICTURE -> {
                // The same rebuild as after a delete: clear, rescan the folder and attach a new
                // adapter over pictureList.
                pictureList.clear()
                loadPictures()
                pictureAdapter = PictureAdapter(context!!, pictureList)
                requireView().findViewById<MyRecyclerView>(ViewIds.id.picture_recycler).adapter =
                    pictureAdapter
                pictureAdapter!!.notifyDataSetChanged()
            }
            else -> {/*ignore*/
            }
        }
    }

    /**
     * Returns the live list itself, which the delete handler clears and refills in place.
     */
    fun getPictureList(): ArrayList<PictureItem> {
        return pictureList
    }


}
