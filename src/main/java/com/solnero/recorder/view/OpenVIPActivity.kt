/*
 * Lets a logged-in user buy a VIP package through Alipay or a WeChat web page, then acts on the
 * result. Tapping the open button fetches a server timestamp and hashes it with a fixed prefix to
 * build a short auth key. It then sends the chosen price, user and device details to the order
 * endpoint for the checked payment mode. Alipay orders are paid on a worker thread, and the result
 * comes back through mHandler. WeChat orders store orderNum and open a web page, and onResume
 * checks that order once the user returns. EventBus payment results can also finish or reset the
 * flow.
 */
package com.solnero.recorder.view

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.RadioGroup
import android.widget.Toast

import com.alipay.sdk.app.PayTask
import com.solnero.recorder.R
import com.solnero.recorder.api.ApiClient.StoragePaths
import com.solnero.recorder.base.BaseActivity
import com.solnero.recorder.model.EventBusEntity
import com.solnero.recorder.service.PayService
import com.solnero.recorder.utiles.AppSession
import com.solnero.recorder.utiles.HttpClient

import java.io.IOException

import kotlinx.android.synthetic.main.activity_open_vip.*
import okhttp3.Call
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

class OpenVIPActivity : BaseActivity() {

    /**
     * Amount placed in the order URL; the package radio group updates it, and it stays 15 until
     * another package is checked.
     */
    private var price = 15f
    /**
     * Non-empty only while a WeChat order waits for confirmation; a successful status query or an
     * EventBus payment result clears it.
     */
    private var orderNum = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_open_vip
    }

    override fun initView(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)

        app_toolbar.setLeftButton(View.OnClickListener {
            finish()
        })

        button_open_vip.setOnClickListener(View.OnClickListener {

            // Without a login the tap does nothing and shows no message.
            if (!AppSession.isLoggedIn()){
                return@OnClickListener
            }
            val httpClient = HttpClient(this)
            // The auth key is derived from the server's timestamp, so no order request is sent
            // unless this call succeeds.
            httpClient.get(StoragePaths.baseUrl() + "/ver2/getUnixTime", object : HttpClient.HttpCallback2 {
                override fun onSuccess(result: String) {
                    val obj = JSONObject(result)
                    val timestamp = obj.getString("msg")
                    // The key is the first ten characters of the hash of the prefix plus
                    // timestamp, and the order URL carries it together with that same timestamp.
                    val keyString = AppSession.hash("PAY_SIGN_SALT" + timestamp) as String
                    val key = keyString.substring(0, 10)
                    // Any checked id other than the Alipay button goes to WeChat, including no
                    // selection at all.
                    if(payment_mode.checkedRadioButtonId == R.id.pay_zhifubao){
                        requestAlipayOrder(timestamp, key)
                    }else{
                        requestWeChatOrder(timestamp, key)
                    }
                }

                override fun onFailure(call: Call, e: IOException) {}
            })
        })


        package_selection.setOnCheckedChangeListener(object :RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                // Ids outside the three packages leave the price unchanged.
                when(checkedId){
                    R.id.vip_15->{
                        price = 15f
                    }
                    R.id.vip_30->{
                        price = 30f
                    }
                    R.id.vip_99->{
                        price = 99f
                    }
                }
            }
        })

    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        // Coming back from the WeChat page triggers one status query for the pending order; an
        // empty orderNum means no order is pending.
        if (orderNum.isNotEmpty()) {
            queryOrderStatus()
        }
    }

    private fun requestWeChatOrder(time: String, auth: String) {
        val httpClient = HttpClient(this)
        // The path carries the price, app version, user id, device id and a JSON fragment with
        // time and auth; price is a Float, so 15f appears as "15.0" in the URL.
        val url = StoragePaths.baseUrl() + "/ver2/wap/payWithAppWeChat/示例应用/$price/${StoragePaths.versionName(
            this@OpenVIPActivity
        )}/${getUserId()}/22/${StoragePaths.deviceId(
            this
        )}/{\"time\":$time,\"auth\":\"$auth\",\"reserve\":\"\"}"
        httpClient.get(url, object : HttpClient.HttpCallback2 {
            override fun onSuccess(result: String) {
                val obj = JSONObject(result)
                val status = obj.getString("msg")
                // Any msg other than "success" ends silently and stores no order.
                if (status == "success") {
                    val obj2 = JSONObject(obj.getString("responseData"))
                    // Stored before the web page opens so that onResume can confirm this order
                    // when the user comes back.
                    orderNum = obj2.getString("order_num")
                    val intent = Intent(this@OpenVIPActivity, WeXinWebActivity::class.java)
                    intent.putExtra("url", obj2.getString("url"))
                    startActivity(intent)
                }
            }

            override fun onFailure(call: Call, e: IOException) {}
        })
    }

    private fun requestAlipayOrder(time: String, auth: String) {
        val httpClient = HttpClient(this)
        val url = StoragePaths.baseUrl() + "/ver2/app/paywithAlipay/示例应用/$price/${StoragePaths.versionName(
            this@OpenVIPActivity
        )}/${getUserId()}/22/${StoragePaths.deviceId(
            this
        )}/{\"time\":$time,\"auth\":\"$auth\",\"reserve\":\"\"}"
        httpClient.get(url, object : HttpClient.HttpCallback2 {
            override fun onSuccess(result: String) {
                val obj = JSONObject(result)
                val status = obj.getString("msg")
                if (status == "success") {
                    payWithAlipaySdk(obj.getString("responseData"))
                }
            }

            override fun onFailure(call: Call, e: IOException) {}
        })
    }

    private fun payWithAlipaySdk(orderInfo: String) {
        // HTML-escaped ampersands are turned back into plain separators before the SDK reads the
        // order string.
        val info = orderInfo.replace("&amp;", "&")
        // payV2 runs on a new thread, and its result goes to mHandler so the toast and finish run
        // on the handler's thread.
        Thread {
            run {
                val alipay = PayTask(this@OpenVIPActivity)
                val result = alipay.payV2(info, true)
                val msg = Message()
                msg.what = 1
                msg.obj = result
                mHandler.sendMessage(msg)
            }
        }.start()
    }

    /**
     * Built during field initialisation on the main thread, so handleMessage runs there; only
     * messages with what == 1, sent by payWithAlipaySdk, carry a payV2 result map.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                val payResult = msg.obj as Map<String, String>
                val resultStatus = payResult["resultStatus"].toString()
                // "9000" is the Alipay status for a successful payment
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(this@OpenVIPActivity, "支付成功", Toast.LENGTH_SHORT).show()
                    EventBus.getDefault().post(EventBusEntity.REFURBISH_USER)
                    setVipStatus("1")
                    finish()
                } else {
                    Toast.makeText(this@OpenVIPActivity, "支付失败", Toast.LENGTH_SHORT).show()
                    // A user refresh is posted on both outcomes, but only success marks the user
                    // as VIP and closes the screen.
                    EventBus.getDefault().post(EventBusEntity.REFURBISH_USER)
                }
            }
        }
    }

    private fun queryOrderStatus() {
        val httpClient = HttpClient(this)
        // The current time in milliseconds makes each query URL different.
        val url = StoragePaths.baseUrl() + "/ver2/getOrderByOrderNum/$orderNum/${System.currentTimeMillis()}"
        httpClient.get(url, object : HttpClient.HttpCallback2 {
            override fun onSuccess(result: String) {
                val obj = JSONObject(result)
                val status = obj.getString("msg")
                if (status == "success") {
                    val obj2 = JSONArray(obj.getString("responseData"))
                    // Only the first order in the returned array is read.
                    val obj3 = obj2.getJSONObject(0)
                    val order_status = obj3.getString("order_status")
                    // Any other order_status still clears the order and closes the screen, just
                    // with a different toast.
                    if (order_status == "3") {
                        setVipStatus("1")
                        showToast("支付成功")
                    } else {
                        showToast("支付查询")
                    }
                    orderNum = ""
                    EventBus.getDefault().post(EventBusEntity.REFURBISH_USER)
                    finish()
                }
            }

            override fun onFailure(call: Call, e: IOException) {}
        })
    }

    /**
     * Both outcomes clear the pending order and stop PayService, but only a successful payment
     * marks the user as VIP and closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun openCheck(e: EventBusEntity) {
        when (e) {
            EventBusEntity.PAYMENT_RESULT_OK -> {
                setVipStatus("1")
                showToast("支付成功")
                orderNum = ""
                stopService(Intent(this, PayService::class.java))
                finish()
            }
            EventBusEntity.PAYMENT_RESULT_LOSE -> {
                showToast("支付失败")
                orderNum = ""
                stopService(Intent(this, PayService::class.java))
            }
        }
    }
}
