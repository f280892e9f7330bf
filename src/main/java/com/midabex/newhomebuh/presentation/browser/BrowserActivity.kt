package com.midabex.newhomebuh.presentation.browser

import web.BrowserWebViewClient

import app.support.ThemeUtils

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebView
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity

import com.midabex.melvevel.HBApp
import com.midabex.melvevel.R

class BrowserActivity : AppCompatActivity() {
    private var webView: WebView? = null
    var progressBar: ProgressBar? = null

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        HBApp.appComponent
        super.onCreate(savedInstanceState)
        val app = applicationContext as HBApp
        if (!ThemeUtils.isBlackTheme(app, "isBlackTheme(...)")) {
            setTheme(2131951631)
        } else {
            setTheme(2131951630)
        }
        setContentView(2131492916)
        progressBar = findViewById(R.id.pb_bar_w)
        initWebView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        webView = findViewById(R.id.wv_main)
        webView?.settings?.javaScriptEnabled = true
        // A missing extras bundle or "url" key yields null, and then no rewrite happens.
        val url = intent.extras?.getString("url")?.replace("http://", "https://")
        webView?.webViewClient = BrowserWebViewClient(this)
        // A null or blank URL closes the screen at once instead of showing an empty page.
        if (url.isNullOrBlank()) {
            finish()
        } else {
            webView?.loadUrl(url)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (webView != null && (webView as WebView).canGoBack())
            (webView as WebView).goBack()
        else super.onBackPressed()
    }
}
