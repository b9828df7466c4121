/*
 * Opens the invite detail screen from the proto screen with an explicit intent.
 */
package app.referral.ui

import android.content.Intent
import com.syvonix.connect.view.InviteDetailActivity
import com.syvonix.connect.view.ProtoActivity

class InviteDetailStartAction(private val activity: ProtoActivity) : () -> Unit {
    override fun invoke() {
        val intent = Intent()
        intent.setClass(activity, InviteDetailActivity::class.java)
        activity.startActivity(intent)
    }
}
