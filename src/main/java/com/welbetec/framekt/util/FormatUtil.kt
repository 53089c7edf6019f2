/*
 * Turns raw values into display strings: a phone number with its middle digits masked, a byte
 * count with a unit, a millisecond timestamp as date and time, and a millisecond duration as
 * hours:minutes:seconds. Every method is independent; only formatDate uses the shared formatter
 * field.
 */
package com.welbetec.framekt.util

import android.text.TextUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Formatter
import java.util.Locale

object FormatUtil {

    /**
     * The pattern has three spaces between date and time. Formatting uses the device's default
     * time zone.
     */
    private val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd   HH:mm", Locale.US)

    fun maskPhoneNum(phoneNum: String): String {
        var result = phoneNum
        if (!TextUtils.isEmpty(result) && result.length > 6) {
            val buffer = StringBuilder()
            val len = result.length
            for (i in 0 until len) {
                val eachChar = result[i]
                // Indices 3 to 6 are masked, so "13812345678" becomes "138****5678". Inputs of six
                // characters or fewer are returned unchanged.
                if (3 <= i && 6 >= i) {
                    buffer.append('*')
                } else {
                    buffer.append(eachChar)
                }
            }

            result = buffer.toString()
        }

        return result
    }

    fun formatFileSize(length: Long): String {
        // Thresholds are powers of 1024. GB and MB keep two decimals in the default locale, so
        // 1572864 gives "1.50MB".
        if (length >= 1073741824) {
            var result = String.format("%.2f", length / 1073741824f)
            result += "GB"
            return result
        }
        if (length >= 1048576) {
            var result = String.format("%.2f", length / 1048576f)
            result += "MB"
            return result
        }
        if (length >= 1024) {
            // Integer division truncates, so 1536 gives "1KB".
            var result = "${length / 1024}"
            result += "KB"
            return result
        }
        if (length < 1024) {
            var result = "$length"
            result += "B"
            return result
        }

        return "0KB"
    }

    fun formatDate(time: Long): String {
        val date = Date(time)
        val formatTime = simpleDateFormat.format(date)
        return formatTime
    }

    fun formatDuration(duration: Long): String {
        val formatBuilder = StringBuilder()
        val formatter = Formatter(formatBuilder, Locale.getDefault())
        // Input is in milliseconds: 3725000 gives 3725 s, which prints as 01:02:05. Hours do not
        // wrap at 24.
        val playedTime: Long = duration / 1000
        val sec = playedTime % 60
        val min = playedTime / 60 % 60
        val hour = playedTime / 3600
        formatBuilder.setLength(0)

        val time =
            formatter.format("%02d:%02d:%02d", hour, min, sec).toString()
        return time
    }
}
