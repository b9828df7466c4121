package app.account.login

import com.google.firebase.auth.FirebaseUser

class EmailVerifiedMessage(private val account: FirebaseUser) : () -> String {
    override fun invoke(): String {
        // The token call runs each time the message is built, not when this object is created.
        return "hand login success and email verified success: ${account.getIdToken(false)}"
    }
}
