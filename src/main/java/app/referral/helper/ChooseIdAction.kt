/*
 * Copies Constant.ANDROID_ID to the clipboard under the label "id" and shows a confirming toast.
 * It is a no-argument function that the referral screen can invoke.
 */
package app.referral.helper

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.hosts.Constant
import app.util.ToastUtil
import com.syvonix.connect.App
import com.syvonix.connect.R

/**
 * The referral screen's "Choose ID" row: copies the id the server knows this user by (the
 * device's unique_id) as plain text, then confirms with a toast.
 */
object ChooseIdAction : () -> Unit {
    override fun invoke() {
        // App.instance!! throws if the application object is not set yet.
        val clipboard = App.instance!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("id", Constant.ANDROID_ID))
        ToastUtil.instance.showToastRes(R.string.proto_id_copied)
    }
}
