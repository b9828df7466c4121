/*
 * Routes a failed send task into LoginActivity's common failure path; the exception itself is not
 * read.
 */
package app.account.login

import com.google.android.gms.tasks.OnFailureListener
import com.pv.account.ui.LoginActivity

/** The verification e-mail could not be sent: the sign-in fails (toast, sign out). */
class EmailSendFailureListener(private val activity: LoginActivity) : OnFailureListener {
    override fun onFailure(e: Exception) {
        LoginActivity.handleLoginFailure(activity)
    }
}
