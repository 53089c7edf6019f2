/*
 * Callback that reports a row's position, requested state and video path.
 */
package com.solnero.recorder.ui.adapter

interface VideoSelectListener {
    fun onVideoSelected(position:Int, state:Int,path:String)
}
