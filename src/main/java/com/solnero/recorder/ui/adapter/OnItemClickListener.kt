/*
 * Callbacks for a row tap and its menu tap, by position.
 */
package com.solnero.recorder.ui.adapter

interface OnItemClickListener {
    fun onItemClick(position: Int)

    fun onItemMenuClick(position: Int)
}
