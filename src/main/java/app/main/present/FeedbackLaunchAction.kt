/*
 * Opens the feedback screen from the main activity. The intent carries the others scene type, sub
 * key 2 and the auth result's message as its extra string.
 */
package app.main.present

import android.content.Intent
import com.syvonix.connect.view.FeedbackActivity
import com.syvonix.connect.view.MainActivity
import app.account.AuthResult
import app.vpn.service.VpnCodes

class FeedbackLaunchAction(val activity : MainActivity, val params : AuthResult) : () -> Unit {
    override fun invoke() {
        val intent = Intent(activity, FeedbackActivity::class.java)
        intent.putExtra("scene_type", VpnCodes.ResultType.OTHERS)
        intent.putExtra("sub_key", 2)
        intent.putExtra("extra", params.message)
        activity.startActivity(intent)
    }
}
