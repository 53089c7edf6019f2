/*
 * Builds analytics event beans (clicks, views, tasks, cashier, order, payment, login) and sends
 * each to the tracker returned by SensorsTrackerFactory. The object keeps state across calls.
 * reportClickAndSetFeature stores featureName and moduleName, which reportCashierView, reportTask
 * and the publish reports read later. reportCashierView stores cashierName, which reportOrder and
 * reportPayment read. Timed tasks need a start call first: markTaskStartTime before reportTask,
 * and reportPublishClick before reportPublishTask.
 */
package com.solnero.recorder.sdk.sensors

import com.alibaba.fastjson.JSON
import com.appsflyer.AppsFlyerLib
import com.solnero.recorder.MyApplication
import com.solnero.recorder.base.Preference
import com.solnero.recorder.configs.GetLocalParam
import com.solnero.recorder.model.UserLiveData
import com.solnero.sensors.SensorsTrackerFactory
import com.solnero.sensors.bean.ContextProperty
import com.solnero.sensors.bean.HdCashier
import com.solnero.sensors.bean.HdClick
import com.solnero.sensors.bean.HdClickType
import com.solnero.sensors.bean.HdContextProperties
import com.solnero.sensors.bean.HdCurrency
import com.solnero.sensors.bean.HdEvent
import com.solnero.sensors.bean.HdLoginResult
import com.solnero.sensors.bean.HdLoginType
import com.solnero.sensors.bean.HdOrder
import com.solnero.sensors.bean.HdPaidPlatform
import com.solnero.sensors.bean.HdPayment
import com.solnero.sensors.bean.HdPaymentResult
import com.solnero.sensors.bean.HdTaskResult
import com.solnero.sensors.bean.HdView
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Vector

object SCConfig {

    /**
     * Defaults are evaluated at call time. The task name comes from the current featureName, and
     * the elapsed time is in seconds since markTaskStartTime. For example, a start of 10000 ms and
     * a call at 12500 ms gives 2.5. If no start was marked, taskStartTime is 0 and the elapsed
     * value is the whole current epoch in seconds.
     */
    fun reportTask(taskName: String = "主功能_$featureName",
                   taskElapsed: Float =
                           (System.currentTimeMillis() - taskStartTime) / 1000f,

                   hdTaskResult:
                   HdTaskResult? = HdTaskResult.Success)
    {
        val param = LinkedHashMap<String, Any>()
        param["hd_task_name"] = taskName
        param["hd_aname"] = "录屏"
        param["hd_task_elapsed"] = taskElapsed
        param["hd_task_result"] = HdTaskResult.Success.toString()
        SensorsTrackerFactory.getSensorsTracker()
            .trackTask(taskName, taskElapsed, hdTaskResult, HdContextProperties())
        // Clearing the start time means each later reportTask needs a fresh markTaskStartTime
        // call.
        taskStartTime = 0L
    }

    fun reportStopRecording(pageTitle: String) {
        val hdClick = HdClick()
        hdClick.hd_aname = "录屏"
        hdClick.hd_title = pageTitle
        hdClick.hd_click_type = HdClickType.Button
        hdClick.hd_name = "停止录制"
        val tracker = SensorsTrackerFactory.getSensorsTracker()
        tracker.trackHdEventClick(hdClick, HdContextProperties())
    }

    /**
     * Cashier, order and payment reports attach this context, which tags those three event types
     * with AB value "C". Click, view and task reports pass an empty context.
     */
    fun buildContextProperties(): HdContextProperties {
        val pro = HdContextProperties()
        val hdEvents = Vector<HdEvent>()
        hdEvents.add(HdEvent.HdEventCashier)
        hdEvents.add(HdEvent.Order)
        hdEvents.add(HdEvent.Payment)
        pro.setProperty(ContextProperty.AB, hdEvents, "C")
        return pro
    }

    /**
     * Written by reportPublishClick and read by reportPublishTask to time the publish step.
     */
    private var publishStartTime = 0L

    /**
     * 字符串转map
     * @return 解析失败时返回 null
     */
    fun parseJsonToMap(json: String?): HashMap<String, Any>? {
        try {
            val jsonObject = JSONObject(json)
            val iterator = jsonObject.keys()
            var key: String?
            var value: Any?
            val valueMap = HashMap<String, Any>()
            while (iterator.hasNext()) {
                key = iterator.next()
                value = jsonObject[key]
                valueMap[key] = value as Any
            }
            return valueMap
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Currency and platform are fixed. The cashier name is whatever reportCashierView last stored,
     * or empty if it has not run.
     */
    fun reportPayment(orderId: String,
                      paidAmount: Float,
                      hdPaymentResult: HdPaymentResult, ) {
        val hdPayment = HdPayment()
        hdPayment.hd_order_id = orderId
        hdPayment.hd_currency = HdCurrency.CNY
        hdPayment.hd_paid_amount = paidAmount
        hdPayment.hd_paid_platform = HdPaidPlatform.GooglePay
        hdPayment.hd_result = hdPaymentResult
        hdPayment.hd_cashier_name = cashierName

        val tracker = SensorsTrackerFactory.getSensorsTracker()
        tracker.trackPayment(hdPayment, buildContextProperties())
    }

    fun reportClick(hd_aname: String? = "",
                    hd_title: String? = "",
                    hd_tab_name: String? = "",
                    hd_module: String? = "",
                    hd_name: String? = "", ) {
        val hdClick = HdClick()
        hdClick.hd_aname = hd_aname
        hdClick.hd_title = hd_title
        hdClick.hd_click_type = HdClickType.Button
        hdClick.hd_module = hd_module
        hdClick.hd_name = hd_name
        hdClick.hd_tab_name = hd_tab_name

        val tracker = SensorsTrackerFactory.getSensorsTracker()
        tracker.trackHdEventClick(hdClick, HdContextProperties())
    }

    fun reportView(hd_aname: String? = "",
                   hd_title: String? = "",
                   hd_name: String? = "",
                   hd_position: String? = "", ) {
        val hdView = HdView()
        hdView.hd_aname = hd_aname
        hdView.hd_title = hd_title
        hdView.hd_name = hd_name
        hdView.hd_position = hd_position

        val tracker = SensorsTrackerFactory.getSensorsTracker()
        tracker.trackHdEventView(hdView, HdContextProperties())
    }

    /**
     * Backed by a Preference under key "loginID" with an empty default, so the value persists
     * across launches; reportLogin reads it.
     */
    private val loginIdPreference = Preference("loginID", "")
    internal var loginID: String by loginIdPreference

    /**
     * Set by markTaskStartTime and reset to 0 by reportTask.
     */
    private var taskStartTime = 0L
    /**
     * featureName feeds the default task name, the default cashier scene and the publish events.
     * moduleName feeds the publish events.
     */
    private var featureName = ""
    private var moduleName = ""
    private var cashierName = ""

    /**
     * rdExportName defaults to hd_name, so calling with hd_name "X" sets featureName to "X" and
     * later default task names become "主功能_X". Null arguments are stored as empty strings.
     */
    fun reportClickAndSetFeature(hd_aname: String? = "",
                                 hd_title: String? = "",
                                 hd_tab_name: String? = "",
                                 hd_module: String? = "",
                                 hd_name: String? = "",
                                 rdExportName: String? = hd_name, ) {
        val hdClick = HdClick()
        hdClick.hd_aname = hd_aname
        hdClick.hd_title = hd_title
        hdClick.hd_tab_name = hd_tab_name
        hdClick.hd_module = hd_module
        hdClick.hd_click_type = HdClickType.Button
        hdClick.hd_name = hd_name

        val tracker = SensorsTrackerFactory.getSensorsTracker()
        tracker.trackHdEventClick(hdClick, HdContextProperties())

        featureName = rdExportName.orEmpty()
        moduleName = hd_module.orEmpty()
    }

    /**
     * The scene defaults to featureName plus "_发布" and is kept as cashierName for later order and
     * payment reports. The same bean goes to AppsFlyer as a map produced by fastjson, a string
     * round trip and parseJsonToMap. If that parse fails, AppsFlyer receives null values.
     */
    fun reportCashierView(hd_scene: String = "${featureName}_发布") {
        val hdCashier = HdCashier()
        hdCashier.hd_name = hd_scene

        cashierName = hd_scene

        val json = JSON.toJSON(hdCashier)
        AppsFlyerLib.getInstance().trackEvent(MyApplication.instance,
            "HdEventView",
            parseJsonToMap(json.toString()))

        val tracker = SensorsTrackerFactory.getSensorsTracker()
        tracker.trackHdEventCashier(hdCashier, buildContextProperties())
    }

    /**
     * Unlike reportTask, the caller supplies the duration, and no stored start time is read or
     * reset.
     */
    fun reportRecordTask(recordTaskElapsed: Float) {
        SensorsTrackerFactory.getSensorsTracker().trackTask("录屏",
            "录屏",
            recordTaskElapsed,
            HdTaskResult.Success,
            HdContextProperties())
    }

    fun markTaskStartTime() {
        taskStartTime = System.currentTimeMillis()
    }

    fun reportStartRecording(pageTitle: String) {
        val hdClick = HdClick()
        hdClick.hd_aname = "录屏"
        hdClick.hd_title = pageTitle
        hdClick.hd_click_type = HdClickType.Button
        hdClick.hd_name = "开始录制"
        val tracker = SensorsTrackerFactory.getSensorsTracker()
        tracker.trackHdEventClick(hdClick, HdContextProperties())
    }

    /**
     * The duration runs from the last reportPublishClick. If none happened, publishStartTime is
     * still 0 and the value is the current epoch in seconds.
     */
    fun reportPublishTask() {
        val hdClick = HdClick()
        hdClick.hd_aname = featureName
        hdClick.hd_title = "编辑页"
        hdClick.hd_click_type = HdClickType.Button
        hdClick.hd_module = moduleName
        hdClick.hd_position = "编辑页面"
        hdClick.hd_name = "发布"
        val tracker = SensorsTrackerFactory.getSensorsTracker()
        tracker.trackTask("主功能_$featureName",
            (System.currentTimeMillis() - publishStartTime) / 1000f,
            HdTaskResult.Success, HdContextProperties())
    }

    fun reportPublishClick() {
        val hdClick = HdClick()
        hdClick.hd_aname = featureName
        hdClick.hd_title = "编辑页"
        hdClick.hd_click_type = HdClickType.Button
        hdClick.hd_module = moduleName
        hdClick.hd_position = "编辑页面"
        hdClick.hd_name = "发布"
        val tracker = SensorsTrackerFactory.getSensorsTracker()
        tracker.trackHdEventClick(hdClick, HdContextProperties())
        // Stamped after the click is tracked; reportPublishTask measures from here.
        publishStartTime = System.currentTimeMillis()
    }

    /**
     * Stored login type codes 0 to 4 map to login types, and any other code falls back to
     * Mobilephone. The login id comes from the persisted preference, and the result is always sent
     * as Success.
     */
    fun reportLogin() {
        val loginType = GetLocalParam.loginType
        val hdLoginType = when (loginType) {
            0 -> HdLoginType.Mobilephone
            1 -> HdLoginType.Weixin
            2 -> HdLoginType.QQ
            3 -> HdLoginType.OneKeyLogin
            4 -> HdLoginType.Email
            else -> HdLoginType.Mobilephone
        }
        val param = LinkedHashMap<String, Any>()
        param["hd_login_id"] = SCConfig.loginID
        param["hd_type"] = hdLoginType
        param["hd_result"] = HdLoginResult.Success.toString()
        param["hd_task_result"] = HdTaskResult.Success.toString()
        val tracker = SensorsTrackerFactory.getSensorsTracker()
        tracker.trackLogin(UserLiveData.getInstance().getSensorsUserProfile(),
            hdLoginType, SCConfig.loginID, "", HdLoginResult.Success, HdContextProperties())
    }

    /**
     * Amounts are passed through unchanged with currency fixed to CNY. The cashier name comes from
     * the last reportCashierView.
     */
    fun reportOrder(orderId: String, suit_id: String, originalAmount: Float, paidAmount: Float) {
        val hdOrder = HdOrder()
        hdOrder.hd_order_id = orderId
        hdOrder.hd_suit_id = suit_id
        hdOrder.hd_currency = HdCurrency.CNY
        hdOrder.hd_original_amount = originalAmount
        hdOrder.hd_paid_amount = paidAmount
        hdOrder.hd_cashier_name = cashierName

        val tracker = SensorsTrackerFactory.getSensorsTracker()
        tracker.trackOrder(hdOrder, buildContextProperties())
    }


}
