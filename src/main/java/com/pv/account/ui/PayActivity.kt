/*
 * Shows a payment page in a WebView and reports how the payment ended through AccountManager
 * PAY_RESULT events. Launcher.start packs the token, URL and flags into an Intent; onCreate reads
 * them, looks up the pay host and IP, shows a loading dialog, connects the billing helper, sets up
 * the WebView with a JavaScript bridge and loads the page. PayWebViewClient sends wallet links to
 * outside apps, hides the loading dialog when the page finishes or fails, and can fetch the top
 * page through a fixed IP. Back presses and onResume read the bridge state and the
 * payResultReceived and payStatus flags to decide when to close.
 */
package com.pv.account.ui

import app.base.log.LogFormatter
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.account.AccountEvent
import app.account.R
import app.billing.FeedbackInfo
import app.billing.GooglePayHelper
import app.billing.NoOpCallback
import app.billing.PurchaseSuccess
import app.account.login.CodeVerifyParams
import app.account.login.IpConnectionMessage

import app.account.AccountManager
import app.vpn.task.ConfigManager
import app.hosts.PayApiType
import app.vpn.service.VpnCodes.ResultType
import app.ui.dialog2.LoadingDialog
import app.util.bindView
import app.log.LogFlags
import app.log.TraceLog
import app.log.SceneLog
import app.util.ToastUtil
import com.android.billingclient.api.Purchase
import com.pv.common.widget.ErrorConnectionView
import unnamed.RecursiveRequestErrors
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.net.URLConnection
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection

class PayActivity : Activity() {
    private val webError: ErrorConnectionView by bindView(R.id.browser_error)
    private lateinit var webView: WebView
    private var jsBridge: PayCallbackInterface? = null
    private var loadingDialog: Dialog? = null
    /**
     * The exact URL of the top page; error handling and interception compare request URLs against
     * it with plain string equality, so subresources never match.
     */
    private var pageUrl: String = ""
    /**
     * Set by the purchase listener; onResume reads it together with payStatus and then clears
     * both.
     */
    internal var payResultReceived = false
    internal var payStatus = ""
    private var payHost = ""
    private var payIp = ""
    /**
     * Read once when the activity is built; when true, shouldInterceptRequest always uses the
     * default loading and never goes through the pay IP.
     */
    private val skipInterception = ConfigManager.payEnabled

    /**
     * Can be called any number of times: it does nothing once the dialog is gone, and clearing the
     * field stops a second dismiss.
     */
    private fun dismissLoading() {
        loadingDialog?.let {
            if (it.isShowing)
                it.dismiss()
        }
        loadingDialog = null
    }

    /**
     * Builds a new dialog on every call; with cancelable true the user can close it with back
     * before the page finishes.
     */
    private fun showLoading(cancelable: Boolean) {
        loadingDialog = LoadingDialog(this)
        loadingDialog!!.setCancelable(cancelable)
        loadingDialog!!.show()
    }

    @Suppress("SameParameterValue")
    private fun extractHost(url: String): String {
        if (url.isEmpty())
            return ""

        try {
            val parsed = Uri.parse(url)
            val host = parsed.host

            if (host != null)
                return host
        } catch (err: Exception) { }

        return url
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // A page that is paying or that holds an order id stops back from only walking the WebView
        // history.
        val jsp = jsBridge?.paying ?: false
        val jst = (jsBridge?.orderId?.length ?: 0) > 0
        val jtf = jsBridge?.payType

        if (LogFlags.enabled)
            Log.d("${LogFlags.tag}_PayActivity", LogFormatter.format { "onBackPress: $jsp -> $jst -> $jtf" })

        // Example: history exists, paying is false and orderId is empty, so the WebView goes back
        // and the activity stays open.
        if (webView.canGoBack() && !jsp && !jst) {
            webView.goBack()
        } else {
            // With an order id present, a "500" feedback is sent before closing; the order id
            // fills two fields of FeedbackInfo.
            if (jst) {
                val fjm = FeedbackInfo(
                    "500",
                    jsBridge?.orderInfo ?: "",
                    jsBridge?.sku ?: "",
                    jsBridge?.orderId ?: "",
                    jsBridge?.orderId ?: "",
                    jsBridge?.payType ?: ""
                )

                AccountManager.getInstance().notifyEvent(AccountEvent.PAY_RESULT, fjm)
            }

            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)

        // requireViewById throws at once when the id is missing from the layout instead of
        // returning null.
        webView = requireViewById(R.id.pay_web)

        val token = intent.getStringExtra("token")
        val url = intent.getStringExtra("url")
        val sub = intent.getBooleanExtra("isSub", false)
        val trail = intent.getIntExtra("has_trail", 1)

        // finish() returns Unit, so this both closes the activity and ends onCreate when either
        // extra is missing.
        token ?: return finish()
        url ?: return finish()

        // These hosts decide which request shouldInterceptRequest sends through the IP.
        payHost = ConfigManager.instance.getApiHost(PayApiType.PAY)
        payIp = ConfigManager.instance.getApiHost(PayApiType.PAY_IP)
        pageUrl = url

        // The dialog is cancelable and is closed by onPageFinished or by the newer onReceivedError
        // overload.
        showLoading(true)
        billingHelper.connect(this, NoOpCallback)

        val flavorTag = AccountManager.getInstance().flavor.code

        //Setting the PayWebViewClient instance as the
        // WebViewClient for the WebView
        webView.setWebChromeClient(WebChromeClient())
        webView.setWebViewClient(webClient)

        //Using the WebSettings interface
        // to modify certain WebViewClient
        val settings = webView.settings

        //Enable JavaScript
        settings.javaScriptEnabled = true

        //Enable DOM storage API for the WebView
        settings.domStorageEnabled = true

        //Allowing JavaScript running in file URLs
        // to access content from any origin
        settings.allowUniversalAccessFromFileURLs = true

        //Allowing content URL access in the WebView
        settings.allowContentAccess = true

        // The version code is passed to the page as a string; "0" is used if the package lookup
        // fails.
        val code = try {
            packageManager.getPackageInfo(packageName, 0).versionCode.toString()
        } catch (cause: Exception) {
            cause.printStackTrace()
            "0"
        }

        val ccp = CodeVerifyParams(flavorTag, token, code)

        // The bridge has to be added before loadUrl so that scripts on the first page can already
        // call PPCallbackInterface.
        jsBridge = PayCallbackInterface(ccp, this, sub, trail)
        webView.addJavascriptInterface(jsBridge!!, "PPCallbackInterface")

        val se = extractHost(url)
        // Logs the page opening as "PB-" plus the host, or the raw URL when no host can be parsed.
        SceneLog.record(
            ResultType.ORDER_OPEN_PAGE,
            "PB-$se"
        )

        webView.loadUrl(url)
    }

    /**
     * The clear calls must come before destroy, because a destroyed WebView must not be used
     * again.
     */
    override fun onDestroy() {
        //Cleaning all traces of our WebView
        webView.clearHistory()
        webView.clearCache(true)
        webView.clearFormData()
        webView.clearSslPreferences()
        webView.destroy()

        setResult(RESULT_OK)

        // Closes the billing connection that onCreate opened.
        billingHelper.billingClient?.endConnection()

        dismissLoading()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Closes only when status "3" and a purchase result both arrived; super.onBackPressed
        // skips the overridden handler, so no "500" feedback is sent.
        if (payStatus == "3" && payResultReceived)
            super.onBackPressed()

        // Both flags are reset on every resume, so an old result cannot close the activity on a
        // later resume.
        payStatus = ""
        payResultReceived = false
    }

    /**
     * Kotlin runs property initializers and init blocks in source order, so this helper has to be
     * declared before the init block that sets its listener.
     */
    internal val billingHelper = GooglePayHelper()

    init {
        billingHelper.purchaseListener = object : GooglePayHelper.PurchaseListener {
            override fun onPurchase(purchase: Purchase) {
                // Marks that a purchase arrived so onResume can close the activity once payStatus
                // is "3".
                payResultReceived = true

                AccountManager.getInstance().notifyEvent(
                    AccountEvent.PAY_RESULT,
                    PurchaseSuccess("1000", purchase)
                )
            }
        }
    }

    /**
     * Created when the activity is built, so it is ready when onCreate attaches it.
     */
    private val webClient = PayWebViewClient()

    @Suppress("DEPRECATION")
    inner class PayWebViewClient : WebViewClient() {

        // click is true for wallet scheme links, which fall back to a store page when no app
        // handles them; for package downloads a missing handler is ignored.
        fun openExternal(url: String, click: Boolean) {
            try {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW

                val src = Uri.parse(url)
                intent.data = src

                startActivity(intent)
            } catch (err: ActivityNotFoundException) {
                if (!click)
                    return

                val uri = Uri.parse("market://details?id=com.eg.android.AlipayGphone")
                val intentAliPay = Intent(Intent.ACTION_VIEW, uri)

                try {
                    startActivity(intentAliPay)
                } catch (err: ActivityNotFoundException) {
                    ToastUtil.showToastRes(R.string.ali_not_install)
                }
            }
        }

        //Parsing out the mime type from the content type header
        fun parseFirstSegment(contentType: String?): String? {
            contentType ?: return null

            val parts = contentType.split(Regex(";"))
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()

            val mime = parts[0]
            return mime
        }

        //Parsing out the charset from the content type header
        fun parseCookieValue(contentType: String?): String? {
            contentType ?: return null

            val parts = contentType.split(Regex(";"))
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()

            if (parts.size <= 1)
                return null

            val cp = parts[1]
            if (!cp.contains("="))
                return null

            val start = cp.indexOf("=") + 1
            val encoding = cp.substring(start)

            return encoding
        }


        // Returning true stops the WebView from loading the URL itself; false lets it load as
        // usual.
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            val address = request?.url?.toString() ?: ""

            if (address.startsWith("alipays")) {
                openExternal(address, true)
                return true
            }

            // Package downloads from this host are handed to outside handlers with no store
            // fallback.
            if (address.contains("t.alipayobjects.com") && address.endsWith(".apk")) {
                openExternal(address, false)
                return true
            }

            return false
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            dismissLoading()
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }

        // The older overload only logs "PE-" with the code, description and host; the error view
        // is left to the newer overload.
        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            super.onReceivedError(view, errorCode, description, failingUrl)

            val code = errorCode.toString()
            val desc = description
            val url = failingUrl ?: ""

            val se = extractHost(url)
            val msg = "$code - $desc - $se"

            SceneLog.record(ResultType.ORDER_OPEN_PAGE, "PE-$msg")
        }

        // Only a failure of the top page swaps the WebView for the error view; failed subresources
        // only close the loading dialog.
        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)

            val url = request?.url?.toString()
            if (url == pageUrl) {
                webError.setNetVisible(true)
                webView.visibility = View.GONE
            }

            dismissLoading()
        }

        fun openConnectionViaIp(address: String,
                                headers: Map<String, String>,
                                ip: String): URLConnection? {
            try {
                val url = URL(address)
                val host = url.host

                val redirect = address.replace(host, ip)
                val redirectUrl = URL(redirect)

                val c = redirectUrl.openConnection() as HttpURLConnection

                headers.forEach {
                    c.setRequestProperty(it.key, it.value)
                }

                // Set after the copied headers so that it replaces any Host value the WebView
                // sent.
                c.setRequestProperty("Host", url.host)

                c.connectTimeout = 30000
                c.readTimeout = 30000
                // Redirects are not followed, so a 3xx status and its headers reach the WebView as
                // they are.
                c.instanceFollowRedirects = false

                if (c is HttpsURLConnection) {
                    // The TLS certificate is checked against the original host name and not the IP
                    // the connection uses.
                    c.hostnameVerifier = HostnameVerifier { _, session ->
                        HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session)
                    }
                }

                val icm = IpConnectionMessage(url)
                if (LogFlags.enabled)
                    Log.d("${LogFlags.tag}_PayActivity", LogFormatter.format(icm))

                return c
            } catch (err: MalformedURLException) {
                val mfu = RecursiveRequestErrors.MALFORMED_URL
                if (LogFlags.enabled)
                    Log.d("${LogFlags.tag}_PayActivity", LogFormatter.format(mfu))
            } catch (err: IOException) {
                val ioe = RecursiveRequestErrors.IO_ERROR
                if (LogFlags.enabled)
                    Log.d("${LogFlags.tag}_PayActivity", LogFormatter.format(ioe))
            } catch (err: Exception) {
                val unk = RecursiveRequestErrors.UNKNOWN
                if (LogFlags.enabled)
                    Log.d("${LogFlags.tag}_PayActivity", LogFormatter.format(unk))
            }

            return null
        }

        // Android calls this off the main thread; returning null, which the super call does, lets
        // the WebView load the request itself.
        override fun shouldInterceptRequest(view: WebView?,
                                            request: WebResourceRequest?): WebResourceResponse? {
            if (skipInterception)
                return super.shouldInterceptRequest(view, request)

            val url = request?.url
                ?: return super.shouldInterceptRequest(view, request)

            val headerFields = request.requestHeaders

            // Only the top page on the pay host is rerouted, and only when an IP is configured.
            if (url.toString() == pageUrl && url.host == payHost && payIp.isNotEmpty()) {
                try {
                    val redirect = url.toString()
                    val c = openConnectionViaIp(redirect, headerFields, payIp)

                    if (c != null) {
                        // Reading the content type opens the connection and fetches the response
                        // headers.
                        val ct = c.contentType
                        val mime = parseFirstSegment(ct)
                        val enc = parseCookieValue(ct)

                        val hc = c as HttpURLConnection
                        val res = hc.getResponseCode()
                        val msg = hc.responseMessage
                        val keys = hc.headerFields.keys

                        //A WebResourceResponse is being returned to the WebView
                        // in order to display a web-page as a result of the
                        //redirect.
                        if (TextUtils.isEmpty(mime))
                            // Without a MIME type no response can be built, so the request is
                            // loaded again the normal way.
                            return super.shouldInterceptRequest(view, request)

                        val resp = WebResourceResponse(mime, enc, hc.inputStream)
                        resp.setStatusCodeAndReasonPhrase(res, msg)

                        val headerMap = HashMap<String, String>()
                        for (header in keys)
                            // HttpURLConnection lists the status line under a null key, and that
                            // entry is left out of the copied headers.
                            if (header != null)
                                headerMap.put(header, hc.getHeaderField(header))

                        resp.responseHeaders = headerMap
                        return resp
                    }
                } catch (err: MalformedURLException) {
                    err.printStackTrace()
                } catch (err: IOException) {
                    err.printStackTrace()
                }
            }

            return super.shouldInterceptRequest(view, request)
        }

    }

    companion object Launcher {
        /**
         * The extra keys must match those read in onCreate; when has_trail is absent there, it is
         * read as 1.
         */
        fun start(context: Activity, idToken: String, url: String, sub: Boolean, trail: Int) {
            val i = Intent()
            i.putExtra("token", idToken)
            i.putExtra("url", url)
            i.putExtra("isSub", sub)
            i.putExtra("has_trail", trail)

            i.setClass(context, PayActivity::class.java)
            context.startActivity(i)
        }
    }
}
