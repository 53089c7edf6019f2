/*
 * Shows a web page whose address and title arrive as the intent extras "url" and "web_title", in a
 * WebView with JavaScript and DOM storage on and caching off. initView configures the WebView,
 * exposes a WebJavascript bridge to the page under the name "android", then loads the address.
 * Both attached clients copy the page's own title into the toolbar, replacing the intent title.
 * The hardware back key and the toolbar back image both step back through the WebView history
 * first, and leave the page only when there is no history.
 */
package com.solnero.recorder.ui

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.welbetec.framekt.base.BaseViewModel
import com.solnero.recorder.R
import com.solnero.recorder.base.BaseActivity
import com.solnero.recorder.databinding.ActivityWebBinding
import com.solnero.recorder.util.AndroidBug5497Workaround
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class WebActivity : BaseActivity<BaseViewModel, ActivityWebBinding>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_web
    }

    override fun createViewModel(): BaseViewModel? {
        return null
    }

    override fun getPageName(): String {
        // Falls back to "H5" when no title extra is given, while initView falls back to an empty
        // string for the toolbar.
        return intent.getStringExtra("web_title") ?: "H5"
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is consumed only while the WebView has history; otherwise the default handling runs
        // and leaves the page.
        if (keyCode == KeyEvent.KEYCODE_BACK && mBinding.webView.canGoBack()) { //表示按返回键
            mBinding.webView.goBack() //后退
            return true //已处理
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Only shown until the page reports a title of its own, which then overwrites the toolbar
     * text.
     */
    private var webTitle: String = ""

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView(savedInstanceState: Bundle?) {
        AndroidBug5497Workaround.attach(this)
        webTitle = intent.getStringExtra("web_title") ?: ""
        mBinding.appToolbar.app_title.text = webTitle
        val webView = mBinding.webView
        val settings = webView.settings
        settings.blockNetworkImage = false
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        webView.settings.domStorageEnabled = true
        webView.settings.databaseEnabled = true
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Blocks plain HTTP sub-resources on HTTPS pages; the version check keeps this
            // Lollipop-level setting off older platforms.
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        //供网页调用的接口
        webView.addJavascriptInterface(WebJavascript(this), "android")
        // An empty document is loaded before the real address, and each load call is paired with
        // the analytics helper's matching call.
        webView.loadData("", "text/html", "UTF-8")
        SensorsDataAutoTrackHelper.loadData2(webView, "", "text/html", "UTF-8")
        val url = intent.getStringExtra("url")
        webView.loadUrl(url)
        SensorsDataAutoTrackHelper.loadUrl2(webView, url)
        // The clients are attached after loadUrl is called, so the title callbacks below apply to
        // the page loaded from the intent.
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                // Reads the WebView's current title instead of the title parameter.
                mBinding.appToolbar.app_title.text = view.title
            }
        }
        webView.webViewClient = MyWebViewClient()
        mBinding.appToolbar.left_image.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                if (mBinding.webView.canGoBack()) {
                    mBinding.webView.goBack() //后退
                } else {
                    finish()
                }
                // The click is reported after going back or finishing.
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
    }


    override fun observeLoading() {
        super.observeLoading()
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    private inner class MyWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // Refreshes the toolbar title again once the page finishes loading.
            mBinding.appToolbar.app_title.text = view.title
        }


        /**
         * Returning the default result lets the WebView load every link itself rather than handing
         * it to another app.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {

            return super.shouldOverrideUrlLoading(view, request)
        }
    }

}
