/*
 * onCreate does all setup. It finishes at once when the URL is missing or empty; otherwise it
 * builds the WebView and keeps it in webView, so back handling and onDestroy act on the same view.
 */
package com.sy.adsdk.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.sy.adsdk.internal.Logger
import org.json.JSONObject

/**
 * The in-app landing page: loads the "landingpage" URL in a WebView, with the headers of the
 * optional "land_header" JSON object. Links of other schemes go to the apps that handle them; back
 * goes back in the page history first.
 */
class AdLPageActivity : Activity() {

    var webView: WebView? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra("landingpage")
        if (url.isNullOrEmpty()) {
            finish()
            return
        }
        val headers = LinkedHashMap<String, String>()
        // Malformed header JSON is logged and the page still loads, just without the extra
        // headers.
        try {
            intent.getStringExtra("land_header")?.let { text ->
                val json = JSONObject(text)
                // optString gives the text of non-string values, e.g. 1 becomes "1".
                for (name in json.keys()) headers[name] = json.optString(name)
            }
        } catch (e: Throwable) {
            Logger.logException(e)
        }
        val view = WebView(this)
        view.settings.javaScriptEnabled = true
        view.settings.domStorageEnabled = true
        view.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val uri = request.url
                // Returning false lets the WebView load web links itself. For other schemes it
                // returns true after handing the link to startActivity.
                if (uri.scheme == "http" || uri.scheme == "https") return false
                try {
                    // When no activity handles the scheme, the error is logged instead of crashing
                    // the page.
                    startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                } catch (e: Throwable) {
                    Logger.logException(e)
                }
                return true
            }
        }
        setContentView(view)
        webView = view
        view.loadUrl(url, headers)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val view = webView
        if (view != null && view.canGoBack()) view.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        webView?.destroy()
        webView = null
        super.onDestroy()
    }
}
