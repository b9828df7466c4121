/*
 * Shows one web page whose address arrives in the "url" extra, normally through Launcher.start. A
 * missing or empty address closes the screen at once. Otherwise a cancelable loading dialog covers
 * the first load. PageClient dismisses that dialog when a page finishes or when the tracked URL
 * fails, and on such a failure it swaps the WebView for the error view. Navigations to listed
 * hosts are passed to ViewUtils.openUrl instead of loading here. Destroying the screen clears the
 * WebView's stored data before releasing it.
 */
package com.syvonix.connect.view

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import app.ui.dialog2.LoadingDialog
import app.referral.ui.SimpleWebDismissAction
import app.util.ViewUtils
import app.util.bindView
import app.util.runIf
import com.syvonix.connect.R
import com.pv.common.widget.ErrorConnectionView

class SimpleWebActivity : Activity() {
    private val web by bindView<WebView>(R.id.web)
    private val webError by bindView<ErrorConnectionView>(R.id.browser_error)
    private val progress by bindView<ProgressBar>(R.id.load_progress)
    /**
     * Set to the first URL and then to every navigation seen by shouldOverrideUrlLoading;
     * onReceivedError compares failures against it.
     */
    private var mUrl: String? = null
    private var mPrivateWebClient = PageClient()
    private var mPrivateWebChromeClient = ProgressChromeClient()
    /**
     * Created only when a URL is present; readable from outside but set only here.
     */
    var loadingDialog: Dialog? = null
        private set
    /**
     * Back steps through the page history first and leaves the screen only when there is none.
     */
    override fun onBackPressed() {
        if (web.canGoBack()) {
            web.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.simple_web_activity)
        val url = intent.getStringExtra("url")
        // Finishing here leaves loadingDialog null, so the dismiss block in onDestroy is skipped.
        if (url == null || url.isEmpty()) {
            finish()
        } else {
            loadingDialog = LoadingDialog(this)
            loadingDialog?.setCancelable(true)
            // Shown before the clients are attached and the page starts loading, so it covers the
            // whole first load.
            loadingDialog!!.show()
            web.setWebChromeClient(mPrivateWebChromeClient)
            web.setWebViewClient(mPrivateWebClient)
            val webSettings: WebSettings = web.getSettings()
            webSettings.javaScriptEnabled = true
            webSettings.domStorageEnabled = true
            // 1024 * 1024 * 8 = 8,388,608 bytes.
            webSettings.setAppCacheMaxSize((1024 * 1024 * 8).toLong())
            val appCachePath: String = cacheDir.getAbsolutePath()
            webSettings.setAppCachePath(appCachePath)
            webSettings.allowContentAccess = true
            webSettings.setAppCacheEnabled(true)

            mUrl = url
            web.loadUrl(url)
        }
    }

    override fun onDestroy() {
        // All clearing happens before destroy, because a destroyed WebView must not be called
        // again.
        web.clearHistory()
        web.clearCache(true)
        web.clearFormData()
        web.clearSslPreferences()
        web.destroy()
        // Dismisses only a dialog that is still showing, for example when the page never finished
        // loading.
        loadingDialog?.let {
            runIf(it.isShowing, SimpleWebDismissAction(this))
        }
        super.onDestroy()

    }

    internal class ProgressChromeClient : WebChromeClient() {
        override fun onProgressChanged(
            view: WebView?,
            newProgress: Int
        ) {
            super.onProgressChanged(view, newProgress)
        }
    }

    /**
     * Inner, so it can reach the activity's dialog, views and mUrl.
     */
    internal inner class PageClient : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)

            loadingDialog?.let {
                runIf(
                    it.isShowing,
                    SimpleWebDismissAction(this@SimpleWebActivity)
                )
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            val url = request?.url
            // Updated before the host check, so even a handed-off URL becomes the one later errors
            // are matched against.
            mUrl = url?.toString()

            if (url != null) {
                // Listed hosts are handed off instead of being loaded in this view.
                if (trustedHosts.contains(url.getHost())) {
                    ViewUtils.openUrl(this@SimpleWebActivity, url.toString())
                    // Returning true stops the WebView from loading the URL itself.
                    return true
                }
            }
            // Any other URL falls back to the default behaviour, which lets the WebView load it.
            return super.shouldOverrideUrlLoading(view, request)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)

        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            // Only a failure of the tracked page shows the error view; a failed sub-resource such
            // as an image, with a different URL, leaves the page visible.
            if (request?.url.toString() == mUrl) {
                webError.setNetVisible(true)
                web.visibility = View.GONE
                loadingDialog?.let {
                    runIf(
                        it.isShowing,
                        SimpleWebDismissAction(this@SimpleWebActivity)
                    )
                }
            }
        }
    }

    companion object Launcher {
        /**
         * Builds an explicit intent for this activity that carries the address under the "url" key
         * read in onCreate.
         */
        fun start(activity: Activity, url: String) {
            val intent = Intent()
            intent.putExtra("url", url)
            intent.setClass(activity, SimpleWebActivity::class.java)
            activity.startActivity(intent)
        }

        /**
         * Matching is by exact host, so "github.com" matches but "api.github.com" does not, and a
         * null host never matches.
         */
        val trustedHosts: List<String> = mutableListOf("www.anxz.com", "www.proxifier.com", "github.com")
    }
}
