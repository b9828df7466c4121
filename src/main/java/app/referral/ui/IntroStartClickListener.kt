/*
 * Opens an InviteCodeDialog for the intro activity on each click, passing a shared stateless
 * function object that shows any string it is given as a toast.
 */
package app.referral.ui

import android.view.View
import app.dialog.InviteCodeDialog
import app.util.ToastUtil
import com.syvonix.connect.view.IntroActivity

class IntroStartClickListener(private val activity: IntroActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        InviteCodeDialog(activity, ToastMessageAction)()
    }

    object ToastMessageAction : ((String) -> Unit) {

        override fun invoke(str: String) {
            ToastUtil.instance.showToast(str)
        }

    }

}
