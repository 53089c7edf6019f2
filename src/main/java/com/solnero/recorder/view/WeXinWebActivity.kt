/*
 * Loads the page given in the "url" extra into a WebView with JavaScript on, and hands any link
 * starting with the checked pay prefix to whichever app handles it through an ACTION_VIEW intent.
 * The paused flag ties the lifecycle to that hand-off: once the activity has been paused, its next
 * resume finishes it, so coming back from the launched app closes this page. Certificate errors
 * cancel the load.
 */
package com.solnero.recorder.view

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import com.solnero.recorder.R

@Suppress("DEPRECATION")
class WeXinWebActivity : AppCompatActivity() {

    /**
     * Set in onPause and never cleared; onResume reads it to decide whether to close.
     */
    private var paused: Boolean = false

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_we_xin_web)
        val webView: WebView = findViewById(R.id.webView)
        webView.settings.javaScriptEnabled = true
        webView.settings.defaultTextEncodingName = "UTF-8"
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.webViewClient = PayWebViewClient()
        val url = intent.getStringExtra("url")
        webView.loadUrl(url)
    }

    override fun onPause() {
        paused = true
        super.onPause()
    }

    override fun onResume() {
        // On the first resume after onCreate the flag is still false, so the page stays; any
        // resume after a pause closes it.
        if (paused) {
            finish()
        }
        super.onResume()
    }

    private inner class PayWebViewClient : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Returning true stops the WebView from loading this URL itself, and every other URL
            // falls through to the default handling.
            if (url.startsWith("weixin://wap/pay?")) {
//                用来跳转微信
                val ie = Intent()
                ie.action = Intent.ACTION_VIEW
                ie.data = Uri.parse(url)
                startActivity(ie)
                return true
            }
            return super.shouldOverrideUrlLoading(view, url)
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler,
                                        error: SslError) {
            handler.cancel()// 证书有误时中止加载
        }

    }
}
