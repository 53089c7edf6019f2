package com.solnero.recorder.viewmodel.fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.welbetec.framekt.base.BaseViewModel
import com.solnero.recorder.model.entity.Video
import com.solnero.recorder.model.repository.local.VideoRepository

class VideoListViewModel : BaseViewModel() {
    private val videoRepository: VideoRepository by lazy { VideoRepository() }
    /**
     * Exposed only as read-only LiveData through getVideos, so refreshData is the only writer.
     */
    private val videos: MutableLiveData<List<Video>> = MutableLiveData<List<Video>>()

    fun getVideos(): LiveData<List<Video>> {
        return videos
    }

    fun refreshData() {
        launchUI {
            // Assigning value rather than postValue is valid only on the main thread. Each refresh
            // replaces the whole list for observers.
            videos.value = videoRepository.loadVideos()
        }
    }

}
