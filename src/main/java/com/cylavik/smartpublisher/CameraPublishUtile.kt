/*
 * Loads the native SmartPublisher library when the companion object is first initialized.
 */
package com.cylavik.smartpublisher

class CameraPublishUtile {
    companion object{
        init {
            System.loadLibrary("SmartPublisher")
        }
    }
}
