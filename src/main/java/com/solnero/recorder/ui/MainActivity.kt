/*
 * Hosts three tab fragments (recording, resource library, my page) in one frame and switches
 * between them by showing one and hiding the other two. initView calls setupFragments, which
 * creates or restores the fragments and selects the recording tab; the bottom tab clicks,
 * onNewIntent and selectRecord all go through switchTab. toggleDeleteBar is public and swaps the
 * bottom tab bar for a delete bar while the library is in select mode. Activity results,
 * permission results and system clock changes are handed to helpers or to MainViewModel. The time
 * receiver is registered in registerTimeReceiver and released in onDestroy, so the two must stay
 * paired.
 */
package com.solnero.recorder.ui

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.welbetec.framekt.util.PermissionUtils
import com.solnero.recorder.R
import com.solnero.recorder.base.BaseActivity
import com.solnero.recorder.configs.GetLocalParam
import com.solnero.recorder.databinding.ActivityMainBinding
import com.solnero.recorder.model.UserLiveData
import com.solnero.recorder.model.entity.LiveDataBusEntity
import com.solnero.recorder.sdk.rd.ActivityResultHandlerManager
import com.solnero.recorder.sdk.rd.RdSdkStart
import com.solnero.recorder.ui.fragment.MyPageFragment
import com.solnero.recorder.ui.fragment.RecordingScreenFragment
import com.solnero.recorder.ui.fragment.ResourceLibraryFragment
import com.solnero.recorder.util.IntentUtils
import com.solnero.recorder.util.MediaUtil
import com.solnero.recorder.util.ProjectPermission
import com.solnero.recorder.viewmodel.MainViewModel
import com.solnero.sensors.SensorsTrackerFactory
import com.solnero.sensors.bean.HdContextProperties
import com.jeremyliao.liveeventbus.LiveEventBus
import com.qiyukf.unicorn.api.Unicorn
import java.io.File
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MainActivity : BaseActivity<MainViewModel, ActivityMainBinding>() {

    /**
     * Set only in setupFragments, so switchTab and toggleDeleteBar called before initView would
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var recordingScreenFragment: RecordingScreenFragment
    private lateinit var resourceLibraryFragment: ResourceLibraryFragment
    private lateinit var myPageFragment: MyPageFragment

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * 分发 Activity 回调结果
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A new manager is built for every result, and registerAll must run before
        // dispatchActivityResult so that handlers exist to receive it.
        ActivityResultHandlerManager().apply {
            registerAll()
        }.dispatchActivityResult(this, requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerTimeReceiver; Android throws IllegalArgumentException when
        // unregistering a receiver that is not registered.
        unregisterReceiver(receiver)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back sends the user to the home screen instead of finishing this activity; the inner
        // return false exits the whole function.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            val intent = Intent()
            intent.action = Intent.ACTION_MAIN
            intent.addCategory(Intent.CATEGORY_HOME)
            startActivity(intent)
            return false
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onNewIntent(paramIntent: Intent?) {
        // Type codes: 0 plays the file, 1 opens it in the video editor, 2 shares it, 3 opens the VIP
        // page, and 4 switches to the resource library tab. A missing type reads as -1 and matches nothing.
        val pathMoviePath = paramIntent?.getStringExtra("nameMoviePath")
        // A null intent also gives a null type, which matches no branch. Types 1 and 2 apply !! to
        // the path, so they throw when "nameMoviePath" is absent, while type 0 passes an empty
        // string instead.
        val type = paramIntent?.getIntExtra("type", -1)
        when (type) {
            0 -> {
                MediaUtil.playVideo(this, pathMoviePath ?: "")
            }
            1 -> {
                RdSdkStart.getOrCreate(this).startVideo(pathMoviePath!!)
            }
            2 -> { //分享
                IntentUtils.shareFile(this, File(pathMoviePath!!), getString(R.string.share))
            }
            3 -> {
                startActivity(Intent(this, OpenVIPActivity::class.java))
            }
            4 -> {
                switchTab(2)
            }
        }
        super.onNewIntent(paramIntent)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The spread copies Array<out String> into the Array<String> that PermissionUtils takes.
        PermissionUtils.onRequestPermissionsResult(this, requestCode, arrayOf(*permissions), grantResults)
    }

    override fun registerTimeReceiver(savedInstanceState: Bundle?) {
        val filter = IntentFilter()
        // Only ACTION_TIME_CHANGED is added to the filter, so this registration delivers only that
        // action to the receiver.
        filter.addAction(Intent.ACTION_TIME_CHANGED)
        registerReceiver(receiver, filter)
    }

    override fun initView(savedInstanceState: Bundle?) {
        setupFragments(savedInstanceState)
        SensorsTrackerFactory.getSensorsTracker().trackActivity("SENSORS_CHANNEL", HdContextProperties())
        with(mBinding) {
            // Tab mapping: rightTabLayout is recording (0), extraTabLayout is the library (2),
            // centerTabLayout is my page (3).
            rightTabLayout.setOnClickListener {
                switchTab(0)
            }
            extraTabLayout.setOnClickListener {
                switchTab(2)
            }
            centerTabLayout.setOnClickListener {
                switchTab(3)
            }
        }
        // The VIP page opens only after the first guide, for non-VIP users, and at most once per
        // 24 h (86,400,000 ms). For example, if it was last shown at T, it shows again at
        // T+90,000,000 but not at T+80,000,000. The stored timestamp is then reset to now.
        if (!GetLocalParam.firstGuideJson && !UserLiveData.getInstance().value.isUserVip && GetLocalParam.startAppVipShow + 24 * 3600 * 1000 < System.currentTimeMillis()) {
            startActivity(Intent(this, OpenVIPActivity::class.java).apply { putExtra("needSensors", true) })
            GetLocalParam.startAppVipShow = System.currentTimeMillis()
        }
    }

    override fun observeLoading() {
        super.observeLoading()
        // Every value emitted by consultSource opens the customer-service screen with that value
        // as the source.
        mViewModel.consultSource.observe(this, { consultSource ->
            Unicorn.openServiceActivity(this, "客服咨询", consultSource)
        })
    }

    private fun setupFragments(savedInstanceState: Bundle?) {
        val fragmentManager: FragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // After recreation the fragment manager has already restored and added the fragments, so
        // they are looked up by the same tags used in add below. The casts throw if a tag is
        // missing.
        if (savedInstanceState != null) {
            recordingScreenFragment = fragmentManager.findFragmentByTag("recordingScreenFragment") as RecordingScreenFragment
            resourceLibraryFragment = fragmentManager.findFragmentByTag("resourceLibraryFragment") as ResourceLibraryFragment
            myPageFragment = fragmentManager.findFragmentByTag("myPageFragment") as MyPageFragment
        } else {
            recordingScreenFragment = RecordingScreenFragment.newInstance()
            resourceLibraryFragment = ResourceLibraryFragment.newInstance()
            myPageFragment = MyPageFragment.newInstance()
        }
        // Guards against adding the fragments a second time when they were restored. A new set is
        // added with only the recording fragment visible.
        if (!recordingScreenFragment.isAdded) {
            transaction.add(R.id.main_frame_layout, recordingScreenFragment, "recordingScreenFragment")
            transaction.add(R.id.main_frame_layout, resourceLibraryFragment, "resourceLibraryFragment")
            transaction.add(R.id.main_frame_layout, myPageFragment, "myPageFragment")

            transaction.show(recordingScreenFragment)
            transaction.hide(resourceLibraryFragment)
            transaction.hide(myPageFragment)
                .commitAllowingStateLoss()
        }
        // Runs in both cases, so a restored activity also lands on the recording tab.
        switchTab(0)
    }

    /**
     * Called from outside to jump from the library to recording and start a recording. The bus
     * post is delayed 100 ms, after the tab transaction is committed, and GlobalScope means it
     * still fires if the activity goes away meanwhile.
     */
    fun selectRecord() {
        switchTab(0)
        GlobalScope.launch {
            delay(100)
            LiveEventBus.get<Any>("RecorderCode").post(LiveDataBusEntity.BEGIN_RECORDER_FROM_LIBRARY)
        }
    }

    /**
     * When showing the bar, canDelete picks the theme color plus a listener that opens the
     * library's delete dialog, or grey plus a listener that does nothing. Hiding the bar only
     * restores the visibility of the two views.
     */
    fun toggleDeleteBar(isShowDeleteBar: Boolean, canDelete: Boolean) {
        if (isShowDeleteBar) {
            if (canDelete) {
                if (resources != null) {
                    mBinding.rlDelete.setBackgroundColor(resources.getColor(R.color.app_theme_color))
                }
                mBinding.rlDelete.setOnClickListener { resourceLibraryFragment.showDeleteDialog() }
            } else {
                if (resources != null) {
                    mBinding.rlDelete.setBackgroundColor(resources.getColor(R.color.cdcdcd))
                }
                mBinding.rlDelete.setOnClickListener { }
            }
            mBinding.llBottom.visibility = View.GONE
            mBinding.rlDelete.visibility = View.VISIBLE
        } else {
            mBinding.llBottom.visibility = View.VISIBLE
            mBinding.rlDelete.visibility = View.GONE
        }
    }

    /**
     * Leaves the library's select mode: the delete bar goes and the bottom tabs come back.
     */
    private fun exitEditMode() {
        toggleDeleteBar(false, false)
    }

    /**
     * Each branch shows one fragment, plays that tab's icon animation, and resets the other two
     * icons to frame 0. Label colors: textSecond belongs to recording, textThird to the library,
     * and textFirst to my page. Theme color marks the active tab and b8 the others.
     */
    fun switchTab(tab: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        // Reset to visible on every call; only the library branch hides it again.
        mBinding.viewBottom.visibility = View.VISIBLE
        when (tab) {
            0 -> {
                // When the cloud config flag is on, select mode is left before switching, so the
                // delete bar never stays over another tab.
                if (GetLocalParam.cloudActivity.is_edit_switch) {
                    exitEditMode()
                }
                transaction.show(recordingScreenFragment)
                transaction.hide(resourceLibraryFragment)
                transaction.hide(myPageFragment)
                mBinding.ivRecord.playAnimation()
                if (resources != null) {
                    mBinding.textSecond.setTextColor(resources!!.getColor(R.color.app_theme_color))
                }
                mBinding.ivResource.cancelAnimation()
                mBinding.ivResource.setProgress(0f)
                mBinding.ivMy.cancelAnimation()
                mBinding.ivMy.setProgress(0f)
                if (resources != null) {
                    mBinding.textThird.setTextColor(resources!!.getColor(R.color.b8))
                }
                if (resources != null) {
                    mBinding.textFirst.setTextColor(resources!!.getColor(R.color.b8))
                }

            }
            2 -> {
                if (GetLocalParam.cloudActivity.is_edit_switch) {
                    exitEditMode()
                }
                // Storage permissions are requested each time the library tab is selected.
                ProjectPermission.requestPermissions(this).requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE))
                mBinding.viewBottom.visibility = View.GONE
                transaction.show(resourceLibraryFragment)
                transaction.hide(recordingScreenFragment)
                transaction.hide(myPageFragment)
                // Called right away, even though the show transaction is only committed at the end
                // of switchTab.
                resourceLibraryFragment.refreshToolbar()
                mBinding.ivResource.playAnimation()
                if (resources != null) {
                    mBinding.textThird.setTextColor(resources!!.getColor(R.color.app_theme_color))
                }
                mBinding.ivRecord.cancelAnimation()
                mBinding.ivRecord.setProgress(0f)
                mBinding.ivMy.cancelAnimation()
                mBinding.ivMy.setProgress(0f)
                if (resources != null) {
                    mBinding.textFirst.setTextColor(resources!!.getColor(R.color.b8))
                }
                if (resources != null) {
                    mBinding.textSecond.setTextColor(resources!!.getColor(R.color.b8))
                }
            }
            3 -> {
                if (GetLocalParam.cloudActivity.is_edit_switch) {
                    exitEditMode()
                }
                transaction.show(myPageFragment)
                transaction.hide(recordingScreenFragment)
                transaction.hide(resourceLibraryFragment)
                mBinding.ivMy.playAnimation()
                if (resources != null) {
                    mBinding.textFirst.setTextColor(resources!!.getColor(R.color.app_theme_color))
                }
                mBinding.ivResource.cancelAnimation()
                mBinding.ivResource.setProgress(0f)
                mBinding.ivRecord.cancelAnimation()
                mBinding.ivRecord.setProgress(0f)
                if (resources != null) {
                    mBinding.textSecond.setTextColor(resources!!.getColor(R.color.b8))
                }
                if (resources != null) {
                    mBinding.textThird.setTextColor(resources!!.getColor(R.color.b8))
                }
            }
        }
        // One commit covers all show and hide calls. commitAllowingStateLoss lets this run after
        // state is saved, at the cost that such a change may not be restored.
        transaction.commitAllowingStateLoss()
    }

    /**
     * Reacts only to a manual change of the system clock, by asking the view model to resync its
     * stored time difference. The other actions are empty branches.
     */
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                Intent.ACTION_TIMEZONE_CHANGED -> {
                }
                Intent.ACTION_TIME_CHANGED -> // 系统时间被修改
                {
                    mViewModel.syncTimeDifference()
                }
                Intent.ACTION_TIME_TICK -> // 每分钟变化
                {
                }
                else -> {
                }
            }
        }
    }

    /**
     * Scoped to this activity through ViewModelProvider, so the same MainViewModel is returned
     * across configuration changes.
     */
    override fun createViewModel() = ViewModelProvider(this).get(MainViewModel::class.java)

    /**
     * A fixed label, the same whichever tab is shown.
     */
    override fun getPageName(): String {
        return "主页面"
    }
}
