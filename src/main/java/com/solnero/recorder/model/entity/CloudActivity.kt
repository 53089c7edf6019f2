/*
 * Holds display settings: on/off switches for the edit, year-package and home-window features,
 * each with its string assets.
 */
package com.solnero.recorder.model.entity

import java.io.Serializable

/**
 * Every property defaults to false or empty, so a no-argument instance is valid.
 */
data class CloudActivity(
    var is_edit_switch: Boolean = false,
    var edit_banner: String = "",
    var edit_bar_color: String = "",
    var is_year_switch: Boolean = false,
    var vip_bar_color: String = "",
    var year_package_badge: String = "",
    var year_package_title: String = "",
    var year_new_year_img: String = "",
    var is_home_window_switch: Boolean = false,
    var home_bg: String = "",
    var home_btn: String = "",
) : Serializable
