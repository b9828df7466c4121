package app.account.login

import com.google.firebase.auth.FirebaseAuth

class EmailVerifiedMessage(private val account: c.k.d.l.s) : () -> String {
    override fun invoke(): String {
        // The FirebaseAuth call runs each time the message is built, not when this object is
        // created.
        return "hand login success and email verified success: ${FirebaseAuth.getInstance(account.J())
            .h(account, false)}"
    }
}
