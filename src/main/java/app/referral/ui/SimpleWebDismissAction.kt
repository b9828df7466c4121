/*
 * Dismisses the web screen's loading dialog if there is one.
 */
package app.referral.ui

import com.syvonix.connect.view.SimpleWebActivity

class SimpleWebDismissAction(private val activity: SimpleWebActivity) : () -> Unit {
    override fun invoke() {
        activity.loadingDialog?.dismiss();
    }
}
