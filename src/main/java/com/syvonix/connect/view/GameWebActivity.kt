/*
 * Opens a game portal in a WebView after signing in with the device's Android ID. onCreate builds
 * a query string, signs it with an MD5 digest, appends the URL-encoded values and the signature,
 * configures the WebView and loads the result. Every navigation then passes through
 * GameWebViewClient, which posts a Sentinel event on EventBus for one path, hands two custom
 * schemes to outside apps and reloads web links with a Referer header. Pop-up windows are caught
 * by GameWebChromeClient and fed into the same client, while the lifecycle methods pause, resume
 * and tear down the WebView in step with the activity.
 */
package com.syvonix.connect.view

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import app.hosts.Constant
import app.hosts.DeviceInfo
import app.model.Sentinel
import app.util.ViewUtils
import app.util.bindView
import com.syvonix.connect.R
import org.greenrobot.eventbus.EventBus
import java.net.URLEncoder
import java.util.HashMap
import java.util.Locale

class GameWebActivity : Activity(), Constant {

    private val web: WebView by bindView(R.id.web)

    private val webClient = GameWebViewClient()
    private val chromeClient = GameWebChromeClient()

    fun encodeUrl(url: String): String {
        // Uses the platform default charset with form encoding, so a space becomes '+' and
        // reserved characters become percent escapes.
        val encoded = URLEncoder.encode(url)
        return encoded
    }

    override fun onBackPressed() {
        // True only when at least two history entries lie behind the current page, so with a
        // single earlier page the activity closes instead of stepping back.
        if (web.canGoBackOrForward(-2)) {
            web.goBack()
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.game_web_activity)


        val userId = DeviceInfo.DeviceIdProvider.getAndroidId()

        // The same Android ID serves as both openid and nick.
        val nickName = DeviceInfo.DeviceIdProvider.getAndroidId()
        val time = ViewUtils.toTimeUnits(System.currentTimeMillis())
        val avatar = ""
        val phone = ""
        var channel = 12629

        // The signed text holds the raw, unencoded values in this fixed field order; phone is
        // empty here and also empty in the URL below.
        var str = "channel=" + channel + "&openid=" + userId + "&time=" + time + "&nick=" + nickName+ "&avatar=" + avatar + "&sex=0" + "&phone=" + phone
        str += "YOUR_SIGN_SECRET"
        // The digest is lowercased so the sign value's letter case does not depend on what
        // DeviceInfo.md5 returns.
        val signSha = DeviceInfo.md5(str).lowercase(Locale.getDefault())

        val userId_encode = encodeUrl(userId)
        val nickName_encode = encodeUrl(nickName)
        val avatar_encode = encodeUrl(avatar)
        val signSha_encode = encodeUrl(signSha)
        val sdw_ld = 1
        val sdw_dl = 1
        val sdw_kf = 1
        val sdw_sy = 1
        val simple = 8
        var url = "http://www.shandw.com/auth/?"
        // The same fields as the signed text, but with openid, nick and avatar encoded, followed
        // by sign and the sdw_ values set above.
        val suffix = "channel=" + channel + "&openid=" + userId_encode + "&time=" + time + "&nick=" + nickName_encode + "&avatar=" + avatar_encode + "&sex=0" + "&phone=" + "&sign=" + signSha_encode + "&sdw_simple=" + simple + "&sdw_ld=" + sdw_ld + "&sdw_dl=" + sdw_dl + "&sdw_kf=" + sdw_kf + "&sdw_sy=" + sdw_sy

        url += suffix


        // Clients and settings are set before loadUrl, so the very first navigation already runs
        // through them.
        setMyWebViewSettings()
        web.loadUrl(url)
    }

    private fun setMyWebViewSettings() {
        web.settings.let { settings ->
            web.webChromeClient = chromeClient
            web.webViewClient = webClient

            settings.savePassword = false
            settings.saveFormData = false
            settings.domStorageEnabled = true

            settings.allowFileAccess = true

            settings.setSupportZoom(true)// 支持页面放大缩小
            settings.builtInZoomControls = false


            // 把图片调整到适合webview的大小
            settings.useWideViewPort = true


            settings.javaScriptCanOpenWindowsAutomatically = true// 支持js打开新窗口
            settings.pluginState = WebSettings.PluginState.ON// 打开插件
            settings.setSupportMultipleWindows(true)

            settings.setMixedContentMode(0)
            settings.mediaPlaybackRequiresUserGesture = false

            // The activity's cache directory serves as both the database path and the app-cache
            // path.
            val cacheDatabasePath = cacheDir.absolutePath
            settings.setDatabasePath(cacheDatabasePath)

            settings.setAppCachePath(cacheDatabasePath)
            settings.setAppCacheEnabled(true)
            settings.databaseEnabled = true
            settings.domStorageEnabled = true
            settings.cacheMode = WebSettings.LOAD_DEFAULT

            settings.javaScriptEnabled = true
        }
    }


    override fun onDestroy() {
        // Clearing runs before destroy because a destroyed WebView must not be called again;
        // clearCache(true) also removes the disk cache.
        web.clearHistory()
        web.clearCache(true)
        web.clearFormData()
        web.clearSslPreferences()
        web.destroy()

        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        web.onPause()
        // pauseTimers acts on every WebView in the process, and resumeTimers in onResume undoes
        // it.
        web.pauseTimers()
    }

    override fun onResume() {
        super.onResume()
        web.onResume()
        web.resumeTimers()
    }


    inner class GameWebChromeClient : WebChromeClient() {

        /**
         * Rather than showing a new window, this hands the page a throwaway WebView. Its first
         * navigation is passed to the main client with the main web view, so the link behaves as
         * if it had been clicked in place. The popup is then destroyed on a later pass of the main
         * view's queue.
         */
        override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
            val msg = resultMsg ?: return false
            val transport = msg.obj as? WebView.WebViewTransport ?: return false
            val popup = WebView(this@GameWebActivity)
            popup.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(popupView: WebView?, request: WebResourceRequest?): Boolean {
                    webClient.shouldOverrideUrlLoading(web, request)
                    web.post { popup.destroy() }
                    return true
                }
            }
            transport.webView = popup
            msg.sendToTarget()
            return true
        }

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
        }

    }

    inner class GameWebViewClient : WebViewClient() {

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }

        /**
         * Every URL is claimed by returning true. For example, a URL on the checked host with path
         * /mi/game/5 first posts a Sentinel, then matches the http branch and is reloaded with the
         * Referer header.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {


            val url = request?.url?.toString() ?: ""
            request?.url?.let { uri ->
                var hasFinished = false

                // A null path becomes "", so it never matches.
                if (uri.host == "www.shandw.com" && (uri.path ?: "").startsWith("/mi/game")) {
                    hasFinished = true
                }
                if (hasFinished) {
                    val event = Sentinel()
                    EventBus.getDefault().post(event)
                }
            }

            if (url.startsWith("weixin://")) {
                // If no app handles the scheme, the exception is swallowed and the page stays
                // where it is.
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: Exception) {
                }

                return true
            }
            if (url.startsWith("alipays://")||url.startsWith("alipay")) {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: Exception) {
                }
                return true
            }
           else if (url.startsWith("http") || url.startsWith("https")) {
                val extraHeaders = HashMap<String, String>()
                extraHeaders["Referer"] = "http://www.shandw.com"
               view?.loadUrl(url, extraHeaders)
                return true
            }

            // Any other scheme, and a null request whose URL is empty, is dropped without loading.
            return true
        }


    }
}
