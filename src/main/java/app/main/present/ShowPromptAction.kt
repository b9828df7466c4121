/*
 * Opens the login screen from the given main activity when invoked.
 */
package app.main.present

import com.syvonix.connect.view.MainActivity
import app.account.LoginLauncher

class ShowPromptAction(val activity : MainActivity) : () -> Unit {
    override fun invoke() {
        LoginLauncher.openLogin(activity)
    }
}
