/*
 * Ignores the boolean and only dismisses the web login activity's dialog.
 */
package app.account.login

import com.pv.account.ui.WebLoginAct

class WebLoginHideHandler(private val activity: WebLoginAct) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        activity.dismissDialog()
    }
}
