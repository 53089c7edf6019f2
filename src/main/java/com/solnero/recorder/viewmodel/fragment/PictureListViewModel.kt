package com.solnero.recorder.viewmodel.fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.welbetec.framekt.base.BaseViewModel
import com.solnero.recorder.model.entity.Picture
import com.solnero.recorder.model.repository.local.PictureRepository

class PictureListViewModel : BaseViewModel() {
    private val pictureRepository by lazy { PictureRepository() }

    private val pictures = MutableLiveData<List<Picture>>()

    /**
     * Exposed as read-only LiveData, so only refreshData can change the list.
     */
    fun getPictures(): LiveData<List<Picture>> {
        return pictures
    }

    fun refreshData() {
        this.launch {
            // Each refresh replaces the whole list.
            pictures.value = pictureRepository.loadPictures()
        }
    }
}
