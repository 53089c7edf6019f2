/*
 * Shows a web page inside the BaseActivity frame. The toolbar title comes from the "web_title"
 * extra and the toolbar's left button closes the activity. The page in the "url" extra loads into
 * a WebView with JavaScript and DOM storage on, caching off and, from API 21, mixed content
 * refused. initViews sets up the toolbar first and then calls initWebSettings, which applies every
 * setting before it starts the load.
 */
package com.solnero.recorder.view

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import com.solnero.recorder.R
import com.solnero.recorder.ViewIds
import com.solnero.recorder.base.BaseActivity
import com.solnero.recorder.myview.MyToolbar

class WebActivity : BaseActivity() {

    private var title = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_web
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebSettings() {
        val webView = findViewById<WebView>(ViewIds.id.webView)
        val webSettings = webView.settings

        // 如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        //HTML自定义的Javascript代码可以在WebView中执行
        webSettings.blockNetworkImage = false //加载图片
        webSettings.javaScriptEnabled = true
        // 设置可本地缓存
        webSettings.domStorageEnabled = true
        // Wide viewport plus overview mode lays the page out at its viewport width and then zooms
        // out so the whole width fits the screen.
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        // LOAD_NO_CACHE fetches every load from the network, so each visit shows the current page.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        //设置https和http加载的冲突
        if (Build.VERSION.SDK_INT >= 21) {
            //5.0以上关闭混合模式加载
            //5.0以上不允许加载http和https混合的页面(5.0以下默认允许，5.0+默认禁止)
            //MIXED_CONTENT_ALWAYS_ALLOW：允许从任何来源加载内容，即使起源是不安全的；
            //MIXED_CONTENT_NEVER_ALLOW：不允许Https加载Http的内容，即不允许从安全的起源去加载一个不安全的资源；
            //MIXED_CONTENT_COMPATIBILITY_MODE：当涉及到混合式内容时，WebView 会尝试去兼容最新Web浏览器的风格。
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }

        // The URL is read only after all settings are applied, so the first request already uses
        // them.
        val url = intent.getStringExtra("url")
        findViewById<WebView>(ViewIds.id.webView).loadUrl(url)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        title = intent.getStringExtra("web_title")
        findViewById<MyToolbar>(ViewIds.id.app_toolbar).setApp_title(title)
        findViewById<MyToolbar>(ViewIds.id.app_toolbar).setLeftButton(View.OnClickListener {
            finish()
        })
        initWebSettings()
    }


}
