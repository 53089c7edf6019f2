/*
 * Shows the stored screenshots in a vertical RecyclerView and keeps a parallel list of
 * PictureSelect marks, one per picture at the same index, that the adapter reads to draw each
 * row's selection state. PictureListViewModel loads the data; its pictures LiveData drives the
 * observer, which replaces listPicture and rebuilds the marks when they stop matching.
 * Pull-to-refresh, the LiveEventBus "RecorderCode" channel, copying and batch deletion all reload
 * through refreshData. Per-item menu actions change the file on disk and its pictureDao row, then
 * patch both lists at the same position. Selection changes are passed up to the parent
 * ResourceLibraryFragment and to MainActivity, so the code casts to those host types.
 */
package com.solnero.recorder.ui.fragment

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.welbetec.customview.LoadingDialog
import com.welbetec.framekt.util.FileUtil
import com.solnero.recorder.R
import com.solnero.recorder.base.BaseFragment
import com.solnero.recorder.databinding.FragmentPictureListBinding
import com.solnero.recorder.db.AppDatabase
import com.solnero.recorder.ktx.showToast
import com.solnero.recorder.model.entity.LiveDataBusEntity
import com.solnero.recorder.model.entity.Picture
import com.solnero.recorder.model.entity.PictureSelect
import com.solnero.recorder.sdk.rd.RdSdkStart
import com.solnero.recorder.sdk.sensors.SCConfig
import com.solnero.recorder.ui.MainActivity
import com.solnero.recorder.ui.adapter.OnItemClickListener
import com.solnero.recorder.ui.adapter.PictureAdapter
import com.solnero.recorder.ui.adapter.VideoSelectListener
import com.solnero.recorder.ui.view.ResourceMenuDialog
import com.solnero.recorder.util.ProjectPermission
import com.solnero.recorder.util.ShowDialog
import com.solnero.recorder.viewmodel.fragment.PictureListViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import java.io.File

class PictureListFragment : BaseFragment<PictureListViewModel, FragmentPictureListBinding>() {
    /**
     * Created on first use in initView and given the same list instances this fragment mutates, so
     * in-place changes appear after a notify call; context!! means it must first be touched while
     * attached.
     */
    private val pictureAdapter: PictureAdapter by lazy {
        PictureAdapter(context!!, listPicture, selectList)
    }

    /**
     * Never reassigned, only cleared and refilled, because the adapter keeps this exact instance.
     */
    private val listPicture = arrayListOf<Picture>()


    //1 全选 0 非全选
    private var selectList: ArrayList<PictureSelect> = ArrayList()
    /**
     * Seed type for every mark when selectList is rebuilt. setAllItemType sets it, deleteSelected
     * sets it to 1, and an empty load resets it to 0.
     */
    private var listType = 0

    /**
     * One dialog serves every row; its listener is replaced on each menu click, so the callbacks
     * always capture the picture of the row last clicked.
     */
    private val resourceMenuDialog by lazy { ResourceMenuDialog(activity!! as AppCompatActivity) }

    companion object {
        fun newInstance(): PictureListFragment {
            val trimVideoFragment =
                PictureListFragment()
            return trimVideoFragment
        }
    }

    override fun getPageName(): String {
        return "我的截图"
    }

    override fun createViewModel(): PictureListViewModel? {
        return ViewModelProvider(this).get(PictureListViewModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_picture_list
    }

    /**
     * Only starts the first load; the result arrives through the pictures observer set up in
     * initObservers.
     */
    override fun initData() {
        mViewModel.refreshData()
    }

    override fun initView(bundle: Bundle?) {
        mBinding.recyclerPicture.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mBinding.recyclerPicture.adapter = pictureAdapter
        mBinding.swipeRefreshPicture.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                // Storage permissions are requested, but the reload below runs straight away
                // without waiting for the user's answer.
                ProjectPermission.requestPermissions(activity!!).requestPermissions(activity, arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE))
                mViewModel.refreshData()
            }
        })
        pictureAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                SCConfig.reportClick("截图",
                    "视频库",
                    "我的截图",
                    hd_name = "截图")
                // The adapter position indexes listPicture directly, which relies on the adapter
                // showing this list unchanged.
                var picture = listPicture.get(position)
                val intent = Intent(Intent.ACTION_VIEW)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                if (Build.VERSION.SDK_INT >= 24) {
                    //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致 参数3 共享的文件
                    val videoUri = FileProvider.getUriForFile(
                        context!!,
                        "com.solnero.recorder.fileProvider",
                        File(picture.path)
                    )
                    intent.setDataAndType(videoUri, "image/*")
                } else {
                    intent.setDataAndType(Uri.parse("file://" + picture.path), "image/*")
                }
                startActivity(intent)
            }

            override fun onItemMenuClick(position: Int) {
                SCConfig.reportClick("截图操作",
                    "视频库",
                    "我的截图",
                    hd_name = "截图操作")

                val picture = listPicture.get(position)

                resourceMenuDialog.setOnClickResourceMenuDialog(object : ResourceMenuDialog.OnClickResourceMenuDialog {
                    override fun onRename() {
                        SCConfig.reportClick("重命名",
                            "视频库",
                            "我的截图",
                            hd_name = "重命名")
                        ShowDialog.showFileRename(activity!!, picture.name) {
                            // Keeps the old extension: for the path "/a/b/shot.png" and the input
                            // "trip", newName is "trip.png", which is what the duplicate check
                            // compares against every picture name.
                            val newName = it +
                                    picture.path.substring(picture.path.lastIndexOf("."),
                                        picture.path.length)
                            if (listPicture.any { it.name == newName }) {
                                activity!!.showToast(getString(R.string.after_repeat))
                                return@showFileRename
                            }
                            // renameFile gets the bare input; name and path are changed in memory
                            // only when it reports success.
                            if (FileUtil.renameFile(picture.path, it)) {
                                activity!!.showToast(getString(R.string.after_a_successful))
                                picture.name = it + picture.path.substring(picture.path.lastIndexOf("."),
                                    picture.path.length)
                                // Rebuilds the path from the directory part, e.g. "/a/b/" +
                                // "trip.png" = "/a/b/trip.png". The mark's path is updated as
                                // well, so the observer's path comparison still matches and marks
                                // survive the next reload.
                                picture.path = picture.path.substring(0, picture.path.lastIndexOf("/") + 1) +
                                        picture.name
                                selectList[position].path = picture.path


                                // The database row is written on the main thread inside the dialog
                                // callback.
                                AppDatabase.getInstance(context).pictureDao.update(picture)

                                listPicture.set(position,
                                    picture)
                                pictureAdapter.notifyItemChanged(position)
                            } else {
                                activity!!.showToast(getString(R.string.after_failure))
                            }
                        }
                    }

                    override fun onCreateCopy() {
                        SCConfig.reportClick("创建副本",
                            "视频库",
                            "我的截图",
                            hd_name = "创建副本")
                        // The loading dialog stays up until the background copy posts its result.
                        val dialog = LoadingDialog(activity!!, context!!.getString(R.string.establish_toast))
                        dialog.show()
                        // Copying runs on a plain thread; the outcome is posted to the main
                        // looper, because views and toasts may only be touched there.
                        Thread(Runnable {
                            val isCopy = FileUtil.copyFile(picture.path)
                            val handler = Handler(Looper.getMainLooper())
                            handler.post {
                                // The copy can finish after the fragment was detached or its view
                                // destroyed; in that case only the dialog is closed, so mBinding
                                // and activity!! are never reached.
                                if (!isAdded || view == null) {
                                    dialog.dismiss()
                                    return@post
                                }
                                if (isCopy) {
                                    // The copy is not added by hand; the reload brings it in, and
                                    // the list is then scrolled back to the top.
                                    mViewModel.refreshData()
                                    mBinding.recyclerPicture.smoothScrollToPosition(0)
                                    activity!!.showToast(getString(R.string.establish_a_successful))
                                } else {
                                    activity!!.showToast(getString(R.string.establish_failure))
                                }
                                dialog.dismiss()
                            }
                        }).start()
                    }

                    override fun onDelete() {
                        // Deletion happens only after the user confirms in the prompt's right-hand
                        // button.
                        ShowDialog.showPrompt(activity!!,
                            getString(R.string.draft_dialog_title_image),
                            getString(R.string.cancel),
                            getString(R.string.confirm),
                            rightCallback = {
                                if (FileUtil.deleteFile(picture.path)) {
                                    // The row is removed only after the file itself was deleted,
                                    // so a failed delete leaves both untouched.
                                    AppDatabase.getInstance(context).pictureDao.delete(picture)

                                    // The picture and its mark are dropped together so both lists
                                    // stay aligned index for index; the same position is then
                                    // removed from the adapter.
                                    listPicture.remove(picture)
                                    selectList.removeAt(position)
                                    pictureAdapter.notifyItemRemoved(position)
                                    updateListVisibility()
                                    // When the last picture is gone the parent toolbar is
                                    // refreshed, since it reflects whether anything is listed.
                                    if (listPicture.size <= 0) {
                                        val resourceLibraryFragment = (parentFragment as ResourceLibraryFragment)
                                        resourceLibraryFragment.refreshToolbar()
                                    }
                                } else {
                                    context!!.showToast(getString(R.string.delete_failed))
                                }
                            })
                    }

                    override fun onShare() {
                        SCConfig.reportClick("分享",
                            "视频库",
                            "我的截图",
                            hd_name = "分享")
                        // Shares one image through the system chooser, using the same API 24 split
                        // between content and file URIs as opening a picture.
                        val shareIntent = Intent(Intent.ACTION_SEND)
                        if (Build.VERSION.SDK_INT >= 24) {
                            //添加这一句表示对目标应用临时授权该Uri所代表的文件
                            shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                            //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致,参数3 共享的文件
                            val imageUri = FileProvider.getUriForFile(
                                context!!,
                                "com.solnero.recorder.fileProvider",
                                File(picture.path)
                            )
                            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri)
                        } else {
                            shareIntent.putExtra(Intent.EXTRA_STREAM,
                                Uri.fromFile(File(picture.path)))
                        }
                        shareIntent.type = "image/*"
                        startActivity(Intent.createChooser(shareIntent,
                            getString(R.string.share)))
                    }

                    override fun onExport() {
                    }

                    override fun onClose() {
                        SCConfig.reportClick("关闭截图操作",
                            "视频库",
                            "我的截图",
                            hd_name = "关闭视频操作")
                    }

                    override fun onEdit() {
                        SCConfig.reportClickAndSetFeature("编辑",
                            "视频库",
                            "我的截图",
                            "我的截图",
                            "编辑",
                            "我的截图_编辑")
                        // Hands the file path to RdSdkStart to open it for editing.
                        RdSdkStart.getOrCreate(context!!).startPicture(picture.path)
                    }
                })
                resourceMenuDialog.show()
            }
        })
        pictureAdapter.setVideoSelectListener(object : VideoSelectListener {
            override fun onVideoSelected(
                position: Int,
                type: Int,
                path: String
            ) {
                // Stores the row's new mark type and path, redraws that row, then reports the
                // overall state: updateMode gets isNoneSelectable and hasSelectedItem, and
                // MainActivity's delete bar gets hasSelectedItem.
                selectList.get(position).itemType = type
                selectList.get(position).path = path
                pictureAdapter.notifyItemChanged(position)
                (parentFragment as ResourceLibraryFragment).updateMode(isNoneSelectable(),
                    hasSelectedItem())
                (activity as MainActivity).toggleDeleteBar(true,
                    hasSelectedItem())
            }

        })
    }

    override fun initObservers() {
        super.initObservers()
        mViewModel.pictures.observe(this, Observer {
            mBinding.swipeRefreshPicture.isRefreshing = false
            // Records whether the list was empty before this load, so the toolbar is also
            // refreshed when pictures first appear.
            var isEmpty = false
            if (listPicture.size <= 0) {
                isEmpty = true
            }
            listPicture.clear()
            listPicture.addAll(it)
            // selectList is rebuilt whenever its size or paths no longer match the new data, so
            // existing marks survive a reload of the same pictures. After deleteSelected clears it,
            // any non-empty result always rebuilds it.
            if (listPicture.size != selectList.size ||
                listPicture.indices.any { i -> listPicture[i].path != selectList[i].path }) {
                selectList.clear()
                // Every rebuilt mark gets the current listType; for types 1 and 2 the delete bar
                // is shown and told whether any item is selected, which for type 2 is true as soon
                // as the list is non-empty.
                if (listType == 1) {
                    //全选
                    listPicture.forEach { it2 ->
                        selectList.add(PictureSelect(it2.path, 1))
                    }
                    (activity as MainActivity).toggleDeleteBar(true,
                        hasSelectedItem())
                } else if (listType == 0) {
                    //非全选
                    listPicture.forEach { it2 ->
                        selectList.add(PictureSelect(it2.path, 0))
                    }
                } else if (listType == 2) {
                    //删除
                    listPicture.forEach { it2 ->
                        selectList.add(PictureSelect(it2.path, 2))
                    }
                    (activity as MainActivity).toggleDeleteBar(true,
                        hasSelectedItem())
                }
            }
            // An empty result hides the delete bar, refreshes the toolbar and resets listType to
            // 0, so the next non-empty load starts with type 0 marks.
            if (listPicture.size == 0) {
                (activity as MainActivity).toggleDeleteBar(false,
                    false)
                val resourceLibraryFragment = (parentFragment as ResourceLibraryFragment)
                resourceLibraryFragment.refreshToolbar()
                listType = 0
            }
            // If the list was empty before and is still empty, the toolbar is refreshed a second
            // time here.
            if (isEmpty) {
                val resourceLibraryFragment = (parentFragment as ResourceLibraryFragment)
                resourceLibraryFragment.refreshToolbar()
            }
            // A full redraw, since the whole list content was replaced.
            pictureAdapter.notifyDataSetChanged()
            updateListVisibility()
        })

        // Only REFRESH_LIST_PICTURE is handled; the spinner is shown first and the pictures
        // observer turns it off when the reload lands.
        LiveEventBus.get<Any>("RecorderCode").observe(this, Observer { it ->
            when (it) {
                LiveDataBusEntity.REFRESH_LIST_PICTURE -> {
                    mBinding.swipeRefreshPicture.isRefreshing = true
                    mViewModel.refreshData()
                }
            }
        })
    }

    /**
     * True when no mark has type 0 or 1, and also for an empty list: marks [2, 2] give true, marks
     * [2, 0] give false.
     */
    fun isNoneSelectable(): Boolean {
        var isNoneSelectable = true
        selectList.forEach {
            if (it.itemType == 1 || it.itemType == 0) {
                isNoneSelectable = false
            }
        }

        return isNoneSelectable
    }

    /**
     * True as soon as any mark has type 2; an empty list gives false.
     */
    fun hasSelectedItem(): Boolean {
        var hasSelected = false
        selectList.forEach { it ->
            if (it.itemType == 2) {
                hasSelected = true
            }
        }
        return hasSelected
    }

    fun hasPictures(): Boolean {
        return listPicture.size > 0
    }

    /**
     * listType follows the applied type, so a later rebuild seeds items with the same type.
     */
    fun setAllItemType(type: Int) {
        // Only the types change, not the paths, so the observer's comparison still matches and
        // keeps these marks on the next reload.
        selectList.forEach {
            it.itemType = type
        }
        listType = type
        pictureAdapter.notifyDataSetChanged()
    }

    /**
     * Database rows are removed by path only after the file deletion has succeeded.
     */
    fun deleteSelected() {
        // Type 2 is the mark that puts a picture into the batch delete.
        var deletePaths = arrayListOf<String>()
        selectList.forEach {
            if (it.itemType == 2) {
                deletePaths.add(it.path)
            }
        }
        // The whole batch is judged by one result; on false no database row is removed and the
        // marks stay as they are.
        if (FileUtil.deleteFiles(deletePaths, 0)) {
            deletePaths.forEach {
                AppDatabase.getInstance(context).pictureDao.deleteByPath(it)
            }
            selectList.clear()
            // With listType 1, the marks rebuilt after the reload start as type 1 and the delete
            // bar is updated for them.
            listType = 1
            mViewModel.refreshData()
        } else {
            context!!.showToast(getString(R.string.delete_failed))
        }
    }


    /**
     * Switches between the empty placeholder and the list, and turns nested scrolling off while
     * the list is hidden.
     */
    fun updateListVisibility() {
        if (listPicture.isEmpty()) {
            mBinding.rlNullList.visibility = View.VISIBLE
            mBinding.recyclerPicture.visibility = View.GONE
            mBinding.recyclerPicture.isNestedScrollingEnabled = false
        } else {
            mBinding.rlNullList.visibility = View.GONE
            mBinding.recyclerPicture.visibility = View.VISIBLE
            mBinding.recyclerPicture.isNestedScrollingEnabled = true
        }
    }

    fun setTextViewVisible(isDeleteBar: Boolean) {
        // Shows the text view while the delete bar is active and hides it otherwise.
        if (isDeleteBar) {
            mBinding.textView.visibility = View.VISIBLE
        } else {
            mBinding.textView.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
