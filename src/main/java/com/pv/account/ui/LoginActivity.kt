/*
 * Runs account sign-in through FirebaseUI's sign-in screen, offering Google and email as
 * providers. Button clicks call the companion entry points, which launch the sign-in flow for a
 * result. onActivityResult then fetches a fresh ID token for a verified user, sends a verification
 * email to an unverified one, or records the failure and shows a toast. The companion functions
 * take the activity as a parameter, which lets login callbacks reach its private members. The
 * progressDialog field holds whichever bind-error dialog is current, so a new dialog or onDestroy
 * dismisses it first.
 */
package com.pv.account.ui

import app.core.common.log.LogFormatter
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import app.core.account.R
import app.account.login.BindAccountCallback
import app.account.login.BindErrorDialog
import app.account.login.EmailSendFailureListener
import app.account.login.EmailSendListener
import app.account.login.EmailVerifiedMessage
import app.account.login.LoginFailureMessage
import app.account.login.LoginFinishCallback
import app.account.login.LoginResultDialogMessage
import app.account.login.LoginSuccessMessage
import app.account.login.LoginTokenHandler
import app.vpn.service.BindRepository
import app.vpn.service.VpnCodes
import app.log.LogFlags
import app.log.TraceLog
import app.log.SceneLog
import app.util.ToastUtil
import app.util.runIf
import com.firebase.ui.auth.AuthUI
import com.firebase.ui.auth.IdpResponse
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth

class LoginActivity : BaseLoginActivity() {

    private val firebaseAuth: FirebaseAuth by lazy {
        FirebaseAuth.getInstance()
    }

    private lateinit var google: View
    private lateinit var email: View
    /**
     * Holds the latest BindErrorDialog from showGoogleFailDialog or showSignInError. It is not
     * reset to null after dismissal, so dismissDialog checks isShowing instead.
     */
    private var progressDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        google = requireViewById(R.id.google_button)
        email = requireViewById(R.id.email_button)

        google.setOnClickListener { startGoogleSignIn(this) }
        email.setOnClickListener { startEmailSignIn(this) }

        // A user still signed in when the screen is created is signed out here; SignOutListener
        // only logs the outcome.
        if (firebaseAuth.currentUser != null) {
            signOutGoogle()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Loading is cleared on every result, including cancelled and failed ones.
        dismissLoading()

        if (LogFlags.enabled) {
            Log.d("${LogFlags.tagPrefix}_LoginActivity",
                    LogFormatter.format { "login result: req: $requestCode -- rep: $resultCode" })
        }

        // requestCode is only logged, so Google (1000) and email (2000) results go through the
        // same handling below.
        val pendingResult = IdpResponse.fromResultIntent(data)

        // Success needs both RESULT_OK and a parsed response. Anything else, including a null
        // intent, falls to the failure branch.
        if (resultCode == Activity.RESULT_OK && pendingResult != null) {
            val user = firebaseAuth.currentUser
            if (user == null) {
                ToastUtil.showToastRes(R.string.login_failed_retry_later)
                if (LogFlags.enabled) {
                    Log.d("${LogFlags.tagPrefix}_LoginActivity", LogFormatter.format(LoginSuccessMessage))
                }
            } else {
                if (user.isEmailVerified) {
                    showLoading(false)
                    // getIdToken(true) forces a refresh rather than using a cached token.
                    // LoginTokenHandler receives the token on success, and a failure goes to
                    // handleLoginFailure, which also signs the user out.
                    user.getIdToken(true).addOnSuccessListener(LoginTokenHandler(this))
                            .addOnFailureListener { handleLoginFailure(this) }
                    if (LogFlags.enabled) {
                        Log.d("${LogFlags.tagPrefix}_LoginActivity", LogFormatter.format(EmailVerifiedMessage(user)))
                    }
                } else {
                    showLoading(false)
                    // An unverified account is sent a verification email instead of a token.
                    // EmailSendListener and EmailSendFailureListener handle the outcome.
                    user.sendEmailVerification()
                            .addOnSuccessListener(EmailSendListener(this))
                            .addOnFailureListener(EmailSendFailureListener(this))
                }
            }
        } else {
            // With a null response or a null error, the recorded value is the string "null",
            // because toString on a null Int? yields that.
            SceneLog.recordValue(VpnCodes.ResultType.USE_LOGIN, "e", pendingResult?.error?.errorCode.toString())
            if (LogFlags.enabled) {
                Log.d("${LogFlags.tagPrefix}_LoginActivity", LogFormatter.format(LoginFailureMessage(pendingResult)))
            }
            // A null response gets no toast, only the record and the log above. Any error code
            // other than 3 shows the not-connected message.
            if (pendingResult != null) {
                var lgc = R.string.login_failed_not_connect
                // error code 3: developer error
                if (pendingResult.error?.errorCode == 3) {
                    lgc = R.string.login_failed_developer_error
                }
                ToastUtil.showToastRes(lgc)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        dismissLoading()
        dismissDialog()
    }

    /**
     * Only a dialog that is still showing is dismissed; a null field does nothing.
     */
    private fun dismissDialog() {
        progressDialog?.let {
            runIf(it.isShowing) {
                progressDialog?.dismiss()
            }
        }
    }

    private fun signOutGoogle() {
        AuthUI.getInstance()
                .signOut(this)
                .addOnCompleteListener(SignOutListener)
    }

    // Entry points used by the click listeners and the login callbacks.
    companion object {

        /**
         * Used as the token failure path: it clears loading, asks the user to retry later and
         * signs out, so the next attempt starts without a session.
         */
        @JvmStatic
        internal fun handleLoginFailure(self: LoginActivity) {
            self.dismissLoading()
            ToastUtil.showToastRes(R.string.login_failed_retry_later)
            self.signOutGoogle()
        }

        @JvmStatic
        internal fun dismissDialogSilently(self: LoginActivity) {
            self.dismissDialog()
        }

        @JvmStatic
        internal fun showGoogleFailDialog(self: LoginActivity) {
            self.dismissDialog()
            // After the old dialog is dismissed, the new one replaces it in progressDialog, so
            // only one bind-error dialog is tracked at a time. Its result goes to
            // LoginFinishCallback.
            BindErrorDialog.create(self, true, BindRepository.BindResult.FAIL).let {
                it.resultCallback = LoginFinishCallback(self)
                self.progressDialog = it
                self.showSafely(it)
            }
        }

        @JvmStatic
        internal fun showSignInError(self: LoginActivity, bindMode: BindRepository.BindResult, accountId: String?) {
            if (LogFlags.enabled) {
                Log.d("${LogFlags.tagPrefix}_LoginActivity", LogFormatter.format(LoginResultDialogMessage(bindMode)))
            }
            self.dismissDialog()
            // Follows the same pattern as showGoogleFailDialog, but BindAccountCallback receives
            // the bind result and the account id, which may be null.
            BindErrorDialog.create(self, false, bindMode).let {
                it.resultCallback = BindAccountCallback(self, bindMode, accountId)
                self.progressDialog = it
                self.showSafely(it)
            }
        }

        @JvmStatic
        internal fun startGoogleSignIn(self: LoginActivity) {
            SceneLog.record(VpnCodes.ResultType.USE_LOGIN, "SBG")
            // Uses DEFAULT_SIGN_IN with no extra scopes, and Smart Lock is disabled for this flow.
            val signOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build()
            val providers = listOf(AuthUI.IdpConfig.GoogleBuilder().setSignInOptions(signOptions).build())
            self.showLoading(false)
            self.startActivityForResult(
                    AuthUI.getInstance()
                            .createSignInIntentBuilder()
                            .setIsSmartLockEnabled(false)
                            .setAvailableProviders(providers)
                            .build(), 1000)
        }

        /**
         * Only signs out; it does not launch a new sign-in flow itself.
         */
        @JvmStatic
        internal fun restartSignIn(self: LoginActivity) {
            self.signOutGoogle()
        }

        @JvmStatic
        internal fun startEmailSignIn(self: LoginActivity) {
            // Unlike the Google path, no loading is shown before launch and Smart Lock keeps its
            // default. The request code is 2000.
            SceneLog.record(VpnCodes.ResultType.USE_LOGIN, "SBE")
            val providers = arrayListOf(AuthUI.IdpConfig.EmailBuilder().build())
            self.startActivityForResult(
                    AuthUI.getInstance()
                            .createSignInIntentBuilder()
                            .setAvailableProviders(providers)
                            .build(), 2000)
        }
    }

    /**
     * A single stateless instance is reused for every sign-out. It logs whether the task succeeded
     * and takes no other action.
     */
    private object SignOutListener : OnCompleteListener<Void> {

        override fun onComplete(task: Task<Void>) {
            if (LogFlags.enabled) {
                Log.d("${LogFlags.tagPrefix}_LoginActivity",
                        LogFormatter.format { "ui sign out result: ${task.isSuccessful}" })
            }
        }
    }
}
