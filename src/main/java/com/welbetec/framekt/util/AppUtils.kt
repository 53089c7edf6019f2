/*
 * Reads device and app identity from the system: the Android id, the package name and the version
 * name. A null id or version name becomes an empty string.
 */
package com.welbetec.framekt.util

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

object AppUtils {

    @SuppressLint("HardwareIds")
    fun getAndroidID(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /** The device's id as the server knows it: the Android id. */
    fun getDeviceId(context: Context): String = getAndroidID(context)

    fun getPackageName(context: Context): String = context.packageName

    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
