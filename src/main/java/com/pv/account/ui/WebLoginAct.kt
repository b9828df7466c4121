/*
 * Runs a web login page in a WebView and turns the page's JavaScript callbacks into native steps.
 * The page calls WebJsLogin through the "pupajs" interface. Each callback is posted to the main
 * thread, where it hides the spinner, shows an email dialog, reports a failure and reloads the
 * page, or binds the device with the returned token and hands the result to WebLoginStatusHandler.
 * saveTokenAndFinish, retryLogin and resetLogin store the token in, or clear it from, a private
 * preferences file. A layout listener on the root view hides the icon row while the soft keyboard
 * is open.
 */
package com.pv.account.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.RelativeLayout
import app.account.login.BindErrorDialog
import app.account.login.WebLoginHideHandler
import app.account.login.WebLoginStatusHandler
import com.pv.account.R
import app.vpn.service.BindRepository
import app.vpn.task.RemoteUserTask
import app.util.ToastUtil
import app.util.runIf

class WebLoginAct : BaseLoginActivity() {
    /**
     * Holds at most one dialog. showLoginDialog dismisses the previous one before replacing it,
     * and onDestroy dismisses whatever is left.
     */
    var loginDialog: Dialog? = null
    private var currentUrl: String = ""

    private val webJsLogin by lazy { WebJsLogin(this) }

    private val softKeyboardListener by lazy {
        SoftKeyboardListener(
            onKeyboardShown = { requireViewById<RelativeLayout>(R.id.iconLayout).visibility = View.GONE },
            onKeyboardHidden = { requireViewById<RelativeLayout>(R.id.iconLayout).visibility = View.VISIBLE }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_login)
        // Layout changes of the root view feed SoftKeyboardListener, which toggles iconLayout as
        // the keyboard opens or closes.
        requireViewById<RelativeLayout>(R.id.rootView).addOnLayoutChangeListener(softKeyboardListener)

        with(requireViewById<WebView>(R.id.webView)) {
            settings.javaScriptEnabled = true
            WebView.setWebContentsDebuggingEnabled(false)
        }
        requireViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // Returning false lets the WebView load the link itself. The spinner shown here is
                // hidden again in onPageFinished.
                currentUrl = request?.url.toString()
                requireViewById<ProgressBar>(R.id.loadingView).visibility = View.VISIBLE
                return false
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                requireViewById<ProgressBar>(R.id.loadingView).visibility = View.GONE
                // Any page other than the login URL hides the icon row. On the login page it is
                // left as the keyboard listener set it.
                if (!TextUtils.equals(url, loginUrl)) {
                    requireViewById<RelativeLayout>(R.id.iconLayout).visibility = View.GONE
                }
            }
        }
        requireViewById<WebView>(R.id.webView).webChromeClient = WebChromeClient()

        requireViewById<WebView>(R.id.webView).settings.userAgentString =
            "Mozilla/5.0 (Linux; Android 8.1.0; DE106 Build/OPM1.171019.026) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/62.0.3202.84 Mobile Safari/537.36"
        requireViewById<WebView>(R.id.webView).settings.domStorageEnabled = true
        // Exposes WebJsLogin to page scripts as window.pupajs. Only its @JavascriptInterface
        // methods can be called from the page.
        requireViewById<WebView>(R.id.webView).addJavascriptInterface(webJsLogin, "pupajs")

        currentUrl = loginUrl
        requireViewById<WebView>(R.id.webView).loadUrl(loginUrl)
    }

    override fun onDestroy() {
        super.onDestroy()
        dismissDialog()
    }

    fun dismissDialog() {
        loginDialog?.let {
            runIf(it.isShowing) {
                loginDialog?.dismiss()
            }
        }
    }

    private fun showFailureAndClearToken() {
        ToastUtil.showToastRes(R.string.login_failed_retry_later)
        // Putting null for a key removes it, so a later read gets the default value.
        getSharedPreferences(cacheName, Context.MODE_PRIVATE)
            .edit()
            .putString(tokenKey, null)
            .apply()
    }

    class WebJsLogin(private val webLoginAct: WebLoginAct) {
        /**
         * Interface calls arrive on a WebView background thread, so every callback posts to the
         * main looper before it touches views or toasts.
         */
        private val handler = Handler(Looper.getMainLooper())

        @JavascriptInterface
        fun onUiShown() {
            handler.post {
                webLoginAct.hideLoading()
            }
        }

        @JavascriptInterface
        fun onEmailSent() {
            handler.post {
                webLoginAct.showLoginDialog()
            }
        }

        @JavascriptInterface
        fun onFailed(code: String) {
            handler.post {
                // Only the too-many-requests code gets its own message; every other code,
                // including an empty one, shows the common error. Either way the login page is
                // then reloaded.
                when (code) {
                    "auth/too-many-requests" -> {
                        ToastUtil.showToastRes(R.string.too_many_requests)
                    }
                    else -> {
                        ToastUtil.showToastRes(R.string.bind_error_common)
                    }
                }
                webLoginAct.reloadLoginPage()
            }
        }

        @JavascriptInterface
        fun onResult(user: String) {
        }

        @JavascriptInterface
        fun onSuccess(token: String?) {
            handler.post {
                // A null token ends the callback with nothing shown or bound.
                token ?: return@post
                webLoginAct.apply {
                    requireViewById<ProgressBar>(R.id.loadingView).visibility = View.VISIBLE
                    // Binds with BIND_IF_NOT and the web token. WebLoginStatusHandler receives
                    // this activity and the same token to act on the result.
                    RemoteUserTask.instance.bindDevice(BindRepository.BindMode.BIND_IF_NOT, token)
                        .execute(
                            WebLoginStatusHandler(this, token)
                        )
                }
            }
        }
    }

    private fun showLoginDialog() {
        // Dismissing first keeps an earlier dialog from staying on screen untracked. After the
        // dialog shows, the page is reloaded so a fresh login form sits behind it.
        dismissDialog()
        val dialog = BindErrorDialog.create(
            this, true, BindRepository.BindResult.FAIL
        ).also {
            it.resultCallback = WebLoginHideHandler(this)
        }
        loginDialog = dialog
        showSafely(dialog)
        reloadLoginPage()
    }

    private fun reloadLoginPage() {
        requireViewById<WebView>(R.id.webView).loadUrl(loginUrl)
    }

    private fun hideLoading() {
        requireViewById<ProgressBar>(R.id.loadingView).visibility = View.GONE
    }

    fun retryLogin() {
        showFailureAndClearToken()
    }

    /**
     * apply writes asynchronously, so the token may still be in flight when finish runs.
     */
    fun saveTokenAndFinish(token: String) {
        getSharedPreferences(cacheName, Context.MODE_PRIVATE)
            .edit()
            .putString(tokenKey, token)
            .apply()
        ToastUtil.showToastRes(R.string.login_success)
        finish()
    }

    /**
     * Same as retryLogin, but calls dismissLoading first.
     */
    fun resetLogin() {
        dismissLoading()
        showFailureAndClearToken()
    }

    class SoftKeyboardListener(
        private val onKeyboardShown: () -> Unit,
        private val onKeyboardHidden: () -> Unit
    ) : View.OnLayoutChangeListener {
        /**
         * Zero means no reference height yet. The first layout change records it and calls neither
         * callback.
         */
        private var lastHeight: Int = 0

        // The first measured height is the reference; a smaller one means the keyboard is shown.
        override fun onLayoutChange(
            v: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // With a reference of 1800, a layout at 1100 calls onKeyboardShown, and a return to
            // 1800 calls onKeyboardHidden. A height above the reference matches no branch, and the
            // reference is never updated after it is first set.
            when {
                lastHeight == 0 -> lastHeight = v.measuredHeight

                v.measuredHeight < lastHeight -> onKeyboardShown()

                v.measuredHeight == lastHeight -> onKeyboardHidden()
            }
        }
    }

    companion object {
        /**
         * Loaded at start and on every reload. onPageFinished compares the finished URL against it
         * to decide whether to hide the icon row.
         */
        private const val loginUrl = "https://login.portal.example/login/"
        private const val cacheName = "web_login_token_cache"
        /**
         * Key in the cacheName preferences file: written on success and cleared on each failure
         * path.
         */
        private const val tokenKey = "web_login_token"
    }
}
