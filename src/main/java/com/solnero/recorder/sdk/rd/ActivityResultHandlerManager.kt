/*
 * Routes Activity results from a media SDK to handler objects keyed by request code; each handler
 * reads extras from the returned Intent and usually starts the next SDK screen. registerAll fills
 * the shared SparseArray, and it must run before dispatchActivityResult, which otherwise ignores
 * every result. Many handlers chain into one another: they launch a screen with a request code
 * that is also in the table, so its result re-enters dispatchActivityResult and reaches another
 * handler. For example, album (101) leads to album-only edit, which reports back as 102; trim
 * album (104) leads to trim, which reports back as 103. Before launching, most handlers switch the
 * SDK setup through RdSdkConfigs, and they print and swallow the InvalidArgumentException that
 * SdkEntry calls can throw.
 */
package com.solnero.recorder.sdk.rd

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextUtils
import android.util.SparseArray
import android.widget.Toast

import com.welbetec.framekt.util.LogUtil
import com.solnero.recorder.model.entity.LiveDataBusEntity
import com.solnero.recorder.sdk.sensors.SCConfig
import com.solnero.recorder.util.MediaUtil
import com.jeremyliao.liveeventbus.LiveEventBus
import com.alvaza.exception.InvalidArgumentException
import com.dordavia.api.SdkEntry
import com.dordavia.manager.EditObject
import com.dordavia.manager.FaceuInfo
import com.dordavia.manager.VideoMetadataRetriever

/**
 * Holds its table per instance, so results go only to the handlers registered on the same instance
 * that receives dispatchActivityResult.
 */
class ActivityResultHandlerManager {


    /**
     * Log tag passed to LogUtil.log by the edit handler.
     */
    private val tag = "ActivityResultHandlerMa"
    /**
     * Request code to handler; SparseArray.put replaces any existing entry for a key, so the last
     * registration for a code wins.
     */
    private val handlers = SparseArray<ActivityResultHandler>()

    // 处理结果的接口
    interface ActivityResultHandler {
        // When called through dispatchActivityResult, data is never null, although the signature
        // allows it.
        fun handleResult(context: Context, resultCode: Int, data: Intent?)
    }

    /**
     * Overwrites silently if requestCode is already present.
     */
    private fun registerHandler(requestCode: Int, handler: ActivityResultHandler) {
        handlers.put(requestCode, handler)
    }

    /**
     * Returns early until registerAll has filled the table. It also drops any result that has no
     * Intent. So handlers only ever receive non-null data, and the resultCode 10 and 11 branches
     * below fire only when an Intent came back. A request code with no handler is passed over.
     */
    fun dispatchActivityResult(context: Context, requestCode: Int, resultCode: Int, data: Intent?) {
        if (handlers.size() == 0) {
            return
        }
        if (data == null) {
            return;
        }
        // SparseArray.get returns null for an unknown code, and the safe call then does nothing.
        val handler = handlers.get(requestCode)
        handler?.handleResult(context, resultCode, data)
    }


    /**
     * 视频、图片路径返回处理
     */
    private val videoPicResultHandler = object : ActivityResultHandler {
        override fun handleResult(context: Context, resultCode: Int, data: Intent?) {
            if (resultCode == Activity.RESULT_OK) {
                val videoPath = data?.getStringExtra("intent_key_video_path")
                val picturePath = data?.getStringExtra("intent_key_picture_path")
                String.format("Video path：%s,Picture path：%s", videoPath, picturePath)
                tag

            }
        }
    }

    private val editResultHandler = object : ActivityResultHandler {
        override fun handleResult(context: Context, resultCode: Int, data: Intent?) {
            // Result code 10 opens the album with type 0 and request code 116, whose result goes
            // to cameraAlbumResultHandler.
            if (resultCode == 10) {
                SdkEntry.openAlbum(context,0, 116)
            } else if (resultCode == Activity.RESULT_OK) {
                val faceuInfo: FaceuInfo? = data?.getParcelableExtra("intent_key_faceu")
                faceuInfo?.toString()
                val videoPath = data?.getStringExtra("intent_key_video_path")
                val clips = data?.getStringArrayListExtra("intent_key_video_list_path")
                val picturePath = data?.getStringExtra("intent_key_picture_path")
                val result = String.format("Video path：%s,Picture path：%s  ,clips: %s", videoPath, picturePath,clips)
                LogUtil.log(tag,result)
                // Hands back to selectMedia and stops when the returned media match the configured
                // type. With mediaType 2 this needs a video path or a non-empty clip list; with
                // mediaType 1 it needs a picture path. Any other case falls through to editing.
                if (RdSdkStart.getOrCreate(context).mediaType == 2) {
                    if ((videoPath != null) || (clips != null && clips.size > 0)) {
                        SdkEntry.selectMedia(context)
                        return
                    }
                } else if (RdSdkStart.getOrCreate(context).mediaType == 1) {
                    if (picturePath != null) {
                        SdkEntry.selectMedia(context)
                        return
                    }
                }
                // The value is a nullable Boolean because of the safe call, so only an explicit
                // true picks the MV edit config.
                val mvEdit = data?.getBooleanExtra("intent_key_use_mv_edit", false)
                if (mvEdit == true) {
                    //MV编辑模式
                    RdSdkConfigs.initMvEditConfig(RdSdkStart.getOrCreate(context))
                } else {
                    RdSdkConfigs.initEditConfig(RdSdkStart.getOrCreate(context))
                }

                // Editing starts with request code 102, so the saved result comes back to
                // mediaEditResultHandler.
                val paths = getPathsFromIntent(data)
                try {
                    SdkEntry.editMedia(context, paths, 102)
                } catch (e: InvalidArgumentException) {
                    e.printStackTrace()
                }
            }

        }
    }
    /**
     * Builds the edit list from the returned extras. A single video path wins over the clip list,
     * and the picture path is always appended last. Example: video "a.mp4", clips [b, c], picture
     * "p.jpg" gives [a.mp4, p.jpg]; with no video it gives [b, c, p.jpg]. Null data gives an empty
     * list.
     */
    fun getPathsFromIntent(data: Intent?): ArrayList<String> {
        val paths = ArrayList<String>()
        // Mapping a missing extra to "" lets one isEmpty check cover both null and blank values.
        val videoPath = data?.getStringExtra("intent_key_video_path") ?: ""
        if (!TextUtils.isEmpty(videoPath)) {
            paths.add(videoPath)
        } else {
            val clips = data?.getStringArrayListExtra("intent_key_video_list_path")
            if (clips != null) {
                // Copies the clips in their returned order.
                for (i in clips.indices) {
                    paths.add(clips[i])
                }
            }
        }
        val picturePath = data?.getStringExtra("intent_key_picture_path") ?: ""
        if (!TextUtils.isEmpty(picturePath)) {
            paths.add(picturePath)
        }
        return paths
    }


    /**
     * 编辑入口的返回判断
     */
    private val albumResultHandler = object : ActivityResultHandler {
        override fun handleResult(context: Context, resultCode: Int, data: Intent?) {
            // Result code 11 starts recording with request code 100, which leads back into
            // editResultHandler; RESULT_OK opens album-only editing that reports to 102.
            if(resultCode == 11){
                SdkEntry.record(context, 100);
            }else if (resultCode == Activity.RESULT_OK) {
                // The list may be null and is passed to albumOnly unchanged; no size check is made
                // here.
                val paths = data?.getStringArrayListExtra("album_result")
                RdSdkConfigs.initEditConfig(RdSdkStart.getOrCreate(context))
                try {
                    SdkEntry.albumOnly(context, paths, 0, 102)
                } catch (e: InvalidArgumentException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     *相机相册的返回结果判断
     */
    private val cameraAlbumResultHandler = object : ActivityResultHandler {
        override fun handleResult(context: Context, resultCode: Int, data: Intent?) {
            if (resultCode == Activity.RESULT_OK) {
                // Album results picked after code 116 go straight to the editor with code 102.
                val paths = data?.getStringArrayListExtra("album_result")
                RdSdkConfigs.initEditConfig(RdSdkStart.getOrCreate(context))
                try {
                    SdkEntry.editMedia(context, paths, 102)
                } catch (e: InvalidArgumentException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 动画图片选择后返回
     */
    private val animationResultHandler = object : ActivityResultHandler {
        override fun handleResult(context: Context, resultCode: Int, data: Intent?) {
            if (resultCode == Activity.RESULT_OK) {
                val paths = data?.getStringArrayListExtra("album_result")
                // Animation starts only for a non-empty selection; this handler and
                // pointFResultHandler differ only in the boolean passed to onAnimation.
                if ((paths?.size ?: 0) > 0) {
                    SdkEntry.onAnimation(context, paths, true, 102)
                }
            }
        }
    }

    private val pointFResultHandler = object : ActivityResultHandler {
        override fun handleResult(context: Context, resultCode: Int, data: Intent?) {
            if (resultCode == Activity.RESULT_OK) {
                val paths = data?.getStringArrayListExtra("album_result")
                if ((paths?.size ?: 0) > 0) {
                    SdkEntry.onAnimation(context, paths, false, 102)
                }
            }
        }
    }


    /**
     *快剪入口的图片返回结果
     */
    private val quikResultHandler = object : ActivityResultHandler {
        override fun handleResult(context: Context, resultCode: Int, data: Intent?) {
            if (resultCode == Activity.RESULT_OK) {
                val list = data?.getStringArrayListExtra("album_result")
                // Launches quik only when at least one path came back.
                if ((list?.size ?: 0) > 0) {
                    try {
                        SdkEntry.quik(context, list, 102)
                    } catch (e: InvalidArgumentException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * 音效入口的图片返回结果
     */
    private val soundEffectResultHandler = object : ActivityResultHandler {
        override fun handleResult(context: Context, resultCode: Int, data: Intent?) {
            if (resultCode == Activity.RESULT_OK) {
                val list = data?.getStringArrayListExtra("album_result")
                if ((list?.size ?: 0)  > 0) {
                    // Only the first entry is checked for emptiness, and the whole list is then
                    // passed to musicFilter.
                    val videoPath = list?.get(0) ?: ""
                    if (!TextUtils.isEmpty(videoPath)) {
                        try {
                            SdkEntry.musicFilter(context, list, 102)
                        } catch (e: InvalidArgumentException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    private val soundEffectNpResultHandler = object : ActivityResultHandler {
        override fun handleResult(context: Context, resultCode: Int, data: Intent?) {
            // Same checks as soundEffectResultHandler, but the list goes to virtualAudioFilter.
            if (resultCode == Activity.RESULT_OK) {
                val list = data?.getStringArrayListExtra("album_result")
                if ((list?.size ?: 0)  > 0) {
                    val videoPath = list?.get(0) ?: ""
                    if (!TextUtils.isEmpty(videoPath)) {
                        try {
                            SdkEntry.virtualAudioFilter(context, list, 102)
                        } catch (e: InvalidArgumentException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    private val alienResultHandler = object : ActivityResultHandler {
        override fun handleResult(context: Context, resultCode: Int, data: Intent?) {
            // Same first-entry check, then the whole list goes to alien with code 102.
            if (resultCode == Activity.RESULT_OK) {
                val list = data?.getStringArrayListExtra("album_result")
                if ((list?.size ?: 0)  > 0) {
                    val videoPath = list?.get(0) ?: ""
                    if (!TextUtils.isEmpty(videoPath)) {
                        try {
                            SdkEntry.alien(context, list, 102)
                        } catch (e: InvalidArgumentException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    private val silhouetteResultHandler = object : ActivityResultHandler {
        override fun handleResult(context: Context, resultCode: Int, data: Intent?) {
            if (resultCode == Activity.RESULT_OK) {
                val list = data?.getStringArrayListExtra("album_result")
                if ((list?.size ?: 0)  > 0) {
                    val videoPath = list?.get(0) ?: ""
                    // Returns quietly if the first path is blank; silhouette receives that one
                    // path as a string, and any further selections are ignored.
                    if (TextUtils.isEmpty(videoPath)) return
                    val silhouettePath = list?.get(0) ?: ""
                    try {
                        SdkEntry.silhouette(context, silhouettePath, 102)
                    } catch (e: InvalidArgumentException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    private val aeImageResultHandler = object : ActivityResultHandler {
        override fun handleResult(context: Context, resultCode: Int, data: Intent?) {
            // Same first-entry check; AEAnimation is called with code 102 and true.
            if (resultCode == Activity.RESULT_OK) {
                val list = data?.getStringArrayListExtra("album_result")
                if ((list?.size ?: 0) > 0) {
                    val videoPath = list?.get(0) ?: ""
                    if (!TextUtils.isEmpty(videoPath)) {
                        try {
                            SdkEntry.AEAnimation(context, list, 102, true)
                        } catch (e: InvalidArgumentException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    private val spliceImageResultHandler = object : ActivityResultHandler {
        override fun handleResult(context: Context, resultCode: Int, data: Intent?) {
            // Same first-entry check; the whole list goes to splice with code 102.
            if (resultCode == Activity.RESULT_OK) {
                val list = data?.getStringArrayListExtra("album_result")
                if ((list?.size ?: 0) > 0) {
                    val videoPath = list?.get(0) ?: ""
                    if (!TextUtils.isEmpty(videoPath)) {
                        try {
                            SdkEntry.splice(context, list, 102)
                        } catch (e: InvalidArgumentException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }



    /**
     * 编辑完成后的返回结果
     */
    private val mediaEditResultHandler = object : ActivityResultHandler {
        override fun handleResult(context: Context, resultCode: Int, data: Intent?) {
            // Runs only when edit_result holds the saved path. It records that file's metadata,
            // then posts two refresh events on the "RecorderCode" bus so both the video and the
            // picture lists reload, and reports the publish task.
            if (resultCode == Activity.RESULT_OK && data != null) {
                /**
                 * 返回的路径为编辑后保存的路径
                 */
                val editPath = data.getStringExtra("edit_result")
                val hasStoryBoard = data.getStringExtra("mime_type")
                if (editPath != null) {
                    tag
                    MediaUtil.recordVideoMetadata(context, editPath)
                    LiveEventBus.get<LiveDataBusEntity>("RecorderCode")
                        .post(LiveDataBusEntity.REFRESH_LIST_VIDEO)
                    LiveEventBus.get<LiveDataBusEntity>("RecorderCode")
                        .post(LiveDataBusEntity.REFRESH_LIST_PICTURE)
                    SCConfig.reportPublishTask()
                }
            }
        }
    }


    /**
     * 播放器的事物返回
     */
    private val playerResultHandler = object : ActivityResultHandler {
        override fun handleResult(context: Context, resultCode: Int, data: Intent?) {
            if (resultCode == Activity.RESULT_OK) {
                val paths = data?.getStringArrayListExtra("album_result")
                // Plays only the first returned path through SDKUtils.playVideo; the rest of the
                // list is ignored.
                if ((paths?.size?:0) > 0) {
                    val path = paths?.get(0) ?: ""
                    if (!TextUtils.isEmpty(path)) {
                        SDKUtils.playVideo(context, paths?.get(0) ?: "")
                    }
                }
            }
        }
    }

    private val trimResultHandler = object : ActivityResultHandler {
        override fun handleResult(context: Context, resultCode: Int, data: Intent?) {
            if (resultCode == Activity.RESULT_OK) {
                // Missing time extras read as 0.0f.
                var startTime: Float? = null
                var endTime: Float? = null
                var resultStr = ""
                if (data != null) {
                    startTime = data.getFloatExtra("trim_start_time", 0.0f)
                }
                if (data != null) {
                    endTime = data.getFloatExtra("trim_end_time", 0.0f)
                }
                val videoPath = if (data != null) {
                    data.getStringExtra("trim_media_path")
                } else {
                    null
                }

                val crop = if (data != null) {
                    data.getParcelableExtra<Rect>("trim_crop_rect")
                } else {
                    null
                }
                // The time part appears only when both times are non-zero. Example: start 2.0, end
                // 0.0 shows only the crop and the video; start 2.0, end 5.0 shows all three.
                if (startTime != 0.0f && endTime != 0.0f) {
                    resultStr =
                        "截取开始时间:" + startTime + "s," + "结束时间:" + endTime + "s\n" + "裁剪区域：" + crop + "...视频:" + videoPath
                } else {
                    resultStr = "裁剪区域：" + crop + "...视频:" + videoPath
                }
                tag
                // Shows the summary as a long toast; nothing else is done with the trim result.
                Toast.makeText(context, resultStr, Toast.LENGTH_LONG).show()
            }
        }
    }

    private val trimAlbumResultHandler = object : ActivityResultHandler {
        override fun handleResult(context: Context, resultCode: Int, data: Intent?) {
            if (resultCode == Activity.RESULT_OK) {
                val paths = data?.getStringArrayListExtra("album_result")
                // getOrNull(0) skips both a null list and an empty one, and the smart cast then
                // lets paths.get(0) be used directly.
                if (paths?.getOrNull(0) != null) {
                    val video = paths.get(0)
                    // The trim config must be set before trimVideo; request code 103 sends the
                    // trim result to trimResultHandler.
                    RdSdkConfigs.initTrimConfig(RdSdkStart.getOrCreate(context))//sdk模式切换 （具备裁剪功能）
                    try {
                        SdkEntry.trimVideo(context, video, 103)
                    } catch (e: InvalidArgumentException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    private val mvAlbumResultHandler = object : ActivityResultHandler {
        override fun handleResult(context: Context, resultCode: Int, data: Intent?) {
            // Result code 10 opens the album with type 1 and request code 111, which is routed to
            // shortvideoAlbumResultHandler.
            if (resultCode == 10) {
                SdkEntry.openAlbum(context,1, 111)
            } else if (resultCode == Activity.RESULT_OK) {

                val faceuInfo: FaceuInfo? = data?.getParcelableExtra("intent_key_faceu")

                faceuInfo?.toString()


                RdSdkConfigs.initMvEditConfig(RdSdkStart.getOrCreate(context))
                val paths = getPathsFromIntent(data)
                // MV album starts only when the first collected path is non-empty; the MV edit
                // config is already applied above.
                if (paths.size > 0 && !TextUtils.isEmpty(paths.get(0))) {
                    try {
                        SdkEntry.mvAlbum(context, paths, 102)
                    } catch (e: InvalidArgumentException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    private val shortvideoAlbumResultHandler = object : ActivityResultHandler {
        override fun handleResult(context: Context, resultCode: Int, data: Intent?) {
            // Result code 11 starts recording with code 110, which leads back into
            // mvAlbumResultHandler.
            if (resultCode == 11) {
                SdkEntry.record(context, 110)
            } else if (resultCode == Activity.RESULT_OK) {
                val paths = data?.getStringArrayListExtra("album_result")
                if (paths?.getOrNull(0) != null) {
                    val video = paths.get(0)
                    // Reads the metadata of the first selected video only.
                    val retriever = VideoMetadataRetriever()
                    retriever.setDataSource(video)
                    // 5: 时长，3: 高，2: 宽
                    val duration = retriever
                        .extractMetadata(5)
                        .toFloat()
                    val videoHeight = retriever
                        .extractMetadata(3)
                        .toInt()

                    val videoWidth = retriever
                        .extractMetadata(2)
                        .toInt()

                    // A square clip shorter than 15 goes straight to the editor; anything else is
                    // trimmed first with code 112. Example: 10 and 720x720 edits directly; 10 and
                    // 1280x720, or 20 and 720x720, goes to trim.
                    if (duration < 15 && videoHeight == videoWidth) {
                        try {
                            SdkEntry.editMedia(context, paths, 102)
                        } catch (e: InvalidArgumentException) {
                            e.printStackTrace()
                        }
                    } else {
                        try {
                            SdkEntry.trimVideo(context, paths.get(0), 112)
                        } catch (e: InvalidArgumentException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    private val shortvideoTrimResultHandler = object : ActivityResultHandler {
        override fun handleResult(context: Context, resultCode: Int, data: Intent?) {
            if (resultCode == Activity.RESULT_OK) {
                // Wraps the trimmed file in an EditObject so the crop and time range travel with
                // it into editMedia.
                val editObject =
                    EditObject(data?.getStringExtra("trim_media_path"))

                val crop = if (data != null) {
                    data.getParcelableExtra<Rect>("trim_crop_rect")
                } else {
                    null
                }
                if (crop != null) {
                    // Converts the integer Rect from the Intent into the RectF that EditObject
                    // holds; with no crop extra, cropRect is left as is.
                    editObject.cropRect = RectF(crop)
                }
                // Missing times and null data both give 0.0f.
                editObject.startTime =
                    data?.getFloatExtra("trim_start_time", 0.0f) ?: 0.0f
                editObject.endTime =
                    data?.getFloatExtra("trim_end_time", 0.0f) ?: 0.0f
                try {
                    // Code 102 routes the finished edit to mediaEditResultHandler.
                    SdkEntry.editMedia(context, editObject, 102)
                } catch (e: InvalidArgumentException) {
                    e.printStackTrace()
                }
            }
        }
    }


    /**
     * Fills the routing table. Chains: 100 leads to 116 or 102; 101 to 100 or 102; 104 to 103; 110
     * to 111 or 102; 111 to 110, 102 or 112. A second call puts the same handlers under the same
     * codes again.
     */
    fun registerAll() {
        registerHandler(100, editResultHandler)
        registerHandler(1013, videoPicResultHandler)
        registerHandler(101, albumResultHandler)
        registerHandler(116, cameraAlbumResultHandler)
        registerHandler(1014, animationResultHandler)
        registerHandler(1040, pointFResultHandler)
        registerHandler(1050, quikResultHandler)
        registerHandler(1016, soundEffectResultHandler)
        registerHandler(1021, soundEffectNpResultHandler)
        registerHandler(1020, alienResultHandler)
        registerHandler(1017, silhouetteResultHandler)
        registerHandler(1018, aeImageResultHandler)
        registerHandler(1022, spliceImageResultHandler)
        registerHandler(102, mediaEditResultHandler)
        registerHandler(1012, playerResultHandler)
        registerHandler(103, trimResultHandler)
        registerHandler(104, trimAlbumResultHandler)
        registerHandler(110, mvAlbumResultHandler)
        registerHandler(111, shortvideoAlbumResultHandler)
        registerHandler(112, shortvideoTrimResultHandler)
        // FunctionHandler receives the same array after these entries, so any code it registers
        // that is already used here replaces the entry above.
        val functionHandler = FunctionHandler()
        functionHandler.registerHandlers(handlers)
    }
}
