/*
 * Counts down in one-second ticks on a TextView, keeping it disabled and in the countdown colour
 * while showing the remaining seconds with the resend label, then re-enables it with the retry
 * label and colour on finish. The seconds go before the label when MyApplication.isVip is true and
 * in brackets after it otherwise.
 */
package com.solnero.recorder.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.solnero.recorder.MyApplication
import com.solnero.recorder.R

class TextViewCountdown(private val mContext: Context, millisInFuture: Long, private val tv: TextView) : CountDownTimer(millisInFuture, 1000) {

    override fun onFinish() {
        tv.isEnabled = true
        tv.text = mContext.getString(R.string.i_am_gonna_go_get_it_again)
        tv.setTextColor(ContextCompat.getColor(tv.context, R.color.send_sms))
    }

    @SuppressLint("SetTextI18n")
    override fun onTick(millisUntilFinished: Long) {
        tv.isEnabled = false
        if (MyApplication.isVip) {
            // Integer division drops the remainder, so 4999 ms left shows as 4.
            tv.text = "${millisUntilFinished /1000}${mContext.getString(R.string.after_the_second_resend)}"
        } else {
            tv.text = "${mContext.getString(R.string.after_the_second_resend)}(${millisUntilFinished/1000})s"
        }
        tv.setTextColor(ContextCompat.getColor(tv.context, R.color.countdown))
    }
}
