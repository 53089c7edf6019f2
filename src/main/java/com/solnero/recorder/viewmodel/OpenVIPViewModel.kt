/*
 * Runs a paid purchase through Google Play Billing and the app's own payment server, then
 * refreshes the user's profile and reports the sale. initBilling must run first, since it sets the
 * activity and builds the billing client that googlePay and consumePurchase use. prepareGooglePay
 * asks the server for an order package, stores it in payPack and starts the Play flow. Play then
 * hands each bought item to the purchases listener, which consumes it and passes it to
 * payGoogleInner for server checking. Price, points and the exchange rate fetched at creation are
 * shared state that set the amounts sent to the server, AppsFlyer and the sensors reports.
 */
package com.solnero.recorder.viewmodel

import android.app.Activity
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.appsflyer.AFInAppEventParameterName
import com.appsflyer.AFInAppEventType
import com.appsflyer.AppsFlyerLib
import com.google.gson.Gson
import com.welbetec.framekt.base.BaseViewModel
import com.welbetec.framekt.network.ResultKT
import com.solnero.recorder.MyApplication
import com.solnero.recorder.R
import com.solnero.recorder.configs.GetLocalParam
import com.solnero.recorder.ktx.showToastFrom
import com.solnero.recorder.ktx.showToastResourceFrom
import com.solnero.recorder.model.UserLiveData
import com.solnero.recorder.model.entity.GooglePayEntity
import com.solnero.recorder.model.entity.UserInfo
import com.solnero.recorder.model.repository.remote.CommonRemoteRepository
import com.solnero.recorder.model.repository.remote.PayRemoteRepository
import com.solnero.recorder.sdk.sensors.SCConfig
import com.solnero.sensors.bean.HdPaymentResult
import java.util.LinkedHashMap

/**
 * Holds the state for one purchase at a time: payPack and orderNo are overwritten by each new
 * order and each verified purchase.
 */
class OpenVIPViewModel : BaseViewModel() {

    /**
     * Both are set only by initBilling, so calling googlePay or consumePurchase before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var billingClient: BillingClient
    private lateinit var activity: Activity

    private lateinit var purchasesUpdatedListener: PurchasesUpdatedListener
    private var payPack = ""
    /**
     * Default USD amount and package sent to the server; setPrice and setPoints replace them, and
     * prepareGooglePay reads whatever is set when it runs.
     */
    private var price = 39.99F
    private var points = 698
    /**
     * Kept as a string and parsed with toFloat each time an amount is reported; for example 39.99
     * times 6.67 gives about 266.73.
     */
    private var exchangeRate = "6.67"
    /**
     * Filled from the server reply in payGoogleInner and sent as the order id to AppsFlyer and the
     * payment report.
     */
    private var orderNo = ""

    private val payRemoteRepository by lazy { PayRemoteRepository() }
    private val commonRemoteRepository by lazy { CommonRemoteRepository() }

    /**
     * Gets the server entity only when verification returns code 10000.
     */
    val payResult = MutableLiveData<GooglePayEntity>()

    init {
        // Fetches the rate for one USD once, when the model is built; on an error the 6.67 default
        // stays in place.
        launchRequest {
            val result = payRemoteRepository.changeRate(
                currencycode = "USD",
                productprice = "1",
            )
            if (result is ResultKT.Success) {
                exchangeRate = result.data.exchangerate.exchange_rate
            }
        }
    }

    fun setPrice(price: Float) {
        this.price = price
    }

    fun setPoints(points: Int) {
        this.points = points
    }

    fun googlePay(isBuyMonth: Boolean) {
        // Connect the BillingClient to Google Play before querying the product
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Code 0 is the Billing library's OK response; any other setup result ends here
                // with no message.
                if (billingResult.responseCode == 0) {
                    val sk: MutableList<String?> = ArrayList()

                    // Only one product id is queried, chosen by the flag, and it is looked up as
                    // an in-app item, which matches the consume step in consumePurchase.
                    if (isBuyMonth) {
                        sk.add("buy_month")
                    } else {
                        sk.add("buy_year")
                    }

                    val params = SkuDetailsParams.newBuilder()
                    params.setSkusList(sk)
                    params.setType("inapp")

                    billingClient.querySkuDetailsAsync(
                        params.build()
                    ) { resultSKUDetails, skuDetailsList ->
                        if (resultSKUDetails.responseCode == 0) {
                            var flowParams: BillingFlowParams? = null
                            // An empty list means Play returned no matching product, so a toast is
                            // shown and no flow is launched.
                            if (skuDetailsList!!.size < 1) {
                                showToastResourceFrom(
                                    activity,
                                    R.string.request_failed
                                )
                                return@querySkuDetailsAsync
                            }
                            val skuDetails = skuDetailsList[0]
                            if (skuDetails != null) {
                                flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()
                            }
                            if (flowParams != null) {
                                // The purchase outcome comes back later through
                                // purchasesUpdatedListener, not from this call.
                                billingClient.launchBillingFlow(activity, flowParams)
                                    .responseCode
                            }
                        } else {
                            // Any non-OK product query shows the Google account message.
                            showToastResourceFrom(
                                activity,
                                R.string.logged_in_google_account
                            )
                        }
                    }

                }
            }

            // Fires if the connection drops; nothing reconnects here, and the next googlePay call
            // starts a new connection.
            override fun onBillingServiceDisconnected() {
                showToastResourceFrom(activity, R.string.request_failed)
            }
        })
    }

    /**
     * Consuming comes before server checking, so the item is already used up on Play even if
     * payGoogleInner later returns early or the server rejects it.
     */
    fun consumePurchase(purchase: Purchase) {
        val builder = ConsumeParams.newBuilder()
        builder.setPurchaseToken(purchase.purchaseToken)
        val params = builder.build()
        billingClient.consumeAsync(params) { billingResult, outToken ->

            if (billingResult.responseCode == 0) {
                //支付凭证，调接口 走验证
                payGoogleInner(purchase)
            } else {
                // The raw debug text from Play is shown to the user.
                val msg = billingResult.debugMessage
                showToastFrom(activity, msg)
            }
        }
    }

    fun initBilling(openVIPActivity: Activity) {
        this.activity = openVIPActivity
        // Called by Play for every purchase update; code 1 is USER_CANCELED, and any other code,
        // or OK with a null list, shows the failure toast.
        purchasesUpdatedListener =
            PurchasesUpdatedListener { billingResult, purchases ->
                if (billingResult.responseCode == 0 && purchases != null) {
                    for (purchase in purchases) {
                        consumePurchase(purchase = purchase)
                    }
                } else if (billingResult.responseCode ==
                    1
                ) {
                    // Handle an error caused by a user cancelling the purchase flow.
                    showToastResourceFrom(
                        this.activity,
                        R.string.cancel
                    )
                } else {
                    // Handle any other error codes.
                    showToastResourceFrom(
                        this.activity,
                        R.string.pay_for_failure_toast
                    )
                }
            }

        // The listener must be attached before build, as the client delivers every purchase result
        // to it.
        billingClient = BillingClient.newBuilder(this.activity).setListener(purchasesUpdatedListener)
            .enablePendingPurchases().build()
    }

    fun payGoogleInner(purchase: Purchase) {
        launch {
            // payPack is filled only by a successful prepareGooglePay, so until then a consumed
            // purchase is not sent to the server.
            if (TextUtils.isEmpty(payPack)) {
                return@launch
            }
            val result = payRemoteRepository.payGoogleInner(
                productinfo = payPack,
                purchase = purchase,
            )
            if (result is ResultKT.Success) {
                // Round-trips the reply through a Gson tree to read it as a GooglePayEntity,
                // whatever type the repository returns.
                val json = Gson().toJsonTree(result.data)
                val entity = Gson().fromJson<GooglePayEntity>(
                    json,
                    GooglePayEntity::class.java
                )
                // Only code 10000 counts as success here; only then are the order, tracking and
                // profile refresh done.
                if (entity.code == 10000) {
                    payResult.value = entity
                    orderNo = entity.orderno
                    //生成订单时
                    val eventValue: MutableMap<String, Any?> = LinkedHashMap()
                    eventValue[AFInAppEventParameterName.CURRENCY] = "USD"
                    // Revenue is the raw USD price, while the sensors report below uses the
                    // converted amount.
                    eventValue[AFInAppEventParameterName.REVENUE] = price
                    eventValue[AFInAppEventParameterName.CONTENT_ID] = orderNo
                    AppsFlyerLib.getInstance().trackEvent(
                        MyApplication.context,
                        AFInAppEventType.PURCHASE,
                        eventValue
                    )

                    val info = UserLiveData.getInstance().value
                    // Refetches the user's profile after a verified payment; the payment report is
                    // marked Success or Fail by this call's result, not by the payment itself.
                    when (val result = commonRemoteRepository.getUserInfo(info)) {
                        is ResultKT.Success -> {
                            resultLiveData.value = result
                            // For a non-zero login type the avatar and nickname already held
                            // locally replace the server's values.
                            if (GetLocalParam.loginType != 0) {
                                result.data.userinfo.also {
                                    it?.head_portrait =
                                        UserLiveData.getInstance().value!!.head_portrait
                                }
                                result.data.userinfo.also {
                                    it?.nickname = UserLiveData.getInstance().value!!.nickname
                                }
                            }

                            // A null userinfo from the server becomes an empty UserInfo so the
                            // live value stays non-null.
                            UserLiveData.getInstance().value = result.data.userinfo ?: UserInfo()

                            SCConfig.reportPayment(
                                orderNo,
                                price * exchangeRate.toFloat(),
                                HdPaymentResult.Success
                            )
                        }

                        is ResultKT.Error -> {
                            resultLiveData.value = result
                            SCConfig.reportPayment(
                                orderNo,
                                price * exchangeRate.toFloat(),
                                HdPaymentResult.Fail
                            )
                        }

                        else -> {
                        }
                    }
                } else {
                    ResultKT.Error(null, entity.message)
                }
            }

        }
    }

    fun prepareGooglePay(isBuyMonth: Boolean) {
        launch {
            // The order package comes from the server first; Play's flow starts only after payPack
            // is set, so payGoogleInner can send it.
            when (val result = payRemoteRepository.paySubscribeParm(
                productid = 22.toString(),
                money = price.toString(),
                packageid = points.toString()
            )) {
                is ResultKT.Success -> {
                    payPack = result.data.paypack
                    googlePay(isBuyMonth)

                    // The order report sends an empty first argument and the converted amount
                    // twice.
                    SCConfig.reportOrder(
                        "",
                        points.toString(),
                        price * exchangeRate.toFloat(),
                        price * exchangeRate.toFloat()
                    )
                }
                is ResultKT.Error -> {
                    // A server error skips the Play flow entirely and is passed to observers.
                    resultLiveData.value = result
                }
                else -> {
                }
            }
        }
    }

    /**
     * Starts with an empty UserInfo so a first read is never null.
     */
    val userInfoLiveData: MutableLiveData<UserInfo> by lazy {
        MutableLiveData<UserInfo>().apply {
            value = UserInfo()
        }
    }

    /**
     * Carries both order errors and the refreshed profile result to the screen.
     */
    val resultLiveData = MutableLiveData<ResultKT<Any>>()

}
