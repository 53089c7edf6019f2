/*
 * Checks an order's status up to five times, two seconds apart, on the IntentService worker
 * thread, and reports whether the order reached status "3". The loop and the HTTP callback share
 * pollCount: the callback raises it to 6 to end polling early.
 */
package com.solnero.recorder.service

import android.app.IntentService
import android.content.Intent
import android.os.IBinder

import com.solnero.recorder.api.ApiClient
import com.solnero.recorder.model.EventBusEntity
import com.solnero.recorder.utiles.HttpClient

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Call
import org.greenrobot.eventbus.c
import org.json.JSONArray
import org.json.JSONObject

/**
 * Polls the order status after a payment and posts the result through the event bus.
 */
class PayService : IntentService("PayService") {
    private var pollCount: Int = 1

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onHandleIntent(intent: Intent?) {
        this.pollCount = 1
        val order_num = intent!!.getStringExtra("order_num")
        while (pollCount <= 5) {
            // Appending the current time makes each request URL distinct.
            HttpClient(this).request(ApiClient.baseUrl() + "/ver2/getOrderByOrderNum/" + order_num + "/" + System.currentTimeMillis(), object : HttpClient.HttpCallback2 {
                override fun onSuccess(response: String) {
                    val datas_jb = JSONObject(response)
                    val msg = datas_jb.getString("msg")
                    if (msg == "success") {
                        val outerArray = JSONArray(datas_jb.getString("responseData"))
                        val result = outerArray.getJSONObject(0)
                        val status = result.getString("order_status")
                        // Example: status "3" on the second poll sets pollCount to 6; the loop
                        // then increments it to 7 and exits. A status other than "3" is reported
                        // as lost only on the fifth poll, and a failed request or a msg other than
                        // "success" reports nothing.
                        if (status == "3") {
                            c.a().c(EventBusEntity.PAYMENT_RESULT_OK)
                            pollCount = 6
                        } else if (pollCount == 5) {
                            c.a().c(EventBusEntity.PAYMENT_RESULT_LOSE)
                            pollCount = 6
                        }
                    }
                }

                override fun onFailure(call: Call, e: IOException) {

                }
            })
            Thread.sleep(TimeUnit.SECONDS.toMillis(2))
            pollCount++
        }
    }
}
