/*
 * Holds the video list for a screen: refreshData loads it from VideoRepository inside launchUI and
 * publishes it through the videos LiveData.
 */
package com.solnero.recorder.viewmodel.fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.welbetec.framekt.base.BaseViewModel
import com.solnero.recorder.model.entity.Video
import com.solnero.recorder.model.repository.local.VideoRepository

class VideoListViewModel : BaseViewModel() {
    /**
     * Built lazily, so no repository exists until refreshData first runs.
     */
    private val videoRepository: VideoRepository by lazy { VideoRepository() }
    /**
     * refreshData is the only writer.
     */
    val videos: MutableLiveData<List<Video>> = MutableLiveData<List<Video>>()

    fun refreshData() {
        launchUI {
            videos.value = videoRepository.loadVideos()
        }
    }

}
